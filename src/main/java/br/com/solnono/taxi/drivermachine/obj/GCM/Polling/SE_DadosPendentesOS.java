/*
 * Sends stored trip data that is still pending to the server and uploads queued finished-ride
 * logs, at most once every three minutes. execute runs the shared ServiceExecutor setup and
 * returns when neither kind of pending data exists. It uses the static startRunning timestamp as a
 * throttle. Pending trip data goes in batches through enviarDadosPendentes, whose callback removes
 * the sent entries on success. Ride logs go one at a time through a single
 * LogCorridaFinalizadaService kept per instance, and only while no ride is active.
 */
package br.com.solnono.taxi.drivermachine.obj.GCM.Polling;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.solnono.taxi.drivermachine.obj.json.EnviarDadosPendentesObj;
import br.com.solnono.taxi.drivermachine.obj.json.FinalizarCorridaObj;
import br.com.solnono.taxi.drivermachine.servico.EnviarDadosPendentesService;
import br.com.solnono.taxi.drivermachine.servico.LogCorridaFinalizadaService;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.util.ArrayList;

public class SE_DadosPendentesOS extends ServiceExecutor {

    /**
     * Minimum gap between rounds, measured from startRunning; a response does not clear it, so
     * even a successful send waits the full three minutes.
     */
    private static final int TIMEOUT = 180_000;
    private static final int TIME_WAITING_UNTIL_NEXT_POLLING = 180_000;
    private static long startRunning = 0;
    private LogCorridaFinalizadaService logCorridaFinalizadaService;

    public SE_DadosPendentesOS(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        super.execute();

        if (Util.ehVazio(dadosPendentesSetupObj.getListDadosPendentesOS())
                && !dadosPendentesSetupObj.temLogCorrida()) {
            return;
        }

        // With startRunning at zero, as at start or after a failed send, the elapsed time is large
        // and the round runs.
        if ((SystemClock.elapsedRealtime() - startRunning) < TIMEOUT) {
            return;
        }

        startRunning = SystemClock.elapsedRealtime();

        if (!Util.ehVazio(dadosPendentesSetupObj.getListDadosPendentesOS()))
            enviarDadosPendentes();

        // Ride logs are held back while a solicitation is active.
        if (dadosPendentesSetupObj.temLogCorrida() &&
                !StatusSolicitacaoEnum.isSolicitacaoAtiva(context)) {
            final String logSolId = dadosPendentesSetupObj.getProximoLogCorridaId(context);
            // Created once per instance and reused, so isRunning below can tell whether an earlier
            // log upload is still going.
            if (logCorridaFinalizadaService == null) {
                logCorridaFinalizadaService = new LogCorridaFinalizadaService(context, (msgErro, respObj) -> {
                    // A null response means no answer arrived; the request's solicitation id is
                    // added to the stored log ids through addLogCorridaId before the failure is
                    // logged.
                    if (respObj == null) {
                        LogCorridaFinalizadaService.LogCorridaFinalizadaObj lcfObj = logCorridaFinalizadaService.getLogCorridaFinalizadaObj();
                        if (lcfObj != null && !Util.ehVazio(lcfObj.getSolicitacaoId())) {
                            dadosPendentesSetupObj.addLogCorridaId(context, lcfObj.getSolicitacaoId());
                            CrashUtil.log(lcfObj.getSolicitacaoId());
                        }
                        CrashUtil.logException(new Exception("Erro ao enviar log corrida ao finalizar: Response nula"));
                    } else if (!((DefaultObj) respObj).isSuccess()) {
                        CrashUtil.log(msgErro);
                        CrashUtil.logException(new Exception("Erro ao enviar log corrida ao finalizar: Success false"));
                    }

                });
                logCorridaFinalizadaService.setShowErrorMessage(false);
            }

            if (!logCorridaFinalizadaService.isRunning()) {
                // The request object is built with a callback that receives the object once it is
                // ready and sends it through the shared service; the value returned by new is not
                // kept.
                new LogCorridaFinalizadaService.LogCorridaFinalizadaObj(context, logSolId,
                        reqObj -> {
                            logCorridaFinalizadaService.enviar((LogCorridaFinalizadaService.LogCorridaFinalizadaObj) reqObj);
                        });
            }
        }
    }

    private void enviarDadosPendentes() {
        final ArrayList<FinalizarCorridaObj.Solicitacao> listaCapturada;
        // With more than ten entries, a copy of the first nine is sent; with ten or fewer, the
        // stored list itself is passed. For example, 15 pending entries send entries 0 to 8 in
        // this round.
        if (dadosPendentesSetupObj.getListDadosPendentesOS().size() > 10) {
            listaCapturada = new ArrayList<>(dadosPendentesSetupObj.getListDadosPendentesOS()
                    .subList(0, 9));
        } else {
            listaCapturada = dadosPendentesSetupObj.getListDadosPendentesOS();
        }
        EnviarDadosPendentesService edpService = new EnviarDadosPendentesService(context, (msgErro, respObj) -> {
            MessageController mgrController = MessageController.getInstance(context);
            boolean returnServiceFalhou = true;
            EnviarDadosPendentesObj edpResp = (EnviarDadosPendentesObj) respObj;
            if (edpResp != null) {
                if (edpResp.isSuccess()) {
                    esconderAvisoErro();
                    // Only entries in the captured batch are removed, by id, so data outside this
                    // request stays pending for the next round.
                    for (int i = 0; i < listaCapturada.size(); i++) {
                        dadosPendentesSetupObj.removerDadosPendentesOS(listaCapturada.get(i).getId());
                    }
                    returnServiceFalhou = false;
                } else {
                    CrashUtil.logException(new Exception("Serviço de EnviarDadosPendentesService retornou falha: " +
                            TextUtils.join(" |", ((edpResp != null && edpResp.getErros() != null) ? edpResp.getErros() : new String[]{"Falha no serviço. Erro não especificado."}))));
                }
                // The controller is notified on success and on a failed result, but not when the
                // response is null.
                mgrController.notificationFromPollingArrived(edpResp);
            } else {
                CrashUtil.logException(new Exception("Serviço de EnviarDadosPendentesService retornou falha: " +
                        "response null | " + msgErro));
            }

            if (returnServiceFalhou) {
                exibirAvisoErro();
            }

            if (singleCallCallback != null) {
                singleCallCallback.callback(msgErro, respObj);
                singleCallCallback = null;
            }

        });
        edpService.setShowErrorMessage(false);
        edpService.setNoRetries();
        EnviarDadosPendentesObj edpObj = new EnviarDadosPendentesObj(confObj.getToken(), taxiSetupObj.getTaxistaID(), listaCapturada);

        // When the request could not be sent, the throttle is reset so the next execute tries
        // again instead of waiting three minutes.
        if (!edpService.enviar(edpObj)) {
            startRunning = 0;
        }
    }

    @Override
    public int getTimeWaitingNextPolling() {
        return TIME_WAITING_UNTIL_NEXT_POLLING;
    }
}
