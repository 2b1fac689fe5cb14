/*
 * Shows the address form of the registration flow, bound to a CadastroEnderecoViewModel scoped to
 * the host activity. State (UF) and city are chosen from bottom sheets; when a list is still
 * empty, a tap asks the view model to load it instead. Picking a state stores it, clears the city
 * and loads that state's cities, and picking a city stores its name and id. LiveData flags for
 * edit mode and for each load enable or disable fields and show or hide one shared progress
 * dialog, which onDestroyView dismisses. The sem-número checkbox mirrors the address flag and
 * clears the number.
 */
package br.com.solnono.taxi.drivermachine.cadastro;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.databinding.FragmentCadastroEnderecoFormularioBinding;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.CidadeOptionSelectorItem;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.EstadoOptionSelectorItem;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.OptionSelectorItem;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.viewmodels.cadastroenderecoviewmodel.CadastroEnderecoViewModel;
import br.com.solnono.taxi.drivermachine.widget.OptionSelectorBottomSheetDialogFragment;

public class CadastroEnderecoFormularioFragment extends Fragment implements OptionSelectorItem.OnItemClickListener, DialogInterface.OnDismissListener {

    private CadastroEnderecoViewModel viewModel;
    private FragmentCadastroEnderecoFormularioBinding binding;

    /**
     * Created in onCreate only when a context is available. showProgressDialog does nothing while
     * it is null.
     */
    private ProgressDialog pd;
    /**
     * Makes the cidade-loading observer skip the value LiveData delivers on registration, so
     * opening the screen neither toggles the dialog nor changes the city field. The flag is never
     * set back to true, so a recreated view does not skip again.
     */
    private boolean firstObservationCidade = true;

    public CadastroEnderecoFormularioFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContext() != null) {
            pd = Util.createProgressDialog(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cadastro_endereco_formulario, container, false);
        this.viewModel = new ViewModelProvider(requireActivity()).get(CadastroEnderecoViewModel.class);
        this.binding.setModel(viewModel);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores the stored sem-número flag on the freshly inflated checkbox by toggling it.
        if (viewModel.getEndereco().isSemNumero()){
            binding.semNumero.toggle();
        }

        // Edit mode enables both text fields. On API 23 and up, where setCompoundDrawableTintList
        // exists, it also switches the checkbox tint and text colour. The flag is read again from
        // LiveData, and a null value leaves the colours unchanged.
        viewModel.getIsEditActive().observe(getViewLifecycleOwner(), (editActive) ->{
            binding.txtFieldCidade.setEnabled(editActive);
            binding.txtFieldEstado.setEnabled(editActive);
            if (Build.VERSION.SDK_INT >= 23 && viewModel.getIsEditActive().getValue() != null) {
                if (viewModel.getIsEditActive().getValue()) {
                    this.binding.semNumero.setCompoundDrawableTintList(ContextCompat.getColorStateList(view.getContext(), R.color.primary6));
                    this.binding.semNumero.setTextColor(ContextCompat.getColor(view.getContext(), R.color.neutral99));
                }else{
                    this.binding.semNumero.setCompoundDrawableTintList(ContextCompat.getColorStateList(view.getContext(), R.color.neutral2));
                    this.binding.semNumero.setTextColor(ContextCompat.getColor(view.getContext(), R.color.neutral2));
                }
            }
        });
        viewModel.getLoadingUFs().observe(getViewLifecycleOwner(), (loading) ->{
            // The state field is enabled only in edit mode with no UF load running. A null edit
            // flag counts as false.
            binding.txtFieldEstado.setEnabled((viewModel.getIsEditActive().getValue() != null ? viewModel.getIsEditActive().getValue() : false) && !loading);
        });
        viewModel.getLoadingCidades().observe(getViewLifecycleOwner(), (loading) ->{
            if (firstObservationCidade){
                firstObservationCidade = false;
                return;
            }
            // Shows or hides the dialog, then enables city only if edit mode is on and no city
            // load is running.
            showProgressDialog(loading);
            binding.cidade.setEnabled((viewModel.getIsEditActive().getValue() != null ? viewModel.getIsEditActive().getValue() : false) && !loading);
        });

        viewModel.getLoadingEnderecoData().observe(getViewLifecycleOwner(), (loading) ->{
            // When address data finishes loading, the keyboard is hidden before the dialog is
            // dismissed.
            if (!loading){
                Util.hideKeyboard(requireActivity());
            }
            showProgressDialog(loading);
        });

        // With no key listener and TYPE_NULL, estado and cidade can be filled only through the
        // sheets.
        this.binding.estado.setKeyListener(null);
        this.binding.estado.setInputType(InputType.TYPE_NULL);

        this.binding.cidade.setKeyListener(null);
        this.binding.cidade.setInputType(InputType.TYPE_NULL);

        binding.estado.setOnClickListener(v ->{
            // With no UF options yet, a tap starts loading them instead of opening an empty sheet.
            // A later tap opens the sheet once options exist.
            if (viewModel.getOpcoesUF().length > 0) {
                OptionSelectorBottomSheetDialogFragment dialogFragmentGenero = OptionSelectorBottomSheetDialogFragment.newInstance(viewModel.getOpcoesUF());
                dialogFragmentGenero.setCancelable(true);
                dialogFragmentGenero.show(getChildFragmentManager(), "OptionSelectorBottomSheetDialogFragment");
            }else{
                binding.estado.clearFocus();

                //recupera lista de UFS
                viewModel.loadUFS();

            }
        });

        binding.cidade.setOnClickListener(v ->{
            // City choices need a selected UF; without one, a tap only clears focus. With a UF but
            // an empty city list, the tap starts loadCidades for that UF.
            if (!Util.ehVazio(viewModel.getUfSelecionada())) {
                if (viewModel.getOpcoesCidade().length > 0) {
                    OptionSelectorBottomSheetDialogFragment dialogFragmentGenero = OptionSelectorBottomSheetDialogFragment.newInstance(viewModel.getOpcoesCidade());
                    dialogFragmentGenero.setCancelable(true);
                    dialogFragmentGenero.show(getChildFragmentManager(), "OptionSelectorBottomSheetDialogFragment");
                } else {
                    binding.cidade.clearFocus();
                    //atualiza lista de cidades
                    viewModel.loadCidades(viewModel.getUfSelecionada());
                }
            }else {
                binding.cidade.clearFocus();
            }
        });

        // City starts enabled only when a UF is already selected.
        binding.cidade.setEnabled(!Util.ehVazio(viewModel.getUfSelecionada()));
        binding.semNumero.setOnClickListener((v) ->{
            // The handler toggles the box itself, then saves the new checked state. The number is
            // cleared whether the box ends checked or unchecked.
            binding.semNumero.toggle();
            viewModel.getEndereco().setSemNumero(binding.semNumero.isChecked());
            viewModel.getEndereco().setNumero(null);
        });

    }

    @Override
    public void onItemSelected(OptionSelectorItem item, int index) {
        //marca item selecionado
        item.setSelected(true);

        // A state pick stores its title as the selected UF, starts loading that UF's cities, sets
        // the address estado and clears cidade, so a city from the previous state cannot remain.
        if (item instanceof EstadoOptionSelectorItem){
            viewModel.setUfSelecionada(item.getOptionTitle());
            viewModel.loadCidades(viewModel.getUfSelecionada());
            //atualizar view
            viewModel.getEndereco().setEstado(item.getOptionTitle());
            viewModel.getEndereco().setCidade(null);
        }else if (item instanceof CidadeOptionSelectorItem){
            // The city name and its id, taken from the item's city JSON, are stored together.
            viewModel.getEndereco().setCidade(item.getOptionTitle());
            viewModel.getEndereco().setCidadeId(((CidadeOptionSelectorItem)item).getCidadeJson().getId());

        }

    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // After any sheet closes, focus is cleared and city is re-enabled if a UF is now selected,
        // which reflects a state just picked in the sheet.
        binding.estado.clearFocus();
        binding.cidade.clearFocus();
        binding.cidade.setEnabled(!Util.ehVazio(viewModel.getUfSelecionada()));
    }

    @Override
    public void onDestroyView() {
        // Dismisses the progress dialog so it is not left on screen after the view and its
        // observers are gone.
        showProgressDialog(false);
        super.onDestroyView();
    }

    private void showProgressDialog(boolean isShow) {
        if (pd != null) {
            if (isShow) {
                pd.show();
            } else {
                pd.dismiss();
            }
        }
    }

}
