/*
 * Binds a bank-details form to a CadastroDadosBancariosViewModel and its
 * CadastroDadosBancariosFields holder in both directions; the form has eight text inputs, each
 * wrapped in a TextInputLayout. Changes to the model and its observables arrive through setModel
 * and onFieldChange. These only OR bits into the shared mDirtyFlags under the instance lock and
 * then ask for a rebind. executeBindings later takes a snapshot of those bits, clears them, reads
 * only the values whose bits are set, and pushes text, error messages, focus listeners and enabled
 * state onto the views. User typing flows back through the eight InverseBindingListener fields
 * into the matching setters of dadosBancarios.
 */
package br.com.solnono.taxi.drivermachine.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import br.com.solnono.taxi.drivermachine.R;

/**
 * Adds the dirty-bit bookkeeping to the view references held by the superclass. The bit numbers
 * used in the onChange handlers, the masks in executeBindings and the registration slots 0 to 10
 * must all agree, or a change will refresh the wrong view or none at all.
 */
public class FragmentCadastroDadosBancariosFormularioBindingImpl extends FragmentCadastroDadosBancariosFormularioBinding  {

    /**
     * Null, so mapBindings is told the layout has no included sub-layouts to bind.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that carry an id but no binding
     * expression.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 17 and 18 fit inside the 19-element array the constructor asks mapBindings to
        // fill. The constructor hands these two views to the superclass as its last two arguments.
        sViewsWithIds.put(R.id.viewSpaceAgencia, 17);
        sViewsWithIds.put(R.id.viewSpaceConta, 18);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener agenciaandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Fires on every text change of the agencia input, through the watcher that
        // executeBindings attaches only on the full-refresh bit 0x100000. It copies the view's
        // current text into dadosBancarios.numeroAgencia, so the model tracks what the user types.
        @Override
        public void onChange() {
            // Inverse of model.dadosBancarios.numeroAgencia
            //         is model.dadosBancarios.setNumeroAgencia((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(agencia);
            // localize variables for thread safety
            // model.dadosBancarios
            br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosFields modelDadosBancarios = null;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosViewModel model = mModel;



            // If setModel has not been called yet, the typed text is dropped and is not stored
            // anywhere; nothing replays it later.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                // dadosBancarios is fetched fresh on each keystroke, so after the model swaps its
                // fields object, typing goes to the new one.
                modelDadosBancarios = model.getDadosBancarios();

                // A model whose dadosBancarios is null also swallows the input silently.
                if ((modelDadosBancarios) != (null)) {


                    // If this setter notifies property id 24, onChangeModelDadosBancarios sets bit
                    // 0x10000. That bit is part of mask 0x110802, so the next pass writes
                    // numeroAgencia back to agencia, and setText skips the write when the text
                    // already matches.
                    modelDadosBancarios.setNumeroAgencia(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same round trip as the agencia listener, for the dvAgencia input and the dvAgencia property
     * of the fields object.
     */
    private androidx.databinding.InverseBindingListener dvAgenciaandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.dadosBancarios.dvAgencia
            //         is model.dadosBancarios.setDvAgencia((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(dvAgencia);
            // localize variables for thread safety
            // model.dadosBancarios
            br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosFields modelDadosBancarios = null;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosViewModel model = mModel;



            // A missing model or fields object discards the keystroke instead of failing.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelDadosBancarios = model.getDadosBancarios();

