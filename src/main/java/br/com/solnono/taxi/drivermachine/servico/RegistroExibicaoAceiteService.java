/*
 * Posts the driver and request ids to solicitacao/registroExibicao, with force retry on and no
 * progress display. enviar stores the received SolicitacaoRecebidaObj. prepareToSend reads both
 * ids from it, and prepareToReceive parses the reply into the same type, replacing the stored
 * object.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.SolicitacaoRecebidaObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/*
 *
 * Este serviço registra a exibição na tela da opção para aceitar ou rejeitar a solicitação
 *
 * */
public class RegistroExibicaoAceiteService extends CoreCommOkHttp {

    private static final String URL = "solicitacao/registroExibicao";
    private static final String TAXI_ID = "taxista_id";
    private static final String SOLICITACAO_ID = "solicitacao_id";


    private SolicitacaoRecebidaObj objeto;

    public RegistroExibicaoAceiteService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        // Of the services in this group, only this one sets force retry.
        setForceRetry(true);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        Gson gson = new Gson();
        objeto = gson.fromJson(json, SolicitacaoRecebidaObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Both ids must be non-empty for either to be sent. If one is empty, the map stays empty
        // and the request goes out with no parameters.
        if (!Util.ehVazio(objeto.getTaxistaID()) && !Util.ehVazio(objeto.getSolicitacaoID())) {
            addParam(params, TAXI_ID, objeto.getTaxistaID());
            addParam(params, SOLICITACAO_ID, objeto.getSolicitacaoID());
        }
        return params;
    }

    @Override
    public boolean enviar(DefaultObj parm) {

        // The cast requires a SolicitacaoRecebidaObj; any other DefaultObj throws
        // ClassCastException.
        this.objeto = (SolicitacaoRecebidaObj) parm;
        return super.enviar();
    }

}
