/*
 * Holds the state behind the ride offer screen for one ride, which can be an open, pending or
 * scheduled ride. updateData clears the three ride fields, keeps the one that matches tipoCorrida,
 * and pushes formatted texts and button visibility into LiveData. carregarRota and the two click
 * handlers then read that same stored ride. The private getters check the ride fields in the order
 * open, pending, scheduled, so one of them must be set before they are called. Accept, reject and
 * close actions leave through the callbacks that the fragment registers.
 */
package br.com.solnono.taxi.drivermachine.taxista.ui.aceite;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.EnderecoRota;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.TipoCorridaEnum;
import br.com.solnono.taxi.drivermachine.obj.json.CorridasDisponiveisObj;
import br.com.solnono.taxi.drivermachine.obj.json.CorridasPendentesObj;
import br.com.solnono.taxi.drivermachine.obj.json.CorridasProgramadasObj;
import br.com.solnono.taxi.drivermachine.obj.json.DetalhesCorridaJson;
import br.com.solnono.taxi.drivermachine.obj.json.ParadaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.RejeitarListSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.taxista.adapters.RotaAdapter;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * State of the in-app ride offer (aceite_fragment): the texts the layout binds, the route list and
 * the accept/reject clicks, which are passed on to the fragment through the callbacks.
 */
public class AceiteViewModel extends ViewModel {

    /**
     * onAceitarClick passes the ride's ticket flag as imprimirCorrida and its voucher flag as
     * imprimirVale.
     */
    public interface OnAceitarCallback {
        void onAceitar(String corridaID, boolean imprimirCorrida, boolean imprimirVale);
    }

    public interface OnRejeitarCallback {
        void onRejeitar(String corridaID);
    }

    public interface OnFinishCallback {
        void onFinish();
    }

    private final MutableLiveData<String> numeroOS = new MutableLiveData<>();
    private final MutableLiveData<String> valorGanho = new MutableLiveData<>();
    private final MutableLiveData<String> distancia = new MutableLiveData<>();
    private final MutableLiveData<String> pagamento = new MutableLiveData<>();
    private final MutableLiveData<String> observacao = new MutableLiveData<>();
    /**
     * Both buttons start hidden until updateData decides whether to show them.
     */
    private final MutableLiveData<Boolean> exibirAceitar = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> exibirRejeitar = new MutableLiveData<>(false);

    /**
     * This is the application context saved by updateData. onRejeitarClick uses it for the
     * rejected list.
     */
    private Context ctx;
    /**
     * At most one of these three fields is non-null at a time. updateData resets all of them
     * before choosing one.
     */
    private CorridasDisponiveisObj.CorridaJson corridaDisponivel;
    private CorridasPendentesObj.CorridaPendenteJson corridaPendente;
    private CorridasProgramadasObj.CorridaProgramadaJson corridaProgramada;

    private OnAceitarCallback onAceitarCallback;
    private OnRejeitarCallback onRejeitarCallback;
    private OnFinishCallback onFinishCallback;

    /**
     * Takes the offered ride (a CorridaJson, CorridaPendenteJson or CorridaProgramadaJson matching
     * tipoCorrida) and fills the bound texts. rejeitarIgnoradas only drives the countdown, which
     * the fragment runs itself.
     */
    public void updateData(Context ctx, Serializable corrida, TipoCorridaEnum tipoCorrida, boolean rejeitarIgnoradas) {
        // Only the application context is stored, so the ViewModel keeps no reference to the
        // calling Activity or Fragment.
        this.ctx = ctx.getApplicationContext();
        // The fields are cleared first so that a call with a mismatched type leaves no ride from
        // an earlier call.
        corridaDisponivel = null;
        corridaPendente = null;
        corridaProgramada = null;

        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS && corrida instanceof CorridasDisponiveisObj.CorridaJson) {
            corridaDisponivel = (CorridasDisponiveisObj.CorridaJson) corrida;
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES && corrida instanceof CorridasPendentesObj.CorridaPendenteJson) {
            corridaPendente = (CorridasPendentesObj.CorridaPendenteJson) corrida;
        } else if (tipoCorrida == TipoCorridaEnum.PROGRAMADAS && corrida instanceof CorridasProgramadasObj.CorridaProgramadaJson) {
            corridaProgramada = (CorridasProgramadasObj.CorridaProgramadaJson) corrida;
        } else {
            // On a mismatch the LiveData keep their previous values and no ride is held. In that
            // state both click handlers close the offer and carregarRota hides the route.
            return;
        }

