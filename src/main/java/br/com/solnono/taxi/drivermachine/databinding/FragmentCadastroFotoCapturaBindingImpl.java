/*
 * Keeps the views of this layout in step with a CadastroFotoViewModel and the LiveData values it
 * exposes. setModel or invalidateAll sets bits in mDirtyFlags and asks for a rebind. A LiveData
 * change reaches onFieldChange, which sets the bit for that one field. executeBindings takes and
 * clears the bits under the lock, then re-reads and re-registers only the LiveData tied to set
 * bits, derives visibilities and drawables, and writes them to the views. The photo card, spinner
 * and placeholder image depend jointly on drawableFotoEscolhida and mutableFotoLoading, so a
 * change to either recomputes them together.
 */
package br.com.solnono.taxi.drivermachine.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.util.Util;

public class FragmentCadastroFotoCapturaBindingImpl extends FragmentCadastroFotoCapturaBinding {

    /**
     * Null means the layout has no included sub-layouts, so mapBindings creates no child bindings
     * and nothing else has to be rebound with this one.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no binding expressions. Each id is mapped to a fixed slot (13 to 16)
     * in the bindings array, after slots 0 to 12 used by bound views, so the constructor can hand
     * them to the superclass fields by index.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llContent, 13);
        sViewsWithIds.put(R.id.layFoto, 14);
        sViewsWithIds.put(R.id.layEspacoFoto, 15);
        sViewsWithIds.put(R.id.txtTituloInstrucoes, 16);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView2;

    /**
     * mapBindings walks the root view tree once and fills an array of 17 views, placed by
     * sViewsWithIds and by the layout's own markers. The private constructor then casts each slot
     * to its field.
     */
    public FragmentCadastroFotoCapturaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentCadastroFotoCapturaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the number of LiveData observation slots, matching localFieldId 0 to 8 in
        // onFieldChange and in the updateLiveDataRegistration calls. Each cast must match the view
        // type at that slot in the layout, or construction throws ClassCastException.
        super(bindingComponent, root, 9
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[16]
            );
        // Each bound view's tag is cleared once mapping has found it. setRootTag then marks the
        // root so the binding can later be looked up from that view.
        this.cardImg.setTag(null);
        this.imgAdd.setTag(null);
        this.imgFoto.setTag(null);
        this.imgSemFoto.setTag(null);
        this.layCapturarFotoLabel.setTag(null);
        this.layInstrucoes.setTag(null);
        this.laySubTitulo.setTag(null);
        // Slot 2 is a TextView with no id, so it is kept in this private field rather than a
        // superclass one. It receives the subtitle text in executeBindings.
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.pbLoading.setTag(null);
        this.scrollView.setTag(null);
        this.txtDescricaoDocumento.setTag(null);
        this.txtEnviarFoto.setTag(null);
        this.txtInstrucoes.setTag(null);
        setRootTag(root);
        // Forces a first full bind, so every view gets a value on the next executeBindings even
        // before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x400 alone is contained in the 0x7ff gate and in
                // every block mask (0x601, 0x60a, 0x602, 0x604, 0x610, 0x620, 0x640, 0x680,
                // 0x700), so all blocks run and any earlier bits add nothing.
                mDirtyFlags = 0x400L;
        }
        // requestRebind schedules executeBindings instead of running it inline, so several
        // invalidations before the next frame collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock guards mDirtyFlags, which setModel, invalidateAll and the onChange handlers
        // modify while executeBindings reads and clears it.
        synchronized(this) {
            // Any set bit, including one set after the last pass, reports pending work. There are
            // no child bindings to consult because sIncludes is null.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (19 == variableId) {
            setModel((br.com.solnono.taxi.drivermachine.viewmodels.cadastrofotoviewmodel.CadastroFotoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable br.com.solnono.taxi.drivermachine.viewmodels.cadastrofotoviewmodel.CadastroFotoViewModel Model) {
        // Null is allowed. executeBindings then sees every LiveData as null, passes null to each
        // updateLiveDataRegistration, and falls back to false, null or the GONE/VISIBLE defaults
        // derived from them.
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x200 is part of every block mask, so a new model re-reads all nine LiveData
            // fields on the next pass.
            mDirtyFlags |= 0x200L;
        }
        // Tells observers of this binding that the model property changed, using the same id 19
        // that setVariable checks.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings.
        // Slot N sets bit 1<<N; for example, slot 3 (mutableFotoLoading) sets 0x8. An unknown slot
        // returns false and marks nothing, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeModelIsEditActive((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeModelDrawableFotoEscolhida((androidx.lifecycle.LiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 2 :
                return onChangeModelStringInstrucao((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeModelMutableFotoLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeModelStringDescricao((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeModelAddIcon((androidx.lifecycle.LiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 6 :
                return onChangeModelStringSubtitulo((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeModelStringEnviarFoto((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeModelIsCapturingProfile((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the whole-value change a LiveData reports. Only that case sets bit 0x1 and
     * returns true, which leads to a rebind; any other fieldId is ignored. The handlers below
     * follow the same rule with their own bits.
     */
    private boolean onChangeModelIsEditActive(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ModelIsEditActive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 appears in both 0x60a and 0x602. A new photo drawable therefore updates cardImg and
     * imgFoto as well as the spinner and the placeholder.
     */
    private boolean onChangeModelDrawableFotoEscolhida(androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> ModelDrawableFotoEscolhida, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelStringInstrucao(androidx.lifecycle.LiveData<java.lang.String> ModelStringInstrucao, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 appears in 0x60a but not in 0x602. A loading change recomputes the spinner and
     * placeholder but leaves cardImg and imgFoto untouched.
     */
    private boolean onChangeModelMutableFotoLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ModelMutableFotoLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelStringDescricao(androidx.lifecycle.LiveData<java.lang.String> ModelStringDescricao, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelAddIcon(androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> ModelAddIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelStringSubtitulo(androidx.lifecycle.LiveData<java.lang.String> ModelStringSubtitulo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelStringEnviarFoto(androidx.lifecycle.LiveData<java.lang.String> ModelStringEnviarFoto, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 feeds only mask 0x700, so this change affects nothing but the drawable shown in
     * imgSemFoto.
     */
    private boolean onChangeModelIsCapturingProfile(androidx.lifecycle.LiveData<java.lang.Boolean> ModelIsCapturingProfile, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and cleared together under the lock. A change that arrives while
        // views are being written sets fresh bits and requests another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelStringInstrucao = null;
        android.graphics.drawable.Drawable modelAddIcon = null;
        java.lang.String modelStringSubtitulo = null;
        int modelIsLoadingEBooleanFalseViewVISIBLEViewGONE = 0;
        boolean modelIsCapturingProfile = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxModelIsEditActive = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> modelMutableFotoLoading = null;
        int modelStringInstrucaoIsModelStringInstrucaoModelStringInstrucaoModelStringInstrucaoModelStringI = 0;
        java.lang.String modelStringDescricao = null;
        // The model is read once into a local, so every block in this pass works on the same
        // instance even if setModel runs concurrently.
        br.com.solnono.taxi.drivermachine.viewmodels.cadastrofotoviewmodel.CadastroFotoViewModel model = mModel;
        android.graphics.drawable.Drawable modelDrawableFotoEscolhida = null;
        java.lang.String modelStringEnviarFoto = null;
        boolean modelIsLoadingEBooleanFalse = false;
        android.graphics.drawable.Drawable modelIsCapturingProfileImgSemFotoIcProfileImgSemFotoIcCapturaPreview = null;
        boolean modelIsLoading = false;
        java.lang.Boolean androidxDatabindingViewDataBindingSafeUnboxModelMutableFotoLoadingValue = null;
        java.lang.Boolean androidxDatabindingViewDataBindingSafeUnboxModelIsEditActiveValue = null;
        java.lang.Boolean androidxDatabindingViewDataBindingSafeUnboxModelIsCapturingProfileValue = null;
        androidx.lifecycle.LiveData<java.lang.String> stringDescricao = null;
        int modelStringDescricaoIsModelStringDescricaoModelStringDescricaoModelStringDescricaoModelStringD = 0;
        androidx.lifecycle.LiveData<java.lang.String> stringSubtitulo = null;
        int modelStringSubtituloIsModelStringSubtituloModelStringSubtituloModelStringSubtituloModelStringS = 0;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> addIcon = null;
        int modelDrawableFotoEscolhidaNullViewGONEViewVISIBLE = 0;
        java.lang.String enviarFoto = null;
        androidx.lifecycle.LiveData<java.lang.String> stringEnviarFoto = null;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> modelIsEditActive = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> isCapturingProfile = null;
        androidx.lifecycle.LiveData<java.lang.String> stringInstrucao = null;
        int modelIsEditActiveViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> drawableFotoEscolhida = null;
        boolean modelDrawableFotoEscolhidaNull = false;
        boolean modelDrawableFotoEscolhidaNullModelIsLoadingBooleanFalse = false;
        int modelDrawableFotoEscolhidaNullModelIsLoadingBooleanFalseViewVISIBLEViewINVISIBLE = 0;

        // 0x7ff covers bits 0 to 10, which hold every model and LiveData bit plus full
        // invalidation. If none is set, all reads are skipped.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // This block runs on an isEditActive change (0x1), a new model (0x200) or full
            // invalidation (0x400).
            if ((dirtyFlags & 0x601L) != 0) {

                    // With no model the LiveData stays null, and the registration call below then
                    // drops any observer left from a previous model.
                    if (model != null) {
                        // read model.isEditActive
                        modelIsEditActive = model.getIsEditActive();
                    }
                    // Observes slot 0, so later isEditActive changes reach onFieldChange case 0
                    // and set bit 0x1.
                    updateLiveDataRegistration(0, modelIsEditActive);


                    if (modelIsEditActive != null) {
                        // read model.isEditActive.getValue()
                        androidxDatabindingViewDataBindingSafeUnboxModelIsEditActiveValue = modelIsEditActive.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(model.isEditActive.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxModelIsEditActive = androidx.databinding.ViewDataBinding.safeUnbox(androidxDatabindingViewDataBindingSafeUnboxModelIsEditActiveValue);
                // The branch bits set in these inner checks only record, in the local copy, which
                // side of a condition was taken this pass. They are never written back to
                // mDirtyFlags.
                if((dirtyFlags & 0x601L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxModelIsEditActive) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(model.isEditActive.getValue()) ? View.VISIBLE : View.GONE
                    modelIsEditActiveViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxModelIsEditActive) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // drawableFotoEscolhida and mutableFotoLoading are always read together because the
            // spinner and placeholder visibilities combine them. A change to either (0x2 or 0x8)
            // re-reads both.
            if ((dirtyFlags & 0x60aL) != 0) {


                    if (model != null) {
                        // read model.drawableFotoEscolhida
                        drawableFotoEscolhida = model.drawableFotoEscolhida;
                        // read model.mutableFotoLoading
                        modelMutableFotoLoading = model.mutableFotoLoading;
                    }
                    // Slots 1 and 3 match bits 0x2 and 0x8 in onFieldChange.
                    updateLiveDataRegistration(1, drawableFotoEscolhida);
                    updateLiveDataRegistration(3, modelMutableFotoLoading);


                    if (drawableFotoEscolhida != null) {
                        // read model.drawableFotoEscolhida.getValue()
                        modelDrawableFotoEscolhida = drawableFotoEscolhida.getValue();
                    }


                    // safeUnbox maps a null Boolean to false, so a loading LiveData without a
                    // value counts as not loading.
                    if (modelMutableFotoLoading != null) {
                        // read model.mutableFotoLoading.getValue()
                        androidxDatabindingViewDataBindingSafeUnboxModelMutableFotoLoadingValue = modelMutableFotoLoading.getValue();
                    }


                    // read model.drawableFotoEscolhida.getValue() == null
                    modelDrawableFotoEscolhidaNull = (modelDrawableFotoEscolhida == null);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(model.mutableFotoLoading.getValue())
                    modelIsLoading = androidx.databinding.ViewDataBinding.safeUnbox(androidxDatabindingViewDataBindingSafeUnboxModelMutableFotoLoadingValue);
                if((dirtyFlags & 0x60aL) != 0) {
                    if(modelDrawableFotoEscolhidaNull) {
                            // 0x4000 marks a null photo value. It is the bit that later gates the
                            // !modelIsLoading step.
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                // This check uses 0x602, although it sits inside the 0x60a block. On a
                // loading-only change (0x8) it is skipped.
                if((dirtyFlags & 0x602L) != 0) {
                    if(modelDrawableFotoEscolhidaNull) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
                if((dirtyFlags & 0x60aL) != 0) {
                    if(modelIsLoading) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }

                    // read (model.drawableFotoEscolhida.getValue() == null) ? (View.GONE) : (View.VISIBLE)
                    modelDrawableFotoEscolhidaNullViewGONEViewVISIBLE = ((modelDrawableFotoEscolhidaNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // The instruction container is hidden (GONE) when Util.ehVazio returns true for the
            // value and shown (VISIBLE) otherwise.
            if ((dirtyFlags & 0x604L) != 0) {


                    if (model != null) {
                        // read model.stringInstrucao
                        stringInstrucao = model.stringInstrucao;
                    }
                    // Slot 2 matches bit 0x4, so a new instruction text reruns only this block.
                    updateLiveDataRegistration(2, stringInstrucao);


                    if (stringInstrucao != null) {
                        // read model.stringInstrucao.getValue()
                        modelStringInstrucao = stringInstrucao.getValue();
                    }


                    // read Util.ehVazio(model.stringInstrucao.getValue())
                    boolean modelStringInstrucaoIsModelStringInstrucaoModelStringInstrucaoModelStringI = Util.ehVazio(modelStringInstrucao);
                if((dirtyFlags & 0x604L) != 0) {
                    if(modelStringInstrucaoIsModelStringInstrucaoModelStringInstrucaoModelStringI) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }
                    // read Util.ehVazio(model.stringInstrucao.getValue()) ? View.GONE : View.VISIBLE
                    modelStringInstrucaoIsModelStringInstrucaoModelStringInstrucaoModelStringInstrucaoModelStringI = ((modelStringInstrucaoIsModelStringInstrucaoModelStringInstrucaoModelStringI) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // The same Util.ehVazio rule decides whether txtDescricaoDocumento is GONE or VISIBLE.
            // The text is still read and set either way.
            if ((dirtyFlags & 0x610L) != 0) {


                    if (model != null) {
                        // read model.stringDescricao
                        stringDescricao = model.stringDescricao;
                    }
                    updateLiveDataRegistration(4, stringDescricao);


                    if (stringDescricao != null) {
                        // read model.stringDescricao.getValue()
                        modelStringDescricao = stringDescricao.getValue();
                    }


                    // read Util.ehVazio(model.stringDescricao.getValue())
                    boolean modelStringDescricaoIsModelStringDescricaoModelStringDescricaoModelStringD = Util.ehVazio(modelStringDescricao);
                if((dirtyFlags & 0x610L) != 0) {
                    if(modelStringDescricaoIsModelStringDescricaoModelStringDescricaoModelStringD) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                    // read Util.ehVazio(model.stringDescricao.getValue()) ? View.GONE : View.VISIBLE
                    modelStringDescricaoIsModelStringDescricaoModelStringDescricaoModelStringDescricaoModelStringD = ((modelStringDescricaoIsModelStringDescricaoModelStringDescricaoModelStringD) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // The addIcon drawable is passed through as is, null included, with no visibility rule
            // attached.
            if ((dirtyFlags & 0x620L) != 0) {


                    if (model != null) {
                        // read model.addIcon
                        addIcon = model.addIcon;
                    }
                    updateLiveDataRegistration(5, addIcon);


                    if (addIcon != null) {
                        // read model.addIcon.getValue()
                        modelAddIcon = addIcon.getValue();
                    }
            }
            // Util.ehVazio on the subtitle hides laySubTitulo. The value itself still goes to
            // mboundView2.
            if ((dirtyFlags & 0x640L) != 0) {


                    if (model != null) {
                        // read model.stringSubtitulo
                        stringSubtitulo = model.stringSubtitulo;
                    }
                    updateLiveDataRegistration(6, stringSubtitulo);


                    if (stringSubtitulo != null) {
                        // read model.stringSubtitulo.getValue()
                        modelStringSubtitulo = stringSubtitulo.getValue();
                    }


                    // read Util.ehVazio(model.stringSubtitulo.getValue())
                    boolean modelStringSubtituloIsModelStringSubtituloModelStringSubtituloModelStringS = Util.ehVazio(modelStringSubtitulo);
                if((dirtyFlags & 0x640L) != 0) {
                    if(modelStringSubtituloIsModelStringSubtituloModelStringSubtituloModelStringS) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                    // read Util.ehVazio(model.stringSubtitulo.getValue()) ? View.GONE : View.VISIBLE
                    modelStringSubtituloIsModelStringSubtituloModelStringSubtituloModelStringSubtituloModelStringS = ((modelStringSubtituloIsModelStringSubtituloModelStringSubtituloModelStringS) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // String.valueOf turns the LiveData value into the text given to txtEnviarFoto.
            if ((dirtyFlags & 0x680L) != 0) {


                    if (model != null) {
                        // read model.stringEnviarFoto
                        stringEnviarFoto = model.stringEnviarFoto;
                    }
                    updateLiveDataRegistration(7, stringEnviarFoto);


                    if (stringEnviarFoto != null) {
                        // read model.stringEnviarFoto.getValue()
                        modelStringEnviarFoto = stringEnviarFoto.getValue();
                    }
                    // read String.valueOf(model.stringEnviarFoto.getValue())
                    enviarFoto = java.lang.String.valueOf(modelStringEnviarFoto);
            }
            // isCapturingProfile chooses the placeholder drawable: true gives ic_profile, while
            // false or no value (through safeUnbox) gives ic_captura_preview. Both are loaded
            // through AppCompatResources with imgSemFoto's context.
            if ((dirtyFlags & 0x700L) != 0) {


                    if (model != null) {
                        // read model.isCapturingProfile
                        isCapturingProfile = model.getIsCapturingProfile();
                    }
                    // Slot 8 matches bit 0x100 in onFieldChange.
                    updateLiveDataRegistration(8, isCapturingProfile);


                    if (isCapturingProfile != null) {
                        // read model.isCapturingProfile.getValue()
                        androidxDatabindingViewDataBindingSafeUnboxModelIsCapturingProfileValue = isCapturingProfile.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(model.isCapturingProfile.getValue())
                    modelIsCapturingProfile = androidx.databinding.ViewDataBinding.safeUnbox(androidxDatabindingViewDataBindingSafeUnboxModelIsCapturingProfileValue);
                if((dirtyFlags & 0x700L) != 0) {
                    if(modelIsCapturingProfile) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                    // read safeUnbox(model.isCapturingProfile.getValue()) ? ic_profile : ic_captura_preview
                    modelIsCapturingProfileImgSemFotoIcProfileImgSemFotoIcCapturaPreview = ((modelIsCapturingProfile) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(imgSemFoto.getContext(), R.drawable.ic_profile)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(imgSemFoto.getContext(), R.drawable.ic_captura_preview)));
            }
        }

        // Runs only when 0x4000 was set above, that is, when the photo value is null. Otherwise
        // the variable stays false, which the ternary below would produce anyway.
        if ((dirtyFlags & 0x4000L) != 0) {
                // read !safeUnbox(model.mutableFotoLoading.getValue())
                modelDrawableFotoEscolhidaNullModelIsLoadingBooleanFalse = !modelIsLoading;
        }
        // Worked values: photo null and loading true gives true, so pbLoading is VISIBLE. A photo
        // present, or loading false, gives false, so pbLoading is GONE.
        if ((dirtyFlags & 0x60aL) != 0) {
                // read safeUnbox(model.mutableFotoLoading.getValue()) ? (model.drawableFotoEscolhida.getValue() == null) : false
                modelIsLoadingEBooleanFalse = ((modelIsLoading) ? (modelDrawableFotoEscolhidaNull) : (false));
            if((dirtyFlags & 0x60aL) != 0) {
                if(modelIsLoadingEBooleanFalse) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
                // loading spinner only while no photo has been chosen yet
                modelIsLoadingEBooleanFalseViewVISIBLEViewGONE = ((modelIsLoadingEBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Photo null and not loading gives VISIBLE. Photo null and loading gives INVISIBLE while
        // the spinner shows. Photo present gives INVISIBLE while cardImg is VISIBLE with the
        // picture.
        if ((dirtyFlags & 0x60aL) != 0) {
                // read (model.drawableFotoEscolhida.getValue() == null) ? !safeUnbox(model.mutableFotoLoading.getValue()) : false
                modelDrawableFotoEscolhidaNullModelIsLoadingBooleanFalse = ((modelDrawableFotoEscolhidaNull) ? (modelDrawableFotoEscolhidaNullModelIsLoadingBooleanFalse) : (false));
            if((dirtyFlags & 0x60aL) != 0) {
                if(modelDrawableFotoEscolhidaNullModelIsLoadingBooleanFalse) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
                // placeholder image is kept in layout (INVISIBLE) when hidden
                modelDrawableFotoEscolhidaNullModelIsLoadingBooleanFalseViewVISIBLEViewINVISIBLE = ((modelDrawableFotoEscolhidaNullModelIsLoadingBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x601L) != 0) {

            // Each view write is gated by the same mask as the computation of its value. A view is
            // touched only when its value was actually recomputed this pass, never with an unset
            // local default.
            this.layCapturarFotoLabel.setVisibility(modelIsEditActiveViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            // A null addIcon value clears imgAdd's image.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgAdd, modelAddIcon);
        }
        if ((dirtyFlags & 0x60aL) != 0) {

            // Both views use mask 0x60a, so they change together whenever the photo or the loading
            // state changes.
            this.imgSemFoto.setVisibility(modelDrawableFotoEscolhidaNullModelIsLoadingBooleanFalseViewVISIBLEViewINVISIBLE);
            this.pbLoading.setVisibility(modelIsLoadingEBooleanFalseViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            // cardImg and imgFoto use 0x602, so only a photo change (or a new model or
            // invalidation) updates them.
            this.cardImg.setVisibility(modelDrawableFotoEscolhidaNullViewGONEViewVISIBLE);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgFoto, modelDrawableFotoEscolhida);
        }
        if ((dirtyFlags & 0x700L) != 0) {

            // The placeholder drawable changes only with isCapturingProfile, a new model or full
            // invalidation. Its visibility is set separately above.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgSemFoto, modelIsCapturingProfileImgSemFotoIcProfileImgSemFotoIcCapturaPreview);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            this.laySubTitulo.setVisibility(modelStringSubtituloIsModelStringSubtituloModelStringSubtituloModelStringSubtituloModelStringS);
            // mboundView2 gets the text even when laySubTitulo has just been set GONE.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, modelStringSubtitulo);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            this.txtDescricaoDocumento.setVisibility(modelStringDescricaoIsModelStringDescricaoModelStringDescricaoModelStringDescricaoModelStringD);
            // The visibility and the text both go to txtDescricaoDocumento itself, unlike the
            // instruction and subtitle pairs, which hide a container.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtDescricaoDocumento, modelStringDescricao);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            this.layInstrucoes.setVisibility(modelStringInstrucaoIsModelStringInstrucaoModelStringInstrucaoModelStringInstrucaoModelStringI);
            // Visibility is applied to the layInstrucoes container while the text goes to
            // txtInstrucoes inside it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtInstrucoes, modelStringInstrucao);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            // txtEnviarFoto has no visibility rule; only its text follows the model.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtEnviarFoto, enviarFoto);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.isEditActive
        flag 1 (0x2L): model.drawableFotoEscolhida
        flag 2 (0x4L): model.stringInstrucao
        flag 3 (0x8L): model.mutableFotoLoading
        flag 4 (0x10L): model.stringDescricao
        flag 5 (0x20L): model.addIcon
        flag 6 (0x40L): model.stringSubtitulo
        flag 7 (0x80L): model.stringEnviarFoto
        flag 8 (0x100L): model.isCapturingProfile
        flag 9 (0x200L): model
        flag 10 (0x400L): null
        flag 11 (0x800L): android.graphics.drawable.Drawable? androidxDatabindingViewDataBindingSafeUnboxModelIsCapturingProfile?imgSemFotoAndroidxAppcompatResourcesGetDrawableImgSemFotoGetContextR_drawableIc_profile:imgSemFotoAndroidxAppcompatResourcesGetDrawableImgSemFotoGetContextR_drawableIc_captura_preview
        flag 12 (0x1000L): android.graphics.drawable.Drawable? androidxDatabindingViewDataBindingSafeUnboxModelIsCapturingProfile?imgSemFotoAndroidxAppcompatResourcesGetDrawableImgSemFotoGetContextR_drawableIc_profile:imgSemFotoAndroidxAppcompatResourcesGetDrawableImgSemFotoGetContextR_drawableIc_captura_preview
        flag 13 (0x2000L): (model.drawableFotoEscolhida.getValue() == null) ? !androidx.databinding.ViewDataBinding.safeUnbox(model.mutableFotoLoading.getValue()) : false
        flag 14 (0x4000L): (model.drawableFotoEscolhida.getValue() == null) ? !androidx.databinding.ViewDataBinding.safeUnbox(model.mutableFotoLoading.getValue()) : false
        flag 15 (0x8000L): Util.ehVazio(model.stringDescricao.getValue()) ? View.GONE : View.VISIBLE
        flag 16 (0x10000L): Util.ehVazio(model.stringDescricao.getValue()) ? View.GONE : View.VISIBLE
        flag 17 (0x20000L): Util.ehVazio(model.stringSubtitulo.getValue()) ? View.GONE : View.VISIBLE
        flag 18 (0x40000L): Util.ehVazio(model.stringSubtitulo.getValue()) ? View.GONE : View.VISIBLE
        flag 19 (0x80000L): ((model.drawableFotoEscolhida.getValue() == null) ? !safeUnbox(model.mutableFotoLoading.getValue()) : false) ? View.VISIBLE : View.INVISIBLE
        flag 20 (0x100000L): ((model.drawableFotoEscolhida.getValue() == null) ? !safeUnbox(model.mutableFotoLoading.getValue()) : false) ? View.VISIBLE : View.INVISIBLE
        flag 21 (0x200000L): (safeUnbox(model.mutableFotoLoading.getValue()) ? (model.drawableFotoEscolhida.getValue() == null) : false) ? View.VISIBLE : View.GONE
        flag 22 (0x400000L): (safeUnbox(model.mutableFotoLoading.getValue()) ? (model.drawableFotoEscolhida.getValue() == null) : false) ? View.VISIBLE : View.GONE
        flag 23 (0x800000L): androidx.databinding.ViewDataBinding.safeUnbox(model.isEditActive.getValue()) ? View.VISIBLE : View.GONE
        flag 24 (0x1000000L): androidx.databinding.ViewDataBinding.safeUnbox(model.isEditActive.getValue()) ? View.VISIBLE : View.GONE
        flag 25 (0x2000000L): androidx.databinding.ViewDataBinding.safeUnbox(model.mutableFotoLoading.getValue()) ? (model.drawableFotoEscolhida.getValue() == null) : false
        flag 26 (0x4000000L): androidx.databinding.ViewDataBinding.safeUnbox(model.mutableFotoLoading.getValue()) ? (model.drawableFotoEscolhida.getValue() == null) : false
        flag 27 (0x8000000L): (model.drawableFotoEscolhida.getValue() == null) ? View.GONE : View.VISIBLE
        flag 28 (0x10000000L): (model.drawableFotoEscolhida.getValue() == null) ? View.GONE : View.VISIBLE
        flag 29 (0x20000000L): Util.ehVazio(model.stringInstrucao.getValue()) ? View.GONE : View.VISIBLE
        flag 30 (0x40000000L): Util.ehVazio(model.stringInstrucao.getValue()) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
