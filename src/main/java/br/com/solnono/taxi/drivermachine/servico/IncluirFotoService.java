/*
 * Uploads a photo, together with a user id and a purpose, to "foto/nova" and parses the reply into
 * a FotoObj that keeps the request's purpose. Its parameters come through prepareToSendWithFiles
 * rather than prepareToSend. It forces a retry and shows a progress message taken from a string
 * resource. enviar stores the request in objeto, which prepareToReceive later replaces.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.FotoObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class IncluirFotoService extends CoreCommOkHttp {

    private FotoObj objeto;
    /**
     * Holds the request's purpose only across the swap inside prepareToReceive.
     */
    private String f_aux;
    protected static final String URL = "foto/nova";
    private static final String USER_ID = "user_id";
    private static final String FINALIDADE = "finalidade";
    private static final String FOTO = "foto";

    public IncluirFotoService(Context ctx, ICallback receiver) {
        super(ctx, receiver, URL, false);
        setForceRetry(true);
        setShowProgress(true);
    }

    @Override
    protected String getProgressMessage() {
        return ctx.getResources().getString(R.string.incluindoFoto);
    }

    @Override
    protected Serializable prepareToReceive(String resposta) {
        Gson gson = new Gson();
        // The purpose is copied out before objeto is overwritten by the parsed reply and written
        // back afterwards. For example, a request with finalidade X returns a FotoObj whose
        // finalidade is X, whatever the reply JSON held for that field.
        f_aux = objeto.getFinalidade();
        objeto = gson.fromJson(resposta, FotoObj.class);
        objeto.setFinalidade(f_aux);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSendWithFiles() {
        Map<String, Object> postParams = new HashMap<>();
        addParam(postParams, USER_ID, objeto.getUser_id());
        addParam(postParams, FINALIDADE, objeto.getFinalidade());
        // The photo value is passed on exactly as getFoto returns it.
        addParam(postParams, FOTO, objeto.getFoto());
        return postParams;
    }

    public boolean enviar(DefaultObj req) {
        objeto = (FotoObj) req;
        return super.enviar();
    }

}
