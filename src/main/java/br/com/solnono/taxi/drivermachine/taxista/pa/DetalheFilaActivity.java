/*
 * Shows the ordered list of vehicles in one queue, which may be an area, a support point (pa) or a
 * fila. onResume takes the target straight from the intent as a type string plus a FilaJson.
 * Without a type, it fetches all queues through ListaFilasService and matches the name given in
 * the "nomeAreaPA" extra. atualizarTela then queries the first non-null of areaObj, paObj and
 * filaObj through that kind's lazily created service. The three services share one callback, which
 * dispatches on the response class, swaps in a new DetalhesFilaAdapter and switches between the
 * list and the empty message.
 */
package br.com.solnono.taxi.drivermachine.taxista.pa;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.ServicesControllerActivity;
import br.com.solnono.taxi.drivermachine.obj.GCM.IChatReceiver;
import br.com.solnono.taxi.drivermachine.obj.json.ListaFilaAreaObj;
import br.com.solnono.taxi.drivermachine.obj.json.ListaFilaFilaAreaObj;
import br.com.solnono.taxi.drivermachine.obj.json.ListaFilaPAObj;
import br.com.solnono.taxi.drivermachine.obj.json.ListaFilasObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CorridasDisponiveisTaxiObj;
import br.com.solnono.taxi.drivermachine.servico.CorridasDisponiveisService;
import br.com.solnono.taxi.drivermachine.servico.FilaAreaService;
import br.com.solnono.taxi.drivermachine.servico.FilaFilaTaxistaService;
import br.com.solnono.taxi.drivermachine.servico.FilaPAService;
import br.com.solnono.taxi.drivermachine.servico.ListaFilasService;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.io.Serializable;

public class DetalheFilaActivity extends ServicesControllerActivity implements IChatReceiver {

    /**
     * Each service is created on first need and kept, so onPause can hide its progress. All three
     * are built with showProgress off.
     */
    private FilaAreaService areaService;
    private DetalhesFilaAdapter adapter;
    private ListaFilasService listaPAService;
    private FilaPAService paService;
    private FilaFilaTaxistaService filaService;
    private TextView txtMensagem;
    private ListView lista;
    /**
     * Built once and shared by the three queue services; it tells responses apart by their runtime
     * class.
     */
    private ICallback serviceCallback;
    /**
     * At most one of these three drives a request, because atualizarTela checks them in the order
     * area, pa, fila. They survive across resumes, so a value set earlier stays until it is
     * replaced.
     */
    private ListaFilasObj.FilaJson areaObj;
    private ListaFilasObj.FilaJson paObj;
    private ListaFilasObj.FilaJson filaObj;
    private TextView txtCabecalho;

