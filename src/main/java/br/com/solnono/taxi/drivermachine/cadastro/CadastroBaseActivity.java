/*
 * Runs a multi-step driver registration and profile-edit flow; each step screen subclasses this
 * base and supplies its step, its save routine and its validators, while the base builds the
 * header, step counter, action button and back navigation. A click on the action button validates
 * locally, optionally validates on the backend, saves the step, then moves to another step or
 * submits. Submission sends the registration through TratarCadastrarTaxistaService, and its
 * callback starts the photo chain, where index 0 is the face and indexes 1..n are the vehicle
 * documents. In edit mode each photo is uploaded and onFotoSent advances the chain. In a new
 * registration the photos are queued on cadTaxiObj and a bound foreground
 * FotosPendentesCadastroService uploads them and reports back through mConnection. The static
 * carregarDadosCadastro and abrirTela* helpers fetch and store the registration data before any
 * step opens.
 */
package br.com.solnono.taxi.drivermachine.cadastro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.solnono.taxi.drivermachine.MensagemErroModalActivity;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.SimpleBaseFragmentActivity;
import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.GCM.FotosPendentesCadastroService;
import br.com.solnono.taxi.drivermachine.obj.GCM.INetworkStatusChangeReceiver;
import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.enumerator.AfirmacaoEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.CadastroEtapaEnum;
import br.com.solnono.taxi.drivermachine.obj.json.BuscarCadastroTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.json.DadosValidacaoCadastroObj;
import br.com.solnono.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.solnono.taxi.drivermachine.obj.json.SalvarFotoObj;
import br.com.solnono.taxi.drivermachine.obj.json.TratarCadastrarTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.json.ValidationErrors;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.EmailListSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.solnono.taxi.drivermachine.servico.BuscarCadastroTaxistaService;
import br.com.solnono.taxi.drivermachine.servico.ObterDadosCadastroService;
import br.com.solnono.taxi.drivermachine.servico.SalvarFotoService;
import br.com.solnono.taxi.drivermachine.servico.TratarCadastrarTaxistaService;
import br.com.solnono.taxi.drivermachine.servico.ValidarDadosCadastroService;
import br.com.solnono.taxi.drivermachine.servico.core.IBasicCallback;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.servico.core.ISimpleCallback;
import br.com.solnono.taxi.drivermachine.taxista.AtivacaoPendenteActivity;
import br.com.solnono.taxi.drivermachine.taxista.LoginTaxistaActivity;
import br.com.solnono.taxi.drivermachine.util.AnalyticsUtil;
import br.com.solnono.taxi.drivermachine.util.CamposEtapaCadastro;
import br.com.solnono.taxi.drivermachine.util.ConfiguracaoTaxistaUtil;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.DadosCondutorUtil;
import br.com.solnono.taxi.drivermachine.util.Dialog;
import br.com.solnono.taxi.drivermachine.util.EnderecoUtil;
import br.com.solnono.taxi.drivermachine.util.ImageUtil;
import br.com.solnono.taxi.drivermachine.util.LoginManager;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.ModalBottomSheet;
import br.com.solnono.taxi.drivermachine.util.PixKeyValidator;
import br.com.solnono.taxi.drivermachine.util.TempoEsperaUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.location.LocationGooglePlayRetriever;
import br.com.solnono.taxi.drivermachine.viewmodels.FieldValidatorBaseObservable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Abstract base for every registration step screen. Subclasses must implement etapaAtual,
 * salvarDados and extractValidators, and call inicializarView once their layout holds the shared
 * header and button ids. The base itself is the click listener of the action button.
 */
public abstract class CadastroBaseActivity extends SimpleBaseFragmentActivity implements INetworkStatusChangeReceiver, View.OnClickListener {

    public static final String INTENT_EXIBIR_APENAS_DADOS_BANCARIOS = "INTENT_EXIBIR_APENAS_DADOS_BANCARIOS";
    public static final String INTENT_EXIBIR_DOCUMENTO_VEICULO = "INTENT_EXIBIR_DOCUMENTO_VEICULO";
    /**
     * Extra set by the abrirTelaDeEdicao overload that takes an activity class. When it is true
     * and an edit with no photo step succeeds, configuration is force-updated before
     * encerrarCadastro runs.
     */
    public static final String INTENT_ATUALIZAR_CONFIGURACAO_AO_SALVAR = "INTENT_ATUALIZAR_CONFIGURACAO_AO_SALVAR";
    /**
     * Extra read in onCreate. When it is true, the sending progress dialog is shown again and the
     * photo service is started and bound, so the screen follows uploads that are still running.
     */
    public static final String INTENT_SERVICO_FOTOS_ACIONADO = "INTENT_SERVICO_FOTOS_ACIONADO";
    /**
     * Put by irParaEtapa on reorder-to-front intents and copied into isStepNavigating by
     * onNewIntent. Its value is false when the flow is walking the pending activation steps.
     */
    private static final String INTENT_NAVEGANDO_ENTRE_ETAPAS = "INTENT_NAVEGANDO_ENTRE_ETAPAS";

    /**
     * Photo indexes used by sendFoto and onFotoSent. Index 0 is the face photo, and any index i of
     * 1 or more maps to document i-1 of getDocumentosPorVeiculo.
     */
    private static final int FOTO_INDEX_ROSTO = 0;
    private static final int FOTO_INDEX_DOCUMENTOS = 1;

    /**
     * Limit passed to ImageUtil.redimensionarImagem for non-PDF photos before compression.
     */
    private static final int TAM_MAX_MENOR_LADO_FOTO = 1080;
    /**
     * Path appended to the site base URL derived in loadBottomActionButton, followed by the app
     * segment, to build the account deletion page address.
     */
    private static final String URL_DELECAO = "extras/delecaoCondutor/";

    /**
     * Persisted form data loaded in carregarServicos; isEditMode reads its alterandoCadastro flag,
     * so it must be loaded before any mode check.
     */
    protected CadTaxiObj cadTaxiObj;

    /**
     * True when this screen was reopened from another step through irParaEtapa with reorder. In
     * that state, back and finish return to the existing menu instead of closing the screen.
     */
    private boolean isStepNavigating;
    private TextView txtHeader;
    private TextView txtDescricao;
    private Button btnAction;
    private Button btnDeletarConta;
    private ImageButton btnBack;
    /**
     * Stays empty until the user picks cpf or celular in the Pix modal. While it is empty, a key
     * that passes isValidCPFAndPhone makes the personal-data step ask for the type.
     */
    protected String tipoChavePix;
    /**
     * Total number of uploads, equal to the vehicle's documents plus one for the face photo.
     * prosseguirEnvioFoto stops when currentFoto reaches it; for example, 3 documents give 4, so
     * indexes 0 to 3 are sent.
     */
    private int numeroDeAnexosParaEnviar;
    /**
     * Index of the photo being sent; it advances one step at a time, because prosseguirEnvioFoto
     * compares it for equality.
     */
    private int currentFoto;
    /**
     * Locks the screen: the step counter and back button are hidden and voltar does nothing. It is
     * set in edit mode outside pending activation when bank data or auto-payment documents are
     * required.
     */
    private boolean isTravarEtapa;

    private ValidarDadosCadastroService validarDadosCadastroService;
    private TratarCadastrarTaxistaService cadastrarTaxistaService;
    private SalvarFotoService salvarFotoService;
    private TaxiSetupObj taxiObj;
    /**
     * Set after a successful new registration, so a later cadastrarTaxista call resumes the photo
     * chain instead of sending the registration again.
     */
    private boolean dadosBasicosEnviados;
    private ConfiguracaoTaxistaSetupObj configSetupObj;
    private BottomSheetDialog modalSelecaoMascaraChavePix;
    private FcmConfigObj configObj;
    /**
     * Copied from taxiObj.isStatusCadastroPendente in onCreate. When it is true, each click walks
     * etapasIncompletasAtivacao and submits once no step remains.
     */
    private boolean editModeAtivacaoPendente;
    private View layNoNet;
    private ObterDadosCadastroObj.ObterDadosCadastroJson obterDadosCadastroJson;
    /**
     * Pending steps from CamposEtapaCadastro. irParaProximaEtapaAtivacao removes the current step
     * and opens the first step left, and the step list is cleared when the backend returns
     * validation errors.
     */
    private List<CadastroEtapaEnum> etapasIncompletasAtivacao;
    /**
     * Re-read from configuration on every onResume. It drives the action button title and whether
     * a successful save jumps to the document step.
     */
    private boolean isAtualizandoDocumentosPendentes;
    private DadosValidacaoCadastroObj dadosCPFValidados;
    /**
     * Set only while the upload service is bound and connected. startPollingService returns early
     * while it is set, which prevents a second start and bind.
     */
    private FotosPendentesCadastroService fotosPollingService;
    private Intent intentPollingService;
    /**
     * Progress dialog created once and reused by showPdEnvioCadastro; hidePdEnvioCadastro sets it
     * to null so the next show creates a new one.
     */
    private ProgressDialog pdEnvioCadastro;

    public ObterDadosCadastroObj.ObterDadosCadastroJson getObterDadosCadastroJson() {
        return obterDadosCadastroJson;
    }

    public ConfiguracaoTaxistaSetupObj getConfigSetupObj() {
        return configSetupObj;
    }

