/*
 * Personal-data step of the driver registration flow. It attaches four TextWatchers to the view
 * model's fields. The referral code is checked remotely once it reaches six characters. Pix
 * validation is debounced by one second through a Handler. Password edits refresh the
 * password-rule indicators. carregarDados and salvarDados move values between the persisted
 * CadTaxiObj and the form, applying CPF/CNPJ masks and Pix formatting. As an IValidarDadosBackend,
 * it builds a payload holding only the changed fields for server validation. It also maps the
 * server's field errors back onto the matching inputs and scrolls to them.
 */
package br.com.solnono.taxi.drivermachine.cadastro;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModelProvider;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.enumerator.CadastroEtapaEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.MaskEnum;
import br.com.solnono.taxi.drivermachine.obj.json.CodigoIndicacaoObj;
import br.com.solnono.taxi.drivermachine.obj.json.DadosValidacaoCadastroObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.solnono.taxi.drivermachine.servico.ValidarCodigoIndicacaoService;
import br.com.solnono.taxi.drivermachine.util.Dialog;
import br.com.solnono.taxi.drivermachine.util.PasswordValidator;
import br.com.solnono.taxi.drivermachine.util.PixKeyValidator;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.viewmodels.FieldValidatorBaseObservable;
import br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadospessoaisviewmodel.CadastroDadosPessoaisViewModel;

import java.util.Date;
import java.util.List;

