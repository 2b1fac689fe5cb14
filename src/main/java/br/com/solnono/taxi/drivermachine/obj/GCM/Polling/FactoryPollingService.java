/*
 * Hands out polling executors through a lazily created singleton whose creation is synchronized.
 * Each getter builds a new ServiceExecutor subtype around the given Context on every call. State
 * an executor keeps in instance fields therefore lives only as long as the caller holds that
 * object, while static fields inside the executor classes persist across calls.
 */
package br.com.solnono.taxi.drivermachine.obj.GCM.Polling;

import android.content.Context;

public class FactoryPollingService
{

	// Variáveis: Instância e Construtor
	private static FactoryPollingService instance;

	private FactoryPollingService()
	{
	}

	public static synchronized FactoryPollingService getInstance()
	{
		if (instance == null)
			instance = new FactoryPollingService();
		return instance;
	}

	public ServiceExecutor getServiceStatus(Context ctx)
	{
		return new SE_AlterarStatusTaxi(ctx);
	}

	/**
	 * Only this getter takes arguments beyond the Context; TaxiFinalizacaoCorridaAndroidService
	 * supplies them from its persisted queue.
	 */
	public ServiceExecutor getServiceCorridaFinalizada(Context ctx, String solicitacao_id, String taxista_id, String lat, String lng)
	{
		return new SE_CorridaFinalizada(ctx, solicitacao_id, taxista_id, lat, lng);
	}

	public ServiceExecutor getServicePosicao(Context ctx)
	{
		return new SE_TaxiPosicao(ctx);
	}

	public ServiceExecutor getServiceCorridasDisponiveis(Context ctx)
	{
		return new SE_CorridasDisponiveis(ctx);
	}

	public ServiceExecutor getServiceStatusCorrida(Context ctx)
	{
		return new SE_StatusCorridaTaxista(ctx);
	}

	public ServiceExecutor getServiceDadosPendentesOS(Context ctx)
	{
		return new SE_DadosPendentesOS(ctx);
	}

	public ServiceExecutor getServiceConfiguracao(Context ctx)
	{
		return new SE_Configuracao(ctx);
	}

}
