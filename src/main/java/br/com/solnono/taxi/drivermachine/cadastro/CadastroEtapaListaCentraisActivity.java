/*
 * Implements the registration step where the driver picks a central from the groups in
 * getObterDadosCadastroJson. onCreate builds the option list in the view model, preselecting the
 * first entry when location permission is held, and enables the action button only while an option
 * is selected. onClick saves the selection into CadTaxiObj and requests that central's
 * registration settings, sending the chosen bandeira and cidade ids and the current GPS position.
 * On success, the returned settings are copied into the stored ObterDadosCadastroJson before the
 * base class advances. Any other outcome ends the registration and opens an error modal.
 */
package br.com.solnono.taxi.drivermachine.cadastro;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import br.com.solnono.taxi.drivermachine.MensagemErroModalActivity;
import br.com.solnono.taxi.drivermachine.OptionSelectorWithSearchingFragment;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;
import br.com.solnono.taxi.drivermachine.obj.enumerator.CadastroEtapaEnum;
import br.com.solnono.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.CentralOptionSelectorItem;
import br.com.solnono.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.solnono.taxi.drivermachine.servico.ObterDadosCadastroService;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.location.LocationGooglePlayRetriever;
import br.com.solnono.taxi.drivermachine.viewmodels.FieldValidatorBaseObservable;
import br.com.solnono.taxi.drivermachine.viewmodels.OptionSelectorViewModel;
import br.com.solnono.taxi.drivermachine.viewmodels.OptionSelectorViewModelFactory;

public class CadastroEtapaListaCentraisActivity extends CadastroBaseActivity {

