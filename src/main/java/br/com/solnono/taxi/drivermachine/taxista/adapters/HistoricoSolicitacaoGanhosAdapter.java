/*
 * Binds a driver's past requests, with earnings, into RecyclerView rows. The caller hands over the
 * list with setDados and then reports appended pages through addListItem. onBindViewHolder reads
 * each item and uses the three formatar helpers to build the category and distance line and the
 * origin and destination texts. configObj, loaded once in the constructor, supplies the currency
 * code and the configured city name. The last row shows a progress bar while the loaded count
 * differs from totalSolicitacoes, and an end-of-list message once they match. Row clicks reach the
 * listener set with setOnItemClickListener, which each holder captures when it is bound.
 */
package br.com.solnono.taxi.drivermachine.taxista.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.json.SolicitacaoHistoricoTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.util.ArrayList;

public class HistoricoSolicitacaoGanhosAdapter extends RecyclerView.Adapter<HistoricoSolicitacaoGanhosAdapter.HistoricoSolicitacaoGanhosHolder> implements br.com.solnono.taxi.drivermachine.util.OnItemClickListener {

    private static final String CONST_RUA = "Rua ";
    private static final String CONST_RUA_ABREVIADA = "R. ";
    private ArrayList<SolicitacaoHistoricoTaxistaObj.SolicitacaoHistoricoTaxistaJson> listHistorico;
    private LayoutInflater mInflater;
    private Context ctx;
    /**
     * Total number of requests, fixed at construction. Comparing it with getItemCount decides
     * whether the last row shows the spinner or the end message.
     */
    private int totalSolicitacoes;
    /**
     * Read at bind time, so rows bound before setOnItemClickListener keep the earlier listener
     * until they are bound again.
     */
    private OnItemClickListener listener;
    /**
     * Loaded once in the constructor; supplies the currency code for amounts and the city name
     * compared against the origin city.
     */
    private ConfiguracaoTaxistaSetupObj configObj;

    public interface OnItemClickListener {
        void onItemClick(View view, SolicitacaoHistoricoTaxistaObj.SolicitacaoHistoricoTaxistaJson solicitacao);
    }

    public HistoricoSolicitacaoGanhosAdapter(Context ctx, int totalSolicitacoes) {
        this.ctx = ctx;
        this.totalSolicitacoes = totalSolicitacoes;
        this.configObj = ConfiguracaoTaxistaSetupObj.carregar(ctx);
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public HistoricoSolicitacaoGanhosHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoricoSolicitacaoGanhosHolder(mInflater.inflate(R.layout.list_historico_ganhos_solicitacao, parent, false));
    }


