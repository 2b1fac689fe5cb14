/*
 * Android service that queues ride-completion reports in the SHARED_PREFS_FINALIZACAO preferences
 * and works through them one ride at a time on its polling thread. onStartCommand persists the
 * ride, driver and coordinates from the Intent. run then repeatedly loads the highest queued ride
 * ID and drives a SE_CorridaFinalizada executor until that ride's duty is completed; it then
 * deletes the ride's keys and moves on. The service stops itself when the queue is empty or an
 * attempt budget runs out, and a per-ride counter in the same preferences drops a ride after
 * repeated exhausted budgets.
 */
package br.com.solnono.taxi.drivermachine.obj.GCM;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;

import br.com.solnono.taxi.drivermachine.obj.GCM.Polling.FactoryPollingService;
import br.com.solnono.taxi.drivermachine.obj.GCM.Polling.SE_CorridaFinalizada;
import br.com.solnono.taxi.drivermachine.obj.shared.SharedPreferencesSet;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeSet;

/**
 * Serviço para realizar a finalizacao da corrida
 */
public class TaxiFinalizacaoCorridaAndroidService extends PollingService
{

	/**
	 * Queue key prefix: the key is this prefix plus the ride ID left-padded with zeros to 15
	 * characters, and the value is taxista_lat_lng.
	 */
	private static final String PREFIXO = "FINALIZACAO_";
	/**
	 * Prefix of the per-ride count of exhausted attempt budgets.
	 */
	private static final String PREFIXO_QTD_ERROS = "QTDERROSFINALIZACAO_";

	//numero maximo de fail tries (apenas da SE_CorridaFinalizada)
	private static final Integer MAX_TIMEOUT_TIMES = 40;

	/**
	 * Attempt budget per ride within one run. Each execute adds 10 and each tick spent waiting on
	 * a running request adds 3, so at most 51 executes happen before the check fails (500 still
	 * passes, 510 does not).
	 */
	private static final int MAX_TRIES = 500;

	private String solicitacaoID;
	private String taxistaID;
	private String lat;
	private String lng;

	public TaxiFinalizacaoCorridaAndroidService()
	{
		super();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return new LocalBinder();
	}

