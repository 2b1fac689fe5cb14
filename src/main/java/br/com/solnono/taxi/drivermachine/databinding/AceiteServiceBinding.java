/*
 * Gives typed access to the views of the aceite_service layout and holds the view model bound to
 * it. Each instance comes from one of the static inflate or bind factories, which pass the layout
 * id to ViewDataBinding and use the default binding component unless one is given. Those factories
 * build a concrete subclass, and that subclass fills every view field through the constructor.
 * After that, a caller hands an AceiteViewModel to setViewmodel, and getViewmodel returns null
 * until then. The fields are final and set once, so a binding always points at the views of the
 * layout it was built from.
 */
package br.com.solnono.taxi.drivermachine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.taxista.ui.aceite.AceiteViewModel;
import br.com.solnono.taxi.drivermachine.util.NoSkipSeekBar;

/**
 * Binding for the floating ride-offer card (aceite_service), holding every view with an id and the
 * "viewmodel" variable.
 */
public abstract class AceiteServiceBinding extends ViewDataBinding {
  /**
   * Pairs with btnRejeitar below. Both are assigned once in the constructor and never replaced, so
   * click listeners set on them stay with this inflated layout.
   */
  @NonNull
  public final Button btnAceitar;

  @NonNull
  public final Button btnRejeitar;

  @NonNull
  public final ConstraintLayout clBackground;

  @NonNull
  public final ConstraintLayout clBottomArrastavel;

  @NonNull
  public final ConstraintLayout clBottomClicavel;

  @NonNull
  public final ConstraintLayout clInfoTop;

  @NonNull
  public final ConstraintLayout clInfoValorKm;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView imgAvaliacaoMedia;

  @NonNull
  public final ImageView imgEstimativaKm;

  @NonNull
  public final AppCompatImageView imgEstimativaKmPassageiro;

  @NonNull
  public final AppCompatImageView imgExpandir;

  @NonNull
  public final ImageView imgFatorDinamica;

  @NonNull
  public final ImageView imgObservacao;

  @NonNull
  public final ImageView imgParadas;

  /**
   * imgSeekAceitar and imgSeekRejeitar sit in their own RelativeLayout containers, laySeekAceitar
   * and laySeekRejeitar, next to the seekAceite bar.
   */
  @NonNull
  public final ImageView imgSeekAceitar;

  @NonNull
  public final ImageView imgSeekRejeitar;

  @NonNull
  public final AppCompatImageView imgSolicitacaoAgendada;

  @NonNull
  public final LinearLayout layAceitar;

  @NonNull
  public final LinearLayout layRecusar;

  @NonNull
  public final RelativeLayout laySeekAceitar;

  @NonNull
  public final RelativeLayout laySeekRejeitar;

  @NonNull
  public final LinearLayout llAvaliacaoMedia;

  @NonNull
  public final LinearLayout llEstimativaKm;

  @NonNull
  public final LinearLayout llEstimativaKmPassageiro;

  @NonNull
  public final LinearLayout llFatorDinamica;

  @NonNull
  public final LinearLayout llParadas;

  @NonNull
  public final LinearLayout llSolicitacaoAgendada;

  /**
   * This is a plain ProgressBar, and nothing in this class sets its maximum or its progress, so
   * any countdown shown on it must be driven from outside.
   */
  @NonNull
  public final ProgressBar progressBarTemporizador;

  @NonNull
  public final RelativeLayout rlObservacao;

  /**
   * rvRota and rvTags are bare RecyclerViews here, and no adapter or layout manager is set on
   * either in this class. A RecyclerView shows no rows until both are supplied.
   */
  @NonNull
  public final RecyclerView rvRota;

  @NonNull
  public final RecyclerView rvTags;

  /**
   * Typed as the project's own NoSkipSeekBar rather than a stock SeekBar, so code that reads this
   * field gets that subclass's API.
   */
  @NonNull
  public final NoSkipSeekBar seekAceite;

