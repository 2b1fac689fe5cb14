/*
 * Builds a cancellable bottom-sheet dialog with a title above a vertical list whose rows come from
 * the caller's SelecaoAdapter. The dialog is returned without being shown, so the caller decides
 * when to call show().
 */
package br.com.solnono.taxi.drivermachine.util;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.taxista.adapters.SelecaoAdapter;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ListBottomSheet {

    /**
     * The content view must be set before the findViewById calls, because both views are looked up
     * inside list_bottom_sheet. A missing id would leave the view null.
     */
    public static BottomSheetDialog create(Context context, String titulo, SelecaoAdapter adapter) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.list_bottom_sheet);

        // Configurar título
        TextView txtTitulo = bottomSheetDialog.findViewById(R.id.txtTitulo);
        txtTitulo.setText(titulo);

        // Configurar RecyclerView
        RecyclerView rvOpcoes = bottomSheetDialog.findViewById(R.id.rvOpcoes);
        rvOpcoes.setLayoutManager(new LinearLayoutManager(context));
        rvOpcoes.setAdapter(adapter);
        // Configura comportamento do BottomSheet
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        return bottomSheetDialog;
    }
}
