/*
 * Tracks the driver's position through the fused location provider, keeps the incoming fixes in a
 * buffer and picks the best recent one, and reacts to each fix with ride-related side effects; it
 * also geocodes coordinates and address text in background tasks. One shared instance from
 * getInstance holds the fix buffer, the fused client and the pending intent that delivers updates
 * to LocationService. setupLocationUpdates (or startRetrieval) must run first; until then
 * hasFusedLocation and getLastFusedLocation report nothing. Each fix enters through
 * didReceiveNewLocationFix, which buffers it, runs either the active-request checks or the
 * block-area and queue-area checks, and then calls the registered callback. getBestFix empties the
 * buffer and saves the chosen fix as the last position, which getCurrentGPSData reads back.
 */
package br.com.solnono.taxi.drivermachine.util.location;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.solnono.taxi.drivermachine.BaseFragmentActivity;
import br.com.solnono.taxi.drivermachine.CustomApplication;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;
import br.com.solnono.taxi.drivermachine.mapa.ICallbackAddress;
import br.com.solnono.taxi.drivermachine.obj.GCM.ControlPollingService;
import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.GCM.PollingService;
import br.com.solnono.taxi.drivermachine.obj.enumerator.RegistroCorridaEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.solnono.taxi.drivermachine.obj.json.ConfiguracaoObj;
import br.com.solnono.taxi.drivermachine.obj.json.ProximidadeDestinoObj;
import br.com.solnono.taxi.drivermachine.obj.json.RegistrarEventoCorridaTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.UltimaPosicaoSetupObj;
import br.com.solnono.taxi.drivermachine.obj.telas.EnderecoObj;
import br.com.solnono.taxi.drivermachine.servico.ProximidadeDestinoService;
import br.com.solnono.taxi.drivermachine.servico.RegistrarEventoCorridaTaxistaService;
import br.com.solnono.taxi.drivermachine.servico.core.IBasicCallback;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.servico.core.ICallbackIncompletePost;
import br.com.solnono.taxi.drivermachine.taxista.DetalhesCorridaActivity;
import br.com.solnono.taxi.drivermachine.util.AnalyticsUtil;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

