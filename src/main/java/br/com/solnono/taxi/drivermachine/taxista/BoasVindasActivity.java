/*
 * Shows a welcome to the driver, using their name in the title when one is known. Continuing
 * records that the welcome was seen in the two places that can bring it back: the flag in
 * TaxiSetupObj and the per-driver status kept in SHARED_PREFS. It then replaces the whole task
 * with the ride preferences screen, marked as opened from here.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import br.com.solnono.taxi.drivermachine.BaseFragmentActivity;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxistaEnum;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.util.Util;

/**
 * Welcome shown once to a driver whose registration was just approved. Continuing marks the
 * welcome as seen and opens the ride preferences as a first access.
 */
public class BoasVindasActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boas_vindas);

        TextView txtTitulo = findViewById(R.id.txtTitulo);
        String nome = taxiObj.getNome();
        // An empty or missing name falls back to the generic title instead of formatting an empty
        // name into the template.
        txtTitulo.setText(Util.ehVazio(nome) ? getString(R.string.boas_vindas_titulo)
                : getString(R.string.boas_vindas_titulo_nome, nome));

        TextView txtMensagem = findViewById(R.id.txtMensagem);
        txtMensagem.setText(R.string.boas_vindas_mensagem);

        findViewById(R.id.btnComecar).setOnClickListener(v -> continuar());
    }

    private void continuar() {
        // Both records are written before the next screen starts, so they are stored even if the
        // driver never comes back here.
        marcarBoasVindasExibida();

        Intent intent = new Intent(this, PreferenciasCorridaActivity.class);
        intent.putExtra(PreferenciasCorridaActivity.CHAMADO_PELA_BOAS_VINDAS, true);
        // NEW_TASK together with CLEAR_TASK removes this screen and everything under it, so Back
        // from the preferences cannot return to the welcome.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Clears the flag and replaces the status remembered from the last logout, since either one
     * makes TaxiSetupObj.isExibirBoasVindas show this screen again.
     */
    private void marcarBoasVindasExibida() {
        TaxiSetupObj taxi = TaxiSetupObj.carregar(this);
        taxi.setExibirBoasVindas(false);
        taxi.salvar(this);

        SharedPreferences.Editor editor = getSharedPreferences("SHARED_PREFS", MODE_PRIVATE).edit();
        // The key comes from the PREF_ULTIMO_STATUS_TAXISTA format filled with this driver's id,
        // so ATIVO is written only under this driver's entry.
        editor.putString(String.format(TaxiSetupObj.PREF_ULTIMO_STATUS_TAXISTA, taxi.getTaxistaID()),
                StatusTaxistaEnum.ATIVO.getData());
        editor.apply();
    }
}
