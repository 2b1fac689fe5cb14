package br.com.solnono.taxi.drivermachine.cadastro;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.enumerator.CadastroEtapaEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.CadastroEtapaVeiculoEnum;
import br.com.solnono.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.CorOptionSelectorItem;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.VeiculoOptionSelectorItem;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.viewmodels.FieldValidatorBaseObservable;
import br.com.solnono.taxi.drivermachine.viewmodels.OptionSelectorViewModel;
import br.com.solnono.taxi.drivermachine.viewmodels.OptionSelectorViewModelFactory;
import br.com.solnono.taxi.drivermachine.viewmodels.cadastroveiculoviewmodel.CadastroVeiculoViewModel;
import br.com.solnono.taxi.drivermachine.viewmodels.cadastroveiculoviewmodel.CadastroVeiculoViewModelFactory;

import java.util.Date;
import java.util.HashMap;

public class CadastroEtapaVeiculoActivity extends CadastroBaseActivity {

    /*
        Etapa de cadastro de dados de veiculo.
        Esta etapa pode conter duas sub etapas:
            1. A seleção de um tipo de veiculo (SELECIONAR_VEICULO).
                Esta etapa contem uma lista de tipos de veiculos.
                O taxista deve escolher o tipo de veiculo do seu carro.
                    Se existir somente 1 veiculo, esta sub etapa será automaticamente pulada.
            2. A sub etapa de preeenchimento de dados do veiculo (PREENCHER_FORMULARIO).
                Contem varios campos para preenchimento do formulário de tipo de veiculo.
                Os campos deste formulario dependem de qual veiculo foi escolhido na etapa 1.
        Se o veiculo selecionado não tiver a opção "exibirFormulario" ativa, o formulario não é exibido
        e os dados do veiculo são apagados ao salvar.
     */

    /*
        A unica caracteristica especial deste formulario, é que ele apresentar multiplas sub etapas.
        Apenas nesta etapa, por conta da sua caracteristica de possuir multiplos layouts, uma variavel
            subEtapaAtual existe para informar qual foi a sub etapa que foi usada na etapa de cadastro.
     */
    private CadastroEtapaVeiculoEnum subEtapaAtual;
    /*
        Nos casos onde uma lista de tipos de veiculos foi carregada, e somente um veiculo consta da lista,
        esta etapa de selecionar veiculo será pulada e o fluxo irá para preenchimento dos dados do formulario.
    */
    private boolean hasMultiplosVeiculos;
    /*
        Indica se a sub etapa de selecionar veiculo ja foi exibida; usado ao voltar.
     */
    private boolean contemSubEtapaSelecionarVeiculo;
    /*
        Colecoes para facilitar a busca de dados do veiculo e das cores ao longo do processo.
    */
    private HashMap<String, String> veiculoCoresMap;
    private HashMap<Integer, ObterDadosCadastroObj.ObterDadosCadastroJson.Veiculo> veiculosMap;
    /*
        Formulário em si de adicionar placa, moledo etc.
    */
    private CadastroVeiculoViewModel cadastroVeiculoViewModel;
    private OptionSelectorViewModel<VeiculoOptionSelectorItem> veiculoOptionViewModel;

    /*
       Campo existe para controle do formulario a ser usado.
       De acordo com este campo, esconde-se ou exibe-se os campos do formulario.
     */
    private boolean isExibirFormulario = true;

    /*
      Campo existe para realizar o controle de que se o documento do veículo será exibido
      ou ocultado.
     */
    private boolean isExibirFotoDocumento = true;

    public CadastroEtapaVeiculoActivity() {
        super();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cadastro_etapa);

        ConfiguracaoTaxistaSetupObj configSetupObj = getConfigSetupObj();

        TaxiSetupObj.carregar(this);

        // Verificar, dependendo de quantos veiculos foram definidos, se esta etapa pode ser pulada.
        this.hasMultiplosVeiculos = getObterDadosCadastroJson().getVeiculos().length > 1;

        this.veiculoCoresMap = getObterDadosCadastroJson().getVeiculos_coresHexaToNomeMap();
        this.veiculosMap = getObterDadosCadastroJson().getVeiculosIdToVeiculosMap();

