/*
 * Adapter for option items that are colours. It reuses the parent's binding and then shows a
 * circle swatch for each item's hex colour.
 */
package br.com.solnono.taxi.drivermachine;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.CorOptionSelectorItem;
import br.com.solnono.taxi.drivermachine.obj.optionselectorobjs.OptionSelectorItem;

import java.util.List;

public class CorSelectorItemRecyclerViewAdapter extends OptionSelectorItemRecyclerViewAdapter {

    public CorSelectorItemRecyclerViewAdapter(int selectMode,List<CorOptionSelectorItem> items, OptionSelectorItem.OnItemClickListener listener) {
        super(selectMode,items, listener);
    }

    public CorSelectorItemRecyclerViewAdapter(List<CorOptionSelectorItem> items, OptionSelectorItem.OnItemClickListener listener) {
        super(items, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The cast holds because both constructors accept only a list of CorOptionSelectorItem.
        CorOptionSelectorItem item = (CorOptionSelectorItem) mValues.get(position);

        // Made visible on every bind, because recycled holders keep whatever visibility they last
        // had.
        holder.layImgContainer.setVisibility(View.VISIBLE);
        // White gets an outlined circle instead of a tinted filled one. The match ignores case, so
        // "#ffffff" matches, but "#FFF" does not.
        if("#FFFFFF".equalsIgnoreCase(item.getHexadecimal())) {
            holder.imgItem.setBackgroundResource(R.drawable.ic_circle_color_selection_outlined);
        }else{
            Drawable d = ResourcesCompat.getDrawable(holder.mView.getResources(),R.drawable.ic_circle_color_selection_filled,null);
            if(d != null) {
                // SRC_ATOP paints the colour over the drawable's opaque pixels only, keeping its
                // circle shape. `Color.parseColor` throws IllegalArgumentException for a string it
                // cannot parse.
                d.setColorFilter(Color.parseColor(item.getHexadecimal()), PorterDuff.Mode.SRC_ATOP);
            }

            holder.imgItem.setBackground(d);
        }
    }
}