    /**
     * Services and stored objects load first, because the photo dialog, the edit-mode check and
     * isTravarEtapa all read cadTaxiObj, taxiObj and configSetupObj.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashUtil.log("CadastroBaseActivity.onCreate()");
        this.carregarServicos();

        Intent intent = getIntent();
        if (intent.getBooleanExtra(INTENT_SERVICO_FOTOS_ACIONADO, false)) {
            CrashUtil.log("CadastroBaseActivity.onCreate() INTENT_SERVICO_FOTOS_ACIONADO true");
            // Reopens the dialog with the sent/total count, then reconnects to the upload service
            // through startPollingService.
            showPdEnvioCadastro(true);
            startPollingService();
        }

        etapasIncompletasAtivacao = CamposEtapaCadastro.getEtapasPendentes();
        editModeAtivacaoPendente = taxiObj.isStatusCadastroPendente();
        // Example: in edit mode with a non-pending status and bank data required, the value is
        // true, so the step cannot be left until the data is saved.
        isTravarEtapa = isEditMode() && !editModeAtivacaoPendente && (configSetupObj.isExigirDadosBancarios() || configSetupObj.isExigirDocumentosPagamentoAutomatico());
    }

    /**
     * The document flag and the attachment count are recomputed each time the screen resumes, so
     * they follow the current stored configuration and documents.
     */
    @Override
    protected void onResume() {
        CrashUtil.log("CadastroBaseActivity.onResume()");
        super.onResume();
        isAtualizandoDocumentosPendentes = configSetupObj.isExigirDocumentosPagamentoAutomatico();
        carregarNumeroDocumentos();

        SharedPreferences prefs = this.getSharedPreferences("SHARED_PREFS", MODE_PRIVATE);
        // This shared-preferences flag makes the screen show the alert about changed pending data.
        if(prefs.getBoolean("RECONTEXTUALIZAR_ATIVACAO", false)) {
            Util.exibirAlertDadosPendentesAlterados(this);
        }
    }

    /**
     * Unbinding here releases the connection held by mConnection; doUnbindPollingServices catches
     * the error raised when nothing is bound.
     */
    @Override
    protected void onDestroy() {
        CrashUtil.log("CadastroBaseActivity.onDestroy()");
        super.onDestroy();
        doUnbindPollingServices();
    }

    /**
     * Runs when a step is brought back by FLAG_ACTIVITY_REORDER_TO_FRONT. The menu slides right,
     * as going back; other steps slide left. It then refreshes isStepNavigating and the button,
     * whose title depends on that flag.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        CrashUtil.log("CadastroBaseActivity.onNewIntent()");
        super.onNewIntent(intent);
        if (this instanceof CadastroEtapaMenuActivity) {
            overridePendingTransition(R.anim.anim_slide_right, R.anim.anim_slide_exit_right);
        } else {
            overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
        }
        Util.removeAllFocusFromView(this);
        isStepNavigating = intent.getBooleanExtra(INTENT_NAVEGANDO_ENTRE_ETAPAS, false);
        loadBottomActionButton();
    }

    /**
     * Loads the stored registration data before carregarNumeroDocumentos, which reads it, and
     * builds the two service callbacks that drive submission and backend validation.
     */
    private void carregarServicos() {
        CrashUtil.log("CadastroBaseActivity.carregarServicos()");
        obterDadosCadastroJson = ObterDadosCadastroObj.ObterDadosCadastroJson.carregar(this);
        cadTaxiObj = CadTaxiObj.carregar(this);
        carregarNumeroDocumentos();
        taxiObj = TaxiSetupObj.carregar(this);
        configObj = FcmConfigObj.carregar(this);
        configSetupObj = ConfiguracaoTaxistaSetupObj.carregar(this);

        // Registration result handler, posted through h. On success it updates config flags and
        // taxiObj, then routes to the document step, the photo chain or the end of the flow. On
        // failure it reports errors and marks pending steps.
        cadastrarTaxistaService = new TratarCadastrarTaxistaService(this, (final String msgErro, final Serializable resposta) -> h.post(() -> {
            CrashUtil.log("CadastroBaseActivity.TratarCadastrarTaxistaService callback()");
            // Stays true unless every step of the success block completes, so an exception while
            // saving is handled as a failed registration.
            boolean erroCadastro = true;
            ValidationErrors[] erros = null;
            if (resposta != null) {
                TratarCadastrarTaxistaObj obj = (TratarCadastrarTaxistaObj) resposta;
                if (obj.isSuccess()) {
                    AnalyticsUtil.logSignUpEvent(this);
                    try {
                        if (isEditMode()) {
                            configSetupObj.salvarExigirDadosBancarios(this, obj.getResponse().isExigirDadosBancarios());
                        } else {
                            dadosBasicosEnviados = true;
                        }

                        // Those flags come back in the registration response and are stored only
                        // when an existing registration is being changed.
                        if (cadTaxiObj.isAlterandoCadastro()) {
                            configSetupObj.salvarExigirNumeroCRLV(this, obj.getResponse().isExigirNumeroCRLV());
                            configSetupObj.salvarExigirCidadeEmplacamento(this, obj.getResponse().isExigirCidadeEmplacamento());
                            configSetupObj.salvarExigirVeiculoProprio(this, obj.getResponse().isExigirVeiculoProprio());
                        }

                        // A changed CNH expiry date clears the day of the last driver-data query,
                        // so the next check runs again.
                        if (taxiObj.getDataVencimentoCNH() != null && !taxiObj.getDataVencimentoCNH().equals(cadTaxiObj.getDataVencimentoCNH())) {
                            DadosCondutorUtil.limparDiaUltimaConsulta(this);
                        }

                        // The accepted data is copied into taxiObj and saved, so the login and
                        // vehicle fields match what the server stored.
                        cadTaxiObj.setAtualizarDadosBancarios(this, false);
                        taxiObj.setTaxistaID(obj.getResponse().getId());
                        taxiObj.setLogin(cadTaxiObj.getEmail());
                        taxiObj.setModelo(cadTaxiObj.getModelo());
                        taxiObj.setAno_modelo(cadTaxiObj.getAnoModelo());
                        taxiObj.setPlaca(cadTaxiObj.getPlaca());
                        taxiObj.setDataVencimentoCNH(cadTaxiObj.getDataVencimentoCNH());
                        taxiObj.salvar(this);
                        erroCadastro = false;
                        CrashUtil.log("CadastroBaseActivity.TratarCadastrarTaxistaService success true");
                    }
                    catch (Exception e) {
                        CrashUtil.logException(e);
                    }
                } else {
                    // In a new registration, the payload and contact fields are also written to
                    // the crash log through registrarErrosCadastro.
                    erros = obj.getValidationErrors();
                    if (!isEditMode()) {
                        registrarErrosCadastro("Erro ao cadastrar taxista.");
                    }
                }
            }
            // The failure path hides the dialog and shows any message. Each validation error field
            // then replaces the pending-step list, which feeds the activation walk.
            if (erroCadastro) {
                List<String> list = new ArrayList<>();
                hidePdEnvioCadastro();
                if (!Util.ehVazio(msgErro)) {
                    Util.showMessageAviso(this, msgErro);
                }
                if (!Util.ehVazio(erros)) {
                    etapasIncompletasAtivacao.clear();
                    for (ValidationErrors erro : erros) {
                        list.add(erro.getField());
                    }
                    CamposEtapaCadastro.setEtapasPendentes(list);
                }
            } else {
                // Routing after success: pending documents while updating them outside activation
                // reopen the document step. Pending activation starts with the face photo. An edit
                // with no photo step ends the flow, after a forced config update when the extra is
                // set. Otherwise the photo chain starts at index 0.
                if (existemDocumentosPendentes() && isAtualizandoDocumentosPendentes && !editModeAtivacaoPendente) {
                    finish();
                    if (irParaEtapa(CadastroEtapaEnum.ETAPA_FOTO_DOCUMENTOS, true, false)) {
                        overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
                    }
                } else {
                    if (editModeAtivacaoPendente) {
                        sendFoto(FOTO_INDEX_ROSTO);
                    } else {
                        if (isEditMode() && !CamposEtapaCadastro.isContemEtapaFotos()) {
                            if (this.getIntent().getBooleanExtra(INTENT_ATUALIZAR_CONFIGURACAO_AO_SALVAR, false)) {
                                // encerrarCadastro runs only after forceUpdate calls back,
                                // whatever its result.
                                ConfiguracaoTaxistaUtil.forceUpdate(this, (msgErro2, resposta2) -> encerrarCadastro());
                            } else {
                                encerrarCadastro();
                            }
                        } else {
                            currentFoto = FOTO_INDEX_ROSTO;
                            sendFoto(currentFoto);
                        }
                    }
                }
            }
        }));

        // Backend step validation. A success saves the step and re-runs onClick, whose later
        // branches decide navigation or submission; errors go to the subclass per field, or else a
        // dialog shows the message.
        validarDadosCadastroService = new ValidarDadosCadastroService(this, (msgErro, resposta) -> {
            // Late responses are dropped once the activity no longer runs, so no dialog opens on a
            // dead screen.
            if (!isActivityRunning()) {
                return;
            }
            if (resposta != null && ((DefaultObj) resposta).isSuccess()) {
                salvarDados();
                onClick(null);
            } else {
                hidePdEnvioCadastro();
                DefaultObj obj = (DefaultObj) resposta;
                if (obj != null && !Util.ehVazio(obj.getValidationErrors())) {
                    ValidationErrors[] validationErrors = obj.getValidationErrors();
                    if (!Util.ehVazio(validationErrors) && this instanceof IValidarDadosBackend) {
                        for (ValidationErrors erro : validationErrors) {
                            ((IValidarDadosBackend) this).exibirMensagemErro(erro.getField(), erro.getMessage());
                        }
                    }
                } else {
                    if (!Util.ehVazio(msgErro)) {
                        Dialog.message(this, msgErro).create().show();
                    }
                }
            }
        });
    }

