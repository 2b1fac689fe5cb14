/*
 * Shows notification history entries from an array, one notificacao_row per entry, filling in the
 * date, an optional title, the message and a "new" marker. An entry counts as new only by
 * comparing its id with the last-seen id given at construction. getNotificacaoList returns the
 * same array the adapter was built with.
 */
package br.com.solnono.taxi.drivermachine.taxista.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.json.HistoricoNotificacoesObj.NotificacaoObj;
import br.com.solnono.taxi.drivermachine.util.Util;

public class NotificacaoAdapter extends RecyclerView.Adapter<NotificacaoAdapter.VeiculoHolder> {

    private Context ctx;
    private NotificacaoObj[] notificacaoList;
    /**
     * This is the threshold for the new marker. With 40, ids 41 and higher show txtNovo, and 40
     * and lower hide it.
     */
    private int idUltimaNotificacaoVista;

    private LayoutInflater layoutInflater;

    public NotificacaoAdapter(Context ctx, NotificacaoObj[] notificacaoList, int idUltimaNotificacaoVista) {
        this.ctx = ctx;
        this.notificacaoList = notificacaoList;
        this.idUltimaNotificacaoVista = idUltimaNotificacaoVista;
        // The inflater is fetched once and reused for every row.
        layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public  NotificacaoObj[] getNotificacaoList() {
        return notificacaoList;
    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows.
        return notificacaoList == null ? 0 : notificacaoList.length;
    }

    @Override
    public VeiculoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VeiculoHolder(layoutInflater.inflate(R.layout.notificacao_row, parent, false));
    }

    @Override
    public void onBindViewHolder(VeiculoHolder holder, int position) {

        // The last row hides its indicator; every other row shows it.
        boolean ultimo = position == notificacaoList.length - 1;
        NotificacaoObj notificacao = notificacaoList[position];

        holder.txtData.setText(Util.getDataExtenso(notificacao.getDataMensagem()));

        holder.txtTitulo.setText(notificacao.getTitulo());
        // The title view is hidden whenever Util.ehVazio reports the title as empty. It is set on
        // every bind, so a recycled row never keeps an old title's visibility.
        holder.txtTitulo.setVisibility(!Util.ehVazio(notificacao.getTitulo()) ? View.VISIBLE : View.GONE);

        holder.txtMensagem.setText(notificacao.getMensagem());

        // Both outcomes are set explicitly, so a holder reused from a new entry does not keep its
        // marker.
        holder.txtNovo.setVisibility(notificacao.getId() > idUltimaNotificacaoVista
                ? View.VISIBLE
                : View.GONE);

        if (ultimo) {
            holder.viewIndicator.setVisibility(View.GONE);
        } else {
            holder.viewIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the row's views once when it is inflated, so binding does no findViewById calls.
     */
    public static class VeiculoHolder extends RecyclerView.ViewHolder {

        private final TextView txtData;
        private final TextView txtTitulo;
        private final TextView txtMensagem;
        private final TextView txtNovo;
        private final View viewIndicator;

        public VeiculoHolder(View itemView) {
            super(itemView);
            txtData = itemView.findViewById(R.id.txtData);
            txtTitulo = itemView.findViewById(R.id.txtTitulo);
            txtMensagem = itemView.findViewById(R.id.txtMensagem);
            txtNovo = itemView.findViewById(R.id.txtNovo);
            viewIndicator = itemView.findViewById(R.id.viewIndicator);
        }
    }
}
