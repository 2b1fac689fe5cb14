/*
 * Switches the driver's current vehicle through "taxista/alterarVeiculoAtual". Only the vehicle id
 * comes from the passed MeusVeiculosObj. The user id (the stored FCM token) and driver id are
 * loaded from stored configuration at send time. The parsed reply replaces the stored vehicle
 * object.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.MeusVeiculosObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AlterarVeiculoAtualService extends CoreCommOkHttp {

	private static final String URL = "taxista/alterarVeiculoAtual";

	private static final String USER_ID =  "user_id";
	/**
	 * Here the driver id is sent under the key "id", not "taxista_id" as in the other services.
	 */
	private static final String TAXISTA_ID =  "id";
	private static final String VEICULO_ID = "veiculo_id";
	
	private MeusVeiculosObj objeto;

	public AlterarVeiculoAtualService(Context context, ICallback callback) {
		super(context, callback, URL, false);
		this.setShowProgress(true);
	}

	protected Serializable prepareToReceive(String response) {
		this.objeto = new Gson().fromJson(response, MeusVeiculosObj.class);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> paramsMap = new HashMap<String, Object>();

		// user_id is the push token loaded from FcmConfigObj, not a field of the passed object.
		addParam(paramsMap, USER_ID, FcmConfigObj.carregar(ctx).getToken());
		addParam(paramsMap, TAXISTA_ID, TaxiSetupObj.carregar(ctx).getTaxistaID());
		addParam(paramsMap, VEICULO_ID, objeto.getId());

		return paramsMap;
	}

	@Override
	public boolean enviar(DefaultObj object) {
		this.objeto = (MeusVeiculosObj) object;
		return super.enviar();
	}

}
