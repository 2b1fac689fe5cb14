/*
 * Connects the views of the Aceite layout to fields declared by AceiteServiceBinding, finding each
 * view once when the binding is built. The static table pairs 48 layout ids with slots 1 to 48 of
 * a 49-slot array. mapBindings fills that array from the root view, and the private constructor
 * casts each slot and passes it to the superclass. One dirty-flag word, read and changed inside
 * synchronized(this) blocks, records whether a rebind is pending. invalidateAll sets that word and
 * asks for a rebind, executeBindings clears it without touching any view, and the single
 * AceiteViewModel variable is only stored.
 */
package br.com.solnono.taxi.drivermachine.databinding;

import android.util.SparseIntArray;
import android.view.View;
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.taxista.ui.aceite.AceiteViewModel;
import br.com.solnono.taxi.drivermachine.util.NoSkipSeekBar;

public class AceiteServiceBindingImpl extends AceiteServiceBinding  {

    /**
     * Null because this layout maps no included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids in the layout and values are slot indexes in the array mapBindings
        // fills. For example, R.id.txtOS goes to slot 1, so bindings[1] in the constructor is that
        // view cast to TextView. Slot 0 is absent from this table, and the constructor reads it as
        // the ConstraintLayout later used as clBackground.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtOS, 1);
        sViewsWithIds.put(R.id.btnRejeitar, 2);
        sViewsWithIds.put(R.id.constraintLayout2, 3);
        sViewsWithIds.put(R.id.constraintLayout, 4);
        sViewsWithIds.put(R.id.llSolicitacaoAgendada, 5);
        sViewsWithIds.put(R.id.imgSolicitacaoAgendada, 6);
        sViewsWithIds.put(R.id.txtSolicitacaoAgendada, 7);
        sViewsWithIds.put(R.id.txtNovaSolicitacao, 8);
        sViewsWithIds.put(R.id.txtValorGanho, 9);
        sViewsWithIds.put(R.id.txtTaxaDeslocamento, 10);
        sViewsWithIds.put(R.id.clInfoValorKm, 11);
        sViewsWithIds.put(R.id.txtValorKm, 12);
        sViewsWithIds.put(R.id.clInfoTop, 13);
        sViewsWithIds.put(R.id.llEstimativaKmPassageiro, 14);
        sViewsWithIds.put(R.id.imgEstimativaKmPassageiro, 15);
        sViewsWithIds.put(R.id.txtEstimativaKmPassageiro, 16);
        sViewsWithIds.put(R.id.llAvaliacaoMedia, 17);
        sViewsWithIds.put(R.id.imgAvaliacaoMedia, 18);
        sViewsWithIds.put(R.id.txtAvaliacaoMedia, 19);
        sViewsWithIds.put(R.id.llFatorDinamica, 20);
        sViewsWithIds.put(R.id.imgFatorDinamica, 21);
        sViewsWithIds.put(R.id.txtFatorDinamica, 22);
        sViewsWithIds.put(R.id.llEstimativaKm, 23);
        sViewsWithIds.put(R.id.imgEstimativaKm, 24);
        sViewsWithIds.put(R.id.txtEstimativaKm, 25);
        sViewsWithIds.put(R.id.llParadas, 26);
        sViewsWithIds.put(R.id.imgParadas, 27);
        sViewsWithIds.put(R.id.txtParadas, 28);
        sViewsWithIds.put(R.id.viewSeparador, 29);
        sViewsWithIds.put(R.id.svRota, 30);
        sViewsWithIds.put(R.id.rvRota, 31);
        sViewsWithIds.put(R.id.rvTags, 32);
        sViewsWithIds.put(R.id.rlObservacao, 33);
        sViewsWithIds.put(R.id.imgObservacao, 34);
        sViewsWithIds.put(R.id.imgExpandir, 35);
        sViewsWithIds.put(R.id.txtObservacao, 36);
        sViewsWithIds.put(R.id.clBottomArrastavel, 37);
        sViewsWithIds.put(R.id.layRecusar, 38);
        sViewsWithIds.put(R.id.layAceitar, 39);
        sViewsWithIds.put(R.id.laySeekRejeitar, 40);
        sViewsWithIds.put(R.id.imgSeekRejeitar, 41);
        sViewsWithIds.put(R.id.laySeekAceitar, 42);
        sViewsWithIds.put(R.id.imgSeekAceitar, 43);
        sViewsWithIds.put(R.id.txtTemporizadorArrastavel, 44);
        sViewsWithIds.put(R.id.seekAceite, 45);
        sViewsWithIds.put(R.id.progressBarTemporizador, 46);
        sViewsWithIds.put(R.id.clBottomClicavel, 47);
        sViewsWithIds.put(R.id.btnAceitar, 48);
    }

    /**
     * mapBindings walks the view tree under root and returns 49 slots, one per index in
     * sViewsWithIds plus slot 0, which the private constructor then unpacks. The count must stay
     * one above the highest index in the table, or the reads by index below would fall outside the
     * array.
     */
    public AceiteServiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 49, sIncludes, sViewsWithIds));
    }
    private AceiteServiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 as the local field count means no observable fields are watched, which matches
        // onFieldChange always returning false. The casts must follow the exact order of the
        // superclass constructor's parameters. Each slot index from 0 to 48 is used exactly once.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[48]
            , (android.widget.Button) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[47]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[24]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[35]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[41]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.RelativeLayout) bindings[42]
            , (android.widget.RelativeLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[46]
            , (android.widget.RelativeLayout) bindings[33]
            , (androidx.recyclerview.widget.RecyclerView) bindings[31]
            , (androidx.recyclerview.widget.RecyclerView) bindings[32]
            , (br.com.solnono.taxi.drivermachine.util.NoSkipSeekBar) bindings[45]
            , (androidx.core.widget.NestedScrollView) bindings[30]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[29]
            );
        // Clears the tag on the slot-0 ConstraintLayout before setRootTag records this binding on
        // root, so a later bind on the same root can find it.
        this.clBackground.setTag(null);
        setRootTag(root);
        // Java runs the field initializer before this body, so mDirtyFlags is all ones at this
        // point. invalidateAll then lowers it to 0x2 and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR into existing bits. Besides 0 and the
                // initial all ones, 0x2 is the only value ever written to the word.
                mDirtyFlags = 0x2L;
        }
        // Called after the lock is released. The pending flag stays set until executeBindings
        // clears it.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, so this returns true from construction until the
            // first executeBindings run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 41 is recognised. Any other id leaves the binding untouched, and false
        // tells the caller the variable was not applied.
        if (41 == variableId) {
            // A value of another type throws ClassCastException at this cast, while null passes
            // it.
            setViewmodel((AceiteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable AceiteViewModel Viewmodel) {
        // Stores the reference only. No dirty bit is set, no rebind is requested, and
        // executeBindings reads nothing from it, so setting a model changes no view.
        this.mViewmodel = Viewmodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered here, because the local field count is 0, so no field
        // change ever leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears every pending flag and writes nothing to any view.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
