/*
 * Gives typed access to a layout holding a SearchView and a RecyclerView, and to the
 * OptionSelectorViewModel bound to it. The inflate overloads build
 * R.layout.fragment_option_selector_with_searching through ViewDataBinding.inflateInternal. The
 * bind overloads wrap a view already inflated from that layout. Overloads without a component
 * argument forward to the deprecated ones, passing DataBindingUtil's default component. Both views
 * are set once by the constructor, and setModel is left to a concrete subclass.
 */
package br.com.solnono.taxi.drivermachine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.viewmodels.OptionSelectorViewModel;

public abstract class FragmentOptionSelectorWithSearchingBinding extends ViewDataBinding {
  /**
   * layList and laySearch are final and non-null, assigned once in the constructor.
   */
  @NonNull
  public final RecyclerView layList;

  @NonNull
  public final SearchView laySearch;

  /**
   * Current model, read through getModel; it starts null and is assigned by a subclass's setModel.
   */
  @Bindable
  protected OptionSelectorViewModel mModel;

  protected FragmentOptionSelectorWithSearchingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView layList, SearchView laySearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layList = layList;
    this.laySearch = laySearch;
  }

  /**
   * The concrete binding decides whether assigning the model also schedules a rebind.
   */
  public abstract void setModel(@Nullable OptionSelectorViewModel Model);

  @Nullable
  public OptionSelectorViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentOptionSelectorWithSearchingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOptionSelectorWithSearchingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root view.
    return ViewDataBinding.<FragmentOptionSelectorWithSearchingBinding>inflateInternal(inflater, R.layout.fragment_option_selector_with_searching, null, false, component);
  }

  @NonNull
  public static FragmentOptionSelectorWithSearchingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOptionSelectorWithSearchingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOptionSelectorWithSearchingBinding>inflateInternal(inflater, R.layout.fragment_option_selector_with_searching, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOptionSelectorWithSearchingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOptionSelectorWithSearchingBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentOptionSelectorWithSearchingBinding)bind(component, view, R.layout.fragment_option_selector_with_searching);
  }
}
