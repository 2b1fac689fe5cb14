/*
 * Holds fixed references to the address form's text inputs, their TextInputLayout containers and a
 * checkable "sem número" toggle, plus a bindable CadastroEnderecoViewModel slot. Instances come
 * only from the static inflate or bind methods, all of which resolve to
 * R.layout.fragment_cadastro_endereco_formulario. The overloads without a component argument read
 * DataBindingUtil's default component and forward to the deprecated overloads that take one. View
 * references are set once in the constructor, while the model is supplied later through the
 * abstract setModel and read back with getModel.
 */
package br.com.solnono.taxi.drivermachine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentCadastroEnderecoFormularioBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText bairro;

  @NonNull
  public final TextInputEditText cep;

  @NonNull
  public final TextInputEditText cidade;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputEditText endereco;

  @NonNull
  public final TextInputEditText estado;

  @NonNull
  public final TextInputEditText numero;

  @NonNull
  public final TextInputEditText referenciaEndereco;

  /**
   * A CheckedTextView rather than an input, so its value is a checked flag, not text.
   */
  @NonNull
  public final CheckedTextView semNumero;

  /**
   * The txtField layouts are containers distinct from the edit texts above: hint and error calls
   * go on these, while text is read from the TextInputEditText fields.
   */
  @NonNull
  public final TextInputLayout txtFieldBairro;

  @NonNull
  public final TextInputLayout txtFieldCEP;

  @NonNull
  public final TextInputLayout txtFieldCidade;

  @NonNull
  public final TextInputLayout txtFieldComplemento;

  @NonNull
  public final TextInputLayout txtFieldEnderecp;

  @NonNull
  public final TextInputLayout txtFieldEstado;

  @NonNull
  public final TextInputLayout txtFieldNumero;

  @NonNull
  public final TextInputLayout txtFieldReferencia;

  /**
   * Nothing in this class assigns mModel, so it stays null until the concrete subclass writes it.
   */
  @Bindable
  protected CadastroEnderecoViewModel mModel;

  protected FragmentCadastroEnderecoFormularioBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText bairro, TextInputEditText cep,
      TextInputEditText cidade, TextInputEditText email, TextInputEditText endereco,
      TextInputEditText estado, TextInputEditText numero, TextInputEditText referenciaEndereco,
      CheckedTextView semNumero, TextInputLayout txtFieldBairro, TextInputLayout txtFieldCEP,
      TextInputLayout txtFieldCidade, TextInputLayout txtFieldComplemento,
      TextInputLayout txtFieldEnderecp, TextInputLayout txtFieldEstado,
      TextInputLayout txtFieldNumero, TextInputLayout txtFieldReferencia) {
    // The view arguments are stored as given and never looked up again, so they must already be
    // the instances inside _root.
    super(_bindingComponent, _root, _localFieldCount);
    this.bairro = bairro;
    this.cep = cep;
    this.cidade = cidade;
    this.email = email;
    this.endereco = endereco;
    this.estado = estado;
    this.numero = numero;
    this.referenciaEndereco = referenciaEndereco;
    this.semNumero = semNumero;
    this.txtFieldBairro = txtFieldBairro;
    this.txtFieldCEP = txtFieldCEP;
    this.txtFieldCidade = txtFieldCidade;
    this.txtFieldComplemento = txtFieldComplemento;
    this.txtFieldEnderecp = txtFieldEnderecp;
    this.txtFieldEstado = txtFieldEstado;
    this.txtFieldNumero = txtFieldNumero;
    this.txtFieldReferencia = txtFieldReferencia;
  }

  /**
   * Abstract, so the concrete subclass decides how a new or null model reaches the views.
   */
  public abstract void setModel(@Nullable CadastroEnderecoViewModel model);

  @Nullable
  public CadastroEnderecoViewModel getModel() {
    // Returns the field directly, so a null result means no model has been stored yet.
    return mModel;
  }

  @NonNull
  public static FragmentCadastroEnderecoFormularioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is read on every call, so one installed later with
    // DataBindingUtil.setDefaultComponent applies to later inflations.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCadastroEnderecoFormularioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root, but the returned binding still
    // wraps the inflated layout, not root itself.
    return ViewDataBinding.<FragmentCadastroEnderecoFormularioBinding>inflateInternal(inflater, R.layout.fragment_cadastro_endereco_formulario, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCadastroEnderecoFormularioBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCadastroEnderecoFormularioBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached view that gets no layout params
    // from a parent; the caller must add it to a hierarchy.
    return ViewDataBinding.<FragmentCadastroEnderecoFormularioBinding>inflateInternal(inflater, R.layout.fragment_cadastro_endereco_formulario, null, false, component);
  }

  public static FragmentCadastroEnderecoFormularioBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCadastroEnderecoFormularioBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an already-inflated view instead of inflating a new one; the cast only holds for a
    // view inflated from this same layout.
    return (FragmentCadastroEnderecoFormularioBinding)bind(component, view, R.layout.fragment_cadastro_endereco_formulario);
  }
}
