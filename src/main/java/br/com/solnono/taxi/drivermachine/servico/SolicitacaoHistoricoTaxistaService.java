/*
 * Requests the driver's ride history within a date range, starting at a given position and limited
 * to a quantity, and parses the reply into a SolicitacaoHistoricoTaxistaObj. enviar stores the
 * request object. prepareToSend copies its ids, dates, start position and quantity into the
 * parameters. prepareToReceive replaces the stored object with the parsed reply. A progress
 * indicator is shown.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.SolicitacaoHistoricoTaxistaObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SolicitacaoHistoricoTaxistaService extends CoreCommOkHttp {

    private static final String URL = "solicitacao/historicoTaxista";

    private static final String TAXISTA_ID = "taxista_id";
    private static final String QTD = "qtd";
    private static final String POSICAO_PARTIDA = "posicao_partida";
    private static final String DATA_FINAL = "data_final";
    private static final String DATA_INICIAL = "data_inicial";
    private static final String USER_ID = "user_id";

    private SolicitacaoHistoricoTaxistaObj objeto;

    public SolicitacaoHistoricoTaxistaService(Context pContext, ICallback pListener) {
        super(pContext, pListener, URL,false);
        super.setShowProgress(true);
    }

    @Override
    protected Serializable prepareToReceive(String paramString) {
        Gson gson = new Gson();
        objeto = gson.fromJson(paramString, SolicitacaoHistoricoTaxistaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> map = new HashMap<>();

        addParam(map, TAXISTA_ID, objeto.getTaxistaId());
        addParam(map, USER_ID, objeto.getUserId());

        addParam(map, DATA_INICIAL, objeto.getDataInicial());
        addParam(map, DATA_FINAL, objeto.getDataFinal());
        // These values come from the stored request object. prepareToReceive overwrites that
        // object with the reply, so each enviar call should get its own request object.
        addParam(map, POSICAO_PARTIDA, objeto.getPosicaoPartida());
        addParam(map, QTD, objeto.getQtd());

        return map;
    }

    @Override
    public boolean enviar(DefaultObj pObjeto) {
        // Any other DefaultObj subtype makes this cast throw ClassCastException.
        objeto = (SolicitacaoHistoricoTaxistaObj) pObjeto;
        return super.enviar();
    }

}
