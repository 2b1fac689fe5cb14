/*
 * Holds typed handles to the views of R.layout.fragment_cadastro_dados_pessoais_formulario and
 * builds them either by inflating that layout or by binding a view already inflated from it.
 * Eleven edit texts sit inside TextInputLayout wrappers, and separate TextView and View pairs make
 * up a status area next to txtInfoSenha. Every handle is final and set once in the constructor.
 * The model is kept in mModel behind an abstract setModel, and getModel reads it back. All factory
 * overloads end in inflateInternal or bind with this one layout id, so the binding they return
 * always belongs to that layout.
 */
package br.com.solnono.taxi.drivermachine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadospessoaisviewmodel.CadastroDadosPessoaisViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

@SuppressWarnings("unchecked")
public abstract class FragmentCadastroDadosPessoaisFormularioBinding extends ViewDataBinding {
  @Bindable
  protected CadastroDadosPessoaisViewModel mModel;

  /**
   * Each edit text holds what the user types, while hints and errors for it are set on the
   * separate TextInputLayout reference.
   */
  public final TextInputEditText codigoIndicacao;

  public final TextInputEditText confirmacaoSenha;

  public final TextInputEditText cpf;

  public final TextInputEditText dataNascimento;

  public final TextInputEditText email;

  public final TextInputEditText genero;

  public final TextInputEditText mei;

  public final TextInputEditText nomeCompleto;

  public final TextInputEditText pix;

  public final TextInputEditText senha;

  public final TextInputEditText telefone;

  /**
   * txtDataNascimento and txtGenero are TextInputLayouts despite lacking the txtField prefix the
   * other wrappers use.
   */
  public final TextInputLayout txtDataNascimento;

  public final TextInputLayout txtFieldCPF;

  public final TextInputLayout txtFieldCodigoIndicacao;

  public final TextInputLayout txtFieldConfirmacaoSenha;

  public final TextInputLayout txtFieldEmail;

  public final TextInputLayout txtFieldMEI;

  public final TextInputLayout txtFieldNomeCompleto;

  public final TextInputLayout txtFieldPix;

  public final TextInputLayout txtFieldSenha;

  public final TextInputLayout txtFieldTelefone;

  public final TextInputLayout txtGenero;

  /**
   * This class sets no text or visibility on these status TextViews. It only exposes them to code
   * that works with the binding.
   */
  public final TextView txtInfoSenha;

  public final TextView txtStatusEspecial;

  public final TextView txtStatusMaiusculo;

  public final TextView txtStatusMinusculo;

  public final TextView txtStatusNumero;

  public final TextView txtStatusTamanhoMinimo;

  /**
   * Each View here shares its suffix with one status TextView above, such as viewStatusNumero with
   * txtStatusNumero, giving five pairs in all.
   */
  public final View viewStatusEspecial;

  public final View viewStatusMaiusculo;

  public final View viewStatusMinusculo;

  public final View viewStatusNumero;

  public final View viewStatusTamanhoMinimo;

