/*
 * Builds a bottom-sheet dialog that lists date-interval choices from a caller-supplied adapter in
 * a vertical RecyclerView, dismissible by back press or by tapping outside.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.taxista.adapters.IntervaloDataAdapter;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class IntervaloDataBottomSheet {
    /**
     * Selection handling belongs to the adapter passed in. The dialog is returned without being
     * shown, so the caller must call show() on it.
     */
    public static BottomSheetDialog create(Context ctx, IntervaloDataAdapter intervaloDataAdapter) {
        BottomSheetDialog dialogIntervaloDatas = new BottomSheetDialog(ctx, R.style.BottomSheetDialog);
        dialogIntervaloDatas.setContentView(R.layout.intervalo_bottom_sheet);
        RecyclerView rvPeriodosIntervalosSelecionaveis = dialogIntervaloDatas.findViewById(R.id.rvPeriodosIntervalos);
        LinearLayoutManager lm = new LinearLayoutManager(ctx);
        rvPeriodosIntervalosSelecionaveis.setLayoutManager(lm);
        rvPeriodosIntervalosSelecionaveis.setAdapter(intervaloDataAdapter);
        dialogIntervaloDatas.setCancelable(true);
        dialogIntervaloDatas.setCanceledOnTouchOutside(true);
        return dialogIntervaloDatas;
    }
}