    @Override
    public void onBindViewHolder(HistoricoSolicitacaoGanhosHolder holder, int position) {
        SolicitacaoHistoricoTaxistaObj.SolicitacaoHistoricoTaxistaJson solicitacao = getItem(position);

        // Holders are recycled, so both blocks are reset to visible. layParadas is set again by
        // the stop count below, while layDestino stays visible for every row.
        holder.layParadas.setVisibility(View.VISIBLE);
        holder.layDestino.setVisibility(View.VISIBLE);

        // exibir/ocultar blocos de exibir partida
        if (solicitacao.isSolicitacaoEntregas()) {
            holder.layPartidaEntrega.setVisibility(View.VISIBLE);
            holder.layPartidaCorrida.setVisibility(View.GONE);
        } else {            //Exibir informações da partida
            holder.layPartidaEntrega.setVisibility(View.GONE);
            holder.layPartidaCorrida.setVisibility(View.VISIBLE);
        }

        String sDataFormatada = Util.formataData(ctx, solicitacao.getDataHoraSolicitacao());
        // Uppercases only the first character. This requires formataData to return a non-empty
        // string, since substring(0, 1) would throw otherwise.
        String capitalizeData = sDataFormatada.substring(0, 1).toUpperCase() + sDataFormatada.substring(1);
        holder.txtDia.setText(capitalizeData);
        // A day header is shown only when it differs from the previous row's day, so consecutive
        // rows from the same day share one header, whatever order the rows are bound in.
        String diaAnterior = position > 0 ? Util.formataData(ctx, getItem(position - 1).getDataHoraSolicitacao()) : null;
        if (sDataFormatada.equals(diaAnterior)) {
            holder.txtDia.setVisibility(View.GONE);
        } else {
            holder.txtDia.setVisibility(View.VISIBLE);
        }

        String sHoraFormatada = Util.formataHora(solicitacao.getDataHoraSolicitacao());
        holder.txtHora.setText(sHoraFormatada);

        String categoriaEstimativaKm = formatarCategoriaEstimativaKm(solicitacao);
        holder.txtCategoriaEstimativaKm.setText(categoriaEstimativaKm);
        holder.txtCategoriaEstimativaKm.setVisibility(Util.ehVazio(categoriaEstimativaKm)
            ? View.GONE
            : View.VISIBLE);

        // Exibir endereco/empresa partida
        String enderecoPartida = formatarEnderecoPartida(solicitacao);

        holder.txtEnderecoPartidaCorridas.setText(enderecoPartida);
        holder.txtEnderecoPartidaCorridas.setVisibility(Util.ehVazio(enderecoPartida)
            ? View.GONE
            : View.VISIBLE);
        holder.txtEnderecoPartidaEntregas.setText(enderecoPartida);
        holder.txtEnderecoPartidaEntregas.setVisibility(Util.ehVazio(enderecoPartida)
            ? View.GONE
            : View.VISIBLE);

        // Exibir valor da corrida
        // Cleared first, so an empty or unparsable value shows nothing rather than the amount a
        // recycled holder had before.
        holder.txtValor.setText(null);
        try {
            String valorGanho = solicitacao.getValorGanhoMotorista();
            if (!Util.ehVazio(valorGanho)) {
                // Double.valueOf throws NumberFormatException for a non-numeric value; it is
                // caught and logged below, and the field stays blank.
                String sValorFormatado = Util.formatarMoeda(Double.valueOf(valorGanho), configObj.getSiglaMoeda());
                holder.txtValor.setText(sValorFormatado);
            }
        } catch (Exception e) {
            CrashUtil.logException(e);
        }

        // Exibir numero de paradas
        String sQtdParada;
        if (solicitacao.getQuantidadeParadas() > 0) {
            holder.layParadas.setVisibility(View.VISIBLE);
            // The plural text is built first and replaced by the singular one when there is
            // exactly one stop; 3 stops keep qtd_paradas, 1 stop uses qtd_parada.
            sQtdParada = ctx.getString(R.string.qtd_paradas, solicitacao.getQuantidadeParadas());
            sQtdParada = (solicitacao.getQuantidadeParadas() == 1 ? ctx.getString(R.string.qtd_parada, solicitacao.getQuantidadeParadas()) : sQtdParada);
            holder.txtQtdParadas.setText(sQtdParada);
        } else {
            holder.layParadas.setVisibility(View.GONE);
        }

        // Exibir endereço de destino
        String enderecoDestino = formatarEnderecoDestino(solicitacao);

        holder.txtEnderecoDestino.setText(enderecoDestino);
        holder.txtEnderecoDestino.setVisibility(Util.ehVazio(enderecoDestino)
            ? View.GONE
            : View.VISIBLE);

        // Exibir informacao para carregar mais itens
        if (getItemCount() != totalSolicitacoes && position == getItemCount() - 1) {
            holder.pbLoading.setVisibility(View.VISIBLE);
        } else {
            holder.pbLoading.setVisibility(View.GONE);
        }

        // Exibir texto de indica se existe mais itens
        if (getItemCount() == totalSolicitacoes && position == getItemCount() - 1) {
            holder.txtNaoHaMaisSolicitacoes.setText(Util.getDynamicString(ctx, R.string.nao_ha_mais_solicitacoes_periodo));
            holder.txtNaoHaMaisSolicitacoes.setVisibility(View.VISIBLE);
        } else {
            holder.txtNaoHaMaisSolicitacoes.setVisibility(View.GONE);
        }

        // Binding attaches a click handler for this item, replacing the one a recycled holder
        // carried.
        holder.bind(solicitacao, listener);
    }