    /**
     * Writes the full registration payload to the crash log with the password blanked first, plus
     * name, email, phone and selected group keys, then records an exception with the given
     * message.
     */
    private void registrarErrosCadastro(String errorMessage) {
        TratarCadastrarTaxistaObj tratarCadastrarTaxistaObj = preencherDadosCadastro();
        tratarCadastrarTaxistaObj.getTaxista().setSenha("");
        String taxista = new Gson().toJson(tratarCadastrarTaxistaObj.getTaxista());
        CrashUtil.setString("nome", cadTaxiObj.getNomeCompleto());
        CrashUtil.setString("email", cadTaxiObj.getEmail());
        CrashUtil.setString("telefone", cadTaxiObj.getTelefone());
        CrashUtil.setString("bandeira_selecionada", cadTaxiObj.getBandeiraSelecionadaId());
        CrashUtil.log(taxista);
        CrashUtil.logException(new Exception(errorMessage));
    }

    /**
     * True when the document photo step is among the incomplete steps computed from the stored
     * registration data.
     */
    public boolean existemDocumentosPendentes() {
        boolean haDocumentosPendentes = CadastroEtapaEnum.getEtapasIncompletas(this, this.getObterDadosCadastroJson()).contains(CadastroEtapaEnum.ETAPA_FOTO_DOCUMENTOS);
        CrashUtil.log("CadastroBaseActivity.existemDocumentosPendentes() haDocumentosPendentes: " + haDocumentosPendentes);
        return haDocumentosPendentes;
    }

    /**
     * Example: 2 documents for the chosen vehicle give 3 uploads; with no stored data or a null
     * document array the value is 1, so only the face photo is sent.
     */
    private void carregarNumeroDocumentos() {
        CrashUtil.log("CadastroBaseActivity.carregarNumeroDocumentos()");
        if (obterDadosCadastroJson != null) {
            ObterDadosCadastroObj.ObterDadosCadastroJson.Documento[] documento = obterDadosCadastroJson.getDocumentosPorVeiculo(this);
            if (documento != null) {
                numeroDeAnexosParaEnviar = documento.length + 1;
                CrashUtil.log("CadastroBaseActivity.carregarNumeroDocumentos() documento.length + 1 = " + numeroDeAnexosParaEnviar);
            } else {
                numeroDeAnexosParaEnviar = 1;
                CrashUtil.log("CadastroBaseActivity.carregarNumeroDocumentos() numeroDeAnexosParaEnviar = 1 ");
            }
        } else {
            CrashUtil.log("CadastroBaseActivity.carregarNumeroDocumentos() numeroDeAnexosParaEnviar = 1 ");
            numeroDeAnexosParaEnviar = 1;
        }
    }

    /**
     * Must run after the subclass sets a layout with the shared ids. loadHeader assigns txtHeader
     * and txtDescricao, so setHeader and setDescricao work only after this call.
     */
    public void inicializarView() {
        CrashUtil.log("CadastroBaseActivity.inicializarView()");
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(view -> voltar());

        // The thank-you step has no way back, so its back button is kept in the layout but
        // invisible.
        if (etapaAtual() == CadastroEtapaEnum.ETAPA_AGRADECIMENTO) {
            btnBack.setVisibility(View.INVISIBLE);
        }
        loadHeader();
        loadBottomActionButton();
    }

    /**
     * txtHeader stays null until loadHeader runs, so calling this before inicializarView fails.
     */
    public void setHeader(String headerStr) {
        txtHeader.setText(headerStr);
    }

    /**
     * An empty description removes the view, so it takes no space in the layout.
     */
    public void setDescricao(String descricaoStr) {
        if (Util.ehVazio(descricaoStr)) {
            txtDescricao.setVisibility(View.GONE);
        } else {
            txtDescricao.setVisibility(View.VISIBLE);
            txtDescricao.setText(descricaoStr);
        }
    }

    /**
     * btnAction is null before loadBottomActionButton and on the edit-mode confirmation step,
     * hence the null checks in these three setters.
     */
    public void setBtnActionEnabled(boolean enabled) {
        if (btnAction != null) {
            btnAction.setEnabled(enabled);
        }
    }

    public void setBtnActionTitle(int title) {
        if (btnAction != null) {
            btnAction.setText(title);
        }
    }

    public void setBtnActionVisible(boolean visible) {
        if (btnAction != null) {
            btnAction.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The shadow view is hidden whatever the value of visible.
     */
    public void setLayActionBtnVisible(boolean visible) {
        findViewById(R.id.layActionBtn).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.viewShadow).setVisibility(View.GONE);
    }

    /**
     * Click order matters: local validators first, then the optional backend check, which returns
     * early and re-enters through its callback, then salvarDados, then routing by mode and step.
     * Branches are checked top to bottom, so pending activation wins over every step-specific
     * rule.
     */
    @Override
    public void onClick(View v) {
        FieldValidatorBaseObservable fieldValidator = extractValidators();
        if (fieldValidator != null) {
            fieldValidator.validateFields(true);
            // Only an explicit FALSE blocks the click; a null LiveData value lets it pass.
            if (Boolean.FALSE.equals(fieldValidator.getValidFields().getValue())) {
                return;
            }
        }

        // When the subclass builds a validation payload, nothing is saved here; the backend
        // callback saves and calls onClick again.
        if (this instanceof IValidarDadosBackend) {
            DefaultObj obj = ((IValidarDadosBackend)this).montarDadosParaValidacao();
            if(obj != null) {
                validarDadosCadastroService.enviar(obj);
                return;
            }
        }

        CrashUtil.log("CadastroBaseActivity.onClick() salvarDados()");
        salvarDados();
        if(editModeAtivacaoPendente) {
            if (etapaAtual() == CadastroEtapaEnum.ETAPA_DADOS_PESSOAIS) {
                // On the personal-data step of a pending activation, a Pix key that passes
                // isValidCPFAndPhone with no chosen type opens the type modal instead of
                // advancing.
                if (getObterDadosCadastroJson().isExigirValidacaoPix() && PixKeyValidator.isValidCPFAndPhone(cadTaxiObj.getChavePix()) && Util.ehVazio(tipoChavePix)) {
                    validarTipoChavePix();
                }else {
                    irParaProximaEtapaAtivacao();
                }
            } else {
                irParaProximaEtapaAtivacao();
            }
        }else if (etapaAtual() == CadastroEtapaEnum.ETAPA_AGRADECIMENTO) {
            encerrarCadastro();
        } else if(etapaAtual() == CadastroEtapaEnum.ETAPA_LISTA_CENTRAIS) {
            nextEtapa();
        } else if (etapaAtual() == CadastroEtapaEnum.ETAPA_DADOS_PESSOAIS && getObterDadosCadastroJson().isExigirValidacaoPix() && PixKeyValidator.isValidCPFAndPhone(cadTaxiObj.getChavePix()) && Util.ehVazio(tipoChavePix)) {
            validarTipoChavePix();
        } else if (etapaAtual() == CadastroEtapaEnum.ETAPA_DADOS_BANCARIOS && isEditMode() && (configSetupObj.isExigirDadosBancarios() || configSetupObj.isSolicitarDadosBancarios())) {
            submeterDados();
        } else if (etapaAtual() == CadastroEtapaEnum.ETAPA_VEICULO && isEditMode() && (configSetupObj.isExigirVeiculoProprio() || configSetupObj.isExigirNumeroCRLV() || configSetupObj.isExigirCidadeEmplacamento())) {
            submeterDados();
        } else if (etapaAtual() == CadastroEtapaEnum.ETAPA_FOTO_DOCUMENTOS && isEditMode() && configSetupObj.isExigirDocumentosPagamentoAutomatico()) {
            submeterDados();
        } else if (!isStepNavigating && ((!isEditMode() && etapaAtual() == CadastroEtapaEnum.ETAPA_CONFIRMACAO) || isEditMode())) {
            if (isEditMode() && !configSetupObj.isPermite_alterar_cadastro_pelo_app() && !hasEditableFields()) {
                encerrarCadastro();
            } else {
                submeterDados();
            }
        } else if (isStepNavigating) {
            if(existemDocumentosPendentes()) {
                if (irParaEtapa(CadastroEtapaEnum.ETAPA_FOTO_DOCUMENTOS, true, false)) {
                    overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
                }
            }else {
                encerrarCadastro();
            }
        } else {
            nextEtapa();
        }
    }

    /**
     * Checks whether the bank data step must still be filled before an edit can finish.
     */
    private boolean haSolicitacaoDadosPendente() {
        return getEtapaDadosPendentes() != null;
    }

    /**
     * Only the bank data step can be returned, in edit mode outside pending activation and when
     * bank data is required; in every other case the result is null.
     */
    private CadastroEtapaEnum getEtapaDadosPendentes() {
        if(isEditMode() && !taxiObj.isStatusCadastroPendente()) {
            if (configSetupObj.isExigirDadosBancarios()) {
                return CadastroEtapaEnum.ETAPA_DADOS_BANCARIOS;
            }
        }
        return null;
    }

    /**
     * Example: pending [DADOS_PESSOAIS, VEICULO] on the personal-data step removes it and opens
     * VEICULO. When no step remains or navigation fails, the registration is submitted.
     */
    private void irParaProximaEtapaAtivacao() {
        if(!Util.ehVazio(etapasIncompletasAtivacao)) {
            etapasIncompletasAtivacao.remove(etapaAtual());
        }
        if (!Util.ehVazio(etapasIncompletasAtivacao) && irParaEtapa(etapasIncompletasAtivacao.get(0), true, false)) {
            overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
        } else {
            cadastrarTaxista();
        }
    }

    /**
     * Maps a step to its screen and starts it. The result is false when the step is null, has no
     * case here, or is the document screen while the document list is empty; callers animate only
     * on true. reorderToFront reuses an existing instance, and clearFlag also finishes this
     * screen.
     */
    public boolean irParaEtapa(CadastroEtapaEnum etapa, boolean reorderToFront, boolean clearFlag) {
        Class targetClass = null;
        if (etapa != null) {
            CrashUtil.log("Ir para etapa: " + etapa.getTitulo(this));
            switch (etapa) {
                case ETAPA_DADOS_PESSOAIS:
                    targetClass = CadastroEtapaDadosPessoaisActivity.class;
                    break;
                case ETAPA_FOTO_DOCUMENTOS:
                    // A vehicle with no documents sends the document step to the menu screen
                    // instead.
                    targetClass = obterDadosCadastroJson.getDocumentosPorVeiculo(this).length == 0 ? CadastroEtapaMenuActivity.class : CadastroEtapaFotoDocumentosActivity.class;
                    break;
                case ETAPA_VEICULO:
                    targetClass = CadastroEtapaVeiculoActivity.class;
                    break;
                case ETAPA_ENDERECO:
                    targetClass = CadastroEtapaEnderecoActivity.class;
                    break;
                case ETAPA_FOTO_ROSTO:
                    targetClass = CadastroEtapaFotoRostoActivity.class;
                    break;
                case ETAPA_CONFIRMACAO:
                    targetClass = CadastroEtapaMenuActivity.class;
                    break;
                case ETAPA_AGRADECIMENTO:
                    targetClass = CadastroEtapaAgradecimentoActivity.class;
                    break;
                case ETAPA_DADOS_BANCARIOS:
                    targetClass = CadastroEtapaDadosBancariosActivity.class;
                    break;
            }
        }else {
            CrashUtil.log("Ir para etapa: null");
        }
        if (targetClass != null) {
            // This check reads the full document list, not the per-vehicle one used in the switch.
            if (targetClass == CadastroEtapaFotoDocumentosActivity.class) {
                if (Util.ehVazio(getObterDadosCadastroJson().getDocumentos())) {
                    CrashUtil.log("irParaEtapa() return false - Documentos vazios");
                    return false;
                }
            }
            Intent intent = new Intent(this, targetClass);
            if (reorderToFront) {
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // The receiving screen treats itself as step navigating, unless the flow is
                // walking pending activation steps.
                intent.putExtra(INTENT_NAVEGANDO_ENTRE_ETAPAS, !editModeAtivacaoPendente);
            }
            if (clearFlag) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(intent);
            if (clearFlag) {
                finish();
            }
            CrashUtil.log("irParaEtapa() return true");
            return true;
        } else {
            CrashUtil.log("irParaEtapa() return false - activity nula");
        }
        return false;
    }

    /**
     * Advances to the step returned by getProximo; it does nothing when the current step is null
     * or no screen matches.
     */
    public void nextEtapa() {
        if (etapaAtual() != null && irParaEtapa(etapaAtual().getProximo(this), false, false)) {
            overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
        }
    }

    /**
     * Replaces the fragment in frameCenterContent. Forward slides left and back slides right.
     * onApply runs through runOnCommit, after the asynchronous commit is applied, not when this
     * method returns.
     */
    private void carregarCenterFragment(Fragment fragment, Runnable onApply, boolean animate, boolean forward) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (animate) {
            if (forward) {
                fragmentTransaction.setCustomAnimations(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.anim_slide_right, R.anim.anim_slide_exit_right);
            }
        }
        fragmentTransaction.replace(R.id.frameCenterContent, fragment);
        if (onApply != null) {
            fragmentTransaction.runOnCommit(onApply);
        }
        fragmentTransaction.commit();
    }

