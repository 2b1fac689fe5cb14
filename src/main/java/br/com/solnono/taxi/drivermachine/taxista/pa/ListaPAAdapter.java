/*
 * Adapts a list of group titles and a map from title to queue list for an expandable list. Groups
 * are looked up by position in listDataHeader. Children are found by using the title at that
 * position as the key into listDataChild, so the two collections must agree. Group rows show the
 * title, and child rows show the queue's name and getTaxistas(). Ids are plain positions, and
 * hasStableIds reports false.
 */
package br.com.solnono.taxi.drivermachine.taxista.pa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.json.ListaFilasObj;

import java.util.HashMap;
import java.util.List;

/**
 * Expandable list of queue groups (areas, support points, queues): one header per group title and
 * one row per queue with its name and the number of drivers in it.
 */
public class ListaPAAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater mInflater;
    private final List<String> listDataHeader;
    /**
     * The keys are the same strings held in listDataHeader.
     */
    private final HashMap<String, List<ListaFilasObj.FilaJson>> listDataChild;

    public ListaPAAdapter(Context context, List<String> listDataHeader, HashMap<String, List<ListaFilasObj.FilaJson>> listDataChild) {
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
    }

    @Override
    public int getGroupCount() {
        // The count comes from the header list, not the map, so a map entry with no header never
        // appears.
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ListaFilasObj.FilaJson> filhos = listDataChild.get(listDataHeader.get(groupPosition));
        // A header with no entry in the map shows as an empty group.
        return filhos == null ? 0 : filhos.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The list expects the header to have a map entry here. It only asks for children that
        // getChildrenCount reported.
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, for example 0 in every group. This is accepted because
        // hasStableIds is false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A reused header row only needs its title rewritten.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lista_pa_grupo_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txtGrupo)).setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lista_pa_row, parent, false);
        }
        // The cast holds because getChild returns an element from a List of FilaJson.
        ListaFilasObj.FilaJson fila = (ListaFilasObj.FilaJson) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.txtNome)).setText(fila.getNome());
        ((TextView) convertView.findViewById(R.id.txtQuantidade)).setText(fila.getTaxistas());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows must be selectable for ListaPAActivity's child click listener to fire.
        return true;
    }
}
