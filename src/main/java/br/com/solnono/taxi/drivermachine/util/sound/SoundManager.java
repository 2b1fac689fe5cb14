/*
 * Plays the app's alert sounds and drives the vibrator, keeping the chosen sound pack and the
 * active new-ride player in static state. configurarPacoteSomEscolhido reads the pack and can
 * prepare a player in advance, which tocarSomDisponivel takes over once before starting it. Only
 * one new-ride player is live at a time: a new alert stops the previous one, and a non-looping
 * player releases itself when it ends. play handles one-shot event sounds, and every sound path
 * raises the volume through prepareVolume first. The synchronized methods share the class lock
 * with the completion listener that clears playerLoop.
 */
package br.com.solnono.taxi.drivermachine.util.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.shared.PreferencesObj;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;

/**
 * App sounds and vibration. The new-ride sound comes from the sound pack chosen in the
 * preferences (PacoteEnum); other events use the system notification sound. With "pref_freq_sound"
 * the new-ride sound repeats until eliminarLoopSom, and with "pref_auto_volume" the volume is
 * raised to the maximum before playing.
 */
public class SoundManager {

    /**
     * Event names recognised by play; any other name gets the system notification sound.
     */
    private static final String SOLICITACAO_PENDENTE = "SOLICITACAO_PENDENTE";
    private static final String ACEITE_RECUSA = "ACEITE_RECUSA";

    /**
     * Set by configurarPacoteSomEscolhido; while still null, prepareVolume does nothing.
     */
    private static Context appContext;
    private static PacoteEnum pacoteAtual;
    /**
     * The new-ride sound now playing. It is cleared by eliminarLoopSom, or by its own completion
     * listener when it does not loop.
     */
    private static MediaPlayer playerLoop;
    /**
     * Prepared player handed over once to tocarSomDisponivel; null again after each alert.
     */
    private static MediaPlayer playerPrecarregado;

