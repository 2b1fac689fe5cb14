/*
 * Checks a confirmation code against "solicitacao/validarCodigoPedido" and parses the reply into a
 * CodigoConfirmacaoObj. The driver id is read from the stored TaxiSetupObj when the map is built.
 * The request id, stop id and code come from the objeto stored by enviar. Error messages and
 * progress are switched off in the constructor, and prepareToReceive overwrites objeto with the
 * response.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.CodigoConfirmacaoObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.BaseCallback;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ValidarCodigoConfirmacaoService extends CoreCommOkHttp
{
    private static final String URL = "solicitacao/validarCodigoPedido";

    private static final String TAXI_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "solicitacao_id";
    /**
     * Sent alongside solicitacao_id so that the code is checked against a specific parada of the
     * request, not just the request as a whole.
     */
    private static final String SOLICITACAO_PARADA_ID = "solicitacao_parada_id";
    private static final String CODIGO_CONFIRMACAO = "codigo_confirmacao";

    private CodigoConfirmacaoObj objeto;

    public ValidarCodigoConfirmacaoService(Context ctx, BaseCallback callback)
    {
        super(ctx, callback, URL, false);
        setShowErrorMessage(false);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String jSon)
    {
        objeto = new Gson().fromJson(jSon, CodigoConfirmacaoObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend()
    {
        Map<String, Object> mapa = new HashMap<>();
        // Read from device storage on every send, so the driver saved at that moment is used
        // regardless of what objeto holds.
        addParam(mapa, TAXI_ID, TaxiSetupObj.carregar(ctx).getTaxistaID());
        addParam(mapa, SOLICITACAO_ID, objeto.getSolicitacaoId());
        addParam(mapa, SOLICITACAO_PARADA_ID, objeto.getSolicitacaoParadaId());
        addParam(mapa, CODIGO_CONFIRMACAO, objeto.getCodigoConfirmacao());
        return mapa;
    }

    public boolean enviar(DefaultObj objeto)
    {
        this.objeto = (CodigoConfirmacaoObj) objeto;
        return super.enviar();
    }
}