        this.cadastroVeiculoViewModel = new ViewModelProvider(this, new CadastroVeiculoViewModelFactory(this.getApplication(), configSetupObj.getMascaraPlaca())).get(CadastroVeiculoViewModel.class);
        this.veiculoOptionViewModel = new ViewModelProvider(this, new OptionSelectorViewModelFactory(VeiculoOptionSelectorItem.class)).get(OptionSelectorViewModel.class);
        // The colour options are rebuilt only when missing or when their count differs from the
        // server list, so a ViewModel kept across a configuration change keeps the user's current
        // selection.
        if (this.cadastroVeiculoViewModel.getOpcoesCor() == null || this.cadastroVeiculoViewModel.getOpcoesCor().length != getObterDadosCadastroJson().getVeiculos_cores().length) {
            int availableCores = getObterDadosCadastroJson().getVeiculos_cores().length;
            CorOptionSelectorItem[] corOptions = new CorOptionSelectorItem[availableCores];
            for(int corIdx = 0; corIdx < availableCores; corIdx++){
                ObterDadosCadastroObj.ObterDadosCadastroJson.VeiculoCor cor = getObterDadosCadastroJson().getVeiculos_cores()[corIdx];
                CorOptionSelectorItem option = new CorOptionSelectorItem(cor.getCor(), cor.getHexadecimal());
                // In edit mode the stored colour is compared by hexadecimal, case-insensitively,
                // so the colour the driver already had starts selected.
                if(isEditMode()){
                    // Defini que deve-se procurar a cor atual do taxista, ou do CadTaxiObj.
                    // Isso ajuda a marcar qual cor o usuario ja possuia.
                    CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);
                    option.setSelected(cor.getHexadecimal().equalsIgnoreCase(cadTaxiObj.getCorVeiculo()));
                }

                corOptions[corIdx] = option;
            }

