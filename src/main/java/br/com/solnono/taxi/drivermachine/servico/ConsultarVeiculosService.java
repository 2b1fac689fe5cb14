/*
 * Lists the driver's vehicles. enviar ignores its argument and sets objeto to a fresh
 * MeusVeiculosObj. prepareToSend takes the stored FCM token as user_id and the saved driver id as
 * id. Callers may therefore pass any DefaultObj, including null, and the reply is parsed into
 * MeusVeiculosObj.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.MeusVeiculosObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConsultarVeiculosService extends CoreCommOkHttp {

    private static final String URL = "taxista/consultarVeiculos";
    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "id";

    private MeusVeiculosObj objeto;

    public ConsultarVeiculosService(Context ctx, ICallback icallback) {
        super(ctx, icallback, URL, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        objeto = new Gson().fromJson(json, MeusVeiculosObj.class);
        return this.objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> paramsAux = new HashMap<>();
        // The parameters come from saved settings, not from objeto.
        addParam(paramsAux, USER_ID, FcmConfigObj.carregar(ctx).getToken());
        addParam(paramsAux, TAXISTA_ID, TaxiSetupObj.carregar(ctx).getTaxistaID());
        return paramsAux;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // The argument is never cast or read, and the new object leaves objeto non-null for the
        // request.
        objeto = new MeusVeiculosObj();
        return super.enviar();
    }
}