    private Button backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.detalhes_fila);
    }

    @Override
    protected void inicializarView() {
        super.inicializarView();

        backButton = (Button) this.findViewById(R.id.btnBackHeader);
        backButton.setVisibility(View.VISIBLE);
        backButton.setText(R.string.voltar);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Back only finishes this activity.
                finish();
            }
        });

        View button = findViewById(R.id.btnHeaderDireito);
        button.setVisibility(View.GONE);

        TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText(R.string.fila);

        txtCabecalho = (TextView) findViewById(R.id.txtFila);

        txtMensagem = (TextView) findViewById(R.id.txtMensagem);
        // The empty-queue message starts hidden; refreshScreen shows it when a response lists zero
        // vehicles.
        txtMensagem.setText(R.string.nenhumveiculo);
        txtMensagem.setVisibility(View.GONE);

        lista = (ListView)findViewById(R.id.listaDetalhes);
    }

    @Override
    protected void doMainButtonPressed() {
        try {
            CorridasDisponiveisTaxiObj.getInstance().setCorridasJson(
                    CorridasDisponiveisService.getCorridaDisponivelPopupTaxista().getResponse()
                            .getDisponiveis());
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both extras use keys defined by ListaPAActivity.
        String tipo = getIntent().getStringExtra(ListaPAActivity.INTENT_TIPO_FILA);
        ListaFilasObj.FilaJson fila = (ListaFilasObj.FilaJson) getIntent().getSerializableExtra(ListaPAActivity.INTENT_FILA_OBJ);

        // finish() does not stop the rest of this method, so the method returns right after it is
        // called.
        if(loggedOut || (!Util.ehVazio(tipo) && fila == null)) {
            finish();
            return;
        } else {
            ManagerUtil.cancelMessageNotification(this);
        }

        // A type given without its FilaJson has already closed the screen above. A null type falls
        // through to the name lookup instead.
        if(tipo != null) {
            // The format string for the chosen kind receives the queue name, and the same object
            // goes into the matching field. A type that matches none of the three constants leaves
            // the header and fields unchanged before atualizarTela runs.
            if(ListaPAActivity.TIPO_FILA_AREA.equals(tipo)) {
                txtCabecalho.setText(String.format(getResources().getString(R.string.area), fila.getNome()));
                areaObj = fila;
            } else if(ListaPAActivity.TIPO_FILA_PA.equals(tipo)) {
                txtCabecalho.setText(String.format(getResources().getString(R.string.pa), fila.getNome()));
                paObj = fila;
            } else if(ListaPAActivity.TIPO_FILA_FILA.equals(tipo)) {
                txtCabecalho.setText(String.format(getResources().getString(R.string.fila_nome), fila.getNome()));
                filaObj = fila;
            }
            atualizarTela();
        } else {
            // With no type in the intent, the queues are fetched and matched by name. Meanwhile
            // the header shows the support point stored in ultimaPosicaoSetupObj, using the area
            // format.
            obterFila();

            txtCabecalho.setText(String.format(getResources().getString(R.string.area), ultimaPosicaoSetupObj.getPontoApoio()));
        }
    }

    private void obterFila() {
        // The list service and its callback are created once, and later calls reuse them.
        if(listaPAService == null) {
            listaPAService = new ListaFilasService(this, new ICallback() {
                @Override
                public void callback(final String msgErro, final Serializable resposta) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            boolean erro = true;

                            if(resposta != null) {
                                ListaFilasObj mListaPAObj = (ListaFilasObj) resposta;

                                if(mListaPAObj.isSuccess()) {
                                    erro = false;

                                    // The name to look for is read from the intent when the
                                    // response arrives, not when the request is sent.
                                    String areaPA = getIntent().getStringExtra("nomeAreaPA");

                                    ListaFilasObj.FilasObj filas = mListaPAObj.getResponse();
                                    // Only the first non-empty group is searched, in the order
                                    // areas, pontos, filas; e.g. a response with two areas and
                                    // some pontos never looks at the pontos. Names are compared
                                    // exactly with equals, and without a match no field changes.
                                    if(filas.getAreas() != null && filas.getAreas().length > 0) {
                                        for(ListaFilasObj.FilaJson fila : filas.getAreas()) {
                                            if(fila.getNome().equals(areaPA)) {
                                                areaObj = fila;
                                                break;
                                            }
                                        }
                                    } else if(filas.getPontos() != null && filas.getPontos().length > 0) {
                                        for(ListaFilasObj.FilaJson fila : filas.getPontos()) {
                                            if(fila.getNome().equals(areaPA)) {
                                                paObj = fila;
                                                break;
                                            }
                                        }
                                    } else if(filas.getFilas() != null && filas.getFilas().length > 0) {
                                        for(ListaFilasObj.FilaJson fila : filas.getFilas()) {
                                            if(fila.getNome().equals(areaPA)) {
                                                filaObj = fila;
                                                break;
                                            }
                                        }
                                    }

                                }

                                // Runs for any non-null response, successful or not, and queries
                                // whichever queue object is set at that point.
                                atualizarTela();
                            }

                            if(erro && !Util.ehVazio(msgErro)) {
                                Util.showMessageAviso(DetalheFilaActivity.this, msgErro);
                            }
                        }
                    });
                }
            });
        }

        ListaFilasObj mListaPAObj = new ListaFilasObj();

        // This lookup shows progress, unlike the per-queue queries. A lookup already in flight is
        // not sent again, though setShowProgress still takes effect.
        listaPAService.setShowProgress(true);
        if(!listaPAService.isRunning()) {
            listaPAService.enviar(mListaPAObj);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // When mc is present, this activity is removed from its client receivers.
        if(mc != null) {
            mc.removeClientReceiver(this);
        }

        // Pending queue queries have their progress hidden as the screen leaves the foreground.
        if(areaService != null) {
            areaService.hideProgress();
        }

        if(paService != null) {
            paService.hideProgress();
        }

        if(filaService != null) {
            filaService.hideProgress();
        }
    }

    private void atualizarTela() {
        if(serviceCallback == null) {
            serviceCallback = new ICallback() {
                @Override
                public void callback(final String msgErro, final Serializable resposta) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // erro is cleared only by a successful response of one of the three
                            // known classes.
                            boolean erro = true;

                            if(resposta != null) {
                                // Example: a FilaPAService reply arrives as ListaFilaPAObj and
                                // fills the list with FilaPA rows. Each branch uses the
                                // DetalhesFilaAdapter constructor for its own row type.
                                if(resposta instanceof ListaFilaPAObj) {
                                    ListaFilaPAObj mListaPAObj = (ListaFilaPAObj) resposta;

                                    if(mListaPAObj.isSuccess()) {
                                        erro = false;

                                        adapter = new DetalhesFilaAdapter(DetalheFilaActivity.this, mListaPAObj.getResponse());
                                        lista.setAdapter(adapter);

                                        adapter.notifyDataSetChanged();

                                        // A null response array counts as zero, so the empty
                                        // message is shown instead of the list.
                                        int tamanhoLista = mListaPAObj.getResponse() != null ? mListaPAObj.getResponse().length
                                                : 0;

                                        refreshScreen(tamanhoLista);
                                    }
                                } else if(resposta instanceof ListaFilaAreaObj) {
                                    ListaFilaAreaObj mListaAreaObj = (ListaFilaAreaObj) resposta;

                                    if(mListaAreaObj.isSuccess()) {
                                        erro = false;

                                        adapter = new DetalhesFilaAdapter(DetalheFilaActivity.this, mListaAreaObj.getResponse());
                                        lista.setAdapter(adapter);

                                        adapter.notifyDataSetChanged();

                                        int tamanhoLista = mListaAreaObj.getResponse() != null ? mListaAreaObj.getResponse().length
                                                : 0;

                                        refreshScreen(tamanhoLista);
                                    }
                                } else if(resposta instanceof ListaFilaFilaAreaObj) {
                                    ListaFilaFilaAreaObj mListaFilaObj = (ListaFilaFilaAreaObj) resposta;

                                    if(mListaFilaObj.isSuccess()) {
                                        erro = false;

                                        adapter = new DetalhesFilaAdapter(DetalheFilaActivity.this, mListaFilaObj.getResponse());
                                        lista.setAdapter(adapter);

                                        adapter.notifyDataSetChanged();

                                        int tamanhoLista = mListaFilaObj.getResponse() != null ? mListaFilaObj.getResponse().length
                                                : 0;

                                        refreshScreen(tamanhoLista);
                                    }
                                }

                                // This check sits inside the non-null branch, so a null resposta
                                // shows no warning and leaves the screen as it was.
                                if(erro && !Util.ehVazio(msgErro)) {
                                    Util.showMessageAviso(DetalheFilaActivity.this, msgErro);
                                }
                            }
                        }
                    });
                }
            };
        }

        // Order matters: if more than one field is set, area wins over pa and pa wins over fila.
        if(areaObj != null) {
            if(areaService == null) {
                areaService = new FilaAreaService(this, serviceCallback);
                // Progress is turned off once, at creation, so these queries refresh without an
                // indicator.
                areaService.setShowProgress(false);
            }

            // Each request holds only the id of the chosen queue.
            ListaFilaAreaObj mFilaAreaObj = new ListaFilaAreaObj();
            mFilaAreaObj.setArea_id(areaObj.getId());
            areaService.enviar(mFilaAreaObj);
        } else if(paObj != null) {
            if(paService == null) {
                paService = new FilaPAService(this, serviceCallback);
                paService.setShowProgress(false);
            }

            ListaFilaPAObj mFilaPAObj = new ListaFilaPAObj();
            mFilaPAObj.setPonto_apoio_id(paObj.getId());
            paService.enviar(mFilaPAObj);
        } else if(filaObj != null) {
            if(filaService == null) {
                filaService = new FilaFilaTaxistaService(this, serviceCallback);
                filaService.setShowProgress(false);
            }

            ListaFilaFilaAreaObj mFilaFila = new ListaFilaFilaAreaObj();
            mFilaFila.setFila_fila_taxista_id(filaObj.getId());
            filaService.enviar(mFilaFila);
        }
    }

    private void refreshScreen(final int tamanho) {
        // Zero entries show the message and hide the list; any positive count does the reverse.
        txtMensagem.setVisibility(tamanho == 0 ? View.VISIBLE : View.GONE);
        lista.setVisibility(tamanho == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean notificationCallback(Object obj) {

        // Push payloads are not acted on here; the callback only returns false.
        return false;
    }
}
