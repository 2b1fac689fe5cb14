/*
 * Polls the server for the list of rides available to the driver and forwards a successful answer
 * to MessageController. execute first checks the order state and a static in-flight flag. It then
 * runs the shared ServiceExecutor setup and its pending check, and sends one request without
 * retries. The callback clears the flag, shows or hides the error notice, stores the server's next
 * polling interval and fires the one-time singleCallCallback. getTimeWaitingNextPolling reports
 * that stored interval, falling back to twenty seconds.
 */
package br.com.solnono.taxi.drivermachine.obj.GCM.Polling;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.json.CorridasDisponiveisObj;
import br.com.solnono.taxi.drivermachine.servico.CorridasDisponiveisService;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.io.Serializable;

public class SE_CorridasDisponiveis extends ServiceExecutor {

    public static final int TIME_WAITING_UNTIL_NEXT_POLLING = 20000;

    private static boolean running = false;
    private static long lastExecution = 0;
    /**
     * Polling interval in seconds from the last successful response; it is static, so every
     * instance shares it, and zero means the default is used.
     */
    private static int newTimeToWaitUntilNextPolling;

    public SE_CorridasDisponiveis(Context context) {
        super(context);
    }

    @Override
    public void execute() {

        boolean podeExecutarDisponibilidade =
                solObj.isDisponivelSolicitacaoEmEspera(context);
        // With an accepted order, the list is only fetched when isDisponivelSolicitacaoEmEspera
        // allows it.
        if ((solObj.isOrderAccepted()) && !podeExecutarDisponibilidade) {
            return;
        }

        // A call is skipped while an earlier request is still in flight, but only for twenty
        // seconds after it started; after that a new request goes out even if no answer has come.
        if ((running && SystemClock.elapsedRealtime() - lastExecution < TIME_WAITING_UNTIL_NEXT_POLLING)) {
            return;
        }
        // Set before super.execute() and the pending check; the early return below, which sends
        // nothing, clears it again.
        running = true;
        lastExecution = SystemClock.elapsedRealtime();
        super.execute();

        if (isOkToExecute() == false) {
            CrashUtil.log("Lista disponíveis não foi consultada.\nMotivo: Há pendências impedindo que o serviço seja executado.");
            running = false;
            return;
        }

        CorridasDisponiveisObj request = new CorridasDisponiveisObj();
        request.setTaxista_id(taxiSetupObj.getTaxistaID());
        request.setUser_id(confObj.getToken());

        CorridasDisponiveisService service = new CorridasDisponiveisService(context, new ICallback() {
            @Override
            public void callback(String msgErro, Serializable resposta) {
                // Cleared first so that the next execute can poll again, whatever this response
                // holds.
                running = false;
                CorridasDisponiveisObj resp = (CorridasDisponiveisObj) resposta;
                if (resp != null) {
                    if (resp.isSuccess()) {
                        esconderAvisoErro();
                        final String tempoResposta = resp.getResponse().getTempoListaDisponiveis();
                        if (!Util.ehVazio(tempoResposta))
                            newTimeToWaitUntilNextPolling = Integer.parseInt(tempoResposta);
                        else
                            newTimeToWaitUntilNextPolling = 0;
                        MessageController.getInstance(context).notificationFromPollingArrived(resposta);
                    } else {
                        CrashUtil.logException(new Exception("Serviço de CorridasDisponiveis retornou falha: " +
                                TextUtils.join(" |", ((resp.getErros() != null) ? resp.getErros() : new String[]{"Falha no serviço. Erro não especificado."}))));
                        exibirAvisoErro();
                    }
                } else {
                    exibirAvisoErro();
                }
                // Hands the raw result to a one-time listener and then clears it, so the listener
                // hears only this one response.
                if (singleCallCallback != null) {
                    singleCallCallback.callback(msgErro, resposta);
                    singleCallCallback = null;
                }
            }
        });
        service.setNoRetries();
        service.setShowErrorMessage(false);
        if (!service.enviar(request)) {
            CrashUtil.log(getClass().getSimpleName() + "Erro ao tentar enviar o status: " + service.getMensagemFalha());
            running = false;
        }

    }

    /**
     * A stored value of 30 gives 30000 ms; zero, as after an empty tempo field, gives the 20000 ms
     * default.
     */
    @Override
    public int getTimeWaitingNextPolling() {
        // the server-provided interval is in seconds
        return ((newTimeToWaitUntilNextPolling > 0) ? newTimeToWaitUntilNextPolling * 1000 : TIME_WAITING_UNTIL_NEXT_POLLING);
    }
}
