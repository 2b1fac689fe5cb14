/*
 * Keeps a vehicle registration form of Material text fields and their layouts in step with a
 * CadastroVeiculoViewModel and the CadastroVeiculoFields it exposes through getVeiculo. Changes
 * flow toward the views through setModel and the onChange handlers. Each of these sets bits in a
 * shared dirty mask and asks for a rebind, so executeBindings re-reads only the model values whose
 * bits are set and pushes them into the views. Typed text flows back through
 * InverseBindingListener objects that copy each field's text into a setter on model.veiculo. The
 * mask is guarded by synchronized(this). Bits 0 to 22 stand for observed fields, bit 23 for the
 * model, bits 24 to 31 for single vehicle properties and bit 32 for a full refresh; higher bits
 * exist only inside one executeBindings run.
 */
package br.com.solnono.taxi.drivermachine.databinding;

import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import br.com.solnono.taxi.drivermachine.viewmodels.CustomBindings;
import br.com.solnono.taxi.drivermachine.viewmodels.cadastroveiculoviewmodel.CadastroVeiculoFields;
import br.com.solnono.taxi.drivermachine.viewmodels.cadastroveiculoviewmodel.CadastroVeiculoViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Date;

/**
 * The view fields used here, such as ano, placa and the txtField layouts, and mModel, come from
 * the superclass; this class adds the observation, dirty tracking and view updates on top of them.
 */
public class FragmentCadastroVeiculoFormularioBindingImpl extends FragmentCadastroVeiculoFormularioBinding  {

    /**
     * Passed to mapBindings as null, so no included sub-layouts are expected inside the form.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Also null, so mapBindings locates every bound view through its binding tag position and none
     * through an android:id alone.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final FrameLayout mboundView0;
    /**
     * Runs after the text of ano changes, through the watcher attached during a full refresh. It
     * reads the current text and hands it to model.veiculo.setAno, so typing "2019" ends in
     * setAno("2019"). If either the model or its vehicle is null, the typed text stays in the view
     * and is never written anywhere.
     */
    private InverseBindingListener anoandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.veiculo.ano
            //         is model.veiculo.setAno((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(ano);
            // localize variables for thread safety
            // model
            CadastroVeiculoViewModel modelJavaLangObjectNull = mModel;
            // model != null
            boolean modelJavaLangObjectNullBoolean = false;
            // model.veiculo
            CadastroVeiculoFields modelVeiculo = null;
            // model.veiculo != null
            boolean modelVeiculoJavaLangObjectNull = false;

