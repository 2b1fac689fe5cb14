// Host stand-in: the start command. Runs the app under Robolectric from its launcher against the
// backend stand-in, takes the steps given in -Dsteps="step;step;..." and prints the screen after each.
package host;

import backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void run() throws Exception {
        BackendStandIn.start();
        try {
            AppHost host = new AppHost();
            host.iniciar();
            host.esperar(4000);
            System.out.println(host.estado());
            String passos = System.getProperty("steps", "");
            for (String passo : passos.split(";")) {
                if (passo.trim().isEmpty()) continue;
                System.out.println("> " + passo.trim());
                host.passo(passo);
                System.out.println(host.estado());
            }
        } finally {
            BackendStandIn.stop();
        }
    }
}
