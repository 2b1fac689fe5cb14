/*
 * Keeps the ride-offer views in step with an AceiteViewModel through a bit mask. setViewmodel,
 * invalidateAll and the LiveData callbacks in onFieldChange only set bits in mDirtyFlags and ask
 * for a rebind; executeBindings later takes and clears the mask under the lock and updates just
 * the views whose bits are set. Each of the seven LiveData has its own local-field slot (0 to 6)
 * matching its dirty bit, bit 7 marks a new model and bit 8 forces everything. Texts hide their
 * view when empty, the two booleans show or hide the buttons, and the click listeners are reused
 * objects pointed at the current model.
 */
package br.com.solnono.taxi.drivermachine.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.taxista.ui.aceite.AceiteViewModel;
import br.com.solnono.taxi.drivermachine.util.Util;

/**
 * Binds aceite_fragment to an AceiteViewModel: each LiveData the model exposes gets one
 * local-field slot and one dirty bit, and the two buttons call the model's click methods.
 */
public class AceiteFragmentBindingImpl extends AceiteFragmentBinding  {

    /**
     * No included layouts in aceite_fragment, so there is nothing to map for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1-7 are the views tagged binding_1..binding_7; the route list has no expression
        // and is found by its id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rvRota, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private OnClickListenerImpl mViewmodelOnAceitarClickAndroidViewViewOnClickListener;
    /**
     * Listener objects cached across rebinds: executeBindings creates each once and afterwards
     * only points it at the current model.
     */
    private OnClickListenerImpl1 mViewmodelOnRejeitarClickAndroidViewViewOnClickListener;

