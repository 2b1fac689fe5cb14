/*
 * Base activity for the driver app's screens, with hooks that subclasses fill in. onCreate loads
 * the taxi and settings state, may resend the push token through one static service, and registers
 * a connectivity receiver. onResume and onPause pair up: they move a static count of resumed
 * activities, register and unregister local broadcast receivers, refresh header banners and decide
 * between an in-app floating alert and a floating icon shown outside the app. Forced or inactivity
 * logout runs from realizarLogoutForcado to logoutTaxista and then, after a delay, to
 * MessageController.sairApp.
 */
package br.com.solnono.taxi.drivermachine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.GCM.ControlPollingService;
import br.com.solnono.taxi.drivermachine.obj.GCM.IConnectivityFailureReceiver;
import br.com.solnono.taxi.drivermachine.obj.GCM.INetworkStatusChangeReceiver;
import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.enumerator.FloatingWidgetActionEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.solnono.taxi.drivermachine.obj.json.LogoutTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConnectivityObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.PreferencesObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ServiceStatusObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.AtualizarTokenService;
import br.com.solnono.taxi.drivermachine.servico.LogoutTaxistaService;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.PowerManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.location.LocationGooglePlayRetriever;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;
import br.com.solnono.taxi.drivermachine.widget.FloatingWidgetService;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.Serializable;

@SuppressLint("Registered")
public abstract class BaseFragmentActivity extends FragmentActivity implements INetworkStatusChangeReceiver, IConnectivityFailureReceiver {
	/**
	 * Lookup keys for FloatingWidgetService instances: 10 is the icon shown while the app is in
	 * the background, 11 is the panic alert shown inside the app.
	 */
	public static int FLOATING_ICON_WIDGET_ID = 10;
	public static int FLOATING_ALERT_WIDGET_ID = 11;

	protected ConfiguracaoTaxistaSetupObj configTaxistaObj;
	protected MessageController mc;
	protected TaxiSetupObj taxiObj;
	protected FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Set as a side effect of requerTaxistaLogado each time it is called.
	 */
	protected boolean loggedOut = false;
	protected boolean isPaused = false;
	protected Handler handler = null;

	/**
	 * When a subclass sets this to false, requerTaxistaLogado returns false even for a logged-out
	 * driver, so onResume does not exit the app.
	 */
	protected boolean doLogout = true;

	/**
	 * Static flag shared by all screens; every onResume of this base sets it back to false.
	 */
	protected static boolean isControllerActivity;
	/**
	 * True when the class resumed before this one differs from this class, judged against the
	 * static lastActivityClass.
	 */
	protected static boolean resumedfromOtherActivity;

	/**
	 * Loaded before super.onCreate. The overlay-permission prompt uses it to choose between the
	 * panic-button wording and the floating-button wording.
	 */
	private ConfiguracaoTaxistaSetupObj configObj;

	/**
	 * Filters are static, built lazily the first time any instance resumes, and then reused by
	 * every instance.
	 */
	private static IntentFilter forceLogoutFilter;
	private static IntentFilter taxistasAtivosFilter;
	private static IntentFilter providersChangedFilter;
	private static IntentFilter taxistaAreaBloqueio;
	private static IntentFilter recontextualizacaoFilter;

	private NetworkStateReceiver networkStateReceiver;
	private View layNoNet;
	private View layEmptyViewHeaderNoNet;

	private View layFalhaConexao;
	/**
	 * Static, so one token service exists per process. It is created only while null, and its
	 * callback saves the FcmConfigObj that was captured when it was created.
	 */
	private static AtualizarTokenService tokenService;

	/**
	 * Backs the isDestroyed override; onDestroy sets it before calling super.
	 */
	private boolean isDestroyed = false;

	protected static boolean solicitandoPermissaoLocalizacao = false;

	private View layNoGps;
	private View layPowerSave;
	private View layAreaBloqueio;
	protected Runnable floatingWidgetRunnable;
	/**
	 * Keeps verificarExibicaoFloatingWidget from scheduling a second overlay prompt while one is
	 * pending. Only the prompt's callback resets it.
	 */
	private boolean requestingOverlayPermission;
	protected boolean exibirFloatingIcon = true;
	private ServiceStatusObj serviceStatusObj;
	protected ConnectivityObj connObj;

