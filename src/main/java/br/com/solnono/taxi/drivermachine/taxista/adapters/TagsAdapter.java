/*
 * Shows an array of strings as a RecyclerView list of tag rows, each inflated from tags_row.
 * Binding passes each non-blank tag through Util.formatTipoPagamento and shows the result when it
 * is non-blank, otherwise the raw tag. Blank entries collapse their row.
 */
package br.com.solnono.taxi.drivermachine.taxista.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.util.Util;

public class TagsAdapter
extends RecyclerView.Adapter<TagsAdapter.TagHolder> {
    Context ctx;
    LayoutInflater mInflater;
    private  String[] arrayTags;


    /**
     * The inflater is fetched once here and reused by every onCreateViewHolder call. A null tags
     * array is allowed and gives an empty list.
     */
    public TagsAdapter(Context ctx, String[] tags) {
        this.ctx = ctx;
        arrayTags = tags;
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagHolder(mInflater.inflate(R.layout.tags_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, final int position) {
        String tag = arrayTags[position];
        if (!Util.ehVazio(tag)) {
            // The tag goes into the payment-type argument with an empty name and 0f. When the
            // result is blank, the raw tag is kept instead.
            String tagFormatada = Util.formatTipoPagamento(tag, "", 0f, ctx);
            if (!Util.ehVazio(tagFormatada)) {
                tag = tagFormatada;
            }
            holder.txtTag.setText(tag);
            holder.cl.setVisibility(View.VISIBLE);
        } else {
            // Rows are recycled, so a holder hidden here is made visible again when later bound
            // to a non-blank tag.
            holder.cl.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return arrayTags == null ? 0 : arrayTags.length;
    }


    /**
     * Caches one row's container and label views so that binding does not search the view tree
     * again.
     */
    public static class TagHolder
    extends RecyclerView.ViewHolder {
        private final ConstraintLayout cl;
        private final TextView txtTag;

        public TagHolder(@NonNull View itemView) {
            super(itemView);
            this.cl = (ConstraintLayout) itemView.findViewById(R.id.clTag);
            this.txtTag = (TextView) itemView.findViewById(R.id.txtTag);
        }
    }
}
