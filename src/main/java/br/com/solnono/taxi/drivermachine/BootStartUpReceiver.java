/*
 * When a broadcast arrives, the saved setup is loaded. Message services are started only if the
 * driver is logged in and registration is not pending. The intent's action is not checked.
 */
package br.com.solnono.taxi.drivermachine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;

public class BootStartUpReceiver extends BroadcastReceiver {
    public BootStartUpReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(context);
        if(taxiSetupObj.getLogado() && !taxiSetupObj.isStatusCadastroPendente()) {
            MessageController controller = MessageController.getInstance(context);
            controller.iniciarServicos();
        }
    }
}
