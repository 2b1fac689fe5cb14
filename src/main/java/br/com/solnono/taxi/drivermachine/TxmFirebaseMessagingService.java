/*
 * Handles Firebase Cloud Messaging events for the driver app. onNewToken saves the new token and
 * app version, reports the token to the server when the driver is logged in, hands it to
 * MessageController and asks its polling service to send the position right away.
 * onMessageReceived parses the payload and decides whether to act on it from expiry, push type,
 * login state and the list of rejected request ids. When it acts, it posts to the main thread and
 * sends the push to one MessageController handler, chosen by the order of an if-else chain.
 * Central notifications also broadcast INTENT_NEW_MESSAGE_RECEIVED and save their id as the last
 * notification.
 */
package br.com.solnono.taxi.drivermachine;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.GCM.PushObjFactory;
import br.com.solnono.taxi.drivermachine.obj.GCM.PushPayloadObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.RejeitarListSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.AtualizarTokenService;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.Serializable;

import static br.com.solnono.taxi.drivermachine.obj.GCM.PushObjFactory.*;


public class TxmFirebaseMessagingService extends FirebaseMessagingService
{
	/**
	 * Broadcast action sent by avisarChegouNovaPushCentral after a central notification.
	 */
	public static final String INTENT_NEW_MESSAGE_RECEIVED="NEW_MESSAGE_RECEIVED";
	public static final int NOTIFICATION_ID = 1;
	/**
	 * Refreshed from the RejeitarListSetupObj singleton on each incoming message.
	 */
	private RejeitarListSetupObj listaIdsRejeitados;
	public String push_token;

