/*
 * A RecyclerView adapter that shows each string as a row inflated from a chosen layout and reports
 * taps by their position. The two-argument constructor supplies the default row layout and has the
 * signature that ActionSelectorBottomSheetDialogFragment looks up by reflection. The view holder
 * hides the check icon, and binding hides the divider on the last row.
 */
package br.com.solnono.taxi.drivermachine.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;

import java.util.List;

public class ActionSelectorItemRecyclerViewAdapter extends RecyclerView.Adapter<ActionSelectorItemRecyclerViewAdapter.ViewHolder> {

    /**
     * Holds the caller's list itself, so any change to it needs a RecyclerView notify call before
     * it shows.
     */
    protected final List<String> mValues;
    private final int layout;
    private OnActionItemClickListener mListener;

    public ActionSelectorItemRecyclerViewAdapter(List<String> List, OnActionItemClickListener onActionItemClickListener) {
        this(R.layout.option_selector_item_row, List, onActionItemClickListener);
    }

    /**
     * The layout must contain txtItemTitulo, lineDivider and imgCheckedOption. A null listener is
     * rejected here, so the click handler never has to check for null.
     */
    public ActionSelectorItemRecyclerViewAdapter (int highlightedCheckLayout, List<String> List, OnActionItemClickListener onActionItemClickListener) {
        layout = highlightedCheckLayout;
        mValues = List;
        if(onActionItemClickListener == null)throw new RuntimeException("Must implement OnActionItemClickListener for OptionSelectorItemRecyclerViewAdapter");
        else mListener = onActionItemClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);
        holder.txtItemTitulo.setText(mValues.get(position));

        // The divider is hidden only on the last row; for example, with 3 items position 2 has
        // none. Visibility is set in both branches because view holders are recycled between rows.
        holder.lineDivider.setVisibility(position == mValues.size()-1 ? View.GONE : View.VISIBLE);

        // Reports the position that was passed in when this row was bound.
        holder.mView.setOnClickListener(view -> mListener.onItemSelected(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView txtItemTitulo;
        public final View lineDivider;
        public final RelativeLayout layImgContainer;
        public final ImageView imgItem;
        public String mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            txtItemTitulo = view.findViewById(R.id.txtItemTitulo);
            lineDivider = view.findViewById(R.id.lineDivider);

            layImgContainer = view.findViewById(R.id.layImgContainer);
            imgItem = view.findViewById(R.id.imgItem);

            // The view is used without a null check, so every row layout must contain
            // imgCheckedOption. The icon is hidden because action rows keep no selected state.
            view.findViewById(R.id.imgCheckedOption).setVisibility(View.GONE);
        }

    }

    public interface OnActionItemClickListener{
        void onItemSelected(int position);
    }
}
