/*
 * Shows a referral list in a RecyclerView, grouped by the reward each referred person belongs to.
 * setDados stores the referral and reward lists, and uses the referral count to decide whether
 * more may follow. onBindViewHolder compares each row's reward id with its neighbours through
 * getIndicado. This shows a reward header on the first row of a group and closes the group on its
 * last row, with the reward looked up by getRecompensa. Two flags, haMaisIndicacoes and
 * exibirLoading, drive the end message and the progress bars, and their setters refresh the last
 * row. ultimaRecompensaId and proximaRecompensaId are scratch values rewritten on every bind.
 */
package br.com.solnono.taxi.drivermachine.taxista.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.json.IndicacoesObj;
import br.com.solnono.taxi.drivermachine.obj.json.IndicacoesObj.Indicado;
import br.com.solnono.taxi.drivermachine.obj.json.IndicacoesObj.Recompensa;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.DateUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.util.ArrayList;

public class IndicacoesAdapter extends RecyclerView.Adapter<IndicacoesAdapter.IndicadosHolder> {
    /**
     * A list shorter than this in setDados means no further page is expected: 7 rows set
     * haMaisIndicacoes to false, while 10 or more keep it true.
     */
    private static final int MIN_ITENS_BUSCAR_NOVAMENTE = 10;
    private ArrayList<IndicacoesObj.Indicado> listIndicados;
    private ArrayList<IndicacoesObj.Recompensa> listRecompensas;
    private LayoutInflater mInflater;
    private Context ctx;
    /**
     * Along with proximaRecompensaId, set from the neighbouring rows on each bind; -1 where there
     * is no previous or following row.
     */
    private int ultimaRecompensaId;
    private int proximaRecompensaId = -1;
    private boolean haMaisIndicacoes = true;
    private boolean exibirLoading = false;
    private ConfiguracaoTaxistaSetupObj configObj;

    public IndicacoesAdapter(Context ctx) {
        this.ctx = ctx;
        this.configObj = ConfiguracaoTaxistaSetupObj.carregar(ctx);
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public IndicadosHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IndicadosHolder(mInflater.inflate(R.layout.list_indicados, parent, false));
    }


