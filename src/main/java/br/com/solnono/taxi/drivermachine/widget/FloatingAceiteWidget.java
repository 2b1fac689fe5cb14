/*
 * Shows one incoming ride request at a time as a full-screen overlay drawn over other apps, lets
 * the driver accept or reject it with buttons or a slider, sends the acceptance to the server and
 * reacts to the answer. notificarCorrida reloads the persisted setup objects and filters the
 * request through verificarAptoAceite, which also decides which of three ride kinds it is and
 * stores it. exibirTelaAceite then builds the overlay, fills it and attaches it to the
 * WindowManager. The many private getters read from whichever ride field tipoCorrida selects.
 * Accepting goes through a single reused AceitarCorridaService whose callback branches on wait,
 * loss or win, and doStop tears the overlay down and keeps the ignored-request count that can
 * trigger an automatic logout.
 */
package br.com.solnono.taxi.drivermachine.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.RecontextualizacaoManager;
import br.com.solnono.taxi.drivermachine.databinding.AceiteServiceBinding;
import br.com.solnono.taxi.drivermachine.databinding.AceiteServiceBindingImpl;
import br.com.solnono.taxi.drivermachine.obj.EnderecoRota;
import br.com.solnono.taxi.drivermachine.obj.GCM.ControlPollingService;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.TipoCorridaEnum;
import br.com.solnono.taxi.drivermachine.obj.json.AceitarCorridaObj;
import br.com.solnono.taxi.drivermachine.obj.json.CorridasDisponiveisObj;
import br.com.solnono.taxi.drivermachine.obj.json.CorridasPendentesObj;
import br.com.solnono.taxi.drivermachine.obj.json.CorridasProgramadasObj;
import br.com.solnono.taxi.drivermachine.obj.json.DetalhesCorridaJson;
import br.com.solnono.taxi.drivermachine.obj.json.ParadaObj;
import br.com.solnono.taxi.drivermachine.obj.json.SolicitacaoRecebidaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.PreferencesObj;
import br.com.solnono.taxi.drivermachine.obj.shared.RejeitarListSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CorridasDisponiveisTaxiObj;
import br.com.solnono.taxi.drivermachine.servico.AceitarCorridaService;
import br.com.solnono.taxi.drivermachine.servico.AvistarCorridaService;
import br.com.solnono.taxi.drivermachine.servico.RegistroExibicaoAceiteService;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.servico.core.ICallbackIncompletePost;
import br.com.solnono.taxi.drivermachine.taxista.DetalhesCorridaActivity;
import br.com.solnono.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.solnono.taxi.drivermachine.taxista.adapters.RotaAdapter;
import br.com.solnono.taxi.drivermachine.taxista.adapters.TagsAdapter;
import br.com.solnono.taxi.drivermachine.util.AnalyticsUtil;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * One instance shows at most one request: isExibindoAceite refuses new requests while a request is
 * displayed or waiting, and view and binding are set while an overlay exists and cleared by
 * doStop. Subclasses attach behaviour through the protected setters, hooks and callback
 * interfaces.
 */
@SuppressWarnings("FieldCanBeLocal")
public class FloatingAceiteWidget implements View.OnClickListener {

    /**
     * Holds the application context, so every activity started from here needs
     * FLAG_ACTIVITY_NEW_TASK, and the overlay is attached through the system window manager
     * instead of an activity window.
     */
    private Context ctx;
    /**
     * Bound to the main looper, so the countdown ticks, the delayed window removal and the server
     * answers all run their view work on the UI thread.
     */
    private Handler handler;
    /**
     * Fixed at construction. When true, requests or events already rejected are filtered out in
     * verificarAptoAceite, and the countdown that ends an unanswered request is started.
     */
    private boolean rejeitarIgnoradas;

    /**
     * Events of the last available ride seen. Only the DISPONIVEIS branch writes it, and only
     * checks made for that ride kind read it, so stale values from another kind are never used.
     */
    private CorridasDisponiveisObj.EventoSolicitacao[] eventos;

    /**
     * These setup objects are reloaded from storage in notificarCorrida and exibirTelaAceite. The
     * accept callbacks and getters read these cached copies without reloading them.
     */
    private FcmConfigObj configObj;
    private TaxiSetupObj taxiObj;
    private SolicitacaoSetupObj solObj;
    private ConfiguracaoTaxistaSetupObj configTaxistaObj;

    /**
     * Built once and reused for every later request. Its callback reads the current fields, so it
     * acts on whichever request is on screen when the answer arrives.
     */
    protected AceitarCorridaService aceitarService = null;

    private boolean aceitandoCorrida = false;

    /**
     * Countdown length in seconds. It is static, so the value written from tempo_espera in
     * exibirTelaAceite is shared by every instance until the next overwrite.
     */
    private static Integer TEMPO_ACEITE_SEGUNDOS = 10;

    /**
     * Tick period in milliseconds for the slider's progress bar. Button mode ticks every 500 ms
     * instead, because it only updates a whole-second label.
     */
    private static final int ANIM_DELAY_PROGRESSBAR = 50;
    /**
     * Compared with the upper-cased driver notice in isCorridaProgramada, so the notice's prefix
     * is matched without regard to case.
     */
    private static final String PARAM_PROGRAMADA_TEXTO = "PROGRAMADA PARA";
    private static final String FIELD_TAXISTA_ID = "taxista_id";
    /**
     * Key looked up in the server's error map after a failed accept; a non-empty entry there sends
     * the driver to the update flow.
     */
    private static final String FIELD_VERSAO = "versao";
    /**
     * Fade duration in milliseconds. doStop delays the window removal by the same amount so the
     * fade-out can finish before the view disappears.
     */
    private int ANIMATION_DURATION = 200;

    /**
     * Only the field that matches tipoCorrida is meaningful. The others are never cleared, so they
     * may still hold rides from earlier requests.
     */
    private CorridasDisponiveisObj.CorridaJson corridaEscolhidaDisponivel = null;
    private CorridasPendentesObj.CorridaPendenteJson corridaEscolhidaPendente = null;
    private CorridasProgramadasObj.CorridaProgramadaJson corridaEscolhidaProgramada = null;


    /**
     * elapsedRealtime at the moment the countdown started, reset to 0 by doStop. When no countdown
     * runs it stays 0, so the 800 ms guard in onClick never blocks.
     */
    private long startingTime = 0;
    /**
     * True from the start of exibirTelaAceite until the popup is closed for good. doStop(false)
     * leaves it set while a waiting accept is pending.
     */
    private boolean isExibindoAceite = false;
    private AceiteServiceBinding binding;
    private View view;
    private WindowManager wm;
    /**
     * Window parameters built in exibirTelaAceite and passed to addView.
     */
    private WindowManager.LayoutParams params;

    private String tarifaDinamicaHardCoded = "Tarifa dinâmica:";

    /**
     * All callbacks are optional. Each is checked for null before it is invoked.
     */
    private OnExibirCallback onExibirCallback;
    private OnFinishCallback onFinishCallback;

    private OnAceitarCallback onAceitarCallback;
    private OnRejeitarCallback onRejeitarCallback;

    private OnVitoriaAceiteCallback onVitoriaAceiteCallback;
    private OnDerrotaAceiteCallback onDerrotaAceiteCallback;
    private OnFalhaAceiteCallback onFalhaAceiteCallback;


    /**
     * Selects which ride field the getters read. It is set by verificarAptoAceite, and is only
     * reassigned after the isExibindoAceite check, so it does not change while a request is
     * displayed.
     */
    private TipoCorridaEnum tipoCorrida;

    /**
     * Created by carregarRota and carregarTags, and dropped in the delayed removal in doStop once
     * the overlay is out of the window.
     */
    private RotaAdapter rotaAdapter;
    private TagsAdapter tagsAdapter;

    /**
     * Chosen in notificarCorrida from the driver preference: the value "1" selects the slider, and
     * anything else selects the accept and reject buttons.
     */
    private boolean isBotaoArrastavel = true;
    /**
     * Slider thresholds on a 0–100 progress with rest position 50. Above 95 accepts and below 5
     * rejects; releasing anywhere from 5 to 95 snaps the thumb back to 50.
     */
    private static int PROGRESSO_ACEITE = 95;
    private static int PROGRESSO_RECUSA = 5;
    /**
     * Latch that lets one drag fire accept or reject only once, since onProgressChanged keeps
     * firing while the thumb stays past a threshold. It is released when the finger lifts.
     */
    private boolean botaoArrastavelAtuou = false;
    /**
     * Set by any accept, reject or server verdict. doStop uses it to choose between clearing the
     * ignored list and counting this request as ignored.
     */
    private boolean interagiuComATela = false;

