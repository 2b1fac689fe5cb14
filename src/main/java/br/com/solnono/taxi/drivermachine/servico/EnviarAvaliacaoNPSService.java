/*
 * Posts a driver's NPS survey answer: driver id, score, a refusal value and a justification.
 * enviar stores the request that prepareToSend reads, and the parsed EnviarAvaliacaoNPSObj
 * replaces it on response. Progress is shown but error messages are turned off.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.EnviarAvaliacaoNPSObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EnviarAvaliacaoNPSService extends CoreCommOkHttp {

    private static final String URL = "nps/salvarResposta";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String NOTA = "nota";
    private static final String NEGADO = "negado";
    private static final String JUSTIFICATIVA = "justificativa";

    private EnviarAvaliacaoNPSObj objeto;

    public EnviarAvaliacaoNPSService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(true);
        // Failures produce no error message from this service; the callback is the only place they
        // can be seen.
        setShowErrorMessage(false);
    }
    
    @Override
    protected Serializable prepareToReceive(String values) {
        Gson gson = new Gson();
        objeto = gson.fromJson(values, EnviarAvaliacaoNPSObj.class);
        return objeto;
    }
    
    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> postParams = new HashMap<String, Object>();

        addParam(postParams, TAXISTA_ID, objeto.getTaxistaId());
        addParam(postParams, NOTA, objeto.getNota());
        // The four fields are always added, whatever their values, so a refusal and a score can be
        // sent together.
        addParam(postParams, NEGADO, objeto.getNegado());
        addParam(postParams, JUSTIFICATIVA, objeto.getJustificativa());

        return postParams;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (EnviarAvaliacaoNPSObj) obj;
        return super.enviar();
    }
}
