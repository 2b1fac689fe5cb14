/*
 * Popup warning that the driver lacks enough credits for an in-person ride. It fills the header
 * and title from dynamic strings and shows the minimum balance formatted in the configured
 * currency. The statement button opens ExtratoActivity and the close button just finishes. A
 * warning sound plays on every resume.
 */
package br.com.solnono.taxi.drivermachine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.taxista.ExtratoActivity;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;

public class CreditosInsuficientesPopupActivity extends BaseFragmentActivity {

    public static final String SHARED_PREF_EXIBICAO_PENDENTE = "SHARED_PREF_EXIBICAO_PENDENTE";
    Button btnMeusCreditos;
    Button btnFechar;
    TextView txtMessage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditos_insuficientes_popup);
        TextView txtTitle = findViewById(R.id.txtHeader);
        txtTitle.setText(Util.getDynamicString(this, R.string.ei_motorista));

        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(Util.getDynamicString(this,R.string.aviso_creditos_insuficientes_titulo));


        btnMeusCreditos = findViewById(R.id.btnMeusCreditos);
        // Method references route each button click to a private handler that receives the clicked
        // view.
        btnMeusCreditos.setOnClickListener(this::carregarMeusCreditos);

        btnFechar = findViewById(R.id.btnFechar);
        btnFechar.setOnClickListener(this::fechar);


        // Setup is loaded once here for the currency and again below for the minimum balance.
        String currency = ConfiguracaoTaxistaSetupObj.carregar(this).getSiglaMoeda();

        Float saldo_minimo_corrida_presencial = ConfiguracaoTaxistaSetupObj.carregar(this).getSaldo_minimo_corrida_presencial();
        if(saldo_minimo_corrida_presencial == null){
            finish();
        }

        txtMessage = findViewById(R.id.txtMessage);
        // For example, a minimum of 10.0 with the configured currency is passed through
        // `Util.formatarMoeda` and inserted into the warning text.
        txtMessage.setText(Util.getDynamicString(this,R.string.aviso_creditos_insuficientes_corrida_presencial,Util.formatarMoeda(saldo_minimo_corrida_presencial,currency)));



    }

    private void carregarMeusCreditos(View v){
        Intent it = new Intent(this, ExtratoActivity.class);
        startActivity(it);
        // The popup finishes after starting the statement screen, so returning from there does not
        // show it again.
        finish();

    }

    private void fechar(View v){
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Played in onResume instead of onCreate, so the sound repeats each time the popup comes
        // back to the foreground.
        SoundManager.play(this,"CREDITOS_INSUFICIENTES");
    }
}