	public class LocalBinder extends Binder
	{
		TaxiFinalizacaoCorridaAndroidService getService()
		{
			return TaxiFinalizacaoCorridaAndroidService.this;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent != null)
		{
			taxistaID = intent.getStringExtra("taxista_id");
			solicitacaoID = intent.getStringExtra("solicitacao_id");
			lat = intent.getStringExtra("latitude");
			lng = intent.getStringExtra("longitude");

			adicionarDadosNaoFinalizados();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	public void excluirIDFinalizado(String solicitacaoID)
	{
		SharedPreferences manager = getSharedPreferences("SHARED_PREFS_FINALIZACAO", MODE_PRIVATE);
		SharedPreferences.Editor editor = manager.edit();

		// Removes the queue entry together with the error counter and two other per-ride keys, so
		// no key for the ride is left.
		SharedPreferencesSet.removeStringSet(editor, prepararChaveSolicitacaoID(solicitacaoID));
		editor.remove(prepararChaveSolicitacaoID(solicitacaoID, PREFIXO_QTD_ERROS));
		editor.remove(prepararChaveSolicitacaoID(solicitacaoID, "ERROFINALIZACAO_"));
		editor.remove(prepararChaveSolicitacaoID(solicitacaoID, "DERROFINALIZACAO_"));
		Util.dlog("---- SOLICITACAO ID = " + solicitacaoID + " EXCLUIDA DA LISTA -- " + this.getClass().getName());
		editor.apply();

	}

	public boolean buscarProximoID()
	{
		SharedPreferences sharedPrefs = getSharedPreferences("SHARED_PREFS_FINALIZACAO", MODE_PRIVATE);
		Map<String, ?> ids = sharedPrefs.getAll();
		if (ids == null || ids.size() == 0)
		{
			Util.dlog("---- SERVICO " + this.getClass().getName() + "  NENHUM ID buscarProximoID");
			return false;
		}

		solicitacaoID = null;
		try
		{

			TreeSet<String> comPrefixo = new TreeSet<>();
			//percorre o map para filtrar o prefixo
			for (String i : ids.keySet())
			{
				if (i.startsWith(PREFIXO))
					comPrefixo.add(i);
			}

			//se o mapa estiver apenas com chaves invalidas, limpa tudo
			if (comPrefixo.size() == 0)
			{
				// When only non-queue keys remain, every key is removed, which also resets all
				// timeout counters.
				SharedPreferences.Editor editor = sharedPrefs.edit();
				for (String i : ids.keySet())
					editor.remove(i);
				editor.apply();

				Util.dlog("---- SERVICO " + this.getClass().getName() + "  NENHUM ID buscarProximoID");
				return false;
			}

			//ORDENA ID
			String[] ordenado = comPrefixo.toArray(new String[comPrefixo.size()]);
			// Zero padding makes string order match numeric order, so the last element holds the
			// largest ride ID.
			Arrays.sort(ordenado);

			//pega o ultimo id
			String last = ordenado[ordenado.length - 1]; // ex: FINALIZACAO_000000009999999

			// formato de saida: apenas o id
			solicitacaoID = last.split("_")[1];
			// Example: FINALIZACAO_000000000000042 splits to 000000000000042, and parseLong turns
			// it back into 42.
			solicitacaoID = String.valueOf(Long.parseLong(solicitacaoID));

			// pegar todos os dados
			String dados = (String) ids.get(last); // taxista_lat_lng
			// A value with fewer than three parts, or a non-numeric ID, throws into the catch. The
			// catch deletes the entry when an ID was extracted and reports that no next ID exists.
			String[] arrSolicitacao = dados.split("_");

			//carregar em memoria o taxista, lat e lng para reconstruir.
			taxistaID = arrSolicitacao[0];
			lat = arrSolicitacao[1];
			lng = arrSolicitacao[2];
		} catch (Exception e)
		{
			Util.dlog("---- SERVICO " + this.getClass().getName() + "  EXCEPTION buscarProximoID");
			if (solicitacaoID != null)
				excluirIDFinalizado(solicitacaoID);
			return false;
		}

		return true;
	}

	public void adicionarDadosNaoFinalizados()
	{
		// lng is not checked. Entries missing the driver, ride or latitude are ignored, and a
		// second start for the same ride overwrites its entry.
		if ((!Util.ehVazio(taxistaID)) && (!Util.ehVazio(solicitacaoID)) && (!Util.ehVazio(lat)))
		{
			SharedPreferences manager = getSharedPreferences("SHARED_PREFS_FINALIZACAO", MODE_PRIVATE);
			SharedPreferences.Editor editor = manager.edit();
			editor.putString(prepararChaveSolicitacaoID(), taxistaID + "_" + lat + "_" + lng);
			Util.dlog("---- SOLICITACAO ID = " + solicitacaoID + " ADICIONADA NA LISTA " + this.getClass().getName());
			editor.apply();

		}
	}

	private void tratarTimeout(String solicitacaoID)
	{
		String chave = prepararChaveSolicitacaoID(solicitacaoID, PREFIXO_QTD_ERROS);
		SharedPreferences manager = getSharedPreferences("SHARED_PREFS_FINALIZACAO", MODE_PRIVATE);
		SharedPreferences.Editor editor = manager.edit();

		Integer cont = manager.getInt(chave, 0);
		// Example: with the counter at 40 the ride is deleted. Below that, the counter is
		// incremented and the ride stays queued for a later start of the service.
		if (cont >= MAX_TIMEOUT_TIMES)
		{
			excluirIDFinalizado(solicitacaoID);
			Util.dlog("---- SOLICITACAO ID = " + solicitacaoID + " REMOVIDA DA LISTA DE TIMEOUT E DA PERSISTENCIA " + this.getClass().getName());
		} else
		{
			cont++;
			editor.putInt(chave, cont);
			Util.dlog("---- SOLICITACAO ID = " + solicitacaoID + " NA LISTA DE TIMEOUT " + cont + " VEZ(ES) " + this.getClass().getName());
		}

		editor.apply();
	}

	private String prepararChaveSolicitacaoID()
	{
		return prepararChaveSolicitacaoID(solicitacaoID, PREFIXO);
	}

	private String prepararChaveSolicitacaoID(String solicitacaoID)
	{
		return prepararChaveSolicitacaoID(solicitacaoID, PREFIXO);
	}

	private String prepararChaveSolicitacaoID(String solicitacaoID, String prefixo)
	{
		return prefixo + Util.padLeft(solicitacaoID, 15, '0');
	}

	@Override
	public void run()
	{
		SE_CorridaFinalizada service = null;
		int timeWaitingNextPolling = -1;
		long durationWaitNextPolling = 0;
		stop = false;
		int tries = 0;

		try
		{
			// Initial 4-second delay; an interruption here ends the service before any ride is
			// processed.
			Thread.sleep(4000);
		} catch (Exception e)
		{

			stop = true;
		}

		while (!stop)
		{
			// The loop ticks about once a second and acts only when the time slept since the last
			// action exceeds the executor's interval. The initial -1 makes the first tick act at
			// once.
			if (timeWaitingNextPolling < durationWaitNextPolling)
			{
				if (service == null)
				{
					if (buscarProximoID())
					{
						service = (SE_CorridaFinalizada) FactoryPollingService.getInstance().getServiceCorridaFinalizada(this, solicitacaoID, taxistaID, lat, lng);
					} else
					{
						stop = true;
						continue;
					}
				}
				timeWaitingNextPolling = service.getTimeWaitingNextPolling();
				if (tries <= MAX_TRIES)
				{
					// While a request is in flight, the tick only charges 3 to the budget. Once
					// idle, a completed duty removes the ride, and the next iteration loads the
					// next ride without waiting.
					if (!service.isRunning())
					{
						if (service.isDutyCompleted())
						{
							excluirIDFinalizado(service.getSolicitacaoID());
							service = null;
							tries = 0;
							timeWaitingNextPolling = -1;
							durationWaitNextPolling = 0;
							continue;
						} else
						{
							//faz a consulta
							service.execute();
							tries += 10;
						}
					} else
					{
						tries += 3;
					}
				} else
				{
					// Budget exhausted: one timeout is counted for this ride and the service
					// stops, leaving the ride queued.
					tratarTimeout(service.getSolicitacaoID());
					stop = true;
				}

				durationWaitNextPolling = 0;
			}
			try
			{
				long start = System.currentTimeMillis();
				Thread.sleep(1000);
				durationWaitNextPolling += System.currentTimeMillis() - start;
			} catch (InterruptedException e)
			{
				stop = true;
			}
		}

		Util.dlog("---- ENCERRANDO SERVICO - STOPSELF");
		this.stopSelf();

	}

}
