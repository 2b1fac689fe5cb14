/*
 * Builds a cancelable bottom-sheet dialog that shows the given SelecaoAdapter in a vertical list.
 * Closing is allowed by a tap outside, and the caller shows the returned dialog.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.taxista.adapters.SelecaoAdapter;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class PeriodoBottomSheet {

    public static BottomSheetDialog create(Context ctx, SelecaoAdapter selecaoAdapter){
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(ctx, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.periodo_bottom_sheet);
        // rvPeriodos comes from the periodo_bottom_sheet layout set just above, so it can only be
        // found after setContentView.
        RecyclerView rvPeriodos = bottomSheetDialog.findViewById(R.id.rvPeriodos);
        rvPeriodos.setLayoutManager(new LinearLayoutManager(ctx));
        rvPeriodos.setAdapter(selecaoAdapter);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        return bottomSheetDialog;
    }
}
