/*
 * Lets a driver ask for a password reset. The screen is set up for either CPF or e-mail login and
 * prefilled with the saved login. On send, it puts the login and the stored FCM token into an
 * EsqueciSenhaObj and hands it to EsqueciSenhaService. The service's callback is reposted to the
 * main thread through the shared handler and ignored once the activity stops running. Otherwise it
 * shows either an error or a confirmation dialog that closes the screen.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.SimpleBaseFragmentActivity;
import br.com.solnono.taxi.drivermachine.obj.json.EsqueciSenhaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.EsqueciSenhaService;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.Util;

/**
 * Password recovery: the driver types the login (e-mail, or CPF when the flag logs in by CPF) and
 * "taxista/esqueci" sends the reset instructions; the server's answer is shown in a dialog.
 */
public class EsqueceuSenhaActivity extends SimpleBaseFragmentActivity {

    private EditText edtLogin;
    /**
     * Read once in onCreate; it picks the hint, the description, the empty-field message and
     * whether the login is reduced with extractOnlyNumbers before sending.
     */
    private boolean loginCPF;
    /**
     * Stays null until the first send and is replaced on every send, so onPause only reaches the
     * latest request.
     */
    private EsqueciSenhaService esqueciSenhaService;
    /**
     * Bound to the main looper so the callback's UI work runs on the main thread, whatever thread
     * the service answers on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esqueceu_senha);

        loginCPF = Util.getLoginCPF(this);

        ((TextView) findViewById(R.id.txtHeader)).setText(R.string.esqueceu_senha_titulo);
        findViewById(R.id.btnBackHeader).setOnClickListener(v -> finish());

        ((TextView) findViewById(R.id.txtDescricao)).setText(loginCPF
                ? R.string.esqueceu_senha_descricao_cpf : R.string.esqueceu_senha_descricao);

        edtLogin = findViewById(R.id.edtLogin);
        edtLogin.setHint(loginCPF ? R.string.cpf : R.string.esqueceu_senha_email);
        // The login already typed on the login screen, if any, is offered again.
        String loginSalvo = TaxiSetupObj.carregar(this).getLogin();
        if (!Util.ehVazio(loginSalvo)) {
            edtLogin.setText(loginSalvo);
        }

        findViewById(R.id.btnEnviar).setOnClickListener(v -> enviar());
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause can run before any send, when no service exists yet.
        if (esqueciSenhaService != null) {
            esqueciSenhaService.hideProgress();
        }
    }

    private void enviar() {
        // Trimming makes whitespace-only input count as empty.
        String login = edtLogin.getText().toString().trim();
        if (Util.ehVazio(login)) {
            Util.showMessageAviso(this, loginCPF ? R.string.cpfinvalido : R.string.emailObrigatorios);
            return;
        }
        if (loginCPF) {
            // Only CPF logins are reduced this way; an e-mail is sent as the trimmed text.
            login = Util.extractOnlyNumbers(login);
        }

        esqueciSenhaService = new EsqueciSenhaService(this, (msgErro, resposta) -> handler.post(() -> {
            if (!isActivityRunning()) {
                return;
            }
            // A null answer is treated the same as an unsuccessful one.
            EsqueciSenhaObj retorno = (EsqueciSenhaObj) resposta;
            if (retorno == null || !retorno.isSuccess()) {
                // The service already showed the server's error or the connection failure; msgErro
                // is only set when it left that to this screen.
                if (!Util.ehVazio(msgErro)) {
                    Util.showMessageAviso(EsqueceuSenhaActivity.this, msgErro);
                }
                return;
            }
            // finish runs from the dialog's callback, so the screen stays open until the driver
            // closes the confirmation.
            Util.showMessage(EsqueceuSenhaActivity.this, R.string.aviso, android.R.drawable.ic_dialog_info,
                    R.string.esqueceu_senha_enviado, (ICallback) (msg, obj) -> finish());
        }));

        EsqueciSenhaObj obj = new EsqueciSenhaObj();
        obj.setLogin(login);
        // user_id carries the stored FCM token, not an account id.
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        esqueciSenhaService.enviar(obj);
    }
}
