/*
 * Requests the driver's credit statement from taxista/obterExtratoCreditosQuantidade, using the
 * period, posicao_partida and qtd from the caller's ObterExtratoObj. The reply is parsed into a
 * fresh ObterExtratoObj that replaces the request in objeto. As a result, the period filter
 * survives only if the response JSON carries it.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ObterExtratoObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterExtratoCreditosQuantidadeService extends CoreCommOkHttp {

	private static final String URL = "taxista/obterExtratoCreditosQuantidade";

	private static final String USER_ID = "user_id";
	private static final String TAXISTA_ID = "taxista_id";
	private static final String PERIODO = "periodo";
	private static final String POSICAO_PARTIDA = "posicao_partida";
	private static final String QTD = "qtd";

	private ObterExtratoObj objeto;

    public ObterExtratoCreditosQuantidadeService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, true);
        setShowProgress(true);
    }

	@Override
    protected Serializable prepareToReceive(String saida) {
		objeto = new Gson().fromJson(saida, ObterExtratoObj.class);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> parametros = new HashMap<>();
		addParam(parametros, USER_ID, objeto.getUser_id());
		addParam(parametros, TAXISTA_ID, objeto.getTaxista_id());
		// The period is sent as its sigla, so getPeriodo() must be non-null or building the map
		// throws NullPointerException.
		addParam(parametros, PERIODO, objeto.getPeriodo().getSigla());
		addParam(parametros, POSICAO_PARTIDA, objeto.getPosicao_partida());
		// posicao_partida and qtd are passed through unchanged, with no range check here.
		addParam(parametros, QTD, objeto.getQtd());
		return parametros;
	}

	@Override
	public boolean enviar(DefaultObj object) {
		this.objeto = (ObterExtratoObj) object;
		return super.enviar();
	}
}
