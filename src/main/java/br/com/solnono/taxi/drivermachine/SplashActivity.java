/*
 * Startup screen that waits for several independent conditions before sending the driver to the
 * right screen. Four flags (a 3-second timer, the Play Services check, the SSL fix and the driver
 * configuration fetch) and isRunning, which is true between onResume and onPause, are each set by
 * their own event, and each setter then calls go(). go() proceeds only once all five are true: it
 * loads the unique installation id, then carregarProximaTela picks login, welcome, pending
 * activation or the main screen from the stored TaxiSetupObj. Driver data is reloaded first when
 * the intent forces it or the registration is pending. A 10-second watchdog logs which flags
 * stayed false and is cancelled on success.
 */
package br.com.solnono.taxi.drivermachine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxistaEnum;
import br.com.solnono.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.BugFixerSSLPriorAndroid6;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.servico.core.ISuccessCallback;
import br.com.solnono.taxi.drivermachine.taxista.AtivacaoPendenteActivity;
import br.com.solnono.taxi.drivermachine.taxista.BoasVindasActivity;
import br.com.solnono.taxi.drivermachine.taxista.LoginTaxistaActivity;
import br.com.solnono.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.solnono.taxi.drivermachine.util.ConfiguracaoTaxistaUtil;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.DadosCondutorUtil;
import br.com.solnono.taxi.drivermachine.util.EnderecoUtil;
import br.com.solnono.taxi.drivermachine.util.LoginFacade;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.Serializable;

public class SplashActivity extends BaseActivity {

    /**
     * When true, routing skips the stored-state shortcut and reloads driver data first; the value
     * is also forwarded to the login and pending-activation screens as their notice extras.
     */
    public static final String INTENT_FORCAR_RECARREGAR_DADOS = "FORCAR_RECARREGAR_DADOS";

    /**
     * playServicesOk and sslBugOk are recomputed on every onResume, while splashTimerFinished and
     * gotConfigBandeira only ever change from false to true.
     */
    boolean splashTimerFinished = false;
    boolean gotConfigBandeira = false;
    boolean playServicesOk = false;
    boolean sslBugOk = false;
    boolean isRunning = false;
    /**
     * Request code of the restart PendingIntent; with FLAG_CANCEL_CURRENT, any earlier intent with
     * this code is replaced.
     */
    private static final int RESTART_INTENT_NUMBER = 20191209;
    /**
     * Only the watchdog is posted to this handler, so removeCallbacksAndMessages(null) in go()
     * cancels the watchdog but not the 3-second timer, which uses its own Handler.
     */
    private Handler handler;

    private ImageView splashImage;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private FcmConfigObj fcmConfigObj;
    private TaxiSetupObj taxiObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        splashImage = (ImageView) findViewById(R.id.imgSplash);

        splashImage.setImageResource(R.drawable.splash);
        handler = new Handler();
        // Fires 10 s after creation unless routing has started; it logs one exception naming each
        // flag still false, for example "- Play Services Ok is false" when Play Services were
        // unavailable.
        handler.postDelayed(() -> {
            if (!splashTimerFinished || !playServicesOk || !sslBugOk || !gotConfigBandeira) {
                String msg = "Não foi possível carregar tela de login: ";
                if (!splashTimerFinished) {
                    msg += "- Splash Timer Finished is false ";
                }
                if (!playServicesOk) {
                    msg += "- Play Services Ok is false ";
                }
                if (!sslBugOk) {
                    msg += "- SSl Bug Ok is false ";
                }
                if (!gotConfigBandeira) {
                    msg += "- Got Config Bandeira is false ";
                }
                CrashUtil.logException(new Exception(msg));
            }
        }, 10000L);


