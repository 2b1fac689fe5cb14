/*
 * A bottom sheet that cannot be cancelled, lists OptionSelectorItem entries and confirms a choice
 * with a select button. The factories put the items and an adapter class into the arguments;
 * onCreate reads them and takes the first item flagged as selected as the starting choice.
 * onViewCreated scrolls to that item and builds the adapter by reflection; its click callback only
 * records the choice. onClick on the button passes the choice to the listener found in onAttach
 * and then dismisses the sheet. Dismissal is passed on to the listener when it implements
 * DialogInterface.OnDismissListener, and the listener is cleared on detach.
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

import br.com.solnono.taxi.drivermachine.OptionSelectorItemRecyclerViewAdapter;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.OptionSelectorItem;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OptionSelectorBottomSheetDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener{

    public static final String TAG = "OptionSelectorBottomSheetDialogFragment";

    private static final String ARG_LIST = "ARG_LIST";
    private static final String ARG_ITEM_VIEW_ADAPTER_CLASS = "ARG_ITEM_VIEW_ADAPTER_CLASS";
    private List<OptionSelectorItem> mItems;
    private OptionSelectorItem.OnItemClickListener mListener;
    private RecyclerView layList;
    private Button btnSelecionar;
    /**
     * The current choice and its position, updated by the adapter callback; while it is null the
     * select button does nothing.
     */
    private OptionSelectorItem selectedItem;
    private int selectedPositionInList;
    /**
     * Must declare a constructor taking (List, OnItemClickListener), because onViewCreated looks
     * up exactly that signature.
     */
    private Class<OptionSelectorItemRecyclerViewAdapter> itemAdapterClass;

    /**
     *
     * @param <Adapter> extending {@link OptionSelectorItemRecyclerViewAdapter} adapter
     */
    public static <Adapter extends OptionSelectorItemRecyclerViewAdapter> OptionSelectorBottomSheetDialogFragment newInstance (Class<Adapter> itemAdapterClass, List<OptionSelectorItem> items) {
        final OptionSelectorBottomSheetDialogFragment fragment = new OptionSelectorBottomSheetDialogFragment();
        // Back presses and touches outside do not cancel the sheet, so the select button is the
        // path the user has to take.
        fragment.setCancelable(false);

        final Bundle bundle = new Bundle();
        // The cast throws ClassCastException unless the list's class implements Serializable.
        bundle.putSerializable(ARG_LIST, (Serializable) items);
        bundle.putSerializable(ARG_ITEM_VIEW_ADAPTER_CLASS, itemAdapterClass);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     *
     * @param <Adapter> extending {@link OptionSelectorItemRecyclerViewAdapter} adapter
     */
    public static <Adapter extends OptionSelectorItemRecyclerViewAdapter> OptionSelectorBottomSheetDialogFragment newInstance (Class<Adapter> itemAdapterClass, OptionSelectorItem[] items) {
        // Arrays.asList throws NullPointerException on a null array; only the String[] overload
        // checks for null.
        return newInstance(itemAdapterClass, Arrays.asList(items));
    }

    public static OptionSelectorBottomSheetDialogFragment newInstance (OptionSelectorItem[] items) {
        return newInstance(OptionSelectorItemRecyclerViewAdapter.class, items);
    }

    public static OptionSelectorBottomSheetDialogFragment newInstance (List<OptionSelectorItem> items) {
        return newInstance(OptionSelectorItemRecyclerViewAdapter.class, items);
    }

    /**
     * Wraps each string in a new OptionSelectorItem; a null array returns null instead of a
     * fragment.
     */
    public static OptionSelectorBottomSheetDialogFragment newInstance (String[] items) {
        if(items == null) return null;
        List<OptionSelectorItem> optionSelectorItems = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            OptionSelectorItem optionSelectorItem = new OptionSelectorItem(items[i]);
            optionSelectorItems.add(optionSelectorItem);
        }
        return newInstance(optionSelectorItems);
    }

    @Override
    public void onClick(View view){
        // The listener is called before dismiss because onDetach later sets mListener to null.
        if(selectedItem != null){
            mListener.onItemSelected(selectedItem,selectedPositionInList);
            dismiss();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mItems = (List<OptionSelectorItem>) getArguments().getSerializable(ARG_LIST);
            //noinspection unchecked
            itemAdapterClass = (Class<OptionSelectorItemRecyclerViewAdapter>) getArguments().getSerializable(ARG_ITEM_VIEW_ADAPTER_CLASS);
            // The first flagged item wins; for example, flags at positions 1 and 3 give position
            // 1. With no flag, selectedItem stays null.
            for (int i = 0; i < mItems.size(); i++) {
                if(mItems.get(i).isSelected()) {
                    selectedItem = mItems.get(i);
                    selectedPositionInList = i;
                    break;
                }
            }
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
        btnSelecionar.setOnClickListener(this);

        final Context context = view.getContext();

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        if(selectedItem != null){
            // An offset of zero dp puts the preselected row at the top of the list.
            linearLayoutManager.scrollToPositionWithOffset(selectedPositionInList, (int) Util.convertDpToPx(context, 0));
        }
        layList.setLayoutManager(linearLayoutManager);
        try {
            // Only a constructor declared by that exact class is found. If it is missing, the
            // catch prints the stack trace and the list is left without an adapter.
            Constructor<?> constructor = itemAdapterClass.getDeclaredConstructor(List.class, OptionSelectorItem.OnItemClickListener.class);
            //noinspection RedundantCast
            Object object = constructor.newInstance(mItems, (OptionSelectorItem.OnItemClickListener) (selectedItem, selectedPositionInList) -> {
                this.selectedItem = selectedItem;
                this.selectedPositionInList = selectedPositionInList;
            });
            //noinspection unchecked,rawtypes
            layList.setAdapter((RecyclerView.Adapter) object);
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
            if (context instanceof OptionSelectorItem.OnItemClickListener) {
                mListener = (OptionSelectorItem.OnItemClickListener) context;
            } else {
                if (getParentFragment() instanceof OptionSelectorItem.OnItemClickListener) {
                    mListener = (OptionSelectorItem.OnItemClickListener) getParentFragment();
                } else {
                    throw new RuntimeException(context.toString() + " must implement ItemClickListener");
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Lets the host learn about every dismissal, including the one that follows a confirmed
        // choice.
        if(mListener instanceof DialogInterface.OnDismissListener)
            ((DialogInterface.OnDismissListener) mListener).onDismiss(dialog);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached sheet no longer refers to its host.
        mListener = null;
    }
}
