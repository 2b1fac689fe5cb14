/*
 * Asks avaliacao/obterPendentes for the driver's pending evaluations, sending only taxista_id from
 * the object passed to enviar(DefaultObj), and parses the reply into ObterPendentesObj with Gson.
 * Progress and error messages are both turned off. objeto first holds the request and is then
 * replaced by the parsed reply in prepareToReceive, so prepareToSend depends on enviar(DefaultObj)
 * having set it.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ObterPendentesObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterAvaliacoesPendentesService extends CoreCommOkHttp {

    private static final String URL = "avaliacao/obterPendentes";

    private static final String TAXISTA_ID = "taxista_id";

    private ObterPendentesObj objeto;

    public ObterAvaliacoesPendentesService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(false);
        setShowErrorMessage(false);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {
        objeto = new Gson().fromJson(saida, ObterPendentesObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> parametros = new HashMap<>();
        addParam(parametros, TAXISTA_ID, objeto.getTaxista_id());
        return parametros;
    }

    @Override
    public boolean enviar(DefaultObj object) {
        this.objeto = (ObterPendentesObj) object;
        return super.enviar();
    }
}
