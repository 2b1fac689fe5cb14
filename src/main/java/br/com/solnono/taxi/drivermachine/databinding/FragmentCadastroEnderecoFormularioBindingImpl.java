/*
 * Keeps an address form of text fields and a CadastroEnderecoViewModel in step, in both
 * directions. Model values reach the views through executeBindings. It reads the model, its
 * endereco fields object and eight registered observables, then updates only the views whose bits
 * are set in a pending-change mask. Text the user types flows back through one inverse listener
 * per text field, which calls the matching setter on model.endereco. The mask mDirtyFlags is
 * shared state: setModel, invalidateAll and the onChange handlers write it under the object lock,
 * and each binding pass takes and clears it at the start. Until setModel or setVariable supplies a
 * model, every bound value falls back to null or false.
 */
package br.com.solnono.taxi.drivermachine.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.viewmodels.CustomBindings;

/**
 * The view fields (bairro, txtFieldBairro and the rest) belong to the parent binding class and are
 * filled through its constructor. This subclass adds the root FrameLayout, the inverse listeners
 * and the dirty-mask logic that decides which views to refresh.
 */
public class FragmentCadastroEnderecoFormularioBindingImpl extends FragmentCadastroEnderecoFormularioBinding  {

    /**
     * Null here means the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null here means no view is looked up by id alone, so every view handed to the constructor
     * comes from the bound layout itself.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener bairroandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs after a text change on the bairro field, once executeBindings has attached this
        // listener. It reads the field's text as a String and pushes it into model.endereco.
        @Override
        public void onChange() {
            // Inverse of model.endereco.bairro.get()
            //         is model.endereco.setBairro((java.lang.String) callbackArg_0)
            java.lang.String portableBairro = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(bairro);
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoViewModel model = mModel;
            // model.endereco
            br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoFields modelEndereco = null;



            // If the model is missing, the typed text is dropped here and stays only in the view.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelEndereco = model.getEndereco();

                boolean modelEnderecoJavaLangObjectNull = false;

                modelEnderecoJavaLangObjectNull = (modelEndereco) != (null);
                if (modelEnderecoJavaLangObjectNull) {




                    // If this setter raises a change on endereco, onChangeModelEndereco marks the
                    // field dirty and the next pass writes the same text back. The text adapter
                    // leaves a view alone when its content is unchanged, so the round trip stops
                    // there.
                    modelEndereco.setBairro(((java.lang.String) (portableBairro)));
                }
            }
        }
    };
    /**
     * Follows the same path as the bairro listener, but reads the cep field and calls setCep, with
     * the same two null guards.
     */
    private androidx.databinding.InverseBindingListener cepandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.endereco.cep.get()
            //         is model.endereco.setCep((java.lang.String) callbackArg_0)
            java.lang.String portableCep = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(cep);
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoViewModel model = mModel;
            // model.endereco
            br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoFields modelEndereco = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelEndereco = model.getEndereco();

                boolean modelEnderecoJavaLangObjectNull = false;

