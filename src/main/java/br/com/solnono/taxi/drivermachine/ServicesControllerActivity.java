/*
 * Abstract base activity that loads persisted setup objects and drives two server requests:
 * accepting a ride and switching the taxi between free and busy. The accept service is created
 * once from inicializarView. Its response is posted to the handler and split by outcome: already
 * busy, wait (a timed progress dialog, then the aceitarCorrida(int) hook), defeat, victory, a
 * version error that marks the taxi busy and closes, or a fallback that frees the taxi.
 * mudarStatusTaxi sends the status request, and its callback syncs the inherited toggle and
 * taxiObj. Subclasses fill in the empty hooks, and aceitandoCorrida is read by
 * shouldFinishActivity.
 */
package br.com.solnono.taxi.drivermachine;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;

import br.com.solnono.taxi.drivermachine.obj.GCM.ControlPollingService;
import br.com.solnono.taxi.drivermachine.obj.GCM.IMessageReceiver;
import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.solnono.taxi.drivermachine.obj.json.AceitarCorridaObj;
import br.com.solnono.taxi.drivermachine.obj.json.AlterarStatusTaxiObj;
import br.com.solnono.taxi.drivermachine.obj.json.DetalhesCorridaJson;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.RejeitarListSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.UltimaPosicaoSetupObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CorridasDisponiveisTaxiObj;
import br.com.solnono.taxi.drivermachine.servico.AceitarCorridaService;
import br.com.solnono.taxi.drivermachine.servico.AlterarStatusTaxiService;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.servico.core.ICallbackIncompletePost;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.io.Serializable;

