/*
 * Runs as one instance per process, bound to the application context, between the code that
 * receives messages and the screens that show them. Screens register as receivers, and each
 * incoming push, polling reply or token is handed by distribuir to the receivers of the matching
 * kind. When no receiver consumes a message, a notification is posted under a fixed id for its
 * kind, so a newer one replaces the last. Services start and stop with the login state held in
 * TaxiSetupObj, and flags written to shared preferences carry pending work to screens that open
 * later.
 */
package br.com.solnono.taxi.drivermachine.obj.GCM;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import br.com.solnono.taxi.drivermachine.BaseFragmentActivity;
import br.com.solnono.taxi.drivermachine.ChooseActivity;
import br.com.solnono.taxi.drivermachine.ControllerActivity;
import br.com.solnono.taxi.drivermachine.CreditosInsuficientesPopupActivity;
import br.com.solnono.taxi.drivermachine.CustomApplication;
import br.com.solnono.taxi.drivermachine.ErrorGCMActivity;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.SplashActivity;
import br.com.solnono.taxi.drivermachine.TxmFirebaseMessagingService;
import br.com.solnono.taxi.drivermachine.obj.json.Conversa;
import br.com.solnono.taxi.drivermachine.obj.json.CorridasDisponiveisObj;
import br.com.solnono.taxi.drivermachine.obj.shared.DadosPendentesOSSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.CorridasDisponiveisService;
import br.com.solnono.taxi.drivermachine.servico.EnviarLogAplicativoService;
import br.com.solnono.taxi.drivermachine.servico.LogCadastroService;
import br.com.solnono.taxi.drivermachine.servico.LogCorridaFinalizadaService;
import br.com.solnono.taxi.drivermachine.servico.NotificarRecebimentoPushService;
import br.com.solnono.taxi.drivermachine.servico.core.WSManager;
import br.com.solnono.taxi.drivermachine.taxista.CentralNotificacoesActivity;
import br.com.solnono.taxi.drivermachine.taxista.DesafiosActivity;
import br.com.solnono.taxi.drivermachine.taxista.ExtratoActivity;
import br.com.solnono.taxi.drivermachine.taxista.LoginTaxistaActivity;
import br.com.solnono.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.solnono.taxi.drivermachine.taxista.msgs.MensagensActivity;
import br.com.solnono.taxi.drivermachine.util.ConfiguracaoTaxistaUtil;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.LogRegister;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.location.LocationGooglePlayRetriever;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;
import br.com.solnono.taxi.drivermachine.widget.FloatingAceiteManager;
import br.com.solnono.taxi.drivermachine.widget.FloatingWidgetService;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide hub between the message sources (FCM pushes, polling executors, WebSocket) and the
 * screens. It starts and stops the polling service, hands each message on the main thread to the
 * registered receivers of the matching kind, and shows a notification when no receiver consumes
 * it.
 */
public class MessageController {

    /**
     * Each kind of notification has its own id, used both for notify and as the PendingIntent
     * request code. Posting again replaces the earlier notification of that kind, and cancelling
     * by id removes only that kind.
     */
    private static final int NOTIFICATION_ID_MENSAGEM = 17;
    private static final int NOTIFICATION_ID_ALERTA = 18;
    private static final int NOTIFICATION_ID_CORRIDA_DISPONIVEL = 19;
    private static final int NOTIFICATION_ID_PENDENTES = 20;
    private static final int NOTIFICATION_ID_OPERACAO_CREDITO = 110;
    private static final int NOTIFICATION_ID_CREDITOS_INSUFICIENTES = 111;
    private static final int NOTIFICATION_ID_ABRIR_LOJA = 116;
    private static final int NOTIFICATION_ID_DESAFIO = 121;
    private static final int NOTIFICATION_ID_CENTRAL = 126;

    /**
     * Preferences file where the flags for later screens are written: the restart request, the
     * alert text, the credits popup and the changed registration data.
     */
    private static final String SHARED_PREFS = "SHARED_PREFS";

    /**
     * Created on the first getInstance call; the context passed on later calls is ignored.
     */
    private static MessageController instance;

    private final Context ctx;
    private final Handler handler;
    /**
     * Copy-on-write, so distribuir iterates a snapshot. A receiver can add or remove itself inside
     * its callback, or from another thread, without breaking the loop.
     */
    private final CopyOnWriteArrayList<IMessageReceiver> receivers = new CopyOnWriteArrayList<>();
    /**
     * Holds at most one receiver; setting another replaces it, and it is kept apart from the list.
     */
    private IMessageReceiver singleUseNewTokenReceiver;

