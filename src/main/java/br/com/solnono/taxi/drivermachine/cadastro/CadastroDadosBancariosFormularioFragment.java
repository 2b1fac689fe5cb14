/*
 * Inflates the bank-data form layout and hands it the view model scoped to the host activity, so
 * this form and the activity see the same field values.
 */
package br.com.solnono.taxi.drivermachine.cadastro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.databinding.FragmentCadastroDadosBancariosFormularioBinding;
import br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadosbancariosviewmodel.CadastroDadosBancariosViewModel;

/**
 * Bank-data form of the registration: the data-bound layout edits the activity's
 * CadastroDadosBancariosViewModel directly, so this fragment only binds it.
 */
public class CadastroDadosBancariosFormularioFragment extends Fragment {

    /**
     * Set once in onCreateView and kept for the fragment's lifetime.
     */
    private FragmentCadastroDadosBancariosFormularioBinding binding;

    public CadastroDadosBancariosFormularioFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cadastro_dados_bancarios_formulario, container, false);
        // Scoping to requireActivity instead of this makes the model outlive the fragment and be
        // shared with the activity; requireActivity throws if the fragment is not attached yet.
        CadastroDadosBancariosViewModel viewModel = new ViewModelProvider(requireActivity()).get(CadastroDadosBancariosViewModel.class);
        this.binding.setModel(viewModel);
        // The edit flags are LiveData, so the binding needs a lifecycle to follow them.
        this.binding.setLifecycleOwner(this);
        // attachToRoot was false, so the root is returned for the fragment manager to attach to
        // the container.
        return this.binding.getRoot();
    }
}
