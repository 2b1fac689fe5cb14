/*
 * Logs a driver in through "taxista/login" without the session token. It sends push user id,
 * login, password, IMEI, app version and a renewal flag. If user_id is empty, enviar shows
 * progress, requests a fresh push token and registers a one-shot receiver. A token arrival sets
 * user_id and triggers the real send, while a 10-second timer reports the device offline if none
 * arrives. On a successful reply the app subscribes to a Firebase topic built from a string
 * resource plus the bandeira id.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;
import android.os.Handler;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.TxmFirebaseMessagingService;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.GCM.IMessageReceiver;
import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.GCM.PushPayloadObj;
import br.com.solnono.taxi.drivermachine.obj.json.AutenticarTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.json.MensagemJson;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AutenticarTaxistaService extends CoreCommOkHttp {

	private static final String URL = "taxista/login";
	private static final String USER_ID = "user_id";
	private static final String LOGIN = "login";
	private static final String SENHA = "senha";
	private static final String IMEI = "imei";
	private static final String VERSAO = "versao";
	private static final String PROCEDEU_RENOVACAO = "procedeu_renovacao";

	/**
	 * Milliseconds to wait for a refreshed push token before giving up.
	 */
	private static final int NEW_TOKEN_TIMEOUT = 10000;

	private static Integer ultimoIDMensageria = 0;

	private AutenticarTaxistaObj objeto;
	/**
	 * Holds the sent login while objeto is replaced by the parsed reply.
	 */
	private String login_aux;

	public AutenticarTaxistaService(Context context, ICallback callback) {
		super(context, callback, URL, false);
		super.setSendSessionToken(false);
		this.setShowProgress(true);
	}

	@Override
	protected String getProgressMessage(){
		return ctx.getResources().getString(R.string.fazendoLogin);
	}

	@Override
	protected Serializable prepareToReceive(String response) {
		Gson gson = new Gson();
		// The reply replaces objeto, so the login is copied across to keep the login that was sent
		// on the stored object.
		login_aux = this.objeto.getLogin();
		objeto = gson.fromJson(response, AutenticarTaxistaObj.class);
		objeto.setLogin(login_aux);
		if (objeto.isSuccess()) {
			try {
				// Topic name is the resource string followed by the bandeira id. Any exception is
				// logged with the raw response and swallowed, so a failed subscription still
				// returns the parsed reply.
				FirebaseMessaging.getInstance().subscribeToTopic(ctx.getString(R.string.firebase_push_tag) + objeto.getResponse().getBandeira_id());
			} catch (Exception e) {
				// Registra o conteudo do response no log para analise posterior.
				CrashUtil.log("RESPONSE: " + response);
                CrashUtil.logException(e);
            }
		}
		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		Map<String, Object> paramsMap = new HashMap<String, Object>();

		addParam(paramsMap, USER_ID, objeto.getUser_id());
		addParam(paramsMap, LOGIN, objeto.getLogin());
		addParam(paramsMap, SENHA, objeto.getSenha());
		addParam(paramsMap, IMEI, objeto.getImei());
		addParam(paramsMap, VERSAO, objeto.getVersao());
		addParam(paramsMap, PROCEDEU_RENOVACAO, objeto.getProcedeuRenovacao());

		return paramsMap;
	}
	
	public boolean enviar(DefaultObj object) {
		email = ((AutenticarTaxistaObj) object).getLogin();
		objeto = (AutenticarTaxistaObj) object;

		if (Util.ehVazio(objeto.getUser_id())) {
			// Progress is shown by hand here because the real send is deferred until a token
			// arrives.
			progress();
			CrashUtil.logException(new Throwable("Parâmetro user_id vazio."));

			ManagerUtil.refreshPushToken(ctx);

			// A Handler built with no Looper argument binds to the calling thread's Looper, so
			// this branch must run on a thread that has one, such as the main thread.
			final Handler handler = new Handler();
			// Monta o runnable para ser executado ao fim do timeout
			Runnable r = new Runnable() {
				@Override
				public void run() {
					// On timeout, progress is hidden and the receiver is cleared so a late token
					// cannot trigger a send. The offline warning is then shown.
					CrashUtil.logException(new Throwable("Timeout ao aguardar chegada do novo token."));
                    hideProgress();
					MessageController.getInstance(ctx).setSingleUseNewTokenReceiver(null);
					Util.showMessageAviso(ctx, R.string.deviceNotOnline);
				}
			};
			handler.postDelayed(r, NEW_TOKEN_TIMEOUT);

			IMessageReceiver receiver = new IMessageReceiver() {
				@Override
				public boolean notificationCallback(Object notification) {
					// Only FcmToken notifications are handled; any other type returns false.
					if (notification instanceof TxmFirebaseMessagingService.FcmToken){
						String novoToken = ((TxmFirebaseMessagingService.FcmToken) notification).getToken();
						if (Util.ehVazio(novoToken)) {
							CrashUtil.logException(new Throwable("Novo token obtido também é vazio."));
						} else {
							CrashUtil.log("Novo token obtido: " + novoToken);
						}
						// An empty new token is only logged; the login is still sent with it.
						AutenticarTaxistaService.this.objeto.setUser_id(novoToken);

						// Cancels the timeout so the offline warning does not appear after the
						// send has started.
						handler.removeCallbacks(r);

						// Calls the base send directly, bypassing this override so the empty-token
						// check is not repeated.
						AutenticarTaxistaService.super.enviar();

						return true;
					} else {
						return false;
					}
				}
			};

			MessageController.getInstance(ctx).setSingleUseNewTokenReceiver(receiver);

			// Returns true before anything is sent; the actual result arrives later through the
			// callback, or the timeout warning shows instead.
			return true;
		} else {
			// Normal path: user_id is present, so the login is sent at once.
			return super.enviar();
		}
	}

	private PushPayloadObj popularPayLoadMessage(String conversaId, Integer sq) {
		MensagemJson mensagemWaJson = new MensagemJson();
		mensagemWaJson.eu = false;
		mensagemWaJson.sq = sq.toString();

		PushPayloadObj pushPayload = new PushPayloadObj();
		pushPayload.setPushType("17");
		pushPayload.setConversaId(conversaId);
		pushPayload.setMensagemWAJson(mensagemWaJson);
		return pushPayload;
	}

}