    /**
     * Keeps only the application context, so the widget can outlive the component that created it
     * without holding that component.
     */
    public FloatingAceiteWidget(Context ctx, boolean rejeitarIgnoradas) {
        this.ctx = ctx.getApplicationContext();
        this.rejeitarIgnoradas = rejeitarIgnoradas;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Self-rescheduling countdown. Seconds left equal TEMPO_ACEITE_SEGUNDOS minus whole elapsed
     * seconds. With 10 s and 3400 ms elapsed, floor(3.4) = 3, so the label shows 7, and the
     * progress bar, whose max is 10000, is set to 3400. Once the value reaches 0 the request is
     * logged as ignored and closed.
     */
    private void contarTempoAceite() {
        // doStop nulls binding, so this return is what ends the tick loop once the popup is gone.
        if (binding == null) {
            return;
        }

        long tempoEmMilis = SystemClock.elapsedRealtime() - startingTime;
        int novoValor = TEMPO_ACEITE_SEGUNDOS - (int) Math.floor(tempoEmMilis / 1000d);

        if (novoValor > 0) {

            if (isBotaoArrastavel) {
                binding.txtTemporizadorArrastavel.setText(Integer.toString(novoValor));
                binding.progressBarTemporizador.setProgress((int) tempoEmMilis);
                handler.postDelayed(this::contarTempoAceite, ANIM_DELAY_PROGRESSBAR);
            } else {
                binding.btnAceitar.setText(Util.getDynamicString(ctx, R.string.aceitar_corrida_tempo, Integer.toString(novoValor)));
                handler.postDelayed(this::contarTempoAceite, 500);
            }

        } else {
            // Skips the timeout when the overlay was already closed by a click or the slider, so
            // the ignored event is logged and the stop is run only once.
            if (view != null) {
                AnalyticsUtil.logRideIgnoredEvent(ctx, getValorGanho());
                doStop(true);
            }
        }
    }

    /**
     * Closes the popup for good, the same as doStop(true).
     */
    public void doStop() {
        doStop(true);
    }

    /**
     * Tears down the overlay and updates the ignored-request bookkeeping. With fechar_popup false,
     * the view is still removed but isExibindoAceite keeps its value, which blocks new requests
     * while an accept is waiting on the server.
     */
    public void doStop(boolean fechar_popup) {

        // true → always cleared; false → unchanged. This runs before the view check, so a later
        // doStop(true) after a wait clears the flag even though the overlay is already gone.
        isExibindoAceite = isExibindoAceite && !fechar_popup;
        startingTime = 0;
        // A second call, such as a timeout racing a click, returns here. That skips the finish
        // callback and the ignored-list logic, so both run once per overlay.
        if (view == null) {
            return;
        }

        // view is nulled before anything else so that re-entrant calls stop at the check above.
        // The copy keeps a reference for the delayed removal.
        final View copy = view;
        view = null;
        // Listeners are detached so that no tap or slider movement reaches this instance during
        // the fade-out.
        binding.btnRejeitar.setOnClickListener(null);
        binding.btnAceitar.setOnClickListener(null);
        binding.rlObservacao.setOnClickListener(null);
        binding.seekAceite.setOnSeekBarChangeListener(null);

        AceiteServiceBinding bindingCopy = binding;

        // A null window token means the view was never attached, so there is nothing to fade or
        // remove.
        if (copy.getWindowToken() != null) {
            copy.animate().setDuration(ANIMATION_DURATION).alpha(0f);
            // Removal waits ANIMATION_DURATION so the alpha animation finishes first.
            handler.postDelayed(() -> {
                wm.removeView(copy);
                rotaAdapter = null;
                tagsAdapter = null;
            }, ANIMATION_DURATION);
            if (isBotaoArrastavel) {
                ((AnimationDrawable) bindingCopy.imgSeekAceitar.getDrawable()).stop();
                ((AnimationDrawable) bindingCopy.imgSeekRejeitar.getDrawable()).stop();
            }
        }
        // binding is nulled before unbind. The delayed lambdas in preencherInformacoes and
        // exibirBotaoArrastavel check for null and do nothing after this point.
        binding = null;
        bindingCopy.unbind();
        if (onFinishCallback != null) {
            onFinishCallback.onFinish();
        }

        // Stops the looping alert sound started by tocarSomDisponivel.
        SoundManager.eliminarLoopSom();

        // Evita que o usuário seja desconectado logo de cara.
        if (configTaxistaObj.isUsarDesconectarTaxistasAutomaticamente()) {
            // o usuário clicou em rejeitar ou aceitar
            if (interagiuComATela) {
                // reseta a lista de ignorados, tentando evitar que o usuário rejeite por acidente e faça com que perca todos os aceites
                taxiObj.limparSolicitacoesIgnoradas();
                taxiObj.salvar(ctx);
            } else {
                // é para obrigar que o taxista tenha de fato perdido a corrida aquela corrida antes de adicionar ela na lista de ignoradas
                if (taxiObj.getStatus().equals(StatusTaxiEnum.LIVRE)) {
                    // The request counts as ignored only while the driver is still LIVRE, that is,
                    // after the ride was really missed.
                    taxiObj.adicionaSolicitacaoIgnorada(getSolicitacaoId());
                }

                // Example: with a configured limit of 3, the third ignored request seen while
                // LIVRE opens MainTaxistaActivity with the logout-by-inactivity extra.
                if (taxiObj.getQuantidadeSolicitacoesIgnoradas() >= configTaxistaObj.getQuantidadeAceitesDesconectarAutomaticamente() && taxiObj.getStatus().equals(StatusTaxiEnum.LIVRE)) {
                    CrashUtil.log("Abrindo a MainTaxistaActivity pela classe FloatingAceiteWidget::doStop() com contexto: " + ctx.getClass().getSimpleName());
                    // The activity is started from the application context, which is why a
                    // new-task flag is applied.
                    Intent dialogIntent = new Intent(ctx, MainTaxistaActivity.class);
                    dialogIntent.putExtra(Util.LOGOUT_POR_INATIVIDADE, true);
                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(dialogIntent);
                }
            }
        }
    }

    /**
     * Synchronized so two concurrent requests cannot both pass the isExibindoAceite check. The
     * setup objects are reloaded first because verificarAptoAceite reads taxiObj and solObj. It
     * returns false when the request is refused and true once the display has been started.
     */
    public synchronized boolean notificarCorrida(Object corridaJson) {
        solObj = SolicitacaoSetupObj.carregar(ctx);
        taxiObj = TaxiSetupObj.carregar(ctx);
        configTaxistaObj = ConfiguracaoTaxistaSetupObj.carregar(ctx);

        // This check comes before verificarAptoAceite, so a request that is refused while another
        // is shown does not overwrite tipoCorrida or the stored ride.
        if (isExibindoAceite) {
            return false;
        }

        if (!verificarAptoAceite(corridaJson)) {
            return false;
        }

        // Read for each request, so a preference change applies to the next popup.
        isBotaoArrastavel = "1".equals(PreferencesObj.getInstance(ctx).getTipoBotaoAceite(configTaxistaObj));
        exibirTelaAceite();
        return true;
    }

    public boolean isExibindoAceite() {
        return isExibindoAceite;
    }

    /**
     * Cleared as soon as the driver touches the slider, so the hint animation that is still
     * scheduled in exibirBotaoArrastavel does not start.
     */
    private boolean exibirAnimacaoSeekAceite;

    /**
     * Order matters here. The view is inflated and bound, the setup objects are reloaded, the
     * fields are filled, the input mode is wired and the countdown started; only then is the view
     * added and faded in, and the server is told the request was seen.
     */
    public void exibirTelaAceite() {
        isExibindoAceite = true;
        exibirAnimacaoSeekAceite = true;

        try {
            wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            int LAYOUT_FLAG;
            // Below Android O an overlay uses TYPE_PHONE. From O onward only
            // TYPE_APPLICATION_OVERLAY is allowed for windows drawn over other apps.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }

            // Inflated with no parent because it is attached directly to the window manager.
            View mView = LayoutInflater.from(ctx).inflate(R.layout.aceite_service, null);

            // Full-screen and translucent. It takes no key focus, lets touches outside go to the
            // windows behind, and shows over the lock screen while turning the screen on.
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    LAYOUT_FLAG,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT);

            mView.setLayoutParams(params);
            this.view = mView;

            // Força pra gente saber que o usuário não interagiu com a tela depois da exibição da tela de aceite
            this.interagiuComATela = false;
            // Dizer que o botão arrastável ainda não atuou
            this.botaoArrastavelAtuou = false;

            // The accept service is ready before any accept input is wired, so an early accept
            // always finds aceitarService set.
            prepararAceitarCorridaService();

            // Bound only after view is set. From here until doStop, binding refers to this
            // overlay.
            binding = AceiteServiceBindingImpl.bind(view);

            configObj = FcmConfigObj.carregar(ctx);
            taxiObj = TaxiSetupObj.carregar(ctx);
            solObj = SolicitacaoSetupObj.carregar(ctx);
            // Stores the request time in a static, which vitoriaAceite later copies into the
            // solicitation timestamp. It is null for scheduled rides and for available rides
            // without events.
            SolicitacaoSetupObj.setHoraSolicitacao(getDataHoraSolicitacao());
            configTaxistaObj = ConfiguracaoTaxistaSetupObj.carregar(ctx);

            // Needs binding, tipoCorrida and the freshly loaded setup objects, so it must run
            // after the steps above.
            preencherInformacoes();

            if (isBotaoArrastavel) {
                exibirBotaoArrastavel();
            } else {
                // Button mode: onClick handles both buttons.
                binding.btnRejeitar.setOnClickListener(this);
                binding.btnAceitar.setOnClickListener(this);
            }

            // Inicia a contagem do tempo de aceite quando as ignoradas devem ser rejeitadas
            if (rejeitarIgnoradas && !Util.ehVazio(String.valueOf(configTaxistaObj.getTempo_espera()))) {
                // startingTime is set before the first tick so that it shows the full count. The
                // 800 ms accept guard in onClick measures from this moment.
                startingTime = SystemClock.elapsedRealtime();
                // Overwrites the shared static with the driver's configured wait time.
                TEMPO_ACEITE_SEGUNDOS = configTaxistaObj.getTempo_espera();
                contarTempoAceite();
                if (isBotaoArrastavel) {
                    // The max is in milliseconds because the ticks set the progress to the elapsed
                    // milliseconds. Example: 15 s gives a max of 15000.
                    binding.progressBarTemporizador.setMax(TEMPO_ACEITE_SEGUNDOS * 1000);
                }
            }

            // adiciona a view apenas se ainda não estiver na janela
            if (view.getWindowToken() == null) {
                // Starts transparent and fades in over ANIMATION_DURATION, the reverse of the fade
                // in doStop.
                view.setAlpha(0);
                wm.addView(view, params);
                view.animate().alpha(1f).setDuration(ANIMATION_DURATION);
            }

            // Reports to the server that this request was seen by the driver.
            AvistarCorridaService.avistarCorrida(ctx, getSolicitacaoId());

            SoundManager.tocarSomDisponivel(ctx);

            //Enviando para o servidor o registro de exibição da solicitação.
            SolicitacaoRecebidaObj solicitacaoRecebidaObj = new SolicitacaoRecebidaObj();
            // The ID here comes from the CorridasDisponiveisTaxiObj singleton, not from the ride
            // being shown.
            solicitacaoRecebidaObj.setSolicitacaoID(CorridasDisponiveisTaxiObj.getInstance().getCorridaDisponivelVisualizada());
            solicitacaoRecebidaObj.setTaxistaID(taxiObj.getTaxistaID());

            RegistroExibicaoAceiteService registroService = new RegistroExibicaoAceiteService(ctx, new ICallback() {
                @Override
                public void callback(final String msgErro, final Serializable resposta) {
                    // A failed registration is only logged. setShowErrorMessage(false) below keeps
                    // it silent to the driver.
                    if (msgErro != null) {
                        CrashUtil.logException(new Exception(msgErro));
                    }
                }
            });
            registroService.setShowErrorMessage(false);
            registroService.enviar(solicitacaoRecebidaObj);

        } catch (Exception e) {
            // Any failure while building or attaching the overlay is logged and the display flag
            // is cleared, so the next request can be shown.
            CrashUtil.logException(e);
            isExibindoAceite = false;
            if (onFinishCallback != null) {
                onFinishCallback.onFinish();
                return;
            }
        }

        // Runs after a successful display. It also runs after a failure when no finish callback is
        // set, because the return above only happens when there is one.
        if (onExibirCallback != null) {
            onExibirCallback.onExibir();
        }
    }

