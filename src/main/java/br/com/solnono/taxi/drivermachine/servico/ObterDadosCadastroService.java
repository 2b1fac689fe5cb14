/*
 * Requests registration data from configuracao/obterDadosCadastro, sending only the filters
 * present on the caller's ObterDadosCadastroObj, and parses the reply into the same type with
 * Gson. The session token is switched off for this call; progress is shown and error messages are
 * not. enviar(DefaultObj) stores the object and then calls the no-arg enviar, and prepareToSend
 * relies on that stored objeto.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterDadosCadastroService extends CoreCommOkHttp {

    private static final String URL = "configuracao/obterDadosCadastro";
    private static final String LATITUDE = "lat";
    private static final String LONGITUDE = "lng";
    private static final String BANDEIRA_ID = "bandeira_id";
    private static final String CIDADE_ID = "cidade_id";
    private static final String TAXISTA_ID = "taxista_id";

    private ObterDadosCadastroObj objeto;

    public ObterDadosCadastroService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        super.setSendSessionToken(false);
        setShowProgress(true);
        setShowErrorMessage(false);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {
        objeto = new Gson().fromJson(saida, ObterDadosCadastroObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> parametros = new HashMap<String, Object>();
        // Coordinates go as a pair: if either is null neither is sent. For example, a latitude
        // with a null longitude sends no lat and no lng.
        if (objeto.getLongitude() != null && objeto.getLatitude() != null) {
            addParam(parametros, LATITUDE, objeto.getLatitude());
            addParam(parametros, LONGITUDE, objeto.getLongitude());
        }
        // Driver and brand IDs are skipped when Util.ehVazio reports them empty, whereas cidade_id
        // below is always added.
        if (!Util.ehVazio(objeto.getTaxistaId())) {
            addParam(parametros, TAXISTA_ID, objeto.getTaxistaId());
        }
        if (!Util.ehVazio(objeto.getBandeiraId())) {
            addParam(parametros, BANDEIRA_ID, objeto.getBandeiraId());
        }
        addParam(parametros, CIDADE_ID, objeto.getCidadeId());

        return parametros;
    }

    @Override
    public boolean enviar(DefaultObj object) {
        this.objeto = (ObterDadosCadastroObj) object;
        return enviar();
    }
}
