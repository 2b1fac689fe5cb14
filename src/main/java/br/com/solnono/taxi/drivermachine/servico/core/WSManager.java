/*
 * A process-wide singleton that ties the websocket to the rest of the app. It owns one
 * `CoreCommWS` and shares it with `PosicaoWS` and `StatusWS`, so position, status and ack messages
 * all go over the same connection. Incoming text from `WSListener` reaches `receiveMessage`, which
 * parses the envelope and dispatches on the pair of type ("route" or "callback") and name.
 * Position replies go to the polling service and record the ack time. Status replies update the
 * status-bar icon and may force a logout. Ping and available-ride callbacks are answered with an
 * ack.
 */
package br.com.solnono.taxi.drivermachine.servico.core;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;
import br.com.solnono.taxi.drivermachine.obj.GCM.ControlPollingService;
import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.solnono.taxi.drivermachine.obj.json.AlterarStatusTaxiObj;
import br.com.solnono.taxi.drivermachine.obj.json.TaxiPosicaoObj;
import br.com.solnono.taxi.drivermachine.obj.json.WsAvailableRideObj;
import br.com.solnono.taxi.drivermachine.obj.json.WsPingObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.android.gms.common.internal.Objects;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public class WSManager {

    /**
     * Created lazily by `getInstance` and never reset here, so every caller shares one connection
     * manager.
     */
    private static WSManager instance;
    private static final String ROUTE_MESSAGE_TYPE = "route";
    private static final String CALLBACK_MESSAGE_TYPE = "callback";
    protected Context ctx;
    private PosicaoWS posicaoWS;
    private CoreCommWS coreCommWS;
    private StatusWS statusWS;

    /**
     * Runs only once, on the first `getInstance`; the contexts passed to later calls are ignored.
     */
    private WSManager(Context ctx) {
        this.ctx = ctx.getApplicationContext();
        this.coreCommWS = new CoreCommWS(ctx);

        this.posicaoWS = new PosicaoWS(ctx, coreCommWS);
        this.statusWS = new StatusWS(ctx, coreCommWS);
    }

    /**
     * Synchronized so that concurrent first calls cannot create two managers, which would mean two
     * connections.
     */
    public synchronized static WSManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new WSManager(ctx);
        }

        return instance;
    }

    /**
     * Returns whatever `PosicaoWS.enviar` reports for this position.
     */
    public boolean notifyNewPosition(GPSDataObj objGps) {
        return posicaoWS.enviar(objGps);
    }

    public void closeWsConnection() {
        coreCommWS.wsCloseConnection();
        Util.dlog("WSManager ::: closing ws connection");
    }

    public void startWsConnection() {
        coreCommWS.startWSConnection();
    }

    public void receiveMessage(String msg) {

        WSIncomingMessage wsIncomingMsg;

        try {
            // Malformed JSON is logged and the message dropped; no handler runs.
            wsIncomingMsg = new Gson().fromJson(msg, WSIncomingMessage.class);

        } catch(JsonSyntaxException e) {
            CrashUtil.logException(e);
            return;
        }

        ClassMessageTypeEnum posicaoObj = ClassMessageTypeEnum.POSICAO;
        ClassMessageTypeEnum statusObj = ClassMessageTypeEnum.STATUS;
        ClassMessageTypeEnum pingObj = ClassMessageTypeEnum.PING;
        ClassMessageTypeEnum availableRideObj = ClassMessageTypeEnum.AVAILABLE_RIDE;

        // Both the envelope type and the name must match; a message matching none of the four
        // pairs is ignored without logging.
        if( ROUTE_MESSAGE_TYPE.equals(wsIncomingMsg.getType())
                && Objects.equal(posicaoObj.getName(), wsIncomingMsg.getName())
                ) {

            // Unparseable content is logged and dropped.
            TaxiPosicaoObj taxiPosicaoObj = (TaxiPosicaoObj) wsIncomingMsg.getResponseAsObject(posicaoObj);
            if (taxiPosicaoObj != null) {
                runTaxiPosicaoTypeRoutine(taxiPosicaoObj);
            } else {
                CrashUtil.logException(new Exception(this.getClass().getSimpleName() + ": taxiPosicaoObj == null."));
            }

        }else if( ROUTE_MESSAGE_TYPE.equals(wsIncomingMsg.getType())
                && Objects.equal(statusObj.getName(), wsIncomingMsg.getName())
                ) {
            // Status payloads come from routes and are converted with the `STATUS` class mapping.
            AlterarStatusTaxiObj alterarStatusObj = (AlterarStatusTaxiObj) wsIncomingMsg.getResponseAsObject(statusObj);

            if (alterarStatusObj != null) {
                // The status sent by the server is replaced with the locally stored one, so the
                // status-bar text below reflects the device's own status.
                alterarStatusObj.setStatus(TaxiSetupObj.carregar(ctx).getStatus().getData());
                runStatusTypeRoutine(alterarStatusObj);
            } else {
                CrashUtil.logException(new Exception(this.getClass().getSimpleName() + ": alterarStatusObj == null."));
            }

        }else if( CALLBACK_MESSAGE_TYPE.equals(wsIncomingMsg.getType())
                && Objects.equal(pingObj.getName(), wsIncomingMsg.getName())
                ) {
            // Ping and available-ride messages are callbacks from the server, and each is
            // acknowledged by id.
            WsPingObj pingObj2 = (WsPingObj) wsIncomingMsg.getResponseAsObject(pingObj);

            if (pingObj2 != null) {
                runPingTypeRoutine(pingObj2);
            } else {
                CrashUtil.logException(new Exception(this.getClass().getSimpleName() + ": pingObj == null."));
            }

        }else if( CALLBACK_MESSAGE_TYPE.equals(wsIncomingMsg.getType())
                && Objects.equal(availableRideObj.getName(), wsIncomingMsg.getName())
                ) {
            WsAvailableRideObj wsAvailableRideObj = (WsAvailableRideObj) wsIncomingMsg.getResponseAsObject(availableRideObj);

            if (wsAvailableRideObj != null) {
                runAvailabelRideTypeRoutine(wsAvailableRideObj);
            } else {
                CrashUtil.logException(new Exception(this.getClass().getSimpleName() + ": wsAvailableRideObj == null."));
            }
        }
    }

    private void runTaxiPosicaoTypeRoutine(TaxiPosicaoObj objPosicao) {
        // The polling service receives every position reply, including unsuccessful ones, before
        // the checks below only log problems.
        ControlPollingService.getPollingService().getTaxiPosicaoService().handlePositionResponse(objPosicao);

        if(objPosicao.isSuccess()) {
            if(objPosicao.getResponse() == null) {
                CrashUtil.logException(new Exception(this.getClass().getSimpleName() + ": posicaoJson == null."));
            }
        } else {
            CrashUtil.logException(new Exception(this.getClass().getSimpleName() + ": recebimento de posicao mal sucedido."));
        }

        if(posicaoWS != null) {
            // The ack time is updated even for failed replies, since any reply shows that the
            // server answered.
            posicaoWS.setUltimoAckEnvioPosicao(System.currentTimeMillis());
        }else{
            CrashUtil.logException(new Exception(this.getClass().getSimpleName() + ": posicaoWS == null"));
        }
    }

    private void runStatusTypeRoutine(AlterarStatusTaxiObj alterarStatusObj) {
        Util.showIconStatusBar(ctx, StatusTaxiEnum.getText(alterarStatusObj.getStatus(), ctx));

        // A forced logout is first offered as a broadcast; only when `sendBroadcastForceLogout`
        // returns false is the logout done here directly and the services stopped.
        if (alterarStatusObj.getForce_logout()) {
            if(!Util.sendBroadcastForceLogout(ctx, alterarStatusObj.getMessage())) {
                TaxiSetupObj.carregar(ctx).doLogout(ctx);
                MessageController.getInstance(ctx).pararServicos();
            }
        }

        // A failed status reply is only logged, after the icon and logout handling have already
        // run.
        if(! alterarStatusObj.isSuccess()) {
            CrashUtil.logException(new Exception(this.getClass().getSimpleName() + ": recebimento de alterar status mal sucedido."));
        }
    }

    private void runPingTypeRoutine(WsPingObj pingObj) {
        if(pingObj != null) {
            sendAck(pingObj.getId());
        }else{
            CrashUtil.logException(new Exception(this.getClass().getSimpleName() + ": pingObj == null"));
        }
    }

    private void runAvailabelRideTypeRoutine(WsAvailableRideObj wsAvailableRideObj) {
        if(wsAvailableRideObj != null) {
            // The ack goes out before the notification, so the server learns of delivery even if
            // showing it fails.
            sendAck(wsAvailableRideObj.getId());
            MessageController.getInstance(ctx).notificationCorridaDisponivel();
        }else{
            CrashUtil.logException(new Exception(this.getClass().getSimpleName() + ": wsAvailableRideObj == null"));
        }
    }

    /**
     * Acks the server message `msgId` on behalf of driver entity "D" with the stored driver id;
     * the send result is not checked, so a failed ack is neither retried nor logged here.
     */
    private void sendAck(String msgId) {
        JsonObject payload = new JsonObject();

        payload.addProperty("wsc_route", "ack");
        payload.addProperty("msgId", msgId);
        payload.addProperty("entityType", "D");
        payload.addProperty(
                "entityId",
                TaxiSetupObj.carregar(ctx).getTaxistaID()
        );

        coreCommWS.enviar(payload);
    }

    public boolean isConnected() {
        return coreCommWS.isConnected();
    }

    public PosicaoWS getPosicaoWS() {
        return posicaoWS;
    }

    public boolean enviarStatus(AlterarStatusTaxiObj objStatus) {
        return statusWS.enviar(objStatus);
    }

    /**
     * Connecting is allowed only when the polling service exists, the driver is logged in, and no
     * connection is open.
     */
    public boolean canStartWebsocket() {
        return (
                    ControlPollingService.getPollingService() != null
                    && TaxiSetupObj.carregar(ctx).getLogado()
                    && !isConnected()
                );
    }

    public long getInicioConexao() {
        // 0 is returned when there is no communication object; otherwise the value comes from
        // `CoreCommWS`.
        if(coreCommWS == null) {
            return 0;
        }

        return coreCommWS.getInicioConexao();
    }
}
