/*
 * Lets a driver view and edit ride preferences: payment methods, ride requirements and an optional
 * maximum discount. It then sends them to the server with SalvarFiltrosService. When opened after
 * login or the welcome screen, it builds the lists from locally saved filters, blocks the back
 * button and opens the main driver screen once saving succeeds. Otherwise it first fetches
 * preferences through PreferenciasSolicitacaoService, copies them into taxiObj and then builds the
 * lists. Edits go to the working copy filtroTaxistaObj. On success the save callback copies it
 * back into taxiObj. isHouveAlteracoes compares the two to decide whether leaving needs a save or
 * discard prompt.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.solnono.taxi.drivermachine.BaseFragmentActivity;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.PreferenciasSolicitacaoObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FiltroTaxistaObj;
import br.com.solnono.taxi.drivermachine.servico.PreferenciasSolicitacaoService;
import br.com.solnono.taxi.drivermachine.servico.SalvarFiltrosService;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Dialog;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.OnItemClickListener;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.util.ArrayList;

public class PreferenciasCorridaActivity extends BaseFragmentActivity {

    /**
     * Boolean intent extras: if either one is true, the screen runs in the post-login (first
     * access) mode.
     */
    public static final String CHAMADO_PELO_LOGIN           = "chamado_pelo_login";
    public static final String CHAMADO_PELA_BOAS_VINDAS     = "CHAMADO_PELA_BOAS_VINDAS";
    private static final String STATUS_ANALISE_PAGAMENTO_REJEITADO = "R";
    private static final String STATUS_ANALISE_PAGAMENTO_INCOMPLETO = "I";
    private static final String STATUS_ANALISE_PAGAMENTO_PENDENTE = "P";
    private static final String STATUS_ANALISE_PAGAMENTO_ATIVO = "A";
    /**
     * Filter ids matched against getFiltroId() and against the field of a server validation error.
     */
    private static final String ACEITA_CARTAO_APP           = "aceita_cartao_app";
    private static final String ACEITA_ETICKET              = "aceita_ticket";




    /**
     * Working copy of the filters that the user edits on screen and that salvar() sends;
     * carregarFiltros() rebuilds it from taxiObj.
     */
    private SalvarFiltrosService.FiltrosObj filtroTaxistaObj = new SalvarFiltrosService.FiltrosObj();


    /**
     * Set once in onCreate; it hides the back header, makes onBackPressed do nothing and sends a
     * successful save to the main screen instead of back.
     */
    private boolean isPrimeiroAcessoPosLogin;
    private ConstraintLayout layExigencias;
    private ConstraintLayout layPagamentos;


    private ListView lvFormasPagamentos;
    private ListView lvExigencias;

    /**
     * True while a save was requested. If validation stops to ask for a discount, picking one
     * re-clicks the confirm button to resume the save.
     */
    private boolean dadosConfirmados;
    private ConstraintLayout clDescontoMaximo;
    /**
     * Stays false until the user picks an option in the discount dialog; until then the label asks
     * for a choice, and first-access validation opens the picker.
     */
    private boolean escolheuDesconto;
    private View layDadosBancariosIncorretos;
    /**
     * Set when the server rejects the app card field; later rebuilds of the payment list label
     * that filter as not enabled.
     */
    private boolean alertaCartaoApp;
    /**
     * Discount options from the setup config, loaded in carregarFiltros(); setDesconto() does
     * nothing while it is null or empty.
     */
    private Integer[] arrayLimiteDescontos;
    private SalvarFiltrosService filtrosService;

    private Button btnConfirmar;
    private ConstraintLayout btnBackHeader;
    private TextView txtDescontoMaximo;
    private View scrollView;
    private View pbLoading;
    private View txtMsgErro;
    private View layDesconto;
    private PreferenciasSolicitacaoService preferenciasService;


    @Override
    public void onPause() {
        // Hides the progress indicator of a pending save so it is not left on screen while the
        // activity is paused.
        super.onPause();
        if(filtrosService != null){
            filtrosService.hideProgress();
        }
    }

    @Override
    public void onBackPressed() {
        // In first access mode, back is ignored, so the driver can leave only by saving or through
        // carregarFiltros()' redirect to login.
        if (isPrimeiroAcessoPosLogin){
            return;
        }else {
            super.onBackPressed();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferencias_corrida_activity);

        // The two entry flags are read once into the field and then removed from the intent held
        // by this activity.
        isPrimeiroAcessoPosLogin = getIntent().getBooleanExtra(CHAMADO_PELO_LOGIN, false) || getIntent().getBooleanExtra(CHAMADO_PELA_BOAS_VINDAS, false);
        getIntent().removeExtra(CHAMADO_PELO_LOGIN);
        getIntent().removeExtra(CHAMADO_PELA_BOAS_VINDAS);
        // Marks the vehicle as not confirmed until salvar() succeeds and sets it back to true.
        if(isPrimeiroAcessoPosLogin) {
            taxiObj.setVeiculoConfirmado(false);
            taxiObj.salvar(this);
        }

        inicializarView();
        carregarDados();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Outside first access the screen waits for the server copy; in first access it uses the
     * filters already saved in taxiObj.
     */
    private void carregarDados() {

        if (!isPrimeiroAcessoPosLogin) {
            carregarPreferenciasService();
        } else {
            carregarFiltros();
        }
    }

    /**
     * Builds filtroTaxistaObj from the values currently in taxiObj, so it must run after taxiObj
     * has been filled, either locally or by the service callback.
     */
    private void carregarFiltros() {
        filtroTaxistaObj = new SalvarFiltrosService.FiltrosObj();
        filtroTaxistaObj.setFiltrosPagamento(taxiObj.getFiltros_pagamento());
        filtroTaxistaObj.setFiltrosSolicitacao(taxiObj.getFiltros_solicitacao());
        filtroTaxistaObj.setDescontoMaximo(taxiObj.getDesconto_maximo());
        // Both filter collections are needed to build the two lists. If either is null, the screen
        // opens login and closes instead of showing empty lists.
        if (filtroTaxistaObj.getFiltrosPagamento() != null && filtroTaxistaObj.getFiltrosSolicitacao() != null) {
            arrayLimiteDescontos = ConfiguracaoTaxistaSetupObj.carregar(this).getLista_desconto();
            mostrarDados();
        } else {
            // Sem filtros salvos: volta para o login
            startActivity(new Intent(this, LoginTaxistaActivity.class));
            finish();
        }
    }

    private void carregarPreferenciasService() {
        exibirAvisoErro(false);
        exibirLoading(true);
        // The service and its callback are created once and reused on later calls, such as after
        // discarding changes.
        if (preferenciasService == null){
            preferenciasService = new PreferenciasSolicitacaoService(this, (mensagem, dados) -> {
                // A response that arrives after the activity stopped running is ignored, so no
                // view or dialog is touched.
                if (!Util.isRunning(this)) { return; }
                exibirLoading(false);
                if(dados != null){
                    PreferenciasSolicitacaoObj resposta = (PreferenciasSolicitacaoObj) dados;
                    // On success the server values replace those in taxiObj and are saved before
                    // carregarFiltros() copies them into the working object.
                    // atualizarDescontoMaximoLabel() then runs after mostrarDados(), so the saved
                    // discount text replaces the choose-a-discount prompt.
                    if(resposta.isSuccess()){
                        taxiObj.setFiltros_pagamento(resposta.getResponse().getFiltrosPagamento());
                        taxiObj.setFiltros_solicitacao(resposta.getResponse().getFiltrosSolicitacao());
                        taxiObj.setDesconto_maximo(resposta.getResponse().getDescontoMaximo());
                        taxiObj.salvar(this);
                        carregarFiltros();
                        atualizarDescontoMaximoLabel();
                        return;
                    }
                }
                // A null response and a response without success both end here, with the error
                // view and a dialog.
                exibirAvisoErro(true);
                Dialog.message(this, getString(R.string.impossivel_carregar_preferencias), null).create().show();
            });
        }
        PreferenciasSolicitacaoObj requisicao = new PreferenciasSolicitacaoObj();
        requisicao.setTaxistaId(taxiObj.getTaxistaID());
        // The service's own progress and error message are turned off because this screen shows
        // its loading view and error text instead.
        preferenciasService.setShowProgress(false);
        preferenciasService.setShowErrorMessage(false);
        preferenciasService.enviar(requisicao);
    }

    /**
     * The progress bar and the scroll view are shown one at a time, never both.
     */
    private void exibirLoading(boolean exibir){
        if(exibir){
            pbLoading.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }else{
            pbLoading.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the saved discount into the label. When taxiObj has none, it stores the largest
     * allowed discount in memory only and leaves the label text unchanged.
     */
    private void atualizarDescontoMaximoLabel() {
        if (!configTaxistaObj.isPermiteSelecionarDescontos())return;
        // Example: a null discount becomes getMaiorDesconto(); 0 shows the no-discount text; 15 is
        // formatted with desconto_maximo_perc.
        if (taxiObj.getDesconto_maximo() == null) {
            taxiObj.setDesconto_maximo(configTaxistaObj.getMaiorDesconto());
        } else if (taxiObj.getDesconto_maximo() == 0) {
            txtDescontoMaximo.setText(getString(R.string.sem_desconto));
        } else {
            txtDescontoMaximo.setText(getString(R.string.desconto_maximo_perc, taxiObj.getDesconto_maximo()));
        }
    }

    /**
     * Rebuilds both lists and the discount label from filtroTaxistaObj; setDesconto() calls it
     * again after each discount choice.
     */
    private void mostrarDados(){
        preencherListPagamentos();
        preencherListExigencias();
        if (configTaxistaObj.isPermiteSelecionarDescontos()) {
            // A null working discount after a choice is set to the largest allowed value without
            // updating the label text.
            if (escolheuDesconto) {
                if (filtroTaxistaObj.getDescontoMaximo() == null) {
                    filtroTaxistaObj.setDescontoMaximo(configTaxistaObj.getMaiorDesconto());
                } else {
                    if (filtroTaxistaObj.getDescontoMaximo() == 0) {
                        txtDescontoMaximo.setText(getString(R.string.sem_desconto));
                    } else {
                        txtDescontoMaximo.setText(getString(R.string.percentual_de_desconto, filtroTaxistaObj.getDescontoMaximo()));
                    }
                }
            }else{
                txtDescontoMaximo.setText(getString(R.string.escolha_desconto));
            }
        }else{
            // When discounts cannot be chosen, the section is hidden and the in-memory discount in
            // taxiObj is cleared; nothing here saves that change.
            layDesconto.setVisibility(View.GONE);
            taxiObj.setDesconto_maximo(null);
        }
    }

    /**
     * Only filters the driver may see go into the list: all of them when changes are allowed,
     * otherwise only the checked ones. labels and filtrosVisiveis stay index-aligned.
     */
    private void preencherListPagamentos(){
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<FiltroTaxistaObj> filtrosVisiveis = new ArrayList<>();
        for(FiltroTaxistaObj obj : filtroTaxistaObj.getFiltrosPagamento()){
            if(configTaxistaObj.isPermite_alterar_filtros() || obj.getChecked() != 0) {
                // The card app rejection label takes precedence over the pending-analysis label
                // for the same filter.
                if (alertaCartaoApp && ACEITA_CARTAO_APP.equals(obj.getFiltroId())) {
                    labels.add(getString(R.string.pagamento_nao_habilitado, obj.getLabel()));
                } else if (STATUS_ANALISE_PAGAMENTO_PENDENTE.equals(obj.getStatusAnalise())) {
                    labels.add(getString(R.string.analise_pendente, obj.getLabel()));
                } else labels.add(obj.getLabel());
                filtrosVisiveis.add(obj);
            }
        }
        // With no visible payment filters the whole payment section is hidden and no adapter is
        // set.
        if(labels.size() == 0){
            layPagamentos.setVisibility(View.GONE);
            return;
        }
        // The visible payment list is passed as props, so its positions match the adapter's labels.
        // The click handler indexes the full list, which matches only when no filter is hidden.
        final ArrayAdapter<String> adapter = criarAdapterCheckBox(this, labels, filtrosVisiveis, (parent, view, position) ->
        {
            if(configTaxistaObj.isPermite_alterar_filtros()) {
                CheckedTextView ctv = (CheckedTextView) view;
                filtroTaxistaObj.getFiltrosPagamento().get(position).setChecked(ctv.isChecked() ? 1 : 0);
                if(ACEITA_ETICKET.equals(filtroTaxistaObj.getFiltrosPagamento().get(position).getFiltroId())){
                    configTaxistaObj.setAceitaEticket(ctv.isChecked());
                    configTaxistaObj.salvar(this);
                }
            }else{
                showMessageDialog(getResources().getString(R.string.naoPossivelAlterarFiltro));
            }
        });
        lvFormasPagamentos.setAdapter(adapter);
        lvFormasPagamentos.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Restores each row's check state from the filter's value (1 is checked). Rows under
        // analysis, incomplete or rejected are skipped, so they show as unchecked.
        for (int i = 0; i < filtrosVisiveis.size(); i++) {
            String statusAnalise = filtrosVisiveis.get(i).getStatusAnalise();
            // Pagamentos em análise, incompletos ou rejeitados não são marcados
            if (STATUS_ANALISE_PAGAMENTO_REJEITADO.equals(statusAnalise) ||
                    STATUS_ANALISE_PAGAMENTO_INCOMPLETO.equals(statusAnalise)||
                    STATUS_ANALISE_PAGAMENTO_PENDENTE.equals(statusAnalise)
            ) {
                continue;
            }
            lvFormasPagamentos.setItemChecked(i, filtrosVisiveis.get(i).getChecked() == 1);
        }
    }

    /**
     * Builds the checkbox adapter for both lists. The layout is the disabled variant when the
     * config forbids changing filters. The listener receives the row position and the row view
     * after the row's own click has toggled its check.
     */
    private ArrayAdapter<String> criarAdapterCheckBox(Context context, final ArrayList<String> data, final ArrayList<FiltroTaxistaObj> props, final OnItemClickListener listener){
        int res;
        if(!configTaxistaObj.isPermite_alterar_filtros()){
            res = R.layout.custom_simple_list_item_multiple_choice_disabled;
        }else{
            res = R.layout.custom_simple_list_item_multiple_choice;
        }
        final int finalRes = res;
        ArrayAdapter<String> regsAdapter = new ArrayAdapter<String>(context, finalRes, data) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is inflated and set up on every call, so a recycled convertView never
                // keeps the text, enabled state or listener of another row.
                convertView = getLayoutInflater().inflate(finalRes, null);
                boolean habilitado = true;

                // props is null for the requirements list, so the status checks only affect
                // payment rows, where props holds the visible filter for each position.
                if(!Util.ehVazio(props)) {
                    String statusAnalise = props.get(position).getStatusAnalise();
                    if(STATUS_ANALISE_PAGAMENTO_REJEITADO.equals(statusAnalise) ||
                            STATUS_ANALISE_PAGAMENTO_INCOMPLETO.equals(statusAnalise)||
                            STATUS_ANALISE_PAGAMENTO_PENDENTE.equals(statusAnalise)){
                        habilitado = false;
                    }
                    // The incorrect bank data warning becomes visible while a rejected row is
                    // drawn; nothing in this class hides it again.
                    if(STATUS_ANALISE_PAGAMENTO_REJEITADO.equals(statusAnalise)) {
                        layDadosBancariosIncorretos.setVisibility(View.VISIBLE);
                    }
                }
                // Rows under analysis, incomplete or rejected are always drawn with the disabled
                // layout and get no click listener, even when changes are allowed.
                if(!habilitado){
                    convertView = getLayoutInflater().inflate(R.layout.custom_simple_list_item_multiple_choice_disabled, null);
                }
                final CheckedTextView item = (CheckedTextView) convertView;
                item.setText(data.get(position));

                if(habilitado) {
                    View finalConvertView = convertView;
                    item.setOnClickListener(v -> {
                        // The check state is toggled before the listener runs, so the listener
                        // reads the new state from the CheckedTextView.
                        if (configTaxistaObj.isPermite_alterar_filtros())
                            item.setChecked(!item.isChecked());
                        listener.onItemClick((AdapterView<?>) parent, finalConvertView, position);
                    });
                } else{
                    item.setOnClickListener(null);
                }
                return convertView;
            }
        };
        return regsAdapter;
    }

    /**
     * Same visibility rule as the payment list, but with no status decoration or disabled rows,
     * since no props list is passed.
     */
    private void preencherListExigencias(){
        ArrayList<FiltroTaxistaObj> filtrosVisiveis = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        for(FiltroTaxistaObj obj : filtroTaxistaObj.getFiltrosSolicitacao()) {
            if (configTaxistaObj.isPermite_alterar_filtros() || obj.getChecked() != 0) {
                labels.add(obj.getLabel());
                filtrosVisiveis.add(obj);
            }
        }
        if(labels.size() == 0){
            layExigencias.setVisibility(View.GONE);
            return;
        }
        // The click writes 1 or 0 into the requirement filter at the clicked position, taking the
        // value from the row's new check state.
        final ArrayAdapter<String> adapter = criarAdapterCheckBox(this, labels, null, (parent, view, position) -> {
            if(configTaxistaObj.isPermite_alterar_filtros()) {
                CheckedTextView ctv = (CheckedTextView) view;
                filtroTaxistaObj.getFiltrosSolicitacao().get(position).setChecked(ctv.isChecked() ? 1 : 0);
            }else{
                showMessageDialog(getResources().getString(R.string.naoPossivelAlterarFiltro));
            }
        });
        lvExigencias.setAdapter(adapter);
        lvExigencias.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Restores each requirement row's check state, 1 meaning checked.
        for (int i = 0; i < filtrosVisiveis.size(); i++) {
            lvExigencias.setItemChecked(i, filtrosVisiveis.get(i).getChecked() == 1);
        }


    }

    @Override
    protected void inicializarView() {
        ((TextView)findViewById(R.id.txtHeader)).setText(Util.getDynamicString(this, R.string.preferenciasCorrida));
        btnBackHeader = (ConstraintLayout) findViewById(R.id.btnBackHeader);
        btnBackHeader.setVisibility(isPrimeiroAcessoPosLogin ? View.GONE : View.VISIBLE);
        btnBackHeader.setOnClickListener(view -> {


            // The header is disabled on tap so repeated taps do not stack dialogs. It is
            // re-enabled right after the dialog is shown, because show() returns without waiting
            // for a choice.
            btnBackHeader.setEnabled(false);
            if(isHouveAlteracoes()) {

                // With pending edits the driver must choose between saving with salvar() and
                // discarding; the dialog is created with false as its fourth argument.
                Dialog.message(this, getString(R.string.salvaralteracoes), getString(R.string.salvaralteracoesdescricao), false, getString(R.string.salvar), (mensagem, dados) -> {

                    salvar();
                },
                getString(R.string.descartar), (mensagem, dados) -> {
                    btnBackHeader.setEnabled(false);
                    // Discarding reloads the data before leaving, so the working copy is rebuilt
                    // from saved or server values.
                    carregarDados();
                    onBackPressed();

                }).create().show();
                btnBackHeader.setEnabled(true);
            }else{
                onBackPressed();
            }
        });
        txtMsgErro = findViewById(R.id.txtMsgErro);
        scrollView = findViewById(R.id.scrollView);
        pbLoading = findViewById(R.id.pbLoading);
        layPagamentos = findViewById(R.id.layPagamentos);
        lvFormasPagamentos = findViewById(R.id.lvFormasPagamentos);
        lvExigencias = findViewById(R.id.lvExigencias);
        layExigencias = findViewById(R.id.layExigencias);
        layDesconto = findViewById(R.id.layDesconto);
        layDadosBancariosIncorretos = findViewById(R.id.layDadosBancariosIncorretos);
        TextView txtDescontoMaximoDescricaoLabel = (TextView)findViewById(R.id.txtDescontoMaximoDescricaoLabel);
        txtDescontoMaximoDescricaoLabel.setText(Util.getDynamicString(this, R.string.receberCorridasDesconto));
        clDescontoMaximo = findViewById(R.id.clDescontoMaximo);
        // Opening the picker from the row clears dadosConfirmados, so choosing a discount here
        // only updates the label and does not start a save.
        clDescontoMaximo.setOnClickListener(v -> {
            dadosConfirmados = false;
            setDesconto();
        });
        txtDescontoMaximo = findViewById(R.id.txtDescontoMaximo);
        boolean mostrarBotao = false;
        // Outside first access, the confirm button is shown only if at least one of discount
        // choice or filter changes is allowed.
        if(configTaxistaObj.isPermiteSelecionarDescontos() || configTaxistaObj.isPermite_alterar_filtros()){
            mostrarBotao = true;
        }
        btnConfirmar = findViewById(R.id.btnConfirmarDados);
        // The button reads confirm in first access and save otherwise; both run salvar().
        btnConfirmar.setText(getString(isPrimeiroAcessoPosLogin ? R.string.confirmar : R.string.salvar));
        btnConfirmar.setVisibility(isPrimeiroAcessoPosLogin || mostrarBotao? View.VISIBLE : View.GONE);
        btnConfirmar.setOnClickListener(v -> salvar());
    }

    /**
     * The dialog is skipped once the activity is destroyed, so late callbacks do not show one on a
     * dead window.
     */
    private void showMessageDialog(String msg){
        if(!isDestroyed()) {
            Dialog.message(this, msg).create().show();
        }
    }



    /**
     * Returns false and prompts the user when a required choice is missing. salvar() stops on
     * false and sends nothing.
     */
    public boolean validarDados(){

        // In first access with discounts enabled, a missing choice opens the picker. Because
        // salvar() set dadosConfirmados first, picking then re-clicks confirm.
        if (isPrimeiroAcessoPosLogin && configTaxistaObj.isPermiteSelecionarDescontos()) {
            if (!escolheuDesconto) {
                setDesconto();
                return false;
            }
        }

    	if(true){
    		int count = 0;
        	// Counts payment filters in taxiObj whose checked value is 1; with a count of 0 the
        	// driver must pick a payment method first.
        	for (FiltroTaxistaObj filtro : taxiObj.getFiltros_pagamento()) {
    			if(filtro.getChecked() == 1)
    				count++;
    		}
	    	if(count==0){
	    		if(!isDestroyed())
	    			Dialog.message(this, R.string.obrigatorio_escolher_metodo_pagamento).create().show();
	    		return false;
	    	}
    	}
    	
  
    	
    	return true;
    }

    /**
     * Validates, then sends the working filters. The service result is handled on the handler's
     * thread, which updates taxiObj on success or shows errors.
     */
    private void salvar(){

        // Set before validation so that a discount picker opened by validarDados() resumes the
        // save after a choice.
        dadosConfirmados = true;
        if(!validarDados()) return;

        try{

            filtrosService = new SalvarFiltrosService(this, (mensagem, dados) -> {
                // The result is posted through handler and always re-enables the confirm button,
                // which was disabled when the request was sent.
                handler.post(() -> {
                    btnConfirmar.setEnabled(true);

                    if(dados != null && ((DefaultObj) dados).isSuccess()){

                        // The working lists are copied into arrays before replacing taxiObj's
                        // filters. After the save, isHouveAlteracoes() finds no difference.
                        FiltroTaxistaObj[] newFiltrosSolicitacao = filtroTaxistaObj.getFiltrosSolicitacao().toArray(new FiltroTaxistaObj[filtroTaxistaObj.getFiltrosSolicitacao().size()]);
                        FiltroTaxistaObj[] newFiltrosPagamentos = filtroTaxistaObj.getFiltrosPagamento().toArray(new FiltroTaxistaObj[filtroTaxistaObj.getFiltrosPagamento().size()]);
                        taxiObj.setDesconto_maximo(filtroTaxistaObj.getDescontoMaximo());

                        taxiObj.setFiltros_solicitacao(newFiltrosSolicitacao);

                        taxiObj.setFiltros_pagamento(newFiltrosPagamentos);
                        taxiObj.setVeiculoConfirmado(true);
                        taxiObj.salvar(this);
                        // In first access a successful save opens the main screen with a boolean
                        // extra and closes this one; otherwise it confirms with a toast and goes
                        // back.
                        if(isPrimeiroAcessoPosLogin){
                            CrashUtil.log("Abrindo a MainTaxistaActivity pela classe PreferenciasCorridaActivity::salvar()");
                            Intent intent = new Intent(this, MainTaxistaActivity.class);
                            intent.putExtra("br.com.solnono.drivermachine.MainTaxistaActivity", true);
                            startActivity(intent);
                            finish();
                        }else {
                            Toast.makeText(getApplicationContext(), getString(R.string.preferencias_salvas), Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        }
                    } else if(dados != null){
                        DefaultObj resposta = (DefaultObj)dados;
                        if(resposta.getValidationErrors() != null && resposta.getValidationErrors().length > 0){
                            // A validation error on the app card field, when it is the first
                            // error, sets alertaCartaoApp and shows only that error's message.
                            if(ACEITA_CARTAO_APP.equals(resposta.getValidationErrors()[0].getField())){
                                alertaCartaoApp = true;
                                showMessageDialog(resposta.getValidationErrors()[0].getMessage());
                                return;
                            }
                        }
                        // A non-empty message from the service takes precedence over the
                        // validation errors.
                        if(!Util.ehVazio(mensagem)){
                            showMessageDialog(mensagem);
                        }else if(resposta.getValidationErrors() != null && resposta.getValidationErrors().length > 0){
                            // With no message, this reads the first validation error, when there
                            // is one.
                            showMessageDialog(resposta.getValidationErrors()[0].getMessage());
                        }
                    }
                });
            });
            // The request carries the FCM token as user id and the driver id alongside the edited
            // filters.
            FcmConfigObj fcmObj = FcmConfigObj.carregar(this);
            filtroTaxistaObj.setUser_id(fcmObj.getToken());
            filtroTaxistaObj.setTaxistaId(taxiObj.getTaxistaID());
            filtrosService.setShowErrorMessage(false);
            // The button is disabled only when enviar() reports the request was sent. When it was
            // not sent and the device is offline, a toast explains why.
            if(filtrosService.enviar(filtroTaxistaObj))
            btnConfirmar.setEnabled(false);
            else if(!ManagerUtil.isDeviceOnline(this)){
                Toast.makeText(this, R.string.deviceNotOnline, Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e){
            // If building or sending the request throws, the button is re-enabled and the
            // exception is logged, so the driver can retry.
            btnConfirmar.setEnabled(true);
            CrashUtil.logException(e);
        }
    }

    /**
     * Reports whether the working copy differs from what taxiObj holds: checked values compared by
     * index, then the discount.
     */
    private boolean isHouveAlteracoes(){
        if(!Util.ehVazio(taxiObj.getFiltros_pagamento()) && !Util.ehVazio(filtroTaxistaObj.getFiltrosPagamento())) {
            // The loop runs over taxiObj's array length and reads the working list at the same
            // index, so both are expected to hold the same filters in the same order.
            for (int i = 0; i < taxiObj.getFiltros_pagamento().length; i++) {
                if(taxiObj.getFiltros_pagamento()[i].getChecked() != filtroTaxistaObj.getFiltrosPagamento().get(i).getChecked()) {
                    return true;
                }
            }
        }

        if(!Util.ehVazio(taxiObj.getFiltros_solicitacao()) && !Util.ehVazio(filtroTaxistaObj.getFiltrosSolicitacao())) {
            for (int i = 0; i < taxiObj.getFiltros_solicitacao().length; i++) {
                if(taxiObj.getFiltros_solicitacao()[i].getChecked() != filtroTaxistaObj.getFiltrosSolicitacao().get(i).getChecked()) {
                    return true;
                }
            }
        }

        // The discount counts as changed only when both values are set and differ. Example: saved
        // 10 and working 5 gives true; saved null and working 5 gives false.
        if( taxiObj.getDesconto_maximo() != null &&
                filtroTaxistaObj.getDescontoMaximo() != null &&
                !taxiObj.getDesconto_maximo().equals(filtroTaxistaObj.getDescontoMaximo()) ) {
            return true;
        }
        return false;
    }

    /**
     * Shows a single-choice dialog with one option per allowed discount, preselecting the current
     * working value.
     */
    private void setDesconto() {
        if (arrayLimiteDescontos == null || arrayLimiteDescontos.length <= 0)return;
        String[] options = new String[arrayLimiteDescontos.length];
        int selected = 0;
        // Example: options {0, 5, 10} with a working discount of 10 preselect index 2. If the
        // value is not in the list, index 0 stays selected. A 0 entry gets the no-discount text
        // instead of a percentage.
        for (int i = 0; i < arrayLimiteDescontos.length; i++) {
            if (arrayLimiteDescontos[i].equals(filtroTaxistaObj.getDescontoMaximo())){
                selected = i;
            }
            if(arrayLimiteDescontos[i] == 0) {
                options[i] = Util.getDynamicString(this, R.string.sem_desconto_option);
            }else{
                options[i] = getString(R.string.percentual_de_desconto, arrayLimiteDescontos[i]);
            }
        }
        if(!isDestroyed()) {
            Dialog.singleChoice(this, Util.getDynamicString(this, R.string.alerta_desconto_maximo_title), options, selected, (dialog, which) -> {
                // The chosen index is read back from the dialog's list view and used to pick the
                // value from arrayLimiteDescontos.
                which = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                filtroTaxistaObj.setDescontoMaximo(arrayLimiteDescontos[which]);
                escolheuDesconto = true;
                mostrarDados();
                // Only when the picker was opened during a save does this re-run salvar() through
                // the confirm button.
                if (dadosConfirmados) {
                    btnConfirmar.performClick();
                }
            }).create().show();
        }
    }

    /**
     * Shows either the error text or the content, never both; the loading view is left as it is.
     */
    private void exibirAvisoErro(boolean exibir){
        scrollView.setVisibility(exibir ? View.GONE : View.VISIBLE);
        txtMsgErro.setVisibility(exibir ? View.VISIBLE : View.GONE);
    }
}
