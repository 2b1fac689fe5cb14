/*
 * Retrieves the driver's challenges from desafioTaxista/ and parses them into ObterDesafiosObj.
 * The request parameters ignore the object passed to enviar: prepareToSend reads the FCM token and
 * driver ID from stored configuration each time it builds the map. The object given to enviar
 * stays in objeto only until prepareToReceive replaces it with the reply.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ObterDesafiosObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterDesafiosService extends CoreCommOkHttp {

    private static final String URL = "desafioTaxista/";
    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "taxista_id";

    private ObterDesafiosObj objeto;

    public ObterDesafiosService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {
        objeto = new Gson().fromJson(saida, ObterDesafiosObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> parametros = new HashMap<>();
        // Both values are loaded at send time, so a token or driver ID saved before the call is
        // picked up by an existing service instance.
        addParam(parametros, USER_ID, FcmConfigObj.carregar(ctx).getToken());
        addParam(parametros, TAXISTA_ID, TaxiSetupObj.carregar(ctx).getTaxistaID());

        return parametros;
    }

    @Override
    public boolean enviar(DefaultObj object) {
        this.objeto = (ObterDesafiosObj) object;
        return super.enviar();
    }
}
