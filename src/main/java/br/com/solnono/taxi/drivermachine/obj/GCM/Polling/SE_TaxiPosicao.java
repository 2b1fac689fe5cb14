/*
 * Sends the taxi's current GPS position to the server on each polling cycle, using the websocket
 * when it is connected and an HTTP request otherwise or in addition. execute picks a fix: the best
 * fix, else the current GPS data, else, when a request ID is set, a Kalman-filtered trajectory
 * point. It then rejects disabled or simulated GPS and routes the position. The HTTP reply goes
 * through handlePositionResponse, which stores area, queue and interval data in
 * UltimaPosicaoSetupObj. An area change triggers the vertex service, whose reply can trigger the
 * pending-rides service, and the stored intervals feed getTimeWaitingNextPolling, used by
 * isTimeToRun and the websocket stability check.
 */
package br.com.solnono.taxi.drivermachine.obj.GCM.Polling;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;
import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.json.CorridasPendentesObj;
import br.com.solnono.taxi.drivermachine.obj.json.TaxiPosicaoObj;
import br.com.solnono.taxi.drivermachine.obj.json.TaxiVerticeObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.UltimaPosicaoSetupObj;
import br.com.solnono.taxi.drivermachine.servico.CorridasPendentesService;
import br.com.solnono.taxi.drivermachine.servico.RegistrarErroService;
import br.com.solnono.taxi.drivermachine.servico.TaxiPosicaoService;
import br.com.solnono.taxi.drivermachine.servico.TaxiVerticeService;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.servico.core.PosicaoWS;
import br.com.solnono.taxi.drivermachine.servico.core.WSManager;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.location.LocationGooglePlayRetriever;
import br.com.solnono.taxi.drivermachine.util.location.TrajetoManager;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;

import java.io.Serializable;

public class SE_TaxiPosicao extends ServiceExecutor {

	public Double latitude;
	public Double longitude;

	/**
	 * Fallback intervals in milliseconds, used by getTimeWaitingNextPolling when the server sent
	 * no positive interval.
	 */
	private static final int TIME_WAITING_UNTIL_NEXT_POLLING_NO_ORDER = 30 * 1000; //30 segundos
	private static final int TIME_WAITING_UNTIL_NEXT_POLLING_ORDER_ACCEPTED = 20 * 1000; //20 segundos
	/**
	 * Multiplier on the polling interval: with a 20 s interval, the last websocket ack must be
	 * under 30 s old for the connection to count as stable.
	 */
	private static final float STABILITY_TOLERANCE_FACTOR = 1.5f;

	private GPSDataObj gpsDataObj = new GPSDataObj();
	private LocationGooglePlayRetriever locRet;
	private TaxiPosicaoService service;
	private TaxiVerticeService serviceVertice;
	// posicao usada pela resposta mais recente do servico de vertices
	private TaxiPosicaoObj posicaoVertice;
	private UltimaPosicaoSetupObj ultimaPosicaoSetupObj;
	private WSManager wsManager;
	private ConfiguracaoTaxistaSetupObj configSetupObj;

