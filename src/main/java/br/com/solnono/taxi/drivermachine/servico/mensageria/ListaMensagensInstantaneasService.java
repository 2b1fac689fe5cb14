/*
 * Fetches custom quick messages from mensagem/listaMensagensPersonalizadas via CoreCommOkHttp and
 * parses them into a ListaMensagensInstantaneasObj. Only tipo comes from the object given to
 * enviar; the taxista id and user id are loaded from stored setup and FCM config each time
 * prepareToSend runs. Progress and error messages are both switched off.
 */
package br.com.solnono.taxi.drivermachine.servico.mensageria;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ListaMensagensInstantaneasObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ListaMensagensInstantaneasService extends CoreCommOkHttp {

    private static final String URL      = "mensagem/listaMensagensPersonalizadas";

    private static final String TAXI_ID   = "taxista_id";
    private static final String TIPO      = "tipo";
    private static final String USER_ID   = "user_id";


    private ListaMensagensInstantaneasObj objeto;

    public ListaMensagensInstantaneasService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(false);
        // Failures produce no message to the user, so callers must handle an empty result through
        // the callback.
        setShowErrorMessage(false);
    }

    @Override
    protected Serializable prepareToReceive(String resp) {
        objeto = new Gson().fromJson(resp, ListaMensagensInstantaneasObj.class);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<String, Object>();

        // Read from stored setup, not from objeto, so the object passed in needs only tipo.
        addParam(params, TAXI_ID, TaxiSetupObj.carregar(ctx).getTaxistaID());
        addParam(params, TIPO, objeto.getTipo());
        // The stored FCM token is sent as user_id.
        addParam(params, USER_ID, FcmConfigObj.carregar(ctx).getToken());

        return params;

    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // prepareToSend still dereferences objeto for tipo, so this assignment is required before
        // sending.
        objeto = (ListaMensagensInstantaneasObj)obj;
        return super.enviar();
    }
}