            // The model is checked before getVeiculo is called, and the vehicle before its setter
            // is called, so a form with no model bound can still be typed into without a
            // NullPointerException.
            modelJavaLangObjectNullBoolean = (modelJavaLangObjectNull) != (null);
            if (modelJavaLangObjectNullBoolean) {

                modelVeiculo = modelJavaLangObjectNull.getVeiculo();

                modelVeiculoJavaLangObjectNull = (modelVeiculo) != (null);
                if (modelVeiculoJavaLangObjectNull) {

                    modelVeiculo.setAno(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the text of cidadeEmplacamento into setCidadeEmplacamento. A notification for that
     * property (id 5) sets bit 0x10000000, and setText then writes the same text back. That write
     * is skipped when the text is already equal, so the two directions do not loop.
     */
    private InverseBindingListener cidadeEmplacamentoandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.veiculo.cidadeEmplacamento
            //         is model.veiculo.setCidadeEmplacamento((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(cidadeEmplacamento);
            // localize variables for thread safety
            // model
            CadastroVeiculoViewModel modelJavaLangObjectNull = mModel;
            // model.veiculo
            CadastroVeiculoFields modelVeiculo = null;
            // model.veiculo != null
            boolean modelVeiculoJavaLangObjectNull = false;
            // model != null
            boolean modelJavaLangObjectNullBoolean = false;

            modelJavaLangObjectNullBoolean = (modelJavaLangObjectNull) != (null);
            if (modelJavaLangObjectNullBoolean) {

                modelVeiculo = modelJavaLangObjectNull.getVeiculo();

                modelVeiculoJavaLangObjectNull = (modelVeiculo) != (null);
                if (modelVeiculoJavaLangObjectNull) {

                    modelVeiculo.setCidadeEmplacamento(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the text of cnh into setCnh. When the vehicle then reports property id 6, the CNH
     * text is re-read under the 0x101800100 mask and rewritten only if it differs.
     */
    private InverseBindingListener cnhandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.veiculo.cnh
            //         is model.veiculo.setCnh((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(cnh);
            // localize variables for thread safety
            // model
            CadastroVeiculoViewModel modelJavaLangObjectNull = mModel;
            // model.veiculo
            CadastroVeiculoFields modelVeiculo = null;
            // model.veiculo != null
            boolean modelVeiculoJavaLangObjectNull = false;
            // model != null
            boolean modelJavaLangObjectNullBoolean = false;

            modelJavaLangObjectNullBoolean = (modelJavaLangObjectNull) != (null);
            if (modelJavaLangObjectNullBoolean) {

                modelVeiculo = modelJavaLangObjectNull.getVeiculo();

                modelVeiculoJavaLangObjectNull = (modelVeiculo) != (null);
                if (modelVeiculoJavaLangObjectNull) {

                    modelVeiculo.setCnh(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the text of cor into setCor. The cor view also has a focus listener bound with the
     * performClick variant, but this listener reacts only to text changes.
     */
    private InverseBindingListener corandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.veiculo.cor
            //         is model.veiculo.setCor((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(cor);
            // localize variables for thread safety
            // model
            CadastroVeiculoViewModel modelJavaLangObjectNull = mModel;
            // model != null
            boolean modelJavaLangObjectNullBoolean = false;
            // model.veiculo
            CadastroVeiculoFields modelVeiculo = null;
            // model.veiculo != null
            boolean modelVeiculoJavaLangObjectNull = false;

            modelJavaLangObjectNullBoolean = (modelJavaLangObjectNull) != (null);
            if (modelJavaLangObjectNullBoolean) {

                modelVeiculo = modelJavaLangObjectNull.getVeiculo();

                modelVeiculoJavaLangObjectNull = (modelVeiculo) != (null);
                if (modelVeiculoJavaLangObjectNull) {

                    modelVeiculo.setCor(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the text of crlv into setCrlv. CRLV has no single-property bit in
     * onChangeModelVeiculo, so a value set on the vehicle from elsewhere reaches this view only on
     * a whole-vehicle notification, a model swap or a full refresh.
     */
    private InverseBindingListener crlvandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.veiculo.crlv
            //         is model.veiculo.setCrlv((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(crlv);
            // localize variables for thread safety
            // model
            CadastroVeiculoViewModel modelJavaLangObjectNull = mModel;
            // model != null
            boolean modelJavaLangObjectNullBoolean = false;
            // model.veiculo != null
            boolean modelVeiculoJavaLangObjectNull = false;
            // model.veiculo
            CadastroVeiculoFields modelVeiculo = null;

            modelJavaLangObjectNullBoolean = (modelJavaLangObjectNull) != (null);
            if (modelJavaLangObjectNullBoolean) {

                modelVeiculo = modelJavaLangObjectNull.getVeiculo();

                modelVeiculoJavaLangObjectNull = (modelVeiculo) != (null);
                if (modelVeiculoJavaLangObjectNull) {

                    modelVeiculo.setCrlv(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * The estadoEmplacamento view is paired with the ufEmplacamento property. Its text goes to
     * setUfEmplacamento, and property id 39 on the vehicle brings the value back into the same
     * view.
     */
    private InverseBindingListener estadoEmplacamentoandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.veiculo.ufEmplacamento
            //         is model.veiculo.setUfEmplacamento((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(estadoEmplacamento);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNullBoolean = false;
            // model.veiculo != null
            boolean modelVeiculoJavaLangObjectNull = false;
            // model
            CadastroVeiculoViewModel modelJavaLangObjectNull = mModel;
            // model.veiculo
            CadastroVeiculoFields modelVeiculo = null;

            modelJavaLangObjectNullBoolean = (modelJavaLangObjectNull) != (null);
            if (modelJavaLangObjectNullBoolean) {

                modelVeiculo = modelJavaLangObjectNull.getVeiculo();

                modelVeiculoJavaLangObjectNull = (modelVeiculo) != (null);
                if (modelVeiculoJavaLangObjectNull) {

                    modelVeiculo.setUfEmplacamento(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the text of modelo into setModelo. Property id 20 on the vehicle sets bit 0x20000000
     * and refreshes only this view's text.
     */
    private InverseBindingListener modeloandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.veiculo.modelo
            //         is model.veiculo.setModelo((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(modelo);
            // localize variables for thread safety
            // model
            CadastroVeiculoViewModel modelJavaLangObjectNull = mModel;
            // model != null
            boolean modelJavaLangObjectNullBoolean = false;
            // model.veiculo != null
            boolean modelVeiculoJavaLangObjectNull = false;
            // model.veiculo
            CadastroVeiculoFields modelVeiculo = null;

            modelJavaLangObjectNullBoolean = (modelJavaLangObjectNull) != (null);
            if (modelJavaLangObjectNullBoolean) {

                modelVeiculo = modelJavaLangObjectNull.getVeiculo();

                modelVeiculoJavaLangObjectNull = (modelVeiculo) != (null);
                if (modelVeiculoJavaLangObjectNull) {

                    modelVeiculo.setModelo(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the text of placa into setPlaca. The placa view also carries the vehicle's own
     * TextWatcher and a LengthFilter. Android applies an InputFilter before the text is stored, so
     * the string read here is already limited by that filter.
     */
    private InverseBindingListener placaandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.veiculo.placa
            //         is model.veiculo.setPlaca((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(placa);
            // localize variables for thread safety
            // model.veiculo
            CadastroVeiculoFields modelVeiculo = null;
            // model != null
            boolean modelJavaLangObjectNullBoolean = false;
            // model.veiculo != null
            boolean modelVeiculoJavaLangObjectNull = false;
            // model
            CadastroVeiculoViewModel modelJavaLangObjectNull = mModel;

            modelJavaLangObjectNullBoolean = (modelJavaLangObjectNull) != (null);
            if (modelJavaLangObjectNullBoolean) {

                modelVeiculo = modelJavaLangObjectNull.getVeiculo();

                modelVeiculoJavaLangObjectNull = (modelVeiculo) != (null);
                if (modelVeiculoJavaLangObjectNull) {

                    modelVeiculo.setPlaca(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the text of veiculoProprio into setVeiculoProprio as a plain String. Property id 40
     * on the vehicle sets bit 0x80000000 and rewrites this view.
     */
    private InverseBindingListener veiculoProprioandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.veiculo.veiculoProprio
            //         is model.veiculo.setVeiculoProprio((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(veiculoProprio);
            // localize variables for thread safety
            // model
            CadastroVeiculoViewModel modelJavaLangObjectNull = mModel;
            // model != null
            boolean modelJavaLangObjectNullBoolean = false;
            // model.veiculo != null
            boolean modelVeiculoJavaLangObjectNull = false;
            // model.veiculo
            CadastroVeiculoFields modelVeiculo = null;

            modelJavaLangObjectNullBoolean = (modelJavaLangObjectNull) != (null);
            if (modelJavaLangObjectNullBoolean) {

                modelVeiculo = modelJavaLangObjectNull.getVeiculo();

                modelVeiculoJavaLangObjectNull = (modelVeiculo) != (null);
                if (modelVeiculoJavaLangObjectNull) {

                    modelVeiculo.setVeiculoProprio(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with bit 32 alone
     * before any bind runs. Only bits 0 to 32 are ever stored here; the higher bits live only in
     * the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;
    /**
     * Zeroed by invalidateAll and executeBindings and only tested in hasPendingBindings; no shown
     * code sets any bit in it.
     */
    private long mDirtyFlags2 = -1L;

    /**
     * mapBindings walks the root's view tree and collects 21 tagged views into an array indexed by
     * tag position. Index 0 is the root FrameLayout; 1 to 20 are the layouts and edit texts handed
     * to the superclass.
     */
    public FragmentCadastroVeiculoFormularioBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentCadastroVeiculoFormularioBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 23 tells the base class how many observer slots to keep, matching localFieldId 0 to
        // 22 in onFieldChange. The casts must follow the superclass constructor's parameter order,
        // which is why the array indices appear shuffled.
        super(bindingComponent, root, 23
            , (TextInputEditText) bindings[14]
            , (TextInputEditText) bindings[10]
            , (TextInputEditText) bindings[2]
            , (TextInputEditText) bindings[16]
            , (TextInputEditText) bindings[18]
            , (TextInputEditText) bindings[8]
            , (TextInputEditText) bindings[12]
            , (TextInputEditText) bindings[6]
            , (TextInputLayout) bindings[13]
            , (TextInputLayout) bindings[1]
            , (TextInputLayout) bindings[17]
            , (TextInputLayout) bindings[9]
            , (TextInputLayout) bindings[15]
            , (TextInputLayout) bindings[7]
            , (TextInputLayout) bindings[11]
            , (TextInputLayout) bindings[5]
            , (TextInputLayout) bindings[3]
            , (TextInputLayout) bindings[19]
            , (TextInputEditText) bindings[4]
            , (TextInputEditText) bindings[20]
            );
        // Clearing each view's tag removes the marker that mapBindings used to find the view, so
        // the tag is free for other use once the views are held in fields.
        this.ano.setTag(null);
        this.cidadeEmplacamento.setTag(null);
        this.cnh.setTag(null);
        this.cor.setTag(null);
        this.crlv.setTag(null);
        this.estadoEmplacamento.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.modelo.setTag(null);
        this.placa.setTag(null);
        this.txtFieldAno.setTag(null);
        this.txtFieldCNH.setTag(null);
        this.txtFieldCRLV.setTag(null);
        this.txtFieldCidadeEmplacamento.setTag(null);
        this.txtFieldCor.setTag(null);
        this.txtFieldEstadoEmplacamento.setTag(null);
        this.txtFieldModelo.setTag(null);
        this.txtFieldPlaca.setTag(null);
        this.txtFieldVencimento.setTag(null);
        this.txtVeiculoProprio.setTag(null);
        this.validade.setTag(null);
        this.veiculoProprio.setTag(null);
        // Stores this binding on the root view so it can later be retrieved from that view.
        setRootTag(root);
        // Schedules the first full bind. Without it, the views would show nothing from the model
        // until some observed value changed.
        invalidateAll();
    }

    /**
     * Replaces the whole mask with bit 32 (0x100000000) rather than OR-ing into it. Every test
     * mask in executeBindings includes that bit, so the next run re-reads every value. The
     * text-watcher block, whose mask is bit 32 alone, also runs again on that pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100000000L;
                mDirtyFlags2 = 0x0L;
        }
        // Called outside the lock, so the dirty bits are already visible when the rebind is
        // scheduled.
        requestRebind();
    }

    /**
     * Reports true while any bit is still waiting for executeBindings. For example, after setModel
     * sets 0x800000, the method answers true until the next bind clears the mask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags2 != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 19, "model", is accepted. Any other id returns false so the caller learns
     * the layout has no such variable. An object of the wrong type under id 19 fails the cast with
     * ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id of "model"
        if (19 == variableId) {
            setModel((CadastroVeiculoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x800000, which every mask in executeBindings contains, so a new model causes every
     * model-derived value to be re-read. With a null model, every local keeps its default. Texts
     * become null and the CRLV, city, CNH-expiry, own-vehicle and colour fields go GONE. isEnabled
     * turns true because the missing edit mode unboxes to false.
     */
    public void setModel(@Nullable CadastroVeiculoViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x800000L;
        }
        // Tells anyone observing this binding that its "model" variable (id 19) changed, before
        // the rebind is requested.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    /**
     * The base class calls this when an Observable registered through updateRegistration or
     * updateLiveDataRegistration fires. localFieldId is the slot number used at registration.
     * Returning true marks the binding dirty and triggers a rebind. An unknown slot falls through
     * to false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelVeiculoCnhError((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelVeiculoCnhVencimentoError((ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeModelVeiculoPlacaFilter((ObservableField<InputFilter.LengthFilter>) object, fieldId);
            case 3 :
                return onChangeModelVeiculoCidadeEmplacamentoError((ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeModelVeiculoAnoError((ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeModelVeiculoDateFormat((ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeModelVeiculoCnhVencimento((ObservableField<Date>) object, fieldId);
            case 7 :
                return onChangeModelVeiculoMinDate((ObservableField<Date>) object, fieldId);
            case 8 :
                return onChangeModelVeiculo((CadastroVeiculoFields) object, fieldId);
            case 9 :
                return onChangeModelVeiculoPlacaError((ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeModelIsPermitirCNHTaxista((LiveData<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onChangeModelIsEditActive((MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 12 :
                return onChangeModelIsExibirCidadeEmplacamento((LiveData<java.lang.Boolean>) object, fieldId);
            case 13 :
                return onChangeModelIsEditMode((LiveData<java.lang.Boolean>) object, fieldId);
            case 14 :
                return onChangeModelVeiculoVeiculoProprioError((ObservableField<java.lang.String>) object, fieldId);
            case 15 :
                return onChangeModelVeiculoCrlvError((ObservableField<java.lang.String>) object, fieldId);
            case 16 :
                return onChangeModelVeiculoUfEmplacamentoError((ObservableField<java.lang.String>) object, fieldId);
            case 17 :
                return onChangeModelIsExibirCrlv((LiveData<java.lang.Boolean>) object, fieldId);
            case 18 :
                return onChangeModelIsExibirVeiculoProprio((LiveData<java.lang.Boolean>) object, fieldId);
            case 19 :
                return onChangeModelVeiculoMaxDate((ObservableField<Date>) object, fieldId);
            case 20 :
                return onChangeModelVeiculoIsCorRequired((ObservableField<java.lang.Boolean>) object, fieldId);
            case 21 :
                return onChangeModelVeiculoCorError((ObservableField<java.lang.String>) object, fieldId);
            case 22 :
                return onChangeModelVeiculoModeloError((ObservableField<java.lang.String>) object, fieldId);
        }
        // Reached only for slots above 22, which this binding never registers.
        return false;
    }
    /**
     * Each single-field handler follows one rule: on fieldId 0, meaning the ObservableField or
     * LiveData value changed as a whole, it sets bit 1 << slot. Here slot 0 gives 0x1, which only
     * the CNH error mask 0x100800101 contains.
     */
    private boolean onChangeModelVeiculoCnhError(ObservableField<java.lang.String> ModelVeiculoCnhError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Any other fieldId is ignored, so the change does not cause a rebind.
        return false;
    }
    /**
     * Slot 1 gives 0x2. That bit is found only in mask 0x100800102, which re-reads the CNH-expiry
     * error and shows it on txtFieldVencimento.
     */
    private boolean onChangeModelVeiculoCnhVencimentoError(ObservableField<java.lang.String> ModelVeiculoCnhVencimentoError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 gives 0x4. The placa filter is read again and reapplied to the placa view through
     * CustomBindings.setFilter.
     */
    private boolean onChangeModelVeiculoPlacaFilter(ObservableField<InputFilter.LengthFilter> ModelVeiculoPlacaFilter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 gives 0x8. The error text and error state of txtFieldCidadeEmplacamento are
     * refreshed.
     */
    private boolean onChangeModelVeiculoCidadeEmplacamentoError(ObservableField<java.lang.String> ModelVeiculoCidadeEmplacamentoError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 gives 0x10. Only the ano layout's error display is refreshed.
     */
    private boolean onChangeModelVeiculoAnoError(ObservableField<java.lang.String> ModelVeiculoAnoError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 gives 0x20. Mask 0x100800160 includes it, so the validade text is re-formatted with
     * the new pattern and the current CNH expiry date.
     */
    private boolean onChangeModelVeiculoDateFormat(ObservableField<java.lang.String> ModelVeiculoDateFormat, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 gives 0x40. It lies in both the date-text mask 0x100800160 and the date-click mask
     * 0x1008801c0, so both the shown date and the click binding are refreshed.
     */
    private boolean onChangeModelVeiculoCnhVencimento(ObservableField<Date> ModelVeiculoCnhVencimento, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 gives 0x80. It is in the click mask 0x1008801c0 but not in the text mask 0x100800160,
     * so a new minimum date rebinds the date picker clicks without rewriting the shown date.
     */
    private boolean onChangeModelVeiculoMinDate(ObservableField<Date> ModelVeiculoMinDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * The vehicle itself is slot 8. fieldId 0 means all of its properties changed and sets 0x100,
     * which nearly every vehicle-related mask contains. A named property sets only its own bit.
     * For example, placa (id 29) sets 0x2000000, and only mask 0x102800100 contains it, so just
     * the placa text is rewritten.
     */
    private boolean onChangeModelVeiculo(CadastroVeiculoFields ModelVeiculo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // cnh
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        // placa
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        // placaTextWatcher
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        // ufEmplacamento
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        // cidadeEmplacamento
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        // modelo
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        // cor
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        // veiculoProprio
        else if (fieldId == 40) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        // Property ids not listed, such as those for ano, crlv or the required and editable flags,
        // return false and cause no rebind.
        return false;
    }
    /**
     * Slot 9 gives 0x200. The placa error is refreshed through mask 0x100800300.
     */
    private boolean onChangeModelVeiculoPlacaError(ObservableField<java.lang.String> ModelVeiculoPlacaError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10 gives 0x400. Only the visibility of txtFieldVencimento depends on it.
     */
    private boolean onChangeModelIsPermitirCNHTaxista(LiveData<java.lang.Boolean> ModelIsPermitirCNHTaxista, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11 gives 0x800. It belongs to mask 0x100802900, so all ten enabled states are worked
     * out again.
     */
    private boolean onChangeModelIsEditActive(MediatorLiveData<java.lang.Boolean> ModelIsEditActive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12 gives 0x1000. One value drives the visibility of both the city and the state
     * layouts.
     */
    private boolean onChangeModelIsExibirCidadeEmplacamento(LiveData<java.lang.Boolean> ModelIsExibirCidadeEmplacamento, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13 gives 0x2000. Like slot 11, it reruns the enable logic under mask 0x100802900.
     */
    private boolean onChangeModelIsEditMode(LiveData<java.lang.Boolean> ModelIsEditMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14 gives 0x4000. Only the error display of txtVeiculoProprio is refreshed.
     */
    private boolean onChangeModelVeiculoVeiculoProprioError(ObservableField<java.lang.String> ModelVeiculoVeiculoProprioError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 15 gives 0x8000. Only the error display of txtFieldCRLV is refreshed.
     */
    private boolean onChangeModelVeiculoCrlvError(ObservableField<java.lang.String> ModelVeiculoCrlvError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 16 gives 0x10000. Only the error display of txtFieldEstadoEmplacamento is refreshed.
     */
    private boolean onChangeModelVeiculoUfEmplacamentoError(ObservableField<java.lang.String> ModelVeiculoUfEmplacamentoError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 17 gives 0x20000. Only the visibility of txtFieldCRLV is refreshed.
     */
    private boolean onChangeModelIsExibirCrlv(LiveData<java.lang.Boolean> ModelIsExibirCrlv, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 18 gives 0x40000. Only the visibility of txtVeiculoProprio is refreshed.
     */
    private boolean onChangeModelIsExibirVeiculoProprio(LiveData<java.lang.Boolean> ModelIsExibirVeiculoProprio, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 19 gives 0x80000. It lies in the click mask 0x1008801c0, so a new maximum date rebinds
     * the date picker clicks.
     */
    private boolean onChangeModelVeiculoMaxDate(ObservableField<Date> ModelVeiculoMaxDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 20 gives 0x100000. Both the required marker and the visibility of txtFieldCor follow
     * this value.
     */
    private boolean onChangeModelVeiculoIsCorRequired(ObservableField<java.lang.Boolean> ModelVeiculoIsCorRequired, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 21 gives 0x200000. Only the error display of txtFieldCor is refreshed.
     */
    private boolean onChangeModelVeiculoCorError(ObservableField<java.lang.String> ModelVeiculoCorError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 22 gives 0x400000, the highest observer bit; bit 23 is taken by the model variable.
     */
    private boolean onChangeModelVeiculoModeloError(ObservableField<java.lang.String> ModelVeiculoModeloError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in three phases. First it reads the model values whose dirty bits are set, then it
     * works out enabled and visible states, and last it writes to the views. Each view write is
     * guarded by the same mask as the read that feeds it, so a view is touched only when one of
     * its inputs changed.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the lock. A change that arrives while the views are
        // being written then sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            mDirtyFlags2 = 0;
        }
        // localize variables for thread safety
        // model
        CadastroVeiculoViewModel model = mModel;
        // model.veiculo
        CadastroVeiculoFields modelVeiculo = null;
        // model.onFocusVeiculoProprio
        View.OnFocusChangeListener modelOnFocusVeiculoProprio = null;
        // model.onFocusPlaca
        View.OnFocusChangeListener modelOnFocusPlaca = null;
        // model.onFocusAno
        View.OnFocusChangeListener modelOnFocusAno = null;
        // model.onFocusCNHVencimento
        View.OnFocusChangeListener modelOnFocusCNHVencimento = null;
        // model.onFocusCrlv
        View.OnFocusChangeListener modelOnFocusCrlv = null;
        // model.onFocusCNH
        View.OnFocusChangeListener modelOnFocusCNH = null;
        // model.onFocusCor
        View.OnFocusChangeListener modelOnFocusCor = null;
        // model.onFocusUfEmplacamento
        View.OnFocusChangeListener modelOnFocusUfEmplacamento = null;
        // model.onFocusCidadeEmplacamento
        View.OnFocusChangeListener modelOnFocusCidadeEmplacamento = null;
        // model.onFocusModelo
        View.OnFocusChangeListener modelOnFocusModelo = null;
        // model.veiculo.cnhError
        ObservableField<java.lang.String> modelVeiculoCnhError = null;
        // model.veiculo.cnhError.get()
        java.lang.String modelVeiculoCnhErrorGet = null;
        // model.veiculo.cnhError.get() != null
        boolean modelVeiculoCnhErrorJavaLangObjectNull = false;
        // model.veiculo.isVeiculoProprioRequired()
        boolean modelVeiculoIsVeiculoProprioRequired = false;
        // model.veiculo.isCidadeEmplacamentoRequired()
        boolean modelVeiculoIsCidadeEmplacamentoRequired = false;
        // model.veiculo.ano
        java.lang.String modelVeiculoAno = null;
        // model.veiculo.isVencimentoCNHRequired()
        boolean modelVeiculoIsVencimentoCNHRequired = false;
        // model.veiculo.crlv
        java.lang.String modelVeiculoCrlv = null;
        // model.veiculo.isCrlvRequired()
        boolean modelVeiculoIsCrlvRequired = false;
        // model.veiculo.cnhVencimentoError
        ObservableField<java.lang.String> modelVeiculoCnhVencimentoError = null;
        // model.veiculo.cnhVencimentoError.get()
        java.lang.String modelVeiculoCnhVencimentoErrorGet = null;
        // model.veiculo.cnhVencimentoError.get() != null
        boolean modelVeiculoCnhVencimentoErrorJavaLangObjectNull = false;
        // model.veiculo.cnh
        java.lang.String modelVeiculoCnh = null;
        // model.veiculo.placaFilter
        ObservableField<InputFilter.LengthFilter> modelVeiculoPlacaFilter = null;
        // model.veiculo.placaFilter.get()
        InputFilter.LengthFilter modelVeiculoPlacaFilterGet = null;
        // model.veiculo.cidadeEmplacamentoError
        ObservableField<java.lang.String> modelVeiculoCidadeEmplacamentoError = null;
        // model.veiculo.cidadeEmplacamentoError.get()
        java.lang.String modelVeiculoCidadeEmplacamentoErrorGet = null;
        // model.veiculo.cidadeEmplacamentoError.get() != null
        boolean modelVeiculoCidadeEmplacamentoErrorJavaLangObjectNull = false;
        // model.veiculo.anoError
        ObservableField<java.lang.String> modelVeiculoAnoError = null;
        // model.veiculo.anoError.get()
        java.lang.String modelVeiculoAnoErrorGet = null;
        // model.veiculo.anoError.get() != null
        boolean modelVeiculoAnoErrorJavaLangObjectNull = false;
        // model.veiculo.dateFormat
        ObservableField<java.lang.String> modelVeiculoDateFormat = null;
        // model.veiculo.dateFormat.get()
        java.lang.String modelVeiculoDateFormatGet = null;
        // model.veiculo.ufEmplacamento
        java.lang.String modelVeiculoUfEmplacamento = null;
        // model.veiculo.cidadeEmplacamento
        java.lang.String modelVeiculoCidadeEmplacamento = null;
        // model.veiculo.cnhVencimento
        ObservableField<Date> modelVeiculoCnhVencimento = null;
        // model.veiculo.cnhVencimento.get()
        Date modelVeiculoCnhVencimentoGet = null;
        // model.veiculo.modelo
        java.lang.String modelVeiculoModelo = null;
        // model.veiculo.minDate
        ObservableField<Date> modelVeiculoMinDate = null;
        // model.veiculo.maxDate
        ObservableField<Date> modelVeiculoMaxDate = null;
        // model.veiculo.minDate.get()
        Date modelVeiculoMinDateGet = null;
        // model.veiculo.maxDate.get()
        Date modelVeiculoMaxDateGet = null;
        // model.veiculo.placaError
        ObservableField<java.lang.String> modelVeiculoPlacaError = null;
        // model.veiculo.placaError.get()
        java.lang.String modelVeiculoPlacaErrorGet = null;
        // model.veiculo.placaError.get() != null
        boolean modelVeiculoPlacaErrorJavaLangObjectNull = false;
        // model.veiculo.placa
        java.lang.String modelVeiculoPlaca = null;
        // model.veiculo.veiculoProprioError
        ObservableField<java.lang.String> modelVeiculoVeiculoProprioError = null;
        // model.veiculo.veiculoProprioError.get()
        java.lang.String modelVeiculoVeiculoProprioErrorGet = null;
        // model.veiculo.veiculoProprioError.get() != null
        boolean modelVeiculoVeiculoProprioErrorJavaLangObjectNull = false;
        // model.veiculo.crlvError
        ObservableField<java.lang.String> modelVeiculoCrlvError = null;
        // model.veiculo.crlvError.get()
        java.lang.String modelVeiculoCrlvErrorGet = null;
        // model.veiculo.crlvError.get() != null
        boolean modelVeiculoCrlvErrorJavaLangObjectNull = false;
        // model.veiculo.ufEmplacamentoError
        ObservableField<java.lang.String> modelVeiculoUfEmplacamentoError = null;
        // model.veiculo.ufEmplacamentoError.get()
        java.lang.String modelVeiculoUfEmplacamentoErrorGet = null;
        // model.veiculo.ufEmplacamentoError.get() != null
        boolean modelVeiculoUfEmplacamentoErrorJavaLangObjectNull = false;
        // model.veiculo.cor
        java.lang.String modelVeiculoCor = null;
        // model.veiculo.isCorRequired
        ObservableField<java.lang.Boolean> modelVeiculoIsCorRequired = null;
        // model.veiculo.isCorRequired.get()
        java.lang.Boolean modelVeiculoIsCorRequiredGet = null;
        // isCorRequired
        boolean isCorRequired = false;
        // model.veiculo.isCorRequired ? VISIBLE : GONE
        int modelVeiculoIsCorRequiredVISIBLEGONE = 0;
        // model.veiculo.corError
        ObservableField<java.lang.String> modelVeiculoCorError = null;
        // model.veiculo.corError.get()
        java.lang.String modelVeiculoCorErrorGet = null;
        // model.veiculo.corError.get() != null
        boolean modelVeiculoCorErrorJavaLangObjectNull = false;
        // model.veiculo.placaTextWatcher
        TextWatcher modelVeiculoPlacaTextWatcher = null;
        // model.veiculo.modeloError
        ObservableField<java.lang.String> modelVeiculoModeloError = null;
        // model.veiculo.modeloError.get()
        java.lang.String modelVeiculoModeloErrorGet = null;
        // model.veiculo.modeloError.get() != null
        boolean modelVeiculoModeloErrorJavaLangObjectNull = false;
        // model.veiculo.veiculoProprio
        java.lang.String modelVeiculoVeiculoProprio = null;
        // model.isPermitirCNHTaxista()
        LiveData<java.lang.Boolean> modelIsPermitirCNHTaxista = null;
        // model.isPermitirCNHTaxista().getValue()
        java.lang.Boolean modelIsPermitirCNHTaxistaGetValue = null;
        // isPermitirCNHTaxista
        boolean isPermitirCNHTaxista = false;
        // isPermitirCNHTaxista ? VISIBLE : GONE
        int isPermitirCNHTaxistaVISIBLEGONE = 0;
        // model.isExibirCidadeEmplacamento()
        LiveData<java.lang.Boolean> modelIsExibirCidadeEmplacamento = null;
        // model.isExibirCidadeEmplacamento().getValue()
        java.lang.Boolean modelIsExibirCidadeEmplacamentoGetValue = null;
        // isExibirCidadeEmplacamento
        boolean isExibirCidadeEmplacamento = false;
        // isExibirCidadeEmplacamento ? VISIBLE : GONE
        int modelIsExibirCidadeEmplacamentoGetValueVISIBLEGONE = 0;
        // model.isEditMode
        LiveData<java.lang.Boolean> modelIsEditMode = null;
        // model.isEditMode.getValue()
        java.lang.Boolean modelIsEditModeGetValue = null;
        // !isEditMode
        boolean isEditModeBoolean = false;
        // model.isExibirCrlv()
        LiveData<java.lang.Boolean> modelIsExibirCrlv = null;
        // model.isExibirCrlv().getValue()
        java.lang.Boolean modelIsExibirCrlvGetValue = null;
        // isExibirCrlv
        boolean isExibirCrlv = false;
        // isExibirCrlv ? VISIBLE : GONE
        int modelIsExibirCrlvGetValueVISIBLEGONE = 0;
        // model.isExibirVeiculoProprio()
        LiveData<java.lang.Boolean> modelIsExibirVeiculoProprio = null;
        // model.isExibirVeiculoProprio().getValue()
        java.lang.Boolean modelIsExibirVeiculoProprioGetValue = null;
        // isExibirVeiculoProprio
        boolean isExibirVeiculoProprio = false;
        // isExibirVeiculoProprio ? VISIBLE : GONE
        int modelIsExibirVeiculoProprioGetValueVISIBLEGONE = 0;
        // model.isEditActive
        MediatorLiveData<java.lang.Boolean> modelIsEditActive = null;
        // model.isEditActive.getValue()
        java.lang.Boolean modelIsEditActiveGetValue = null;
        // isEditActive
        boolean isEditActive = false;
        // !isEditMode ? true : isEditActive
        boolean isEnabled = false;
        // per-field editable flags of model.veiculo
        boolean modelVeiculoIsPlacaEditable = false;
        boolean modelVeiculoIsUFEmplacamentoEditable = false;
        boolean modelVeiculoIsCNHEditable = false;
        boolean modelVeiculoIsVeiculoProprioEditable = false;
        boolean modelVeiculoIsCorEditable = false;
        boolean modelVeiculoIsCNHVencimentoEditable = false;
        boolean modelVeiculoIsAnoEditable = false;
        boolean modelVeiculoIsCidadeEmplacamentoEditable = false;
        boolean modelVeiculoIsModeloEditable = false;
        boolean modelVeiculoIsNumeroCrlvEditable = false;
        // isEnabled ? true : editable flag
        boolean isPlacaEditable1 = false;
        boolean isUFEmplacamentoEditable1 = false;
        boolean isCNHEditable1 = false;
        boolean isVeiculoProprioEditable1 = false;
        boolean isColorEnabled = false;
        boolean isVencimentoCNHEditable1 = false;
        boolean isAnoEditable1 = false;
        boolean isCidadeEmplacamentoEditable1 = false;
        boolean isModeloEnabled = false;
        boolean isNumeroCrlvEditable1 = false;

        // The local mask holds only bits 0 to 32 at this point, so the whole read phase is skipped
        // when nothing is dirty.
        if ((dirtyFlags & 0x1ffffffffL) != 0) {

            // Focus listeners are not observable, so they are re-read only when the model is
            // replaced (0x800000) or on a full refresh (0x100000000).
            if ((dirtyFlags & 0x100800000L) != 0) {

                    if (model != null) {
                        // read model.onFocusVeiculoProprio
                        modelOnFocusVeiculoProprio = model.getOnFocusVeiculoProprio();
                        // read model.onFocusPlaca
                        modelOnFocusPlaca = model.getOnFocusPlaca();
                        // read model.onFocusAno
                        modelOnFocusAno = model.getOnFocusAno();
                        // read model.onFocusCNHVencimento
                        modelOnFocusCNHVencimento = model.getOnFocusCNHVencimento();
                        // read model.onFocusCrlv
                        modelOnFocusCrlv = model.getOnFocusCrlv();
                        // read model.onFocusCNH
                        modelOnFocusCNH = model.getOnFocusCNH();
                        // read model.onFocusCor
                        modelOnFocusCor = model.getOnFocusCor();
                        // read model.onFocusUfEmplacamento
                        modelOnFocusUfEmplacamento = model.getOnFocusUfEmplacamento();
                        // read model.onFocusCidadeEmplacamento
                        modelOnFocusCidadeEmplacamento = model.getOnFocusCidadeEmplacamento();
                        // read model.onFocusModelo
                        modelOnFocusModelo = model.getOnFocusModelo();
                    }
            }
            // The mask 0x1fff9c3ff covers every bit up to 32 except the LiveData slots 10 to 13,
            // 17 and 18. So any change tied to the vehicle or its observable fields first fetches
            // the current vehicle.
            if ((dirtyFlags & 0x1fff9c3ffL) != 0) {

                    if (model != null) {
                        // read model.veiculo
                        modelVeiculo = model.getVeiculo();
                    }
                    // Moves slot 8 to the current vehicle, or clears it when the vehicle is null.
                    // Notifications from a vehicle the model no longer holds then stop reaching
                    // onChangeModelVeiculo.
                    updateRegistration(8, modelVeiculo);

                    // A null error string gives false for the flag computed below, and that flag
                    // later turns the layout's error state off.
                    if ((dirtyFlags & 0x100800101L) != 0) {

                            if (modelVeiculo != null) {
                                // read model.veiculo.cnhError
                                modelVeiculoCnhError = modelVeiculo.cnhError;
                            }
                            updateRegistration(0, modelVeiculoCnhError);

                            if (modelVeiculoCnhError != null) {
                                // read model.veiculo.cnhError.get()
                                modelVeiculoCnhErrorGet = modelVeiculoCnhError.get();
                            }

                            // read model.veiculo.cnhError.get() != null
                            modelVeiculoCnhErrorJavaLangObjectNull = (modelVeiculoCnhErrorGet) != (null);
                    }
                // These requirement flags and the ano and crlv values have no bit of their own.
                // They are refreshed only when the vehicle reports all properties, the model
                // changes or everything is invalidated.
                if ((dirtyFlags & 0x100800100L) != 0) {

                        if (modelVeiculo != null) {
                            // read model.veiculo.isVeiculoProprioRequired()
                            modelVeiculoIsVeiculoProprioRequired = modelVeiculo.isVeiculoProprioRequired();
                            // read model.veiculo.isCidadeEmplacamentoRequired()
                            modelVeiculoIsCidadeEmplacamentoRequired = modelVeiculo.isCidadeEmplacamentoRequired();
                            // read model.veiculo.ano
                            modelVeiculoAno = modelVeiculo.getAno();
                            // read model.veiculo.isVencimentoCNHRequired()
                            modelVeiculoIsVencimentoCNHRequired = modelVeiculo.isVencimentoCNHRequired();
                            // read model.veiculo.crlv
                            modelVeiculoCrlv = modelVeiculo.getCrlv();
                            // read model.veiculo.isCrlvRequired()
                            modelVeiculoIsCrlvRequired = modelVeiculo.isCrlvRequired();
                        }
                }
                if ((dirtyFlags & 0x100800102L) != 0) {

                        if (modelVeiculo != null) {
                            // read model.veiculo.cnhVencimentoError
                            modelVeiculoCnhVencimentoError = modelVeiculo.cnhVencimentoError;
                        }
                        // Registering slot 1 even when the field is null drops any listener left
                        // on a previous vehicle's field.
                        updateRegistration(1, modelVeiculoCnhVencimentoError);

                        if (modelVeiculoCnhVencimentoError != null) {
                            // read model.veiculo.cnhVencimentoError.get()
                            modelVeiculoCnhVencimentoErrorGet = modelVeiculoCnhVencimentoError.get();
                        }

                        // read model.veiculo.cnhVencimentoError.get() != null
                        modelVeiculoCnhVencimentoErrorJavaLangObjectNull = (modelVeiculoCnhVencimentoErrorGet) != (null);
                }
                // Mask 0x101800100 adds the CNH property bit 0x1000000 to the shared vehicle,
                // model and refresh bits.
                if ((dirtyFlags & 0x101800100L) != 0) {

                        if (modelVeiculo != null) {
                            // read model.veiculo.cnh
                            modelVeiculoCnh = modelVeiculo.getCnh();
                        }
                }
                // The filter object is read only under its own slot bit 0x4 or a vehicle, model or
                // full change.
                if ((dirtyFlags & 0x100800104L) != 0) {

                        if (modelVeiculo != null) {
                            // read model.veiculo.placaFilter
                            modelVeiculoPlacaFilter = modelVeiculo.placaFilter;
                        }
                        updateRegistration(2, modelVeiculoPlacaFilter);

                        if (modelVeiculoPlacaFilter != null) {
                            // read model.veiculo.placaFilter.get()
                            modelVeiculoPlacaFilterGet = modelVeiculoPlacaFilter.get();
                        }
                }
                // Follows the same read, register and null-test sequence as the other error
                // fields, on slot 3.
                if ((dirtyFlags & 0x100800108L) != 0) {

                        if (modelVeiculo != null) {
                            // read model.veiculo.cidadeEmplacamentoError
                            modelVeiculoCidadeEmplacamentoError = modelVeiculo.cidadeEmplacamentoError;
                        }
                        updateRegistration(3, modelVeiculoCidadeEmplacamentoError);

                        if (modelVeiculoCidadeEmplacamentoError != null) {
                            // read model.veiculo.cidadeEmplacamentoError.get()
                            modelVeiculoCidadeEmplacamentoErrorGet = modelVeiculoCidadeEmplacamentoError.get();
                        }

                        // read model.veiculo.cidadeEmplacamentoError.get() != null
                        modelVeiculoCidadeEmplacamentoErrorJavaLangObjectNull = (modelVeiculoCidadeEmplacamentoErrorGet) != (null);
                }
                // anoError uses slot 4. Its non-null test later switches the ano layout's error
                // state.
                if ((dirtyFlags & 0x100800110L) != 0) {

                        if (modelVeiculo != null) {
                            // read model.veiculo.anoError
                            modelVeiculoAnoError = modelVeiculo.anoError;
                        }
                        updateRegistration(4, modelVeiculoAnoError);

                        if (modelVeiculoAnoError != null) {
                            // read model.veiculo.anoError.get()
                            modelVeiculoAnoErrorGet = modelVeiculoAnoError.get();
                        }

                        // read model.veiculo.anoError.get() != null
                        modelVeiculoAnoErrorJavaLangObjectNull = (modelVeiculoAnoErrorGet) != (null);
                }
                // The format is re-read when either it or the CNH expiry date changes, because the
                // shown date text needs both.
                if ((dirtyFlags & 0x100800160L) != 0) {

                        if (modelVeiculo != null) {
                            // read model.veiculo.dateFormat
                            modelVeiculoDateFormat = modelVeiculo.dateFormat;
                        }
                        updateRegistration(5, modelVeiculoDateFormat);

                        if (modelVeiculoDateFormat != null) {
                            // read model.veiculo.dateFormat.get()
                            modelVeiculoDateFormatGet = modelVeiculoDateFormat.get();
                        }
                }
                // The bit 0x8000000 comes from property id 39 and limits this read to state
                // changes.
                if ((dirtyFlags & 0x108800100L) != 0) {

                        if (modelVeiculo != null) {
                            // read model.veiculo.ufEmplacamento
                            modelVeiculoUfEmplacamento = modelVeiculo.getUfEmplacamento();
                        }
                }
                // The bit 0x10000000 comes from property id 5 and limits this read to city
                // changes.
                if ((dirtyFlags & 0x110800100L) != 0) {

                        if (modelVeiculo != null) {
                            // read model.veiculo.cidadeEmplacamento
                            modelVeiculoCidadeEmplacamento = modelVeiculo.getCidadeEmplacamento();
                        }
                }
                // Mask 0x1008801e0 joins what the date text needs (0x20, 0x40) with what the click
                // binding needs (0x80, 0x80000). The field reference is refreshed for both. get()
                // runs only under the text mask, so a new min date alone skips it.
                if ((dirtyFlags & 0x1008801e0L) != 0) {

                        if (modelVeiculo != null) {
                            // read model.veiculo.cnhVencimento
                            modelVeiculoCnhVencimento = modelVeiculo.getCnhVencimento();
                        }
                        updateRegistration(6, modelVeiculoCnhVencimento);

                        if((dirtyFlags & 0x100800160L) != 0) {

                                if (modelVeiculoCnhVencimento != null) {
                                    // read model.veiculo.cnhVencimento.get()
                                    modelVeiculoCnhVencimentoGet = modelVeiculoCnhVencimento.get();
                                }
                        }
                }
                if ((dirtyFlags & 0x120800100L) != 0) {

                        if (modelVeiculo != null) {
                            // read model.veiculo.modelo
                            modelVeiculoModelo = modelVeiculo.getModelo();
                        }
                }
                // Both date bounds are fetched and registered together, in slots 7 and 19. Each
                // get() is then gated by its own bit: 0x80 for the minimum and 0x80000 for the
                // maximum.
                if ((dirtyFlags & 0x1008801c0L) != 0) {

                        if (modelVeiculo != null) {
                            // read model.veiculo.minDate
                            modelVeiculoMinDate = modelVeiculo.minDate;
                            // read model.veiculo.maxDate
                            modelVeiculoMaxDate = modelVeiculo.maxDate;
                        }
                        updateRegistration(7, modelVeiculoMinDate);
                        updateRegistration(19, modelVeiculoMaxDate);

                        if ((dirtyFlags & 0x100800180L) != 0) {

                                if (modelVeiculoMinDate != null) {
                                    // read model.veiculo.minDate.get()
                                    modelVeiculoMinDateGet = modelVeiculoMinDate.get();
                                }
                        }
                        if ((dirtyFlags & 0x100880100L) != 0) {

                                if (modelVeiculoMaxDate != null) {
                                    // read model.veiculo.maxDate.get()
                                    modelVeiculoMaxDateGet = modelVeiculoMaxDate.get();
                                }
                        }
                }
                // The placa error uses slot 9. Its bit 0x200 joins the vehicle bit in mask
                // 0x100800300.
                if ((dirtyFlags & 0x100800300L) != 0) {

                        if (modelVeiculo != null) {
                            // read model.veiculo.placaError
                            modelVeiculoPlacaError = modelVeiculo.placaError;
                        }
                        updateRegistration(9, modelVeiculoPlacaError);

                        if (modelVeiculoPlacaError != null) {
                            // read model.veiculo.placaError.get()
                            modelVeiculoPlacaErrorGet = modelVeiculoPlacaError.get();
                        }

                        // read model.veiculo.placaError.get() != null
                        modelVeiculoPlacaErrorJavaLangObjectNull = (modelVeiculoPlacaErrorGet) != (null);
                }
                // Property id 29 sets 0x2000000, so this read happens on placa changes without
                // touching other fields.
                if ((dirtyFlags & 0x102800100L) != 0) {

                        if (modelVeiculo != null) {
                            // read model.veiculo.placa
                            modelVeiculoPlaca = modelVeiculo.getPlaca();
                        }
                }
                // Slot 14 is re-registered on every pass through this block, so it always points
                // at the current vehicle's field.
                if ((dirtyFlags & 0x100804100L) != 0) {

                        if (modelVeiculo != null) {
                            // read model.veiculo.veiculoProprioError
                            modelVeiculoVeiculoProprioError = modelVeiculo.veiculoProprioError;
                        }
                        updateRegistration(14, modelVeiculoVeiculoProprioError);

                        if (modelVeiculoVeiculoProprioError != null) {
                            // read model.veiculo.veiculoProprioError.get()
                            modelVeiculoVeiculoProprioErrorGet = modelVeiculoVeiculoProprioError.get();
                        }

                        // read model.veiculo.veiculoProprioError.get() != null
                        modelVeiculoVeiculoProprioErrorJavaLangObjectNull = (modelVeiculoVeiculoProprioErrorGet) != (null);
                }
                // Slot 15 is re-registered here, and its value is fetched for the CRLV layout's
                // error.
                if ((dirtyFlags & 0x100808100L) != 0) {

                        if (modelVeiculo != null) {
                            // read model.veiculo.crlvError
                            modelVeiculoCrlvError = modelVeiculo.crlvError;
                        }
                        updateRegistration(15, modelVeiculoCrlvError);

                        if (modelVeiculoCrlvError != null) {
                            // read model.veiculo.crlvError.get()
                            modelVeiculoCrlvErrorGet = modelVeiculoCrlvError.get();
                        }

                        // read model.veiculo.crlvError.get() != null
                        modelVeiculoCrlvErrorJavaLangObjectNull = (modelVeiculoCrlvErrorGet) != (null);
                }
                // Slot 16 covers the state field's error, shown on txtFieldEstadoEmplacamento.
                if ((dirtyFlags & 0x100810100L) != 0) {

                        if (modelVeiculo != null) {
                            // read model.veiculo.ufEmplacamentoError
                            modelVeiculoUfEmplacamentoError = modelVeiculo.ufEmplacamentoError;
                        }
                        updateRegistration(16, modelVeiculoUfEmplacamentoError);

                        if (modelVeiculoUfEmplacamentoError != null) {
                            // read model.veiculo.ufEmplacamentoError.get()
                            modelVeiculoUfEmplacamentoErrorGet = modelVeiculoUfEmplacamentoError.get();
                        }

                        // read model.veiculo.ufEmplacamentoError.get() != null
                        modelVeiculoUfEmplacamentoErrorJavaLangObjectNull = (modelVeiculoUfEmplacamentoErrorGet) != (null);
                }
                // Property id 10 sets 0x40000000 and limits this read to colour changes.
                if ((dirtyFlags & 0x140800100L) != 0) {

                        if (modelVeiculo != null) {
                            // read model.veiculo.cor
                            modelVeiculoCor = modelVeiculo.getCor();
                        }
                }
                // isCorRequired is an ObservableField fetched through a getter and registered in
                // slot 20.
                if ((dirtyFlags & 0x100900100L) != 0) {

                        if (modelVeiculo != null) {
                            // read model.veiculo.isCorRequired
                            modelVeiculoIsCorRequired = modelVeiculo.getIsCorRequired();
                        }
                        updateRegistration(20, modelVeiculoIsCorRequired);

                        if (modelVeiculoIsCorRequired != null) {
                            // read model.veiculo.isCorRequired.get()
                            modelVeiculoIsCorRequiredGet = modelVeiculoIsCorRequired.get();
                        }
                        // safeUnbox turns a null Boolean into false. A vehicle with no colour
                        // requirement value therefore hides txtFieldCor and marks it not required.
                        isCorRequired = ViewDataBinding.safeUnbox(modelVeiculoIsCorRequiredGet);
                        if((dirtyFlags & 0x100900100L) != 0) {
                            if(!isCorRequired) {
                                    // The high bit records that the false branch was taken; it
                                    // never reaches mDirtyFlags.
                                    dirtyFlags |= 0x8000000000000000L;
                            }
                        }

                        // read model.veiculo.isCorRequired ? VISIBLE : GONE
                        modelVeiculoIsCorRequiredVISIBLEGONE = ((isCorRequired) ? (View.VISIBLE) : (View.GONE));
                }
                if ((dirtyFlags & 0x100a00100L) != 0) {

                        if (modelVeiculo != null) {
                            // read model.veiculo.corError
                            modelVeiculoCorError = modelVeiculo.corError;
                        }
                        updateRegistration(21, modelVeiculoCorError);

                        if (modelVeiculoCorError != null) {
                            // read model.veiculo.corError.get()
                            modelVeiculoCorErrorGet = modelVeiculoCorError.get();
                        }

                        // read model.veiculo.corError.get() != null
                        modelVeiculoCorErrorJavaLangObjectNull = (modelVeiculoCorErrorGet) != (null);
                }
                // The TextWatcher is re-read when property id 30 fires (0x4000000), so the vehicle
                // can swap the watcher on placa at run time.
                if ((dirtyFlags & 0x104800100L) != 0) {

                        if (modelVeiculo != null) {
                            // read model.veiculo.placaTextWatcher
                            modelVeiculoPlacaTextWatcher = modelVeiculo.placaTextWatcher;
                        }
                }
                // Slot 22 covers the modelo error and is refreshed with its own bit 0x400000.
                if ((dirtyFlags & 0x100c00100L) != 0) {

                        if (modelVeiculo != null) {
                            // read model.veiculo.modeloError
                            modelVeiculoModeloError = modelVeiculo.modeloError;
                        }
                        updateRegistration(22, modelVeiculoModeloError);

                        if (modelVeiculoModeloError != null) {
                            // read model.veiculo.modeloError.get()
                            modelVeiculoModeloErrorGet = modelVeiculoModeloError.get();
                        }

                        // read model.veiculo.modeloError.get() != null
                        modelVeiculoModeloErrorJavaLangObjectNull = (modelVeiculoModeloErrorGet) != (null);
                }
                // Property id 40 sets 0x80000000 and limits this read to own-vehicle text changes.
                if ((dirtyFlags & 0x180800100L) != 0) {

                        if (modelVeiculo != null) {
                            // read model.veiculo.veiculoProprio
                            modelVeiculoVeiculoProprio = modelVeiculo.getVeiculoProprio();
                        }
                }
            }
            // The LiveData is registered in slot 10. Its later value changes reach
            // onChangeModelIsPermitirCNHTaxista only while the binding is observing LiveData
            // through a lifecycle owner.
            if ((dirtyFlags & 0x100800400L) != 0) {

                    if (model != null) {
                        // read model.isPermitirCNHTaxista()
                        modelIsPermitirCNHTaxista = model.isPermitirCNHTaxista();
                    }
                    updateLiveDataRegistration(10, modelIsPermitirCNHTaxista);

                    if (modelIsPermitirCNHTaxista != null) {
                        // read model.isPermitirCNHTaxista().getValue()
                        modelIsPermitirCNHTaxistaGetValue = modelIsPermitirCNHTaxista.getValue();
                    }
                    // A LiveData with no value yet unboxes to false, which hides
                    // txtFieldVencimento.
                    isPermitirCNHTaxista = ViewDataBinding.safeUnbox(modelIsPermitirCNHTaxistaGetValue);
                    // The branch bits mark which side of the condition was taken during this pass
                    // only.
                    if((dirtyFlags & 0x100800400L) != 0) {
                        if(isPermitirCNHTaxista) {
                                dirtyFlags |= 0x4000000000000L;
                        }
                        else {
                                dirtyFlags |= 0x2000000000000L;
                        }
                    }

                    // read isPermitirCNHTaxista ? VISIBLE : GONE
                    isPermitirCNHTaxistaVISIBLEGONE = ((isPermitirCNHTaxista) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x100801000L) != 0) {

                    if (model != null) {
                        // read model.isExibirCidadeEmplacamento()
                        modelIsExibirCidadeEmplacamento = model.isExibirCidadeEmplacamento();
                    }
                    updateLiveDataRegistration(12, modelIsExibirCidadeEmplacamento);

                    if (modelIsExibirCidadeEmplacamento != null) {
                        // read model.isExibirCidadeEmplacamento().getValue()
                        modelIsExibirCidadeEmplacamentoGetValue = modelIsExibirCidadeEmplacamento.getValue();
                    }
                    // One result feeds two views: with false, both the city and state layouts
                    // become GONE.
                    isExibirCidadeEmplacamento = ViewDataBinding.safeUnbox(modelIsExibirCidadeEmplacamentoGetValue);
                    if((dirtyFlags & 0x100801000L) != 0) {
                        if(isExibirCidadeEmplacamento) {
                                dirtyFlags |= 0x40000000000000L;
                        }
                        else {
                                dirtyFlags |= 0x20000000000000L;
                        }
                    }

                    // read isExibirCidadeEmplacamento ? VISIBLE : GONE
                    modelIsExibirCidadeEmplacamentoGetValueVISIBLEGONE = ((isExibirCidadeEmplacamento) ? (View.VISIBLE) : (View.GONE));
            }
            // The mask 0x100802900 joins the edit-mode bit 0x2000, the edit-active bit 0x800 and
            // the vehicle bit 0x100. Those are every input the enabled states depend on.
            if ((dirtyFlags & 0x100802900L) != 0) {

                    if (model != null) {
                        // read model.isEditMode
                        modelIsEditMode = model.getIsEditMode();
                    }
                    updateLiveDataRegistration(13, modelIsEditMode);

                    if (modelIsEditMode != null) {
                        // read model.isEditMode.getValue()
                        modelIsEditModeGetValue = modelIsEditMode.getValue();
                    }

                    // read !isEditMode
                    isEditModeBoolean = !ViewDataBinding.safeUnbox(modelIsEditModeGetValue);
                    // When the form is not in edit mode, 0x1000000000000000 is set and
                    // isEditActive is never read. In edit mode, 0x800000000000000 selects the read
                    // of isEditActive below.
                    if((dirtyFlags & 0x100802900L) != 0) {
                        if(isEditModeBoolean) {
                                dirtyFlags |= 0x1000000000000000L;
                        }
                        else {
                                dirtyFlags |= 0x800000000000000L;
                        }
                    }

            }
            if ((dirtyFlags & 0x100820000L) != 0) {

                    if (model != null) {
                        // read model.isExibirCrlv()
                        modelIsExibirCrlv = model.isExibirCrlv();
                    }
                    updateLiveDataRegistration(17, modelIsExibirCrlv);

                    if (modelIsExibirCrlv != null) {
                        // read model.isExibirCrlv().getValue()
                        modelIsExibirCrlvGetValue = modelIsExibirCrlv.getValue();
                    }
                    // A null CRLV flag counts as false and makes txtFieldCRLV GONE.
                    isExibirCrlv = ViewDataBinding.safeUnbox(modelIsExibirCrlvGetValue);
                    if((dirtyFlags & 0x100820000L) != 0) {
                        if(isExibirCrlv) {
                                dirtyFlags |= 0x1000000000L;
                        }
                        else {
                                dirtyFlags |= 0x800000000L;
                        }
                    }

                    // read isExibirCrlv ? VISIBLE : GONE
                    modelIsExibirCrlvGetValueVISIBLEGONE = ((isExibirCrlv) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x100840000L) != 0) {

                    if (model != null) {
                        // read model.isExibirVeiculoProprio()
                        modelIsExibirVeiculoProprio = model.isExibirVeiculoProprio();
                    }
                    updateLiveDataRegistration(18, modelIsExibirVeiculoProprio);

                    if (modelIsExibirVeiculoProprio != null) {
                        // read model.isExibirVeiculoProprio().getValue()
                        modelIsExibirVeiculoProprioGetValue = modelIsExibirVeiculoProprio.getValue();
                    }
                    // A null own-vehicle flag counts as false and makes txtVeiculoProprio GONE.
                    isExibirVeiculoProprio = ViewDataBinding.safeUnbox(modelIsExibirVeiculoProprioGetValue);
                    if((dirtyFlags & 0x100840000L) != 0) {
                        if(isExibirVeiculoProprio) {
                                dirtyFlags |= 0x4000000000L;
                        }
                        else {
                                dirtyFlags |= 0x2000000000L;
                        }
                    }

                    // read isExibirVeiculoProprio ? VISIBLE : GONE
                    modelIsExibirVeiculoProprioGetValueVISIBLEGONE = ((isExibirVeiculoProprio) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // isEditActive is only read when the form is in edit mode
        if ((dirtyFlags & 0x800000000000000L) != 0) {

                if (model != null) {
                    // read model.isEditActive
                    modelIsEditActive = model.getIsEditActive();
                }
                // Slot 11 is registered only on this path. While the form is out of edit mode, the
                // slot stays bound to whatever it last observed.
                updateLiveDataRegistration(11, modelIsEditActive);

                if (modelIsEditActive != null) {
                    // read model.isEditActive.getValue()
                    modelIsEditActiveGetValue = modelIsEditActive.getValue();
                }
                // A null value counts as false. With edit mode on, each field then depends on its
                // own editable flag from the vehicle.
                isEditActive = ViewDataBinding.safeUnbox(modelIsEditActiveGetValue);
        }

        // Example: isEditMode false gives !isEditMode true, so isEnabled is true and every field
        // is enabled. isEditMode true with isEditActive true is enabled too. Only edit mode with
        // isEditActive false leaves isEnabled false.
        if ((dirtyFlags & 0x100802900L) != 0) {

                // read !isEditMode ? true : isEditActive
                isEnabled = ((isEditModeBoolean) ? (true) : (isEditActive));
                if((dirtyFlags & 0x100802900L) != 0) {
                    if(isEnabled) {
                            // This mask holds the "enabled as a whole" side of ten per-field
                            // choices, one bit per field.
                            dirtyFlags |= 0x4511550400000000L;
                    }
                    else {
                            // The false side sets ten bits together, one for each field, so the
                            // block below runs all ten editable getters.
                            dirtyFlags |= 0x2288aa8200000000L;
                    }
                }
        }

        // the per-field editable flags are only read when the form is not enabled as a whole
        if ((dirtyFlags & 0x2288aa8200000000L) != 0) {

                // The vehicle has to be fetched again here. A pass where only 0x2000 or 0x800 is
                // dirty skips the earlier vehicle read, because mask 0x1fff9c3ff excludes those
                // bits.
                if (model != null) {
                    // read model.veiculo
                    modelVeiculo = model.getVeiculo();
                }
                // Re-registers slot 8 so the vehicle listener follows the vehicle read here.
                updateRegistration(8, modelVeiculo);

                // With a null vehicle every editable flag stays false. In edit mode with
                // isEditActive false, all ten layouts are then disabled.
                if ((dirtyFlags & 0x20000000000L) != 0 && modelVeiculo != null) {
                    modelVeiculoIsCNHEditable = modelVeiculo.isCNHEditable();
                }
                if ((dirtyFlags & 0x80000000000000L) != 0 && modelVeiculo != null) {
                    modelVeiculoIsVeiculoProprioEditable = modelVeiculo.isVeiculoProprioEditable();
                }
                if ((dirtyFlags & 0x8000000000L) != 0 && modelVeiculo != null) {
                    modelVeiculoIsUFEmplacamentoEditable = modelVeiculo.isUFEmplacamentoEditable();
                }
                if ((dirtyFlags & 0x8000000000000L) != 0 && modelVeiculo != null) {
                    modelVeiculoIsCorEditable = modelVeiculo.isCorEditable();
                }
                if ((dirtyFlags & 0x80000000000L) != 0 && modelVeiculo != null) {
                    modelVeiculoIsCNHVencimentoEditable = modelVeiculo.isCNHVencimentoEditable();
                }
                if ((dirtyFlags & 0x2000000000000000L) != 0 && modelVeiculo != null) {
                    modelVeiculoIsAnoEditable = modelVeiculo.isAnoEditable();
                }
                if ((dirtyFlags & 0x200000000000L) != 0 && modelVeiculo != null) {
                    modelVeiculoIsCidadeEmplacamentoEditable = modelVeiculo.isCidadeEmplacamentoEditable();
                }
                if ((dirtyFlags & 0x200000000000000L) != 0 && modelVeiculo != null) {
                    modelVeiculoIsModeloEditable = modelVeiculo.isModeloEditable();
                }
                if ((dirtyFlags & 0x800000000000L) != 0 && modelVeiculo != null) {
                    modelVeiculoIsNumeroCrlvEditable = modelVeiculo.isNumeroCrlvEditable();
                }
                if ((dirtyFlags & 0x200000000L) != 0 && modelVeiculo != null) {
                    modelVeiculoIsPlacaEditable = modelVeiculo.isPlacaEditable();
                }
        }

        // Each field is enabled when the whole form is, or otherwise by its own flag. Example:
        // edit mode on, isEditActive false, isPlacaEditable true and isCorEditable false enables
        // txtFieldPlaca but disables txtFieldCor.
        if ((dirtyFlags & 0x100802900L) != 0) {

                // read isEnabled ? true : isPlacaEditable
                isPlacaEditable1 = ((isEnabled) ? (true) : (modelVeiculoIsPlacaEditable));
                // read isEnabled ? true : isUFEmplacamentoEditable
                isUFEmplacamentoEditable1 = ((isEnabled) ? (true) : (modelVeiculoIsUFEmplacamentoEditable));
                // read isEnabled ? true : isCNHEditable
                isCNHEditable1 = ((isEnabled) ? (true) : (modelVeiculoIsCNHEditable));
                // read isEnabled ? true : isVeiculoProprioEditable
                isVeiculoProprioEditable1 = ((isEnabled) ? (true) : (modelVeiculoIsVeiculoProprioEditable));
                // read isEnabled ? true : isCorEditable
                isColorEnabled = ((isEnabled) ? (true) : (modelVeiculoIsCorEditable));
                // read isEnabled ? true : isCNHVencimentoEditable
                isVencimentoCNHEditable1 = ((isEnabled) ? (true) : (modelVeiculoIsCNHVencimentoEditable));
                // read isEnabled ? true : isAnoEditable
                isAnoEditable1 = ((isEnabled) ? (true) : (modelVeiculoIsAnoEditable));
                // read isEnabled ? true : isCidadeEmplacamentoEditable
                isCidadeEmplacamentoEditable1 = ((isEnabled) ? (true) : (modelVeiculoIsCidadeEmplacamentoEditable));
                // read isEnabled ? true : isModeloEditable
                isModeloEnabled = ((isEnabled) ? (true) : (modelVeiculoIsModeloEditable));
                // read isEnabled ? true : isNumeroCrlvEditable
                isNumeroCrlvEditable1 = ((isEnabled) ? (true) : (modelVeiculoIsNumeroCrlvEditable));
        }
        if ((dirtyFlags & 0x100800100L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the new text equals the
            // current one. This keeps the cursor in place and stops the inverse listener from
            // looping.
            TextViewBindingAdapter.setText(this.ano, modelVeiculoAno);
            TextViewBindingAdapter.setText(this.crlv, modelVeiculoCrlv);
            CustomBindings.requiredField(this.txtFieldCRLV, modelVeiculoIsCrlvRequired);
            CustomBindings.requiredField(this.txtFieldCidadeEmplacamento, modelVeiculoIsCidadeEmplacamentoRequired);
            // The state layout uses the city requirement flag, so the two fields are always marked
            // required together.
            CustomBindings.requiredField(this.txtFieldEstadoEmplacamento, modelVeiculoIsCidadeEmplacamentoRequired);
            CustomBindings.requiredField(this.txtFieldVencimento, modelVeiculoIsVencimentoCNHRequired);
            CustomBindings.requiredField(this.txtVeiculoProprio, modelVeiculoIsVeiculoProprioRequired);
        }
        if ((dirtyFlags & 0x100800000L) != 0) {

            // Focus listeners go to ten views. Cidade, cor, estado, validade and veiculoProprio
            // use the performClick variant with true; the rest use the plain one.
            CustomBindings.bindFocusChange(this.ano, modelOnFocusAno);
            CustomBindings.bindFocusChangePerformClick(this.cidadeEmplacamento, modelOnFocusCidadeEmplacamento, true);
            CustomBindings.bindFocusChange(this.cnh, modelOnFocusCNH);
            CustomBindings.bindFocusChangePerformClick(this.cor, modelOnFocusCor, true);
            CustomBindings.bindFocusChange(this.crlv, modelOnFocusCrlv);
            CustomBindings.bindFocusChangePerformClick(this.estadoEmplacamento, modelOnFocusUfEmplacamento, true);
            CustomBindings.bindFocusChange(this.modelo, modelOnFocusModelo);
            CustomBindings.bindFocusChange(this.placa, modelOnFocusPlaca);
            CustomBindings.bindFocusChangePerformClick(this.validade, modelOnFocusCNHVencimento, true);
            CustomBindings.bindFocusChangePerformClick(this.veiculoProprio, modelOnFocusVeiculoProprio, true);
        }
        // Bit 32 alone guards this block, so the inverse-binding watchers and the fixed required
        // markers for ano, CNH, modelo and placa are set only on a full refresh.
        if ((dirtyFlags & 0x100000000L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.ano, null, null, null, anoandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.cidadeEmplacamento, null, null, null, cidadeEmplacamentoandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.cnh, null, null, null, cnhandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.cor, null, null, null, corandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.crlv, null, null, null, crlvandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.estadoEmplacamento, null, null, null, estadoEmplacamentoandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.modelo, null, null, null, modeloandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.placa, null, null, null, placaandroidTextAttrChanged);
            CustomBindings.requiredField(this.txtFieldAno, true);
            CustomBindings.requiredField(this.txtFieldCNH, true);
            CustomBindings.requiredField(this.txtFieldModelo, true);
            CustomBindings.requiredField(this.txtFieldPlaca, true);
            TextViewBindingAdapter.setTextWatcher(this.veiculoProprio, null, null, null, veiculoProprioandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x110800100L) != 0) {

            // Guarded by the city property bit 0x10000000 together with the vehicle, model and
            // refresh bits.
            TextViewBindingAdapter.setText(this.cidadeEmplacamento, modelVeiculoCidadeEmplacamento);
        }
        if ((dirtyFlags & 0x101800100L) != 0) {

            // Guarded by the CNH property bit 0x1000000 together with the shared bits.
            TextViewBindingAdapter.setText(this.cnh, modelVeiculoCnh);
        }
        if ((dirtyFlags & 0x140800100L) != 0) {

            // Guarded by the colour property bit 0x40000000.
            TextViewBindingAdapter.setText(this.cor, modelVeiculoCor);
        }
        if ((dirtyFlags & 0x108800100L) != 0) {

            // Guarded by the state property bit 0x8000000, from ufEmplacamento.
            TextViewBindingAdapter.setText(this.estadoEmplacamento, modelVeiculoUfEmplacamento);
        }
        if ((dirtyFlags & 0x120800100L) != 0) {

            // Guarded by the modelo property bit 0x20000000.
            TextViewBindingAdapter.setText(this.modelo, modelVeiculoModelo);
        }
        if ((dirtyFlags & 0x102800100L) != 0) {

            // The placa text is written before its TextWatcher and filter are rebound below, so on
            // a refresh the new text is set in the view first.
            TextViewBindingAdapter.setText(this.placa, modelVeiculoPlaca);
        }
        if ((dirtyFlags & 0x104800100L) != 0) {

            // Passes the vehicle's own watcher, which may be null when the model or vehicle is
            // missing.
            CustomBindings.bindTextWatcher(this.placa, modelVeiculoPlacaTextWatcher);
        }
        if ((dirtyFlags & 0x100800104L) != 0) {

            // Passes the LengthFilter taken from placaFilter.get(); the value is null when the
            // field or vehicle is absent.
            CustomBindings.setFilter(this.placa, modelVeiculoPlacaFilterGet);
        }
        if ((dirtyFlags & 0x100800110L) != 0) {

            // The error state is enabled only when the message is non-null. For example, anoError
            // "invalid" turns it on and shows the text, and null turns it off.
            this.txtFieldAno.setErrorEnabled(modelVeiculoAnoErrorJavaLangObjectNull);
            this.txtFieldAno.setError(modelVeiculoAnoErrorGet);
        }
        if ((dirtyFlags & 0x100802900L) != 0) {

            // Every field's enabled state is set on its TextInputLayout rather than on the inner
            // edit text, using the ten values derived above.
            this.txtFieldAno.setEnabled(isAnoEditable1);
            this.txtFieldCNH.setEnabled(isCNHEditable1);
            this.txtFieldCRLV.setEnabled(isNumeroCrlvEditable1);
            this.txtFieldCidadeEmplacamento.setEnabled(isCidadeEmplacamentoEditable1);
            this.txtFieldCor.setEnabled(isColorEnabled);
            this.txtFieldEstadoEmplacamento.setEnabled(isUFEmplacamentoEditable1);
            this.txtFieldModelo.setEnabled(isModeloEnabled);
            this.txtFieldPlaca.setEnabled(isPlacaEditable1);
            this.txtFieldVencimento.setEnabled(isVencimentoCNHEditable1);
            this.txtVeiculoProprio.setEnabled(isVeiculoProprioEditable1);
        }
        if ((dirtyFlags & 0x100800101L) != 0) {

            // The CNH layout's error follows cnhError: it is shown when the message is non-null
            // and cleared when it is null.
            this.txtFieldCNH.setErrorEnabled(modelVeiculoCnhErrorJavaLangObjectNull);
            this.txtFieldCNH.setError(modelVeiculoCnhErrorGet);
        }
        if ((dirtyFlags & 0x100808100L) != 0) {

            // The CRLV layout's error uses slot 15's value.
            this.txtFieldCRLV.setErrorEnabled(modelVeiculoCrlvErrorJavaLangObjectNull);
            this.txtFieldCRLV.setError(modelVeiculoCrlvErrorGet);
        }
        if ((dirtyFlags & 0x100820000L) != 0) {

            // A null or false isExibirCrlv value gives GONE and removes the field from the layout.
            this.txtFieldCRLV.setVisibility(modelIsExibirCrlvGetValueVISIBLEGONE);
        }
        if ((dirtyFlags & 0x100800108L) != 0) {

            // The city error is shown independently of the state error, even though the two fields
            // share visibility.
            this.txtFieldCidadeEmplacamento.setErrorEnabled(modelVeiculoCidadeEmplacamentoErrorJavaLangObjectNull);
            this.txtFieldCidadeEmplacamento.setError(modelVeiculoCidadeEmplacamentoErrorGet);
        }
        if ((dirtyFlags & 0x100801000L) != 0) {

            // One visibility value is applied to both layouts, so city and state always appear or
            // disappear together.
            this.txtFieldCidadeEmplacamento.setVisibility(modelIsExibirCidadeEmplacamentoGetValueVISIBLEGONE);
            this.txtFieldEstadoEmplacamento.setVisibility(modelIsExibirCidadeEmplacamentoGetValueVISIBLEGONE);
        }
        if ((dirtyFlags & 0x100900100L) != 0) {

            // The colour field is required exactly when it is visible, since both calls use the
            // same unboxed flag.
            CustomBindings.requiredField(this.txtFieldCor, isCorRequired);
            this.txtFieldCor.setVisibility(modelVeiculoIsCorRequiredVISIBLEGONE);
        }
        if ((dirtyFlags & 0x100a00100L) != 0) {

            // The colour error state tracks corError.get() being non-null.
            this.txtFieldCor.setErrorEnabled(modelVeiculoCorErrorJavaLangObjectNull);
            this.txtFieldCor.setError(modelVeiculoCorErrorGet);
        }
        if ((dirtyFlags & 0x100810100L) != 0) {

            // The state error uses ufEmplacamentoError from slot 16.
            this.txtFieldEstadoEmplacamento.setErrorEnabled(modelVeiculoUfEmplacamentoErrorJavaLangObjectNull);
            this.txtFieldEstadoEmplacamento.setError(modelVeiculoUfEmplacamentoErrorGet);
        }
        if ((dirtyFlags & 0x100c00100L) != 0) {

            // The modelo error uses slot 22.
            this.txtFieldModelo.setErrorEnabled(modelVeiculoModeloErrorJavaLangObjectNull);
            this.txtFieldModelo.setError(modelVeiculoModeloErrorGet);
        }
        if ((dirtyFlags & 0x100800300L) != 0) {

            // The placa error uses slot 9.
            this.txtFieldPlaca.setErrorEnabled(modelVeiculoPlacaErrorJavaLangObjectNull);
            this.txtFieldPlaca.setError(modelVeiculoPlacaErrorGet);
        }
        if ((dirtyFlags & 0x100800400L) != 0) {

            // The expiry field shows only while isPermitirCNHTaxista holds true.
            this.txtFieldVencimento.setVisibility(isPermitirCNHTaxistaVISIBLEGONE);
        }
        if ((dirtyFlags & 0x100800102L) != 0) {

            // The expiry error from slot 1 is shown on txtFieldVencimento, the layout around the
            // validade view.
            this.txtFieldVencimento.setErrorEnabled(modelVeiculoCnhVencimentoErrorJavaLangObjectNull);
            this.txtFieldVencimento.setError(modelVeiculoCnhVencimentoErrorGet);
        }
        if ((dirtyFlags & 0x100804100L) != 0) {

            // The own-vehicle error from slot 14 is shown on its layout.
            this.txtVeiculoProprio.setErrorEnabled(modelVeiculoVeiculoProprioErrorJavaLangObjectNull);
            this.txtVeiculoProprio.setError(modelVeiculoVeiculoProprioErrorGet);
        }
        if ((dirtyFlags & 0x100840000L) != 0) {

            // The own-vehicle field is GONE unless isExibirVeiculoProprio is true.
            this.txtVeiculoProprio.setVisibility(modelIsExibirVeiculoProprioGetValueVISIBLEGONE);
        }
        if ((dirtyFlags & 0x100800160L) != 0) {

            // Validade has no inverse listener. Its text comes only from the expiry date,
            // formatted with dateFormat, with an empty string passed as the third argument.
            CustomBindings.bindTextViewDate(this.validade, modelVeiculoCnhVencimentoGet, "", modelVeiculoDateFormatGet);
        }
        if ((dirtyFlags & 0x1008801c0L) != 0) {

            // Receives the ObservableField objects themselves, not their values, together with the
            // two date bounds and the constant 0.
            CustomBindings.bindTextViewDateClicks(this.validade, modelVeiculoCnhVencimento, modelVeiculoMaxDate, modelVeiculoMinDate, 0);
        }
        if ((dirtyFlags & 0x180800100L) != 0) {

            // Guarded by the own-vehicle property bit 0x80000000, so this view is rewritten only
            // when that value or the shared inputs change.
            TextViewBindingAdapter.setText(this.veiculoProprio, modelVeiculoVeiculoProprio);
        }
    }
}
