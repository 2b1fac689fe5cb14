// Host stand-in: the device clock for the app's own threads. Under Robolectric, SystemClock.sleep
// only moves the clock forward and returns at once, so a worker thread that sleeps between rounds
// (the polling service's one-second loop, the HTTP retry waits) would spin and race the clock
// ahead of the screens. On a device such a thread waits: here it waits until the host's clock
// (AppHost.esperar) has moved on by that much. The main thread keeps Robolectric's behaviour.
package host;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RelogioDispositivo extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        if (Looper.getMainLooper().isCurrentThread()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        long fim = ShadowPausedSystemClock.uptimeMillis() + millis;
        while (ShadowPausedSystemClock.uptimeMillis() < fim) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // the thread is being ended (a service destroyed): stop waiting
                Thread.currentThread().interrupt();
                // Unlike Android's SystemClock.sleep, which keeps sleeping through an interrupt
                // and only restores the flag afterwards, this returns early.
                return;
            }
        }
    }
}
