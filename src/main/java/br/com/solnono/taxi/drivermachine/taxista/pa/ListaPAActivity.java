/*
 * Shows an expandable list of areas, support points and queues fetched through a
 * ListaFilasService, and opens DetalheFilaActivity with the tapped row and its type. onResume
 * calls atualizarTela, which creates the service once and then either sends a new request or
 * redraws from the cached listaFilaObj. The service callback runs on the handler, stores a
 * successful response and calls refreshListaView. That method builds the headers with montarHeader
 * before the child map with montarDados, which reads the listDataHeader field that montarHeader
 * just filled. onPause drops the cached response, so each return to the screen fetches again.
 */
package br.com.solnono.taxi.drivermachine.taxista.pa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.ServicesControllerActivity;
import br.com.solnono.taxi.drivermachine.obj.GCM.IChatReceiver;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusMainButtonEnum;
import br.com.solnono.taxi.drivermachine.obj.json.ListaFilasObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CorridasDisponiveisTaxiObj;
import br.com.solnono.taxi.drivermachine.servico.CorridasDisponiveisService;
import br.com.solnono.taxi.drivermachine.servico.ListaFilasService;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListaPAActivity extends ServicesControllerActivity implements IChatReceiver {

    /**
     * Intent extra keys that carregaDetalheFilaActivity uses to pass the tapped FilaJson and one
     * of the TIPO_FILA_* values to DetalheFilaActivity.
     */
    public static String INTENT_FILA_OBJ = "INTENT_DETALHE_FILA_ACTIVITY_FILA_OBJ";
    public static String INTENT_TIPO_FILA = "INTENT_DETALHE_FILA_ACTIVITY_TIPO_FILA";

    /**
     * Values sent under INTENT_TIPO_FILA; the click listener picks one by checking which response
     * array holds the tapped row.
     */
    public static String TIPO_FILA_PA = "PA";
    public static String TIPO_FILA_AREA = "AREA";
    public static String TIPO_FILA_FILA = "FILA";

    private Button backButton;
    private ExpandableListView lista;
    /**
     * Last successful response, kept as a cache; null means the next atualizarTela sends a
     * request. It is set in the service callback and cleared in onPause.
     */
    ListaFilasObj listaFilaObj;

    /**
     * Group titles in display order, rebuilt on every refresh; montarDados and the click listener
     * both index into it, so it must match the adapter in use.
     */
    private List<String> listDataHeader;
    /**
     * Rows for each group, keyed by the localized header text, so the three header strings must
     * differ or one group would overwrite another.
     */
    private HashMap<String, List<ListaFilasObj.FilaJson>> listDataChild;

    private ListaPAAdapter adapter;
    private ListaFilasService listaPAService;
    private ExpandableListView.OnChildClickListener itemListClick;
    private TextView txtMensagem;

    public static final String NOME_AREA_PA = "nomeAreaPA";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.lista_pa);
    }

    @Override
    protected void inicializarView() {
        super.inicializarView();

        setMainButton(StatusMainButtonEnum.CORRIDA);

        backButton = (Button) findViewById(R.id.btnBackHeader);
        backButton.setVisibility(View.VISIBLE);
        backButton.setText(R.string.voltar);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ListaPAActivity.this.finish();
            }
        });
        findViewById(R.id.btnHeaderDireito).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.txtHeader)).setText(R.string.listaPA);

        txtMensagem = (TextView) findViewById(R.id.txtMensagem);
        // Read once when the view is initialized; when false, child clicks do nothing.
        final boolean exibirNomeTaxistaFila = ConfiguracaoTaxistaSetupObj.carregar(this).isExibirNomeTaxistaFila();
        itemListClick = new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                if (!exibirNomeTaxistaFila) {
                    return false;
                }

                // Looks the row up through the same header list and map the adapter was built
                // from, so groupPosition and childPosition line up.
                ListaFilasObj.FilaJson fila = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
                if (ListaPAActivity.this.listaFilaObj == null) {
                    return false;
                }

                // The type is found by reference identity (==), which works because listDataChild
                // holds the same objects as the response arrays. Areas are checked first, then
                // points, then queues. A row found in none of them opens nothing, and every path
                // returns false.
                ListaFilasObj.FilaJson[] areas = ListaPAActivity.this.listaFilaObj.getResponse().getAreas();
                if (areas != null) {
                    for (ListaFilasObj.FilaJson area : areas) {
                        if (fila == area) {
                            carregaDetalheFilaActivity(fila, ListaPAActivity.TIPO_FILA_AREA);
                            return false;
                        }
                    }
                }

                ListaFilasObj.FilaJson[] pontos = ListaPAActivity.this.listaFilaObj.getResponse().getPontos();
                if (pontos != null) {
                    for (ListaFilasObj.FilaJson pa : pontos) {
                        if (fila == pa) {
                            carregaDetalheFilaActivity(fila, ListaPAActivity.TIPO_FILA_PA);
                            return false;
                        }
                    }
                }

                ListaFilasObj.FilaJson[] filas = ListaPAActivity.this.listaFilaObj.getResponse().getFilas();
                if (filas != null) {
                    for (ListaFilasObj.FilaJson filaPolygon : filas) {
                        if (fila == filaPolygon) {
                            carregaDetalheFilaActivity(fila, ListaPAActivity.TIPO_FILA_FILA);
                            return false;
                        }
                    }
                }

                return false;
            }
        };

        lista = (ExpandableListView) findViewById(R.id.listaPA);

        lista.setOnChildClickListener(itemListClick);
    }

    @Override
    protected void doMainButtonPressed() {
        try {
            // Any exception in this chain is ignored, so the navigation below still runs.
            CorridasDisponiveisTaxiObj.getInstance().setCorridasJson(CorridasDisponiveisService.getCorridaDisponivelPopupTaxista().getResponse().getDisponiveis());
        } catch (Exception ex) {
        }
        CrashUtil.log("Abrindo a MainTaxistaActivity pela classe ListaPAActivity::doMainButtonPressed()");
        Intent intent = new Intent(this, MainTaxistaActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainTaxistaActivity in the task and finishes
        // the activities above it, including this one, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // loggedOut is inherited state; after a logout the screen closes instead of refreshing.
        if (loggedOut) {
            finish();
        } else {
            ManagerUtil.cancelMessageNotification(this);
            atualizarTela();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the cache here makes the next onResume send a fresh request instead of
        // redrawing old data.
        listaFilaObj = null;
        if (mc != null) {
            mc.removeClientReceiver(this);
        }

        if (listaPAService != null) {
            // Stops a progress indicator from staying on screen while the activity is paused.
            listaPAService.hideProgress();
        }
    }

    private void atualizarTela() {
        if (listaPAService == null) {
            // Created on the first call and reused later; the callback captures this activity.
            listaPAService = new ListaFilasService(this, new ICallback() {

                @Override
                public void callback(final String msgErro, final Serializable resposta) {
                    // The UI work is posted through handler, so list and dialog updates run on the
                    // handler's thread.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (resposta != null) {
                                ListaFilasObj er = (ListaFilasObj) resposta;
                                // Only a successful response is cached. The list is redrawn only
                                // if it exists and the activity is running; otherwise the cached
                                // data is drawn by a later atualizarTela. A null or failed
                                // response falls through to showing msgErro, if there is one.
                                if (er.isSuccess()) {
                                    listaFilaObj = er;
                                    if (lista != null) {
                                        if (isActivityRunning()) {
                                            refreshListaView();
                                        }
                                    }
                                    return;
                                }
                            }

                            if (!Util.ehVazio(msgErro)) {
                                Util.showMessageAviso(ListaPAActivity.this, msgErro);
                            }
                        }
                    });
                }
            });
        }

        // A new, empty ListaFilasObj is the request body.
        if (listaFilaObj == null) {
            ListaFilasObj obj = new ListaFilasObj();
            listaPAService.enviar(obj);
        } else {
            refreshListaView();
        }
    }

    public void carregaDetalheFilaActivity(ListaFilasObj.FilaJson c, String tipoFila) {
        Intent intent = new Intent(this, DetalheFilaActivity.class);
        intent.putExtra(ListaPAActivity.INTENT_FILA_OBJ, c);
        intent.putExtra(ListaPAActivity.INTENT_TIPO_FILA, tipoFila);
        startActivity(intent);
    }

    /**
     * A new adapter is built on each refresh instead of the old one being updated.
     */
    public void refreshListaView() {
        if (this.listaFilaObj == null) return;
        List<String> listDataHeader = montarHeader(this.listaFilaObj.getResponse());
        this.adapter = new ListaPAAdapter(this, listDataHeader, montarDados(this.listaFilaObj.getResponse()));
        lista.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        abrirGrupos(listDataHeader);
    }

    /**
     * Expands every group so all rows are visible, then scrolls back to the first item.
     */
    private void abrirGrupos(List<String> listDataHeader) {
        for (int i = 0; i < listDataHeader.size(); i++) {
            lista.expandGroup(i);
        }
        lista.setSelection(0);
    }

    /**
     * Adds headers in a fixed order (areas, points, queues), only for arrays that are non-null and
     * non-empty. Example: no areas, 2 points and 3 queues give [pontosapoio, filas].
     */
    private List<String> montarHeader(ListaFilasObj.FilasObj response) {
        listDataHeader = new ArrayList<String>();
        if (response.getAreas() != null && response.getAreas().length > 0) {
            listDataHeader.add(getResources().getString(R.string.areas));
        }
        if (response.getPontos() != null && response.getPontos().length > 0) {
            listDataHeader.add(getResources().getString(R.string.pontosapoio));
        }
        if (response.getFilas() != null && response.getFilas().length > 0) {
            listDataHeader.add(getResources().getString(R.string.filas));
        }

        return listDataHeader;
    }

    private HashMap<String, List<ListaFilasObj.FilaJson>> montarDados(ListaFilasObj.FilasObj response) {
        listDataChild = new HashMap<String, List<ListaFilasObj.FilaJson>>();

        List<ListaFilasObj.FilaJson> listAreas = new ArrayList<ListaFilasObj.FilaJson>();
        if (response.getAreas() != null) {
            for (ListaFilasObj.FilaJson fila : response.getAreas()) {
                listAreas.add(fila);
            }
        }
        // Index 0 is correct here because montarHeader adds the areas header first whenever areas
        // exist. The other two groups are found by indexOf, because their positions depend on
        // which earlier groups are present.
        if (listAreas.size() > 0) {
            listDataChild.put(listDataHeader.get(0), listAreas);
        }

        List<ListaFilasObj.FilaJson> listPas = new ArrayList<ListaFilasObj.FilaJson>();
        if (response.getPontos() != null) {
            for (ListaFilasObj.FilaJson fila : response.getPontos()) {
                listPas.add(fila);
            }
        }
        if (listPas.size() > 0) {
            listDataChild.put(listDataHeader.get(listDataHeader.indexOf(getResources().getString(R.string.pontosapoio))), listPas);
        }

        List<ListaFilasObj.FilaJson> listFilas = new ArrayList<ListaFilasObj.FilaJson>();
        if (response.getFilas() != null) {
            for (ListaFilasObj.FilaJson fila : response.getFilas()) {
                listFilas.add(fila);
            }
        }
        if (listFilas.size() > 0) {
            listDataChild.put(listDataHeader.get(listDataHeader.indexOf(getResources().getString(R.string.filas))), listFilas);
        }

        // The empty message appears only when all three groups are empty; txtMensagem must already
        // be set by inicializarView.
        if (listAreas.isEmpty() && listPas.isEmpty() && listFilas.isEmpty()) {
            txtMensagem.setVisibility(View.VISIBLE);
        } else {
            txtMensagem.setVisibility(View.GONE);
        }

        return listDataChild;
    }

    /**
     * Chat notifications are ignored on this screen; returns false.
     */
    @Override
    public boolean notificationCallback(Object payload) {
        // Não faz nada aqui
        return false;
    }

}