  protected FragmentCadastroDadosPessoaisFormularioBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText codigoIndicacao,
      TextInputEditText confirmacaoSenha, TextInputEditText cpf, TextInputEditText dataNascimento,
      TextInputEditText email, TextInputEditText genero, TextInputEditText mei,
      TextInputEditText nomeCompleto, TextInputEditText pix, TextInputEditText senha,
      TextInputEditText telefone, TextInputLayout txtDataNascimento, TextInputLayout txtFieldCPF,
      TextInputLayout txtFieldCodigoIndicacao, TextInputLayout txtFieldConfirmacaoSenha,
      TextInputLayout txtFieldEmail, TextInputLayout txtFieldMEI, TextInputLayout txtFieldNomeCompleto,
      TextInputLayout txtFieldPix, TextInputLayout txtFieldSenha, TextInputLayout txtFieldTelefone,
      TextInputLayout txtGenero, TextView txtInfoSenha, TextView txtStatusEspecial,
      TextView txtStatusMaiusculo, TextView txtStatusMinusculo, TextView txtStatusNumero,
      TextView txtStatusTamanhoMinimo, View viewStatusEspecial, View viewStatusMaiusculo,
      View viewStatusMinusculo, View viewStatusNumero, View viewStatusTamanhoMinimo) {
    // The superclass must be constructed before the views are stored. Assignment follows the
    // parameter order, and a null argument is stored as is.
    super( _bindingComponent,  _root,  _localFieldCount);
    this.codigoIndicacao = codigoIndicacao;
    this.confirmacaoSenha = confirmacaoSenha;
    this.cpf = cpf;
    this.dataNascimento = dataNascimento;
    this.email = email;
    this.genero = genero;
    this.mei = mei;
    this.nomeCompleto = nomeCompleto;
    this.pix = pix;
    this.senha = senha;
    this.telefone = telefone;
    this.txtDataNascimento = txtDataNascimento;
    this.txtFieldCPF = txtFieldCPF;
    this.txtFieldCodigoIndicacao = txtFieldCodigoIndicacao;
    this.txtFieldConfirmacaoSenha = txtFieldConfirmacaoSenha;
    this.txtFieldEmail = txtFieldEmail;
    this.txtFieldMEI = txtFieldMEI;
    this.txtFieldNomeCompleto = txtFieldNomeCompleto;
    this.txtFieldPix = txtFieldPix;
    this.txtFieldSenha = txtFieldSenha;
    this.txtFieldTelefone = txtFieldTelefone;
    this.txtGenero = txtGenero;
    this.txtInfoSenha = txtInfoSenha;
    this.txtStatusEspecial = txtStatusEspecial;
    this.txtStatusMaiusculo = txtStatusMaiusculo;
    this.txtStatusMinusculo = txtStatusMinusculo;
    this.txtStatusNumero = txtStatusNumero;
    this.txtStatusTamanhoMinimo = txtStatusTamanhoMinimo;
    this.viewStatusEspecial = viewStatusEspecial;
    this.viewStatusMaiusculo = viewStatusMaiusculo;
    this.viewStatusMinusculo = viewStatusMinusculo;
    this.viewStatusNumero = viewStatusNumero;
    this.viewStatusTamanhoMinimo = viewStatusTamanhoMinimo;
  }

  /**
   * Left abstract, so the concrete binding decides how the model is kept and whether assigning it
   * refreshes any view.
   */
  public abstract void setModel(@Nullable CadastroDadosPessoaisViewModel model);

  @Nullable
  public CadastroDadosPessoaisViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentCadastroDadosPessoaisFormularioBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the application-wide default DataBindingComponent, which is null unless one was set
    // through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCadastroDadosPessoaisFormularioBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and does not receive the
    // inflated view.
    return ViewDataBinding.<FragmentCadastroDadosPessoaisFormularioBinding>inflateInternal(inflater, R.layout.fragment_cadastro_dados_pessoais_formulario, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCadastroDadosPessoaisFormularioBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and takes no layout parameters from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCadastroDadosPessoaisFormularioBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the four-argument inflate with a null parent and attachToRoot false.
    return ViewDataBinding.<FragmentCadastroDadosPessoaisFormularioBinding>inflateInternal(inflater, R.layout.fragment_cadastro_dados_pessoais_formulario, null, false, component);
  }

  @NonNull
  public static FragmentCadastroDadosPessoaisFormularioBinding bind(@NonNull View view) {
    // view must be the root of this layout for the lookup to return a binding of this class.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCadastroDadosPessoaisFormularioBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast throws ClassCastException if the binding found for view belongs to a different
    // layout class.
    return (FragmentCadastroDadosPessoaisFormularioBinding)bind(component, view, R.layout.fragment_cadastro_dados_pessoais_formulario);
  }
}