    /**
     * The public overloads only fix the animate and forward flags of the private method.
     */
    public final void carregarCenterFragment(Fragment fragment, Runnable onApply) {
        carregarCenterFragment(fragment, onApply, false, false);
    }

    public final void carregarCenterFragment(Fragment fragment) {
        carregarCenterFragment(fragment, null, false, false);
    }

    public final void carregarCenterFragmentWithForwardAnimation(Fragment fragment, Runnable onApply) {
        carregarCenterFragment(fragment, onApply, true, true);
    }

    public final void carregarCenterFragmentWithForwardAnimation(Fragment fragment) {
        carregarCenterFragment(fragment, null, true, true);
    }

    public final void carregarCenterFragmentWithBackAnimation(Fragment fragment, Runnable onApply) {
        carregarCenterFragment(fragment, onApply, true, false);
    }

    public final void carregarCenterFragmentWithBackAnimation(Fragment fragment) {
        carregarCenterFragment(fragment, null, true, false);
    }

    /**
     * Sets the title and the step counter. With a vehicle type chosen, document presence is
     * checked for its category; otherwise any document counts. Without documents the total drops
     * by one; for example, step 2 of 6 registration steps shows 2/5.
     */
    public void loadHeader() {
        boolean existemDocumentos;
        if (CadTaxiObj.carregar(this).getVeiculo_tipo_id() > 0) {
            existemDocumentos = getObterDadosCadastroJson().existemDocumentosParaCategoriaSelecionada(this);
        } else {
            existemDocumentos = getObterDadosCadastroJson().getDocumentos().length != 0;
        }
        txtHeader = findViewById(R.id.txtHeader);
        txtDescricao = findViewById(R.id.txtDescricao);

        RelativeLayout layEtapa = findViewById(R.id.layEtapaView);
        TextView txtEtapa = findViewById(R.id.txtCurrentStep);
        String headerTitle = "";
        if (etapaAtual() != null) {
            headerTitle = etapaAtual().getTitulo(this);
        }
        txtHeader.setText(headerTitle);

        int maxNumeroEtapa;

        maxNumeroEtapa = existemDocumentos ? CadastroEtapaEnum.getTotalDeEtapasDeRegistro(this) : CadastroEtapaEnum.getTotalDeEtapasDeRegistro(this) - 1;

        txtHeader.setText(headerTitle);
        if (layEtapa != null && txtEtapa != null) {
            // The counter shows only for numbered registration steps outside pending activation;
            // otherwise it keeps its space but is invisible.
            if (etapaAtual() != null && etapaAtual().getNumeroEtapa(this) > 0 && Arrays.asList(CadastroEtapaEnum.getEtapasRegistro()).contains(etapaAtual()) && !editModeAtivacaoPendente) {
                layEtapa.setVisibility(View.VISIBLE);
                txtEtapa.setText(etapaAtual().getNumeroEtapa(this) + "/" + maxNumeroEtapa);
            } else {
                layEtapa.setVisibility(View.INVISIBLE);
            }
        }

        // The locked state hides the counter and back button; btnBack must already be set, which
        // inicializarView ensures by finding it before loadHeader.
        if(isTravarEtapa) {
            layEtapa.setVisibility(View.GONE);
            btnBack.setVisibility(View.GONE);
        }
    }

