// Host stand-in: delivers a push to the app as Firebase's client would, from key=value pairs.
package host;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

import br.com.solnono.taxi.drivermachine.TxmFirebaseMessagingService;

public class Push {
    /** pairs: "k=v,k=v" (a value may not hold a comma). */
    public static void entregar(Context ctx, String pares) {
        Map<String, String> dados = new LinkedHashMap<>();
        for (String par : pares.split(",")) {
            int eq = par.indexOf('=');
            if (eq > 0) dados.put(par.substring(0, eq).trim(), par.substring(eq + 1));
        }
        entregar(ctx, dados);
    }

    /** A push with these data pairs (e.g. one the backend stand-in sent to this device). */
    public static void entregar(Context ctx, Map<String, String> dados) {
        RemoteMessage.Builder b = new RemoteMessage.Builder(ctx.getPackageName() + "@fcm").setData(dados);
        b.setMessageId(String.valueOf(System.nanoTime()));
        Robolectric.setupService(TxmFirebaseMessagingService.class).onMessageReceived(b.build());
    }
}
