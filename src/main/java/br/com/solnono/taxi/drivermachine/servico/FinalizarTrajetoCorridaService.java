/*
 * Posts the final data of a ride's route to "solicitacao/finalizarTrajeto" and parses the reply
 * into a FinalizarTrajetoObj. The data sent is the request id, distance, duration, stopped time,
 * meter value, route, driver id and a latitude and longitude. The receiver is an
 * ICallbackIncompletePost rather than a plain ICallback. enviar stores the request, prepareToSend
 * flattens its ten fields into parameters, and prepareToReceive overwrites objeto with the reply.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.FinalizarTrajetoObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallbackIncompletePost;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FinalizarTrajetoCorridaService extends CoreCommOkHttp {

    private FinalizarTrajetoObj objeto;
    private static final String URL = "solicitacao/finalizarTrajeto";
    private static final String USER_ID = "user_id";
    /**
     * The constant's name differs from its value: the request id is sent under the key "id".
     */
    private static final String SOLICITACAO = "id";
    private static final String DISTANCIA = "distancia";
    private static final String DURACAO = "duracao";
    private static final String TEMPO_PARADO = "tempo_parado";
    private static final String VALOR_TAXIMETRO = "valor_taximetro";
    private static final String TRAJETO = "trajeto_corrida";
    private static final String TAXISTA = "taxista_id";
    private static final String LAT = "lat";
    private static final String LNG = "lng";

    public FinalizarTrajetoCorridaService(Context ctx, ICallbackIncompletePost receiver) {
        super(ctx, receiver, URL, false);
        // Error messages are switched off for this request while the progress indicator stays on.
        setShowErrorMessage(false);
        setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String resposta) {
        Gson gson = new Gson();
        return objeto = gson.fromJson(resposta, FinalizarTrajetoObj.class);
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> postParams = new HashMap<>();
        addParam(postParams, USER_ID, objeto.getUser_id());
        addParam(postParams, SOLICITACAO, objeto.getId());
        addParam(postParams, DISTANCIA, objeto.getDistancia());
        addParam(postParams, DURACAO, objeto.getDuracao());
        addParam(postParams, TEMPO_PARADO, objeto.getTempo_parado());
        // The meter value comes from getValor and goes out as valor_taximetro.
        addParam(postParams, VALOR_TAXIMETRO, objeto.getValor());
        // The route is passed as getTrajeto_corrida returns it, with no Gson conversion here.
        addParam(postParams, TRAJETO, objeto.getTrajeto_corrida());
        addParam(postParams, TAXISTA, objeto.getTaxista_id());
        addParam(postParams, LAT, objeto.getLat());
        addParam(postParams, LNG, objeto.getLng());
        return postParams;
    }

    public boolean enviar(DefaultObj req) {
        objeto = (FinalizarTrajetoObj) req;
        return super.enviar();
    }
}