    /**
     * Only the last row is refreshed, since the end message can appear only there.
     */
    public void setHaMaisIndicacoes(boolean haMaisIndicacoes) {
        this.haMaisIndicacoes = haMaisIndicacoes;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Refreshes just the last row, although any row bound afterwards also reads this flag for its
     * progress bar.
     */
    public void exibirLoading(boolean exibirLoading) {
        this.exibirLoading = exibirLoading;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public void onBindViewHolder(IndicadosHolder holder, int position) {
        Indicado indicado = getIndicado(position);

        // getIndicado returns null past either end, so the last row gets -1 as its next id and the
        // first row gets -1 as its previous id.
        proximaRecompensaId = getIndicado(position + 1) != null ? getIndicado(position + 1).getRecompensaId() : -1;

        ultimaRecompensaId = getIndicado(position - 1) != null ? getIndicado(position - 1).getRecompensaId() : -1;

        // A header starts each reward group. With reward ids 5, 5, 8, row 0 (previous -1) and row
        // 2 (previous 5) show it; row 1 does not.
        if (ultimaRecompensaId != indicado.getRecompensaId()) {
            // getRecompensa yields null for an unknown id, and recompensa is dereferenced right
            // away. Every row's reward id must therefore appear in listRecompensas.
            IndicacoesObj.Recompensa recompensa = getRecompensa(indicado.getRecompensaId());

            holder.layHeaderRecompensa.setVisibility(View.VISIBLE);

            String periodoData = DateUtil.getPeriodoData(ctx, recompensa.getDataInicio(), recompensa.getDataFim());
            // With no end date, the period is wrapped in the iniciado_em text; with an end date,
            // the period is shown alone.
            if (recompensa.getDataFim() == null) {
                holder.txtDataRecompensa.setText(ctx.getString(R.string.iniciado_em, periodoData));
            } else {
                holder.txtDataRecompensa.setText(periodoData);
            }
            holder.txtDescricaoRecompensa.setText(recompensa.getDescricao());

            holder.layHeaderRecompensa.setVisibility(View.VISIBLE);
        } else {
            holder.layHeaderRecompensa.setVisibility(View.GONE);
        }

        String cadastradoEm = DateUtil.getDataFormatadaLocalizada(ctx, indicado.getCadastradoEm());
        holder.txtData.setText(ctx.getString(R.string.cadastrado_em, cadastradoEm));

        String sValorFormatado = "";
        try {
            // If the progress value cannot be parsed, the error is logged and the description ends
            // in " - " with no amount.
            sValorFormatado = Util.formatarMoeda(Double.valueOf(indicado.getProgressoValor()), configObj.getSiglaMoeda());
        } catch (Exception e) {
            CrashUtil.logException(e);
        }
        holder.txtNome.setText(indicado.getNome());
        holder.txtDescricao.setText(indicado.getProgressoLabel() + " - " + sValorFormatado);
        // "C" maps to the finalizado tag, with a tint chosen by theme, and "E" to the ativo tag.
        // Any other status, including null, hides the tag.
        if ("C".equals(indicado.getStatus())) {
            holder.txtStatus.setTextAppearance(ctx, R.style.TagIndicacaoConcluido);
            holder.txtStatus.setText(ctx.getString(R.string.finalizado));
            holder.txtStatus.setVisibility(View.VISIBLE);

            if (Util.isTemaEscuro(ctx)) {
                holder.txtStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.neutral5)));
            } else {
                holder.txtStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.neutral1)));
            }
        } else if ("E".equals(indicado.getStatus())) {
            holder.txtStatus.setTextAppearance(ctx, R.style.TagIndicacaoAtivo);
            holder.txtStatus.setText(ctx.getString(R.string.ativo));
            holder.txtStatus.setVisibility(View.VISIBLE);
            holder.txtStatus.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.success6)));
        } else {
            holder.txtStatus.setVisibility(View.GONE);
        }

        // -1 means there is no following row, which keeps the indicator visible.
        if (proximaRecompensaId != -1 && proximaRecompensaId != indicado.getRecompensaId()) {
            // With ids 5, 5, 8, row 1 is the last of its group before a different reward, so it
            // loses the indicator and gets the extra space. Rows 0 and 2 keep the indicator.
            holder.viewIndicator.setVisibility(View.GONE);
            holder.viewExtraSpace.setVisibility(View.VISIBLE);
        } else {
            holder.viewIndicator.setVisibility(View.VISIBLE);
            holder.viewExtraSpace.setVisibility(View.GONE);
        }

        // The end message appears only on the last row, and only once haMaisIndicacoes is false.
        holder.txtNaoHaMaisIndicacoes.setVisibility(haMaisIndicacoes || position != getItemCount() - 1
            ? View.GONE
            : View.VISIBLE);
        // Unlike the end message, this is not limited to the last row.
        holder.pbLoading.setVisibility(exibirLoading
            ? View.VISIBLE
            : View.GONE);
    }

    private int getLastPosition() {
        return listIndicados.size() - 1;
    }

    @Override
    public int getItemCount() {
        return listIndicados == null ? 0 : listIndicados.size();
    }

    /**
     * Reports a change, not an insertion, starting at posicao over the count of new referrals plus
     * new rewards. The lists are not touched here, so they must already hold the new items.
     */
    public void addListItem(ArrayList<IndicacoesObj.Indicado> listIndicadosNovos, ArrayList<IndicacoesObj.Recompensa> listRecompensasNovos, int posicao) {
        notifyItemRangeChanged(posicao, listIndicadosNovos.size() + listRecompensasNovos.size());
    }

    /**
     * listIndicados must be non-null, since its size is read. The notify issued by
     * setHaMaisIndicacoes covers only the last row.
     */
    public void setDados(ArrayList<IndicacoesObj.Indicado> listIndicados, ArrayList<IndicacoesObj.Recompensa> listRecompensas) {
        this.listIndicados = listIndicados;
        this.listRecompensas = listRecompensas;

        setHaMaisIndicacoes(listIndicados.size() >= MIN_ITENS_BUSCAR_NOVAMENTE);
    }

    public Indicado getIndicado(int posicao) {
        Indicado indicado = null;
        // Neighbours are read at position plus or minus one, so -1 is the only negative index that
        // reaches here; it and positions past the end return null.
        if (posicao != -1 && posicao <= listIndicados.size() - 1) {
            indicado = listIndicados.get(posicao);
        }
        return indicado;
    }

    /**
     * Linear search by id that returns the first match, or null when there is none.
     */
    private Recompensa getRecompensa(int recompensaId) {
        Recompensa recompensa = null;

        for (Recompensa recompensaResult: listRecompensas) {
            if (recompensaResult.getId() == recompensaId) {
                recompensa = recompensaResult;
                break;
            }
        }

        return recompensa;
    }

    /**
     * Holds the row's views, looked up once in the constructor so that each bind can set them
     * directly.
     */
    public static class IndicadosHolder extends RecyclerView.ViewHolder {
        private View clCard;

        private View layHeaderRecompensa;
        private View viewIndicator;
        private View viewExtraSpace;
        private TextView txtDataRecompensa;
        private TextView txtDescricaoRecompensa;

        private TextView txtData;
        private TextView txtNome;
        private TextView txtStatus;
        private TextView txtDescricao;
        private TextView txtNaoHaMaisIndicacoes;
        private ProgressBar pbLoading;

        public IndicadosHolder(View itemView) {
            super(itemView);

            clCard = itemView.findViewById(R.id.clCard);

            layHeaderRecompensa = itemView.findViewById(R.id.layHeaderRecompensa);
            viewIndicator = itemView.findViewById(R.id.viewIndicator);
            viewExtraSpace = itemView.findViewById(R.id.viewExtraSpace);

            txtDataRecompensa = itemView.findViewById(R.id.txtDataRecompensa);
            txtDescricaoRecompensa = itemView.findViewById(R.id.txtDescricaoRecompensa);

            txtData = itemView.findViewById(R.id.txtData);
            txtNome = itemView.findViewById(R.id.txtNome);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            txtDescricao = itemView.findViewById(R.id.txtDescricao);
            txtNaoHaMaisIndicacoes = itemView.findViewById(R.id.txtNaoHaMaisIndicacoes);
            pbLoading = itemView.findViewById(R.id.pbLoading);
        }
    }
}