                modelEnderecoJavaLangObjectNull = (modelEndereco) != (null);
                if (modelEnderecoJavaLangObjectNull) {




                    // A null endereco skips the write, so cep text typed before the fields object
                    // exists never reaches the model.
                    modelEndereco.setCep(((java.lang.String) (portableCep)));
                }
            }
        }
    };
    /**
     * Copies the cidade field's text into model.endereco through setCidade. It is skipped when the
     * model or endereco is null.
     */
    private androidx.databinding.InverseBindingListener cidadeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.endereco.cidade.get()
            //         is model.endereco.setCidade((java.lang.String) callbackArg_0)
            java.lang.String portableCidade = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(cidade);
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoViewModel model = mModel;
            // model.endereco
            br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoFields modelEndereco = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelEndereco = model.getEndereco();

                boolean modelEnderecoJavaLangObjectNull = false;

                modelEnderecoJavaLangObjectNull = (modelEndereco) != (null);
                if (modelEnderecoJavaLangObjectNull) {




                    modelEndereco.setCidade(((java.lang.String) (portableCidade)));
                }
            }
        }
    };
    /**
     * The view named email is bound to the complemento property: its text is written with
     * setComplemento here, and executeBindings fills it from getComplemento.
     */
    private androidx.databinding.InverseBindingListener emailandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.endereco.complemento.get()
            //         is model.endereco.setComplemento((java.lang.String) callbackArg_0)
            java.lang.String portableEmail = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(email);
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoViewModel model = mModel;
            // model.endereco
            br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoFields modelEndereco = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelEndereco = model.getEndereco();

                boolean modelEnderecoJavaLangObjectNull = false;

                modelEnderecoJavaLangObjectNull = (modelEndereco) != (null);
                if (modelEnderecoJavaLangObjectNull) {




                    // Only the complemento property changes here; no other address property is
                    // touched by typing into this field.
                    modelEndereco.setComplemento(((java.lang.String) (portableEmail)));
                }
            }
        }
    };
    /**
     * Copies the endereco text field into model.endereco through setEndereco, guarded the same way
     * as the other listeners.
     */
    private androidx.databinding.InverseBindingListener enderecoandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.endereco.endereco.get()
            //         is model.endereco.setEndereco((java.lang.String) callbackArg_0)
            java.lang.String portableEndereco = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(endereco);
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoViewModel model = mModel;
            // model.endereco
            br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoFields modelEndereco = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelEndereco = model.getEndereco();

                boolean modelEnderecoJavaLangObjectNull = false;

                modelEnderecoJavaLangObjectNull = (modelEndereco) != (null);
                if (modelEnderecoJavaLangObjectNull) {




                    modelEndereco.setEndereco(((java.lang.String) (portableEndereco)));
                }
            }
        }
    };
    /**
     * Copies the estado field's text into the model through setEstado.
     */
    private androidx.databinding.InverseBindingListener estadoandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.endereco.estado.get()
            //         is model.endereco.setEstado((java.lang.String) callbackArg_0)
            java.lang.String portableEstado = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(estado);
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoViewModel model = mModel;
            // model.endereco
            br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoFields modelEndereco = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelEndereco = model.getEndereco();

                boolean modelEnderecoJavaLangObjectNull = false;

                modelEnderecoJavaLangObjectNull = (modelEndereco) != (null);
                if (modelEnderecoJavaLangObjectNull) {




                    modelEndereco.setEstado(((java.lang.String) (portableEstado)));
                }
            }
        }
    };
    /**
     * Copies the numero field's text into the model through setNumero.
     */
    private androidx.databinding.InverseBindingListener numeroandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.endereco.numero.get()
            //         is model.endereco.setNumero((java.lang.String) callbackArg_0)
            java.lang.String portableNumero = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(numero);
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoViewModel model = mModel;
            // model.endereco
            br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoFields modelEndereco = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelEndereco = model.getEndereco();

                boolean modelEnderecoJavaLangObjectNull = false;

                modelEnderecoJavaLangObjectNull = (modelEndereco) != (null);
                if (modelEnderecoJavaLangObjectNull) {




                    modelEndereco.setNumero(((java.lang.String) (portableNumero)));
                }
            }
        }
    };
    /**
     * Copies the referenciaEndereco field's text through setReferenciaEndereco. Like complemento,
     * this property has no narrow change bit, so the model-to-view direction refreshes it only on
     * broad changes.
     */
    private androidx.databinding.InverseBindingListener referenciaEnderecoandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.endereco.referenciaEndereco.get()
            //         is model.endereco.setReferenciaEndereco((java.lang.String) callbackArg_0)
            java.lang.String portableReferenciaEndereco = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(referenciaEndereco);
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoViewModel model = mModel;
            // model.endereco
            br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoFields modelEndereco = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelEndereco = model.getEndereco();

                boolean modelEnderecoJavaLangObjectNull = false;

                modelEnderecoJavaLangObjectNull = (modelEndereco) != (null);
                if (modelEnderecoJavaLangObjectNull) {




                    modelEndereco.setReferenciaEndereco(((java.lang.String) (portableReferenciaEndereco)));
                }
            }
        }
    };
    // Property fields
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and gathers 18 views into an array. Index 0 is the root FrameLayout,
     * and the other slots are cast in the private constructor below.
     */
    public FragmentCadastroEnderecoFormularioBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    /**
     * The 8 passed to super is the number of observable slots this binding can register. It
     * matches localFieldId 0 to 7 in onFieldChange and the slot numbers used by updateRegistration
     * in executeBindings. The array indexes fix which view slot becomes which inherited field.
     */
    private FragmentCadastroEnderecoFormularioBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 8
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[17]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (android.widget.CheckedTextView) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[16]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            );
        // Each view's tag is reset to null once mapBindings has located it, so the tag no longer
        // carries binding data.
        this.bairro.setTag(null);
        this.cep.setTag(null);
        this.cidade.setTag(null);
        this.email.setTag(null);
        this.endereco.setTag(null);
        this.estado.setTag(null);
        // The root FrameLayout is kept only so its tag can be cleared; no value is bound to it.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.numero.setTag(null);
        this.referenciaEndereco.setTag(null);
        this.semNumero.setTag(null);
        this.txtFieldBairro.setTag(null);
        this.txtFieldCEP.setTag(null);
        this.txtFieldCidade.setTag(null);
        this.txtFieldComplemento.setTag(null);
        this.txtFieldEnderecp.setTag(null);
        this.txtFieldEstado.setTag(null);
        this.txtFieldNumero.setTag(null);
        this.txtFieldReferencia.setTag(null);
        // Ties this binding to the root view so it can be found again from that view.
        setRootTag(root);
        // Schedules the first full pass. Before this point mDirtyFlags starts at -1, with every
        // bit set, so hasPendingBindings already reports true.
        invalidateAll();
    }

    /**
     * Replaces the mask with 0x10000 instead of OR-ing it in. Every view-update mask in
     * executeBindings contains that bit (for example 0x10301 or 0x10121), so the next pass rereads
     * and rewrites everything. The block tested against 0x10000 alone attaches the text watchers
     * and required-field markers, and it runs only after a full invalidation.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10000L;
        }
        // Only asks for a pass; executeBindings runs later, so several invalidations in a row
        // merge into one pass.
        requestRebind();
    }

    /**
     * Reports true while any bit is set. executeBindings clears the mask as soon as it starts, so
     * during a pass this returns false unless a new change has arrived.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 19 is accepted, and its value is cast to the view model, so a value of
     * another type fails the cast. Any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (19 == variableId) {
            setModel((br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the model before taking the lock, then ORs in 0x100. That bit is in every mask that
     * reads the model, including 0x10100, the only block that refreshes listeners and watcher
     * instantiators apart from a full invalidation. A null model is allowed: the next pass shows
     * null texts and disabled layouts.
     */
    @Override
    public void setModel(@Nullable br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        // Notifies callbacks registered on this binding that variable 19 has changed, before the
        // rebind is requested.
        notifyPropertyChanged(19);
        super.requestRebind();
    }


    /**
     * localFieldId is the slot number passed to updateRegistration or updateLiveDataRegistration
     * in executeBindings. Slot 0 is endereco, slots 1 to 4 and 6 to 7 are error fields, and slot 5
     * is the isEditActive LiveData. A handler returns true after setting its bit, which leads to a
     * rebind. An unknown slot, or a property id a handler ignores, returns false and no view
     * changes.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelEndereco((br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoFields) object, fieldId);
            case 1 :
                return onChangeModelEnderecoEnderecoError((androidx.databinding.ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeModelEnderecoCidadeError((androidx.databinding.ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeModelEnderecoBairroError((androidx.databinding.ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeModelEnderecoCepError((androidx.databinding.ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeModelIsEditActive((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeModelEnderecoNumeroError((androidx.databinding.ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeModelEnderecoEstadoError((androidx.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * _all means the whole endereco object changed. It sets 0x1, which every endereco-derived mask
     * contains. A specific property id sets a narrower bit: for example, fieldId 3 sets 0x200,
     * which only the cep text mask 0x10301 tests, so only the cep field is rewritten. Complemento,
     * referencia and the pending flags have no narrow bit and refresh only through 0x1, 0x100 or
     * 0x10000.
     */
    private boolean onChangeModelEndereco(br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoFields ModelEndereco, int fieldId) {
        if (fieldId == br.com.solnono.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each error handler sets one bit between 0x2 and 0x80, skipping 0x20, and the matching view
     * block reads only that error field again. For example, enderecoError sets 0x2, which mask
     * 0x10103 tests before updating txtFieldEnderecp.
     */
    private boolean onChangeModelEnderecoEnderecoError(androidx.databinding.ObservableField<String> ModelEnderecoEnderecoError, int fieldId) {
        if (fieldId == br.com.solnono.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelEnderecoCidadeError(androidx.databinding.ObservableField<String> ModelEnderecoCidadeError, int fieldId) {
        if (fieldId == br.com.solnono.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelEnderecoBairroError(androidx.databinding.ObservableField<String> ModelEnderecoBairroError, int fieldId) {
        if (fieldId == br.com.solnono.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * cepError maps to 0x10, which mask 0x10111 tests to refresh only txtFieldCEP's error state.
     */
    private boolean onChangeModelEnderecoCepError(androidx.databinding.ObservableField<String> ModelEnderecoCepError, int fieldId) {
        if (fieldId == br.com.solnono.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * A new LiveData value sets 0x20. That bit enters the 0x10121 branch, which recomputes the
     * enabled state of the layouts and the semNumero control, and the 0x10921 branch, which
     * recomputes the numero layout.
     */
    private boolean onChangeModelIsEditActive(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ModelIsEditActive, int fieldId) {
        if (fieldId == br.com.solnono.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelEnderecoNumeroError(androidx.databinding.ObservableField<String> ModelEnderecoNumeroError, int fieldId) {
        if (fieldId == br.com.solnono.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelEnderecoEstadoError(androidx.databinding.ObservableField<String> ModelEnderecoEstadoError, int fieldId) {
        if (fieldId == br.com.solnono.taxi.drivermachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in three stages. The first stage reads values whose bits are set, and the two later
     * stages are entered only through extra bits that earlier stages add to the local copy of the
     * mask. After that, each view is written only if its mask matches. Those extra bits (0x20000
     * and up) never go back to mDirtyFlags.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the mask under the lock means a change that arrives mid-pass sets
        // bits in the fresh mask and causes another pass, instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoViewModel model = mModel;
        java.lang.String modelEnderecoCepErrorGet = null;
        boolean modelEnderecoCepErrorJavaLangObjectNull = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxModelIsEditActive = false;
        boolean modelEnderecoEnderecoErrorJavaLangObjectNull = false;
        java.lang.String modelEnderecoEstado = null;
        java.lang.String modelEnderecoNumero = null;
        boolean modelEnderecoEstadoErrorJavaLangObjectNull = false;
        java.lang.String modelEnderecoEndereco = null;
        java.lang.String modelEnderecoBairroErrorGet = null;
        android.view.View.OnFocusChangeListener modelOnFocusCidade = null;
        br.com.solnono.taxi.drivermachine.textwatchers.WeakEditTextWatcherInstantiator[] modelWeakEditTextWatcherInstantiators = null;
        android.view.View.OnFocusChangeListener modelOnFocusEndereco = null;
        android.view.View.OnFocusChangeListener modelOnFocusNumero = null;
        java.lang.String modelEnderecoNumeroErrorGet = null;
        boolean modelIsSemNumero = false;
        java.lang.String modelEnderecoCidadeErrorGet = null;
        android.view.View.OnFocusChangeListener modelOnFocusBairro = null;
        java.lang.Boolean modelIsEditActiveGetValue = null;
        android.view.View.OnFocusChangeListener modelOnFocusCEP = null;
        boolean modelEnderecoNumeroErrorJavaLangObjectNull = false;
        boolean modelEnderecoBairroErrorJavaLangObjectNull = false;
        android.view.View.OnClickListener modelOnCheckSemNumero = null;
        android.view.View.OnFocusChangeListener modelOnFocusEstado = null;
        java.lang.String modelEnderecoBairro = null;
        java.lang.String modelEnderecoReferenciaEndereco = null;
        java.lang.String modelEnderecoEnderecoErrorGet = null;
        boolean modelEnderecoCidadeErrorJavaLangObjectNull = false;
        java.lang.String modelEnderecoCep = null;
        int modelOnFocusEnderecoViewFOCUSDOWN = 0;
        java.lang.String modelEnderecoEstadoErrorGet = null;
        java.lang.String modelEnderecoCidade = null;
        java.lang.String modelEnderecoComplemento = null;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> modelIsEditActive = null;
        br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoFields modelEndereco = null;
        boolean modelIsEnderecoPendente = false;
        boolean modelIsBairroPendente = false;
        boolean modelNumeroPendente = false;
        boolean modelIsCepPendente = false;
        boolean modelIsReferenciaPendente = false;
        boolean modelIsComplementoPendente = false;

        // 0x1ffff covers the seventeen bits from 0x1 to 0x10000, which are every bit the handlers,
        // setModel and invalidateAll can set.
        if ((dirtyFlags & 0x1ffffL) != 0) {


            // Focus listeners, the check listener and the watcher instantiators are fetched only
            // for a new model or a full invalidation (0x10100), never for endereco changes.
            if (((dirtyFlags & 0x10100L) != 0) && (model != null)) {


                modelOnFocusEstado = model.getOnFocusEstado();
                modelWeakEditTextWatcherInstantiators = model.getWeakEditTextWatcherInstantiators();
                modelOnFocusBairro = model.getOnFocusBairro();
                modelOnCheckSemNumero = model.getOnCheckSemNumero();
                modelOnFocusEndereco = model.getOnFocusEndereco();
                modelOnFocusNumero = model.getOnFocusNumero();
                modelOnFocusCEP = model.getOnFocusCEP();
                modelOnFocusCidade = model.getOnFocusCidade();
            }
            // Endereco is read whenever the first stage runs, because the registration below has
            // to follow the current object.
            if ((model != null)) {


                modelEndereco = model.getEndereco();
            }
            // Slot 0 is registered on whatever endereco is current; a null value removes the
            // registration.
            updateRegistration(0, modelEndereco);


            // The endereco text is read for bit 0x400 or any broad bit, and is written with the
            // same mask further down.
            if (((dirtyFlags & 0x10501L) != 0) && (modelEndereco != null)) {


                modelEnderecoEndereco = modelEndereco.getEndereco();
            }
            // 0x10103 combines the enderecoError bit 0x2 with the broad bits. Error fields are
            // read as public fields and registered again on every pass, so the listener follows
            // the current ObservableField instance.
            if ((dirtyFlags & 0x10103L) != 0) {
                androidx.databinding.ObservableField<String> modelEnderecoEnderecoError = null;

                if ((modelEndereco) != (null)) {

                        // read model.endereco.enderecoError
                        modelEnderecoEnderecoError = modelEndereco.enderecoError;
                }
                updateRegistration(1, modelEnderecoEnderecoError);


                if ((modelEnderecoEnderecoError) != (null)) {

                        // read model.endereco.enderecoError.get()
                        modelEnderecoEnderecoErrorGet = modelEnderecoEnderecoError.get();
                }
                // A non-null message turns error display on. A null message turns it off and
                // clears the text, both through the block at the end.
                modelEnderecoEnderecoErrorJavaLangObjectNull = (modelEnderecoEnderecoErrorGet) != (null);
            }
            // Same pattern for cidadeError, with bit 0x4 and registration slot 2.
            if ((dirtyFlags & 0x10105L) != 0) {
                androidx.databinding.ObservableField<String> modelEnderecoCidadeError = null;

                if ((modelEndereco) != (null)) {

                        // read model.endereco.cidadeError
                        modelEnderecoCidadeError = modelEndereco.cidadeError;
                }
                updateRegistration(2, modelEnderecoCidadeError);


                if ((modelEnderecoCidadeError) != (null)) {

                        // read model.endereco.cidadeError.get()
                        modelEnderecoCidadeErrorGet = modelEnderecoCidadeError.get();
                }
                modelEnderecoCidadeErrorJavaLangObjectNull = (modelEnderecoCidadeErrorGet) != (null);
            }
            // Same pattern for bairroError, with bit 0x8 and slot 3.
            if ((dirtyFlags & 0x10109L) != 0) {
                androidx.databinding.ObservableField<String> modelEnderecoBairroError = null;

                if ((modelEndereco) != (null)) {

                        // read model.endereco.bairroError
                        modelEnderecoBairroError = modelEndereco.bairroError;
                }
                updateRegistration(3, modelEnderecoBairroError);


                if ((modelEnderecoBairroError) != (null)) {

                        // read model.endereco.bairroError.get()
                        modelEnderecoBairroErrorGet = modelEnderecoBairroError.get();
                }
                modelEnderecoBairroErrorJavaLangObjectNull = (modelEnderecoBairroErrorGet) != (null);
            }
            // Same pattern for cepError, with bit 0x10 and slot 4.
            if ((dirtyFlags & 0x10111L) != 0) {
                androidx.databinding.ObservableField<String> modelEnderecoCepError = null;

                if ((modelEndereco) != (null)) {

                        // read model.endereco.cepError
                        modelEnderecoCepError = modelEndereco.cepError;
                }
                updateRegistration(4, modelEnderecoCepError);


                if ((modelEnderecoCepError) != (null)) {

                        // read model.endereco.cepError.get()
                        modelEnderecoCepErrorGet = modelEnderecoCepError.get();
                }
                modelEnderecoCepErrorJavaLangObjectNull = (modelEnderecoCepErrorGet) != (null);
            }

            // Complemento and referencia have no narrow bit, so only an endereco _all change, a
            // new model or a full invalidation (0x10101) rereads them.
            if (((dirtyFlags & 0x10101L) != 0) && (modelEndereco != null)) {


                modelEnderecoComplemento = modelEndereco.getComplemento();
                modelEnderecoReferenciaEndereco = modelEndereco.getReferenciaEndereco();
            }
            // 0x10921 includes the isEditActive bit 0x20, because the numero layout's enabled
            // state computed from this value also depends on editing being active.
            if ((dirtyFlags & 0x10921L) != 0) {
                boolean modelEnderecoSemNumero = false;

                    // read model.endereco.semNumero
                if ((modelEndereco) != (null)) {


                    // A null endereco leaves semNumero false, so the numero route stays selected.
                    modelEnderecoSemNumero = modelEndereco.isSemNumero();
                }


                if ((dirtyFlags & 0x10901L) != 0) {
                    if (modelEnderecoSemNumero) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }

                // For example, semNumero true gives R.id.email as the next focus, and false gives
                // R.id.numero.
                if((dirtyFlags & 0x10901L) != 0) {

                        // without a number, focus jumps from the address straight to the complement
                        modelOnFocusEnderecoViewFOCUSDOWN = ((modelEnderecoSemNumero) ? (R.id.email) : (R.id.numero));
                }


                    // read !model.endereco.semNumero
                modelIsSemNumero = !modelEnderecoSemNumero;

                // modelIsSemNumero holds the negation of semNumero. When it is true, 0x40000000 is
                // set so the second stage can read the numero pending flag. When it is false, that
                // stage is skipped, because the numero layout is disabled whatever the flag says.
                if((dirtyFlags & 0x10921L) != 0) {

                        if(modelIsSemNumero) {
                                dirtyFlags |= 0x40000000L;
                        }
                        else {
                                dirtyFlags |= 0x20000000L;
                        }
                }
            }
            // Same error pattern for numeroError, with bit 0x40 and slot 6.
            if ((dirtyFlags & 0x10141L) != 0) {
                androidx.databinding.ObservableField<String> modelEnderecoNumeroError = null;

                if ((modelEndereco) != (null)) {

                        // read model.endereco.numeroError
                        modelEnderecoNumeroError = modelEndereco.numeroError;
                }
                updateRegistration(6, modelEnderecoNumeroError);


                if ((modelEnderecoNumeroError) != (null)) {

                        // read model.endereco.numeroError.get()
                        modelEnderecoNumeroErrorGet = modelEnderecoNumeroError.get();
                }
                modelEnderecoNumeroErrorJavaLangObjectNull = (modelEnderecoNumeroErrorGet) != (null);
            }

            // The estado text is read for bit 0x4000 or any broad bit.
            if (((dirtyFlags & 0x14101L) != 0) && (modelEndereco != null)) {


                modelEnderecoEstado = modelEndereco.getEstado();
            }
            // Same error pattern for estadoError, with bit 0x80 and slot 7.
            if ((dirtyFlags & 0x10181L) != 0) {
                androidx.databinding.ObservableField<String> modelEnderecoEstadoError = null;

                if ((modelEndereco) != (null)) {

                        // read model.endereco.estadoError
                        modelEnderecoEstadoError = modelEndereco.estadoError;
                }
                updateRegistration(7, modelEnderecoEstadoError);


                if ((modelEnderecoEstadoError) != (null)) {

                        // read model.endereco.estadoError.get()
                        modelEnderecoEstadoErrorGet = modelEnderecoEstadoError.get();
                }
                modelEnderecoEstadoErrorJavaLangObjectNull = (modelEnderecoEstadoErrorGet) != (null);
            }


            // The cep text is read for bit 0x200 or a broad bit.
            if (((dirtyFlags & 0x10301L) != 0) && (modelEndereco != null)) {



                modelEnderecoCep = modelEndereco.getCep();
            }


            // The numero text is read for bit 0x1000 or a broad bit.
            if (((dirtyFlags & 0x11101L) != 0) && (modelEndereco != null)) {


                modelEnderecoNumero = modelEndereco.getNumero();
            }


            // The bairro text is read for bit 0x2000 or a broad bit.
            if (((dirtyFlags & 0x12101L) != 0) && (modelEndereco != null)) {



                modelEnderecoBairro = modelEndereco.getBairro();
            }


            // The cidade text is read for bit 0x8000 or a broad bit.
            if (((dirtyFlags & 0x18101L) != 0) && (modelEndereco != null)) {


                modelEnderecoCidade = modelEndereco.getCidade();
            }
            // Runs for the isEditActive bit 0x20 or any broad bit. The LiveData is observed
            // through the binding's lifecycle owner, and safeUnbox turns a missing value into
            // false.
            if ((dirtyFlags & 0x10121L) != 0) {


                if ((model) != (null)) {

                    // read model.isEditActive
                    modelIsEditActive = model.getIsEditActive();
                }
                updateLiveDataRegistration(5, modelIsEditActive);


                if ((modelIsEditActive) != (null)) {


                    modelIsEditActiveGetValue = modelIsEditActive.getValue();
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(model.isEditActive.getValue())
                androidxDatabindingViewDataBindingSafeUnboxModelIsEditActive = androidx.databinding.ViewDataBinding.safeUnbox(modelIsEditActiveGetValue);

                // When editing is inactive, 0xa8a0000 asks the third stage to read five pending
                // flags: bairro 0x8000000, endereco 0x2000000, cep 0x800000, referencia 0x80000
                // and complemento 0x20000. When editing is active, none of those bits is set, so
                // the flags are never read.
                if((dirtyFlags & 0x10121L) != 0) {

                        if(androidxDatabindingViewDataBindingSafeUnboxModelIsEditActive) {
                                dirtyFlags |= 0x15140000L;
                        }
                        else {
                                dirtyFlags |= 0xa8a0000L;
                        }
                }

                // 0x40010121 also matches 0x40000000 from the semNumero step. When editing is
                // inactive, 0x80000000 asks the third stage to read numeroPendente.
                if((dirtyFlags & 0x40010121L) != 0) {

                        if(androidxDatabindingViewDataBindingSafeUnboxModelIsEditActive) {
                                dirtyFlags |= 0x100000000L;
                        }
                        else {
                                dirtyFlags |= 0x80000000L;
                        }
                }
            }
        }
        // batch finished

        if ((dirtyFlags & 0x40000000L) != 0) {

            // The second stage covers the case where only semNumero changed. Bit 0x800 enters
            // 0x10921 but not 0x10121, so isEditActive has not been read yet. This stage reads it
            // so that 0x40010121 can decide whether numeroPendente is needed.
            if ((model) != (null)) {

                // read model.isEditActive
                modelIsEditActive = model.getIsEditActive();
            }
            updateLiveDataRegistration(5, modelIsEditActive);


            if ((modelIsEditActive) != (null)) {


                modelIsEditActiveGetValue = modelIsEditActive.getValue();
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(model.isEditActive.getValue())
            androidxDatabindingViewDataBindingSafeUnboxModelIsEditActive = androidx.databinding.ViewDataBinding.safeUnbox(modelIsEditActiveGetValue);

            // If the first stage already ran the 0x10121 branch, these branch bits are simply set
            // again to the same values.
            if((dirtyFlags & 0x10121L) != 0) {

                    if(androidxDatabindingViewDataBindingSafeUnboxModelIsEditActive) {
                            dirtyFlags |= 0x15140000L;
                    }
                    else {
                            dirtyFlags |= 0xa8a0000L;
                    }
            }

            if((dirtyFlags & 0x40010121L) != 0) {

                    if(androidxDatabindingViewDataBindingSafeUnboxModelIsEditActive) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
            }
        }
        // batch finished

        // the pending flags are only read while editing is not active
        if ((dirtyFlags & 0x8a8a0000L) != 0) {

            // Endereco is read and registered again here, because this stage may be reached
            // without the first stage's read having covered these flags.
            if ((model) != (null)) {

                // read model.endereco
                modelEndereco = model.getEndereco();
            }
            updateRegistration(0, modelEndereco);


            // Each pending getter runs only when its own bit was set, so at most the six flags
            // chosen above are read.
            if (((dirtyFlags & 0x2000000L) != 0) && (modelEndereco != null)) {


                modelIsEnderecoPendente = modelEndereco.isEnderecoPendente();
            }


            if (((dirtyFlags & 0x8000000L) != 0) && (modelEndereco != null)) {


                modelIsBairroPendente = modelEndereco.isBairroPendente();
            }


            // 0x80000000 is set only when editing is inactive and semNumero is false, so
            // numeroPendente is never read for a form without a number.
            if (((dirtyFlags & 0x80000000L) != 0) && (modelEndereco != null)) {


                modelNumeroPendente = modelEndereco.isNumeroPendente();
            }


            if (((dirtyFlags & 0x800000L) != 0) && (modelEndereco != null)) {


                modelIsCepPendente = modelEndereco.isCepPendente();
            }


            if (((dirtyFlags & 0x80000L) != 0) && (modelEndereco != null)) {


                modelIsReferenciaPendente = modelEndereco.isReferenciaPendente();
            }


            if (((dirtyFlags & 0x20000L) != 0) && (modelEndereco != null)) {


                modelIsComplementoPendente = modelEndereco.isComplementoPendente();
            }
        }
        // batch finished

        boolean modelIsEnderecoPendenteModelIsEditActive = false;
        // Each layout is enabled when editing is active or its own pending flag is set. For
        // example, with editing inactive and bairroPendente true, txtFieldBairro is enabled; with
        // both false, it is disabled.
        boolean modelIsBairroPendenteModelIsEditActive = false;
        boolean modelIsReferenciaPendenteModelIsEditActive = false;
        boolean modelIsComplementoPendenteModelIsEditActive = false;
        boolean modelIsCepPendenteModelIsEditActive = false;
        // When editing is active, the pending values stay false because they were never read, but
        // the OR still yields true.
        if ((dirtyFlags & 0x10121L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(model.isEditActive.getValue()) || model.endereco.enderecoPendente
            modelIsEnderecoPendenteModelIsEditActive = ((androidxDatabindingViewDataBindingSafeUnboxModelIsEditActive) || (modelIsEnderecoPendente));
            // read androidx.databinding.ViewDataBinding.safeUnbox(model.isEditActive.getValue()) || model.endereco.bairroPendente
            modelIsBairroPendenteModelIsEditActive = ((androidxDatabindingViewDataBindingSafeUnboxModelIsEditActive) || (modelIsBairroPendente));
            // read androidx.databinding.ViewDataBinding.safeUnbox(model.isEditActive.getValue()) || model.endereco.referenciaPendente
            modelIsReferenciaPendenteModelIsEditActive = ((androidxDatabindingViewDataBindingSafeUnboxModelIsEditActive) || (modelIsReferenciaPendente));
            // read androidx.databinding.ViewDataBinding.safeUnbox(model.isEditActive.getValue()) || model.endereco.complementoPendente
            modelIsComplementoPendenteModelIsEditActive = ((androidxDatabindingViewDataBindingSafeUnboxModelIsEditActive) || (modelIsComplementoPendente));
            // read androidx.databinding.ViewDataBinding.safeUnbox(model.isEditActive.getValue()) || model.endereco.cepPendente
            modelIsCepPendenteModelIsEditActive = ((androidxDatabindingViewDataBindingSafeUnboxModelIsEditActive) || (modelIsCepPendente));
        }

        boolean modelNumeroPendenteModelIsEditActive = false;
        // The numero result can be needed through 0x40000000 even when 0x10121 is clear, so it has
        // its own wider mask.
        if ((dirtyFlags & 0x40010121L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(model.isEditActive.getValue()) || model.endereco.numeroPendente
            modelNumeroPendenteModelIsEditActive = ((androidxDatabindingViewDataBindingSafeUnboxModelIsEditActive) || (modelNumeroPendente));
        }

        boolean modelIsSemNumeroModelNumeroPendente = false;
        // For example, semNumero true makes the numero layout disabled regardless of the other
        // values. With semNumero false, editing inactive and numeroPendente true, it is enabled.
        if ((dirtyFlags & 0x10921L) != 0) {

                // read !model.endereco.semNumero ? (safeUnbox(model.isEditActive.getValue()) || model.endereco.numeroPendente) : false
            modelIsSemNumeroModelNumeroPendente = ((modelIsSemNumero) ? (modelNumeroPendenteModelIsEditActive) : (false));
        }

        // Writes the bairro text for bit 0x2000 or any broad bit. A narrow change such as 0x200
        // for cep leaves this field untouched.
        if ((dirtyFlags & 0x12101L) != 0) {



                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bairro, modelEnderecoBairro);
        }
        // Listener wiring changes only with a new model or a full invalidation. The cep field gets
        // both the watcher instantiators and a focus listener, while cidade and estado use the
        // perform-click variant with true.
        if ((dirtyFlags & 0x10100L) != 0) {


            CustomBindings.bindFocusChange(this.bairro, modelOnFocusBairro);
            CustomBindings.bindTextWeakRefWatcher(this.cep, modelWeakEditTextWatcherInstantiators);
            CustomBindings.bindFocusChange(this.cep, modelOnFocusCEP);
            CustomBindings.bindFocusChangePerformClick(this.cidade, modelOnFocusCidade, true);
            CustomBindings.bindFocusChange(this.endereco, modelOnFocusEndereco);
            CustomBindings.bindFocusChangePerformClick(this.estado, modelOnFocusEstado, true);
            CustomBindings.bindFocusChange(this.numero, modelOnFocusNumero);
            CustomBindings.bindPerformCheck(this.semNumero, modelOnCheckSemNumero);
        }

        // Only a full invalidation reaches this block. Each setTextWatcher call passes only the
        // last argument, which links that field's text changes to the matching
        // InverseBindingListener above. requiredField receives true for six layouts and false for
        // complemento and referencia.
        if ((dirtyFlags & 0x10000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.bairro, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, bairroandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.cep, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cepandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.cidade, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cidadeandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.email, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.endereco, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, enderecoandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.estado, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, estadoandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.numero, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, numeroandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.referenciaEndereco, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, referenciaEnderecoandroidTextAttrChanged);
            com.google.android.material.textfield.TextInputLayout viewFR = this.txtFieldBairro;
            CustomBindings.requiredField(viewFR, true);
            com.google.android.material.textfield.TextInputLayout viewFR1 = this.txtFieldCEP;
            CustomBindings.requiredField(viewFR1, true);
            com.google.android.material.textfield.TextInputLayout viewFR2 = this.txtFieldCidade;
            CustomBindings.requiredField(viewFR2, true);
            com.google.android.material.textfield.TextInputLayout viewFR3 = this.txtFieldComplemento;
            CustomBindings.requiredField(viewFR3, false);
            com.google.android.material.textfield.TextInputLayout viewFR4 = this.txtFieldEnderecp;
            CustomBindings.requiredField(viewFR4, true);
            com.google.android.material.textfield.TextInputLayout viewFR5 = this.txtFieldEstado;
            CustomBindings.requiredField(viewFR5, true);
            com.google.android.material.textfield.TextInputLayout viewFR6 = this.txtFieldNumero;
            CustomBindings.requiredField(viewFR6, true);
            com.google.android.material.textfield.TextInputLayout viewFR7 = this.txtFieldReferencia;
            CustomBindings.requiredField(viewFR7, false);
        }
        // The cep text write uses the same mask as its read, so a value is never written without
        // having been read in this pass.
        if ((dirtyFlags & 0x10301L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cep, modelEnderecoCep);
        }
        if ((dirtyFlags & 0x18101L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cidade, modelEnderecoCidade);
        }
        // Complemento goes into the view named email, and referenciaEndereco is written alongside
        // it under the same broad-only mask.
        if ((dirtyFlags & 0x10101L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.email, modelEnderecoComplemento);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.referenciaEndereco, modelEnderecoReferenciaEndereco);
        }
        if ((dirtyFlags & 0x10501L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.endereco, modelEnderecoEndereco);
        }
        // The next-focus target changes only with semNumero or a broad bit, matching the mask used
        // when it was computed.
        if ((dirtyFlags & 0x10901L) != 0) {

            this.endereco.setNextFocusDownId(modelOnFocusEnderecoViewFOCUSDOWN);
        }
        if ((dirtyFlags & 0x14101L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.estado, modelEnderecoEstado);
        }
        if ((dirtyFlags & 0x11101L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numero, modelEnderecoNumero);
        }
        // Updates enabled states for five layouts and the semNumero control. txtFieldCidade and
        // txtFieldEstado never have their enabled state set here, and txtFieldNumero is handled
        // separately below.
        if ((dirtyFlags & 0x10121L) != 0) {

            this.semNumero.setEnabled(modelNumeroPendenteModelIsEditActive);
            this.txtFieldBairro.setEnabled(modelIsBairroPendenteModelIsEditActive);
            this.txtFieldCEP.setEnabled(modelIsCepPendenteModelIsEditActive);
            this.txtFieldComplemento.setEnabled(modelIsComplementoPendenteModelIsEditActive);
            this.txtFieldEnderecp.setEnabled(modelIsEnderecoPendenteModelIsEditActive);
            this.txtFieldReferencia.setEnabled(modelIsReferenciaPendenteModelIsEditActive);
        }
        // Error display and text are set together, so a null message both hides the error area and
        // clears the message.
        if ((dirtyFlags & 0x10109L) != 0) {

            this.txtFieldBairro.setErrorEnabled(modelEnderecoBairroErrorJavaLangObjectNull);
            this.txtFieldBairro.setError(modelEnderecoBairroErrorGet);
        }
        if ((dirtyFlags & 0x10111L) != 0) {

            this.txtFieldCEP.setErrorEnabled(modelEnderecoCepErrorJavaLangObjectNull);
            this.txtFieldCEP.setError(modelEnderecoCepErrorGet);
        }
        if ((dirtyFlags & 0x10105L) != 0) {

            this.txtFieldCidade.setErrorEnabled(modelEnderecoCidadeErrorJavaLangObjectNull);
            this.txtFieldCidade.setError(modelEnderecoCidadeErrorGet);
        }
        if ((dirtyFlags & 0x10103L) != 0) {

            this.txtFieldEnderecp.setErrorEnabled(modelEnderecoEnderecoErrorJavaLangObjectNull);
            this.txtFieldEnderecp.setError(modelEnderecoEnderecoErrorGet);
        }
        if ((dirtyFlags & 0x10181L) != 0) {

            this.txtFieldEstado.setErrorEnabled(modelEnderecoEstadoErrorJavaLangObjectNull);
            this.txtFieldEstado.setError(modelEnderecoEstadoErrorGet);
        }
        if ((dirtyFlags & 0x10141L) != 0) {

            this.txtFieldNumero.setErrorEnabled(modelEnderecoNumeroErrorJavaLangObjectNull);
            this.txtFieldNumero.setError(modelEnderecoNumeroErrorGet);
        }
        // The numero layout's enabled state uses 0x10921, so a semNumero-only change (0x800) still
        // refreshes it.
        if ((dirtyFlags & 0x10921L) != 0) {

            this.txtFieldNumero.setEnabled(modelIsSemNumeroModelNumeroPendente);
        }
    }
}
