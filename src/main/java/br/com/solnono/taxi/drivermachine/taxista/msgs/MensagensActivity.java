/*
 * Runs a chat screen for a driver's conversation with a passenger or with the central. It loads
 * the conversation (by request id when none is passed in), polls and draws messages as bubbles
 * under date headers, and sends typed or preset replies. Bubbles are ordered by primeiroIndice and
 * ultimoIndice, the lowest and highest parsed m.sq values drawn so far, and atualizarTela is the
 * one place that inflates bubbles and moves those bounds; the message-loading callbacks all feed
 * it through handler. Pushes arrive in notificationCallback between onResume, which adds the
 * screen as a client receiver, and onPause, which removes it. Optional text-to-speech reads
 * incoming text aloud, with its on/off state saved in MessageVoiceSetupObj and the engine's
 * start-up result reported through the TextToSpeechStartupListener methods.
 */
package br.com.solnono.taxi.drivermachine.taxista.msgs;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.ServicesControllerActivity;
import br.com.solnono.taxi.drivermachine.obj.GCM.IChatReceiver;
import br.com.solnono.taxi.drivermachine.obj.GCM.IStatusChangeReceiver;
import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.GCM.PushObjFactory;
import br.com.solnono.taxi.drivermachine.obj.GCM.PushPayloadObj;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.TipoMensagemEnum;
import br.com.solnono.taxi.drivermachine.obj.json.Conversa;
import br.com.solnono.taxi.drivermachine.obj.json.ConversaSolicitacaoObj;
import br.com.solnono.taxi.drivermachine.obj.json.ListaAnterioresObj;
import br.com.solnono.taxi.drivermachine.obj.json.ListaMensagensInstantaneasObj;
import br.com.solnono.taxi.drivermachine.obj.json.ListaMensagensObj;
import br.com.solnono.taxi.drivermachine.obj.json.MensagemJson;
import br.com.solnono.taxi.drivermachine.obj.json.SolicitarTaxiObj;
import br.com.solnono.taxi.drivermachine.obj.json.StatusCorridaTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.MensagensInstantaneasSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.MessageVoiceSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.servico.core.ICallbackIncompletePost;
import br.com.solnono.taxi.drivermachine.servico.mensageria.ConversaSolicitacaoService;
import br.com.solnono.taxi.drivermachine.servico.mensageria.EnviaMensagemService;
import br.com.solnono.taxi.drivermachine.servico.mensageria.ListaAnterioresService;
import br.com.solnono.taxi.drivermachine.servico.mensageria.ListaMensagensInstantaneasService;
import br.com.solnono.taxi.drivermachine.servico.mensageria.ListaMensagensService;
import br.com.solnono.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.location.TrajetoManager;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;
import br.com.solnono.taxi.drivermachine.util.tts.TextToSpeechInitializer;
import br.com.solnono.taxi.drivermachine.util.tts.TextToSpeechStartupListener;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class MensagensActivity extends ServicesControllerActivity implements IChatReceiver, TextToSpeechStartupListener, IStatusChangeReceiver {

	/**
	 * Extra carrying the request id that obterConversa sends when no Conversa was passed in.
	 */
	public static final String INTENT_SOLICITACAO_ID = "INTENT_SOLICITACAO_ID";

	/**
	 * Boolean extra; when true, updateViewWithConversaObj sends the "on my way" string once the
	 * conversation is known.
	 */
	public static final String INTENT_MENSAGEM_A_CAMINHO = "INTENT_MENSAGEM_A_CAMINHO";

	/**
	 * Reloaded from storage on every quick-reply tap, so the choice between bundled and server
	 * lists follows the latest saved hash.
	 */
	private static ConfiguracaoTaxistaSetupObj configObj;

	/**
	 * One minute in milliseconds, compared with the time since the last non-empty edit in
	 * podeExibirAvisoParadoChat.
	 */
	private static final int TEMPO_MINIMO_EXIBIR_AVISO_PARADO = 60000;

	/**
	 * Pattern stripped from typed text in the edit box's TextWatcher, before the second pattern
	 * below is applied.
	 */
	private static final  String REGEX_EMOJIS = "/([0-9|#][\\x{20E3}])|[\\x{00ae}|\\x{00a9}|\\x{203C}|\\x{2047}|\\x{2048}|\\x{2049}|\\x{3030}|\\x{303D}|\\x{2139}|\\x{2122}|\\x{3297}|\\x{3299}][\\x{FE00}-\\x{FEFF}]?|[\\x{2190}-\\x{21FF}][\\x{FE00}-\\x{FEFF}]?|[\\x{2300}-\\x{23FF}][\\x{FE00}-\\x{FEFF}]?|[\\x{2460}-\\x{24FF}][\\x{FE00}-\\x{FEFF}]?|[\\x{25A0}-\\x{25FF}][\\x{FE00}-\\x{FEFF}]?|[\\x{2600}-\\x{27BF}][\\x{FE00}-\\x{FEFF}]?|[\\x{2600}-\\x{27BF}][\\x{1F000}-\\x{1FEFF}]?|[\\x{2900}-\\x{297F}][\\x{FE00}-\\x{FEFF}]?|[\\x{2B00}-\\x{2BF0}][\\x{FE00}-\\x{FEFF}]?|[\\x{1F000}-\\x{1F9FF}][\\x{FE00}-\\x{FEFF}]?|[\\x{1F000}-\\x{1F9FF}][\\x{1F000}-\\x{1FEFF}]?]/u";

	/**
	 * Removes zero-width joiner and variation selector-16 characters that can remain after the
	 * first pattern runs.
	 */
	private static final  String REGEX_ESTILIZACAO_EMOJIS =  "[\\u200D\\uFE0F]";

	private String solicitacaoId;

	/**
	 * Epoch millis of the last edit that left non-empty text; set to 0 when the field becomes
	 * empty, and 0 before any typing.
	 */
	private long ultimaInteracaoEdtMensagem;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		CrashUtil.log("MensagensActivity::onCreate()");

		// solicitacaoId stays null when the extra is absent; obterConversa still sends it in that
		// case.
		if (getIntent().hasExtra(INTENT_SOLICITACAO_ID)) {
			solicitacaoId = getIntent().getStringExtra(INTENT_SOLICITACAO_ID);
		}

		super.onCreate(savedInstanceState);
	}

	/**
	 * Values of tipoMensagem; they pick which preset list the quick-reply dialog shows and which
	 * empty list hides its button.
	 */
	private static final String TIPO_PASSAGEIRO = "Passageiro";
	private static final String TIPO_CENTRAL = "Central";
	private static final  int TTS_INTENT_CODE = 1234;
	/**
	 * Engine package handed to TextToSpeechInitializer and used in the store links offered when
	 * the engine can't start.
	 */
	private static final  String TTS_PACKAGE_NAME = "com.google.android.tts";
	private TextToSpeechInitializer ttsInit;
	private EditText edtMensagem;
	private ScrollView scrollMensagens;
	private ViewGroup layMensagens;
	/**
	 * The bubble drawn last; its tag holds the last message of its batch, whose date string seeds
	 * the header check of the next batch.
	 */
	private View viewUltimoBalao;
	/**
	 * Header holding the earliest date seen; its tag's dt is compared with each new date to decide
	 * where a new header goes.
	 */
	private View viewPrimeiraDataMsg;
	/**
	 * Bubble of the locally drawn outgoing message, showing the "sending" label until the send
	 * reply arrives.
	 */
	private View viewBalaoEnvioMsg;
	private View clMsgPadrao;
	private ImageView imgSend,imgReaderConf;
	/**
	 * Lowest and highest parsed m.sq values drawn so far; the sentinels mean nothing is drawn yet,
	 * and the first message drawn sets both.
	 */
	private int ultimoIndice=-1, primeiroIndice=Integer.MAX_VALUE;
	/**
	 * popping asks the next drawn batch to speak or play an alert; jaMandouAutomatica limits the
	 * automatic message to one send per instance.
	 */
	private boolean popping = false, mensagemAutomatica = false, jaMandouAutomatica = false;
	private LayoutInflater mInflater;
	private Conversa conversaObj;
	private TextView txtMensagem;
	private TextView txtTituloCenter;
	private View btnVolumeToggle;
	private View backButton;
	private View btnMensagensMaisAntigasView;
	private String tipoMensagem;
	private TextToSpeech tts = null;
	/**
	 * Text of the last appended incoming message with a non-empty m.tu in the current batch, or a
	 * tapped bubble's text; reset at the start of each draw.
	 */
	private String textoTTS = null;
	private MessageVoiceSetupObj voiceConfig;
	private static MensagensInstantaneasSetupObj msgSetupObj;
	private ArrayAdapter<String> adapterMensagemPadrao = null;
	private ListaMensagensInstantaneasService listaMsgInstantaneasService;
	private ListaMensagensService listaMsgsService;
	private ListaAnterioresService listaMsgsAnterioresService;
	private EnviaMensagemService enviarMsgService;
	private ConversaSolicitacaoService conversaSolicitacaoService;

	@Override
	protected void setContentView() {
		setContentView(R.layout.mensagens_taxista);
	}


	/**
	 * Returns true once at least 60000 ms passed since the last non-empty edit. With
	 * ultimaInteracaoEdtMensagem at 0 the difference is the current epoch time, so an empty or
	 * untouched field always qualifies. Example: last edit at t, checked at t + 30000 gives false,
	 * at t + 60000 gives true.
	 */
	public boolean podeExibirAvisoParadoChat() {
		long tempoPrazo = System.currentTimeMillis() - ultimaInteracaoEdtMensagem;

		if (tempoPrazo >= TEMPO_MINIMO_EXIBIR_AVISO_PARADO)
			return true;

		return false;
	}

	@Override
	protected void inicializarView() {
		super.inicializarView();
		// onStart reads this config to restart the engine when voice was saved as active.
		voiceConfig = MessageVoiceSetupObj.carregar(this);

		btnVolumeToggle = this.findViewById(R.id.btnVolumeToggle);
		btnVolumeToggle.setVisibility(View.VISIBLE);
		imgReaderConf = (ImageView) this.findViewById(R.id.imgReaderConf2);

		mensagemAutomatica = getIntent().getBooleanExtra(INTENT_MENSAGEM_A_CAMINHO, false);
		btnVolumeToggle.setOnTouchListener(SoundManager.touchListenerSoundButton);
		// The toggle treats a non-null tts as the on state: desligarVoz nulls it, and
		// initializeTTS only sets it once onSuccessfulInit runs.
		btnVolumeToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tts != null) {
					desligarVoz();
				} else {
					initializeTTS();
				}
			}
		});

		msgSetupObj = MensagensInstantaneasSetupObj.carregar(this);
		// Fetches preset replies only when the server provides a hash and either the config asks
		// for a refresh or nothing is saved yet; the service is created once and reused.
		if ( configTaxistaObj.getHashMensagens() != null && ( configTaxistaObj.getAtualizarMsgsInstantaneas() || msgSetupObj == null) ) {
			if ( listaMsgInstantaneasService == null ) {
				listaMsgInstantaneasService = new ListaMensagensInstantaneasService(this, new ICallback() {
					@Override
					public void callback(final String msgErro, final Serializable resposta) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if ( resposta != null ) {
									ListaMensagensInstantaneasObj resultado = (ListaMensagensInstantaneasObj) resposta;
									if ( resultado.isSuccess() ) {
										// On success the lists are saved, the refresh flag is
										// cleared so later openings reuse them, and the
										// quick-reply button is shown unless the list for the
										// current tipoMensagem is null or empty.
										msgSetupObj.setMensagensPassageiro(resultado.getResponse().getMensagensPassageiro());
										msgSetupObj.setMensagensCentral(resultado.getResponse().getMensagensCentral());
										msgSetupObj.salvar(MensagensActivity.this);

										configTaxistaObj.setAtualizarMsgsInstantaneas(false);
										configTaxistaObj.salvar(MensagensActivity.this);

										clMsgPadrao.setVisibility(View.VISIBLE);

										if ( (TIPO_PASSAGEIRO.equals(tipoMensagem) && (msgSetupObj.getMensagensPassageiro() == null || msgSetupObj.getMensagensPassageiro().length == 0)) ||
												(TIPO_CENTRAL.equals(tipoMensagem)  && (msgSetupObj.getMensagensCentral() == null || msgSetupObj.getMensagensCentral().length == 0))) {
											clMsgPadrao.setVisibility(View.GONE);
										}
									} else if ( !Util.ehVazio(msgErro) ) {
										Util.showMessageAviso(MensagensActivity.this, msgErro);
									}
								} else if ( !Util.ehVazio(msgErro) ) {
									Util.showMessageAviso(MensagensActivity.this, msgErro);
								}
							}
						});
					}
				});
			}

			ListaMensagensInstantaneasObj obj = new ListaMensagensInstantaneasObj();
			obj.setTipo("");
			listaMsgInstantaneasService.enviar(obj);
		}

		clMsgPadrao = this.findViewById(R.id.clMsgPadrao);
		clMsgPadrao.setOnTouchListener(SoundManager.touchListenerSoundButton);
		clMsgPadrao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Without a server hash the lists bundled as resources are used; otherwise the
				// lists saved in msgSetupObj.
				configObj = ConfiguracaoTaxistaSetupObj.carregar(MensagensActivity.this);
				String[] mensagensPadrao;

				if (TIPO_CENTRAL.equals(tipoMensagem)) {
					mensagensPadrao = Util.ehVazio(configObj.getHashMensagens()) ? getResources().getStringArray(R.array.central_msg_array) : msgSetupObj.getMensagensCentral();
				} else {
					mensagensPadrao = Util.ehVazio(configObj.getHashMensagens()) ? getResources().getStringArray(R.array.passageiro_msg_array) : msgSetupObj.getMensagensPassageiro();
				}

				adapterMensagemPadrao = new ArrayAdapter<>(MensagensActivity.this,
						R.layout.simple_dropdown_item_mult_lines, mensagensPadrao);
				mostrarMensagensPadrao();
			}

			private void mostrarMensagensPadrao() {
				AlertDialog.Builder builder = new AlertDialog.Builder(MensagensActivity.this);
				// No item is preselected (-1); picking one fills the edit box and clicks send, so
				// the choice passes through validar like typed text before the dialog closes.
				builder.setTitle(R.string.escolha_msg_sms).setCancelable(true).setSingleChoiceItems( adapterMensagemPadrao, -1, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String item = adapterMensagemPadrao.getItem(which);
						edtMensagem.setText(item);
						imgSend.performClick();
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});


		imgSend = (ImageView) this.findViewById(R.id.imgSend);
		imgSend.setOnTouchListener(SoundManager.touchListenerSoundButton);
		imgSend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// validar closes the screen when no conversation is loaded and blocks blank text;
				// the trimmed text is what gets sent.
				if (validar()) {
					enviarMensagem(edtMensagem.getText().toString().trim());
				}
			}
		});


		edtMensagem = (EditText) this.findViewById(R.id.edtMensagem);
		edtMensagem.addTextChangedListener(new TextWatcher(){
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				String txt = s.toString();
				// Setting text inside onTextChanged fires this watcher again; the second pass
				// finds nothing to strip, so it stops there. setText replaces the content, so the
				// cursor is put back at the end.
				String finalTxt =  txt.replaceAll(REGEX_EMOJIS,"").replaceAll(REGEX_ESTILIZACAO_EMOJIS,"");
				if ( !finalTxt.equals(txt)){
					edtMensagem.setText(finalTxt);
					edtMensagem.setSelection(finalTxt.length());
				}

				// Empty text clears the timestamp, so podeExibirAvisoParadoChat treats an empty
				// field as idle.
				ultimaInteracaoEdtMensagem = (Util.ehVazio(finalTxt)) ? 0 : System.currentTimeMillis();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			public void afterTextChanged(Editable s)
			{
			}
		});

		layMensagens = (ViewGroup) this.findViewById(R.id.layMensagens);
		scrollMensagens = (ScrollView) this.findViewById(R.id.scrMensagens);

		backButton = this.findViewById(R.id.btnBackHeader);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnTouchListener(SoundManager.touchListenerSoundButton);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.hideKeyboard(MensagensActivity.this);
				finish();
			}
		});

		txtTituloCenter = (TextView) this.findViewById(R.id.txtHeader);
		txtTituloCenter.getViewTreeObserver().addOnGlobalLayoutListener(this);

		txtMensagem = (TextView) this.findViewById(R.id.txtMensagem);
		txtMensagem.setText(R.string.nenhumamensagem);
		txtMensagem.setVisibility(View.GONE);

		btnMensagensMaisAntigasView = this.findViewById(R.id.btnMensagensMaisAntigas);
		btnMensagensMaisAntigasView.setOnTouchListener(SoundManager.touchListenerSoundButton);
		btnMensagensMaisAntigasView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				carregarMensagensAntigas();
			}
		});


		// Conversation passed by the opener; when absent, onResume fetches it through
		// obterConversa.
		conversaObj = (Conversa) getIntent().getSerializableExtra("br.com.solnono.drivermachine");
		mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (conversaObj != null && conversaObj.getSolicitacao_id() != null) {

			// A conversation tied to a request that is neither the current nor the waiting one on
			// solObj is treated as ended: a notice is shown and the screen closes when it is
			// dismissed.
			if ( (solObj.getSolicitacaoID() == null || !solObj.getSolicitacaoID().equals(conversaObj.getSolicitacao_id())) &&
					(solObj.getSolicitacaoEsperaID() == null || !solObj.getSolicitacaoEsperaID().equals(conversaObj.getSolicitacao_id())) ) {
				Util.showMessageAviso(this, R.string.conversaEncerrada, new ICallback() {
					@Override
					public void callback(String msgErro, Serializable resposta) {
						finish();
					}
				});
			}
		}

		// Group and private conversations use the central presets, all others the passenger
		// presets; the button is hidden when server presets apply and the matching list is null or
		// empty.
		if (conversaObj != null && (conversaObj.isGrupo() || conversaObj.isPrivativa())) {
			tipoMensagem = TIPO_CENTRAL;
			if ( configTaxistaObj.getHashMensagens() != null && msgSetupObj != null && ( msgSetupObj.getMensagensCentral() == null || msgSetupObj.getMensagensCentral().length == 0) ) {
				clMsgPadrao.setVisibility(View.GONE);
			}
		} else {
			tipoMensagem = TIPO_PASSAGEIRO;
			if ( configTaxistaObj.getHashMensagens() != null && msgSetupObj != null && ( msgSetupObj.getMensagensPassageiro() == null || msgSetupObj.getMensagensPassageiro().length == 0) ) {
				clMsgPadrao.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onGlobalLayout() {
	}

	/**
	 * Called with each loaded or reloaded conversation. Sending is disabled first, but
	 * habilitarEnvioMensagem honours that flag only for a taxi with pending registration, so other
	 * taxis fall through to the group and closed checks. The automatic "on my way" is sent at most
	 * once per instance.
	 */
	public void updateViewWithConversaObj(Conversa obj) {
		if (obj == null) {
			return;
		}
		habilitarEnvioMensagem(false);
		txtTituloCenter.setText(obj.assunto);

		if (mensagemAutomatica && !jaMandouAutomatica) {
			enviarMensagem(getResources().getString(R.string.estou_a_caminho));
			jaMandouAutomatica = true;
		}
	}

	/**
	 * For a taxi with pending registration the flag decides; otherwise the input is hidden for a
	 * closed conversation, or a group one when the config disallows general messages, and shown in
	 * every other case. Outside the pending branch conversaObj must be set.
	 */
	private void habilitarEnvioMensagem(boolean habilitado) {
		View layMsg = findViewById(R.id.layMensagem);

		if ( taxiObj.isStatusCadastroPendente() ) {
			layMsg.setVisibility(habilitado ? View.VISIBLE : View.GONE);
		}
		else if ( (!ConfiguracaoTaxistaSetupObj.carregar(this).taxistaPodeEnviarMsgGeral() && conversaObj.isGrupo() ) || this.conversaObj.isEncerrada() ) {
			layMsg.setVisibility(View.GONE);
		} else {
			layMsg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ManagerUtil.hideSoftKeyboard(getWindow());
			}
		}, 300);

		// When voice is saved as active the engine is started again here; the icon mirrors the
		// saved state.
		if(voiceConfig!=null){
			if (voiceConfig.isAtivo()) {
				imgReaderConf.setImageResource(R.drawable.ic_volume_ativo);
				initializeTTS();
			}
			else {
				imgReaderConf.setImageResource(R.drawable.ic_volume_inativo);
			}
		}

	}

	/**
	 * Fetches the conversation for solicitacaoId; the progress indicator appears only on first
	 * load, while conversaObj is still null. A failed post, or an error message in the reply,
	 * shows a notice and closes the screen; a successful reply replaces conversaObj, refreshes the
	 * header and draws any messages it carries.
	 */
	private void obterConversa() {
		if ( conversaSolicitacaoService == null ) {
			conversaSolicitacaoService = new ConversaSolicitacaoService(this, new ICallbackIncompletePost() {
				@Override
				public void onIncompletePost(Throwable err) {
					Util.showMessageAviso(MensagensActivity.this, R.string.erroObterMensagem, new ICallback() {
						@Override
						public void callback(String msgErro, Serializable resposta) {
							finish();
						}
					});
				}

				@Override
				public void callback(final String msgErro, final Serializable resposta) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if ( resposta != null ) {
								ConversaSolicitacaoObj resultado = (ConversaSolicitacaoObj) resposta;
								if ( resultado.isSuccess() ) {
									if ( resultado.getResponse() != null ) {
										conversaObj = new Conversa(resultado.getResponse());
										updateViewWithConversaObj(conversaObj);
										if ( resultado.getResponse().getMensagens() != null ) {
											atualizarTela(resultado.getResponse().getMensagens());
										}
									}
								} else if ( !Util.ehVazio(msgErro) ) {
									Util.showMessageAviso(MensagensActivity.this, msgErro, new ICallback() {
										@Override
										public void callback(String msgErro, Serializable resposta) {
											finish();
										}
									});
								}
							} else if ( !Util.ehVazio(msgErro) ) {
								Util.showMessageAviso(MensagensActivity.this, msgErro, new ICallback() {
									@Override
									public void callback(String msgErro, Serializable resposta) {
										finish();
									}
								});
							}
						}
					});
				}
			});
		}

		ConversaSolicitacaoObj request = new ConversaSolicitacaoObj();
		request.setTaxista_id(taxiObj.getTaxistaID());
		request.setSolicitacao_id(solicitacaoId);

		conversaSolicitacaoService.setShowProgress(conversaObj == null);
		conversaSolicitacaoService.enviar(request);
	}


	/**
	 * Asks for messages older than primeiroIndice; the reply is sorted by MensagemJson's natural
	 * order before drawing, and atualizarTela inserts each one whose value is below primeiroIndice
	 * at child index 2.
	 */
	private void carregarMensagensAntigas() {
		if ( listaMsgsAnterioresService == null ) {
			listaMsgsAnterioresService = new ListaAnterioresService(this, new ICallback() {
				@Override
				public void callback(final String msgErro, final Serializable resposta) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if ( resposta != null ) {
								ListaAnterioresObj resultado = (ListaAnterioresObj) resposta;
								if ( resultado.isSuccess() ) {
									Arrays.sort(resultado.getResponse());
									atualizarTela(resultado.getResponse());
								} else if ( !Util.ehVazio(msgErro) ) {
									Util.showMessageAviso(MensagensActivity.this, msgErro);
								}
							} else if ( !Util.ehVazio(msgErro) ) {
								Util.showMessageAviso(MensagensActivity.this, msgErro);
							}
						}
					});
				}
			});
		}
		ListaAnterioresObj obj = new ListaAnterioresObj();
		obj.setConversa_id(conversaObj.id);
		obj.setTaxista_id(taxiObj.getTaxistaID());
		obj.setPrimeira(String.valueOf(primeiroIndice));
		listaMsgsAnterioresService.enviar(obj);
	}

	/**
	 * Sends msg and, when the service accepts the request, draws it at once as a local bubble with
	 * value ultimoIndice + 1. Example: with ultimoIndice 7 the local bubble gets "8" and
	 * ultimoIndice becomes 8.
	 */
	private void enviarMensagem(final String msg) {
		if ( enviarMsgService == null ) {
			enviarMsgService = new EnviaMensagemService(this, new ICallback() {
				@Override
				public void callback(final String msgErro, final Serializable resposta) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if ( resposta != null ) {
								ListaMensagensObj resultado = (ListaMensagensObj) resposta;
								if ( resultado.isSuccess() ) {
									// An empty reply, or a single item whose m.tu is empty, keeps
									// the local bubble and only replaces its "sending" label with
									// the current time; any other reply hides the local bubble and
									// draws the returned messages instead.
									if ( resultado.getResponse().length == 0 || (resultado.getResponse().length == 1 && Util.ehVazio(resultado.getResponse()[0].tu)) ) {
										if ( viewBalaoEnvioMsg != null ) {
											((TextView) viewBalaoEnvioMsg.findViewById(R.id.txtHora)).setText(Util.formataHora(Util.formataDataHoraCorrentes()));
										}
										return;
									}

									if ( viewBalaoEnvioMsg != null ) viewBalaoEnvioMsg.setVisibility(View.GONE);
									atualizarTela(resultado.getResponse());
								} else if ( !Util.ehVazio(msgErro) ) {
									Util.showMessageAviso(MensagensActivity.this, msgErro);
								}
							} else if ( !Util.ehVazio(msgErro) ) {
								Util.showMessageAviso(MensagensActivity.this, msgErro);
							}
						}
					});
				}
			});
		}
		ListaMensagensObj obj = new ListaMensagensObj();
		obj.setConversa_id(conversaObj.id);
		obj.setTaxista_id(taxiObj.getTaxistaID());
		obj.setTexto(msg);
		// popping is set so this draw plays the alert sound: the local message has no m.tu, so
		// textoTTS stays null.
		if (enviarMsgService.enviar(obj)) {
			edtMensagem.setText("");
			ManagerUtil.hideSoftKeyboard(this);
			MensagemJson temp = new MensagemJson();
			temp.eu = true;
			temp.dt = Util.formataDataHoraCorrentes();
			temp.sq = String.valueOf(ultimoIndice + 1);
			temp.tx = msg;
			popping=true;
			atualizarTela(temp);
		}
	}

	/**
	 * Returns false, after a notice that closes the screen, when there is no conversation; false
	 * for blank text; true otherwise.
	 */
	private boolean validar() {
		if (conversaObj == null) {
			ManagerUtil.hideSoftKeyboard(this);
			edtMensagem.setText("");
			Util.showMessageAviso(this, R.string.erroEnviarMensagem, new ICallback() {
				@Override
				public void callback(String msgErro, Serializable resposta) {
					MensagensActivity.this.finish();
				}
			});
			return false;
		} else {
			return !Util.ehVazio(edtMensagem.getText().toString().trim());
		}
	}

	/**
	 * Polls for messages, sending indice as the last known value. The progress indicator shows
	 * only when indice is negative, that is, before anything has been drawn, since ultimoIndice
	 * starts at -1.
	 */
	private synchronized void buscarUltimasMensagens(int indice) {
		if ( listaMsgsService == null ) {
			listaMsgsService = new ListaMensagensService(this, new ICallback() {
				@Override
				public void callback(final String msgErro, final Serializable resposta) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if ( resposta != null ) {
								final ListaMensagensObj obj = (ListaMensagensObj) resposta;
								if ( obj.isSuccess() ) {
									// Drawing is posted again to handler, so it runs after the
									// read-marker update below.
									handler.post(new Runnable() {
										@Override
										public void run() {
											atualizarTela(obj.getResponse());
										}
									});

									// When this conversation is the one flagged unread on taxiObj,
									// the last element's m.sq becomes the last read value and the
									// unread id is cleared and saved.
									if ( obj.getResponse().length > 0 && !Util.ehVazio(conversaObj.id) && conversaObj.id.equals(taxiObj.getConversa_nao_lida_id()) ) {
										taxiObj.setUltimo_sequencial_lido(obj.getResponse()[obj.getResponse().length - 1].sq);
										taxiObj.setMensagem_nao_lida_id(null);
										taxiObj.salvar(MensagensActivity.this);
									}
								} else if ( !Util.ehVazio(msgErro) ) {
									Util.showMessageAviso(MensagensActivity.this, msgErro);
								}
							} else if ( !Util.ehVazio(msgErro) ) {
								Util.showMessageAviso(MensagensActivity.this, msgErro);
							}
						}
					});
				}
			});
		}

		ListaMensagensObj obj = new ListaMensagensObj();
		obj.setConversa_id(conversaObj.id);
		obj.setTaxista_id(taxiObj.getTaxistaID());
		obj.setUltima(String.valueOf(indice));
		listaMsgsService.setShowProgress(indice < 0);
		listaMsgsService.enviar(obj);
	}

	private void atualizarTela(MensagemJson m) {
		atualizarTela(new MensagemJson[]{m});
	}

	/**
	 * Each message goes through the date-header step and is then placed by its parsed m.sq value:
	 * below primeiroIndice it is inserted at child index 2, at or above ultimoIndice it is
	 * appended, and anything strictly between the bounds is skipped. Example: bounds 3 and 9,
	 * values 2, 5 and 10: 2 goes near the top, 5 is dropped, 10 is appended and ultimoIndice
	 * becomes 10.
	 */
	private synchronized void atualizarTela(MensagemJson[] array) {
		textoTTS = null;
		// Empty state: nothing drawn with a value above 0 and an empty or null batch. The list is
		// hidden and either the blocked panel (pending registration) or the "no messages" text
		// takes its place.
		if ( !(ultimoIndice > 0 || (array != null && array.length > 0)) ) {
			scrollMensagens.setVisibility(View.GONE);
			habilitarEnvioMensagem(false);
			if ( taxiObj.isStatusCadastroPendente() ) {
				findViewById(R.id.llBloqueado).setVisibility(View.VISIBLE);
				txtMensagem.setVisibility(View.GONE);
			} else {
				findViewById(R.id.llBloqueado).setVisibility(View.GONE);
				txtMensagem.setVisibility(View.VISIBLE);
			}
		} else {
			txtMensagem.setVisibility(View.GONE);
			scrollMensagens.setVisibility(View.VISIBLE);
			findViewById(R.id.llBloqueado).setVisibility(View.GONE);
			habilitarEnvioMensagem(true);
			if (array != null && array.length != 0) {
				String ultimaData="";
				// The previous batch's last date seeds the comparison, so a header is added only
				// where the date string changes.
				if(viewUltimoBalao!=null) {
					ultimaData=((MensagemJson)viewUltimoBalao.getTag()).getDataStr();
				}

				// Bounds before this batch, compared afterwards to choose the scroll direction.
				int tempIndicePrimeiro = primeiroIndice;
				int tempIndiceUltimo = ultimoIndice;

				View viewNova = null;
				for (MensagemJson m : array) {
					int sequencial;
					try {
						sequencial = Integer.valueOf(m.sq);
					} catch ( Exception e ) {
						return;
					}
					String data = m.getDataStr();
					if (!ultimaData.equals(data)) {

						View inflatedDate = getChildViewData(m,data);
						if(viewPrimeiraDataMsg!=null){
							// The earliest header's date is compared with this message's: earlier
							// replaces that header at child index 1, equal only retags it and
							// drops the new header, later appends the new header.
							Date dataNova  = Util.getDateFromString(((MensagemJson)viewPrimeiraDataMsg.getTag()).dt,"yyyy-MM-dd HH:mm:SS");
							if(m.getData().getTime()<dataNova.getTime()){
								layMensagens.removeView(viewPrimeiraDataMsg);
								viewPrimeiraDataMsg = inflatedDate;
								viewPrimeiraDataMsg.setTag(m);
								layMensagens.addView(inflatedDate,1);
							}
							else if(m.getData().getTime()==dataNova.getTime()){
								viewPrimeiraDataMsg.setTag(m);
							}
							else {
								layMensagens.addView(inflatedDate);
							}
						}
						else {
							viewPrimeiraDataMsg = inflatedDate;
							viewPrimeiraDataMsg.setTag(m);
							layMensagens.addView(inflatedDate);
						}

						ultimaData=data;
					}

					if (sequencial < primeiroIndice) {
						primeiroIndice = sequencial;
						if(ultimoIndice<0)
							ultimoIndice = sequencial;
						// viewNova keeps the first inserted older bubble, but any appended bubble
						// later in the batch overwrites it.
						View child = getChildViewMessage(m);
						layMensagens.addView(child,2);
						if (viewNova == null) {
							viewNova = child;
						}
					}
					else if (sequencial >= ultimoIndice) {
						ultimoIndice = sequencial;
						// Bubbles whose m.tu is empty show the "sending" label; only appended
						// messages with a non-empty m.tu feed textoTTS.
						viewNova = getChildViewMessage(m,Util.ehVazio(m.tu));
						layMensagens.addView(viewNova);
						if ( !Util.ehVazio(m.tu) ) {
							textoTTS = m.tx;
						}
					}
				}

				// No bubble was added because every value fell between the bounds, so nothing else
				// changes.
				if (viewNova == null) {
					return;
				}

				viewUltimoBalao = viewNova;
				viewUltimoBalao.setTag(array[array.length-1]);
				// A single message without m.tu is taken as the local outgoing bubble that the
				// send reply later relabels or hides.
				if ( array.length == 1 && Util.ehVazio(array[0].tu) ) {
					viewBalaoEnvioMsg = viewNova;
					viewBalaoEnvioMsg.setTag(array[array.length-1]);
				}

				// A lowest value above 1 means older messages can still be requested.
				if(primeiroIndice>1){
					btnMensagensMaisAntigasView.setVisibility(View.VISIBLE);
				}
				else {
					btnMensagensMaisAntigasView.setVisibility(View.GONE);
				}

				// New messages at the bottom scroll down; otherwise newly loaded older ones scroll
				// up. The scroll is posted to handler so it runs after this update finishes.
				if (ultimoIndice > tempIndiceUltimo) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							scrollMensagens.fullScroll(View.FOCUS_DOWN);
						}
					});
				} else if (primeiroIndice < tempIndicePrimeiro) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							scrollMensagens.fullScroll(View.FOCUS_UP);
						}
					});
				}

				// popping is consumed here: incoming text is spoken when an engine exists, voice
				// is active and nothing is being spoken; with an engine but voice off nothing
				// plays; without text or engine the alert sound plays.
				if (popping) {
					popping = false;
					if ( textoTTS != null && tts != null ) {
						if (voiceConfig.isAtivo()) {
							if (tts != null && !tts.isSpeaking()) {
								if ( textoTTS != null ) tts.speak(textoTTS, TextToSpeech.QUEUE_ADD, null);
							}
						}
					} else {
						SoundManager.play(getApplicationContext(), "ALERTA");
					}
				}
			}
		}
	}

	private View getChildViewData(MensagemJson m,String data) {

		View child = mInflater.inflate(R.layout.mensagens_data, null, false);
		((TextView)child.findViewById(R.id.txtData)).setText(data);

		return child;
	}

	private View getChildViewMessage(MensagemJson m) {
		return getChildViewMessage(m,false);
	}

	/**
	 * local true shows the "sending" label instead of the time. When m.eu is false the other-party
	 * layout is used and its type and author labels are filled. Text from others outside a
	 * solicitation conversation is read as HTML with line breaks turned into <br>; all text gets
	 * its web links made clickable.
	 */
	private View getChildViewMessage(MensagemJson m,boolean local) {
		View child;
		if (m.eu) {
			child = mInflater.inflate(R.layout.mensagens_meu_texto, null, false);
		} else {
			child = mInflater.inflate(R.layout.mensagens_outro_texto, null, false);
			((TextView)child.findViewById(R.id.txtTipo)).setText(TipoMensagemEnum.getStringFromID(m.tu));
			((TextView)child.findViewById(R.id.txtAutor)).setText(m.au);
		}

		TextView mensagemTxt = (TextView) child.findViewById(R.id.txtMensagem);
		if ( conversaObj != null && !conversaObj.isSolicitacao() && !m.eu ) {
			mensagemTxt.setText(HtmlCompat.fromHtml(m.tx.replace("\n","<br>"), HtmlCompat.FROM_HTML_MODE_LEGACY));
		} else {
			mensagemTxt.setText(m.tx);
		}
		Linkify.addLinks(mensagemTxt, Linkify.WEB_URLS);

		TextView horaTxt = (TextView) child.findViewById(R.id.txtHora);
		if (local) {
			horaTxt.setText(R.string.enviando);
		} else {
			horaTxt.setText(Util.formataHora(m.dt));
		}

		View balao = child.findViewById(R.id.layBubble);
		// The tag holds the raw text so a tap speaks it when voice is active and the engine is
		// idle; speech is queued with QUEUE_ADD.
		balao.setTag(m.tx);
		balao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (voiceConfig.isAtivo()) {
					if (tts != null && !tts.isSpeaking()) {
						textoTTS = (String) v.getTag();
						SoundManager.prepareVolume(false);
						if ( textoTTS != null ) tts.speak(textoTTS, TextToSpeech.QUEUE_ADD, null);
					}
				}
			}
		});

		return child;
	}

	/**
	 * The engine is shut down but the field keeps its reference; onStart starts a new one when
	 * voice is saved as active.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (tts != null) {
			try {
				tts.shutdown();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Hides the progress of three services and stops push delivery to this screen; onResume adds
	 * it again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if ( enviarMsgService != null ) {
			enviarMsgService.hideProgress();
		}
		if ( listaMsgsAnterioresService != null ) {
			listaMsgsAnterioresService.hideProgress();
		}
		if ( listaMsgsService != null ) {
			listaMsgsService.hideProgress();
		}

		if (mc != null)
			mc.removeClientReceiver(this);
	}

	/**
	 * Without a conversation the full fetch runs; otherwise the header is refreshed and messages
	 * after ultimoIndice are polled. The push extra sets popping so the batch loaded for a
	 * notification plays its alert or speech.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if ( conversaObj == null ) {
			obterConversa();
		} else {
			updateViewWithConversaObj(conversaObj);
			buscarUltimasMensagens(ultimoIndice);
		}

		popping = getIntent().getBooleanExtra("br.com.solnono.drivermachine.message_chat_push", false);

		ManagerUtil.unlockPhone(getWindow());

		if (mc != null) {
			mc.addClientReceiver(this);
		}

		msgSetupObj = MensagensInstantaneasSetupObj.carregar(this);

		// While this shared-preferences flag is set, every resume shows the changed-data alert.
		SharedPreferences sharedPref = getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
		if ( sharedPref.getBoolean("RECONTEXTUALIZAR_ATIVACAO", false) ) {
			Util.exibirAlertDadosPendentesAlterados(this);
		}
	}

	/**
	 * A push for a new message in this conversation sets popping and polls from ultimoIndice; any
	 * PushPayloadObj returns true, even for other conversations. For status updates, a canceled
	 * waiting request calls recontextualizarApp, and the main screen opens when the current
	 * request appears in the update while solObj's stored status is canceled; both return true. An
	 * unsuccessful status deletes the stored request and address, shows a notice that closes the
	 * screen, and returns false.
	 */
	@Override
	public boolean notificationCallback(final Object payload) {
		if (payload instanceof PushPayloadObj) {
			PushPayloadObj push = ((PushPayloadObj)payload);
			if ( PushObjFactory.isNovaMensagemConversaPush(push) && conversaObj != null && conversaObj.id.equals(push.getConversaId()) ) {
				popping = true;
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							buscarUltimasMensagens(ultimoIndice);
						} catch (Exception e) {
						}
					}
				});
			}
			return true;
		}
		else if ( payload instanceof StatusCorridaTaxistaObj ) {

			StatusCorridaTaxistaObj status = (StatusCorridaTaxistaObj) payload;

			if ( status.isSuccess() ) {
				// The waiting request's status is read from this update, while the current
				// request's status comes from solObj.
				StatusCorridaTaxistaObj.StatusCorridaJson statusSolicitacaoEspera = status.getResponse().getSolicitacao(solObj.getSolicitacaoEsperaID());
				SolicitarTaxiObj.StatusSolicitacaoObj statusSolicitacaoCorrida;
				if ( solObj.getSolicitacao().getStatusSolicitacao() != null )
					statusSolicitacaoCorrida = solObj.getSolicitacao().getStatusSolicitacao();
				else statusSolicitacaoCorrida = null;

				if ( statusSolicitacaoEspera != null && StatusSolicitacaoEnum.CANCELADO.getData().equals(statusSolicitacaoEspera.getStatusSolicitacao_status()) ) {
					recontextualizarApp();
					return true;
				} else if ( status.getResponse().getSolicitacao(solObj.getSolicitacaoID()) != null && statusSolicitacaoCorrida != null
						&& StatusSolicitacaoEnum.CANCELADO.getData().equals(statusSolicitacaoCorrida.getStatus()) ) {
					chamarTelaPrincipal();

					return true;
				}
			} else {
				CrashUtil.log("mensagens activity notificationCallback: solicitação apagada");
				CrashUtil.logException(new Exception("Retorno com sucesso falso na API de status"));
				solObj.getEndereco().apagar(MensagensActivity.this);
				solObj.apagar(MensagensActivity.this);
				Util.showMessageAviso(MensagensActivity.this, R.string.solicitacaoInvalida, new ICallback() {
					@Override
					public void callback(String msgErro, Serializable resposta) {
						finish();
					}
				});
			}
		}
		return false;
	}


	/**
	 * Clearing tts is what makes the toggle's next tap start the engine again; the off state is
	 * saved so onStart won't restart it.
	 */
	protected void desligarVoz() {
		voiceConfig.setAtivo(false);
		voiceConfig.salvar(MensagensActivity.this);
		imgReaderConf.setImageResource(R.drawable.ic_volume_inativo);

		try {
			if (tts != null) tts.shutdown();
		} catch (Exception e) {}

		tts = null;
	}

	/**
	 * The cancel sound plays only when the request is canceled and not by the driver. The
	 * configuration poll is triggered before the taxi is set to LIVRE and the status poll after;
	 * then the route is cleared and the main screen opens as a fresh task. setShowAppReview runs
	 * after finish.
	 */
	protected void chamarTelaPrincipal() {

		if (!solObj.getCanceladaPeloTaxista() && solObj.isStatusCancelado()) {
			SoundManager.play(MensagensActivity.this, "SOLICITACAO_CANCELADA");
		}

		if (MessageController.getInstance(this).getPollingService() != null)
			MessageController.getInstance(this).getPollingService().callServiceConfiguracaoNow();

		taxiObj.setStatus(StatusTaxiEnum.LIVRE);

		if (MessageController.getInstance(this).getPollingService() != null)
			MessageController.getInstance(this).getPollingService().callServiceStatusNow();

		TrajetoManager.getInstance(this).limparTrajeto(solObj.getSolicitacaoID());

		CrashUtil.log("Abrindo a MainTaxistaActivity pela classe MensagensActivity::chamarTelaPrincipal()");

		Intent intent = new Intent(this, MainTaxistaActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		solObj.setShowAppReview(true);
	}

	/**
	 * The result arrives later through onSuccessfulInit, onRequireLanguageData, onFailedToInit or
	 * onLanguageNotSupported, since this activity is passed as the listener.
	 */
	private void initializeTTS() {
		ttsInit = new TextToSpeechInitializer(getApplicationContext(), Locale.getDefault(), TTS_PACKAGE_NAME, this);
	}


	/**
	 * msg may be null, leaving only the shared voice text. Yes opens the engine's store page in
	 * the store app, falling back to the web page when no app handles the market link.
	 */
	private void mostrarMensagemInstalacaoTTS(String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.aviso);
		builder.setMessage( ( msg == null ? "" : msg ) + "\n" + getResources().getString(R.string.voiceMessage));
		builder.setCancelable(true);
		builder.setIcon(android.R.drawable.ic_dialog_info);

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + TTS_PACKAGE_NAME)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + TTS_PACKAGE_NAME)));
				}
			}
		});
		builder.setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}


	/**
	 * Storing the engine makes the toggle and bubble taps treat voice as on; the active state is
	 * saved for onStart.
	 */
	@Override
	public void onSuccessfulInit(TextToSpeech tts) {
		this.tts = tts;
		imgReaderConf.setImageResource(R.drawable.ic_volume_ativo);
		voiceConfig.setAtivo(true);
		voiceConfig.salvar(MensagensActivity.this);
	}

	private DialogInterface.OnClickListener
	makeOnClickInstallDialogListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				ttsInit.installLanguageData();
			}
		};
	}
	private DialogInterface.OnClickListener
	makeOnFailedToInitHandler() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				desligarVoz();
			}
		};
	}
	/**
	 * Yes asks the initializer to install language data; no turns voice off the same way a failed
	 * start does.
	 */
	@Override
	public void onRequireLanguageData() {
		DialogInterface.OnClickListener listener = makeOnClickInstallDialogListener();
		DialogInterface.OnClickListener listenerFalha = makeOnFailedToInitHandler();
		new AlertDialog.Builder(this).setTitle(R.string.mensagem).setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(R.string.choosePTLanguage)
				.setPositiveButton(R.string.sim, listener)
				.setNegativeButton(R.string.nao, listenerFalha).create().show();
	}

	/**
	 * Voice is switched off and saved as inactive before offering to install the engine.
	 */
	@Override
	public void onFailedToInit() {

		desligarVoz();

		mostrarMensagemInstalacaoTTS(null);
	}

	/**
	 * Same as onFailedToInit, but the dialog text starts with the unsupported-language notice.
	 */
	@Override
	public void onLanguageNotSupported() {
		desligarVoz();
		mostrarMensagemInstalacaoTTS(getResources().getString(R.string.voiceMessageNoLanguage));
	}
}
