// Host stand-in: delivers a push to the app as Firebase's client would, from key=value pairs.
package host;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;

import br.com.solnono.taxi.drivermachine.TxmFirebaseMessagingService;

public class Push {
    /** pairs: "k=v,k=v" (a comma inside a value is kept unless a key and "=" follow it). */
    public static void entregar(Context ctx, String pares) {
        RemoteMessage.Builder b = new RemoteMessage.Builder(ctx.getPackageName() + "@fcm");
        for (String par : pares.split(",(?=\\w+=)")) {
            int eq = par.indexOf('=');
            if (eq > 0) b.addData(par.substring(0, eq).trim(), par.substring(eq + 1));
        }
        b.setMessageId(String.valueOf(System.nanoTime()));
        // Unlike Firebase, which calls onMessageReceived on a background thread, this calls it on
        // the caller's thread.
        Robolectric.setupService(TxmFirebaseMessagingService.class).onMessageReceived(b.build());
    }
}
