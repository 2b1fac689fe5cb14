/*
 * Requests the status of a ride for a driver and logs each raw reply to the crash log. enviar
 * returns false without sending when the device is offline. Otherwise it stores the request, and
 * prepareToSend sends the user, driver and request ids with the app version and remembers the
 * three ids. prepareToReceive parses the reply and writes those ids back onto it. No progress
 * indicator is shown.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.StatusCorridaTaxistaObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class StatusCorridaTaxistaService extends CoreCommOkHttp {

    public static final String URL_DETALHES = "solicitacao30/status";

    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "id";
    private static final String VERSAO = "versao";

    private StatusCorridaTaxistaObj objeto;

    /**
     * Copies of the ids from the last prepareToSend, kept because the parsed reply replaces objeto
     * and may not carry them.
     */
    private String u_id;
    private String t_id;
    private String s_id;

    private boolean retry = false;

    public StatusCorridaTaxistaService(Context pContext, ICallback pListener) {
        super(pContext, pListener, URL_DETALHES, true);
        super.setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String paramString) {
        CrashUtil.log("StatusCorridaTaxistaService: "+paramString);
        Gson gson = new Gson();
        objeto = gson.fromJson(paramString, StatusCorridaTaxistaObj.class);
        // Restores the ids saved at send time onto the parsed object, so the caller can match the
        // reply to the ride and driver it asked about.
        objeto.setTaxista_id(t_id);
        objeto.setId(s_id);
        objeto.setUser_id(u_id);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> map = new HashMap<>();

        addParam(map, USER_ID, objeto.getUser_id());
        addParam(map, TAXI_ID, objeto.getTaxista_id());
        addParam(map, SOLICITACAO_ID, objeto.getId());
        addParam(map, VERSAO, ManagerUtil.getAppVersion(ctx));

        // The ids are captured while the parameters are built; prepareToReceive relies on them, so
        // if no prepareToSend ran first the reply would get null ids.
        t_id = objeto.getTaxista_id();
        u_id = objeto.getUser_id();
        s_id = objeto.getId();

        return map;
    }


    @Override
    public boolean enviar(DefaultObj pObjeto) {
        // The offline check comes before objeto is assigned, so an offline call sends nothing and
        // leaves the previous request object in place.
        if (!ManagerUtil.isDeviceOnline(ctx)) {
            return false;
        }
        objeto = (StatusCorridaTaxistaObj) pObjeto;
        return super.enviar();
    }

}
