/*
 * Adapts one of three queue entry arrays (area, pa or fila) to rows that show position and name.
 * Each public constructor fills exactly one array. getCount, getItem and getView all use the first
 * non-null array in the order pa, area, fila.
 */
package br.com.solnono.taxi.drivermachine.taxista.pa;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.json.ListaFilaAreaObj;
import br.com.solnono.taxi.drivermachine.obj.json.ListaFilaFilaAreaObj;
import br.com.solnono.taxi.drivermachine.obj.json.ListaFilaPAObj;

public class DetalhesFilaAdapter extends BaseAdapter {

    protected LayoutInflater mInflater;

    /**
     * An adapter built with a public constructor has exactly one of these non-null. The protected
     * constructor leaves all three null, which gives an empty list.
     */
    private ListaFilaAreaObj.FilaArea[] listaArea = null;
    private ListaFilaPAObj.FilaPA[] listaPA = null;
    private ListaFilaFilaAreaObj.FilaFilaArea[] listaFila = null;

    protected DetalhesFilaAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public DetalhesFilaAdapter(Context context, ListaFilaAreaObj.FilaArea[] objects) {
        this(context);
        listaArea = objects;
    }

    public DetalhesFilaAdapter(Context context, ListaFilaPAObj.FilaPA[] objects) {
        this(context);
        listaPA = objects;
    }

    public DetalhesFilaAdapter(Context context, ListaFilaFilaAreaObj.FilaFilaArea[] objects) {
        this(context);
        listaFila = objects;
    }

    @Override
    public int getCount() {
        int tamanho = 0;
        if(listaPA != null) {
            tamanho = listaPA.length;
        } else if(listaArea != null) {
            tamanho = listaArea.length;
        } else if(listaFila != null) {
            tamanho = listaFila.length;
        }
        return tamanho;
    }

    @Override
    public Object getItem(int position) {
        if(listaPA != null) {
            return listaPA[position];
        } else if(listaArea != null) {
            return listaArea[position];
        } else if(listaFila != null) {
            return listaFila[position];
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list is rebuilt.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        // Rows are recycled, but their views are looked up by id on every call, with no holder.
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.lista_detalhe_pa_row, parent, false);
        }

        TextView txtPosicao = ((TextView) convertView.findViewById(R.id.txtPosicaoFila));
        TextView txtNome = ((TextView) convertView.findViewById(R.id.txtNome));
        View background = convertView.findViewById(R.id.layBackground);

        if(listaPA != null) {
            ListaFilaPAObj.FilaPA fila = listaPA[position];
            // The position gets the ordinal sign, e.g. pos 2 becomes "2º".
            txtPosicao.setText(fila.pos + "\u00ba");
            txtNome.setText(fila.nome);
        } else if(listaArea != null) {
            ListaFilaAreaObj.FilaArea fila = listaArea[position];
            txtPosicao.setText(fila.pos + "\u00ba");
            txtNome.setText(fila.nome);
        } else if(listaFila != null) {
            ListaFilaFilaAreaObj.FilaFilaArea fila = listaFila[position];
            txtPosicao.setText(fila.pos + "\u00ba");
            txtNome.setText(fila.nome);

            // Only fila rows are recolored, and only unlocked ones (getTravado false) get a white
            // background. Locked rows and area or pa rows are not touched here.
            if(!fila.getTravado()) {
                background.setBackgroundColor(Color.WHITE);
            }
        }
        return convertView;
    }
}
