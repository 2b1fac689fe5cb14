/*
 * Binds the photo instructions layout, mapping the root scroll view, a description text and an
 * instruction list into three slots. The two views with ids go to the base class, while the root
 * is kept here as mboundView0 because the base class has no field for it. With no variables or
 * expressions, a binding pass only clears the dirty flag.
 */
package br.com.solnono.taxi.drivermachine.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import br.com.solnono.taxi.drivermachine.R;

public class FragmentCadastroFotoInstrucoesBindingImpl extends FragmentCadastroFotoInstrucoesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the untagged-id root scroll view; the two views below are found by id.
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the casts below: 1 is the TextView and 2 the LinearLayout.
        sViewsWithIds.put(R.id.txtDescricao, 1);
        sViewsWithIds.put(R.id.layListaInstrucoes, 2);
    }
    @NonNull
    private final ScrollView mboundView0;

    public FragmentCadastroFotoInstrucoesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root, description and instruction list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentCadastroFotoInstrucoesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class takes the list first and the description second, the reverse of the slot
        // numbers.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil.getBinding can find it from the
        // view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 exists, so invalidating sets just that bit, and requestRebind then
                // schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so there is nothing to store.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions in the layout: binding only clears the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
