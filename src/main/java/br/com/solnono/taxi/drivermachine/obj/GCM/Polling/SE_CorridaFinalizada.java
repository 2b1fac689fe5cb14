/*
 * Sends one ride's finish at most once per call of execute, and only while no earlier send is
 * pending and no reply has arrived yet. running blocks a second send while one is in flight.
 * dutyCompleted turns every later execute into a no-op. Whoever schedules the calls can read both
 * flags and space them by getTimeWaitingNextPolling.
 */
package br.com.solnono.taxi.drivermachine.obj.GCM.Polling;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.json.FinalizarCorridaObj;
import br.com.solnono.taxi.drivermachine.servico.FinalizarCorridaService;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

/**
 * Sends the finish of one ride ("solicitacao/finalizar") for TaxiFinalizacaoCorridaAndroidService,
 * which retries it until the server answers. The finish time is taken when the executor is built,
 * so a late retry still reports when the driver finished.
 */
public class SE_CorridaFinalizada extends ServiceExecutor {

    /**
     * 15000 ms, so an unanswered finish is sent again about four times a minute at most.
     */
    private static final int TIME_WAITING_UNTIL_NEXT_POLLING = 15000;

    private final String solicitacaoID;
    /**
     * Built once, so every attempt sends the same ride, driver and position.
     */
    private final FinalizarCorridaObj.Solicitacao solicitacao;

    /**
     * Volatile because the reply callback may write these flags on a thread other than the one
     * calling execute or the getters.
     */
    private volatile boolean running = false;
    private volatile boolean dutyCompleted = false;

    public SE_CorridaFinalizada(Context ctx, String solicitacaoID, String taxistaID, String lat, String lng) {
        super(ctx);
        this.solicitacaoID = solicitacaoID;
        this.solicitacao = new FinalizarCorridaObj.Solicitacao(solicitacaoID, taxistaID, lat, lng);
    }

    /**
     * Does not run the base checks: the finish must go out even with GPS off or a logged-out
     * driver, since the ride is already over on the device.
     */
    @Override
    public void execute() {
        if (running || dutyCompleted) {
            return;
        }
        // Set before the request goes out, so a call arriving while it is pending leaves at the
        // check above.
        running = true;

        FinalizarCorridaService service = new FinalizarCorridaService(context, (msgErro, resposta) -> {
            // Any reply ends the work: a refusal (ride already closed, for example) would be
            // refused again on every retry. Only a missing reply is retried.
            if (resposta != null) {
                if (!((FinalizarCorridaObj) resposta).isSuccess()) {
                    CrashUtil.log("SE_CorridaFinalizada: finalização da solicitação " + solicitacaoID
                            + " recusada: " + Util.getSafeString(msgErro));
                }
                dutyCompleted = true;
            }
            // Cleared on every reply, so after a missing reply the next execute sends again.
            running = false;
        });
        service.setShowProgress(false);
        service.setShowErrorMessage(false);
        // No dialog, no error message and no retries inside the service: the only retry is the
        // next call of execute.
        service.setNoRetries();

        // The token is read from confObj on each attempt rather than stored, so a retry carries
        // the current one.
        FinalizarCorridaObj obj = new FinalizarCorridaObj(confObj.getToken(), solicitacao);
        // When enviar reports false, running is cleared here so the next execute can try again;
        // dutyCompleted stays false.
        if (!service.enviar(obj)) {
            running = false;
        }
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isDutyCompleted() {
        return dutyCompleted;
    }

    public String getSolicitacaoID() {
        return solicitacaoID;
    }

    @Override
    public int getTimeWaitingNextPolling() {
        return TIME_WAITING_UNTIL_NEXT_POLLING;
    }
}
