/*
 * Shows the text received in the Intent's EXTRA_INTENT string extra through Util.showAbortMessage,
 * or finishes right away when Util.ehVazio reports that text empty.
 */
package br.com.solnono.taxi.drivermachine;

import android.content.Intent;
import android.os.Bundle;

import br.com.solnono.taxi.drivermachine.util.Util;

public class ErrorGCMActivity extends BaseActivity {

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);


	// getStringExtra returns null when the extra is absent, and that null goes to Util.ehVazio.
	String texto = getIntent().getStringExtra(Intent.EXTRA_INTENT);
	if (Util.ehVazio(texto)) {

		finish();
	} else
		Util.showAbortMessage(ErrorGCMActivity.this, texto);
}





}