import java.io.IOException;
import java.io.Serializable;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class LocationGooglePlayRetriever {

    /**
     * Local broadcast action sent on the main thread whenever the block area containing the driver
     * changes, including when the driver leaves all block areas.
     */
    public static final String INTENT_TAXISTA_AREA_BLOQUEIO = "INTENT_TAXISTA_AREA_BLOQUEIO";
    /**
     * Intervals in milliseconds used by getLocationRequest: updates wanted every 3 s and accepted
     * as often as every 1 s.
     */
    private static long UPDATE_INTERVAL = 3000;
    private static long FATEST_UPDATE_INTERVAL = 1000;
    /**
     * Age window in milliseconds: obterMelhorPosicao skips any fix whose timestamp is older than
     * now minus this value.
     */
    private static long TRINTA_SEGUNDOS = 30000;
    /**
     * Once a first reminder has been shown, isLongeLocalFinalizacao repeats it only after this
     * much time, whatever the distance.
     */
    private static long INTERVALO_AVISO_LEMBRETE_FINALIZACAO = 180000L; // 3 minutos
    /**
     * Only the first reminder depends on this distance; a fix closer than this to the flagged
     * finish point produces no reminder.
     */
    private static final int DISTANCIA_LIMITE_LOCAL_FINALIZACAO = 200; // metros
    /**
     * isQualityOK accepts a fix only when its accuracy is strictly below this radius, so a fix
     * with exactly 150 m accuracy fails.
     */
    private static final float C_150_METROS = 150f;
    private static final float C_33_METROS_POR_SEGUNDO = 33;// (aprox. 120 km/h)
    /**
     * Compared with the seconds stopped reported by TrajetoManager; the stopped warning can fire
     * again each time another 45 s accrue beyond the last firing.
     */
    private static final int TEMPO_MAXIMO_PARADO = 45;//segundos
    /**
     * Within this many metres of the pickup address no stopped warning is raised, because the
     * driver is expected to wait there.
     */
    private static final double RAIO_NAO_EXIBIR_MOTORISTA_PARADO = 50;//metros
    /**
     * Positional format templates filled by the searchLocationJson overloads; the language value
     * is appended right after the trailing "language=" from Util.getBrasilLocale.
     */
    private static final String MAPS_GEOCODE_MICROSSERVICO_URL_ADDRESS = "/maps/api/geocode/json?address=%1$s&sensor=true&key=%2$s&bnid=%3$s&tid=%4$s&tipo=%5$d&so=%6$s&language=";
    private static final String MAPS_GEOCODE_MICROSSERVICO_URL_LAT_LNG = "/maps/api/geocode/json?latlng=%1$f,%2$f&sensor=true&key=%3$s&bnid=%4$s&tid=%5$s&tipo=%6$d&so=%7$s&language=";

    // Penalidade por milissegundo de idade da posição, somada à acurácia
    private static final double FATOR_TEMPO_MELHOR_POSICAO = 0.011;
    /**
     * Built lazily once and shared by location updates and the settings check, so both use the
     * same priority and intervals.
     */
    private static LocationRequest locReq;
    private static LocationGooglePlayRetriever instance;
    /**
     * Status codes kept in gps_status and returned by getGpsStatus; the static int starts at 0,
     * which equals GPS_STATUS_LIGADO before any check runs.
     */
    public static int GPS_STATUS_DESLIGADO = 1;
    public static int GPS_STATUS_LIGADO = 0;
    public static int GPS_STATUS_SEM_PERMISSAO = 2;
    /**
     * Last known GPS provider state; the change broadcast is sent only when a check finds a value
     * that differs from this one.
     */
    private static boolean isGPSEnabled;
    private static int gps_status;
    /**
     * Reflects the mock flag of the most recent fix passed to addFix.
     */
    private static boolean isMockLocationActive = false;
    private static LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Default geocode base URL read from resources when the class loads; searchLocationJson also
     * uses it to tell whether a request goes straight to this URL.
     */
    protected static String mapsApiUrl = CustomApplication.getAppContext().getString(R.string.url_maps_api);
    /**
     * Filled only by the last-known-location listener in setupLocationUpdates; the getEndereco
     * overload without coordinates geocodes it.
     */
    private GPSDataObj gpsDataObj = null;
    /**
     * Fixes received since the last getBestFix; created lazily and emptied each time a best fix is
     * taken.
     */
    private ArrayList<GPSDataObj> listFixes = null;
    /**
     * Application context, so the singleton never holds an activity.
     */
    private Context context = null;
    private long lastReconnection = 0;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Recreated by every setupLocationUpdates call; stopRetrieval removes updates tied to
     * whichever instance is current.
     */
    private PendingIntent mPendingIntent;
    /**
     * Created lazily and reused, so the minimum interval each one is given covers all fixes, not
     * just one call.
     */
    private RegistrarEventoCorridaTaxistaService registroService, registroArredoresService;
    private ProximidadeDestinoService proximidadeDestinoService;
    private Intent mIntentService;
    /**
     * Seconds stopped as last read from the accepted route; tempoUltimaExibicaoAviso holds the
     * stopped time at which the warning last fired and drops to 0 when the driver moves again.
     */
    private int tempoSeguidoParado = 0;
    private int tempoUltimaExibicaoAviso = 0;

    /**
     * Set from outside; called with the fix at the end of didReceiveNewLocationFix and when the
     * client photo should be refreshed.
     */
    private ICallback onReceiveNewLocationCallback = null;
    private IBasicCallback onAtualizarFoto = null;

    /**
     * Synchronized so concurrent first calls create one instance; the context of the first caller
     * is kept and later ctx arguments are ignored.
     */
    synchronized public static LocationGooglePlayRetriever getInstance(Context ctx) {
        if (instance == null)
            instance = new LocationGooglePlayRetriever(ctx);

        return instance;
    }

    /**
     * Built once from the shared LocationRequest so the settings check asks for the same accuracy
     * as the real updates; setAlwaysShow(true) is passed to the settings builder.
     */
    synchronized public LocationSettingsRequest getLocationSettingsRequest() {
        if (mLocationSettingsRequest == null) {
            final LocationSettingsRequest.Builder builder =
                    new LocationSettingsRequest.Builder().addLocationRequest(getLocationRequest());

            builder.setAlwaysShow(true);

            mLocationSettingsRequest = builder.build();
        }
        return mLocationSettingsRequest;
    }

    private LocationGooglePlayRetriever(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * Synchronized with getBestFix and clearFixes on this instance, so a fix is never added while
     * the best one is being chosen and the buffer cleared.
     */
    synchronized public void addFix(final GPSDataObj gpsDataObj) {
        isMockLocationActive = gpsDataObj.isMock();
        if (listFixes == null) {
            listFixes = new ArrayList<GPSDataObj>();
        }
        listFixes.add(gpsDataObj);
    }

    private synchronized void clearFixes() {
        if (listFixes != null) {
            listFixes.clear();
        } else {
            listFixes = new ArrayList<GPSDataObj>();
        }
    }

    /**
     * Returns null when the buffer is empty or holds no valid fix from the last 30 s; the buffer
     * is cleared in every case, so stale fixes never carry over to the next call.
     */
    public synchronized GPSDataObj getBestFix() {
        GPSDataObj resultado = null;
        if (listFixes != null) {
            resultado = obterMelhorPosicao(listFixes);
            if (resultado != null) {
                // Only a chosen fix is saved, so a null result leaves the stored last position
                // untouched.
                UltimaPosicaoSetupObj.carregar(context).salvarLocalizacao(context, resultado);
            }
        }
        clearFixes();
        return resultado;
    }

    /**
     * Builds an AlertDialog on the given context, which must be able to show windows, such as an
     * activity.
     */
    private void createGpsDisabledAlert(final Context contexto) {
        AlertDialog.Builder builder = new AlertDialog.Builder(contexto);
        builder.setMessage(R.string.gps_desligado).setTitle(R.string.aviso).setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert);
        builder.setNegativeButton(R.string.ok, (dialog, id) -> {
            dialog.cancel();
        });
        AlertDialog dialogoGps = builder.create();
        dialogoGps.show();
    }

    /**
     * Reports inactive only when both GPS and network providers are off; unlike isGPSEnabled, a
     * network provider alone counts as active.
     */
    public boolean checkGPSActive(boolean toShowUser, Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // notify user
            if (toShowUser)
                createGpsDisabledAlert(context);
            return false;
        }
        return true;
    }

    public GPSDataObj getCurrentGPSData() {
        return getCurrentGPSData(false);
    }

    /**
     * Starts from the position saved in shared preferences unless ignorarPreferences is set, then
     * replaces it with the fused last location when that one is newer. With preferences ignored
     * and no fused fix, an empty GPSDataObj is returned.
     */
    public GPSDataObj getCurrentGPSData(boolean ignorarPreferences) {
        GPSDataObj resultado = new GPSDataObj();
        if (!ignorarPreferences) {
            UltimaPosicaoSetupObj posicaoObj = UltimaPosicaoSetupObj.carregarForceSharedPrefs(context);
            resultado.setLatitude(posicaoObj.getLat());
            resultado.setLongitude(posicaoObj.getLng());
            resultado.setAcuracia(posicaoObj.getAcuracia());
            resultado.setQuando(posicaoObj.getMomento());
            if (posicaoObj.hasVelocidade())
                resultado.setVelocidade(posicaoObj.getVelocidade());
            // The stored flow marker is carried forward with "D" added; saveLocation appends "F"
            // if a fused fix replaces this result.
            resultado.addFluxo(posicaoObj.getFluxo());
            resultado.addFluxo("D");
            resultado.setFromPrefs(true);
        }

        if (mFusedLocationClient != null) {
            if (hasFusedLocation()) {
                Location loc = null;
                // A null last location throws on loc.getLongitude, is swallowed below and leaves
                // loc null, so the newer-time check skips it.
                try {
                    loc = getLastFusedLocation();
                    UltimaPosicaoSetupObj posicaoObj = UltimaPosicaoSetupObj.carregarForceSharedPrefs(context);
                    // When enabled in settings, speed is recomputed from the saved position: 100 m
                    // covered between fixes 5 s apart gives 20 m/s. The millisecond gap is divided
                    // by 1000 as a long, so 5900 ms counts as 5 s.
                    if (Util.getCalcularVelocidadeGPS(context) && posicaoObj != null
                            && !Util.invalidPosition(posicaoObj.getLng(), posicaoObj.getLat())) {
                        double distancia = Util.calcularDistanciaMetrosByLongLat(posicaoObj.getLng(), loc.getLongitude(),
                                posicaoObj.getLat(), loc.getLatitude());
                        long tempoLocal = loc.getTime();
                        long tempoUltimo = posicaoObj.getMomento();
                        float velocidade = (float) (distancia / (float) Math.abs((tempoLocal - tempoUltimo) / 1000));
                        loc.setSpeed(velocidade);
                    }
                } catch (Exception e) {

                }
                // The fused fix wins only when its timestamp is later than the saved one;
                // saveLocation then also stores it as the new last position.
                if (loc != null && loc.getTime() > resultado.getQuando()) {
                    resultado = saveLocation(loc, resultado.getFluxo());
                }
            }
        }

        return resultado;
    }

    public boolean isMockLocationActive() {
        return isMockLocationActive;
    }

    public void startRetrieval() {
        setupLocationUpdates();
    }

    /**
     * The client and pending intent are kept, so a later setupLocationUpdates can register again.
     */
    public void stopRetrieval() {
        try {
            if (mFusedLocationClient != null) {
                mFusedLocationClient.removeLocationUpdates(mPendingIntent);
            }
        } catch (IllegalStateException e) {
            // Não foi possível desregistrar o receiver que ainda não foi registrado.
        }
    }

    /**
     * Converts a platform Location into a GPSDataObj, leaving speed null when the Location has
     * none, and saves it as the last position before returning it.
     */
    private GPSDataObj saveLocation(final Location mLastLocation, String fluxo) {
        GPSDataObj gps = new GPSDataObj(
                mLastLocation.getLongitude(), mLastLocation.getLatitude());
        gps.setAcuracia(mLastLocation.getAccuracy());
        gps.setQuando(mLastLocation.getTime());
        gps.setVelocidade(mLastLocation.hasSpeed() ? mLastLocation.getSpeed() : null);

        gps.addFluxo(fluxo + "F");
        UltimaPosicaoSetupObj.carregar(context).salvarLocalizacao(context, gps);
        return gps;
    }


    /**
     * Without permission, a local providers-changed broadcast is sent so listeners can re-check,
     * and nothing is registered. Otherwise the last known location is saved asynchronously into
     * gpsDataObj, any earlier registration is removed so repeated calls don't stack updates, and a
     * new service pending intent receives the updates.
     */
    public void setupLocationUpdates() {
        if (!ManagerUtil.hasLocationPermissions(context)) {
            sendBroadcastChangeProvider(context);
            return;
        }
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        mFusedLocationClient.getLastLocation().addOnSuccessListener(location -> {
            if (location != null) {
                gpsDataObj = saveLocation(location, "[0]");
            }
        });
        if (mPendingIntent != null)
            mFusedLocationClient.removeLocationUpdates(mPendingIntent);
        mIntentService = new Intent(context, LocationService.class);
        // Request code 11 with FLAG_UPDATE_CURRENT makes repeated calls resolve to the same
        // pending intent identity and refresh its Intent.
        mPendingIntent = PendingIntent.getService(context, 11, mIntentService,
                PendingIntent.FLAG_UPDATE_CURRENT | ManagerUtil.getSafeMutableFlag());
        // Checked again right before requestLocationUpdates, which needs the permission at the
        // moment of the call.
        if (!ManagerUtil.hasLocationPermissions(context)) {
            sendBroadcastChangeProvider(context);
            return;
        }
        mFusedLocationClient.requestLocationUpdates(getLocationRequest(), mPendingIntent);
    }

    public boolean isQualityOK(final GPSDataObj fix) {
        boolean resposta = fix.getAcuracia() < C_150_METROS && fix.getVelocidade() < C_33_METROS_POR_SEGUNDO;
        return resposta;
    }

    /**
     * Lazily builds the shared request: high accuracy, 3 s interval, 1 s fastest interval.
     */
    public static LocationRequest getLocationRequest() {
        if (locReq == null) {
            locReq = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(UPDATE_INTERVAL)
                    .setFastestInterval(FATEST_UPDATE_INTERVAL);
        }

        return locReq;
    }

    /**
     * Scores each valid fix from the last 30 s as accuracy in metres plus age in milliseconds
     * times FATOR_TEMPO_MELHOR_POSICAO and returns the lowest score; null when nothing qualifies.
     */
    public static GPSDataObj obterMelhorPosicao(final ArrayList<GPSDataObj> listFixes) {
        GPSDataObj resultado = null;
        double menorTempo = Double.POSITIVE_INFINITY;
        double tempoAtual;

        long currentTime = System.currentTimeMillis();
        long limite = currentTime - TRINTA_SEGUNDOS;
        for (GPSDataObj fixAtual : listFixes) {
            if (Util.invalidPosition(fixAtual))
                continue;
            if (fixAtual.getQuando() < limite)
                continue;
            // Example: accuracy 20 m and 10 s old gives 20 + 10000 × 0.011 = 130; accuracy 50 m
            // and 2 s old gives 50 + 22 = 72, so the second fix wins. Strict less-than keeps the
            // earlier fix on a tie.
            tempoAtual = fixAtual.getAcuracia() + (currentTime - fixAtual.getQuando()) * FATOR_TEMPO_MELHOR_POSICAO;
            if (tempoAtual < menorTempo) {
                menorTempo = tempoAtual;
                resultado = fixAtual;
            }
        }
        return resultado;
    }

    /**
     * A null callback means nothing runs, since the result is only ever delivered through it.
     * GPSDataObj takes longitude first, so the arguments are swapped here.
     */
    public void getEndereco(Context contexto, final double lat, final double lng, ICallbackAddress cb) {
        if (cb == null)
            return;
        GPSDataObj aux = new GPSDataObj(lng, lat);
        new EnderecoAsyncTask().execute(contexto, aux, cb);
    }

    public void getEndereco(Context contexto, String endereco, ICallbackAddress cb) {
        if (cb == null)
            return;
        new EnderecoAsyncTask().execute(contexto, endereco, cb);
    }

    /**
     * Uses gpsDataObj from the last-known-location listener; when it is still null the callback
     * gets null at once, on the caller's thread.
     */
    public void getEndereco(Context contexto, ICallbackAddress cb) {
        if (cb == null)
            return;
        if (gpsDataObj == null) {
            cb.callback(null);
            return;
        }
        new EnderecoAsyncTask().execute(contexto, gpsDataObj, cb);
    }

    /**
     * The execute arguments are read by index in EnderecoAutoCompleteAsyncTask: context, address
     * text, callback, native flag, mode, then the optional place id, so their order must stay as
     * is.
     */
    public void getEndereco(Context contexto, String endereco, String idPlace, boolean isNativo, int autoCompleteMode, ICallbackAddress cb) {
        if (cb == null)
            return;
        new EnderecoAutoCompleteAsyncTask().execute(contexto, endereco, cb, isNativo, autoCompleteMode, idPlace);
    }

    /**
     * Geocodes with the platform Geocoder only, up to three tries two seconds apart. Arguments:
     * context, then a GPSDataObj for reverse lookup or a String for forward lookup, then the
     * callback. The result handed to the callback is never null.
     */
    private class EnderecoAsyncTask extends AsyncTask<Object, Void, EnderecoObj> {
        private Context contexto = null;
        private ICallbackAddress cb = null;

        @Override
        protected EnderecoObj doInBackground(Object... params) {
            // Converted to the application context so the running task doesn't hold an activity.
            contexto = ((Context) params[0]).getApplicationContext();

            boolean isGps = params[1] instanceof GPSDataObj;
            GPSDataObj gps = null;
            String endereco = null;
            if (isGps) {
                gps = (GPSDataObj) params[1];
            } else {
                endereco = (String) params[1];
            }
            cb = (ICallbackAddress) params[2];

            EnderecoObj addr = null;
            boolean geocodificado = false;
            int tries = 3;
            // A coordinate lookup succeeds only with a non-empty city and street; a text lookup
            // succeeds only with coordinates. When the geocoder finds nothing, translateAddress
            // throws on the null Address and the try counts as failed.
            while (!geocodificado && tries > 0) {
                // The pause comes before each retry but not before the first try, so at most about
                // 4 s of sleep is added.
                if (tries < 3) {
                    try {
                        Thread.sleep(2000);
                    } catch (Exception e) {
                    }
                }
                if (isGps) {
                    try {
                        addr = translateAddress(searchLocationGeocoder(gps.getLatitude(), gps.getLongitude(), 1, contexto));
                        geocodificado = !Util.ehVazio(addr.getCidade()) && !Util.ehVazio(addr.getEndereco());
                    } catch (Exception e) {
                    }

                } else {
                    try {
                        addr = translateAddress(searchLocationGeocoder(endereco, 1, contexto));
                        geocodificado = addr.getLatLng() != null;
                    } catch (Exception e) {
                    }
                }
                tries--;
            }
            if (!geocodificado) {
                // Sem geocodificação: limpa o endereço ou, durante a finalização, preenche com as coordenadas
                addr = new EnderecoObj();
                if (!addr.isFinishing()) {
                    addr.apagar();
                } else {
                    addr.setFinishing(false);
                    if (gps != null) {
                        addr.setEndereco(String.format(contexto.getResources().getString(R.string.tripaddressfinshingerror),
                                gps.getLatitudeString(), gps.getLongitudeString()));
                    }
                }
            }

            return addr;
        }

        private EnderecoObj translateJsonAddress(final JSONObject jsonAddress) {
            CrashUtil.log("Address: " + jsonAddress.toString());
            EnderecoObj enderecoRetorno = new EnderecoObj(jsonAddress);
            return enderecoRetorno;
        }

        /**
         * The raw Address is written to the crash log before conversion, so a bad conversion
         * leaves a trace.
         */
        private EnderecoObj translateAddress(final Address address) {
            CrashUtil.log("Address: " + address.toString());
            EnderecoObj enderecoRetorno = new EnderecoObj(address);
            return enderecoRetorno;
        }

        /**
         * Returns the first of up to limite matches; a geocoder IOException or
         * IllegalArgumentException gives null, the same as no match.
         */
        private Address searchLocationGeocoder(String endereco, int limite, Context contexto) {
            String erro = "";
            Geocoder geocode = new Geocoder(contexto, Locale.getDefault());
            List<Address> locations = null;
            try {
                locations = geocode.getFromLocationName(endereco ,limite);
            } catch (IOException ioe) {
                erro = contexto.getString(R.string.servico_indisponivel);
            } catch (IllegalArgumentException f) {
                erro = contexto.getString(R.string.latlng_invalida);
            }
            if (locations == null || locations.size() == 0) {
                if (erro.isEmpty())
                    erro = contexto.getString(R.string.endereco_nao_encontrado);
                return null;
            } else {
                List<String> coordenadas = new ArrayList<String>();
                Address address = locations.get(0);
                return address;
            }
        }

        /**
         * Reverse lookup with the same rules: first match or null.
         */
        private Address searchLocationGeocoder(final double latitude, final double longitude, int resultadoRetornado, Context contexto) {
            String erro = "";
            Geocoder geocode = new Geocoder(contexto, Locale.getDefault());
            List<Address> locations = null;
            try {
                locations = geocode.getFromLocation(latitude, longitude,
                        resultadoRetornado);
            } catch (IOException ioe) {
                erro = "Serviço indisponível, verifique sua conexão com a internet";
                locations = null;
            } catch (IllegalArgumentException f) {
                erro = contexto.getString(R.string.latlng_invalida);
                locations = null;
            }
            if (locations == null || locations.size() == 0) {
                if (erro.isEmpty())
                    erro = contexto.getString(R.string.endereco_nao_encontrado);
                return null;
            } else {
                Address address = locations.get(0);
                return address;
            }
        }

        /**
         * Runs on the main thread after doInBackground has set cb, so the callback can touch UI.
         */
        @Override
        protected void onPostExecute(final EnderecoObj enderecoObj) {
            cb.callback(enderecoObj);
        }
    }

    /**
     * Checks only the GPS provider and records the status code; the change broadcast goes out only
     * when the result differs from the stored state. Without permission the status is set, but the
     * stored state and broadcast are left alone.
     */
    public boolean isGPSEnabled(Context ctx) {
        if (!ManagerUtil.hasLocationPermissions(ctx)) {
            gps_status = GPS_STATUS_SEM_PERMISSAO;
            return false;
        }
        final LocationManager manager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        boolean res = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        gps_status = res ? GPS_STATUS_LIGADO : GPS_STATUS_DESLIGADO;
        if (isGPSEnabled != res) {
            isGPSEnabled = res;
            sendBroadcastChangeProvider(ctx);
        }
        return res;
    }

    /**
     * In the no-permission branch failure is called without a null check, so callers must pass one
     * there; in the other paths either callback may be null.
     */
    public void isGPSEnabledAsync(Context ctx, ICallback success, ICallback failure) {
        if (!ManagerUtil.hasLocationPermissions(ctx)) {
            gps_status = GPS_STATUS_SEM_PERMISSAO;
            failure.callback(null, null);
            return;
        }
        ConfiguracaoTaxistaSetupObj config = ConfiguracaoTaxistaSetupObj.carregar(ctx);
        // With location debug and a mock location, or when the configuration doesn't require the
        // search, the synchronous provider check replaces the Play services settings check.
        if ((Util.getLocationDebug(ctx) && isMockLocationActive()) || !config.getExigirBuscarWifiGps()) {
            if (isGPSEnabled(ctx)) {
                if (success != null)
                    success.callback(null, null);
            } else {
                if (failure != null)
                    failure.callback(null, null);
            }
            return;
        }
        // Asynchronous settings check: success marks GPS on and failure marks it off, each
        // broadcasting only on a real change; failure passes the exception to the callback.
        LocationServices.getSettingsClient(ctx).checkLocationSettings(getLocationSettingsRequest()).addOnSuccessListener(locationSettingsResponse -> {
            if (!isGPSEnabled) {
                sendBroadcastChangeProvider(ctx);
                isGPSEnabled = true;
                gps_status = GPS_STATUS_LIGADO;
            }
            if (success != null)
                success.callback(null, null);
        }).addOnFailureListener(e -> {
            if (isGPSEnabled) {
                isGPSEnabled = false;
                gps_status = GPS_STATUS_DESLIGADO;
                sendBroadcastChangeProvider(ctx);
            }
            if (failure != null)
                failure.callback(null, e);
        });
    }

    /**
     * Last value set by isGPSEnabled or isGPSEnabledAsync.
     */
    public int getGpsStatus() {
        return gps_status;
    }

    /**
     * Reuses the platform providers-changed action but sends it through LocalBroadcastManager, so
     * only receivers registered there in this process get it.
     */
    private void sendBroadcastChangeProvider(Context ctx) {
        Util.dlog("A enviar broadcast de mudança de provider de localização");
        Intent intent = new Intent(LocationManager.PROVIDERS_CHANGED_ACTION);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    public void setOnReceiveNewLocationCallback(final ICallback onReceiveNewLocationCallback) {
        this.onReceiveNewLocationCallback = onReceiveNewLocationCallback;
    }

    public void setOnAtualizarFoto(IBasicCallback cb) {
        this.onAtualizarFoto = cb;
    }

    /**
     * Order matters: the fix is buffered and added to the route first, then a pending wait for GPS
     * triggers one immediate position post, then the active-request or idle checks run, then the
     * waiting-list check, and finally the callback.
     */
    public void didReceiveNewLocationFix(final GPSDataObj gpsDataObj) {

        UltimaPosicaoSetupObj uso = UltimaPosicaoSetupObj.carregar(context);
        addFix(gpsDataObj);
        TrajetoManager.getInstance(context).addPosition(gpsDataObj);
        if (uso.isAguardandoGPS()) {
            // Cleared before the post, so only the first fix after the wait triggers the immediate
            // post.
            uso.salvarAguardandoGPS(context, false);

            MessageController controller = MessageController.getInstance(context);
            if (controller.getPollingService() != null)
                controller.getPollingService().callServicePosicaoNow();
        }

        final SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(context);
        if (StatusSolicitacaoEnum.isSolicitacaoAtiva(context)) {

            //Arredores do local de partida
            if (!solObj.getPassou_arredores_local()
                    && StatusSolicitacaoEnum.ACEITO.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus())
                    && Util.calcularDistanciaMetrosByLongLat(
                            gpsDataObj.getLongitude(), solObj.getEndereco().getLng(),
                            gpsDataObj.getLatitude(), solObj.getEndereco().getLat())
                    <= solObj.getBandeira_chamada().getRaio_arredores_partida()) {
                // With no polling service the method returns here, skipping the countdown,
                // warnings, waiting-list check and final callback for this fix.
                ControlPollingService primagicService = MessageController.getInstance(context).getPollingService();
                if (primagicService == null) {
                    return;
                }
                // The event runs later on the polling service, so the not-yet-passed and accepted
                // checks are repeated there; an earlier post may already have succeeded.
                primagicService.post(() -> {
                    if (registroArredoresService == null) {
                        // Its callback sets passou_arredores_local and saves it on success, which
                        // stops later sends for this request; failures are only logged.
                        registroArredoresService = new RegistrarEventoCorridaTaxistaService(context, new ICallbackIncompletePost() {
                            @Override
                            public void onIncompletePost(Throwable err) {
                            }

                            @Override
                            public void callback(final String msgErro, final Serializable object) {
                                if (object != null && ((RegistrarEventoCorridaTaxistaObj) object).isSuccess()) {
                                    solObj.setPassou_arredores_local(true);
                                    solObj.salvar(context);
                                } else {
                                    if (!Util.ehVazio(msgErro))
                                        CrashUtil.log(msgErro);
                                    CrashUtil.logException(new Exception("Erro ao registrar Proximidade com o endereço de partida"));
                                }
                            }
                        });
                        // Configured with a 10000 ms minimum interval, so fixes arriving in quick
                        // succession share that limit.
                        registroArredoresService.setMinIntervalMillis(10000);
                    }

                    FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(context);
                    TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(context);
                    RegistrarEventoCorridaTaxistaObj registro = new RegistrarEventoCorridaTaxistaObj();
                    registro.setUser_id(fcmConfigObj.getToken());
                    registro.setId(solObj.getSolicitacaoID());
                    registro.setTaxista_id(taxiSetupObj.getTaxistaID());
                    registro.setRegistro(RegistroCorridaEnum.ARREDORES_DO_LOCAL.getData());

                    if (!solObj.getPassou_arredores_local()
                            && StatusSolicitacaoEnum.ACEITO.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus())) {
                        registroArredoresService.enviar(registro);
                    }
                });
            }

            // Starts the boarding countdown once, when allowed and not yet running.
            if (solObj.podeIniciarCountdownEmbarque(context) && !solObj.isCountdownIniciado(context)) {
                solObj.iniciarCountdownEmbarque(context);
            }

            // Sends the boarding notice when the countdown is running, sending is still enabled
            // and half the boarding time has passed; the enabled flag is cleared only on a
            // response, so later fixes retry until then.
            if (solObj.isCountdownIniciado(context) && solObj.isEnviarMsgEmbarquePassageiro(context) && solObj.isMetadeDoTempoEmbarque(context)) {
                notificarPassageiroEmbarque();
            }

            if (solObj.isStatusAceito()) {
                verificarExibicaoAvisoParado();
            }
            // calcularDistanciaDesfoqueFoto runs first and saves the shortest distance even when
            // no photo callback is set; short-circuit only skips the callback check.
            if (calcularDistanciaDesfoqueFoto(gpsDataObj) && onAtualizarFoto != null) {
                onAtualizarFoto.callback();
                CrashUtil.log("foto:callback");
            }

            if (isLongeLocalFinalizacao(gpsDataObj.getLongitude(), gpsDataObj.getLatitude())) {
                notificarLongeLocalFinalizacao();
            }
        } else {

            // Latitude first; the same array feeds both area checks below.
            double[] coordenadasTaxista = new double[]{gpsDataObj.getLatitude(), gpsDataObj.getLongitude()};

            TaxiSetupObj taxiObj = TaxiSetupObj.carregar(context);
            ConfiguracaoTaxistaSetupObj configTaxistaObj = ConfiguracaoTaxistaSetupObj.carregar(context);

            ConfiguracaoObj.AreaTaxista areaBloqueioNova = null;

            // The labeled break leaves the loop at the first area containing the driver, so
            // overlapping areas resolve to the earliest listed.
            if (configTaxistaObj.getAreas_bloqueio() != null && configTaxistaObj.getAreas_bloqueio().length > 0) {
                procurarArea:
                {
                    for (ConfiguracaoObj.AreaTaxista area : configTaxistaObj.getAreas_bloqueio()) {
                        if (Util.taxistaNaArea(area.getVertices(), coordenadasTaxista)) {
                            areaBloqueioNova = area;
                            break procurarArea;
                        }
                    }
                }
            }

            // An empty id stands for no area, so entering, leaving and switching areas all count
            // as a change.
            final String areaIdAnterior = taxiObj.getAreaBloqueio() != null ? taxiObj.getAreaBloqueio().getArea_id() : "";
            final String areaIdNova = areaBloqueioNova != null ? areaBloqueioNova.getArea_id() : "";

            final ConfiguracaoObj.AreaTaxista areaBloqueioFinal = areaBloqueioNova;
            if (!areaIdAnterior.equals(areaIdNova)) {
                taxiObj.setAreaBloqueio(areaBloqueioNova);

                // Toasts need a Looper thread, so the broadcast, toast and sound are posted to the
                // main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(INTENT_TAXISTA_AREA_BLOQUEIO);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        if (areaBloqueioFinal != null) {
                            Toast.makeText(context.getApplicationContext(), Util.getDynamicString(context, R.string.area_bloqueio_entrada, areaBloqueioFinal.getNome()), Toast.LENGTH_LONG).show();
                            SoundManager.play(context, "AREA_BLOQUEIO");
                        } else {
                            Toast.makeText(context.getApplicationContext(), Util.getDynamicString(context, R.string.area_bloqueio_saida), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            // Leaving the queue area forces an immediate position post, then the area is cleared
            // so this fires once; if the post throws, the area stays and the next fix tries again.
            double[][] areaAtual = uso.getAreaAtual();
            if (areaAtual != null && !Util.taxistaNaArea(areaAtual, coordenadasTaxista)) {
                PollingService pollingService = MessageController.getInstance(context).getPollingService();
                if (pollingService != null) {
                    try {
                        CrashUtil.log("Taxista fora da área de fila.");
                        pollingService.callServicePosicaoNow();
                        uso.setAreaAtual(null);
                    } catch (Exception e) {
                    }
                }
            }
        }

        // Runs for every fix in both branches. The service is called only when the computed
        // availability differs from the stored one; the stored value changes only on a successful
        // reply, so the call repeats on each fix until then.
        boolean status = solObj.podeReceberSolicitacaoEmEspera(context, gpsDataObj.getLatitude(), gpsDataObj.getLongitude());

        if (status != solObj.isDisponivelSolicitacaoEmEspera(context)) {
            if (proximidadeDestinoService == null) {
                proximidadeDestinoService = new ProximidadeDestinoService(context, new ICallback() {
                    @Override
                    public void callback(String msgErro, Serializable o) {
                        if (!(o instanceof ProximidadeDestinoObj)) {
                            return;
                        }
                        ProximidadeDestinoObj proximidade = (ProximidadeDestinoObj) o;
                        if (proximidade.isSuccess()) {
                            solObj.setDisponivelSolicitacaoEmEspera(context, proximidade.isProximo(), proximidade.getTime());
                        }
                    }
                });
            }
            proximidadeDestinoService.enviar(status);
        }

        // The fix is passed as the Serializable argument, with a null error message.
        if (onReceiveNewLocationCallback != null)
            onReceiveNewLocationCallback.callback(null, gpsDataObj);
    }

    /**
     * True only with a request id, a flagged finish event, stored finish coordinates and no
     * delivery, and then either no reminder yet and at least 200 m away, or the last reminder 3+
     * minutes ago. Example: first fix 250 m away gives true; 60 s after that reminder false; 190 s
     * after it true even when back within 50 m.
     */
    private boolean isLongeLocalFinalizacao(double longitude, double latitude) {
        SolicitacaoSetupObj solicitacao = SolicitacaoSetupObj.carregar(context);

        if (Util.ehVazio(solicitacao.getSolicitacaoID())) {
            return false;
        }

        if (!RegistroCorridaEnum.FINALIZACAO_SINALIZADA.getData().equals(solicitacao.getRegistroCorrida().getRegistro())) {
            return false;
        }
        if (Util.ehVazio(solicitacao.getLatSinalizadoFinalizacao())
                || Util.ehVazio(solicitacao.getLngSinalizadoFinalizacao())) {
            return false;
        }
        if (solicitacao.isEntrega()) {
            return false;
        }

        if (solicitacao.getUltimoAvisoLembreteFinalizacao() == 0L) {
            double distanciaMetros = Util.calcularDistanciaMetrosByLongLat(longitude, solicitacao.getLngSinalizadoFinalizacao(),
                    latitude, solicitacao.getLatSinalizadoFinalizacao());
            if (distanciaMetros < DISTANCIA_LIMITE_LOCAL_FINALIZACAO) {
                return false;
            }
        } else {
            if (System.currentTimeMillis() - solicitacao.getUltimoAvisoLembreteFinalizacao() < INTERVALO_AVISO_LEMBRETE_FINALIZACAO) {
                return false;
            }
        }

        return true;
    }

    /**
     * NEW_TASK is needed to start an activity from the application context; REORDER_TO_FRONT
     * brings an existing details screen forward. The saved time drives the three-minute gate.
     */
    private void notificarLongeLocalFinalizacao() {
        SolicitacaoSetupObj solicitacao = SolicitacaoSetupObj.carregar(context);
        Intent it = new Intent(context, DetalhesCorridaActivity.class);
        it.putExtra("INTENT_EXIBIR_AVISO_LONGE_FINALIZACAO", true);
        it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
        solicitacao.setUltimoAvisoLembreteFinalizacao(System.currentTimeMillis());
        solicitacao.salvar(context);
    }

    /**
     * Reloads the setup objects on each call, so a resend from the response callback uses the
     * current request id.
     */
    private void notificarPassageiroEmbarque() {
        FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(context);
        TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(context);
        SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(context);

        RegistrarEventoCorridaTaxistaObj registro = new RegistrarEventoCorridaTaxistaObj();
        registro.setUser_id(fcmConfigObj.getToken());
        registro.setId(solObj.getSolicitacaoID());
        registro.setTaxista_id(taxiSetupObj.getTaxistaID());
        registro.setRegistro(RegistroCorridaEnum.PARTIDA_PROLONGADA.getData());

        registroService = inicializarRegistroService();
        registroService.enviar(registro);
    }

    /**
     * Creates the service once. A non-null response clears the send flag; a null response or an
     * incomplete post calls notificarPassageiroEmbarque again. Error messages are hidden and the
     * minimum interval is 10000 ms.
     */
    private RegistrarEventoCorridaTaxistaService inicializarRegistroService() {
        if (registroService == null) {
            registroService = new RegistrarEventoCorridaTaxistaService(context, new ICallbackIncompletePost() {
                @Override
                public void onIncompletePost(Throwable err) {

                    notificarPassageiroEmbarque();

                }

                @Override
                public void callback(final String msgErro, final Serializable object) {

                    if ((RegistrarEventoCorridaTaxistaObj) object != null) {
                        SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(context);
                        solObj.setEnviarMsgEmbarquePassageiro(false);
                        solObj.salvar(context);
                    } else {
                        notificarPassageiroEmbarque();
                    }
                }
            });
            registroService.setShowErrorMessage(false);
            registroService.setMinIntervalMillis(10000);
        }
        return registroService;
    }

    /**
     * Reads the position through getCurrentGPSData, the saved position or a newer fused one,
     * rather than the fix that triggered the call.
     */
    private void verificarExibicaoAvisoParado() {
        SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(context);
        ConfiguracaoTaxistaSetupObj config = ConfiguracaoTaxistaSetupObj.carregar(context);

        GPSDataObj gpsDataAtual = getCurrentGPSData();

        double distancia = Util.calcularDistanciaMetrosByLongLat(
                solObj.getEndereco().getLng(), gpsDataAtual.getLongitude(),
                solObj.getEndereco().getLat(), gpsDataAtual.getLatitude());

        if (distancia <= RAIO_NAO_EXIBIR_MOTORISTA_PARADO) {
            return;
        }

        if (TrajetoManager.getInstance(context).getTrajetoAceito() != null) {
            tempoSeguidoParado = TrajetoManager.getInstance(context).getTrajetoAceito().getTempoSeguidoParado();
        }
        // Example: stopped 50 s with last firing 0 gives 50 > 45, so it fires and records 50; at
        // 80 s 80 > 95 fails; at 100 s it fires again. Stopping for less than 45 s resets the base
        // to 0.
        if (tempoSeguidoParado < TEMPO_MAXIMO_PARADO) {
            tempoUltimaExibicaoAviso = 0;
        }
        if (tempoSeguidoParado > tempoUltimaExibicaoAviso + TEMPO_MAXIMO_PARADO && !solObj.isEntrega() && solObj.getRegistroCorrida().getRegistro() == null) {
            // Recorded even when the warning is not shown below, so the next attempt waits another
            // 45 s.
            tempoUltimaExibicaoAviso = tempoSeguidoParado;
            // Shown at most once per request id, since the id is saved as the last warned one.
            if (solObj.getSolicitacaoID() != null && !solObj.getSolicitacaoID().equals(solObj.getUltimoIdAvisoParado())) {
                if (config.isExibirMensagemPosicaoParado()) {
                    MessageController controller = MessageController.getInstance(context);
                    if (controller.podeExibirAvisoParadoChat()) {
                        tempoUltimaExibicaoAviso = tempoSeguidoParado;
                        solObj.setUltimoIdAvisoParado(solObj.getSolicitacaoID());
                        solObj.salvar(context);
                        Intent it = new Intent(context, DetalhesCorridaActivity.class);
                        it.putExtra("INTENT_EXIBIR_AVISO_PARADO", " ");
                        it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(it);
                    }
                }
            }
        }
    }

    /**
     * Gives a location only when the last-location task has already completed successfully; it
     * never waits, and without permission it broadcasts the change and returns null.
     */
    public Location getLastFusedLocation() {
        if (!ManagerUtil.hasLocationPermissions(context)) {
            sendBroadcastChangeProvider(context);
            return null;
        }

        if (mFusedLocationClient != null
                && mFusedLocationClient.getLastLocation().isComplete()
                && mFusedLocationClient.getLastLocation().isSuccessful()) {
            return mFusedLocationClient.getLastLocation().getResult();
        }
        return null;
    }

    /**
     * Same completed-and-successful test as getLastFusedLocation, without the permission check.
     */
    public boolean hasFusedLocation() {
        if (mFusedLocationClient != null
                && mFusedLocationClient.getLastLocation().isComplete()) {
            return mFusedLocationClient.getLastLocation().isSuccessful();
        }
        return false;
    }

    /**
     * True only when getting closer turns the client photo from blurred to unblurred. The shortest
     * distance is kept as int: stored 800 and a fix at 450.7 m saves 450, and if blurring now ends
     * the result is true.
     */
    private boolean calcularDistanciaDesfoqueFoto(GPSDataObj gpsDataObj) {
        SolicitacaoSetupObj solicitacaoObj = SolicitacaoSetupObj.carregar(context);
        if (Util.ehVazio(solicitacaoObj.getFotoClienteUrl()) || !solicitacaoObj.isExibirFotoCliente() || !solicitacaoObj.isDesfocarFoto(context)) { //não tem foto ou não ta pra exibir a foto
            return false;
        }
        double dist = Util.calcularDistanciaMetrosByLongLat(
                gpsDataObj.getLongitude(), solicitacaoObj.getEndereco().getLng(),
                gpsDataObj.getLatitude(), solicitacaoObj.getEndereco().getLat()
        );
        if ((int) dist < solicitacaoObj.getMenorDistanciaRegistradaAtePassageiro()) {
            solicitacaoObj.setMenorDistanciaRegistradaAtePassageiro((int) dist);
            solicitacaoObj.salvar(context);
            CrashUtil.log("foto:distmenor: " + (int) dist);
            if (!solicitacaoObj.isDesfocarFoto(context)) { //se deixou de desfocar, tem que atualizar a exibição!
                return true;
            }
        }
        return false;
    }

    /**
     * The autocomplete task calls these static helpers; EnderecoAsyncTask uses its own private
     * ones instead. An analytics event is logged only when the context is a BaseFragmentActivity
     * or a CustomApplication.
     */
    private static Address searchLocationGeocoder(final double latitude, final double longitude, int resultadoRetornado, Context contexto) {
        CustomApplication application = null;
        if (BaseFragmentActivity.class.isAssignableFrom(contexto.getClass())) {
            application = (CustomApplication) ((BaseFragmentActivity) contexto).getApplication();
        } else if (CustomApplication.class.isAssignableFrom(contexto.getClass())) {
            application = (CustomApplication) contexto;
        }
        if (application != null) {
            AnalyticsUtil.logFAEvent(application.getDefaultFirebaseAnalyticsInstance(),
                    contexto.getString(R.string.fa_consumo_android),
                    contexto.getString(R.string.fa_consumo_google_geocode_nativo),
                    contexto.getString(R.string.fa_lat_lng), null);
        }
        String erro = "Serviço indisponível, verifique sua conexão com a internet";
        Geocoder geocode = new Geocoder(contexto, Locale.getDefault());
        List<Address> locations = null;
        try {
            locations = geocode.getFromLocation(latitude, longitude, resultadoRetornado);
            erro = "";
        } catch (IOException ioe) {
            locations = null;
        } catch (IllegalArgumentException f) {
            erro = contexto.getString(R.string.latlng_invalida);
            locations = null;
        }
        if (locations == null || locations.size() == 0) {
            if (erro.isEmpty())
                erro = contexto.getString(R.string.endereco_nao_encontrado);
            return null;
        } else {
            List<String> coordenadas = new ArrayList<String>();
            Address address = locations.get(0);
            return address;
        }
    }

    /**
     * Forward lookup used by the autocomplete task; first match or null, any geocoder exception
     * meaning null.
     */
    private static Address searchLocationGeocoder(String endereco, int limite, Context contexto) {
        String erro = "";
        Geocoder geocode = new Geocoder(contexto, Locale.getDefault());
        List<Address> locations = null;
        try {
            locations = geocode.getFromLocationName(endereco, limite);
        } catch (IOException ioe) {
            erro = contexto.getString(R.string.servico_indisponivel);
        } catch (IllegalArgumentException f) {
            erro = contexto.getString(R.string.latlng_invalida);
        }
        if (locations == null || locations.size() == 0) {
            if (erro.isEmpty())
                erro = contexto.getString(R.string.endereco_nao_encontrado);
            return null;
        } else {
            List<String> coordenadas = new ArrayList<String>();
            Address address = locations.get(0);
            return address;
        }
    }

    /**
     * Uses the configured geocode URL when set, otherwise mapsApiUrl. Locale.ENGLISH keeps a dot
     * as decimal separator in the %f coordinates, which print with six decimals. Returns whatever
     * getJSONfromURL returns.
     */
    private static JSONObject searchLocationJson(final double latitude, final double longitude, final int resultadoRetornado, final int tipo, Context contexto) throws Exception {
        Util.dlog("searchLocationJson: " + latitude + ", " + longitude);
        if (contexto != null) {
            CustomApplication application = null;
            if (BaseFragmentActivity.class.isAssignableFrom(contexto.getClass())) {
                application = (CustomApplication) ((BaseFragmentActivity) contexto).getApplication();
            } else if (CustomApplication.class.isAssignableFrom(contexto.getClass())) {
                application = (CustomApplication) contexto;
            }
            if (application != null) {
                AnalyticsUtil.logFAEvent(application.getDefaultFirebaseAnalyticsInstance(),
                        contexto.getString(R.string.fa_consumo_google),
                        contexto.getString(R.string.fa_consumo_google_geocode),
                        contexto.getString(R.string.fa_lat_lng), null);
            }
        }
        TaxiSetupObj taxiObj = TaxiSetupObj.carregar(contexto);
        ConfiguracaoTaxistaSetupObj config = ConfiguracaoTaxistaSetupObj.carregar(contexto);
        String geocodeApiUrl = config.getGeocodeApiUrl();
        String baseUrl = !Util.ehVazio(geocodeApiUrl) ? geocodeApiUrl : mapsApiUrl;
        String url = String.format(Locale.ENGLISH, baseUrl + MAPS_GEOCODE_MICROSSERVICO_URL_LAT_LNG + Util.getBrasilLocale(),
                latitude, longitude, config.getProperGeocodeApiKey(contexto), taxiObj.getBandeira_id(),
                taxiObj.getTaxistaID(), tipo, "A");
        return ParserJson.getJSONfromURL(contexto, url);
    }

    /**
     * The place id is appended only when the URL doesn't contain mapsApiUrl. A status other than
     * "ok" with a place id given triggers one retry with a null place id, that is a plain text
     * lookup.
     */
    private static JSONObject searchLocationJson(final String endereco, final String idPlace, final int resultadoRetornado, final int tipo, Context contexto) throws Exception {
        Util.dlog("searchLocationJson: " + endereco);
        if (contexto != null) {
            CustomApplication application = null;
            if (BaseFragmentActivity.class.isAssignableFrom(contexto.getClass())) {
                application = (CustomApplication) ((BaseFragmentActivity) contexto).getApplication();
            } else if (CustomApplication.class.isAssignableFrom(contexto.getClass())) {
                application = (CustomApplication) contexto;
            }
            if (application != null) {
                AnalyticsUtil.logFAEvent(application.getDefaultFirebaseAnalyticsInstance(),
                        contexto.getString(R.string.fa_consumo_google),
                        contexto.getString(R.string.fa_consumo_google_geocode),
                        contexto.getString(R.string.fa_endereco), null);
            }
        }
        TaxiSetupObj taxiObj = TaxiSetupObj.carregar(contexto);
        ConfiguracaoTaxistaSetupObj config = ConfiguracaoTaxistaSetupObj.carregar(contexto);
        String geocodeApiUrl = config.getGeocodeApiUrl();
        String baseUrl = !Util.ehVazio(geocodeApiUrl) ? geocodeApiUrl : mapsApiUrl;
        String url = String.format(Locale.ENGLISH, baseUrl + MAPS_GEOCODE_MICROSSERVICO_URL_ADDRESS + Util.getBrasilLocale(),
                endereco, config.getProperGeocodeApiKey(contexto), taxiObj.getBandeira_id(),
                taxiObj.getTaxistaID(), tipo, "A");
        // O place_id só é enviado quando a requisição não vai direto para a API do Google
        JSONObject json = ParserJson.getJSONfromURL(contexto,
                !url.contains(mapsApiUrl) && !Util.ehVazio(idPlace) ? url + String.format("&place_id=%s", idPlace) : url);
        if (!"ok".equalsIgnoreCase(json.getString("status")) && !Util.ehVazio(idPlace)) {
            return searchLocationJson(endereco, null, 1, tipo, contexto);
        }
        return json;
    }

    private static JSONObject searchLocationJson(final double latitude, final double longitude, final int resultadoRetornado, Context contexto) throws Exception {
        return null;
    }

    private static JSONObject searchLocationJson(final String endereco, final int resultadoRetornado, Context contexto) throws Exception {
        return null;
    }

    /**
     * Geocodes natively or through the JSON service, up to three tries one second apart, and hands
     * null to the callback when every try fails, unlike EnderecoAsyncTask.
     */
    private class EnderecoAutoCompleteAsyncTask extends
            AsyncTask<Object, Void, EnderecoObj> {
        private Context contexto = null;
        private ICallbackAddress cb = null;

        @Override
        protected EnderecoObj doInBackground(Object... params) {
            // Kept as passed: the static geocoder helper logs analytics only when this is a
            // BaseFragmentActivity or the application itself.
            contexto = (Context) params[0];
            boolean isGps = params[1] instanceof GPSDataObj;
            GPSDataObj gps = null;
            String endereco = null;
            String idPlace = null;
            if (isGps) {
                gps = (GPSDataObj) params[1];
            } else {
                endereco = (String) params[1];
            }
            // The place id is an optional sixth argument and is ignored unless it is a String.
            if (params.length > 5) {
                if (params[5] instanceof String) {
                    idPlace = (String) params[5];
                }
            }
            // An ampersand would end the address parameter in the query string, so it is replaced
            // with "e".
            if (endereco != null)
                endereco = endereco.replaceAll("&", "e");
            cb = (ICallbackAddress) params[2];
            // Unboxed outside the try, so a missing or wrongly typed flag or mode fails the task
            // instead of counting as a failed try.
            boolean isGeocodeNativo = (boolean) params[3];
            int autoCompleteMode = (int) params[4];
            boolean geocodificado = false;
            EnderecoObj addr = null;
            int tries = 3;
            while (!geocodificado && tries > 0) {
                if (tries < 3) {
                    SystemClock.sleep(1000);
                }
                try {
                    if (isGps) {
                        if (isGeocodeNativo) {
                            Address resposta = searchLocationGeocoder(gps.getLatitude(), gps.getLongitude(), 1, contexto);
                            addr = translateAddress(resposta, true);
                        } else {
                            JSONObject json = searchLocationJson(gps.getLatitude(), gps.getLongitude(), 1, autoCompleteMode, contexto);
                            addr = translateJsonAddress(json, true);
                        }
                        // The result keeps the queried coordinates rather than those returned by
                        // the geocoder.
                        addr.setLat(gps.getLatitude());
                        addr.setLng(gps.getLongitude());
                        //Assume que o geocode falhou se retornar sem cidade ou endereço
                        geocodificado = !Util.ehVazio(addr.getCidade()) && !Util.ehVazio(addr.getEndereco());
                    } else {
                        if (isGeocodeNativo) {
                            Address resposta = searchLocationGeocoder(endereco, 1, contexto);
                            addr = translateAddress(resposta, false);
                        } else {
                            JSONObject json = searchLocationJson(endereco, idPlace, 1, autoCompleteMode, contexto);
                            addr = translateJsonAddress(json, false);
                        }
                        geocodificado = addr.getLatLng() != null;
                    }
                } catch (Exception e) {

                }
                tries--;
            }
            return geocodificado ? addr : null;
        }

        private EnderecoObj translateAddress(final Address address, boolean carregarEnderecoObjLocation) {

            Util.dlog("Address: " + address.toString());
            EnderecoObj result = EnderecoObj.getInstanceSearch().carregarFromGeocodeAddress(address, carregarEnderecoObjLocation);
            return result;
        }

        private EnderecoObj translateJsonAddress(final JSONObject jsonAddress, boolean carregarEnderecoObjLocation) {
            Util.dlog("JSONObject: " + jsonAddress.toString());
            EnderecoObj result = EnderecoObj.getInstanceSearch().carregarJsonFromGeocode(jsonAddress, carregarEnderecoObjLocation);
            return result;
        }

        @Override
        protected void onPostExecute(final EnderecoObj enderecoObj) {
            cb.callback(enderecoObj);
        }
    }

    /**
     * Performs an HTTP GET with the app's identifying headers and parses the body as JSON.
     */
    public static class ParserJson {

        /**
         * Returns null when the request fails before the body is read, and an empty JSONObject
         * when the body isn't valid JSON, because jObj is replaced with an empty object just
         * before parsing.
         */
        public static JSONObject getJSONfromURL(Context ctx, String url) {
            JSONObject jObj = null;
            try {
                TaxiSetupObj taxistaObj = TaxiSetupObj.carregar(ctx);
                URL urlGet = new URL(url);
                // The multi-argument URI constructor quotes characters not legal in a URI, such as
                // spaces in address text, before the request is made.
                URI uri = new URI(urlGet.getProtocol(), urlGet.getUserInfo(), urlGet.getHost(), urlGet.getPort(), urlGet.getPath(), urlGet.getQuery(), urlGet.getRef());
                HttpGet httpGet = new HttpGet(uri);
                httpGet.addHeader("App-Key", Util.getAppKey(ctx));
                httpGet.addHeader("App-Type", "M");

                httpGet.addHeader("App-Version", ManagerUtil.getAppVersion(ctx));
                httpGet.addHeader("App-Sec", "D");
                httpGet.addHeader("App-Fin", "F");
                // The session token header is added only when a token is stored.
                if (!Util.ehVazio(taxistaObj.getSessionToken()))
                    httpGet.addHeader("X-Session-Token", taxistaObj.getSessionToken());

                String jsonStr = null;

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = httpClient.execute(httpGet);
                // A 401 response is logged but its body is still parsed and returned.
                if (httpResponse.getStatusLine().getStatusCode() == 401) {
                    CrashUtil.logException(new Exception("SegurancaLogin: 401 ao fazer request de mapas"));
                }
                jsonStr = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                jObj = new JSONObject();
                jObj = new JSONObject(jsonStr);

            } catch (Exception se) {
                Util.dlog("Error in http connection " + se.toString());
                CrashUtil.logException(new Exception("SegurancaLogin: Erro ao fazer request de mapas: " + se.getMessage()));
            }
            return jObj;
        }
    }
}