        String siglaMoeda = ConfiguracaoTaxistaSetupObj.carregar(ctx).getSiglaMoeda();

        numeroOS.setValue(ctx.getString(R.string.os, getSolicitacaoId()));
        // Earnings of zero or less show an empty text instead of a formatted amount.
        valorGanho.setValue(getValorGanho() > 0 ? Util.formatarMoeda(getValorGanho(), siglaMoeda) : "");
        double distanciaKm = getDistanciaPartida();
        // Scheduled rides always get 0 from getDistanciaPartida, so for them the distance text is
        // always empty.
        distancia.setValue(distanciaKm > 0 ? Util.formatarDistanciaKm(distanciaKm) : "");
        pagamento.setValue(getPagamento(ctx));
        observacao.setValue(Util.getSafeString(getObservacao()));

        // Same rules as the floating offer: an occupied driver only sees the buttons when a
        // waiting request is allowed; scheduled rides are never accepted from here and pending
        // ones cannot be rejected.
        TaxiSetupObj taxiObj = TaxiSetupObj.carregar(ctx);
        boolean emEspera = SolicitacaoSetupObj.carregar(ctx).isDisponivelSolicitacaoEmEspera(ctx);
        // A driver counts as free when a waiting request is allowed or when the status is anything
        // other than OCUPADO.
        boolean livre = emEspera || taxiObj.getStatus() != StatusTaxiEnum.OCUPADO;
        exibirAceitar.setValue(livre && tipoCorrida != TipoCorridaEnum.PROGRAMADAS);
        // For example, an occupied driver with no waiting request allowed sees neither button. A
        // free driver sees Accept for open and pending rides but Reject only for open rides. When
        // waiting is allowed, both buttons show for open and pending rides.
        exibirRejeitar.setValue(emEspera ? tipoCorrida != TipoCorridaEnum.PROGRAMADAS
                : livre && tipoCorrida == TipoCorridaEnum.DISPONIVEIS);
    }

    /**
     * Fills the route list with pickup, stops and destination; hides it when there is none.
     */
    public void carregarRota(Context ctx, RecyclerView rvRota) {
        // Without a stored ride the route list is hidden.
        if (!temCorrida()) {
            rvRota.setVisibility(View.GONE);
            return;
        }
        ArrayList<EnderecoRota> rota = new ArrayList<>();
        String cidadeBandeira = ConfiguracaoTaxistaSetupObj.carregar(ctx).getNomeCidadeBandeira();

        // The pickup row is added only when there is a pickup address.
        if (!Util.ehVazio(getEndereco())) {
            String endereco = juntar(getEndereco(), getBairro());
            // The city is appended only when it differs, ignoring case, from the configured
            // getNomeCidadeBandeira. For example, "Rua A", "Centro" and a different city "X" give
            // "Rua A - Centro, X". If the city matches the configured one, it is left out.
            if (!Util.ehVazio(getCidade()) && !getCidade().equalsIgnoreCase(cidadeBandeira)) {
                endereco = endereco + ", " + getCidade();
            }
            rota.add(criarEnderecoRota(endereco, EnderecoRota.ENDERECO_PARTIDA));
        }

        ArrayList<ParadaObj> paradas = getParadas();
        // Stops are listed one row each, in the order the ride returns them.
        if (paradas != null && !paradas.isEmpty()) {
            for (ParadaObj parada : paradas) {
                rota.add(criarEnderecoRota(juntar(parada.getEndereco_parada(), parada.getBairro_parada()), EnderecoRota.ENDERECO_PARADA));
            }
        } else if (getQtdParadasRota() > 0) {
            rota.add(criarEnderecoRota("", EnderecoRota.ENDERECO_PARADA));
        }

        if (!Util.ehVazio(getEnderecoDesejado())) {
            rota.add(criarEnderecoRota(juntar(getEnderecoDesejado(), getBairroDesejado()), EnderecoRota.ENDERECO_DESTINO));
        }

        // A ride with no pickup, no stops and no destination hides the list.
        if (rota.isEmpty()) {
            rvRota.setVisibility(View.GONE);
            return;
        }
        // The estimated km is passed only for passenger operations; every other operation type
        // passes 0.
        RotaAdapter rotaAdapter = new RotaAdapter(ctx, R.layout.list_rota_row, true,
                getQtdParadasRota(), rota, getNomeEmpresa(),
                getDistanciaPartida(),
                DetalhesCorridaJson.TIPO_OPERACAO_PASSAGEIRO.equals(getTipoOperacao()) ? getEstimativaKm() : 0,
                getEstimativaTempoMinutos(), getTipoOperacao(), isRetornoRota());
        rvRota.setLayoutManager(new LinearLayoutManager(ctx));
        rvRota.setAdapter(rotaAdapter);
    }

    /**
     * Bound to btnAceitar. Without a ride the offer is closed instead.
     */
    public void onAceitarClick(View view) {
        // With no stored ride, the click closes the offer instead of accepting.
        if (!temCorrida()) {
            finalizar();
            return;
        }
        if (onAceitarCallback != null) {
            onAceitarCallback.onAceitar(getSolicitacaoId(), isPedidoViaTicket(), isPedidoViaVoucher());
        }
    }

    /**
     * Bound to btnRejeitar. The ride goes into the rejected list so it is not offered again.
     */
    public void onRejeitarClick(View view) {
        // With no stored ride, the click closes the offer instead of rejecting.
        if (!temCorrida()) {
            finalizar();
            return;
        }
        // The ride id is added to the rejected list before the callback runs. This relies on ctx,
        // which is set because a stored ride can only come from updateData.
        RejeitarListSetupObj.getInstance().addSolicitacaoID(ctx, getSolicitacaoId());
        if (onRejeitarCallback != null) {
            onRejeitarCallback.onRejeitar(getSolicitacaoId());
        }
    }

    private void finalizar() {
        if (onFinishCallback != null) {
            onFinishCallback.onFinish();
        }
    }

    public LiveData<String> getNumeroOS() {
        return numeroOS;
    }

    public LiveData<String> getValorGanhoTexto() {
        return valorGanho;
    }

    public LiveData<String> getDistancia() {
        return distancia;
    }

    public LiveData<String> getPagamento() {
        return pagamento;
    }

    public LiveData<String> getObservacaoTexto() {
        return observacao;
    }

    public LiveData<Boolean> getExibirAceitar() {
        return exibirAceitar;
    }

    public LiveData<Boolean> getExibirRejeitar() {
        return exibirRejeitar;
    }

    public void setOnAceitarCallback(OnAceitarCallback onAceitarCallback) {
        this.onAceitarCallback = onAceitarCallback;
    }

    public void setOnRejeitarCallback(OnRejeitarCallback onRejeitarCallback) {
        this.onRejeitarCallback = onRejeitarCallback;
    }

    public void setOnFinishCallback(OnFinishCallback onFinishCallback) {
        this.onFinishCallback = onFinishCallback;
    }

    /**
     * Builds one route entry from its text and one of the EnderecoRota type constants.
     */
    private static EnderecoRota criarEnderecoRota(String endereco, int tipo) {
        EnderecoRota enderecoRota = new EnderecoRota();
        enderecoRota.setEndereco(endereco);
        enderecoRota.setTipo(tipo);
        return enderecoRota;
    }

    /**
     * "Rua A" and "Centro" give "Rua A - Centro"; an empty part is left out.
     */
    private static String juntar(String endereco, String bairro) {
        // A null address becomes the result of getSafeString. For example, an empty address with
        // "Centro" gives just "Centro", without a separator.
        String resultado = Util.getSafeString(endereco);
        if (!Util.ehVazio(bairro)) {
            resultado += (Util.ehVazio(resultado) ? "" : " - ") + bairro;
        }
        return resultado;
    }

    /**
     * This is the guard used by carregarRota and both click handlers before they call the getters
     * below.
     */
    private boolean temCorrida() {
        return corridaDisponivel != null || corridaPendente != null || corridaProgramada != null;
    }

    /**
     * Driver-to-pickup distance in km: first driver entry of the first event for open rides, the
     * ride's own value for pending ones, 0 for scheduled ones.
     */
    private double getDistanciaPartida() {
        // For an open ride, the distance comes from the first entry of the first event. For
        // example, "3.5" gives 3.5, while text that fails to parse is logged and gives 0.
        if (corridaDisponivel != null) {
            CorridasDisponiveisObj.EventoSolicitacao[] eventos = corridaDisponivel.getEventoSolicitacaos();
            // An empty event array, or an event with no driver entries, gives 0.
            if (eventos != null && eventos.length > 0 && eventos[0].getTaxistaEventoSolicitacaos().length > 0) {
                try {
                    return Double.parseDouble(eventos[0].getTaxistaEventoSolicitacaos()[0].getDistancia_km());
                } catch (Exception e) {
                    CrashUtil.logException(e);
                }
            }
            return 0;
        } else if (corridaPendente != null) {
            return corridaPendente.getDistancia_km();
        }
        return 0;
    }

    /**
     * Called only from updateData after a ride has been matched. With no open or pending ride, it
     * reads the scheduled ride.
     */
    private String getPagamento(Context ctx) {
        if (corridaDisponivel != null) {
            return Util.formatTipoPagamento(corridaDisponivel.getTipo_pagamento(), corridaDisponivel.getNomeEmpresa(), corridaDisponivel.getPerc_desconto(), ctx);
        } else if (corridaPendente != null) {
            return Util.formatTipoPagamento(corridaPendente.getTipo_pagamento(), corridaPendente.getNomeEmpresa(), corridaPendente.getPerc_desconto(), ctx);
        } else {
            return Util.formatTipoPagamento(corridaProgramada.getTipo_pagamento(), corridaProgramada.getNomeEmpresa(), corridaProgramada.getPerc_desconto(), ctx);
        }
    }

    /**
     * This getter and the ones below fall through to corridaProgramada, so they need a stored
     * ride. Every caller ensures one through updateData's match or temCorrida.
     */
    private String getSolicitacaoId() {
        if (corridaDisponivel != null) {
            return corridaDisponivel.getId();
        } else if (corridaPendente != null) {
            return corridaPendente.getId();
        } else {
            return corridaProgramada.getId();
        }
    }

    private double getValorGanho() {
        if (corridaDisponivel != null) {
            return corridaDisponivel.getValor_ganho();
        } else if (corridaPendente != null) {
            return corridaPendente.getValor_ganho();
        } else {
            return corridaProgramada.getValor_ganho();
        }
    }

    private String getObservacao() {
        if (corridaDisponivel != null) {
            return corridaDisponivel.getObservacao();
        } else if (corridaPendente != null) {
            return corridaPendente.getObservacao();
        } else {
            return corridaProgramada.getObservacao();
        }
    }

    /**
     * This flag is passed to onAceitar as imprimirCorrida.
     */
    private boolean isPedidoViaTicket() {
        if (corridaDisponivel != null) {
            return corridaDisponivel.isPedido_via_ticket();
        } else if (corridaPendente != null) {
            return corridaPendente.isPedido_via_ticket();
        } else {
            return corridaProgramada.isPedido_via_ticket();
        }
    }

    /**
     * This flag is passed to onAceitar as imprimirVale.
     */
    private boolean isPedidoViaVoucher() {
        if (corridaDisponivel != null) {
            return corridaDisponivel.isPedido_via_voucher();
        } else if (corridaPendente != null) {
            return corridaPendente.isPedido_via_voucher();
        } else {
            return corridaProgramada.isPedido_via_voucher();
        }
    }

    /**
     * The operation type decides, in carregarRota, whether the estimated km is passed to
     * RotaAdapter.
     */
    private String getTipoOperacao() {
        if (corridaDisponivel != null) {
            return corridaDisponivel.getTipo_operacao();
        } else if (corridaPendente != null) {
            return corridaPendente.getTipo_operacao();
        } else {
            return corridaProgramada.getTipo_operacao();
        }
    }

    private String getEndereco() {
        if (corridaDisponivel != null) {
            return corridaDisponivel.getEndereco_partida();
        } else if (corridaPendente != null) {
            return corridaPendente.getEndereco_partida();
        } else {
            return corridaProgramada.getEndereco_partida();
        }
    }

    private String getBairro() {
        if (corridaDisponivel != null) {
            return corridaDisponivel.getBairro_partida();
        } else if (corridaPendente != null) {
            return corridaPendente.getBairro_partida();
        } else {
            return corridaProgramada.getBairro_partida();
        }
    }

    private String getCidade() {
        if (corridaDisponivel != null) {
            return corridaDisponivel.getNome_cidade_partida();
        } else if (corridaPendente != null) {
            return corridaPendente.getNome_cidade_partida();
        } else {
            return corridaProgramada.getNome_cidade_partida();
        }
    }

    private ArrayList<ParadaObj> getParadas() {
        if (corridaDisponivel != null) {
            return corridaDisponivel.getParadas();
        } else if (corridaPendente != null) {
            return corridaPendente.getParadas();
        } else {
            return corridaProgramada.getParadas();
        }
    }

    /**
     * The stop count is passed to RotaAdapter and also decides whether a stop row with empty text
     * is added when no stop objects exist.
     */
    private int getQtdParadasRota() {
        if (corridaDisponivel != null) {
            return corridaDisponivel.getQtd_paradas_rota();
        } else if (corridaPendente != null) {
            return corridaPendente.getQtd_paradas_rota();
        } else {
            return corridaProgramada.getQtd_paradas_rota();
        }
    }

    private String getEnderecoDesejado() {
        if (corridaDisponivel != null) {
            return corridaDisponivel.getEndereco_desejado();
        } else if (corridaPendente != null) {
            return corridaPendente.getEndereco_desejado();
        } else {
            return corridaProgramada.getEndereco_desejado();
        }
    }

    private String getBairroDesejado() {
        if (corridaDisponivel != null) {
            return corridaDisponivel.getBairro_desejado();
        } else if (corridaPendente != null) {
            return corridaPendente.getBairro_desejado();
        } else {
            return corridaProgramada.getBairro_desejado();
        }
    }

    private String getNomeEmpresa() {
        if (corridaDisponivel != null) {
            return corridaDisponivel.getNomeEmpresa();
        } else if (corridaPendente != null) {
            return corridaPendente.getNomeEmpresa();
        } else {
            return corridaProgramada.getNomeEmpresa();
        }
    }

    /**
     * The estimated km reaches the route only for passenger operations.
     */
    private double getEstimativaKm() {
        if (corridaDisponivel != null) {
            return corridaDisponivel.getEstimativa_km();
        } else if (corridaPendente != null) {
            return corridaPendente.getEstimativa_km();
        } else {
            return corridaProgramada.getEstimativa_km();
        }
    }

    private int getEstimativaTempoMinutos() {
        if (corridaDisponivel != null) {
            return corridaDisponivel.getEstimativaTempoMinutos();
        } else if (corridaPendente != null) {
            return corridaPendente.getEstimativaTempoMinutos();
        } else {
            return corridaProgramada.getEstimativaTempoMinutos();
        }
    }

    /**
     * The return-trip flag is passed to RotaAdapter as its last argument.
     */
    private boolean isRetornoRota() {
        if (corridaDisponivel != null) {
            return corridaDisponivel.isRetorno_rota();
        } else if (corridaPendente != null) {
            return corridaPendente.isRetorno_rota();
        } else {
            return corridaProgramada.isRetorno_rota();
        }
    }
}