    /**
     * Returns true only when the request may be shown. The checks run in order: overlay permission
     * and null, ride kind, the rejected lists when rejeitarIgnoradas is set, then the driver's
     * status. As a side effect it stores the ride and tipoCorrida even when it later returns
     * false.
     */
    private boolean verificarAptoAceite(Object corridaJson) {
        // para que o aplicativo funcione em segundo plano precisa da permissão
        if (!ManagerUtil.hasSystemOverlayPermission(ctx) || corridaJson == null) {
            return false;
        }

        // The runtime class decides the ride kind. Any other object type is refused.
        if (corridaJson instanceof CorridasDisponiveisObj.CorridaJson) {

            tipoCorrida = TipoCorridaEnum.DISPONIVEIS;
            corridaEscolhidaDisponivel = ((CorridasDisponiveisObj.CorridaJson) corridaJson);
            eventos = ((CorridasDisponiveisObj.CorridaJson) corridaJson).getEventoSolicitacaos();

        } else if (corridaJson instanceof CorridasPendentesObj.CorridaPendenteJson) {

            tipoCorrida = TipoCorridaEnum.PENDENTES;
            corridaEscolhidaPendente = (CorridasPendentesObj.CorridaPendenteJson) corridaJson;

        } else if (corridaJson instanceof CorridasProgramadasObj.CorridaProgramadaJson) {

            tipoCorrida = TipoCorridaEnum.PROGRAMADAS;
            corridaEscolhidaProgramada = (CorridasProgramadasObj.CorridaProgramadaJson) corridaJson;

        } else {
            return false;
        }

        if (rejeitarIgnoradas) {

            RejeitarListSetupObj rejeitarListSetupObj = RejeitarListSetupObj.getInstance();

            // A request ID the driver rejected earlier is never shown again. For available rides,
            // a rejected first event blocks the request too.
            if (rejeitarListSetupObj.isSolicitacaoIDRejected(getSolicitacaoId())) {
                return false;
            } else if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS && eventos != null && eventos.length > 0
                    && rejeitarListSetupObj.isEventoSolicitacaoIDRejected(eventos[0].getId())) {
                return false;
            }
        }

        // A driver who is not LIVRE and already has a waiting solicitation gets no new popup.
        if (taxiObj.getStatus() != StatusTaxiEnum.LIVRE && solObj.getSolicitacaoEspera() != null) {
            return false;
        }

        // com uma solicitação já definida, só segue se estiver disponível para solicitação em espera
        if (!Util.ehVazio(solObj.getSolicitacaoID()) && !solObj.isDisponivelSolicitacaoEmEspera(ctx)) {
            return false;
        }