public class CadastroEtapaDadosPessoaisActivity
    extends CadastroBaseActivity implements CadastroBaseActivity.IValidarDadosBackend {
  private CadastroDadosPessoaisViewModel viewModel;

  /**
   * Created lazily on the first six-character code, then reused for later submissions.
   */
  private ValidarCodigoIndicacaoService validarCodigoIndicacaoService;
  /**
   * The last code sent to the server; the response is accepted only if it still matches the field.
   */
  private String codigoIndicacaoEnviado;
  private Handler handler;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cadastro_etapa);
    viewModel = new ViewModelProvider(this).get(CadastroDadosPessoaisViewModel.class);
    // Created on the UI thread in onCreate, so the debounced Pix check runs on that thread.
    handler = new Handler();
    inicializarView();
  }

  /**
   * Re-runs Pix validation; posted one second after the last Pix keystroke.
   */
  private Runnable runnablePixAlterado = new Runnable() {
    @Override
    public void run() {
      viewModel.getDadosPessoais().isPixValido(true);
    }
  };


  public TextWatcher codIndicacaoTxtWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      // Any edit first invalidates the code, so a previously accepted code never survives a
      // change.
      viewModel.getDadosPessoais().setCodigoValido(false);
      // Only exactly six characters trigger a request, and only while no earlier request is
      // running. Otherwise the error is cleared and fields are revalidated. Typing "ABC12" clears
      // the error; the sixth character sends the code.
      if (s.toString().length() == 6 && (validarCodigoIndicacaoService == null || !validarCodigoIndicacaoService.isRunning())) {
        validarCodIndicacao(s.toString());
      } else {
        viewModel.getDadosPessoais().codigoIndicacaoError.set(null);
        viewModel.getDadosPessoais().validateFields();
      }
    }
  };

  private void validarCodIndicacao(String s) {
    ObservableField<String> codigoIndicacaoError = viewModel.getDadosPessoais().codigoIndicacaoError;
    if (validarCodigoIndicacaoService == null) {
      validarCodigoIndicacaoService = new ValidarCodigoIndicacaoService(this,
          (mensagem, resposta) -> {
            // A CodigoIndicacaoObj response sets or clears the error text. Validity needs success
            // and that the sent code still equals the field, so a late reply for "ABC123" is
            // ignored if the user has since typed "ABC124".
            if (resposta instanceof CodigoIndicacaoObj) {
              CodigoIndicacaoObj codigoIndicacaoResposta = (CodigoIndicacaoObj) resposta;

              if (codigoIndicacaoResposta.getErrorMessage() != null) {
                codigoIndicacaoError.set(codigoIndicacaoResposta.getErrorMessage());
              } else {
                codigoIndicacaoError.set(null);
              }

              viewModel.getDadosPessoais().setCodigoValido(codigoIndicacaoResposta.isSuccess()
                  && codigoIndicacaoEnviado != null
                  && codigoIndicacaoEnviado.equals(viewModel.getDadosPessoais().getCodigoIndicacao()));
              viewModel.getDadosPessoais().validateFields();
            } else {
              // Any other response with a non-empty message shows a warning and empties the code
              // field.
              if (!Util.ehVazio(mensagem)) {
                Util.showMessageAviso(this, mensagem);
                viewModel.getDadosPessoais().setCodigoIndicacao("");
                viewModel.getDadosPessoais().validateFields();
              }
            }
          });
    }
    CodigoIndicacaoObj codigoIndicado = new CodigoIndicacaoObj();
    codigoIndicado.setCodigoIndicacao(s);
    // Recorded before sending so the callback can compare it with the field's current value.
    codigoIndicacaoEnviado = s;
    validarCodigoIndicacaoService.enviar(codigoIndicado);
  }

  private TextWatcher onTextChangedSenha = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // Resets the password's displayed validity without flagging errors. The confirmation check
      // runs only when both fields are non-empty.
      viewModel.getDadosPessoais().isSenhaValid(CadastroEtapaDadosPessoaisActivity.this, false);

      viewModel.getDadosPessoais().isConfirmacaoSenhaValid(!Util.ehVazio(viewModel.getDadosPessoais().getSenha()) && !Util.ehVazio(viewModel.getDadosPessoais().getConfirmacaoSenha()));
      List<String> errosSenha = PasswordValidator.validateErrors(s.toString());

      exibirErrosSenha(errosSenha);
    }
  };

  private void exibirErrosSenha(List<String> errosSenha) {

    // The same error list drives all five rule indicators; carregarDados passes null to reset
    // them.
    viewModel.getDadosPessoais().setSenhaTamanhoMinimoValid(errosSenha);
    viewModel.getDadosPessoais().setSenhaMinimoNumeroValid(errosSenha);
    viewModel.getDadosPessoais().setSenhaCaractereMaiusculoValid(errosSenha);
    viewModel.getDadosPessoais().setSenhaCaractereMinusculoValid(errosSenha);
    viewModel.getDadosPessoais().setSenhaCaractereEspecialValid(errosSenha);
  }

  private TextWatcher onTextChangedConfirmacaoSenha = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // Editing the confirmation clears its error state without checking it against the password.
      viewModel.getDadosPessoais().isConfirmacaoSenhaValid(false);
    }
  };

  private TextWatcher onTextChangedPix = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // Removing the pending runnable before reposting means validation runs 1000 ms after the
      // last keystroke, not once per keystroke.
      handler.removeCallbacks(runnablePixAlterado);
      handler.postDelayed(runnablePixAlterado, 1000);
      viewModel.getDadosPessoais().clearErrorField(viewModel.getDadosPessoais().pixError);
      // The detected key type is dropped on edit, so getChavePixFormatado leaves the value
      // unformatted until a type is set again.
      tipoChavePix = null;
    }
  };

  public void inicializarView() {
    super.inicializarView();

    // The watchers are handed to the view model before the form fragment is loaded, so the bound
    // fields pick them up.
    viewModel.getDadosPessoais().setTextWatcherSenha(onTextChangedSenha);
    viewModel.getDadosPessoais().setTextWatcherConfirmacaoSenha(onTextChangedConfirmacaoSenha);
    viewModel.getDadosPessoais().setTextWatcherCodIndicacao(codIndicacaoTxtWatcher);
    viewModel.getDadosPessoais().setTextWatcherPix(onTextChangedPix);
    viewModel.getIsEditActive().observe(this, editActive -> {});
    viewModel.setIsEditMode(isEditMode());
    viewModel.setIsEditAllowed(getConfigSetupObj().isPermite_alterar_cadastro_pelo_app());
    viewModel.setIsCadastroPendente(TaxiSetupObj.carregar(this).isStatusCadastroPendente());
    // These feature switches come from the registration data JSON, unlike the edit permission,
    // which comes from the setup config.
    viewModel.setIsExibirCadastroPix(getObterDadosCadastroJson().isExibirCadastroPix());
    viewModel.setIsPermitirCnpjCondutor(getObterDadosCadastroJson().isPermitirCnpjCondutor());
    viewModel.setPermitirIndicacao(getObterDadosCadastroJson().isPermitirIndicacao());
    viewModel.setIsExigirValidacaoPix(getObterDadosCadastroJson().isExigirValidacaoPix());
    carregarDados();
    carregarCenterFragment(new CadastroDadosPessoaisFormularioFragment());
    loadBottomActionButton();
  }

  @Override
  protected void salvarDados() {
    CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);
    cadTaxiObj.setEmail(this, viewModel.getDadosPessoais().getEmail());
    cadTaxiObj.setCpf(this, viewModel.getDadosPessoais().getCpf());
    cadTaxiObj.setTelefone(this, viewModel.getDadosPessoais().getTelefoneContato());
    cadTaxiObj.setNomeCompleto(this, viewModel.getDadosPessoais().getNome());
    cadTaxiObj.setSexo(this, viewModel.getDadosPessoais().getGeneroEnum());
    cadTaxiObj.setDataNascimento(this, viewModel.getDadosPessoais().dataNascimento.get());
    // The Pix key is formatted by its detected type before saving. This also writes the formatted
    // value back into the form.
    cadTaxiObj.setChavePix(this, getChavePixFormatado(viewModel.getDadosPessoais().getPix()));
    cadTaxiObj.setCodigoIndicacao(this, viewModel.getDadosPessoais().getCodigoIndicacao());
    cadTaxiObj.setCnpj(this, viewModel.getDadosPessoais().getCnpj());
    cadTaxiObj.setSenha(this, viewModel.getDadosPessoais().getSenha());
  }

  @Override
  protected void carregarDados() {
    CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);
    viewModel.setIsEditMode(isEditMode());
    viewModel.getDadosPessoais().setEmail(cadTaxiObj.getEmail());
    // Masks are applied only to non-empty stored values, so a blank CPF or CNPJ is not set at all.
    if (!Util.ehVazio(cadTaxiObj.getCpf())) {
      viewModel.getDadosPessoais().setCpf(Util.applyMask(cadTaxiObj.getCpf(), MaskEnum.CPF.getMask()));
    }
    if (!Util.ehVazio(cadTaxiObj.getCnpj())) {
      viewModel.getDadosPessoais().setCnpj(Util.applyMask(cadTaxiObj.getCnpj(), MaskEnum.CNPJ.getMask()));
    }
    viewModel.getDadosPessoais().setTelefoneContato(cadTaxiObj.getTelefone());
    viewModel.getDadosPessoais().setNome(cadTaxiObj.getNomeCompleto());
    viewModel.getDadosPessoais().dataNascimento.set(cadTaxiObj.getDataNascimento());
    viewModel.getDadosPessoais().setPix(getChavePixFormatado(cadTaxiObj.getChavePix()));
    viewModel.getDadosPessoais().setCodigoIndicacao(cadTaxiObj.getCodigoIndicacao());
    if (cadTaxiObj.getSexo() != null) {
      viewModel.getDadosPessoais().setGeneroEnum(this, cadTaxiObj.getSexo());
    }

    // Resets the password-rule indicators, since passwords are not reloaded into the form.
    exibirErrosSenha(null);
  }

  @Override
  protected FieldValidatorBaseObservable extractValidators() {
    return viewModel.getDadosPessoais();
  }

  private String getChavePixFormatado(String pix) {
    // Only "cpf" and "celular" key types are reformatted, and the formatted text is pushed back to
    // the view model. Any other type, or a null type, returns the input unchanged.
    if ("cpf".equals(tipoChavePix)) {
      pix = PixKeyValidator.formatarCampo(pix, "cpf");
      viewModel.getDadosPessoais().setPix(pix);
    } else if ("celular".equals(tipoChavePix)) {
      pix = PixKeyValidator.formatarCampo(pix, "celular");
      viewModel.getDadosPessoais().setPix(pix);
    }
    return pix;
  }

  @Override
  public CadastroEtapaEnum etapaAtual() {
    return CadastroEtapaEnum.ETAPA_DADOS_PESSOAIS;
  }

  private void scrollToView(View view) {
    // Asking the parent to give the view focus makes an enclosing scroll container bring it into
    // view.
    view.getParent().requestChildFocus(view, view);
  }

  @Override
  protected boolean hasEditableFields() {
    return viewModel.getDadosPessoais().hasEditableFields();
  }

  @Override
  public DefaultObj montarDadosParaValidacao() {

    // A payload is built only when CPF validation or step validation is enabled; otherwise null is
    // returned.
    if (getObterDadosCadastroJson().isExigirValidacaoCPF() || getObterDadosCadastroJson().isValidarDadosEtapa()) {
      DadosValidacaoCadastroObj dadosBackEnd = new DadosValidacaoCadastroObj();
      boolean dadosAlterados = false;
      boolean dadosObrigatoriosAlterados = false;
      String nome = viewModel.getDadosPessoais().getNome();
      // Each field is compared with the persisted CadTaxiObj. Name, CPF and birth date also count
      // as mandatory changes; phone and email only mark the data as changed.
      if (nome != null && !nome.equals(cadTaxiObj.getNomeCompleto())) {
        dadosObrigatoriosAlterados = dadosAlterados = true;
        dadosBackEnd.setNome(nome);
      }

      String cpf = viewModel.getDadosPessoais().getCpf();
      if (cpf != null && !cpf.equals(cadTaxiObj.getCpf())) {
        dadosObrigatoriosAlterados = dadosAlterados = true;
        dadosBackEnd.setCpf(cpf);
      }

      Date dataNascimento = viewModel.getDadosPessoais().dataNascimento.get();
      if (dataNascimento != null && !dataNascimento.equals(cadTaxiObj.getDataNascimento())) {
        dadosObrigatoriosAlterados = dadosAlterados = true;
        dadosBackEnd.setDataNascimento(Util.getSQLDate(dataNascimento));
      }

      String telefoneContato = viewModel.getDadosPessoais().getTelefoneContato();
      if (telefoneContato != null && !telefoneContato.equals(cadTaxiObj.getTelefone())) {
        dadosAlterados = true;
        dadosBackEnd.setTelefone(telefoneContato);
      }

      String email = viewModel.getDadosPessoais().getEmail();
      if (email != null && !email.equals(cadTaxiObj.getEmail())) {
        dadosAlterados = true;
        dadosBackEnd.setEmail(email);
      }

      // With CPF validation on, a change to any mandatory field sends all three together. If only
      // the name changed, the payload also carries the current CPF and birth date.
      if (getObterDadosCadastroJson().isExigirValidacaoCPF() && dadosObrigatoriosAlterados) {
        dadosAlterados = true;
        DadosValidacaoCadastroObj dadosValidacao = dadosBackEnd;
        dadosValidacao.setCpf(viewModel.getDadosPessoais().getCpf());
        dadosValidacao.setNome(viewModel.getDadosPessoais().getNome());
        dadosValidacao.setDataNascimento(Util.getSQLDate(viewModel.getDadosPessoais().dataNascimento.get()));
      }

      // Null means nothing changed.
      return dadosAlterados ? dadosBackEnd : null;
    }
    return null;
  }

  @Override
  public void exibirMensagemErro(String campo, String mensagem) {
    // Server field keys map to their input's error setter, and the screen scrolls to that input.
    // An unknown key is shown in a dialog instead.
    if ("cpf".equals(campo)) {
      viewModel.getDadosPessoais().setCpfError(mensagem);
      scrollToView(findViewById(R.id.cpf));
    } else if ("data_nascimento".equals(campo)) {
      viewModel.getDadosPessoais().setDataNascimentoError(mensagem);
      scrollToView(findViewById(R.id.dataNascimento));
    } else if ("nome".equals(campo)) {
      viewModel.getDadosPessoais().setNomeError(mensagem);
      scrollToView(findViewById(R.id.nomeCompleto));
    } else if ("telefone".equals(campo)) {
      viewModel.getDadosPessoais().setTelefoneContatoError(mensagem);
      scrollToView(findViewById(R.id.telefone));
    } else if ("email".equals(campo)) {
      viewModel.getDadosPessoais().setEmailError(mensagem);
      scrollToView(findViewById(R.id.email));
    } else {
      Dialog.message(this, mensagem)
          .create()
          .show();
    }
  }

}
