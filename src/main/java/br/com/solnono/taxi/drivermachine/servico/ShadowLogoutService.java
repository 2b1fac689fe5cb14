/*
 * Ends a self-service session by sending its token in a DELETE request with a JSON body. The
 * constructor keeps the token, and prepareToSend puts it in the parameter map.
 * handleRequestByProtocol replaces the base class's request handling with doDelete, which builds
 * the URL, headers and JSON body itself and passes the result to doRequest. prepareToReceive
 * returns null, so the listener gets no parsed object.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.BaseCallback;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ShadowLogoutService extends CoreCommOkHttp {
    private static final String URL_LOGIN = "self-service/logout/api";
    private static final String SESSION_TOKEN = "session_token";
    /**
     * Fixed at construction, so each logout needs a new instance for each token.
     */
    private final String sessionToken;

    public ShadowLogoutService(final Context pContext, final String sessionToken, final BaseCallback pListener) {
        super(pContext, pListener, URL_LOGIN, false);
        super.setSendSessionToken(false);
        super.setUseMultipart(false);
        this.sessionToken = sessionToken;
    }

    @Override
    protected Serializable prepareToReceive(final String saida) {
        return null;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        final HashMap<String, Object> map = new HashMap<>();
        addParam(map, SESSION_TOKEN, sessionToken);
        return map;
    }

    @Override
    public boolean enviar(final DefaultObj pObjeto) {
        return super.enviar();
    }

    @Override
    public void tratarUrl() {
        instanceUrl = URL.replace("api/", "");
    }

    /**
     * Routes every request of this service to doDelete instead of the base class's own request
     * building.
     */
    @Override
    protected void handleRequestByProtocol() {
        doDelete();
    }

    /**
     * tratarUrl runs first so instanceUrl has "api/" removed before it is joined with url_service.
     * HttpUrl.parse returns null for a malformed string, and that null is then passed to
     * treatParameters.
     */
    private void doDelete() {
        tratarUrl();

        final HttpUrl parse = HttpUrl.parse(instanceUrl + url_service);
        HttpUrl httpUrl = treatParameters(parse);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(httpUrl);

        // Sets the same header values on every call: a fixed language list, the app key, the app
        // version and three fixed literals.
        requestBuilder.header("Accept-Language", "pt-BR,pt;q=0.8,en-US;q=0.6,en;q=0.4").header("App-Key", Util.getAppKey(ctx.getApplicationContext())).header("App-Version", ManagerUtil.getAppVersion(ctx)).header("App-Type", "M").header("App-Flags", "D").header("App-Sec", "S");

        // Email-Key is added only when the app key matches the lite key. The email comes from the
        // stored setup only if it is not already set and the stored setup says the user is logged
        // in; if it is still null, the header is left out.
        if (Util.getAppKey(ctx).equalsIgnoreCase(ctx.getString(R.string.app_key_lite))) {
            if (email == null) {
                TaxiSetupObj preferenceObj = TaxiSetupObj.carregar(ctx);
                if (preferenceObj.getLogado()) {
                    email = preferenceObj.getLogin();
                }
            }
            if (email != null) {
                requestBuilder.header("Email-Key", email);
            }
        }

        Gson gson = new Gson();
        // The body is parametrosEntrada serialized with Gson and sent as application/json on the
        // DELETE itself.
        requestBuilder.delete(RequestBody.create(gson.toJson(parametrosEntrada), MediaType.parse("application/json")));

        final Request build = requestBuilder.build();
        doRequest(build);
    }
}
