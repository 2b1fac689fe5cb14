/*
 * Callback for a tapped list item, receiving the adapter view, row view and position.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickListener {
    void onItemClick(AdapterView<?> adapterView, View view, int position);
}
