/*
 * Fetches the driver's active ride from solicitacao30/ativa, sending user_id and taxista_id from
 * the caller's ObterCorridaAtivaTaxistaObj and parsing the reply into the same type.
 * enviar(DefaultObj) refuses to send when the device is offline. Otherwise it stores the request,
 * clears the modification flag in the saved SolicitacaoSetupObj and then starts the base send. The
 * raw response is logged through CrashUtil before parsing.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.json.ObterCorridaAtivaTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ObterCorridaAtivaTaxistaService extends CoreCommOkHttp {

	private static final String URL_DETALHES  = "solicitacao30/ativa";
	private static final String USER_ID   = "user_id";
	private static final String TAXI_ID   = "taxista_id";
	
	private ObterCorridaAtivaTaxistaObj objeto;
	
	/**
	 * When true, the progress message comes from the R.string.internetRuim resource instead of the
	 * base default.
	 */
	private boolean retry = false;


	/**
	 * showProgress lets each caller decide whether this lookup shows progress, rather than fixing
	 * it in the constructor.
	 */
	public ObterCorridaAtivaTaxistaService(Context ctx, boolean showProgress, ICallback callback) {
		super(ctx, callback, URL_DETALHES, true);
		setShowProgress(showProgress);
	}

	@Override
	protected String getProgressMessage() {
		if (retry) {
			return ctx.getResources().getString(R.string.internetRuim);
		} else {
			return super.getProgressMessage();
		}
	}

	@Override
	protected Serializable prepareToReceive(String saida) {
		CrashUtil.log("DetalhesCorridaService: " + saida);
		objeto = new Gson().fromJson(saida, ObterCorridaAtivaTaxistaObj.class);
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> parametros = new HashMap<String, Object>();
		addParam(parametros, USER_ID, objeto.getUser_id());
		addParam(parametros, TAXI_ID, objeto.getTaxista_id());
		return parametros;
	}

	@Override
	public boolean enviar(DefaultObj object) {
		// Returns false before storing the object or touching the setup flag, so an offline call
		// leaves both objeto and the modification flag unchanged.
		if (!ManagerUtil.isDeviceOnline(ctx)) {
			return false;
		}
		this.objeto = (ObterCorridaAtivaTaxistaObj) object;
        // The flag is cleared before the request goes out, not after a reply, so a request that
        // later fails still leaves it cleared.
        SolicitacaoSetupObj solicitacaoSetupObj = SolicitacaoSetupObj.carregar(ctx);
        solicitacaoSetupObj.clearHouveModificacao();
		return super.enviar();
	}



}
