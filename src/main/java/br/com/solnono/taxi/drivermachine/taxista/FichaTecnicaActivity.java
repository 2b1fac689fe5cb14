/*
 * Reuses SobreTaxistaActivity's web view screen to show the technical sheet of one ride request,
 * under the title "Ficha técnica". carregarExtras reads the request id from the intent, and
 * getWebViewUrl builds the page address from it.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.os.Bundle;

import br.com.solnono.taxi.drivermachine.util.Util;

public class FichaTecnicaActivity extends SobreTaxistaActivity {

    public static String INTENT_SOLICITACAO_ID = "INTENT_SOLICITACAO_ID";

    private String solicitacao_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void carregarExtras() {
        // Without the extra the activity is told to finish, and the id read below is null.
        if (!getIntent().hasExtra(INTENT_SOLICITACAO_ID)) {
            finish();
        }
        solicitacao_id = getIntent().getStringExtra(INTENT_SOLICITACAO_ID);
    }

    @Override
    protected void inicializarView() {
        super.inicializarView();
        txtHeader.setText("Ficha técnica");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String getWebViewUrl() {
        // An empty id yields an empty string rather than an address.
        if(Util.ehVazio(solicitacao_id)){
            return "";
        }
        String url = Util.getURL(this);
        // The API's "/api/" path segment is dropped so the sheet is requested from the site root.
        url = url.replace(".com.br/api/", ".com.br/");
        url += "solicitacao/fichaTecnica?solicitacao_id=" + solicitacao_id;
        return url;
    }

}
