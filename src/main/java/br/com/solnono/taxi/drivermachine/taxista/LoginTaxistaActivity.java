/*
 * Drives the driver's login screen: it loads saved credentials and app settings, fills the form,
 * validates it, makes sure the basic app permissions are granted and then hands the login to
 * LoginManager. The registration button first makes sure a push token is stored, then resets the
 * stored registration state and either fetches the current terms or asks for location permission
 * before opening the registration screens. When EnvironmentUtil allows it, an environment switcher
 * picks a backend and bandeira from a remote list, manual input or a scanned QR code. The switch
 * is applied, checked with a forced configuration update, and then either rolled back or followed
 * by a restart of this screen. Service callbacks post their UI work through the shared handler,
 * and the flags ehCadastro, userPressedLoginButton and userPressedCadastrarButton carry the
 * pending action across asynchronous replies and permission prompts.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.solnono.taxi.drivermachine.BaseActivity;
import br.com.solnono.taxi.drivermachine.LeitorQRActivity;
import br.com.solnono.taxi.drivermachine.MensagemErroModalActivity;
import br.com.solnono.taxi.drivermachine.PoliticaPrivacidadeActivity;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.SolicitarPermissaoActivity;
import br.com.solnono.taxi.drivermachine.TermosUsoPrivacidadeActivity;
import br.com.solnono.taxi.drivermachine.TxmFirebaseMessagingService;
import br.com.solnono.taxi.drivermachine.cadastro.CadastroBaseActivity;
import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.json.EnvironmentResponseObj;
import br.com.solnono.taxi.drivermachine.obj.json.ObterTermoAtualObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.EmailListSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.solnono.taxi.drivermachine.servico.ObterTermoAtualService;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.ConfiguracaoTaxistaUtil;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.EnvironmentUtil;
import br.com.solnono.taxi.drivermachine.util.IdentifierUtil;
import br.com.solnono.taxi.drivermachine.util.LoginManager;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.io.Serializable;

public class LoginTaxistaActivity extends BaseActivity {
    /**
     * Intent extra key; when true, onCreate shows the deactivated-registration notice before the
     * layout is even set.
     */
    public static final String INTENT_EXIBIR_AVISO_CADASTRO_INATIVADO = "INTENT_EXIBIR_AVISO_CADASTRO_INATIVADO";

    /**
     * Created in onCreate on the activity's thread; asynchronous callbacks from services and
     * EnvironmentUtil post their view updates through it.
     */
    private Handler handler;
    private AutoCompleteTextView edtEmail;
    private EditText edtSenha;
    private CheckBox checkSalvarSenha;
    private View layFaleConosco;

    private EmailListSetupObj emailListSetupObj;
    private TaxiSetupObj taxiObj;

    private ConfiguracaoTaxistaSetupObj confSetupObj;

    /**
     * When true, the login field is treated as a CPF: the hint changes and validar checks the
     * digits with IdentifierUtil.validaCPF.
     */
    private Boolean loginCPF = false;

    private TextView txtNomeBandeira;
    private Button btnCadastro;
    private Button btnLogin;
    private TextView txtEsqueceuSenha;

    private TextView txtPoliticaPrivacidade;
    private ObterTermoAtualService obterTermoAtualService;
    /**
     * Tells the terms-service callback what to do with its reply: true (set by the register
     * button) opens the terms flow for registration, false (set by the privacy link) opens the
     * privacy policy read-only.
     */
    private boolean ehCadastro;

    /**
     * Holds the raw text returned by the QR reader until parseAndSaveQR consumes it, then it is
     * reset to null.
     */
    private String qrAmbiente;

    public int tentativaPermissao = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent().getBooleanExtra(INTENT_EXIBIR_AVISO_CADASTRO_INATIVADO, false)){
            Util.showMessageAviso(this, R.string.cadastro_inativado);
        }

        setContentView(R.layout.logintaxi);
        handler = new Handler();
        loginCPF = Util.getLoginCPF(this);

        // The extra is read and then removed from the intent, because changeEnvironmennt restarts
        // this screen with the same intent and the inactivity notice would otherwise show again.
        boolean logout_inatividade =  getIntent().getBooleanExtra(Util.LOGOUT_POR_INATIVIDADE, false);
        getIntent().removeExtra(Util.LOGOUT_POR_INATIVIDADE);

        if (logout_inatividade) {
            Util.showMessageAvisoNovo(this, getString(R.string.voce_esta_ai),
                    R.drawable.ic_ligar,
                    R.drawable.circle_light_red,
                    getString(R.string.aviso_logout_inatividade),
                    "", getString(R.string.fechar), null);
        }

        // Must run after setContentView, since it binds every view with findViewById.
        inicializarView();
    }

    private void inicializarView() {

        taxiObj = TaxiSetupObj.carregar(this);
        emailListSetupObj = new EmailListSetupObj(getApplicationContext());

        //Carrega os dados de configuração do aplicativo
        confSetupObj = ConfiguracaoTaxistaSetupObj.carregar(getApplicationContext());

        txtNomeBandeira =findViewById(R.id.txtNomeBandeira);
        txtNomeBandeira.setText(confSetupObj.getNomeBandeira());
        TextView txtVersao = findViewById(R.id.txtVersaoApp);
        // Drops the first character of the reported version and prefixes "v", e.g. a value "x5.1"
        // is shown as "v5.1"; the version string must have at least one character.
        String versao = "v"+ManagerUtil.getAppVersion(this).substring(1);

        txtVersao.setText(versao);

        // Runs before the other buttons are bound; it only touches the environment button and
        // label.
        updateBotaoAmbiente();

        btnCadastro = findViewById(R.id.btnCadastrar);
        btnCadastro.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Set before anything asynchronous starts, so the terms callback treats its reply
                // as part of registration.
                ehCadastro = true;
                //Valida se tem algum token do FCM, o qual será registrado no host
                FcmConfigObj fcmObj = FcmConfigObj.carregar(LoginTaxistaActivity.this);

                // Without a stored push token, registration waits: getTokenFromFirebase requests a
                // new token and calls doCadastrar only after it arrives and is saved.
                if(Util.ehVazio(fcmObj.getToken())) {
                    getTokenFromFirebase();
                }
                else {
                    doCadastrar();
                }
            }
        });

        btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                doLogin();
            }
        });

        txtEsqueceuSenha = findViewById(R.id.txtEsqueceuSenha);
        txtEsqueceuSenha.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                chamarServicoRecuperacaoSenha();
            }
        });


        // The view id says telephone, but the field holds the email or, when loginCPF is on, the
        // CPF.
        edtEmail = findViewById(R.id.edtTelefone);

        if (loginCPF){
            edtEmail.setHint(R.string.cpf);
        }

        // With threshold 1, the saved logins from emailListSetupObj are suggested as soon as one
        // character is typed.
        edtEmail.setThreshold(1);
        edtEmail.setAdapter(null);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_textview_item, emailListSetupObj.loadArray());
        edtEmail.setAdapter(adapter);

        edtSenha = findViewById(R.id.edtSenha);

        checkSalvarSenha = findViewById(R.id.checkSalvarSenha);

        layFaleConosco = findViewById(R.id.layFaleConosco);
        layFaleConosco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Lógica para acionar a activity de fale conosco.
                Intent intent = new Intent(LoginTaxistaActivity.this, SobreTaxistaActivity.class);
                intent.putExtra(SobreTaxistaActivity.INTENT_CHECK_USER_LOGIN, false);
                startActivity(intent);
            }
        });

        //Obtem o termo atual
        obterTermoAtualService = new ObterTermoAtualService(this, (msgErro, resposta) -> {

            handler.post(() -> {

                ObterTermoAtualObj respValidaCodigoObj = null;
                boolean resultadoOk = false;

                // A null reply counts as failure, so resultadoOk stays false and the error branch
                // below runs.
                if(resposta != null) {
                    respValidaCodigoObj = (ObterTermoAtualObj) resposta;
                    resultadoOk = respValidaCodigoObj.isSuccess();
                }

                if (resultadoOk) {
                    // Registration goes on to the terms screen with the fetched terms; the boolean
                    // flags are passed as TermosUsoPrivacidadeActivity expects them.
                    if (ehCadastro)
                        TermosUsoPrivacidadeActivity.abrirTelaDeTermosOuPolitica(this, respValidaCodigoObj.getResponse(), false, false, true);
                    else { //Usuário somente está consultando a política de privacidade
                        Intent intent = new Intent(this, PoliticaPrivacidadeActivity.class);
                        final String textoPoliticaPrivacidade = respValidaCodigoObj.getResponse().getPolitica_privacidade();
                        // The text extra is added only when the server sent one; the read-only
                        // flag is always set.
                        if (textoPoliticaPrivacidade != null)
                            intent.putExtra("POLITICA_PRIVACIDADE_TEXTO", textoPoliticaPrivacidade);

                        intent.putExtra("MODO_APENAS_LEITURA", true);

                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
                    }
                } else {
                    // A failure during registration opens the full-screen unavailability message,
                    // while a failed privacy lookup only shows a warning dialog.
                    if(ehCadastro){
                        MensagemErroModalActivity.irParaTela(this,
                                R.string.cadastro, R.string.cadastro_indisponivel_titulo, R.string.cadastro_indisponivel_descricao, true, false);
                    }else
                        Util.showMessageAviso(this, R.string.erro_obter_politica_privacidade);
                }
            });
        });

        txtPoliticaPrivacidade = findViewById(R.id.txtPoliticaPrivacidade);
        // The privacy link reuses the same service, clearing ehCadastro so the callback opens the
        // read-only policy.
        txtPoliticaPrivacidade.setOnClickListener(view -> {
            ehCadastro = false;
            obterTermoAtualService.enviar(new ObterTermoAtualObj());
        });

        // Both the privacy link and, in doCadastrar, the terms step depend on the same
        // getTermos_uso_habilitado setting.
        txtPoliticaPrivacidade.setVisibility(confSetupObj.getTermos_uso_habilitado() ?
                View.VISIBLE : View.GONE);


        // Runs last because it writes into views bound above and reads confSetupObj.
        carregarDados();

    }

    /**
     * BOTÃO ALTERAR AMBIENTES --------------------------------------------------------------------
     */
    private EnvironmentResponseObj.EnvironmentResponseJson[] ambientes = null;

    /**
     * Shows the environment switcher only when EnvironmentUtil permits it. Its label starts as the
     * capitalised URL prefix plus the stored bandeira name, or "..." while no name is stored. It
     * then loads the environment list asynchronously into ambientes, and until that list arrives
     * the button only shows an error toast.
     */
    private void updateBotaoAmbiente() {

        View btnAlterarAmbiente = findViewById(R.id.clBtnAlterarAmbiente);
        TextView txtNomeAmbiente = findViewById(R.id.txtNomeAmbiente);


        if (EnvironmentUtil.permiteAlterarAmbiente(this)) {

            String urlAmbiente = EnvironmentUtil.getBackendUrlPrefix(this);
            // Capitalises the first letter of the prefix, e.g. "dev" becomes "Dev".
            String urlCapitalizado = urlAmbiente.substring(0, 1).toUpperCase() + urlAmbiente.substring(1);

            String nomeBandeira = EnvironmentUtil.getEnvironmentBandeira(this);
            // Captured now so the asynchronous callback below knows whether a name had to be
            // looked up.
            boolean bandeiraLoaded = !Util.ehVazio(nomeBandeira);

            // For example, prefix "dev" with no stored bandeira gives "Dev...".
            String nomeAmbiente = urlCapitalizado + (Util.ehVazio(nomeBandeira) ? "..." : nomeBandeira);
            txtNomeAmbiente.setText(nomeAmbiente);

            btnAlterarAmbiente.setVisibility(View.VISIBLE);
            txtNomeAmbiente.setVisibility(View.VISIBLE);

            btnAlterarAmbiente.setOnClickListener(view -> {
                if (ambientes != null) {
                    onClickBotaoAmbiente();
                } else {
                    Toast.makeText(this, R.string.mensagem_erro_obter_ambientes, Toast.LENGTH_SHORT).show();
                }
            });

            // ambientes is filled only on a successful reply; after a failure it stays null and
            // the button keeps showing the error toast.
            EnvironmentUtil.loadEnvironmentsList(this, (msgErro, resposta) -> {
                EnvironmentResponseObj envObj = (EnvironmentResponseObj) resposta;

                if (envObj != null && envObj.isSuccess()) {
                    ambientes = envObj.getResponse();

                    // When no bandeira name was stored, the current URL and app key are matched
                    // case-insensitively against the list, and a match is stored with
                    // setEnvironment. If nothing matches, the name from getBandeiraPelaAppKey is
                    // used.
                    if (!bandeiraLoaded) {
                        String currentUrl = Util.getURL(this);
                        String currentAppKey = Util.getAppKey(this);
                        String nomeBandeiraAtual = EnvironmentUtil.getBandeiraPelaAppKey(this);
                        for (EnvironmentResponseObj.EnvironmentResponseJson item : ambientes) {
                            if (currentUrl.equalsIgnoreCase(item.getUrl())) {
                                for (EnvironmentResponseObj.EnvironmentBandeira bandeira : item.getBandeiras()) {
                                    if (currentAppKey.equalsIgnoreCase(bandeira.getAppkey())) {
                                        nomeBandeiraAtual = bandeira.getNome();
                                        EnvironmentUtil.setEnvironment(this, item.getUrl(), bandeira);
                                    }
                                }
                            }
                        }

                        // For example, "Dev" and bandeira "Centro" give a two-line label
                        // "Dev\nCentro".
                        final String nomeFim = urlCapitalizado + "\n" + nomeBandeiraAtual;
                        // Atualiza com o nome da bandeira
                        handler.post(() -> txtNomeAmbiente.setText(nomeFim));
                    }
                }

            });

        } else {
            // Only the button is hidden here; the label keeps its layout visibility.
            btnAlterarAmbiente.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the choice list with two fixed entries at positions 0 and 1 and the environments
     * shifted by two. For example, three environments give a five-item array with ambientes[0] at
     * position 2. Choosing an environment opens a second dialog listing its bandeiras.
     */
    private void onClickBotaoAmbiente() {
        if (ambientes == null || ambientes.length == 0) {
            Toast.makeText(this, "Lista de ambientes vazia", Toast.LENGTH_SHORT).show();
            return;
        }

        String[] ambienteItems = new String[ambientes.length + 2];
        for (int i = 0; i < ambientes.length; i++) {
            ambienteItems[i + 2] = ambientes[i].getNome();
        }

        ambienteItems[0] = "Inserir manualmente";
        ambienteItems[1] = "Escanear QR Code";

        Util.showItemsDialog(this, "Escolha o ambiente desejado", ambienteItems, (dialog, which) -> {
            // Any position from 2 up maps to ambientes[which - 2].
            if (which >= 2 && which <= ambienteItems.length) {
                EnvironmentResponseObj.EnvironmentResponseJson ambiente = ambientes[which - 2];

                String[] bandeirasItems = new String[ambiente.getBandeiras().length];
                for (int i = 0; i < bandeirasItems.length; i++) {
                    bandeirasItems[i] = ambiente.getBandeiras()[i].getNome();
                }

                // The bandeira position chosen here indexes getBandeiras() directly, since
                // bandeirasItems was built in the same order.
                Util.showItemsDialog(this, "Escolha uma bandeira do ambiente " + ambiente.getNome(), bandeirasItems, (dialogBandeira, whichBandeira) -> {
                    EnvironmentResponseObj.EnvironmentBandeira bandeira = ambiente.getBandeiras()[whichBandeira];

                    changeEnvironmennt(ambiente.getUrl(), bandeira);
                });
            }
            else if(which == 0) {

                // The last saved manual address, if any, pre-fills the input.
                String urlCustom = EnvironmentUtil.loadSavedInputIP(this);

                showCustomEnvironmentDialog("Insira o endereço", "Para Docker, conecte-se " +
                        "na mesma rede que o computador servidor e insira abaixo o IP de rede e a " +
                        "porta alocada.\n\nApós confirmar, o endereço será formatado para:\n" +
                        "http://<endereco>/api/", urlCustom, view -> {

                    // showCustomEnvironmentDialog hands the typed text over in the clicked view's
                    // tag.
                    String urlRaw = (String) view.getTag();

                    //Formata a URL 'http://' + '/' + 'api/'
                    if (!urlRaw.startsWith("http://") && !urlRaw.startsWith("https://")) {
                        urlRaw = "http://" + urlRaw;
                    }
                    if (!urlRaw.endsWith("/")) {
                        urlRaw += "/";
                    }
                    if (!urlRaw.endsWith("api/")) {
                        urlRaw += "api/";
                    }

                    // Copied into an effectively final variable so the nested app-key lambda can
                    // capture it.
                    String finalUrl = urlRaw;

                    String urlAppKey = EnvironmentUtil.loadSavedInputAppKey(this);
                    showCustomEnvironmentDialog("Insira a chave de app", "A chave pode ser encontrada na aba API ao acessar a configuração" +
                            " da bandeira pelo Admin geral (chefão).\n\nCaso demore para carregar o servidor, verifique se o endereço" +
                            " foi inserido corretamente.", urlAppKey, viewAppKey -> {

                        String curAppKey = (String) viewAppKey.getTag();

                        // A manually entered environment has only an app key; no bandeira name is
                        // known at this point.
                        EnvironmentResponseObj.EnvironmentBandeira bandeira = new EnvironmentResponseObj.EnvironmentBandeira(curAppKey);
                        changeEnvironmennt(finalUrl, bandeira);
                    });
                });

            }
            else {

                // Position 1 starts the QR reader with request code 101, which onActivityResult
                // matches together with result code 101.
                if (which == 1) {
                    startActivityForResult(new Intent(this, LeitorQRActivity.class), 101);
                    return;
                }

                // Reached only when the dialog reports a negative position.
                Toast.makeText(this, R.string.mensagem_erro_alterar_ambiente, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Snapshots the current URL, bandeira name, app key and label text, applies the new
     * environment, then forces a configuration download from it. On failure every snapshot value
     * is restored. On success the inputs are saved and the activity restarts so every setting is
     * reloaded from the new backend.
     */
    private void changeEnvironmennt(String url, EnvironmentResponseObj.EnvironmentBandeira env) {

        String oldUrl = EnvironmentUtil.getEnvironmentUrl(this);
        String oldNomeBandeira = EnvironmentUtil.getEnvironmentBandeira(this);
        String oldAppkey = EnvironmentUtil.getEnvironmentAppKey(this);

        TextView txtNomeAmbiente = findViewById(R.id.txtNomeAmbiente);
        String oldNomeAmbienteText = txtNomeAmbiente.getText().toString();

        EnvironmentUtil.setEnvironment(this, url, env);

        ConfiguracaoTaxistaUtil.forceUpdate(this, true, (msgErro, resposta) -> {
            // The callback's reply is expected to be a non-null Boolean telling whether the forced
            // update succeeded.
            boolean success = (Boolean) resposta;

            if (!success) {
                // The previous bandeira is rebuilt from its saved name and app key, so the
                // rollback restores both.
                EnvironmentResponseObj.EnvironmentBandeira bandeiraAnterior = new EnvironmentResponseObj.EnvironmentBandeira(oldNomeBandeira, oldAppkey);

                EnvironmentUtil.setEnvironment(this, oldUrl, bandeiraAnterior);
                Util.showMessage(this, "Erro ao conectar no ambiente", 0, "A alteração de ambiente foi desfeita");

                // The label is reverted through handler because this callback may run off the
                // activity's thread.
                handler.post(() -> txtNomeAmbiente.setText(oldNomeAmbienteText));
            }
            else {
                // The typed address and app key are saved only after the new environment has
                // answered.
                EnvironmentUtil.saveInputIpAndAppKey(this);
                // Finishing and restarting with the same intent rebuilds the screen with the new
                // configuration; the two overridePendingTransition(0, 0) calls suppress both
                // animations.
                finish();
                overridePendingTransition(0, 0);
                startActivity(getIntent());
                overridePendingTransition(0, 0); }
        });
    }
    //--------------------------------------------------------------------------------------------

    private void carregarDados(){
        // A stored login pre-fills the field and moves focus to the password.
        if(!Util.ehVazio(taxiObj.getLogin())){
            edtEmail.setText(taxiObj.getLogin());
            edtSenha.requestFocus();
        }

        // The password is restored only when it was stored and the save-password option was on;
        // focus then moves to the login button.
        if(!Util.ehVazio(taxiObj.getSenha())&& taxiObj.getSalvarSenha()){
            edtSenha.setText(taxiObj.getSenha());
            btnLogin.requestFocus();
        }
        checkSalvarSenha.setChecked(taxiObj.getSalvarSenha());

        //Verifica se libera o cadastro via App
        if (!confSetupObj.isPermite_cadastro_pelo_app())
            btnCadastro.setVisibility(View.GONE);

    }

    /**
     * Flow: validate the form, record that login is pending, then check permissions. If
     * permissions are missing, they are requested and this method returns.
     * onRequestPermissionsResult calls it again once everything is granted.
     */
    private void doLogin() {

        //Valida os campos
        if (!validar()) {
            return;
        }

        // Set before the permission check so the permission callback knows to resume the login.
        userPressedLoginButton = true;

        //Caso não possua permissão, sai do método
        if (!checkPermissions(false))
            return;

        //RECUPERANDO OS VALORES DA TELA
        String editEmail = edtEmail.getText().toString().trim();
        String password = edtSenha.getText().toString(); // Não utilizar TRIM

        boolean salvarSenha = checkSalvarSenha.isChecked();

        // LoginManager receives the handler so it can post its results back to this screen.
        LoginManager.fazerLogin(this, this, editEmail, password, loginCPF, salvarSenha, handler);

    }


    /**
     * Marks a registration as in progress. If a driver is logged in, it clears cached uploads and
     * erases the stored registration; otherwise it only clears the editing flag. It then either
     * fetches the terms, whose callback opens the terms flow because ehCadastro is true, or goes
     * through the location permission check.
     */
    private void doCadastrar() {
        userPressedCadastrarButton = true;

        // Gives CrashUtil the application context before the registration flow starts.
        CrashUtil.setContext(getApplicationContext());

        CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);

        //Seta que está cadastrando
        cadTaxiObj.setCadastroAndamento(this, true);

        if (taxiObj.getLogado()) {
            //limpando o diretório de upload
            ManagerUtil.deleteFolderContentFromCache("cadastro_uploads", this);
            //apagando cadastro
            cadTaxiObj.apagar(this, true);
        } else {
            cadTaxiObj.setAlterandoCadastro(this, false);
        }

        if (confSetupObj.getTermos_uso_habilitado()) {

            ObterTermoAtualObj objEnvio = new ObterTermoAtualObj();
            // enviar returning false means the request was not sent, which is reported as the
            // device being offline.
            boolean success = obterTermoAtualService.enviar(objEnvio);
            if (!success) {
                Util.showMessageAviso(this, R.string.deviceNotOnline);
            }
        } else {
            if (ManagerUtil.hasLocationPermissions(this, false)) {
                //Abre a tela de cadastro pois já possuí as permissões de localização
                CadastroBaseActivity.abrirTelaDeCadastro(this);
            } else {
                //Vai abrir a tela para coletar somente permissões
                Intent intent = new Intent(this, SolicitarPermissaoActivity.class);

                intent.putExtra(SolicitarPermissaoActivity.INTENT_PERMISSAO_TITULO, getString(R.string.permissaoLocalizacaoTitulo));
                intent.putExtra(SolicitarPermissaoActivity.INTENT_PERMISSAO_DESCRICAO, getString(R.string.permissaoLocalizacaoCentraisDescricao));
                intent.putExtra(SolicitarPermissaoActivity.INTENT_DESABILITAR_SAIBA_MAIS, true);
                // The permission screen is started for ManagerUtil.ACTIVITY_RESULT_TELA_LOGIN;
                // onActivityResult then opens registration.
                intent.putExtra(SolicitarPermissaoActivity.INTENT_TIPO_PERMISSAO, SolicitarPermissaoActivity.TIPO_PERMISSAO_LOCALIZACAO_SEM_BACKGROUND);

                startActivityForResult(intent, ManagerUtil.ACTIVITY_RESULT_TELA_LOGIN);
            }
        }
    }

    /**
     * Clears the in-progress registration flag each time this screen comes back, so the flag set
     * in doCadastrar lasts only while another screen is in front.
     */
    @Override
    public void onResume() {
        super.onResume();

        //Remove o flag que indica que o usuário está em um cadastro
        CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);
        cadTaxiObj.setCadastroAndamento(this, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Verifica as permissoes da aplicacao.
     */
    boolean user_denied_permissions = false;
    /**
     * These two flags record which action is waiting on a permission prompt;
     * onRequestPermissionsResult reads them and then resets both.
     */
    boolean userPressedLoginButton = false;
    boolean userPressedCadastrarButton = false;

    private int permRequestCount = 0;

    /**
     * Returns true only when ManagerUtil reports every app permission granted. Otherwise it starts
     * a request, preceded by the GPS notice when isOnLocation is true, and returns false so the
     * caller stops. The outcome arrives in onRequestPermissionsResult.
     */
    private boolean checkPermissions(boolean isOnLocation) {
        if (!ManagerUtil.checkAppPermissions(this)) {

            if (isOnLocation) {

                Util.showMessageAviso(this, getString(R.string.aviso_permissao_gps), new ICallback() {

                    @Override
                    public void callback(String msgErro, Serializable resposta) {
                        requestPermissions();
                    }
                });

            } else {
                requestPermissions();
            }

            return false;
        }
        return true;
    }


    /**
     * Request code 15 is the one onRequestPermissionsResult checks; with a null or empty
     * permission list no request is made and no callback follows.
     */
    private void requestPermissions() {
        String[] permissoes = ManagerUtil.getRequiredBasicPermissions();

        if (permissoes != null && permissoes.length > 0) {
            ActivityCompat.requestPermissions(this, permissoes, 15);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts as true, so a different request code or an empty grantResults array (an
        // interrupted request) is treated as fully granted.
        boolean temTodasPermissoes = true;
        // Verifica se é o mesmo código de permissões passado.
        if (requestCode == 15) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        temTodasPermissoes = false;
                    }
                }
            }
        }
        user_denied_permissions = !temTodasPermissoes;

        // Login takes precedence when both flags are set; any denied permission shows the GPS
        // notice instead of retrying.
        if (temTodasPermissoes && userPressedLoginButton)
            doLogin();
        else if (temTodasPermissoes && userPressedCadastrarButton) {
            FcmConfigObj fcmObj = FcmConfigObj.carregar(LoginTaxistaActivity.this);
            // Same token check as the register button, so a retried registration also waits for a
            // push token.
            if(Util.ehVazio(fcmObj.getToken())) {
                getTokenFromFirebase();
            }else {
                doCadastrar();
            }
        }else if(!temTodasPermissoes)
            Util.showMessageAviso(this, R.string.aviso_permissao_gps);

        // Reset so a later permission result cannot replay an old action.
        userPressedLoginButton = false;
        userPressedCadastrarButton = false;
    }

    /**
     * Registers the single-use receiver before refreshPushToken, so a token delivered right away
     * is still caught. The receiver returns true only for an FcmToken, after saving it and
     * continuing with doCadastrar. For any other object it returns false and saves nothing.
     */
    private void getTokenFromFirebase(){

        MessageController.getInstance(this).setSingleUseNewTokenReceiver(objeto -> {
            if (objeto instanceof TxmFirebaseMessagingService.FcmToken) {
                // se recebeu novo token, salva no FcmConfigObj e continua
                String token = ((TxmFirebaseMessagingService.FcmToken) objeto).getToken();
                FcmConfigObj novoTokenObj = FcmConfigObj.carregar(getApplicationContext());
                novoTokenObj.setToken(token);
                novoTokenObj.salvar(getApplicationContext());
                doCadastrar();

                return true;
            }

            return false;
        });

        ManagerUtil.refreshPushToken(this);
    }

    /**
     * Metodo utilizado para validar os campos, retorna true
     * caso todos estejam preenchidos de forma correta e false
     * caso exista algum problema em um dos campos
     *
     * @return true, caso esteja tudo ok, false caso o contrário
     */
    protected boolean validar() {

        // Only the password is required here; an empty login passes unless loginCPF is on and the
        // CPF check fails.
        if (Util.ehVazio(edtSenha.getText().toString())) {
            Util.showMessageAviso(this, R.string.camposObrigatorios);
            return false;
        }

        // Non-digits are stripped first, so masked and unmasked CPF input are validated the same
        // way.
        if (loginCPF && !IdentifierUtil.validaCPF(Util.extractOnlyNumbers(edtEmail.getText().toString().trim()))) {
            Util.showMessageAviso(this, R.string.cpfinvalido);
            return false;
        }

        return true;

    }

    protected void chamarServicoRecuperacaoSenha() {
        // Opens the password-recovery screen without passing anything from the form.
        startActivity(new Intent(this, EsqueceuSenhaActivity.class));
    }

    protected boolean validarEmail() {

        // Returns false with a warning when the login field is empty.
        if (Util.ehVazio(edtEmail.getText().toString())) {
            Util.showMessageAviso(this, R.string.emailObrigatorios);
            return false;
        }

        return true;
    }

    private void parseAndSaveQR(String enviroInput) {
        try {
            String[] partesAmbiente = enviroInput.split("[|]");
            if (partesAmbiente.length != 2) {
                Toast.makeText(this, "QR Code inválido", Toast.LENGTH_SHORT).show();
                return;
            }

            String url = partesAmbiente[1];

            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            if (!url.endsWith("/api/")) {
                url += "/api/";
            }

            String appKey = partesAmbiente[0];

            EnvironmentResponseObj.EnvironmentBandeira bandeira = new EnvironmentResponseObj.EnvironmentBandeira(appKey);
            changeEnvironmennt(url, bandeira);

            Toast.makeText(this, "Alterando ambiente para " + appKey, Toast.LENGTH_SHORT).show();

            qrAmbiente = null;

        } catch(Exception e) {
            Toast.makeText(this, "QR Code inválido", Toast.LENGTH_SHORT).show();
            qrAmbiente = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Opens registration for this request code whatever resultCode the permission screen
        // returned.
        if (requestCode == ManagerUtil.ACTIVITY_RESULT_TELA_LOGIN) {
            //Coletou as permissões necessárias para continuar
            CadastroBaseActivity.abrirTelaDeCadastro(this);
        }
        // Only result code 101 from the QR reader counts as a scan; the text is read from the
        // "QRResult" extra.
        if (requestCode == 101 && resultCode == 101) {
            qrAmbiente = data.getStringExtra("QRResult");
            if (qrAmbiente != null) {
                parseAndSaveQR(qrAmbiente);
            }
            else {
                Toast.makeText(this, "QR Code não pôde ser lido", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a dialog with a visible text field, an optional pre-filled value, a confirm button
     * and a back button. Confirm ignores empty input; otherwise it stores the text in the clicked
     * view's tag and calls onClickOkButton, which reads it with getTag. Confirm never dismisses
     * the dialog; only the back button does.
     */
    public void showCustomEnvironmentDialog(String title, String details, String textInput, View.OnClickListener onClickOkButton){

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialogNovo);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.txm_dialog, null);
        builder.setView(view);

        AlertDialog dialog = builder.create();

        TextView txtTitle = view.findViewById(R.id.title);
        txtTitle.setText(title);
        TextView txtMessage = view.findViewById(R.id.message);
        txtMessage.setText(details);

        ImageView iconFrente = view.findViewById(R.id.icon);
        Drawable drawableIconFrente = ContextCompat.getDrawable(this, R.drawable.ic_nao_encontrado);
        iconFrente.setImageDrawable(drawableIconFrente);
        ImageView iconBg = view.findViewById(R.id.iconBg);
        Drawable drawableIconBg = ContextCompat.getDrawable(this, R.drawable.ic_dialog_circle_bg);
        drawableIconBg.setTint(ContextCompat.getColor(this, R.color.blue));
        iconBg.setImageDrawable(drawableIconBg);

        EditText editText = view.findViewById(R.id.editText);
        editText.setVisibility(View.VISIBLE);

        // A pre-filled value puts the cursor at its end.
        if (Util.ehVazio(textInput) == false) {
            editText.setText(textInput);
            editText.setSelection(textInput.length());
        }

        // The back button dismisses the dialog only after the platform's short animation time.
        int tempoAnimacaoMilis = this.getResources().getInteger(android.R.integer.config_shortAnimTime);
        Button btnAcao = view.findViewById(R.id.btnAcao);
        btnAcao.setText(R.string.confirmar);
        btnAcao.setVisibility(View.VISIBLE);
        btnAcao.setOnClickListener(view1 -> {

            String resultado = editText.getText().toString();
            // Empty input leaves the dialog open and calls nothing.
            if (Util.ehVazio(resultado))
                return;
            
            view1.setTag(resultado);
            onClickOkButton.onClick(view1);
        });

        Button btnOK = view.findViewById(R.id.btnOK);
        btnOK.setText(R.string.voltar);
        btnOK.setOnClickListener(view12 -> view12.postDelayed(() -> dialog.dismiss(), tempoAnimacaoMilis));

        // The soft keyboard is requested through handler once the dialog is showing, so the text
        // field exists on screen first.
        dialog.setOnShowListener(dialogInterface -> handler.post(() -> ManagerUtil.showSoftKeyboard(this, editText)));

        dialog.show();
    }

}
