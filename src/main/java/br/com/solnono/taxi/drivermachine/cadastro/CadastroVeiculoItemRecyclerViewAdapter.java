/*
 * Lists vehicle options, each row showing an SVG icon downloaded from a URL, a title, a divider,
 * and a disabled checkbox that acts as a radio button. The adapter keeps the single selection by
 * remembering the last checked checkbox and its position. Binding a selected item, or tapping a
 * row, unchecks the previous row, clears that row's selected flag and reports the item to the
 * listener. A tap also asks the optional callback to refresh the header.
 */
package br.com.solnono.taxi.drivermachine.cadastro;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.OptionSelectorItem;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.VeiculoOptionSelectorItem;
import br.com.solnono.taxi.drivermachine.taxista.tasks.DownloadImageTask.DownloadSVGImageTask;
import br.com.solnono.taxi.drivermachine.taxista.tasks.DownloadImageTask.DownloadSVGImageTaskParams;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.util.Arrays;
import java.util.List;

public class CadastroVeiculoItemRecyclerViewAdapter extends RecyclerView.Adapter<CadastroVeiculoItemRecyclerViewAdapter.ViewHolder> {

    private final ICallbackItemSelectedTipoVeiculo callback;
    private final List<VeiculoOptionSelectorItem> mValues;
    private final OptionSelectorItem.OnItemClickListener mListener;
    /**
     * Captured in onCreateViewHolder; onBindViewHolder needs it for the dp conversion and the icon
     * download.
     */
    private Context context;

    private CheckBox lastChecked = null;
    /**
     * Position of the checked row, or -1 when none has been seen; it is read only when lastChecked
     * is not null.
     */
    private int lastCheckedPos = -1;

    public CadastroVeiculoItemRecyclerViewAdapter(List<VeiculoOptionSelectorItem> items, OptionSelectorItem.OnItemClickListener listener, ICallbackItemSelectedTipoVeiculo callback) {
        mValues = items;
        mListener = listener;
        this.callback = callback;
    }

    public CadastroVeiculoItemRecyclerViewAdapter(VeiculoOptionSelectorItem[] items, OptionSelectorItem.OnItemClickListener listener, ICallbackItemSelectedTipoVeiculo callback) {
        mValues = Arrays.asList(items);
        mListener = listener;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_cadastro_lista_veiculo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        VeiculoOptionSelectorItem selectorItem = mValues.get(holder.getAdapterPosition());
        if (context != null && !Util.ehVazio(selectorItem.getVeiculo().getIcone_url())) {
            // 24 dp is rounded up to whole pixels, e.g. 24 × 2.75 = 66 px, for both width and
            // height.
            int imageWidth = (int) Math.ceil(Util.convertDpToPx(context, 24));
            int imageHeight = (int) Math.ceil(Util.convertDpToPx(context, 24));
            int strokeColor = Color.parseColor("#2D94D9");
            new DownloadSVGImageTask(context, holder.imgItem).execute(new DownloadSVGImageTaskParams(selectorItem.getVeiculo().getIcone_url(), imageWidth, imageHeight, strokeColor));
        }
        holder.mItem = selectorItem;
        holder.txtItemTitulo.setText(mValues.get(holder.getAdapterPosition()).getOptionTitle());
        // Holders are recycled, so the divider is shown again before being hidden, and only on the
        // last row.
        holder.lineDivider.setVisibility(View.VISIBLE);
        if (holder.getAdapterPosition() == mValues.size() - 1) {
            holder.lineDivider.setVisibility(View.GONE);
        }

        boolean isSelected = mValues.get(holder.getAdapterPosition()).isSelected();
        holder.radioCheckbox.setChecked(isSelected);
        if (isSelected) {
            // A selected item found while binding replaces the previous checked row. The listener
            // is called on every bind of a selected row, so scrolling it back into view reports
            // the same selection again.
            if (lastChecked != null && lastCheckedPos != holder.getAdapterPosition()) {
                lastChecked.setChecked(false);
                mValues.get(lastCheckedPos).setSelected(false);
            }
            lastCheckedPos = holder.getAdapterPosition();
            lastChecked = holder.radioCheckbox;
            mListener.onItemSelected(holder.mItem, holder.getAdapterPosition());
        }
        // The checkbox is disabled so that only a tap on the row, handled below, can change the
        // selection.
        holder.radioCheckbox.setEnabled(false);

        holder.mView.setOnClickListener(v -> {
            // A row's position is read when the click happens, not captured at bind time, so it
            // stays correct after the list changes.
            holder.radioCheckbox.setChecked(true);
            mValues.get(holder.getAdapterPosition()).setSelected(true);
            if (lastChecked != null && lastCheckedPos != holder.getAdapterPosition()) {
                // A recycled holder may reuse the very checkbox remembered as lastChecked for a
                // different row; it is not unchecked then, because it now shows the tapped row.
                if (lastChecked != holder.radioCheckbox) {
                    lastChecked.setChecked(false);
                }
                mValues.get(lastCheckedPos).setSelected(false);
            }
            lastChecked = holder.radioCheckbox;
            lastCheckedPos = holder.getAdapterPosition();
            mListener.onItemSelected(holder.mItem, holder.getAdapterPosition());
            // The header callback is optional and may be null.
            if (callback != null) {
                callback.atualizarHeader();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public interface ICallbackItemSelectedTipoVeiculo {
        void atualizarHeader();
    }

    /* ViewHolder que guarda as views de cada item da lista */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView imgItem;
        public final TextView txtItemTitulo;
        public final CheckBox radioCheckbox;
        public final View lineDivider;
        public VeiculoOptionSelectorItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            imgItem = view.findViewById(R.id.imgItem);
            txtItemTitulo = (TextView) view.findViewById(R.id.txtItemTitulo);
            radioCheckbox = view.findViewById(R.id.radioCheckbox);
            lineDivider = view.findViewById(R.id.lineDivider);
        }
    }
}
