/*
 * Address step of the driver registration flow, built on CadastroBaseActivity. onCreate obtains a
 * CadastroEnderecoViewModel and then sets up the screen: it sets the edit-mode and permission
 * flags, copies the persisted CadTaxiObj address into the view model, and shows the address form
 * fragment. salvarDados writes each form field back to CadTaxiObj, including the city id, the
 * no-number flag and the address reference. extractValidators gives the base class the address
 * validator, and etapaAtual identifies this step.
 */
package br.com.solnono.taxi.drivermachine.cadastro;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.enumerator.CadastroEtapaEnum;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.solnono.taxi.drivermachine.viewmodels.FieldValidatorBaseObservable;
import br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoViewModel;

public class CadastroEtapaEnderecoActivity extends CadastroBaseActivity {

  private br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoViewModel viewModel;


  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cadastro_etapa);
    // The view model must exist before inicializarView, which reads it right away.
    viewModel = new ViewModelProvider(this).get(CadastroEnderecoViewModel.class);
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
    carregarCenterFragment(new CadastroEnderecoFormularioFragment());
  }

  @Override
  protected void salvarDados() {
    CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);
    cadTaxiObj.setCep(this, viewModel.getEndereco().getCep());
    cadTaxiObj.setEndereco(this, viewModel.getEndereco().getEndereco());
    cadTaxiObj.setBairro(this, viewModel.getEndereco().getBairro());
    cadTaxiObj.setCidade(this, viewModel.getEndereco().getCidade());
    // The form's state value is stored as the registration's UF.
    cadTaxiObj.setUf(this, viewModel.getEndereco().getEstado());
    cadTaxiObj.setComplemento(this, viewModel.getEndereco().getComplemento());
    cadTaxiObj.setNumero_endereco(this, viewModel.getEndereco().getNumero());
    // The no-number flag is saved separately from the number, so both are restored as they were
    // entered.
    cadTaxiObj.setEnderecoSemNumero(this, viewModel.getEndereco().isSemNumero());
    // The city id is saved from the form, but it is not loaded back directly; the city is restored
    // by name through setEstadoCidade.
    cadTaxiObj.setCidade_id(this, viewModel.getEndereco().getCidadeId());
    cadTaxiObj.setReferenciaEndereco(this, viewModel.getEndereco().getReferenciaEndereco());
  }

  @Override
  protected void carregarDados() {
    CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);

    // State and city are restored together through setEstadoCidade before the other fields. The
    // third argument is passed as null.
    viewModel.setEstadoCidade(cadTaxiObj.getUf(), cadTaxiObj.getCidade(), null);
    viewModel.getEndereco().setCep(cadTaxiObj.getCep());
    viewModel.getEndereco().setComplemento(cadTaxiObj.getComplemento());
    viewModel.getEndereco().setEndereco(cadTaxiObj.getEndereco());
    viewModel.getEndereco().setBairro(cadTaxiObj.getBairro());
    viewModel.getEndereco().setNumero(cadTaxiObj.getNumero_endereco());
    viewModel.getEndereco().setSemNumero(cadTaxiObj.isEnderecoSemNumero());
    viewModel.getEndereco().setReferenciaEndereco(cadTaxiObj.getReferenciaEndereco());
  }

  @Override
  protected FieldValidatorBaseObservable extractValidators() {
    return viewModel.getEndereco();
  }

  @Override
  public CadastroEtapaEnum etapaAtual() {
    return CadastroEtapaEnum.ETAPA_ENDERECO;
  }
}
