/*
 * Fetches the details of a ride for the driver and sends the app version with the ids.
 * prepareToSend copies the driver, user and ride ids into fields. prepareToReceive writes them
 * back onto the parsed response, so the returned object carries the ids of the request that
 * produced it. The raw response is logged through CrashUtil. enviar clears the ride setup's
 * modification flag before sending.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.DetalhesCorridaTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DetalhesCorridaTaxistaService extends CoreCommOkHttp {

    private static final String URL_DETALHES = "solicitacao20/detalhes";
    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "id";
    private static final String VERSAO = "versao";

    /**
     * Filled in prepareToSend and read in prepareToReceive, so they hold the ids of the last
     * request built.
     */
    private String t_id;
    private String u_id;
    private String s_id;

    private DetalhesCorridaTaxistaObj objeto;
    private boolean retry = false;

    public DetalhesCorridaTaxistaService(Context ctx, boolean progress, ICallback callback) {
        super(ctx, callback, URL_DETALHES, true);
        setShowProgress(progress);
    }

    @Override
    protected String getProgressMessage() {
        // While retry is true, the progress text becomes the internetRuim string.
        if (retry) {
            return ctx.getResources().getString(R.string.internetRuim);
        }
        return super.getProgressMessage();
    }

    @Override
    protected Serializable prepareToReceive(String values) {
        CrashUtil.log("DetalhesCorridaService: " + values);
        Gson gson = new Gson();
        objeto = gson.fromJson(values, DetalhesCorridaTaxistaObj.class);
        // Gson builds a new object, so ids from the request are restored from the saved fields.
        objeto.setTaxista_id(t_id);
        // The ride id is restored only when one was sent. Example: request id "55" overwrites the
        // response id, while an empty request id keeps the id that came in the response.
        if (!Util.ehVazio(s_id))
            objeto.setId(s_id);
        objeto.setUser_id(u_id);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> postParams = new HashMap<String, Object>();

        addParam(postParams, USER_ID, objeto.getUser_id());
        addParam(postParams, TAXI_ID, objeto.getTaxista_id());
        addParam(postParams, VERSAO, ManagerUtil.getAppVersion(ctx));
        // With no ride id, the id parameter is omitted and only user, driver and version are sent.
        if (!Util.ehVazio(objeto.getId()))
            addParam(postParams, SOLICITACAO_ID, objeto.getId());

        t_id = objeto.getTaxista_id();
        u_id = objeto.getUser_id();
        s_id = objeto.getId();

        return postParams;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        objeto = (DetalhesCorridaTaxistaObj) obj;
        SolicitacaoSetupObj.carregar(ctx).clearHouveModificacao();
        return super.enviar();
    }
}