	public void setLongitude(final Double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(final Double latitude) {
		this.latitude = latitude;
	}

	/**
	 * Loads the persisted last-position and driver configuration once and starts location
	 * retrieval at construction; execute starts it again on every cycle.
	 */
	public SE_TaxiPosicao(final Context ctx) {
		super(ctx);
		locRet = LocationGooglePlayRetriever.getInstance(ctx);
		ultimaPosicaoSetupObj = UltimaPosicaoSetupObj.carregar(ctx);
		wsManager = WSManager.getInstance(ctx);
		configSetupObj = ConfiguracaoTaxistaSetupObj.carregar(ctx);
		locRet.startRetrieval();
	}

	@Override
	public void execute() {
		// super.execute refreshes lastHit and the shared setup objects; it can return early, but
		// this method goes on regardless because the parent returns nothing.
		super.execute();

		if (locRet == null) {
			locRet = LocationGooglePlayRetriever.getInstance(context);
		}

		locRet.startRetrieval();
		// getBestFix may return null; the fallback asks for current GPS data with the persisted
		// waiting-for-GPS flag, tags it "I", and drops the cycle if the position is invalid.
		gpsDataObj = locRet.getBestFix();

		if (gpsDataObj == null) {
			final boolean aguardandoGPS = UltimaPosicaoSetupObj.carregar(context).isAguardandoGPS();
			gpsDataObj = locRet.getCurrentGPSData(aguardandoGPS);

			if (Util.invalidPosition(gpsDataObj)) {
				RegistrarErroService.registrar(context, "Posicao", "GpsDataObj inválido");
				return;
			}

			gpsDataObj.addFluxo("I");
		}

		// Below Android M the system-wide mock-location setting is checked; from M on, the fix's
		// own mock flag is used.
		boolean mock = false;
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			mock = ManagerUtil.isMockLocationOn(context);
		}
		else {
			mock = gpsDataObj.isMock();
		}
		final boolean tryingToCheat = mock;

		// Sending goes ahead only when GPS is enabled and either fake GPS is allowed or the fix is
		// not simulated.
		final boolean okToExecuteService = locRet.isGPSEnabled(context) && (Util.getPermiteFakeGPS(context) || (tryingToCheat == false));

		if (okToExecuteService) {

			//se estiver ocupado, enviar trajeto mesmo se tiver pegando corrida
			if(!Util.ehVazio(solObj.getSolicitacaoID())){
				// With a request ID set and an unfinished trajectory, the raw fix is swapped for a
				// copy of the Kalman-filtered location, provided its coordinates are valid.
				TrajetoManager trmgr = TrajetoManager.getInstance(context);
				GPSDataObj gpsDataKalmanObj = trmgr.getCurrentKalmanLocation();
				if(gpsDataKalmanObj != null && !trmgr.getTrajetoEmAndamento().isFinalizado()) {
					//NÃO FAZ SENTIDO SE A ORDEM JÁ FOI FINALIZADA
					if(!Util.invalidPosition(gpsDataKalmanObj.getLongitude(), gpsDataKalmanObj.getLatitude())) {
						CrashUtil.log("Trocando: " + gpsDataObj.toString() + " => " + gpsDataKalmanObj);
						gpsDataObj = gpsDataKalmanObj.copy();
						// Tag "K" is added unless the flow already contains K and is at least two
						// characters long; a flow of exactly "K" still gets it, "IK" does not.
						if(Util.ehVazio(gpsDataObj.getFluxo()) || !gpsDataObj.getFluxo().contains("K") || gpsDataObj.getFluxo().length() < 2) {
							gpsDataObj.addFluxo("K");
						}
					}
				}
			}

			if(Util.invalidPosition(gpsDataObj.getLongitude(), gpsDataObj.getLatitude())) {
				RegistrarErroService.registrar(context, "Posicao", "Lat/Lng inválida");
				return;
			}
			// The attempt time is stored before sending, whichever channel is used.
			ultimaPosicaoSetupObj.setUltima_tentativa(Util.getCurrentDate());
			ultimaPosicaoSetupObj.salvarMensageriaPALogs(context);
			// If notifyNewPosition fails, the fix is tagged "S" and sent by HTTP. If it succeeds,
			// the cycle ends when there is no accepted order and no waiting request; otherwise
			// HTTP is also used, tagged "U", unless the websocket is stable.
			if(configSetupObj.isUsarWebsocket(context) && wsManager.isConnected()) {
				if(!wsManager.notifyNewPosition(gpsDataObj)) {
					gpsDataObj.addFluxo("S");
				}
				else {
					// sem corrida em andamento o websocket basta
					if(!solObj.isStatusAceito() && solObj.getSolicitacaoEspera() == null) {
						return;
					}
					if (!isWebsocketStable()) {
						gpsDataObj.addFluxo("U");
					} else {
						return;
					}
				}
			}
			notifyNewPositionHttp(gpsDataObj);
		}
		else{
			//VERIFICA ONDE FALHOU
			if(!locRet.isGPSEnabled(context)){
				RegistrarErroService.registrar(context, "Posicao", "Gps desativado");
			} else {
				if(tryingToCheat){
					RegistrarErroService.registrar(context, "Posicao", "Localização simulada");
				}
			}
		}
	}

