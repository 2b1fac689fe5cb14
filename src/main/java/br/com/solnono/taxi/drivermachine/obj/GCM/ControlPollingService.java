/*
 * Foreground service whose run loop repeatedly executes the ServiceExecutors from popularServicos
 * that are due or hit. In the same round it also drains the runnables queued through
 * post/postDelayed whose due time has passed, then sleeps TIME_SLICE. Queued runnables live in a
 * static list shared between posting threads and the loop, and additions and removals lock on the
 * service instance. The loop ends when stop is set, including when the saved setup reports the
 * driver as logged out; location retrieval is then stopped. An ongoing notification shows the
 * driver's status text and opens MainTaxistaActivity.
 */
package br.com.solnono.taxi.drivermachine.obj.GCM;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.GCM.Polling.ServiceExecutor;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

public class ControlPollingService extends PollingService {
	/**
	 * Duplicate policies compare runnables by identity. ADD_ANYWAY queues another entry.
	 * IGNORE_NEWEST drops the new post. KEEP_SMALLEST_DELAY drops it but may move the existing
	 * entry's due time earlier.
	 */
	public static final int POST_DELAYED_ON_DUPLICATE_ADD_ANYWAY = 0;
	public static final int POST_DELAYED_ON_DUPLICATE_IGNORE_NEWEST = 1;
	public static final int POST_DELAYED_ON_DUPLICATE_KEEP_SMALLEST_DELAY = 2;

	private ControlePollingBinder binder;
	public static final int POLLING_SERVICE_ID = 104;
	
	/**
	 * Static and created lazily on the first post, so queued entries outlive a single service
	 * instance. Each entry holds an absolute due time in epoch milliseconds.
	 */
	private static LinkedList<PollingRunnable> scheduled = null;
	/**
	 * Set in onCreate and cleared in onDestroy, so getPollingService returns null while no service
	 * is alive.
	 */
	private static ControlPollingService instance = null;
	
	public static ControlPollingService getPollingService() {
		return instance;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		binder = new ControlePollingBinder();
		return binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		startForegroundWithNotification();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		instance = null;
		binder = null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Called on every start command as well as in onCreate, so the foreground notification is
		// posted again with the current status.
		startForegroundWithNotification();
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Both branches post the same notification; from Android Q on, the location foreground type is
	 * also declared. Any exception is logged along with the overlay permission and the time since
	 * boot, and the method returns without the service being foreground.
	 */
	private void startForegroundWithNotification() {
		try {
			TaxiSetupObj taxiSetup = TaxiSetupObj.carregar(this);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				startForeground(
						POLLING_SERVICE_ID,
						createNotification(StatusTaxiEnum.getText(taxiSetup.getStatus().getData(), this)),
						ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
				);
			} else {
				startForeground(
						POLLING_SERVICE_ID,
						createNotification(StatusTaxiEnum.getText(taxiSetup.getStatus().getData(), this))
				);
			}
		} catch (Exception e) {
			CrashUtil.log("ControlPollingService - permissão de sobreposição: " + ManagerUtil.hasSystemOverlayPermission(this));
			CrashUtil.log("ControlPollingService - tempo de boot em MS: " + SystemClock.elapsedRealtime());
			CrashUtil.logException(e);
		}
	}
	
	private Notification createNotification(String msgStatus) {
		Intent notificationIntent = new Intent(this, MainTaxistaActivity.class);
		
		notificationIntent.putExtra("br.com.solnono.drivermachine.MainTaxistaActivity", true);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

		int ic_launcher_transparent = R.drawable.ic_taxi_white_24;

		if (Util.isTaxiExecutivo(this)) {
			ic_launcher_transparent = R.drawable.ic_carro_white_24;
		} else if(Util.isMotoTaxi(this)) {
			ic_launcher_transparent = R.drawable.ic_moto_machine_white_24;
		}

		// FLAG_UPDATE_CURRENT makes a pending intent with the same request code 0 take this
		// intent's extras.
		PendingIntent launchIntent = PendingIntent.getActivity(this, 0, notificationIntent,  PendingIntent.FLAG_UPDATE_CURRENT | ManagerUtil.getSafeImmutableFlag());
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, Util.STATUS_CHANNEL_ID)
				.setSmallIcon(ic_launcher_transparent)
				.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
				.setContentTitle(getString(R.string.app_name))
				.setContentText(msgStatus)
				.setAutoCancel(false)
				.setContentIntent(launchIntent)
				.setOngoing(true);