	@Override
	public void onNewToken(String s) {
		super.onNewToken(s);
		push_token = s;
		CrashUtil.log("FCMDBG - New token received");

		// Token and version are saved first; atualizarToken then reloads FcmConfigObj and records
		// whether the server accepted the token.
		FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(getApplicationContext());
		fcmConfigObj.setToken(push_token);
		fcmConfigObj.setVersion(ManagerUtil.getAppVersionCode(getApplicationContext()));
		fcmConfigObj.salvar(getApplicationContext());

		atualizarToken();

		MessageController mc = MessageController.getInstance(this);
		mc.newFcmTokenArrived(new FcmToken(push_token));

		TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(this);

		// The immediate position call happens only when the driver is logged in and
		// MessageController already has a polling service.
		if (taxiSetupObj.getLogado())
		{
			if(mc.getPollingService() != null)
			{
				mc.getPollingService().callServicePosicaoNow();
			}
		}
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage)
	{

		boolean exibirNotificacao;

		Log.d("FCMDBG", "From: " + remoteMessage.getFrom());

		final PushPayloadObj pobj = PushObjFactory.createPushObj(remoteMessage);

		TaxiSetupObj obj = TaxiSetupObj.carregar(this.getApplicationContext());
		listaIdsRejeitados = RejeitarListSetupObj.getInstance();

		// Expired pushes are never shown. Chat messages and open-store pushes pass in any state.
		// When logged in, support-point pushes pass, along with any push whose id is not in the
		// rejected list; when logged out, only alert, request-log, challenge-available and
		// signup-log pushes pass.
		if(pushIsExpired(pobj))
		{
			exibirNotificacao = false;
		}
		else
		{
			exibirNotificacao  = isNovaMensagemConversaPush(pobj);
			if(!exibirNotificacao)
			{
				// caso seja uma push para abrir a loja, podemos exibir, pondo ela em um if separado
				exibirNotificacao = isAbrirLoja(pobj);

				if(!exibirNotificacao)
				{
					if (obj.getLogado())
					{
						exibirNotificacao = isPontoApoioPush(pobj);

						// For example, a logged-in push that is not a support-point push and whose
						// id is in the rejected list is dropped.
						if(!exibirNotificacao)
							exibirNotificacao = !listaIdsRejeitados.isSolicitacaoIDRejected(pobj.getId());
					}
					else
					{
						exibirNotificacao = isMessageAlert(pobj)                        ||
											isLogSolicitacaoPush(pobj)                  ||
											isDesafioDisponivel(pobj)                   ||
											isLogCadastroPush(pobj);
					}
				}
			}
		}

		if(exibirNotificacao)
		{
			// onMessageReceived runs on a background thread, so the handling below is posted to
			// the main looper.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				public void run() {
					Context context = getApplicationContext();

					// The first matching check wins, so order decides the handler: a push matching
					// two checks goes to the earlier one. Logged-in pushes of any type can arrive
					// here, which is why the chain is longer than the filter above.
					if (isNovaMensagemConversaPush(pobj)) {
						MessageController.getInstance(context)
								.notificationMessageFromGCMArrived(context,pobj,obj.getLogado());
					}
					else if (isMessageAlert(pobj)) {
						MessageController.getInstance(context)
								.notificationMessageAlertArrived(context,pobj);

					}
					else if (isLogSolicitacaoPush(pobj)) {
						MessageController.getInstance(context)
								.notificationLogSolicitacaoRequestArrived(context,pobj);
					}
					else if (isUpdateConfiguracao(pobj)) {
						MessageController.getInstance(context)
								.notificationUpdateConfiguracao(context, pobj);

					}
					else if (isFcmPing(pobj)) {
						MessageController.getInstance(context).notificationFcmPing(pobj);
					}
					else if (isCorridaDisponivelPush(pobj)) {
						MessageController.getInstance(context).notificationCorridaDisponivel();
					}
					else if (isUpdateDadosCorrida(pobj))
					{
						MessageController.getInstance(context).notificationUpdateDadosCorrida();
					}
					else if (isMchPayOperacaoCredito(pobj))
					{
						MessageController.getInstance(context).notificationOperacaoCredito(pobj);
					}
					else if (isMchPayCreditosInsuficientes(pobj))
					{
						MessageController.getInstance(context).notificationCreditosInsuficientes(pobj);
					}
					else if(isAbrirLoja(pobj))
					{
						MessageController.getInstance(context).showAbrirLojaNotification(pobj);
					}
					else if (isLogout(pobj))
					{
						MessageController.getInstance(context).callLogout();
					}
					else if(isDesafioCancelado(pobj))
					{
						MessageController.getInstance(context).showDesafioCanceladoNotification(pobj);
					}
					else if(isDesafioDisponivel(pobj))
					{
						MessageController.getInstance(context).showDesafioDisponivelNotification(pobj);
					}
					else if(isLogCadastroPush(pobj))
					{
						MessageController.getInstance(context).notificationLogCadastroRequestArrived(context, pobj);
					}
					else if(isAtualizarDadosAtivacao(pobj))
					{
						MessageController.getInstance(context).exibirAlertDadosPendentesAlterados();
					}
					else if (isReiniciarApp(pobj)) {
						MessageController.getInstance(context).reiniciarApp(context);
					}
					else if(isNotificacaoCentral(pobj))
					{
						// Central notifications get the generic handling plus the broadcast and
						// saved id.
						MessageController.getInstance(context).notificationFromGCMArrived(context, pobj);
						avisarChegouNovaPushCentral(context, pobj);
					}
					else if (isLogCondutorPush(pobj)) {
						MessageController.getInstance(context).notificationLogPeriodoRequestArrived(context, pobj);
					}
					else {
						// Any type matching no check above falls back to the generic notification
						// handler.
						MessageController.getInstance(context).notificationFromGCMArrived(context, pobj);
					}
				}
			});
		}
	}

	private void avisarChegouNovaPushCentral(Context context, PushPayloadObj pobj)
	{
		try
		{
			// The broadcast goes out before the id is saved. Any exception, such as
			// NumberFormatException from a non-numeric id, is logged and not rethrown.
			Intent intent = new Intent(INTENT_NEW_MESSAGE_RECEIVED);
			context.sendBroadcast(intent);

			TaxiSetupObj obj = TaxiSetupObj.carregar(context);

			// A push without an id skips saving the last notification id.
			if (pobj.getId() != null)
				obj.salvarIdUltimaNotificacao(context, Integer.parseInt(pobj.getId()));
		}
		catch (Exception ex)
		{
			CrashUtil.logException(ex);
		}
	}

	private void atualizarToken()
	{
		TaxiSetupObj obj = TaxiSetupObj.carregar(getApplicationContext());
		// When logged out, nothing is sent and the stored token-updated flag is left unchanged.
		if (obj.getLogado() )
		{

			final FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(getApplicationContext());

			// When enviar returns false, the flag is saved as false at once. Otherwise the
			// callback sets it from the response, and a null response counts as failure.
			if(!new AtualizarTokenService(this, new ICallback() {
				@Override
				public void callback(String msgErro, Serializable resposta) {
					boolean sucess  = false;
					DefaultObj res = (DefaultObj) resposta;

					if (res != null ){
						sucess  = res.isSuccess();
					}

					fcmConfigObj.setTokenAtualizado(sucess);
					fcmConfigObj.salvar(getApplicationContext());
				}
			}).enviar(new DefaultObj()))
			{
				fcmConfigObj.setTokenAtualizado(false);
				fcmConfigObj.salvar(getApplicationContext());
			}

		}
	}

	/**
	 * Wraps the new token string for MessageController.newFcmTokenArrived.
	 */
	public static class FcmToken
	{
		String token;

		public FcmToken(String token)
		{
			this.token = token;
		}

		public String getToken()
		{
			return token;
		}
	}
}