    public AceiteFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root, the seven tagged views and the route list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * The array indexes follow the view slots: 1 is the OS number, 2 the earnings, 3 the distance,
     * 4 payment, 5 the note, 6 reject, 7 accept and 8 the route list, as the casts below show.
     */
    private AceiteFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 observed local fields, one per LiveData read in executeBindings.
        super(bindingComponent, root, 7
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing the slot tags once the views are mapped leaves each view's tag free for other
        // code.
        this.btnAceitar.setTag(null);
        this.btnRejeitar.setTag(null);
        // Slot 0 is the layout's root view.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtDistancia.setTag(null);
        this.txtOS.setTag(null);
        this.txtObservacao.setTag(null);
        this.txtPagamento.setTag(null);
        this.txtValorGanho.setTag(null);
        // Marks the root so that the binding can later be found again from the view.
        setRootTag(root);
        // Sets the full-refresh bit so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: 0x100 alone is enough, because every test in
                // executeBindings includes that bit (0x180, 0x181 up to 0x1c0, and 0x1ff).
                mDirtyFlags = 0x100L;
        }
        // The rebind is deferred; the views change on the next frame or on an explicit
        // executePendingBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means the views still lag behind
            // the model.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 41 is the generated binding id of the "viewmodel" variable
        if (41 == variableId) {
            // A variable of the wrong type makes this cast throw ClassCastException.
            setViewmodel((AceiteViewModel) variable);
        }
        else {
            // Unknown variable ids are reported back as not handled.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable AceiteViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // The model bit (0x80) makes every LiveData be fetched again from the new model.
            mDirtyFlags |= 0x80L;
        }
        // Lets anything observing this binding's viewmodel property react to the new model.
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration; each slot stands for one
        // LiveData and one dirty bit.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelNumeroOS((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewmodelValorGanhoTexto((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewmodelDistancia((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewmodelPagamento((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewmodelObservacaoTexto((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewmodelExibirAceitar((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewmodelExibirRejeitar((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        // Unknown slots report no change, so no rebind follows.
        return false;
    }
    private boolean onChangeViewmodelNumeroOS(androidx.lifecycle.LiveData<java.lang.String> ViewmodelNumeroOS, int fieldId) {
        // A LiveData change arrives with fieldId 0, meaning the whole value; other ids are ignored
        // and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 makes the next pass rebind only txtOS.
                    mDirtyFlags |= 0x1L;
            }
            // True tells the base class that a rebind is needed.
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelValorGanhoTexto(androidx.lifecycle.LiveData<java.lang.String> ViewmodelValorGanhoTexto, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 rebinds the text and the visibility of txtValorGanho.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelDistancia(androidx.lifecycle.LiveData<java.lang.String> ViewmodelDistancia, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x4 rebinds the text and the visibility of txtDistancia.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelPagamento(androidx.lifecycle.LiveData<java.lang.String> ViewmodelPagamento, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x8 rebinds the text and the visibility of txtPagamento.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelObservacaoTexto(androidx.lifecycle.LiveData<java.lang.String> ViewmodelObservacaoTexto, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x10 rebinds the text and the visibility of txtObservacao.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelExibirAceitar(androidx.lifecycle.LiveData<java.lang.Boolean> ViewmodelExibirAceitar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x20 rebinds only the visibility of btnAceitar; its listener follows the
                    // model bit instead.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelExibirRejeitar(androidx.lifecycle.LiveData<java.lang.Boolean> ViewmodelExibirRejeitar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x40 rebinds only the visibility of btnRejeitar.
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared under the lock, so a change that arrives during this pass
        // sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once; a model swapped in during this pass is applied on the next one, since
        // setViewmodel sets bit 0x80 again.
        AceiteViewModel viewmodel = mViewmodel;
        android.view.View.OnClickListener viewmodelOnAceitarClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewmodelOnRejeitarClickAndroidViewViewOnClickListener = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelNumeroOSLiveData = null;
        java.lang.String viewmodelNumeroOS = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelValorGanhoTextoLiveData = null;
        java.lang.String viewmodelValorGanhoTexto = null;
        int viewmodelValorGanhoTextoViewVisibility = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelDistanciaLiveData = null;
        java.lang.String viewmodelDistancia = null;
        int viewmodelDistanciaViewVisibility = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelPagamentoLiveData = null;
        java.lang.String viewmodelPagamento = null;
        int viewmodelPagamentoViewVisibility = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelObservacaoTextoLiveData = null;
        java.lang.String viewmodelObservacaoTexto = null;
        int viewmodelObservacaoTextoViewVisibility = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewmodelExibirAceitarLiveData = null;
        java.lang.Boolean viewmodelExibirAceitarValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewmodelExibirAceitar = false;
        int viewmodelExibirAceitarViewVisibility = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewmodelExibirRejeitarLiveData = null;
        java.lang.Boolean viewmodelExibirRejeitarValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewmodelExibirRejeitar = false;
        int viewmodelExibirRejeitarViewVisibility = 0;

        // 0x1ff covers bits 0 to 8, every bit an outside change can set.
        if ((dirtyFlags & 0x1ffL) != 0) {

            // The listeners depend only on the model (0x80) or on a full refresh (0x100), never on
            // a LiveData value.
            if ((dirtyFlags & 0x180L) != 0) {

                    // With no model both listeners stay null, so the buttons lose their click
                    // handling.
                    if (viewmodel != null) {
                        // read viewmodel::onAceitarClick
                        viewmodelOnAceitarClickAndroidViewViewOnClickListener = (((mViewmodelOnAceitarClickAndroidViewViewOnClickListener == null) ? (mViewmodelOnAceitarClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewmodelOnAceitarClickAndroidViewViewOnClickListener).setValue(viewmodel));
                        // read viewmodel::onRejeitarClick
                        viewmodelOnRejeitarClickAndroidViewViewOnClickListener = (((mViewmodelOnRejeitarClickAndroidViewViewOnClickListener == null) ? (mViewmodelOnRejeitarClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewmodelOnRejeitarClickAndroidViewViewOnClickListener).setValue(viewmodel));
                    }
            }
            // 0x181 combines the OS bit, the model bit and the full-refresh bit.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.numeroOS
                        viewmodelNumeroOSLiveData = viewmodel.getNumeroOS();
                    }
                    // Points slot 0 at the current LiveData so its later changes reach
                    // onFieldChange; it runs even with a null model, so the old LiveData stops
                    // being watched.
                    updateLiveDataRegistration(0, viewmodelNumeroOSLiveData);


                    // A null LiveData or an unset value leaves the text null, which setText shows
                    // as empty.
                    if (viewmodelNumeroOSLiveData != null) {
                        // read viewmodel.numeroOS.getValue()
                        viewmodelNumeroOS = viewmodelNumeroOSLiveData.getValue();
                    }
            }
            // Earnings are read the same way on slot 1; the visibility then follows Util.ehVazio,
            // so a null value gives GONE and a text it accepts gives VISIBLE.
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.valorGanhoTexto
                        viewmodelValorGanhoTextoLiveData = viewmodel.getValorGanhoTexto();
                    }
                    updateLiveDataRegistration(1, viewmodelValorGanhoTextoLiveData);


                    if (viewmodelValorGanhoTextoLiveData != null) {
                        // read viewmodel.valorGanhoTexto.getValue()
                        viewmodelValorGanhoTexto = viewmodelValorGanhoTextoLiveData.getValue();
                    }


                    // read Util.ehVazio(viewmodel.valorGanhoTexto.getValue())
                    boolean utilEhVazioViewmodelValorGanhoTexto = Util.ehVazio(viewmodelValorGanhoTexto);
                if((dirtyFlags & 0x182L) != 0) {
                    if(utilEhVazioViewmodelValorGanhoTexto) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                    // read Util.ehVazio(viewmodel.valorGanhoTexto.getValue()) ? View.GONE : View.VISIBLE
                    viewmodelValorGanhoTextoViewVisibility = ((utilEhVazioViewmodelValorGanhoTexto) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Distance follows the same rule as the earnings, on slot 2 and bit 0x4.
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.distancia
                        viewmodelDistanciaLiveData = viewmodel.getDistancia();
                    }
                    updateLiveDataRegistration(2, viewmodelDistanciaLiveData);


                    if (viewmodelDistanciaLiveData != null) {
                        // read viewmodel.distancia.getValue()
                        viewmodelDistancia = viewmodelDistanciaLiveData.getValue();
                    }


                    // read Util.ehVazio(viewmodel.distancia.getValue())
                    boolean utilEhVazioViewmodelDistancia = Util.ehVazio(viewmodelDistancia);
                if((dirtyFlags & 0x184L) != 0) {
                    if(utilEhVazioViewmodelDistancia) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                    // read Util.ehVazio(viewmodel.distancia.getValue()) ? View.GONE : View.VISIBLE
                    viewmodelDistanciaViewVisibility = ((utilEhVazioViewmodelDistancia) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Payment follows the same rule, on slot 3 and bit 0x8.
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.pagamento
                        viewmodelPagamentoLiveData = viewmodel.getPagamento();
                    }
                    updateLiveDataRegistration(3, viewmodelPagamentoLiveData);


                    if (viewmodelPagamentoLiveData != null) {
                        // read viewmodel.pagamento.getValue()
                        viewmodelPagamento = viewmodelPagamentoLiveData.getValue();
                    }


                    // read Util.ehVazio(viewmodel.pagamento.getValue())
                    boolean utilEhVazioViewmodelPagamento = Util.ehVazio(viewmodelPagamento);
                if((dirtyFlags & 0x188L) != 0) {
                    if(utilEhVazioViewmodelPagamento) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                    // read Util.ehVazio(viewmodel.pagamento.getValue()) ? View.GONE : View.VISIBLE
                    viewmodelPagamentoViewVisibility = ((utilEhVazioViewmodelPagamento) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // The note follows the same rule, on slot 4 and bit 0x10.
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.observacaoTexto
                        viewmodelObservacaoTextoLiveData = viewmodel.getObservacaoTexto();
                    }
                    updateLiveDataRegistration(4, viewmodelObservacaoTextoLiveData);


                    if (viewmodelObservacaoTextoLiveData != null) {
                        // read viewmodel.observacaoTexto.getValue()
                        viewmodelObservacaoTexto = viewmodelObservacaoTextoLiveData.getValue();
                    }


                    // read Util.ehVazio(viewmodel.observacaoTexto.getValue())
                    boolean utilEhVazioViewmodelObservacaoTexto = Util.ehVazio(viewmodelObservacaoTexto);
                if((dirtyFlags & 0x190L) != 0) {
                    if(utilEhVazioViewmodelObservacaoTexto) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                    // read Util.ehVazio(viewmodel.observacaoTexto.getValue()) ? View.GONE : View.VISIBLE
                    viewmodelObservacaoTextoViewVisibility = ((utilEhVazioViewmodelObservacaoTexto) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Accept button visibility on slot 5 and bit 0x20; the button is shown only when the
            // value is true.
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.exibirAceitar
                        viewmodelExibirAceitarLiveData = viewmodel.getExibirAceitar();
                    }
                    updateLiveDataRegistration(5, viewmodelExibirAceitarLiveData);


                    // safeUnbox turns a null value into false, so the button stays hidden until
                    // the model holds true.
                    if (viewmodelExibirAceitarLiveData != null) {
                        // read viewmodel.exibirAceitar.getValue()
                        viewmodelExibirAceitarValue = viewmodelExibirAceitarLiveData.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodel.exibirAceitar.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewmodelExibirAceitar = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelExibirAceitarValue);
                if((dirtyFlags & 0x1a0L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewmodelExibirAceitar) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                    // read safeUnbox(viewmodel.exibirAceitar.getValue()) ? View.VISIBLE : View.GONE
                    viewmodelExibirAceitarViewVisibility = ((androidxDatabindingViewDataBindingSafeUnboxViewmodelExibirAceitar) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Reject button visibility on slot 6 and bit 0x40, by the same rule as accept.
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.exibirRejeitar
                        viewmodelExibirRejeitarLiveData = viewmodel.getExibirRejeitar();
                    }
                    updateLiveDataRegistration(6, viewmodelExibirRejeitarLiveData);


                    if (viewmodelExibirRejeitarLiveData != null) {
                        // read viewmodel.exibirRejeitar.getValue()
                        viewmodelExibirRejeitarValue = viewmodelExibirRejeitarLiveData.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodel.exibirRejeitar.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewmodelExibirRejeitar = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelExibirRejeitarValue);
                if((dirtyFlags & 0x1c0L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewmodelExibirRejeitar) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                    // read safeUnbox(viewmodel.exibirRejeitar.getValue()) ? View.VISIBLE : View.GONE
                    viewmodelExibirRejeitarViewVisibility = ((androidxDatabindingViewDataBindingSafeUnboxViewmodelExibirRejeitar) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x180L) != 0) {

            // Both listeners are set together, since both depend only on the model.
            this.btnAceitar.setOnClickListener(viewmodelOnAceitarClickAndroidViewViewOnClickListener);
            this.btnRejeitar.setOnClickListener(viewmodelOnRejeitarClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // TextViewBindingAdapter.setText skips the call when the text is unchanged, which
            // avoids a needless relayout.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtOS, viewmodelNumeroOS);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtValorGanho, viewmodelValorGanhoTexto);
            // The text is set even when the view is being hidden, so it is already current when
            // the view shows again.
            this.txtValorGanho.setVisibility(viewmodelValorGanhoTextoViewVisibility);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtDistancia, viewmodelDistancia);
            this.txtDistancia.setVisibility(viewmodelDistanciaViewVisibility);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtPagamento, viewmodelPagamento);
            this.txtPagamento.setVisibility(viewmodelPagamentoViewVisibility);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtObservacao, viewmodelObservacaoTexto);
            this.txtObservacao.setVisibility(viewmodelObservacaoTextoViewVisibility);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            // Only the visibility changes here; the accept listener is set above, when the model
            // changes.
            this.btnAceitar.setVisibility(viewmodelExibirAceitarViewVisibility);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            this.btnRejeitar.setVisibility(viewmodelExibirRejeitarViewVisibility);
        }
    }
    // Listener stub implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private AceiteViewModel value;
        public OnClickListenerImpl setValue(AceiteViewModel value) {
            this.value = value;
            // Returning null for a null model means the button gets no listener rather than one
            // that would fail when clicked.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is the model given at the last setValue, so the same listener object serves
            // each new model.
            this.value.onAceitarClick(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private AceiteViewModel value;
        public OnClickListenerImpl1 setValue(AceiteViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onRejeitarClick on the current model.
            this.value.onRejeitarClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.numeroOS
        flag 1 (0x2L): viewmodel.valorGanhoTexto
        flag 2 (0x4L): viewmodel.distancia
        flag 3 (0x8L): viewmodel.pagamento
        flag 4 (0x10L): viewmodel.observacaoTexto
        flag 5 (0x20L): viewmodel.exibirAceitar
        flag 6 (0x40L): viewmodel.exibirRejeitar
        flag 7 (0x80L): viewmodel
        flag 8 (0x100L): null
        flag 9 (0x200L): Util.ehVazio(viewmodel.valorGanhoTexto.getValue()) ? View.GONE : View.VISIBLE
        flag 10 (0x400L): Util.ehVazio(viewmodel.valorGanhoTexto.getValue()) ? View.GONE : View.VISIBLE
        flag 11 (0x800L): Util.ehVazio(viewmodel.distancia.getValue()) ? View.GONE : View.VISIBLE
        flag 12 (0x1000L): Util.ehVazio(viewmodel.distancia.getValue()) ? View.GONE : View.VISIBLE
        flag 13 (0x2000L): Util.ehVazio(viewmodel.pagamento.getValue()) ? View.GONE : View.VISIBLE
        flag 14 (0x4000L): Util.ehVazio(viewmodel.pagamento.getValue()) ? View.GONE : View.VISIBLE
        flag 15 (0x8000L): Util.ehVazio(viewmodel.observacaoTexto.getValue()) ? View.GONE : View.VISIBLE
        flag 16 (0x10000L): Util.ehVazio(viewmodel.observacaoTexto.getValue()) ? View.GONE : View.VISIBLE
        flag 17 (0x20000L): safeUnbox(viewmodel.exibirAceitar.getValue()) ? View.VISIBLE : View.GONE
        flag 18 (0x40000L): safeUnbox(viewmodel.exibirAceitar.getValue()) ? View.VISIBLE : View.GONE
        flag 19 (0x80000L): safeUnbox(viewmodel.exibirRejeitar.getValue()) ? View.VISIBLE : View.GONE
        flag 20 (0x100000L): safeUnbox(viewmodel.exibirRejeitar.getValue()) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