	/**
	 * A missing position socket or a zero connection start means unstable. Within one polling
	 * interval of connecting, the socket counts as stable; after that, the last position ack must
	 * be younger than interval × 1.5. Example: interval 20000 ms, connected 60 s ago, last ack 25
	 * s ago gives 25000 < 30000, so stable.
	 */
	private boolean isWebsocketStable() {
		if(wsManager.getPosicaoWS() == null || wsManager.getInicioConexao() == 0) {
			return false;
		}

		if(System.currentTimeMillis() - wsManager.getInicioConexao() <= getTimeWaitingNextPolling()) {
			return true;
		}

		final long ultimoAckEnvioPosicao = wsManager.getPosicaoWS().getUltimoAckEnvioPosicao();
		return (System.currentTimeMillis() - ultimoAckEnvioPosicao < (getTimeWaitingNextPolling() * STABILITY_TOLERANCE_FACTOR));
	}

	/**
	 * The position object is flagged as non-websocket. The service and its callback are created
	 * once and reused, while progress, error dialog and retries are switched off again on every
	 * call.
	 */
	private void notifyNewPositionHttp(GPSDataObj gpsDataObj){
		TaxiPosicaoObj obj = new TaxiPosicaoObj(context, gpsDataObj);
		obj.setWebsocket(false);

		if(service == null) {
			service = new TaxiPosicaoService(context, new ICallback() {
				@Override
				public void callback(final String msgErro, final Serializable resposta) {
					// The error flag stays true unless a reply arrives and handlePositionResponse
					// reports success. A null reply is logged with an elapsed-realtime marker, and
					// any error raises the shared error status through exibirAvisoErro.
					boolean hasError = true;

					if (resposta != null) {
						final TaxiPosicaoObj posObj = (TaxiPosicaoObj) resposta;
						hasError = !handlePositionResponse(posObj);
					} else {
						final long lastExc = SystemClock.elapsedRealtime();
						if (!Util.ehVazio(msgErro)) {
							CrashUtil.log(msgErro);
							RegistrarErroService.registrar(context, "Posicao", "Erro ao enviar a posição (" + lastExc + "): " + msgErro);
						} else {
							RegistrarErroService.registrar(context, "Posicao", "Erro ao enviar a posição (" + lastExc + ")");
						}
						CrashUtil.setLong("Exception", lastExc);
						CrashUtil.logException(new Exception("Erro ao enviar a posição."));
					}

					if(hasError) {
						exibirAvisoErro();
					}
				}
			});
		}
		service.setShowProgress(false);
		service.setShowErrorMessage(false);
		service.setNoRetries();

		// A false return from enviar is only logged; the error status is not raised here.
		if (!service.enviar(obj)) {
			CrashUtil.log(getClass().getSimpleName() + ": Erro ao tentar enviar a posição: " + service.getMensagemFalha());
			RegistrarErroService.registrar(context, "Posicao", "Erro ao tentar enviar a posição: " + service.getMensagemFalha());
		}
	}