    /**
     * Touch listener for buttons: plays the click sound when the finger goes down and lets the
     * view handle the event as usual.
     */
    public static final View.OnTouchListener touchListenerSoundButton = (v, event) -> {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.playSoundEffect(SoundEffectConstants.CLICK);
        }
        // Returning false leaves the view's own press and click handling in place.
        return false;
    };

    public static void configurarPacoteSomEscolhido(Context ctx) {
        // Without preloading, the first alert creates its player on demand.
        configurarPacoteSomEscolhido(ctx, false);
    }

    /**
     * Reads the chosen pack again; with precarregar the new-ride sound is also prepared in
     * advance, so the first alert starts without delay.
     */
    public static synchronized void configurarPacoteSomEscolhido(Context ctx, boolean precarregar) {
        appContext = ctx.getApplicationContext();
        PacoteEnum pacote = PacoteEnum.fromChave(PreferencesObj.getInstance(appContext).getPacoteSom());
        // A player prepared for an older pack is released, so the next alert uses the new pack's
        // sound.
        if (pacote != pacoteAtual && playerPrecarregado != null) {
            playerPrecarregado.release();
            playerPrecarregado = null;
        }
        pacoteAtual = pacote;
        if (precarregar && playerPrecarregado == null) {
            // May still be null if the player cannot be created; tocarSomDisponivel then creates
            // one on demand.
            playerPrecarregado = criarPlayer(appContext, getSomSolicitacao());
        }
    }

    /**
     * Raw sound of the pack for a new ride, the same samples ParametrizacaoActivity plays.
     */
    private static int getSomSolicitacao() {
        if (pacoteAtual == null) {
            // Falls back to the legacy pack when no pack was read yet.
            pacoteAtual = PacoteEnum.PACOTE_LEGACY;
        }
        switch (pacoteAtual) {
            case PACOTE_NEW_PRESENCE:
                return R.raw.new_presence_new_order;
            case PACOTE_LEGACY_ALTERNATIVO:
                return R.raw.passageirochamou2;
            case PACOTE_LEGACY:
            default:
                return R.raw.passageirochamou;
        }
    }

    private static void garantirConfigurado(Context ctx) {
        // Configures lazily, so the first sound of the process reads the preferences.
        if (appContext == null || pacoteAtual == null) {
            configurarPacoteSomEscolhido(ctx);
        }
    }

    private static MediaPlayer criarPlayer(Context ctx, int rawId) {
        AudioAttributes atributos = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // This MediaPlayer.create overload needs a session id; AUDIO_SESSION_ID_GENERATE is used
        // when no AudioManager is available.
        int sessao = audioManager != null ? audioManager.generateAudioSessionId() : AudioManager.AUDIO_SESSION_ID_GENERATE;
        return MediaPlayer.create(ctx, rawId, atributos, sessao);
    }

    /**
     * New ride available: plays the pack sound, in a loop when the driver asked for repeated
     * sound, and vibrates when the preference for new calls is on.
     */
    public static synchronized void tocarSomDisponivel(Context ctx) {
        garantirConfigurado(ctx);
        // Stops the previous alert first, so two new-ride sounds never overlap.
        eliminarLoopSom();
        prepareVolume(true);

        MediaPlayer player = playerPrecarregado;
        // The preloaded player is used only once; later alerts create their own unless preloading
        // is asked for again.
        playerPrecarregado = null;
        if (player == null) {
            player = criarPlayer(appContext, getSomSolicitacao());
        }
        if (player != null) {
            boolean repetir = PreferencesObj.getInstance(appContext).isRepeatedSound();
            player.setLooping(repetir);
            if (!repetir) {
                // A looping player never completes, so eliminarLoopSom is the only thing that
                // releases it. Here playerLoop is cleared only if a newer alert has not replaced
                // it.
                player.setOnCompletionListener(mp -> {
                    synchronized (SoundManager.class) {
                        if (playerLoop == mp) {
                            playerLoop = null;
                        }
                    }
                    mp.release();
                });
            }
            playerLoop = player;
            player.start();
        }

        if (PreferencesObj.getInstance(appContext).isVibrateNewCalls()) {
            // 500 ms pulses with 300 ms pauses: three pulses in all.
            vibrate(appContext, 500, 300, 2);
        }
    }

    /**
     * Stops the new-ride sound if it is still playing.
     */
    public static synchronized void eliminarLoopSom() {
        if (playerLoop != null) {
            try {
                // stop can throw in some player states; release still runs after the log.
                playerLoop.stop();
            } catch (IllegalStateException e) {
                CrashUtil.logException(e);
            }
            playerLoop.release();
            playerLoop = null;
        }
    }

    /**
     * Plays the sound of an app event once: SOLICITACAO_PENDENTE uses the pack sound,
     * ACEITE_RECUSA a short beep, every other event the system notification sound.
     */
    public static void play(Context ctx, String evento) {
        garantirConfigurado(ctx);
        prepareVolume(true);
        try {
            if (SOLICITACAO_PENDENTE.equals(evento)) {
                playRawSound(appContext, getSomSolicitacao());
            } else if (ACEITE_RECUSA.equals(evento)) {
                // The 150 ms tone is released 300 ms later, after it has finished. Posting to the
                // main looper works from any calling thread.
                ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
                tone.startTone(ToneGenerator.TONE_PROP_ACK, 150);
                new Handler(Looper.getMainLooper()).postDelayed(tone::release, 300);
            } else {
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // getRingtone can return null, for example when no notification sound is set.
                Ringtone ringtone = RingtoneManager.getRingtone(appContext, uri);
                if (ringtone != null) {
                    ringtone.play();
                }
            }
        } catch (Exception e) {
            CrashUtil.logException(e);
        }
    }

    /**
     * Plays a raw resource once and releases the player at the end.
     */
    public static void playRawSound(Context ctx, int rawId) {
        MediaPlayer player = criarPlayer(ctx.getApplicationContext(), rawId);
        if (player == null) {
            return;
        }
        // Each one-shot player releases itself, so callers keep no reference.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    /**
     * With automatic volume on, raises to the maximum the notification stream (alerta) or the
     * media stream used by the voice reader.
     */
    public static void prepareVolume(boolean alerta) {
        if (appContext == null || !PreferencesObj.getInstance(appContext).isAutomaticVolume()) {
            return;
        }
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        // Alerts use the notification stream; false selects the media stream.
        int stream = alerta ? AudioManager.STREAM_NOTIFICATION : AudioManager.STREAM_MUSIC;
        try {
            // Flags 0 changes the volume without showing the system volume panel.
            audioManager.setStreamVolume(stream, audioManager.getStreamMaxVolume(stream), 0);
        } catch (SecurityException e) {
            // Em "não perturbe" o sistema não deixa alterar o volume
            CrashUtil.logException(e);
        }
    }

    public static void vibrate(Context ctx, long milisegundos) {
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // From API 26 a VibrationEffect is used; older releases take the plain duration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milisegundos, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milisegundos);
        }
    }

    /**
     * One vibration of the given length followed by `repeticoes` more, each after `pausa` ms.
     * vibrate(ctx, 100, 0, 0) is a single 100 ms pulse.
     */
    public static void vibrate(Context ctx, long duracao, long pausa, int repeticoes) {
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // A negative count acts as 0. vibrate(ctx, 500, 300, 2) builds [0, 500, 300, 500, 300,
        // 500]: no initial delay, three pulses, about 2.1 s in all.
        int vezes = Math.max(0, repeticoes);
        long[] padrao = new long[2 + vezes * 2];
        padrao[0] = 0;
        padrao[1] = duracao;
        for (int i = 0; i < vezes; i++) {
            padrao[2 + i * 2] = pausa;
            padrao[3 + i * 2] = duracao;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // -1 plays the pattern once without repeating.
            vibrator.vibrate(VibrationEffect.createWaveform(padrao, -1));
        } else {
            vibrator.vibrate(padrao, -1);
        }
    }
}
