/*
 * Feeds pushes into the app through host.passo as a pid plus fields, then waits on BackendStandIn,
 * local setup objects or system notifications to see how each type was handled. The first test
 * logs in through the first access and runs several push types in one session, ending with a
 * logout. The second starts logged out, then writes a login straight into TaxiSetupObj to check
 * which pushes are dropped. esperarAte polls a condition for steps whose effect arrives
 * asynchronously.
 */
package br.com.solnono.taxi.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import backend.BackendStandIn;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.RejeitarListSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.taxista.LoginTaxistaActivity;

/** Pushes: the token, each push type handed on as the code says, and the pushes the app drops. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {
    @Test
    public void pushesDoMotoristaLogadoSaoTratadosConformeOTipo() {
        // Gets through the first access so the later pushes reach a logged-in driver.
        primeiroAcessoAteTelaPrincipal();

        // FCM ping: the arrival is confirmed with the push id
        host.passo("push:pid=31,id=p-41");
        // The confirmation is recorded on the server for driver 101 under the push id sent.
        esperarAte(() -> BackendStandIn.pushesConfirmados("101").contains("p-41"));

        // central notification: shown, and its id kept as the last one
        host.passo("push:pid=126,id=77,message=Reunião dos condutores amanhã às 9h");
        assertNotNull(notificacao("Reunião dos condutores amanhã às 9h"));
        // The push id becomes the last notification id kept in TaxiSetupObj.
        assertEquals(77, TaxiSetupObj.carregar(host.app()).getIdUltimaNotificacao());

        // the central asks for a ride's log: the polling service sends it
        host.passo("push:pid=120,sid=9001");
        esperarAte(() -> BackendStandIn.logCorrida("101", "9001") != null);

        // configuration update asking for a new push token: the token is made, stored and sent
        String tokenAntigo = FcmConfigObj.carregar(host.app()).getToken();
        BackendStandIn.alterarConfiguracao("renovarTokenPush", true);
        host.passo("push:pid=115");
        esperarAte(() -> !tokenAntigo.equals(BackendStandIn.pushToken("101")));
        // The token on the server and the stored one must be the same new value.
        assertEquals(FcmConfigObj.carregar(host.app()).getToken(), BackendStandIn.pushToken("101"));
        assertNotEquals(tokenAntigo, FcmConfigObj.carregar(host.app()).getToken());

        // logout ordered by the central: the screen warns, then the session ends on the server
        host.passo("push:pid=32");
        ((AlertDialog) host.dialogo()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the login screen opens after the warning has been confirmed.
        esperarAte(() -> host.atual() instanceof LoginTaxistaActivity);
        assertFalse(BackendStandIn.isLogado("101"));
        assertFalse(TaxiSetupObj.carregar(host.app()).getLogado());
    }

    @Test
    public void pushesDeCorridaRejeitadaOuSemLoginSaoDescartados() {
        host.iniciar();
        // The app starts with no driver logged in and gets five seconds to settle.
        host.esperar(5000);

        // logged out: a central notification is dropped, an alert passes and opens the message screen
        host.passo("push:pid=126,id=78,message=Novidades da central");
        assertNull(notificacao("Novidades da central"));
        host.passo("push:pid=18,message=Seu cadastro foi analisado");
        // Tapping the alert's notification is what opens the message screen.
        host.passo("notification:Seu cadastro foi analisado");
        esperarAte(() -> host.atual() instanceof ErrorGCMActivity && host.textos().contains("Seu cadastro foi analisado"));

        // logged in: a push about a ride the driver rejected is dropped, others pass
        TaxiSetupObj taxi = TaxiSetupObj.carregar(host.app());
        taxi.setTaxistaID("101");
        taxi.setLogado(true);
        taxi.salvar(host.app());
        // Ride 9001 is added to the shared rejected list, so a push with that id is dropped while
        // 9002 still passes.
        RejeitarListSetupObj.getInstance().getListaSolicitacaoIds().add("9001");
        host.passo("push:pid=300,id=9001,message=A corrida 9001 mudou");
        assertNull(notificacao("A corrida 9001 mudou"));
        host.passo("push:pid=300,id=9002,message=A corrida 9002 mudou");
        assertNotNull(notificacao("A corrida 9002 mudou"));
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** The notification showing that text, or null. */
    private Notification notificacao(String texto) {
        // Compares the notification text via String.valueOf, so a notification without text never
        // matches a real message.
        NotificationManager nm = (NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : Shadows.shadowOf(nm).getAllNotifications()) {
            if (texto.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return n;
            }
        }
        return null;
    }
}
