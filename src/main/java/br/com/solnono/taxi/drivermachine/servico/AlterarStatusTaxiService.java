/*
 * Reports a driver's status change to "taxi/status" along with device data: IMEI, model, app and
 * OS version, carrier and an optional root check. It then applies side effects from the reply.
 * enviar fills the device fields into the stored object before the inherited send, and
 * prepareToSend maps them to form fields. prepareToReceive parses the reply, restores the
 * requested status on it, updates the status-bar icon, may log the driver out, and stores and
 * broadcasts the active-driver list. prepareToReceive reads the object stored by enviar, so enviar
 * must have run first.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;
import android.telephony.TelephonyManager;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.solnono.taxi.drivermachine.obj.json.AlterarStatusTaxiObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AlterarStatusTaxiService extends CoreCommOkHttp {

	public static final String URL = "taxi/status";

	private static final String USER_ID = "user_id";
	private static final String TAXI_ID = "taxista_id";
	private static final String IMEI = "imei";
	private static final String MODELO = "modelo";
	private static final String VERSAO = "versao";
	private static final String VERSAO_SO = "versao_so";
	private static final String STATUS = "status";
	private static final String OPERADORA = "operadora";
	private static final String BOTAO_PRESSIONADO = "botao_pressionado";
	private static final String IS_ROOTED = "is_rooted";
	
	private AlterarStatusTaxiObj objeto;
	/**
	 * Temporary holder for the sent status, used only while the reply replaces objeto.
	 */
	private String status_aux;

	public AlterarStatusTaxiService(Context context, ICallback callback) {
		super(context, callback, URL, false);
		this.setShowProgress(false);
	}

	protected Serializable prepareToReceive(String response) {
		Gson gson = new Gson();
		// The sent status is saved before objeto is replaced and written back onto the parsed
		// reply. The icon and callers then see the requested status whatever the reply holds.
		status_aux = this.objeto.getStatus();
		objeto = gson.fromJson(response, AlterarStatusTaxiObj.class);
		objeto.setStatus(status_aux);
		Util.showIconStatusBar(ctx, StatusTaxiEnum.getText(objeto.getStatus(), ctx));
                
        // Verifica se o aplicativo necessita finalizar
        if (objeto.getForce_logout() && !Util.sendBroadcastForceLogout(ctx, objeto.getMessage())) {
            // Limpa o login do taxista.
            TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(ctx);
            // The local logout and service stop run only when the server sets force_logout and
            // Util.sendBroadcastForceLogout returns false. When it returns true, neither happens
            // here.
            taxiSetupObj.doLogout(ctx);
			// Para os servicos de mensagens
			MessageController.getInstance(ctx).pararServicos();
        }
        		//Atualiza a informação dos taxistas ativos
		TaxiSetupObj.carregar(ctx).setTaxistasAtivos(objeto.getTaxistasAtivos());
		//Dispara evento para informar que recebeu novas informações dos taxistas ativos
		Util.sendBroadcastTaxistasAtivos(ctx);
		// The active-driver update and broadcast above run for every reply, including right after
		// a forced logout.
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {		
		Map<String, Object> paramsMap = new HashMap<String, Object>();

		addParam(paramsMap, USER_ID, objeto.getUser_id());
		addParam(paramsMap, TAXI_ID, objeto.getTaxista_id());
		addParam(paramsMap, STATUS, objeto.getStatus());
		
		// Dados do aparelho
		addParam(paramsMap, IMEI, objeto.getImei());
		addParam(paramsMap, MODELO, objeto.getModelo());
		addParam(paramsMap, VERSAO, objeto.getVersao());
		addParam(paramsMap, VERSAO_SO, objeto.getVersao_so());
		addParam(paramsMap, BOTAO_PRESSIONADO, objeto.getBotao_pressionado());

		// Operadora de telefonia
		TelephonyManager tManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// When the telephony service is null, a fixed error text is sent in place of the carrier
		// name.
		addParam(paramsMap, OPERADORA, tManager != null ? tManager.getNetworkOperatorName() : "Erro ao obter operadora");
		// is_rooted is added only when the driver configuration enables root checking; otherwise
		// the field is absent from the request.
		if (ConfiguracaoTaxistaSetupObj.carregar(ctx).getVerificarRoot()){
			addParam(paramsMap, IS_ROOTED, Util.verificarRoot(ctx));
		}

		return paramsMap;		
	}

	@Override
	public boolean enviar(DefaultObj object) {
		this.objeto = (AlterarStatusTaxiObj) object;
		// Device fields are recomputed on every send and overwrite whatever the caller put in
		// them.
		objeto.setImei(ManagerUtil.getIMEI(ctx));
		objeto.setModelo(ManagerUtil.getDeviceName());
		objeto.setVersao(ManagerUtil.getAppVersion(ctx));
		objeto.setVersao_so(ManagerUtil.getSOVersion());
		return super.enviar();
	}

}
