/*
 * Sends a request to solicitacao/ligarViaIntegracao for a solicitacao and one of its stops, then
 * parses the JSON reply with Gson into a LigarViaIntegracaoObj. A caller passes the request object
 * to enviar, which stores it in objeto before delegating to the base send. prepareToSend later
 * reads the ids from that stored object, so objeto must already be set when it runs. The
 * constructor switches off both progress and error messages.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.LigarViaIntegracaoObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LigarViaIntegracaoService extends CoreCommOkHttp {

    private static final String URL = "solicitacao/ligarViaIntegracao";
    private static final String SOLICITACAO_ID = "solicitacao_id";
    private static final String PARADA_ID = "solicitacao_parada_id";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String RESPONSAVEL = "responsavel";
    public static final String RESPONSAVEL_LIGACAO = "taxista";
    private LigarViaIntegracaoObj objeto;

    public LigarViaIntegracaoService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(false);
        setShowErrorMessage(false);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        // The parsed reply replaces the request object held in objeto.
        objeto = new Gson().fromJson(json, LigarViaIntegracaoObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        HashMap<String, Object> map = new HashMap<>();

        addParam(map, SOLICITACAO_ID, objeto.getSolicitacaoId());
        addParam(map, PARADA_ID, objeto.getParadaId());
        // The driver id comes from the saved taxi setup, not from the request object.
        addParam(map, TAXISTA_ID, TaxiSetupObj.carregar(ctx).getTaxistaID());
        addParam(map, RESPONSAVEL, RESPONSAVEL_LIGACAO);

        return map;
    }

    @Override
    public boolean enviar(DefaultObj obj) {
        this.objeto = (LigarViaIntegracaoObj) obj;
        return super.enviar();
    }
}
