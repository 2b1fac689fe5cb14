/*
 * Hosts a searchable option list taken from an activity-scoped OptionSelectorViewModel.
 * newInstance passes the adapter class as a fragment argument, and onCreate reads it back.
 * onViewCreated builds the adapter by reflection from a copy of the view model's options and its
 * click listener. onCreateView records the first pre-selected option so the list can open scrolled
 * to it. Each search change or submit runs the adapter's filter and jumps back to the top.
 */
package br.com.solnono.taxi.drivermachine;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.solnono.taxi.drivermachine.databinding.FragmentOptionSelectorWithSearchingBinding;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.OptionSelectorItem;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.viewmodels.OptionSelectorViewModel;
import br.com.solnono.taxi.drivermachine.viewmodels.OptionSelectorViewModelFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OptionSelectorWithSearchingFragment extends Fragment implements SearchView.OnQueryTextListener {
    private static final String ARG_ITEM_VIEW_ADAPTER_CLASS = "ARG_ITEM_VIEW_ADAPTER_CLASS";
    private FragmentOptionSelectorWithSearchingBinding binding;
    private OptionSelectorViewModel<OptionSelectorItem> viewModel;
    private OptionSelectorItemRecyclerViewAdapter mAdapter;
    /**
     * Used when the fragment was created without arguments.
     */
    private Class<OptionSelectorItemRecyclerViewAdapter> itemAdapterClass = OptionSelectorItemRecyclerViewAdapter.class;
    private OptionSelectorItem selectedItem;
    private int selectedPositionInList;

    public OptionSelectorWithSearchingFragment() {
        // Required empty public constructor
    }

    /**
     * The class is stored as a Serializable in the arguments bundle, so the choice survives
     * re-creation of the fragment.
     */
    public static <Adapter extends OptionSelectorItemRecyclerViewAdapter> OptionSelectorWithSearchingFragment newInstance(Class<Adapter> adapterClass) {
        OptionSelectorWithSearchingFragment fragment = new OptionSelectorWithSearchingFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEM_VIEW_ADAPTER_CLASS, adapterClass);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.itemAdapterClass = (Class<OptionSelectorItemRecyclerViewAdapter>) getArguments().getSerializable(ARG_ITEM_VIEW_ADAPTER_CLASS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_option_selector_with_searching, container, false);
        // Scoped to the activity, so the options and the listener are shared with the code there
        // that set them up.
        viewModel = new ViewModelProvider(requireActivity(), new OptionSelectorViewModelFactory()).get(OptionSelectorViewModel.class);
        binding.setModel(viewModel);

        // Only the first selected option counts; if none is selected, selectedItem stays null and
        // no initial scroll happens.
        for (int i = 0; i < viewModel.getOptions().length; i++) {
            if (viewModel.getOptions()[i].isSelected()) {
                selectedItem = viewModel.getOptions()[i];
                selectedPositionInList = i;
                break;
            }
        }

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Gets SearchView's inner text field through the AppCompat id search_src_text to restyle
        // its text, hint and font.
        EditText txtSearch = binding.laySearch.findViewById(R.id.search_src_text);
        txtSearch.setTextColor(getResources().getColor(R.color.solid_black));
        txtSearch.setHintTextColor(Color.parseColor("#B2B2B2"));
        txtSearch.setTypeface(ResourcesCompat.getFont(getContext(), R.font.source_sans_pro));

        binding.laySearch.setOnQueryTextListener(this);

        Context context = view.getContext();
        LinearLayoutManager lmManager = new LinearLayoutManager(context);

        if (selectedItem != null) {
            // The offset comes from 0 dp, so the selected row sits at the top edge of the list.
            float space_in_px = Util.convertDpToPx(context, 0);
            lmManager.scrollToPositionWithOffset(selectedPositionInList, (int) space_in_px);
        }

        binding.layList.setLayoutManager(lmManager);

        try {
            CrashUtil.log("SearchingFragment - " + viewModel.getOptions().length + "opcoes disponiveis");
            // The adapter class must declare a constructor taking (List, OnItemClickListener). The
            // options array is copied into an ArrayList so the adapter owns its list. Any
            // reflection failure is only logged, and no adapter is set.
            mAdapter = itemAdapterClass.getDeclaredConstructor(List.class, OptionSelectorItem.OnItemClickListener.class).newInstance(new ArrayList<>(Arrays.asList(viewModel.getOptions())), viewModel.getOnItemClickListener());
            binding.layList.setAdapter(mAdapter);
        } catch (Exception ex) {
            CrashUtil.logException(ex);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves SearchView to run its own default submit handling as well.
        mAdapter.getFilter().filter(query);
        binding.layList.scrollToPosition(0);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every keystroke; Filter works asynchronously, so this scroll runs before the
        // new results are published.
        mAdapter.getFilter().filter(newText);
        binding.layList.scrollToPosition(0);
        return false;
    }
}
