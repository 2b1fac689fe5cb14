/*
 * Holds typed handles to the views of R.layout.fragment_cadastro_dados_bancarios_formulario and
 * offers two ways to get them: inflating that layout or binding a view already inflated from it.
 * Inputs come as TextInputLayout wrappers plus TextInputEditText fields, together with two plain
 * spacer Views. All of them are assigned once in the constructor and, being final, never change.
 * The model lives in mModel behind an abstract setModel, and getModel reads it back. Every factory
 * method ends in inflateInternal or bind with this one layout id.
 */
package br.com.solnono.taxi.drivermachine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

@SuppressWarnings("unchecked")
public abstract class FragmentCadastroDadosBancariosFormularioBinding extends ViewDataBinding {
  @Bindable
  protected CadastroDadosBancariosViewModel mModel;

  /**
   * Edit texts and TextInputLayouts are stored as separate references, so text is read from fields
   * like this one while hints and errors belong to the matching txtField wrapper.
   */
  public final TextInputEditText agencia;

  public final TextInputEditText dvAgencia;

  public final TextInputEditText dvConta;

  public final TextInputEditText nomeCompleto;

  public final TextInputEditText numeroBanco;

  public final TextInputEditText numeroConta;

  public final TextInputEditText ocupacao;

  public final TextInputEditText rendaMensal;

  public final TextInputLayout txtFieldAgencia;

  public final TextInputLayout txtFieldDvAgencia;

  public final TextInputLayout txtFieldDvConta;

  public final TextInputLayout txtFieldNomeCompleto;

  public final TextInputLayout txtFieldNumeroBanco;

  public final TextInputLayout txtFieldNumeroConta;

  public final TextInputLayout txtFieldOcupacaoProfissional;

  public final TextInputLayout txtFieldRendaMensal;

  /**
   * Plain View references that take no input; nothing in this class reads or changes them.
   */
  public final View viewSpaceAgencia;

  public final View viewSpaceConta;

  protected FragmentCadastroDadosBancariosFormularioBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText agencia, TextInputEditText dvAgencia,
      TextInputEditText dvConta, TextInputEditText nomeCompleto, TextInputEditText numeroBanco,
      TextInputEditText numeroConta, TextInputEditText ocupacao, TextInputEditText rendaMensal,
      TextInputLayout txtFieldAgencia, TextInputLayout txtFieldDvAgencia,
      TextInputLayout txtFieldDvConta, TextInputLayout txtFieldNomeCompleto,
      TextInputLayout txtFieldNumeroBanco, TextInputLayout txtFieldNumeroConta,
      TextInputLayout txtFieldOcupacaoProfissional, TextInputLayout txtFieldRendaMensal,
      View viewSpaceAgencia, View viewSpaceConta) {
    // The superclass is constructed first. The views are then stored in the same order as the
    // parameters, with no null check on any of them.
    super( _bindingComponent,  _root,  _localFieldCount);
    this.agencia = agencia;
    this.dvAgencia = dvAgencia;
    this.dvConta = dvConta;
    this.nomeCompleto = nomeCompleto;
    this.numeroBanco = numeroBanco;
    this.numeroConta = numeroConta;
    this.ocupacao = ocupacao;
    this.rendaMensal = rendaMensal;
    this.txtFieldAgencia = txtFieldAgencia;
    this.txtFieldDvAgencia = txtFieldDvAgencia;
    this.txtFieldDvConta = txtFieldDvConta;
    this.txtFieldNomeCompleto = txtFieldNomeCompleto;
    this.txtFieldNumeroBanco = txtFieldNumeroBanco;
    this.txtFieldNumeroConta = txtFieldNumeroConta;
    this.txtFieldOcupacaoProfissional = txtFieldOcupacaoProfissional;
    this.txtFieldRendaMensal = txtFieldRendaMensal;
    this.viewSpaceAgencia = viewSpaceAgencia;
    this.viewSpaceConta = viewSpaceConta;
  }

  /**
   * Left abstract, so the concrete binding decides how a new model is stored and whether views are
   * refreshed.
   */
  public abstract void setModel(@Nullable CadastroDadosBancariosViewModel model);

  @Nullable
  public CadastroDadosBancariosViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentCadastroDadosBancariosFormularioBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application-wide default DataBindingComponent, which is null unless one has been
    // set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCadastroDadosBancariosFormularioBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the inflated view is not
    // added to it.
    return ViewDataBinding.<FragmentCadastroDadosBancariosFormularioBinding>inflateInternal(inflater, R.layout.fragment_cadastro_dados_bancarios_formulario, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCadastroDadosBancariosFormularioBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root gets no layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCadastroDadosBancariosFormularioBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the four-argument inflate with a null parent and attachToRoot false.
    return ViewDataBinding.<FragmentCadastroDadosBancariosFormularioBinding>inflateInternal(inflater, R.layout.fragment_cadastro_dados_bancarios_formulario, null, false, component);
  }

  @NonNull
  public static FragmentCadastroDadosBancariosFormularioBinding bind(@NonNull View view) {
    // view must be the root of this layout, so that the binding found for it has this class.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCadastroDadosBancariosFormularioBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast fails with ClassCastException if the binding found for view belongs to another
    // layout class.
    return (FragmentCadastroDadosBancariosFormularioBinding)bind(component, view, R.layout.fragment_cadastro_dados_bancarios_formulario);
  }
}
