/*
 * Shows a list of selectable date ranges in a RecyclerView, one list_opcoes_row per entry, and
 * passes taps on a row to a listener set by the caller. Each bind reads the entry's checked flag
 * to show or hide the check image and marker view and to choose the text colour. Unchecked rows
 * take their colour from whether the device is in night mode. The adapter only reads the checked
 * flags and never changes them, so whoever handles a tap must update the entries and notify the
 * adapter to redraw.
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

public class IntervaloDataAdapter extends RecyclerView.Adapter<IntervaloDataAdapter.IntervaloDataHolder> {

    private Context ctx;
    private LayoutInflater mInflater;
    /**
     * The caller's list is stored without copying, so changes made through it show up at the next
     * bind. It may be null, which getItemCount treats as an empty list.
     */
    private ArrayList<IntervaloDataSelecao> listPeriodosIntervalos;
    /**
     * Null until setOnItemClickListener is called, so taps on rows bound before then do nothing.
     */
    private OnItemClickListener listener;

    public IntervaloDataAdapter(Context ctx, ArrayList<IntervaloDataSelecao> listPeriodosIntervalos) {
        this.ctx = ctx;
        this.listPeriodosIntervalos = listPeriodosIntervalos;
        // The inflater is fetched once from the context and reused for every row this adapter
        // creates.
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public IntervaloDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still lets the row's layout params come from it.
        return new IntervaloDataAdapter.IntervaloDataHolder(mInflater.inflate(R.layout.list_opcoes_row, parent, false));
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, as ArrayList.get does.
     */
    public IntervaloDataSelecao getItem(int position) {
        return listPeriodosIntervalos.get(position);
    }

    @Override
    public void onBindViewHolder(IntervaloDataHolder holder, int position) {

        IntervaloDataSelecao intervalo = getItem(position);
        holder.txtPeriodoIntervalo.setText(intervalo.getTexto());

        // Both branches set the visibility of both views and the colour. A recycled holder that
        // last showed a checked row is therefore fully reset when it shows an unchecked one.
        if (intervalo.isChecked()) {
            holder.imgCheck.setVisibility(View.VISIBLE);
            holder.viewCheck.setVisibility(View.VISIBLE);
            holder.txtPeriodoIntervalo.setTextColor(ContextCompat.getColor(ctx, R.color.primary6));
        } else {
            holder.imgCheck.setVisibility(View.GONE);
            holder.viewCheck.setVisibility(View.GONE);
            // Masking uiMode keeps only the night bits, so the comparison ignores the UI type bits
            // that share the same field.
            int nightModeFlags = ctx.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                holder.txtPeriodoIntervalo.setTextColor(ContextCompat.getColor(ctx, R.color.neutral0));
            } else {
                holder.txtPeriodoIntervalo.setTextColor(ContextCompat.getColor(ctx, R.color.neutral8));
            }
        }

        // The listener is read when the row is bound. A listener set later reaches only rows bound
        // after that, and rebinding also moves the click to the row's current entry.
        holder.bind(intervalo, listener);


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be shown before any data arrives.
        if (listPeriodosIntervalos == null) {
            return 0;
        } else {
            return listPeriodosIntervalos.size();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class IntervaloDataHolder extends RecyclerView.ViewHolder {

        private TextView txtPeriodoIntervalo;
        private ImageView imgCheck;
        private View viewCheck;
        private ConstraintLayout clRow;


        public IntervaloDataHolder(View itemView) {
            super(itemView);
            clRow = itemView.findViewById(R.id.clRow);
            txtPeriodoIntervalo = itemView.findViewById(R.id.txtOpcao);
            imgCheck = itemView.findViewById(R.id.imgCheck);
            viewCheck = itemView.findViewById(R.id.viewCheck);
        }

        public void bind(IntervaloDataSelecao item, OnItemClickListener listener) {
            // The click handler sits on the whole row view, not only on the text.
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(IntervaloDataSelecao item);
    }

    /**
     * Holds one choice: the label shown in the row, a start and end kept as plain strings with no
     * parsing, and the selected flag.
     */
    public static class IntervaloDataSelecao {

        private String texto;
        private String dataInicial;
        private String dataFinal;
        private boolean checked;

        /**
         * Leaves every string null and checked false until the setters are called.
         */
        public IntervaloDataSelecao() {
        }
        public IntervaloDataSelecao(String texto, String dataInicial, String dataFinal, boolean checked) {
            this.texto = texto;
            this.dataInicial = dataInicial;
            this.dataFinal = dataFinal;
            this.checked = checked;
        }

        public String getTexto() {
            return texto;
        }

        public void setTexto(String texto) {
            this.texto = texto;
        }

        public String getDataInicial() {
            return dataInicial;
        }

        public void setDataInicial(String dataInicial) {
            this.dataInicial = dataInicial;
        }

        public String getDataFinal() {
            return dataFinal;
        }

        public void setDataFinal(String dataFinal) {
            this.dataFinal = dataFinal;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * Joins the two ends with " - ". For example "ini" and "fim" give "ini - fim", and a null
         * end is written as "null" by Java string concatenation.
         */
        public String getIntervalo() {
            return dataInicial + " - " + dataFinal;
        }
    }
}
