/*
 * Shows the vehicle options held by the activity-scoped OptionSelectorViewModel as a vertical
 * list. The options and item click listener come from that model, and the selection callback is
 * passed to the adapter. The callback only comes through the second constructor.
 */
package br.com.solnono.taxi.drivermachine.cadastro;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.VeiculoOptionSelectorItem;
import br.com.solnono.taxi.drivermachine.viewmodels.OptionSelectorViewModel;
import br.com.solnono.taxi.drivermachine.viewmodels.OptionSelectorViewModelFactory;

/**
 * A fragment representing a list of Items.
 */
public class CadastroListaVeiculoFragment extends Fragment {

    /**
     * The callback is given only through the constructor; a fragment the system rebuilds with
     * the default constructor has no callback.
     */
    public CadastroListaVeiculoFragment() {
    }

    /**
     * The callback is handed straight to the adapter in onCreateView; with the no-argument
     * constructor it stays null.
     */
    public CadastroListaVeiculoFragment(CadastroVeiculoItemRecyclerViewAdapter.ICallbackItemSelectedTipoVeiculo iCallbackRecyclerViewItemSelected) {
        this.callback = iCallbackRecyclerViewItemSelected;
    }
    private CadastroVeiculoItemRecyclerViewAdapter.ICallbackItemSelectedTipoVeiculo callback;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_cadastro_lista_veiculo_list, container, false);

        // The factory-built model is scoped to the activity, so this list shows whatever options
        // another part of that activity stored in it.
        final OptionSelectorViewModel model = new ViewModelProvider(requireActivity(), new OptionSelectorViewModelFactory()).get(OptionSelectorViewModel.class);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The stored options must be an actual VeiculoOptionSelectorItem array, or this cast
            // throws ClassCastException.
            recyclerView.setAdapter(new CadastroVeiculoItemRecyclerViewAdapter((VeiculoOptionSelectorItem[]) model.getOptions(), model.getOnItemClickListener(), callback));
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
