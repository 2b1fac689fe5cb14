/*
 * A bottom-sheet dialog that lists plain strings and reports the position of the row the user
 * taps. The factory methods put the strings and an adapter class into the arguments bundle, and
 * onCreate reads them back. onViewCreated builds the adapter by reflection; the adapter's click
 * callback passes the position to the listener and then closes the sheet. onAttach finds the
 * listener in the host context or the parent fragment, onDetach clears it, and onDismiss also
 * notifies it when it implements DialogInterface.OnDismissListener.
 */
package br.com.solnono.taxi.drivermachine.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;

import com.google.android.gms.common.util.ArrayUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;

public class ActionSelectorBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = "ActionSelectorBottomSheetDialogFragment";

    /**
     * Argument keys shared by the factories and onCreate, so both sides must use the same
     * constants.
     */
    private static final String ARG_LIST = "ARG_LIST";
    private static final String ARG_ITEM_VIEW_ADAPTER_CLASS = "ARG_ITEM_VIEW_ADAPTER_CLASS";
    private List<String> mItems;
    /**
     * Set in onAttach and nulled in onDetach; the row click callback relies on it being non-null
     * while the sheet is attached.
     */
    private OnActionSelectedListener mListener;
    private RecyclerView layList;
    private Button btnSelecionar;
    /**
     * Must declare a constructor taking (List, OnActionItemClickListener), because onViewCreated
     * looks up exactly that signature.
     */
    private Class<ActionSelectorItemRecyclerViewAdapter> itemAdapterClass;

    /**
     *
     * @param <Adapter> extending {@link ActionSelectorItemRecyclerViewAdapter} adapter
     */
    public static <Adapter extends ActionSelectorItemRecyclerViewAdapter> ActionSelectorBottomSheetDialogFragment newInstance (Class<Adapter> itemAdapterClass, List<String> items) {
        final ActionSelectorBottomSheetDialogFragment fragment = new ActionSelectorBottomSheetDialogFragment();

        final Bundle bundle = new Bundle();
        // The cast throws ClassCastException unless the list's class implements Serializable; the
        // lists built by Arrays.asList and ArrayList both do.
        bundle.putSerializable(ARG_LIST, (Serializable) items);
        bundle.putSerializable(ARG_ITEM_VIEW_ADAPTER_CLASS, itemAdapterClass);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     *
     * @param <Adapter> extending {@link ActionSelectorItemRecyclerViewAdapter} adapter
     */
    public static <Adapter extends ActionSelectorItemRecyclerViewAdapter> ActionSelectorBottomSheetDialogFragment newInstance (Class<Adapter> itemAdapterClass, String[] items) {
        // Arrays.asList wraps the array without copying it and throws NullPointerException on a
        // null array, unlike the String[] overload below that has no class parameter.
        return newInstance(itemAdapterClass, Arrays.asList(items));
    }

    public static ActionSelectorBottomSheetDialogFragment newInstance (List<String> items) {
        return newInstance(ActionSelectorItemRecyclerViewAdapter.class, items);
    }

    public static ActionSelectorBottomSheetDialogFragment newInstance (String[] items) {
        // A null array yields a null fragment instead of an exception, so callers must check the
        // result.
        if(items == null) return null;
        return newInstance(ArrayUtils.toArrayList(items));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Bundle returns only a Serializable, so the cast back to the list and class types is
            // unchecked.
            mItems = (List<String>) getArguments().getSerializable(ARG_LIST);
            //noinspection unchecked
            itemAdapterClass = (Class<ActionSelectorItemRecyclerViewAdapter>) getArguments().getSerializable(ARG_ITEM_VIEW_ADAPTER_CLASS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_option_selector_bottom_sheet_dialog, container, false);
    }

    @Override
    public void onViewCreated (View view, final Bundle savedInstances){
        super.onViewCreated(view, savedInstances);

        // Set the adapter
        layList = view.findViewById(R.id.layList);

        btnSelecionar = view.findViewById(R.id.btnSelecionar);
        // The confirm button is hidden because tapping a row already counts as the selection.
        btnSelecionar.setVisibility(View.GONE);

        final Context context = view.getContext();

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        layList.setLayoutManager(linearLayoutManager);
        try {
            // getDeclaredConstructor finds only a constructor declared by that exact class, so a
            // subclass adapter must declare this signature itself. If it is missing, the catch
            // below prints the stack trace and the list is left without an adapter.
            Constructor<?> constructor = itemAdapterClass.getDeclaredConstructor(List.class, ActionSelectorItemRecyclerViewAdapter.OnActionItemClickListener.class);
            //noinspection RedundantCast
            final ActionSelectorItemRecyclerViewAdapter adapter = (ActionSelectorItemRecyclerViewAdapter) constructor.newInstance(mItems, (ActionSelectorItemRecyclerViewAdapter.OnActionItemClickListener) selectedPositionInList -> {
                // The listener is called before dismiss because dismissing eventually leads to
                // onDetach, which sets mListener to null.
                mListener.onSelected(selectedPositionInList);
                try {
                    // Exceptions thrown while dismissing are logged through CrashUtil so that the
                    // row click does not crash.
                    dismiss();
                } catch (Exception e) {
                    CrashUtil.logException(new Throwable("Erro ao fechar o ActionSelectorBottomSheetDialogFragment: " + e));
                }
            });
            layList.setAdapter(adapter);
        } catch (IllegalAccessException | java.lang.InstantiationException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A listener that is already set is kept. Otherwise the host context is checked first,
        // then the parent fragment, and if neither implements the interface a RuntimeException is
        // thrown.
        if (mListener == null) {
            if (context instanceof OnActionSelectedListener) {
                mListener = (OnActionSelectedListener) context;
            } else {
                if (getParentFragment() instanceof OnActionSelectedListener) {
                    mListener = (OnActionSelectedListener) getParentFragment();
                } else {
                    throw new RuntimeException(context.toString() + " must implement ItemClickListener");
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Lets the host learn about every dismissal, including one that follows a row selection.
        if(mListener instanceof DialogInterface.OnDismissListener)
            ((DialogInterface.OnDismissListener) mListener).onDismiss(dialog);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnActionSelectedListener {
        void onSelected(int selectedPositionInList);
    }
}
