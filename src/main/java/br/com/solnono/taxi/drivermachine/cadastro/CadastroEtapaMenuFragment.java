/*
 * Fragment that renders one row per registration step, showing completion marks and forwarding
 * taps to its host. The host is either the activity or a parent fragment, and must implement
 * CadastroEtapaMenuInterface; this is checked in onAttach. The list is rebuilt on every onResume,
 * so changes made inside a step appear on return. The documents row is hidden when no documents
 * apply to the selected category, the bank-data row is hidden when it is disabled, and the vehicle
 * row is dimmed and not clickable for vehicle type 4 while the registration is being altered.
 */
package br.com.solnono.taxi.drivermachine.cadastro;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.databinding.FragmentCadastroEtapaMenuBinding;
import br.com.solnono.taxi.drivermachine.obj.enumerator.CadastroEtapaEnum;
import br.com.solnono.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.util.List;

public class CadastroEtapaMenuFragment extends Fragment {

    private FragmentCadastroEtapaMenuBinding binding;
    private CadastroEtapaMenuInterface mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cadastro_etapa_menu, container, false);
        return binding.getRoot();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The activity is preferred over the parent fragment; if neither implements the interface,
        // attaching throws, so a wrong host fails immediately.
        if (context instanceof CadastroEtapaMenuInterface) {
            mListener = (CadastroEtapaMenuInterface) context;
        } else if (getParentFragment() instanceof CadastroEtapaMenuInterface) {
            mListener = (CadastroEtapaMenuInterface) getParentFragment();
        } else {
            throw new RuntimeException(context.toString() + " must implement CadastroEtapaMenuListener");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        preencherItemList();
    }

    private void preencherItemList() {
        // Old rows are cleared first so that repeated onResume calls do not stack duplicate rows.
        binding.layItemList.removeAllViews();
        CadastroEtapaEnum[] etapas = CadastroEtapaEnum.getEtapasRegistro();
        Context context = getContext();

        // Without a context, for example once detached, the list stays empty.
        if (context != null) {
            LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            List<CadastroEtapaEnum> etapasIncompletas = mListener.getEtapasIncompletas();
            ObterDadosCadastroObj.ObterDadosCadastroJson dadosCadastroJson = ObterDadosCadastroObj.ObterDadosCadastroJson.carregar(context);
            for (int i = 0; i < etapas.length; i++) {
                // Steps are matched by their ordem value rather than by identity.
                if (CadastroEtapaEnum.ETAPA_FOTO_DOCUMENTOS.getOrdem() == etapas[i].getOrdem() && !dadosCadastroJson.existemDocumentosParaCategoriaSelecionada(getContext())) {
                    continue;
                }
                if (CadastroEtapaEnum.ETAPA_DADOS_BANCARIOS.getOrdem() == etapas[i].getOrdem() && !dadosCadastroJson.isExibirDadosBancarios()) {
                    continue;
                }
                View v = li.inflate(R.layout.cadastro_etapa_row, null);
                TextView txtItemTitulo = (TextView) v.findViewById(R.id.txtItemTitulo);
                TextView txtItemDescricao = (TextView) v.findViewById(R.id.txtItemDescricao);
                txtItemTitulo.setText(etapas[i].getTitulo(getContext()));

                TextView txtItemNumero = (TextView) v.findViewById(R.id.txtItemNumero);
                txtItemNumero.setText(String.format("%d", etapas[i].getNumeroEtapa(context)));

                binding.layItemList.addView(v);
                ImageView imgCheckedEtapa = (ImageView) v.findViewById(R.id.imgCheckedEtapa);

                boolean etapaIncompleta = etapasIncompletas.contains(etapas[i]);
                String descricaoError = etapas[i].getDescricaoError(getContext());

                Boolean permiteAltCadPainel = ConfiguracaoTaxistaSetupObj.carregar(context).isPermite_alterar_cadastro_pelo_app();
                // A null setting from the configuration is treated as permission to alter.
                boolean permiteAlterarCadastroPeloApp = permiteAltCadPainel != null ? permiteAltCadPainel : true;

                // Caso seja a etapa de dados bancarios, é permitido alterar independentemente da configuração.
                permiteAlterarCadastroPeloApp = etapas[i].equals(CadastroEtapaEnum.ETAPA_DADOS_BANCARIOS) || permiteAlterarCadastroPeloApp;


                txtItemDescricao.setText(descricaoError);
                // The error text shows only when the step is incomplete, has a non-empty
                // description and may be altered; the image below uses the same rule but does not
                // check the text.
                txtItemDescricao.setVisibility(etapaIncompleta && !Util.ehVazio(descricaoError) && permiteAlterarCadastroPeloApp
                        ? View.VISIBLE : View.GONE);
                imgCheckedEtapa.setVisibility(etapaIncompleta && permiteAlterarCadastroPeloApp ? View.VISIBLE : View.GONE);

                CadTaxiObj cadTaxi = CadTaxiObj.carregar(context);
                // The vehicle row is still added and styled, but it is dimmed to half opacity, and
                // continue skips the click listener, so tapping it does nothing. The step is
                // matched by its enum name string.
                if (cadTaxi.isAlterandoCadastro() && cadTaxi.getVeiculo_tipo_id() == 4 && etapas[i].name().equals("ETAPA_VEICULO")) {
                    v.findViewById(R.id.clCadastroEtapa).setAlpha(0.5f);
                    continue;
                }

                // A copy of i is taken so the lambda captures an effectively final index.
                int posicao = i;
                v.setOnClickListener(view -> mListener.onEtapaSelecionada(etapas[posicao]));
            }
        }
    }

    /**
     * Contract for the host: it handles a tapped step and supplies the incomplete steps, which are
     * read on every rebuild.
     */
    public interface CadastroEtapaMenuInterface {
        void onEtapaSelecionada(CadastroEtapaEnum etapaRegistro);

        List<CadastroEtapaEnum> getEtapasIncompletas();
    }
}
