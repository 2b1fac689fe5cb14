/*
 * Screen where a driver opens a ride at the current GPS position and then accepts it once the ride
 * shows up in the available list. On create it fetches the ride categories and preselects a
 * default. Depending on the driver configuration, it also asks for the passenger's phone and name,
 * where a debounced phone lookup fills in the name. It can also ask for a destination picked
 * through place autocomplete. Pressing the button reverse-geocodes the position, posts the
 * request, stores the returned id and registers for notifications, and `notificationCallback`
 * accepts the ride whose id matches.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.calnovan.google.PlaceAutocompleteAdapter;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.ServicesControllerActivity;
import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;
import br.com.solnono.taxi.drivermachine.obj.GCM.ISolicitacaoReceiver;
import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.json.AbrirCorridaObj;
import br.com.solnono.taxi.drivermachine.obj.json.AceitarCorridaObj;
import br.com.solnono.taxi.drivermachine.obj.json.ConfiguracoesMacanetaObj;
import br.com.solnono.taxi.drivermachine.obj.json.CorridasDisponiveisObj;
import br.com.solnono.taxi.drivermachine.obj.json.ProcurarNomeClienteObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.obj.telas.EnderecoObj;
import br.com.solnono.taxi.drivermachine.servico.AbrirCorridaService;
import br.com.solnono.taxi.drivermachine.servico.ConfiguracoesMacanetaService;
import br.com.solnono.taxi.drivermachine.servico.ProcuraNomeClienteService;
import br.com.solnono.taxi.drivermachine.servico.core.ICallbackIncompletePost;
import br.com.solnono.taxi.drivermachine.taxista.adapters.SelecaoAdapter;
import br.com.solnono.taxi.drivermachine.util.AnalyticsUtil;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ListBottomSheet;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.Serializable;
import java.util.ArrayList;

public class AbrirCorridaActivity extends ServicesControllerActivity implements ISolicitacaoReceiver {

    /**
     * Main-thread handler for every deferred step: the phone lookup debounce, the delayed list
     * measurement, the 15 s geocode timeout, and posted dialog show, dismiss and message changes.
     * Created in setContentView, so anything that posts to it must run after that.
     */
    private Handler handler;

    private LayoutInflater mInflater;
    private TextView txtHeader;
    private TextView txtTituloTopo;
    private Button btnAbrirCorrida;
    private TextView txtTop;
    /**
     * Message controller the activity registers with after a successful open, so that
     * `notificationCallback` receives ride lists. It is unregistered in onPause.
     */
    MessageController mc;

    /**
     * Spinner shown from the button press until the open request fails or the accept request
     * returns. Both services' failure paths dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * Ride matched in notificationCallback, and read by aceitarCorrida(int) to build the accept
     * request.
     */
    CorridasDisponiveisObj.CorridaJson corrida;

    private EditText edtNome;
    private EditText edtTelefone;

    private static final int ENDERECO_ORIGEM = 1;
    /**
     * Type code passed both to the autocomplete query and to the geocode lookup, marking the
     * address as a destination.
     */
    private static final int ENDERECO_DESTINO = 2;
    /**
     * Label inserted into the analytics event text when a suggestion is clicked.
     */
    private static final String TIPO_DESTINO = "destino";

    /**
     * Debounce in ms used when the phone is one digit short of its maximum length. The user may
     * still type another digit, so the wait is longer.
     */
    private final int DELAY_NUM_PERMITIDO_DIGITOS = 900;
    /**
     * Debounce in ms used when the phone has reached its maximum length, so the lookup fires
     * sooner.
     */
    private final int DELAY_NUM_MAX_DIGITOS = 300;

    /**
     * Pending lookup task, kept in a field so the previous one can be removed before a new one is
     * posted.
     */
    private Runnable populaInputNome;
    private ProcuraNomeClienteService procuraNomeClienteService;
    private ConfiguracoesMacanetaService configuracoesMacanetaService;

    private ProcurarNomeClienteObj procurarNomeClienteObj;
    /**
     * Phone lookups run only while this is true. The name watcher turns it off once the user types
     * a name by hand, and back on when the name is cleared.
     */
    private boolean buscarNome = true;
    /**
     * Marks the next name field change as coming from the lookup response rather than from the
     * user, so that change does not disable lookups.
     */
    private boolean alteracaoAutomatica = true;

    private View layCategoria;
    /**
     * Customer id returned by the phone lookup. Any failed or skipped lookup resets it to empty,
     * and it is sent only when not empty.
     */
    private String clienteId;

    /**
     * Digit count for a full phone with no leading zero. A number starting with 0 allows one more
     * digit, 12 in total.
     */
    private final int QTD_DIGIT_PERMITIDO = 11;
    /**
     * Destination text last written by code. The destination watcher skips the autocomplete query
     * when the text equals this value.
     */
    private String enderecoDesejadoPreenchido = "";

    ConfiguracaoTaxistaSetupObj configTaxistaObj;

    private BottomSheetDialog listBottomSheet;
    private EditText edtCategoria;
    private ArrayList<ConfiguracoesMacanetaObj.Categoria> listCategorias = new ArrayList<>();
    /**
     * -1 means no category chosen, in which case no category id is added to the request.
     */
    private int categoriaSelecionadaId = -1;

    // Endereço desejado
    private EditText edtDestino;
    private ListView listAutocomplete;
    private ProgressBar pbAutocomplete;
    private PlaceAutocompleteAdapter placeAutocompleteAdapter;
    private LatLngBounds autocompleteBounds;
    /**
     * True only after a picked suggestion has been geocoded. When the destination is required, the
     * button stays disabled until this is set.
     */
    private boolean enderecoCarregado;
    private EnderecoObj enderecoDesejadoObj;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configTaxistaObj = ConfiguracaoTaxistaSetupObj.carregar(this);

        // Starts as an empty destination-typed address, which is filled by copyDataFrom once a
        // suggestion resolves.
        enderecoDesejadoObj = new EnderecoObj();
        enderecoDesejadoObj.setTipoEnderecoDestino();
        carregarServiceInformacoesMacaneta();
    }

    /**
     * Requests the category settings. The callback dereferences edtCategoria and layCategoria, so
     * it relies on inicializarView having run before the response arrives.
     */
    private void carregarServiceInformacoesMacaneta() {
        configuracoesMacanetaService = new ConfiguracoesMacanetaService(this, (msgErro, resposta) -> {
            if (!isActivityRunning())
                return;

            // Reset on every response, so a failed or empty answer leaves no stale categories for
            // the bottom sheet.
            listCategorias = new ArrayList<>();
            if (resposta != null) {
                ConfiguracoesMacanetaObj configuracoesMacaneta = (ConfiguracoesMacanetaObj) resposta;
                if (configuracoesMacaneta.isSuccess()) {
                    ConfiguracoesMacanetaObj.ConfiguracoesMacanetaJson response = configuracoesMacaneta.getResponse();
                    if (response != null && response.getCategorias() != null) {

                        if (!Util.ehVazio(response.getCategorias())) {
                            listCategorias = response.getCategorias();
                        }

                        // The server default wins. Otherwise the first category's id is parsed to
                        // int, which throws NumberFormatException if that id is not numeric. If
                        // both are empty, the id stays -1.
                        if (!Util.ehVazio(response.getCategoriaPadrao())) {
                            categoriaSelecionadaId = response.getCategoriaPadrao();
                        } else if (!listCategorias.isEmpty()) {
                            categoriaSelecionadaId = Integer.parseInt(listCategorias.get(0).getId());
                        }

                        // If the chosen id matches no category, the field text is left unchanged,
                        // but the id is still sent with the request.
                        ConfiguracoesMacanetaObj.Categoria categoriaById = response.getCategoriaById(categoriaSelecionadaId);
                        if (categoriaById != null) {
                            edtCategoria.setText(categoriaById.getTexto());
                        }

                        // Shown whenever the category list is non-null, even when it is empty.
                        layCategoria.setVisibility(View.VISIBLE);
                    }
                    // A successful response returns here even when it has no categories, so the
                    // error message below is reached only for a null or unsuccessful response.
                    return;
                }
            }

            if (!Util.ehVazio(msgErro))
                Util.showMessageAviso(this, msgErro);

        });

        ConfiguracoesMacanetaObj configuracoesMacaneta = new ConfiguracoesMacanetaObj();
        configuracoesMacanetaService.enviar(configuracoesMacaneta);
    }

    /**
     * Used when passenger data is not required. It switches to the plain description text, hides
     * the passenger block, and enables the button. The later call to atualizaEstadoBtnAbrirCorrida
     * at the end of inicializarView may disable it again if a destination is required.
     */
    private void removeCamposTelNome() {
        txtTop.setText(Util.getDynamicString(this, R.string.abertura_corrida_descricao));
        findViewById(R.id.layDadosPassageiro).setVisibility(View.GONE);
        txtTituloTopo.setVisibility(View.GONE);
        setBtnAtivo(true);
    }

    /**
     * Enables the button only when every active requirement is met. For example, with passenger
     * data required, a name of "Ana" and the phone "(11) 9876-5432", which has 10 digits, pass the
     * first check. With the destination also required, the button stays off until a suggestion has
     * been geocoded.
     */
    public void atualizaEstadoBtnAbrirCorrida() {
        String telefone = edtTelefone.getText().toString().trim();
        String nome = edtNome.getText().toString().trim();
        String enderecoDesejadoNome = edtDestino.getText().toString().trim();

        if (configTaxistaObj.isExigirDadosMacaneta() && (Util.ehVazio(telefone) || Util.ehVazio(nome) || !isTelPermitido(telefone))) {
            setBtnAtivo(false);
            return;
        }

        if (configTaxistaObj.isExigirEnderecoPassageiroMacaneta() && (Util.ehVazio(enderecoDesejadoNome) || !enderecoCarregado)) {
            setBtnAtivo(false);
            return;
        }

        setBtnAtivo(true);
    }

    /**
     * Counts digits only, ignoring the mask. "011987654321" starts with 0, so it needs at least 11
     * digits. "1198765432" has no leading zero, so 10 digits suffice. The leading-zero check reads
     * edtTelefone itself, not the argument.
     */
    private boolean isTelPermitido(String telefone) {
        if (Util.ehVazio(telefone))
            return false;

        String numExtraidos = Util.extractOnlyNumbers(telefone);

        if (isDDDTresDigitos()) {
            return numExtraidos.length() >= 11;
        } else {
            return numExtraidos.length() >= 10;
        }
    }

    private void setBtnAtivo(boolean ativo){
        btnAbrirCorrida.setEnabled(ativo);
    }

    @Override
    public void setContentView() {
        // Created here because every later posting, including the debounce in the phone watcher,
        // uses this handler.
        handler = new Handler();
        mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mc = MessageController.getInstance(this);
        setContentView(R.layout.abertura_corrida);
    }

    @Override
    public void inicializarView() {
        super.inicializarView();

        txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText(Util.getDynamicString(this, R.string.aberturaDeCorrida));
        ConstraintLayout btnBack = (ConstraintLayout) findViewById(R.id.btnBackHeader);

        txtTituloTopo = (TextView) findViewById(R.id.txtTituloMacaneta);
        txtTituloTopo.setText(Util.getDynamicString(this, R.string.abertura_corrida_titulo_exigencia_dados));

        txtTop = (TextView) findViewById(R.id.txtDescAberturaMacaneta);
        txtTop.setText(Util.getDynamicString(this, R.string.abertura_corrida_descricao_exigencia_dados));

        TextView txtAberturaBottom = (TextView) findViewById(R.id.txtAberturaBottom);
        txtAberturaBottom.setText(Util.getDynamicString(this, R.string.abertura_corrida_demora));

        btnAbrirCorrida = (Button) findViewById(R.id.btnAbrirCorrida);
        btnAbrirCorrida.setText(Util.getDynamicString(this, R.string.abertura_corrida_botao));

        layCategoria = findViewById(R.id.layCategoria);
        edtCategoria = (EditText) findViewById(R.id.edtCategoria);
        edtCategoria.setOnClickListener(v -> showBottomSheetCategorias());

        edtTelefone = (EditText) findViewById(R.id.edtTelefone);
        edtNome = (EditText) findViewById(R.id.edtNome);

        // Endereço desejado
        edtDestino = (EditText) findViewById(R.id.edtDestino);
        listAutocomplete = (ListView) findViewById(R.id.listAutocomplete);
        pbAutocomplete = (ProgressBar) findViewById(R.id.pbAutocomplete);
        // The destination block is visible only when the driver configuration requires a
        // destination.
        findViewById(R.id.layEndereco).setVisibility(configTaxistaObj.isExigirEnderecoPassageiroMacaneta() ? View.VISIBLE : View.GONE);
        edtDestino.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Queries only from 4 characters on, and only while the adapter exists.
                // configurarAutocomplete leaves the adapter null if the GPS read fails. Text equal
                // to the last programmatic fill is skipped, so showing a resolved address does not
                // start a new search.
                if (placeAutocompleteAdapter != null && s.length() > 3 && !s.toString().equals(enderecoDesejadoPreenchido)) {
                    pbAutocomplete.setVisibility(View.VISIBLE);
                    placeAutocompleteAdapter.updateAutocompleteResults(s, ENDERECO_DESTINO);
                } else {
                    pbAutocomplete.setVisibility(View.GONE);
                    listAutocomplete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-checks the button, because the destination text is one of its
                // conditions.
                atualizaEstadoBtnAbrirCorrida();
            }
        });

        // Shows or hides the suggestions with focus. On losing focus, the list is re-measured,
        // which also hides it when it has no items.
        edtDestino.setOnFocusChangeListener((view, hasFocus) -> {
            if (placeAutocompleteAdapter != null) {
                placeAutocompleteAdapter.showData(hasFocus);

                if (!hasFocus) {
                    // Se perder o foco, mata a listagem
                    setListViewHeightBasedOnChildren();
                }

            }
        });

        // Fim endereço desejado
        btnBack.setOnClickListener(view -> finish());

        // Without required passenger data the phone and name fields are hidden and no lookup
        // listeners are attached. Otherwise the mask and both watchers are installed.
        if (!configTaxistaObj.isExigirDadosMacaneta()) {
            removeCamposTelNome();
        } else {
            buscaNomePorTelefone();
        }

        btnAbrirCorrida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Open-request callback. On success the dialog stays up, the activity starts
                // listening for ride lists, and the new solicitation id is saved as the one to
                // auto-accept. On any failure the server message is shown and the dialog closed.
                ICallbackIncompletePost callbackIncompleto = new ICallbackIncompletePost() {
                    public void onIncompletePost(final Throwable error) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                    @Override
                    public void callback(String msgErro, Serializable resposta) {
                        if (resposta != null) {
                            AbrirCorridaObj abrirCorridaResposta = (AbrirCorridaObj)resposta;
                            if (abrirCorridaResposta.isSuccess()) {
                                // Registering only after success means notificationCallback cannot
                                // fire for this screen before an id has been stored.
                                mc.addClientReceiver(AbrirCorridaActivity.this);
                                TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(AbrirCorridaActivity.this);
                                taxiSetupObj.setAutoAceitarSolId(abrirCorridaResposta.getResponse().getId());
                                return;
                            }
                        }
                        if (!Util.ehVazio(msgErro))
                            Util.showMessageAviso(AbrirCorridaActivity.this, msgErro);

                        if (progressDialog != null && isActivityRunning()) {
                            progressDialog.dismiss();
                        }
                    }
                };

                AbrirCorridaService abrirCorridaService = new AbrirCorridaService(AbrirCorridaActivity.this, callbackIncompleto);

                final AbrirCorridaObj.NovaSolicitacaoObj solicitacaoObj = new AbrirCorridaObj.NovaSolicitacaoObj();

                LocationGooglePlayRetriever locationGooglePlayRetriever = LocationGooglePlayRetriever.getInstance(AbrirCorridaActivity.this);
                // Position read synchronously at click time. Its coordinates are the departure
                // point regardless of the geocode result.
                GPSDataObj gpsDataObj = locationGooglePlayRetriever.getCurrentGPSData();
                solicitacaoObj.setLat_partida(gpsDataObj.getLatitude());
                solicitacaoObj.setLng_partida(gpsDataObj.getLongitude());
                if (categoriaSelecionadaId != -1) {
                    solicitacaoObj.setCategoriaId(categoriaSelecionadaId);
                }

                // Reverse geocodes the position asynchronously. The request is built and sent only
                // inside this callback, so a null address still sends a request carrying only
                // coordinates and the other data.
                locationGooglePlayRetriever.getEndereco(AbrirCorridaActivity.this, gpsDataObj.getLatitude(), gpsDataObj.getLongitude(),
                        obj -> {
                            if (obj != null) {
                                solicitacaoObj.setEndereco_partida(obj.getLogradouroNumero());
                                solicitacaoObj.setBairro_partida(obj.getBairro());
                                solicitacaoObj.setNome_cidade_partida(obj.getCidade());
                                solicitacaoObj.setNome_uf_partida(obj.getUf());
                                solicitacaoObj.setCep_partida(obj.getCep());
                            }

                            if (!Util.ehVazio(clienteId)) {
                                solicitacaoObj.setclienteId(clienteId);
                            }

                            // Name and phone are sent exactly as typed, mask included.
                            if (configTaxistaObj.isExigirDadosMacaneta()) {
                                solicitacaoObj.setNomePassageiroMacaneta(edtNome.getText().toString());
                                solicitacaoObj.setTelefonePassageiroMacaneta(edtTelefone.getText().toString());
                            }

                            // Destination fields are added only when a geocoded address with a
                            // street is present. Otherwise the request carries no destination.
                            if (enderecoDesejadoObj != null && !Util.ehVazio(enderecoDesejadoObj.getLogradouro())) {
                                solicitacaoObj.setLatDesejado(enderecoDesejadoObj.getLat());
                                solicitacaoObj.setLngDesejado(enderecoDesejadoObj.getLng());
                                solicitacaoObj.setEnderecoDesejado(enderecoDesejadoObj.recuperarLogradouroComNumero());
                                if (!Util.ehVazio(enderecoDesejadoObj.getApelido())) {
                                    solicitacaoObj.setApelidoEnderecoDesejado(enderecoDesejadoObj.getApelido());
                                }

                                solicitacaoObj.setBairroDesejado(enderecoDesejadoObj.getBairro());
                                solicitacaoObj.setNomeCidadeDesejado(enderecoDesejadoObj.getCidade());
                                solicitacaoObj.setNomeUfDesejado(enderecoDesejadoObj.getUf());
                                solicitacaoObj.setEnderecoDesejadoProvider(enderecoDesejadoObj.getProvider());
                            }

                            AbrirCorridaObj req = new AbrirCorridaObj();
                            req.setTaxista_id(taxiObj.getTaxistaID());
                            req.setUser_id(configObj.getToken());
                            req.setSolicitacao(solicitacaoObj);

                            // The service's own progress display is turned off because this screen
                            // shows its own dialog.
                            abrirCorridaService.setShowProgress(false);
                            abrirCorridaService.enviar(req);
                        });

                // Created after the geocode call was started. Showing it is posted to the handler,
                // while dismissal may come from either callback.
                progressDialog = showProgressDialog(Util.getDynamicString(AbrirCorridaActivity.this, R.string.carregando_abertura_corrida));
            }
        });

        // Sets the initial button state before any field has been edited.
        atualizaEstadoBtnAbrirCorrida();
        // Run last, because it needs the list and progress views found above.
        configurarAutocomplete();
    }

    /**
     * Applies the phone mask and installs the lookup watcher on the phone field, plus the watcher
     * that tracks manual name edits.
     */
    private void buscaNomePorTelefone() {
        Util.aplicaMascaraTelefone(edtTelefone);
        edtTelefone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // While the user owns the name, phone edits only re-check the button and start no
                // lookup.
                if (buscarNome) {
                    String numExtraidos = Util.extractOnlyNumbers(edtTelefone.getText().toString());
                    if (procuraNomeClienteService == null) {
                        // Created lazily on the first phone edit and reused afterwards.
                        procuraNomeClienteService = criarServicoBuscaCliente();
                    }

                    // Rebuilt on every edit from the masked text, so the lookup always carries the
                    // latest phone.
                    setaProcurarNomeClienteObj();

                    // A leading 0 raises the maximum from 11 to 12 digits. invocarHandlerTelefone
                    // fires only at the maximum length or one below it.
                    if (isDDDTresDigitos()) {
                        invocarHandlerTelefone(QTD_DIGIT_PERMITIDO + 1, numExtraidos);
                    } else {
                        invocarHandlerTelefone(QTD_DIGIT_PERMITIDO, numExtraidos);
                    }

                }

                atualizaEstadoBtnAbrirCorrida();
            }
        });
        edtNome.addTextChangedListener(configuraInputNome());
    }

    /**
     * Sizes the suggestion list to the total height of its items, so it shows without its own
     * scrolling. The 250 ms delay lets the list get its width first. For example, 3 rows of 60 px
     * with 2 px dividers give 180 + 2×2 = 184 px.
     */
    private void setListViewHeightBasedOnChildren() {

        if (placeAutocompleteAdapter == null)
            return;
        // An empty adapter hides the list at once and skips the measurement.
        if (placeAutocompleteAdapter.getCount() == 0) {
            listAutocomplete.setVisibility(View.GONE);
            return;
        }
        listAutocomplete.setVisibility(View.VISIBLE);
        handler.postDelayed(() -> {

            int totalHeight = 0;

            // Rows may be at most as wide as the list, while their height is left unbounded so the
            // full content height is measured.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listAutocomplete.getWidth(), View.MeasureSpec.AT_MOST);

            for (int i = 0; i < placeAutocompleteAdapter.getCount(); i++) {
                View listItem = placeAutocompleteAdapter.getView(i, null, listAutocomplete);
                listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listAutocomplete.getLayoutParams();
            params.height = totalHeight + (listAutocomplete.getDividerHeight() * (placeAutocompleteAdapter.getCount() - 1));
            listAutocomplete.setLayoutParams(params);
            listAutocomplete.requestLayout();

        }, 250);
    }

    /**
     * Debounces the lookup. With a maximum of 11, reaching 10 digits posts it after 900 ms and
     * reaching 11 posts it after 300 ms. Any other length only cancels the pending one. Typing the
     * 11th digit within 900 ms therefore replaces the slower task.
     */
    private void invocarHandlerTelefone(int numDigitosMaximo, final String telefone) {

        // Removes the task posted by the previous keystroke, so at most one lookup is pending.
        handler.removeCallbacks(populaInputNome);
        populaInputNome = () -> {
            procuraNomeClienteService.setShowProgress(true);
            procuraNomeClienteService.enviar(procurarNomeClienteObj);
        };

        if (telefone.length() == numDigitosMaximo) {
            handler.postDelayed(populaInputNome, DELAY_NUM_MAX_DIGITOS);
        } else if (telefone.length() == numDigitosMaximo - 1) {
            handler.postDelayed(populaInputNome, DELAY_NUM_PERMITIDO_DIGITOS);
        }
    }


    /**
     * A phone whose digits start with 0 counts as having a three-digit area code. This changes
     * both the maximum lookup length and the minimum valid length.
     */
    private boolean isDDDTresDigitos() {

        if (Util.ehVazio(edtTelefone.getText().toString())) {
            return false;
        }

        String digitosTelefone = Util.extractOnlyNumbers(edtTelefone.getText().toString().trim());

        return digitosTelefone.startsWith("0");
    }

    /**
     * Builds the lookup service. Its callback fills the name and customer id only while lookups
     * are still wanted.
     */
    private ProcuraNomeClienteService criarServicoBuscaCliente() {
        return new ProcuraNomeClienteService(this, new ICallbackIncompletePost() {
            @Override
            public void onIncompletePost(Throwable error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void callback(String msgErro, Serializable resposta) {
                if (buscarNome) {
                    // Set before setText, so the name watcher treats the coming change as
                    // automatic and keeps lookups on.
                    alteracaoAutomatica = true;
                    if (resposta != null) {
                        ProcurarNomeClienteObj procurarClienteResposta = (ProcurarNomeClienteObj) resposta;
                        if (procurarClienteResposta.isSuccess()) {
                            alteracaoAutomatica = true;
                            edtNome.setText(procurarClienteResposta.getNome());

                            // A successful answer without a customer id still fills the name but
                            // clears the id, so no customer id is sent.
                            if (!Util.ehVazio(procurarClienteResposta.getClienteId())) {
                                clienteId = procurarClienteResposta.getClienteId();
                            } else {
                                clienteId = "";
                            }

                            return;
                        }
                    }
                    // Reached for a null or unsuccessful response. The id is cleared so that a
                    // number looked up earlier is not attached to the ride.
                    clienteId = "";

                    if (!Util.ehVazio(msgErro)) {
                        Util.showMessageAviso(AbrirCorridaActivity.this, msgErro);
                    }

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } else {
                    // A response arriving after the user took over the name only clears the id and
                    // leaves the typed name alone.
                    clienteId = "";
                }
            }
        });
    }

    /**
     * Uses the masked phone text as typed, plus the driver id.
     */
    public void setaProcurarNomeClienteObj() {
        procurarNomeClienteObj = new ProcurarNomeClienteObj();
        procurarNomeClienteObj.setTelefone(edtTelefone.getText().toString());
        procurarNomeClienteObj.setTaxistaId(taxiObj.getTaxistaID());
    }

    /**
     * A change not flagged as automatic disables lookups. Clearing the name enables them again,
     * and the flag is consumed after each change. For example, a lookup fills "Ana" and lookups
     * stay on. The user then edits it to "Ana B", so lookups stop. If the user empties the field,
     * lookups resume.
     */
    public TextWatcher configuraInputNome() {
        return new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!alteracaoAutomatica) {
                    buscarNome = false;
                }

                if (Util.ehVazio(edtNome.getText().toString())) {
                    buscarNome = true;
                }

                alteracaoAutomatica = false;
                atualizaEstadoBtnAbrirCorrida();
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops ride-list delivery while the screen is not in the foreground.
        mc.removeClientReceiver(this);
    }

    /**
     * Claims every ride-list message, even one with no match. Each available ride whose id equals
     * the stored auto-accept id is accepted with state 0. The comparison calls equals on each ride
     * id, so those ids must be non-null.
     */
    @Override
    public boolean notificationCallback(final Object msg) {
        boolean handled = false;
        if (msg instanceof CorridasDisponiveisObj) {
            final CorridasDisponiveisObj corridDispObj = (CorridasDisponiveisObj) msg;
            handled = true;

            CorridasDisponiveisObj.CorridaJson[] disponiveis = corridDispObj.getResponse().getDisponiveis();
            TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(this);

            String autoAceitarSolId = taxiSetupObj.getAutoAceitarSolId();

            for (CorridasDisponiveisObj.CorridaJson disponivel : disponiveis) {
                if (disponivel.getId().equals(autoAceitarSolId)) {
                    this.corrida = disponivel;
                    aceitarCorrida(0);
                }
            }
        }
        return (handled);
    }

    /**
     * Builds the accept request from the matched ride, the session token, the driver and the app
     * version. It saves the solicitation as non-corporate, sends the request through the inherited
     * accept service, and relabels the open dialog.
     */
    @Override
    protected void aceitarCorrida(int i) {
        AceitarCorridaObj req = new AceitarCorridaObj();
        req.setId(this.corrida.getId());
        req.setUser_id(this.configObj.getToken());
        req.setTaxista_id(this.taxiObj.getTaxistaID());
        req.setVersao(ManagerUtil.getAppVersion(this));
        req.setEstadoAceite(i);
        this.solObj.setCorridaCoorporativa(false);
        this.solObj.salvar(this);

        // Progress is off because the dialog from the button press is still shown.
        aceitarService.setShowProgress(false);
        aceitarCorrida(req);

        if (progressDialog != null) {
            handler.post(() -> progressDialog.setMessage(Util.getDynamicString(AbrirCorridaActivity.this, R.string.carregando_aceite)));
        }
    }

    /**
     * Only closes the dialog, and only while the activity is running. The result itself is not
     * inspected here.
     */
    @Override
    protected void onPostAceitarCorrida(String msgErro, Serializable resposta) {
        if (progressDialog != null && isActivityRunning()) {
            handler.post(() -> progressDialog.dismiss());
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through the service callbacks. Showing is
     * posted, and the dialog is returned at once for later dismissal.
     */
    private ProgressDialog showProgressDialog(String msg) {
        final ProgressDialog pDialog = new ProgressDialog(AbrirCorridaActivity.this, R.style.CustomDialog);
        pDialog.setMessage(msg);
        pDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        pDialog.setIndeterminate(true);
        pDialog.setCancelable(false);

        handler.post(() -> pDialog.show());
        return pDialog;
    }

    /**
     * Builds the autocomplete bias box around the destination, or around the current position when
     * no destination is set. If reading the GPS throws, it returns without an adapter, and
     * destination search stays inert.
     */
    private void configurarAutocomplete() {
        GPSDataObj gpsDObjSW = new GPSDataObj();
        GPSDataObj gpsDObjNE = new GPSDataObj();

        if (enderecoDesejadoObj != null && enderecoDesejadoObj.getLatLng() != null) {
            // SW = Menor Latitude e Menor Longitude
            gpsDObjSW.setLatitude(enderecoDesejadoObj.getLatLng().latitude);
            gpsDObjSW.setLongitude(enderecoDesejadoObj.getLatLng().longitude);
            // NE = Maior Latitude e Maior Longitude
            gpsDObjNE.setLatitude(enderecoDesejadoObj.getLatLng().latitude);
            gpsDObjNE.setLongitude(enderecoDesejadoObj.getLatLng().longitude);

        } else {

            LocationGooglePlayRetriever locationRetriever = LocationGooglePlayRetriever.getInstance(this);
            {
                try {
                    gpsDObjSW.setLatitude(locationRetriever.getCurrentGPSData().getLatitude());
                    gpsDObjSW.setLongitude(locationRetriever.getCurrentGPSData().getLongitude());
                    gpsDObjNE.setLatitude(locationRetriever.getCurrentGPSData().getLatitude());
                    gpsDObjNE.setLongitude(locationRetriever.getCurrentGPSData().getLongitude());
                } catch (Exception ex) {
                    return;
                }
            }
        }

        // Widens the point into a box of ±1° latitude and ±2° longitude. For example, (-23.5,
        // -46.6) gives SW (-24.5, -48.6) and NE (-22.5, -44.6).
        gpsDObjSW.setLatitude(gpsDObjSW.getLatitude() - 1);
        gpsDObjNE.setLatitude(gpsDObjNE.getLatitude() + 1);
        gpsDObjSW.setLongitude(gpsDObjSW.getLongitude() - 2);
        gpsDObjNE.setLongitude(gpsDObjNE.getLongitude() + 2);
        autocompleteBounds = new LatLngBounds(gpsDObjSW.getLatLng(), gpsDObjNE.getLatLng());

        // Results callback that hides the spinner and resizes the list to the new row count.
        placeAutocompleteAdapter = new PlaceAutocompleteAdapter(this, R.layout.endereco_autocomplete_row,
                R.id.txtAutocompleteLogradouro, autocompleteBounds, null,
                () -> {
                    pbAutocomplete.setVisibility(View.GONE);
                    setListViewHeightBasedOnChildren();
                });

        listAutocomplete.setAdapter(placeAutocompleteAdapter);
        listAutocomplete.setOnItemClickListener(this::enderecoAutocompleteEscolhido);
    }

    /**
     * Resolves a clicked suggestion into a full address. The button is disabled meanwhile when a
     * destination is required. A 15 s timer shows a warning unless the geocode callback cancels it
     * first.
     */
    private void enderecoAutocompleteEscolhido(AdapterView<?> parent, View v, int position, long id) {
        final PlaceAutocompleteAdapter.PlaceAutocomplete item = placeAutocompleteAdapter.getItem(position);
        String placeId = String.valueOf(item.description);

        Util.hideKeyboard(this);

        edtDestino.clearFocus();
        enderecoCarregado = false;

        pbAutocomplete.setVisibility(View.VISIBLE);

        Runnable runnable = () -> {
            try {
                // The timer may fire after the screen has closed, so it stops there instead of
                // touching views.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                pbAutocomplete.setVisibility(View.GONE);
                Util.showMessage(this, getString(R.string.aviso), 0,
                        getString(R.string.nao_possivel_buscar_enderecos));

            } catch (Exception e) {
                CrashUtil.logException(e);
            }
        };

        handler.postDelayed(runnable, 15000);

        AnalyticsUtil.logFAEvent(mFirebaseAnalytics, getString(R.string.fa_localizacao),
                getString(R.string.fa_buscar_endereco_click, TIPO_DESTINO), getString(R.string.fa_autocomplete), null);
        LocationGooglePlayRetriever locationRetriever = LocationGooglePlayRetriever.getInstance(this);
        // Hides the suggestions before the text change, so the list from the old query does not
        // stay on screen.
        placeAutocompleteAdapter.showData(false);
        edtDestino.setText(item.getMainText());
        final String apelido = item.getApelido();

        locationRetriever.getEndereco(this, placeId, item.placeId != null ? item.placeId.toString() : null,
                configTaxistaObj.isUsarGeocodeNativoEnderecoMacaneta(), ENDERECO_DESTINO, obj -> {
                    // Cancels the timeout first, so a late answer never also shows the warning.
                    handler.removeCallbacks(runnable);
                    pbAutocomplete.setVisibility(View.GONE);
                    if (obj != null) {
                        enderecoCarregado = true;
                        obj.setApelido(apelido);
                        // The address is written to the field before being copied into
                        // enderecoDesejadoObj, and it records the programmatic text so the watcher
                        // does not query again.
                        preencherEnderecoDestinoTela(obj);
                        enderecoDesejadoObj.copyDataFrom(obj);
                    }

                    atualizaEstadoBtnAbrirCorrida();
                });
    }

    /**
     * Writes the address display name and remembers it as programmatic text, or clears both when
     * there is no name.
     */
    private void preencherEnderecoDestinoTela(EnderecoObj obj) {
        if (obj == null || Util.ehVazio(obj.getDisplayNameComNumero())) {
            enderecoDesejadoPreenchido = "";
            edtDestino.setText("");
        } else {
            enderecoDesejadoPreenchido = obj.getDisplayNameComNumero();
            edtDestino.setText(obj.getDisplayNameComNumero());
        }
    }

    /**
     * Builds a fresh adapter on each open, so the checked item reflects the current selection. The
     * field is assigned before show, so the item click can dismiss it.
     */
    private void showBottomSheetCategorias() {
        SelecaoAdapter adapter = new SelecaoAdapter(this, converterObjetoCategoria(listCategorias));

        adapter.setOnItemClickListener(opcao -> {
            // The category id is parsed to int, so a non-numeric id throws here.
            categoriaSelecionadaId = Integer.parseInt(opcao.getId());
            edtCategoria.setText(opcao.getTexto());
            listBottomSheet.dismiss();
        });
        listBottomSheet = ListBottomSheet.create(this, getString(R.string.categoria_titulo), adapter);
        listBottomSheet.show();
    }

    private ArrayList<SelecaoAdapter.Opcao> converterObjetoCategoria(ArrayList<ConfiguracoesMacanetaObj.Categoria> listCategorias) {
        ArrayList<SelecaoAdapter.Opcao> lista = new ArrayList<>();
        for (ConfiguracoesMacanetaObj.Categoria categoria : listCategorias) {
            SelecaoAdapter.Opcao opcao = new SelecaoAdapter.Opcao();
            opcao.setId(categoria.getId());
            opcao.setTexto(categoria.getTexto());
            // Marks as checked only the category whose parsed id equals the current selection.
            opcao.setChecked(categoriaSelecionadaId == Integer.parseInt(categoria.getId()));
            lista.add(opcao);
        }
        return lista;
    }

}
