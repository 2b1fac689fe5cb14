/*
 * Base for polling tasks: holds the application context and persisted setup objects, records when
 * the task last ran, and lets isTimeToRun compare that with the subclass's interval. Subclasses
 * call super.execute(), which skips drivers with pending registration. When GPS is off, the driver
 * is free and no request is open, it marks the task not ok to execute and may bring the main
 * screen forward. A persistent callback and a one-shot singleCallCallback carry results, and error
 * status is shared through ServiceStatusObj.
 */
package br.com.solnono.taxi.drivermachine.obj.GCM.Polling;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import br.com.solnono.taxi.drivermachine.ControllerActivity;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.DadosPendentesOSSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ServiceStatusObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

public abstract class ServiceExecutor {

	/**
	 * Stored as the application context, so a long-lived executor does not hold on to an Activity.
	 */
	protected Context context;
	protected boolean hitted = false;
	protected long lastHit = 0;

	protected ICallback callback;
	protected ICallback singleCallCallback;
	/**
	 * Set only by execute; it stays false until execute first reaches the GPS check.
	 */
	private boolean okToExecute;

	protected FcmConfigObj confObj;
	protected SolicitacaoSetupObj solObj;
	protected TaxiSetupObj taxiSetupObj;
	protected ConfiguracaoTaxistaSetupObj configTaxistaSetupObj;
	
	protected DadosPendentesOSSetupObj dadosPendentesSetupObj;
	
	protected static final long DOIS_MINUTOS = 2 * 60 * 1000;

	private ServiceStatusObj serviceStatusObj;

	public ServiceExecutor(Context ctx) {
		context = ctx.getApplicationContext();
		serviceStatusObj = ServiceStatusObj.getInstance(context);
		inicializarObjetos();
	}

	/**
	 * The callback is meant to be used once; subclasses null it after invoking it.
	 */
	public void executeWithCallback(ICallback callback) {
		this.singleCallCallback = callback;
		execute();
	}

	/**
	 * Loads only the objects still null, so later calls keep the instances already loaded.
	 */
	private void inicializarObjetos() {
		if (confObj == null) {
			confObj = FcmConfigObj.carregar(context);
		}

		if (solObj == null) {
			solObj = SolicitacaoSetupObj.carregar(context);
		}

		if (taxiSetupObj == null) {
			taxiSetupObj = TaxiSetupObj.carregar(context);
		}

		if (configTaxistaSetupObj == null) {
			configTaxistaSetupObj = ConfiguracaoTaxistaSetupObj.carregar(context);
		}
		
		if (dadosPendentesSetupObj == null) {
			dadosPendentesSetupObj = DadosPendentesOSSetupObj.carregar(context);
		}
	}

	public abstract int getTimeWaitingNextPolling();

	public void setCallback(ICallback callback) {
		this.callback = callback;
	}

	public void execute() {

		// Returns before lastHit is updated, so a task that was already due stays due while
		// registration is pending.
		if(taxiSetupObj.isStatusCadastroPendente()){
			return;
		}

		inicializarObjetos();

		// elapsedRealtime counts from boot and ignores wall-clock changes.
		lastHit = SystemClock.elapsedRealtime();

		if (confObj == null) {
			confObj = FcmConfigObj.carregar(context);
		}

		if (solObj == null) {
			solObj = SolicitacaoSetupObj.carregar(context);
		}

		if (taxiSetupObj == null) {
			taxiSetupObj = TaxiSetupObj.carregar(context);
		}

		if (configTaxistaSetupObj == null) {
			configTaxistaSetupObj = ConfiguracaoTaxistaSetupObj.carregar(context);
		}

		final LocationGooglePlayRetriever locRet = LocationGooglePlayRetriever.getInstance(context);

		// Execution is blocked only when GPS is off, the status is LIVRE and no request ID is set;
		// a busy driver keeps going.
		if(!locRet.isGPSEnabled(context)){
			if(StatusTaxiEnum.LIVRE.equals(taxiSetupObj.getStatus()) && Util.ehVazio(solObj.getSolicitacaoID())) {

				okToExecute = false;

				//VERIFICA SE O APLICATIVO ESTÁ EM FOREGROUND
				final boolean emForeground = ManagerUtil.isApplicationInForeground(context);

				// The main activity is opened only when the app is in the background and the
				// retriever reports GPS as switched off.
				if (!emForeground && locRet.getGpsStatus() == LocationGooglePlayRetriever.GPS_STATUS_DESLIGADO) {
					ControllerActivity.resetShowMessage();
					CrashUtil.log("Abrindo a MainTaxistaActivity pela classe ServiceExecutor::execute() com contexto: "
							+ context.getClass().getSimpleName());

					final Intent it = new Intent(context, MainTaxistaActivity.class);
					it.setAction("android.intent.action.MAIN");
					it.addCategory("android.intent.category.LAUNCHER");
					// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
					// application context, not an Activity.
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);
				}
			} else {
				okToExecute = true;
			}
		} else {
			okToExecute = true;
		}
	}

	protected boolean isOkToExecute() {
		return okToExecute;
	}

	public boolean isTimeToRun() {
		// If the clock reads below lastHit, the task runs at once instead of waiting. Otherwise,
		// for example with lastHit 100000 and interval 30000, it runs once the clock is strictly
		// above 130000.
		if (SystemClock.elapsedRealtime() < lastHit) {
			return true;
		}
		return SystemClock.elapsedRealtime() > lastHit + getTimeWaitingNextPolling();
	}

	/**
	 * Reading clears the flag, so one setHitted is seen by a single caller only.
	 */
	public boolean isHitted() {
		final boolean value = hitted;
		hitted = false;
		return value;
	}

	public void setHitted() {
		hitted = true;
	}

	protected void exibirAvisoErro() {
		serviceStatusObj.setHasError(true);
	}

	protected void esconderAvisoErro() {
		serviceStatusObj.setHasError(false);
	}

}
