/*
 * Lists the driver's chat conversations and opens the tapped one in MensagensActivity. Each resume
 * and each chat push calls atualizarTela, which sends the driver id through one lazily built
 * ListaConversasService. Its callback moves onto the handler, swaps in a new adapter holding the
 * returned conversations and, for push-driven refreshes, plays an alert. The activity registers
 * itself with mc as a chat receiver in onResume and removes itself in onPause, so pushes refresh
 * the list only while the screen is in the foreground. When the screen is opened from a push, the
 * back button is hidden.
 */
package br.com.solnono.taxi.drivermachine.taxista.msgs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.ServicesControllerActivity;
import br.com.solnono.taxi.drivermachine.obj.GCM.IChatReceiver;
import br.com.solnono.taxi.drivermachine.obj.GCM.PushPayloadObj;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusMainButtonEnum;
import br.com.solnono.taxi.drivermachine.obj.json.Conversa;
import br.com.solnono.taxi.drivermachine.obj.json.ListaConversasObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CorridasDisponiveisTaxiObj;
import br.com.solnono.taxi.drivermachine.servico.CorridasDisponiveisService;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.servico.mensageria.ListaConversasService;
import br.com.solnono.taxi.drivermachine.taxista.ConfiguracaoTaxistaActivity;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;

import java.io.Serializable;

public class ConversasActivity extends ServicesControllerActivity implements IChatReceiver {

    private TextView txtMensagem;
    private ListView listaConversas;
    private ConversasAdapter adapterConversas;

    /**
     * Read again from the intent on every resume; when true, the back button is hidden.
     */
    private boolean provenientePush = false;

    private Button backButton;

    private ListaConversasService listaConversasService;
    private AdapterView.OnItemClickListener itemListClick;
    /**
     * Holds the flag from the latest atualizarTela call. The service callback is built on the
     * first call and captures only that call's parameter, so it reads this field to see the
     * current value.
     */
    private boolean novaMensagemAtual = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.conversas_taxista);
    }

    @Override
    protected void inicializarView() {
        super.inicializarView();

        setMainButton(StatusMainButtonEnum.CORRIDA);

        backButton = (Button) this.findViewById(R.id.btnBackHeader);
        backButton.setVisibility(View.VISIBLE);
        backButton.setText(R.string.voltar);
        // Back goes to the settings screen with FLAG_ACTIVITY_CLEAR_TOP, which brings an existing
        // ConfiguracaoTaxistaActivity forward and clears the activities above it; this screen then
        // finishes.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mIntent = new Intent(ConversasActivity.this, ConfiguracaoTaxistaActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
                finish();
            }
        });

        // The right header button is not used on this screen.
        View button = findViewById(R.id.btnHeaderDireito);
        button.setVisibility(View.GONE);

        TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText(R.string.conversas);

        txtMensagem = (TextView) findViewById(R.id.txtMensagem);
        txtMensagem.setText(R.string.nenhumamensagem);
        txtMensagem.setVisibility(View.GONE);

        itemListClick = new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> av, View v, int position, long id) {
                // A null row item is ignored before the cast. The chosen Conversa is passed to
                // MensagensActivity as an intent extra under the package-style key.
                if(av.getItemAtPosition(position) == null) {
                    return;
                }
                Conversa mConversa = (Conversa) av.getItemAtPosition(position);
                Intent mIntent = new Intent(ConversasActivity.this, MensagensActivity.class);
                mIntent.putExtra("br.com.solnono.drivermachine", mConversa);
                startActivity(mIntent);
            }
        };

        listaConversas = (ListView) this.findViewById(R.id.listaConversas);
        listaConversas.setOnItemClickListener(itemListClick);

        // The shared SoundManager touch listener used for buttons is also attached to the list.
        listaConversas.setOnTouchListener(SoundManager.touchListenerSoundButton);
    }

    @Override
    protected void doMainButtonPressed() {
        // Loads the available rides from CorridasDisponiveisService into the
        // CorridasDisponiveisTaxiObj singleton. Any exception along the call chain is swallowed,
        // and the singleton then keeps its previous rides.
        try {
            CorridasDisponiveisTaxiObj.getInstance().setCorridasJson(CorridasDisponiveisService.getCorridaDisponivelPopupTaxista()
                    .getResponse().getDisponiveis());
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A logged-out session closes the screen. Otherwise the message notification is cleared,
        // the push origin is read again, the receiver is registered and the list is reloaded with
        // the progress indicator.
        if(loggedOut) {
            finish();
        } else {

            ManagerUtil.cancelMessageNotification(this);

            // Defaults to false, so an intent without this extra keeps the back button.
            provenientePush = getIntent().getBooleanExtra("br.com.solnono.drivermachine.message_chat_push", false);
            if(provenientePush) {
                backButton.setVisibility(View.GONE);
            }

            // mc may be null. When it is present, this registration is paired with the removal in
            // onPause.
            if(mc != null) {
                mc.addClientReceiver(this);
            }

            atualizarTela(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if(mc != null) {
            mc.removeClientReceiver(this);
        }

        // Hides any progress indicator left by a pending request before the activity goes to the
        // background.
        if(listaConversasService != null) {
            listaConversasService.hideProgress();
        }
    }

    private void atualizarTela(final boolean novaMensagem) {
        // The service and its callback are built once and reused; the callback reads the
        // novaMensagem of the latest call, so each call decides whether the sound plays.
        if(listaConversasService == null) {
            listaConversasService = new ListaConversasService(ConversasActivity.this, new ICallback() {
                @Override
                public void callback(final String msgErro, final Serializable resposta) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // erro stays true unless a successful response arrives. The warning
                            // appears only when there is also a non-empty msgErro.
                            boolean erro = true;

                            if(resposta != null) {
                                ListaConversasObj mListaConversas = (ListaConversasObj) resposta;

                                if(mListaConversas.isSuccess()) {
                                    erro = false;

                                    // A new adapter is built for each response instead of updating
                                    // the old one, so the list always shows the latest server
                                    // array.
                                    adapterConversas = new ConversasAdapter(ConversasActivity.this, mListaConversas.getResponse());
                                    listaConversas.setAdapter(adapterConversas);
                                    adapterConversas.notifyDataSetChanged();


                                    if(novaMensagemAtual) {
                                        SoundManager.play(ConversasActivity.this, "ALERTA");
                                    }
                                }
                            }

                            if(erro && !Util.ehVazio(msgErro)) {
                                Util.showMessageAviso(ConversasActivity.this, msgErro);
                            }
                        }
                    });
                }
            });
        }

        // The request carries only the driver id taken from taxiObj.
        ListaConversasObj mListaConversas = new ListaConversasObj();
        mListaConversas.setTaxista_id(taxiObj.getTaxistaID());

        novaMensagemAtual = novaMensagem;
        // Example: onResume passes false, so progress is shown and no sound plays. A push passes
        // true, so the refresh shows no progress and ends with the ALERTA sound.
        listaConversasService.setShowProgress(!novaMensagem);
        listaConversasService.enviar(mListaConversas);
    }

    @Override
    public boolean notificationCallback(Object mObj) {
        // Payloads of another type, or without a chat message, are acknowledged with true and
        // otherwise ignored.
        if(!(mObj instanceof PushPayloadObj) || ((PushPayloadObj) mObj).getMensagemWAJson() == null) {
            return true;
        }

        // The refresh is posted to the handler instead of running inline, so atualizarTela runs on
        // the handler's thread, not on the thread that delivers the push.
        handler.post(new Runnable() {
            @Override
            public void run() {
                atualizarTela(true);
            }
        });

        return true;
    }
}
