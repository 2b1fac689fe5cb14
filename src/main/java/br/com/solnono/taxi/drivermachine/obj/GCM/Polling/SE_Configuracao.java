/*
 * Periodically asks the backend for the driver's configuration through ConfiguracaoTaxistaService
 * and clears old log data when the reply callback runs. Static running and lastExecution fields,
 * shared by all instances, keep execute from sending again before the polling interval has passed
 * since the last attempt.
 */
package br.com.solnono.taxi.drivermachine.obj.GCM.Polling;

import android.content.Context;
import android.os.SystemClock;

import br.com.solnono.taxi.drivermachine.obj.json.ConfiguracaoObj;
import br.com.solnono.taxi.drivermachine.servico.ConfiguracaoTaxistaService;
import br.com.solnono.taxi.drivermachine.util.ConfiguracaoTaxistaUtil;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.LogRegister;

public class SE_Configuracao extends ServiceExecutor
{

	private static boolean running = false;
	public static final int DEFAULT_TIME_WAITING_UNTIL_NEXT_POLLING = 1000 * 60 * 10; //10 Minutos
	private static long lastExecution;

	public SE_Configuracao(Context ctx)
	{
		super(ctx);
	}

	@Override
	public void execute()
	{
		// Evita executar várias vezes dentro do intervalo de polling
		if (running)
		{
			// running is cleared only when enviar fails. After any started request, later calls
			// are throttled by the interval; a first call, or one after a failed enviar, runs at
			// once.
			if (SystemClock.elapsedRealtime() - lastExecution < getTimeWaitingNextPolling())
				return;
		}
		running = true;
		// Stamped before the pending-work check, so a run skipped by isOkToExecute also starts a
		// new interval.
		lastExecution = SystemClock.elapsedRealtime();

		super.execute();

		if (!isOkToExecute())
		{
			CrashUtil.log("Configurações não foi consultada." +
					"\nMotivo: Há pendências impedindo que o serviço seja executado.");
			return;
		}

		final ConfiguracaoTaxistaService service = ConfiguracaoTaxistaUtil.instanciarServico(
				context, (msgErro, resposta) -> LogRegister.getInstance().limparDadosAntigos(context));
		service.setNoRetries();
		service.setShowErrorMessage(false);

		final ConfiguracaoObj obj = new ConfiguracaoObj();
		obj.setTaxistaId(taxiSetupObj.getTaxistaID());

		if (!service.enviar(obj))
		{
			CrashUtil.log(getClass().getSimpleName() + "Erro ao tentar consultar api configuracao: " + service.getMensagemFalha());
			running = false;
		}
	}

	@Override
	public int getTimeWaitingNextPolling()
	{
		// A positive tempoPolling from the loaded configuration is returned unchanged; otherwise
		// the result is the 600000 ms default.
		if (configTaxistaSetupObj != null && configTaxistaSetupObj.getTempoPolling() > 0)
			return configTaxistaSetupObj.getTempoPolling();
		else
			return SE_Configuracao.DEFAULT_TIME_WAITING_UNTIL_NEXT_POLLING;
	}

}
