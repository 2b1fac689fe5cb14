/*
 * Shows OptionSelectorItem rows in a RecyclerView with single-choice selection and search by
 * title. The full list stays in mValues, while the rows come from mValuesFiltered, which the
 * Filter replaces before forcing a full rebind. Selection state lives on the items themselves
 * through setSelected. The adapter remembers the last checked item and its holder so that a new
 * click can clear the earlier checkmark. Every selection, whether from a click or from binding an
 * item that is already selected, is reported to the required OnItemClickListener with the item and
 * its adapter position.
 */
package br.com.solnono.taxi.drivermachine;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.OptionSelectorItem;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OptionSelectorItemRecyclerViewAdapter extends RecyclerView.Adapter<OptionSelectorItemRecyclerViewAdapter.ViewHolder> implements Filterable {

    /**
     * Unfiltered source list; each filter pass searches this list, never the rows currently shown.
     */
    protected final List<OptionSelectorItem> mValues;
    /**
     * Rows currently displayed; it starts as the same list object as mValues and is replaced on
     * each publish.
     */
    private List<OptionSelectorItem> mValuesFiltered;
    private final OptionSelectorItem.OnItemClickListener mListener;
    private final int layout;
    private final Filter filter;
    /**
     * Item and holder of the most recent selection, kept so choosing another row can clear the
     * earlier one.
     */
    private OptionSelectorItem lastCheckedItem;
    private ViewHolder lastHolder;

    public OptionSelectorItemRecyclerViewAdapter(List<? extends OptionSelectorItem> items, OptionSelectorItem.OnItemClickListener listener) {
        this(R.layout.option_selector_item_row, items, listener);
    }

    public OptionSelectorItemRecyclerViewAdapter(int layoutID, List<? extends OptionSelectorItem> items, OptionSelectorItem.OnItemClickListener listener) {
        this.layout = layoutID;
        // Unchecked cast of the wildcard list; the caller's list object is kept as is, not copied,
        // so changes made to it outside show up on the next filter or rebind.
        this.mValues = (List<OptionSelectorItem>) items;
        this.mValuesFiltered = this.mValues;
        this.filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching is a case-insensitive substring test on the title: "rio" keeps "Rio
                // Branco" and "Centro Rio" but drops "Santos". An empty constraint returns mValues
                // itself.
                String charString = constraint.toString();
                List<OptionSelectorItem> result;
                if (charString.isEmpty()) {
                    result = mValues;
                } else {
                    ArrayList<OptionSelectorItem> filteredList = new ArrayList<>();
                    for (OptionSelectorItem i : mValues) {
                        if (i.getOptionTitle().toLowerCase().contains(charString.toLowerCase()))
                            filteredList.add(i);
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The filtered list is assigned only here, on the UI thread, from the value the
                // filter produced.
                mValuesFiltered = (ArrayList<OptionSelectorItem>) results.values;
                CrashUtil.log("publishResults - " + mValuesFiltered.size() + " itens após o filtro");
                notifyDataSetChanged();
            }
        };
        // A null listener is rejected here because every selection path calls it with no null
        // check.
        if (listener == null)
            throw new RuntimeException("Must implement OnItemClickListener for OptionSelectorItemRecyclerViewAdapter");

        this.mListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Reads by getAdapterPosition rather than the position argument for the item, the title
        // and the selected flag.
        holder.mItem = mValuesFiltered.get(holder.getAdapterPosition());
        holder.txtItemTitulo.setText(mValuesFiltered.get(holder.getAdapterPosition()).getOptionTitle());
        holder.lineDivider.setVisibility(View.VISIBLE);
        // The divider is hidden only on the last shown row; with 5 filtered rows, only index 4
        // lacks it. It is reset to VISIBLE first because holders are recycled.
        if (holder.getAdapterPosition() == mValuesFiltered.size() - 1)
            holder.lineDivider.setVisibility(View.GONE);

        OptionSelectorItem item = holder.mItem;
        boolean isSelected = mValuesFiltered.get(holder.getAdapterPosition()).isSelected();
        holder.setSelected(isSelected);
        if (isSelected) {
            // An item bound while already selected becomes the current selection. Any other
            // earlier item is unselected in the model only, since its holder may now show a
            // different row. The listener fires on every such bind, so scrolling a selected row
            // back into view reports it again.
            if (lastCheckedItem != null && !holder.mItem.equals(lastCheckedItem))
                lastCheckedItem.setSelected(false);

            lastCheckedItem = item;
            lastHolder = holder;

            mListener.onItemSelected(holder.mItem, holder.getAdapterPosition());
        }

        holder.mView.setOnClickListener(view -> {
            holder.setSelected(true);
            if (lastCheckedItem != null && !holder.mItem.equals(lastCheckedItem)) {
                lastCheckedItem.setSelected(false);
                // lastHolder is compared through ViewHolder.equals, that is by bound item, so the
                // old row's views are cleared only when that holder doesn't now show the clicked
                // item.
                if (lastHolder != null && !lastHolder.equals(holder))
                    lastHolder.setSelected(false);
            }

            lastCheckedItem = holder.mItem;
            lastHolder = holder;

            mListener.onItemSelected(holder.mItem, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return mValuesFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Holds one row's views and its bound item; the check icon, text colour and font show whether
     * the item is selected.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final Typeface selectedFont;
        private final Typeface unselectedFont;
        public final View mView;
        public final ImageView imgCheckedOption;
        public final TextView txtItemTitulo;
        public final View lineDivider;
        public final RelativeLayout layImgContainer;
        public final ImageView imgItem;
        private final int selectedColor = Color.parseColor("#2D94D9");
        private final int unselectedColor = Color.parseColor("#707070");
        public OptionSelectorItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            txtItemTitulo = view.findViewById(R.id.txtItemTitulo);
            imgCheckedOption = view.findViewById(R.id.imgCheckedOption);
            lineDivider = view.findViewById(R.id.lineDivider);
            layImgContainer = view.findViewById(R.id.layImgContainer);
            imgItem = view.findViewById(R.id.imgItem);

            selectedFont = ResourcesCompat.getFont(view.getContext(), R.font.source_sans_pro_bold);
            unselectedFont = ResourcesCompat.getFont(view.getContext(), R.font.source_sans_pro);
        }

        /**
         * Writes the flag into the bound item first, so mItem must be set before calling. The
         * check icon becomes INVISIBLE rather than GONE, so the row keeps its space.
         */
        public void setSelected(boolean selected) {
            mItem.setSelected(selected);
            imgCheckedOption.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            txtItemTitulo.setTextColor(selected ? selectedColor : unselectedColor);
            txtItemTitulo.setTypeface(selected ? selectedFont : unselectedFont);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ViewHolder viewHolder = (ViewHolder) o;
            return Objects.equals(mItem, viewHolder.mItem);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mItem);
        }
    }
}
