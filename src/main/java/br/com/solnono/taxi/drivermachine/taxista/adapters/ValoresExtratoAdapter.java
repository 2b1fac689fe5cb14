/*
 * Lists ItemExtratoObj entries as label and currency-value rows in a RecyclerView, using a row
 * layout whose id the caller supplies. Each bind formats the value with the currency code read
 * from ConfiguracaoTaxistaSetupObj.carregar. It shows the optional description only when that
 * description is non-blank.
 */
package br.com.solnono.taxi.drivermachine.taxista.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.json.ItemExtratoObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.util.Util;

public class ValoresExtratoAdapter extends RecyclerView.Adapter<ValoresExtratoAdapter.ValoresExtratoHolder> {
    int idListaLayout;
    Context ctx;
    LayoutInflater mInflater;
    ItemExtratoObj[] itensExtrato;

    /**
     * idLayout must name a layout that contains txtLabel, txtValor and txtDescricao, because the
     * holder looks up those three ids. A null array gives zero rows.
     */
    public ValoresExtratoAdapter(Context context, ItemExtratoObj[] valoresSolicitacao, int idLayout) {
        ctx = context;
        this.itensExtrato = valoresSolicitacao;
        idListaLayout = idLayout;
    }

    @NonNull
    @Override
    public ValoresExtratoAdapter.ValoresExtratoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is taken from the context again on each call, so mInflater only holds the
        // last one fetched.
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new ValoresExtratoHolder(mInflater.inflate(idListaLayout, parent, false));
    }

    public void onBindViewHolder(@NonNull ValoresExtratoHolder holder, int position) {
        holder.txtLabel.setText(itensExtrato[position].getLabel());
        double valor =itensExtrato[position].getValor();
        // Negative values are formatted by their magnitude and then prefixed with a minus sign.
        // For example, -12.5 becomes "-" followed by the formatted 12.5, so the sign sits in front
        // of the whole formatted text.
        if (valor < 0.0) {
            String novoValor = "-" + ((Util.formatarMoeda(valor * -1, ConfiguracaoTaxistaSetupObj.carregar(ctx).getSiglaMoeda())));
            holder.txtvalor.setText(novoValor);
        } else {
            holder.txtvalor.setText(Util.formatarMoeda(valor,ConfiguracaoTaxistaSetupObj.carregar(ctx).getSiglaMoeda()));
        }

        // Only a non-blank description is shown. Otherwise the description is cleared and hidden, so a
        // recycled holder does not keep a previous row's text.
        if (!Util.ehVazio(itensExtrato[position].getLabelDescricao())) {
            holder.txtDescricao.setText(itensExtrato[position].getLabelDescricao());
            holder.txtDescricao.setVisibility(View.VISIBLE);
        } else {
            holder.txtDescricao.setText("");
            holder.txtDescricao.setVisibility(View.GONE);
        }
    }

    public int getItemCount() {
        return itensExtrato == null ? 0 : itensExtrato.length;
    }

    /**
     * Holds one row's three text views, looked up once when the row is inflated.
     */
    public static class ValoresExtratoHolder extends RecyclerView.ViewHolder {
        private TextView txtDescricao;
        private TextView txtLabel;
        private TextView txtvalor;

        public ValoresExtratoHolder(@NonNull View itemView) {
            super(itemView);
            txtLabel = itemView.findViewById(R.id.txtLabel);
            txtvalor = itemView.findViewById(R.id.txtValor);
            txtDescricao = itemView.findViewById(R.id.txtDescricao);
        }
    }
}
