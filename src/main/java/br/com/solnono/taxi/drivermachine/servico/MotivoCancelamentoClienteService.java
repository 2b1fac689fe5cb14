/*
 * Requests motivoCancelamento/cliente with progress shown and parses the reply into a
 * MotivoCancelamentoObj.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.MotivoCancelamentoObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

public class MotivoCancelamentoClienteService extends CoreCommOkHttp {
    private static final String URL_MOT_CANC_CLIENTE = "motivoCancelamento/cliente";
    private DefaultObj objeto;

    public MotivoCancelamentoClienteService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_MOT_CANC_CLIENTE, true);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String json) {

        objeto = new Gson().fromJson(json, MotivoCancelamentoObj.class);

        return objeto;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // Any DefaultObj is accepted without a cast, because the object is only stored and never
        // read when the request is built.
        this.objeto = obj;
        return super.enviar();
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        // No parameters are built for this request. The taxista variant, by contrast, sends the
        // driver and solicitacao ids.
        return null;
    }
}
