/*
 * Keeps the personal-data sign-up form in step with a CadastroDadosPessoaisViewModel and its
 * CadastroDadosPessoaisFields. Text, error messages, visibility, enabled state, focus handlers and
 * text watchers flow from the model into 35 mapped views, and ten inverse listeners copy typed
 * text back into the fields. Observable changes arrive through onFieldChange, which only sets bits
 * in two long dirty masks; setModel and invalidateAll set bits the same way and request a rebind.
 * executeBindings later snapshots and clears the masks, reads only the values whose bits are set,
 * renews observer registrations by slot number 0 to 24, and applies only the view updates those
 * bits gate.
 */
package br.com.solnono.taxi.drivermachine.databinding;

import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.cadastro.BindingAdapters;
import br.com.solnono.taxi.drivermachine.textwatchers.WeakEditTextWatcherInstantiator;
import br.com.solnono.taxi.drivermachine.viewmodels.CustomBindings;
import br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadospessoaisviewmodel.CadastroDadosPessoaisFields;
import br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadospessoaisviewmodel.CadastroDadosPessoaisViewModel;

import java.util.Date;

/**
 * Most views are reached through fields of the parent binding type, such as codigoIndicacao or
 * txtFieldPix. This class adds only the root FrameLayout and the ConstraintLayout at index 15,
 * because both need their tags cleared and one follows the password visibility. All view writes
 * happen in executeBindings.
 */
public class FragmentCadastroDadosPessoaisFormularioBindingImpl extends FragmentCadastroDadosPessoaisFormularioBinding  {

