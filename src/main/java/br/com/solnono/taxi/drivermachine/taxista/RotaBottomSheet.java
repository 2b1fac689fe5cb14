/*
 * Shows a route list in a bottom sheet dialog. The caller supplies a RotaAdapter, and the layout
 * and RecyclerView are wired to that adapter only when show runs. The sheet can then be dismissed
 * with back or by touching outside it.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.taxista.adapters.RotaAdapter;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class RotaBottomSheet extends BottomSheetDialog {
    private final RotaAdapter rotaAdapter;
    private final Context ctx;

    public RotaBottomSheet(Context context, RotaAdapter rotaAdapter) {
        super(context, R.style.CustomBottomSheetDialogTheme);
        this.rotaAdapter = rotaAdapter;
        ctx = context;
    }

    @Override
    public void show() {
        // Content is set here rather than in the constructor, so each show call inflates the
        // layout again and reattaches the same adapter.
        setContentView(R.layout.rota_bottom_sheet);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        RecyclerView rvRota = findViewById(R.id.rvRota);
        rvRota.setLayoutManager(new LinearLayoutManager(ctx));
        rvRota.setAdapter(rotaAdapter);
        super.show();
    }
}
