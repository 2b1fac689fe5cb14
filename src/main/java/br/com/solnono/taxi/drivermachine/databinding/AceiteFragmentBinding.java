/*
 * Declares the typed handle to the ride-offer layout. The public fields expose the views that host
 * code may reach, mViewmodel holds the bound model, and the static inflate and bind helpers
 * produce the concrete binding for aceite_fragment through ViewDataBinding. Subclasses must
 * implement setViewmodel so that storing a model also triggers a rebind.
 */
package br.com.solnono.taxi.drivermachine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.taxista.ui.aceite.AceiteViewModel;

/**
 * Binding for the in-app ride offer (aceite_fragment): the offer texts, the route list and the
 * accept/reject buttons, driven by the "viewmodel" variable.
 */
public abstract class AceiteFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAceitar;

  @NonNull
  public final Button btnRejeitar;

  @NonNull
  public final RecyclerView rvRota;

  @NonNull
  public final TextView txtDistancia;

  @NonNull
  public final TextView txtOS;

  @NonNull
  public final TextView txtObservacao;

  @NonNull
  public final TextView txtPagamento;

  @NonNull
  public final TextView txtValorGanho;

  /**
   * Written only by setViewmodel; null until then, and getViewmodel returns it as it is.
   */
  @Bindable
  protected AceiteViewModel mViewmodel;

  protected AceiteFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAceitar,
      Button btnRejeitar,
      RecyclerView rvRota,
      TextView txtDistancia,
      TextView txtOS,
      TextView txtObservacao,
      TextView txtPagamento,
      TextView txtValorGanho) {
    // The view references are final and fixed at construction from the inflated layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAceitar = btnAceitar;
    this.btnRejeitar = btnRejeitar;
    this.rvRota = rvRota;
    this.txtDistancia = txtDistancia;
    this.txtOS = txtOS;
    this.txtObservacao = txtObservacao;
    this.txtPagamento = txtPagamento;
    this.txtValorGanho = txtValorGanho;
  }

  /**
   * Stores the view model and schedules a rebind of every bound view.
   */
  public abstract void setViewmodel(@Nullable AceiteViewModel Viewmodel);

  @Nullable
  public AceiteViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static AceiteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component and leaves the work to the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AceiteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates aceite_fragment and returns the binding created for it; with
    // attachToRoot false the caller must add the root itself.
    return ViewDataBinding.<AceiteFragmentBinding>inflateInternal(inflater, R.layout.aceite_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static AceiteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AceiteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout parameters of the XML root are not resolved against any
    // container.
    return ViewDataBinding.<AceiteFragmentBinding>inflateInternal(inflater, R.layout.aceite_fragment, null, false, component);
  }

  public static AceiteFragmentBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from aceite_fragment, using the default binding
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AceiteFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view given must come from aceite_fragment for the cast to this type to hold.
    return (AceiteFragmentBinding)bind(component, view, R.layout.aceite_fragment);
  }
}
