/*
 * Uploads ride data collected while pending, together with user id, driver id and app version.
 * enviar checks connectivity first and sends nothing while the device is offline. Otherwise it
 * stores the request that prepareToSend reads. The raw response is logged through CrashUtil before
 * parsing.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.EnviarDadosPendentesObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EnviarDadosPendentesService extends CoreCommOkHttp {

    public static final String URL_DADOS_PENDENTES = "solicitacao/enviarDadosPendentes";
    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";
    private static final String DADOS_SOLICITACOES = "dadosSolicitacoes";
    private static final String VERSAO = "versao";

    private EnviarDadosPendentesObj objeto;

    public EnviarDadosPendentesService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_DADOS_PENDENTES, false);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String values) {
        CrashUtil.log("EnviarDadosPendentesService: " + values);
        Gson gson = new Gson();
        objeto = gson.fromJson(values, EnviarDadosPendentesObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> postParams = new HashMap<String, Object>();
        addParam(postParams, USER_ID, objeto.getUserId());
        addParam(postParams, TAXI_ID, objeto.getTaxistaId());
        addParam(postParams, VERSAO, ManagerUtil.getAppVersion(ctx));
        // The whole ride data collection is turned into one JSON string, so it arrives as text in
        // a single form field.
        addParam(postParams, DADOS_SOLICITACOES, new Gson().toJson(objeto.getDadosSolicitacoes()));
        return postParams;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        // When offline, this returns false before objeto is replaced, so the field still holds the
        // previous request.
        if (!ManagerUtil.isDeviceOnline(ctx)) {
            return false;
        }
        objeto = (EnviarDadosPendentesObj) obj;
        return super.enviar();
    }
}
