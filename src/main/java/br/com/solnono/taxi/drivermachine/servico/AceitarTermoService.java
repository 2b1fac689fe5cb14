/*
 * Records the driver's acceptance of terms of use and/or privacy policy through
 * "termos/aceitarTermos". enviar stores the AceitarTermoObj, prepareToSend builds the form from
 * it, and prepareToReceive overwrites the field with the parsed reply. A progress indicator is
 * shown.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.AceitarTermoObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AceitarTermoService extends CoreCommOkHttp {
	
	private static final String URL = "termos/aceitarTermos";
	private static final String BANDEIRA_ID = "bandeira_id";
	private static final String TAXISTA_ID = "taxista_id";
	private static final String TERMOS_USO_ID = "termos_uso_id";
	private static final String POLITICA_PRIVACIDADE_ID = "politica_privacidade_id";

	private AceitarTermoObj objeto;

	public AceitarTermoService(Context context, ICallback callback) {
		super(context, callback, URL, false);
		this.setShowProgress(true);
	}

	@Override
	protected Serializable prepareToReceive(String resposta) {
		objeto = new Gson().fromJson(resposta, AceitarTermoObj.class);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
				
		addParam(paramsMap, BANDEIRA_ID, objeto.getBandeira_id());
		addParam(paramsMap, TAXISTA_ID, objeto.getTaxista_id());
		// Each document id is sent only when Util.ehVazio reports it non-empty. One call can
		// therefore accept only the terms, only the policy, or both, while the bandeira and driver
		// ids are always sent.
		if (!Util.ehVazio(objeto.getTermos_uso_id())) addParam(paramsMap, TERMOS_USO_ID, objeto.getTermos_uso_id());
		if (!Util.ehVazio(objeto.getPolitica_privacidade_id())) addParam(paramsMap, POLITICA_PRIVACIDADE_ID, objeto.getPolitica_privacidade_id());

		return paramsMap;
	}

	@Override
	public boolean enviar(DefaultObj object) {
		this.objeto = (AceitarTermoObj)object;
		return super.enviar();
	}
	
}
