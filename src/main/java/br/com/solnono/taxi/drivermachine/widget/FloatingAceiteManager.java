/*
 * A process-wide singleton that queues available ride requests from notification objects and shows
 * them one at a time in a FloatingAceiteWidget overlay. notificationCallback replaces the queue
 * with the latest list and tries to show its head. When the widget finishes, the next entry is
 * tried one second later on the main looper. Winning an acceptance empties the queue, while a
 * rejection or a failed acceptance removes the entries with that id. Without overlay permission
 * the widget is not created and notifications are not handled.
 */
package br.com.solnono.taxi.drivermachine.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.solnono.taxi.drivermachine.obj.json.CorridasDisponiveisObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class FloatingAceiteManager{

    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls share one
     * instance.
     */
    private static FloatingAceiteManager instance;
    private final Context context;
    /**
     * Shared by notificationCallback, notificarCorrida and the widget callbacks; its head is the
     * next ride to show.
     */
    private final ArrayList<CorridasDisponiveisObj.CorridaJson> listaCorridas;
    private FloatingAceiteWidget floatingAceiteWidget;
    private final Handler handler;

    private FloatingAceiteManager(Context context) {
        // Keeps the application context so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        // A main-looper handler, so the delayed retry after a finish runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        listaCorridas = new ArrayList<>();
        // Leaves the widget null when overlay permission is missing; notificationCallback tries
        // again later.
        iniciarFloatingAceiteWidget(this.context);
    }

    public void doStop() {
        if (floatingAceiteWidget != null && floatingAceiteWidget.isExibindoAceite())
            floatingAceiteWidget.doStop();
    }

    public static synchronized FloatingAceiteManager getInstance(Context context){
        if(instance == null){
            instance = new FloatingAceiteManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @param params Objeto CorridasDisponiveisObj
     *
     * @return Boolean
     *
     * True: indica que o objeto foi tratado e não precisa mais ser processado.
     * False: Nada a ser feito.
     * */
    public boolean notificationCallback(Object params) {
        if (params instanceof CorridasDisponiveisObj) {

            // Without overlay permission the object is not marked as handled and false is
            // returned.
            if(!ManagerUtil.hasSystemOverlayPermission(context)) {
                return false;
            }

            final CorridasDisponiveisObj corridasDisponiveisObj = (CorridasDisponiveisObj)params;
            // The queue is replaced, not merged, each time a new list arrives.
            listaCorridas.clear();
            final CorridasDisponiveisObj.CorridaJson[] disponiveis = corridasDisponiveisObj.getResponse().getDisponiveis();

            // Nothing is queued when the list is empty or when its first ride has the auto-accept
            // id stored in TaxiSetupObj; Objects.equals also covers a null id.
            if (disponiveis.length != 0 && !Objects.equals(TaxiSetupObj.carregar(context).getAutoAceitarSolId(), disponiveis[0].getId())) {
                listaCorridas.addAll(Arrays.asList(disponiveis));
                if (floatingAceiteWidget != null) {
                    // Marked as handled before the display attempt, even if nothing ends up shown.
                    corridasDisponiveisObj.setObjetoTratado(true);

                    boolean result = notificarCorrida();

                    // When nothing was shown because the widget is already showing a ride, true is
                    // still returned, since the queued rides are shown after the current one
                    // finishes.
                    if (!result && floatingAceiteWidget.isExibindoAceite()) {
                        return true;
                    }

                    return result;
                } else {
                    // When the widget is missing it is logged and created now, but this call
                    // returns false and the queued rides are not shown during this call.
                    CrashUtil.logException(new Throwable("FloatingAceiteManager: floatingAceiteWidget == null"));
                    iniciarFloatingAceiteWidget(context);
                }
            }
        }
        return false;
    }

    /**
     * @return True: se conseguiu notificar. False: Nada a ser feito.
     */
    private synchronized boolean notificarCorrida() {
        // Synchronized because it runs both from notificationCallback and from the delayed handler
        // task. The head is shown only when the widget is idle, the queue is not empty and the
        // driver is logged in, and it is removed from the queue even if the widget returns false.
        TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(context);

        if (!floatingAceiteWidget.isExibindoAceite() && listaCorridas.size() > 0 && taxiSetupObj.getLogado()) {
            return floatingAceiteWidget.notificarCorrida(listaCorridas.remove(0));
        }

        return false;
    }

    private void iniciarFloatingAceiteWidget(Context context) {
        if(!ManagerUtil.hasSystemOverlayPermission(context))
            return;

        if (floatingAceiteWidget == null) {
            floatingAceiteWidget = new FloatingAceiteWidget(context,true);
            floatingAceiteWidget.setOnFinishCallback(new FloatingAceiteWidget.OnFinishCallback() {
                @Override
                public void onFinish() {
                    // Waits one second after the widget finishes before trying the next queued
                    // ride.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notificarCorrida();
                        }
                    }, 1000);
                }
            });
            floatingAceiteWidget.setOnVitoriaAceiteCallback(new FloatingAceiteWidget.OnVitoriaAceiteCallback() {
                @Override
                public void onVitoriaAceite(String solicitacaoId) {
                    // After an acceptance is won, the remaining queued rides are dropped.
                    listaCorridas.clear();
                }
            });
            floatingAceiteWidget.setOnRejeitarCallback(new FloatingAceiteWidget.OnRejeitarCallback() {
                @Override
                public void onRejeitar(String solicitacaoId) {
                    // Callbacks with an empty id are ignored so that no entry is matched against
                    // it.
                    if (Util.ehVazio(solicitacaoId))
                        return;
                    removerSolicitacao(solicitacaoId);
                }
            });
            floatingAceiteWidget.setOnFalhaAceiteCallback(new FloatingAceiteWidget.OnFalhaAceiteCallback() {
                @Override
                public void onFalhaAceite(String solicitacaoId) {
                    if (Util.ehVazio(solicitacaoId))
                        return;
                    removerSolicitacao(solicitacaoId);
                }
            });
        }
    }

    private void removerSolicitacao(String solicitacaoId) {
        // Removes every entry with this id. The i-- after a removal makes the loop recheck the
        // element that shifted into slot i; for example, with ids [A,B,B] and B, i=1 is removed, i
        // falls to 0, and the next pass checks the second B at index 1.
        for (int i = 0; i < listaCorridas.size(); i++) {
            if (solicitacaoId.equals(listaCorridas.get(i).getId())) {
                if (listaCorridas.remove(listaCorridas.get(i)))
                    i--;
            }
        }
    }

}
