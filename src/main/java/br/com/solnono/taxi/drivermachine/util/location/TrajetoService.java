/*
 * An IntentService whose worker thread is named "TXM Trajeto"; each delivered intent reaches an
 * empty onHandleIntent.
 */
package br.com.solnono.taxi.drivermachine.util.location;

import android.app.IntentService;
import android.content.Intent;

public class TrajetoService extends IntentService{

    TrajetoCorrida trajetoCorrida;

    public TrajetoService(){
        super("TXM Trajeto");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
