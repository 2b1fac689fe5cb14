/*
 * Shows a ride's extra options: its technical sheet, a chat with the central, and cancelling the
 * ride. The ride is named by an id passed through the fragment arguments and is compared with the
 * current and waiting rides held in the stored SolicitacaoSetupObj. That comparison picks the
 * cancel label and, through isPermitirCancelamento, whether cancelling is offered. Each option
 * disables itself when tapped to block repeated taps, and onResume enables all three again. The
 * chat option asks ListaConversasService for the driver's conversations and opens the first
 * non-group one in MensagensActivity. The cancel option hands the id to the host
 * DetalhesCorridaActivity and then goes back.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.enumerator.PermitirCancelamentoEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.solnono.taxi.drivermachine.obj.json.Conversa;
import br.com.solnono.taxi.drivermachine.obj.json.ListaConversasObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.mensageria.ListaConversasService;
import br.com.solnono.taxi.drivermachine.taxista.msgs.MensagensActivity;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Dialog;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;

public class OpcoesDetalhesCorridaFragment extends Fragment {

    /**
     * Argument key shared by newInstance, which writes the id, and onCreate, which reads it back.
     */
    private static final String SOLICITACAO_ID = "SOLICITACAO_ID";

    private String solicitacaoId;
    private TaxiSetupObj taxiObj;
    private SolicitacaoSetupObj solObj;

    private View clFichaTecnica;
    private View clChatCentral;
    private View clCancelarSolicitacao;
    private ListaConversasService listaConversasService;

    public static OpcoesDetalhesCorridaFragment newInstance(String solicitacaoId) {
        // Returns null for an empty id, so callers must check the result before adding the
        // fragment.
        if (Util.ehVazio(solicitacaoId)) return null;

        OpcoesDetalhesCorridaFragment fragment = new OpcoesDetalhesCorridaFragment();
        Bundle args = new Bundle();
        args.putString(SOLICITACAO_ID, solicitacaoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            solicitacaoId = getArguments().getString(SOLICITACAO_ID);

        // Both setup objects are loaded once here, so the checks in onCreateView and
        // isPermitirCancelamento see the stored state as of creation.
        solObj = SolicitacaoSetupObj.carregar(getContext());
        taxiObj = TaxiSetupObj.carregar(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the options that a tap disabled, for example when the user comes back from
        // FichaTecnicaActivity.
        clFichaTecnica.setEnabled(true);
        clChatCentral.setEnabled(true);
        clCancelarSolicitacao.setEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_opcoes_detalhes_corrida, container, false);
        // Without a context the bare layout is returned with no option views bound or wired.
        if (getContext() == null) return view;

        clFichaTecnica = view.findViewById(R.id.clFichaTecnica);
        clChatCentral = view.findViewById(R.id.clChatCentral);
        clCancelarSolicitacao = view.findViewById(R.id.clCancelarSolicitacao);

        // The ride id is matched against the current ride and then the waiting ride to pick the
        // cancel label. If it matches neither, the layout's default text stays.
        if (solicitacaoId.equals(solObj.getSolicitacaoID())) {
            ((TextView) view.findViewById(R.id.txtCancelarSolicitacao))
                    .setText(Util.getDynamicString(getContext(), R.string.cancelarCorrida));
        } else if (solicitacaoId.equals(solObj.getSolicitacaoEsperaID())) {
            ((TextView) view.findViewById(R.id.txtCancelarSolicitacao))
                    .setText(Util.getDynamicString(getContext(), R.string.cancelar_corrida_espera));
        }

        ((TextView) view.findViewById(R.id.txtHeader)).setText(getString(R.string.mais_detalhes));
        view.findViewById(R.id.btnOpcoes).setVisibility(View.GONE);
        view.findViewById(R.id.btnBackHeader).setOnTouchListener(SoundManager.touchListenerSoundButton);
        // The back action runs 200 ms after the tap and only if the fragment still has an activity
        // at that moment.
        view.findViewById(R.id.btnBackHeader).setOnClickListener(v -> v.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) getActivity().onBackPressed();
            }
        }, 200));

        // Hidden only when a bandeira is present and it turns the sheet off. A missing bandeira
        // leaves the option visible.
        clFichaTecnica.setVisibility(solObj.getBandeira_chamada() != null &&
                !solObj.getBandeira_chamada().getExibirFichaTecnica() ? View.GONE : View.VISIBLE);
        clFichaTecnica.setOnTouchListener(SoundManager.touchListenerSoundButton);
        clFichaTecnica.setOnClickListener(v -> {
            if (getActivity() == null) return;
            clFichaTecnica.setEnabled(false);
            Intent it = new Intent(getContext(), FichaTecnicaActivity.class);
            it.putExtra(FichaTecnicaActivity.INTENT_SOLICITACAO_ID, solObj.getSolicitacaoID());
            getActivity().startActivity(it);
        });

        clChatCentral.setOnTouchListener(SoundManager.touchListenerSoundButton);
        clChatCentral.setOnClickListener(v -> {
            clChatCentral.setEnabled(false);
            abrirConversaCentral();
        });

        clCancelarSolicitacao.setOnTouchListener(SoundManager.touchListenerSoundButton);
        // Visibility is decided once, when the view is created, from the rules in
        // isPermitirCancelamento.
        clCancelarSolicitacao.setVisibility(isPermitirCancelamento() ? View.VISIBLE : View.GONE);
        clCancelarSolicitacao.setOnClickListener(v -> v.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached, or its activity stopped, during the 200 ms
                // delay, so the tap is ignored in that case.
                if (!isAdded() || getActivity() == null ||
                        !Util.isRunning(getActivity())) return;

                clCancelarSolicitacao.setEnabled(false);

                // The host must be a DetalhesCorridaActivity, or the cast throws. The cancellation
                // is started before going back, so it begins while this fragment is still
                // attached.
                if (getActivity() != null) {
                    ((DetalhesCorridaActivity) getActivity()).setMudandoStatus(false);
                    ((DetalhesCorridaActivity) getActivity()).iniciarCancelamento(solicitacaoId);
                    getActivity().onBackPressed();
                }
            }
        }, 200));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are released with the view hierarchy. This is why the chat callback checks
        // clChatCentral for null before re-enabling it.
        clFichaTecnica = null;
        clChatCentral = null;
        clCancelarSolicitacao = null;
    }

    private void abrirConversaCentral() {
        if (getContext() == null || getActivity() == null) return;

        // A single service instance and callback are kept for every chat request from this
        // fragment.
        if (listaConversasService == null) {
            listaConversasService = new ListaConversasService(getContext(), (msg, response) -> {
                // Responses that arrive after the fragment has lost its context or activity are
                // ignored.
                if (getContext() == null || getActivity() == null) return;

                if (response != null && ((ListaConversasObj) response).isSuccess()) {
                    ListaConversasObj obj = ((ListaConversasObj) response);
                    Conversa conversa = null;
                    // Takes the first conversation that is not a group. For example, with [group,
                    // private A, private B] it opens A.
                    for (Conversa conv : obj.getResponse()) {
                        if (!conv.isGrupo()) {
                            conversa = conv;
                            break;
                        }
                    }

                    if (conversa != null) {
                        CrashUtil.log("OpcoesDetalhesCorridaFragment::abrirConversaCentral() - conversa != null");
                        Intent it = new Intent(getActivity(), MensagensActivity.class);
                        it.putExtra("br.com.solnono.drivermachine", conversa);
                        it.putExtra("br.com.solnono.drivermachine.message_chat_push", Boolean.FALSE);
                        // FLAG_ACTIVITY_NO_HISTORY keeps the chat screen out of the back stack
                        // once the user leaves it.
                        it.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(it);
                        // Returning here leaves the chat option disabled until onResume enables it
                        // again.
                        return;
                    } else {
                        Dialog.message(getContext(), Util.getDynamicString(getContext(), R.string.conversaPrivativaNaoDisponivel));
                    }
                }

                // Reached on failure and when no private conversation exists, so the server
                // message can follow the "not available" dialog before the option is enabled
                // again.
                if (!Util.ehVazio(msg)) Dialog.message(getContext(), msg);
                if (clChatCentral != null) clChatCentral.setEnabled(true);
            });
        }

        ListaConversasObj dados = new ListaConversasObj();
        // Conversations are requested by driver id, not by ride id.
        dados.setTaxista_id(taxiObj.getTaxistaID());

        listaConversasService.setShowProgress(true);
        listaConversasService.enviar(dados);
    }

    /**
     * Only the active ride and the waiting ride have rules; any other case, or a missing bandeira,
     * allows cancelling. For the active ride, NAO_PERMITIR_CANCELAR denies it,
     * PERMITIR_CANCELAR_ATE_INICIAR denies it only while the status is EM_ANDAMENTO, and any other
     * value falls through to true. For the waiting ride, only NAO_PERMITIR_CANCELAR denies it.
     */
    private boolean isPermitirCancelamento() {
        if (solObj.getSolicitacaoID().equals(solicitacaoId) && solObj.getBandeira_chamada() != null) {
            String permitirCancelamento = solObj.getBandeira_chamada().getPermitirCancelamentoTaxista();

            if (PermitirCancelamentoEnum.NAO_PERMITIR_CANCELAR.getIndice().equals(permitirCancelamento)) {
                return false;
            } else if (PermitirCancelamentoEnum.PERMITIR_CANCELAR_ATE_INICIAR.getIndice().equals(permitirCancelamento)) {
                return !StatusSolicitacaoEnum.EM_ANDAMENTO.getData().equals(solObj.getStatusSolicitacaoEnum().getData());
            }

        } else if (solObj.getSolicitacaoEsperaID().equals(solicitacaoId) && solObj.getSolicitacaoEspera() != null &&
                solObj.getSolicitacaoEspera().getBandeira_chamada() != null) {
            String permitirCancelamento = solObj.getSolicitacaoEspera().getBandeira_chamada().getPermitirCancelamentoTaxista();
            return !PermitirCancelamentoEnum.NAO_PERMITIR_CANCELAR.getIndice().equals(permitirCancelamento);
        }
        return true;
    }
}
