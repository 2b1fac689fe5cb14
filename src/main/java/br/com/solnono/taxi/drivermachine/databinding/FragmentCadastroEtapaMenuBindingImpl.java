/*
 * Binds the step menu layout, which has no variables or expressions. The constructor maps the root
 * scroll view and the item list into a two-slot array and hands both to the base class, and the
 * dirty flag only records that the first pass is due. A binding pass clears that flag and changes
 * no view.
 */
package br.com.solnono.taxi.drivermachine.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import br.com.solnono.taxi.drivermachine.R;

public class FragmentCadastroEtapaMenuBindingImpl extends FragmentCadastroEtapaMenuBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root scroll view (tagged layout/fragment_cadastro_etapa_menu_0); the item
        // list is found by its id.
        sViewsWithIds = new SparseIntArray();
        // The value is the slot index: bindings[1] below is cast to LinearLayout, so a changed
        // index must match that cast.
        sViewsWithIds.put(R.id.layItemList, 1);
    }

    public FragmentCadastroEtapaMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root and the item list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentCadastroEtapaMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable local fields; the views follow in the base class
        // constructor's order, item list before scroll view.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (ScrollView) bindings[0]
            );
        // The root's layout tag is only needed by mapBindings, so it is cleared once the view is
        // mapped.
        this.layScroll.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
