/*
 * Turns an array of ItensMenuPersonalizavel into rows for a list. getView inflates a row or reuses
 * one, writes the item's name, loads its icon with Glide, and attaches a click sound plus a click
 * handler. That handler passes the item's URL to the listener registered through
 * setOnItemClickListener. A null array gives an empty list.
 */
package br.com.solnono.taxi.drivermachine.taxista.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.json.ConfiguracaoObj;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;

import com.bumptech.glide.Glide;

/**
 * Rows of the settings menu configured by the flag: an icon and a name per item; tapping a row
 * hands its URL to the listener.
 */
public class MenuAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(String url);
    }

    private final Context ctx;
    private final LayoutInflater inflater;
    private final ConfiguracaoObj.ItensMenuPersonalizavel[] itens;
    /**
     * The listener is optional and may be set after rows exist, because the click lambda reads
     * this field at click time.
     */
    private OnItemClickListener onItemClickListener;

    public MenuAdapter(Context ctx, ConfiguracaoObj.ItensMenuPersonalizavel[] itens) {
        this.ctx = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.itens = itens;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows. getItem and getView index the array directly.
        return itens == null ? 0 : itens.length;
    }

    @Override
    public Object getItem(int position) {
        return itens[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, because items carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused rows keep their views; every field is rewritten below so they show the current
        // item.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.menu_personalizado_row, parent, false);
        }
        final ConfiguracaoObj.ItensMenuPersonalizavel item = itens[position];

        ((TextView) convertView.findViewById(R.id.txtMenuNome)).setText(item.getNome());

        // An item without an icon shows the app icon, like the custom panel row.
        ImageView imgIcone = convertView.findViewById(R.id.imgMenuIcone);
        // Both branches are cast to Object so the call resolves to Glide's load(Object) overload.
        // If a URL fails to load, the error drawable shows the app icon as well.
        Glide.with(ctx)
                .load(!Util.ehVazio(item.getUrlIcone()) ? (Object) item.getUrlIcone() : (Object) R.drawable.ic_launcher)
                .error(R.drawable.ic_launcher)
                .into(imgIcone);

        // The listeners are reattached on every bind, so a recycled row always acts for the item
        // it now shows.
        convertView.setOnTouchListener(SoundManager.touchListenerSoundButton);
        convertView.setOnClickListener(v -> {
            // Tapping an item with an empty URL does nothing, even when a listener is set.
            if (onItemClickListener != null && !Util.ehVazio(item.getUrl())) {
                onItemClickListener.onItemClick(item.getUrl());
            }
        });
        return convertView;
    }
}
