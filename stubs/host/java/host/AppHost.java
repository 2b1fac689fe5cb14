// Host stand-in: runs the app under Robolectric the way Android would (launcher intent, activity
// stack, results, pushes, location, screenshots). Used by the start command (StartApp) and the tests.
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppHost {
    private final List<ActivityController<? extends Activity>> pilha = new ArrayList<>();

    /** Services running, one instance per class as the system keeps them, with their last start id. */
    private static final Map<String, ServiceController<? extends Service>> servicos = new LinkedHashMap<>();
    private static final Map<String, Integer> ultimoInicio = new LinkedHashMap<>();
    private static ServiceController<? extends Service> ultimoIniciado;
    private final java.util.Set<android.content.ServiceConnection> conexoesServidas = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    public AppHost() {
        // a new device: services a previous host left running end first
        encerrarServicos();
        novoProcesso();
        // the device has been on for an hour, not the 0.1 s Robolectric's clock starts at: the app
        // times its background work from SystemClock.elapsedRealtime() (first polling rounds)
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        conexao(true);
        // the device's WebView implementation, installed and enabled
        android.content.pm.PackageInfo webView = new android.content.pm.PackageInfo();
        webView.packageName = "com.google.android.webview";
        ShadowWebView.setCurrentWebViewPackage(webView);
        instalarCamera();
        Shadows.shadowOf((Application) app()).setBindServiceCallsOnServiceConnectedDirectly(false);
    }

    /**
     * The app's process ends as on a device, where its threads die with it: its services end, the
     * loopers it started quit with what they still held, its HTTP calls and WebSocket are cut and
     * its background tasks run out. Nothing of it is left to run in the process that follows, where
     * a late callback would bring the old screens' data (the ride of the test before, say). Each
     * test's process ends with the test (AppTestBase); a boot ends it too.
     */
    public static void encerrarProcesso() {
        encerrarServicos();
        // the framework's preference writer stays: Robolectric keeps it from test to test
        Handler gravador = (Handler) lerCampo(null, "android.app.QueuedWork", "sHandler");
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof HandlerThread && (gravador == null || gravador.getLooper().getThread() != t)) {
                ((HandlerThread) t).quit();
                aguardarFim(() -> !t.isAlive());
            }
        }
        String core = "br.com.solnono.taxi.drivermachine.servico.core.";
        Object ws = lerCampo(null, core + "WSManager", "instance");
        List<Object> clientes = Arrays.asList(lerCampo(null, core + "CoreCommOkHttp", "client"),
                lerCampo(null, core + "CoreCommOkHttp", "retryOnPostClient"),
                lerCampo(null, "br.com.solnono.taxi.drivermachine.util.EnvironmentUtil", "client"),
                ws == null ? null : lerCampo(lerCampo(ws, core + "WSManager", "coreCommWS"), core + "CoreCommWS", "httpclient"));
        for (Object c : clientes) {
            if (c != null) ((okhttp3.OkHttpClient) c).dispatcher().cancelAll();
        }
        for (Object c : clientes) {
            aguardarFim(() -> c == null || ((okhttp3.OkHttpClient) c).dispatcher().runningCallsCount() == 0);
        }
        aguardarFim(() -> ((java.util.concurrent.ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
    }

    private static Object lerCampo(Object dono, String classe, String campo) {
        try {
            return campo(classe, campo).get(dono);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field campo(String classe, String campo) throws ReflectiveOperationException {
        Field f = Class.forName(classe, false, AppHost.class.getClassLoader()).getDeclaredField(campo);
        f.setAccessible(true);
        return f;
    }

    /** Waits for work of the ending process to run out: 10 s at most, then it is a fault. */
    private static void aguardarFim(java.util.function.BooleanSupplier fim) {
        try {
            for (long limite = System.currentTimeMillis() + 10000; !fim.getAsBoolean(); Thread.sleep(10)) {
                if (System.currentTimeMillis() > limite) throw new IllegalStateException("the ending process's work did not run out");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ends the services running, as the system does when their process dies. */
    private static void encerrarServicos() {
        for (ServiceController<? extends Service> c : servicos.values()) {
            c.destroy();
            esperarThreads(c.get());
        }
        servicos.clear();
        ultimoInicio.clear();
        ultimoIniciado = null;
    }

    /**
     * The device restarts (the start command's "boot"): the app's screens and services end, the
     * notifications and the main thread's pending work go, a new process starts, and
     * BOOT_COMPLETED goes to the receivers the manifest declares.
     */
    public void reiniciar() {
        for (int i = pilha.size() - 1; i >= 0; i--) {
            parar(pilha.get(i));
            pilha.get(i).destroy();
        }
        pilha.clear();
        paradas.clear();
        codigos.clear();
        if (dialogo() != null) dialogo().dismiss();
        encerrarProcesso();
        // what the old process asked as it ended (a screen, a service) dies with it
        Shadows.shadowOf((Application) app()).clearNextStartedActivities();
        Shadows.shadowOf((Application) app()).clearStartedServices();
        notificationManager().cancelAll();
        Shadows.shadowOf(Looper.getMainLooper().getQueue()).reset();
        novoProcesso();
        emSegundoPlano = true;
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The notifications in the shade at the last report (estado). */
    private java.util.Set<Notification> notificacoesVistas = java.util.Collections.emptySet();

    private static String textoNotificacao(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /** Taps the notification in the shade showing that text: its content intent is sent, and it goes if it cancels itself. */
    public void tocarNotificacao(String texto) {
        for (StatusBarNotification sbn : notificationManager().getActiveNotifications()) {
            Notification n = sbn.getNotification();
            if (!textoNotificacao(n).contains(texto)) continue;
            try {
                n.contentIntent.send();
            } catch (PendingIntent.CanceledException e) {
                throw new IllegalStateException(e);
            }
            if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) notificationManager().cancel(sbn.getTag(), sbn.getId());
            return;
        }
        throw new IllegalArgumentException("no notification showing " + texto);
    }

    /**
     * A new process for the app: Robolectric keeps the app's classes, and so their statics, from one
     * test to the next. The singletons (a static field of the class's own type) start empty again,
     * as do the statics holding an earlier test's context (CrashUtil's, which its logs read the
     * preferences with) and the statics below that outlive a screen.
     */
    private static void novoProcesso() {
        String pacote = "br/com/solnono/taxi/drivermachine";
        for (String entrada : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File raiz = new File(entrada);
            if (!new File(raiz, pacote).isDirectory()) continue;
            try (java.util.stream.Stream<java.nio.file.Path> arquivos = java.nio.file.Files.walk(new File(raiz, pacote).toPath())) {
                arquivos.map(a -> raiz.toPath().relativize(a).toString())
                        .filter(n -> n.endsWith(".class"))
                        .forEach(n -> esvaziarSingletons(n.substring(0, n.length() - 6).replace(File.separatorChar, '.')));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        definirEstatico("br.com.solnono.taxi.drivermachine.util.LoginFacade", "identityLogin", null);
        definirEstatico("br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp", "URL", "");
        definirEstatico("br.com.solnono.taxi.drivermachine.util.ConfiguracaoTaxistaUtil", "forceUpdate", true);
        // the polling rounds: in-flight flags and SystemClock times of the last runs (the clock
        // starts over with the process), the queued runnables, the WebSocket retry count
        String polling = "br.com.solnono.taxi.drivermachine.obj.GCM.Polling.";
        definirEstatico(polling + "SE_CorridasDisponiveis", "running", false);
        definirEstatico(polling + "SE_CorridasDisponiveis", "lastExecution", 0L);
        definirEstatico(polling + "SE_CorridasDisponiveis", "newTimeToWaitUntilNextPolling", 0);
        definirEstatico(polling + "SE_Configuracao", "running", false);
        definirEstatico(polling + "SE_Configuracao", "lastExecution", 0L);
        definirEstatico(polling + "SE_DadosPendentesOS", "startRunning", 0L);
        definirEstatico(polling + "SE_StatusCorridaTaxista", "startRunning", 0L);
        definirEstatico(polling + "SE_AlterarStatusTaxi", "isRunning", false);
        definirEstatico(polling + "SE_AlterarStatusTaxi", "lastRunningFalse", 0L);
        definirEstatico("br.com.solnono.taxi.drivermachine.obj.GCM.ControlPollingService", "scheduled", null);
        definirEstatico("br.com.solnono.taxi.drivermachine.servico.core.CoreCommWS", "failureEvents", 0);
        definirEstatico("br.com.solnono.taxi.drivermachine.servico.core.CoreCommWS", "wsMetricsSequential", 0);
        definirEstatico("br.com.solnono.taxi.drivermachine.taxista.MainTaxistaActivity", "recontextualizacao", false);
        definirEstatico("br.com.solnono.taxi.drivermachine.servico.CorridasDisponiveisService", "staticCorridaDisponivel", null);
        // the token service the screens share (made with an earlier process's context and session)
        definirEstatico("br.com.solnono.taxi.drivermachine.BaseFragmentActivity", "tokenService", null);
        // the HTTP clients: their pooled connections went to the previous test's server
        definirEstatico("br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp", "client", null);
        definirEstatico("br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp", "retryOnPostClient", null);
        definirEstatico("br.com.solnono.taxi.drivermachine.servico.core.CoreCommJ", "sharedClient", null);
        definirEstatico("br.com.solnono.taxi.drivermachine.util.EnvironmentUtil", "client", null);
        // the screens' shared state (token re-send service, count of screens in front, one GPS
        // dialog at a time, ...), the battery-saver receiver and the local broadcasts
        String app = "br.com.solnono.taxi.drivermachine.";
        definirEstatico(app + "BaseFragmentActivity", "tokenService", null);
        definirEstatico(app + "BaseFragmentActivity", "activitiesAtivas", 0);
        definirEstatico(app + "BaseFragmentActivity", "lastActivityClass", null);
        definirEstatico(app + "BaseFragmentActivity", "solicitandoPermissaoLocalizacao", false);
        definirEstatico(app + "ControllerActivity", "isShowingMensagemGPS", false);
        definirEstatico(app + "ControllerActivity", "termosServiceSendoUsado", false);
        definirEstatico(app + "ControllerActivity", "motivoCancelamentoPendente", null);
        definirEstatico(app + "ControllerActivity", "responsavelCancelamentoPendente", null);
        definirEstatico(app + "util.PowerManagerUtil", "powerSaveReceiver", null);
        definirEstatico(app + "util.PowerManagerUtil", "powerSaveCallback", null);
        definirEstatico("androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance", null);
        // the FileProvider's roots, read with an earlier process's folders
        try {
            Field raizes = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            raizes.setAccessible(true);
            ((Map<?, ?>) raizes.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // the view models' factory, which would make them with an earlier process's application
        definirEstatico("androidx.lifecycle.ViewModelProvider$AndroidViewModelFactory", "sInstance", null);
        // Firebase and its messaging client (made with an earlier process's context, whose preferences keep the token)
        definirEstatico("com.google.firebase.FirebaseApp", "defaultApp", null);
        definirEstatico("com.google.firebase.messaging.FirebaseMessaging", "instance", null);
        com.google.firebase.FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
    }

    private static void esvaziarSingletons(String classe) {
        try {
            Class<?> c = Class.forName(classe, false, AppHost.class.getClassLoader());
            if (unsafe().shouldBeInitialized(c)) return; // not used yet: nothing to empty
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
                f.setAccessible(true);
                Object valor = f.get(null);
                if (f.getType() == c || valor instanceof Context && ((Context) valor).getApplicationContext() != RuntimeEnvironment.getApplication()) {
                    f.set(null, null);
                }
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            // a class the app cannot load here (not used on this device)
        }
    }

    private static sun.misc.Unsafe unsafe() throws ReflectiveOperationException {
        Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        return (sun.misc.Unsafe) f.get(null);
    }

    private static void definirEstatico(String classe, String campo, Object valor) {
        try {
            campo(classe, campo).set(null, valor);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the worker threads a destroyed service kept in its fields to end, so none outlives its process. */
    private static void esperarThreads(Service s) {
        for (Class<?> c = s.getClass(); c != Service.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Thread.class.isAssignableFrom(f.getType()) && !Modifier.isStatic(f.getModifiers())) {
                    try {
                        f.setAccessible(true);
                        Thread t = (Thread) f.get(s);
                        if (t != null) {
                            t.join(5000);
                        }
                    } catch (IllegalAccessException | InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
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
        // back online after being off: a connected Wi-Fi network again
        if (cm.getActiveNetworkInfo() == null) {
            Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        }
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Starts the app as the launcher does: the MAIN/LAUNCHER activity of the manifest. */
    public Activity iniciar() {
        Intent it = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        abrir(it, -1);
        esperar(200);
        return atual();
    }

    /** What the app asked of other apps (a page in the browser, ...), oldest first. */
    public final List<Intent> foraDoApp = new ArrayList<>();
    private int toastsMostrados;

    /** Request code each open activity was started with (-1: started without asking a result). */
    private final Map<Activity, Integer> codigos = new HashMap<>();

    /**
     * Request code of the start just taken from the started-activities list: Robolectric logs each
     * start in that list and in the for-result one, both taken from the end, so they pair up.
     */
    private static int codigoDoPedido(Activity qualquer) {
        ShadowActivity.IntentForResult pedido = Shadows.shadowOf(qualquer).getNextStartedActivityForResult();
        return pedido == null ? -1 : pedido.requestCode;
    }

    @SuppressWarnings("unchecked")
    private void abrir(Intent it, int codigo) {
        try {
            ComponentName cn = it.getComponent();
            if (cn == null) {
                cn = it.resolveActivity(app().getPackageManager());
            }
            if (android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(it.getAction())) {
                // the system screen where the user lets the app draw over other apps
                org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(concederPermissoes);
                return;
            }
            if (cn == null || !cn.getPackageName().equals(app().getPackageName())) {
                foraDoApp.add(it);
                System.out.println("[host] outside the app: " + it);
                return;
            }
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
            if ((it.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)) != 0) {
                limparAte(cls, (it.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            }
            Activity topo = atual();
            if (topo != null && !topo.isFinishing()) {
                parar(pilhaTopo());
            }
            emSegundoPlano = false;
            pilha.add(Robolectric.buildActivity(cls, it).setup());
            codigos.put(atual(), codigo);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void limparAte(Class<?> cls, boolean tudo) {
        for (int i = pilha.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = pilha.get(i);
            if (!tudo && c.get().getClass() == cls) {
                // that screen and every one above it end, as on a device
                for (int j = pilha.size() - 1; j >= i; j--) {
                    ActivityController<? extends Activity> acima = pilha.remove(j);
                    parar(acima);
                    acima.destroy();
                }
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
            entregarPushes();
            textoParaFala();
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
                // starts made meanwhile (a screen opened asks a permission) are followed here too
                List<Map.Entry<Intent, Integer>> feitos;
                while (!(feitos = pedidos(() -> Shadows.shadowOf(c.get()).getNextStartedActivity())).isEmpty()) {
                    for (Map.Entry<Intent, Integer> pedido : feitos) {
                        Intent it = pedido.getKey();
                        int codigo = pedido.getValue();
                        // the user answers what the screen on top asked
                        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(it.getAction())) {
                            responderPermissoes(atual(), it);
                        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(it.getAction())) {
                            fotografar(atual(), codigo, it);
                        } else if (MediaStore.ACTION_PICK_IMAGES.equals(it.getAction()) || Intent.ACTION_GET_CONTENT.equals(it.getAction())) {
                            devolverResultado(atual(), codigo, arquivoEscolhido == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                                    arquivoEscolhido == null ? null : new Intent().setData(android.net.Uri.fromFile(new File(arquivoEscolhido))));
                        } else {
                            abrir(it, codigo);
                        }
                        mudou = true;
                    }
                }
            }
            for (Map.Entry<Intent, Integer> pedido : pedidos(() -> Shadows.shadowOf((android.app.Application) app()).getNextStartedActivity())) {
                abrir(pedido.getKey(), pedido.getValue());
                mudou = true;
            }
            if (servicos()) {
                mudou = true;
            }
            for (int i = pilha.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = pilha.get(i);
                if (c.get().isFinishing() || c.get().isDestroyed()) {
                    pilha.remove(i);
                    Activity a = c.get();
                    if (!a.isDestroyed()) {
                        parar(c);
                        c.destroy();
                    }
                    entregarResultado(a, i);
                    mudou = true;
                    ActivityController<? extends Activity> topo = pilhaTopo();
                    if (i == pilha.size() && topo != null && !topo.get().isFinishing()) {
                        paradas.remove(topo.get());
                        topo.start().resume();
                    }
                }
            }
            if (!mudou) return;
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The activity starts made so far, oldest first (Robolectric hands them back newest first),
     * each with its request code: several started at once open in the order made, the last on top.
     */
    private List<Map.Entry<Intent, Integer>> pedidos(java.util.function.Supplier<Intent> proximo) {
        List<Map.Entry<Intent, Integer>> lista = new ArrayList<>();
        Intent it;
        while ((it = proximo.get()) != null) {
            lista.add(0, Map.entry(it, pilha.isEmpty() ? -1 : codigoDoPedido(pilha.get(0).get())));
        }
        return lista;
    }

    /**
     * Runs the services the app started (created once, then onStartCommand for each start) and ends
     * those stopped with stopService or stopSelf, as the system does. Returns true if any changed.
     */
    @SuppressWarnings("unchecked")
    private boolean servicos() {
        boolean mudou = false;
        // a service that stopped itself ends before the starts that came after: those make a new one
        for (Iterator<Map.Entry<String, ServiceController<? extends Service>>> i = servicos.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry<String, ServiceController<? extends Service>> e = i.next();
            org.robolectric.shadows.ShadowService ss = Shadows.shadowOf(e.getValue().get());
            int pedido = Math.max(ss.getStopSelfId(), ss.getStopSelfResultId());
            // stopSelf(id) ends the service only if no later start came in
            if (ss.isStoppedBySelf() && (pedido == 0 || pedido >= ultimoInicio.get(e.getKey()))) {
                i.remove();
                e.getValue().destroy();
                mudou = true;
            }
        }
        Intent it;
        while ((it = Shadows.shadowOf((Application) app()).getNextStartedService()) != null) {
            ComponentName cn = it.getComponent();
            if (cn == null || !cn.getPackageName().equals(app().getPackageName())) {
                continue;
            }
            try {
                ServiceController<? extends Service> c = servicos.get(cn.getClassName());
                if (c == null) {
                    c = Robolectric.buildService((Class<? extends Service>) Class.forName(cn.getClassName()), it).create();
                    servicos.put(cn.getClassName(), c);
                }
                int inicio = ultimoInicio.merge(cn.getClassName(), 1, Integer::sum);
                c.withIntent(it).startCommand(0, inicio);
                ultimoIniciado = c;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            mudou = true;
        }
        // Bound services: Android hands the connection the binder of the service the bindService
        // names. Robolectric keeps the connection without its intent; the app binds only the service
        // it has just started (the photo upload), so a new connection gets the one started last.
        for (android.content.ServiceConnection conexao : Shadows.shadowOf((Application) app()).getBoundServiceConnections()) {
            if (ultimoIniciado != null && conexoesServidas.add(conexao)) {
                Service servico = ultimoIniciado.get();
                conexao.onServiceConnected(new ComponentName(servico, servico.getClass()), servico.onBind(ultimoIniciado.getIntent()));
                mudou = true;
            }
        }
        while ((it = Shadows.shadowOf((Application) app()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = it.getComponent() == null ? null : servicos.remove(it.getComponent().getClassName());
            if (c != null) {
                c.destroy();
                mudou = true;
            }
        }
        return mudou;
    }

    private void entregarResultado(Activity finalizada, int posicao) {
        if (posicao == 0 || posicao > pilha.size()) return;
        Activity anterior = pilha.get(posicao - 1).get();
        ShadowActivity sa = Shadows.shadowOf(finalizada);
        Integer codigo = codigos.remove(finalizada);
        if (codigo == null || codigo < 0) return;
        devolverResultado(anterior, codigo, sa.getResultCode(), sa.getResultIntent());
    }

    private static void devolverResultado(Activity a, int codigo, int resultado, Intent dados) {
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(a, codigo, resultado, dados);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the camera sees when the app takes a picture: a QR code with this text (the start command's "qr:<text>"); null: the user backs out. */
    public String qrNaCamera;

    /** The device's camera app, the one that answers MediaStore.ACTION_IMAGE_CAPTURE (fotografar). */
    private void instalarCamera() {
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        Shadows.shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** The file the user picks when the app asks for a picture or a document (the start command's "file:<path>"); null: backs out. */
    public String arquivoEscolhido;

    /** What the camera sees otherwise: a plain scene of this colour (the start command's "camera:#RRGGBB"); null: nothing. */
    public Integer corNaCamera;

    /**
     * The camera app: answers MediaStore.ACTION_IMAGE_CAPTURE with its picture, written as a JPEG to
     * the EXTRA_OUTPUT address when the app gives one, else as the small picture in the "data"
     * extra; cancelled when it sees nothing.
     */
    private void fotografar(Activity a, int codigo, Intent pedido) {
        if (qrNaCamera == null && corNaCamera == null) {
            devolverResultado(a, codigo, Activity.RESULT_CANCELED, null);
            return;
        }
        android.net.Uri saida = pedido.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (qrNaCamera == null) {
            Bitmap cena = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            cena.eraseColor(corNaCamera);
            if (saida == null) {
                devolverResultado(a, codigo, Activity.RESULT_OK, new Intent().putExtra("data", cena));
                return;
            }
            try (java.io.OutputStream out = app().getContentResolver().openOutputStream(saida)) {
                cena.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            devolverResultado(a, codigo, Activity.RESULT_OK, null);
            return;
        }
        try {
            BitMatrix m = new QRCodeWriter().encode(qrNaCamera, BarcodeFormat.QR_CODE, 240, 240);
            int[] pixels = new int[m.getWidth() * m.getHeight()];
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    pixels[y * m.getWidth() + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap foto = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
            foto.setPixels(pixels, 0, m.getWidth(), 0, 0, m.getWidth(), m.getHeight());
            devolverResultado(a, codigo, Activity.RESULT_OK, new Intent().putExtra("data", foto));
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the user answers when the app asks for permissions (the start command's "permissions:deny"). */
    public boolean concederPermissoes = true;

    /**
     * The system's permission dialog: its answer goes back as the result of the request, the way
     * Android delivers it (so the activity also learns that the request is over and may ask again).
     */
    private void responderPermissoes(Activity a, Intent pedido) {
        String[] nomes = pedido.getStringArrayExtra(EXTRA_NOMES_PERMISSOES);
        int[] resultado = new int[nomes.length];
        if (concederPermissoes) {
            Shadows.shadowOf((android.app.Application) app()).grantPermissions(nomes);
        } else {
            Arrays.fill(resultado, PackageManager.PERMISSION_DENIED);
        }
        Intent resposta = new Intent().putExtra(EXTRA_NOMES_PERMISSOES, nomes).putExtra(EXTRA_RESULTADOS_PERMISSOES, resultado);
        Shadows.shadowOf(a).receiveResult(pedido, Activity.RESULT_OK, resposta);
    }

    // PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES / _RESULTS (hidden in the SDK)
    private static final String EXTRA_NOMES_PERMISSOES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String EXTRA_RESULTADOS_PERMISSOES = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    /** The dialog on top, if one shows. */
    public Dialog dialogo() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View raiz() {
        View sobre = emSegundoPlano ? sobreposicao() : null;
        if (sobre != null) return sobre;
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
            case "item":
                clicarItem(arg);
                break;
            case "qr":
                qrNaCamera = arg;
                break;
            case "permissions":
                concederPermissoes = !"deny".equals(arg);
                break;
            case "tap":
                tocarTexto(arg);
                break;
            case "overlay":
                org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(!"deny".equals(arg));
                break;
            case "bubble":
                bolha(arg);
                break;
            case "page":
                pagina(arg);
                break;
            case "ride": {
                String[] c4 = arg.split(",");
                System.out.println("[host] ride " + backend.BackendStandIn.novaCorrida(Double.parseDouble(c4[0]), Double.parseDouble(c4[1]),
                        Double.parseDouble(c4[2]), Double.parseDouble(c4[3])));
                break;
            }
            case "slide":
                ((android.widget.SeekBar) view(arg)).setProgress(100);
                break;
            case "row":
                clicarLinha(arg);
                break;
            case "home":
                parar(pilhaTopo());
                emSegundoPlano = true;
                break;
            case "message":
                mensagem(arg);
                break;
            case "config": {
                int eq = arg.indexOf('=');
                backend.BackendStandIn.alterarConfiguracao(arg.substring(0, eq), com.google.gson.JsonParser.parseString(arg.substring(eq + 1)));
                break;
            }
            case "notice":
                notificacaoCentral(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                break;
            case "scroll":
                // to the end of the view's content, as a swipe up to the bottom does
                view(arg).scrollBy(0, Integer.MAX_VALUE / 2);
                break;
            case "focus":
                view(arg).requestFocus();
                break;
            case "date":
                escolherData(arg);
                break;
            case "camera":
                corNaCamera = arg.isEmpty() ? null : Color.parseColor(arg);
                break;
            case "file":
                arquivoEscolhido = arg.isEmpty() ? null : arg;
                break;
            case "central":
                central(arg);
                break;
            case "underway":
                backend.BackendStandIn.corridaEmAndamento(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                break;
            case "noanswer":
                backend.BackendStandIn.respostasPerdidas(arg.isEmpty() ? new String[0] : arg.split(","));
                break;
            case "shot":
                foto(arg);
                break;
            case "notification":
                tocarNotificacao(arg);
                break;
            case "boot":
                reiniciar();
                break;
            default:
                throw new IllegalArgumentException("unknown step " + p);
        }
        esperar(300);
    }

    /** Clicks the view showing that text, or the nearest clickable view holding it (a list's row). */
    public void tocarTexto(String texto) {
        View v = comTexto(raiz(), texto);
        if (v == null) throw new IllegalArgumentException("no text " + texto + " on screen");
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static View comTexto(View v, String texto) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && texto.equals(String.valueOf(((TextView) v).getText()))) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View achada = comTexto(((ViewGroup) v).getChildAt(i), texto);
            if (achada != null) return achada;
        }
        return null;
    }

    /** Activities stopped under another screen or with the app in the background: none is paused twice. */
    private final java.util.Set<Activity> paradas = new java.util.HashSet<>();

    private void parar(ActivityController<? extends Activity> c) {
        if (paradas.add(c.get())) {
            c.pause().stop();
        }
    }

    /** The app's windows over other apps (type application overlay), oldest first. */
    public List<View> sobreposicoes() {
        List<View> out = new ArrayList<>();
        android.view.WindowManager wm = (android.view.WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
            if (v.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    && ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).type == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                out.add(v);
            }
        }
        return out;
    }

    /**
     * The floating bubble: "" taps it, "long" holds it 2 s, an id clicks that view of the windows
     * over other apps (the panic confirmation); then prints the texts those windows show.
     */
    private void bolha(String arg) {
        int idBolha = app().getResources().getIdentifier("imgForeground", "id", app().getPackageName());
        View alvo = null;
        for (View v : sobreposicoes()) {
            View achado = v.findViewById(arg.isEmpty() || arg.equals("long") ? idBolha
                    : app().getResources().getIdentifier(arg, "id", app().getPackageName()));
            if (achado != null && v.isShown()) {
                alvo = arg.isEmpty() || arg.equals("long") ? v : achado;
            }
        }
        if (alvo == null) throw new IllegalArgumentException("no floating bubble or view " + arg + " over other apps");
        if (!arg.isEmpty() && !arg.equals("long")) {
            alvo.performClick();
        } else {
            long t = android.os.SystemClock.uptimeMillis();
            alvo.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
            esperar(arg.isEmpty() ? 100 : 2000);
            t = android.os.SystemClock.uptimeMillis();
            alvo.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        }
        esperar(300);
        List<String> textos = new ArrayList<>();
        for (View v : sobreposicoes()) juntarTextos(v, textos);
        System.out.println("[overlay] " + String.join(" | ", textos));
    }

    /**
     * What the script of the page on screen does, through the app's web view client: an address of
     * another scheme (machine:...) is a navigation (shouldOverrideUrlLoading); any other, a path or
     * URL of the page's server, is fetched with the page's own query (hash_app) added
     * (shouldInterceptRequest, where the app adds its headers), and the answer printed.
     */
    private void pagina(String endereco) {
        WebView w = views(raiz(), WebView.class, new ArrayList<>()).get(0);
        ShadowWebView sw = Shadows.shadowOf(w);
        android.net.Uri daPagina = android.net.Uri.parse(sw.getLastLoadedUrl());
        android.net.Uri u = android.net.Uri.parse(endereco);
        boolean navegacao = u.getScheme() != null && !u.getScheme().startsWith("http");
        if (!navegacao) {
            String base = u.getScheme() != null ? endereco : daPagina.getScheme() + "://" + daPagina.getEncodedAuthority() + endereco;
            u = android.net.Uri.parse(base + (base.contains("?") ? "&" : "?") + daPagina.getEncodedQuery());
        }
        final android.net.Uri url = u;
        android.webkit.WebResourceRequest pedido = new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return url; }
            public boolean isForMainFrame() { return navegacao; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return navegacao; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        android.webkit.WebViewClient cliente = sw.getWebViewClient();
        if (navegacao) {
            if (!cliente.shouldOverrideUrlLoading(w, pedido)) w.loadUrl(url.toString());
            return;
        }
        android.webkit.WebResourceResponse resposta = cliente.shouldInterceptRequest(w, pedido);
        try {
            System.out.println("[page] " + url + " -> " + (resposta == null ? "(not intercepted)"
                    : new String(resposta.getData().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True after "home" (the app's screens stopped behind the launcher) until the app opens a screen. */
    private boolean emSegundoPlano;

    /**
     * The newest window the app shows over other apps (system overlay) that has texts (not a bare
     * bubble), on top while the app is in the background; null if none.
     */
    private View sobreposicao() {
        List<View> janelas = sobreposicoes();
        for (int i = janelas.size() - 1; i >= 0; i--) {
            List<String> textos = new ArrayList<>();
            juntarTextos(janelas.get(i), textos);
            if (!textos.isEmpty()) return janelas.get(i);
        }
        return null;
    }

    /** FCM: hands the app the pushes the backend sent to this device's token. */
    private void entregarPushes() {
        if (!backend.BackendStandIn.isRunning()) return;
        for (String p : backend.BackendStandIn.pushesPara(tokenPush())) Push.entregar(app(), p);
    }

    /** This device's push token, as Firebase keeps it. */
    private String tokenPush() {
        return app().getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).getString("token", null);
    }

    /**
     * The other side of the chat writes to the driver logged in on this device: "text" comes from
     * the central, "rideId:text" from that ride's passenger. The stand-in stores it and pushes it.
     */
    public void mensagem(String arg) {
        String taxista = backend.BackendStandIn.taxistaDoAparelho(tokenPush());
        if (taxista == null) throw new IllegalStateException("no driver logged in on this device");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+):(.*)", java.util.regex.Pattern.DOTALL).matcher(arg);
        backend.BackendStandIn.mensagemAoTaxista(taxista, m.matches() ? m.group(1) : null, m.matches() ? m.group(2) : arg);
    }

    private TextToSpeech ultimoTts;

    /** The device's text-to-speech engine: each new TextToSpeech finishes starting (bound, the device's language installed). */
    private void textoParaFala() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts != null && tts != ultimoTts) {
            ultimoTts = tts;
            ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.getDefault());
            Shadows.shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
    }

    /** The central sends the driver on the device a notification: kept by the backend, then its push (pid 126). */
    public void notificacaoCentral(String titulo, String mensagem) {
        String taxistaId = br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj.carregar(app()).getTaxistaID();
        int id = backend.BackendStandIn.notificarCondutor(taxistaId, titulo, mensagem);
        Push.entregar(app(), "pid=126,id=" + id + ",message=" + mensagem);
    }

    /**
     * Taps the row holding this text in a list on screen (the start command's "row:"): a list's row
     * is scrolled into view first; a RecyclerView's row on screen takes the click itself.
     */
    public void clicarLinha(String texto) {
        for (androidx.recyclerview.widget.RecyclerView lista : views(raiz(), androidx.recyclerview.widget.RecyclerView.class, new ArrayList<>())) {
            for (int i = 0; i < lista.getChildCount(); i++) {
                List<String> t = new ArrayList<>();
                juntarTextos(lista.getChildAt(i), t);
                if (String.join(" ", t).contains(texto)) {
                    lista.getChildAt(i).performClick();
                    return;
                }
            }
        }
        for (ListView lista : views(raiz(), ListView.class, new ArrayList<>())) {
            for (int i = 0; i < lista.getCount(); i++) {
                List<String> t = new ArrayList<>();
                juntarTextos(lista.getAdapter().getView(i, null, lista), t);
                if (!t.contains(texto) && !String.join(" ", t).contains(texto)) continue;
                lista.setSelection(i);
                esperar(100);
                View fila = lista.getChildAt(i - lista.getFirstVisiblePosition());
                if (fila != null && fila.hasOnClickListeners()) fila.performClick();
                else lista.performItemClick(fila, i, lista.getItemIdAtPosition(i));
                return;
            }
        }
        throw new IllegalArgumentException("no row " + texto + " in a list on screen");
    }

    /** Picks this date (yyyy-MM-dd) in the date picker on top and confirms it. */
    public void escolherData(String data) {
        String[] p = data.split("-");
        android.app.DatePickerDialog d = (android.app.DatePickerDialog) dialogo();
        d.updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The central's part ("central:&lt;driver id&gt;=&lt;action&gt;"): it rejects or approves a field of the
     * registration ("rejeitar:placa", "aprovar:placa") or activates the driver ("ativar"); the
     * stand-in stores it and the app gets the push of activation data changed (pid 124).
     */
    public void central(String arg) {
        int eq = arg.indexOf('=');
        backend.BackendStandIn.revisarCadastro(arg.substring(0, eq), arg.substring(eq + 1));
        Push.entregar(app(), "pid=124");
    }

    /** Clicks the row with this text in the list of the dialog on top. */
    public void clicarItem(String texto) {
        Dialog d = dialogo();
        ListView lista = d instanceof AlertDialog ? ((AlertDialog) d).getListView() : ((android.app.AlertDialog) d).getListView();
        for (int i = 0; i < lista.getCount(); i++) {
            if (texto.equals(String.valueOf(lista.getItemAtPosition(i)))) {
                lista.performItemClick(null, i, lista.getItemIdAtPosition(i));
                return;
            }
        }
        throw new IllegalArgumentException("no row " + texto + " in the dialog's list");
    }

    public void definirLocalizacao(double lat, double lng) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        // stamped on the device's clock, as the platform does: a fix comes at most once per the interval the app asked
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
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
        StringBuilder extras = new StringBuilder();
        for (WebView w : views(raiz(), WebView.class, new ArrayList<>())) {
            ShadowWebView sw = Shadows.shadowOf(w);
            extras.append("\n[web] ").append(sw.getLastLoadedUrl()).append(" ").append(sw.getLastAdditionalHttpHeaders());
        }
        // a toast shown since the last report (the latest, when several were)
        if (ShadowToast.shownToastCount() > toastsMostrados) {
            toastsMostrados = ShadowToast.shownToastCount();
            extras.append("\n[toast] ").append(ShadowToast.getTextOfLatestToast());
        }
        // each notification posted since the last report (a new object in the shade)
        java.util.Set<Notification> naBarra = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        for (StatusBarNotification sbn : notificationManager().getActiveNotifications()) {
            if (naBarra.add(sbn.getNotification()) && !notificacoesVistas.contains(sbn.getNotification())) {
                extras.append("\n[notification] ").append(textoNotificacao(sbn.getNotification()));
            }
        }
        notificacoesVistas = naBarra;
        return "[screen] " + (a == null ? "(none)" : a.getClass().getSimpleName()) + (dialogo() != null ? " + dialog" : "")
                + "\n[texts] " + String.join(" | ", textos()) + extras;
    }

    /** The views of that class on screen (web views: one draws nothing here, so the page it last loaded is what shows). */
    private static <T extends View> List<T> views(View v, Class<T> cls, List<T> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return out;
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) views(g.getChildAt(i), cls, out);
        }
        return out;
    }
}