	/**
	 * Incremented in onResume and decremented in onPause, across all instances. When one activity
	 * opens another, the first activity's onPause runs before the second one's onResume, so the
	 * count reads zero for a short time.
	 */
	private static int activitiesAtivas = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		handler = new Handler();

		// taxiObj and configObj are assigned before super.onCreate, so they are already set while
		// the superclass restores state.
		taxiObj = TaxiSetupObj.carregar(this);
		configObj = ConfiguracaoTaxistaSetupObj.carregar(this);

		super.onCreate(savedInstanceState);

		configTaxistaObj = ConfiguracaoTaxistaSetupObj.carregar(getApplicationContext());
		mc = MessageController.getInstance(this);

		mFirebaseAnalytics = ((CustomApplication) getApplication()).getDefaultFirebaseAnalyticsInstance();

		final FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(this);

		// The token is resent only while it is not marked as updated. The callback stores true
		// only when the result is non-null and isSuccess(); otherwise the flag stays false and the
		// next onCreate sends it again.
		if (!fcmConfigObj.getTokenAtualizado()) {
			if (tokenService == null) {
				tokenService = new AtualizarTokenService(getApplicationContext(), new ICallback() {
					@Override
					public void callback(String msgErro, Serializable result) {
						boolean sucesso = false;
						if (result != null) {
							DefaultObj retorno = (DefaultObj) result;
							sucesso = retorno.isSuccess();
						}

						fcmConfigObj.setTokenAtualizado(sucesso);
						fcmConfigObj.salvar(getApplicationContext());
					}
				});
			}
			// Runs on every onCreate while the token is still flagged as not updated, including
			// when the static service already existed.
			tokenService.enviar(new DefaultObj());
		}

		// Hook with no parameters that subclasses override to inflate their layout. The base
		// version does nothing.
		setContentView();

