/*
 * Asks the server for the registration data still missing for this driver, with error messages and
 * the progress indicator turned off. The object passed to enviar is ignored. prepareToSend builds
 * both parameters from stored setup instead: the driver id from TaxiSetupObj and the push token
 * from FcmConfigObj. The parsed response is kept in obj.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.DadosPendentesObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.BaseCallback;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DadosPendentesAtivacaoService extends CoreCommOkHttp {

    private static final String URL = "taxista/dadosPendentesCadastro";
    private static final String USER_ID = "user_id";
    /**
     * On this endpoint the driver id travels under the key "id", not "taxista_id".
     */
    private static final String TAXISTA_ID = "id";

    private DadosPendentesObj obj;

    public DadosPendentesAtivacaoService(Context ctx, BaseCallback callback) {
        super(ctx, callback, URL, true);
        setShowErrorMessage(false);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String jSon) {
        obj = new Gson().fromJson(jSon, DadosPendentesObj.class);
        return obj;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> postParams = new HashMap<String, Object>();
        addParam(postParams, TAXISTA_ID, TaxiSetupObj.carregar(ctx).getTaxistaID());
        // The user_id field carries the FCM token, not a user id.
        addParam(postParams, USER_ID, FcmConfigObj.carregar(ctx).getToken());
        return postParams;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        return super.enviar();
    }
}
