/*
 * Lets the driver change their password. As the user types, the new-password field updates five
 * requirement indicators, and the save button runs validar before trocarSenha. trocarSenha sends
 * the current, new and repeated passwords, together with the stored login and the FCM token,
 * through TrocarSenhaService. The service's callback is posted to the handler created in onCreate,
 * so the result dialogs are built on the main thread. A success shows a confirmation and closes
 * the screen after OK; a failure shows the server message, if there is one, and keeps the form
 * open.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.solnono.taxi.drivermachine.BaseFragmentActivity;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.TrocarSenhaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.TrocarSenhaService;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.PasswordValidator;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.io.Serializable;
import java.util.List;

public class TrocaSenhaActivity extends BaseFragmentActivity {

    /**
     * Both objects are loaded once in inicializarView. trocarSenha reads the login from taxiObj
     * and the token from configObj, so inicializarView must run first.
     */
    private TaxiSetupObj taxiObj;
    private FcmConfigObj configObj;

    private EditText edtSenhaAtual, edtRepetirSenha, edtNovaSenha;

    private TrocarSenhaService trocarSenhaService;

    /**
     * Created in onCreate, so it is bound to the main thread's looper and moves service callbacks
     * onto the UI thread.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        setContentView(R.layout.troca_senha);
        inicializarView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The service exists only after the first save attempt, hence the null check. Its progress
        // indicator is hidden whenever the activity leaves the foreground.
        if (trocarSenhaService != null) {
            trocarSenhaService.hideProgress();
        }
    }


    @Override
    protected void inicializarView() {
        taxiObj = TaxiSetupObj.carregar(this);
        configObj = FcmConfigObj.carregar(this);

        findViewById(R.id.btnBackHeader).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.txtHeader)).setText(R.string.troca_senha);

        ((Button) findViewById(R.id.btnSalvarSenha)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (validar()) {
                    trocarSenha();
                }
            }
        });

        edtSenhaAtual = findViewById(R.id.edtSenhaAtual);
        edtRepetirSenha = findViewById(R.id.edtRepetirSenha);
        edtNovaSenha = findViewById(R.id.edtNovaSenha);

        // Only the new-password field drives the requirement indicators; the current and repeated
        // fields have no listener.
        edtNovaSenha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePasswordFeedback(String.valueOf(s));
            }
        });
    }


    /**
     * Checks run in a fixed order and stop at the first failure: any empty field, then the
     * password policy on the new password, then equality with the repeat. For example, while
     * PasswordValidator rejects the new password, a different repeat is not reported.
     */
    protected boolean validar() {
        String senhaAtual = edtSenhaAtual.getText().toString();
        String novaSenha = edtNovaSenha.getText().toString();
        String repetirSenha = edtRepetirSenha.getText().toString();

        if (Util.ehVazio(novaSenha) || Util.ehVazio(senhaAtual) || Util.ehVazio(repetirSenha)) {
            Util.showMessageAviso(this, R.string.camposObrigatorios);
            return false;
        }
        if (!PasswordValidator.isValid(novaSenha)) {
            Util.showMessageAviso(this, R.string.senha_nao_atende_requisitos);
            return false;
        }
        if (!novaSenha.equals(repetirSenha)) {
            Util.showMessageAviso(this, R.string.senhasNaoBatem);
            return false;
        }
        return true;
    }

    /**
     * Each of the five error codes returned by PasswordValidator.validateErrors maps to one
     * indicator view. If the code is in the list, that view shows the plain circle; if it is
     * absent, the view shows the success icon. Codes are matched by exact string, so a code
     * spelled differently in the validator would leave its indicator on success.
     */
    protected void updatePasswordFeedback(String senha) {
        List<String> errors = PasswordValidator.validateErrors(senha);
        if (errors.contains("TAMANHO_MINIMO")) {
            findViewById(R.id.viewStatusTamanhoMinimo).setBackgroundResource(R.drawable.ic_circle);
        } else {
            findViewById(R.id.viewStatusTamanhoMinimo).setBackgroundResource(R.drawable.ic_success_alert);
        }
        if (errors.contains("MINIMO_NUMERO")) {
            findViewById(R.id.viewStatusNumero).setBackgroundResource(R.drawable.ic_circle);
        } else {
            findViewById(R.id.viewStatusNumero).setBackgroundResource(R.drawable.ic_success_alert);
        }
        if (errors.contains("CARACTERE_MAIUSCULO")) {
            findViewById(R.id.viewStatusMaiusculo).setBackgroundResource(R.drawable.ic_circle);
        } else {
            findViewById(R.id.viewStatusMaiusculo).setBackgroundResource(R.drawable.ic_success_alert);
        }
        if (errors.contains("CARACTERE_MINUSCULO")) {
            findViewById(R.id.viewStatusMinusculo).setBackgroundResource(R.drawable.ic_circle);
        } else {
            findViewById(R.id.viewStatusMinusculo).setBackgroundResource(R.drawable.ic_success_alert);
        }
        if (errors.contains("CARACTERE_ESPECIAL")) {
            findViewById(R.id.viewStatusEspecial).setBackgroundResource(R.drawable.ic_circle);
        } else {
            findViewById(R.id.viewStatusEspecial).setBackgroundResource(R.drawable.ic_success_alert);
        }
    }

    /**
     * Each call creates a new service and replaces the field that onPause uses. The request is
     * then filled from the current field texts.
     */
    protected void trocarSenha() {
        this.trocarSenhaService = new TrocarSenhaService(this, new ICallback() {

            @Override
            public void callback(final String msgErro, final Serializable resposta) {
                // Handling is posted to the handler so the dialogs are built on the thread that
                // created it.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Verifica se a resposta é válida
                        if (resposta == null || !((DefaultObj) resposta).isSuccess()) {
                            /*
                             *  Existe uma mensagem de erro, apresenta o erro
                             */
                            if (!Util.ehVazio(msgErro)) {
                                // A null or unsuccessful response with an empty message shows
                                // nothing and leaves the user on the form.
                                Util.showMessageAviso(TrocaSenhaActivity.this, msgErro);
                            }
                        }else{
                           /*
                            *  Senha alterada com sucesso,
                            *  fecha a activity após o OK do aviso
                            */
                            Util.showMessage(TrocaSenhaActivity.this, R.string.aviso, android.R.drawable.ic_dialog_info,
                                             R.string.senhaAlterada, new ICallback() {
                                @Override
                                public void callback(String msgErro, Serializable resposta) {
                                    finish();
                                }
                            });
                        }
                    }
                });

            }
        });

        TrocarSenhaObj obj = new TrocarSenhaObj();
        // user_id takes the FCM configuration token, and confirmacao takes the repeated field
        // text, which validar has already matched to the new password.
        obj.setUser_id(configObj.getToken());
        obj.setConfirmacao(edtRepetirSenha.getText().toString());
        obj.setLogin(taxiObj.getLogin());
        obj.setNova_senha(edtNovaSenha.getText().toString());
        obj.setSenha(edtSenhaAtual.getText().toString());

        trocarSenhaService.enviar(obj);
    }
}
