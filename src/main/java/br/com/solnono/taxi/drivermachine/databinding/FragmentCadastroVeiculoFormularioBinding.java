/*
 * Gives typed access to the views of the R.layout.fragment_cadastro_veiculo_formulario layout and
 * holds the CadastroVeiculoViewModel bound to them. The inflate overloads build the layout through
 * ViewDataBinding.inflateInternal. The bind overloads wrap a view that was already inflated from
 * that layout. Overloads without a component argument forward to the deprecated ones, passing
 * DataBindingUtil's default component. The constructor receives every view and stores it in a
 * final field, so the view references stay fixed for the life of the binding. A concrete subclass
 * supplies setModel and so decides how a new model reaches the views.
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
import br.com.solnono.taxi.drivermachine.viewmodels.cadastroveiculoviewmodel.CadastroVeiculoViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentCadastroVeiculoFormularioBinding extends ViewDataBinding {
  /**
   * Ten TextInputEditText and ten TextInputLayout fields follow. Each is assigned once in the
   * constructor and declared non-null, so callers can read them without null checks.
   */
  @NonNull
  public final TextInputEditText ano;

  @NonNull
  public final TextInputEditText cidadeEmplacamento;

  @NonNull
  public final TextInputEditText cnh;

  @NonNull
  public final TextInputEditText cor;

  @NonNull
  public final TextInputEditText crlv;

  @NonNull
  public final TextInputEditText estadoEmplacamento;

  @NonNull
  public final TextInputEditText modelo;

  @NonNull
  public final TextInputEditText placa;

  @NonNull
  public final TextInputLayout txtFieldAno;

  @NonNull
  public final TextInputLayout txtFieldCNH;

  @NonNull
  public final TextInputLayout txtFieldCRLV;

  @NonNull
  public final TextInputLayout txtFieldCidadeEmplacamento;

  @NonNull
  public final TextInputLayout txtFieldCor;

  @NonNull
  public final TextInputLayout txtFieldEstadoEmplacamento;

  @NonNull
  public final TextInputLayout txtFieldModelo;

  @NonNull
  public final TextInputLayout txtFieldPlaca;

  @NonNull
  public final TextInputLayout txtFieldVencimento;

  @NonNull
  public final TextInputLayout txtVeiculoProprio;

  @NonNull
  public final TextInputEditText validade;

  @NonNull
  public final TextInputEditText veiculoProprio;

  @Bindable
  protected CadastroVeiculoViewModel mModel;

  protected FragmentCadastroVeiculoFormularioBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText ano, TextInputEditText cidadeEmplacamento,
      TextInputEditText cnh, TextInputEditText cor, TextInputEditText crlv,
      TextInputEditText estadoEmplacamento, TextInputEditText modelo, TextInputEditText placa,
      TextInputLayout txtFieldAno, TextInputLayout txtFieldCNH, TextInputLayout txtFieldCRLV,
      TextInputLayout txtFieldCidadeEmplacamento, TextInputLayout txtFieldCor,
      TextInputLayout txtFieldEstadoEmplacamento, TextInputLayout txtFieldModelo,
      TextInputLayout txtFieldPlaca, TextInputLayout txtFieldVencimento,
      TextInputLayout txtVeiculoProprio, TextInputEditText validade,
      TextInputEditText veiculoProprio) {
    // _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks; the
    // views are stored only after the parent constructor returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.ano = ano;
    this.cidadeEmplacamento = cidadeEmplacamento;
    this.cnh = cnh;
    this.cor = cor;
    this.crlv = crlv;
    this.estadoEmplacamento = estadoEmplacamento;
    this.modelo = modelo;
    this.placa = placa;
    this.txtFieldAno = txtFieldAno;
    this.txtFieldCNH = txtFieldCNH;
    this.txtFieldCRLV = txtFieldCRLV;
    this.txtFieldCidadeEmplacamento = txtFieldCidadeEmplacamento;
    this.txtFieldCor = txtFieldCor;
    this.txtFieldEstadoEmplacamento = txtFieldEstadoEmplacamento;
    this.txtFieldModelo = txtFieldModelo;
    this.txtFieldPlaca = txtFieldPlaca;
    this.txtFieldVencimento = txtFieldVencimento;
    this.txtVeiculoProprio = txtVeiculoProprio;
    this.validade = validade;
    this.veiculoProprio = veiculoProprio;
  }

  /**
   * Implemented by the concrete binding, which decides whether assigning a model also schedules a
   * rebind; null is accepted.
   */
  public abstract void setModel(@Nullable CadastroVeiculoViewModel Model);

  @Nullable
  public CadastroVeiculoViewModel getModel() {
    return mModel;
  }

  /**
   * Inflates with no parent and without attaching, using the default binding component.
   */
  @NonNull
  public static FragmentCadastroVeiculoFormularioBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCadastroVeiculoFormularioBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the root view comes back detached, and its layout
    // parameters that depend on a parent are not applied.
    return ViewDataBinding.<FragmentCadastroVeiculoFormularioBinding>inflateInternal(inflater, R.layout.fragment_cadastro_veiculo_formulario, null, false, component);
  }

  @NonNull
  public static FragmentCadastroVeiculoFormularioBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Lets the caller pass the parent; when attachToRoot is true the new view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCadastroVeiculoFormularioBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCadastroVeiculoFormularioBinding>inflateInternal(inflater, R.layout.fragment_cadastro_veiculo_formulario, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCadastroVeiculoFormularioBinding bind(@NonNull View view) {
    // Wraps a view that already shows this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCadastroVeiculoFormularioBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The generic bind result for this layout id is cast to this binding type.
    return (FragmentCadastroVeiculoFormularioBinding)bind(component, view, R.layout.fragment_cadastro_veiculo_formulario);
  }
}