	/**
	 * On success, clears the error status. If a response body is present, it copies support point,
	 * queue position, penalty text, preference, lock flag, area and intervals into
	 * UltimaPosicaoSetupObj and hands the object to MessageController. A success without a body
	 * clears the stored state. Both callbacks receive the object even on failure, and the
	 * single-call one is cleared after use. Returns true only when isSuccess holds.
	 */
	public boolean handlePositionResponse(TaxiPosicaoObj objPosicao) {
		boolean hasError = true;

		if (objPosicao.isSuccess()) {

			esconderAvisoErro();

			hasError = false;
			Util.dlog("GEOLOC ENVIADOS");
			if (objPosicao.getResponse() != null) {
				ultimaPosicaoSetupObj.setUltima_tentativa_ok(Util.getCurrentDate());

				final MessageController mc = MessageController.getInstance(context);

				ultimaPosicaoSetupObj.setPontoApoio(Util.getSafeString(objPosicao.getResponse().getPa()));
				ultimaPosicaoSetupObj.setPosicaoFilaPA(Util.getSafeString(objPosicao.getResponse().getPf()));
				ultimaPosicaoSetupObj.setTextoPunicao(Util.getSafeString(objPosicao.getResponse().getAvt()));

				ultimaPosicaoSetupObj.setPreferenciaPA(objPosicao.getResponse().getPreferencia());
				ultimaPosicaoSetupObj.setTravadoPA(objPosicao.getResponse().getTravado());

				// A null area clears the area. A different area id is stored before the vertex
				// request, so a repeated id does not request vertices again; an unchanged id does
				// nothing.
				final String areaId = objPosicao.getResponse().getArea_id();
				if(areaId == null){
					ultimaPosicaoSetupObj.setAreaAtual(null);
					ultimaPosicaoSetupObj.setAreaId(null);
				} else if (!areaId.equals(ultimaPosicaoSetupObj.getAreaId())) {
					ultimaPosicaoSetupObj.setAreaId(areaId);
					chamarTaxiVerticeService(objPosicao);
				}

				// Server intervals are in seconds; getTimeWaitingNextPolling multiplies them by
				// 1000.
				final Integer intervaloComCorrida = Util.getSafeInteger(objPosicao.getResponse().getTc());
				final Integer intervaloSemCorrida = Util.getSafeInteger(objPosicao.getResponse().getTn());

				ultimaPosicaoSetupObj.setIntervaloPollingPosicaoTaxiComCorrida(intervaloComCorrida);
				ultimaPosicaoSetupObj.setIntervaloPollingPosicaoTaxiSemCorrida(intervaloSemCorrida);

				if(objPosicao.getResponse().getAviso_credito() != null){
					taxiSetupObj.setAviso_credito(objPosicao.getResponse().getAviso_credito());
					taxiSetupObj.salvar(context);
				}

				mc.notificationFromPollingArrived(objPosicao);
			} else {
				ultimaPosicaoSetupObj.clear();
			}
			// Saved in both branches, so a cleared state is persisted too.
			ultimaPosicaoSetupObj.salvarMensageriaPALogs(context);
		}

		if(callback != null) {
			callback.callback(objPosicao.getErrorMessage(), objPosicao);
		}

		if(singleCallCallback != null) {
			singleCallCallback.callback(objPosicao.getErrorMessage(), objPosicao);
			singleCallCallback = null;
		}

		return !hasError;
	}

	/**
	 * The position is kept in posicaoVertice so the callback, created only once, reads the latest
	 * position when the reply arrives. On success with a support point and at least one vertex, it
	 * plays a sound, stores the vertices and queries pending rides. Every other outcome clears
	 * area and area id, so the next position reply carrying an area id requests vertices again.
	 */
	public void chamarTaxiVerticeService(final TaxiPosicaoObj objPosicao) {
		posicaoVertice = objPosicao;
		if(serviceVertice == null) {
			MessageController mc = MessageController.getInstance(context);
			serviceVertice = new TaxiVerticeService(context, new ICallback() {
				@Override
				public void callback(final String msgErro, final Serializable resposta) {
					final Serializable resultadoCallback = resposta;
					final TaxiPosicaoObj posicaoAtual = posicaoVertice;
					if (resultadoCallback != null) {

						final TaxiVerticeObj verticeObj = (TaxiVerticeObj)resultadoCallback;
						if (verticeObj.isSuccess()){
							if(posicaoAtual.getResponse().getPa() != null) {
								if(verticeObj.getResponse().getVertices() != null && verticeObj.getResponse().getVertices().length > 0) {
									SoundManager.play(context, "MUDA_AREA");
									ultimaPosicaoSetupObj.setAreaAtual(verticeObj.getResponse().getVertices());
									chamarCorridasPendentesService(posicaoAtual, mc);
								} else {
									ultimaPosicaoSetupObj.setAreaAtual(null);
									ultimaPosicaoSetupObj.setAreaId(null);
								}
							} else {
								ultimaPosicaoSetupObj.setAreaAtual(null);
								ultimaPosicaoSetupObj.setAreaId(null);
							}
						} else {
							ultimaPosicaoSetupObj.setAreaAtual(null);
							ultimaPosicaoSetupObj.setAreaId(null);
						}
					} else {
						ultimaPosicaoSetupObj.setAreaAtual(null);
						ultimaPosicaoSetupObj.setAreaId(null);
					}

					if(singleCallCallback != null) {
						singleCallCallback.callback(msgErro, resposta);
						singleCallCallback = null;
					}
				}
			});
		}
		final TaxiVerticeObj obj = new TaxiVerticeObj();
		obj.setTaxista_id(taxiSetupObj.getTaxistaID());
		obj.setArea_id(objPosicao.getResponse().getArea_id());
		obj.setUser_id(confObj.getToken());
		if (!serviceVertice.enviar(obj)) {
			RegistrarErroService.registrar(context, "Vertice", "Erro ao tentar obter os vértices da área: " + serviceVertice.getMensagemFalha());
		}
	}

