/*
 * Declares the two view fields for the fragment_cadastro_foto_instrucoes layout and the static
 * factories that produce a binding for it. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and both bind overloads end in
 * ViewDataBinding.bind. Each overload without a component argument supplies
 * DataBindingUtil.getDefaultComponent().
 */
package br.com.solnono.taxi.drivermachine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import br.com.solnono.taxi.drivermachine.R;

public abstract class FragmentCadastroFotoInstrucoesBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layListaInstrucoes;

  @NonNull
  public final TextView txtDescricao;

  /**
   * Concrete subclasses pass in the views found in the layout. _localFieldCount is how many
   * observable slots the subclass tracks.
   */
  protected FragmentCadastroFotoInstrucoesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout layListaInstrucoes, TextView txtDescricao) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layListaInstrucoes = layListaInstrucoes;
    this.txtDescricao = txtDescricao;
  }

  @NonNull
  public static FragmentCadastroFotoInstrucoesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCadastroFotoInstrucoesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCadastroFotoInstrucoesBinding>inflateInternal(inflater, R.layout.fragment_cadastro_foto_instrucoes, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the returned root is detached and the
   * caller must add it to a container.
   */
  @NonNull
  public static FragmentCadastroFotoInstrucoesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCadastroFotoInstrucoesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCadastroFotoInstrucoesBinding>inflateInternal(inflater, R.layout.fragment_cadastro_foto_instrucoes, null, false, component);
  }

  /**
   * The view should be the root inflated from fragment_cadastro_foto_instrucoes, since that layout
   * id is what the lookup in bind uses.
   */
  public static FragmentCadastroFotoInstrucoesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCadastroFotoInstrucoesBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentCadastroFotoInstrucoesBinding)bind(component, view, R.layout.fragment_cadastro_foto_instrucoes);
  }
}