    /**
     * Null because the layout includes no other binding layouts, so mapBindings has nothing of
     * that kind to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids of views that carry no binding expression, and so have no binding tag, to
     * their slot in the 35-entry bindings array. Here slots 29 to 34 are the password hint and
     * rule text views, which the constructor passes on to the parent.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each put pairs a resource id with a fixed array index. Changing an index here without
        // changing the matching bindings[...] cast in the constructor would hand the parent the
        // wrong view.
        sViewsWithIds.put(R.id.txtInfoSenha, 29);
        sViewsWithIds.put(R.id.txtStatusTamanhoMinimo, 30);
        sViewsWithIds.put(R.id.txtStatusNumero, 31);
        sViewsWithIds.put(R.id.txtStatusMaiusculo, 32);
        sViewsWithIds.put(R.id.txtStatusMinusculo, 33);
        sViewsWithIds.put(R.id.txtStatusEspecial, 34);
    }
    /**
     * Root view at bindings[0]. It is kept only so its tag can be cleared in the constructor; no
     * binding value is ever written to it.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Container at bindings[15]. Its visibility is tied to the same senhaVisibility value as the
     * two password input layouts, so the whole password block shows or hides together.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView15;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener codigoIndicacaoandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Fires when the codigoIndicacao text changes, once executeBindings has attached it on a
        // full invalidation. It reads the current text as a String and stores it through
        // setCodigoIndicacao. If either model or dadosPessoais is null, the typed text is dropped
        // without any error.
        @Override
        public void onChange() {
            // Inverse of model.dadosPessoais.codigoIndicacao
            String modelDadosPessoaisCodigoIndicacao = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(codigoIndicacao);
            // model
            CadastroDadosPessoaisViewModel model = mModel;
            // model.dadosPessoais
            CadastroDadosPessoaisFields modelDadosPessoais = null;
            // model != null
            boolean modelDadosPessoaisJavaLangObjectNull = false;



            modelDadosPessoaisJavaLangObjectNull = (model) != (null);
            if (modelDadosPessoaisJavaLangObjectNull) {


                // dadosPessoais is fetched again on every keystroke rather than cached. The write
                // therefore always lands on the fields object the current model returns, even
                // after setModel has swapped the model.
                modelDadosPessoais = model.getDadosPessoais();

                if (modelDadosPessoais != null) {
                    // model.dadosPessoais.codigoIndicacao = modelDadosPessoaisCodigoIndicacao
                    modelDadosPessoais.setCodigoIndicacao(((String) (modelDadosPessoaisCodigoIndicacao)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener confirmacaoSenhaandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Mirrors typed text of the confirmation field into dadosPessoais.confirmacaoSenha. The
        // model is read from mModel at call time, so a listener firing before setModel is called
        // simply does nothing.
        @Override
        public void onChange() {
            // Inverse of model.dadosPessoais.confirmacaoSenha
            String modelDadosPessoaisConfirmacaoSenha = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(confirmacaoSenha);
            // model
            CadastroDadosPessoaisViewModel model = mModel;
            // model.dadosPessoais
            CadastroDadosPessoaisFields modelDadosPessoais = null;
            // model != null
            boolean modelDadosPessoaisJavaLangObjectNull = false;



            // A null model ends the handler here. Nothing is written and the view keeps the typed
            // text.
            modelDadosPessoaisJavaLangObjectNull = (model) != (null);
            if (modelDadosPessoaisJavaLangObjectNull) {


                modelDadosPessoais = model.getDadosPessoais();

                if (modelDadosPessoais != null) {
                    // model.dadosPessoais.confirmacaoSenha = modelDadosPessoaisConfirmacaoSenha
                    modelDadosPessoais.setConfirmacaoSenha(((String) (modelDadosPessoaisConfirmacaoSenha)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener cpfandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies the cpf EditText text into dadosPessoais.cpf. Any mask formatting applied by the
        // weak-reference watcher bound in executeBindings is already in the text when this runs,
        // so the stored value is the displayed string.
        @Override
        public void onChange() {
            // Inverse of model.dadosPessoais.cpf
            String modelDadosPessoaisCpf = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(cpf);
            // model
            CadastroDadosPessoaisViewModel model = mModel;
            // model.dadosPessoais
            CadastroDadosPessoaisFields modelDadosPessoais = null;
            // model != null
            boolean modelDadosPessoaisJavaLangObjectNull = false;



            modelDadosPessoaisJavaLangObjectNull = (model) != (null);
            if (modelDadosPessoaisJavaLangObjectNull) {


                modelDadosPessoais = model.getDadosPessoais();

                if (modelDadosPessoais != null) {
                    // model.dadosPessoais.cpf = modelDadosPessoaisCpf
                    modelDadosPessoais.setCpf(((String) (modelDadosPessoaisCpf)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener emailandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies the email text into dadosPessoais.email. If the setter raises a property change,
        // onChangeModelDadosPessoais marks the email bit and the next pass writes the same text
        // back. The androidx setText adapter skips text equal to what is shown, so this round trip
        // does not loop.
        @Override
        public void onChange() {
            // Inverse of model.dadosPessoais.email
            String modelDadosPessoaisEmail = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(email);
            // model
            CadastroDadosPessoaisViewModel model = mModel;
            // model.dadosPessoais
            CadastroDadosPessoaisFields modelDadosPessoais = null;
            // model != null
            boolean modelDadosPessoaisJavaLangObjectNull = false;



            modelDadosPessoaisJavaLangObjectNull = (model) != (null);
            if (modelDadosPessoaisJavaLangObjectNull) {


                modelDadosPessoais = model.getDadosPessoais();

                if (modelDadosPessoais != null) {
                    // model.dadosPessoais.email = modelDadosPessoaisEmail
                    modelDadosPessoais.setEmail(((String) (modelDadosPessoaisEmail)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener generoandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies the genero view's text into dadosPessoais.genero. The view also receives a focus
        // handler with performClick set to true, so its text may be filled by whatever that
        // handler opens rather than by typing.
        @Override
        public void onChange() {
            // Inverse of model.dadosPessoais.genero
            String modelDadosPessoaisGenero = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(genero);
            // model
            CadastroDadosPessoaisViewModel model = mModel;
            // model.dadosPessoais
            CadastroDadosPessoaisFields modelDadosPessoais = null;
            // model != null
            boolean modelDadosPessoaisJavaLangObjectNull = false;



            modelDadosPessoaisJavaLangObjectNull = (model) != (null);
            if (modelDadosPessoaisJavaLangObjectNull) {


                modelDadosPessoais = model.getDadosPessoais();

                if (modelDadosPessoais != null) {
                    // model.dadosPessoais.genero = modelDadosPessoaisGenero
                    modelDadosPessoais.setGenero(((String) (modelDadosPessoaisGenero)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener meiandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // The view named mei feeds the cnpj property: its text is stored with setCnpj. The
        // matching forward binding sets mei from getCnpj, so the two directions use the same
        // property.
        @Override
        public void onChange() {
            // Inverse of model.dadosPessoais.cnpj
            String modelDadosPessoaisCnpj = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mei);
            // model
            CadastroDadosPessoaisViewModel model = mModel;
            // model.dadosPessoais
            CadastroDadosPessoaisFields modelDadosPessoais = null;
            // model != null
            boolean modelDadosPessoaisJavaLangObjectNull = false;



            modelDadosPessoaisJavaLangObjectNull = (model) != (null);
            if (modelDadosPessoaisJavaLangObjectNull) {


                modelDadosPessoais = model.getDadosPessoais();

                if (modelDadosPessoais != null) {
                    // model.dadosPessoais.cnpj = modelDadosPessoaisCnpj
                    modelDadosPessoais.setCnpj(((String) (modelDadosPessoaisCnpj)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener nomeCompletoandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies the nomeCompleto text into dadosPessoais.nome. Its forward counterpart runs when
        // the bit for property id 21 (0x4000000) is set.
        @Override
        public void onChange() {
            // Inverse of model.dadosPessoais.nome
            String modelDadosPessoaisNome = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(nomeCompleto);
            // model
            CadastroDadosPessoaisViewModel model = mModel;
            // model.dadosPessoais
            CadastroDadosPessoaisFields modelDadosPessoais = null;
            // model != null
            boolean modelDadosPessoaisJavaLangObjectNull = false;



            modelDadosPessoaisJavaLangObjectNull = (model) != (null);
            if (modelDadosPessoaisJavaLangObjectNull) {


                modelDadosPessoais = model.getDadosPessoais();

                if (modelDadosPessoais != null) {
                    // model.dadosPessoais.nome = modelDadosPessoaisNome
                    modelDadosPessoais.setNome(((String) (modelDadosPessoaisNome)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener pixandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies the pix text into dadosPessoais.pix. This runs whether or not the Pix field is
        // visible or enabled; it depends only on the EditText text changing.
        @Override
        public void onChange() {
            // Inverse of model.dadosPessoais.pix
            String modelDadosPessoaisPix = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(pix);
            // model
            CadastroDadosPessoaisViewModel model = mModel;
            // model.dadosPessoais
            CadastroDadosPessoaisFields modelDadosPessoais = null;
            // model != null
            boolean modelDadosPessoaisJavaLangObjectNull = false;



            modelDadosPessoaisJavaLangObjectNull = (model) != (null);
            if (modelDadosPessoaisJavaLangObjectNull) {


                modelDadosPessoais = model.getDadosPessoais();

                if (modelDadosPessoais != null) {
                    // model.dadosPessoais.pix = modelDadosPessoaisPix
                    modelDadosPessoais.setPix(((String) (modelDadosPessoaisPix)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener senhaandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies the senha text into dadosPessoais.senha. The password rule indicators are not
        // updated here; they follow the LiveData validity flags that dadosPessoais exposes in
        // observer slots 1, 4, 9, 21 and 22.
        @Override
        public void onChange() {
            // Inverse of model.dadosPessoais.senha
            String modelDadosPessoaisSenha = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(senha);
            // model
            CadastroDadosPessoaisViewModel model = mModel;
            // model.dadosPessoais
            CadastroDadosPessoaisFields modelDadosPessoais = null;
            // model != null
            boolean modelDadosPessoaisJavaLangObjectNull = false;



            modelDadosPessoaisJavaLangObjectNull = (model) != (null);
            if (modelDadosPessoaisJavaLangObjectNull) {


                modelDadosPessoais = model.getDadosPessoais();

                if (modelDadosPessoais != null) {
                    // model.dadosPessoais.senha = modelDadosPessoaisSenha
                    modelDadosPessoais.setSenha(((String) (modelDadosPessoaisSenha)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener telefoneandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // The view named telefone writes to the telefoneContato property through
        // setTelefoneContato, which mirrors the forward binding that reads getTelefoneContato.
        @Override
        public void onChange() {
            // Inverse of model.dadosPessoais.telefoneContato
            String modelDadosPessoaisTelefoneContato = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(telefone);
            // model
            CadastroDadosPessoaisViewModel model = mModel;
            // model.dadosPessoais
            CadastroDadosPessoaisFields modelDadosPessoais = null;
            // model != null
            boolean modelDadosPessoaisJavaLangObjectNull = false;



            modelDadosPessoaisJavaLangObjectNull = (model) != (null);
            if (modelDadosPessoaisJavaLangObjectNull) {


                modelDadosPessoais = model.getDadosPessoais();

                if (modelDadosPessoais != null) {
                    // model.dadosPessoais.telefoneContato = modelDadosPessoaisTelefoneContato
                    modelDadosPessoais.setTelefoneContato(((String) (modelDadosPessoaisTelefoneContato)));
                }
            }
        }
    };
    // End Inverse Binding Event Handlers

    public FragmentCadastroDadosPessoaisFormularioBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 is the size of the view array: indices 0 to 28 come from binding tags in the layout
        // and 29 to 34 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private FragmentCadastroDadosPessoaisFormularioBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 25 is the number of observer slots, matching local field ids 0 to 24 used by
        // updateRegistration, updateLiveDataRegistration and onFieldChange. The casts follow the
        // parent constructor's parameter order, not index order; for example, the first argument
        // is bindings[28].
        super(bindingComponent, root, 25
            , (com.google.android.material.textfield.TextInputEditText) bindings[28]
            , (com.google.android.material.textfield.TextInputEditText) bindings[22]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[24]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[26]
            , (com.google.android.material.textfield.TextInputEditText) bindings[14]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[27]
            , (com.google.android.material.textfield.TextInputLayout) bindings[21]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[25]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[23]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[30]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[16]
            );
        // Clears the binding tags that mapBindings used to find these views. Once set, the views
        // are reached through the fields, and the tags would otherwise stay on the views.
        this.codigoIndicacao.setTag(null);
        this.confirmacaoSenha.setTag(null);
        this.cpf.setTag(null);
        this.dataNascimento.setTag(null);
        this.email.setTag(null);
        this.genero.setTag(null);
        // The root is cast from index 0 and stored before its tag is cleared. The same
        // cast-then-clear order is used for index 15 below.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView15 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mei.setTag(null);
        this.nomeCompleto.setTag(null);
        this.pix.setTag(null);
        this.senha.setTag(null);
        this.telefone.setTag(null);
        this.txtDataNascimento.setTag(null);
        this.txtFieldCPF.setTag(null);
        this.txtFieldCodigoIndicacao.setTag(null);
        this.txtFieldConfirmacaoSenha.setTag(null);
        this.txtFieldEmail.setTag(null);
        this.txtFieldMEI.setTag(null);
        this.txtFieldNomeCompleto.setTag(null);
        this.txtFieldPix.setTag(null);
        this.txtFieldSenha.setTag(null);
        this.txtFieldTelefone.setTag(null);
        this.txtGenero.setTag(null);
        this.viewStatusEspecial.setTag(null);
        this.viewStatusMaiusculo.setTag(null);
        this.viewStatusMinusculo.setTag(null);
        this.viewStatusNumero.setTag(null);
        this.viewStatusTamanhoMinimo.setTag(null);
        // Marks the root so the binding can later be looked up from the view through the data
        // binding library's lookup helpers.
        setRootTag(root);
        // Replaces the all-ones initial masks with a single full-invalidation bit and schedules
        // the first bind. Until executeBindings runs, no view shows model data and no inverse
        // listener is attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20000000000 is bit 41. Every update mask in executeBindings includes it, so a
                // full invalidation forces every read and every view write, including the one-time
                // setup block. mDirtyFlags_1 is cleared because its bits are only derived inside
                // executeBindings.
                mDirtyFlags = 0x20000000000L;
                mDirtyFlags_1 = 0x0L;
        }
        // Posts a rebind instead of binding at once. Several invalidations before the next frame
        // therefore merge into one executeBindings pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Both words are checked under the same lock the setters use. A pending bind is reported
        // if either mask has any bit set.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags_1 != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 19, the same id setModel notifies, is accepted. Any other id returns
        // false and leaves the binding untouched, so callers can detect an unknown variable.
        boolean variableSet = true;
        if (19 == variableId) {
            setModel((br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadospessoaisviewmodel.CadastroDadosPessoaisViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadospessoaisviewmodel.CadastroDadosPessoaisViewModel Model) {
        // The reference is stored before the dirty bit is set, so a bind triggered by the flag
        // always sees the new model. Bit 0x2000000 appears in nearly every update mask, which
        // means a new model, including null, causes a reread of everything the model supplies.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2000000L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by observer slot. Each slot number matches the one passed to
        // updateRegistration or updateLiveDataRegistration in executeBindings. A true result tells
        // the caller a bit was set and a rebind is needed; unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelDadosPessoaisCodigoIndicacaoError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelDadosPessoaisIsSenhaCaractereMaiusculoValid((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeModelDadosPessoaisDataNascimentoError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeModelDadosPessoaisSenhaError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeModelDadosPessoaisIsSenhaCaractereEspecialValid((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeModelDadosPessoaisMaxDate((androidx.databinding.ObservableField<java.util.Date>) object, fieldId);
            case 6 :
                return onChangeModelIsPermitirIndicacao((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeModelDadosPessoaisCpfError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeModelDadosPessoaisPixError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeModelDadosPessoaisIsSenhaCaractereMinusculoValid((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeModelDadosPessoaisIsPermitirCadastrarSenha((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onChangeModelDadosPessoaisCnpjErro((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeModelDadosPessoaisGeneroError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeModelIsEditActive((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 14 :
                return onChangeModelIsEditMode((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 15 :
                return onChangeModelDadosPessoaisNomeError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 16 :
                return onChangeModelDadosPessoaisConfirmacaoSenhaError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 17 :
                return onChangeModelIsPermitirCnpjCondutor((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 18 :
                return onChangeModelDadosPessoaisEmailError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 19 :
                return onChangeModelDadosPessoaisDataNascimento((androidx.databinding.ObservableField<java.util.Date>) object, fieldId);
            case 20 :
                return onChangeModelDadosPessoaisTelefoneContatoError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 21 :
                return onChangeModelDadosPessoaisIsSenhaTamanhoMinimoValid((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 22 :
                return onChangeModelDadosPessoaisIsSenhaMinimoNumeroValid((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 23 :
                return onChangeModelIsCadastroPixAllowed((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 24 :
                return onChangeModelDadosPessoais((br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadospessoaisviewmodel.CadastroDadosPessoaisFields) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisCodigoIndicacaoError(androidx.databinding.ObservableField<java.lang.String> ModelDadosPessoaisCodigoIndicacaoError, int fieldId) {
        // Like each single-value handler below, this reacts only to fieldId 0, the id the data
        // binding library uses for a change of the whole observable. It sets one bit: here 0x1,
        // which the 0x20003000001 mask checks before the codigo indicacao error is read and shown.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisIsSenhaCaractereMaiusculoValid(androidx.lifecycle.LiveData<java.lang.Boolean> ModelDadosPessoaisIsSenhaCaractereMaiusculoValid, int fieldId) {
        // Bit 0x2 drives only the uppercase rule indicator. The validity flag is LiveData, so
        // changes reach this handler only while the binding has a lifecycle owner, and this class
        // never sets one itself.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisDataNascimentoError(androidx.databinding.ObservableField<java.lang.String> ModelDadosPessoaisDataNascimentoError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisSenhaError(androidx.databinding.ObservableField<java.lang.String> ModelDadosPessoaisSenhaError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisIsSenhaCaractereEspecialValid(androidx.lifecycle.LiveData<java.lang.Boolean> ModelDadosPessoaisIsSenhaCaractereEspecialValid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisMaxDate(androidx.databinding.ObservableField<java.util.Date> ModelDadosPessoaisMaxDate, int fieldId) {
        // Bit 0x20 is tested by the masks that renew the maxDate and dataNascimento registrations
        // and rebind the date-picker click handler. It does not change the displayed date text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelIsPermitirIndicacao(androidx.lifecycle.LiveData<java.lang.Boolean> ModelIsPermitirIndicacao, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisCpfError(androidx.databinding.ObservableField<java.lang.String> ModelDadosPessoaisCpfError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisPixError(androidx.databinding.ObservableField<java.lang.String> ModelDadosPessoaisPixError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisIsSenhaCaractereMinusculoValid(androidx.lifecycle.LiveData<java.lang.Boolean> ModelDadosPessoaisIsSenhaCaractereMinusculoValid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisIsPermitirCadastrarSenha(androidx.lifecycle.LiveData<java.lang.Boolean> ModelDadosPessoaisIsPermitirCadastrarSenha, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisCnpjErro(androidx.databinding.ObservableField<java.lang.String> ModelDadosPessoaisCnpjErro, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisGeneroError(androidx.databinding.ObservableField<java.lang.String> ModelDadosPessoaisGeneroError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelIsEditActive(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ModelIsEditActive, int fieldId) {
        // Bit 0x2000 selects the blocks that reread isEditActive and recompute enabled state for
        // six fields plus codigo indicacao. It also feeds the Pix editability chain through
        // editModeFlags.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelIsEditMode(androidx.lifecycle.LiveData<java.lang.Boolean> ModelIsEditMode, int fieldId) {
        // Bit 0x4000 triggers the isEditMode read. That value decides whether the CPF and Pix
        // fields are forced enabled or depend on their pending and editable checks.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisNomeError(androidx.databinding.ObservableField<java.lang.String> ModelDadosPessoaisNomeError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisConfirmacaoSenhaError(androidx.databinding.ObservableField<java.lang.String> ModelDadosPessoaisConfirmacaoSenhaError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelIsPermitirCnpjCondutor(androidx.lifecycle.LiveData<java.lang.Boolean> ModelIsPermitirCnpjCondutor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisEmailError(androidx.databinding.ObservableField<java.lang.String> ModelDadosPessoaisEmailError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisDataNascimento(androidx.databinding.ObservableField<java.util.Date> ModelDadosPessoaisDataNascimento, int fieldId) {
        // Bit 0x80000 refreshes the shown birth date. It is also part of the 0x20003080020 mask
        // that renews the date-click binding.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisTelefoneContatoError(androidx.databinding.ObservableField<java.lang.String> ModelDadosPessoaisTelefoneContatoError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisIsSenhaTamanhoMinimoValid(androidx.lifecycle.LiveData<java.lang.Boolean> ModelDadosPessoaisIsSenhaTamanhoMinimoValid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoaisIsSenhaMinimoNumeroValid(androidx.lifecycle.LiveData<java.lang.Boolean> ModelDadosPessoaisIsSenhaMinimoNumeroValid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelIsCadastroPixAllowed(androidx.lifecycle.LiveData<java.lang.Boolean> ModelIsCadastroPixAllowed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDadosPessoais(br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadospessoaisviewmodel.CadastroDadosPessoaisFields ModelDadosPessoais, int fieldId) {
        // fieldId 0 means the whole fields object changed (bit 0x1000000). The other ids are
        // property ids from its property-change notifications, and each maps to one bit that gates
        // a single getter and view write. Example: fieldId 21 sets 0x4000000, which the
        // 0x20007000000 mask turns into a reread of getNome and setText on nomeCompleto. Unknown
        // ids return false, so nothing rebinds.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        else if (fieldId == 21) {
            // Property 21 maps to the nome text. Only nomeCompleto is rebound; errors and enabled
            // state are left as they are.
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        else if (fieldId == 11) {
            // Property 11 maps to the cpf text (mask 0x2000b000000). The CPF watcher instantiator
            // is not reread by this bit.
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        else if (fieldId == 7) {
            // Property 7 maps to the cnpj text shown in the mei view (mask 0x20013000000).
            synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        else if (fieldId == 34) {
            // Property 34 maps to telefoneContato (mask 0x20023000000).
            synchronized(this) {
                    mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        else if (fieldId == 14) {
            // Property 14 maps to email (mask 0x20043000000).
            synchronized(this) {
                    mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        else if (fieldId == 33) {
            // Property 33 maps to the senha text (mask 0x20083000000). The password watcher is
            // handled separately by property 38.
            synchronized(this) {
                    mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        else if (fieldId == 38) {
            synchronized(this) {
                    // Property 38 rebinds the password TextWatcher through
                    // CustomBindings.bindTextWatcher without touching the text.
                    mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    // Property 9 maps to the confirmacaoSenha text; property 36 below maps to its
                    // watcher.
                    mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000000L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000000L;
            }
            return true;
        }
        else if (fieldId == 28) {
            synchronized(this) {
                    // Property 28 maps to the pix text. The Pix watcher is handled by property 37
                    // (0x2000000000).
                    mDirtyFlags |= 0x1000000000L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000000L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    // Property 35 rebinds the codigo indicacao TextWatcher (mask 0x24003000000).
                    mDirtyFlags |= 0x4000000000L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    // Property 18 maps to the inputFilters array applied only to codigoIndicacao
                    // (mask 0x28003000000).
                    mDirtyFlags |= 0x8000000000L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    // Property 8 maps to the codigoIndicacao text (mask 0x30003000000). This is
                    // the highest bit onFieldChange can set, one below the full-invalidation bit.
                    mDirtyFlags |= 0x10000000000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Locals receive a snapshot of both masks while the stored masks are zeroed under the
        // lock. A change that arrives during this pass then marks the stored masks again and gets
        // its own later pass instead of being lost.
        long dirtyFlags = 0;
        long dirtyFlags_1 = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            dirtyFlags_1 = mDirtyFlags_1;
            mDirtyFlags_1 = 0;
        }
        // model
        CadastroDadosPessoaisViewModel model = mModel;
        // model.dadosPessoais
        CadastroDadosPessoaisFields modelDadosPessoais = null;
        // focus listeners of the model
        View.OnFocusChangeListener modelOnFocusConfirmacaoSenha = null;
        // Focus listeners start null and stay null when the model is null. The bind calls below
        // then receive null for every field.
        View.OnFocusChangeListener modelOnFocusCPF = null;
        View.OnFocusChangeListener modelOnFocusPix = null;
        View.OnFocusChangeListener modelOnFocusTelefone = null;
        View.OnFocusChangeListener modelOnFocusEmail = null;
        View.OnFocusChangeListener modelOnFocusGenero = null;
        View.OnFocusChangeListener modelOnFocusCNPJ = null;
        View.OnFocusChangeListener modelOnFocusNomeCompleto = null;
        View.OnFocusChangeListener modelOnFocusDataNascimento = null;
        View.OnFocusChangeListener modelOnFocusSenha = null;
        // model.isEditActive
        MediatorLiveData<Boolean> modelIsEditActive = null;
        // model.isEditActive.getValue()
        Boolean modelIsEditActiveGetValue = null;
        // safeUnbox(model.isEditActive.getValue())
        boolean isEditActiveGetValue = false;
        // !safeUnbox(model.isEditMode.getValue())
        boolean isEditModeGetValue = false;
        // Visibility ints default to 0, the value of View.VISIBLE. They are only applied when
        // their own mask bit is set, and in that case they have just been recomputed.
        int txtFieldCodigoIndicacaoVisibility = 0;
        int txtFieldMEIVisibility = 0;
        int txtFieldPixVisibility = 0;
        int senhaVisibility = 0;
        // Every value read below starts at null or false. When a block's mask is clear, its views
        // are not written at all, so these defaults never reach a view in that case.
        String modelDadosPessoaisConfirmacaoSenha = null;
        String modelDadosPessoaisCodigoIndicacaoErrorGet = null;
        boolean modelDadosPessoaisCodigoIndicacaoErrorJavaLangObjectNull = false;
        boolean modelDadosPessoaisIsSenhaCaractereMaiusculoValidGetValue = false;
        WeakEditTextWatcherInstantiator modelDadosPessoaisCnpjTextWatcherInstantiator = null;
        WeakEditTextWatcherInstantiator modelDadosPessoaisCpfTextWatcherInstantiator = null;
        WeakEditTextWatcherInstantiator modelDadosPessoaisTelefoneContatoTextWatcherInstantiator = null;
        boolean modelDadosPessoaisIsPixRequired = false;
        String modelDadosPessoaisDataNascimentoErrorGet = null;
        boolean modelDadosPessoaisDataNascimentoErrorJavaLangObjectNull = false;
        String modelDadosPessoaisSenhaErrorGet = null;
        boolean modelDadosPessoaisSenhaErrorJavaLangObjectNull = false;
        boolean modelDadosPessoaisIsSenhaCaractereEspecialValidGetValue = false;
        ObservableField<Date> modelDadosPessoaisMaxDate = null;
        ObservableField<Date> modelDadosPessoaisDataNascimento = null;
        Date modelDadosPessoaisDataNascimentoGet = null;
        String modelDadosPessoaisEmail = null;
        String modelDadosPessoaisCpfErrorGet = null;
        boolean modelDadosPessoaisCpfErrorJavaLangObjectNull = false;
        TextWatcher modelDadosPessoaisTextWatcherCodIndicacao = null;
        String modelDadosPessoaisSenha = null;
        String modelDadosPessoaisPixErrorGet = null;
        boolean modelDadosPessoaisPixErrorJavaLangObjectNull = false;
        boolean modelDadosPessoaisIsSenhaCaractereMinusculoValidGetValue = false;
        String modelDadosPessoaisPix = null;
        TextWatcher modelDadosPessoaisTextWatcherPix = null;
        String modelDadosPessoaisCnpjErroGet = null;
        boolean modelDadosPessoaisCnpjErroJavaLangObjectNull = false;
        TextWatcher modelDadosPessoaisTextWatcherSenha = null;
        String modelDadosPessoaisGeneroErrorGet = null;
        boolean modelDadosPessoaisGeneroErrorJavaLangObjectNull = false;
        String modelDadosPessoaisCodigoIndicacao = null;
        TextWatcher modelDadosPessoaisTextWatcherConfirmacaoSenha = null;
        String modelDadosPessoaisCnpj = null;
        String modelDadosPessoaisNomeErrorGet = null;
        boolean modelDadosPessoaisNomeErrorJavaLangObjectNull = false;
        String modelDadosPessoaisConfirmacaoSenhaErrorGet = null;
        boolean modelDadosPessoaisConfirmacaoSenhaErrorJavaLangObjectNull = false;
        String modelDadosPessoaisEmailErrorGet = null;
        boolean modelDadosPessoaisEmailErrorJavaLangObjectNull = false;
        String modelDadosPessoaisGenero = null;
        String modelDadosPessoaisTelefoneContato = null;
        String modelDadosPessoaisTelefoneContatoErrorGet = null;
        boolean modelDadosPessoaisTelefoneContatoErrorJavaLangObjectNull = false;
        boolean modelDadosPessoaisIsSenhaTamanhoMinimoValidGetValue = false;
        boolean modelDadosPessoaisIsSenhaMinimoNumeroValidGetValue = false;
        InputFilter[] modelDadosPessoaisInputFilters = null;
        String modelDadosPessoaisNome = null;
        String modelDadosPessoaisCpf = null;

        // 0x3ffffffffff covers bits 0 to 41, every bit that can be stored in mDirtyFlags. Higher
        // bits exist only inside this method as branch markers set below.
        if ((dirtyFlags & 0x3ffffffffffL) != 0) {


            // Focus handlers are reread only on a model change or a full invalidation. Replacing
            // dadosPessoais or any field value does not rebind them.
            if ((dirtyFlags & 0x20002000000L) != 0) {

                    if (model != null) {
                        // read model.onFocusConfirmacaoSenha
                        modelOnFocusConfirmacaoSenha = model.getOnFocusConfirmacaoSenha();
                        // read model.onFocusCPF
                        modelOnFocusCPF = model.getOnFocusCPF();
                        // read model.onFocusPix
                        modelOnFocusPix = model.getOnFocusPix();
                        // read model.onFocusTelefone
                        modelOnFocusTelefone = model.getOnFocusTelefone();
                        // read model.onFocusEmail
                        modelOnFocusEmail = model.getOnFocusEmail();
                        // read model.onFocusGenero
                        modelOnFocusGenero = model.getOnFocusGenero();
                        // read model.onFocusCNPJ
                        modelOnFocusCNPJ = model.getOnFocusCNPJ();
                        // read model.onFocusNomeCompleto
                        modelOnFocusNomeCompleto = model.getOnFocusNomeCompleto();
                        // read model.onFocusDataNascimento
                        modelOnFocusDataNascimento = model.getOnFocusDataNascimento();
                        // read model.onFocusSenha
                        modelOnFocusSenha = model.getOnFocusSenha();
                    }
            }
            // Computes codigo indicacao visibility. A null LiveData or a null value unboxes to
            // false through safeUnbox, so the field becomes GONE and takes no layout space, not
            // merely INVISIBLE.
            if ((dirtyFlags & 0x20002000040L) != 0) {
                    LiveData<Boolean> modelIsPermitirIndicacao = null;

                    if (model != null) {
                        // read model.isPermitirIndicacao
                        modelIsPermitirIndicacao = model.isPermitirIndicacao();
                    }
                    // Swaps the observer in slot 6 to the new LiveData. Passing null removes the
                    // observer from the previous instance, so an old model stops triggering
                    // rebinds.
                    updateLiveDataRegistration(6, modelIsPermitirIndicacao);

                    // read safeUnbox(model.isPermitirIndicacao.getValue())
                    boolean modelIsPermitirIndicacaoGetValue = ViewDataBinding.safeUnbox(modelIsPermitirIndicacao != null ? modelIsPermitirIndicacao.getValue() : null);

                    if (modelIsPermitirIndicacaoGetValue) {
                            dirtyFlags |= 0x8000000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000000000000L;
                    }

                    txtFieldCodigoIndicacaoVisibility = modelIsPermitirIndicacaoGetValue ? View.VISIBLE : View.GONE;
            }
            // Reads isEditActive and stores its raw value in modelIsEditActiveGetValue. The
            // edit-mode branch below reuses that raw value when it cannot read the LiveData.
            if ((dirtyFlags & 0x20003002000L) != 0) {

                    if (model != null) {
                        // read model.isEditActive
                        modelIsEditActive = model.getIsEditActive();
                    }
                    updateLiveDataRegistration(13, modelIsEditActive);


                    if (modelIsEditActive != null) {
                        // read model.isEditActive.getValue()
                        modelIsEditActiveGetValue = modelIsEditActive.getValue();
                    }

                    // read safeUnbox(model.isEditActive.getValue())
                    isEditActiveGetValue = ViewDataBinding.safeUnbox(modelIsEditActiveGetValue);

                    // When editing is active, every field is enabled regardless of pending state,
                    // so no pending getter needs to run. When it is not active, 0x554040000000000
                    // sets six bits asking for the nome, email, telefone, genero, cnpj and
                    // dataNascimento pending reads further down.
                    if (isEditActiveGetValue) {
                            dirtyFlags |= 0xaa8080000000000L;
                    }
                    else {
                            dirtyFlags |= 0x554040000000000L;
                    }
            }
            // isEditModeGetValue holds the negation of isEditMode: true means not in edit mode. A
            // missing LiveData or value therefore counts as not editing.
            if ((dirtyFlags & 0x20003006000L) != 0) {
                    LiveData<Boolean> modelIsEditMode = null;

                    if (model != null) {
                        // read model.isEditMode
                        modelIsEditMode = model.getIsEditMode();
                    }
                    updateLiveDataRegistration(14, modelIsEditMode);

                    // read !safeUnbox(model.isEditMode.getValue())
                    isEditModeGetValue = !ViewDataBinding.safeUnbox(modelIsEditMode != null ? modelIsEditMode.getValue() : null);

                    // When in edit mode, 0x1000000000000000 requests the isEditActive reread
                    // below. The combined expression for Pix needs the current value even when
                    // only isEditMode changed and the isEditActive block was skipped.
                    if (isEditModeGetValue) {
                            dirtyFlags |= 0x2000000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000000000000L;
                    }
                    // The mask here excludes the isEditActive bit, so only a change that affects
                    // CPF sets the CPF branch bits. In edit mode, dirtyFlags_1 0x10 asks for
                    // isCpfPendente to be read; otherwise 0x20 is set and the CPF field is forced
                    // enabled later.
                    if ((dirtyFlags & 0x20003004000L) != 0) {
                        if (isEditModeGetValue) {
                                dirtyFlags_1 |= 0x20L;
                        }
                        else {
                                dirtyFlags_1 |= 0x10L;
                        }
                    }
            }
            // MEI visibility follows isPermitirCnpjCondutor, with false or missing meaning GONE.
            if ((dirtyFlags & 0x20002020000L) != 0) {
                    LiveData<Boolean> modelIsPermitirCnpjCondutor = null;

                    if (model != null) {
                        // read model.isPermitirCnpjCondutor
                        modelIsPermitirCnpjCondutor = model.isPermitirCnpjCondutor();
                    }
                    updateLiveDataRegistration(17, modelIsPermitirCnpjCondutor);

                    // read safeUnbox(model.isPermitirCnpjCondutor.getValue())
                    boolean modelIsPermitirCnpjCondutorGetValue = ViewDataBinding.safeUnbox(modelIsPermitirCnpjCondutor != null ? modelIsPermitirCnpjCondutor.getValue() : null);

                    if (modelIsPermitirCnpjCondutorGetValue) {
                            dirtyFlags |= 0x2000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000000000L;
                    }

                    txtFieldMEIVisibility = modelIsPermitirCnpjCondutorGetValue ? View.VISIBLE : View.GONE;
            }
            // Pix visibility follows isCadastroPixAllowed. It is independent of the Pix enabled
            // state computed further down.
            if ((dirtyFlags & 0x20002800000L) != 0) {
                    LiveData<Boolean> modelIsCadastroPixAllowed = null;

                    if (model != null) {
                        // read model.isCadastroPixAllowed
                        modelIsCadastroPixAllowed = model.isCadastroPixAllowed();
                    }
                    updateLiveDataRegistration(23, modelIsCadastroPixAllowed);

                    // read safeUnbox(model.isCadastroPixAllowed.getValue())
                    boolean modelIsCadastroPixAllowedGetValue = ViewDataBinding.safeUnbox(modelIsCadastroPixAllowed != null ? modelIsCadastroPixAllowed.getValue() : null);

                    if (modelIsCadastroPixAllowedGetValue) {
                            dirtyFlags |= 0x800000000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000000000L;
                    }

                    txtFieldPixVisibility = modelIsCadastroPixAllowedGetValue ? View.VISIBLE : View.GONE;
            }
            // 0x3ffff7d9fbf is every stored bit except 0x40, 0x2000, 0x4000, 0x20000 and 0x800000,
            // the five LiveData held directly by the model. Any other change, for example an error
            // text (0x1), rereads dadosPessoais first.
            if ((dirtyFlags & 0x3ffff7d9fbfL) != 0) {

                    if (model != null) {
                        // read model.dadosPessoais
                        modelDadosPessoais = model.getDadosPessoais();
                    }
                    // Slot 24 observes the fields object itself. Its property changes come back
                    // through onChangeModelDadosPessoais; passing null detaches from a previous
                    // fields object.
                    updateRegistration(24, modelDadosPessoais);


                // Plain getters such as confirmacaoSenha are reread for four reasons. Example:
                // mask 0x20203000000 is 0x20000000000 (full) plus 0x200000000 (property 9) plus
                // 0x2000000 (model) plus 0x1000000 (fields object).
                if ((dirtyFlags & 0x20203000000L) != 0) {

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.confirmacaoSenha
                            modelDadosPessoaisConfirmacaoSenha = modelDadosPessoais.getConfirmacaoSenha();
                        }
                }
                // Error texts are ObservableFields observed in their own slot. The non-null test
                // later drives setErrorEnabled, so a null error both hides and clears the message.
                if ((dirtyFlags & 0x20003000001L) != 0) {
                        ObservableField<String> modelDadosPessoaisCodigoIndicacaoError = null;

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.codigoIndicacaoError
                            modelDadosPessoaisCodigoIndicacaoError = modelDadosPessoais.codigoIndicacaoError;
                        }
                        updateRegistration(0, modelDadosPessoaisCodigoIndicacaoError);


                        if (modelDadosPessoaisCodigoIndicacaoError != null) {
                            // read model.dadosPessoais.codigoIndicacaoError.get()
                            modelDadosPessoaisCodigoIndicacaoErrorGet = modelDadosPessoaisCodigoIndicacaoError.get();
                        }


                        // read model.dadosPessoais.codigoIndicacaoError.get() != null
                        modelDadosPessoaisCodigoIndicacaoErrorJavaLangObjectNull = (modelDadosPessoaisCodigoIndicacaoErrorGet) != (null);
                }
                // Rule indicators take the unboxed LiveData value. A missing LiveData or a null
                // value shows the same state as false.
                if ((dirtyFlags & 0x20003000002L) != 0) {
                        LiveData<Boolean> modelDadosPessoaisIsSenhaCaractereMaiusculoValid = null;

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.isSenhaCaractereMaiusculoValid
                            modelDadosPessoaisIsSenhaCaractereMaiusculoValid = modelDadosPessoais.isSenhaCaractereMaiusculoValid();
                        }
                        updateLiveDataRegistration(1, modelDadosPessoaisIsSenhaCaractereMaiusculoValid);


                        // read safeUnbox(model.dadosPessoais.isSenhaCaractereMaiusculoValid.getValue())
                        modelDadosPessoaisIsSenhaCaractereMaiusculoValidGetValue = ViewDataBinding.safeUnbox(modelDadosPessoaisIsSenhaCaractereMaiusculoValid != null ? modelDadosPessoaisIsSenhaCaractereMaiusculoValid.getValue() : null);
                }
                // Watcher instantiators and isPixRequired have no property bit of their own. They
                // are reread only on a model change, a fields replacement or a full invalidation.
                if ((dirtyFlags & 0x20003000000L) != 0) {

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.cnpjTextWatcherInstantiator
                            modelDadosPessoaisCnpjTextWatcherInstantiator = modelDadosPessoais.cnpjTextWatcherInstantiator;
                            // read model.dadosPessoais.cpfTextWatcherInstantiator
                            modelDadosPessoaisCpfTextWatcherInstantiator = modelDadosPessoais.cpfTextWatcherInstantiator;
                            // read model.dadosPessoais.isPixRequired
                            modelDadosPessoaisIsPixRequired = modelDadosPessoais.isPixRequired();
                            // read model.dadosPessoais.telefoneContatoTextWatcherInstantiator
                            modelDadosPessoaisTelefoneContatoTextWatcherInstantiator = modelDadosPessoais.telefoneContatoTextWatcherInstantiator;
                        }
                }
                // Birth date error text, observed in slot 2. The same null-to-disabled rule as the
                // other error fields applies.
                if ((dirtyFlags & 0x20003000004L) != 0) {
                        ObservableField<String> modelDadosPessoaisDataNascimentoError = null;

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.dataNascimentoError
                            modelDadosPessoaisDataNascimentoError = modelDadosPessoais.dataNascimentoError;
                        }
                        updateRegistration(2, modelDadosPessoaisDataNascimentoError);


                        if (modelDadosPessoaisDataNascimentoError != null) {
                            // read model.dadosPessoais.dataNascimentoError.get()
                            modelDadosPessoaisDataNascimentoErrorGet = modelDadosPessoaisDataNascimentoError.get();
                        }


                        // read model.dadosPessoais.dataNascimentoError.get() != null
                        modelDadosPessoaisDataNascimentoErrorJavaLangObjectNull = (modelDadosPessoaisDataNascimentoErrorGet) != (null);
                }
                if ((dirtyFlags & 0x20003000008L) != 0) {
                        ObservableField<String> modelDadosPessoaisSenhaError = null;

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.senhaError
                            modelDadosPessoaisSenhaError = modelDadosPessoais.senhaError;
                        }
                        updateRegistration(3, modelDadosPessoaisSenhaError);


                        if (modelDadosPessoaisSenhaError != null) {
                            // read model.dadosPessoais.senhaError.get()
                            modelDadosPessoaisSenhaErrorGet = modelDadosPessoaisSenhaError.get();
                        }


                        // read model.dadosPessoais.senhaError.get() != null
                        modelDadosPessoaisSenhaErrorJavaLangObjectNull = (modelDadosPessoaisSenhaErrorGet) != (null);
                }
                if ((dirtyFlags & 0x20003000010L) != 0) {
                        LiveData<Boolean> modelDadosPessoaisIsSenhaCaractereEspecialValid = null;

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.isSenhaCaractereEspecialValid
                            modelDadosPessoaisIsSenhaCaractereEspecialValid = modelDadosPessoais.isSenhaCaractereEspecialValid();
                        }
                        updateLiveDataRegistration(4, modelDadosPessoaisIsSenhaCaractereEspecialValid);


                        // read safeUnbox(model.dadosPessoais.isSenhaCaractereEspecialValid.getValue())
                        modelDadosPessoaisIsSenhaCaractereEspecialValidGetValue = ViewDataBinding.safeUnbox(modelDadosPessoaisIsSenhaCaractereEspecialValid != null ? modelDadosPessoaisIsSenhaCaractereEspecialValid.getValue() : null);
                }
                // maxDate and dataNascimento are read together and both registrations are renewed
                // when either bit (0x20 or 0x80000) is set. The value of dataNascimento is then
                // read only when its own bit or an object-level bit is set.
                if ((dirtyFlags & 0x20003080020L) != 0) {

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.maxDate
                            modelDadosPessoaisMaxDate = modelDadosPessoais.maxDate;
                            // read model.dadosPessoais.dataNascimento
                            modelDadosPessoaisDataNascimento = modelDadosPessoais.dataNascimento;
                        }
                        updateRegistration(5, modelDadosPessoaisMaxDate);
                        updateRegistration(19, modelDadosPessoaisDataNascimento);


                        if ((dirtyFlags & 0x20003000020L) != 0 && modelDadosPessoaisMaxDate != null) {
                            // read model.dadosPessoais.maxDate.get()
                            modelDadosPessoaisMaxDate.get();
                        }
                        if ((dirtyFlags & 0x20003080000L) != 0 && modelDadosPessoaisDataNascimento != null) {
                            // read model.dadosPessoais.dataNascimento.get()
                            modelDadosPessoaisDataNascimentoGet = modelDadosPessoaisDataNascimento.get();
                        }
                }
                if ((dirtyFlags & 0x20043000000L) != 0) {

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.email
                            modelDadosPessoaisEmail = modelDadosPessoais.getEmail();
                        }
                }
                // CPF error text in slot 7. Whether CPF is editable is decided separately through
                // cpfEnabledFlags.
                if ((dirtyFlags & 0x20003000080L) != 0) {
                        ObservableField<String> modelDadosPessoaisCpfError = null;

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.cpfError
                            modelDadosPessoaisCpfError = modelDadosPessoais.cpfError;
                        }
                        updateRegistration(7, modelDadosPessoaisCpfError);


                        if (modelDadosPessoaisCpfError != null) {
                            // read model.dadosPessoais.cpfError.get()
                            modelDadosPessoaisCpfErrorGet = modelDadosPessoaisCpfError.get();
                        }


                        // read model.dadosPessoais.cpfError.get() != null
                        modelDadosPessoaisCpfErrorJavaLangObjectNull = (modelDadosPessoaisCpfErrorGet) != (null);
                }
                if ((dirtyFlags & 0x24003000000L) != 0) {

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.textWatcherCodIndicacao
                            modelDadosPessoaisTextWatcherCodIndicacao = modelDadosPessoais.getTextWatcherCodIndicacao();
                        }
                }
                if ((dirtyFlags & 0x20083000000L) != 0) {

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.senha
                            modelDadosPessoaisSenha = modelDadosPessoais.getSenha();
                        }
                }
                if ((dirtyFlags & 0x20003000100L) != 0) {
                        ObservableField<String> modelDadosPessoaisPixError = null;

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.pixError
                            modelDadosPessoaisPixError = modelDadosPessoais.pixError;
                        }
                        updateRegistration(8, modelDadosPessoaisPixError);


                        if (modelDadosPessoaisPixError != null) {
                            // read model.dadosPessoais.pixError.get()
                            modelDadosPessoaisPixErrorGet = modelDadosPessoaisPixError.get();
                        }


                        // read model.dadosPessoais.pixError.get() != null
                        modelDadosPessoaisPixErrorJavaLangObjectNull = (modelDadosPessoaisPixErrorGet) != (null);
                }
                if ((dirtyFlags & 0x20003000200L) != 0) {
                        LiveData<Boolean> modelDadosPessoaisIsSenhaCaractereMinusculoValid = null;

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.isSenhaCaractereMinusculoValid
                            modelDadosPessoaisIsSenhaCaractereMinusculoValid = modelDadosPessoais.isSenhaCaractereMinusculoValid();
                        }
                        updateLiveDataRegistration(9, modelDadosPessoaisIsSenhaCaractereMinusculoValid);


                        // read safeUnbox(model.dadosPessoais.isSenhaCaractereMinusculoValid.getValue())
                        modelDadosPessoaisIsSenhaCaractereMinusculoValidGetValue = ViewDataBinding.safeUnbox(modelDadosPessoaisIsSenhaCaractereMinusculoValid != null ? modelDadosPessoaisIsSenhaCaractereMinusculoValid.getValue() : null);
                }
                // Password visibility follows isPermitirCadastrarSenha. The result is applied to
                // three views at once further down.
                if ((dirtyFlags & 0x20003000400L) != 0) {
                        LiveData<Boolean> modelDadosPessoaisIsPermitirCadastrarSenha = null;

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.isPermitirCadastrarSenha
                            modelDadosPessoaisIsPermitirCadastrarSenha = modelDadosPessoais.isPermitirCadastrarSenha();
                        }
                        updateLiveDataRegistration(10, modelDadosPessoaisIsPermitirCadastrarSenha);


                        // read safeUnbox(model.dadosPessoais.isPermitirCadastrarSenha.getValue())
                        boolean modelDadosPessoaisIsPermitirCadastrarSenhaGetValue = ViewDataBinding.safeUnbox(modelDadosPessoaisIsPermitirCadastrarSenha != null ? modelDadosPessoaisIsPermitirCadastrarSenha.getValue() : null);

                        if (modelDadosPessoaisIsPermitirCadastrarSenhaGetValue) {
                                dirtyFlags |= 0x200000000000L;
                        }
                        else {
                                dirtyFlags |= 0x100000000000L;
                        }

                        senhaVisibility = modelDadosPessoaisIsPermitirCadastrarSenhaGetValue ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x21003000000L) != 0) {

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.pix
                            modelDadosPessoaisPix = modelDadosPessoais.getPix();
                        }
                }
                if ((dirtyFlags & 0x22003000000L) != 0) {

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.textWatcherPix
                            modelDadosPessoaisTextWatcherPix = modelDadosPessoais.getTextWatcherPix();
                        }
                }
                // The MEI error comes from the field cnpjErro, observed in slot 11 and shown on
                // txtFieldMEI.
                if ((dirtyFlags & 0x20003000800L) != 0) {
                        ObservableField<String> modelDadosPessoaisCnpjErro = null;

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.cnpjErro
                            modelDadosPessoaisCnpjErro = modelDadosPessoais.cnpjErro;
                        }
                        updateRegistration(11, modelDadosPessoaisCnpjErro);


                        if (modelDadosPessoaisCnpjErro != null) {
                            // read model.dadosPessoais.cnpjErro.get()
                            modelDadosPessoaisCnpjErroGet = modelDadosPessoaisCnpjErro.get();
                        }


                        // read model.dadosPessoais.cnpjErro.get() != null
                        modelDadosPessoaisCnpjErroJavaLangObjectNull = (modelDadosPessoaisCnpjErroGet) != (null);
                }
                if ((dirtyFlags & 0x20103000000L) != 0) {

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.textWatcherSenha
                            modelDadosPessoaisTextWatcherSenha = modelDadosPessoais.getTextWatcherSenha();
                        }
                }
                if ((dirtyFlags & 0x20003001000L) != 0) {
                        ObservableField<String> modelDadosPessoaisGeneroError = null;

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.generoError
                            modelDadosPessoaisGeneroError = modelDadosPessoais.generoError;
                        }
                        updateRegistration(12, modelDadosPessoaisGeneroError);


                        if (modelDadosPessoaisGeneroError != null) {
                            // read model.dadosPessoais.generoError.get()
                            modelDadosPessoaisGeneroErrorGet = modelDadosPessoaisGeneroError.get();
                        }


                        // read model.dadosPessoais.generoError.get() != null
                        modelDadosPessoaisGeneroErrorJavaLangObjectNull = (modelDadosPessoaisGeneroErrorGet) != (null);
                }
                if ((dirtyFlags & 0x30003000000L) != 0) {

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.codigoIndicacao
                            modelDadosPessoaisCodigoIndicacao = modelDadosPessoais.getCodigoIndicacao();
                        }
                }
                if ((dirtyFlags & 0x20403000000L) != 0) {

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.textWatcherConfirmacaoSenha
                            modelDadosPessoaisTextWatcherConfirmacaoSenha = modelDadosPessoais.getTextWatcherConfirmacaoSenha();
                        }
                }
                if ((dirtyFlags & 0x20013000000L) != 0) {

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.cnpj
                            modelDadosPessoaisCnpj = modelDadosPessoais.getCnpj();
                        }
                }
                // Name error text in slot 15, shown on txtFieldNomeCompleto.
                if ((dirtyFlags & 0x20003008000L) != 0) {
                        ObservableField<String> modelDadosPessoaisNomeError = null;

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.nomeError
                            modelDadosPessoaisNomeError = modelDadosPessoais.nomeError;
                        }
                        updateRegistration(15, modelDadosPessoaisNomeError);


                        if (modelDadosPessoaisNomeError != null) {
                            // read model.dadosPessoais.nomeError.get()
                            modelDadosPessoaisNomeErrorGet = modelDadosPessoaisNomeError.get();
                        }


                        // read model.dadosPessoais.nomeError.get() != null
                        modelDadosPessoaisNomeErrorJavaLangObjectNull = (modelDadosPessoaisNomeErrorGet) != (null);
                }
                if ((dirtyFlags & 0x20003010000L) != 0) {
                        ObservableField<String> modelDadosPessoaisConfirmacaoSenhaError = null;

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.confirmacaoSenhaError
                            modelDadosPessoaisConfirmacaoSenhaError = modelDadosPessoais.confirmacaoSenhaError;
                        }
                        updateRegistration(16, modelDadosPessoaisConfirmacaoSenhaError);


                        if (modelDadosPessoaisConfirmacaoSenhaError != null) {
                            // read model.dadosPessoais.confirmacaoSenhaError.get()
                            modelDadosPessoaisConfirmacaoSenhaErrorGet = modelDadosPessoaisConfirmacaoSenhaError.get();
                        }


                        // read model.dadosPessoais.confirmacaoSenhaError.get() != null
                        modelDadosPessoaisConfirmacaoSenhaErrorJavaLangObjectNull = (modelDadosPessoaisConfirmacaoSenhaErrorGet) != (null);
                }
                if ((dirtyFlags & 0x20003040000L) != 0) {
                        ObservableField<String> modelDadosPessoaisEmailError = null;

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.emailError
                            modelDadosPessoaisEmailError = modelDadosPessoais.emailError;
                        }
                        updateRegistration(18, modelDadosPessoaisEmailError);


                        if (modelDadosPessoaisEmailError != null) {
                            // read model.dadosPessoais.emailError.get()
                            modelDadosPessoaisEmailErrorGet = modelDadosPessoaisEmailError.get();
                        }


                        // read model.dadosPessoais.emailError.get() != null
                        modelDadosPessoaisEmailErrorJavaLangObjectNull = (modelDadosPessoaisEmailErrorGet) != (null);
                }
                if ((dirtyFlags & 0x20803000000L) != 0) {

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.genero
                            modelDadosPessoaisGenero = modelDadosPessoais.getGenero();
                        }
                }
                if ((dirtyFlags & 0x20023000000L) != 0) {

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.telefoneContato
                            modelDadosPessoaisTelefoneContato = modelDadosPessoais.getTelefoneContato();
                        }
                }
                if ((dirtyFlags & 0x20003100000L) != 0) {
                        ObservableField<String> modelDadosPessoaisTelefoneContatoError = null;

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.telefoneContatoError
                            modelDadosPessoaisTelefoneContatoError = modelDadosPessoais.telefoneContatoError;
                        }
                        updateRegistration(20, modelDadosPessoaisTelefoneContatoError);


                        if (modelDadosPessoaisTelefoneContatoError != null) {
                            // read model.dadosPessoais.telefoneContatoError.get()
                            modelDadosPessoaisTelefoneContatoErrorGet = modelDadosPessoaisTelefoneContatoError.get();
                        }


                        // read model.dadosPessoais.telefoneContatoError.get() != null
                        modelDadosPessoaisTelefoneContatoErrorJavaLangObjectNull = (modelDadosPessoaisTelefoneContatoErrorGet) != (null);
                }
                // Minimum-length rule in slot 21. This slot number is separate from property id 21
                // used in onChangeModelDadosPessoais.
                if ((dirtyFlags & 0x20003200000L) != 0) {
                        LiveData<Boolean> modelDadosPessoaisIsSenhaTamanhoMinimoValid = null;

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.isSenhaTamanhoMinimoValid
                            modelDadosPessoaisIsSenhaTamanhoMinimoValid = modelDadosPessoais.isSenhaTamanhoMinimoValid();
                        }
                        updateLiveDataRegistration(21, modelDadosPessoaisIsSenhaTamanhoMinimoValid);


                        // read safeUnbox(model.dadosPessoais.isSenhaTamanhoMinimoValid.getValue())
                        modelDadosPessoaisIsSenhaTamanhoMinimoValidGetValue = ViewDataBinding.safeUnbox(modelDadosPessoaisIsSenhaTamanhoMinimoValid != null ? modelDadosPessoaisIsSenhaTamanhoMinimoValid.getValue() : null);
                }
                if ((dirtyFlags & 0x20003400000L) != 0) {
                        LiveData<Boolean> modelDadosPessoaisIsSenhaMinimoNumeroValid = null;

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.isSenhaMinimoNumeroValid
                            modelDadosPessoaisIsSenhaMinimoNumeroValid = modelDadosPessoais.isSenhaMinimoNumeroValid();
                        }
                        updateLiveDataRegistration(22, modelDadosPessoaisIsSenhaMinimoNumeroValid);


                        // read safeUnbox(model.dadosPessoais.isSenhaMinimoNumeroValid.getValue())
                        modelDadosPessoaisIsSenhaMinimoNumeroValidGetValue = ViewDataBinding.safeUnbox(modelDadosPessoaisIsSenhaMinimoNumeroValid != null ? modelDadosPessoaisIsSenhaMinimoNumeroValid.getValue() : null);
                }
                // Input filters are read only for codigoIndicacao, the one view they are applied
                // to.
                if ((dirtyFlags & 0x28003000000L) != 0) {

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.inputFilters
                            modelDadosPessoaisInputFilters = modelDadosPessoais.getInputFilters();
                        }
                }
                if ((dirtyFlags & 0x20007000000L) != 0) {

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.nome
                            modelDadosPessoaisNome = modelDadosPessoais.getNome();
                        }
                }
                if ((dirtyFlags & 0x2000b000000L) != 0) {

                        if (modelDadosPessoais != null) {
                            // read model.dadosPessoais.cpf
                            modelDadosPessoaisCpf = modelDadosPessoais.getCpf();
                        }
                }
            }
        }

        // in edit mode the isEditActive value is read again
        if ((dirtyFlags & 0x1000000000000000L) != 0) {
                // If model is null, the value from the earlier block is reused. That value is also
                // null in that case, so editing counts as inactive.
                MediatorLiveData<Boolean> isEditActive = (model != null) ? model.getIsEditActive() : modelIsEditActive;
                updateLiveDataRegistration(13, isEditActive);

                // Re-registers slot 13 so the current isEditActive stays observed. When the mask
                // allows, it recomputes which pending getters must run.
                isEditActiveGetValue = ViewDataBinding.safeUnbox((isEditActive != null) ? isEditActive.getValue() : modelIsEditActiveGetValue);

                if ((dirtyFlags & 0x20003002000L) != 0) {
                    if (isEditActiveGetValue) {
                            dirtyFlags |= 0xaa8080000000000L;
                    }
                    else {
                            dirtyFlags |= 0x554040000000000L;
                    }
                }
        }
        // model.dadosPessoais.isCpfPendente()
        boolean modelDadosPessoaisIsCpfPendente = false;
        // isCpfPendente is read only in edit mode (dirtyFlags_1 0x10). Outside edit mode the CPF
        // field is forced enabled, so the getter is not needed.
        if ((dirtyFlags_1 & 0x10L) != 0) {

                if (model != null) {
                    // read model.dadosPessoais
                    modelDadosPessoais = model.getDadosPessoais();
                }
                updateRegistration(24, modelDadosPessoais);


                if (modelDadosPessoais != null) {
                    // read model.dadosPessoais.isCpfPendente
                    modelDadosPessoaisIsCpfPendente = modelDadosPessoais.isCpfPendente();
                }
        }
        // editModeFlags collects full invalidation, model, fields object, isEditActive and
        // isEditMode. These are every input of the Pix enabled chain.
        long editModeFlags = dirtyFlags & 0x20003006000L;
        // !safeUnbox(model.isEditMode.getValue()) || safeUnbox(model.isEditActive.getValue())
        boolean isEditModeGetValueOrIsEditActiveGetValue = false;
        if (editModeFlags != 0) {

            // True when not in edit mode or when editing is active. In that case Pix is enabled
            // without consulting the fields object; otherwise dirtyFlags_1 0x4 requests
            // isPixEditable.
            isEditModeGetValueOrIsEditActiveGetValue = isEditModeGetValue ? true : isEditActiveGetValue;

            if (isEditModeGetValueOrIsEditActiveGetValue) {
                    dirtyFlags_1 |= 0x8L;
            }
            else {
                    dirtyFlags_1 |= 0x4L;
            }
        }
        long cpfEnabledFlags = dirtyFlags & 0x20003004000L;
        // CPF enabled rule: outside edit mode it is always true. In edit mode it equals
        // isCpfPendente. Example: edit mode on and isCpfPendente false gives a disabled CPF field
        // even while isEditActive is true, because isEditActive is not consulted for CPF.
        if (cpfEnabledFlags != 0) {
            if (isEditModeGetValue) {
                modelDadosPessoaisIsCpfPendente = true;
            }
        }
        else {
            modelDadosPessoaisIsCpfPendente = false;
        }
        boolean modelDadosPessoaisIsDataNascimentoPendente = false;
        boolean modelDadosPessoaisIsGeneroPendente = false;
        boolean modelDadosPessoaisIsCnpjPendente = false;
        boolean modelDadosPessoaisIsNomePendente = false;
        boolean modelDadosPessoaisIsEmailPendente = false;
        boolean modelDadosPessoaisIsTelefonePendente = false;
        boolean modelDadosPessoaisIsPixEditable = false;
        // Entered when a pending getter is needed because editing is inactive, or when
        // isPixEditable must be checked. The fields object is reread and slot 24 renewed so these
        // reads use the current instance.
        if (((dirtyFlags & 0x554040000000000L) != 0) || ((dirtyFlags_1 & 0x4L) != 0)) {

                if (model != null) {
                    // read model.dadosPessoais
                    modelDadosPessoais = model.getDadosPessoais();
                }
                updateRegistration(24, modelDadosPessoais);


                if ((dirtyFlags_1 & 0x4L) != 0 && modelDadosPessoais != null) {
                    // read model.dadosPessoais.isPixEditable
                    modelDadosPessoaisIsPixEditable = modelDadosPessoais.isPixEditable();
                }
                // Each pending getter runs only when its own bit was set by the isEditActive
                // branch. Otherwise its default false stays unused because isEditActive already
                // enables the field.
                if ((dirtyFlags & 0x4000000000000L) != 0 && modelDadosPessoais != null) {
                    // read model.dadosPessoais.isCnpjPendente
                    modelDadosPessoaisIsCnpjPendente = modelDadosPessoais.isCnpjPendente();
                }
                if ((dirtyFlags & 0x400000000000000L) != 0 && modelDadosPessoais != null) {
                    // read model.dadosPessoais.isNomePendente
                    modelDadosPessoaisIsNomePendente = modelDadosPessoais.isNomePendente();
                }
                if ((dirtyFlags & 0x100000000000000L) != 0 && modelDadosPessoais != null) {
                    // read model.dadosPessoais.isEmailPendente
                    modelDadosPessoaisIsEmailPendente = modelDadosPessoais.isEmailPendente();
                }
                if ((dirtyFlags & 0x40000000000000L) != 0 && modelDadosPessoais != null) {
                    // read model.dadosPessoais.isTelefonePendente
                    modelDadosPessoaisIsTelefonePendente = modelDadosPessoais.isTelefonePendente();
                }
                if ((dirtyFlags & 0x40000000000L) != 0 && modelDadosPessoais != null) {
                    // read model.dadosPessoais.isDataNascimentoPendente
                    modelDadosPessoaisIsDataNascimentoPendente = modelDadosPessoais.isDataNascimentoPendente();
                }
                if ((dirtyFlags & 0x10000000000000L) != 0 && modelDadosPessoais != null) {
                    // read model.dadosPessoais.isGeneroPendente
                    modelDadosPessoaisIsGeneroPendente = modelDadosPessoais.isGeneroPendente();
                }
        }
        // editActiveFlags gates both the enabled calculation and the setEnabled calls. A pass
        // caused only by isEditMode or a field value leaves these six fields' enabled state
        // untouched.
        long editActiveFlags = dirtyFlags & 0x20003002000L;
        boolean txtDataNascimentoEnabled = false;
        boolean txtGeneroEnabled = false;
        boolean txtFieldMEIEnabled = false;
        boolean txtFieldNomeCompletoEnabled = false;
        boolean txtFieldEmailEnabled = false;
        boolean txtFieldTelefoneEnabled = false;
        if (editActiveFlags != 0) {

            // each field is enabled while editing is active or while its value is pending
            txtDataNascimentoEnabled = isEditActiveGetValue ? true : modelDadosPessoaisIsDataNascimentoPendente;
            txtGeneroEnabled = isEditActiveGetValue ? true : modelDadosPessoaisIsGeneroPendente;
            txtFieldMEIEnabled = isEditActiveGetValue ? true : modelDadosPessoaisIsCnpjPendente;
            txtFieldNomeCompletoEnabled = isEditActiveGetValue ? true : modelDadosPessoaisIsNomePendente;
            txtFieldEmailEnabled = isEditActiveGetValue ? true : modelDadosPessoaisIsEmailPendente;
            txtFieldTelefoneEnabled = isEditActiveGetValue ? true : modelDadosPessoaisIsTelefonePendente;
        }
        // The Pix chain continues. If the earlier test was true, Pix counts as editable without
        // calling isPixEditable; if isPixEditable is also false, dirtyFlags_1 0x1 requests
        // isPixPendente.
        if (editModeFlags != 0) {
            if (isEditModeGetValueOrIsEditActiveGetValue) {
                modelDadosPessoaisIsPixEditable = true;
            }
            if (modelDadosPessoaisIsPixEditable) {
                    dirtyFlags_1 |= 0x2L;
            }
            else {
                    dirtyFlags_1 |= 0x1L;
            }
        }
        else {
            modelDadosPessoaisIsPixEditable = false;
        }
        // model.dadosPessoais.isPixPendente()
        boolean modelDadosPessoaisIsPixPendente = false;
        // Last step of the chain: only when Pix is neither forced nor editable is isPixPendente
        // read, and it alone then decides enabled state. Result: Pix is enabled when not in edit
        // mode, or editing is active, or isPixEditable, or isPixPendente.
        if ((dirtyFlags_1 & 0x1L) != 0) {

                CadastroDadosPessoaisFields dadosPessoais = (model != null) ? model.getDadosPessoais() : modelDadosPessoais;
                updateRegistration(24, dadosPessoais);


                if (dadosPessoais != null) {
                    // read model.dadosPessoais.isPixPendente
                    modelDadosPessoaisIsPixPendente = dadosPessoais.isPixPendente();
                }
        }
        // Any earlier true in the chain forces the final value true, so setEnabled receives true
        // without isPixPendente having been read.
        if (editModeFlags != 0) {
            if (modelDadosPessoaisIsPixEditable) {
                modelDadosPessoaisIsPixPendente = true;
            }
        }
        else {
            modelDadosPessoaisIsPixPendente = false;
        }

        if ((dirtyFlags & 0x24003000000L) != 0) {
            // The codigo indicacao text watcher is rebound only when its property bit
            // (0x4000000000) or an object-level bit is set.
            CustomBindings.bindTextWatcher(this.codigoIndicacao, modelDadosPessoaisTextWatcherCodIndicacao);
        }
        if ((dirtyFlags & 0x28003000000L) != 0) {
            // Filters are replaced as a whole array on each relevant change.
            CustomBindings.setFilters(this.codigoIndicacao, modelDadosPessoaisInputFilters);
        }
        if ((dirtyFlags & 0x30003000000L) != 0) {
            TextViewBindingAdapter.setText(this.codigoIndicacao, modelDadosPessoaisCodigoIndicacao);
        }
        // Runs only on a full invalidation. Inverse text listeners and fixed required markers are
        // attached once, not on every model change; MEI is marked not required, and Pix is handled
        // separately because its flag comes from the fields object.
        if ((dirtyFlags & 0x20000000000L) != 0) {
            // Only the after-text callback slot gets a listener. Attaching it before the model has
            // been set is harmless because each listener checks for a null model itself.
            TextViewBindingAdapter.setTextWatcher(this.codigoIndicacao, null, null, null, codigoIndicacaoandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.confirmacaoSenha, null, null, null, confirmacaoSenhaandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.cpf, null, null, null, cpfandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.email, null, null, null, emailandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.genero, null, null, null, generoandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mei, null, null, null, meiandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.nomeCompleto, null, null, null, nomeCompletoandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.pix, null, null, null, pixandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.senha, null, null, null, senhaandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.telefone, null, null, null, telefoneandroidTextAttrChanged);
            CustomBindings.requiredField(this.txtDataNascimento, true);
            CustomBindings.requiredField(this.txtFieldCPF, true);
            CustomBindings.requiredField(this.txtFieldConfirmacaoSenha, true);
            CustomBindings.requiredField(this.txtFieldEmail, true);
            CustomBindings.requiredField(this.txtFieldMEI, false);
            CustomBindings.requiredField(this.txtFieldNomeCompleto, true);
            CustomBindings.requiredField(this.txtFieldSenha, true);
            CustomBindings.requiredField(this.txtFieldTelefone, true);
            CustomBindings.requiredField(this.txtGenero, true);
        }
        // Text is pushed into views only on its own property bit or an object-level change. Typing
        // into one field therefore does not reset the others.
        if ((dirtyFlags & 0x20203000000L) != 0) {
            TextViewBindingAdapter.setText(this.confirmacaoSenha, modelDadosPessoaisConfirmacaoSenha);
        }
        if ((dirtyFlags & 0x20403000000L) != 0) {
            CustomBindings.bindTextWatcher(this.confirmacaoSenha, modelDadosPessoaisTextWatcherConfirmacaoSenha);
        }
        // Focus handlers are rebound on model change or full invalidation. Every call receives the
        // value read in the same pass, null when there is no model.
        if ((dirtyFlags & 0x20002000000L) != 0) {
            CustomBindings.bindFocusChange(this.confirmacaoSenha, modelOnFocusConfirmacaoSenha);
            CustomBindings.bindFocusChange(this.cpf, modelOnFocusCPF);
            // The date and gender fields use the variant with performClick set to true. The other
            // eight editable fields use plain bindFocusChange.
            CustomBindings.bindFocusChangePerformClick(this.dataNascimento, modelOnFocusDataNascimento, true);
            CustomBindings.bindFocusChange(this.email, modelOnFocusEmail);
            CustomBindings.bindFocusChangePerformClick(this.genero, modelOnFocusGenero, true);
            CustomBindings.bindFocusChange(this.mei, modelOnFocusCNPJ);
            CustomBindings.bindFocusChange(this.nomeCompleto, modelOnFocusNomeCompleto);
            CustomBindings.bindFocusChange(this.pix, modelOnFocusPix);
            CustomBindings.bindFocusChange(this.senha, modelOnFocusSenha);
            CustomBindings.bindFocusChange(this.telefone, modelOnFocusTelefone);
        }
        if ((dirtyFlags & 0x2000b000000L) != 0) {
            // The CPF text is written before the weak-reference watcher is rebound. When both run
            // in one pass, the text assignment happens with the watcher attached from the previous
            // pass.
            TextViewBindingAdapter.setText(this.cpf, modelDadosPessoaisCpf);
        }
        if ((dirtyFlags & 0x20003000000L) != 0) {
            // CPF, MEI and telefone receive watcher instantiators rather than watchers, through
            // bindTextWeakRefWatcher. They are rebound only on object-level changes.
            CustomBindings.bindTextWeakRefWatcher(this.cpf, modelDadosPessoaisCpfTextWatcherInstantiator);
            CustomBindings.bindTextWeakRefWatcher(this.mei, modelDadosPessoaisCnpjTextWatcherInstantiator);
            CustomBindings.bindTextWeakRefWatcher(this.telefone, modelDadosPessoaisTelefoneContatoTextWatcherInstantiator);
            // Pix's required marker follows isPixRequired and is refreshed on each object-level
            // change, unlike the fixed markers set once in the full-invalidation block.
            CustomBindings.requiredField(this.txtFieldPix, modelDadosPessoaisIsPixRequired);
        }
        if ((dirtyFlags & 0x20003080000L) != 0) {
            // Shows the current birth date value, null when no fields object or date is present.
            CustomBindings.bindTextViewDate(this.dataNascimento, modelDadosPessoaisDataNascimentoGet, "", null);
        }
        if ((dirtyFlags & 0x20003080020L) != 0) {
            // Receives the ObservableField objects themselves, not their values, together with the
            // maximum-date field.
            CustomBindings.bindTextViewDateClicks(this.dataNascimento, modelDadosPessoaisDataNascimento, modelDadosPessoaisMaxDate, null, 0);
        }
        if ((dirtyFlags & 0x20043000000L) != 0) {
            TextViewBindingAdapter.setText(this.email, modelDadosPessoaisEmail);
        }
        if ((dirtyFlags & 0x20803000000L) != 0) {
            TextViewBindingAdapter.setText(this.genero, modelDadosPessoaisGenero);
        }
        // The container and both password input layouts share one visibility value, so hiding
        // password registration hides the rule indicators too.
        if ((dirtyFlags & 0x20003000400L) != 0) {
            this.mboundView15.setVisibility(senhaVisibility);
            this.txtFieldConfirmacaoSenha.setVisibility(senhaVisibility);
            this.txtFieldSenha.setVisibility(senhaVisibility);
        }
        if ((dirtyFlags & 0x20013000000L) != 0) {
            TextViewBindingAdapter.setText(this.mei, modelDadosPessoaisCnpj);
        }
        if ((dirtyFlags & 0x20007000000L) != 0) {
            TextViewBindingAdapter.setText(this.nomeCompleto, modelDadosPessoaisNome);
        }
        if ((dirtyFlags & 0x21003000000L) != 0) {
            TextViewBindingAdapter.setText(this.pix, modelDadosPessoaisPix);
        }
        if ((dirtyFlags & 0x22003000000L) != 0) {
            CustomBindings.bindTextWatcher(this.pix, modelDadosPessoaisTextWatcherPix);
        }
        if ((dirtyFlags & 0x20083000000L) != 0) {
            TextViewBindingAdapter.setText(this.senha, modelDadosPessoaisSenha);
        }
        if ((dirtyFlags & 0x20103000000L) != 0) {
            CustomBindings.bindTextWatcher(this.senha, modelDadosPessoaisTextWatcherSenha);
        }
        if ((dirtyFlags & 0x20023000000L) != 0) {
            TextViewBindingAdapter.setText(this.telefone, modelDadosPessoaisTelefoneContato);
        }
        // Error display pattern used for every field: setErrorEnabled gets error != null, then
        // setError gets the text itself. An empty but non-null string keeps the error area
        // enabled.
        if ((dirtyFlags & 0x20003000004L) != 0) {
            this.txtDataNascimento.setErrorEnabled(modelDadosPessoaisDataNascimentoErrorJavaLangObjectNull);
            this.txtDataNascimento.setError(modelDadosPessoaisDataNascimentoErrorGet);
        }
        // Six fields follow isEditActive or their pending flag. CPF, Pix and codigo indicacao have
        // their own rules further down.
        if (editActiveFlags != 0) {
            this.txtDataNascimento.setEnabled(txtDataNascimentoEnabled);
            this.txtFieldEmail.setEnabled(txtFieldEmailEnabled);
            this.txtFieldMEI.setEnabled(txtFieldMEIEnabled);
            this.txtFieldNomeCompleto.setEnabled(txtFieldNomeCompletoEnabled);
            this.txtFieldTelefone.setEnabled(txtFieldTelefoneEnabled);
            this.txtGenero.setEnabled(txtGeneroEnabled);
        }
        if ((dirtyFlags & 0x20003000080L) != 0) {
            this.txtFieldCPF.setErrorEnabled(modelDadosPessoaisCpfErrorJavaLangObjectNull);
            this.txtFieldCPF.setError(modelDadosPessoaisCpfErrorGet);
        }
        // Uses the CPF value computed from cpfEnabledFlags, which depends on edit mode and
        // isCpfPendente but not on isEditActive.
        if (cpfEnabledFlags != 0) {
            this.txtFieldCPF.setEnabled(modelDadosPessoaisIsCpfPendente);
        }
        if ((dirtyFlags & 0x20003000001L) != 0) {
            this.txtFieldCodigoIndicacao.setErrorEnabled(modelDadosPessoaisCodigoIndicacaoErrorJavaLangObjectNull);
            this.txtFieldCodigoIndicacao.setError(modelDadosPessoaisCodigoIndicacaoErrorGet);
        }
        // Codigo indicacao visibility is written only for its own LiveData, a model change or a
        // full invalidation.
        if ((dirtyFlags & 0x20002000040L) != 0) {
            this.txtFieldCodigoIndicacao.setVisibility(txtFieldCodigoIndicacaoVisibility);
        }
        // Codigo indicacao is enabled only while editing is active, with no pending check. Its
        // mask lacks the fields-object bit because the value comes from the model alone.
        if ((dirtyFlags & 0x20002002000L) != 0) {
            this.txtFieldCodigoIndicacao.setEnabled(isEditActiveGetValue);
        }
        if ((dirtyFlags & 0x20003010000L) != 0) {
            this.txtFieldConfirmacaoSenha.setErrorEnabled(modelDadosPessoaisConfirmacaoSenhaErrorJavaLangObjectNull);
            this.txtFieldConfirmacaoSenha.setError(modelDadosPessoaisConfirmacaoSenhaErrorGet);
        }
        if ((dirtyFlags & 0x20003040000L) != 0) {
            this.txtFieldEmail.setErrorEnabled(modelDadosPessoaisEmailErrorJavaLangObjectNull);
            this.txtFieldEmail.setError(modelDadosPessoaisEmailErrorGet);
        }
        if ((dirtyFlags & 0x20003000800L) != 0) {
            this.txtFieldMEI.setErrorEnabled(modelDadosPessoaisCnpjErroJavaLangObjectNull);
            this.txtFieldMEI.setError(modelDadosPessoaisCnpjErroGet);
        }
        // MEI visibility is applied independently of its enabled state; a GONE field may still be
        // enabled.
        if ((dirtyFlags & 0x20002020000L) != 0) {
            this.txtFieldMEI.setVisibility(txtFieldMEIVisibility);
        }
        if ((dirtyFlags & 0x20003008000L) != 0) {
            this.txtFieldNomeCompleto.setErrorEnabled(modelDadosPessoaisNomeErrorJavaLangObjectNull);
            this.txtFieldNomeCompleto.setError(modelDadosPessoaisNomeErrorGet);
        }
        if ((dirtyFlags & 0x20002800000L) != 0) {
            this.txtFieldPix.setVisibility(txtFieldPixVisibility);
        }
        if ((dirtyFlags & 0x20003000100L) != 0) {
            this.txtFieldPix.setErrorEnabled(modelDadosPessoaisPixErrorJavaLangObjectNull);
            this.txtFieldPix.setError(modelDadosPessoaisPixErrorGet);
        }
        // Applies the result of the Pix chain, refreshed whenever any of its five inputs changed.
        if (editModeFlags != 0) {
            this.txtFieldPix.setEnabled(modelDadosPessoaisIsPixPendente);
        }
        if ((dirtyFlags & 0x20003000008L) != 0) {
            this.txtFieldSenha.setErrorEnabled(modelDadosPessoaisSenhaErrorJavaLangObjectNull);
            this.txtFieldSenha.setError(modelDadosPessoaisSenhaErrorGet);
        }
        if ((dirtyFlags & 0x20003100000L) != 0) {
            this.txtFieldTelefone.setErrorEnabled(modelDadosPessoaisTelefoneContatoErrorJavaLangObjectNull);
            this.txtFieldTelefone.setError(modelDadosPessoaisTelefoneContatoErrorGet);
        }
        if ((dirtyFlags & 0x20003001000L) != 0) {
            this.txtGenero.setErrorEnabled(modelDadosPessoaisGeneroErrorJavaLangObjectNull);
            this.txtGenero.setError(modelDadosPessoaisGeneroErrorGet);
        }
        if ((dirtyFlags & 0x20003000010L) != 0) {
            // Each password rule view gets a background chosen by
            // BindingAdapters.setBackgroundResource from a boolean, where a missing LiveData
            // counts as false.
            BindingAdapters.setBackgroundResource(this.viewStatusEspecial, modelDadosPessoaisIsSenhaCaractereEspecialValidGetValue);
        }
        if ((dirtyFlags & 0x20003000002L) != 0) {
            BindingAdapters.setBackgroundResource(this.viewStatusMaiusculo, modelDadosPessoaisIsSenhaCaractereMaiusculoValidGetValue);
        }
        if ((dirtyFlags & 0x20003000200L) != 0) {
            BindingAdapters.setBackgroundResource(this.viewStatusMinusculo, modelDadosPessoaisIsSenhaCaractereMinusculoValidGetValue);
        }
        if ((dirtyFlags & 0x20003400000L) != 0) {
            BindingAdapters.setBackgroundResource(this.viewStatusNumero, modelDadosPessoaisIsSenhaMinimoNumeroValidGetValue);
        }
        if ((dirtyFlags & 0x20003200000L) != 0) {
            BindingAdapters.setBackgroundResource(this.viewStatusTamanhoMinimo, modelDadosPessoaisIsSenhaTamanhoMinimoValidGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Holds only the six CPF and Pix branch bits (0x1 to 0x20), and only within a pass. The
     * all-ones start values of both masks are overwritten by the constructor's invalidateAll,
     * because field initializers run before the constructor body.
     */
    private  long mDirtyFlags_1 = 0xffffffffffffffffL;
}
