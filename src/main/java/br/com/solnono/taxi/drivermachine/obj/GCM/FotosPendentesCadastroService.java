/*
 * Foreground service that uploads the registration photos still queued in the saved CadTaxiObj,
 * one at a time, on its own thread. onStartCommand starts that thread unless one is alive. run
 * checks roughly every second and hands the next photo to a SalvarFotoService when no request is
 * in flight; the response callback removes the photo from the queue only when the server reports
 * success. A counter bounds the effort: 10 per attempt and 3 per check while busy, against 100 per
 * pending photo. Clients bound through LocalBinder can register callbacks for each photo sent and
 * for the end of the run.
 */
package br.com.solnono.taxi.drivermachine.obj.GCM;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.cadastro.CadastroEtapaMenuActivity;
import br.com.solnono.taxi.drivermachine.obj.json.SalvarFotoObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.solnono.taxi.drivermachine.servico.SalvarFotoService;
import br.com.solnono.taxi.drivermachine.servico.core.IBasicCallback;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.servico.core.ISimpleCallback;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URLConnection;

/**
 * Serviço para enviar as fotos do cadastro.
 */
public class FotosPendentesCadastroService extends Service implements Runnable {
	
	/**
	 * Notification id, distinct from ControlPollingService's 104, so both foreground notifications
	 * can coexist.
	 */
	private static final int POLLING_SERVICE_ID = 10;
	
	/**
	 * Quantidade de tentativas (por arquivo) máxima 
	 */
	private static final int MAX_TENTATIVAS_POR_FOTO = 100;		
	
	// 1 segundo (1000 milissegundos)
	private static final int TIME_WAITING_UNTIL_NEXT_TRY = 1000;
	
	/**
	 * Flag que indica se o envio das fotos deve ser parada
	 * (mesmo não tendo terminado) 
	 */
	private boolean stop;
	
	/**
	 * Thread para fazer o envio das fotos em segundo plano,
	 * sem prender a Thread principal
	 */
	private Thread threadEnvio;
	
	/**
	 * Referência para ser adicionada uma ação a ser feita 
	 * quando uma foto é enviada com sucesso 
	 */
	private IBasicCallback onFotoSent;
	
	/**
	 * Referência para ser adicionada uma ação a ser feita 
	 * quando toda operação do service é encerrada.
	 * <BR><BR><B>(TRUE)</B> = envio de fotos bem-sucedido, todas as fotos foram enviadas
	 * <BR><B>(FALSE)</B> = envio de fotos não foi inteiramente concluído
	 */
	private ISimpleCallback<Boolean> onOperacaoTerminada;
	
