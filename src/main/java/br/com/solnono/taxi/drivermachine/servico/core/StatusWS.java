/*
 * Sends the driver's status change to the server over the shared websocket connection. `enviar`
 * first writes the device's IMEI, model and OS version into the caller's `AlterarStatusTaxiObj`.
 * It then builds a JSON payload routed as "status" and hands it to `CoreCommWS`. If that send
 * fails, it logs an exception, registers an error through `RegistrarErroService` and returns
 * false.
 */
package br.com.solnono.taxi.drivermachine.servico.core;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.json.AlterarStatusTaxiObj;
import br.com.solnono.taxi.drivermachine.servico.RegistrarErroService;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;

import com.google.gson.JsonObject;

public class StatusWS {

    private static final String WEBSOCKET = "websocket";
    private static final String STATUS = "status";
    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";
    private static final String ROTA_STATUS = "status";
    private static final String VERSAO = "versao";
    private static final String VERSAO_SO = "versao_so";
    private static final String IMEI = "imei";
    private static final String MODELO = "modelo";
    private static final String WSC_ROUTE = "wsc_route";
    /**
     * Held only to read the IMEI and app version and to register errors.
     */
    private Context ctx;
    private CoreCommWS coreCommWS;

    public StatusWS(Context ctx, CoreCommWS coreCommWS) {
        this.ctx = ctx;
        this.coreCommWS = coreCommWS;
    }

    private JsonObject makePayload(AlterarStatusTaxiObj objStatus, String route) {
        JsonObject payload = new JsonObject();

        // The server dispatches on `wsc_route`; here it carries the `STATUS` value, while the
        // `ROTA_STATUS` key below, with the same text, carries the taxi status itself.
        payload.addProperty(WSC_ROUTE, route);

        payload.addProperty(USER_ID, objStatus.getUser_id());
        payload.addProperty(TAXI_ID, objStatus.getTaxista_id());
        payload.addProperty(ROTA_STATUS, objStatus.getStatus());
        payload.addProperty(WEBSOCKET, true);
        // Removes one dot-delimited run of letters from the version name, e.g. "2.beta.7" becomes
        // "2.7", so only the numeric parts are reported.
        payload.addProperty(VERSAO, ManagerUtil.getAppVersion(ctx).replaceAll("\\.([a-zA-Z])+\\.", "."));
        payload.addProperty(VERSAO_SO, objStatus.getVersao_so());
        payload.addProperty(IMEI, objStatus.getImei());
        payload.addProperty(MODELO, objStatus.getModelo());

        return payload;
    }

    public boolean enviar(AlterarStatusTaxiObj objStatus) {

        // These setters change the caller's object, so the device fields it had before are
        // overwritten by this call.
        objStatus.setImei(ManagerUtil.getIMEI(this.ctx));
        objStatus.setModelo(ManagerUtil.getDeviceName());
        objStatus.setVersao_so(ManagerUtil.getSOVersion());

        if(! coreCommWS.enviar(makePayload(objStatus, STATUS)) ) {

            CrashUtil.logException(new Exception("StatusWS: Error on status send."));
            RegistrarErroService.registrar(this.ctx, "StatusWS", "Erro ao tentar enviar o status via ws");
            return false;
        }

        // The payload is rebuilt only for the log line, so the app version is read a second time.
        CrashUtil.log("Status sent via wbsocket: " + makePayload(objStatus, STATUS));
        return true;
    }
}