    private OptionSelectorViewModel<CentralOptionSelectorItem> viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_etapa);

        // The factory binds the item class; because the view model outlives configuration changes,
        // the options and the selection survive recreation.
        this.viewModel = new ViewModelProvider(this, new OptionSelectorViewModelFactory(CentralOptionSelectorItem.class)).get(OptionSelectorViewModel.class);

        // The list is rebuilt only when there are no options or their count differs from the
        // number of groups; a list of the same length keeps its earlier options and selection.
        if (this.viewModel.getOptions() == null || this.viewModel.getOptions().length != getObterDadosCadastroJson().getGrupo_bandeiras().length) {
            CentralOptionSelectorItem[] centrais = new CentralOptionSelectorItem[getObterDadosCadastroJson().getGrupo_bandeiras().length];
            ObterDadosCadastroObj.ObterDadosCadastroJson.GrupoBandeira grupoBandeira;
            CentralOptionSelectorItem centralOptionSelectorItem;
            boolean isPrimeiroElemento = true;
            for (int i = 0; i < centrais.length; i++) {
                grupoBandeira = getObterDadosCadastroJson().getGrupo_bandeiras()[i];
                centralOptionSelectorItem = new CentralOptionSelectorItem(grupoBandeira);
                // Only index 0 can be preselected, because isPrimeiroElemento is cleared at the
                // end of the first iteration.
                if (isPrimeiroElemento && ManagerUtil.hasLocationPermissions(this, false)) {
                    //com permissão de localização, o primeiro item vem selecionado
                    centralOptionSelectorItem.setSelected(true);
                }
                centrais[i] = centralOptionSelectorItem;
                isPrimeiroElemento = false;
            }
            CrashUtil.log("CadastroEtapaListaCentrais - " + centrais.length + "bandeiras na lista");
            this.viewModel.setOptions(centrais);
        }
        inicializarView();
    }

    @Override
    public void onClick(View v) {
        // salvarDados runs first so the ids read below reflect the current selection; with nothing
        // selected, the previously stored ids are sent.
        salvarDados();
        CadTaxiObj cadTaxi = CadTaxiObj.carregar(this);
        ObterDadosCadastroObj reqObj = new ObterDadosCadastroObj();
        // The position comes from the location retriever singleton at the moment of the click.
        GPSDataObj gpsData = LocationGooglePlayRetriever.getInstance(this).getCurrentGPSData();
        reqObj.setLatitude(gpsData.getLatitude());
        reqObj.setLongitude(gpsData.getLongitude());

        reqObj.setBandeiraId(cadTaxi.getBandeiraSelecionadaId());
        reqObj.setCidadeId(cadTaxi.getCidadeSelecionadaId());
        ObterDadosCadastroService dadosCadastroService = new ObterDadosCadastroService(this, (mensagemRetorno, objRetorno) -> {
            boolean carregouDadosComNucesso = false;
            // The stored JSON is loaded and updated in place, so fields not copied below, such as
            // the group list, keep their earlier values.
            ObterDadosCadastroObj.ObterDadosCadastroJson cadastroJson = ObterDadosCadastroObj.ObterDadosCadastroJson.carregar(this);
            if (objRetorno != null) {
                ObterDadosCadastroObj obterDadosCadastroObj = (ObterDadosCadastroObj) objRetorno;
                // Success requires both a non-null response and isSuccess; only then are the
                // settings copied and the step advanced.
                if (obterDadosCadastroObj.isSuccess()) {
                    carregouDadosComNucesso = true;
                    cadastroJson.setDocumentos(obterDadosCadastroObj.getResponse().getDocumentos());
                    cadastroJson.setVeiculos(obterDadosCadastroObj.getResponse().getVeiculos());
                    cadastroJson.setVeiculos_cores(obterDadosCadastroObj.getResponse().getVeiculos_cores());
                    cadastroJson.setExibirCadastroPix(obterDadosCadastroObj.getResponse().isExibirCadastroPix());
                    cadastroJson.setPermitirCnpjCondutor(obterDadosCadastroObj.getResponse().isPermitirCnpjCondutor());
                    cadastroJson.setPermitirVencimentoCNHTaxista(obterDadosCadastroObj.getResponse().isPermitirVencimentoCNHTaxista());
                    cadastroJson.setPermitirIndicacao(obterDadosCadastroObj.getResponse().isPermitirIndicacao());
                    cadastroJson.setExibirDadosBancarios(obterDadosCadastroObj.getResponse().isExibirDadosBancarios());
                    cadastroJson.setExibirNumeroCRLV(obterDadosCadastroObj.getResponse().isExibirNumeroCRLV());
                    cadastroJson.setLimiteIdadeVeiculo(obterDadosCadastroObj.getResponse().getLimiteIdadeVeiculo());
                    cadastroJson.setExibirVeiculoProprio(obterDadosCadastroObj.getResponse().isExibirVeiculoProprio());
                    cadastroJson.setExibirCidadeEmplacamento(obterDadosCadastroObj.getResponse().isExibirCidadeEmplacamento());
                    cadastroJson.setPermitirCadastrarSenha(obterDadosCadastroObj.getResponse().isPermitirCadastrarSenha());
                    cadastroJson.setExigirValidacaoCPF(obterDadosCadastroObj.getResponse().isExigirValidacaoCPF());
                    cadastroJson.setPermitirLoginAguardandoAtivacao(obterDadosCadastroObj.getResponse().isPermitirLoginAguardandoAtivacao());
                    cadastroJson.setExigirValidacaoPix(obterDadosCadastroObj.getResponse().isExigirValidacaoPix());
                    cadastroJson.setInstrucaoDocumento(obterDadosCadastroObj.getResponse().getInstrucaoDocumento());
                    cadastroJson.setValidarDadosEtapa(obterDadosCadastroObj.getResponse().isValidarDadosEtapa());
                    cadastroJson.setPermitirExpandirFoto(obterDadosCadastroObj.getResponse().isPermitirExpandirFoto());

                    // The settings are saved before super.onClick so that the following steps read
                    // the new values.
                    cadastroJson.salvar(this);
                    super.onClick(v);
                }
            }
            // A null response or a failed response both land here: the registration is ended, and
            // then the unavailable-registration modal is opened.
            if (!carregouDadosComNucesso) {
                encerrarCadastro();
                MensagemErroModalActivity.irParaTela(this, R.string.cadastro, R.string.cadastro_indisponivel_titulo, R.string.cadastro_atual_indisponivel_descricao, true, false);
            }
        });

        // The request is sent before the connectivity check, so going offline only reveals the
        // no-network header; the request is still issued.
        dadosCadastroService.enviar(reqObj);

        if (!ManagerUtil.isDeviceOnline(this)) {
            View headerNoNet = findViewById(R.id.incHeaderNoNet);
            findViewById(R.id.layEmptyViewHeaderNoNet).setVisibility(View.VISIBLE);
            headerNoNet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void inicializarView() {
        super.inicializarView();
        // The observer is tied to this activity's lifecycle, and the action button is enabled only
        // while an option is selected.
        this.viewModel.getOptionSelected().observe(this, value -> setBtnActionEnabled(value != null));
        setDescricao(getString(R.string.descricaoSelecaoCentral));

        // The list itself is displayed by a searchable option selector fragment in the centre
        // area.
        carregarCenterFragment(new OptionSelectorWithSearchingFragment());

    }

    @Override
    protected void carregarDados() {
    }

    @Override
    protected void salvarDados() {
        // Nothing is written without a selection; otherwise both the bandeira id and the cidade id
        // are taken from the selected group and stored as strings.
        if (this.viewModel.getOptionSelected().getValue() != null) {
            CadTaxiObj.carregar(this).setBandeiraSelecionadaId(this, String.valueOf(this.viewModel.getOptionSelected().getValue().getGrupoBandeira().getId()));
            CadTaxiObj.carregar(this).setCidadeSelecionadaId(this, String.valueOf(this.viewModel.getOptionSelected().getValue().getGrupoBandeira().getCidadeId()));
        }
    }

    @Override
    public CadastroEtapaEnum etapaAtual() {
        return CadastroEtapaEnum.ETAPA_LISTA_CENTRAIS;
    }

    @Override
    protected FieldValidatorBaseObservable extractValidators() {
        return null;
    }
}