        // verifica se o taxistas está disponível para receber solicitações
        return solObj.isDisponivelSolicitacaoEmEspera(ctx) || taxiObj.getStatus() != StatusTaxiEnum.OCUPADO;
    }

    /**
     * Fills every text and visibility on the overlay from the current ride. Empty or zero values
     * hide their rows, and delivery rides show distance and stops instead of pickup distance,
     * surge factor and rating.
     */
    private void preencherInformacoes() {

        // A gain of zero or less gives an empty string, which hides txtValorGanho below.
        String valorGanho = getValorGanho() > 0 ? Util.formatarMoeda(getValorGanho(), ConfiguracaoTaxistaSetupObj.carregar(ctx).getSiglaMoeda()) : "";

        // The per-km value shows only when the ride allows it and the value is positive.
        String valorKm = isExibirValorKmAceite() && getValorKm() > 0 ? ctx.getString(R.string.valor_km, Util.formatarMoeda(getValorKm(), ConfiguracaoTaxistaSetupObj.carregar(ctx).getSiglaMoeda())) : "";

        String taxaDeslocamento = getTaxaDeslocamento() > 0 ? ctx.getString(R.string.ganho_pelo_deslocamento, Util.formatarMoeda(getTaxaDeslocamento(), ConfiguracaoTaxistaSetupObj.carregar(ctx).getSiglaMoeda())) : "";

        binding.clInfoValorKm.setVisibility(Util.ehVazio(valorKm) ? View.GONE : View.VISIBLE);

        // The generic "new request" text shows only when neither gain nor per-km value is shown
        // and the ride is not scheduled.
        binding.txtNovaSolicitacao.setVisibility(Util.ehVazio(valorGanho) && Util.ehVazio(valorKm) && !isCorridaProgramada() ? View.VISIBLE : View.GONE);

        String paradas = "";
        if (!Util.ehVazio(getQtdParadas())) {
            // The stop count arrives as text. Exactly 1 uses the singular string, more than 1 the
            // plural, and 0 leaves the row text empty.
            int qtdParadas = Integer.parseInt(getQtdParadas());
            if (qtdParadas == 1) {
                paradas = ctx.getString(R.string.qtd_parada, qtdParadas);
            } else if (qtdParadas > 1) {
                paradas = ctx.getString(R.string.qtd_paradas, qtdParadas);
            }
        }

        // The pickup distance goes through calcularDistancia, which reads the first taxi event of
        // an available ride.
        String EstimativaKm = Util.formatarDistanciaKm(getEstimativaKm());

        String EstimativaKmPassageiro = Util.formatarDistanciaKm(getEstimativaKmPartida());

        String fatorDinamica = getFatorDinamica();

        binding.txtTaxaDeslocamento.setVisibility(getTaxaDeslocamento() > 0 ? View.VISIBLE : View.GONE);

        binding.txtValorGanho.setVisibility(Util.ehVazio(valorGanho) ? View.GONE : View.VISIBLE);

        binding.llSolicitacaoAgendada.setVisibility(isCorridaProgramada() ? View.VISIBLE : View.GONE);

        // Delivery rides show trip distance and stops, and hide pickup distance, surge and rating.
        // Passenger rides do the reverse.
        if (DetalhesCorridaJson.TIPO_OPERACAO_ENTREGA.equals(getTipoOperacao())) {
            binding.llEstimativaKmPassageiro.setVisibility(View.GONE);
            binding.llFatorDinamica.setVisibility(View.GONE);
            binding.llEstimativaKm.setVisibility(Util.ehVazio(EstimativaKm) ? View.GONE : View.VISIBLE);
            binding.llParadas.setVisibility(Util.ehVazio(getQtdParadas()) ? View.GONE : View.VISIBLE);
            binding.llAvaliacaoMedia.setVisibility(View.GONE);
        } else {
            binding.llEstimativaKmPassageiro.setVisibility(Util.ehVazio(EstimativaKmPassageiro) ? View.GONE : View.VISIBLE);
            binding.llFatorDinamica.setVisibility(Util.ehVazio(fatorDinamica) ? View.GONE : View.VISIBLE);
            binding.llEstimativaKm.setVisibility(View.GONE);
            binding.llParadas.setVisibility(View.GONE);
            binding.llAvaliacaoMedia.setVisibility(Util.ehVazio(getAvaliacaoMedia()) ? View.GONE : View.VISIBLE);
        }

        binding.btnAceitar.setVisibility(isExibirAceitar() ? View.VISIBLE : View.GONE);
        binding.btnRejeitar.setVisibility(isExibirRejeitar() ? View.VISIBLE : View.GONE);

        binding.rlObservacao.setVisibility(Util.ehVazio(getObservacao()) ? View.GONE : View.VISIBLE);
        binding.txtObservacao.setText(getObservacao());

        // Se a observação estiver truncada, mostrar um ícone de expandir
        handler.postDelayed(() -> {
            // The 100 ms delay lets the text lay out before checking for ellipsis. The null check
            // covers a popup that was closed in the meantime.
            if (binding == null) return;
            if (Util.hasEllipsis(binding.txtObservacao)) {
                binding.imgExpandir.setVisibility(View.VISIBLE);
                binding.rlObservacao.setOnClickListener(view -> {
                    // Toggles between 2 and 10 lines and rotates the arrow to match.
                    if (binding.txtObservacao.getMaxLines() == 2) {
                        binding.txtObservacao.setMaxLines(10);
                        binding.imgExpandir.animate().rotation(90);
                    } else {
                        binding.txtObservacao.setMaxLines(2);
                        binding.imgExpandir.animate().rotation(-90);
                    }
                });
            } else {
                binding.imgExpandir.setVisibility(View.GONE);
            }
        }, 100);

        binding.txtOS.setText("#" + getSolicitacaoId());
        binding.txtEstimativaKmPassageiro.setText(EstimativaKmPassageiro);
        if (!Util.ehVazio(fatorDinamica)) {
            // Locale.ENGLISH forces a dot as the decimal mark, so "1.5" is shown as "1.5x" on
            // every device.
            binding.txtFatorDinamica.setText(String.format(Locale.ENGLISH, "%.1fx", Float.parseFloat(fatorDinamica)));
        }
        binding.txtEstimativaKm.setText(EstimativaKm);
        binding.txtParadas.setText(paradas);
        binding.txtValorGanho.setText(valorGanho);
        binding.txtTaxaDeslocamento.setText(taxaDeslocamento);
        binding.txtValorKm.setText(valorKm);
        binding.txtAvaliacaoMedia.setText(getAvaliacaoMedia());
        // Resets the label that button-mode ticks overwrite with the remaining seconds.
        binding.btnAceitar.setText(Util.getDynamicString(ctx, R.string.aceitar_corrida));

        carregarRota(ctx, binding.rvRota);
        carregarTags(ctx, binding.rvTags);

        // Ticket or voucher rides are marked as corporate and saved, so the flag is already stored
        // before any accept.
        solObj.setCorridaCoorporativa(isPedidoViaTicket() || isPedido_via_voucher());
        solObj.salvar(ctx);
    }

    /**
     * Like most getters below, it reads from the ride field selected by tipoCorrida; any value
     * other than the first two falls through to the scheduled ride.
     */
    private double getTaxaDeslocamento() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getTaxaDeslocamento();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getTaxaDeslocamento();
        } else {
            return corridaEscolhidaProgramada.getTaxaDeslocamento();
        }
    }

    /**
     * Pickup distance for any ride object. Available rides read distancia_km from the first taxi
     * event of their first event, pending rides read their own field, and scheduled rides and
     * unknown types give 0.
     */
    public double calcularDistancia(Object corridaJson) {

        if (corridaJson == null) {
            return 0;
        }

        CorridasDisponiveisObj.CorridaJson corridaDisponivel = null;
        CorridasPendentesObj.CorridaPendenteJson corridaPendente = null;
        TipoCorridaEnum tipo;
        double distanciaKm = 0;

        if (corridaJson instanceof CorridasDisponiveisObj.CorridaJson) {

            tipo = TipoCorridaEnum.DISPONIVEIS;
            corridaDisponivel = (CorridasDisponiveisObj.CorridaJson) corridaJson;

        } else if (corridaJson instanceof CorridasPendentesObj.CorridaPendenteJson) {

            tipo = TipoCorridaEnum.PENDENTES;
            corridaPendente = (CorridasPendentesObj.CorridaPendenteJson) corridaJson;

        } else if (corridaJson instanceof CorridasProgramadasObj.CorridaProgramadaJson) {

            tipo = TipoCorridaEnum.PROGRAMADAS;

        } else {
            return distanciaKm;
        }

        if (tipo == TipoCorridaEnum.PROGRAMADAS) {
            return 0;
        }

        if (tipo == TipoCorridaEnum.DISPONIVEIS) {
            CorridasDisponiveisObj.EventoSolicitacao[] eventos = corridaDisponivel.getEventoSolicitacaos();
            // With no event or no taxi event there is no distance, so the popup is closed and 0 is
            // returned.
            if (eventos.length > 0 && eventos[0].getTaxistaEventoSolicitacaos().length > 0) {
                distanciaKm = Double.valueOf(eventos[0].getTaxistaEventoSolicitacaos()[0].getDistancia_km());
            } else {
                CrashUtil.logException(new Exception("Solicitação sem distância, vamos esconder..."));
                doStop();
            }
        } else {
            distanciaKm = corridaPendente.getDistancia_km();
        }

        return distanciaKm;
    }

    /**
     * Builds the route list in the order start, stops, destination, with bairro appended after " -
     * ". Example: "Rua A" with bairro "Centro" in a city other than the flag city becomes "Rua A -
     * Centro, <city>". The city is left out when it matches the flag city, ignoring case.
     */
    public void carregarRota(Context ctx, RecyclerView rvRota) {
        ArrayList<ParadaObj> paradas = getParadas();
        ArrayList<EnderecoRota> rota = new ArrayList<>();
        ConfiguracaoTaxistaSetupObj configTaxistaObj = ConfiguracaoTaxistaSetupObj.carregar(ctx);

        if (!Util.ehVazio(getEndereco())) {
            EnderecoRota enderecoRota = new EnderecoRota();
            String endereco = getEndereco();
            endereco = (!Util.ehVazio(getBairro()) ? endereco += (Util.ehVazio(endereco) ? "" : " - ") + getBairro() : endereco);
            endereco = !Util.ehVazio(getCidade()) && !getCidade().equalsIgnoreCase(configTaxistaObj.getNomeCidadeBandeira()) ? endereco + ", " + getCidade() : endereco;

            enderecoRota.setEndereco(endereco);
            enderecoRota.setTipo(EnderecoRota.ENDERECO_PARTIDA);
            rota.add(enderecoRota);
        }

        if (paradas != null && !paradas.isEmpty()) {
            for (ParadaObj parada : paradas) {
                EnderecoRota enderecoRota = new EnderecoRota();
                String endereco = parada.getEndereco_parada();
                endereco = (!Util.ehVazio(parada.getBairro_parada()) ? endereco += (Util.ehVazio(endereco) ? "" : " - ") + parada.getBairro_parada() : endereco);
                enderecoRota.setEndereco(endereco);
                enderecoRota.setTipo(EnderecoRota.ENDERECO_PARADA);
                rota.add(enderecoRota);
            }
        } else if (getQtdParadasRota() > 0) {
            EnderecoRota enderecoRota = new EnderecoRota();
            enderecoRota.setEndereco("");
            enderecoRota.setTipo(EnderecoRota.ENDERECO_PARADA);
            rota.add(enderecoRota);
        }

        if (!Util.ehVazio(getEnderecoDesejado())) {
            EnderecoRota enderecoRota = new EnderecoRota();
            String endereco = getEnderecoDesejado();
            endereco = (!Util.ehVazio(getBairroDesejado()) ? endereco += (Util.ehVazio(endereco) ? "" : " - ") + getBairroDesejado() : endereco);
            enderecoRota.setEndereco(endereco);
            enderecoRota.setTipo(EnderecoRota.ENDERECO_DESTINO);
            rota.add(enderecoRota);
        }

        if (rota.size() > 0) {

            // Only one distance argument is non-zero: delivery rides pass the pickup distance,
            // passenger rides pass the trip estimate, and any other operation passes 0 for both.
            rotaAdapter = new RotaAdapter(
                    ctx,
                    R.layout.list_rota_floating_aceite_row,
                    true,
                    getQtdParadasRota(),
                    rota,
                    getNomeEmpresa(),
                    DetalhesCorridaJson.TIPO_OPERACAO_ENTREGA.equals(getTipoOperacao()) ? getEstimativaKmPartida() : 0,
                    DetalhesCorridaJson.TIPO_OPERACAO_PASSAGEIRO.equals(getTipoOperacao()) ? getEstimativaKm() : 0,
                    getEstimativaTempoMinutos(),
                    getTipoOperacao(),
                    isRetorno_rota()
            );
            rvRota.setLayoutManager(new LinearLayoutManager(ctx));
            rvRota.setAdapter(rotaAdapter);
        } else {
            // With no addresses at all, the route list is hidden.
            rvRota.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the tag row when there are no tags, and otherwise lays them out horizontally.
     */
    public void carregarTags(Context ctx, RecyclerView rvTags) {
        if (getTags() == null || getTags().length <= 0) {
            rvTags.setVisibility(View.GONE);
            return;
        }
        tagsAdapter = new TagsAdapter(ctx, getTags());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTags.setLayoutManager(linearLayoutManager);
        rvTags.setAdapter(tagsAdapter);
    }

    /**
     * When available for a waiting request, accept shows for every kind except scheduled.
     * Otherwise an OCUPADO driver gets no accept, and everyone else gets it except for scheduled
     * rides, so a scheduled ride never shows accept.
     */
    public boolean isExibirAceitar() {
        if (solObj.isDisponivelSolicitacaoEmEspera(ctx) && tipoCorrida != TipoCorridaEnum.PROGRAMADAS) {
            return true;
        } else if (taxiObj.getStatus() == StatusTaxiEnum.OCUPADO) {
            return false;
        } else {
            return tipoCorrida != TipoCorridaEnum.PROGRAMADAS;
        }
    }

    /**
     * Same rules as isExibirAceitar, except that in the last case only available rides can be
     * rejected, so pending rides show reject only while a waiting request is allowed.
     */
    public boolean isExibirRejeitar() {
        if (solObj.isDisponivelSolicitacaoEmEspera(ctx) && tipoCorrida != TipoCorridaEnum.PROGRAMADAS) {
            return true;
        } else if (taxiObj.getStatus() == StatusTaxiEnum.OCUPADO) {
            return false;
        } else {
            return tipoCorrida == TipoCorridaEnum.DISPONIVEIS;
        }
    }

    /**
     * Used for logs, callbacks, the rejected list and the accept request, so it must reflect the
     * ride on screen.
     */
    private String getSolicitacaoId() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getId();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getId();
        } else {
            return corridaEscolhidaProgramada.getId();
        }
    }

    /**
     * For an available ride the time comes from its first event, for a pending ride from the
     * request time, and a scheduled ride gives null.
     */
    private String getDataHoraSolicitacao() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            // An available ride with no events has no request time, as a scheduled one.
            if (corridaEscolhidaDisponivel.getEventoSolicitacaos() == null || corridaEscolhidaDisponivel.getEventoSolicitacaos().length == 0) {
                return null;
            }
            return Util.getHoraFormatada(corridaEscolhidaDisponivel.getEventoSolicitacaos()[0].getData_hora());
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return Util.getHoraFormatada(corridaEscolhidaPendente.getData_hora_solicitacao());
        } else {
            return null;
        }
    }

    private String getDataHoraFormatada() {
        String dataFormat = Util.getDataFormatada(corridaEscolhidaProgramada.getData());
        String dataHora = corridaEscolhidaProgramada.getHora();
        String horaFormat = dataHora.substring(0, 2) + "h" + dataHora.substring(3, 5);

        return dataFormat + " - " + horaFormat;
    }

    /**
     * An empty observation hides rlObservacao in preencherInformacoes.
     */
    private String getObservacao() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getObservacao();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getObservacao();
        } else {
            return corridaEscolhidaProgramada.getObservacao();
        }
    }

    /**
     * A null or empty array hides the tag row.
     */
    private String[] getTags() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getTags();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getTags();
        } else {
            return corridaEscolhidaProgramada.getTags();
        }
    }

    private Double getFatorPelaObservacao() {
        String obs = getObservacao();

        if (!Util.ehVazio(obs) && obs.contains(tarifaDinamicaHardCoded)) {
            try {
                int startTarifaDinamica = obs.indexOf(tarifaDinamicaHardCoded);
                int endTarifaDinamica = obs.indexOf("x", startTarifaDinamica + tarifaDinamicaHardCoded.length());
                String valorPorteExtraStr = obs.substring(startTarifaDinamica + tarifaDinamicaHardCoded.length(), endTarifaDinamica);

                if (valorPorteExtraStr.contains(",") && !valorPorteExtraStr.contains(".")) {
                    valorPorteExtraStr = valorPorteExtraStr.replace(",", ".");
                }

                double valorPorteExtra = Double.parseDouble(valorPorteExtraStr.trim());
                return valorPorteExtra;
            } catch (Exception e) {
                CrashUtil.logException(e);
            }
        }
        return null;
    }

    /**
     * Driver notice text, read only by isCorridaProgramada.
     */
    private String getNota() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getAviso_taxista();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getAviso_taxista();
        } else {
            return corridaEscolhidaProgramada.getAviso_taxista();
        }
    }

    /**
     * Example: a notice of "Programada para amanhã" upper-cases to a string that starts with the
     * prefix, so the ride counts as scheduled unless it is a delivery.
     */
    private boolean isCorridaProgramada() {
        return getNota() != null && getNota().toUpperCase().startsWith(PARAM_PROGRAMADA_TEXTO) && !DetalhesCorridaJson.TIPO_OPERACAO_ENTREGA.equals(getTipoOperacao());
    }

    /**
     * Together with the voucher flag, this marks a ride as corporate in the solicitation setup.
     */
    private boolean isPedidoViaTicket() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.isPedido_via_ticket();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.isPedido_via_ticket();
        } else {
            return corridaEscolhidaProgramada.isPedido_via_ticket();
        }
    }

    private boolean isPedido_via_voucher() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.isPedido_via_voucher();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.isPedido_via_voucher();
        } else {
            return corridaEscolhidaProgramada.isPedido_via_voucher();
        }
    }

    private String getCategoriaString() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getNome_categoria();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getNome_categoria();
        } else {
            return corridaEscolhidaProgramada.getNome_categoria();
        }
    }

    /**
     * Compared with the TIPO_OPERACAO constants to switch between the delivery and passenger
     * layouts and route distances.
     */
    private String getTipoOperacao() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getTipo_operacao();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getTipo_operacao();
        } else {
            return corridaEscolhidaProgramada.getTipo_operacao();
        }
    }

    /**
     * Start address. An empty value leaves the start row out of the route.
     */
    private String getEndereco() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getEndereco_partida();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getEndereco_partida();
        } else {
            return corridaEscolhidaProgramada.getEndereco_partida();
        }
    }

    private String getBairro() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getBairro_partida();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getBairro_partida();
        } else {
            return corridaEscolhidaProgramada.getBairro_partida();
        }
    }

    /**
     * Start city. It is left out of the address when it equals the configured flag city.
     */
    private String getCidade() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getNome_cidade_partida();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getNome_cidade_partida();
        } else {
            return corridaEscolhidaProgramada.getNome_cidade_partida();
        }
    }

    private String getApelido() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getApelido_endereco_partida();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getApelido_endereco_partida();
        } else {
            return corridaEscolhidaProgramada.getApelido_endereco_partida();
        }
    }

    private String getBandeira() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getNome_bandeira_chamada();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getNome_bandeira_chamada();
        } else {
            return null;
        }
    }

    private Boolean getSolicitacao_via_app() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getSolicitacao_via_app();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getSolicitacao_via_app();
        } else {
            return corridaEscolhidaProgramada.getSolicitacao_via_app();
        }
    }

    /**
     * Itemised stops. When null or empty, carregarRota falls back to getQtdParadasRota.
     */
    private ArrayList<ParadaObj> getParadas() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getParadas();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getParadas();
        } else {
            return corridaEscolhidaProgramada.getParadas();
        }
    }

    /**
     * Numeric stop count given to the route adapter and used for the blank-stop placeholder.
     */
    private int getQtdParadasRota() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getQtd_paradas_rota();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getQtd_paradas_rota();
        } else {
            return corridaEscolhidaProgramada.getQtd_paradas_rota();
        }
    }

    /**
     * Stop count as text, parsed in preencherInformacoes. Null or empty hides the stops row for
     * deliveries.
     */
    private String getQtdParadas() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getQtd_paradas();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getQtd_paradas();
        } else {
            return corridaEscolhidaProgramada.getQtd_paradas();
        }
    }

    private float getPercDesconto() {
        Float perc_desconto = null;

        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            perc_desconto = corridaEscolhidaDisponivel.getPerc_desconto();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            perc_desconto = corridaEscolhidaPendente.getPerc_desconto();
        } else if (tipoCorrida == TipoCorridaEnum.PROGRAMADAS) {
            perc_desconto = corridaEscolhidaProgramada.getPerc_desconto();
        }

        return perc_desconto == null ? 0 : perc_desconto;
    }

    private String getNomeEmpresa() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getNomeEmpresa();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getNomeEmpresa();
        } else {
            return corridaEscolhidaProgramada.getNomeEmpresa();
        }
    }

    /**
     * Destination address. An empty value leaves the destination row out of the route.
     */
    private String getEnderecoDesejado() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getEndereco_desejado();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getEndereco_desejado();
        } else {
            return corridaEscolhidaProgramada.getEndereco_desejado();
        }
    }

    private String getBairroDesejado() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getBairro_desejado();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getBairro_desejado();
        } else {
            return corridaEscolhidaProgramada.getBairro_desejado();
        }
    }

    /**
     * Returns the selected ride as an untyped object so calcularDistancia can dispatch on its
     * class.
     */
    private Object getObjeto() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel;
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente;
        } else {
            return corridaEscolhidaProgramada;
        }
    }

    private boolean isRetorno_rota() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.isRetorno_rota();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.isRetorno_rota();
        } else {
            return corridaEscolhidaProgramada.isRetorno_rota();
        }
    }

    /**
     * Shown as the gain and also sent with the accept, decline and ignore analytics events.
     */
    private double getValorGanho() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getValor_ganho();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getValor_ganho();
        } else {
            return corridaEscolhidaProgramada.getValor_ganho();
        }
    }

    private double getValorKm() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getValorKm();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getValorKm();
        } else {
            return corridaEscolhidaProgramada.getValorKm();
        }
    }

    /**
     * Ride-level switch that allows the per-km value to be displayed.
     */
    private boolean isExibirValorKmAceite() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.isExibirValorKmAceiteApp();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.isExibirValorKmAceiteApp();
        } else {
            return corridaEscolhidaProgramada.isExibirValorKmAceiteApp();
        }
    }

    private double getEstimativaKm() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getEstimativa_km();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getEstimativa_km();
        } else {
            return corridaEscolhidaProgramada.getEstimativa_km();
        }
    }

    /**
     * Pickup distance for the current ride, computed through calcularDistancia.
     */
    private double getEstimativaKmPartida() {
        return calcularDistancia(getObjeto());
    }

    private String getFatorDinamica() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getFator();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getFator();
        } else {
            return corridaEscolhidaProgramada.getFator();
        }
    }

    /**
     * A rating of exactly 0 counts as none and returns null, which hides the row. Otherwise it is
     * formatted to one decimal in the default locale, so 4.75 becomes "4.8" or "4,8".
     */
    private String getAvaliacaoMedia() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            if (corridaEscolhidaDisponivel.getAvaliacaoMedia() != 0) {
                return String.format("%.01f", corridaEscolhidaDisponivel.getAvaliacaoMedia());
            }
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            if (corridaEscolhidaPendente.getAvaliacaoMedia() != 0) {
                return String.format("%.01f", corridaEscolhidaPendente.getAvaliacaoMedia());
            }
        } else {
            if (corridaEscolhidaProgramada.getAvaliacaoMedia() != 0) {
                return String.format("%.01f", corridaEscolhidaProgramada.getAvaliacaoMedia());
            }
        }

        return null;
    }

    private int getEstimativaTempoMinutos() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getEstimativaTempoMinutos();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getEstimativaTempoMinutos();
        } else {
            return corridaEscolhidaProgramada.getEstimativaTempoMinutos();
        }
    }

    /**
     * Button-mode input. Accept builds a request with estado 0 from freshly loaded setup objects;
     * reject stores the ID as rejected and closes; a background tap closes without counting as
     * interaction, so doStop treats the request as ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == binding.btnAceitar.getId() || v.getId() == binding.layAceitar.getId()) {
            // Blocks accepts within 800 ms of the countdown start. Example: a tap 500 ms after
            // display is dropped, while at 900 ms it goes through.
            if ((SystemClock.elapsedRealtime() - startingTime) < 800) {
                return;
            }
            interagiuComATela = true;
            if (onAceitarCallback != null) {
                onAceitarCallback.onAceitar(getSolicitacaoId(), isPedidoViaTicket(), isPedido_via_voucher());
            }

            // Loaded fresh here instead of using the cached fields.
            FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(ctx);
            TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(ctx);
            SolicitacaoSetupObj solicitacaoSetupObj = SolicitacaoSetupObj.carregar(ctx);

            AceitarCorridaObj obj = new AceitarCorridaObj();
            obj.setId(getSolicitacaoId());
            obj.setUser_id(fcmConfigObj.getToken());
            obj.setTaxista_id(taxiSetupObj.getTaxistaID());
            obj.setVersao(ManagerUtil.getAppVersion(ctx));
            // Estado 0 marks the first attempt. esperaAceite later sends estado 1 after the wait.
            obj.setEstadoAceite(0);

            solicitacaoSetupObj.setCorridaCoorporativa(isPedidoViaTicket() || isPedido_via_voucher());
            solicitacaoSetupObj.salvar(ctx);

            aceitarCorrida(obj);

        } else if (v.getId() == binding.btnRejeitar.getId() || v.getId() == binding.layRecusar.getId()) {
            interagiuComATela = true;
            if (onRejeitarCallback != null) {
                onRejeitarCallback.onRejeitar(getSolicitacaoId());
            }

            // Stored so verificarAptoAceite refuses this request if it arrives again while
            // rejeitarIgnoradas is set.
            RejeitarListSetupObj.getInstance().addSolicitacaoID(ctx, getSolicitacaoId());

            doStop(true);
        } else if (v.getId() == binding.clBackground.getId()) {
            doStop(true);
        }
    }

    protected void setOnExibirCallback(OnExibirCallback onExibirCallback) {
        this.onExibirCallback = onExibirCallback;
    }

    protected void setOnFinishCallback(OnFinishCallback onFinishCallback) {
        this.onFinishCallback = onFinishCallback;
    }

    protected void setOnAceitarCallback(OnAceitarCallback onAceitarCallback) {
        this.onAceitarCallback = onAceitarCallback;
    }

    protected void setOnRejeitarCallback(OnRejeitarCallback onRejeitarCallback) {
        this.onRejeitarCallback = onRejeitarCallback;
    }

    protected void setOnVitoriaAceiteCallback(OnVitoriaAceiteCallback onVitoriaAceiteCallback) {
        this.onVitoriaAceiteCallback = onVitoriaAceiteCallback;
    }

    protected void setOnDerrotaAceiteCallback(OnDerrotaAceiteCallback onDerrotaAceiteCallback) {
        this.onDerrotaAceiteCallback = onDerrotaAceiteCallback;
    }

    protected void setOnFalhaAceiteCallback(OnFalhaAceiteCallback onFalhaAceiteCallback) {
        this.onFalhaAceiteCallback = onFalhaAceiteCallback;
    }

    // ####################
    // ### SERVIÇO AQUI ###
    // ####################
    protected void aceitarCorrida(AceitarCorridaObj obj) {
        // Logs the accept event on every attempt, retries included. The answer arrives later in
        // the service callback; a false return from enviar is only logged with the solicitation
        // and driver IDs.
        AnalyticsUtil.logRideAcceptEvent(ctx, getValorGanho());


        if (!aceitarService.enviar(obj)) {

            CrashUtil.setString("SOLICITACAO_ID", solObj.getSolicitacaoID());
            CrashUtil.setString("TAXISTA_ID", solObj.getTaxistaId());
            CrashUtil.logException(new Exception("Não foi possível aceitar a solicitação"));

        }
    }

    /**
     * Creates the service once. The callback posts to the main handler and branches on the answer:
     * a failure, wait, loss or win, with recovery for anything not handled. Error messages are
     * shown by the callback itself, not by the service.
     */
    protected void prepararAceitarCorridaService() {
        if (aceitarService == null) {
            aceitarService = new AceitarCorridaService(ctx, new ICallbackIncompletePost() {
                @Override
                public void onIncompletePost(Throwable error) {
                    // When the post was incomplete, the in-memory status is set back from whether
                    // a solicitation exists, the driver sees a failure toast and state recovery is
                    // started.
                    if (solObj.getSolicitacao() != null) {
                        taxiObj.setStatus(StatusTaxiEnum.LIVRE);
                    } else {
                        taxiObj.setStatus(StatusTaxiEnum.OCUPADO);
                    }
                    Toast.makeText(ctx, ctx.getText(R.string.falha_aceitar_solicitacao), Toast.LENGTH_LONG).show();
                    RecontextualizacaoManager.getInstance(ControlPollingService.getPollingService()).iniciarRecontextualizacao();
                }

                @Override
                public void callback(final String msgErro, final Serializable resposta) {
                    // Runs on the main looper so that toasts, overlay removal and activity starts
                    // happen on the UI thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // recontextualizar starts true, so a null response, such as one after
                            // a transport error, goes straight to the recovery block below. erro
                            // marks a failure without any server message.
                            boolean erro = false;
                            boolean recontextualizar = true;

                            if (resposta != null) {
                                // trata a resposta aqui
                                AceitarCorridaObj aceite = (AceitarCorridaObj) resposta;

                                // For a rejected accept, an error on the version field shows the
                                // update notification and opens the main screen with the update
                                // extra, and recovery is skipped. Any other failure keeps
                                // recontextualizar true, so the recovery block runs after this
                                // doStop and its own doStop returns at the view check.
                                if (!aceite.isSuccess()) {

                                    if (!Util.ehVazio(aceite.getError(FIELD_VERSAO))) {
                                        exibirNotificacaoAtualizacao();
                                        recontextualizar = false;
                                        Intent dialogIntent = new Intent(ctx, MainTaxistaActivity.class);
                                        dialogIntent.putExtra("atualizacao_app", true);
                                        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        ctx.startActivity(dialogIntent);

                                    } else {
                                        recontextualizar = true;
                                    }

                                    if (onFalhaAceiteCallback != null) {
                                        onFalhaAceiteCallback.onFalhaAceite(getSolicitacaoId());
                                    }

                                    doStop();

                                } else if (aceite.getResponse().getStatusAceite() == AceitarCorridaObj.StatusAceiteEnum.ESPERA) {
                                    recontextualizar = !esperaAceite(aceite);
                                    doStop(false);

                                } else if (aceite.getResponse().getStatusAceite() == AceitarCorridaObj.StatusAceiteEnum.DERROTA) {
                                    recontextualizar = !derrotaAceite(aceite);
                                    // On a loss, the popup is closed and the flag cleared. The
                                    // recontextualize branch runs only if derrotaAceite returns
                                    // false.
                                    doStop(true);

                                } else if (aceite.getResponse().getStatusAceite() == AceitarCorridaObj.StatusAceiteEnum.VITORIA) {
                                    // A win skips recovery unless vitoriaAceite threw and returned
                                    // false.
                                    recontextualizar = !vitoriaAceite(aceite);
                                    doStop(true);
                                }

                            } // if (resposta != null)

                            // Recovery: resets the status in memory, shows the server message or a
                            // generic failure, reports the failure with a null ID when no message
                            // came, restarts state recovery and closes the popup.
                            if (recontextualizar) {

                                if (solObj.getSolicitacao() != null) {
                                    taxiObj.setStatus(StatusTaxiEnum.LIVRE);
                                } else {
                                    taxiObj.setStatus(StatusTaxiEnum.OCUPADO);
                                }

                                if (!Util.ehVazio(msgErro)) {
                                    Toast.makeText(ctx, msgErro, Toast.LENGTH_LONG).show();
                                } else {
                                    erro = true;
                                    Toast.makeText(ctx, ctx.getText(R.string.falha_aceitar_solicitacao), Toast.LENGTH_LONG).show();
                                }

                                if (onFalhaAceiteCallback != null) {
                                    onFalhaAceiteCallback.onFalhaAceite(erro ? null : getSolicitacaoId());
                                }

                                RecontextualizacaoManager.getInstance(ControlPollingService.getPollingService()).iniciarRecontextualizacao();
                                doStop();
                            }
                        }
                    });
                }
            });
        }

        // a mensagem de erro é exibida pelo próprio callback
        aceitarService.setShowErrorMessage(false);
    }

    /**
     * Removes any earlier notification, builds a view intent for the app's own store listing, and
     * posts a high-priority, auto-cancelling notification that opens it.
     */
    private void exibirNotificacaoAtualizacao() {

        NotificationManager gerenciarNotificacao = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        gerenciarNotificacao.cancel(4);

        final String appPackage = ctx.getPackageName();

        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (ActivityNotFoundException anfe) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }

        String mensagem = ctx.getString(R.string.nova_atualizacao_disponivel);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, Util.NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(ctx.getString(R.string.nova_atualizacao))
                .setTicker(mensagem)
                .setContentText(mensagem)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(mensagem))
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setAutoCancel(true);

        PendingIntent pi = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | ManagerUtil.getSafeImmutableFlag());

        builder.setContentIntent(pi);
        gerenciarNotificacao.notify(116, builder.build());
    }

    /**
     * Waits tempo_espera seconds, clamped at 0, showing a toast about every 4 s, then sends the
     * accept again with estado 1. Example: 12 s runs a 12000 ms timer. It always returns true, so
     * the caller skips recovery.
     */
    protected boolean esperaAceite(AceitarCorridaObj aceite) {
        int tempo_espera = aceite.getResponse().getTempo_espera();
        if (tempo_espera < 0) {
            tempo_espera = 0;
        }
        final int tempo_espera_final = tempo_espera * 1000;

        new CountDownTimer(tempo_espera_final, 4000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Toast.makeText(ctx, R.string.selecao_motorista, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                aceitandoCorrida = false;
                aceitarCorrida(1);
            }
        }.start();

        return true;
    }

    /**
     * Treats a lost race as an interaction, so doStop clears the ignored list instead of counting
     * the request. It adds the event ID when a subclass supplies one, frees the driver unless a
     * ride is in progress, shows the server message and runs the hook and callback. It always
     * returns true.
     */
    protected boolean derrotaAceite(AceitarCorridaObj aceite) {
        this.interagiuComATela = true;

        RejeitarListSetupObj rejeitarListSetupObj = RejeitarListSetupObj.getInstance();

        if (getCorridaEventoSolicitacaoID() != null) {
            rejeitarListSetupObj.addEventoSolicitacaoID(ctx, getCorridaEventoSolicitacaoID());
        }

        if (!solObj.isStatusEmAndamento()) {
            taxiObj.setStatus(StatusTaxiEnum.LIVRE);
        }

        Toast.makeText(ctx, aceite.getResponse().getMessage(), Toast.LENGTH_LONG).show();
        onPostDerrotaAceite();

        if (onDerrotaAceiteCallback != null) {
            onDerrotaAceiteCallback.onDerrotaAceite(aceite.getId());
        }

        return true;
    }

    /**
     * On a win, marks the driver OCUPADO and saves it, loads the ride details into the
     * solicitation with km and seconds zeroed and the request time stored at display, clears the
     * available list, and then opens the ride screen. Any exception returns false, which sends the
     * caller into recovery.
     */
    protected boolean vitoriaAceite(AceitarCorridaObj aceite) {
        this.interagiuComATela = true;

        try {
            Util.showIconStatusBar(ctx, StatusTaxiEnum.getText(StatusTaxiEnum.OCUPADO.getData(), ctx));

            taxiObj.setStatus(StatusTaxiEnum.OCUPADO);
            taxiObj.salvar(ctx);

            DetalhesCorridaJson detalhesCorrida = aceite.getResponse().getDados_solicitacao();
            CrashUtil.log("(ACEITE)");
            solObj.updateFromDetalhesCorrida(ctx, detalhesCorrida);
            solObj.setKm("0");
            solObj.setSec("0");
            solObj.setTimestampSolicitacao(SolicitacaoSetupObj.getHoraSolicitacao());

            CorridasDisponiveisTaxiObj.getInstance().apagar();

            onPostAceitarCorrida(null, null);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    acompanharSolicitacao();
                }
            });

            if (onVitoriaAceiteCallback != null) {
                onVitoriaAceiteCallback.onVitoriaAceite(aceite.getId());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Abre a DetalhesCorridaActivity em uma nova tarefa, já que o contexto usado é o da aplicação.
     */
    protected void acompanharSolicitacao() {
        Intent i = new Intent(ctx, DetalhesCorridaActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(i);
    }

    /**
     * Hook for subclasses, called with nulls after a win. It does nothing by default.
     */
    protected void onPostAceitarCorrida(String msgErro, Serializable resposta) {
    }

    /**
     * Hook for subclasses. The default null means derrotaAceite adds no event ID to the rejected
     * list.
     */
    protected String getCorridaEventoSolicitacaoID() {
        return null;
    }

    /**
     * Hook for subclasses, run after the loss toast. It does nothing by default.
     */
    protected void onPostDerrotaAceite() {
    }

    /**
     * Builds the accept request from the cached setup objects loaded at display. Estado 0 comes
     * from the slider and estado 1 from the retry after a wait. A null ID sends nothing.
     */
    protected void aceitarCorrida(int estado) {
        if (getSolicitacaoId() == null) {
            return;
        }

        AceitarCorridaObj obj = new AceitarCorridaObj();
        obj.setId(getSolicitacaoId());
        obj.setUser_id(configObj.getToken());
        obj.setTaxista_id(taxiObj.getTaxistaID());
        obj.setVersao(ManagerUtil.getAppVersion(ctx));
        obj.setEstadoAceite(estado);

        solObj.setCorridaCoorporativa(isPedidoViaTicket() || isPedido_via_voucher());
        solObj.salvar(ctx);

        aceitarCorrida(obj);
    }

    /**
     * Called after the overlay is displayed, and also after a failed display when no finish
     * callback is set.
     */
    protected interface OnExibirCallback {
        void onExibir();
    }

    /**
     * Called when the overlay closes, or when displaying it fails.
     */
    protected interface OnFinishCallback {
        void onFinish();
    }

    /**
     * Called before the accept request is sent from the buttons.
     */
    protected interface OnAceitarCallback {
        void onAceitar(String solicitacaoId, boolean isPedidoViaTicket, boolean isPedido_via_voucher);
    }

    /**
     * Called when the driver rejects by button or slider.
     */
    protected interface OnRejeitarCallback {
        void onRejeitar(String solicitacaoId);
    }

    /**
     * Called with the ID from the server's answer after a win.
     */
    protected interface OnVitoriaAceiteCallback {
        void onVitoriaAceite(String solicitacaoId);
    }

    /**
     * Called with the ID from the server's answer after a loss.
     */
    protected interface OnDerrotaAceiteCallback {
        void onDerrotaAceite(String solicitacaoId);
    }

    /**
     * Called on a failed accept; the ID is null when no error message came back.
     */
    protected interface OnFalhaAceiteCallback {
        void onFalhaAceite(String solicitacaoId);
    }

    /**
     * Kept so that a touch on the slider can stop the hint animations.
     */
    private AnimatorSet progressBarAnimation;
    private AnimatorSet seekAceiteAnimation;

    /**
     * 50 is the rest position midway between the thresholds. The progress bar is moved with setX
     * while dragging, so its translation is reset too.
     */
    private void resetSlide(SeekBar seekBar) {
        seekBar.setProgress(50);
        binding.progressBarTemporizador.setTranslationX(0);
    }

    /**
     * Slider mode: hides the clickable bottom bar, shows the draggable one and starts the arrow
     * animations. After 1 s it plays a side-to-side hint on the slider and the timer bar, unless
     * the driver has touched the slider or the popup has closed.
     */
    private void exibirBotaoArrastavel() {
        binding.clBottomClicavel.setVisibility(View.GONE);
        binding.btnRejeitar.setVisibility(View.INVISIBLE);
        binding.clBottomArrastavel.setVisibility(View.VISIBLE);

        binding.seekAceite.postDelayed(() -> {
            if (binding == null) return;

            progressBarAnimation = animarAceite(binding.progressBarTemporizador);
            seekAceiteAnimation = animarAceite(binding.seekAceite);
        }, 1000);


        binding.seekAceite.setThumb(Util.getBotaoAceiteOperacao(ctx));
        resetSlide(binding.seekAceite);

        binding.seekAceite.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A release between the thresholds snaps back to the middle. A release past a
                // threshold has already fired its action in onProgressChanged.
                if (binding != null && binding.seekAceite.getProgress() >= PROGRESSO_RECUSA && binding.seekAceite.getProgress() <= PROGRESSO_ACEITE) {
                    resetSlide(binding.seekAceite);
                }
                botaoArrastavelAtuou = false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the hint, and also keeps a still-pending hint from starting, because
                // animarAceite returns null once this flag is false.
                exibirAnimacaoSeekAceite = false;
                if (progressBarAnimation != null) {
                    progressBarAnimation.removeAllListeners();
                    progressBarAnimation.end();
                    progressBarAnimation.cancel();
                }
                if (seekAceiteAnimation != null) {
                    seekAceiteAnimation.removeAllListeners();
                    seekAceiteAnimation.end();
                    seekAceiteAnimation.cancel();
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                // Runs on every progress change, including the setProgress in resetSlide, so any
                // hint still running is stopped before the bar is moved.
                if (progressBarAnimation != null) {
                    progressBarAnimation.removeAllListeners();
                    progressBarAnimation.end();
                    progressBarAnimation.cancel();
                }

                if (seekAceiteAnimation != null) {
                    seekAceiteAnimation.removeAllListeners();
                    seekAceiteAnimation.end();
                    seekAceiteAnimation.cancel();
                }

                Rect bounds = seekBar.getThumb().getBounds();

                if (binding != null) {
                    // Keeps the timer bar centred on the slider thumb.
                    binding.progressBarTemporizador.setX(bounds.centerX() - ((float) seekBar.getPaddingStart() / 2));
                }
                // Example: progress 96 sends the accept once with estado 0. Further changes are
                // ignored until the finger lifts and releases the latch.
                if (progress > PROGRESSO_ACEITE && !botaoArrastavelAtuou) {
                    interagiuComATela = true;
                    SoundManager.play(ctx, "ACEITE_RECUSA");
                    botaoArrastavelAtuou = true;
                    aceitarCorrida(0);
                } else if (progress < PROGRESSO_RECUSA && !botaoArrastavelAtuou) {
                    interagiuComATela = true;
                    SoundManager.vibrate(ctx, 100, 0, 0);
                    botaoArrastavelAtuou = true;

                    if (onRejeitarCallback != null) {
                        onRejeitarCallback.onRejeitar(getSolicitacaoId());
                    }

                    AnalyticsUtil.logRideDeclineEvent(ctx, getValorGanho());

                    RejeitarListSetupObj.getInstance().addSolicitacaoID(ctx, getSolicitacaoId());

                    doStop(true);
                }
            }
        });

        ((AnimationDrawable) binding.imgSeekAceitar.getDrawable()).start();
        ((AnimationDrawable) binding.imgSeekRejeitar.getDrawable()).start();
    }

    /**
     * Plays a hint that moves the view right by the slider's x plus 25 and back, then left by the
     * same amount and back. Each leg lasts 500 ms and reverses once. Example: with x = 40, the
     * view moves to +65, back to 0, to −65 and back to 0. It returns null once the driver has
     * touched the slider.
     */
    private AnimatorSet animarAceite(View view) {
        if (!exibirAnimacaoSeekAceite) {
            return null;
        }
        AnimatorSet animatorSet = new AnimatorSet();

        float seek_x = binding.seekAceite.getX();
        float seek_x_invertido = binding.seekAceite.getX() * -1f;
        long delayEntreAnimacao = 25;

        ObjectAnimator toRightAnimator = ObjectAnimator.ofFloat(view, "translationX", seek_x + delayEntreAnimacao);
        toRightAnimator.setRepeatMode(ValueAnimator.REVERSE);
        toRightAnimator.setRepeatCount(1);

        ObjectAnimator toLeftAnimator = ObjectAnimator.ofFloat(view, "translationX", seek_x_invertido - delayEntreAnimacao);
        toLeftAnimator.setRepeatMode(ValueAnimator.REVERSE);
        toLeftAnimator.setRepeatCount(1);

        animatorSet.playSequentially(toRightAnimator, toLeftAnimator);
        animatorSet.setDuration(500);
        animatorSet.start();

        return animatorSet;
    }
}