        // Minimum display time: even if every other check is already done, go() cannot proceed
        // until this sets the timer flag after 3 s.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                splashTimerFinished = true;
                go();
            }
        }, 3000);
        inicializarDados();
    }

    @Override
    public void onResume() {
        super.onResume();
        isRunning = true;
        // Rechecked on every resume, so coming back from the Play Services resolution dialog can
        // unblock startup.
        playServicesOk = checkPlayServices();
        sslBugOk = checkSSLBug();
        inicializaConfigTaxista();
        SoundManager.configurarPacoteSomEscolhido(getApplicationContext());
        // When the SSL fix needs a restart, the process is restarted instead of routing, and go()
        // is not called.
        if (playServicesOk && BugFixerSSLPriorAndroid6.getNeedRestart()) {
            restartApp();
        } else {
            go();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.isRunning = false;
    }

    private void inicializarDados() {
        EnderecoUtil.setListaUFs(this);
    }

    private void inicializaConfigTaxista() {
        // Fetches only until one success; an error aborts the screen through finishWithError
        // instead of retrying.
        if (!gotConfigBandeira) {
            ConfiguracaoTaxistaUtil.forceUpdate(this, false, new ICallback() {
                @Override
                public void callback(String msgErro, Serializable objeto) {
                    if (msgErro != null) {
                        finishWithError(getString(R.string.erroAtualizarConfiguracoes));
                        return;
                    }
                    // The flag update and go() are posted as a separate message instead of running
                    // inside the configuration callback.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            gotConfigBandeira = true;
                            go();
                        }
                    });
                }
            });
        }
    }

    /**
     * Loads the next screen once the app is in the foreground and all
     * startup checks (splash timer, Play Services, SSL fix and config) have completed.
     */
    public void go() {

        // Calls that arrive before all five conditions hold return with no effect; whichever event
        // completes the set triggers routing.
        if (isRunning && splashTimerFinished && playServicesOk && sslBugOk && gotConfigBandeira) {
            // Routing waits for the installation id; a failure is logged and then ends the screen
            // through the abort dialog.
            ManagerUtil.carregarUniqueInstallationId(this, new ISuccessCallback() {
                @Override
                public void onSuccess() {
                    carregarProximaTela();
                    // Startup has succeeded here, so the pending watchdog is dropped and does not
                    // log.
                    handler.removeCallbacksAndMessages(null);
                }

                @Override
                public void onFailure() {
                    CrashUtil.logException(new Exception("Erro ao se registrar para notificações push."));
                    finishWithError("Erro ao se registrar para notificações push.");
                }
            });
        }
    }


    private boolean checkSSLBug() {
        return BugFixerSSLPriorAndroid6.doFix(getApplicationContext());
    }

    private void restartApp() {
        Intent mStartActivity = new Intent(getApplicationContext(), ChooseActivity.class);
        // The alarm launches ChooseActivity about 1 s after System.exit kills the process; RTC
        // uses wall-clock time and does not wake the device.
        PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), RESTART_INTENT_NUMBER, mStartActivity,
                PendingIntent.FLAG_CANCEL_CURRENT | ManagerUtil.getSafeImmutableFlag());
        AlarmManager mgr = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, mPendingIntent);
        System.exit(0);
    }

    public void finishWithError(String errorMessage) {
        // finish() runs only from the dialog callback, so the user sees the error before the
        // screen closes.
        Util.showAbortMessage(this, errorMessage, new ICallback() {
            @Override
            public void callback(String msgErro, Serializable objeto) {
                finish();
            }
        });
    }

    /**
     * TaxiSetupObj and FcmConfigObj are loaded once and kept in fields, so the recursive call
     * below reuses the same objects.
     */
    public void carregarProximaTela() {
        removerAlertDadosAtivacaoAlterados();
        if (taxiObj == null) {
            taxiObj = TaxiSetupObj.carregar(this);
        }
        if (fcmConfigObj == null) {
            fcmConfigObj = FcmConfigObj.carregar(this);
        }
        // Shortcut path, taken only when no forced reload was asked for and the registration is
        // not pending.
        if (!getIntent().getBooleanExtra(INTENT_FORCAR_RECARREGAR_DADOS, false) && !taxiObj.isStatusCadastroPendente()) {
            boolean esperandoNome = Util.ehVazio(taxiObj.getNome());
            // If login, vehicle confirmation, app permissions or the name is missing, the driver
            // is logged out and sent to login; for example, a logged-in driver with a confirmed
            // vehicle but an empty name still goes to login.
            if (!taxiObj.getLogado() || !taxiObj.getVeiculoConfirmado() || !ManagerUtil.checkAppPermissions(this) || esperandoNome) {
                tratarStatusInativo();
                return;
            }
            // Runs before the welcome check, so a version change renews the session even when the
            // welcome screen is shown next.
            atualizarTokenSeVersaoMudou();
            if (taxiObj.isExibirBoasVindas(this)) {
                exibirBoasVindas();
                return;
            }
            taxiObj.setExibirAvisoCredito(true);
            DadosCondutorUtil.carregarDados(this, true, false, () -> {
                CrashUtil.log("Abrindo a MainTaxistaActivity pela classe SplashActivity::carregarProximaTela()");
                Intent i = new Intent(this, MainTaxistaActivity.class);
                i.putExtra("br.com.solnono.drivermachine.MainTaxistaActivity", true);
                startActivity(i);
                finish();
            });
        }else {
            // The status is captured before the reload so it can be compared with the refreshed
            // data: a driver who was ATIVO and is now pending gets their active services cleared.
            StatusTaxistaEnum statusTaxista = taxiObj.getStatusTaxista();
            DadosCondutorUtil.carregarDados(this, true, false, () -> {
                taxiObj.setDadosPendentes(null, this);
                if (taxiObj.isStatusCadastroPendente()) {
                    if (StatusTaxistaEnum.ATIVO.equals(statusTaxista)) {
                        MessageController.getInstance(SplashActivity.this).limparServicosStatusAtivos();
                    }
                    tratarLoginAguardandoAtivacao();
                }else if (StatusTaxistaEnum.INATIVO.equals(taxiObj.getStatusTaxista())) {
                    tratarStatusInativo();
                }  else {
                    // Neither pending nor inactive after the reload, so routing runs again through
                    // this method; the forced-reload extra is removed only after this call
                    // returns.
                    carregarProximaTela();
                }
                // With the extra gone, any later routing from this intent takes the shortcut path
                // and the forwarded notice flags become false.
                getIntent().removeExtra(INTENT_FORCAR_RECARREGAR_DADOS);
            });
        }
    }

    private void tratarLoginAguardandoAtivacao() {
        ObterDadosCadastroObj.ObterDadosCadastroJson cadastroJson = ObterDadosCadastroObj.ObterDadosCadastroJson.carregar(this);
        // Pending drivers may log in only when the stored registration data allows it; otherwise
        // they are logged out like inactive drivers.
        if (!cadastroJson.isPermitirLoginAguardandoAtivacao()) {
            tratarStatusInativo();
            return;
        }
        if (taxiObj.isExibirBoasVindas(this)) {
            exibirBoasVindas();
            return;
        }
        Intent i = new Intent(SplashActivity.this, AtivacaoPendenteActivity.class);
        // NEW_TASK combined with CLEAR_TASK clears the existing task, which removes this activity
        // without calling finish().
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("INTENT_EXIBIR_AVISO_STATUS_ALTERADO", getIntent().getBooleanExtra(INTENT_FORCAR_RECARREGAR_DADOS, false));
        startActivity(i);
        overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
    }

    private void tratarStatusInativo() {
        // Clears the stored login before sairApp(false), so the login screen opens with no
        // session.
        taxiObj.doLogout(SplashActivity.this);
        MessageController.getInstance(SplashActivity.this).sairApp(false);
        Intent intent2 = new Intent(SplashActivity.this, LoginTaxistaActivity.class);
        intent2.putExtra("INTENT_EXIBIR_AVISO_CADASTRO_INATIVADO", getIntent().getBooleanExtra(INTENT_FORCAR_RECARREGAR_DADOS, false));
        startActivity(intent2);
        finish();
    }

    private void exibirBoasVindas() {
        Intent i = new Intent(SplashActivity.this, BoasVindasActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    private void removerAlertDadosAtivacaoAlterados() {
        SharedPreferences shared = getSharedPreferences("SHARED_PREFS", MODE_PRIVATE);
        // Removes the RECONTEXTUALIZAR_ATIVACAO key from SHARED_PREFS only when it is present,
        // before routing starts.
        if (shared.contains("RECONTEXTUALIZAR_ATIVACAO")) {
            SharedPreferences.Editor editor = shared.edit();
            editor.remove("RECONTEXTUALIZAR_ATIVACAO");
            editor.apply();
        }
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        // Any code other than SUCCESS returns false and blocks go() until a later resume finds
        // Play Services available; a resolvable error also shows the system dialog, and each
        // failure is logged with its code.
        if (result != ConnectionResult.SUCCESS) {
            googleAPI.makeGooglePlayServicesAvailable(this);
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                CrashUtil.log("GooglePlayServices: Este dispositivo não é suportado.");
            }
            CrashUtil.logException(new Exception("GooglePlayServices is not available, code " + result));
            return false;
        }
        return true;
    }

    private void atualizarTokenSeVersaoMudou() {
        String versao = taxiObj.getVersao();
        String novaVersao = ManagerUtil.getAppVersion(this);
        // Renews only if the configuration allows it, the stored version differs and a security
        // session is active; for example, stored "5.1" against current "5.2" renews once, and the
        // next launch then matches and skips.
        if (!ConfiguracaoTaxistaSetupObj.carregar(this).isImpedirRenovacaoAposAtualizacao() && !novaVersao.equals(versao) && taxiObj.isSessaoSegurancaAtiva()) {
            LoginFacade.getInstance().renovarSessionToken(this, new ICallback() {
                @Override
                public void callback(String msgErro, Serializable objeto) {
                    if (!Util.ehVazio(msgErro)) {
                        CrashUtil.log("Erro ao renovar token de sessão: " + msgErro);
                        CrashUtil.logException(new Exception("SegurancaLogin: Erro ao renovar o token de sessão após atualização de versão do app."));
                    }
                }
            });
            // Saved outside the renewal callback, so the new version is stored even when renewal
            // reports an error, and renewal is not retried for that version.
            taxiObj.salvarVersao(this, novaVersao);
        }
    }
}