	/**
	 * Lets bound clients reach the service, mainly to call setCallbacks.
	 */
	public class LocalBinder extends Binder {
		public FotosPendentesCadastroService getService() {
			return FotosPendentesCadastroService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();

		// The service goes foreground as soon as it is created, before any upload thread starts;
		// from Android Q on it declares the data sync type.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			startForeground(
					POLLING_SERVICE_ID,
					createNotification(FotosPendentesCadastroService.this.getString(R.string.incluindoFoto)),
					ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
			);
		} else {
			startForeground(
					POLLING_SERVICE_ID,
					createNotification(FotosPendentesCadastroService.this.getString(R.string.incluindoFoto))
			);
		}
		CrashUtil.log("Notificação 'Incluindo foto(s)'");
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A repeated start command does not launch a second upload while one thread is alive.
		startService();
		// START_STICKY lets the system recreate the service after it is killed. The new start
		// command starts a thread whose run reloads the queue from storage.
		return START_STICKY;
	}

	@Override
	public void run() {
		// The queue is read from storage; with nothing pending, the service stops itself before
		// any loop starts.
		final CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);
		CrashUtil.log("QTD_FOTOS_PENDENTES_ENVIO: " + cadTaxiObj.getQtdFotosPendentesEnvio());
		if(cadTaxiObj.getQtdFotosPendentesEnvio() == 0) {
			CrashUtil.log("Parado envio, sem fotos pendentes");
			stopSelf();
			return;
		}
		
		stop = false;
		long TIMER = 0;
		// The budget scales with the queue. For example, 3 pending photos give 300, so with
		// requests never busy, the loop stops on the check after the 31st attempt (COUNTER 310 >
		// 300).
		int MAX_TRIES = MAX_TENTATIVAS_POR_FOTO * cadTaxiObj.getQtdFotosPendentesEnvio(); 
		int COUNTER = 0;
		
		CrashUtil.log("MAX_TRIES: " + MAX_TRIES);
		
		// Only a successful response changes the queue, removing its first pending photo and
		// calling onFotoSent. An error or unsuccessful response leaves the queue as it was for the
		// next attempt.
		final SalvarFotoService service = new SalvarFotoService(this, new ICallback() {
			@Override
			public void callback(String erro, Serializable resposta) {
				if(Util.ehVazio(erro) && resposta != null && ((SalvarFotoObj) resposta).isSuccess()) {
					cadTaxiObj.removerPrimeiraFotoPendenteEnvio();
					
					if(onFotoSent != null)
						onFotoSent.callback();
				}
			}
		});
		// Runs with no screen, so neither error dialogs nor progress are shown.
		service.setShowErrorMessage(false);
		service.setShowProgress(false);		// não exibir progresso para o usuário

		while(!stop) {
			
			// TIMER adds up measured sleep time and is reset after each action. Because the test
			// is strictly greater than 1000, an action happens after one sleep measured above 1000
			// ms, or after two sleeps.
			if(TIMER > TIME_WAITING_UNTIL_NEXT_TRY) {
				CrashUtil.log("timer(" + TIMER + ") > TIME_WAITING_UNTIL_NEXT_TRY(" + TIME_WAITING_UNTIL_NEXT_TRY + ")");
				/*
				 * 	Evita ficar enviando o arquivo em um loop infinito.
				 */
				if(COUNTER > MAX_TRIES) {
					stop = true;
					CrashUtil.logException(new Exception("Timeout ou quantidade de tentativas de envio de fotos ultrapassada"));
					
					if(onOperacaoTerminada != null) {
						onOperacaoTerminada.callback(false);
					}
					continue;
				}
				
				CrashUtil.log("COUNTER: " + COUNTER);
				
				/*
				 * 	Só tenta enviar a próxima foto quando não há envio em andamento.
				 */
				if(!service.isRunning()) {
					// A null result means the queue is empty, which is the successful end of the
					// run.
					SalvarFotoObj fotoASubir = cadTaxiObj.getProximaFotoPendenteEnvio();
					
					/*
					 * 	"fotoASubir" (Retorno de "getProximaFotoPendenteEnvio") é nula quando não existem 
					 * mais fotos de Cadastro do Taxista para serem enviadas, situação em que deve ser 
					 * parado o "run" (método executado pela Thread)
					 */
					if(fotoASubir != null) {
						// Weight, resolution, mime type and signal quality are logged only for
						// diagnosis. Failures here are caught and do not prevent the upload below.
						try {
							CrashUtil.log("Tipo da foto: " + fotoASubir.getTipo_foto());
							CrashUtil.log(fotoASubir.getTipo_foto() + " - foto a subir " + (fotoASubir != null ? "não é nula" : "é nula"));
							
							// Peso
							byte[] fotoBytes = fotoASubir.getFoto();
							int fotoBytesLenght = fotoBytes.length;
							CrashUtil.log(fotoASubir.getTipo_foto() + " - Peso da foto: " + fotoBytesLenght + " bytes");
							
							// Resolução
							try {
								Bitmap bitmap = BitmapFactory.decodeByteArray(fotoBytes, 0, fotoBytes.length);
								int WIDTH = bitmap.getWidth();
								int HEIGHT = bitmap.getHeight();
								CrashUtil.log(fotoASubir.getTipo_foto() + " - Width: " + WIDTH);
								CrashUtil.log(fotoASubir.getTipo_foto() + " - Height: " + HEIGHT);
							} catch (Exception e) {
								CrashUtil.log("Não foi possível obter a resolução da foto");
								CrashUtil.logException(e);
							}
							
							// Mime-Type
							try (InputStream stream = new ByteArrayInputStream(fotoBytes)) {
								String mimeType = URLConnection.guessContentTypeFromStream(stream);
								CrashUtil.log(fotoASubir.getTipo_foto() + " - Mime-Type: " + mimeType);
							} catch (IOException e) {
								CrashUtil.log("Não foi possível obter o Mime-Type");
								CrashUtil.logException(e);
							}
							
							// Qualidade sinal
							try {
								String networkQuality = ManagerUtil.getNetworkQuality(getApplicationContext());
								CrashUtil.log(fotoASubir.getTipo_foto() + " - Qualidade do sinal: " + networkQuality);
							} catch (Exception e) {
								CrashUtil.log("Não foi possível obter qualidade do sinal");
								CrashUtil.logException(e);
							}
						} catch (Exception e) {
							CrashUtil.log("Não foi possível obter informações da foto");
							CrashUtil.logException(e);
						}
					} else {
						CrashUtil.log("Foto a subir é nula");
						stop = true;
						// The true callback and the deletion of the stored registration data both
						// happen only when an end callback is registered.
						if(onOperacaoTerminada != null) {
							onOperacaoTerminada.callback(true);
							cadTaxiObj.apagar(this, true);
						}
						continue;
					}
					
					// A false return means the request was not made; it still counts as an attempt
					// below.
					if(!service.enviar(fotoASubir)) {
						CrashUtil.log("Qtd fotos pendentes: " + cadTaxiObj.getQtdFotosPendentesEnvio());
						CrashUtil.logException(new Exception("Falha ao fazer a requisição para enviar a foto"));
					}

					CrashUtil.log("COUNTER+10");
					// Attempts and busy checks both use up budget, so slow uploads count too. For
					// example, with one photo (limit 100), an attempt followed by three busy
					// checks costs 10 + 3×3 = 19.
					COUNTER += 10;
					TIMER = 0;
				} else {
					CrashUtil.log("COUNTER+3");
					/*
					 * Apenas incrementar o "counter", para evitar ficar em loop infinito.
					 */
					COUNTER += 3;
					TIMER = 0;
				}
			}
			
			try {
				long antes = System.currentTimeMillis();
				// The elapsed time is measured rather than assumed, so TIMER reflects how long the
				// thread actually slept.
				Thread.sleep(1000);
				long depois = System.currentTimeMillis();
				CrashUtil.log("Timer sleep foto antes: " + TIMER);
				CrashUtil.log("CurrentTimeMillis foto: " + depois);
				TIMER += (depois - antes);
				CrashUtil.log("Timer sleep foto depois: " + TIMER);
			} catch (InterruptedException e) {
				// An interrupt, as sent by onDestroy, ends the loop and reports an incomplete run.
				stop = true;
				if(onOperacaoTerminada != null) {
					onOperacaoTerminada.callback(false);
				}
				CrashUtil.logException(e);
			}
		}
		
		// Any photos still queued after the loop are logged one by one and reported as an
		// exception; an empty queue only logs the normal end.
		if(cadTaxiObj.getQtdFotosPendentesEnvio() > 0) {
			CrashUtil.log("Quantidade fotos pendentes: " + cadTaxiObj.getQtdFotosPendentesEnvio());
			
			for(SalvarFotoObj fotoPendente : cadTaxiObj.getFotosPendentesEnvio()) {
				CrashUtil.log("foto: " + new String(fotoPendente.getFoto()));
				CrashUtil.log("tipo_foto: " + fotoPendente.getTipo_foto());
				try {
					CrashUtil.log("Mime-Type: " + URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(fotoPendente.getFoto())));
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
				CrashUtil.log("===================");
			}
			
			CrashUtil.logException(new Exception("Serviço de envio de fotos encerrado antes de enviar todas as fotos"));
		} else {
			CrashUtil.log("Encerrando serviço de envio de fotos do cadastro");
		}
		// The service stops itself however the loop ended.
		stopSelf();
	}

	/**
	 * onOperacaoTerminada is called on the upload thread. Callbacks registered after the run has
	 * ended are never called.
	 */
	public void setCallbacks(IBasicCallback onFotoSent, ISimpleCallback<Boolean> onOperacaoTerminada) {
		this.onFotoSent = onFotoSent;
		this.onOperacaoTerminada = onOperacaoTerminada;
	}
	
	/**
	 * A new thread starts only when none is alive, so uploads never run in parallel; each new
	 * thread reloads the queue in run.
	 */
	public void startService() {
		if(threadEnvio == null || !threadEnvio.isAlive()) {
			threadEnvio = new Thread(this);
			threadEnvio.start();
			
			CrashUtil.log("Serviço de envio de fotos do cadastro iniciado");
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// The loop is asked to stop, and any sleep is interrupted so it notices at once.
		stop = true;

		if(threadEnvio != null && threadEnvio.isAlive()) {
			threadEnvio.interrupt();
		}
		
		// The queue is reloaded from storage so that any photos left unsent can be logged.
		final CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);
		if(cadTaxiObj.getQtdFotosPendentesEnvio() > 0) {
			CrashUtil.log("Quantidade fotos pendentes: " + cadTaxiObj.getQtdFotosPendentesEnvio());
			
			for(SalvarFotoObj fotoPendente : cadTaxiObj.getFotosPendentesEnvio()) {
				CrashUtil.log("foto: " + new String(fotoPendente.getFoto()));
				CrashUtil.log("tipo_foto: " + fotoPendente.getTipo_foto());
				try {
					CrashUtil.log("Mime-Type: " + URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(fotoPendente.getFoto())));
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
				CrashUtil.log("===================");
			}
			
			CrashUtil.logException(new Exception("Serviço de envio de fotos do cadastro destruído antes de enviar todas as fotos"));
		} else {
			CrashUtil.log("Serviço de envio de fotos do cadastro destruído");
		}
	}
	
	private Notification createNotification(String msgStatus) {
		Intent notificationIntent = new Intent(this, CadastroEtapaMenuActivity.class);
		
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		
		// Marks the launch as coming from the photo upload service for CadastroEtapaMenuActivity.
		notificationIntent.putExtra("INTENT_SERVICO_FOTOS_ACIONADO", true);
		
		int ic_launcher_transparent = R.drawable.ic_taxi_white_24;

		if (Util.isTaxiExecutivo(this)) {
			ic_launcher_transparent = R.drawable.ic_carro_white_24;
		} else if(Util.isMotoTaxi(this)) {
			ic_launcher_transparent = R.drawable.ic_moto_machine_white_24;
		}

		PendingIntent launchIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | ManagerUtil.getSafeImmutableFlag());
		// Same layout as the status notification, but built with no vibration and no sound.
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, Util.STATUS_CHANNEL_ID)
				.setSmallIcon(ic_launcher_transparent)
				.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
				.setContentTitle(getString(R.string.app_name))
				.setContentText(msgStatus)
				.setAutoCancel(false)
				.setContentIntent(launchIntent)
				.setVibrate(null)
				.setSound(null)
				.setOngoing(true);

		return notificationBuilder.build();
	}
	
	/**
	 * Reposting under the same id replaces the text of the ongoing notification.
	 */
	public void updateNotification(String data) {
		Notification notification = createNotification(data);
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotificationManager.notify(POLLING_SERVICE_ID, notification);
	}
}