                if ((modelDadosBancarios) != (null)) {


                    // A notification with property id 12 from this setter sets bit 0x20000, which
                    // belongs only to mask 0x120802, so only dvAgencia's text is written again.
                    modelDadosBancarios.setDvAgencia(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies text typed into dvConta into dadosBancarios.dvConta; it is attached once, on the
     * first full refresh.
     */
    private androidx.databinding.InverseBindingListener dvContaandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.dadosBancarios.dvConta
            //         is model.dadosBancarios.setDvConta((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(dvConta);
            // localize variables for thread safety
            // model.dadosBancarios
            br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosFields modelDadosBancarios = null;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosViewModel model = mModel;



            // Nothing is written while the binding has no model.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelDadosBancarios = model.getDadosBancarios();

                if ((modelDadosBancarios) != (null)) {


                    // Property id 13 maps to bit 0x80000 and mask 0x180802, so a notification from
                    // this setter refreshes only the dvConta text.
                    modelDadosBancarios.setDvConta(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the nomeCompleto input's text into dadosBancarios.nomeCompleto on every edit.
     */
    private androidx.databinding.InverseBindingListener nomeCompletoandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.dadosBancarios.nomeCompleto
            //         is model.dadosBancarios.setNomeCompleto((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(nomeCompleto);
            // localize variables for thread safety
            // model.dadosBancarios
            br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosFields modelDadosBancarios = null;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosViewModel model = mModel;



            // Text typed before a model is bound is lost, because the listener has nowhere to
            // store it.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelDadosBancarios = model.getDadosBancarios();

                if ((modelDadosBancarios) != (null)) {


                    // Property id 22 becomes bit 0x1000, which mask 0x101802 uses to rewrite the
                    // nomeCompleto text on the following pass.
                    modelDadosBancarios.setNomeCompleto(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the numeroBanco input's text into dadosBancarios.numeroBanco whenever it changes.
     */
    private androidx.databinding.InverseBindingListener numeroBancoandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.dadosBancarios.numeroBanco
            //         is model.dadosBancarios.setNumeroBanco((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(numeroBanco);
            // localize variables for thread safety
            // model.dadosBancarios
            br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosFields modelDadosBancarios = null;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosViewModel model = mModel;



            // Both mModel and its fields object must be non-null before anything is stored.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelDadosBancarios = model.getDadosBancarios();

                if ((modelDadosBancarios) != (null)) {


                    // A change notified as property id 25 sets bit 0x8000 and therefore re-runs
                    // only the numeroBanco text write, mask 0x108802.
                    modelDadosBancarios.setNumeroBanco(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the numeroConta input's text into dadosBancarios.numeroConta.
     */
    private androidx.databinding.InverseBindingListener numeroContaandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.dadosBancarios.numeroConta
            //         is model.dadosBancarios.setNumeroConta((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(numeroConta);
            // localize variables for thread safety
            // model.dadosBancarios
            br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosFields modelDadosBancarios = null;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosViewModel model = mModel;



            // Skips the write while the model is absent.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelDadosBancarios = model.getDadosBancarios();

                if ((modelDadosBancarios) != (null)) {


                    // Property id 26 corresponds to bit 0x40000, so mask 0x140802 re-applies the
                    // numeroConta text after this setter notifies.
                    modelDadosBancarios.setNumeroConta(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * The view is named ocupacao, but its text goes to setOcupacaoProfissional on the fields
     * object.
     */
    private androidx.databinding.InverseBindingListener ocupacaoandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.dadosBancarios.ocupacaoProfissional
            //         is model.dadosBancarios.setOcupacaoProfissional((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(ocupacao);
            // localize variables for thread safety
            // model.dadosBancarios
            br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosFields modelDadosBancarios = null;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosViewModel model = mModel;



            // With no model, the change is dropped.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelDadosBancarios = model.getDadosBancarios();

                if ((modelDadosBancarios) != (null)) {


                    // Property id 27 sets bit 0x2000; mask 0x102802 then writes the value back to
                    // the ocupacao view.
                    modelDadosBancarios.setOcupacaoProfissional(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the rendaMensal input's text into dadosBancarios.rendaMensal as a String; this
     * listener does no parsing or conversion.
     */
    private androidx.databinding.InverseBindingListener rendaMensalandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.dadosBancarios.rendaMensal
            //         is model.dadosBancarios.setRendaMensal((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(rendaMensal);
            // localize variables for thread safety
            // model.dadosBancarios
            br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosFields modelDadosBancarios = null;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosViewModel model = mModel;



            // A null model or fields object means the keystroke is ignored.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelDadosBancarios = model.getDadosBancarios();

                if ((modelDadosBancarios) != (null)) {


                    // Property id 31 maps to bit 0x4000, which only mask 0x104802, the rendaMensal
                    // text write, tests.
                    modelDadosBancarios.setRendaMensal(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll. Bits 0x1 to 0x400 follow registration slots 0 to 10, 0x800 marks a new model,
     * 0x1000 to 0x80000 mark eight property ids of the fields object, and 0x100000 forces a full
     * refresh. Higher bits exist only in the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated root and fills a 19-element array with the tagged views, plus
     * the two views listed in sViewsWithIds.
     */
    public FragmentCadastroDadosBancariosFormularioBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentCadastroDadosBancariosFormularioBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 11 is the number of observable slots, 0 to 10, that updateRegistration and
        // onFieldChange share. The views follow the superclass constructor's parameter order, so
        // the array indices are not sequential.
        super(bindingComponent, root, 11
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[14]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[18]
            );
        // mapBindings found these views through their tags; once the references are stored, the
        // tags are reset to null.
        this.agencia.setTag(null);
        this.dvAgencia.setTag(null);
        this.dvConta.setTag(null);
        // Slot 0 is the root FrameLayout, which the superclass does not expose.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nomeCompleto.setTag(null);
        this.numeroBanco.setTag(null);
        this.numeroConta.setTag(null);
        this.ocupacao.setTag(null);
        this.rendaMensal.setTag(null);
        this.txtFieldAgencia.setTag(null);
        this.txtFieldDvAgencia.setTag(null);
        this.txtFieldDvConta.setTag(null);
        this.txtFieldNomeCompleto.setTag(null);
        this.txtFieldNumeroBanco.setTag(null);
        this.txtFieldNumeroConta.setTag(null);
        this.txtFieldOcupacaoProfissional.setTag(null);
        this.txtFieldRendaMensal.setTag(null);
        // Associates this binding with the root view so it can be looked up from the view later.
        setRootTag(root);
        // Queues the first pass with only bit 0x100000. That bit alone matches every read mask, so
        // the first executeBindings reads all values and attaches the text watchers and required
        // markers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: 0x100000 already covers everything, so any bits queued
                // earlier are redundant and are replaced.
                mDirtyFlags = 0x100000L;
        }
        // Schedules executeBindings instead of running it here, so several invalidations in a row
        // collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the -1 set at construction; only
            // executeBindings resets the field to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 19 is the variable id of the model; setModel notifies the same id. Any other id returns
        // false so the caller knows the value was not taken. A null value with id 19 is still
        // accepted and clears the model.
        if (19 == variableId) {
            setModel((br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosViewModel Model) {
        // The reference is stored before the lock is taken; executeBindings reads it again at its
        // start, so the value in place when the pass runs is the one that gets bound.
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x800 is in every per-view mask. A new or null model therefore refreshes all
            // text, errors, focus listeners and enabled states, but does not re-attach the text
            // watchers, which depend only on 0x100000.
            mDirtyFlags |= 0x800L;
        }
        // Notifies property 19 to this binding's own observers.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration or
        // updateLiveDataRegistration in executeBindings; for example, slot 7 is isEditMode.
        // Returning true makes the superclass request a rebind; an unknown slot returns false and
        // nothing is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeModelDadosBancariosNumeroContaError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelDadosBancarios((br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosFields) object, fieldId);
            case 2 :
                return onChangeModelDadosBancariosNomeCompletoError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeModelDadosBancariosDvAgenciaErro((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeModelDadosBancariosRendaMensalError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeModelDadosBancariosNumeroAgenciaError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeModelIsEditActive((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeModelIsEditMode((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeModelDadosBancariosOcupacaoProfissionalError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeModelDadosBancariosNumeroBancoError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeModelDadosBancariosDvContaError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * ObservableField.set reports its change with the _all id, so this test catches every new
     * error text. Bit 0x1 selects only mask 0x100803, which re-reads and re-applies the error on
     * txtFieldNumeroConta.
     */
    private boolean onChangeModelDadosBancariosNumeroContaError(androidx.databinding.ObservableField<java.lang.String> ModelDadosBancariosNumeroContaError, int fieldId) {
        if (fieldId == br.com.solnono.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * An _all notification sets 0x2, which every mask over the fields object includes, so all
     * eight texts, errors and editable states refresh. A specific property id marks one field's
     * bit. For example, id 24 gives 0x10000; that passes the outer masks 0x1fffff and 0x1fff3f,
     * but of the inner masks only 0x110802 matches, so only numeroAgencia is re-read and set.
     */
    private boolean onChangeModelDadosBancarios(br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosFields ModelDadosBancarios, int fieldId) {
        if (fieldId == br.com.solnono.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 22) {
            // Property 22 drives the nomeCompleto text.
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 27) {
            // Property 27 drives the ocupacao text.
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 31) {
            // Property 31 drives the rendaMensal text.
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 25) {
            // Property 25 drives the numeroBanco text.
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 24) {
            // Property 24 drives the agencia text.
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 12) {
            // Property 12 drives the dvAgencia text.
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 26) {
            // Property 26 drives the numeroConta text.
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 13) {
            // Property 13 drives the dvConta text.
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        // Any other property id from the fields object is ignored and schedules no rebind.
        return false;
    }
    /**
     * Bit 0x4 feeds mask 0x100806, the error shown on txtFieldNomeCompleto.
     */
    private boolean onChangeModelDadosBancariosNomeCompletoError(androidx.databinding.ObservableField<java.lang.String> ModelDadosBancariosNomeCompletoError, int fieldId) {
        if (fieldId == br.com.solnono.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 feeds mask 0x10080a, the error on txtFieldDvAgencia; on the fields object this
     * observable is named dvAgenciaErro, not dvAgenciaError.
     */
    private boolean onChangeModelDadosBancariosDvAgenciaErro(androidx.databinding.ObservableField<java.lang.String> ModelDadosBancariosDvAgenciaErro, int fieldId) {
        if (fieldId == br.com.solnono.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 feeds mask 0x100812, the error on txtFieldRendaMensal.
     */
    private boolean onChangeModelDadosBancariosRendaMensalError(androidx.databinding.ObservableField<java.lang.String> ModelDadosBancariosRendaMensalError, int fieldId) {
        if (fieldId == br.com.solnono.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 feeds mask 0x100822, the error on txtFieldAgencia.
     */
    private boolean onChangeModelDadosBancariosNumeroAgenciaError(androidx.databinding.ObservableField<java.lang.String> ModelDadosBancariosNumeroAgenciaError, int fieldId) {
        if (fieldId == br.com.solnono.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Updates to the MediatorLiveData registered in slot 6 arrive here. Bit 0x40 is part of mask
     * 0x1008c2, so any change recomputes the enabled state of all eight layouts.
     */
    private boolean onChangeModelIsEditActive(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ModelIsEditActive, int fieldId) {
        if (fieldId == br.com.solnono.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7's LiveData sets bit 0x80, which is also in 0x1008c2; switching edit mode on or off
     * re-evaluates every layout's enabled state.
     */
    private boolean onChangeModelIsEditMode(androidx.lifecycle.LiveData<java.lang.Boolean> ModelIsEditMode, int fieldId) {
        if (fieldId == br.com.solnono.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 feeds mask 0x100902, the error on txtFieldOcupacaoProfissional.
     */
    private boolean onChangeModelDadosBancariosOcupacaoProfissionalError(androidx.databinding.ObservableField<java.lang.String> ModelDadosBancariosOcupacaoProfissionalError, int fieldId) {
        if (fieldId == br.com.solnono.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 feeds mask 0x100a02, the error on txtFieldNumeroBanco.
     */
    private boolean onChangeModelDadosBancariosNumeroBancoError(androidx.databinding.ObservableField<java.lang.String> ModelDadosBancariosNumeroBancoError, int fieldId) {
        if (fieldId == br.com.solnono.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 feeds mask 0x100c02, the error on txtFieldDvConta.
     */
    private boolean onChangeModelDadosBancariosDvContaError(androidx.databinding.ObservableField<java.lang.String> ModelDadosBancariosDvContaError, int fieldId) {
        if (fieldId == br.com.solnono.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and reset happen together under the lock. A change that arrives while
            // this pass runs sets fresh bits and schedules another pass instead of being wiped
            // out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelDadosBancariosOcupacaoProfissional = null;
        java.lang.String modelDadosBancariosNumeroConta = null;
        java.lang.String modelDadosBancariosDvConta = null;
        java.lang.String modelDadosBancariosNomeCompleto = null;
        java.lang.String modelDadosBancariosDvAgencia = null;
        java.lang.String modelDadosBancariosNumeroAgencia = null;
        java.lang.String modelDadosBancariosRendaMensal = null;
        java.lang.String modelDadosBancariosNumeroBanco = null;
        java.lang.String modelDadosBancariosNumeroContaErrorGet = null;
        boolean modelDadosBancariosNumeroContaErrorGetJavaLangObjectNull = false;
        java.lang.String modelDadosBancariosNomeCompletoErrorGet = null;
        boolean modelDadosBancariosNomeCompletoErrorGetJavaLangObjectNull = false;
        java.lang.String modelDadosBancariosDvAgenciaErroGet = null;
        boolean modelDadosBancariosDvAgenciaErroGetJavaLangObjectNull = false;
        java.lang.String modelDadosBancariosRendaMensalErrorGet = null;
        boolean modelDadosBancariosRendaMensalErrorGetJavaLangObjectNull = false;
        java.lang.String modelDadosBancariosNumeroAgenciaErrorGet = null;
        boolean modelDadosBancariosNumeroAgenciaErrorGetJavaLangObjectNull = false;
        java.lang.String modelDadosBancariosOcupacaoProfissionalErrorGet = null;
        boolean modelDadosBancariosOcupacaoProfissionalErrorGetJavaLangObjectNull = false;
        java.lang.String modelDadosBancariosNumeroBancoErrorGet = null;
        boolean modelDadosBancariosNumeroBancoErrorGetJavaLangObjectNull = false;
        java.lang.String modelDadosBancariosDvContaErrorGet = null;
        boolean modelDadosBancariosDvContaErrorGetJavaLangObjectNull = false;
        android.view.View.OnFocusChangeListener modelOnFocusNumeroConta = null;
        android.view.View.OnFocusChangeListener modelOnFocusOcupacaoProfissional = null;
        android.view.View.OnFocusChangeListener modelOnFocusNumeroBanco = null;
        android.view.View.OnFocusChangeListener modelOnFocusNumeroAgencia = null;
        android.view.View.OnFocusChangeListener modelOnFocusRendaMensal = null;
        android.view.View.OnFocusChangeListener modelOnFocusNomeCompleto = null;
        android.view.View.OnFocusChangeListener modelOnFocusDvConta = null;
        boolean androidBooleanNotModelIsEditModeGetValue = false;
        boolean modelIsEditActiveGetValue = false;
        boolean allFieldsEnabled = false;
        boolean modelDadosBancariosNumeroBancoEditable = false;
        boolean modelDadosBancariosOcupacaoProfissionalEditable = false;
        boolean modelDadosBancariosNomeCompletoEditable = false;
        boolean modelDadosBancariosDvAgenciaEditable = false;
        boolean modelDadosBancariosRendaMensalEditable = false;
        boolean modelDadosBancariosNumeroAgenciaEditable = false;
        boolean modelDadosBancariosNumeroContaEditable = false;
        boolean modelDadosBancariosDvContaEditable = false;
        boolean enableNumeroBanco = false;
        boolean enableOcupacaoProfissional = false;
        boolean enableNomeCompleto = false;
        boolean enableDvAgencia = false;
        boolean enableRendaMensal = false;
        boolean enableNumeroAgencia = false;
        boolean enableNumeroConta = false;
        boolean enableDvConta = false;
        br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosFields modelDadosBancarios = null;
        // mModel is read once, so every branch below works against the same model even if setModel
        // runs in the middle of the pass.
        br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosViewModel model = mModel;

        // 0x1fffff covers all 21 bits that can be stored in mDirtyFlags, bits 0 through 20.
        if ((dirtyFlags & 0x1fffffL) != 0) {
            // Leaves out 0x40 and 0x80, because a change in the edit-state LiveData needs nothing
            // read from dadosBancarios.
            if ((dirtyFlags & 0x1fff3fL) != 0) {

                    if (model != null) {
                        // read model.dadosBancarios
                        modelDadosBancarios = model.getDadosBancarios();
                    }
                // Points slot 1 at the current fields object, or at nothing when it is null, so
                // that its property changes reach onChangeModelDadosBancarios; an earlier fields
                // object stops being observed.
                updateRegistration(1, modelDadosBancarios);

                // Triggered by a new model (0x800), any change to the fields object (0x2),
                // property 25 (0x8000) or a full refresh (0x100000).
                if ((dirtyFlags & 0x108802L) != 0) {
                        if (modelDadosBancarios != null) {
                            // read model.dadosBancarios.numeroBanco
                            modelDadosBancariosNumeroBanco = modelDadosBancarios.getNumeroBanco();
                        }
                }
                if ((dirtyFlags & 0x100803L) != 0) {
                    // The error holder is a public field read directly rather than through a
                    // getter, and it is registered in slot 0 so that its set calls trigger 0x1.
                    androidx.databinding.ObservableField<java.lang.String> modelDadosBancariosNumeroContaError = null;
                        if (modelDadosBancarios != null) {
                            // read model.dadosBancarios.numeroContaError
                            modelDadosBancariosNumeroContaError = modelDadosBancarios.numeroContaError;
                        }
                    updateRegistration(0, modelDadosBancariosNumeroContaError);

                        // A missing holder and a holder containing null both give a null message,
                        // which later switches the layout's error display off.
                        if (modelDadosBancariosNumeroContaError != null) {
                            // read model.dadosBancarios.numeroContaError.get()
                            modelDadosBancariosNumeroContaErrorGet = modelDadosBancariosNumeroContaError.get();
                        }
                        // read model.dadosBancarios.numeroContaError.get() != null
                        modelDadosBancariosNumeroContaErrorGetJavaLangObjectNull = (modelDadosBancariosNumeroContaErrorGet) != (null);
                }
                // Same pattern for the nomeCompleto error, kept in slot 2 and triggered by bit
                // 0x4.
                if ((dirtyFlags & 0x100806L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> modelDadosBancariosNomeCompletoError = null;
                        if (modelDadosBancarios != null) {
                            // read model.dadosBancarios.nomeCompletoError
                            modelDadosBancariosNomeCompletoError = modelDadosBancarios.nomeCompletoError;
                        }
                    updateRegistration(2, modelDadosBancariosNomeCompletoError);

                        if (modelDadosBancariosNomeCompletoError != null) {
                            // read model.dadosBancarios.nomeCompletoError.get()
                            modelDadosBancariosNomeCompletoErrorGet = modelDadosBancariosNomeCompletoError.get();
                        }
                        // read model.dadosBancarios.nomeCompletoError.get() != null
                        modelDadosBancariosNomeCompletoErrorGetJavaLangObjectNull = (modelDadosBancariosNomeCompletoErrorGet) != (null);
                }
                // Re-read when property 24, the fields object, the model or a full refresh
                // changes.
                if ((dirtyFlags & 0x110802L) != 0) {
                        if (modelDadosBancarios != null) {
                            // read model.dadosBancarios.numeroAgencia
                            modelDadosBancariosNumeroAgencia = modelDadosBancarios.getNumeroAgencia();
                        }
                }
                // Re-read for property 13 (0x80000) or the broader bits.
                if ((dirtyFlags & 0x180802L) != 0) {
                        if (modelDadosBancarios != null) {
                            // read model.dadosBancarios.dvConta
                            modelDadosBancariosDvConta = modelDadosBancarios.getDvConta();
                        }
                }
                if ((dirtyFlags & 0x10080aL) != 0) {
                    // Slot 3 holds the dvAgencia error holder, read from the field named
                    // dvAgenciaErro.
                    androidx.databinding.ObservableField<java.lang.String> modelDadosBancariosDvAgenciaErro = null;
                        if (modelDadosBancarios != null) {
                            // read model.dadosBancarios.dvAgenciaErro
                            modelDadosBancariosDvAgenciaErro = modelDadosBancarios.dvAgenciaErro;
                        }
                    updateRegistration(3, modelDadosBancariosDvAgenciaErro);

                        if (modelDadosBancariosDvAgenciaErro != null) {
                            // read model.dadosBancarios.dvAgenciaErro.get()
                            modelDadosBancariosDvAgenciaErroGet = modelDadosBancariosDvAgenciaErro.get();
                        }
                        // read model.dadosBancarios.dvAgenciaErro.get() != null
                        modelDadosBancariosDvAgenciaErroGetJavaLangObjectNull = (modelDadosBancariosDvAgenciaErroGet) != (null);
                }
                if ((dirtyFlags & 0x100812L) != 0) {
                    // Slot 4 holds the rendaMensal error holder; bit 0x10 selects this block.
                    androidx.databinding.ObservableField<java.lang.String> modelDadosBancariosRendaMensalError = null;
                        if (modelDadosBancarios != null) {
                            // read model.dadosBancarios.rendaMensalError
                            modelDadosBancariosRendaMensalError = modelDadosBancarios.rendaMensalError;
                        }
                    updateRegistration(4, modelDadosBancariosRendaMensalError);

                        if (modelDadosBancariosRendaMensalError != null) {
                            // read model.dadosBancarios.rendaMensalError.get()
                            modelDadosBancariosRendaMensalErrorGet = modelDadosBancariosRendaMensalError.get();
                        }
                        // read model.dadosBancarios.rendaMensalError.get() != null
                        modelDadosBancariosRendaMensalErrorGetJavaLangObjectNull = (modelDadosBancariosRendaMensalErrorGet) != (null);
                }
                if ((dirtyFlags & 0x100822L) != 0) {
                    // Slot 5 holds the agencia error holder, taken from numeroAgenciaError.
                    androidx.databinding.ObservableField<java.lang.String> modelDadosBancariosNumeroAgenciaError = null;
                        if (modelDadosBancarios != null) {
                            // read model.dadosBancarios.numeroAgenciaError
                            modelDadosBancariosNumeroAgenciaError = modelDadosBancarios.numeroAgenciaError;
                        }
                    updateRegistration(5, modelDadosBancariosNumeroAgenciaError);

                        if (modelDadosBancariosNumeroAgenciaError != null) {
                            // read model.dadosBancarios.numeroAgenciaError.get()
                            modelDadosBancariosNumeroAgenciaErrorGet = modelDadosBancariosNumeroAgenciaError.get();
                        }
                        // read model.dadosBancarios.numeroAgenciaError.get() != null
                        modelDadosBancariosNumeroAgenciaErrorGetJavaLangObjectNull = (modelDadosBancariosNumeroAgenciaErrorGet) != (null);
                }
                // Re-read for property 12 (0x20000) or the broader bits.
                if ((dirtyFlags & 0x120802L) != 0) {
                        if (modelDadosBancarios != null) {
                            // read model.dadosBancarios.dvAgencia
                            modelDadosBancariosDvAgencia = modelDadosBancarios.getDvAgencia();
                        }
                }
                // Re-read for property 31 (0x4000) or the broader bits.
                if ((dirtyFlags & 0x104802L) != 0) {
                        if (modelDadosBancarios != null) {
                            // read model.dadosBancarios.rendaMensal
                            modelDadosBancariosRendaMensal = modelDadosBancarios.getRendaMensal();
                        }
                }
                // Re-read for property 22 (0x1000) or the broader bits.
                if ((dirtyFlags & 0x101802L) != 0) {
                        if (modelDadosBancarios != null) {
                            // read model.dadosBancarios.nomeCompleto
                            modelDadosBancariosNomeCompleto = modelDadosBancarios.getNomeCompleto();
                        }
                }
                if ((dirtyFlags & 0x100902L) != 0) {
                    // Slot 8 holds the ocupacao error holder, read from ocupacaoProfissionalError.
                    androidx.databinding.ObservableField<java.lang.String> modelDadosBancariosOcupacaoProfissionalError = null;
                        if (modelDadosBancarios != null) {
                            // read model.dadosBancarios.ocupacaoProfissionalError
                            modelDadosBancariosOcupacaoProfissionalError = modelDadosBancarios.ocupacaoProfissionalError;
                        }
                    updateRegistration(8, modelDadosBancariosOcupacaoProfissionalError);

                        if (modelDadosBancariosOcupacaoProfissionalError != null) {
                            // read model.dadosBancarios.ocupacaoProfissionalError.get()
                            modelDadosBancariosOcupacaoProfissionalErrorGet = modelDadosBancariosOcupacaoProfissionalError.get();
                        }
                        // read model.dadosBancarios.ocupacaoProfissionalError.get() != null
                        modelDadosBancariosOcupacaoProfissionalErrorGetJavaLangObjectNull = (modelDadosBancariosOcupacaoProfissionalErrorGet) != (null);
                }
                if ((dirtyFlags & 0x100a02L) != 0) {
                    // Slot 9 holds the numeroBanco error holder.
                    androidx.databinding.ObservableField<java.lang.String> modelDadosBancariosNumeroBancoError = null;
                        if (modelDadosBancarios != null) {
                            // read model.dadosBancarios.numeroBancoError
                            modelDadosBancariosNumeroBancoError = modelDadosBancarios.numeroBancoError;
                        }
                    updateRegistration(9, modelDadosBancariosNumeroBancoError);

                        if (modelDadosBancariosNumeroBancoError != null) {
                            // read model.dadosBancarios.numeroBancoError.get()
                            modelDadosBancariosNumeroBancoErrorGet = modelDadosBancariosNumeroBancoError.get();
                        }
                        // read model.dadosBancarios.numeroBancoError.get() != null
                        modelDadosBancariosNumeroBancoErrorGetJavaLangObjectNull = (modelDadosBancariosNumeroBancoErrorGet) != (null);
                }
                // Re-read for property 27 (0x2000) or the broader bits.
                if ((dirtyFlags & 0x102802L) != 0) {
                        if (modelDadosBancarios != null) {
                            // read model.dadosBancarios.ocupacaoProfissional
                            modelDadosBancariosOcupacaoProfissional = modelDadosBancarios.getOcupacaoProfissional();
                        }
                }
                // Re-read for property 26 (0x40000) or the broader bits.
                if ((dirtyFlags & 0x140802L) != 0) {
                        if (modelDadosBancarios != null) {
                            // read model.dadosBancarios.numeroConta
                            modelDadosBancariosNumeroConta = modelDadosBancarios.getNumeroConta();
                        }
                }
                if ((dirtyFlags & 0x100c02L) != 0) {
                    // Slot 10, the last of the 11 slots declared in the constructor, holds the
                    // dvConta error holder.
                    androidx.databinding.ObservableField<java.lang.String> modelDadosBancariosDvContaError = null;
                        if (modelDadosBancarios != null) {
                            // read model.dadosBancarios.dvContaError
                            modelDadosBancariosDvContaError = modelDadosBancarios.dvContaError;
                        }
                    updateRegistration(10, modelDadosBancariosDvContaError);

                        if (modelDadosBancariosDvContaError != null) {
                            // read model.dadosBancarios.dvContaError.get()
                            modelDadosBancariosDvContaErrorGet = modelDadosBancariosDvContaError.get();
                        }
                        // read model.dadosBancarios.dvContaError.get() != null
                        modelDadosBancariosDvContaErrorGetJavaLangObjectNull = (modelDadosBancariosDvContaErrorGet) != (null);
                }
            }
            // The focus listeners are plain getters and are not observed. A different listener
            // inside the model takes effect only after setModel or invalidateAll.
            if ((dirtyFlags & 0x100800L) != 0) {

                    if (model != null) {
                        // read model.onFocusNumeroConta
                        modelOnFocusNumeroConta = model.getOnFocusNumeroConta();
                        // read model.onFocusOcupacaoProfissional
                        modelOnFocusOcupacaoProfissional = model.getOnFocusOcupacaoProfissional();
                        // read model.onFocusNumeroBanco
                        modelOnFocusNumeroBanco = model.getOnFocusNumeroBanco();
                        // read model.onFocusNumeroAgencia
                        modelOnFocusNumeroAgencia = model.getOnFocusNumeroAgencia();
                        // read model.onFocusRendaMensal
                        modelOnFocusRendaMensal = model.getOnFocusRendaMensal();
                        // read model.onFocusNomeCompleto
                        modelOnFocusNomeCompleto = model.getOnFocusNomeCompleto();
                        // read model.onFocusDvConta
                        modelOnFocusDvConta = model.getOnFocusDvConta();
                    }
            }
            // Runs on edit-mode changes (0x80), edit-active changes (0x40), any change to the
            // fields object (0x2), a new model or a full refresh, because all of these can change
            // which layouts are enabled.
            if ((dirtyFlags & 0x1008c2L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> modelIsEditMode = null;

                    if (model != null) {
                        // read model.isEditMode
                        modelIsEditMode = model.getIsEditMode();
                    }
                // Slot 7 keeps watching whichever isEditMode LiveData the current model returns;
                // with no model the slot is cleared.
                updateLiveDataRegistration(7, modelIsEditMode);

                        // read !model.isEditMode.getValue()
                        androidBooleanNotModelIsEditModeGetValue = !ViewDataBinding.safeUnbox(modelIsEditMode != null ? modelIsEditMode.getValue() : null);

                        // Example: with no model, or with an isEditMode value of null, safeUnbox
                        // gives false and the negation gives true. The branch then records
                        // 0x4000000000, isEditActive is never read, and every layout ends up
                        // enabled.
                        if(androidBooleanNotModelIsEditModeGetValue) {
                                dirtyFlags |= 0x4000000000L;
                        }
                        else {
                                // Edit mode is on, so the next block must consult isEditActive.
                                dirtyFlags |= 0x2000000000L;
                        }
            }
        }
        // isEditActive only matters while in edit mode
        if ((dirtyFlags & 0x2000000000L) != 0) {
            // Read only in edit mode, so outside edit mode the value of isEditActive plays no part
            // in the result.
            androidx.lifecycle.MediatorLiveData<java.lang.Boolean> modelIsEditActive = null;

                if (model != null) {
                    // read model.isEditActive
                    modelIsEditActive = model.getIsEditActive();
                }
            // Registered in slot 6 so a later change to isEditActive sets 0x40 and schedules a
            // pass.
            updateLiveDataRegistration(6, modelIsEditActive);

                // read model.isEditActive.getValue()
                modelIsEditActiveGetValue = ViewDataBinding.safeUnbox(modelIsEditActive != null ? modelIsEditActive.getValue() : null);
        }
        // Example: isEditMode true and isEditActive false give allFieldsEnabled false, which sets
        // 0xaaaa00000 and makes the block below read each field's editable flag. isEditMode false
        // gives true no matter what isEditActive holds.
        if ((dirtyFlags & 0x1008c2L) != 0) {

                // all fields are enabled outside edit mode or while editing is active
                allFieldsEnabled = androidBooleanNotModelIsEditModeGetValue ? true : modelIsEditActiveGetValue;

                if(allFieldsEnabled) {
                        // Records the enabled-for-all branch; none of these eight bits gates a
                        // read below.
                        dirtyFlags |= 0x1555400000L;
                }
                else {
                        // Sets eight separate bits, one per field, and each gates one editable
                        // read below; for example, 0x200000 gates numeroBancoEditable and
                        // 0x800000000 gates ocupacaoProfissionalEditable.
                        dirtyFlags |= 0xaaaa00000L;
                }
        }
        // otherwise each field follows its own editable flag
        if ((dirtyFlags & 0xaaaa00000L) != 0) {

                if (model != null) {
                    // read model.dadosBancarios
                    modelDadosBancarios = model.getDadosBancarios();
                }
            // Re-registering slot 1 with the same object keeps the existing observation in place.
            updateRegistration(1, modelDadosBancarios);

                // The editable flags are plain getters and have no property id of their own in
                // onChangeModelDadosBancarios; only an _all notification (0x2) or an edit-state
                // change brings them up to date.
                if ((dirtyFlags & 0x200000L) != 0 && modelDadosBancarios != null) {
                    // read model.dadosBancarios.numeroBancoEditable
                    modelDadosBancariosNumeroBancoEditable = modelDadosBancarios.isNumeroBancoEditable();
                }
                if ((dirtyFlags & 0x800000000L) != 0 && modelDadosBancarios != null) {
                    // read model.dadosBancarios.ocupacaoProfissionalEditable
                    modelDadosBancariosOcupacaoProfissionalEditable = modelDadosBancarios.isOcupacaoProfissionalEditable();
                }
                if ((dirtyFlags & 0x8000000L) != 0 && modelDadosBancarios != null) {
                    // read model.dadosBancarios.nomeCompletoEditable
                    modelDadosBancariosNomeCompletoEditable = modelDadosBancarios.isNomeCompletoEditable();
                }
                if ((dirtyFlags & 0x800000L) != 0 && modelDadosBancarios != null) {
                    // read model.dadosBancarios.dvAgenciaEditable
                    modelDadosBancariosDvAgenciaEditable = modelDadosBancarios.isDvAgenciaEditable();
                }
                if ((dirtyFlags & 0x200000000L) != 0 && modelDadosBancarios != null) {
                    // read model.dadosBancarios.rendaMensalEditable
                    modelDadosBancariosRendaMensalEditable = modelDadosBancarios.isRendaMensalEditable();
                }
                if ((dirtyFlags & 0x80000000L) != 0 && modelDadosBancarios != null) {
                    // read model.dadosBancarios.numeroAgenciaEditable
                    modelDadosBancariosNumeroAgenciaEditable = modelDadosBancarios.isNumeroAgenciaEditable();
                }
                if ((dirtyFlags & 0x20000000L) != 0 && modelDadosBancarios != null) {
                    // read model.dadosBancarios.numeroContaEditable
                    modelDadosBancariosNumeroContaEditable = modelDadosBancarios.isNumeroContaEditable();
                }
                if ((dirtyFlags & 0x2000000L) != 0 && modelDadosBancarios != null) {
                    // read model.dadosBancarios.dvContaEditable
                    modelDadosBancariosDvContaEditable = modelDadosBancarios.isDvContaEditable();
                }
        }
        // For each layout the result is true when all fields are enabled, otherwise that field's
        // own editable flag; when a flag was not read, false keeps the layout disabled.
        if ((dirtyFlags & 0x1008c2L) != 0) {

                enableNumeroBanco = allFieldsEnabled ? true : modelDadosBancariosNumeroBancoEditable;
                enableOcupacaoProfissional = allFieldsEnabled ? true : modelDadosBancariosOcupacaoProfissionalEditable;
                enableNomeCompleto = allFieldsEnabled ? true : modelDadosBancariosNomeCompletoEditable;
                enableRendaMensal = allFieldsEnabled ? true : modelDadosBancariosRendaMensalEditable;
                enableNumeroAgencia = allFieldsEnabled ? true : modelDadosBancariosNumeroAgenciaEditable;
                enableNumeroConta = allFieldsEnabled ? true : modelDadosBancariosNumeroContaEditable;
                enableDvConta = allFieldsEnabled ? true : modelDadosBancariosDvContaEditable;
                enableDvAgencia = allFieldsEnabled ? true : modelDadosBancariosDvAgenciaEditable;
        }
        // batch finished
        if ((dirtyFlags & 0x110802L) != 0) {

            // The setText adapter returns early when the new text matches what is already shown.
            // This avoids a reset of the cursor and an endless loop with agencia's inverse
            // listener, which would otherwise write the same value back.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.agencia, modelDadosBancariosNumeroAgencia);
        }
        if ((dirtyFlags & 0x100800L) != 0) {

                // Seven inputs get a focus listener from the model; dvAgencia gets none here. A
                // null listener is passed through as is when the model is absent.
                br.com.solnono.taxi.drivermachine.viewmodels.CustomBindings.bindFocusChange(this.agencia, modelOnFocusNumeroAgencia);
                br.com.solnono.taxi.drivermachine.viewmodels.CustomBindings.bindFocusChange(this.dvConta, modelOnFocusDvConta);
                br.com.solnono.taxi.drivermachine.viewmodels.CustomBindings.bindFocusChange(this.nomeCompleto, modelOnFocusNomeCompleto);
                br.com.solnono.taxi.drivermachine.viewmodels.CustomBindings.bindFocusChange(this.numeroBanco, modelOnFocusNumeroBanco);
                br.com.solnono.taxi.drivermachine.viewmodels.CustomBindings.bindFocusChange(this.numeroConta, modelOnFocusNumeroConta);
                br.com.solnono.taxi.drivermachine.viewmodels.CustomBindings.bindFocusChange(this.ocupacao, modelOnFocusOcupacaoProfissional);
                br.com.solnono.taxi.drivermachine.viewmodels.CustomBindings.bindFocusChange(this.rendaMensal, modelOnFocusRendaMensal);
        }
        if ((dirtyFlags & 0x100000L) != 0) {

            // Attached only on the full-refresh bit, so each input gets exactly one watcher for
            // the binding's lifetime. The three nulls mean no before, on or after callbacks run;
            // only the inverse listener does.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.agencia, null, null, null, agenciaandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.dvAgencia, null, null, null, dvAgenciaandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.dvConta, null, null, null, dvContaandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nomeCompleto, null, null, null, nomeCompletoandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.numeroBanco, null, null, null, numeroBancoandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.numeroConta, null, null, null, numeroContaandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.ocupacao, null, null, null, ocupacaoandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.rendaMensal, null, null, null, rendaMensalandroidTextAttrChanged);
            // Each of the eight layouts is marked with requiredField(true), once, on the
            // full-refresh bit.
            br.com.solnono.taxi.drivermachine.viewmodels.CustomBindings.requiredField(this.txtFieldAgencia, true);
            br.com.solnono.taxi.drivermachine.viewmodels.CustomBindings.requiredField(this.txtFieldDvAgencia, true);
            br.com.solnono.taxi.drivermachine.viewmodels.CustomBindings.requiredField(this.txtFieldDvConta, true);
            br.com.solnono.taxi.drivermachine.viewmodels.CustomBindings.requiredField(this.txtFieldNomeCompleto, true);
            br.com.solnono.taxi.drivermachine.viewmodels.CustomBindings.requiredField(this.txtFieldNumeroBanco, true);
            br.com.solnono.taxi.drivermachine.viewmodels.CustomBindings.requiredField(this.txtFieldNumeroConta, true);
            br.com.solnono.taxi.drivermachine.viewmodels.CustomBindings.requiredField(this.txtFieldOcupacaoProfissional, true);
            br.com.solnono.taxi.drivermachine.viewmodels.CustomBindings.requiredField(this.txtFieldRendaMensal, true);
        }
        if ((dirtyFlags & 0x120802L) != 0) {

            // Mask 0x120802 matches the read of dvAgencia above, so this write only happens when a
            // fresh value was read.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dvAgencia, modelDadosBancariosDvAgencia);
        }
        if ((dirtyFlags & 0x180802L) != 0) {

            // Applies the dvConta value read under mask 0x180802.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dvConta, modelDadosBancariosDvConta);
        }
        if ((dirtyFlags & 0x101802L) != 0) {

            // Applies the nomeCompleto value read under mask 0x101802.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nomeCompleto, modelDadosBancariosNomeCompleto);
        }
        if ((dirtyFlags & 0x108802L) != 0) {

            // Applies the numeroBanco value read under mask 0x108802.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numeroBanco, modelDadosBancariosNumeroBanco);
        }
        if ((dirtyFlags & 0x140802L) != 0) {

            // Applies the numeroConta value read under mask 0x140802.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numeroConta, modelDadosBancariosNumeroConta);
        }
        if ((dirtyFlags & 0x102802L) != 0) {

            // The ocupacao view shows ocupacaoProfissional from the fields object.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ocupacao, modelDadosBancariosOcupacaoProfissional);
        }
        if ((dirtyFlags & 0x104802L) != 0) {

            // Applies the rendaMensal value as plain text, without any formatting.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rendaMensal, modelDadosBancariosRendaMensal);
        }
        if ((dirtyFlags & 0x100822L) != 0) {

            // The error display is switched on exactly when the message is non-null; setError then
            // shows that message, or clears it when it is null.
            this.txtFieldAgencia.setErrorEnabled(modelDadosBancariosNumeroAgenciaErrorGetJavaLangObjectNull);
            this.txtFieldAgencia.setError(modelDadosBancariosNumeroAgenciaErrorGet);
        }
        if ((dirtyFlags & 0x1008c2L) != 0) {

            // Enabled state goes onto the TextInputLayout wrappers, not onto the inner edit texts;
            // all eight calls share mask 0x1008c2 and are updated together.
            this.txtFieldAgencia.setEnabled(enableNumeroAgencia);
            this.txtFieldDvAgencia.setEnabled(enableDvAgencia);
            this.txtFieldDvConta.setEnabled(enableDvConta);
            this.txtFieldNomeCompleto.setEnabled(enableNomeCompleto);
            this.txtFieldNumeroBanco.setEnabled(enableNumeroBanco);
            this.txtFieldNumeroConta.setEnabled(enableNumeroConta);
            this.txtFieldOcupacaoProfissional.setEnabled(enableOcupacaoProfissional);
            this.txtFieldRendaMensal.setEnabled(enableRendaMensal);
        }
        if ((dirtyFlags & 0x10080aL) != 0) {

            // Shows or clears the dvAgencia error that was read from dvAgenciaErro.
            this.txtFieldDvAgencia.setErrorEnabled(modelDadosBancariosDvAgenciaErroGetJavaLangObjectNull);
            this.txtFieldDvAgencia.setError(modelDadosBancariosDvAgenciaErroGet);
        }
        if ((dirtyFlags & 0x100c02L) != 0) {

            // Shows or clears the dvConta error from slot 10.
            this.txtFieldDvConta.setErrorEnabled(modelDadosBancariosDvContaErrorGetJavaLangObjectNull);
            this.txtFieldDvConta.setError(modelDadosBancariosDvContaErrorGet);
        }
        if ((dirtyFlags & 0x100806L) != 0) {

            // Shows or clears the nomeCompleto error from slot 2.
            this.txtFieldNomeCompleto.setErrorEnabled(modelDadosBancariosNomeCompletoErrorGetJavaLangObjectNull);
            this.txtFieldNomeCompleto.setError(modelDadosBancariosNomeCompletoErrorGet);
        }
        if ((dirtyFlags & 0x100a02L) != 0) {

            // Shows or clears the numeroBanco error from slot 9.
            this.txtFieldNumeroBanco.setErrorEnabled(modelDadosBancariosNumeroBancoErrorGetJavaLangObjectNull);
            this.txtFieldNumeroBanco.setError(modelDadosBancariosNumeroBancoErrorGet);
        }
        if ((dirtyFlags & 0x100803L) != 0) {

            // Shows or clears the numeroConta error from slot 0.
            this.txtFieldNumeroConta.setErrorEnabled(modelDadosBancariosNumeroContaErrorGetJavaLangObjectNull);
            this.txtFieldNumeroConta.setError(modelDadosBancariosNumeroContaErrorGet);
        }
        if ((dirtyFlags & 0x100902L) != 0) {

            // Shows or clears the ocupacaoProfissional error from slot 8.
            this.txtFieldOcupacaoProfissional.setErrorEnabled(modelDadosBancariosOcupacaoProfissionalErrorGetJavaLangObjectNull);
            this.txtFieldOcupacaoProfissional.setError(modelDadosBancariosOcupacaoProfissionalErrorGet);
        }
        if ((dirtyFlags & 0x100812L) != 0) {

            // Shows or clears the rendaMensal error from slot 4; this is the last view write, so
            // the snapshot taken at the start has been fully applied once the method returns.
            this.txtFieldRendaMensal.setErrorEnabled(modelDadosBancariosRendaMensalErrorGetJavaLangObjectNull);
            this.txtFieldRendaMensal.setError(modelDadosBancariosRendaMensalErrorGet);
        }
    }
}
