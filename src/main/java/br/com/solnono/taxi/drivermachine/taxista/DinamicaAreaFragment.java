/*
 * Shows the driver's position on a Google map together with dynamic-area polygons, surrounded by
 * shortcut buttons, an earnings readout, challenge progress, a notification badge and CNH
 * warnings. Location fixes from LocationGooglePlayRetriever go to atualizarPosicao, which
 * validates them, moves the driver marker and camera, and asks AreasDinamicasManager for areas.
 * The manager answers through the IAreaDinamicaCallback methods, which draw, recolour or remove
 * polygons and their markers. The rotation-vector sensor turns the driver marker to the device
 * heading. Listeners are attached in onMapLoaded or onResume and detached in onPause and
 * onDestroy.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;
import br.com.solnono.taxi.drivermachine.mapa.LatLngInterpolator;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.solnono.taxi.drivermachine.obj.json.ObterGanhosObj;
import br.com.solnono.taxi.drivermachine.obj.json.ProgressoDesafioObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.obj.telas.DesafioObj;
import br.com.solnono.taxi.drivermachine.servico.ObterGanhosService;
import br.com.solnono.taxi.drivermachine.servico.ProgressoDesafioService;
import br.com.solnono.taxi.drivermachine.servico.core.IBasicCallback;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.CustomButton;
import br.com.solnono.taxi.drivermachine.util.DadosCondutorUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.ModalBottomSheet;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.dinamica.AreasDinamicasManager;
import br.com.solnono.taxi.drivermachine.util.dinamica.AreasDinamicasUtil;
import br.com.solnono.taxi.drivermachine.util.dinamica.IAreaDinamicaCallback;
import br.com.solnono.taxi.drivermachine.util.location.LocationGooglePlayRetriever;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.material.imageview.ShapeableImageView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the map's ready callback, the heading sensor listener and the area callback that
 * AreasDinamicasManager drives. Most map work returns early until mapaPronto is true or while the
 * fragment is not visible.
 */
