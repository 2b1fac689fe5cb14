/*
 * Handles intents that carry location updates and turns each fix into a GPSDataObj for
 * LocationGooglePlayRetriever. The location comes from the intent's LocationResult or, failing
 * that, from the retriever's last fused location, and the fluxo string records which path supplied
 * it. The fix gets its mock flag, accuracy, time, elapsed nanos and speed before
 * didReceiveNewLocationFix is called. After a fix, retrieval stops if TaxiSetupObj reports no
 * login; with no fix, updates are set up again and an exception is logged.
 */
package br.com.solnono.taxi.drivermachine.util.location;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;

import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;
import br.com.solnono.taxi.drivermachine.gps.GPXDataObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import java.util.concurrent.TimeUnit;

public class LocationService extends IntentService {

    static Long diff_time;
    static int idx;
    static GPXDataObj gpxList[];
    boolean debug = false;

    public LocationService() {
        super("TXM Location");
    }

    public LocationService(String name) {
        super("TXM Location");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        SolicitacaoSetupObj.carregar(this);

        Location location = null;
        String fluxo = "";

        // fluxo becomes "A" when the intent holds a LocationResult; if that result has no last
        // location, the fallback below appends "B", giving "AB".
        if (LocationResult.hasResult(intent)) {
            LocationResult result = LocationResult.extractResult(intent);
            if (result != null) {
                location = result.getLastLocation();
                fluxo  = "A";
            }
        }

        // Any intent carrying LocationAvailability stops here, even when a location was extracted
        // above.
        if (LocationAvailability.hasLocationAvailability(intent)) {
            return;
        }

        if (location == null) {
            if (LocationGooglePlayRetriever.getInstance(this).hasFusedLocation()) {
                fluxo += "B";
                location = LocationGooglePlayRetriever.getInstance(this).getLastFusedLocation();
            }
        }

        LocationGooglePlayRetriever retriever = LocationGooglePlayRetriever.getInstance(this);
        if (location != null) {
            retriever.isGPSEnabled(this);
            location.getExtras();
            boolean mocked = location.isFromMockProvider();
            GPSDataObj local = new GPSDataObj(location.getLongitude(), location.getLatitude());
            local.setMock(mocked);
            local.setAcuracia(location.getAccuracy());
            local.setQuando(location.getTime());
            try {
                // Older platforms lack getElapsedRealtimeNanos, so the fallback uses the current
                // elapsed time instead, e.g. 5000 ms becomes 5,000,000,000 ns; other errors are
                // logged and leave nanoquando unset.
                local.setNanoquando(location.getElapsedRealtimeNanos());
            } catch (NoSuchMethodError e) {
                local.setNanoquando(TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime()));
            } catch (Throwable e) {
                CrashUtil.logException(e);
            }
            // Speed is null when the fix carries none.
            local.setVelocidade(location.hasSpeed() ? location.getSpeed() : null);
            local.addFluxo(fluxo);
            retriever.didReceiveNewLocationFix(local);
            Util.dlog(location == null ? "GEO LOC NULL!" : String.valueOf(location.getTime()) + " " + location.getLatitude() + "/" + location.getLongitude() + "/" + location.getAccuracy());
            TaxiSetupObj setup = TaxiSetupObj.carregar(this);
            if (!setup.getLogado()) {
                retriever.stopRetrieval();
            }
        } else {
            LocationGooglePlayRetriever.getInstance(this).setupLocationUpdates();
            CrashUtil.logException(new Exception("Erro ao tratar posição recebida."));
        }

        stopSelf();
    }
} // classe
