/*
 * Shows the personal-data form of the registration flow, bound to a CadastroDadosPessoaisViewModel
 * scoped to the host activity so entered values outlive this fragment. The birth-date and gender
 * fields cannot be typed into. Tapping gender opens a bottom-sheet list whose choice comes back
 * through onItemSelected, and onDismiss drops the sheet reference so it can open again. Five
 * password-rule LiveData values from the view model each drive one status view, switching between
 * a success icon and a circle as the password changes.
 */
package br.com.solnono.taxi.drivermachine.cadastro;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.databinding.FragmentCadastroDadosPessoaisFormularioBinding;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.OptionSelectorItem;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.SexoOptionSelectorItem;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.viewmodels.cadastrodadospessoaisviewmodel.CadastroDadosPessoaisViewModel;
import br.com.solnono.taxi.drivermachine.widget.OptionSelectorBottomSheetDialogFragment;

public class CadastroDadosPessoaisFormularioFragment extends Fragment implements OptionSelectorItem.OnItemClickListener, DialogInterface.OnDismissListener {

    /**
     * Taken from the activity's ViewModelProvider, so the same instance is shared with other
     * fragments of that activity.
     */
    private CadastroDadosPessoaisViewModel viewModel;
    private FragmentCadastroDadosPessoaisFormularioBinding binding;

    /**
     * fragment responsavel por exibir lista de opcoes de sexo/genero
     */
    private OptionSelectorBottomSheetDialogFragment dialogFragmentGenero;

    public CadastroDadosPessoaisFormularioFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding and view model are set up here because onViewCreated reads both. Attaching
        // the model lets the layout expressions read and write it.
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cadastro_dados_pessoais_formulario, container, false);
        this.viewModel = new ViewModelProvider(requireActivity()).get(CadastroDadosPessoaisViewModel.class);
        this.binding.setModel(viewModel);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // TYPE_NULL plus a null key listener blocks both the soft keyboard and typing, so these
        // fields are filled only by selection.
        this.binding.dataNascimento.setInputType(InputType.TYPE_NULL);
        this.binding.dataNascimento.setKeyListener(null);

        this.binding.genero.setInputType(InputType.TYPE_NULL);
        this.binding.genero.setKeyListener(null);

        //inicializar item selecionado correto
        for (SexoOptionSelectorItem i:viewModel.getOpcoesGenero()
        ) {
            // An option is marked selected only if its sexo equals the stored gender, so the list
            // opens showing the saved choice and no other option stays selected.
            i.setSelected(viewModel.getDadosPessoais().getGeneroEnum() == i.getSexo());
        }

        // Taps are ignored unless the fragment is added and Util.isRunning accepts the activity,
        // so no sheet is shown on a detached fragment.
        this.binding.genero.setOnClickListener(v ->{
            if (this.isAdded() && Util.isRunning(getActivity())) {
                // A null reference means no sheet is open, which prevents stacked sheets on
                // repeated taps. onDismiss resets it to null.
                if (dialogFragmentGenero == null) {
                    dialogFragmentGenero = OptionSelectorBottomSheetDialogFragment.newInstance(viewModel.getOpcoesGenero());
                    dialogFragmentGenero.show(getChildFragmentManager(), "OptionSelectorBottomSheetDialogFragment");
                }
            }
        });


        View viewStatusTamanhoMinimo = view.findViewById(R.id.viewStatusTamanhoMinimo);
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are registered again on the next onViewCreated. Each of the five rules uses the same
        // success-or-circle choice.
        viewModel.getDadosPessoais().isSenhaTamanhoMinimoValid().observe(getViewLifecycleOwner(), (isValid) ->{
            if (isValid){
                viewStatusTamanhoMinimo.setBackgroundResource(R.drawable.ic_success_alert);
            }else{
                viewStatusTamanhoMinimo.setBackgroundResource(R.drawable.ic_circle);
            }
        });
        View viewStatusNumero = view.findViewById(R.id.viewStatusNumero);
        viewModel.getDadosPessoais().isSenhaMinimoNumeroValid().observe(getViewLifecycleOwner(), (isValid) ->{
            if (isValid){
                viewStatusNumero.setBackgroundResource(R.drawable.ic_success_alert);
            }else{
                viewStatusNumero.setBackgroundResource(R.drawable.ic_circle);
            }
        });
        View viewStatusMaiusculo = view.findViewById(R.id.viewStatusMaiusculo);
        viewModel.getDadosPessoais().isSenhaCaractereMaiusculoValid().observe(getViewLifecycleOwner(), (isValid) ->{
            if (isValid){
                viewStatusMaiusculo.setBackgroundResource(R.drawable.ic_success_alert);
            }else{
                viewStatusMaiusculo.setBackgroundResource(R.drawable.ic_circle);
            }
        });
        View viewStatusMinusculo = view.findViewById(R.id.viewStatusMinusculo);
        viewModel.getDadosPessoais().isSenhaCaractereMinusculoValid().observe(getViewLifecycleOwner(), (isValid) ->{
            if (isValid){
                viewStatusMinusculo.setBackgroundResource(R.drawable.ic_success_alert);
            }else{
                viewStatusMinusculo.setBackgroundResource(R.drawable.ic_circle);
            }
        });
        View viewStatusEspecial = view.findViewById(R.id.viewStatusEspecial);
        viewModel.getDadosPessoais().isSenhaCaractereEspecialValid().observe(getViewLifecycleOwner(), (isValid) ->{
            if (isValid){
                viewStatusEspecial.setBackgroundResource(R.drawable.ic_success_alert);
            }else{
                viewStatusEspecial.setBackgroundResource(R.drawable.ic_circle);
            }
        });


    }

    @Override
    public void onItemSelected(OptionSelectorItem item, int index) {
        //marca item selecionado
        item.setSelected(true);

        // Items of any other type are marked selected but not stored in the model.
        if (item instanceof SexoOptionSelectorItem) {
            //armazena item selecionado
            viewModel.getDadosPessoais().setGeneroEnum(getContext(), ((SexoOptionSelectorItem) item).getSexo());
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the reference lets the next tap on genero open a new sheet. Clearing focus
        // keeps the field from staying focused after the sheet closes.
        dialogFragmentGenero = null;
        binding.genero.clearFocus();
    }


}
