/*
 * Submits an identifier and password to the self-service login endpoint as a non-multipart
 * request, and parses the reply into a ShadowLoginObj. enviar stores the ShadowLoginObj.
 * prepareToSend puts the flow id, identifier, method and password into the parameter map.
 * treatParameters rebuilds the URL and moves the flow id out of the body parameters into the query
 * string, next to a timestamp and an attempt count. tratarUrl drops "api/" from the base URL.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ShadowLoginObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

public class ShadowLoginService extends CoreCommOkHttp {
    private ShadowLoginObj objeto;

    private static final String URL_LOGIN = "self-service/login";

    private static final String IDENTIFIER = "identifier";
    private static final String PASSWORD = "password";
    private static final String FLOW = "flow";
    private static final String METHOD = "method";

    private static final String HORARIO_REQUISICAO = "t";
    private static final String TENTATIVAS_REQUISICAO = "rc";

    public ShadowLoginService(final Context pContext, final ICallback pListener) {
        super(pContext, pListener, URL_LOGIN, false);
        super.setSendSessionToken(false);
        super.setUseMultipart(false);
    }

    @Override
    protected Serializable prepareToReceive(final String saida) {
        final Gson gson = new Gson();
        objeto = gson.fromJson(saida, ShadowLoginObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        final HashMap<String, Object> map = new HashMap<>();
        addParam(map, FLOW, objeto.getFlowId());
        addParam(map, IDENTIFIER, objeto.getIdentifier());
        // The method value is the fixed literal "password", whatever the object holds.
        addParam(map, METHOD, "password");
        addParam(map, PASSWORD, objeto.getPassword());
        return map;
    }

    @Override
    public boolean enviar(final DefaultObj pObjeto) {
        objeto = (ShadowLoginObj) pObjeto;
        return super.enviar();
    }

    @Override
    protected HttpUrl treatParameters(final HttpUrl paramHttpUrl) {
        final HttpUrl.Builder newBuilder = new HttpUrl.Builder();
        newBuilder.scheme(paramHttpUrl.scheme());
        newBuilder.host(paramHttpUrl.host());
        newBuilder.port(paramHttpUrl.port());
        for (final String path : paramHttpUrl.pathSegments()) {
            newBuilder.addPathSegment(path);
        }

        // hora requisicao e data
        newBuilder.addQueryParameter(HORARIO_REQUISICAO, String.valueOf(System.currentTimeMillis()));

        // tentativas conexao
        newBuilder.addQueryParameter(TENTATIVAS_REQUISICAO, "0");

        // When a flow is present it is sent only as a query parameter, because removing it from
        // parametrosEntrada keeps it out of the body. With no flow, the URL gets no flow
        // parameter.
        if (parametrosEntrada.get(FLOW) != null) {
            newBuilder.addQueryParameter(FLOW, parametrosEntrada.get(FLOW).toString());
            parametrosEntrada.remove(FLOW);
        }

        return newBuilder.build();
    }

    @Override
    public void tratarUrl() {
        instanceUrl = URL.replace("api/", "");
    }
}