    private MessageController(Context ctx) {
        // Only the application context is kept, so the singleton never holds a screen.
        this.ctx = ctx.getApplicationContext();
        // Main-thread handler that moves work from push and polling threads onto the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so that two threads making the first call cannot create two instances.
     */
    public static synchronized MessageController getInstance(Context ctx) {
        if (instance == null) {
            instance = new MessageController(ctx);
        }
        return instance;
    }

    // ------------------------------------------------------------------------
    // SERVIÇOS
    // ------------------------------------------------------------------------

    /**
     * Starts the foreground polling service and location updates for a logged-in driver whose
     * registration is not pending. Calling it again while the service runs only re-posts the
     * start command, which the service ignores when its worker is alive.
     */
    public void iniciarServicos() {
        // Loaded on every call, so the check sees the most recently saved login state.
        TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(ctx);
        if (!taxiSetupObj.getLogado() || taxiSetupObj.isStatusCadastroPendente()) {
            return;
        }

        try {
            // ContextCompat uses startForegroundService from API 26 on and startService before
            // that. From API 26 on, the service must then call startForeground within a few
            // seconds.
            ContextCompat.startForegroundService(ctx, new Intent(ctx, ControlPollingService.class));
        } catch (Exception e) {
            // Starting a foreground service from the background can be refused by the system.
            CrashUtil.logException(e);
        }

        // Without location permission the polling service still starts; only the location updates
        // are skipped.
        if (ManagerUtil.hasLocationPermissions(ctx)) {
            LocationGooglePlayRetriever.getInstance(ctx).startRetrieval();
        }
    }

    /**
     * Stops the polling service and the WebSocket connection.
     */
    public void pararServicos() {
        try {
            // Stopping a service that is not running does nothing, so this can be called at any
            // time.
            ctx.stopService(new Intent(ctx, ControlPollingService.class));
        } catch (Exception e) {
            CrashUtil.logException(e);
        }
        WSManager.getInstance(ctx).closeWsConnection();
    }

    /**
     * Used when the driver moves from active to a pending registration: everything that only
     * makes sense for an active driver is stopped and its notifications removed.
     */
    public void limparServicosStatusAtivos() {
        pararServicos();
        // Unlike pararServicos, this also stops location updates, the looping sound and the ride
        // notifications.
        LocationGooglePlayRetriever.getInstance(ctx).stopRetrieval();
        SoundManager.eliminarLoopSom();
        hidePendentesNotification();
        cancelarNotificacao(NOTIFICATION_ID_CORRIDA_DISPONIVEL);
        // The floating views belong to the main thread.
        executarNaThreadPrincipal(() -> {
            FloatingAceiteManager.getInstance(ctx).doStop();
            pararWidgetsFlutuantes();
        });
    }

    /**
     * Leaves the logged-in area: stops every service, clears the local login and shows the login
     * screen. When the current screen is already the splash or the login it does its own routing,
     * so no screen is started here.
     */
    public void sairApp(boolean logoutPorInatividade) {
        // Order matters: everything active is stopped first, then all notifications are removed.
        // Then the receivers are dropped, so a screen still registered gets no more messages after
        // the logout.
        limparServicosStatusAtivos();
        ManagerUtil.cancelAllNotification(ctx);
        receivers.clear();

        TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(ctx);
        // doLogout runs only if the driver is still logged in, because callLogout may already have
        // cleared the login before calling here.
        if (taxiSetupObj.getLogado()) {
            taxiSetupObj.doLogout(ctx);
        }

        executarNaThreadPrincipal(() -> {
            // A null active screen (none recorded, or an application that is not
            // CustomApplication) falls through, and the login screen is started.
            Activity ativa = getActiveActivity();
            if (ativa instanceof SplashActivity || ativa instanceof LoginTaxistaActivity) {
                return;
            }

            CrashUtil.log("Abrindo a LoginTaxistaActivity pela classe MessageController::sairApp()");
            Intent intent = new Intent(ctx, LoginTaxistaActivity.class);
            intent.putExtra(Util.LOGOUT_POR_INATIVIDADE, logoutPorInatividade);
            // NEW_TASK is needed to start a screen from the application context; CLEAR_TASK drops
            // the logged-in screens so Back cannot return to them.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            try {
                ctx.startActivity(intent);
            } catch (Exception e) {
                CrashUtil.logException(e);
            }
        });
    }

