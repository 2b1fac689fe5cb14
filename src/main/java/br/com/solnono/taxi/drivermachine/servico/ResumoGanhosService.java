/*
 * Requests an earnings summary for a driver over a period or a date range, and turns the JSON
 * reply into a ResumoGanhosObj. The caller hands a ResumoGanhosObj to enviar, which stores it
 * before the base class sends. prepareToSend reads that stored object's ids, period and dates into
 * the request parameters. prepareToReceive replaces the stored object with the parsed reply and
 * keeps the period from the request.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ResumoGanhosObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ResumoGanhosService extends CoreCommOkHttp {

    /**
     * Holds the request object set by enviar, then the parsed reply after prepareToReceive; both
     * hooks depend on enviar having stored it first.
     */
    private ResumoGanhosObj objeto;

    private static final String URL = "taxista/resumoGanhos";

    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "taxista_id";

    private static final String PERIODO = "periodo";
    private static final String DATA_INICIAL = "data_inicial";
    private static final String DATA_FINAL = "data_final";

    public ResumoGanhosService(Context pContext, ICallback pListener) {
        super(pContext, pListener, URL, true);
        super.setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String paramString) {
        // The period is read before objeto is overwritten by the parsed reply, then copied back,
        // so the result keeps the period that was requested even when the JSON carries none.
        String ultimoPeriodoSelecionado = objeto.getPeriodo();
        Gson gson = new Gson();
        objeto = gson.fromJson(paramString, ResumoGanhosObj.class);
        objeto.setPeriodo(ultimoPeriodoSelecionado);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> map = new HashMap<>();

        addParam(map, TAXISTA_ID, objeto.getTaxista_id());
        addParam(map, USER_ID, objeto.getUser_id());

        addParam(map, PERIODO, objeto.getPeriodo());

        addParam(map, DATA_INICIAL, objeto.getDataInicial());
        addParam(map, DATA_FINAL, objeto.getDataFinal());

        return map;
    }

    @Override
    public boolean enviar(DefaultObj pObjeto) {
        // Any DefaultObj that is not a ResumoGanhosObj makes this cast throw ClassCastException.
        objeto = (ResumoGanhosObj) pObjeto;
        return super.enviar();
    }

}
