/*
 * Runs one accepted ride from the driver's side. onResume reloads the stored ride from
 * SolicitacaoSetupObj and goes back to the main screen when none is active. Otherwise it registers
 * for status pushes, redraws, fetches the details and asks the poller for the current step. The
 * action button sends the next step worked out from the stored ride; a boarding or delivery code
 * may have to be validated first. The drop-off step starts the finish chain: path, distance and
 * end address, then the finish itself, then an optional Pix notice, and finally the local ride is
 * cleared. mudandoStatus blocks step and cancel requests while one is in flight. The contact and
 * cancel methods take a ride id, so they serve both the current ride and the queued one.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.calnovan.mapa.MapWrapperLayout;
import br.com.calnovan.mapa.TaxiEmAndamentoBalloon;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.ServicesControllerActivity;
import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.GCM.IStatusChangeReceiver;
import br.com.solnono.taxi.drivermachine.obj.GCM.TaxiFinalizacaoCorridaAndroidService;
import br.com.solnono.taxi.drivermachine.obj.enumerator.RegistroCorridaEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.TipoPagamentoEnum;
import br.com.solnono.taxi.drivermachine.obj.json.CancelarCorridaTaxiObj;
import br.com.solnono.taxi.drivermachine.obj.json.CodigoColetaObj;
import br.com.solnono.taxi.drivermachine.obj.json.CodigoConfirmacaoObj;
import br.com.solnono.taxi.drivermachine.obj.json.ConversaSolicitacaoObj;
import br.com.solnono.taxi.drivermachine.obj.json.Conversa;
import br.com.solnono.taxi.drivermachine.obj.json.DetalhesCorridaJson;
import br.com.solnono.taxi.drivermachine.obj.json.DetalhesCorridaTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.json.EnderecoDestinoObj;
import br.com.solnono.taxi.drivermachine.obj.json.FinalizarCorridaObj;
import br.com.solnono.taxi.drivermachine.obj.json.FinalizarTrajetoObj;
import br.com.solnono.taxi.drivermachine.obj.json.LigarViaIntegracaoObj;
import br.com.solnono.taxi.drivermachine.obj.json.MotivoCancelamentoObj;
import br.com.solnono.taxi.drivermachine.obj.json.NotificarPagamentoPixPresencialObj;
import br.com.solnono.taxi.drivermachine.obj.json.RegistrarEventoCorridaTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.json.RegistroDistanciaObj;
import br.com.solnono.taxi.drivermachine.obj.json.StatusCorridaTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.obj.telas.EnderecoObj;
import br.com.solnono.taxi.drivermachine.servico.CancelarCorridaTaxiService;
import br.com.solnono.taxi.drivermachine.servico.DetalhesCorridaTaxistaService;
import br.com.solnono.taxi.drivermachine.servico.EnderecoDestinoTaxistaService;
import br.com.solnono.taxi.drivermachine.servico.FinalizarCorridaService;
import br.com.solnono.taxi.drivermachine.servico.FinalizarTrajetoCorridaService;
import br.com.solnono.taxi.drivermachine.servico.LigarViaIntegracaoService;
import br.com.solnono.taxi.drivermachine.servico.MotivoCancelamentoTaxistaService;
import br.com.solnono.taxi.drivermachine.servico.NotificarPagamentoPixPresencialService;
import br.com.solnono.taxi.drivermachine.servico.RegistrarEventoCorridaTaxistaService;
import br.com.solnono.taxi.drivermachine.servico.RegistroDistanciaService;
import br.com.solnono.taxi.drivermachine.servico.ValidarCodigoColetaService;
import br.com.solnono.taxi.drivermachine.servico.ValidarCodigoConfirmacaoService;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.servico.core.ISimpleCallback;
import br.com.solnono.taxi.drivermachine.servico.mensageria.ConversaSolicitacaoService;
import br.com.solnono.taxi.drivermachine.taxista.adapters.RotaAdapter;
import br.com.solnono.taxi.drivermachine.taxista.msgs.MensagensActivity;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.SolicitacaoUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.ApiCompatUtil;
import br.com.solnono.taxi.drivermachine.util.location.LocationGooglePlayRetriever;
import br.com.solnono.taxi.drivermachine.util.location.TrajetoManager;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Ride tracking screen, from the accepted ride to its finish: shows the pickup and destination,
 * moves the ride through its driver steps (arrived, passenger on board, stops, drop-off), and
 * offers call, chat, SMS and cancellation for the current ride and the queued one.
 */
