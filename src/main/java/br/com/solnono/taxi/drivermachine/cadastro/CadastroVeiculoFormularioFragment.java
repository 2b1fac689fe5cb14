/*
 * Shows the vehicle registration form, bound to a CadastroVeiculoViewModel that is obtained at
 * activity scope. The color, ownership, plate state (UF) and plate city fields cannot be typed
 * into; clicking them opens OptionSelectorBottomSheetDialogFragment pickers as child fragments.
 * The fragment implements the item and dismiss listeners: onItemSelected writes each choice into
 * the view model's vehicle, and a chosen UF starts loading its cities. onDismiss then clears focus
 * and re-enables the city field. LiveData observers enable or disable the UF and city fields as
 * the edit and loading flags change, and a ProgressDialog created in onCreate is shown while
 * cities load.
 */
package br.com.solnono.taxi.drivermachine.cadastro;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import br.com.solnono.taxi.drivermachine.CorSelectorItemRecyclerViewAdapter;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.databinding.FragmentCadastroVeiculoFormularioBinding;
import br.com.solnono.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.AfirmacaoOptionSelectorItem;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.CidadeOptionSelectorItem;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.CorOptionSelectorItem;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.EstadoOptionSelectorItem;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.OptionSelectorItem;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.viewmodels.cadastroveiculoviewmodel.CadastroVeiculoViewModel;
import br.com.solnono.taxi.drivermachine.widget.OptionSelectorBottomSheetDialogFragment;

public class CadastroVeiculoFormularioFragment extends Fragment implements OptionSelectorItem.OnItemClickListener, DialogInterface.OnDismissListener{