            this.cadastroVeiculoViewModel.setOpcoesCor(corOptions);
        }

        // Observador vazio; apenas registra o LiveData de edicao.
        this.cadastroVeiculoViewModel.getIsEditActive().observe(this, isEditActive -> {
        });

        this.cadastroVeiculoViewModel.setIsEditMode(isEditMode());
        this.cadastroVeiculoViewModel.setIsEditAllowed(configSetupObj.isPermite_alterar_cadastro_pelo_app());
        this.cadastroVeiculoViewModel.setIsCadastroPendente(TaxiSetupObj.carregar(this).isStatusCadastroPendente());
        this.cadastroVeiculoViewModel.setPermitirCNHTaxista(getObterDadosCadastroJson().isPermitirVencimentoCNHTaxista());
        this.cadastroVeiculoViewModel.setIsExibirCrlv(getObterDadosCadastroJson().isExibirNumeroCRLV());
        this.cadastroVeiculoViewModel.setIsExibirVeiculoProprio(getObterDadosCadastroJson().isExibirVeiculoProprio());
        this.cadastroVeiculoViewModel.setIsExibirCidadeEmplacamento(getObterDadosCadastroJson().isExibirCidadeEmplacamento());

        // As with colours, the vehicle options are rebuilt only when absent or when the count
        // changed, preserving an existing selection across recreation.
        if (veiculoOptionViewModel.getOptions() == null || veiculoOptionViewModel.getOptions().length != getObterDadosCadastroJson().getVeiculos().length) {
            int availableOptions = getObterDadosCadastroJson().getVeiculos().length;
            VeiculoOptionSelectorItem[] veiculoOptions = new VeiculoOptionSelectorItem[availableOptions];
            boolean selected = false;
            for(int optionIdx = 0; optionIdx < availableOptions; optionIdx++){
                ObterDadosCadastroObj.ObterDadosCadastroJson.Veiculo veiculo = getObterDadosCadastroJson().getVeiculos()[optionIdx];
                VeiculoOptionSelectorItem option = new VeiculoOptionSelectorItem(veiculo);
                // Exactly one option starts selected: the first vehicle in the list.
                if(!selected){
                    option.setSelected(true);
                    selected = true;
                }

                veiculoOptions[optionIdx] = option;
            }
            this.veiculoOptionViewModel.setOptions(veiculoOptions);
        }

        inicializarView();
    }


    @Override
    public void inicializarView() {
        super.inicializarView();

        if (isEditMode()) {
            CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);
            // A vehicle type id of zero or less means no type was saved yet, so even in edit mode
            // the flow picks the sub step from the number of vehicles.
            if(cadTaxiObj.getVeiculo_tipo_id() <= 0){
                setEtapaBasedOnNumeroDeVeiculos();
            }
            else{
                subEtapaAtual = CadastroEtapaVeiculoEnum.PREENCHER_FORMULARIO;
            }
        } else {
            setEtapaBasedOnNumeroDeVeiculos();
        }

        carregarSubEtapa(false, true);

        // The action button follows the selection only while the list is shown; in the form sub
        // step the form validators control it.
        veiculoOptionViewModel.getOptionSelected().observe(this, seleted -> {
            if(this.subEtapaAtual == CadastroEtapaVeiculoEnum.SELECIONAR_VEICULO) {
                setBtnActionEnabled(seleted != null);
            }
        });
    }

    /**
     * With exactly one vehicle its id is saved right away and the list is skipped. With an empty
     * list this falls to SELECIONAR_VEICULO, since there is nothing to pick automatically.
     */
    private void setEtapaBasedOnNumeroDeVeiculos() {
        // Significa que ele deve pular a etapa de selecao do tipo de veiculo.
        if (!hasMultiplosVeiculos && veiculoOptionViewModel.getOptions().length > 0) {
            CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);
            // Salva na propria entidade o tipo do veiculo.
            cadTaxiObj.setVeiculo_tipo_id(this, veiculoOptionViewModel.getOptions()[0].getVeiculo().getId());
            subEtapaAtual = CadastroEtapaVeiculoEnum.PREENCHER_FORMULARIO;

        } else {
            // Caso contrário, significa que múltiplos veiculos estão sendo mostradas e devemos cara primeiro
            // pela etapa de que é para selecionar um veiculo.
            subEtapaAtual = CadastroEtapaVeiculoEnum.SELECIONAR_VEICULO;
        }
    }


    @Override
    public void onClick(View v) {
        // Important workflow validation for this step.
        // Based on item clicked, we disable the "extract reference to validators" to not validate empty fields.
        ObterDadosCadastroObj.ObterDadosCadastroJson.Veiculo veiculoSelecionado = null;
        if (this.veiculoOptionViewModel.getOptionSelected().getValue() != null) {
            veiculoSelecionado = this.veiculoOptionViewModel.getOptionSelected().getValue().getVeiculo();
        }

        // With no vehicle selected both flags default to true, so the form and the document photo
        // stay enabled unless a chosen vehicle turns them off.
        isExibirFormulario = (veiculoSelecionado == null) || veiculoSelecionado.isExibirFormulario();
        isExibirFotoDocumento = (veiculoSelecionado == null ) || veiculoSelecionado.isExibirFotoDocumento();
        // Only a vehicle that shows the form advances to the form sub step here; a vehicle without
        // a form falls through to the base click, which finishes the whole step without the form.
        if (subEtapaAtual == CadastroEtapaVeiculoEnum.SELECIONAR_VEICULO && isExibirFormulario) {
            // Saving before switching sub step matters: salvarDados keys on subEtapaAtual, so this
            // call stores the chosen vehicle type id while the state is still SELECIONAR_VEICULO.
            salvarDados();
            subEtapaAtual = CadastroEtapaVeiculoEnum.PREENCHER_FORMULARIO;
            carregarSubEtapa(false, false);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public CadastroEtapaEnum etapaAtual() {
        return CadastroEtapaEnum.ETAPA_VEICULO;
    }

    public void carregarSubEtapa(boolean withBackAnimation, boolean disableAnimation){
        Fragment etapaFragment;
        Runnable onCompleted = null;
        if(subEtapaAtual == CadastroEtapaVeiculoEnum.SELECIONAR_VEICULO){
            contemSubEtapaSelecionarVeiculo = true;
            CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);
            // The saved type is marked in the list only when no option is selected yet, so a
            // selection already made in this session is not overwritten. The loop stops at the
            // first matching id.
            if(cadTaxiObj.getVeiculo_tipo_id() > 0 && this.veiculoOptionViewModel.getOptionSelected().getValue() == null && this.veiculoOptionViewModel.getOptions() != null){
                for (int optionIdx = 0; optionIdx < this.veiculoOptionViewModel.getOptions().length; optionIdx++) {
                    VeiculoOptionSelectorItem option = this.veiculoOptionViewModel.getOptions()[optionIdx];
                    if(option.getVeiculo().getId() == cadTaxiObj.getVeiculo_tipo_id()){
                        option.setSelected(true);
                        break;
                    }
                }
            }

            loadBottomActionButton();
            setBtnActionEnabled(this.veiculoOptionViewModel.getOptionSelected().getValue() != null);

            // The fragment gets a callback that, on each pick, stores the vehicle type id and the
            // document photo flag and refreshes the header.
            etapaFragment = new CadastroListaVeiculoFragment(configurarInterfaceTipoVeiculoSelecionado());
            onCompleted = () ->{
                        loadHeader();
                        setDescricao(getString(R.string.descricaoSelecaoVeiculo));
                    };
        }
        else{
            // Form data is loaded before the form fragment is created, so the fields already hold
            // the stored values when it binds.
            carregarDados();
            etapaFragment = new CadastroVeiculoFormularioFragment();
            onCompleted = () -> {
                        // The vehicle is looked up again when the transition ends, so the header
                        // and the colour rule follow the type id saved at that moment.
                        ObterDadosCadastroObj.ObterDadosCadastroJson.Veiculo veiculoItemSelecionado = this.veiculosMap.get(CadTaxiObj.carregar(this).getVeiculo_tipo_id());
                        if(veiculoItemSelecionado != null) {
                            // The header shows only the first word of the vehicle name, split on a
                            // single space.
                            setHeader(veiculoItemSelecionado.getNome().split(" ")[0]);
                            cadastroVeiculoViewModel.getVeiculo().setIsCorRequired(veiculoItemSelecionado.isExigir_cor());
                        }
                        setDescricao(null);
                    };
        }

        // The back animation takes precedence over disableAnimation; the forward animation is used
        // only when neither flag is set.
        if(withBackAnimation){
            carregarCenterFragmentWithBackAnimation(etapaFragment, onCompleted);
        }
        else if(disableAnimation){
            carregarCenterFragment(etapaFragment, onCompleted);
        }
        else{
            carregarCenterFragmentWithForwardAnimation(etapaFragment, onCompleted);
        }

    }

    private CadastroVeiculoItemRecyclerViewAdapter.ICallbackItemSelectedTipoVeiculo configurarInterfaceTipoVeiculoSelecionado() {
        return new CadastroVeiculoItemRecyclerViewAdapter.ICallbackItemSelectedTipoVeiculo() {
            @Override
            public void atualizarHeader() {
                if(veiculoOptionViewModel.getOptionSelected().getValue() != null) {
                    ObterDadosCadastroObj.ObterDadosCadastroJson.Veiculo veiculoSelecionado = veiculoOptionViewModel.getOptionSelected().getValue().getVeiculo();
                    CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(CadastroEtapaVeiculoActivity.this);

                    CadastroEtapaVeiculoActivity.this.isExibirFotoDocumento = veiculoSelecionado.isExibirFotoDocumento();
                    cadTaxiObj.setExibirDocumentoVeiculo(CadastroEtapaVeiculoActivity.this, CadastroEtapaVeiculoActivity.this.isExibirFotoDocumento);
                    cadTaxiObj.setVeiculo_tipo_id(CadastroEtapaVeiculoActivity.this, veiculoSelecionado.getId());
                    loadHeader();
                }
            }
        };
    }

    @Override
    public void voltar() {
        // Volta para a sub etapa de selecionar veiculo quando ela faz parte do fluxo desta etapa.
        if (subEtapaAtual == CadastroEtapaVeiculoEnum.PREENCHER_FORMULARIO && (contemSubEtapaSelecionarVeiculo || (!isEditMode() && hasMultiplosVeiculos))) {
            subEtapaAtual = CadastroEtapaVeiculoEnum.SELECIONAR_VEICULO;
            carregarSubEtapa(true, false);
        } else {
            super.voltar();
        }
    }

    @Override
    protected void salvarDados(){
        CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);
        // Without a selection in the list sub step, no type id is written; the flags below are
        // still saved.
        if(subEtapaAtual == CadastroEtapaVeiculoEnum.SELECIONAR_VEICULO && this.veiculoOptionViewModel.getOptionSelected().getValue() != null) {
            cadTaxiObj.setVeiculo_tipo_id(this, this.veiculoOptionViewModel.getOptionSelected().getValue().getVeiculo().getId());
        }
        else if(subEtapaAtual == CadastroEtapaVeiculoEnum.PREENCHER_FORMULARIO){
            cadTaxiObj.setCorVeiculo(this, this.cadastroVeiculoViewModel.getVeiculo().getCorHexadecimal());
            cadTaxiObj.setModelo(this, this.cadastroVeiculoViewModel.getVeiculo().getModelo());
            cadTaxiObj.setAnoModelo(this, this.cadastroVeiculoViewModel.getVeiculo().getAno());
            cadTaxiObj.setNumero_cnh(this, this.cadastroVeiculoViewModel.getVeiculo().getCnh());
            cadTaxiObj.setPlaca(this, this.cadastroVeiculoViewModel.getVeiculo().getPlaca());
            // The due date is read as a raw observable value and cast to Date, so that field must
            // hold a Date or null.
            cadTaxiObj.setDataVencimentoCNH(this, (Date) this.cadastroVeiculoViewModel.getVeiculo().getCnhVencimento().get());
            cadTaxiObj.setCrlv(this, this.cadastroVeiculoViewModel.getVeiculo().getCrlv());
            cadTaxiObj.setVeiculoProprio(this,this.cadastroVeiculoViewModel.getVeiculo().getVeiculoProprio());
            cadTaxiObj.setCidadeEmplacamento(this,this.cadastroVeiculoViewModel.getVeiculo().getCidadeEmplacamento());
            cadTaxiObj.setUfEmplacamento(this,this.cadastroVeiculoViewModel.getVeiculo().getUfEmplacamento());
            cadTaxiObj.setCidadeIdEmplacamento(this,this.cadastroVeiculoViewModel.getVeiculo().getCidadeIdEmplacamento());
        }

        // In edit mode every save flags the vehicle for update, regardless of which sub step
        // saved.
        if (isEditMode()) {
                cadTaxiObj.setAtualizarVeiculo(this, true);
        }

        cadTaxiObj.setExibirFormulario(this, this.isExibirFormulario);
        cadTaxiObj.setExibirDocumentoVeiculo(this, this.isExibirFotoDocumento);
        // When the chosen vehicle has no form, the stored vehicle data and every form field are
        // cleared, so stale plate, model or licence values are never sent with a vehicle that does
        // not ask for them.
        if(!this.isExibirFormulario) {
            cadTaxiObj.apagarDadosVeiculo();

            this.cadastroVeiculoViewModel.getVeiculo().setAno("");
            this.cadastroVeiculoViewModel.getVeiculo().setPlaca("");
            this.cadastroVeiculoViewModel.getVeiculo().setModelo("");
            // Ano is cleared twice, and the colour is cleared with setCor rather than by
            // hexadecimal.
            this.cadastroVeiculoViewModel.getVeiculo().setAno("");
            this.cadastroVeiculoViewModel.getVeiculo().setCor("");
            this.cadastroVeiculoViewModel.getVeiculo().setCnh("");
            this.cadastroVeiculoViewModel.getVeiculo().setCnhVencimento(null);
            this.cadastroVeiculoViewModel.getVeiculo().setCrlv("");
            this.cadastroVeiculoViewModel.getVeiculo().setVeiculoProprio("");
            this.cadastroVeiculoViewModel.getVeiculo().setCidadeEmplacamento("");
            this.cadastroVeiculoViewModel.getVeiculo().setUfEmplacamento("");
            this.cadastroVeiculoViewModel.getVeiculo().setCidadeEmplacamentoId("");
        }

        // Hiding the document photo also marks the vehicle type as changed and drops any stored
        // document photos.
        if(!this.isExibirFotoDocumento) {
            cadTaxiObj.setTipoVeiculoAlterado(this, true);
            cadTaxiObj.removerFotosDocumentos(this);
        }
    }

    @Override
    protected void carregarDados(){
        CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);
        // Only a stored type id greater than zero loads values into the form; otherwise the fields
        // keep whatever the ViewModel already has.
        if(cadTaxiObj.getVeiculo_tipo_id() > 0){
            ObterDadosCadastroObj.ObterDadosCadastroJson.Veiculo veiculoItemSelecionado = this.veiculosMap.get(cadTaxiObj.getVeiculo_tipo_id());
            if(veiculoItemSelecionado != null){
                this.cadastroVeiculoViewModel.getVeiculo().setIsCorRequired(veiculoItemSelecionado.isExigir_cor());
                this.cadastroVeiculoViewModel.getVeiculo().setModelo(cadTaxiObj.getModelo());
                this.cadastroVeiculoViewModel.getVeiculo().setAno(cadTaxiObj.getAnoModelo());
                this.cadastroVeiculoViewModel.getVeiculo().setCnh(cadTaxiObj.getNumero_cnh());
                this.cadastroVeiculoViewModel.getVeiculo().setPlaca(cadTaxiObj.getPlaca());
                this.cadastroVeiculoViewModel.getVeiculo().setCnhVencimento(Util.getSQLDate(cadTaxiObj.getDataVencimentoCNH()));
                this.cadastroVeiculoViewModel.getVeiculo().setCrlv(cadTaxiObj.getCrlv());
                this.cadastroVeiculoViewModel.getVeiculo().setVeiculoProprio(cadTaxiObj.getVeiculoProprio());
                this.cadastroVeiculoViewModel.getVeiculo().setCidadeEmplacamento(cadTaxiObj.getCidadeEmplacamento());
                this.cadastroVeiculoViewModel.getVeiculo().setUfEmplacamento(cadTaxiObj.getUfEmplacamento());
                this.cadastroVeiculoViewModel.getVeiculo().setCidadeEmplacamentoId(cadTaxiObj.getCidadeIdEmplacamento());

                String corPrincipal = null;
                String corHexPrincipal = null;
                // The colour name comes from the hexadecimal to name map; an empty stored colour,
                // or a missing map, gives a null name and hexadecimal, leaving the colour unset.
                if(!Util.ehVazio(cadTaxiObj.getCorVeiculo()) && this.veiculoCoresMap != null){
                    corPrincipal = this.veiculoCoresMap.get(cadTaxiObj.getCorVeiculo());
                    corHexPrincipal = cadTaxiObj.getCorVeiculo();
                }
                this.cadastroVeiculoViewModel.getVeiculo().setCorWithHexadecimal(corPrincipal,corHexPrincipal);
            }
            else{
                Toast.makeText(this,R.string.erroCarregarDadosVeiculos, Toast.LENGTH_SHORT).show();
                voltar();
            }
        }
        loadBottomActionButton();
    }

    @Override
    protected boolean isSubEtapaIntermediaria(){
        return this.subEtapaAtual == CadastroEtapaVeiculoEnum.SELECIONAR_VEICULO;
    }

    @Override
    protected FieldValidatorBaseObservable extractValidators(){
        return isExibirFormulario ? this.cadastroVeiculoViewModel.getVeiculo() : null;
    }

    @Override
    protected boolean hasEditableFields(){
        return subEtapaAtual == CadastroEtapaVeiculoEnum.SELECIONAR_VEICULO ||
                this.cadastroVeiculoViewModel.getVeiculo().hasEditableFields() ||
                Boolean.TRUE.equals(this.cadastroVeiculoViewModel.getIsEditAllowed().getValue());
    }
}
