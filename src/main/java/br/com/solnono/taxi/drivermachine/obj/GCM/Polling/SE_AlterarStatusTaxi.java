/*
 * Sends the driver's current status to the backend on each polling run, first over a websocket
 * when it is enabled and connected, otherwise through an HTTP service. execute walks a chain of
 * guards (GPS off while free with no ride, an in-flight send younger than two minutes, pending
 * blockers, an active ride); any guard that trips logs and registers its reason and returns early.
 * A static in-flight flag and timestamp are shared by every instance, while the last ride reported
 * as busy and the lazily built HTTP service belong to one instance. getTimeWaitingNextPolling
 * picks the interval from configuration depending on whether the driver is free.
 */
package br.com.solnono.taxi.drivermachine.obj.GCM.Polling;

import android.content.Context;
import android.os.SystemClock;

import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.solnono.taxi.drivermachine.obj.json.AlterarStatusTaxiObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.servico.AlterarStatusTaxiService;
import br.com.solnono.taxi.drivermachine.servico.RegistrarErroService;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.servico.core.WSManager;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import java.io.Serializable;
import java.sql.Timestamp;

public class SE_AlterarStatusTaxi extends ServiceExecutor
{
	/**
	 * Fallback interval in milliseconds (180000 = 3 minutes), returned as-is when neither
	 * configured interval applies.
	 */
	private static final int TIME_WAITING_UNTIL_NEXT_POLLING = 180000;
	/**
	 * Holds the elapsedRealtime of the last send attempt that passed every guard; the two-minute
	 * in-flight check measures from it.
	 */
	private static long lastRunningFalse = 0;

	/**
	 * Static, so the in-flight flag is shared by all instances; it is cleared by the callback, by
	 * a failed enviar, by a successful websocket send, or after 2 minutes.
	 */
	private static Boolean isRunning = false;

	/**
	 * ID of the accepted ride whose busy status the backend confirmed. While it is empty or equals
	 * the current ride, the busy status is not resent. It is reset to empty on any run that finds
	 * no accepted ride.
	 */
	private String solIDBackendAvisadoStatusOcupado = "";

	private AlterarStatusTaxiService service;

	public SE_AlterarStatusTaxi(Context ctx)
	{
		super(ctx);
	}

