/*
 * Sends a logout to taxista/logout with a progress message. The user id, login, id and
 * solicitacoes_ignoradas are taken from the LogoutTaxistaObj given to enviar. On reply,
 * prepareToReceive parses a new LogoutTaxistaObj and copies the login from the request object into
 * it before returning it.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.LogoutTaxistaObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LogoutTaxistaService extends CoreCommOkHttp {
    private static final String URL = "taxista/logout";
    private static final String USER_ID = "user_id";
    private static final String LOGIN = "login";
    private static final String SOLICITACOES_IGNORADAS = "solicitacoes_ignoradas";
    private static final String ID = "id";
    private LogoutTaxistaObj objeto;
    /**
     * Holds the request's login between reading it from the old objeto and writing it into the
     * parsed one.
     */
    private String login_aux;

    public LogoutTaxistaService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setShowProgress(true);
    }

    @Override
    protected String getProgressMessage() {
        // The progress text is the fazendoLogout string resource.
        return ctx.getResources().getString(R.string.fazendoLogout);
    }

    @Override
    protected Serializable prepareToReceive(String json) {

        Gson parser = new Gson();

        // the response does not carry the login, so it is kept from the request object
        this.login_aux = this.objeto.getLogin();

        // Order matters here: the login has to be read before this line replaces objeto, or the
        // request's value would be lost.
        this.objeto = parser.fromJson(json, LogoutTaxistaObj.class);

        this.objeto.setLogin(login_aux);

        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> map = new HashMap<>();
        addParam(map, USER_ID, objeto.getUser_id());
        addParam(map, LOGIN, objeto.getLogin());
        addParam(map, ID, objeto.getId());
        addParam(map, SOLICITACOES_IGNORADAS, objeto.getSolicitacoesIgnoradas());

        return map;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        this.objeto = (LogoutTaxistaObj) obj;
        return super.enviar();
    }
}
