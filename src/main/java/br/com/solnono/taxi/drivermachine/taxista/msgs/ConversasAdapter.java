/*
 * Feeds a ListView from an array of Conversa objects, one row per conversation showing its subject
 * and unread count, and recycles rows through a ViewHolder kept in the view tag.
 */
package br.com.solnono.taxi.drivermachine.taxista.msgs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.json.Conversa;

public class ConversasAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Conversa[] lista;

	public ConversasAdapter(Context context, Conversa[] objects) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lista = objects;
	}

	@Override
	public int getCount() {
		return lista.length;
	}

	@Override
	public Object getItem(int position) {
		return lista[position];
	}

	@Override
	public long getItemId(int position) {
		// Ids arrive as strings, e.g. "42" gives 42. Long.parseLong throws NumberFormatException
		// for a value that is not a decimal number.
		return Long.parseLong(lista[position].id);
	}

    private static class ViewHolder {
        TextView txtConversa;
        TextView txtNaoLidos;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder mHolder;

		// On first use the row is inflated and its TextViews are cached in the tag; recycled rows
		// reuse them without calling findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.conversas_taxista_row, parent, false);

			mHolder = new ViewHolder();
			mHolder.txtConversa = ((TextView) convertView.findViewById(R.id.txtConversa));
			mHolder.txtNaoLidos = ((TextView) convertView.findViewById(R.id.txtNaoLidos));

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

        final Conversa mConversa = (Conversa) getItem(position);
        mHolder.txtConversa.setText(mConversa.assunto);
        // Exactly "0" hides the badge with INVISIBLE, which keeps its space so subjects stay
        // aligned. Any other value, e.g. "3", is shown as given.
        if("0".equals(mConversa.nao_lidas)) {
            mHolder.txtNaoLidos.setVisibility(View.INVISIBLE);
        } else {
            mHolder.txtNaoLidos.setText(mConversa.nao_lidas);
            mHolder.txtNaoLidos.setVisibility(View.VISIBLE);
        }

		return convertView;
	}

}