public class DetalhesCorridaActivity extends ServicesControllerActivity
        implements IStatusChangeReceiver, OnMapReadyCallback {

    /**
     * Read and removed in onResume. This one is a boolean extra that must be true, while
     * INTENT_EXIBIR_AVISO_PARADO only needs to be present.
     */
    public static final String INTENT_EXIBIR_AVISO_LONGE_FINALIZACAO = "INTENT_EXIBIR_AVISO_LONGE_FINALIZACAO";
    public static final String INTENT_EXIBIR_AVISO_PARADO = "INTENT_EXIBIR_AVISO_PARADO";

    /**
     * Used both as the fragment tag and as the back stack name, so each panel opened by
     * exibirFragment can be popped by onBackPressed.
     */
    private static final String TAG_FRAGMENT_DETALHES = "FragmentDetalhesCorrida";

    private TextView txtStatusCorrida;
    private TextView txtNomePassageiroCorrida;
    private TextView txtEnderecoCorrida;
    private TextView txtObservacaoCorrida;
    private TextView txtPagamentoCorrida;
    private TextView btnAcaoCorrida;
    private View btnLigarCorrida;
    private View btnMensagemCorrida;
    private View btnOpcoesCorrida;
    private View btnCorridaEspera;
    private MapWrapperLayout mapWrapperDetalhes;

    /**
     * Null until onMapReady runs; atualizarMapa does nothing until both the map and the details
     * exist.
     */
    private GoogleMap mMap;
    private Marker markerSelecionado;
    /**
     * Only the markers this screen added, so a redraw can remove exactly these before adding new
     * ones.
     */
    private final List<Marker> marcadores = new ArrayList<>();

    /**
     * Null until the first successful details reply; the redraw, route and contact code check for
     * that and fall back when it is missing.
     */
    private DetalhesCorridaJson detalhesCorrida;
    /**
     * Set while a step, code or cancel request is in flight; it disables the action button and
     * makes registrarProximoEvento and iniciarCancelamento return early.
     */
    private boolean mudandoStatus = false;
    /**
     * Becomes true once the server accepts the boarding code and stays true for this activity
     * instance, so a retried boarding step does not ask for the code again.
     */
    private boolean codigoInicioValidado = false;
    /**
     * Id of the last stop whose delivery code the server accepted; when the next stop has a
     * different id, its code is asked for again.
     */
    private String paradaCodigoValidado;

    private DetalhesCorridaTaxistaService detalhesService;
    private RegistrarEventoCorridaTaxistaService registrarEventoService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reminders of the ride can open this screen over the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            ApiCompatUtil.setShowWhenLocked(this, true);
            ApiCompatUtil.setTurnScreenOn(this, true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapDetalhesCorrida);
        // After a recreation the fragment manager already holds the map fragment, so a new one is
        // added only when it is missing; either way getMapAsync leads to onMapReady.
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.mapDetalhesCorrida, mapFragment).commit();
        }
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.detalhes_corrida);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so onResume reads the warning extras of the latest launch rather
        // than those of the one that created the activity.
        setIntent(intent);
    }

    @Override
    protected void inicializarView() {
        super.inicializarView();

        txtStatusCorrida = findViewById(R.id.txtStatusCorrida);
        txtNomePassageiroCorrida = findViewById(R.id.txtNomePassageiroCorrida);
        txtEnderecoCorrida = findViewById(R.id.txtEnderecoCorrida);
        txtObservacaoCorrida = findViewById(R.id.txtObservacaoCorrida);
        txtPagamentoCorrida = findViewById(R.id.txtPagamentoCorrida);
        btnAcaoCorrida = findViewById(R.id.btnAcaoCorrida);
        btnLigarCorrida = findViewById(R.id.btnLigarCorrida);
        btnMensagemCorrida = findViewById(R.id.btnMensagemCorrida);
        btnOpcoesCorrida = findViewById(R.id.btnOpcoesCorrida);
        btnCorridaEspera = findViewById(R.id.btnCorridaEspera);
        mapWrapperDetalhes = findViewById(R.id.mapWrapperDetalhes);

        // the whole route (pickup, stops, destination) in a sheet
        txtEnderecoCorrida.setOnClickListener(v -> exibirRota());

        btnAcaoCorrida.setOnTouchListener(SoundManager.touchListenerSoundButton);
        btnAcaoCorrida.setOnClickListener(v -> registrarProximoEvento());

        btnLigarCorrida.setOnTouchListener(SoundManager.touchListenerSoundButton);
        // Before the details arrive the phone is null, which makes iniciarLigacao ask the server
        // to connect the call.
        btnLigarCorrida.setOnClickListener(v -> iniciarLigacao(solObj.getSolicitacaoID(), null,
                detalhesCorrida != null ? detalhesCorrida.getTelefone_passageiro() : null));

        btnMensagemCorrida.setOnTouchListener(SoundManager.touchListenerSoundButton);
        btnMensagemCorrida.setOnClickListener(v -> {
            // SMS is offered only when loaded details forbid client messages; with no details yet,
            // the chat is tried.
            if (detalhesCorrida != null && !detalhesCorrida.getPermite_mensagem_cliente()) {
                exibirOpcoesEnvioSms(solObj.getSolicitacaoID());
            } else {
                // 2 selects the chat with the passenger, or with the client of a delivery.
                buscarConversaPrivativa(2, solObj.getSolicitacaoID());
            }
        });

        btnOpcoesCorrida.setOnTouchListener(SoundManager.touchListenerSoundButton);
        btnOpcoesCorrida.setOnClickListener(v -> exibirFragment(OpcoesDetalhesCorridaFragment.newInstance(solObj.getSolicitacaoID())));

        btnCorridaEspera.setOnTouchListener(SoundManager.touchListenerSoundButton);
        btnCorridaEspera.setOnClickListener(v -> exibirFragment(CorridaEmEsperaFragment.newInstance()));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loggedOut) {
            return;
        }

        // Reloaded on every resume so that changes saved while the screen was paused, for example
        // by notificationCallback, are shown.
        solObj = SolicitacaoSetupObj.carregar(this);
        // Without a ride id, or when the stored request is no longer active, there is nothing to
        // track here.
        if (Util.ehVazio(solObj.getSolicitacaoID()) || !StatusSolicitacaoEnum.isSolicitacaoAtiva(this)) {
            voltarTelaPrincipal();
            return;
        }

        // The redraw uses whatever is stored right away; carregarDetalhes and the status poll then
        // refresh it when their replies arrive.
        mc.addClientReceiver(this);
        atualizarTela();
        carregarDetalhes();
        // the step the server holds (a ride brought back from the server has none on the device)
        if (mc.getPollingService() != null) {
            mc.getPollingService().callServiceStatusCorridaNow();
        }

        Intent intent = getIntent();
        // Each extra is removed once handled, so a later resume with the same intent does not show
        // the warning again; if both extras are present, only the far-from-finish warning appears.
        if (intent.getBooleanExtra(INTENT_EXIBIR_AVISO_LONGE_FINALIZACAO, false)) {
            intent.removeExtra(INTENT_EXIBIR_AVISO_LONGE_FINALIZACAO);
            exibirAvisoLongeFinalizacao();
        } else if (intent.hasExtra(INTENT_EXIBIR_AVISO_PARADO)) {
            intent.removeExtra(INTENT_EXIBIR_AVISO_PARADO);
            exibirAvisoParado();
        }
        setIntent(intent);
    }

    /**
     * Blocks the step and cancel actions while a status request is in flight.
     */
    public void setMudandoStatus(boolean mudandoStatus) {
        // Callers set this to true before sending and false when the reply arrives, or when enviar
        // reports nothing was sent.
        this.mudandoStatus = mudandoStatus;
        if (btnAcaoCorrida != null) {
            btnAcaoCorrida.setEnabled(!mudandoStatus);
        }
    }

    // ------------------------------------------------------------------------
    // TELA
    // ------------------------------------------------------------------------

    private void atualizarTela() {
        // Any missing link in the chain gives a null status, which is treated like every status
        // other than EM_ANDAMENTO: the ride counts as still on the way.
        String status = solObj.getSolicitacao() != null && solObj.getSolicitacao().getStatusSolicitacao() != null
                ? solObj.getSolicitacao().getStatusSolicitacao().getStatus() : null;
        boolean emAndamento = StatusSolicitacaoEnum.EM_ANDAMENTO.getData().equals(status);

        txtStatusCorrida.setText(emAndamento ? R.string.detalhes_corrida_em_andamento : R.string.detalhes_corrida_a_caminho);

        if (detalhesCorrida != null) {
            txtNomePassageiroCorrida.setText(Util.getSafeString(detalhesCorrida.getNome_passageiro()));
            // Before boarding the pickup address is shown. After boarding the destination is
            // shown, falling back to the desired address and then to the no-destination text.
            String endereco = emAndamento ? detalhesCorrida.getEndereco_destino() : detalhesCorrida.getEndereco_partida();
            if (emAndamento && Util.ehVazio(endereco)) {
                endereco = detalhesCorrida.getEnderecoDesejado();
            }
            txtEnderecoCorrida.setText(Util.ehVazio(endereco) ? getString(R.string.detalhes_corrida_sem_destino) : endereco);

            String observacao = detalhesCorrida.getObservacao();
            txtObservacaoCorrida.setVisibility(Util.ehVazio(observacao) ? View.GONE : View.VISIBLE);
            txtObservacaoCorrida.setText(Util.getSafeString(observacao));

            // Some brands only show the payment after boarding.
            boolean exibirPagamento = emAndamento || detalhesCorrida.getExibir_tipo_pagamento_antes_embarque();
            txtPagamentoCorrida.setVisibility(exibirPagamento && !Util.ehVazio(detalhesCorrida.getTipo_pagamento()) ? View.VISIBLE : View.GONE);
            txtPagamentoCorrida.setText(Util.getSafeString(detalhesCorrida.getTipo_pagamento()));
        }

        // The label follows the next step: null hides the button, three steps have their own
        // labels, and any other step, drop-off included, shows the finish label.
        String proximo = RegistroCorridaEnum.getProximoRegistroTaxista(solObj);
        btnAcaoCorrida.setVisibility(proximo == null ? View.GONE : View.VISIBLE);
        if (RegistroCorridaEnum.CHEGADA_AO_LOCAL.getData().equals(proximo)) {
            btnAcaoCorrida.setText(R.string.detalhes_corrida_cheguei);
        } else if (RegistroCorridaEnum.TAXI_MARCA_PASSAGEIRO_ENTROU.getData().equals(proximo)) {
            btnAcaoCorrida.setText(solObj.isEntrega() ? R.string.detalhes_corrida_coletei : R.string.detalhes_corrida_passageiro_embarcou);
        } else if (RegistroCorridaEnum.CONFIRMAR_PARADA.getData().equals(proximo)) {
            btnAcaoCorrida.setText(R.string.detalhes_corrida_confirmar_parada);
        } else {
            btnAcaoCorrida.setText(R.string.detalhes_corrida_finalizar);
        }
        // Re-applied on every redraw so a redraw during a request keeps the button disabled.
        btnAcaoCorrida.setEnabled(!mudandoStatus);

        // The queued-ride button needs both the queued ride data and its id.
        btnCorridaEspera.setVisibility(solObj.getSolicitacaoEspera() != null && !Util.ehVazio(solObj.getSolicitacaoEsperaID())
                ? View.VISIBLE : View.GONE);

        atualizarMapa();
    }

    private void carregarDetalhes() {
        if (detalhesService == null) {
            // The flag passed here is evaluated once, when the service is first built, and the
            // same service is reused for every later load.
            detalhesService = new DetalhesCorridaTaxistaService(this, detalhesCorrida == null, (msgErro, resposta) -> handler.post(() -> {
                if (!(resposta instanceof DetalhesCorridaTaxistaObj) || !((DetalhesCorridaTaxistaObj) resposta).isSuccess()
                        || ((DetalhesCorridaTaxistaObj) resposta).getResponse() == null) {
                    // Failures are only logged (error dialogs are turned off below), and the
                    // screen keeps the details it already had.
                    CrashUtil.log("DetalhesCorridaActivity: detalhes da corrida não obtidos. " + msgErro);
                    return;
                }
                // A reply that arrives while the activity is finishing is dropped without saving
                // anything.
                if (isFinishing()) {
                    return;
                }
                detalhesCorrida = ((DetalhesCorridaTaxistaObj) resposta).getResponse();
                // The stored ride is reloaded, merged with the server's details and saved before
                // the redraw, so the next-step logic works on fresh data.
                solObj = SolicitacaoSetupObj.carregar(this);
                solObj.updateFromDetalhesCorrida(getApplicationContext(), detalhesCorrida);
                solObj.salvar(this);
                atualizarTela();
            }));
            detalhesService.setShowErrorMessage(false);
        }
        detalhesService.enviar(new DetalhesCorridaTaxistaObj(configObj.getToken(), taxiObj.getTaxistaID(), solObj.getSolicitacaoID()));
    }

    private void exibirRota() {
        if (detalhesCorrida == null) {
            return;
        }
        DetalhesCorridaJson.SolicitacaoParada[] paradas = detalhesCorrida.getSolicitacao_paradas();
        // A null stop array counts as zero stops; the route text is built from the pickup address
        // plus the stops.
        new RotaBottomSheet(this, new RotaAdapter(this, R.layout.list_rota_row_detalhes_corrida, true,
                paradas == null ? 0 : paradas.length, SolicitacaoUtil.formatarRota(this, solObj.getEndereco(), paradas),
                detalhesCorrida.getEmpresa() != null ? detalhesCorrida.getEmpresa().getNome() : null, 0, 0, 0,
                detalhesCorrida.getTipo_operacao(), detalhesCorrida.isRetorno())).show();
    }

    private void exibirFragment(Fragment fragment) {
        // Taps while isPaused is set are ignored, so no fragment transaction is committed then.
        if (fragment == null || isPaused) {
            return;
        }
        // Adding to the back stack is what lets onBackPressed close the panel instead of leaving
        // the screen.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_slide_left, R.anim.anim_slide_exit_left,
                        R.anim.anim_slide_right, R.anim.anim_slide_exit_right)
                .replace(R.id.frameFragmentDetalhes, fragment, TAG_FRAGMENT_DETALHES)
                .addToBackStack(TAG_FRAGMENT_DETALHES)
                .commit();
    }

    // ------------------------------------------------------------------------
    // MAPA
    // ------------------------------------------------------------------------

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (mapWrapperDetalhes == null) {
            mapWrapperDetalhes = findViewById(R.id.mapWrapperDetalhes);
        }
        // The wrapper gets a 20 dp offset converted to pixels for this screen's density.
        mapWrapperDetalhes.init(mMap, (int) Util.convertDpToPx(this, 20));
        // The balloon's callback opens navigation to whichever marker was tapped last.
        mMap.setInfoWindowAdapter(new TaxiEmAndamentoBalloon(this, (msgErro, resposta) -> abrirNavegacao(markerSelecionado), mapWrapperDetalhes));
        mMap.setOnMarkerClickListener(marker -> {
            markerSelecionado = marker;
            // Returning false keeps the map's default tap behaviour, which shows the info window
            // and moves the camera.
            return false;
        });
        atualizarMapa();
    }

    private void atualizarMapa() {
        if (mMap == null || detalhesCorrida == null) {
            return;
        }
        // Removing and clearing the old markers first means repeated redraws never stack
        // duplicates; the selection is reset because its marker is gone.
        for (Marker marker : marcadores) {
            marker.remove();
        }
        marcadores.clear();
        markerSelecionado = null;

        List<LatLng> pontos = new ArrayList<>();

        // The pickup gets a marker only when both coordinates are present and pass
        // Util.invalidPosition.
        if (detalhesCorrida.getLat_partida() != null && detalhesCorrida.getLng_partida() != null
                && !Util.invalidPosition(detalhesCorrida.getLng_partida(), detalhesCorrida.getLat_partida())) {
            LatLng partida = new LatLng(detalhesCorrida.getLat_partida(), detalhesCorrida.getLng_partida());
            marcadores.add(mMap.addMarker(new MarkerOptions().position(partida)
                    .title(Util.getSafeString(detalhesCorrida.getEndereco_partida()))
                    .snippet(Util.getSafeString(detalhesCorrida.getBairro_partida()))));
            pontos.add(partida);
        }

        if (detalhesCorrida.getSolicitacao_paradas() != null) {
            for (DetalhesCorridaJson.SolicitacaoParada parada : detalhesCorrida.getSolicitacao_paradas()) {
                // Stops without a coordinate are skipped, while the rest are still drawn.
                if (parada.getLat() == null || parada.getLng() == null) {
                    continue;
                }
                LatLng ponto = new LatLng(parada.getLat(), parada.getLng());
                marcadores.add(mMap.addMarker(new MarkerOptions().position(ponto)
                        .title(Util.getSafeString(parada.getEndereco()))
                        .snippet(Util.getSafeString(parada.getBairro()))));
                pontos.add(ponto);
            }
        }

        // The driver's position is only used to frame the camera; it gets no marker.
        GPSDataObj posicao = LocationGooglePlayRetriever.getInstance(this).getCurrentGPSData();
        if (posicao != null && !Util.invalidPosition(posicao.getLongitude(), posicao.getLatitude())) {
            pontos.add(new LatLng(posicao.getLatitude(), posicao.getLongitude()));
        }

        if (pontos.isEmpty()) {
            return;
        }

        // Centres on the box around every point, with a zoom that fits its larger side.
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng p : pontos) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        LatLng centro = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
        double extensao = Math.max(maxLat - minLat, maxLng - minLng);
        // A single point, or points at one spot, gives a zero span and zoom 15. For a span of 0.05
        // degrees: 360 / 0.05 = 7200, log2 is about 12.81, minus 1 gives 11.81, which lies within
        // 10..16. A 1-degree span gives 7.49, which is raised to 10.
        float zoom = extensao <= 0 ? 15f
                : (float) Math.max(10, Math.min(16, Math.log(360 / extensao) / Math.log(2) - 1));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centro, zoom));
    }

    /**
     * Hands the marker's point to the navigation app the driver chose.
     */
    private void abrirNavegacao(Marker marker) {
        if (marker == null) {
            return;
        }
        LatLng ponto = marker.getPosition();
        // The geo URI carries the point both as the centre and as the query, so the viewing app
        // can place a pin there; with no app to handle it, a warning is shown.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + ponto.latitude + "," + ponto.longitude + "?q=" + ponto.latitude + "," + ponto.longitude));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Util.showMessageAviso(this, R.string.detalhes_corrida_sem_navegador);
        }
    }

    // ------------------------------------------------------------------------
    // ETAPAS DA CORRIDA
    // ------------------------------------------------------------------------

    /**
     * Sends the driver's next step for the current ride; the drop-off step also finishes it.
     */
    private void registrarProximoEvento() {
        // Repeated taps while a request is in flight are ignored.
        if (mudandoStatus) {
            return;
        }
        // The next step is computed from the stored ride, which aplicarEvento and the push handler
        // keep up to date.
        final String proximo = RegistroCorridaEnum.getProximoRegistroTaxista(solObj);
        if (proximo == null) {
            return;
        }
        // Boarding asks for the start code only when the loaded details require it and it has not
        // yet been accepted here; validarCodigoInicio comes back to this method on success.
        if (RegistroCorridaEnum.TAXI_MARCA_PASSAGEIRO_ENTROU.getData().equals(proximo) && !codigoInicioValidado
                && detalhesCorrida != null && detalhesCorrida.isExigirCodigoInicioSolicitacao()) {
            pedirCodigo(R.string.detalhes_corrida_codigo_inicio, this::validarCodigoInicio);
            return;
        }
        // a stop that delivers an order of an integration: the code the client gives is checked first
        DetalhesCorridaJson.SolicitacaoParada parada = solObj.getProximoEndereco();
        // Only a stop with an external id needs the code, and only until paradaCodigoValidado
        // holds that stop's id.
        if (RegistroCorridaEnum.CONFIRMAR_PARADA.getData().equals(proximo) && parada != null
                && !Util.ehVazio(parada.getIdExterno()) && !parada.getId().equals(paradaCodigoValidado)) {
            pedirCodigo(R.string.detalhes_corrida_codigo_pedido, this::validarCodigoPedido);
            return;
        }

        if (registrarEventoService == null) {
            // Built once; its callback always unlocks the button first, then either shows the
            // error or applies the accepted step.
            registrarEventoService = new RegistrarEventoCorridaTaxistaService(this, (msgErro, resposta) -> handler.post(() -> {
                setMudandoStatus(false);
                if (!(resposta instanceof RegistrarEventoCorridaTaxistaObj) || !((RegistrarEventoCorridaTaxistaObj) resposta).isSuccess()) {
                    if (!Util.ehVazio(msgErro)) {
                        Util.showMessageAviso(this, msgErro);
                    }
                    return;
                }
                RegistrarEventoCorridaTaxistaObj obj = (RegistrarEventoCorridaTaxistaObj) resposta;
                aplicarEvento(obj);
                // An accepted drop-off starts the finish chain. Any other step redraws and fetches
                // the details again so the next step and its address appear.
                if (RegistroCorridaEnum.SAIDA_PASSAGEIRO.getData().equals(obj.getRegistro())) {
                    finalizarCorrida();
                } else {
                    atualizarTela();
                    carregarDetalhes();
                }
            }));
            // Sets the service's minimum interval between requests to
            // TEMPO_MINIMO_INTERVALO_REQUISICAO.
            registrarEventoService.setMinIntervalMillis(RegistrarEventoCorridaTaxistaService.TEMPO_MINIMO_INTERVALO_REQUISICAO);
        }

        GPSDataObj posicao = LocationGooglePlayRetriever.getInstance(this).getCurrentGPSData();

        RegistrarEventoCorridaTaxistaObj evento = new RegistrarEventoCorridaTaxistaObj();
        evento.setUser_id(configObj.getToken());
        evento.setTaxista_id(taxiObj.getTaxistaID());
        evento.setId(solObj.getSolicitacaoID());
        evento.setRegistro(proximo);
        evento.setLat(posicao.getLatitude());
        evento.setLng(posicao.getLongitude());
        // Only a stop confirmation carries the stop id, worked out from how many stops are left.
        if (RegistroCorridaEnum.CONFIRMAR_PARADA.getData().equals(proximo)) {
            evento.setSolicitacaoParadaId(getProximaParadaId());
        }

        // Locked before sending. If enviar returns false, nothing was sent and no callback will
        // unlock it, so it is unlocked here.
        setMudandoStatus(true);
        if (!registrarEventoService.enviar(evento)) {
            setMudandoStatus(false);
        }
    }

    /**
     * The code the passenger tells on boarding, or the client on an order's delivery; the server
     * checks it before the step.
     */
    private void pedirCodigo(int titulo, ISimpleCallback<String> validar) {
        final EditText edtCodigo = new EditText(this);
        edtCodigo.setId(R.id.edtCodigoInicioSolicitacao);
        // The keyboard offers digits only; the text is trimmed on confirm, and closing the dialog
        // skips validation entirely.
        edtCodigo.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtCodigo.setHint(titulo);
        new AlertDialog.Builder(this)
                .setTitle(titulo)
                .setView(edtCodigo)
                .setPositiveButton(R.string.confirmar, (dialog, which) -> validar.callback(edtCodigo.getText().toString().trim()))
                .setNegativeButton(R.string.fechar, null)
                .show();
    }

    private void validarCodigoInicio(String codigo) {
        CodigoColetaObj obj = new CodigoColetaObj();
        obj.setSolicitacaoId(solObj.getSolicitacaoID());
        obj.setCodigoColeta(codigo);
        // A new service is created for each attempt; on success the flag is set and the step is
        // sent again.
        enviarCodigo(new ValidarCodigoColetaService(this, codigoConferido(() -> codigoInicioValidado = true)), obj);
    }

    private void validarCodigoPedido(String codigo) {
        // The stop id is captured when the code is asked for, so the id marked as validated is the
        // one the code was checked against.
        final String paradaId = solObj.getProximoEndereco().getId();
        CodigoConfirmacaoObj obj = new CodigoConfirmacaoObj();
        obj.setSolicitacaoId(solObj.getSolicitacaoID());
        obj.setSolicitacaoParadaId(paradaId);
        obj.setCodigoConfirmacao(codigo);
        enviarCodigo(new ValidarCodigoConfirmacaoService(this, codigoConferido(() -> paradaCodigoValidado = paradaId)), obj);
    }

    /** The server's answer to a code: a valid one is kept and the next step taken, else its message. */
    private ICallback codigoConferido(Runnable valido) {
        // Runs on the handler. On success the flag is set first, so the repeated
        // registrarProximoEvento passes the code check and sends the step; on failure the server
        // message is shown, or a generic invalid-code text.
        return (msgErro, resposta) -> handler.post(() -> {
            setMudandoStatus(false);
            if (resposta instanceof DefaultObj && ((DefaultObj) resposta).isSuccess()) {
                valido.run();
                registrarProximoEvento();
            } else {
                Util.showMessageAviso(this, !Util.ehVazio(msgErro) ? msgErro : getString(R.string.detalhes_corrida_codigo_invalido));
            }
        });
    }

    /**
     * Uses the same lock as the step request, so the action button stays disabled while the code
     * is checked.
     */
    private void enviarCodigo(CoreCommOkHttp service, DefaultObj obj) {
        setMudandoStatus(true);
        if (!service.enviar(obj)) {
            setMudandoStatus(false);
        }
    }

    /**
     * The stop to confirm is the first one still open, counted from the end of the list by the
     * number of stops left.
     */
    private String getProximaParadaId() {
        if (detalhesCorrida == null || detalhesCorrida.getSolicitacao_paradas() == null) {
            return null;
        }
        DetalhesCorridaJson.SolicitacaoParada[] paradas = detalhesCorrida.getSolicitacao_paradas();
        int restantes = solObj.countEnderecosParadasRestantes();
        // With 3 stops and 1 left, the index is 2 (the last stop). With 0 left the index is 3,
        // which is out of range, and with more left than there are stops it is negative; both
        // return null.
        int indice = paradas.length - restantes;
        if (indice < 0 || indice >= paradas.length) {
            return null;
        }
        return paradas[indice].getId();
    }

    /**
     * Records locally the step the server accepted and the ride status it returned.
     */
    private void aplicarEvento(RegistrarEventoCorridaTaxistaObj obj) {
        // The latest stored ride is loaded and then changed; the step is set only when a step
        // record exists, and the status only when the whole chain on both sides is present.
        solObj = SolicitacaoSetupObj.carregar(this);
        if (solObj.getRegistroCorrida() != null) {
            solObj.getRegistroCorrida().setRegistro(obj.getRegistro());
        }
        if (obj.getResponse() != null && obj.getResponse().getStatus_solicitacao() != null
                && solObj.getSolicitacao() != null && solObj.getSolicitacao().getStatusSolicitacao() != null) {
            solObj.getSolicitacao().getStatusSolicitacao().setStatus(obj.getResponse().getStatus_solicitacao().getStatus());
        }
        // a confirmed stop: the server answers with the stops still open
        if (RegistroCorridaEnum.CONFIRMAR_PARADA.getData().equals(obj.getRegistro()) && obj.getResponse() != null) {
            // The stops still open are replaced by the list the server returned, which
            // countEnderecosParadasRestantes then reflects.
            solObj.setParadasRestantes(obj.getResponse().getSolicitacao_paradas());
        }
        solObj.salvar(this);
    }

    /**
     * Finishes the ride. Without a reply the finish is handed to the background service, which
     * keeps retrying, so the driver is never held on this screen.
     */
    private void finalizarCorrida() {
        // The position is read once and shared by the path, the address and the finish requests.
        final String solicitacaoId = solObj.getSolicitacaoID();
        final GPSDataObj posicao = LocationGooglePlayRetriever.getInstance(this).getCurrentGPSData();
        // Path, distance and end address are sent before the finish and are not waited on; their
        // services get no callback.
        enviarTrajeto(solicitacaoId, posicao);
        enviarEnderecoDestino(solicitacaoId, posicao);

        FinalizarCorridaService service = new FinalizarCorridaService(this, (msgErro, resposta) -> handler.post(() -> {
            // With no reply at all, the finish is handed to the background service with ids and
            // position as strings; any exception starting it is logged, and the ride is still
            // closed locally below.
            if (resposta == null) {
                Intent it = new Intent(this, TaxiFinalizacaoCorridaAndroidService.class);
                it.putExtra("taxista_id", taxiObj.getTaxistaID());
                it.putExtra("solicitacao_id", solicitacaoId);
                it.putExtra("latitude", posicao.getLatitudeString());
                it.putExtra("longitude", posicao.getLongitudeString());
                try {
                    startService(it);
                } catch (Exception e) {
                    CrashUtil.logException(e);
                }
            } else if (!((FinalizarCorridaObj) resposta).isSuccess() && !Util.ehVazio(msgErro)) {
                CrashUtil.log("DetalhesCorridaActivity: finalização recusada - " + msgErro);
            } else if (((FinalizarCorridaObj) resposta).isSuccess() && detalhesCorrida != null
                    && TipoPagamentoEnum.PIX.getSigla().equals(detalhesCorrida.getTipo_pagamento_tipo())) {
                // A successful Pix ride skips the local close here, because
                // notificarPagamentoPixPresencial closes it after its own reply.
                notificarPagamentoPixPresencial(solicitacaoId);
                return;
            }
            encerrarCorridaLocal();
        }));
        // No error dialogs are shown, since every outcome ends in one of the branches above.
        service.setShowErrorMessage(false);
        service.enviar(new FinalizarCorridaObj(configObj.getToken(),
                new FinalizarCorridaObj.Solicitacao(solicitacaoId, taxiObj.getTaxistaID(),
                        posicao.getLatitudeString(), posicao.getLongitudeString())));
    }

    /**
     * A ride paid by Pix in person: once finished, the server is told, so the passenger gets the
     * Pix to pay on the spot.
     */
    private void notificarPagamentoPixPresencial(String solicitacaoId) {
        NotificarPagamentoPixPresencialObj obj = new NotificarPagamentoPixPresencialObj();
        obj.setTaxistaId(taxiObj.getTaxistaID());
        obj.setSolicitacaoId(solicitacaoId);
        // Whatever the reply, the ride is then closed locally; a failure only shows a long toast
        // through the application context.
        new NotificarPagamentoPixPresencialService(this, (msgErro, resposta) -> handler.post(() -> {
            if (!(resposta instanceof NotificarPagamentoPixPresencialObj) || !((NotificarPagamentoPixPresencialObj) resposta).isSuccess()) {
                Toast.makeText(getApplicationContext(), !Util.ehVazio(msgErro) ? msgErro : getString(R.string.header_falha_conexao), Toast.LENGTH_LONG).show();
            }
            encerrarCorridaLocal();
        })).enviar(obj);
    }

    /**
     * The address where the ride ended, recorded as its destination (without one, its coordinates).
     */
    private void enviarEnderecoDestino(String solicitacaoId, GPSDataObj posicao) {
        new EnderecoObj().setFinishing(true);
        // The lookup's callback marks the found address as no longer finishing and sends it with
        // the raw coordinates; the service has no callback, so its reply is ignored.
        LocationGooglePlayRetriever.getInstance(this).getEndereco(getApplicationContext(), posicao.getLatitude(), posicao.getLongitude(), endereco -> {
            endereco.setFinishing(false);
            EnderecoDestinoTaxistaService service = new EnderecoDestinoTaxistaService(getApplicationContext(), null);
            service.setShowErrorMessage(false);
            service.enviar(new EnderecoDestinoObj(configObj.getToken(), new EnderecoDestinoObj.Solicitacao(solicitacaoId,
                    taxiObj.getTaxistaID(), endereco, posicao.getLatitude(), posicao.getLongitude())));
        });
    }

    /**
     * The distance run with the passenger on board (km) and the path recorded on the device.
     */
    private void enviarTrajeto(String solicitacaoId, GPSDataObj posicao) {
        TrajetoManager trajetoManager = TrajetoManager.getInstance(this);
        // The distance is converted from metres to kilometres: 12500 m becomes 12.5.
        Double distancia = trajetoManager.getTrajetoEmAndamento().getDistanciaPercorrida() / 1000D;
        new RegistroDistanciaService(this, null).enviar(new RegistroDistanciaObj(configObj.getToken(),
                taxiObj.getTaxistaID(), solicitacaoId, distancia));

        FinalizarTrajetoObj trajeto = new FinalizarTrajetoObj();
        trajeto.setUser_id(configObj.getToken());
        trajeto.setTaxista_id(taxiObj.getTaxistaID());
        trajeto.setId(solicitacaoId);
        trajeto.setDistancia(distancia);
        // Only the part of the recorded path for EM_ANDAMENTO is encoded, which is the part with
        // the passenger on board.
        trajeto.setTrajeto_corrida(trajetoManager.getTrajetoCodificado(StatusSolicitacaoEnum.EM_ANDAMENTO));
        trajeto.setLat(posicao.getLatitude());
        trajeto.setLng(posicao.getLongitude());
        new FinalizarTrajetoCorridaService(this, null).enviar(trajeto);
    }

    private void encerrarCorridaLocal() {
        // The stored ride and its address are deleted and saved, the driver is set back to LIVRE,
        // and the poller is asked to refresh the driver status right away before leaving.
        solObj = SolicitacaoSetupObj.carregar(this);
        solObj.apagar(this);
        solObj.getEndereco().apagar(this);
        solObj.salvar(this);
        taxiObj.setStatus(StatusTaxiEnum.LIVRE);
        taxiObj.salvar(this);
        if (mc.getPollingService() != null) {
            mc.getPollingService().callServiceStatusNow();
        }
        voltarTelaPrincipal();
    }

    private void voltarTelaPrincipal() {
        Intent intent = new Intent(this, MainTaxistaActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing main screen instead of opening a
        // second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    // ------------------------------------------------------------------------
    // NOTIFICAÇÕES
    // ------------------------------------------------------------------------

    @Override
    public boolean notificationCallback(Object notificacao) {
        // Returns false for anything that is not a successful status about this ride. True tells
        // the caller the notification was handled here.
        if (!(notificacao instanceof StatusCorridaTaxistaObj)) {
            return false;
        }
        StatusCorridaTaxistaObj status = (StatusCorridaTaxistaObj) notificacao;
        if (!status.isSuccess() || status.getResponse() == null) {
            return false;
        }
        StatusCorridaTaxistaObj.StatusCorridaJson corrida = status.getResponse().getSolicitacao(solObj.getSolicitacaoID());
        if (corrida == null) {
            return false;
        }

        if (StatusSolicitacaoEnum.CANCELADO.getData().equals(corrida.getStatusSolicitacao_status())) {
            // Both branches are posted to the handler, so dialogs and view changes run there even
            // when this callback arrives on another thread.
            handler.post(() -> tratarCancelamento(corrida));
        } else {
            handler.post(() -> {
                solObj = SolicitacaoSetupObj.carregar(this);
                if (corrida.getRegistroCorrida() != null && solObj.getRegistroCorrida() != null
                        && !Util.ehVazio(corrida.getRegistroCorrida().getRegistro())) {
                    String registro = corrida.getRegistroCorrida().getRegistro();
                    GPSDataObj posicao = LocationGooglePlayRetriever.getInstance(this).getCurrentGPSData();
                    // the far-from-finish reminder measures from where the driver was when the finish was signalled
                    if (RegistroCorridaEnum.FINALIZACAO_SINALIZADA.getData().equals(registro)
                            && !registro.equals(solObj.getRegistroCorrida().getRegistro()) && posicao != null) {
                        solObj.setPosicaoSinalizadoFinalizacao(posicao.getLatitude(), posicao.getLongitude());
                    }
                    solObj.getRegistroCorrida().setRegistro(registro);
                }
                if (solObj.getSolicitacao() != null && solObj.getSolicitacao().getStatusSolicitacao() != null
                        && !Util.ehVazio(corrida.getStatusSolicitacao_status())) {
                    solObj.getSolicitacao().getStatusSolicitacao().setStatus(corrida.getStatusSolicitacao_status());
                }
                solObj.salvar(this);
                // The state is saved even while paused, but redrawn only when visible; onResume
                // redraws from storage anyway.
                if (!isPaused) {
                    atualizarTela();
                }
            });
        }
        return true;
    }

    private void tratarCancelamento(StatusCorridaTaxistaObj.StatusCorridaJson corrida) {
        // The sound plays and the reason is saved before the dialog opens; closing the dialog
        // clears the ride locally and returns to the main screen.
        SoundManager.play(this, "SOLICITACAO_CANCELADA");
        solObj = SolicitacaoSetupObj.carregar(this);
        solObj.setMotivoCancelamento(corrida.getMotivoCancelamento());
        solObj.salvar(this);
        Util.mostrarMensagemCancelamento(this, corrida.getReponsavelCancelamento(), corrida.getMotivoCancelamento(),
                (msgErro, resposta) -> encerrarCorridaLocal());
    }

    // ------------------------------------------------------------------------
    // AVISOS
    // ------------------------------------------------------------------------

    private void exibirAvisoLongeFinalizacao() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.aviso)
                .setMessage(Util.getDynamicString(this, R.string.detalhes_corrida_aviso_longe_finalizacao))
                .setPositiveButton(R.string.detalhes_corrida_finalizar, (dialog, which) -> registrarProximoEvento())
                .setNegativeButton(R.string.fechar, null)
                .show();
    }

    private void exibirAvisoParado() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.aviso)
                .setMessage(Util.getDynamicString(this, R.string.detalhes_corrida_aviso_parado))
                .setPositiveButton(R.string.detalhes_corrida_avisar_passageiro, (dialog, which) -> {
                    Intent it = new Intent(this, MensagensActivity.class);
                    it.putExtra(MensagensActivity.INTENT_SOLICITACAO_ID, solObj.getSolicitacaoID());
                    // Opens the messages screen for this ride with the flag that asks it for the
                    // on-the-way message.
                    it.putExtra(MensagensActivity.INTENT_MENSAGEM_A_CAMINHO, true);
                    startActivity(it);
                })
                .setNegativeButton(R.string.fechar, null)
                .show();
    }

    // ------------------------------------------------------------------------
    // CONTATO
    // ------------------------------------------------------------------------

    /**
     * Calls the passenger of the given ride. Rides with calls through the integration, or with no
     * number to dial, ask the server to connect the call; otherwise the dialer opens with the
     * number.
     */
    public void iniciarLigacao(String solicitacaoId, String solicitacaoParadaId, String telefone) {
        DetalhesCorridaJson corrida = getCorrida(solicitacaoId);
        boolean viaIntegracao = corrida != null && corrida.isLigacaoViaIntegracao();

        // Either a company setting or a missing number sends the call through the server; the
        // reply only shows a toast or a warning.
        if (viaIntegracao || Util.ehVazio(telefone)) {
            LigarViaIntegracaoObj obj = new LigarViaIntegracaoObj();
            obj.setSolicitacaoId(solicitacaoId);
            obj.setParadaId(solicitacaoParadaId);
            LigarViaIntegracaoService service = new LigarViaIntegracaoService(this, (msgErro, resposta) -> handler.post(() -> {
                if (resposta instanceof LigarViaIntegracaoObj && ((LigarViaIntegracaoObj) resposta).isSuccess()) {
                    Toast.makeText(this, R.string.detalhes_corrida_ligacao_solicitada, Toast.LENGTH_LONG).show();
                } else {
                    Util.showMessageAviso(this, !Util.ehVazio(msgErro) ? msgErro : getString(R.string.detalhes_corrida_ligacao_indisponivel));
                }
            }));
            // A progress indicator is shown while the server connects the call.
            service.setShowProgress(true);
            service.enviar(obj);
            return;
        }

        // Only digits are kept. ACTION_DIAL opens the dialer with the number and leaves placing
        // the call to the driver.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Util.extractOnlyNumbers(telefone)));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Util.showMessageAviso(this, R.string.detalhes_corrida_ligacao_indisponivel);
        }
    }

    /**
     * Opens the ride's private chat. tipo is the other party: 2 for the passenger (or client of a
     * delivery), 3 for the company.
     */
    public void buscarConversaPrivativa(int tipo, String solicitacaoId) {
        ConversaSolicitacaoService service = new ConversaSolicitacaoService(this, (msgErro, resposta) -> handler.post(() -> {
            if (resposta instanceof ConversaSolicitacaoObj && ((ConversaSolicitacaoObj) resposta).isSuccess()
                    && ((ConversaSolicitacaoObj) resposta).getResponse() != null) {
                Intent it = new Intent(this, MensagensActivity.class);
                // The conversation is passed under this fixed extra key together with the ride id.
                it.putExtra("br.com.solnono.drivermachine", new Conversa(((ConversaSolicitacaoObj) resposta).getResponse()));
                it.putExtra(MensagensActivity.INTENT_SOLICITACAO_ID, solicitacaoId);
                startActivity(it);
            } else if (!Util.ehVazio(msgErro)) {
                Util.showMessageAviso(this, msgErro);
            } else {
                // With no server message, type 3 gets the company-specific text and any other type
                // gets the generic one.
                Util.showMessageAviso(this, Util.getDynamicString(this, tipo == 3
                        ? R.string.detalhes_corrida_conversa_empresa_indisponivel
                        : R.string.conversaPrivativaNaoDisponivel));
            }
        }));

        ConversaSolicitacaoObj request = new ConversaSolicitacaoObj();
        request.setTaxista_id(taxiObj.getTaxistaID());
        request.setSolicitacao_id(solicitacaoId);
        service.enviar(request);
    }

    /**
     * For rides without in-app chat: offers the quick messages and sends the chosen one by SMS to
     * the passenger's phone.
     */
    public void exibirOpcoesEnvioSms(String solicitacaoId) {
        DetalhesCorridaJson corrida = getCorrida(solicitacaoId);
        final String telefone = corrida != null ? corrida.getTelefone_passageiro() : null;
        if (Util.ehVazio(telefone)) {
            Util.showMessageAviso(this, R.string.detalhes_corrida_sms_indisponivel);
            return;
        }

        final String[] mensagens = getResources().getStringArray(R.array.passageiro_msg_array);
        new AlertDialog.Builder(this)
                .setTitle(R.string.detalhes_corrida_enviar_sms)
                .setItems(mensagens, (dialog, which) -> {
                    // The chosen quick message goes into sms_body and the number into the smsto
                    // URI; with no app to handle it, the same warning as a missing phone is shown.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Util.extractOnlyNumbers(telefone)));
                    intent.putExtra("sms_body", mensagens[which]);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Util.showMessageAviso(this, R.string.detalhes_corrida_sms_indisponivel);
                    }
                })
                .setNegativeButton(R.string.fechar, null)
                .show();
    }

    /**
     * The ride with this id: the current one (from the last details) or the queued one.
     */
    private DetalhesCorridaJson getCorrida(String solicitacaoId) {
        // A match with the queued ride id returns the queued ride; any other id, null included,
        // returns the current details, which may still be null.
        if (solicitacaoId != null && solicitacaoId.equals(solObj.getSolicitacaoEsperaID())) {
            return solObj.getSolicitacaoEspera();
        }
        return detalhesCorrida;
    }

    // ------------------------------------------------------------------------
    // CANCELAMENTO
    // ------------------------------------------------------------------------

    /**
     * Cancels the current or the queued ride: the driver picks one of the server's reasons, then
     * the cancellation is sent.
     */
    public void iniciarCancelamento(final String solicitacaoId) {
        // Does nothing while another status request is running or when no id is given.
        if (mudandoStatus || Util.ehVazio(solicitacaoId)) {
            return;
        }

        MotivoCancelamentoObj request = new MotivoCancelamentoObj();
        request.setTaxistaId(taxiObj.getTaxistaID());
        request.setSolicitacaoId(solicitacaoId);

        MotivoCancelamentoTaxistaService service = new MotivoCancelamentoTaxistaService(this, (msgErro, resposta) -> handler.post(() -> {
            if (!(resposta instanceof MotivoCancelamentoObj) || !((MotivoCancelamentoObj) resposta).isSuccess()) {
                Util.showMessageAviso(this, !Util.ehVazio(msgErro) ? msgErro : getString(R.string.detalhes_corrida_erro_motivos));
                return;
            }
            MotivoCancelamentoObj.MotivoCancelamentoJson[] motivos = ((MotivoCancelamentoObj) resposta).getResponse();
            // An empty or missing list of reasons skips the choice and asks for confirmation with
            // a null reason.
            if (motivos == null || motivos.length == 0) {
                confirmarCancelamento(solicitacaoId, null);
                return;
            }
            String[] textos = new String[motivos.length];
            for (int i = 0; i < motivos.length; i++) {
                // Each reason is shown by getMotivoCorreto, and the tapped index selects that
                // reason's id.
                textos[i] = motivos[i].getMotivoCorreto();
            }
            new AlertDialog.Builder(this)
                    .setTitle(R.string.detalhes_corrida_motivo_cancelamento)
                    .setItems(textos, (dialog, which) -> confirmarCancelamento(solicitacaoId, motivos[which].getId()))
                    .setNegativeButton(R.string.fechar, null)
                    .show();
        }));
        service.enviar(request);
    }

    private void confirmarCancelamento(final String solicitacaoId, final String motivoId) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.aviso)
                .setMessage(R.string.detalhes_corrida_confirmar_cancelamento)
                .setPositiveButton(R.string.detalhes_corrida_sim_cancelar, (dialog, which) -> cancelarCorrida(solicitacaoId, motivoId))
                .setNegativeButton(R.string.fechar, null)
                .show();
    }

    private void cancelarCorrida(final String solicitacaoId, String motivoId) {
        CancelarCorridaTaxiObj obj = new CancelarCorridaTaxiObj();
        obj.setUser_id(configObj.getToken());
        obj.setTaxista_id(taxiObj.getTaxistaID());
        obj.setId(solicitacaoId);
        obj.setMotivo_cancelamento_id(motivoId);
        // The app version is sent along with the cancellation.
        obj.setVersao(ManagerUtil.getAppVersion(this));

        CancelarCorridaTaxiService service = new CancelarCorridaTaxiService(this, (msgErro, resposta) -> handler.post(() -> {
            setMudandoStatus(false);
            if (!(resposta instanceof CancelarCorridaTaxiObj) || !((CancelarCorridaTaxiObj) resposta).isSuccess()) {
                if (!Util.ehVazio(msgErro)) {
                    Util.showMessageAviso(this, msgErro);
                }
                return;
            }
            SoundManager.play(this, "SOLICITACAO_CANCELADA");
            // Only cancelling the current ride closes it locally. For a queued ride the poller is
            // asked to refresh the ride status and a toast confirms the cancellation.
            if (solicitacaoId.equals(solObj.getSolicitacaoID())) {
                encerrarCorridaLocal();
            } else {
                // A cancelled queued ride leaves the current one as it is; the status poll
                // brings the new state.
                if (mc.getPollingService() != null) {
                    mc.getPollingService().callServiceStatusCorridaNow();
                }
                Toast.makeText(this, R.string.detalhes_corrida_cancelada, Toast.LENGTH_LONG).show();
            }
        }));
        // Locked before sending and unlocked right away when enviar reports nothing was sent;
        // otherwise the callback unlocks it.
        setMudandoStatus(true);
        if (!service.enviar(obj)) {
            setMudandoStatus(false);
        }
    }

    @Override
    public void onBackPressed() {
        // With a panel open, Back closes it; otherwise the driver goes to the main screen and the
        // ride keeps running.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        // The stored ride is not touched, so the next time this screen resumes it picks the ride
        // up again.
        Intent intent = new Intent(this, MainTaxistaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