	/**
	 * A new service is built on each call. For every pending ride whose area name equals the
	 * current support point, a sound plays and the whole reply goes to MessageController, so two
	 * matching rides deliver it twice. A null or empty list ends silently.
	 */
	private void chamarCorridasPendentesService(final TaxiPosicaoObj objPosicao, final MessageController mc) {
		CorridasPendentesService service = new CorridasPendentesService(context, new ICallback() {
			@Override
			public void callback(final String msgErro, final Serializable resposta) {
				if (resposta != null) {
					final CorridasPendentesObj corridasObj = (CorridasPendentesObj) resposta;
					if (corridasObj.isSuccess()){
						final CorridasPendentesObj.CorridaPendenteJson[] pendentes = corridasObj.getResponse().getPendentes();
						if (pendentes == null || pendentes.length <= 0) {
							return;
						}

						for (CorridasPendentesObj.CorridaPendenteJson json : pendentes) {
							if (objPosicao.getResponse().getPa().equals(json.getArea_nome())) {
								SoundManager.play(context, "SOLICITACAO_PENDENTE");

								mc.notificationFromPollingArrived(resposta);
							}
						}
					}
				}
			}
		});

		final CorridasPendentesObj obj = new CorridasPendentesObj();
		obj.setUser_id(FcmConfigObj.carregar(context).getToken());
		obj.setTaxista_id(TaxiSetupObj.carregar(context).getTaxistaID());

		service.enviar(obj);
	}

	@Override
	public int getTimeWaitingNextPolling() {
		// The interval depends on whether the order is accepted. A positive server value is used
		// in seconds × 1000, otherwise the default applies: tc = 15 gives 15000 ms, while a null
		// or 0 tc gives 20000.
		if(solObj.isOrderAccepted()) {
			return ultimaPosicaoSetupObj != null && ultimaPosicaoSetupObj.getIntervaloPollingPosicaoTaxiComCorrida() != null && ultimaPosicaoSetupObj.getIntervaloPollingPosicaoTaxiComCorrida() > 0 ?
					ultimaPosicaoSetupObj.getIntervaloPollingPosicaoTaxiComCorrida() * 1000 : TIME_WAITING_UNTIL_NEXT_POLLING_ORDER_ACCEPTED;
		} else {
			return ultimaPosicaoSetupObj != null && ultimaPosicaoSetupObj.getIntervaloPollingPosicaoTaxiSemCorrida() != null && ultimaPosicaoSetupObj.getIntervaloPollingPosicaoTaxiSemCorrida() > 0 ?
					ultimaPosicaoSetupObj.getIntervaloPollingPosicaoTaxiSemCorrida() * 1000 : TIME_WAITING_UNTIL_NEXT_POLLING_NO_ORDER;
		}
	}
}
