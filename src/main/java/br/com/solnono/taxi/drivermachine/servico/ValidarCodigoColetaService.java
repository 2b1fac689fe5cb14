/*
 * Checks a ride's pickup start code against "solicitacao/validarCodigoInicioSolicitacao" and
 * parses the reply into a CodigoColetaObj. The driver id is read from the stored TaxiSetupObj at
 * send time, while the request id and code come from the objeto set by enviar. The constructor
 * turns off both the error-message and progress flags, so the callback alone receives the outcome.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.CodigoColetaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.BaseCallback;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ValidarCodigoColetaService extends CoreCommOkHttp
{
    private static final String URL = "solicitacao/validarCodigoInicioSolicitacao";

    private static final String TAXI_ID = "taxista_id";
    /**
     * The request id is sent under the key "id" here, while the confirmation-code service sends it
     * as "solicitacao_id".
     */
    private static final String SOLICITACAO_ID = "id";
    private static final String CODIGO_INICIO_SOLICITACAO = "codigo_inicio_solicitacao";

    private CodigoColetaObj objeto;

    public ValidarCodigoColetaService(Context ctx, BaseCallback callback)
    {
        super(ctx, callback, URL, false);
        setShowErrorMessage(false);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String jSon)
    {
        objeto = new Gson().fromJson(jSon, CodigoColetaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend()
    {
        Map<String, Object> mapa = new HashMap<>();
        // The driver id is loaded from stored setup on each send, not taken from objeto, so the
        // request carries whichever driver is saved at that moment.
        addParam(mapa, TAXI_ID, TaxiSetupObj.carregar(ctx).getTaxistaID());
        addParam(mapa, SOLICITACAO_ID, objeto.getSolicitacaoId());
        addParam(mapa, CODIGO_INICIO_SOLICITACAO, objeto.getCodigoInicioSolicitacao());
        return mapa;
    }

    public boolean enviar(DefaultObj objeto)
    {
        this.objeto = (CodigoColetaObj) objeto;
        return super.enviar();
    }
}