  /**
   * svRota is a separate field from rvRota, so scrolling the nested container and updating the
   * list's rows are done through two different references.
   */
  @NonNull
  public final NestedScrollView svRota;

  @NonNull
  public final TextView txtAvaliacaoMedia;

  @NonNull
  public final TextView txtEstimativaKm;

  @NonNull
  public final TextView txtEstimativaKmPassageiro;

  @NonNull
  public final TextView txtFatorDinamica;

  @NonNull
  public final TextView txtNovaSolicitacao;

  @NonNull
  public final TextView txtOS;

  @NonNull
  public final TextView txtObservacao;

  @NonNull
  public final TextView txtParadas;

  @NonNull
  public final TextView txtSolicitacaoAgendada;

  @NonNull
  public final TextView txtTaxaDeslocamento;

  @NonNull
  public final TextView txtTemporizadorArrastavel;

  @NonNull
  public final TextView txtValorGanho;

  @NonNull
  public final TextView txtValorKm;

  @NonNull
  public final View viewSeparador;

  @Bindable
  protected AceiteViewModel mViewmodel;

  /**
   * The arguments are positional and must follow the field order exactly. Two parameters of the
   * same type, such as the many TextViews, could be swapped without any compile error, and each
   * field would then point at the wrong view.
   */
  protected AceiteServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAceitar,
      Button btnRejeitar,
      ConstraintLayout clBackground,
      ConstraintLayout clBottomArrastavel,
      ConstraintLayout clBottomClicavel,
      ConstraintLayout clInfoTop,
      ConstraintLayout clInfoValorKm,
      ConstraintLayout constraintLayout,
      ConstraintLayout constraintLayout2,
      ImageView imgAvaliacaoMedia,
      ImageView imgEstimativaKm,
      AppCompatImageView imgEstimativaKmPassageiro,
      AppCompatImageView imgExpandir,
      ImageView imgFatorDinamica,
      ImageView imgObservacao,
      ImageView imgParadas,
      ImageView imgSeekAceitar,
      ImageView imgSeekRejeitar,
      AppCompatImageView imgSolicitacaoAgendada,
      LinearLayout layAceitar,
      LinearLayout layRecusar,
      RelativeLayout laySeekAceitar,
      RelativeLayout laySeekRejeitar,
      LinearLayout llAvaliacaoMedia,
      LinearLayout llEstimativaKm,
      LinearLayout llEstimativaKmPassageiro,
      LinearLayout llFatorDinamica,
      LinearLayout llParadas,
      LinearLayout llSolicitacaoAgendada,
      ProgressBar progressBarTemporizador,
      RelativeLayout rlObservacao,
      RecyclerView rvRota,
      RecyclerView rvTags,
      NoSkipSeekBar seekAceite,
      NestedScrollView svRota,
      TextView txtAvaliacaoMedia,
      TextView txtEstimativaKm,
      TextView txtEstimativaKmPassageiro,
      TextView txtFatorDinamica,
      TextView txtNovaSolicitacao,
      TextView txtOS,
      TextView txtObservacao,
      TextView txtParadas,
      TextView txtSolicitacaoAgendada,
      TextView txtTaxaDeslocamento,
      TextView txtTemporizadorArrastavel,
      TextView txtValorGanho,
      TextView txtValorKm,
      View viewSeparador) {
    // The Java language requires the super call to come first. _localFieldCount tells
    // ViewDataBinding how many observable fields it tracks for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    // Each field is final, so this is the only place a view can be set. The @NonNull annotations
    // mean every view passed in must exist in the inflated layout.
    this.btnAceitar = btnAceitar;
    this.btnRejeitar = btnRejeitar;
    this.clBackground = clBackground;
    this.clBottomArrastavel = clBottomArrastavel;
    this.clBottomClicavel = clBottomClicavel;
    this.clInfoTop = clInfoTop;
    this.clInfoValorKm = clInfoValorKm;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.imgAvaliacaoMedia = imgAvaliacaoMedia;
    this.imgEstimativaKm = imgEstimativaKm;
    this.imgEstimativaKmPassageiro = imgEstimativaKmPassageiro;
    this.imgExpandir = imgExpandir;
    this.imgFatorDinamica = imgFatorDinamica;
    this.imgObservacao = imgObservacao;
    this.imgParadas = imgParadas;
    this.imgSeekAceitar = imgSeekAceitar;
    this.imgSeekRejeitar = imgSeekRejeitar;
    this.imgSolicitacaoAgendada = imgSolicitacaoAgendada;
    this.layAceitar = layAceitar;
    this.layRecusar = layRecusar;
    this.laySeekAceitar = laySeekAceitar;
    this.laySeekRejeitar = laySeekRejeitar;
    this.llAvaliacaoMedia = llAvaliacaoMedia;
    this.llEstimativaKm = llEstimativaKm;
    this.llEstimativaKmPassageiro = llEstimativaKmPassageiro;
    this.llFatorDinamica = llFatorDinamica;
    this.llParadas = llParadas;
    this.llSolicitacaoAgendada = llSolicitacaoAgendada;
    this.progressBarTemporizador = progressBarTemporizador;
    this.rlObservacao = rlObservacao;
    this.rvRota = rvRota;
    this.rvTags = rvTags;
    this.seekAceite = seekAceite;
    this.svRota = svRota;
    this.txtAvaliacaoMedia = txtAvaliacaoMedia;
    this.txtEstimativaKm = txtEstimativaKm;
    this.txtEstimativaKmPassageiro = txtEstimativaKmPassageiro;
    this.txtFatorDinamica = txtFatorDinamica;
    this.txtNovaSolicitacao = txtNovaSolicitacao;
    this.txtOS = txtOS;
    this.txtObservacao = txtObservacao;
    this.txtParadas = txtParadas;
    this.txtSolicitacaoAgendada = txtSolicitacaoAgendada;
    this.txtTaxaDeslocamento = txtTaxaDeslocamento;
    this.txtTemporizadorArrastavel = txtTemporizadorArrastavel;
    this.txtValorGanho = txtValorGanho;
    this.txtValorKm = txtValorKm;
    this.viewSeparador = viewSeparador;
  }

  /**
   * It accepts null, which leaves the binding with no view model. The concrete subclass decides
   * how the layout's expressions get refreshed after a change.
   */
  public abstract void setViewmodel(@Nullable AceiteViewModel Viewmodel);

  /**
   * It only returns the last value stored by setViewmodel, and gives null before the first call or
   * after null was set.
   */
  @Nullable
  public AceiteViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * This is the usual entry point for adapters and fragments. It forwards to the four-argument
   * form with DataBindingUtil's default component.
   */
  @NonNull
  public static AceiteServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Here inflation goes through inflateInternal with R.layout.aceite_service. When attachToRoot is
   * true, the inflated view is also added to root.
   */
  @NonNull
  @Deprecated
  public static AceiteServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AceiteServiceBinding>inflateInternal(inflater, R.layout.aceite_service, root, attachToRoot, component);
  }

  /**
   * This form has no parent, so the result is the same as calling the four-argument variant with a
   * null root and attachToRoot false.
   */
  @NonNull
  public static AceiteServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AceiteServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root, LayoutInflater ignores the layout parameters on the layout's root element.
    // Callers who add the view to a parent later must set those parameters again.
    return ViewDataBinding.<AceiteServiceBinding>inflateInternal(inflater, R.layout.aceite_service, null, false, component);
  }

  /**
   * Use this on a view that has already been inflated from aceite_service. It does not inflate
   * anything.
   */
  public static AceiteServiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument is handed straight to ViewDataBinding.bind together with the layout id,
   * and it can be null.
   */
  @Deprecated
  public static AceiteServiceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view given must come from aceite_service for the cast to this type to hold.
    return (AceiteServiceBinding)bind(component, view, R.layout.aceite_service);
  }
}