    /**
     * Restarts the app through the splash screen, which reloads the driver data. In the
     * background the restart is left for the next screen resumed, through the shared flag read by
     * BaseFragmentActivity.
     */
    public void reiniciarApp(Context context) {
        // The flag lives in the same preferences file that the screens read.
        SharedPreferences prefs = ctx.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

        // A screen asking for the restart is in front by definition.
        boolean emPrimeiroPlano = context instanceof Activity || ManagerUtil.isApplicationInForeground(ctx);
        if (!emPrimeiroPlano) {
            // Only the flag is left; nothing is started while the app is in the background.
            prefs.edit().putBoolean(SplashActivity.INTENT_FORCAR_RECARREGAR_DADOS, true).apply();
            return;
        }

        // A flag left by an earlier background call is removed, so the next resumed screen does
        // not restart the app a second time.
        prefs.edit().remove(SplashActivity.INTENT_FORCAR_RECARREGAR_DADOS).apply();

        CrashUtil.log("Reiniciando o aplicativo pela classe MessageController::reiniciarApp()");
        // Started from the caller's context rather than ctx; NEW_TASK with CLEAR_TASK replaces the
        // whole task with the splash screen.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(SplashActivity.INTENT_FORCAR_RECARREGAR_DADOS, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns null while the polling service is not running.
     */
    public ControlPollingService getPollingService() {
        return ControlPollingService.getPollingService();
    }

    // ------------------------------------------------------------------------
    // RECEPTORES
    // ------------------------------------------------------------------------

    public void addClientReceiver(IMessageReceiver receiver) {
        if (receiver != null) {
            // addIfAbsent keeps one entry per receiver, so registering twice never doubles
            // delivery; null is ignored.
            receivers.addIfAbsent(receiver);
        }
    }

    public void removeClientReceiver(IMessageReceiver receiver) {
        if (receiver != null) {
            // Removing a receiver that is not registered does nothing.
            receivers.remove(receiver);
        }
    }

    /**
     * The receiver gets the next FCM token and is dropped once it returns true; null clears it.
     */
    public void setSingleUseNewTokenReceiver(IMessageReceiver receiver) {
        this.singleUseNewTokenReceiver = receiver;
    }

    public void newFcmTokenArrived(TxmFirebaseMessagingService.FcmToken token) {
        executarNaThreadPrincipal(() -> {
            // Read once into a local so that the clear below can tell whether the callback set a
            // new receiver.
            IMessageReceiver receiver = singleUseNewTokenReceiver;
            if (receiver != null && receiver.notificationCallback(token)) {
                // Cleared only if it is still the same receiver, as a new one may have been set
                // during the callback.
                if (singleUseNewTokenReceiver == receiver) {
                    singleUseNewTokenReceiver = null;
                }
            }
            // The token also goes to the IInstanceIdReceiver and generic receivers, so a
            // single-use receiver that is also in the list is called twice.
            distribuir(token, IInstanceIdReceiver.class);
        });
    }

    /**
     * A receiver that implements one of the specific receiver types only gets messages of that
     * kind; a plain IMessageReceiver gets every message, and every receiver gets those distributed
     * as IMessageReceiver. Returns true when any receiver consumed it.
     */
    private boolean distribuir(Object mensagem, Class<? extends IMessageReceiver> tipo) {
        // Every matching receiver is called even after one has consumed the message; consumption
        // only decides the return value. A receiver that throws is logged, and the loop goes on.
        // Example: a screen implementing IChatReceiver gets distribuir(m, IChatReceiver.class) but
        // not distribuir(m, ISolicitacaoReceiver.class), while a plain IMessageReceiver gets both.
        boolean consumida = false;
        for (IMessageReceiver receiver : receivers) {
            // With tipo IMessageReceiver.class the first test holds for every receiver, so the
            // message reaches all of them.
            if (tipo.isInstance(receiver) || isReceptorGenerico(receiver)) {
                try {
                    if (receiver.notificationCallback(mensagem)) {
                        consumida = true;
                    }
                } catch (Exception e) {
                    CrashUtil.logException(e);
                }
            }
        }
        return consumida;
    }

    private boolean isReceptorGenerico(IMessageReceiver receiver) {
        // A new specific receiver interface must be added to this list; otherwise its receivers
        // also get every generic message.
        return !(receiver instanceof IChatReceiver
                || receiver instanceof ISolicitacaoReceiver
                || receiver instanceof IStatusChangeReceiver
                || receiver instanceof IPontoApoioReceiver
                || receiver instanceof IDesafioStatusReceiver
                || receiver instanceof IInstanceIdReceiver);
    }

    private void executarNaThreadPrincipal(Runnable runnable) {
        // On the main thread the work runs inline, so a caller there sees its effects before
        // returning. Elsewhere it is queued and runs later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    // ------------------------------------------------------------------------
    // POLLING / WEBSOCKET
    // ------------------------------------------------------------------------

    /**
     * Replies of the polling executors go to every open screen, each picking the replies it
     * handles (the ride detail screen, for one, takes the available rides so no offer covers it).
     * Available rides not taken by an open screen go to the floating accept widget and, failing
     * that, to a notification.
     */
    public void notificationFromPollingArrived(final Object resposta) {
        // A null reply is dropped before anything is posted.
        if (resposta == null) {
            return;
        }
        executarNaThreadPrincipal(() -> {
            if (resposta instanceof CorridasDisponiveisObj) {
                tratarCorridasDisponiveis((CorridasDisponiveisObj) resposta);
            } else {
                distribuir(resposta, IMessageReceiver.class);
            }
        });
    }

    private void tratarCorridasDisponiveis(CorridasDisponiveisObj corridas) {
        // Kept for the screens that rebuild the list from the last reply.
        CorridasDisponiveisService.setCorridasDisponiveis(corridas);

        // Screens are offered the list first, even an empty one, so they can clear what they show.
        boolean consumida = distribuir(corridas, IMessageReceiver.class);

        CorridasDisponiveisObj.CorridaJson[] disponiveis =
                corridas.getResponse() != null ? corridas.getResponse().getDisponiveis() : null;
        // With nothing available, the ride notification is removed and neither the widget nor the
        // sound runs.
        if (disponiveis == null || disponiveis.length == 0) {
            cancelarNotificacao(NOTIFICATION_ID_CORRIDA_DISPONIVEL);
            return;
        }

        if (!consumida) {
            // The floating accept widget is tried only when no screen took the list.
            consumida = FloatingAceiteManager.getInstance(ctx).notificationCallback(corridas);
        }

        TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(ctx);
        // Sound and notification are given only to a logged-in driver whose status is free.
        // Example: with no screen open, the widget declining and the driver on a ride, nothing is
        // shown.
        if (!consumida && taxiSetupObj.getLogado() && taxiSetupObj.getStatus() != null
                && taxiSetupObj.getStatus().isLivre()) {
            SoundManager.tocarSomDisponivel(ctx);
            exibirNotificacao(NOTIFICATION_ID_CORRIDA_DISPONIVEL,
                    Util.getDynamicString(ctx, R.string.notif_corrida_disponivel),
                    ctx.getString(R.string.notif_corrida_disponivel_texto),
                    criarIntentTelaPrincipal());
        }
    }

    /**
     * A ride was announced by push or WebSocket: the available list is fetched at once.
     */
    public void notificationCorridaDisponivel() {
        ControlPollingService pollingService = getPollingService();
        if (pollingService != null) {
            try {
                pollingService.callServiceSolicitacaoNow();
            } catch (Exception e) {
                CrashUtil.logException(e);
            }
        } else {
            // With no service running, the services are started instead; iniciarServicos does
            // nothing when the driver is logged out or pending.
            iniciarServicos();
        }
    }

    /**
     * The ride data changed on the server: its status is fetched at once.
     */
    public void notificationUpdateDadosCorrida() {
        ControlPollingService pollingService = getPollingService();
        // Unlike the available-ride case, nothing is started when the service is not running.
        if (pollingService != null) {
            try {
                pollingService.callServiceStatusCorridaNow();
            } catch (Exception e) {
                CrashUtil.logException(e);
            }
        }
    }

    public void showPendentesNotification() {
        // Tapping it opens the main screen through the same pending intent as the available-ride
        // notification.
        exibirNotificacao(NOTIFICATION_ID_PENDENTES,
                ctx.getString(R.string.notif_corridas_pendentes),
                Util.getDynamicString(ctx, R.string.notif_corridas_pendentes_texto),
                criarIntentTelaPrincipal());
    }

    public void hidePendentesNotification() {
        cancelarNotificacao(NOTIFICATION_ID_PENDENTES);
    }

    // ------------------------------------------------------------------------
    // PUSH
    // ------------------------------------------------------------------------

    /**
     * New chat message. An open chat screen takes it; otherwise it is announced with a
     * notification that opens the conversation.
     */
    public void notificationMessageFromGCMArrived(Context context, PushPayloadObj pobj, boolean logado) {
        // Called directly, not through executarNaThreadPrincipal, so the receivers run on the
        // caller's thread.
        boolean consumida = distribuir(pobj, IChatReceiver.class);
        if (consumida) {
            return;
        }

        // The title falls back to the generic new-message string when the payload names no author.
        String autor = "";
        String texto = pobj.getMessage();
        if (pobj.getMensagemWAJson() != null) {
            autor = Util.getSafeString(pobj.getMensagemWAJson().au);
            // The payload's own text replaces the push message only when it is not empty.
            if (!Util.ehVazio(pobj.getMensagemWAJson().tx)) {
                texto = pobj.getMensagemWAJson().tx;
            }
        }

        Intent intent;
        // The conversation opens only for a logged-in driver with a conversation id and chat data;
        // otherwise ChooseActivity decides where to go.
        if (logado && !Util.ehVazio(pobj.getConversaId()) && pobj.getMensagemWAJson() != null) {
            intent = new Intent(ctx, MensagensActivity.class);
            intent.putExtra("br.com.solnono.drivermachine", new Conversa(pobj));
            intent.putExtra("br.com.solnono.drivermachine.message_chat_push", true);
        } else {
            intent = new Intent(ctx, ChooseActivity.class);
        }
        // CLEAR_TOP reuses an open instance of the target screen by closing the screens above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The alert sound plays only when no screen took the message.
        SoundManager.play(ctx, "ALERTA");
        exibirNotificacao(NOTIFICATION_ID_MENSAGEM,
                Util.ehVazio(autor) ? ctx.getString(R.string.notif_nova_mensagem) : autor,
                texto, criarPendingIntent(NOTIFICATION_ID_MENSAGEM, intent));
    }

    /**
     * Alert from the central. A driver screen in front shows it at once; otherwise it is kept for
     * ControllerActivity.onResume and announced with a notification. Logged out, the notification
     * opens the abort message screen.
     */
    public void notificationMessageAlertArrived(Context context, PushPayloadObj pobj) {
        String mensagem = pobj.getMessage();
        // An empty alert plays no sound and shows nothing.
        if (Util.ehVazio(mensagem)) {
            return;
        }
        SoundManager.play(ctx, "ALERTA");

        boolean logado = TaxiSetupObj.carregar(ctx).getLogado();
        Activity ativa = getActiveActivity();
        // The alert is shown in place only when a driver screen is running in front; otherwise the
        // code below keeps it and posts a notification.
        if (logado && ativa instanceof ControllerActivity && ((ControllerActivity) ativa).isActivityRunning()) {
            Util.showMessageAviso(ativa, mensagem);
            return;
        }

        Intent intent;
        if (logado) {
            // Only the latest alert is kept, because a newer one overwrites this key before the
            // screen reads it.
            ctx.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit()
                    .putString("PUSH_MESSAGE_KEY", mensagem).apply();
            intent = new Intent(ctx, MainTaxistaActivity.class);
            intent.putExtra("br.com.solnono.drivermachine.message_chat_push", mensagem);
        } else {
            // When logged out, the text travels in the intent itself.
            intent = new Intent(ctx, ErrorGCMActivity.class);
            intent.putExtra(Intent.EXTRA_INTENT, mensagem);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        exibirNotificacao(NOTIFICATION_ID_ALERTA, ctx.getString(R.string.aviso), mensagem,
                criarPendingIntent(NOTIFICATION_ID_ALERTA, intent));
    }

    /**
     * The central asks for a ride's log: it is queued for the pending-data executor, or sent at
     * once when the polling service is not running.
     */
    public void notificationLogSolicitacaoRequestArrived(Context context, PushPayloadObj pobj) {
        final String solicitacaoId = pobj.getSolicitacaoId();
        // Without an id nothing is queued or sent.
        if (Util.ehVazio(solicitacaoId)) {
            return;
        }

        ControlPollingService pollingService = getPollingService();
        if (pollingService != null) {
            // The id is stored before the executor is woken, so the run triggered here finds it.
            DadosPendentesOSSetupObj.carregar(ctx).addLogCorridaId(ctx, solicitacaoId);
            pollingService.callServiceDadosPendentesNow();
            return;
        }

        // Without the polling service the request is sent directly, and the callback queues the id
        // only when no reply came.
        final LogCorridaFinalizadaService service = new LogCorridaFinalizadaService(ctx, (msgErro, resposta) -> {
            // Without a reply the id is queued, so the executor retries after the next login.
            if (resposta == null) {
                DadosPendentesOSSetupObj.carregar(ctx).addLogCorridaId(ctx, solicitacaoId);
            }
        });
        // Errors are not shown, since the request came from the central and not from the driver.
        service.setShowErrorMessage(false);
        // The request object is assembled and handed to this lambda, which sends it; neither
        // object is kept here.
        new LogCorridaFinalizadaService.LogCorridaFinalizadaObj(ctx, solicitacaoId,
                reqObj -> service.enviar((LogCorridaFinalizadaService.LogCorridaFinalizadaObj) reqObj));
    }

    /**
     * The central asks for the registration log kept in the local database.
     */
    public void notificationLogCadastroRequestArrived(Context context, PushPayloadObj pobj) {
        // The id in the push wins, and an empty one falls back to the driver saved locally.
        final String taxistaId = !Util.ehVazio(pobj.getTaxistaId())
                ? pobj.getTaxistaId() : TaxiSetupObj.carregar(ctx).getTaxistaID();
        // The FCM token is sent as the user id.
        final String userId = FcmConfigObj.carregar(ctx).getToken();

        LogRegister.getInstance().searchByLogCadastro(log -> {
            LogCadastroService.LogCadastroObj obj = new LogCadastroService.LogCadastroObj();
            obj.setTaxistaId(taxistaId);
            obj.setUserId(userId);
            obj.setLogCadastro(log);
            // Whatever thread the search calls back on, the send is posted to the main thread.
            handler.post(() -> new LogCadastroService(ctx, null).enviar(obj));
        });
    }

    /**
     * The central asks for the app log of a time window (at most one hour, as LogRegister
     * enforces).
     */
    public void notificationLogPeriodoRequestArrived(Context context, PushPayloadObj pobj) {
        final String dataInicial = pobj.getDataHoraInicio();
        final String dataFinal = pobj.getDataHoraFim();
        final String taxistaId = !Util.ehVazio(pobj.getTaxistaId())
                ? pobj.getTaxistaId() : TaxiSetupObj.carregar(ctx).getTaxistaID();
        final String userId = FcmConfigObj.carregar(ctx).getToken();

        LogRegister.getInstance().searchByLogPeriodo(dataInicial, dataFinal, log -> {
            // A null log means the search produced nothing; the window is recorded and nothing is
            // sent.
            if (log == null) {
                CrashUtil.log("Log do período solicitado não pôde ser obtido: " + dataInicial + " - " + dataFinal);
                return;
            }
            EnviarLogAplicativoService.LogObj obj = new EnviarLogAplicativoService.LogObj();
            obj.setId(taxistaId);
            obj.setUserId(userId);
            obj.setDataInicial(dataInicial);
            obj.setDataFinal(dataFinal);
            obj.setLog(log);
            handler.post(() -> new EnviarLogAplicativoService(ctx, null).enviar(obj));
        });
    }

    /**
     * The configuration changed on the server and is downloaded again now. Not through the polling
     * executor: it downloads at most once per polling interval (ten minutes by default) and would
     * drop this request.
     */
    public void notificationUpdateConfiguracao(Context context, PushPayloadObj pobj) {
        ConfiguracaoTaxistaUtil.forceUpdate(ctx, false, null);
    }

    /**
     * Answers the server's delivery check with the push id.
     */
    public void notificationFcmPing(PushPayloadObj pobj) {
        NotificarRecebimentoPushService.RetornarPingObj obj = new NotificarRecebimentoPushService.RetornarPingObj();
        // The push's own id is sent back, so the reply names the push it answers.
        obj.setPushId(pobj.getId());
        new NotificarRecebimentoPushService(ctx, null).enviar(obj);
    }

    /**
     * Wallet credit operation (top-up or withdraw). The PIX screen closes itself when the push
     * carries its hash; otherwise the message is shown as a notification opening the statement.
     */
    public void notificationOperacaoCredito(PushPayloadObj pobj) {
        // Credit pushes go to solicitation and generic receivers; a push with no message never
        // becomes a notification.
        boolean consumida = distribuir(pobj, ISolicitacaoReceiver.class);
        if (consumida || Util.ehVazio(pobj.getMessage())) {
            return;
        }
        Intent intent = new Intent(ctx, ExtratoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        exibirNotificacao(NOTIFICATION_ID_OPERACAO_CREDITO, ctx.getString(R.string.notif_operacao_credito),
                pobj.getMessage(), criarPendingIntent(NOTIFICATION_ID_OPERACAO_CREDITO, intent));
    }

    /**
     * The wallet is below the minimum for in-person rides: the popup opens now when the app is in
     * front, and otherwise is left pending for the main screen and announced by notification.
     */
    public void notificationCreditosInsuficientes(PushPayloadObj pobj) {
        Intent intent = new Intent(ctx, CreditosInsuficientesPopupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // When the app is in front, the popup opens at once, with no notification and no pending
        // flag.
        if (ManagerUtil.isApplicationInForeground(ctx)) {
            ctx.startActivity(intent);
            return;
        }

        // Set before the notification, so the popup stays pending even if the notification is
        // dismissed.
        ctx.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(CreditosInsuficientesPopupActivity.SHARED_PREF_EXIBICAO_PENDENTE, true).apply();

        String mensagem = !Util.ehVazio(pobj.getMessage()) ? pobj.getMessage()
                : Util.getDynamicString(ctx, R.string.aviso_creditos_insuficientes_titulo);
        exibirNotificacao(NOTIFICATION_ID_CREDITOS_INSUFICIENTES, ctx.getString(R.string.notif_creditos_insuficientes),
                mensagem, criarPendingIntent(NOTIFICATION_ID_CREDITOS_INSUFICIENTES, intent));
    }

    /**
     * Asks for an app update: the notification opens the store page of this app.
     */
    public void showAbrirLojaNotification(PushPayloadObj pobj) {
        // The market scheme is handled by the store app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String mensagem = !Util.ehVazio(pobj.getMessage()) ? pobj.getMessage()
                : ctx.getString(R.string.nova_atualizacao_disponivel);
        exibirNotificacao(NOTIFICATION_ID_ABRIR_LOJA, ctx.getString(R.string.nova_atualizacao), mensagem,
                criarPendingIntent(NOTIFICATION_ID_ABRIR_LOJA, intent));
    }

    /**
     * Logout ordered by the central. An open screen runs the forced logout through the local
     * broadcast; with none listening, the login is cleared here.
     */
    public void callLogout() {
        // The broadcast returns false when no screen received it. Only then is the login cleared
        // here and sairApp run, whose own check then finds the driver logged out.
        if (!Util.sendBroadcastForceLogout(ctx, ctx.getString(R.string.logout_remoto))) {
            TaxiSetupObj.carregar(ctx).doLogout(ctx);
            sairApp(false);
        }
    }

    /**
     * The active challenge was cancelled: its id is cleared, the screens are told and a
     * notification is shown.
     */
    public void showDesafioCanceladoNotification(PushPayloadObj pobj) {
        TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(ctx);
        // A null id cancels whatever challenge is active; otherwise only a matching id clears it.
        // Example: with active challenge 7 and push id 9, challenge 7 stays in place, yet the
        // screens are told and the notification still appears.
        if (pobj.getId() == null || pobj.getId().equals(taxiSetupObj.getDesafioAtivoId())) {
            taxiSetupObj.setDesafioAtivoId(null);
            taxiSetupObj.setProgressoDesafioAtivo(null);
            taxiSetupObj.salvar(ctx);
        }

        distribuir(pobj, IDesafioStatusReceiver.class);

        String mensagem = !Util.ehVazio(pobj.getMessage()) ? pobj.getMessage()
                : ctx.getString(R.string.seu_desafio_foi_cancelado);
        // Cancelled and available challenges share one id, so each replaces the other's
        // notification.
        exibirNotificacao(NOTIFICATION_ID_DESAFIO, ctx.getString(R.string.desafio_cancelado), mensagem,
                criarIntentDesafios());
    }

    public void showDesafioDisponivelNotification(PushPayloadObj pobj) {
        distribuir(pobj, IDesafioStatusReceiver.class);

        String mensagem = !Util.ehVazio(pobj.getMessage()) ? pobj.getMessage()
                : ctx.getString(R.string.notif_desafio_disponivel_texto);
        exibirNotificacao(NOTIFICATION_ID_DESAFIO, ctx.getString(R.string.notif_desafio_disponivel), mensagem,
                criarIntentDesafios());
    }

    /**
     * The registration data under review changed. The flag makes the screens show the alert on
     * resume; the screen in front shows it now.
     */
    public void exibirAlertDadosPendentesAlterados() {
        // The flag is not cleared here after the screen in front shows the alert, so other screens
        // can show it on resume.
        ctx.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("RECONTEXTUALIZAR_ATIVACAO", true).apply();

        Activity ativa = getActiveActivity();
        // A finishing screen is skipped, and the flag alone carries the alert.
        if (ativa != null && !ativa.isFinishing()) {
            Util.exibirAlertDadosPendentesAlterados(ativa);
        }
    }

    /**
     * Any other push, including the central notifications. Not consumed by a screen, its message
     * is shown as a notification; central notifications open the notification center.
     */
    public void notificationFromGCMArrived(Context context, PushPayloadObj pobj) {
        boolean consumida;
        // Support-point pushes and all other pushes go to different receiver kinds; both also
        // reach generic receivers.
        if (PushObjFactory.isPontoApoioPush(pobj)) {
            consumida = distribuir(pobj, IPontoApoioReceiver.class);
        } else {
            consumida = distribuir(pobj, ISolicitacaoReceiver.class);
        }

        if (consumida || Util.ehVazio(pobj.getMessage())) {
            return;
        }

        boolean logado = TaxiSetupObj.carregar(ctx).getLogado();
        int id;
        Intent intent;
        // Central notifications get their own id, so they do not replace the generic push
        // notification posted under the service's id.
        if (PushObjFactory.isNotificacaoCentral(pobj)) {
            id = NOTIFICATION_ID_CENTRAL;
            // When logged out, both kinds open ChooseActivity.
            intent = new Intent(ctx, logado ? CentralNotificacoesActivity.class : ChooseActivity.class);
        } else {
            id = TxmFirebaseMessagingService.NOTIFICATION_ID;
            intent = new Intent(ctx, logado ? MainTaxistaActivity.class : ChooseActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        exibirNotificacao(id, ctx.getString(R.string.app_name), pobj.getMessage(), criarPendingIntent(id, intent));
    }

    /**
     * False while the driver has a conversation open, so the stopped-driver warning does not
     * cover the chat.
     */
    public boolean podeExibirAvisoParadoChat() {
        // An open conversation is detected by MensagensActivity being among the registered
        // receivers, so this holds only while that screen stays registered.
        for (IMessageReceiver receiver : receivers) {
            if (receiver instanceof MensagensActivity) {
                return false;
            }
        }
        return true;
    }

    // ------------------------------------------------------------------------
    // NOTIFICAÇÕES
    // ------------------------------------------------------------------------

    private PendingIntent criarIntentTelaPrincipal() {
        Intent intent = new Intent(ctx, MainTaxistaActivity.class);
        intent.putExtra("br.com.solnono.drivermachine.MainTaxistaActivity", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Shares its request code with the available-ride id; the pending-rides notification uses
        // it too, with an identical intent.
        return criarPendingIntent(NOTIFICATION_ID_CORRIDA_DISPONIVEL, intent);
    }

    private PendingIntent criarIntentDesafios() {
        boolean logado = TaxiSetupObj.carregar(ctx).getLogado();
        Intent intent = new Intent(ctx, logado ? DesafiosActivity.class : ChooseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return criarPendingIntent(NOTIFICATION_ID_DESAFIO, intent);
    }

    private PendingIntent criarPendingIntent(int requestCode, Intent intent) {
        // FLAG_UPDATE_CURRENT makes a later post with the same request code and an equal intent
        // replace the extras, so a tap delivers the newest data; the flag from
        // getSafeImmutableFlag is OR-ed in.
        return PendingIntent.getActivity(ctx, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | ManagerUtil.getSafeImmutableFlag());
    }

    private void exibirNotificacao(int id, String titulo, String texto, PendingIntent pendingIntent) {
        int icone = R.drawable.ic_taxi_white_24;
        // Executive is checked before moto, and any other setup keeps the taxi icon.
        if (Util.isTaxiExecutivo(ctx)) {
            icone = R.drawable.ic_carro_white_24;
        } else if (Util.isMotoTaxi(ctx)) {
            icone = R.drawable.ic_moto_machine_white_24;
        }

        // On Android 8 and later the channel NOTIFICATION_CHANNEL_ID must already exist or the
        // system drops the notification; the priority set here only counts below Android 8.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, Util.NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(icone)
                .setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher))
                .setContentTitle(titulo)
                .setContentText(texto)
                .setTicker(texto)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(texto))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        try {
            NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.notify(id, builder.build());
            }
        } catch (Exception e) {
            // Without the notification permission the system may refuse the post.
            CrashUtil.logException(e);
        }
    }

    private void cancelarNotificacao(int id) {
        // Cancelling an id that is not shown does nothing.
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }

    private void pararWidgetsFlutuantes() {
        // A null result means there is no widget with that id, so it is skipped.
        FloatingWidgetService.FloatingWidget icone = FloatingWidgetService.getInstanceFromId(BaseFragmentActivity.FLOATING_ICON_WIDGET_ID);
        if (icone != null) {
            icone.doStop();
        }
        FloatingWidgetService.FloatingWidget alerta = FloatingWidgetService.getInstanceFromId(BaseFragmentActivity.FLOATING_ALERT_WIDGET_ID);
        if (alerta != null) {
            alerta.doStop();
        }
    }

    private Activity getActiveActivity() {
        // Null when the application class is not CustomApplication.
        Context app = ctx.getApplicationContext();
        if (app instanceof CustomApplication) {
            return ((CustomApplication) app).getActiveActivity();
        }
        return null;
    }
}