    private FragmentCadastroVeiculoFormularioBinding binding;
    private CadastroVeiculoViewModel viewModel;
    private ProgressDialog pd;
    private ConfiguracaoTaxistaSetupObj configObj;
    /**
     * Holds the ownership picker while it is open, so repeated clicks do not stack a second sheet;
     * onDismiss sets it back to null.
     */
    private OptionSelectorBottomSheetDialogFragment dialogFragmentVeiculoProprio;
    /**
     * The first value the loading-cities observer receives when it is attached is skipped, so no
     * progress dialog appears for the initial state; only later changes show or hide it.
     */
    private boolean firstObservationCidade = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContext() != null){
            // The dialog exists only if a context was available here, which is why
            // showProgressDialog checks pd for null.
            pd = Util.createProgressDialog(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflater is cloned with an AppThemeMaterial wrapper, so the form's views take that
        // theme whatever theme the activity uses.
        LayoutInflater inflaterMaterialTheme = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppThemeMaterial));
        binding = DataBindingUtil.inflate(inflaterMaterialTheme, R.layout.fragment_cadastro_veiculo_formulario, container, false);
        // Scoping to the activity returns the same view model to every fragment of that activity
        // that asks this way, so form state survives this fragment's view being recreated.
        viewModel = new ViewModelProvider(requireActivity()).get(CadastroVeiculoViewModel.class);
        binding.setModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read-only: campo bloqueado para edição
        binding.cor.setKeyListener(null);
        // Without a key listener or input type the keyboard cannot edit the field, so it works
        // only as a click target for the picker.
        binding.cor.setInputType(InputType.TYPE_NULL);
        binding.veiculoProprio.setInputType(InputType.TYPE_NULL);
        binding.veiculoProprio.setKeyListener(null);

        // Abre o seletor de cor (bottom sheet) ao clicar
        binding.cor.setOnClickListener(v -> {
            OptionSelectorBottomSheetDialogFragment.newInstance(CorSelectorItemRecyclerViewAdapter.class,
                    viewModel.getOpcoesCor()
            ).show(getChildFragmentManager(), OptionSelectorBottomSheetDialogFragment.class.getSimpleName());
        });

        // The caps flag asks the keyboard for capital letters, and the visible-password variation
        // keeps the typed plate shown as plain text.
        binding.placa.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        // Carrega e exibe a cor atual do veículo (nome + preview)
        String rawHex = viewModel.getVeiculo().getCorHexadecimal();
        // setCor adds its own '#', so a stored value such as "#1A2B3C" becomes "1A2B3C". A null or
        // empty value passes through unchanged, and setCor then clears the preview icon.
        String hexLimpo = !Util.ehVazio(rawHex) ? rawHex.replace("#", "") : rawHex;
        setCor(viewModel.getVeiculo().getCor(), hexLimpo);

        // Habilita/desabilita campos de UF e Cidade conforme o estado de edição do veículo
        viewModel.getIsEditActive().observe(getViewLifecycleOwner(), isState -> {
            binding.txtFieldCidadeEmplacamento.setEnabled(isState);
            binding.txtFieldEstadoEmplacamento.setEnabled(isState);
        });

        // Desabilita enquanto carrega a lista de UFs
        viewModel.getLoadingUFs().observe(getViewLifecycleOwner(), isLoading -> {
            // A null edit flag counts as false, so the UF field is enabled only when editing is
            // active and UFs are not loading.
            Boolean isEditActive = viewModel.getIsEditActive().getValue() != null ? viewModel.getIsEditActive().getValue() : false;
            binding.txtFieldEstadoEmplacamento.setEnabled(isEditActive && !isLoading);
        });

        // Exibe/oculta ProgressDialog de carregamento de cidades (ignora a primeira observação)
        viewModel.getLoadingCidades().observe(getViewLifecycleOwner(), isLoading -> {
            // Skips the value delivered on subscription; see the field note.
            if (firstObservationCidade) {
                firstObservationCidade = false;
                return;
            }
            // While cities load, the progress dialog is shown and the city field is disabled; both
            // are undone when loading ends.
            showProgressDialog(isLoading);
            binding.cidadeEmplacamento.setEnabled(!isLoading);
        });

        // Read-only: UF abre bottom sheet; se lista ainda não carregada, dispara carregamento
        binding.estadoEmplacamento.setKeyListener(null);
        binding.estadoEmplacamento.setInputType(InputType.TYPE_NULL);
        binding.cidadeEmplacamento.setKeyListener(null);
        binding.cidadeEmplacamento.setInputType(InputType.TYPE_NULL);
        binding.estadoEmplacamento.setOnClickListener(v -> {
            // With no UF options yet, the click starts loadUFS instead of opening a sheet, and the
            // user has to click again once the list has loaded.
            if (viewModel.getOpcoesUF().length>0) {
                OptionSelectorBottomSheetDialogFragment dialogFragmentEstado = OptionSelectorBottomSheetDialogFragment.newInstance(viewModel.getOpcoesUF());
                // A non-cancelable sheet cannot be closed by back or an outside touch.
                dialogFragmentEstado.setCancelable(false);
                dialogFragmentEstado.show(getChildFragmentManager(), OptionSelectorBottomSheetDialogFragment.class.getSimpleName());
            } else {
                binding.estadoEmplacamento.clearFocus();
                viewModel.loadUFS();
            }
        });

        // Cidade só pode ser aberta se UF estiver selecionada; se a lista estiver vazia, carrega cidades da UF atual
        binding.cidadeEmplacamento.setOnClickListener(v -> {
            // Without a selected UF the click only clears focus; the city list depends on the UF.
            if (!Util.ehVazio(viewModel.getUfSelecionada())) {
                if (viewModel.getOpcoesCidade().length>0) {
                    OptionSelectorBottomSheetDialogFragment dialogFragmentCidade = OptionSelectorBottomSheetDialogFragment.newInstance(viewModel.getOpcoesCidade());
                    dialogFragmentCidade.setCancelable(false);
                    dialogFragmentCidade.show(getChildFragmentManager(), OptionSelectorBottomSheetDialogFragment.class.getSimpleName());
                } else {
                    binding.cidadeEmplacamento.clearFocus();
                    // An empty city list is loaded for the UF that is currently selected; the
                    // sheet opens on a later click.
                    viewModel.loadCidades(viewModel.getUfSelecionada());
                }
            } else {
                binding.cidadeEmplacamento.clearFocus();
            }
        });

        // Cidade começa desabilitada até que uma UF seja selecionada
        binding.cidadeEmplacamento.setEnabled(!Util.ehVazio(viewModel.getUfSelecionada()));

        // Marca na bottom sheet qual afirmação corresponde ao estado atual do veículo
        for (AfirmacaoOptionSelectorItem optionSelectorItem : viewModel.getOpcoesAfirmacao()) {
            // Exactly the option whose afirmacao equals the vehicle's current enum is marked
            // selected, and all others are unselected, so the sheet opens with the stored answer
            // checked.
            optionSelectorItem.setSelected(viewModel.getVeiculo().getVeiculoProprioEnum() == optionSelectorItem.getAfirmacao());
        }
        binding.veiculoProprio.setOnClickListener(v -> {
            if (dialogFragmentVeiculoProprio == null) {
                dialogFragmentVeiculoProprio = OptionSelectorBottomSheetDialogFragment.newInstance(viewModel.getOpcoesAfirmacao());
                dialogFragmentVeiculoProprio.show(getChildFragmentManager(), OptionSelectorBottomSheetDialogFragment.class.getSimpleName());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Configuration and registration data are reloaded on every resume, so requirement changes
        // take effect when the form returns to the foreground.
        this.configObj = ConfiguracaoTaxistaSetupObj.carregar(getContext());
        ObterDadosCadastroObj.ObterDadosCadastroJson dadosCadastro = ObterDadosCadastroObj.ObterDadosCadastroJson.carregar(getContext());

        // No modo de edição, marca como válidos os campos exigidos
        Boolean isEditMode = viewModel.getIsEditMode().getValue() != null ? viewModel.getIsEditMode().getValue() : false;
        if (isEditMode) {
            if (dadosCadastro.isExigirCidadeEmplacamento()) {
                viewModel.getVeiculo().isEstadoValid(true);
                viewModel.getVeiculo().isCidadeValid(true);
            }
            if (dadosCadastro.isExigirNumeroCrlv()) {
                viewModel.getVeiculo().isCrlvValid(true);
            }
            if (dadosCadastro.isExigirVeiculoProprio()) {
                viewModel.getVeiculo().isVeiculoProprioValid(true);
            }
        }
    }

    @Override
    public void onItemSelected(OptionSelectorItem item, int pos) {
        /* Despacha a seleção para o tratamento correto de acordo com o tipo do item da bottom sheet */
        if (item instanceof CorOptionSelectorItem) {
            // Cor selecionada: atualiza preview e valor no model
            setCor(item.getOptionTitle(), ((CorOptionSelectorItem) item).getHexadecimalWithoutHash());
        }
        else if (item instanceof EstadoOptionSelectorItem) {
            // UF selecionada: persiste UF e já dispara carregamento das cidades dessa UF
            ((EstadoOptionSelectorItem) item).setSelected(true);
            // The UF is stored before loadCidades, which reads it back. The city is cleared and
            // marked invalid because a city from the previous UF no longer applies.
            viewModel.setUfSelecionada(item.getOptionTitle());
            viewModel.loadCidades(viewModel.getUfSelecionada());
            viewModel.getVeiculo().setUfEmplacamento(item.getOptionTitle());
            viewModel.getVeiculo().setCidadeEmplacamento(null);
            viewModel.getVeiculo().isEstadoValid(true);
            viewModel.getVeiculo().isCidadeValid(false); // cidade precisa ser selecionada após a UF
        }
        else if (item instanceof CidadeOptionSelectorItem) {
            // Cidade selecionada: atualiza nome e ID no model
            ((CidadeOptionSelectorItem) item).setSelected(true);
            viewModel.getVeiculo().setCidadeEmplacamento(item.getOptionTitle());
            // The city's id from its JSON is stored alongside its name.
            viewModel.getVeiculo().setCidadeEmplacamentoId(((CidadeOptionSelectorItem) item).getCidadeJson().getId());
            viewModel.getVeiculo().isEstadoValid(true);
            viewModel.getVeiculo().isCidadeValid(true);
        }
        else if (item instanceof AfirmacaoOptionSelectorItem) {
            // Afirmação selecionada: atualiza no model
            ((AfirmacaoOptionSelectorItem) item).setSelected(true);
            viewModel.getVeiculo().setVeiculoProprioEnum(getContext(), ((AfirmacaoOptionSelectorItem) item).getAfirmacao());
        }
    }

    /* Atualiza o model com a nova cor e desenha o ícone de preview no início do campo */
    private void setCor(String optionTitle, String hexadecimalWithoutHash) {
        // An empty name or hex only removes the preview icon and leaves the model untouched.
        if (Util.ehVazio(optionTitle) || Util.ehVazio(hexadecimalWithoutHash)) {
            binding.cor.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            return;
        }

        viewModel.getVeiculo().setCorWithHexadecimal(optionTitle, hexadecimalWithoutHash);

        // Ícone branco precisa da borda de contorno (outlined) para ser visível no fundo claro
        if ("#ffffff".equalsIgnoreCase("#" + hexadecimalWithoutHash)) {
            binding.cor.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_circle_color_selection_outlined, 0, 0, 0);
        } else {
            // Tinge o ícone filled com a cor do veículo para servir de preview visual
            Drawable icon = ResourcesCompat.getDrawable(binding.cor.getResources(), R.drawable.ic_circle_color_selection_filled, null);
            if (icon != null) {
                // Color.parseColor accepts only 6 or 8 hex digits after '#', e.g. "1A2B3C" becomes
                // "#1A2B3C"; other text makes it throw IllegalArgumentException. If the drawable
                // is null, the previous icon stays.
                icon.setColorFilter(Color.parseColor("#" + hexadecimalWithoutHash), PorterDuff.Mode.SRC_ATOP);
                binding.cor.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        /* Ao fechar qualquer bottom sheet: remove foco dos campos e reabilita cidade se UF já selecionada */
        binding.cor.clearFocus();
        binding.estadoEmplacamento.clearFocus();
        binding.cidadeEmplacamento.clearFocus();
        // The city field is re-enabled once a UF exists, undoing the disable applied while cities
        // were loading.
        binding.cidadeEmplacamento.setEnabled(!Util.ehVazio(viewModel.getUfSelecionada()));
        // Clearing the reference lets the ownership picker open again.
        dialogFragmentVeiculoProprio = null;
        binding.veiculoProprio.clearFocus();
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view goes, so it is not left showing over a destroyed
        // view.
        showProgressDialog(false);
        super.onDestroyView();
    }

    private void showProgressDialog(boolean show) {
        if (pd != null){
            if (show) pd.show();
            else pd.dismiss();
        }
    }
}
