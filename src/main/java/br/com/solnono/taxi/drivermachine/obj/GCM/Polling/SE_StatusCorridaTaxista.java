/*
 * Polls the status of the accepted ride for the driver and forwards the answer to
 * MessageController. execute returns unless an order is accepted with a solicitation id. It
 * throttles sends with the static startRunning timestamp and sends one request without retries.
 * When solObj reports a change, the callback asks the polling service to call the solicitation
 * service at once. Otherwise it handles the status response and adopts the server's polling
 * interval.
 */
package br.com.solnono.taxi.drivermachine.obj.GCM.Polling;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.json.StatusCorridaTaxistaObj;
import br.com.solnono.taxi.drivermachine.servico.StatusCorridaTaxistaService;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.io.Serializable;

public class SE_StatusCorridaTaxista extends ServiceExecutor {
    private static long startRunning = 0;
    StatusCorridaTaxistaService service;
    /**
     * Polling interval in seconds; pollingTime starts at this value and returns to it when the
     * server sends zero or less.
     */
    private final int DEFAULT_POLLING_TIME = 30;
    private int pollingTime = DEFAULT_POLLING_TIME;

    public SE_StatusCorridaTaxista(Context context) {
        super(context);
    }

    @Override
    public void execute() {

        super.execute();

        if (!solObj.isOrderAccepted() || Util.ehVazio(solObj.getSolicitacaoID()))
            return;

        // While a request is outstanding, the wait lasts pollingTime seconds, for example 30 s
        // with the default. The callback resets startRunning to zero, so after an answer the next
        // execute sends at once.
        if ((SystemClock.elapsedRealtime() - startRunning) < (pollingTime * 1000L)) {
            return;
        }
        startRunning = SystemClock.elapsedRealtime();
        StatusCorridaTaxistaObj request = new StatusCorridaTaxistaObj(confObj.getToken(), taxiSetupObj.getTaxistaID(), solObj.getSolicitacaoID(), solObj.getSolicitacaoEsperaID());

        service = new StatusCorridaTaxistaService(context, new ICallback() {
            @Override
            public void callback(String msgErro, Serializable resposta) {
                startRunning = 0;
                MessageController mctrl = MessageController.getInstance(context);
                StatusCorridaTaxistaObj respService = (StatusCorridaTaxistaObj) resposta;
                // When solObj reports a modification, this response is not forwarded and
                // pollingTime stays as it was.
                if (solObj.getHouveModificacao()) {
                    if (mctrl.getPollingService() != null) {
                        try {
                            mctrl.getPollingService().callServiceSolicitacaoNow();
                        } catch (Exception err) {
                            CrashUtil.logException(err);
                        }
                    }
                } else {
                    if (respService != null) {

                        if (!respService.isSuccess()) {
                            CrashUtil.logException(new Exception("Serviço de StatusCorridaTaxiste retornou falha: " +
                                    TextUtils.join(" |", ((respService.getErros() != null) ? respService.getErros() : new String[]{"Falha no serviço. Erro não especificado."}))));
                        }
                        mctrl.notificationFromPollingArrived(respService);
                        // A tempoPolling of 15 sets pollingTime to 15, so
                        // getTimeWaitingNextPolling returns 15000 ms.
                        if (respService.getResponse() != null)
                            pollingTime = (respService.getResponse().getTempoPolling() > 0) ? respService.getResponse().getTempoPolling() : DEFAULT_POLLING_TIME;
                    }
                }
                if (singleCallCallback != null) {
                    singleCallCallback.callback(msgErro, resposta);
                    singleCallCallback = null;
                }
            }
        });
        service.setShowErrorMessage(false);
        service.setNoRetries();
        // The throttle is also reset when the device is offline, even if enviar reported the
        // request as sent.
        if (!service.enviar(request) || !ManagerUtil.isDeviceOnline(context)) {
            CrashUtil.log(getClass().getSimpleName() + "Erro ao tentar enviar o status: " + service.getMensagemFalha());
            startRunning = 0;
        }
    }

    @Override
    public int getTimeWaitingNextPolling() {
        return pollingTime * 1000;
    }
}
