/*
 * Bank-details step of the driver registration flow, built on CadastroBaseActivity. onCreate
 * obtains a CadastroDadosBancariosViewModel and then sets up the screen: it seeds the edit-mode
 * and permission flags, copies the persisted CadTaxiObj bank data into the view model, and shows
 * the form fragment. salvarDados does the reverse: it builds a fresh DadosBancarios from the form
 * and stores it on CadTaxiObj, flagged for update. The other overrides give the base class this
 * step's validators, its step enum and whether anything is editable.
 */
package br.com.solnono.taxi.drivermachine.cadastro;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.enumerator.CadastroEtapaEnum;
import br.com.solnono.taxi.drivermachine.obj.json.TratarCadastrarTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.viewmodels.FieldValidatorBaseObservable;
import br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosViewModel;

import java.math.BigDecimal;

public class CadastroEtapaDadosBancariosActivity
    extends CadastroBaseActivity {

  private CadastroDadosBancariosViewModel viewModel;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cadastro_etapa);
    // The view model must exist before inicializarView, which reads it right away.
    viewModel = new ViewModelProvider(this).get(CadastroDadosBancariosViewModel.class);
    inicializarView();
  }

  public void inicializarView() {
    super.inicializarView();
    // Registers an observer with an empty body, so the LiveData has an active observer bound to
    // this activity's lifecycle.
    viewModel.getIsEditActive().observe(this, editActive -> {});

    // The flags are set before carregarDados and the fragment load, so the form sees them when it
    // binds.
    viewModel.setIsEditMode(isEditMode());
    viewModel.setIsEditAllowed(getConfigSetupObj().isPermite_alterar_cadastro_pelo_app());
    viewModel.setIsCadastroPendente(TaxiSetupObj.carregar(this).isStatusCadastroPendente());

    carregarDados();
    carregarCenterFragment(new CadastroDadosBancariosFormularioFragment());
  }

  @Override
  protected void salvarDados() {
    CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);

    TratarCadastrarTaxistaObj.DadosBancarios dadosBancarios = new TratarCadastrarTaxistaObj.DadosBancarios();
    dadosBancarios.setNomeCompleto(viewModel.getDadosBancarios().getNomeCompleto());
    dadosBancarios.setNumeroBanco(viewModel.getDadosBancarios().getNumeroBanco());
    dadosBancarios.setNumeroAgencia(viewModel.getDadosBancarios().getNumeroAgencia());
    dadosBancarios.setDvAgencia(viewModel.getDadosBancarios().getDvAgencia());
    dadosBancarios.setNumeroConta(viewModel.getDadosBancarios().getNumeroConta());
    dadosBancarios.setDvConta(viewModel.getDadosBancarios().getDvConta());
    // An empty parsed amount is stored as "" rather than calling toString on it; otherwise the
    // BigDecimal's plain toString form is kept.
    BigDecimal rendaMensal = Util.moneyToBigDecimal(viewModel.getDadosBancarios().getRendaMensal());
    dadosBancarios.setRendaMensal(Util.ehVazio(rendaMensal) ? "" : rendaMensal.toString());
    dadosBancarios.setOcupacaoProfissional(viewModel.getDadosBancarios().getOcupacaoProfissional());

    // Marks bank data as needing an update and then stores the newly built object on the persisted
    // registration.
    cadTaxiObj.setAtualizarDadosBancarios(this, true);
    cadTaxiObj.setDadosBancarios(this, dadosBancarios);
  }

  @Override
  protected void carregarDados() {
    CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);
    viewModel.setIsEditMode(isEditMode());

    viewModel.getDadosBancarios().setDadosBancarios(cadTaxiObj.getDadosBancarios());
    // When the stored bank data has no holder name, the registration's full name is prefilled and
    // the field is made editable so the user can change it.
    if (Util.ehVazio(viewModel.getDadosBancarios().getNomeCompleto())) {
      viewModel.getDadosBancarios().setNomeCompleto(cadTaxiObj.getNomeCompleto());
      viewModel.getDadosBancarios().setNomeCompletoEditable(true);
    }
    loadBottomActionButton();
  }

  @Override
  protected FieldValidatorBaseObservable extractValidators() {
    return viewModel.getDadosBancarios();
  }

  @Override
  public CadastroEtapaEnum etapaAtual() {
    return CadastroEtapaEnum.ETAPA_DADOS_BANCARIOS;
  }

  @Override
  protected boolean hasEditableFields() {
    // Editable if any bank field is editable, if automatic payment requires documents, or if
    // editing through the app is allowed; a null LiveData value counts as false.
    return viewModel.getDadosBancarios().hasEditableFields() || getConfigSetupObj().isExigirDocumentosPagamentoAutomatico() || Boolean.TRUE.equals(viewModel.getIsEditAllowed().getValue());
  }
}