    /**
     * On the edit-mode confirmation step, only the account deletion button is set up and the
     * method returns without binding btnAction. Elsewhere, the action button title depends on mode
     * and step, and the deletion button ends hidden.
     */
    public void loadBottomActionButton() {
        btnDeletarConta = findViewById(R.id.btnDeletarConta);
        View layActionBtn = findViewById(R.id.layActionBtn);
        layActionBtn.setVisibility(View.VISIBLE);
        if (etapaAtual() == CadastroEtapaEnum.ETAPA_CONFIRMACAO && isEditMode()) {
            try {
                // The third dot-separated segment of this fixed string becomes the last path part
                // of the deletion address.
                String[] split = "br.com.solnono.taxi.drivermachine".split("\\.");
                String nomeApp = split[2];

                btnDeletarConta.setVisibility(configSetupObj.isExibirDelecaoConta() ? View.VISIBLE : View.GONE);
                btnDeletarConta.setOnClickListener(v -> {
                    // The deletion page base is derived from the API URL by dropping its api path
                    // segment and api- prefix.
                    String baseURL = Util.getURL(this).replace(".com.br/api/", ".com.br/").replace("api-", "");
                    this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(baseURL +URL_DELECAO + nomeApp)));
                });
            } catch (Exception ex) {
                CrashUtil.logException(ex);
            }
            return;
        }
        int tituloBotao;
        // The thank-you layout uses its close button; every other step uses the continue button.
        btnAction = findViewById(etapaAtual() == CadastroEtapaEnum.ETAPA_AGRADECIMENTO ? R.id.btnFechar : R.id.btnContinuar);

        if (btnAction != null) {
            btnAction.setOnClickListener(this);
            btnAction.setVisibility(View.VISIBLE);
            layActionBtn.setVisibility(View.VISIBLE);

            // Intermediate sub-steps keep the continue title even when editing, navigating or
            // updating pending documents.
            if(!isSubEtapaIntermediaria() && (isEditMode() || isStepNavigating || (isAtualizandoDocumentosPendentes && existemDocumentosPendentes()))) {
                tituloBotao = R.string.atualizar;
            } else {
                tituloBotao = R.string.continuar;
            }

            if (etapaAtual() == CadastroEtapaEnum.ETAPA_CONFIRMACAO) {
                // Finishing the registration is possible only when no step is incomplete.
                setBtnActionEnabled(CadastroEtapaEnum.getEtapasIncompletas(this, getObterDadosCadastroJson()).isEmpty());
                tituloBotao = R.string.finalizarCadastro;
            } else if (etapaAtual() == CadastroEtapaEnum.ETAPA_AGRADECIMENTO) {
                tituloBotao = R.string.fechar;
            }
            btnAction.setText(tituloBotao);

            // A read-only edit (changes disallowed, no editable fields, no pending document
            // update, not pending activation) hides the button bar entirely.
            if (isEditMode() && !configSetupObj.isPermite_alterar_cadastro_pelo_app() && !hasEditableFields() && (!isAtualizandoDocumentosPendentes || !existemDocumentosPendentes()) && !editModeAtivacaoPendente) {
                btnAction.setVisibility(View.GONE);
                layActionBtn.setVisibility(View.GONE);
            }

            // The vehicle step stays editable in edit mode when CNH expiry is allowed and the
            // stored CNH status is N, overriding the hide rule above.
            if (etapaAtual() == CadastroEtapaEnum.ETAPA_VEICULO && isEditMode() && getObterDadosCadastroJson().isPermitirVencimentoCNHTaxista() && "N".equals(taxiObj.getStatusVencimentoCNH())) {
                btnAction.setVisibility(View.VISIBLE);
                layActionBtn.setVisibility(View.VISIBLE);
            }
        }
        btnDeletarConta.setVisibility(View.GONE);
    }

    /**
     * Identifies the screen's step and drives all routing here; some callers guard against null,
     * so a subclass may return null.
     */
    public abstract CadastroEtapaEnum etapaAtual();

    /**
     * Called before routing in onClick and after a successful backend check, so step data is
     * stored before any navigation or submission.
     */
    protected abstract void salvarDados();

    protected abstract void carregarDados();

    /**
     * May return null to skip local validation.
     */
    protected abstract FieldValidatorBaseObservable extractValidators();

    /**
     * Default false. In edit mode with changes disallowed, a false result hides the action button
     * and makes onClick end the flow.
     */
    protected boolean hasEditableFields() {
        return false;
    }

    /**
     * A true result keeps the continue title instead of the update title.
     */
    protected boolean isSubEtapaIntermediaria() {
        return false;
    }

    public boolean isEditMode() {
        return cadTaxiObj.isAlterandoCadastro();
    }

    /**
     * Returns early only outside edit mode on a step that is neither a registration step nor
     * confirmation. In edit mode, a document step starts uploading at index 1, a face step at
     * index 0, and any other step resends the registration. A new registration submits only from
     * confirmation, and edit mode on confirmation sends nothing.
     */
    private void submeterDados() {
        CrashUtil.log("CadastroBaseActivity.submeterDados()");
        if (!Arrays.asList(CadastroEtapaEnum.getEtapasRegistro()).contains(etapaAtual()) && etapaAtual() != CadastroEtapaEnum.ETAPA_CONFIRMACAO && !isEditMode()) {
            return;
        }
        if (isEditMode() && etapaAtual() != CadastroEtapaEnum.ETAPA_CONFIRMACAO) {
            switch (etapaAtual()) {
                case ETAPA_FOTO_DOCUMENTOS:
                    CrashUtil.log("CadastroBaseActivity.submeterDados().sendFoto(ETAPA_FOTO_DOCUMENTOS)");
                    sendFoto(FOTO_INDEX_DOCUMENTOS); // Envia o primeiro documento
                    break;
                case ETAPA_FOTO_ROSTO:
                    CrashUtil.log("CadastroBaseActivity.submeterDados().sendFoto(ETAPA_FOTO_ROSTO)");
                    sendFoto(FOTO_INDEX_ROSTO);
                    break;
                default:
                    cadastrarTaxista();
                    break;
            }
        } else if (!isEditMode() && etapaAtual() == CadastroEtapaEnum.ETAPA_CONFIRMACAO) {
            cadastrarTaxista();
        }
    }

    /**
     * Once a new registration was accepted, a repeat call resumes the photo chain at currentFoto.
     * Otherwise the payload is sent: new registrations use this class's dialog instead of the
     * service progress, and show a connection message when enviar returns false.
     */
    private void cadastrarTaxista() {
        CrashUtil.log("CadastroBaseActivity.cadastrarTaxista()");
        if (!isEditMode() && dadosBasicosEnviados) {
            sendFoto(currentFoto);
        } else {
            TratarCadastrarTaxistaObj cadObj = preencherDadosCadastro();
            if (!isEditMode()) {
                cadastrarTaxistaService.setShowProgress(false);
                if (cadastrarTaxistaService.enviar(cadObj)) {
                    showPdEnvioCadastro(false);
                } else {
                    Util.showMessageAviso(this, R.string.internetNOK);
                }
            } else {
                cadastrarTaxistaService.setShowProgress(true);
                cadastrarTaxistaService.enviar(cadObj);
            }
        }
    }

    /**
     * Builds the request from cadTaxiObj and the stored configs. The group id goes only in a new
     * registration. The city is sent by id when known, else by name and UF id. In edit mode the
     * driver id comes from a fresh TaxiSetupObj load, with an empty id sent as null.
     */
    private TratarCadastrarTaxistaObj preencherDadosCadastro() {
        CrashUtil.log("CadastroBaseActivity.preencherDadosCadastro()");
        TratarCadastrarTaxistaObj cadObj = new TratarCadastrarTaxistaObj();
        cadObj.setTermo_enviado(configSetupObj.getTermos_uso_habilitado());
        cadObj.setTermos_uso_id(cadTaxiObj.getTermosUsoId());
        cadObj.setPolitica_privacidade_id(cadTaxiObj.getPolicaPrivacidadeId());
        cadObj.setUser_id(configObj.getToken());

        TratarCadastrarTaxistaObj.Taxista taxista = cadObj.new Taxista();
        if (!isEditMode()) {
            taxista.setBandeira_id(cadTaxiObj.getBandeiraSelecionadaId());
        }
        taxista.setEndereco(cadTaxiObj.getEndereco());
        taxista.setBairro(cadTaxiObj.getBairro());
        taxista.setCep(cadTaxiObj.getCep());
        taxista.setNumero_endereco(cadTaxiObj.getNumero_endereco());
        taxista.setEnderecoSemNumero(cadTaxiObj.isEnderecoSemNumero());
        taxista.setComplemento(cadTaxiObj.getComplemento());
        taxista.setReferenciaEndereco(cadTaxiObj.getReferenciaEndereco());

        TratarCadastrarTaxistaObj.Cidade cidade = cadObj.new Cidade();
        if (Util.ehVazio(cadTaxiObj.getCidade_id())) {
            cidade.setNome_cidade(cadTaxiObj.getCidade());
            cidade.setUf_id(EnderecoUtil.getIdFromUF(cadTaxiObj.getUf()));
        } else {
            cidade.setId(cadTaxiObj.getCidade_id());
        }

        taxista.setCidade(cidade);
        taxista.setNumero_cnh(cadTaxiObj.getNumero_cnh());
        taxista.setDataVencimentoCNH(cadTaxiObj.getDataVencimentoCNH());
        taxista.setCpf(cadTaxiObj.getCpf());
        taxista.setCnpj(cadTaxiObj.getCnpj());
        taxista.setSexo(cadTaxiObj.getSexo());
        // The birth date is converted through Util.getSQLDate before sending.
        taxista.setData_nascimento(Util.getSQLDate(cadTaxiObj.getDataNascimento()));
        taxista.setEmail(cadTaxiObj.getEmail());
        taxista.setSenha(cadTaxiObj.getSenha());

        if (isEditMode()) {
            // This reload also replaces the taxiObj field used later by the success callback.
            taxiObj = TaxiSetupObj.carregar(this);
            taxista.setId(!Util.ehVazio(taxiObj.getTaxistaID()) ? taxiObj.getTaxistaID() : null);
        } else {
            taxista.setId(null);
        }
        taxista.setNome(cadTaxiObj.getNomeCompleto());
        taxista.setTelefone(cadTaxiObj.getTelefone());
        taxista.setChavePix(cadTaxiObj.getChavePix());
        taxista.setCodigoIndicacao(cadTaxiObj.getCodigoIndicacao());

        TratarCadastrarTaxistaObj.Taxista.Veiculo veiculo = taxista.new Veiculo();
        veiculo.setPlaca(cadTaxiObj.getPlaca());
        veiculo.setModelo(cadTaxiObj.getModelo());
        veiculo.setAno_modelo(cadTaxiObj.getAnoModelo());
        veiculo.setCor(cadTaxiObj.getCorVeiculo());
        veiculo.setCidadeEmplacamento(cadTaxiObj.getCidadeIdEmplacamento());
        veiculo.setVeiculoProprio(AfirmacaoEnum.getSigla(this,cadTaxiObj.getVeiculoProprio()));
        veiculo.setNumeroCRLV(cadTaxiObj.getCrlv());
        veiculo.setVeiculo_tipo_id(String.valueOf(cadTaxiObj.getVeiculo_tipo_id()));

        taxista.setVeiculo(veiculo);
        taxista.setDadosBancarios(cadTaxiObj.getDadosBancarios());
        cadObj.setTaxista(taxista);

        return cadObj;
    }

    /**
     * Handles each SalvarFotoService upload. On success it stores the returned attachment, deletes
     * the uploaded document's local file and clears its path, then advances the index. Failures in
     * a new registration offer retry of the same index or sending later, which logs in or opens
     * the next step.
     */
    private void onFotoSent(final String msgErro, final Serializable resposta) {
        CrashUtil.log("CadastroBaseActivity.onFotoSent()");
        SalvarFotoObj obj = null;
        boolean success = false;
        if (resposta != null) {
            CrashUtil.log("CadastroBaseActivity.onFotoSent() resposta != null");
            obj = (SalvarFotoObj) resposta;
            success = obj.isSuccess();
        }
        if (!success) {
            if (!isEditMode()) {
                CrashUtil.log("CadastroBaseActivity.onFotoSent() success false showMessage()");
                Util.showMessage(this,
                        getString(R.string.aviso),
                        0,
                        getString(R.string.errorEnviarImagem),
                        false,
                        getString(R.string.tentarNovamente),
                        (msgErro1, resposta1) -> {
                            CrashUtil.log("CadastroBaseActivity.onFotoSent() success false showMessage() tentado novamente");
                            sendFoto(currentFoto);
                        },
                        getString(R.string.enviarDepois),
                        (msgErro12, resposta12) -> {
                            CrashUtil.log("CadastroBaseActivity.onFotoSent() success false showMessage() enviar depois");
                            if(obterDadosCadastroJson.isPermitirLoginAguardandoAtivacao()) {
                                LoginManager.fazerLogin(this, this, cadTaxiObj.getEmail(), cadTaxiObj.getSenha(), false, true, h);
                            }else {
                                nextEtapa();
                            }
                        });
            }
        } else {
            CrashUtil.log("CadastroBaseActivity.onFotoSent() success true");
            // Every successful upload refreshes the auto-payment documents flag from the response.
            configSetupObj.salvarExigirDocumentosPagamentoAutomatico(this, obj.getResponse().isExigirDocumentosPagamentoAutomatico());
            // Example: an edit saved from the vehicle step that reaches the photo chain ends the
            // flow after the first successful upload, without sending the rest.
            if (etapaAtual() != CadastroEtapaEnum.ETAPA_FOTO_DOCUMENTOS && etapaAtual() != CadastroEtapaEnum.ETAPA_FOTO_ROSTO && isEditMode() && !editModeAtivacaoPendente) {
                encerrarCadastro();
            } else {
                if (currentFoto == FOTO_INDEX_ROSTO) {
                    cadTaxiObj.setFotoRostoAnexo(this, obj.getResponse());
                } else {
                    // Lógica para a foto de documento. A foto atual é o currentFoto - 1
                    cadTaxiObj.putFotoAnexoDocumento(this, obterDadosCadastroJson.getDocumentosPorVeiculo(this)[currentFoto - 1].getTipo(), obj.getResponse());
                    String tipoDoc = obterDadosCadastroJson.getDocumentosPorVeiculo(this)[currentFoto - 1].getTipo();
                    ManagerUtil.deleteFile(cadTaxiObj.getPathFoto(tipoDoc), this);
                    cadTaxiObj.putFoto(this, tipoDoc, null);
                }
                currentFoto++;
                prosseguirEnvioFoto();
            }
        }
    }

    /**
     * Resolves the photo's type and path from the index; index 0 also empties the pending-send
     * queue so each pass starts fresh. A missing file skips to the next index. New registrations
     * queue the photo and continue at once; edit mode uploads it and waits for onFotoSent.
     */
    private void sendFoto(int fotoIndex) {
        CrashUtil.log("CadastroBaseActivity.sendFoto(fotoIndex: "+fotoIndex+")");
        String tipoFoto;
        String pathFoto;

        if (fotoIndex == FOTO_INDEX_ROSTO) {
            // Envio da foto de rosto
            currentFoto = FOTO_INDEX_ROSTO;
            tipoFoto = CadTaxiObj.getTipoFotoRosto();
            pathFoto = cadTaxiObj.getPathFotoRosto();
        } else {
            // Envio da foto de documento; o documento na lista é o currentFoto - 1
            currentFoto = fotoIndex;
            tipoFoto = obterDadosCadastroJson.getDocumentosPorVeiculo(this)[fotoIndex - 1].getTipo();
            pathFoto = cadTaxiObj.getPathFoto(tipoFoto);
        }
        // Example for a new registration with 2 documents: sendFoto(0) queues the face, then 1 and
        // 2 queue the documents, currentFoto reaches 3, and the upload service starts.
        BitmapDrawable fotoDrawable = ManagerUtil.readBitmapDrawableFromFile(pathFoto, this);

        if (currentFoto == FOTO_INDEX_ROSTO) {
            CrashUtil.log("CadastroBaseActivity.sendFoto() limpar pilha");
            cadTaxiObj.apagarFotosPendentesEnvio();
        }
        if (fotoDrawable == null) {
            currentFoto++;
            prosseguirEnvioFoto();
        } else {
            Bitmap bmp;
            // PDF files skip resizing but are still compressed and encoded as JPEG bytes.
            if (!pathFoto.endsWith(".pdf")) {
                bmp = ImageUtil.redimensionarImagem(fotoDrawable.getBitmap(), TAM_MAX_MENOR_LADO_FOTO);
            } else {
                bmp = fotoDrawable.getBitmap();
            }
            bmp = ImageUtil.comprimirImagem(bmp);
            byte[] image = Util.getJpegBytes(bmp);
            SalvarFotoObj cadFotoObj = new SalvarFotoObj();
            cadFotoObj.setFoto(image);
            cadFotoObj.setTipo_foto(tipoFoto);
            if (!isEditMode()) {
                CrashUtil.log("CadastroBaseActivity.sendFoto() addFotoPendenteEnvio()");
                cadTaxiObj.addFotoPendenteEnvio(cadFotoObj);
                currentFoto++;
                prosseguirEnvioFoto();
            } else {
                if (salvarFotoService == null) {
                    salvarFotoService = new SalvarFotoService(this, this::onFotoSent);
                    salvarFotoService.setShowErrorMessage(true);
                }
                salvarFotoService.enviar(cadFotoObj);
            }
        }
    }

    /**
     * At the last index, edit mode ends the flow and a new registration hands the queue to the
     * upload service; otherwise the next index is sent. currentFoto must not pass the total, since
     * the check is for equality.
     */
    private void prosseguirEnvioFoto() {
        CrashUtil.log("CadastroBaseActivity.prosseguirEnvioFoto()");
        if (currentFoto == numeroDeAnexosParaEnviar) {
            CrashUtil.log("CadastroBaseActivity.prosseguirEnvioFoto() == numeroAnexosParaEnviar");
            if (isEditMode()) {
                encerrarCadastro();
            } else {
                startPollingService();
            }
        } else {
            CrashUtil.log("CadastroBaseActivity.prosseguirEnvioFoto() != numeroAnexosParaEnviar");
            sendFoto(currentFoto);
        }
    }

    /**
     * When the screen is locked, back does nothing. On a new registration's confirmation step, a
     * dialog offers to keep going or discard through encerrarCadastro. A navigating screen returns
     * to the menu without finishing; otherwise the screen finishes with a back slide, and the
     * thank-you step ends the flow first.
     */
    public void voltar() {
        if(isTravarEtapa) {
            return;
        }
        CrashUtil.log("CadastroBaseActivity.voltar()");
        if (etapaAtual() == CadastroEtapaEnum.ETAPA_CONFIRMACAO && !isEditMode()) {
            Util.showMessage(this,
                    getString(R.string.aviso),
                    0,
                    getString(R.string.avisoPerderDadosCadastro),
                    false,
                    getString(R.string.concluirCadastro),
                    (msgErro, resposta) -> CrashUtil.log("CadastroBaseActivity.voltar() showMessage concluir cadastro"),
                    getString(R.string.descartarCadastro),
                    (msgErro, resposta) -> {
                        CrashUtil.log("CadastroBaseActivity.voltar() showMessage descartar cadastro");
                        encerrarCadastro();
                    });
        } else {
            if (isStepNavigating) {
                retornarParaMenuEtapaExistente();
            } else {
                if (etapaAtual() == CadastroEtapaEnum.ETAPA_AGRADECIMENTO) {
                    encerrarCadastro();
                }
                finish();
                overridePendingTransition(R.anim.anim_slide_right, R.anim.anim_slide_exit_right);
            }
        }
    }

    /**
     * Only the first back key event goes to voltar; repeat events from holding the key fall
     * through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                voltar();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Brings the existing menu screen forward without finishing this one.
     */
    private void retornarParaMenuEtapaExistente() {
        CrashUtil.log("CadastroBaseActivity.retornarParaMenuEtapaExistente()");
        Intent intent = new Intent(this, CadastroEtapaMenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Ends the flow. A navigating screen returns to the menu. An edit triggers an immediate config
     * poll when changes are allowed, opens the bank step with clear-top if bank data is still
     * required, or else goes to the pending-activation screen or the menu with a success toast. A
     * new registration clears the upload cache and the form, then goes to login.
     */
    public void encerrarCadastro() {
        CrashUtil.log("CadastroBaseActivity.encerrarCadastro()");
        Util.hideKeyboard(this);
        if (isStepNavigating) {
            retornarParaMenuEtapaExistente();
        } else {
            Class targetClass = LoginTaxistaActivity.class;
            if (isEditMode()) {
                if (configSetupObj.isPermite_alterar_cadastro_pelo_app()) {
                    if (MessageController.getInstance(this).getPollingService() != null) {
                        MessageController.getInstance(this).getPollingService().callServiceConfiguracaoNow();
                    }
                }
                if (editModeAtivacaoPendente && obterDadosCadastroJson.isPermitirLoginAguardandoAtivacao()) {
                    targetClass = AtivacaoPendenteActivity.class;
                    CamposEtapaCadastro.setContemEtapaFotos(false);
                } else {
                    targetClass = CadastroEtapaMenuActivity.class;
                }
                // The pending bank step opens with clearFlag, which finishes this screen, so the
                // toast and clear-top navigation below are skipped.
                if (haSolicitacaoDadosPendente()) {
                    irParaEtapa(getEtapaDadosPendentes(), true, true);
                    return;
                } else {
                    Toast.makeText(this, R.string.cadastroAtualizadoSucesso, Toast.LENGTH_SHORT).show();
                }
            } else {
                ManagerUtil.deleteFolderContentFromCache("cadastro_uploads", this);
                cadTaxiObj.apagar(this, false);
            }
            Intent intent = new Intent(this, targetClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_right, R.anim.anim_slide_exit_right);
            finish();
        }
    }

    /**
     * Fetches registration data before a flow opens. In edit mode it clears the stored form, loads
     * the existing registration, fills cadTaxiObj, then chains the form data request; a new
     * registration requests the form data only. Service error messages are suppressed and the
     * caller learns the result through the callback.
     */
    public static void carregarDadosCadastro(Context ctx, ObterDadosCadastroCallback callback, boolean alterandoCadastro) {
        CrashUtil.log("CadastroBaseActivity.carregarDadosCadastro()");
        TaxiSetupObj taxiObj = TaxiSetupObj.carregar(ctx);
        FcmConfigObj configObj = FcmConfigObj.carregar(ctx);
        ObterDadosCadastroObj obterDadosCadastroObj = new ObterDadosCadastroObj();
        // The driver id is sent only when editing, so the server returns data for that driver.
        if (alterandoCadastro) {
            obterDadosCadastroObj.setTaxistaId(taxiObj.getTaxistaID());
        }
        // Coordinates are added only when location permission is already granted.
        if (ManagerUtil.hasLocationPermissions(ctx, false)) {
            GPSDataObj gpsData = LocationGooglePlayRetriever.getInstance(ctx).getCurrentGPSData();
            obterDadosCadastroObj.setLatitude(gpsData.getLatitude());
            obterDadosCadastroObj.setLongitude(gpsData.getLongitude());
        }
        ObterDadosCadastroService obterDadosCadastroService = new ObterDadosCadastroService(ctx, (msgErro, resposta) -> {
            // The stored object is loaded and only the listed fields are overwritten, so stored
            // fields not listed here keep their values.
            ObterDadosCadastroObj.ObterDadosCadastroJson obterDadosCadastroJson = ObterDadosCadastroObj.ObterDadosCadastroJson.carregar(ctx);
            boolean success = false;
            if (resposta != null) {
                ObterDadosCadastroObj obj = (ObterDadosCadastroObj) resposta;
                success = obj.isSuccess();
                if (success) {
                    obterDadosCadastroJson.setDocumentos(obj.getResponse().getDocumentos());
                    obterDadosCadastroJson.setGrupo_bandeiras(obj.getResponse().getGrupo_bandeiras());
                    obterDadosCadastroJson.setVeiculos(obj.getResponse().getVeiculos());
                    obterDadosCadastroJson.setVeiculos_cores(obj.getResponse().getVeiculos_cores());
                    obterDadosCadastroJson.setExibirCadastroPix(obj.getResponse().isExibirCadastroPix());
                    obterDadosCadastroJson.setPermitirCnpjCondutor(obj.getResponse().isPermitirCnpjCondutor());
                    obterDadosCadastroJson.setPermitirVencimentoCNHTaxista(obj.getResponse().isPermitirVencimentoCNHTaxista());
                    obterDadosCadastroJson.setPermitirIndicacao(obj.getResponse().isPermitirIndicacao());
                    obterDadosCadastroJson.setExibirDadosBancarios(obj.getResponse().isExibirDadosBancarios());
                    obterDadosCadastroJson.setExibirNumeroCRLV(obj.getResponse().isExibirNumeroCRLV());
                    obterDadosCadastroJson.setExibirVeiculoProprio(obj.getResponse().isExibirVeiculoProprio());
                    obterDadosCadastroJson.setExibirCidadeEmplacamento(obj.getResponse().isExibirCidadeEmplacamento());
                    obterDadosCadastroJson.setExigirValidacaoCPF(obj.getResponse().isExigirValidacaoCPF());
                    obterDadosCadastroJson.setPermitirCadastrarSenha(obj.getResponse().isPermitirCadastrarSenha());
                    obterDadosCadastroJson.setPermitirLoginAguardandoAtivacao(obj.getResponse().isPermitirLoginAguardandoAtivacao());
                    obterDadosCadastroJson.setExigirValidacaoPix(obj.getResponse().isExigirValidacaoPix());
                    obterDadosCadastroJson.setLimiteIdadeVeiculo(obj.getResponse().getLimiteIdadeVeiculo());
                    obterDadosCadastroJson.setExigirNumeroCrlv(obj.getResponse().isExigirNumeroCrlv());
                    obterDadosCadastroJson.setExigirCidadeEmplacamento(obj.getResponse().isExigirCidadeEmplacamento());
                    obterDadosCadastroJson.setExigirVeiculoProprio(obj.getResponse().isExigirVeiculoProprio());
                    obterDadosCadastroJson.setInstrucaoDocumento(obj.getResponse().getInstrucaoDocumento());
                    obterDadosCadastroJson.setValidarDadosEtapa(obj.getResponse().isValidarDadosEtapa());
                    obterDadosCadastroJson.setPermitirExpandirFoto(obj.getResponse().isPermitirExpandirFoto());
                    // Saved before onSuccess, so a screen started by the callback reads the fresh
                    // data.
                    obterDadosCadastroJson.salvar(ctx);
                    callback.onSuccess(obj.getResponse());
                }
            }
            if (!success) {
                callback.onFailure();
            }
        });
        BuscarCadastroTaxistaService buscarCadastroTaxistaService = new BuscarCadastroTaxistaService(ctx, new ICallback() {
            @Override
            public void callback(final String msgErro, final Serializable resposta) {
                boolean success = false;
                if (resposta != null) {
                    BuscarCadastroTaxistaObj obj = (BuscarCadastroTaxistaObj) resposta;
                    if (obj.isSuccess()) {
                        BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson cadastroJson = obj.getResponse();
                        try {
                            CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(ctx);
                            cadTaxiObj.setDadosFromBuscarCadastro(ctx, cadastroJson);
                            // Stores the mode that isEditMode reads in every step screen.
                            cadTaxiObj.setAlterandoCadastro(ctx, alterandoCadastro);
                            taxiObj.setModelo(cadastroJson.getModelo());
                            taxiObj.setPlaca(cadastroJson.getPlaca());
                            taxiObj.setAno_modelo(cadastroJson.getAno_modelo());
                            success = true;
                            // The form data request runs only after the existing registration is
                            // stored, so onSuccess sees both.
                            obterDadosCadastroService.enviar(obterDadosCadastroObj);
                        } catch (Exception e) {
                            callback.onFailure();
                            CrashUtil.logException(e);
                        }
                    }
                }
                if (!success) {
                    callback.onFailure();
                }
            }
        });

        buscarCadastroTaxistaService.setShowErrorMessage(false);
        obterDadosCadastroService.setShowErrorMessage(false);

        // In edit mode the stored form is cleared before the fetch, so the fields come only from
        // the server response.
        CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(ctx);
        if (alterandoCadastro) {
            cadTaxiObj.apagar(ctx, false);
        }
        if (alterandoCadastro) {
            BuscarCadastroTaxistaObj buscarCadastroTaxistaObj = new BuscarCadastroTaxistaObj();
            buscarCadastroTaxistaObj.setId(taxiObj.getTaxistaID());
            buscarCadastroTaxistaObj.setUser_id(configObj.getToken());
            buscarCadastroTaxistaService.enviar(buscarCadastroTaxistaObj);
        } else {
            obterDadosCadastroService.enviar(obterDadosCadastroObj);
        }
    }

    /**
     * Loads the current registration in edit mode, then opens the step menu; failure shows the
     * unavailable-registration modal.
     */
    public static void abrirTelaDeEdicao(Context ctx) {
        carregarDadosCadastro(ctx, new ObterDadosCadastroCallback() {
            @Override
            public void onSuccess(ObterDadosCadastroObj.ObterDadosCadastroJson response) {
                Intent intent = new Intent(ctx, CadastroEtapaMenuActivity.class);
                ctx.startActivity(intent);
                if (ctx instanceof Activity) {
                    ((Activity) ctx).overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
                }
            }

            @Override
            public void onFailure() {
                MensagemErroModalActivity.irParaTela(ctx, R.string.cadastro, R.string.cadastro_indisponivel_titulo, R.string.cadastro_atual_indisponivel_descricao, true, false);
            }
        }, true);
    }

    /**
     * Same as the menu variant, but opens the given screen with the configuration-update extra; a
     * null class does nothing.
     */
    public static void abrirTelaDeEdicao(Context ctx, Class<?> activityToStart) {
        if (activityToStart == null) {
            return;
        }
        carregarDadosCadastro(ctx, new ObterDadosCadastroCallback() {
            @Override
            public void onSuccess(ObterDadosCadastroObj.ObterDadosCadastroJson response) {
                Intent intent = new Intent(ctx, activityToStart);
                intent.putExtra(INTENT_ATUALIZAR_CONFIGURACAO_AO_SALVAR, true);
                ctx.startActivity(intent);
                if (ctx instanceof Activity) {
                    ((Activity) ctx).overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
                }
            }

            @Override
            public void onFailure() {
                MensagemErroModalActivity.irParaTela(ctx, R.string.cadastro, R.string.cadastro_indisponivel_titulo, R.string.cadastro_atual_indisponivel_descricao, true, false);
            }
        }, true);
    }

    /**
     * Loads form data for a new registration and stores the accepted terms and privacy ids. With
     * more than one group, the group list opens; otherwise the first group and its city are
     * preselected and the personal-data step opens.
     */
    public static void abrirTelaDeCadastro(Context ctx, String termosUsoId, String politicaPrivacidadeId) {
        CrashUtil.log("CadastroBaseActivity.abrirTelaDeCadastro()");
        carregarDadosCadastro(ctx, new ObterDadosCadastroCallback() {
            @Override
            public void onSuccess(ObterDadosCadastroObj.ObterDadosCadastroJson response) {
                CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(ctx);
                cadTaxiObj.setTermosUsoId(ctx, termosUsoId);
                cadTaxiObj.setPolicaPrivacidadeId(ctx, politicaPrivacidadeId);
                Intent intent;
                if (response.getGrupo_bandeiras().length > 1) {
                    intent = new Intent(ctx, CadastroEtapaListaCentraisActivity.class);
                } else {
                    cadTaxiObj.setBandeiraSelecionadaId(ctx, String.valueOf(response.getGrupo_bandeiras()[0].getId()));
                    cadTaxiObj.setCidadeSelecionadaId(ctx, String.valueOf(response.getGrupo_bandeiras()[0].getCidadeId()));

                    intent = new Intent(ctx, CadastroEtapaDadosPessoaisActivity.class);
                }
                ctx.startActivity(intent);
                if (ctx instanceof Activity) {
                    ((Activity) ctx).overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
                }
            }

            @Override
            public void onFailure() {
                MensagemErroModalActivity.irParaTela(ctx, R.string.cadastro, R.string.cadastro_indisponivel_titulo, R.string.cadastro_indisponivel_descricao, true, false);
            }
        }, false);
    }

    /**
     * Opens a new registration with no terms or privacy ids.
     */
    public static void abrirTelaDeCadastro(Context ctx) {
        abrirTelaDeCadastro(ctx, null, null);
    }

    /**
     * In photo mode the message shows sent over total, computed from the initial and remaining
     * queue counts; for example, 4 initial with 1 remaining shows 3/4. Otherwise it names the
     * registration by vehicle type. The dialog is skipped on a destroyed activity, and the service
     * notification gets the same text.
     */
    private void showPdEnvioCadastro(boolean isFoto) {
        CrashUtil.log("CadastroBaseActivity.showPdEnvioCadastro()");
        CrashUtil.log("CadastroBaseActivity.showPdEnvioCadastro(isFoto: "+isFoto+")");
        String message = "";
        if (isFoto) {
            int qtdInicialFotosPendentesEnvio = cadTaxiObj.getQtdInicialFotosPendentesEnvio();
            CrashUtil.log("Total de fotos para enviar: " + qtdInicialFotosPendentesEnvio);
            CrashUtil.log("Fotos enviadas: "  + (qtdInicialFotosPendentesEnvio - cadTaxiObj.getQtdFotosPendentesEnvio()));
            message = String.format("%s %d/%d", getString(R.string.incluindoFoto), (qtdInicialFotosPendentesEnvio - cadTaxiObj.getQtdFotosPendentesEnvio()), qtdInicialFotosPendentesEnvio);
        } else {
            message = getString(Util.isMotoTaxi(this) ? R.string.cadastrandoMotoTaxista
                    : Util.isTaxiExecutivo(this) ? R.string.cadastrandoMotorista : R.string.cadastrandoTaxista);
        }
        if (!isDestroyed()) {
            if (pdEnvioCadastro == null) {
                pdEnvioCadastro = Util.createProgressDialog(this,
                        getString(R.string.tituloEnviando),
                        message);
            } else {
                pdEnvioCadastro.setMessage(message);
            }
            pdEnvioCadastro.show();
        }

        if (fotosPollingService != null) {
            fotosPollingService.updateNotification(message);
        }
    }

    /**
     * Dropping the reference after dismiss makes the next show create a new dialog.
     */
    private void hidePdEnvioCadastro() {
        CrashUtil.log("CadastroBaseActivity.hidePdEnvioCadastro()");
        if (pdEnvioCadastro != null && pdEnvioCadastro.isShowing()) {
            pdEnvioCadastro.dismiss();
            pdEnvioCadastro = null;
        }
    }

    /**
     * Starts the service in the foreground, then binds so mConnection can register callbacks. The
     * intent is built once and reused for stop and bind.
     */
    private void startPollingService() {
        CrashUtil.log("CadastroBaseActivity.startPoolingService()");
        if (fotosPollingService != null) {
            return;
        }
        if (intentPollingService == null) {
            intentPollingService = new Intent(getApplicationContext(), FotosPendentesCadastroService.class);
        }
        ContextCompat.startForegroundService(getApplicationContext(), intentPollingService);
        doBindPollingServices();
    }

    /**
     * Unbind and stop each have their own catch, so a failure in one does not skip the other.
     */
    private void stopPollingService() {
        CrashUtil.log("CadastroBaseActivity.stopPollingService()");
        try {
            doUnbindPollingServices();
        } catch (Exception e) {
            CrashUtil.logException(e);
        }
        try {
            stopService(intentPollingService);
        } catch (Exception e) {
            CrashUtil.logException(e);
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running.
     */
    private void doBindPollingServices() {
        CrashUtil.log("CadastroBaseActivity.doBindPollingServices()");
        bindService(intentPollingService, mConnection, BIND_AUTO_CREATE);
    }

    /**
     * Conexão com o serviço que envia as fotos pendentes do cadastro e avisa a Activity do resultado
     */
    private final ServiceConnection mConnection = new ServiceConnection() {

        // Only this service's LocalBinder is accepted. The first callback refreshes the progress
        // count; the second receives the final result. Both are registered before startService, so
        // no result is missed.
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            CrashUtil.log("CadastroBaseActivity.onServiceConnected()");
            if (service instanceof FotosPendentesCadastroService.LocalBinder) {
                CrashUtil.log("CadastroBaseActivity.onServiceConnected() instanceof FotosPendentesCadastroService.LocalBinder");
                fotosPollingService = ((FotosPendentesCadastroService.LocalBinder) service).getService();
                fotosPollingService.setCallbacks(new IBasicCallback() {
                    @Override
                    public void callback() {
                        CrashUtil.log("FotosPendentesCadastroService.LocalBinder.callback()");
                        showPdEnvioCadastro(true);
                    }
                }, new ISimpleCallback<Boolean>() {
                    @Override
                    public void callback(Boolean object) {
                        // On failure the reference is cleared before stopping, so a later
                        // startPollingService can start the service again.
                        if (!object) {
                            CrashUtil.logException(new Exception("Retorno de falha no envio das imagens do cadastro"));
                            fotosPollingService = null;
                        }
                        stopPollingService();
                        CrashUtil.log("CadastroBaseActivity.onServiceConnected() stopPollingService()");
                        // UI work and navigation run only when the activity still exists, although
                        // the service is stopped either way.
                        if (!isDestroyed()) {
                            hidePdEnvioCadastro();
                            if (object) {
                                // On success the wait time is recorded and the email saved, then
                                // the app logs in when login awaiting activation is allowed, or
                                // else opens the next step.
                                TempoEsperaUtil.setTempoEspera(CadastroBaseActivity.this);
                                EmailListSetupObj emailListSetupObj = new EmailListSetupObj(getApplicationContext());
                                emailListSetupObj.addEmail(cadTaxiObj.getEmail());
                                if(obterDadosCadastroJson.isPermitirLoginAguardandoAtivacao()) {
                                    LoginManager.fazerLogin(CadastroBaseActivity.this, CadastroBaseActivity.this, cadTaxiObj.getEmail(), cadTaxiObj.getSenha(), false, true, h);
                                }else {
                                    nextEtapa();
                                }
                            } else {
                                currentFoto = FOTO_INDEX_ROSTO; // Reinicia o envio do rosto
                                h.post(() -> Util.showMessageAviso(CadastroBaseActivity.this, R.string.erro_enviar_fotos));
                            }
                        }
                    }
                });
                fotosPollingService.startService();
                showPdEnvioCadastro(true);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {

        }
    };
    /**
     * unbindService throws IllegalArgumentException when the connection is not bound, for example
     * on destroy before any upload; that error is logged and ignored.
     */
    private void doUnbindPollingServices() {
        CrashUtil.log("CadastroBaseActivity.doUnbindPollingServices()");
        try {
            unbindService(mConnection);
        } catch (Exception e) {
            CrashUtil.logException(e);
        }
    }

    /**
     * Asks whether the Pix key is a CPF or a phone; a modal that is already showing is not opened
     * again. Each choice sets tipoChavePix, reformats the stored key for that type, and re-runs
     * onClick, which now passes the Pix check because the type is no longer empty.
     */
    public void validarTipoChavePix() {
        String chavePix = cadTaxiObj.getChavePix();
        if (modalSelecaoMascaraChavePix != null && modalSelecaoMascaraChavePix.isShowing()) {
            return;
        }
        modalSelecaoMascaraChavePix = ModalBottomSheet.show(this,
                getString(R.string.titulo_tipo_chave_pix),
                getString(R.string.descricao_tipo_chave_pix),
                true,
                false,
                getString(R.string.um_cpf),
                () -> {
                    tipoChavePix = "cpf";
                    cadTaxiObj.setChavePix(this,PixKeyValidator.formatarCampo(chavePix,"cpf"));
                    this.onClick(null);
                },
                true,
                getString(R.string.um_celular),
                () -> {
                    tipoChavePix = "celular";
                    cadTaxiObj.setChavePix(this,PixKeyValidator.formatarCampo(chavePix,"celular"));
                    this.onClick(null);
                },
                true,
                null);
        modalSelecaoMascaraChavePix.show();
    }

    /**
     * carregarDadosCadastro calls onSuccess after the data is stored and onFailure on an
     * unsuccessful or failed response.
     */
    public interface ObterDadosCadastroCallback {
        void onSuccess(ObterDadosCadastroObj.ObterDadosCadastroJson response);
        void onFailure();
    }

    /**
     * Optional step hook for backend validation: montarDadosParaValidacao returns null to skip the
     * check, and exibirMensagemErro receives each returned field error.
     */
    public interface IValidarDadosBackend {
        DefaultObj montarDadosParaValidacao();
        void exibirMensagemErro(String field, String errorMessage);
    }
}
