/*
 * Reads and writes the user's settings in the app's default shared preferences, a different store
 * from the "SHARED_PREFS" file used by the setup objects. A single instance holds the application
 * context, and each getter reads the stored value on every call instead of caching it. Some
 * answers also depend on the server configuration loaded by ConfiguracaoTaxistaSetupObj or on the
 * device SDK level. getPacoteSom also migrates an older sound flag into the newer sound-pack key
 * the first time it finds it set.
 */
package br.com.solnono.taxi.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.sound.PacoteEnum;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;

public class PreferencesObj {
    /**
     * Preference keys; they must match the keys used by the settings screens that write these
     * values.
     */
    public static String PREF_AVISO_ECONOMIA_FOI_MOSTRADO = "pref_power_save_mode_popup_was_showed";
    public static String PREF_MOSTRAR_AVISO_ECONOMIA = "pref_show_power_save_mode_popup";
    public static String PREF_PACOTE_SOM = "pref_pacote_som";
    public static String PREF_VIBRATE_NEW_CALLS = "pref_vibrate_new_calls";
    public static String PREF_TIPO_BOTAO_ACEITE = "pref_tipo_botao_aceite";
    public static String PREF_TEMA = "pref_tema";
    public static final String PREF_ICONE_FLUTUANTE = "pref_floating_widget";
    public static final String PREF_BOTAO_PANICO = "pref_floating_alert";
    public static String PREF_AUTOMATIC_VOLUME = "pref_auto_volume";

    private static PreferencesObj instance;
    /**
     * Set once in getInstance to the application context, so the singleton does not keep an
     * activity alive.
     */
    private Context context;

    private PreferencesObj() {

    }

    public boolean isRepeatedSound() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_freq_sound", false);
    }

    public boolean isAlternativeSound() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_alternate_sound", false);
    }

    public boolean isPopupMessages() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_pop_message", true);
    }

    public boolean isExibirFloatingWidget() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_ICONE_FLUTUANTE, true);
    }

    /**
     * The panic button shows only if the server configuration allows it and the user has not
     * turned it off; the user setting defaults to on.
     */
    public boolean isExibirFloatingAlert() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return ConfiguracaoTaxistaSetupObj.carregar(context).getExibe_botao_panico() && sharedPreferences.getBoolean(PREF_BOTAO_PANICO, true);
    }

    public boolean isAlertaPendentes() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_alerta_pendencias", true);
    }

    public boolean isAutomaticVolume() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_AUTOMATIC_VOLUME, false);
    }

    public boolean isVibrateNewCalls() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_VIBRATE_NEW_CALLS, true);
    }

    /**
     * Below Android M, or when the configuration does not allow the draggable button, the answer
     * is always "0" and the stored choice is ignored; otherwise the stored choice is returned,
     * defaulting to "1".
     */
    public String getTipoBotaoAceite(ConfiguracaoTaxistaSetupObj configTaxistaObj) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && configTaxistaObj.isUsarBotaoAceiteArrastavelReskin()) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_TIPO_BOTAO_ACEITE, "1");
        }else{
            return "0";
        }
    }

    /**
     * Before Android Q the stored theme is ignored and a fixed 16 is returned; from Q on the
     * stored string is parsed, defaulting to 0.
     */
    public int getTema() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return 16;
        }
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_TEMA, String.valueOf(0)));
    }

    /**
     * Picks the sound pack in order: a saved choice wins, then the new pack if the configuration
     * enables it, then the alternative legacy pack if the old flag is set, else the plain legacy
     * pack.
     */
    public String getPacoteSom() {
        boolean exibirPacoteSomNewPresence = ConfiguracaoTaxistaSetupObj.carregar(context).isExibirPacoteSomNewPresence();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String pacoteSalvo = sharedPreferences.getString(PREF_PACOTE_SOM, null);
        if (!Util.ehVazio(pacoteSalvo)) {
            return pacoteSalvo;
        } else if (exibirPacoteSomNewPresence) {
            return PacoteEnum.PACOTE_NEW_PRESENCE.getChave();
        } else if (isAlternativeSound()) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(PREF_PACOTE_SOM, PacoteEnum.PACOTE_LEGACY_ALTERNATIVO.getChave());
            edit.remove("pref_alternate_sound");
            edit.apply();
            return PacoteEnum.PACOTE_LEGACY_ALTERNATIVO.getChave();
        } else {
            return PacoteEnum.PACOTE_LEGACY.getChave();
        }
    }

    /**
     * After removing the saved choice, SoundManager is asked to set up the chosen pack again, so
     * getPacoteSom falls back to its defaults.
     */
    public void resetPreferencePacoteSom() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove(PREF_PACOTE_SOM);
        edit.apply();
        SoundManager.configurarPacoteSomEscolhido(context);
    }

    public void setShowPowerSaveModePopupPref(boolean b) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(PREF_MOSTRAR_AVISO_ECONOMIA, b);
        edit.apply();
    }

    public boolean isShowPowerSaveModePopupPref() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(PREF_MOSTRAR_AVISO_ECONOMIA, true);
    }

    public void setPowerSaveModePopupWasShowedPref(boolean b) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(PREF_AVISO_ECONOMIA_FOI_MOSTRADO, b);
        edit.apply();
    }

    public boolean wasShowedPowerSaveModePopupPref() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(PREF_AVISO_ECONOMIA_FOI_MOSTRADO, false);
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static synchronized PreferencesObj getInstance(final Context context) {
        if (null == instance) {
            instance = new PreferencesObj();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Turns both the panic button and the floating icon on or off together with one write.
     */
    public void setFloatingWidgetPrefs(boolean ativar) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(PREF_BOTAO_PANICO, ativar);
        edit.putBoolean(PREF_ICONE_FLUTUANTE, ativar);
        edit.apply();
    }

    /**
     * Compares ignoring case against the stored value only, so the configuration-driven default in
     * getPacoteSom does not count.
     */
    public boolean isPacoteSomNewPresence() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String pacoteSalvo = sharedPreferences.getString(PREF_PACOTE_SOM, null);
        return PacoteEnum.PACOTE_NEW_PRESENCE.getChave().equalsIgnoreCase(pacoteSalvo);
    }
}