    /**
     * Joins category and estimated distance with a middle dot, falls back to whichever part is
     * present, or returns an empty string. A null or non-numeric estimate makes parseDouble throw;
     * the stack trace is printed and the distance counts as absent, so only the category shows.
     */
    private String formatarCategoriaEstimativaKm(SolicitacaoHistoricoTaxistaObj.SolicitacaoHistoricoTaxistaJson solicitacao) {
        String categoria = solicitacao.getCategoria();
        String distanciaEstimada = null;
        try {
            distanciaEstimada = Util.formatarDistanciaKm(Double.parseDouble(solicitacao.getEstimativaKm()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!Util.ehVazio(distanciaEstimada) && !Util.ehVazio(categoria)) {
            return categoria + " \u00b7 " + distanciaEstimada;
        } else if (!Util.ehVazio(distanciaEstimada)) {
            return distanciaEstimada;
        } else if (!Util.ehVazio(categoria)) {
            return categoria;
        }

        return "";
    }

    /**
     * Uses the first one present of: company name, origin nickname, or a composed address. The
     * composed form appends " - " and the district, then ", " and the city, skipping each
     * separator when nothing precedes it. The city is left out when it equals the configured city
     * name, ignoring case: "Av. Brasil 100", "Centro" and a matching city give "Av. Brasil 100 -
     * Centro".
     */
    private String formatarEnderecoPartida(SolicitacaoHistoricoTaxistaObj.SolicitacaoHistoricoTaxistaJson solicitacao) {
        String enderecoPartida;
        if (!Util.ehVazio(solicitacao.getEmpresa())) {
            enderecoPartida = solicitacao.getEmpresa();
        } else if (!Util.ehVazio(solicitacao.getApelidoEnderecoPartida())) {
            enderecoPartida = solicitacao.getApelidoEnderecoPartida();
        } else {
            enderecoPartida = solicitacao.getEnderecoPartida();

            if (!Util.ehVazio(solicitacao.getBairroPartida())) {
                enderecoPartida += (Util.ehVazio(enderecoPartida)
                    ? ""
                    : " - ") + solicitacao.getBairroPartida();
            }
            if (!Util.ehVazio(solicitacao.getCidadePartida()) && !solicitacao.getCidadePartida().equalsIgnoreCase(configObj.getNomeCidadeBandeira())) {
                enderecoPartida += (Util.ehVazio(enderecoPartida)
                    ? ""
                    : ", ") + solicitacao.getCidadePartida();
            }
        }

        return enderecoPartida;
    }

    /**
     * Deliveries with a return show the return label. Otherwise address, district and city are
     * joined as for the origin, except that the city is always kept.
     */
    private String formatarEnderecoDestino(SolicitacaoHistoricoTaxistaObj.SolicitacaoHistoricoTaxistaJson solicitacao) {
        String enderecoDestino = null;
        if (solicitacao.isSolicitacaoEntregas() && solicitacao.isComRetorno()) {
            enderecoDestino = ctx.getString(R.string.retorno);
        } else {
            enderecoDestino = solicitacao.getEnderecoDestino();
            if (!Util.ehVazio(solicitacao.getBairroDestino())) {
                enderecoDestino += (Util.ehVazio(enderecoDestino) ? "" : " - ") + solicitacao.getBairroDestino();
            }
            if (!Util.ehVazio(solicitacao.getCidadeDestino())) {
                enderecoDestino += (Util.ehVazio(enderecoDestino) ? "" : ", ") + solicitacao.getCidadeDestino();
            }
        }

        // Substituir o prefixo Rua por R.
        if (enderecoDestino != null && enderecoDestino.startsWith(CONST_RUA)) {
            // String.replace swaps every occurrence of "Rua ", not only the prefix checked above;
            // "Rua A - Rua B" becomes "R. A - R. B". The return label also passes through this
            // step.
            enderecoDestino = enderecoDestino.replace(CONST_RUA, CONST_RUA_ABREVIADA);
        }

        return enderecoDestino;
    }

    @Override
    public int getItemCount() {
        return listHistorico == null ? 0 : listHistorico.size();
    }

    /**
     * Returns one past the number of loaded rows; with 20 rows loaded it yields 21.
     */
    public int getPosicaoPartida() {
        return getItemCount() + 1;
    }

    /**
     * Only the reference is kept and no notify call is made here. The view reflects the new list
     * after a notify, such as the one in addListItem.
     */
    public void setDados(ArrayList<SolicitacaoHistoricoTaxistaObj.SolicitacaoHistoricoTaxistaJson> lisHitorico) {
        this.listHistorico = lisHitorico;
    }

    /**
     * Only notifies an insertion over the given range; the new items must already be in the list
     * passed to setDados.
     */
    public void addListItem(ArrayList<SolicitacaoHistoricoTaxistaObj.SolicitacaoHistoricoTaxistaJson> listHistoricoNovo, int posicao) {
        notifyItemRangeInserted(posicao, listHistoricoNovo.size());
    }

    /**
     * Holds the row's views, looked up once in the constructor so that each bind can set them
     * directly.
     */
    public static class HistoricoSolicitacaoGanhosHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout clCard;
        private TextView txtDia;
        private TextView txtHora;
        private TextView txtValor;
        private TextView txtCategoriaEstimativaKm;
        private TextView txtEnderecoPartidaCorridas;
        private TextView txtEnderecoPartidaEntregas;
        private TextView txtQtdParadas;
        private TextView txtEnderecoDestino;
        private TextView txtNaoHaMaisSolicitacoes;
        private ProgressBar pbLoading;
        private ConstraintLayout layParadas;
        private ConstraintLayout layDestino;
        private ConstraintLayout layPartidaCorrida;
        private ConstraintLayout layPartidaEntrega;

        public HistoricoSolicitacaoGanhosHolder(View itemView) {
            super(itemView);

            clCard = itemView.findViewById(R.id.clCard);
            layPartidaCorrida = itemView.findViewById(R.id.layPartidaCorrida);
            layPartidaEntrega = itemView.findViewById(R.id.layPartidaEntrega);
            layParadas = itemView.findViewById(R.id.layParadas);
            layDestino = itemView.findViewById(R.id.layDestino);
            txtDia = itemView.findViewById(R.id.txtDia);
            txtHora = itemView.findViewById(R.id.txtHora);
            txtValor = itemView.findViewById(R.id.txtValor);
            txtCategoriaEstimativaKm = itemView.findViewById(R.id.txtCategoriaEstimativaKm);
            txtEnderecoPartidaCorridas = itemView.findViewById(R.id.txtEnderecoPartidaCorridas);
            txtEnderecoPartidaEntregas = itemView.findViewById(R.id.txtEnderecoPartidaEntregas);
            txtQtdParadas = itemView.findViewById(R.id.txtQtdParadas);
            txtEnderecoDestino = itemView.findViewById(R.id.txtEnderecoDestino);
            txtNaoHaMaisSolicitacoes = itemView.findViewById(R.id.txtNaoHaMaisSolicitacoes);
            pbLoading = itemView.findViewById(R.id.pbLoading);
        }

        /**
         * The listener passed at bind time is captured in the lambda. A null listener leaves
         * clicks without effect.
         */
        public void bind(final SolicitacaoHistoricoTaxistaObj.SolicitacaoHistoricoTaxistaJson solicitacao, final OnItemClickListener listener) {
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(view, solicitacao);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * No bounds check. onBindViewHolder reads position - 1 only when position is above zero, so
     * its lookups stay in range.
     */
    public SolicitacaoHistoricoTaxistaObj.SolicitacaoHistoricoTaxistaJson getItem(int position) {
        return listHistorico.get(position);
    }

    /**
     * Forwards to the adapter's listener with the item at the given position; parent is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position) {
        if (listener != null) {
            listener.onItemClick(view, listHistorico.get(position));
        }
    }
}
