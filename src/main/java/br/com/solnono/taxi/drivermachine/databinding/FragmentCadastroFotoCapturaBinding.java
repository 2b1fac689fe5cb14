/*
 * Holds fixed references to the photo capture screen's views (the photo card and its image views,
 * the instruction and description texts, a loading indicator and the scroll container), plus a
 * bindable CadastroFotoViewModel. Callers get an instance through the static inflate or bind
 * methods, each resolving to R.layout.fragment_cadastro_foto_captura. The component-less overloads
 * read DataBindingUtil's default component and forward to the deprecated overloads that take one.
 * Views are fixed at construction, and the model is attached afterwards through the abstract
 * setModel.
 */
package br.com.solnono.taxi.drivermachine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.viewmodels.cadastrofotoviewmodel.CadastroFotoViewModel;

public abstract class FragmentCadastroFotoCapturaBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardImg;

  @NonNull
  public final ImageView imgAdd;

  /**
   * imgFoto, imgSemFoto and imgAdd are three separate views; this class does not switch between
   * them, so which one is shown depends entirely on code outside it.
   */
  @NonNull
  public final ImageView imgFoto;

  @NonNull
  public final ImageView imgSemFoto;

  @NonNull
  public final RelativeLayout layCapturarFotoLabel;

  @NonNull
  public final ConstraintLayout layEspacoFoto;

  @NonNull
  public final RelativeLayout layFoto;

  @NonNull
  public final LinearLayout layInstrucoes;

  @NonNull
  public final RelativeLayout laySubTitulo;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView txtDescricaoDocumento;

  @NonNull
  public final TextView txtEnviarFoto;

  @NonNull
  public final TextView txtInstrucoes;

  @NonNull
  public final TextView txtTituloInstrucoes;

  /**
   * This class never assigns mModel, so it remains null until the concrete subclass stores a
   * model.
   */
  @Bindable
  protected CadastroFotoViewModel mModel;

  protected FragmentCadastroFotoCapturaBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardImg, ImageView imgAdd, ImageView imgFoto,
      ImageView imgSemFoto, RelativeLayout layCapturarFotoLabel, ConstraintLayout layEspacoFoto,
      RelativeLayout layFoto, LinearLayout layInstrucoes, RelativeLayout laySubTitulo,
      LinearLayout llContent, ProgressBar pbLoading, ScrollView scrollView,
      TextView txtDescricaoDocumento, TextView txtEnviarFoto, TextView txtInstrucoes,
      TextView txtTituloInstrucoes) {
    // Each view argument is stored as given, so the caller must pass the instances found inside
    // _root, and none may be null given the @NonNull fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardImg = cardImg;
    this.imgAdd = imgAdd;
    this.imgFoto = imgFoto;
    this.imgSemFoto = imgSemFoto;
    this.layCapturarFotoLabel = layCapturarFotoLabel;
    this.layEspacoFoto = layEspacoFoto;
    this.layFoto = layFoto;
    this.layInstrucoes = layInstrucoes;
    this.laySubTitulo = laySubTitulo;
    this.llContent = llContent;
    this.pbLoading = pbLoading;
    this.scrollView = scrollView;
    this.txtDescricaoDocumento = txtDescricaoDocumento;
    this.txtEnviarFoto = txtEnviarFoto;
    this.txtInstrucoes = txtInstrucoes;
    this.txtTituloInstrucoes = txtTituloInstrucoes;
  }

  /**
   * Abstract, so how a new or null model reaches the views is left to the concrete subclass.
   */
  public abstract void setModel(@Nullable CadastroFotoViewModel model);

  @Nullable
  public CadastroFotoViewModel getModel() {
    // Returns the field directly, so null here means no model has been stored.
    return mModel;
  }

  @NonNull
  public static FragmentCadastroFotoCapturaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Reading the default component per call lets one installed later through
    // DataBindingUtil.setDefaultComponent take effect for later inflations.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCadastroFotoCapturaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root, yet the returned binding wraps the
    // inflated layout, not root.
    return ViewDataBinding.<FragmentCadastroFotoCapturaBinding>inflateInternal(inflater, R.layout.fragment_cadastro_foto_captura, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCadastroFotoCapturaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCadastroFotoCapturaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give a detached view with no parent-derived layout params; the
    // caller must attach it, for example as a fragment's view.
    return ViewDataBinding.<FragmentCadastroFotoCapturaBinding>inflateInternal(inflater, R.layout.fragment_cadastro_foto_captura, null, false, component);
  }

  public static FragmentCadastroFotoCapturaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCadastroFotoCapturaBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already-inflated view instead of inflating; the cast only holds for a view inflated
    // from fragment_cadastro_foto_captura.
    return (FragmentCadastroFotoCapturaBinding)bind(component, view, R.layout.fragment_cadastro_foto_captura);
  }
}
