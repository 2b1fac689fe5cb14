/*
 * Builds the driver's settings screen from the pref_general XML and keeps each list preference's
 * choices and summary line in step with what is stored. onPostCreate loads the driver
 * configuration into configTaxistaObj, fills the map-app, accept-button, sound-pack and theme
 * lists, and drops the options this device or configuration cannot use; then it registers the
 * activity for shared-preference changes. When a floating-overlay option is switched on without
 * overlay permission, onSharedPreferenceChanged sets requestingOverlayPermission and asks for the
 * permission. The delayed check queued in onResume reads that flag and unticks the options if
 * permission is still missing.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.solnono.taxi.drivermachine.ControllerActivity;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.PreferencesObj;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.sound.PacoteEnum;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;
import br.com.solnono.taxi.drivermachine.widget.FloatingWidgetService;

import java.util.Arrays;
import java.util.LinkedList;

public class ParametrizacaoActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Loaded in onPostCreate before the button and sound-pack lists are filled, because both read
     * their choices from it.
     */
    private ConfiguracaoTaxistaSetupObj configTaxistaObj;

    /**
     * Created in onPostCreate, which runs before onResume, so onResume can post its delayed
     * overlay-permission check on it.
     */
    private Handler handler;

    /**
     * Set by onSharedPreferenceChanged when an overlay permission request starts, and cleared by
     * the delayed check in onResume once the result has been handled.
     */
    private boolean requestingOverlayPermission = false;
    /**
     * Cleared by setListPreferenceDataMapa when neither map app is installed; the map list's click
     * and change listeners read it afterwards.
     */
    private boolean haNavegadores = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parametrizacao);
        configurarHeader();
    }

    /**
     * Hides the header's continue button and turns the back button into a plain-case "back" that
     * closes the screen.
     */
    private void configurarHeader() {
        findViewById(R.id.btnContinueHeader).setVisibility(View.GONE);
        TextView txtTitulo = findViewById(R.id.txtHeader);
        txtTitulo.setText(R.string.personalizacoes);
        Button btnVoltar = findViewById(R.id.btnBackHeader);
        btnVoltar.setVisibility(View.VISIBLE);
        btnVoltar.setText(R.string.voltar);
        btnVoltar.setOnClickListener(v -> finish());
        btnVoltar.setAllCaps(false);
    }


    /**
     * Preferences are attached here rather than in onCreate, after the custom layout from onCreate
     * is in place.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_general);

        handler = new Handler();
        configTaxistaObj = ConfiguracaoTaxistaSetupObj.carregar(getApplicationContext());

        final ListPreference listPreferenceMapa = (ListPreference) getPreferenceManager().findPreference("pref_default_map_route");

        // Must run before the listeners below, because it sets haNavegadores, which both listeners
        // depend on.
        setListPreferenceDataMapa(listPreferenceMapa);

        listPreferenceMapa.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Cancelling the dialog and returning false keeps the user from choosing when
                // there is nothing to choose, or only one app.
                if (!haNavegadores) {
                    Util.showMessageAviso(ParametrizacaoActivity.this, R.string.nenhumAppMapaInstalado);
                    listPreferenceMapa.getDialog().cancel();
                    return false;
                }
                else if (listPreferenceMapa.getEntries().length == 1) {
                    // apenas um app de mapa disponível: fecha a janela de escolha
                    listPreferenceMapa.getDialog().cancel();
                    return false;
                }
                else {
                    return true;
                }
            }

        });
        // The change listener is attached only when at least one map app was found, so the stored
        // "0" (none) is never offered as a choice.
        if (haNavegadores) {
            listPreferenceMapa.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Stored values are "1" for Waze and "2" for Google Maps; any other value
                    // returns false, which rejects the change and leaves the stored value as it
                    // was.
                    final int valor = Integer.parseInt(((CharSequence) newValue).toString());
                    switch (valor) {
                        case 1:
                            listPreferenceMapa.setSummary("Waze");
                            return true;
                        case 2:
                            listPreferenceMapa.setSummary("Google maps");
                            return true;
                    }
                    return false;
                }
            });
        }

        final ListPreference listPreferenceBotao = (ListPreference) getPreferenceManager().findPreference(PreferencesObj.PREF_TIPO_BOTAO_ACEITE);

        // The draggable accept button is offered only on API 23 or later and only when the driver
        // configuration enables it; in every other case the option is removed from the
        // "categoryKey" category.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && configTaxistaObj.isUsarBotaoAceiteArrastavelReskin()) {
            setListPreferenceDataBotao(listPreferenceBotao);
            listPreferenceBotao.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    final String valor = ((CharSequence) newValue).toString();
                    switch (valor) {
                        case "0":
                            listPreferenceBotao.setSummary(getString(R.string.botao_clicavel));
                            return true;
                        case "1":
                            listPreferenceBotao.setSummary(getString(R.string.botao_arrastavel));
                            return true;
                    }
                    return false;
                }
            });
        } else {
            PreferenceCategory systemPreferences = (PreferenceCategory) findPreference("categoryKey");
            systemPreferences.removePreference(listPreferenceBotao);
        }


        criarConfiguracaoPacoteSom();
        criarConfiguracaoTrocarTema();

        // Registered last, so the writes made while filling the lists above, such as the "0" map
        // default, happen before this activity starts listening.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Offers the light/dark/system theme choice only on API 29 or later; on older devices the
     * option is removed from "categoryKey".
     */
    private void criarConfiguracaoTrocarTema() {
        final ListPreference listPreferenceTema = (ListPreference) getPreferenceManager().findPreference(PreferencesObj.PREF_TEMA);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            PreferenceCategory systemPreferences = (PreferenceCategory) findPreference("categoryKey");
            systemPreferences.removePreference(listPreferenceTema);
            return;
        }

        setListPreferenceTema(listPreferenceTema);
        // 16 is shown as light and 32 as dark; any other value is shown as the system default.
        listPreferenceTema.setOnPreferenceChangeListener((preference, newValue) -> {
            final int valor = Integer.parseInt((String) newValue);
            switch (valor) {
                case 16:
                    listPreferenceTema.setSummary(getString(R.string.claro));
                    break;
                case 32:
                    listPreferenceTema.setSummary(getString(R.string.escuro));
                    break;
                default:
                    listPreferenceTema.setSummary(getString(R.string.padrao_sistema));
            }

            CrashUtil.log("Abrindo a MainTaxistaActivity pela classe MessageController::criarConfiguracaoTrocarTema()");
            // The main activity is relaunched in a new task that clears the existing one, so after
            // a theme choice the app restarts from the main screen.
            Intent activityPrincipal = new Intent(this,MainTaxistaActivity.class);
            activityPrincipal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityPrincipal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activityPrincipal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(activityPrincipal);
            return true;
        });
    }

    private void criarConfiguracaoPacoteSom() {
        final ListPreference listPreferencePacoteSom = (ListPreference) getPreferenceManager().findPreference(PreferencesObj.PREF_PACOTE_SOM);

        setListPreferenceDataPacoteSom(listPreferencePacoteSom);

        // A key unknown to PacoteEnum.fromChave returns false, so nothing is stored. A known key
        // updates the summary and plays that pack's sample sound, so the driver hears the choice.
        listPreferencePacoteSom.setOnPreferenceChangeListener((preference, novoPacoteSom) -> {
            PacoteEnum pacote = PacoteEnum.fromChave(String.valueOf(novoPacoteSom));
            if (pacote == null) {
                return false;
            }
            listPreferencePacoteSom.setSummary(pacote.getDescricao());

            switch (pacote) {
                case PACOTE_NEW_PRESENCE:
                    SoundManager.playRawSound(this, R.raw.new_presence_new_order);
                    break;
                case PACOTE_LEGACY:
                    SoundManager.playRawSound(this, R.raw.passageirochamou);
                    break;
                case PACOTE_LEGACY_ALTERNATIVO:
                    SoundManager.playRawSound(this, R.raw.passageirochamou2);
                    break;
            }
            return true;
        });
    }

    /**
     * The summaries below come from Util.getDynamicString, and they are set again on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        PreferenceCategory prefCategoryRide = (PreferenceCategory) findPreference("categoryKeyRide");
        prefCategoryRide.setTitle(Util.getDynamicString(this, R.string.alertaCorrida));

        CheckBoxPreference prefAutoVolume = (CheckBoxPreference) findPreference("pref_auto_volume");
        prefAutoVolume.setSummary(Util.getDynamicString(this, R.string.pref_description_auto_volume));

        CheckBoxPreference prefFreqSound = (CheckBoxPreference) findPreference("pref_freq_sound");
        prefFreqSound.setSummary(Util.getDynamicString(this, R.string.pref_description_freq_sound));

        CheckBoxPreference prefAlertPendencies = (CheckBoxPreference) findPreference("pref_alerta_pendencias");
        prefAlertPendencies.setSummary(Util.getDynamicString(this, R.string.pref_description_alerta_pendencias));

        final CheckBoxPreference mFloatingAlertCheckBoxPref = (CheckBoxPreference) findPreference("pref_floating_alert");

        PreferenceCategory floatingAlertPrefCategory = (PreferenceCategory) findPreference("categoryKey");
        ConfiguracaoTaxistaSetupObj conf = ConfiguracaoTaxistaSetupObj.carregar(this);
        // The floating-alert option is removed when the configuration does not show the panic
        // button; the null checks cover a category or option that cannot be found.
        if (!conf.getExibe_botao_panico() && floatingAlertPrefCategory != null && mFloatingAlertCheckBoxPref != null) {
            floatingAlertPrefCategory.removePreference(mFloatingAlertCheckBoxPref);
        }


        // The 500 ms delay gives the screen time to settle after the user comes back from the
        // overlay-permission request. If permission is still missing, both floating options are
        // unticked so that the stored values match what the device allows.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (requestingOverlayPermission) {
                    if (!ManagerUtil.hasSystemOverlayPermission(ParametrizacaoActivity.this)) {
                        Util.showMessageAviso(ParametrizacaoActivity.this, "Configuração não habilitada devido a falta de permissão para a sobreposição");
                        if (conf.getExibe_botao_panico() && mFloatingAlertCheckBoxPref != null) {
                            mFloatingAlertCheckBoxPref.setChecked(false);
                        }
                        ((CheckBoxPreference) findPreference("pref_floating_widget")).setChecked(false);
                    }
                    requestingOverlayPermission = false;
                }
            }
        }, 500);
    }

    /**
     * Lists only the installed map apps, Google Maps ("2") first and Waze ("1") second, and picks
     * the summary. For example, with only Waze installed and nothing stored, the list is ["Waze"],
     * the size-1 Waze branch runs and the summary is "Waze".
     */
    protected void setListPreferenceDataMapa(ListPreference lp) {
        LinkedList<String> entries = new LinkedList<>();
        LinkedList<String> entryValues = new LinkedList<>();
        int indexEntries = 0;
        CharSequence[] cse;
        CharSequence[] csev;

        boolean waze = Util.isWazeInstalled(this);
        boolean maps = Util.isMapsInstalled(this);

        if (maps) {
            entries.add("Google Maps");
            entryValues.add("2");
            indexEntries++;
        }
        if (waze) {
            entries.add("Waze");
            entryValues.add("1");
            indexEntries++;
        }

        // indexEntries equals the list size, so both arrays fit exactly; they are empty when no
        // map app is installed.
        cse = new CharSequence[indexEntries];
        csev = new CharSequence[indexEntries];

        entries.toArray(cse);
        entryValues.toArray(csev);

        lp.setEntries(cse);
        lp.setEntryValues(csev);

        SharedPreferences.Editor edit;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String pref = sharedPreferences.getString("pref_default_map_route", null);

        if (waze || maps) {
            // A stored "2" is honoured only if Google Maps is still installed; otherwise the Waze
            // check below gets its turn.
            if ("2".equals(pref) || (entries.size() == 1 && maps)) {
                if (Util.isMapsInstalled(this)) {
                    //set maps
                    lp.setDefaultValue("2");
                    lp.setSummary("Google Maps");
                    return;
                }
            }

            if ("1".equals(pref) || (entries.size() == 1 && waze)) {
                if (Util.isWazeInstalled(this)) {
                    //set waze
                    lp.setDefaultValue("1");
                    lp.setSummary("Waze");
                    return;
                }
            }
        } else {
            haNavegadores = false;
        }

        // Reached when no map app is installed, when a stored choice points to an app that is
        // gone, or when both apps are installed and nothing is stored yet. In each case "0" is
        // written and the summary shows "Nenhum".
        edit = sharedPreferences.edit();
        edit.putString("pref_default_map_route", "0");
        lp.setDefaultValue("0");
        lp.setSummary("Nenhum");
        edit.apply();
    }

    /**
     * Fills the two accept-button choices, "0" clickable and "1" draggable, and sets the summary
     * from the current type returned by PreferencesObj; any other value leaves the summary
     * unchanged.
     */
    protected void setListPreferenceDataBotao(ListPreference lp) {
        CharSequence[] entries = new CharSequence[2];
        CharSequence[] entryValues = new CharSequence[2];

        entryValues[0] = "0";
        entryValues[1] = "1";
        entries[0] = getString(R.string.botao_clicavel);
        entries[1] = getString(R.string.botao_arrastavel);

        lp.setEntries(entries);
        lp.setEntryValues(entryValues);

        String tipoButao = PreferencesObj
                .getInstance(this)
                .getTipoBotaoAceite(configTaxistaObj);

        switch (tipoButao) {
            case "0":
                lp.setSummary(getString(R.string.botao_clicavel));
                break;
            case "1":
                lp.setSummary(getString(R.string.botao_arrastavel));
                break;
            default:
                break;
        }
    }
    /**
     * Entry labels must line up by index with valores: light with 16, dark with 32, and system
     * default with 0.
     */
    protected void setListPreferenceTema(ListPreference lp) {
        CharSequence[] entries = new CharSequence[3];

        // claro, escuro e padrão do sistema
        int[] valores = new int[]{
                16,
                32,
                0
        };
        entries[0] = getString(R.string.claro);
        entries[1] = getString(R.string.escuro);
        entries[2] = getString(R.string.padrao_sistema);

        lp.setEntries(entries);
        // Turns the int array into string entry values: Arrays.toString gives "[16, 32, 0]",
        // splitting on brackets gives ["", "16, 32, 0"], and element 1 split on ", " gives ["16",
        // "32", "0"].
        lp.setEntryValues(Arrays.toString(valores).split("[\\[\\]]")[1].split(", "));

        int valor = PreferencesObj.getInstance(this).getTema();
        // When the stored theme is 0, the list's value is set explicitly so that the dialog shows
        // the system-default entry as selected.
        if (valor == 0) {
            lp.setValue(String.valueOf(0));
        }
        switch (valor) {
            case 16:
                lp.setSummary(getString(R.string.claro));
                break;
            case 32:
                lp.setSummary(getString(R.string.escuro));
                break;
            default:
                lp.setSummary(getString(R.string.padrao_sistema));
        }
    }

    /**
     * Offers three sound packs when the configuration enables the NEW_PRESENCE pack and two legacy
     * packs otherwise. An empty stored value defaults to the first pack offered.
     */
    protected void setListPreferenceDataPacoteSom(ListPreference lp) {
        CharSequence[] entries;
        CharSequence[] entryValues;

        if (configTaxistaObj.isExibirPacoteSomNewPresence()) {
            entryValues = new CharSequence[3];
            entries = new CharSequence[entryValues.length];

            entryValues[0] = PacoteEnum.PACOTE_NEW_PRESENCE.getChave();
            entryValues[1] = PacoteEnum.PACOTE_LEGACY.getChave();
            entryValues[2] = PacoteEnum.PACOTE_LEGACY_ALTERNATIVO.getChave();

            entries[0] = PacoteEnum.PACOTE_NEW_PRESENCE.getDescricao();
            entries[1] = PacoteEnum.PACOTE_LEGACY.getDescricao();
            entries[2] = PacoteEnum.PACOTE_LEGACY_ALTERNATIVO.getDescricao();

            if (Util.ehVazio(lp.getValue())) {
                lp.setValue(PacoteEnum.PACOTE_NEW_PRESENCE.getChave());
            }
        } else {
            entryValues = new CharSequence[2];
            entries = new CharSequence[entryValues.length];

            entryValues[0] = PacoteEnum.PACOTE_LEGACY.getChave();
            entryValues[1] = PacoteEnum.PACOTE_LEGACY_ALTERNATIVO.getChave();

            entries[0] = PacoteEnum.PACOTE_LEGACY.getDescricao();
            entries[1] = PacoteEnum.PACOTE_LEGACY_ALTERNATIVO.getDescricao();

            if (Util.ehVazio(lp.getValue())) {
                lp.setValue(PacoteEnum.PACOTE_LEGACY.getChave());
            }
        }

        lp.setEntries(entries);
        lp.setEntryValues(entryValues);

        // The summary is built from the pack that PreferencesObj reports, not from lp's own value.
        lp.setSummary(PacoteEnum.fromChave(PreferencesObj.getInstance(this).getPacoteSom()).getDescricao());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {
        // getBoolean defaults to true, so a missing value counts as on. Turning the floating
        // widget on without overlay permission starts the permission request; turning it off stops
        // the running widget found by its id, if there is one.
        if ("pref_floating_widget".equals(key)) {
            if (sharedPreferences.getBoolean(key, true) && !ManagerUtil.hasSystemOverlayPermission(this)) {
                requestingOverlayPermission = true;

                // The callback writes false back to the preference and unticks the checkbox, so
                // the stored value and the screen stay in step.
                ManagerUtil.checkSystemOverlayPermission(this, getString(R.string.habilite_sobreposicao_icone_flutuante), (mensagem, dados) -> {
                    sharedPreferences.edit().putBoolean(key, false).apply();
                    CheckBoxPreference chkFloatingWidget = (CheckBoxPreference) findPreference("pref_floating_widget");
                    if (chkFloatingWidget != null) {
                        chkFloatingWidget.setChecked(false);
                    }
                });
            } else if (!sharedPreferences.getBoolean(key, true)) {
                // parar o widget flutuante
                FloatingWidgetService.FloatingWidget floatingAlertWidget = FloatingWidgetService.getInstanceFromId(ControllerActivity.FLOATING_ALERT_WIDGET_ID);
                if (floatingAlertWidget != null) {
                    floatingAlertWidget.doStop();
                }
            }
        } else if ("pref_floating_alert".equals(key)) {
            // Same permission flow as the floating widget. Switching this option off does nothing
            // here.
            if (sharedPreferences.getBoolean(key, true) && !ManagerUtil.hasSystemOverlayPermission(this)) {
                requestingOverlayPermission = true;

                ManagerUtil.checkSystemOverlayPermission(this, getString(R.string.habilite_sobreposicao_botao_panico), (mensagem, dados) -> {
                    sharedPreferences.edit().putBoolean(key, false).apply();
                    CheckBoxPreference floatingAlertCheckBoxPref = (CheckBoxPreference) findPreference("pref_floating_alert");
                    if (floatingAlertCheckBoxPref != null) {
                        floatingAlertCheckBoxPref.setChecked(false);
                    }
                });
            }
        }
    }
}