public class DinamicaAreaFragment extends Fragment implements OnMapReadyCallback, SensorEventListener, IAreaDinamicaCallback {
    private GoogleMap mMap;
    private SensorManager sensorManager;
    private Sensor sensor;
    private TextView txtDesafios;
    private ImageView imgGps;
    private ImageView imgPositionGps;
    private View viewBadge;
    private RelativeLayout layCentralizarGPS;
    private RelativeLayout layPreferenciasCorrida;
    private CustomButton btnEstatisticas;
    private ConstraintLayout layMenu;
    private ConstraintLayout layNotificacoes;
    private ConstraintLayout clDesafios;
    private AreasDinamicasManager areasDinamicasManager;
    private GPSDataObj gpsDataObj;
    /**
     * True when the last fix had a valid latitude and longitude; copied into gpsOK at the end of
     * each successful atualizarPosicao.
     */
    private boolean geoLocOK = false;
    /**
     * Starts true so the first area request in onMapLoaded or onResume can run before any fix has
     * been checked. It turns false on a missing, disabled or disallowed mock fix.
     */
    private boolean gpsOK = true;
    /**
     * Set only in onMapLoaded and never cleared; the drawing, removal and update methods all
     * return early while it is false.
     */
    private boolean mapaPronto = false;
    /**
     * Created on the first valid fix and removed in onDestroyView; null means the next fix creates
     * it again and jumps the camera to it.
     */
    private Marker taxistaMarker;
    private ConfiguracaoTaxistaSetupObj configTaxistaObj;
    private TaxiSetupObj taxiSetupObj;
    private FcmConfigObj confObj;
    /**
     * True while the camera follows the driver. A user drag clears it and the recentre button sets
     * it again; it decides whether fixes move the camera.
     */
    private boolean cameraCentralizada = true;
    /**
     * Tracks whether the spinner was last requested shown. The view changes are posted to the
     * handler, so imgGps.isShown() alone can lag behind two quick calls.
     */
    private boolean isShown = false;
    /**
     * Challenge poll interval in milliseconds: 120000 ms is two minutes. A failed send retries
     * after an eighth of it, 15000 ms.
     */
    private static final int TEMPO_POLLING_DESAFIOS = 120000;
    private ObterGanhosService obterGanhosService;
    /**
     * Preferences key holding the day string on which a CNH warning was last closed.
     */
    private static final String SHARED_PREFS_AVISO_CNH = "SHARED_PREFS_AVISO_CNH";
    private View viewAvisoCNHPrestesVencer;
    private View viewAvisoCNHVencida;
    private static String nextToken;
    private Runnable progressoDesafioRunnable;
    /**
     * Consecutive challenge fetch failures; at three, obterProgressoDesafio stops sending until
     * onResume resets it or a success clears it.
     */
    private int qtdObtencaoDesafioErro = 0;
    private ProgressoDesafioService progressoDesafioService;
    /**
     * Set when a challenge is cancelled while a request is in flight, so that request's late
     * answer is dropped; cleared after the next send.
     */
    private boolean ignorarDesafioServiceCallback;
    // Utilize a variável abaixo para alterar o tamanho do "centro visual" do polígono, sem modificar o centro real
    public static final double PRECISAO_CENTRO_VISUAL_POLIGONO = 0.001;
    /**
     * Sampling period passed to registerListener in microseconds: 60000 us asks for a reading
     * about every 60 ms.
     */
    private static final int SENSOR_TEMPO_ATUALIZACAO_US = 60000;
    // Polígonos e marcadores das áreas desenhadas no mapa, por tag
    private final HashMap<String, Polygon> poligonosAreas = new HashMap<>();
    /**
     * Uses the same tag keys as poligonosAreas. Manual and automatic areas both store into these
     * two maps, and each remove method checks its own tag set before touching them.
     */
    private final HashMap<String, Marker> marcadoresAreas = new HashMap<>();
    private LocationGooglePlayRetriever locRet;
    /**
     * Reused buffer for azimuth, pitch and roll, in degrees after conversion. Only index 0 is
     * read, to rotate the driver marker.
     */
    private final float[] angulosDoSensor = new float[3];
    private IBasicCallback onLoadDadosUtilFinished;
    /**
     * Rebuilds the notifications button whenever a NEW_MESSAGE_RECEIVED broadcast arrives, so the
     * unread badge updates without a resume.
     */
    private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("NEW_MESSAGE_RECEIVED".equals(intent.getAction())) {
                // getView() may be null here; configurarBotaoNotificacao then returns without
                // doing anything.
                configurarBotaoNotificacao(getView());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dinamica_area, container, false);
        // Registered per view and unregistered in onDestroyView, so each created view pairs one
        // registration with one removal.
        registrarReceiver();
        imgGps = v.findViewById(R.id.imgGps);
        imgPositionGps = v.findViewById(R.id.imgPositionGps);
        // Loaded once per view and used by onResume and the earnings and challenge code.
        // configurarBotaoNotificacao loads its own fresh copies instead.
        configTaxistaObj = ConfiguracaoTaxistaSetupObj.carregar(getContext());
        taxiSetupObj = TaxiSetupObj.carregar(getContext());
        viewAvisoCNHPrestesVencer = v.findViewById(R.id.viewAvisoCNHPrestesVencer);
        viewAvisoCNHVencida = v.findViewById(R.id.viewAvisoCNHVencida);
        ShapeableImageView imgFotoCentral = v.findViewById(R.id.imgFotoCentral);
        imgFotoCentral.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_launcher));
        this.viewBadge = v.findViewById(R.id.viewBadge);
        layCentralizarGPS = v.findViewById(R.id.layCentralizarGPS);
        // Hidden until the user drags the map; the camera-move listener in onMapReady shows it.
        layCentralizarGPS.setVisibility(View.GONE);
        layCentralizarGPS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns following back on and shows the spinner. The next location fix animates
                // the camera to the driver and asks for the spinner to hide.
                cameraCentralizada = true;
                mostrarLocalizando(true);
            }
        });
        layPreferenciasCorrida = v.findViewById(R.id.layPreferenciasCorrida);
        // Habilita / desabilita o som ao clicar no botão
        layPreferenciasCorrida.setOnTouchListener(SoundManager.touchListenerSoundButton);
        layPreferenciasCorrida.setOnClickListener(view -> startActivity(new Intent(getActivity(), PreferenciasCorridaActivity.class)));
        btnEstatisticas = v.findViewById(R.id.btnEstatisticas);
        // Habilita / desabilita o som ao clicar no botão
        btnEstatisticas.setOnTouchListener(SoundManager.touchListenerSoundButton);
        btnEstatisticas.setOnClickListener(view -> startActivity(new Intent(getActivity(), AtividadesActivity.class)));
        // Passes the new view directly because getView() still returns null while onCreateView
        // runs.
        configurarBotaoNotificacao(v);

        layMenu = v.findViewById(R.id.layMenu);
        // Habilita / desabilita o som ao clicar no botão
        layMenu.setOnTouchListener(SoundManager.touchListenerSoundButton);
        layMenu.setOnClickListener(view -> startActivity(new Intent(getActivity(), ConfiguracaoTaxistaActivity.class)));

        locRet = LocationGooglePlayRetriever.getInstance(getContext());
        confObj = FcmConfigObj.carregar(getContext());

        clDesafios = v.findViewById(R.id.clDesafios);
        txtDesafios = v.findViewById(R.id.txtDesafios);

        clDesafios.setOnTouchListener(SoundManager.touchListenerSoundButton);
        clDesafios.setOnClickListener(v1 -> {
            Intent intent = new Intent(getActivity(), DesafiosActivity.class);
            startActivity(intent);
        });
        // Both the challenge card and its text follow the same setup flag; when it is off,
        // onResume also skips challenge polling.
        clDesafios.setVisibility(configTaxistaObj.isExibirDesafios() ? View.VISIBLE : View.GONE);
        txtDesafios.setVisibility(configTaxistaObj.isExibirDesafios() ? View.VISIBLE : View.GONE);

        // With no MainTaxistaActivity host, sensorManager and sensor stay null, and every later
        // registration is skipped through the sensor null checks.
        if (obterMainActivity() != null) {
            sensorManager = (SensorManager) obterMainActivity().getSystemService(Context.SENSOR_SERVICE);
            // Check for rotation vector sensor and register listener
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            if (sensor == null) {
                // Sensor does not exist, check for game rotation vector sensor
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
            }
        }

        if (getContext() != null) {
            // Runs on every view creation, before the map exists and before any area is drawn.
            AreasDinamicasUtil.apagarAreasInativas(getContext());
        }

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager fragmentManager = getChildFragmentManager();
        // A SupportMapFragment already held by the child fragment manager is reused, so a
        // recreated view does not stack a second map.
        SupportMapFragment mapFragment = (SupportMapFragment) fragmentManager
                .findFragmentById(R.id.mapContainer);
        if (mapFragment == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            mapFragment = new SupportMapFragment();
            fragmentTransaction.replace(R.id.mapContainer, mapFragment).commit();
        }
        // When mMap survives from an earlier view, onMapReady is posted to re-run its setup
        // against the new views instead of waiting for a new map.
        if (mMap == null) {
            mapFragment.getMapAsync(this);
        } else {
            getHandler().post(() -> onMapReady(mMap));
        }

    }

    /**
     * Reads the earnings visibility toggle from the shared preferences file; it defaults to false,
     * so values start hidden.
     */
    private boolean isExibirValor() {
        return getActivity().getSharedPreferences("SHARED_PREFS", 0)
                .getBoolean("EstatisticasActivity_visibilidadeValores", false);
    }

    private void registrarReceiver() {
        if (getContext() == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter("NEW_MESSAGE_RECEIVED");
        // From TIRAMISU on, registerReceiver takes an export flag, and this receiver is registered
        // as exported; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(newMessageReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            getContext().registerReceiver(newMessageReceiver, intentFilter);
        }
    }

    /**
     * Swaps the earnings button between its progress indicator and its texts and arrow; true shows
     * only the indicator.
     */
    private void exibirGanhosLoading(boolean exibir) {
        btnEstatisticas.setTxtPreTextVisibility(!exibir);
        btnEstatisticas.setTxtTextVisibility(!exibir);
        btnEstatisticas.setImgArrorVisibility(!exibir);
        btnEstatisticas.setPbLoadingVisibility(exibir);
    }

    /**
     * Fetches the earnings balance for the statistics button. It only runs while the fragment is
     * visible.
     */
    private void atualizarDadosGanhos() {
        if (!this.isVisible()) {
            return;
        }
        exibirGanhosLoading(true);
        if (obterGanhosService == null) {
            // The service and its callback are built once and reused on later calls. The callback
            // checks visibility again because the answer arrives after the request.
            obterGanhosService = new ObterGanhosService(getContext(), (msgErro, resposta) -> {
                if (!this.isVisible()) {
                    return;
                }
                exibirGanhosLoading(false);
                if (resposta != null) {
                    ObterGanhosObj obterGanhosResponse = (ObterGanhosObj) resposta;
                    if (obterGanhosResponse.isSuccess()) {
                        // On success the button shows the currency symbol as pre-text and the
                        // formatted balance as its text.
                        btnEstatisticas.setPreText(this.configTaxistaObj.getSiglaMoeda());
                        btnEstatisticas.setText(Util.formatarValorMoeda(obterGanhosResponse.getResponse().getSaldoGanhos()));
                        return;
                    }
                }
                // Any missing or unsuccessful answer falls back to the plain activities label with
                // no pre-text.
                btnEstatisticas.setPreText("");
                btnEstatisticas.setText(getString(R.string.mainbuttonAtividades));
            });
        }
        // Errors and progress dialogs are turned off on every send, so failures show only the
        // fallback label.
        obterGanhosService.setShowErrorMessage(false);
        obterGanhosService.setProgressCancelable(true);
        obterGanhosService.setShowProgress(false);
        obterGanhosService.enviar();
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        CrashUtil.log("DinamicaAreaFragment::onMapReady()");
        // A detached fragment has no context to load the style or marker icons, so setup stops
        // before mMap is stored.
        if (getContext() == null) {
            return;
        }
        mMap = googleMap;

        try {
            boolean success = mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.dinamica_mapa_style));
            if (!success) {
                CrashUtil.logException(new Exception("Erro ao fazer o parsing da estilização do mapa"));
            }
        } catch (Resources.NotFoundException e) {
            CrashUtil.logException(new Exception("Não foi encontrado o arquivo de estilização do mapa: " + e));
        }

        // A cached fix is only used when it is less than 60 seconds old. For example, a fix
        // stamped 90000 ms ago fails the check and the map waits for a fresh one.
        long timeMillis = System.currentTimeMillis() - 60000L;
        gpsDataObj = locRet.getCurrentGPSData();

        if (gpsDataObj.getQuando() > timeMillis) {
            atualizarPosicao();
        }

        // Returning true consumes every marker tap, so the map's default tap handling does not run
        // for the driver or area markers.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });

        mMap.setOnCameraMoveStartedListener(i -> {
            // Only user gestures stop camera following; programmatic moves from atualizarPosicao
            // do not trigger this branch.
            if (i == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                layCentralizarGPS.setVisibility(View.VISIBLE);
                cameraCentralizada = false;
                mostrarLocalizando(false);
            }
        });

        // The location callback, sensor listener and first area request are attached only after
        // the map loads, so drawing never starts before mapaPronto. onResume repeats the same
        // steps once mapaPronto is true.
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mapaPronto = true;

                locRet.setOnReceiveNewLocationCallback(new ICallback() {
                    @Override
                    public void callback(String msgErro, Serializable resposta) {
                        gpsDataObj = (GPSDataObj) resposta;
                        atualizarPosicao();
                    }
                });

                if (sensor != null) {
                    sensorManager.registerListener(DinamicaAreaFragment.this, sensor, SENSOR_TEMPO_ATUALIZACAO_US);
                }
                // Buscar a posição das áreas dinâmicas
                buscarInformacoesAreas();
            }
        });

        if (layMenu != null) {
            // Posted so the menu has been laid out and has its real height. The top padding keeps
            // the camera centre and map controls below the menu.
            layMenu.post(() -> {
                if (!this.isVisible()) return;
                int menuHeight = layMenu.getHeight();
                mMap.setPadding(0, menuHeight, 0, 0);
            });
        }
    }

    /**
     * Draws a manual area and its centre marker once per tag; a tag already in the drawn set is
     * skipped.
     */
    private void desenharAreaDinamica(String tag, double[][] vertices, double fatorDinamica) {
        if (!this.isVisible()) {
            return;
        }
        if (!mapaPronto) {
            return;
        }

        if (areasDinamicasManager != null && areasDinamicasManager.getTagsAreasDesenhadas().contains(tag)) {
            return;
        }

        if (vertices == null || vertices.length == 0) return;
        // The tag is recorded before the polygon is added, so a repeated callback for the same tag
        // does nothing.
        areasDinamicasManager.getTagsAreasDesenhadas().add(tag);

        List<LatLng> listaVertices = AreasDinamicasUtil.converterArrayVertices(vertices);
        // Gives the manager this manual area's vertices before drawing, so later automatic areas
        // can be tested against it with isAreaAutomaticaDentroManual.
        areasDinamicasManager.verificarAreaAutomaticaDentroManual(vertices);
        Polygon polygon = mMap.addPolygon(AreasDinamicasUtil.getConfiguracoesPoligono(getContext(), listaVertices, fatorDinamica));
        // Manual areas use z-index 2 so they paint above automatic areas, which use 1.
        polygon.setZIndex(2);
        poligonosAreas.put(tag, polygon);

        // The marker sits at the polygon's visual centre, computed at the precision set by
        // PRECISAO_CENTRO_VISUAL_POLIGONO, instead of its true centre.
        LatLng centroVisualPoligono = AreasDinamicasUtil.getCentroVisualPoligono(listaVertices, PRECISAO_CENTRO_VISUAL_POLIGONO);
        Marker marker = mMap.addMarker(AreasDinamicasUtil.getConfiguracoesMarcadorDinamica(getContext(), centroVisualPoligono, fatorDinamica));
        marcadoresAreas.put(tag, marker);
    }

    /**
     * Draws an automatic area like desenharAreaDinamica, but with its own tag set and a lower
     * z-index.
     */
    private void desenharAreaDinamicaAutomatica(String tag, double[][] vertices, double fatorDinamica) {
        if (!this.isVisible()) {
            return;
        }
        if (!mapaPronto) {
            return;
        }

        if (areasDinamicasManager != null && areasDinamicasManager.getTagsAreasAutomaticasDesenhadas().contains(tag)) {
            return;
        }

        if (vertices == null || vertices.length == 0) return;

        List<LatLng> listaVertices = AreasDinamicasUtil.converterArrayVertices(vertices);
        // An automatic area the manager reports as lying inside a manual one is not drawn. Its tag
        // is not recorded, so the same tag is tested again on the next call.
        if (areasDinamicasManager.isAreaAutomaticaDentroManual(listaVertices)) {
            return;
        }
        areasDinamicasManager.getTagsAreasAutomaticasDesenhadas().add(tag);

        Polygon polygon = mMap.addPolygon(AreasDinamicasUtil.getConfiguracoesPoligono(getContext(), listaVertices, fatorDinamica));
        polygon.setZIndex(1);
        poligonosAreas.put(tag, polygon);

        LatLng centroVisualPoligono = AreasDinamicasUtil.getCentroVisualPoligono(listaVertices, PRECISAO_CENTRO_VISUAL_POLIGONO);
        Marker marker = mMap.addMarker(AreasDinamicasUtil.getConfiguracoesMarcadorDinamica(getContext(), centroVisualPoligono, fatorDinamica));
        marcadoresAreas.put(tag, marker);
    }

    /**
     * Removes a manual area's polygon and marker from the map and from the shared maps. Unlike
     * drawing, it does not check visibility.
     */
    private void removerAreaDinamica(String tag) {
        if (!mapaPronto) {
            return;
        }

        // Only tags in the manual set are removed here, so an automatic area's entries in the
        // shared maps stay untouched.
        if (!areasDinamicasManager.getTagsAreasDesenhadas().contains(tag)) {
            return;
        }

        Polygon polygon = poligonosAreas.remove(tag);
        if (polygon != null) polygon.remove();
        Marker marker = marcadoresAreas.remove(tag);
        if (marker != null) marker.remove();

        areasDinamicasManager.getTagsAreasDesenhadas().remove(tag);
    }

    /**
     * Removes an automatic area the same way, guarded by the automatic tag set instead of the
     * manual one.
     */
    private void removerAreaDinamicaAutomatica(String tag) {
        if (!mapaPronto) {
            return;
        }

        if (!areasDinamicasManager.getTagsAreasAutomaticasDesenhadas().contains(tag)) {
            return;
        }

        Polygon polygon = poligonosAreas.remove(tag);
        if (polygon != null) polygon.remove();
        Marker marker = marcadoresAreas.remove(tag);
        if (marker != null) marker.remove();

        areasDinamicasManager.getTagsAreasAutomaticasDesenhadas().remove(tag);
    }

    /**
     * Recolours an existing area and rebuilds its marker for a new factor. Tags that were never
     * drawn are skipped at each step by the null checks.
     */
    private void atualizarAreaDinamica(String tag, double fatorDinamica) {
        if (!this.isVisible()) {
            return;
        }
        if (!mapaPronto) {
            return;
        }

        Polygon polygon = poligonosAreas.get(tag);
        if (polygon != null) {
            // The mask strips the alpha from the colour, and each use puts its own alpha back. For
            // 0xFF3366CC, cor is 0x3366CC, the stroke becomes 0xCF3366CC, about 81% opaque, and
            // the fill 0x703366CC, about 44% opaque.
            int cor = AreasDinamicasUtil.getCorPadrao(getContext(), fatorDinamica) & 0x00FFFFFF;
            polygon.setStrokeColor(0xCF << 24 | cor);
            polygon.setFillColor(0x70 << 24 | cor);
        }

        Marker marker = marcadoresAreas.get(tag);
        if (marker != null) {
            // The marker is replaced rather than changed because its options are built from the
            // factor. Keeping the old position avoids computing the visual centre again.
            LatLng position = marker.getPosition();
            marcadoresAreas.get(tag).remove();
            Marker marker2 = mMap.addMarker(AreasDinamicasUtil.getConfiguracoesMarcadorDinamica(getContext(), position, fatorDinamica));
            // Map.replace needs API level N; older versions get the same result with remove
            // followed by put.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                marcadoresAreas.replace(tag, marker2);
            } else {
                marcadoresAreas.remove(tag);
                marcadoresAreas.put(tag, marker2);
            }
        }
    }

    /**
     * Validates a new fix, recovers area loading when GPS comes back, and moves the driver marker
     * and camera. Called from both location callbacks and from onMapReady for a recent cached fix.
     */
    private void atualizarPosicao() {
        if (getContext() == null) {
            return;
        }
        if (gpsDataObj == null) {
            gpsOK = false;
            return;
        }
        if (areasDinamicasManager == null) {
            areasDinamicasManager = AreasDinamicasManager.getInstance(getContext());
        }
        boolean mockLocationsOn;
        // Below Android M the system-wide mock location setting is checked; from M on, the fix's
        // own mock flag is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mockLocationsOn = ManagerUtil.isMockLocationOn(getContext());
        } else {
            mockLocationsOn = gpsDataObj.isMock();
        }
        // A disabled GPS, or a mock fix when fake GPS is not allowed, marks GPS as bad and leaves
        // the marker where it was. A later valid fix then triggers the recovery branch below.
        if (!locRet.isGPSEnabled(getContext()) || (!Util.getPermiteFakeGPS(getContext()) && mockLocationsOn)) {
            gpsOK = false;
            return;
        } else {
            geoLocOK = !Util.invalidPosition(gpsDataObj.getLongitude(), gpsDataObj.getLatitude());
        }
        // Only the bad-to-good change asks for areas again. Steady good fixes leave area loading
        // to the manager.
        if (!gpsOK && geoLocOK) {
            gpsOK = true; // GPS voltou a ficar OK, faz a solicitação dos dados para a posição atual novamente
            buscarInformacoesAreas();
        }
        // An invalid position turns gpsOK false here, so the next valid fix also counts as a
        // recovery.
        gpsOK = geoLocOK;

        if (getHandler() == null) return;
        // Marker and camera changes are posted to the activity's handler; with no handler the fix
        // is checked but nothing is drawn.
        getHandler().post(() -> {
            LatLng latLng = new LatLng(gpsDataObj.getLatitude(), gpsDataObj.getLongitude());
            if (taxistaMarker == null && getContext() != null) {
                CrashUtil.log("DinamicaAreaFragment::atualizarPosicao() - taxistaMarker == null");
                // The first fix adds the marker and jumps straight to zoom 15 with no animation.
                taxistaMarker = mMap.addMarker(AreasDinamicasUtil.getConfiguracoesMarcadorTaxista(getContext(), latLng));
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            } else {
                if (!this.isVisible()) {
                    return;
                }
                // Later fixes slide the marker over 1000 ms instead of jumping.
                animateMarkerToGB(taxistaMarker, latLng, new LatLngInterpolator.LinearFixed(), 1000);
                if (cameraCentralizada) {
                    // Mantém o zoom entre 11.5 e 15 ao centralizar no taxista
                    if (mMap.getCameraPosition().zoom < 11.5f) {
                        // For example, zoom 10 animates to 11.5 and zoom 17 to 15, while zoom 13
                        // keeps its level and only pans.
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11.5f));
                    } else if (mMap.getCameraPosition().zoom > 15f) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
                    } else {
                        mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                    }
                    // Once the camera is back on the driver, the spinner started by the recentre
                    // button is asked to hide.
                    mostrarLocalizando(false);
                }
            }
        });
    }

    /**
     * Returns the host activity's Handler, or null when the host is not MainTaxistaActivity. The
     * NullPointerException from a null host is caught and logged, and callers check for null.
     */
    private Handler getHandler() {
        try {
            return obterMainActivity().getHandler();
        } catch (NullPointerException e) {
            CrashUtil.logException(e);
        }
        return null;
    }

    /**
     * Asks the manager for areas around the last fix, passing this fragment as the callback that
     * receives the draw, update and remove calls. It does nothing while gpsOK is false.
     */
    private void buscarInformacoesAreas() {
        if (getContext() == null) {
            return;
        }
        if (gpsOK) {
            areasDinamicasManager = AreasDinamicasManager.getInstance(getContext());
            areasDinamicasManager.setPosition(gpsDataObj);
            areasDinamicasManager.buscarAreas(3, false, this);
        }
    }

    /**
     * Returns null, after logging, when the fragment is detached or hosted by another activity;
     * every caller has to handle null.
     */
    public MainTaxistaActivity obterMainActivity() {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof MainTaxistaActivity)) {
            CrashUtil.logException(new Exception("Activity retornada não é mais a MainTaxistaActivity."));
            return null;
        }
        return (MainTaxistaActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getContext() == null) {
            return;
        }
        // Takes the manager again on each resume, since onDestroy may have cleared the earlier
        // one's data.
        areasDinamicasManager = AreasDinamicasManager.getInstance(getContext());

        // Before the map loads, these steps are left to onMapLoaded. Afterwards, each resume
        // restores what onPause detached and starts location retrieval when permission is granted.
        if (mapaPronto) {
            if (ManagerUtil.hasLocationPermissions(getContext())) {
                locRet.startRetrieval();
            }
            locRet.setOnReceiveNewLocationCallback(new ICallback() {
                @Override
                public void callback(String msgErro, Serializable resposta) {
                    gpsDataObj = (GPSDataObj) resposta;
                    atualizarPosicao();
                }
            });

            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SENSOR_TEMPO_ATUALIZACAO_US);
            }
            // Buscar a posição das áreas dinâmicas
            buscarInformacoesAreas();
        }

        // The ride preferences button is hidden only when discount selection is off and both
        // payment and request filters are missing; it is never shown again here.
        if (!configTaxistaObj.isPermiteSelecionarDescontos() &&
                taxiSetupObj.getFiltros_pagamento() == null &&
                taxiSetupObj.getFiltros_solicitacao() == null) {
            layPreferenciasCorrida.setVisibility(View.GONE);
        }
        if (viewBadge != null) {
            // The badge is shown only while the driver's registration is incomplete.
            viewBadge.setVisibility(configTaxistaObj.isPossuiCadastroCompleto() ? View.GONE : View.VISIBLE);
        }
        // With values visible, the earnings fetch is delayed by one second and the loading state
        // shows right away. With values hidden, a zero amount is set and its text is hidden.
        if (isExibirValor()) {
            btnEstatisticas.esconderText(false);
            try {
                getHandler().postDelayed(this::atualizarDadosGanhos, 1000);
                exibirGanhosLoading(true);
            } catch (NullPointerException e) {
                CrashUtil.logException(e);
            }
        } else {
            btnEstatisticas.setPreText(configTaxistaObj.getSiglaMoeda());
            btnEstatisticas.setText(Util.formatarValorMoeda(0F));
            btnEstatisticas.esconderText(true);
        }

        if (configTaxistaObj.isExibirDesafios()) {
            if (taxiSetupObj.getDesafioAtivoId() == null) {
                txtDesafios.setText(R.string.desafios);
            } else {
                String progressoDesafioAtivo = taxiSetupObj.getProgressoDesafioAtivo();
                // Saved progress that is empty or equals the goal-reached text means the challenge
                // is over, so the active id is cleared and saved and the generic label is shown.
                if (Util.ehVazio(progressoDesafioAtivo) || getString(R.string.meta_batida).equals(progressoDesafioAtivo)) {
                    taxiSetupObj.setDesafioAtivoId(null);
                    taxiSetupObj.salvar(getContext());
                    txtDesafios.setText(R.string.desafios);
                } else {
                    txtDesafios.setText(taxiSetupObj.getProgressoDesafioAtivo());
                }
                // The polling runnable is created only while an active challenge id exists, and is
                // reused after that.
                if (progressoDesafioRunnable == null) {
                    progressoDesafioRunnable = this::obterProgressoDesafio;
                }
            }
            // Each resume clears the failure counter and fetches at once, so polling that stopped
            // after three errors starts again.
            qtdObtencaoDesafioErro = 0;
            obterProgressoDesafio();
        }
        // The CNH warning is checked only when DadosCondutorUtil reports that a new query is not
        // allowed yet.
        if (!DadosCondutorUtil.podeConsultarNovamente(getContext())) {
            validarExibicaoAvisoCNHVencida();
        }
        configurarBotaoNotificacao(getView());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Location and sensor updates stop while the fragment is not resumed; onResume attaches
        // them again.
        locRet.setOnReceiveNewLocationCallback(null);
        if (sensor != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locRet != null) {
            locRet.setOnReceiveNewLocationCallback(null);
        }
        if (sensor != null) {
            sensorManager.unregisterListener(this);
        }
        // Dropping both services makes the next fragment build new ones. onDestroy also clears the
        // manager's data and unregisters this fragment as its area callback.
        progressoDesafioService = null;
        obterGanhosService = null;
        AreasDinamicasManager areasDinamicasManager = AreasDinamicasManager.getInstance(getContext());
        areasDinamicasManager.limparDados();
        areasDinamicasManager.removeAreaCallback(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears every pending callback and message on the activity's Handler, not only this
        // fragment's. That includes the challenge poll and marker animations that used it.
        if (getHandler() != null) {
            getHandler().removeCallbacksAndMessages(null);
        }

        // View references are dropped so the fragment holds no view after onDestroyView. Code that
        // runs later has to check visibility before using them.
        imgGps = null;
        imgPositionGps = null;
        viewBadge = null;
        layCentralizarGPS = null;
        layPreferenciasCorrida = null;
        btnEstatisticas = null;
        layMenu = null;
        clDesafios = null;
        txtDesafios = null;

        if (taxistaMarker != null) {
            CrashUtil.log("DinamicaAreaFragment::onDestroyView - taxistaMarker != null");
            taxistaMarker.remove();
            taxistaMarker = null;
        }
        // Only the lookup maps are cleared here; the manager's drawn-tag sets are cleared in
        // onDestroy.
        poligonosAreas.clear();
        marcadoresAreas.clear();
        try {
            if (getContext() != null && newMessageReceiver != null) {
                getContext().unregisterReceiver(newMessageReceiver);
            }
        } catch (IllegalArgumentException e) {
            CrashUtil.logException(e);
        }
    }

    /**
     * Resets the challenge label after a cancellation. A fetch already in flight is marked so its
     * answer cannot restore the old progress.
     */
    public void notificarDesafioCancelado() {
        if (progressoDesafioService != null && progressoDesafioService.isRunning()) {
            ignorarDesafioServiceCallback = true;
        }
        if (getContext() == null || !this.isVisible()) {
            return;
        }
        if (txtDesafios != null) {
            txtDesafios.setText(getString(R.string.desafios));
        }
    }

    /**
     * Fetches the active challenge's progress and schedules the next poll. It skips during an
     * active ride, while hidden, after three straight failures, and while a request is already
     * running.
     */
    private void obterProgressoDesafio() {
        if (getContext() == null || StatusSolicitacaoEnum.isSolicitacaoAtiva(getContext())) {
            return;
        }
        if (!this.isVisible()) {
            return;
        }
        // After three failures in a row polling stops until the counter is reset by a success or
        // by onResume.
        if (qtdObtencaoDesafioErro >= 3) {
            CrashUtil.logException(new Exception("Quantidade de erros consecutivos além do limite ao obter progresso do desafio ativo"));
            return;
        }
        if (progressoDesafioService != null && progressoDesafioService.isRunning()) {
            return;
        }
        if (progressoDesafioService == null) {
            // The callback keeps the counter, the saved progress and the poll schedule in step.
            // Only a still-active challenge schedules another poll on success.
            progressoDesafioService = new ProgressoDesafioService(getContext(), new ICallback() {
                @Override
                public void callback(String msgErro, Serializable resposta) {
                    if (getContext() == null || ignorarDesafioServiceCallback) {
                        return;
                    }
                    if (Util.ehVazio(msgErro) && resposta != null) {
                        ProgressoDesafioObj desafioResponse = (ProgressoDesafioObj) resposta;
                        if (desafioResponse.isSuccess() && desafioResponse.getResponse() != null) {
                            qtdObtencaoDesafioErro = 0;
                            String progresso;
                            DesafioObj desafio = desafioResponse.getResponse().getDesafio();
                            if (desafio != null) {
                                if (desafio.isAtivo()) {
                                    progresso = desafio.getProgresso(getContext());
                                    // Progress is saved so onResume can show it at once before the
                                    // next fetch.
                                    taxiSetupObj.setProgressoDesafioAtivo(progresso);
                                    if (getHandler() != null) {
                                        getHandler().removeCallbacks(progressoDesafioRunnable);
                                        getHandler().postDelayed(progressoDesafioRunnable, TEMPO_POLLING_DESAFIOS);
                                    }
                                } else {
                                    progresso = getString(R.string.desafios);
                                    // A challenge that is no longer active clears the active id. A
                                    // finished challenge shows its reward in a bottom sheet, and a
                                    // cancelled one shows a cancellation notice.
                                    taxiSetupObj.setDesafioAtivoId(null);
                                    if (desafio.isFinalizado()) {
                                        // The reward is formatted with the driver's currency
                                        // symbol before it goes into the message.
                                        String valorRecompensa = Util.formatarMoeda(desafio.getValorRecompensa(), configTaxistaObj.getSiglaMoeda());
                                        ModalBottomSheet.show(
                                                getContext(),
                                                getString(R.string.desafio_concluido),
                                                String.format(getString(R.string.voce_ganhou_x_em_creditos), valorRecompensa)
                                        );
                                    } else if (desafio.isCancelado()) {
                                        ModalBottomSheet.show(
                                                getContext(),
                                                getString(R.string.desafio_cancelado),
                                                getString(R.string.seu_desafio_foi_cancelado)
                                        );
                                    }
                                }

                            } else {
                                progresso = getString(R.string.desafios);
                                // With no challenge in the response, the saved progress is cleared
                                // and the generic label is shown.
                                taxiSetupObj.setProgressoDesafioAtivo(null);
                            }
                            if (getHandler() != null) {
                                String finalProgresso = progresso;
                                // The label change is posted and checks visibility, since the view
                                // may have been destroyed while the request ran.
                                getHandler().post(() -> {
                                    if (!isVisible()) {
                                        return;
                                    }
                                    txtDesafios.setText(finalProgresso);
                                });
                            }
                            // Saves every change made above to the setup object in one call.
                            taxiSetupObj.salvar(getContext());
                            return;
                        }
                    }
                    // A failed or unsuccessful response counts as one error and retries after the
                    // full two minutes; the third straight error stops polling.
                    qtdObtencaoDesafioErro++;
                    if (getHandler() != null) {
                        getHandler().removeCallbacks(progressoDesafioRunnable);
                        getHandler().postDelayed(progressoDesafioRunnable, TEMPO_POLLING_DESAFIOS);
                    }
                    CrashUtil.logException(new Exception("ProgressoDesafioService - erro: " + msgErro));
                }
            });
        }

        ProgressoDesafioObj requestObj = new ProgressoDesafioObj();
        requestObj.setId(taxiSetupObj.getDesafioAtivoId());

        // A send that returns false counts as a failure and retries sooner, after 120000 / 8 =
        // 15000 ms.
        if (!progressoDesafioService.enviar(requestObj)) {
            qtdObtencaoDesafioErro++;
            if (getHandler() != null) {
                getHandler().removeCallbacks(progressoDesafioRunnable);
                getHandler().postDelayed(progressoDesafioRunnable, TEMPO_POLLING_DESAFIOS / 8);
            }
        }
        // Cleared after each send, so only the request that was in flight when the challenge was
        // cancelled is ignored.
        ignorarDesafioServiceCallback = false;
    }

    /**
     * Swaps between the spinning GPS icon and the position icon. isShown keeps repeated calls from
     * posting the same change twice.
     */
    private void mostrarLocalizando(boolean mostrar) {
        if (mostrar && !imgGps.isShown() && !isShown) {
            isShown = true;

            if (getHandler() != null) {
                getHandler().post(() -> {
                    if (!this.isVisible()) {
                        return;
                    }
                    // Shows the spinner, hides the position icon and starts the clockwise rotation
                    // animation.
                    imgGps.setVisibility(View.VISIBLE);
                    imgPositionGps.setVisibility(View.GONE);

                    Animation aniRotate = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rot_clock);
                    aniRotate.setInterpolator(new AccelerateDecelerateInterpolator());
                    imgGps.startAnimation(aniRotate);
                });
            }
        }

        if (!mostrar & imgGps.isShown() && isShown) {
            isShown = false;
            if (getHandler() != null) {
                // Hiding waits 1500 ms so the spinner stays on screen briefly after the camera
                // reaches the driver.
                getHandler().postDelayed(() -> {
                    if (!this.isVisible()) {
                        return;
                    }
                    imgGps.clearAnimation();
                    imgGps.setVisibility(View.GONE);
                    imgPositionGps.setVisibility(View.VISIBLE);
                    // The recentre button is hidden only if following is still on after the delay;
                    // a drag in between keeps it visible.
                    if (cameraCentralizada) {
                        layCentralizarGPS.setVisibility(View.GONE);
                    }
                }, 1500);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Both rotation vector types are handled the same way, since either one may be the sensor
        // chosen in onCreateView.
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR || event.sensor.getType() == Sensor.TYPE_GAME_ROTATION_VECTOR) {

            // Calculate roll, pitch and yaw angles
            double azimuth = Math.atan2(-2 * (event.values[2] * event.values[3] - event.values[0] * event.values[1]),
                    event.values[0] * event.values[0] - event.values[1] * event.values[1] -
                            event.values[2] * event.values[2] + event.values[3] * event.values[3]);

            double pitch = Math.asin(2 * (event.values[1] * event.values[3] + event.values[0] * event.values[2]));

            double roll = Math.atan2(2 * (-event.values[1] * event.values[2] + event.values[0] * event.values[3]),
                    event.values[0] * event.values[0] + event.values[1] * event.values[1] -
                            event.values[2] * event.values[2] - event.values[3] * event.values[3]);

            // Convert angles to degrees
            angulosDoSensor[0] = (float) azimuth;
            angulosDoSensor[1] = (float) pitch;
            angulosDoSensor[2] = (float) roll;
            // Converted in place, so angulosDoSensor holds whole degrees from here on.
            converterParaGraus(angulosDoSensor);

            // Update marker rotation
            if (taxistaMarker != null) {
                if (getHandler() != null) {
                    getHandler().post(() -> {
                        if (!this.isVisible()) {
                            return;
                        }
                        // The heading is made relative to the map's bearing, so the marker points
                        // the same real direction when the map is rotated. For example, azimuth 90
                        // with bearing 30 gives a rotation of 60.
                        taxistaMarker.setRotation(angulosDoSensor[0] - mMap.getCameraPosition().bearing);
                    });
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Each radian value becomes whole degrees: 1.0 rad is 57.2958 degrees, which rounds to 57.
     */
    private void converterParaGraus(float[] vectorDados) {
        for (int i = 0; i < vectorDados.length; i++) {
            vectorDados[i] = Math.round(Math.toDegrees(vectorDados[i]));
        }
    }

    /**
     * Slides a marker from its current position to finalPosition over duration ms with ease-in and
     * ease-out. new Handler() uses the calling thread's looper; atualizarPosicao calls this from a
     * task posted to the activity's handler.
     */
    private void animateMarkerToGB(final Marker marker, final LatLng finalPosition, final LatLngInterpolator latLngInterpolator, float duration) {

        final LatLng startPosition = marker.getPosition();
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new AccelerateDecelerateInterpolator();

        // The runnable is stored as the marker's tag. A newer animation replaces the tag, so an
        // older runnable sees getTag() != this and stops, and only one animation moves the marker.
        marker.setTag(new Runnable() {
            long elapsed;
            float t;
            float v;

            @Override
            public void run() {
                // Calculate progress using interpolator
                if (marker.getTag() == this) {
                    elapsed = SystemClock.uptimeMillis() - start;
                    // Progress runs from 0 to 1 over the duration. With 1000 ms, at 250 ms t is
                    // 0.25, which the ease curve maps to about 0.146, and at 500 ms t is 0.5,
                    // which maps to 0.5.
                    t = elapsed / duration;
                    v = interpolator.getInterpolation(t);

                    LatLng intermediatePosition = latLngInterpolator.interpolate(v, startPosition, finalPosition);
                    marker.setPosition(intermediatePosition);

                    // Repeat till progress is complete and are on the same tag.
                    if (t < 1.0f) {
                        // Post again 10ms later.
                        handler.postDelayed(this, 10);
                    }
                }
            }
        });
        handler.post((Runnable) marker.getTag());

    }

    /**
     * Shows at most one CNH warning, based on the stored status letter, unless warnings are
     * disabled or one was already closed today.
     */
    public void validarExibicaoAvisoCNHVencida() {
        if (!Util.isRunning(getContext()) || getView() == null) {
            return;
        }
        // Both warnings are hidden first, so each call starts from a clean state.
        if (viewAvisoCNHPrestesVencer != null) {
            viewAvisoCNHPrestesVencer.setVisibility(View.GONE);
        }
        if (viewAvisoCNHVencida != null) {
            viewAvisoCNHVencida.setVisibility(View.GONE);
        }
        // Returns with both hidden when CNH expiry checks are off, when the status is "D", "N" or
        // "T", or when the stored closing day equals today's date string.
        if (!taxiSetupObj.isPermitirVencimentoCNHTaxista() ||
                "D".equals(taxiSetupObj.getStatusVencimentoCNH()) || "N".equals(taxiSetupObj.getStatusVencimentoCNH()) ||
                "T".equals(taxiSetupObj.getStatusVencimentoCNH()) ||
                getContext().getSharedPreferences("SHARED_PREFS", 0).getString(SHARED_PREFS_AVISO_CNH, "").equals(configTaxistaObj.getDataHoje())) {
            return;
        }
        // Status "V" selects the expired warning and "P" the about-to-expire warning; any other
        // letter leaves both hidden.
        boolean isCNHVencida = "V".equals(taxiSetupObj.getStatusVencimentoCNH());
        boolean isCNHPrestesVencer = "P".equals(taxiSetupObj.getStatusVencimentoCNH());
        // The views are looked up again from the current view, so a recreated view is used and not
        // a stale reference.
        viewAvisoCNHPrestesVencer = getView().findViewById(R.id.viewAvisoCNHPrestesVencer);
        viewAvisoCNHVencida = getView().findViewById(R.id.viewAvisoCNHVencida);
        if (isCNHVencida && viewAvisoCNHVencida != null) {
            TextView txtView = getView().findViewById(R.id.txtAvisoCNHVencida);
            viewAvisoCNHVencida.setVisibility(View.VISIBLE);
            // The text depends on whether the driver may change their registration in the app;
            // otherwise the support version of the message is shown.
            if (configTaxistaObj.isPermite_alterar_cadastro_pelo_app()) {
                txtView.setText(Util.getDynamicString(getContext(), R.string.aviso_cnh_vencida));
            } else {
                txtView.setText(getString(R.string.aviso_cnh_vencida_suporte));
            }
            txtView.setVisibility(View.VISIBLE);
            txtView.requestLayout();
            // Closing the warning stores today's date string, which keeps it hidden until that
            // string changes.
            getView().findViewById(R.id.btnAvisoCNHVencidaFechar).setOnClickListener(view -> {
                viewAvisoCNHVencida.setVisibility(View.GONE);
                atualizarDataFechamentoAvisoCNH();
            });
        }
        if (isCNHPrestesVencer && viewAvisoCNHPrestesVencer != null) {
            TextView txtView = getView().findViewById(R.id.txtAvisoCNHPrestesVencer);
            viewAvisoCNHPrestesVencer.setVisibility(View.VISIBLE);
            // The expiry date is formatted before it is put into either message.
            String dataFormatada = Util.getDataFormatada(taxiSetupObj.getDataVencimentoCNH());
            if (configTaxistaObj.isPermite_alterar_cadastro_pelo_app()) {
                txtView.setText(Util.getDynamicString(getContext(), R.string.aviso_cnh_prestes_vencer, new Object[]{dataFormatada}));
            } else {
                txtView.setText(getString(R.string.aviso_cnh_prestes_vencer_suporte, dataFormatada));
            }
            getView().findViewById(R.id.btnAvisoCNHPrestesVencerFechar).setOnClickListener(view -> {
                viewAvisoCNHPrestesVencer.setVisibility(View.GONE);
                atualizarDataFechamentoAvisoCNH();
            });
            txtView.requestLayout();
        }
    }

    /**
     * Records the day a warning was closed, using the same date string that
     * validarExibicaoAvisoCNHVencida compares against.
     */
    private void atualizarDataFechamentoAvisoCNH() {
        if (!Util.isRunning(getContext())) return;
        getContext().getSharedPreferences("SHARED_PREFS", 0).edit()
                .putString(SHARED_PREFS_AVISO_CNH, configTaxistaObj.getDataHoje()).apply();
    }

    /**
     * Manual and automatic updates share one method, because both kinds of area are stored in the
     * same polygon and marker maps.
     */
    @Override
    public void onAtualizarArea(String tag, double fatorDinamica) {
        atualizarAreaDinamica(tag, fatorDinamica);
    }

    @Override
    public void onAtualizarAreaAutomatica(String tag, double fatorDinamica) {
        atualizarAreaDinamica(tag, fatorDinamica);
    }

    @Override
    public void onDesenharArea(String tag, double[][] vertices, double fatorDinamica) {
        desenharAreaDinamica(tag, vertices, fatorDinamica);
    }

    @Override
    public void onDesenharAreaAutomatica(String tag, double[][] vertices, double fatorDinamica) {
        desenharAreaDinamicaAutomatica(tag, vertices, fatorDinamica);
    }

    @Override
    public void onRemoverArea(String tag) {
        removerAreaDinamica(tag);
    }

    @Override
    public void onRemoverAreaAutomatica(String tag) {
        removerAreaDinamicaAutomatica(tag);
    }

    /**
     * Errors reported by the manager show as a long toast only while the fragment is resumed;
     * others are dropped.
     */
    @Override
    public void onError(int msgErro) {
        if (!isResumed()) {
            return;
        }
        Toast.makeText(getContext(), getString(msgErro), Toast.LENGTH_LONG).show();
    }

    public void setOnLoadDadosUtilFinished(IBasicCallback onLoadDadosUtilFinished) {
        this.onLoadDadosUtilFinished = onLoadDadosUtilFinished;
    }

    /**
     * Shows the notifications button and its unread badge when the notification centre is enabled.
     * It loads setup objects fresh on each call so it sees ids saved since the view was created.
     */
    private void configurarBotaoNotificacao(View v) {
        if (getContext() == null || v == null) {
            return;
        }
        ConfiguracaoTaxistaSetupObj configTaxistaSetupObj = ConfiguracaoTaxistaSetupObj.carregar(getContext());
        TaxiSetupObj taxiSetupObj1 = TaxiSetupObj.carregar(getContext());
        boolean temNotificacoesNaoLidas = false;
        layNotificacoes = v.findViewById(R.id.layNotificacoes);
        // With the notification centre disabled, the button is hidden and no listeners are
        // attached.
        if (!configTaxistaSetupObj.isExibirCentralNotificacoes()) {
            layNotificacoes.setVisibility(View.GONE);
            return;
        }
        // Unread means the last viewed id is below the latest id. With viewed 5 and latest 7 the
        // badge shows and nothing is saved.
        if (taxiSetupObj1.getIdUltimaNotificacaoVisualizada() < taxiSetupObj1.getIdUltimaNotificacao()) {
            // A viewed id of 0 is replaced with the latest id, yet the badge still shows this
            // time. For example, viewed 0 and latest 7 saves 7, and the next call finds 7 < 7
            // false and hides the badge.
            if (taxiSetupObj1.getIdUltimaNotificacaoVisualizada() == 0) {
                taxiSetupObj1.salvarIdUltimaNotificacaoVisualizada(getContext(), taxiSetupObj1.getIdUltimaNotificacao());
            }
            temNotificacoesNaoLidas = true;
        }
        layNotificacoes.setOnTouchListener(SoundManager.touchListenerSoundButton);
        layNotificacoes.setVisibility(View.VISIBLE);
        layNotificacoes.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), CentralNotificacoesActivity.class);
            startActivity(intent);
        });
        View viewBadgeNotificacoes = v.findViewById(R.id.viewBadgeNotificacoes);
        viewBadgeNotificacoes.setVisibility(temNotificacoesNaoLidas ? View.VISIBLE : View.GONE);
    }
}