public abstract class ServicesControllerActivity extends ControllerActivity
		implements IMessageReceiver {

	protected UltimaPosicaoSetupObj ultimaPosicaoSetupObj;
	protected SolicitacaoSetupObj solObj;
	protected FcmConfigObj configObj;
	protected AlterarStatusTaxiService alterarStatusTaxiService = null;
	protected AceitarCorridaService aceitarService = null;
	protected AlterarStatusTaxiObj alterarStatusTaxiObj;
	
	/**
	 * True while the wait countdown is ticking; shouldFinishActivity returns false in that time.
	 */
	private boolean aceitandoCorrida = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These are loaded before super.onCreate, so they are already set when the parent's
		// creation code runs.
		ultimaPosicaoSetupObj = UltimaPosicaoSetupObj.carregar(this);
		solObj = SolicitacaoSetupObj.carregar(this);
		configObj = FcmConfigObj.carregar(this);
		
		super.onCreate(savedInstanceState);
	}

	// ------------------------------------------------------------------------
	// SERVIÇOS
	// ------------------------------------------------------------------------

	protected void processarPontoApoio(String posicaoPontoApoio,
			String posicaoFila, String textoPunicao) {
		// Builds a fresh object from the three strings and hands it to the overload below, which
		// does nothing here unless a subclass overrides it.
		UltimaPosicaoSetupObj obj = new UltimaPosicaoSetupObj();
		obj.setPontoApoio(posicaoPontoApoio);
		obj.setPosicaoFilaPA(posicaoFila);
		obj.setTextoPunicao(textoPunicao);
		processarPontoApoio(obj);
	}

	protected void processarPontoApoio(UltimaPosicaoSetupObj ultimaPosicaoObj) {
	}

	// ------------------------------------------------------------------------
	// SERVIÇOS (private, protected)
	// ------------------------------------------------------------------------

	/**
	 * Chama o serviço de aceitar a corrida
	 */
	protected void aceitarCorrida(AceitarCorridaObj obj) {
		// Needs prepararAceitarCorridaService to have run (inicializarView does it), or
		// aceitarService is null. A false return from enviar only logs the request and driver IDs
		// with an exception; the status is not changed and nothing is retried.
		if (aceitarService.enviar(obj) == false) {
			CrashUtil.setString("SOLICITACAO_ID", solObj.getSolicitacaoID());
			CrashUtil.setString("TAXISTA_ID", solObj.getTaxistaId());
			CrashUtil.logException(new Exception(
					"Não foi possível aceitar a solicitação"));
		}
	}

	// ------------------------------------------------------------------------
	// SERVIÇOS PARA DECLARAR
	// ------------------------------------------------------------------------

	protected void prepararAceitarCorridaService() {
		// Created lazily once; later calls reuse the same service and callback.
		if (aceitarService == null) {
			aceitarService = new AceitarCorridaService(this,
					new ICallbackIncompletePost() {

						@Override
						public void onIncompletePost(Throwable error) {
							// On an incomplete post the taxi is freed and the app recontextualised
							// directly, without going through the handler.
							taxiObj.setStatus(StatusTaxiEnum.LIVRE);
							recontextualizarApp();
						}

						@Override
						public void callback(final String mensagem, final Serializable object) {
							// Response handling is posted to the handler so the dialogs and UI
							// changes run through its looper.
							handler.post(new Runnable() {

								@Override
								public void run() {
						// If the taxi is already busy, any response, including an error, is
						// treated as a finished acceptance.
						if (taxiObj != null
								&& taxiObj.getStatus() == StatusTaxiEnum.OCUPADO) {
							// Mesmo dando erro, se estiver ocupado, não deve
							// ser considerado erro.
							recontextualizarApp();
						} else {
							// Defaults to true, so the taxi is freed unless a branch asks to wait.
							// esperaAceite and derrotaAceite always return true, which leaves it
							// false. vitoriaAceite returns false only on an exception, which sets
							// it back to true. A status outside the three cases also keeps true.
							boolean liberarListasAnimacoesFila = true;

							if (object != null) {
								// Deu sucesso no post, mas pode ser um erro de
								// versão
								AceitarCorridaObj responseObj = (AceitarCorridaObj) object;
								boolean aguardarAceite;
								if (responseObj.isSuccess()) {
									if (responseObj.getResponse()
											.getStatusAceite() == AceitarCorridaObj.StatusAceiteEnum.ESPERA) {
										aguardarAceite = esperaAceite(responseObj);
										liberarListasAnimacoesFila = !aguardarAceite;
									} else if (responseObj.getResponse()
											.getStatusAceite() == AceitarCorridaObj.StatusAceiteEnum.DERROTA) {
										aguardarAceite = derrotaAceite(responseObj);
										liberarListasAnimacoesFila = !aguardarAceite;
									} else if (responseObj.getResponse()
											.getStatusAceite() == AceitarCorridaObj.StatusAceiteEnum.VITORIA) {
										aguardarAceite = vitoriaAceite(responseObj);
										liberarListasAnimacoesFila = !aguardarAceite;
									}
								} else {
									// tratar se for erro de versão.
									String erroVersao = responseObj
											.getError("versao");
									// A non-empty "versao" error marks the taxi busy, persists
									// that state and shows the update dialog, which finishes the
									// activity when confirmed.
									if (!Util.ehVazio(erroVersao)) {
										// Caso o ícone esteja com o status
										// disponível selecionado, troca-o para
										// indisponível
										mudarStatusTaxi(true);
										taxiObj.setStatus(StatusTaxiEnum.OCUPADO);
										// Salvar o status de OCUPADO,
										// para poder restaurar a tela.
										taxiObj.salvar(
												ServicesControllerActivity.this);

										// Avisa sobre a atualização e sai do
										// aplicativo
										Util.atualizacaoDialog(
												ServicesControllerActivity.this,
												erroVersao, new ICallback() {

													@Override
													public void callback(String mensagem, Serializable object) {
														finish();
													}
												});

										// Returning here skips the release block below, so the
										// busy status saved above is kept.
										return;
									}

								}
							}

							if (liberarListasAnimacoesFila) {
								taxiObj.setStatus(StatusTaxiEnum.LIVRE);

								// With a message, the ride request is cleared and saved at once,
								// and the app is recontextualised only after the dialog is
								// dismissed; with no message it is recontextualised at once.
								if (!Util.ehVazio(mensagem)) {
									Util.showMessageAviso(
											ServicesControllerActivity.this,
											mensagem, new ICallback() {

												@Override
												public void callback(
														String mensagem,
														Serializable object) {
													recontextualizarApp();
												}
											});

									CrashUtil
											.log("Services controller prepararAceitarCorridaService(): solicitação apagada");
									// Clears the request, then its address, then saves, so the
									// cleared state is what gets persisted.
									solObj.apagar(ServicesControllerActivity.this);
									solObj.getEndereco().apagar(
											ServicesControllerActivity.this);
									solObj.salvar(ServicesControllerActivity.this);
								}
								else {
									recontextualizarApp();
								}

							}
						}
								}
							});
					}

				});
			}
			
			// The service's own error messages are turned off because the callback above shows its
			// own.
			aceitarService.setShowErrorMessage(false);
		}

		protected boolean esperaAceite(AceitarCorridaObj responseObj) {
			// Tempo mínimo de espera = 0
			final int tempoEspera = Math.max(responseObj.getResponse()
					.getTempo_espera(), 0);

			final ProgressDialog progress = new ProgressDialog(this);
			if (Util.isTaxiExecutivo(this)) {
				progress.setMessage(getResources().getString(
						R.string.selecao_motorista));	
			} else {
				progress.setMessage(getResources().getString(
						R.string.selecao_taxista));
			}

			// Style 1 is ProgressDialog.STYLE_HORIZONTAL, a bar filled from 0 to the max of 100
			// set below.
			progress.setProgressStyle(1);
			progress.setIndeterminate(false);
			progress.setProgress(0);
			progress.setMax(100);

			// Not cancelable, so the dialog stays up until the countdown finishes.
			progress.setCancelable(false);
			progress.show();

			// Runs for tempoEspera seconds with ticks at one hundredth of that. Example:
			// tempoEspera 5 gives 5000 ms with 50 ms ticks, and with 2000 ms left the progress is
			// (5 - 2) / 5 * 100 = 60.
			new CountDownTimer(tempoEspera * 1000, (tempoEspera * 1000) / 100) {

				@Override
				public void onTick(long millisUntilFinished) {
					// The flag is set from the ticks rather than before start(), and cleared in
					// onFinish.
					aceitandoCorrida = true;
					progress.setProgress((int) (((tempoEspera - (millisUntilFinished / 1000F)) / tempoEspera) * 100F));
				}

				public void onFinish() {
					aceitandoCorrida = false;
					// The dialog is dismissed only if it is still showing and the activity is not
					// finishing.
					if (progress != null && progress.isShowing() && !isFinishing()) {
						progress.dismiss();
					}

					// The hook below is empty here; a subclass carries out what follows the wait.
					aceitarCorrida(1);
				}
			}.start();

			// Always true, so the caller does not free the taxi while the countdown runs.
			return true;
		}

		/**
		 * Empty by default, and getCorridaID and getCorridaEventoSolicitacaoID return null by
		 * default; subclasses supply real values.
		 */
		protected void aceitarCorrida(int estado) {
		}

		protected String getCorridaID() {
			return null;
		}

		protected String getCorridaEventoSolicitacaoID() {
			return null;
		}

		protected boolean derrotaAceite(AceitarCorridaObj responseObj) {
			RejeitarListSetupObj listObj = RejeitarListSetupObj.getInstance();
			// The event request ID is added to the singleton reject list only when a subclass
			// supplies one.
			if (getCorridaEventoSolicitacaoID() != null) {
				listObj.addEventoSolicitacaoID(this,
						getCorridaEventoSolicitacaoID());
			}

			// The taxi is freed only if the current request is not in progress, so a running ride
			// keeps its status.
			if (!solObj.isStatusEmAndamento()) {
				taxiObj.setStatus(StatusTaxiEnum.LIVRE);
			}

			Util.showMessageAviso(this, responseObj.getResponse().getMessage(),
					new ICallback() {

						@Override
						public void callback(String mensagem,
								Serializable object) {
							onPostDerrotaAceite();
						}
					});
			// Always true, so the caller skips its own release; onPostDerrotaAceite runs only
			// after the user dismisses the message.
			return true;
		}

		protected void onPostDerrotaAceite() {
		}

		protected boolean vitoriaAceite(AceitarCorridaObj responseObj) {
			try {
				// On victory the status bar icon is updated, busy status is persisted, and the
				// local request is refreshed from the response details before KM and SEC are
				// reset.
				Util.showIconStatusBar(this, StatusTaxiEnum.getText(
						StatusTaxiEnum.OCUPADO.getData(), this));
				taxiObj.setStatus(StatusTaxiEnum.OCUPADO);
				taxiObj.salvar(this);

				DetalhesCorridaJson importSolObj = responseObj.getResponse()
						.getDados_solicitacao();
				CrashUtil.log("(ACEITE)");
				solObj.updateFromDetalhesCorrida(getApplicationContext(), importSolObj);
				solObj.setKm("0"); // apesar do detalhes de corrida ajudar a
									// atualizar as informações locais, o KM
									// e SEC não são atualizados lá
				solObj.setSec("0");
				solObj.setTimestampSolicitacao(SolicitacaoSetupObj
						.getHoraSolicitacao());
				
				// Ao aceitar uma nova corrida, a lista interna anterior de corridas disponíveis é apagada.
				CorridasDisponiveisTaxiObj.getInstance().apagar();

				// The hook is called with null message and object, since the data is already in
				// solObj.
				onPostAceitarCorrida(null, null);

				// Posted so acompanharSolicitacao runs after the current response handling
				// returns.
				handler.post(new Runnable() {
					@Override
					public void run() {
						acompanharSolicitacao();
					}
				});
				
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		protected void onPostAceitarCorrida(String mensagem,
				Serializable object) {
		}

		// ----------------------------------------------------------------------
		// SERVIÇOS PARA OBTER DADOS
		// ----------------------------------------------------------------------

		protected void prepararAlterarStatusTaxiService() {
			// Created lazily once and reused by every later status change.
			if (alterarStatusTaxiService == null) {
				alterarStatusTaxiService = new AlterarStatusTaxiService(this,
						new ICallback() {
							@Override
							public void callback(final String msgErro, final Serializable resposta) {

								handler.post(new Runnable() {

									@Override
									public void run() {
							// The pending-confirmation flag is cleared first, whatever the
							// outcome, so onResume may resync the toggle again.
							confirmandoMudancaStatus = false;
							if (resposta != null) {
								final AlterarStatusTaxiObj responseObj = (AlterarStatusTaxiObj) resposta;

								if (responseObj.isSuccess()) {
									// On success the status comes from the server response and is
									// persisted, not taken from the value requested.
									taxiObj.setStatus(StatusTaxiEnum
											.getEnumData(responseObj.getStatus()));
									taxiObj.salvar(ServicesControllerActivity.this);
									if (StatusTaxiEnum.LIVRE == taxiObj.getStatus()) {
										/*
										 * Envia a posição imediatamente quando
										 * o taxista se torna LIVRE
										 */
										ControlPollingService pollingService = MessageController
												.getInstance(ServicesControllerActivity.this)
												.getPollingService();
										if (pollingService != null) {
											pollingService
													.callServicePosicaoNow();
										}
									}

									// The toggle is set from the request that was sent, not from
									// the response: a request for OCUPADO leaves it checked.
									handler.post(() -> {
										if (tbStatusTaxi != null) {
											tbStatusTaxi
											.setChecked(StatusTaxiEnum.OCUPADO
													.getData().equals(
															alterarStatusTaxiObj
																	.getStatus()));
										}
										validarGps();
									});
								} else {
									// On failure the toggle shows the opposite of the request: a
									// request for OCUPADO sets it unchecked, undoing the driver's
									// tap.
									if (tbStatusTaxi != null) {
										tbStatusTaxi.setChecked(StatusTaxiEnum.LIVRE.getData()
												.equals(alterarStatusTaxiObj.getStatus()));
									}

									if(!Util.ehVazio(msgErro)){
										Util.showMessageAviso(ServicesControllerActivity.this, msgErro);
									}
								}
							} else {
								if (tbStatusTaxi != null) {
									tbStatusTaxi
											.setChecked(StatusTaxiEnum.LIVRE
													.getData()
													.equals(alterarStatusTaxiObj
															.getStatus()));
								}

								if (!Util.ehVazio(msgErro)) {
									Util.showMessageAviso(
											ServicesControllerActivity.this,
											msgErro);
								}
							}

							// The hook runs after every response, successful or not, once the UI
							// updates above are done.
							onPostAlterarStatusTaxi(msgErro, resposta);
									}
								});
					}
				});
			}
			// Progress display is turned on every time this is called, not only on creation.
			alterarStatusTaxiService.setShowProgress(true);
		}

		protected void onPostAlterarStatusTaxi(String mensagem,
				Serializable object) {

		}

		protected boolean shouldFinishActivity() {
			return !aceitandoCorrida;
		}

		@Override
		protected void mudarStatusTaxi(boolean ocupado) {
			// Only when podeMudarStatusTaxi allows it; a new request object replaces the shared
			// field that the callback reads.
			if (podeMudarStatusTaxi(ocupado)) {
				prepararAlterarStatusTaxiService();
				alterarStatusTaxiObj = new AlterarStatusTaxiObj();
				alterarStatusTaxiObj
						.setStatus((ocupado ? StatusTaxiEnum.OCUPADO
								: StatusTaxiEnum.LIVRE).getData());
				alterarStatusTaxiObj.setTaxista_id(taxiObj.getTaxistaID());
				alterarStatusTaxiObj.setUser_id(configObj.getToken());
				alterarStatusTaxiObj.setBotao_pressionado(true);

				// If the request could not be sent, the pending flag is cleared and the toggle is
				// reverted the same way as on a failed response, but only when a toggle exists.
				if (alterarStatusTaxiService.enviar(alterarStatusTaxiObj) == false) {
					if (tbStatusTaxi != null) {
						confirmandoMudancaStatus = false;
						handler.post(() -> tbStatusTaxi
						.setChecked(StatusTaxiEnum.LIVRE
								.getData().equals(
										alterarStatusTaxiObj
										.getStatus())));
					}
				}
			}
		}

		// ----------------------------------------------------------------------
		// NOTIFICAÇÕES
		// ----------------------------------------------------------------------

		@Override
		protected void inicializarView() {
			// The accept service is prepared before the parent initialises the view.
			prepararAceitarCorridaService();
			super.inicializarView();
		}

		@Override
		public void onPause() {
			super.onPause();
			isPaused = true;

			if (alterarStatusTaxiService != null) {
				alterarStatusTaxiService.hideProgress();
			}

			// Stops this activity receiving messages while paused; onResume restarts the services.
			mc.removeClientReceiver(this);
		}

		@Override
		public void onResume() {
			super.onResume();

			// After logout the rest of resume is skipped, and isPaused stays true.
			if (loggedOut) {
				return;
			}

			isPaused = false;

			// Unless a status change is awaiting confirmation, the toggle is resynced from the
			// persisted status. Without a toggle, the bottom sheet footer is used instead, showing
			// disconnected when the taxi is busy.
			if (tbStatusTaxi != null) {
				if (!confirmandoMudancaStatus) {
					tbStatusTaxi.setChecked(StatusTaxiEnum.OCUPADO == taxiObj
							.getStatus());
				}
			} else {
					if (frameBottomSheet != null && !confirmandoMudancaStatus) {
					if (StatusTaxiEnum.OCUPADO == taxiObj.getStatus()) {
						configurarFooterDesconectado();
					} else {
						configurarFooterConectado();
					}
				}
			}

			CrashUtil.log("ServicesControllerActivity::onResume()");
			mc.iniciarServicos();
		}

		@Override
		public boolean notificationCallback(Object notificacao) {
			// Always reports the notification as handled.
			return true;
		}

	}