		// This receiver lives from onCreate to onDestroy, unlike the local receivers, which live
		// only between resume and pause.
		IntentFilter networkStateFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		networkStateReceiver = new NetworkStateReceiver();
		registerReceiver(networkStateReceiver, networkStateFilter);
	}

	@Override
	protected void onStart() {
		// Runs before super.onStart, so subclasses bind their views before the start callbacks.
		inicializarView();
		super.onStart();
		// Fallback for the case where handler was cleared after onCreate; the new Handler is bound
		// to the main looper.
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Must stay paired with the decrement in onPause, or isBackground reports the wrong state.
		activitiesAtivas++;

		isControllerActivity = false;
		CustomApplication.activityResumed();

		final SharedPreferences sharedPreferences = getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
		boolean forcarRecarregarDados = sharedPreferences.getBoolean("FORCAR_RECARREGAR_DADOS", false);
		// When the preference is true, the app restarts and this activity finishes. The rest of
		// onResume still runs in this pass.
		if (forcarRecarregarDados) {
			MessageController.getInstance(this).reiniciarApp(this);
			finish();
		}

		// The screen tag drops the first two characters of the app key and everything from the
		// first hyphen. For example, "abcd-ef" gives pos 4 and "cd", and "abcdef" gives "cdef". A
		// key shorter than two characters makes substring throw.
		String appKey = Util.getAppKey(this);
		int pos = appKey.indexOf("-");
		if (pos < 0) {
			pos = appKey.length();
		}
		appKey = appKey.substring(2, pos);

		CrashUtil.setString("Screen", appKey + " - " + this.getClass().getSimpleName());
		isPaused = false;
		resumedfromOtherActivity = lastActivityClass != null && lastActivityClass != this.getClass();
		lastActivityClass = this.getClass();

		if (forceLogoutFilter == null) {
			forceLogoutFilter = new IntentFilter("br.com.solnono.taxi.drivermachine.FORCE_LOGOUT_BROADCAST_ACTION");
		}

		if (taxistasAtivosFilter == null) {
			taxistasAtivosFilter = new IntentFilter("br.com.solnono.taxi.drivermachine.TAXISTAS_ATIVOS_BROADCAST_ACTION");
		}

		if (providersChangedFilter == null) {
			providersChangedFilter = new IntentFilter("android.location.PROVIDERS_CHANGED");
		}

		if (taxistaAreaBloqueio == null) {
			taxistaAreaBloqueio = new IntentFilter("INTENT_TAXISTA_AREA_BLOQUEIO");
		}

		if (recontextualizacaoFilter == null) {
			recontextualizacaoFilter = new IntentFilter("INTENT_RECONTEXTUALIZACAO");
		}

		// Registered with LocalBroadcastManager, so only broadcasts sent inside this process reach
		// these receivers. That includes the PROVIDERS_CHANGED action.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mForcedLogoutReceiver,
				forceLogoutFilter);

		LocalBroadcastManager.getInstance(this).registerReceiver(
				mGPSReceiver,
				providersChangedFilter);

		LocalBroadcastManager.getInstance(this).registerReceiver(
				mAreaBloqueioReceiver,
				taxistaAreaBloqueio);

		LocalBroadcastManager.getInstance(this).registerReceiver(
				mRecontextualizacaoReceiver,
				recontextualizacaoFilter);

		// On entering battery saver, brings MainTaxistaActivity to the front as a new task if the
		// app is not in the foreground. On leaving battery saver, it clears the popup-shown
		// preference. In both cases the header and the validarPowerSave hook are refreshed.
		PowerManagerUtil.startPowerSaveModeChangeReceiver(this, (estado, extra) -> {
			PreferencesObj prefs = PreferencesObj.getInstance(BaseFragmentActivity.this);
			if (estado != null) {
				Util.dlog("Mexeu na economia:" + estado);

				if (PowerManagerUtil.isPowerSaveMode(this)) {
					Util.dlog("Ativou a economia de bateria");

					// Traz o app para a frente quando ele não está em primeiro plano
					if (!Boolean.valueOf(ManagerUtil.isApplicationInForeground(this)).equals(true)) {
						CrashUtil.log("Abrindo a MainTaxistaActivity pela classe BaseFragmentActivity::onResume()");
						Intent i = new Intent(this, MainTaxistaActivity.class);
						i.setAction(Intent.ACTION_MAIN);
						i.addCategory(Intent.CATEGORY_LAUNCHER);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
					}

				} else {
					prefs.setPowerSaveModePopupWasShowedPref(false);
					Util.dlog("Desativou a economia de bateria");
				}

				refreshHeaderPowerSaveActive();
				validarPowerSave();
			}
		});

		// A logged-out driver leaves the app at once, with isPaused set first. Otherwise the
		// connectivity and service-status singletons, the sound pack, the mock-location check and
		// the headers are set up.
		if (requerTaxistaLogado()) {
			isPaused = true;
			mc.sairApp(false);

			finish();
		} else {
			connObj = ConnectivityObj.getInstance(this, true);
			serviceStatusObj = ServiceStatusObj.getInstance(this, true);
			SoundManager.configurarPacoteSomEscolhido(this, true);
			verificarFakeGPS();
			refreshHeaderNoGPS();
			refreshHeaderPowerSaveActive();
			validarPowerSave();
		}

		// Built once per instance. It removes the outside icon and, only while some activity is
		// resumed, shows or removes the in-app alert.
		if (floatingWidgetRunnable == null) {
			floatingWidgetRunnable = () -> {
				removerFloatingIcon();
				if (!isBackground()) {
					if (verificarExibicaoFloatingWidget()) {
						exibirFloatingAlertNoApp();
					} else {
						removerFloatingAlert();
					}
				}
			};
		}
		// Posted 300 ms after resume and never while registration is pending, so the counter is
		// read after any lifecycle step that is still queued.
		if (!taxiObj.isStatusCadastroPendente()) {
			handler.postDelayed(floatingWidgetRunnable, 300);
		}
	}

	protected void exibirFloatingAlertNoApp() {
		// While registration is pending, it returns with no change, so it neither shows nor
		// removes any widget.
		if (taxiObj.isStatusCadastroPendente()) {
			return;
		}

		PreferencesObj prefs = PreferencesObj.getInstance(this);
		if (prefs.isExibirFloatingAlert() &&
				exibirFloatingIcon && taxiObj.getLogado()) {

			// Starts the service only if no widget with id 11 exists, so repeated resumes do not
			// stack alerts. A click shows a panic toast, a long click triggers panic, and no
			// dismiss action is offered.
			if (FloatingWidgetService.getInstanceFromId(FLOATING_ALERT_WIDGET_ID) == null) {
				Intent floatingWidget = new Intent(this, FloatingWidgetService.class);
				floatingWidget.putExtra(FloatingWidgetService.INTENT_FLOATING_WIDGET_ID,
						FLOATING_ALERT_WIDGET_ID);
				floatingWidget.putExtra(FloatingWidgetService.INTENT_FLOATING_WIDGET_FOREGROUND, R.drawable.warning_icon);
				floatingWidget.putExtra(FloatingWidgetService.INTENT_FLOATING_WIDGET_ON_CLICK_ACTION,
						FloatingWidgetActionEnum.TOAST_PANICO.getData());
				floatingWidget.putExtra(FloatingWidgetService.INTENT_FLOATING_WIDGET_ON_LONG_CLICK_ACTION,
						FloatingWidgetActionEnum.PANICO.getData());
				floatingWidget.putExtra(FloatingWidgetService.INTENT_FLOATING_WIDGET_SHOW_DISMISS_ACTION, false);

				startService(floatingWidget);
			}
		} else {
			removerFloatingAlert();
		}
	}


	protected void exibirFloatingIconForaDoApp() {
		if (taxiObj.isStatusCadastroPendente()) {
			return;
		}

		final PreferencesObj prefs = PreferencesObj.getInstance(this);

		// Below API 23 (M), the overlay permission is not checked at runtime, so the widget is
		// scheduled without it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ManagerUtil.hasSystemOverlayPermission(this)) {
			handler.postDelayed(() -> {
				if (isBackground()) {
					removerFloatingAlert();
				}

				Activity activeActivity = ((CustomApplication) getApplication()).getActiveActivity();

				// Checked again after the 300 ms delay: the icon is shown only if the preference
				// is on, no activity is resumed and the application reports no active activity.
				if (prefs.isExibirFloatingWidget() && isBackground() && activeActivity == null) {
					Intent floatingWidget = new Intent(this, FloatingWidgetService.class);
					floatingWidget.putExtra(FloatingWidgetService.INTENT_FLOATING_WIDGET_ID,
							FLOATING_ICON_WIDGET_ID);
					floatingWidget.putExtra(FloatingWidgetService.INTENT_FLOATING_WIDGET_ON_CLICK_ACTION,
							FloatingWidgetActionEnum.BRING_APP_TO_FOREGROUND.getData());

					// A long click on the outside icon triggers panic only when the in-app alert
					// preference is also enabled.
					if (prefs.isExibirFloatingAlert()) {
						floatingWidget.putExtra(FloatingWidgetService.INTENT_FLOATING_WIDGET_ON_LONG_CLICK_ACTION,
								FloatingWidgetActionEnum.PANICO.getData());
					}

					// Any exception from starting the service is logged instead of crashing the
					// pause path.
					try {
						startService(floatingWidget);
					} catch (Exception e) {
						CrashUtil.logException(e);
					}
				}

			}, 300);
		}
	}

	/**
	 * Alerts are allowed only when the driver's registration is not pending.
	 */
	protected boolean canShowAlerts() {
		return !taxiObj.isStatusCadastroPendente();
	}

	/**
	 * Returns true only when registration is not pending, exibirFloatingIcon is set, at least one
	 * floating preference is on, GPS is not off while the driver is LIVRE, and the overlay
	 * permission is granted. Without that permission it may also schedule a prompt.
	 */
	protected boolean verificarExibicaoFloatingWidget() {
		if (taxiObj.isStatusCadastroPendente()) {
			return false;
		}

		final PreferencesObj prefs = PreferencesObj.getInstance(this);

		if (!exibirFloatingIcon ||
				!(prefs.isExibirFloatingAlert() || prefs.isExibirFloatingWidget())) {
			return false;
		} else {
			// Sem GPS, não exibe o botão flutuante com o taxista livre
			if (!LocationGooglePlayRetriever.getInstance(BaseFragmentActivity.this).isGPSEnabled(BaseFragmentActivity.this) &&
					taxiObj.getStatus().equals(StatusTaxiEnum.LIVRE)) {
				return false;
			}
			if (!ManagerUtil.hasSystemOverlayPermission(this)) {
				if (!canShowAlerts()) {
					return false;
				}

				if (!requestingOverlayPermission) {
					requestingOverlayPermission = true;

					// Whenever checkSystemOverlayPermission calls this back, it warns the driver,
					// turns the floating preferences off and allows future prompts.
					ICallback callback = (msgErro, result) -> {
						if (configObj.getExibe_botao_panico()) {
							Util.showMessageAviso(BaseFragmentActivity.this, R.string.erro_btn_panico);
						} else {
							Util.showMessageAviso(BaseFragmentActivity.this, R.string.erro_btn_flutuante);
						}
						prefs.setFloatingWidgetPrefs(false);
						requestingOverlayPermission = false;
					};
					// The prompt runs 2 s later and only if the screen is still resumed. If it is
					// skipped, requestingOverlayPermission stays true, so this instance schedules
					// no further prompt.
					handler.postDelayed(() -> {
						if (canShowAlerts() && !isPaused) {
							if (configObj.getExibe_botao_panico()) {
								ManagerUtil.checkSystemOverlayPermission(this,
										Util.getDynamicString(this, R.string.habilitar_btn_panico), callback);
							} else {
								ManagerUtil.checkSystemOverlayPermission(this,
										Util.getDynamicString(this, R.string.habilitar_btn_flutuante), callback);
							}
						}
					}, 2000);
				}
				return false;
			}
			return true;
		}
	}

	/**
	 * Does nothing when no widget with id 11 exists.
	 */
	protected void removerFloatingAlert() {
		FloatingWidgetService.FloatingWidget floatingWidget = FloatingWidgetService.getInstanceFromId(FLOATING_ALERT_WIDGET_ID);
		if (floatingWidget != null) {
			floatingWidget.doStop();
		}
	}

	/**
	 * Does nothing when no widget with id 10 exists.
	 */
	protected void removerFloatingIcon() {
		FloatingWidgetService.FloatingWidget floatingWidget = FloatingWidgetService.getInstanceFromId(FLOATING_ICON_WIDGET_ID);
		if (floatingWidget != null) {
			floatingWidget.doStop();
		}
	}

	/**
	 * Besides answering the question, it refreshes loggedOut from the stored login state.
	 */
	public boolean requerTaxistaLogado() {
		loggedOut = !taxiObj.getLogado();

		return loggedOut && doLogout;
	}

	/**
	 * Empty default for subclasses to override.
	 */
	protected void atualizarTaxistasAtivos() {

	}


	protected void setContentView() {

	}

	protected void inicializarView() {

	}

	/**
	 * The "message" extra may be null; it is passed on as the text of the abort dialog.
	 */
	private BroadcastReceiver mForcedLogoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String msg = intent.getStringExtra("message");
				Util.dlog("Local Broadcast recebido para forçar logout");
				realizarLogoutForcado(msg, false);
			}
		}
	};

	/**
	 * Local login, running services and notifications are cleared before any dialog appears. A
	 * normal forced logout waits for the driver to dismiss the message; an inactivity logout calls
	 * logoutTaxista directly.
	 */
	protected void realizarLogoutForcado(final String message, boolean isLogoutPorInatividade) {
		taxiObj.doLogout(this);
		mc.pararServicos();
		ManagerUtil.cancelAllNotification(this);

		if (!isLogoutPorInatividade) {
			Util.showAbortMessage(BaseFragmentActivity.this, message, new ICallback() {

				@Override
				public void callback(String arg0, Serializable result) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							logoutTaxista(false);
						}
					});
				}
			});
		} else {
			logoutTaxista(true);
		}
	}

	/**
	 * Runs on the handler. It finishes this screen and reopens MainTaxistaActivity with CLEAR_TOP,
	 * setting the static recontextualizacao flag before the start.
	 */
	protected void recontextualizarApp() {
		handler.post(() -> {
			finish();

			boolean recontextualizacao = (BaseFragmentActivity.this instanceof MainTaxistaActivity);
			CrashUtil.log("Abrindo a MainTaxistaActivity pela classe BaseFragmentActivity::recontextualizarApp()");
			Intent intent = new Intent(BaseFragmentActivity.this, MainTaxistaActivity.class);
			// The extra is true unless the caller is itself a MainTaxistaActivity.
			intent.putExtra("br.com.solnono.drivermachine.MainTaxistaActivity", !recontextualizacao);
			MainTaxistaActivity.recontextualizacao = true;
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		});

	}

	/**
	 * Sends the logout to the server, clears the local session and leaves the app 2 s later. The
	 * service is created with a null callback, so its result is not read here.
	 */
	protected void logoutTaxista(final boolean logoutPorInatividade) {
		SoundManager.eliminarLoopSom();

		final LogoutTaxistaService service = new LogoutTaxistaService(this, null);

		final FcmConfigObj obj = FcmConfigObj.carregar(this);
		LogoutTaxistaObj dados = new LogoutTaxistaObj();
		dados.setUser_id(obj.getToken());
		dados.setLogin(taxiObj.getLogin());
		dados.setId(taxiObj.getTaxistaID());

		// Ignored requests are reported only for an inactivity logout with automatic disconnect
		// enabled and a count at or above the threshold. With a threshold of 3, a count of 3
		// attaches and clears the list, while 2 sends none.
		if (logoutPorInatividade && configTaxistaObj.isUsarDesconectarTaxistasAutomaticamente()) {
			if (taxiObj.getQuantidadeSolicitacoesIgnoradas() >= configTaxistaObj.getQuantidadeAceitesDesconectarAutomaticamente()) {
				dados.setSolicitacoesIgnoradas(taxiObj.getSolicitacoesIgnoradas());
				taxiObj.limparSolicitacoesIgnoradas();
			}
		}
		taxiObj.setDesafioAtivoId(null);

		service.enviar(dados);
		// A second doLogout when reached from realizarLogoutForcado, which already called it.
		taxiObj.doLogout(this);
		ConfiguracaoTaxistaSetupObj.carregar(this).limparExigencias(this);

		// Leaving the app is delayed 2 s, after the request has been queued; the slide-out
		// animation is applied right after sairApp.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				MessageController.getInstance(BaseFragmentActivity.this).sairApp(logoutPorInatividade);

				overridePendingTransition(R.anim.anim_slide_right, R.anim.anim_slide_exit_right);
			}
		}, 2000);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Decrements the shared count that onResume raised.
		activitiesAtivas--;
		CustomApplication.activityPaused();

		isPaused = true;

		LocalBroadcastManager.getInstance(this).unregisterReceiver(mForcedLogoutReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mGPSReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mAreaBloqueioReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRecontextualizacaoReceiver);

		// Null when the driver was logged out at this instance's first resume, because onResume
		// assigns these only on the logged-in path.
		if (connObj != null) {
			connObj.unregisterListener(this);
		}
		if (serviceStatusObj != null) {
			serviceStatusObj.unregisterListener(this);
		}


		// Because isPaused is already true here, any overlay prompt that
		// verificarExibicaoFloatingWidget schedules will not show. Otherwise the outside icon is
		// scheduled, or both widgets are removed.
		if (taxiObj.getLogado() && exibirFloatingIcon && verificarExibicaoFloatingWidget()) {
			exibirFloatingIconForaDoApp();
		} else {
			removerFloatingIcon();
			removerFloatingAlert();
		}
	}

	public boolean isPaused() {
		return isPaused;
	}

	@Override
	public void networkStatusChangeCallback(Boolean currentStatus) {
		try {
			layNoNet = findViewById(R.id.incHeaderNoNet);
			layEmptyViewHeaderNoNet = findViewById(R.id.layEmptyViewHeaderNoNet);

			if (layNoNet != null) {
				if (currentStatus) {
					if (layEmptyViewHeaderNoNet != null) {
						layEmptyViewHeaderNoNet.setVisibility(View.GONE);
					}

					layNoNet.setVisibility(View.GONE);
				} else {
					if (layEmptyViewHeaderNoNet != null) {
						layEmptyViewHeaderNoNet.setVisibility(View.VISIBLE);
					}

					layNoNet.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void connectivityFailureCallback(boolean currentStatus) {
		layFalhaConexao = findViewById(R.id.incFalhaConexao);

		if (layFalhaConexao != null) {
			layFalhaConexao.setVisibility(currentStatus ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Returns true when registration is pending or fake GPS is allowed. Below API 23 (M) it reads
	 * the system mock-location setting; from API 23 on it asks the location retriever. When mock
	 * location is found, the warning opens developer settings and then ends the process with
	 * System.exit(0).
	 */
	private boolean verificarFakeGPS() {
		if (taxiObj.isStatusCadastroPendente()) {
			return false;
		}

		if (Util.getPermiteFakeGPS(this)) {
			return true;
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			if (ManagerUtil.isMockLocationOn(this)) {
				Util.showMessageAviso(this, R.string.msgFakeGPS, new ICallback() {
					@Override
					public void callback(String arg0, Serializable arg1) {
						startActivity(new Intent(
								Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
						System.exit(0);
					}
				});
				return false;
			}
		}

		LocationGooglePlayRetriever mLastLocation = LocationGooglePlayRetriever.getInstance(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mLastLocation.isMockLocationActive()) {
			Util.showMessageAviso(this, R.string.msgMockLocation, new ICallback() {
				@Override
				public void callback(String arg0, Serializable arg1) {
					startActivity(new Intent(
							Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
					System.exit(0);
				}
			});
			return false;
		}

		return true;
	}

	/**
	 * Class of the most recently resumed instance, shared by all instances.
	 */
	private static Class lastActivityClass;

	/**
	 * Empty default; mGPSReceiver calls it after the GPS header is refreshed.
	 */
	protected void validarGps() {

	}

	/**
	 * Empty default; onResume and the battery-saver callback call it.
	 */
	protected void validarPowerSave() {

	}

	@Override
	protected void attachBaseContext(final Context context) {
		Resources res = context.getResources();
		Configuration configuration = new Configuration(res.getConfiguration());
		PreferencesObj preferencesObj = PreferencesObj.getInstance(context);

		// Applies the saved theme to uiMode before the base context is attached, so resources
		// resolve in the chosen mode. An undefined value keeps the system uiMode; otherwise only
		// the night bits are replaced, keeping the type bits.
		if (preferencesObj.getTema() != Configuration.UI_MODE_NIGHT_UNDEFINED) {
			// For example, with TYPE_NORMAL and NIGHT_NO (0x11) and a saved theme of NIGHT_YES
			// (0x20): 0x11 & ~0x30 gives 0x01, and OR 0x20 gives 0x21.
			configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | preferencesObj.getTema();
		}
		Context configurationContext = context.createConfigurationContext(configuration);

		// Mirrors the saved theme globally: an undefined value follows the system, NIGHT_YES
		// forces night, and any other value forces day.
		if (preferencesObj.getTema() == Configuration.UI_MODE_NIGHT_UNDEFINED) {
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
		} else if (preferencesObj.getTema() == Configuration.UI_MODE_NIGHT_YES) {
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
		} else {
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
		}
		super.attachBaseContext(configurationContext);
	}

	/**
	 * True when no instance of this base is between onResume and onPause.
	 */
	public boolean isBackground() {
		return activitiesAtivas == 0;
	}

	private BroadcastReceiver mGPSReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (taxiObj.isStatusCadastroPendente()) {
				return;
			}

			if (intent != null) {
				final String action = intent.getAction();
				if (action != null) {
					// The header refresh and the validarGps hook are posted to the handler instead
					// of running inline.
					if (action.equals("android.location.PROVIDERS_CHANGED")) {
						handler.post(() -> {
							refreshHeaderNoGPS();
							BaseFragmentActivity.this.validarGps();
						});
					}
				}
			}
		}
	};

	private BroadcastReceiver mAreaBloqueioReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (taxiObj.isStatusCadastroPendente()) {
				return;
			}

			if (intent != null) {
				String action = intent.getAction();
				if (action != null) {
					// Shows or hides the blocked-area header from the flag stored in taxiObj.
					if (action.equals("INTENT_TAXISTA_AREA_BLOQUEIO")) {
						refreshHeaderAreaBloqueio();
					}
				}
			}
		}
	};

	private BroadcastReceiver mRecontextualizacaoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (taxiObj.isStatusCadastroPendente()) {
				return;
			}

			if (intent != null) {
				final String action = intent.getAction();
				if (action != null) {
					// The refresh reuses the no-network banner, so this receiver and
					// networkStatusChangeCallback both toggle the same view, and the last call
					// decides what is shown.
					if (action.equals("INTENT_RECONTEXTUALIZACAO")) {
						final BaseFragmentActivity activity = BaseFragmentActivity.this;
						activity.refreshHeaderRecontextualizacao();
					}
				}
			}
		}
	};

	private void refreshHeaderAreaBloqueio() {
		if (taxiObj.isStatusCadastroPendente()) {
			return;
		}

		layAreaBloqueio = findViewById(R.id.incHeaderAreaBloqueio);
		if (layAreaBloqueio == null) {
			return;
		}

		if (taxiObj.getTaxistaNaAreaBloqueio()) {
			layAreaBloqueio.setVisibility(View.VISIBLE);
		} else {
			layAreaBloqueio.setVisibility(View.GONE);
		}
	}

	private void refreshHeaderRecontextualizacao() {
		final View vi = findViewById(R.id.incHeaderNoNet);
		if (!taxiObj.isStatusCadastroPendente() && vi != null) {
			if (RecontextualizacaoManager.getInstance(ControlPollingService.getPollingService()).isRunning()) {
				vi.setVisibility(View.VISIBLE);
			} else {
				vi.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Default false; subclasses can override it to opt in.
	 */
	public boolean usarReskin() {
		return false;
	}

	private void refreshHeaderNoGPS() {
		if (taxiObj.isStatusCadastroPendente()) {
			return;
		}

		layNoGps = findViewById(R.id.incHeaderNoGPS);

		if (layNoGps != null) {
			final LocationGooglePlayRetriever helper = LocationGooglePlayRetriever.getInstance(this);
			// The GPS check is asynchronous. Success hides the header; failure shows it, and both
			// changes are posted to the handler.
			helper.isGPSEnabledAsync(this, (s, r) -> handler.post(() -> layNoGps.setVisibility(View.GONE)), (errorMsg, result) -> handler.post(() -> {
				layNoGps.setVisibility(View.VISIBLE);

				final TextView txtNoGps = layNoGps.findViewById(R.id.txtNoNet);
				// Clears any earlier click action first, so only the no-permission case stays
				// clickable. Other statuses keep the previous text.
				txtNoGps.setOnClickListener(null);

				if (helper.getGpsStatus() == LocationGooglePlayRetriever.GPS_STATUS_DESLIGADO) {
					txtNoGps.setText(R.string.gpsNotAvailable);
				} else if (helper.getGpsStatus() == LocationGooglePlayRetriever.GPS_STATUS_SEM_PERMISSAO) {
					txtNoGps.setText(R.string.gpsNoPermission);
					txtNoGps.setOnClickListener(v -> carregarTelaSolicitarPermissao());
				}
			}));
		}
	}

	private void refreshHeaderPowerSaveActive() {
		if (taxiObj.isStatusCadastroPendente()) {
			return;
		}

		layPowerSave = findViewById(R.id.incHeaderPowerSave);

		if (layPowerSave != null) {
			if (PowerManagerUtil.isPowerSaveMode(this)) {
				// Records that the battery-saver popup should be shown whenever the header sees
				// the mode on. The visibility change itself is posted to the handler.
				PreferencesObj.getInstance(this).setShowPowerSaveModePopupPref(true);

				handler.post(() -> layPowerSave.setVisibility(View.VISIBLE));
			} else {
				handler.post(() -> layPowerSave.setVisibility(View.GONE));
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Set first, so isDestroyed already reports true during the rest of the teardown.
		isDestroyed = true;
		if (!Util.ehVazio(networkStateReceiver)) {
			unregisterReceiver(networkStateReceiver);
		}
		super.onDestroy();
	}


	@Override
	public boolean isDestroyed() {
		return isDestroyed;
	}

	/**
	 * True only between resume and pause while the activity is neither finishing nor destroyed.
	 */
	public boolean isActivityRunning() {
		return (!isPaused() && !isFinishing() && !isDestroyed());
	}

	public void carregarTelaSolicitarPermissao() {
		// Ignored while paused, so a tap that is delivered late cannot open the screen from the
		// background.
		if (isPaused) {
			return;
		}

		Intent intent = new Intent(this, SolicitarPermissaoActivity.class);
		intent.putExtra(SolicitarPermissaoActivity.INTENT_TIPO_PERMISSAO, SolicitarPermissaoActivity.TIPO_PERMISSAO_LOCALIZACAO);
		startActivity(intent);
	}
}
