// Host stand-in: runs the app under Robolectric the way Android would (launcher intent, activity
// stack, results, pushes, location, screenshots). Used by the start command (StartApp) and the tests.
package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppHost {
    private final List<ActivityController<? extends Activity>> pilha = new ArrayList<>();

    public AppHost() {
        conexao(true);
    }

    public Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device's network: on, with internet, or off. */
    public void conexao(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            Shadows.shadowOf(cm).setActiveNetworkInfo(null);
            return;
        }
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Starts the app as the launcher does: the MAIN/LAUNCHER activity of the manifest. */
    public Activity iniciar() {
        Intent it = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        abrir(it);
        esperar(200);
        return atual();
    }

    @SuppressWarnings("unchecked")
    private void abrir(Intent it) {
        try {
            ComponentName cn = it.getComponent();
            if (cn == null) {
                cn = it.resolveActivity(app().getPackageManager());
            }
            if (cn == null || !cn.getPackageName().equals(app().getPackageName())) {
                System.out.println("[host] outside the app: " + it);
                return;
            }
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
            if ((it.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)) != 0) {
                limparAte(cls, (it.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            }
            Activity topo = atual();
            if (topo != null && !topo.isFinishing()) {
                pilhaTopo().pause().stop();
            }
            pilha.add(Robolectric.buildActivity(cls, it).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void limparAte(Class<?> cls, boolean tudo) {
        for (int i = pilha.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = pilha.get(i);
            if (!tudo && c.get().getClass() == cls) {
                pilha.remove(i);
                c.pause().stop().destroy();
                return;
            }
        }
        if (tudo) {
            for (ActivityController<? extends Activity> c : pilha) {
                if (!c.get().isDestroyed()) c.get().finish();
            }
        }
    }

    private ActivityController<? extends Activity> pilhaTopo() {
        return pilha.isEmpty() ? null : pilha.get(pilha.size() - 1);
    }

    public Activity atual() {
        ActivityController<? extends Activity> c = pilhaTopo();
        return c == null ? null : c.get();
    }

    /** Lets the app run for ms of its clock (and as long in real time, for network threads). */
    public void esperar(long ms) {
        long fim = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper();
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            ShadowLooper.idleMainLooper();
            navegar();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < fim);
        ShadowLooper.idleMainLooper();
        navegar();
    }

    /** Follows what the app asked of the system: started activities and finished ones. */
    private void navegar() {
        for (int guarda = 0; guarda < 20; guarda++) {
            boolean mudou = false;
            for (ActivityController<? extends Activity> c : new ArrayList<>(pilha)) {
                Intent it;
                while ((it = Shadows.shadowOf(c.get()).getNextStartedActivity()) != null) {
                    if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(it.getAction())) {
                        responderPermissoes(c.get());
                    } else {
                        abrir(it);
                    }
                    mudou = true;
                }
            }
            Intent it;
            while ((it = Shadows.shadowOf((android.app.Application) app()).getNextStartedActivity()) != null) {
                abrir(it);
                mudou = true;
            }
            for (int i = pilha.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = pilha.get(i);
                if (c.get().isFinishing() || c.get().isDestroyed()) {
                    pilha.remove(i);
                    Activity a = c.get();
                    if (!a.isDestroyed()) {
                        c.pause().stop().destroy();
                    }
                    entregarResultado(a, i);
                    mudou = true;
                    ActivityController<? extends Activity> topo = pilhaTopo();
                    if (i == pilha.size() && topo != null && !topo.get().isFinishing()) {
                        topo.start().resume();
                    }
                }
            }
            if (!mudou) return;
            ShadowLooper.idleMainLooper();
        }
    }

    private void entregarResultado(Activity finalizada, int posicao) {
        if (posicao == 0 || posicao > pilha.size()) return;
        Activity anterior = pilha.get(posicao - 1).get();
        ShadowActivity sa = Shadows.shadowOf(finalizada);
        ShadowActivity.IntentForResult pedido = Shadows.shadowOf(anterior).getNextStartedActivityForResult();
        if (pedido == null) return;
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(anterior, pedido.requestCode, sa.getResultCode(), sa.getResultIntent());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the user answers when the app asks for permissions (the start command's "permissions:deny"). */
    public boolean concederPermissoes = true;

    private void responderPermissoes(Activity a) {
        ShadowActivity.PermissionsRequest pedido = Shadows.shadowOf(a).getLastRequestedPermission();
        int[] resultado = new int[pedido.requestedPermissions.length];
        if (concederPermissoes) {
            Shadows.shadowOf((android.app.Application) app()).grantPermissions(pedido.requestedPermissions);
        } else {
            Arrays.fill(resultado, PackageManager.PERMISSION_DENIED);
        }
        a.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, resultado);
    }

    /** The dialog on top, if one shows. */
    public Dialog dialogo() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View raiz() {
        Dialog d = dialogo();
        if (d != null) return d.getWindow().getDecorView();
        Activity a = atual();
        return a == null ? null : a.getWindow().getDecorView();
    }

    /** The texts shown on screen (the top dialog's, else the current activity's), in view order. */
    public List<String> textos() {
        List<String> out = new ArrayList<>();
        juntarTextos(raiz(), out);
        return out;
    }

    private static void juntarTextos(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
            CharSequence h = ((TextView) v).getHint();
            if ((t == null || t.length() == 0) && h != null) out.add("[" + h + "]");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) juntarTextos(g.getChildAt(i), out);
        }
    }

    public View view(String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        if (id == 0) id = app().getResources().getIdentifier(idName, "id", "android");
        View r = raiz();
        View v = r == null ? null : r.findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view with id " + idName + " on screen");
        return v;
    }

    /** Runs one step of the start command's small language. */
    public void passo(String passo) {
        String p = passo.trim();
        if (p.isEmpty()) return;
        int c = p.indexOf(':');
        String cmd = c < 0 ? p : p.substring(0, c);
        String arg = c < 0 ? "" : p.substring(c + 1);
        switch (cmd) {
            case "type": {
                int eq = arg.indexOf('=');
                ((TextView) view(arg.substring(0, eq))).setText(arg.substring(eq + 1));
                break;
            }
            case "click":
                view(arg).performClick();
                break;
            case "back":
                if (dialogo() != null) dialogo().onBackPressed();
                else atual().onBackPressed();
                break;
            case "wait":
                esperar(Long.parseLong(arg));
                break;
            case "location": {
                String[] ll = arg.split(",");
                definirLocalizacao(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]));
                break;
            }
            case "push":
                Push.entregar(app(), arg);
                break;
            case "permissions":
                concederPermissoes = !"deny".equals(arg);
                break;
            case "shot":
                foto(arg);
                break;
            default:
                throw new IllegalArgumentException("unknown step " + p);
        }
        esperar(300);
    }

    public void definirLocalizacao(double lat, double lng) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        Shadows.shadowOf(lm).simulateLocation(l);
    }

    /** Saves a PNG of the screen (needs Robolectric's native graphics mode). */
    public void foto(String arquivo) {
        View v = raiz();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(arquivo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String estado() {
        Activity a = atual();
        return "[screen] " + (a == null ? "(none)" : a.getClass().getSimpleName()) + (dialogo() != null ? " + dialog" : "")
                + "\n[texts] " + String.join(" | ", textos());
    }
}
