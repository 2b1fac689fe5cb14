/*
 * Shows a list of generic options, each with an id, a text and a checked flag, as list_opcoes_row
 * rows, and passes taps to a listener. Binding follows the same rules as IntervaloDataAdapter.
 * Checked options show the check image and marker in the primary colour, and unchecked ones hide
 * them and take a colour based on night mode. The adapter only reads the flags; the tap handler
 * must update the Opcao entries and refresh the adapter for a change to show.
 */
package br.com.solnono.taxi.drivermachine.taxista.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;

import java.util.ArrayList;

public class SelecaoAdapter extends RecyclerView.Adapter<SelecaoAdapter.SelecaoHolder> {

    private Context ctx;
    private LayoutInflater mInflater;
    /**
     * Kept by reference without copying; a null list counts as empty in getItemCount.
     */
    private ArrayList<Opcao> listOpcoes;
    /**
     * Null until setOnItemClickListener is called, so taps on rows bound before then do nothing.
     */
    private OnItemClickListener listener;

    public SelecaoAdapter(Context ctx, ArrayList<Opcao> listOpcoes) {
        this.ctx = ctx;
        this.listOpcoes = listOpcoes;
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public SelecaoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelecaoAdapter.SelecaoHolder(mInflater.inflate(R.layout.list_opcoes_row, parent, false));
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public Opcao getItem(int position) {
        return listOpcoes.get(position);
    }

    @Override
    public void onBindViewHolder(SelecaoHolder holder, int position) {

        Opcao opcao = getItem(position);
        holder.txtPeriodoIntervalo.setText(opcao.getTexto());

        // Both branches set both views and the text colour, so a recycled holder never keeps the
        // previous option's state.
        if (opcao.isChecked()) {
            holder.imgCheck.setVisibility(View.VISIBLE);
            holder.viewCheck.setVisibility(View.VISIBLE);
            holder.txtPeriodoIntervalo.setTextColor(ContextCompat.getColor(ctx, R.color.primary6));
        } else {
            holder.imgCheck.setVisibility(View.GONE);
            holder.viewCheck.setVisibility(View.GONE);
            // Masking uiMode keeps only the night-mode bits before comparing with
            // UI_MODE_NIGHT_YES.
            int nightModeFlags = ctx.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                holder.txtPeriodoIntervalo.setTextColor(ContextCompat.getColor(ctx, R.color.neutral0));
            } else {
                holder.txtPeriodoIntervalo.setTextColor(ContextCompat.getColor(ctx, R.color.neutral8));
            }
        }

        // The listener is read at bind time, so changing it affects rows only when they are next
        // bound.
        holder.bind(opcao, listener);


    }

    @Override
    public int getItemCount() {
        // Zero rows for a null list lets the adapter be attached before the options are loaded.
        if (listOpcoes == null) {
            return 0;
        } else {
            return listOpcoes.size();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class SelecaoHolder extends RecyclerView.ViewHolder {

        private TextView txtPeriodoIntervalo;
        private ImageView imgCheck;
        private View viewCheck;
        private ConstraintLayout clRow;


        public SelecaoHolder(View itemView) {
            super(itemView);
            clRow = itemView.findViewById(R.id.clRow);
            txtPeriodoIntervalo = itemView.findViewById(R.id.txtOpcao);
            imgCheck = itemView.findViewById(R.id.imgCheck);
            viewCheck = itemView.findViewById(R.id.viewCheck);
        }

        public void bind(Opcao item, OnItemClickListener listener) {
            // Each bind replaces the row's click handler, so a recycled row reports the option it
            // currently shows.
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Opcao item);
    }

    /**
     * Holds one option. The id is never read by the adapter and is kept only for whoever handles
     * the tap.
     */
    public static class Opcao {

        private String id;
        private String texto;
        private boolean checked;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTexto() {
            return texto;
        }

        public void setTexto(String texto) {
            this.texto = texto;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