	@Override
	public void execute()
	{
		super.execute();
		// Crash keys are written before any guard can return, so every run, whether sent or
		// skipped, leaves them set.
		CrashUtil.setString("status", taxiSetupObj.getStatus().getData());
		CrashUtil.setString("solicitacao_id", solObj.getSolicitacaoID());
		if (solObj.getSolicitacao() != null && solObj.getSolicitacao().getStatusSolicitacao() != null)
			CrashUtil.setString("solicitacao_status", solObj.getSolicitacao().getStatusSolicitacao().getStatus());
		else
			CrashUtil.setString("solicitacao_status", "NULO");
		CrashUtil.setString("solIDBackendAvisadoStatusOcupado", solIDBackendAvisadoStatusOcupado);
		CrashUtil.setString("lastHitted", new Timestamp(lastHit).toString());

		//Estando com GPS desabilitado
		if (!LocationGooglePlayRetriever.getInstance(context).isGPSEnabled(context))
		{
			if (StatusTaxiEnum.LIVRE.equals(taxiSetupObj.getStatus()) && Util.ehVazio(solObj.getSolicitacaoID()))
			{
				Boolean emForeground = ManagerUtil.isApplicationInForeground(context);
				CrashUtil.setBool("AppForeground", emForeground);
				String foreground = emForeground ? "(Foreground)" : "(Background)";

				CrashUtil.log("Não enviando status." +
						"\nMotivo: Motorista livre com GPS desativado " + foreground + ".");
				RegistrarErroService.registrar(context, "Status", "GPS desativado " + foreground + ".");
				return;
			}
		}

		//Enquanto um envio anterior estiver em andamento, permite nova chamada somente apos 2 minutos.
		if (isRunning)
		{
			// Example: a send stamped at elapsed 1,000,000 ms still blocks at 1,120,000 ms
			// (difference 120000, not greater). One millisecond later it counts as stale, the flag
			// is cleared and the run continues.
			if (SystemClock.elapsedRealtime() - lastRunningFalse <= 120000L)
			{
				CrashUtil.log("Não enviando status." +
						"\nMotivo: IsRunning com menos de 2 minutos.");
				CrashUtil.logException(new Exception("GPS prevenção de isRunning com menos de 2 minutos"));
				RegistrarErroService.registrar(context, "Status", "Serviço já foi chamado nos últimos 2 minutos.");
				return;
			} else
				isRunning = false;
		}

		if (!isOkToExecute())
		{
			RegistrarErroService.registrar(context, "Status", "Há pendências impedindo que o serviço seja executado.");
			CrashUtil.log("Não enviando status." +
					"\nMotivo: Há pendências impedindo que o serviço seja executado.");
			return;
		}

		//nao altera o status se houver corrida ativa
		if (StatusSolicitacaoEnum.isSolicitacaoAtiva(context))
		{
			RegistrarErroService.registrar(context, "Status", "Solicitação ativa");
			CrashUtil.log("Não enviando status." +
					"\nMotivo: Solicitação ativa.");
			return;
		}

		// Stamped before the websocket/HTTP choice, so the two-minute window also covers a send
		// whose callback does not arrive.
		lastRunningFalse = SystemClock.elapsedRealtime();

		/* LÓGICA PARA EVITAR CONFLITO SOLICITACAO APOS ACEITA */
		//se o status for ocupado por uma corrida ja aceita, so envia o status se a solicitacao avisada ao backend for outra
		String status = solObj.getSolicitacao() != null && solObj.getSolicitacao().getStatusSolicitacao() != null ? solObj.getSolicitacao().getStatusSolicitacao().getStatus() : "";
		// An accepted ride forces the local status to OCUPADO. The busy status is sent only when a
		// different ride was previously confirmed; if none was recorded yet, or the recorded one
		// is this ride, the run stops. This branch does not set isRunning.
		if (solObj.isOrderAccepted(status))
		{
			taxiSetupObj.setStatus(StatusTaxiEnum.OCUPADO);

			if (Util.ehVazio(solIDBackendAvisadoStatusOcupado) || solIDBackendAvisadoStatusOcupado.equals(solObj.getSolicitacaoID()))
			{
				CrashUtil.log("Não enviando status." +
						"\nMotivo: Prevenção de mudança de status com corrida em andamento.");
				RegistrarErroService.registrar(context, "Status", "Prevenção de mudança de status com corrida em andamento");
				return;
			} else
			{
				Util.dlog("------ AVISANDO STATUS OCUPADO AO BACKEND -------");
			}
		} else
		{
			solIDBackendAvisadoStatusOcupado = "";
			isRunning = true;
		}
		/* FIM LÓGICA PARA EVITAR CONFLITO SOLICITACAO APOS ACEITA */

		AlterarStatusTaxiObj obj = new AlterarStatusTaxiObj();
		obj.setUser_id(confObj.getToken());
		obj.setTaxista_id(taxiSetupObj.getTaxistaID());
		obj.setStatus(taxiSetupObj.getStatus().getData());

		// Envio usando Websocket
		if (ConfiguracaoTaxistaSetupObj.carregar(context).isUsarWebsocketStatus(context))
		{
			final WSManager wsManager = WSManager.getInstance(context);
			if (wsManager.isConnected())
			{
				// If the websocket accepts the message, the HTTP path is skipped. A disconnected
				// socket or a false return falls through to HTTP.
				if (wsManager.enviarStatus(obj))
				{
					isRunning = false;
					return;
				}
			}
		}

		// The HTTP service and its callback are built once per instance and then reused. The
		// callback's finalStatusSolicitacao is the status captured on the call that created it,
		// not on later calls.
		if (service == null)
		{
			final String finalStatusSolicitacao = status;
			service = new AlterarStatusTaxiService(context, new ICallback()
			{
				@Override
				public void callback(String msgErro, Serializable response)
				{
					boolean erro;

					// A non-null response is a reply whose success flag decides the error. A null
					// response means the request failed; msgErro is logged when present.
					if (response != null)
					{
						erro = !((AlterarStatusTaxiObj)response).isSuccess();

						if (!erro)
						{
							SE_AlterarStatusTaxi.this.esconderAvisoErro();

							//se ObjSolicitacao contem a solicitacao aceita, quer dizer que o status atual do motorista é ocupado na API
							//atualiza a variavel dizendo que o status ja foi avisado ao backend
							if (solObj.isOrderAccepted(finalStatusSolicitacao))
							{
								Util.dlog("------ AVISADO STATUS DE OCUPADO AO BACKEND APÓS CORRIDA ACEITA -------");
								solIDBackendAvisadoStatusOcupado = solObj.getSolicitacaoID();
							}
						}

					} else
					{
						erro = true;

						long exceptionTime = SystemClock.elapsedRealtime();

						if (!Util.ehVazio(msgErro))
						{
							CrashUtil.log(msgErro);
							RegistrarErroService.registrar(context, "Status", "Erro ao enviar o status: " + msgErro);
						}
						else
							RegistrarErroService.registrar(context, "Status", "Erro ao enviar o status");

						CrashUtil.setLong("Exception", exceptionTime);
						CrashUtil.logException(new Exception("Erro ao enviar o status."));
					}

					// Cleared on every outcome so the next run is not blocked by the two-minute
					// guard.
					isRunning = false;

					if (erro)
					{
						SE_AlterarStatusTaxi.this.exibirAvisoErro();
					}

					// The one-shot listener receives this result once and is then discarded, so
					// later polls do not notify it again.
					if (SE_AlterarStatusTaxi.this.singleCallCallback != null)
					{
						SE_AlterarStatusTaxi.this.singleCallCallback.callback(msgErro, response);
						SE_AlterarStatusTaxi.this.singleCallCallback = null;
					}
				}
			});
			service.setShowProgress(false);
			service.setShowErrorMessage(false);
		}

		// A false return from enviar is handled here by clearing the flag directly.
		if (!service.enviar(obj))
		{
			CrashUtil.log(getClass().getSimpleName() + "Erro ao tentar enviar o status: " + service.getMensagemFalha());
			RegistrarErroService.registrar(context, "Status", "Erro ao tentar enviar o status: " + service.getMensagemFalha());
			isRunning = false;
		}
	}

	@Override
	public int getTimeWaitingNextPolling()
	{
		// Configured values are multiplied by 1000. For example, a free driver with
		// tempoPollingStatusLivre 30 waits 30000 ms. A null or non-positive value for the current
		// state falls back to 180000 ms.
		final ConfiguracaoTaxistaSetupObj config = ConfiguracaoTaxistaSetupObj.carregar(context);
		int result;

		if (taxiSetupObj.getStatus().isLivre() && config.getTempoPollingStatusLivre() != null && config.getTempoPollingStatusLivre() > 0)
			result = config.getTempoPollingStatusLivre();
		else
			if (!taxiSetupObj.getStatus().isLivre() && config.getTempoPollingStatusOcupado() != null && config.getTempoPollingStatusOcupado() > 0)
				result = config.getTempoPollingStatusOcupado();
			else
				return SE_AlterarStatusTaxi.TIME_WAITING_UNTIL_NEXT_POLLING;

		return (1000 * result);
	}

}