		return notificationBuilder.build();
	}
	
	/**
	 * Posting under POLLING_SERVICE_ID replaces the text of the ongoing foreground notification in
	 * place.
	 */
	public void updateNotification(String data) {
		Notification notification = createNotification(data);
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(POLLING_SERVICE_ID, notification);
    }
	
	public void post(final Runnable runnable) {
		postDelayed(runnable, 0);
	}
	
	public void postDelayed(Runnable runnable, long tempo) {
		postDelayed(runnable, tempo, POST_DELAYED_ON_DUPLICATE_ADD_ANYWAY);
	}
	
	/**
	 * The delay becomes an absolute time. For example, a delay of 500 at now=10_000 is due at
	 * 10_500. If the same runnable already waits until 10_800 under KEEP_SMALLEST_DELAY, that
	 * entry moves to 10_500 and nothing is added.
	 */
	public void postDelayed(Runnable runnable, long tempo, int onDuplicateBehaviour) {
		if(scheduled == null) scheduled = new LinkedList<ControlPollingService.PollingRunnable>();
		tempo += System.currentTimeMillis();
		if(onDuplicateBehaviour != POST_DELAYED_ON_DUPLICATE_ADD_ANYWAY) {
			for(int i = 0; i < scheduled.size(); i++) {
				PollingRunnable pr = scheduled.get(i);
				if(pr.getRunnable() == runnable) {
					if(onDuplicateBehaviour == POST_DELAYED_ON_DUPLICATE_KEEP_SMALLEST_DELAY)
						pr.setTempo(Math.min(pr.getTempo(), tempo));
					return;
				}
			}
		}
		
		synchronized(this) {
			scheduled.add(new PollingRunnable(runnable, tempo));
		}
	}
	
	@Override
	public void run() {
		// Reset so that a fresh run loops again after an earlier stop.
		stop = false;
		
		serviceArray = popularServicos();
		
		while(!stop) {
			for(ServiceExecutor exec : serviceArray) {
				
				// The setup is reloaded before each executor runs. Once it reads logged out, stop
				// is set and the remaining due executors are skipped as long as it still reads so.
				// The queue is still drained and the slice slept once more before the while test
				// ends the loop. A null setup does not stop anything.
				if(exec.isTimeToRun() || exec.isHitted()) {
					TaxiSetupObj taxiSetup = TaxiSetupObj.carregar(this);
					if (taxiSetup != null && !taxiSetup.getLogado()) {
						stop = true;
						continue;
					}

					CrashUtil.log(exec.getClass().getSimpleName() + ": exec");
					// A Throwable from an executor is logged and handed to the default uncaught
					// handler, if one is set; the round then continues with the next executor.
					try {
						exec.execute();
					} catch (Throwable t) {
						CrashUtil.logException(t);
						Thread.UncaughtExceptionHandler ueh = Thread.getDefaultUncaughtExceptionHandler();
						if(ueh != null) ueh.uncaughtException(Thread.currentThread(), t);
					}
				}
			}

			if(scheduled != null && scheduled.size() > 0) {
				synchronized(this) {
					// Sorted ascending by due time, with null entries first, so the drain below
					// can stop at the first entry that is not yet due.
					Collections.sort(scheduled, new Comparator<PollingRunnable>() {
						@Override
						public int compare(PollingRunnable pr1, PollingRunnable pr2) {
							if(pr1 == pr2) 
								return 0;
							if(pr1 == null) 
								return -1;
							if(pr2 == null) 
								return 1;
							return Long.compare(pr1.getTempo(), pr2.getTempo());
						}
					});
				}
				
				// One timestamp serves the whole drain. Entries posted meanwhile are appended
				// after the sorted part and normally wait for the next round's sort.
				long tempo = System.currentTimeMillis();
				while(scheduled.size() > 0) {
					PollingRunnable pr;
					// Each head entry is peeked and removed under the lock, but the runnable runs
					// outside it. Other threads can therefore keep posting while it executes.
					synchronized(this) {
						pr = scheduled.peekFirst();
						if(pr != null && pr.getTempo() <= tempo) {
							scheduled.removeFirst();
						} else {
							pr = null;
						}
					}
					if(pr != null) {
						
						Runnable code = pr.getRunnable();
						if(code != null) {
							try {
								code.run();
							} catch (Throwable t) {
								// A failing runnable is only logged; draining continues with the
								// next entry.
								CrashUtil.logException(t);
							}
						}
						
					} else {
						break;
					}
				}
			}
			
			// SystemClock.sleep ignores interrupts, so only the stop flag ends the loop.
			SystemClock.sleep(TIME_SLICE);
		}

		LocationGooglePlayRetriever api = LocationGooglePlayRetriever.getInstance(this);
		api.stopRetrieval();
	}

	/**
	 * Hands bound clients the running service instance; getService is package-private.
	 */
	public class ControlePollingBinder extends Binder {
		ControlPollingService getService() {
			return ControlPollingService.this;
		}
	}
	
	/**
	 * Queue entry pairing a runnable with its absolute due time in milliseconds. The time is
	 * mutable so KEEP_SMALLEST_DELAY can move it earlier.
	 */
	public static class PollingRunnable {
		private Runnable runnable;
		private long tempo;
		
		public PollingRunnable(Runnable core, long tempo) {
			this.runnable = core;
			this.tempo = tempo;
		}
		
		public long getTempo() {
			return tempo;
		}
		
		public void setTempo(long tempo) {
			this.tempo = tempo;
		}
		
		public Runnable getRunnable() {
			return runnable;
		}
		
		public void setRunnable(Runnable runnable) {
			this.runnable = runnable;
		}
	}
}
