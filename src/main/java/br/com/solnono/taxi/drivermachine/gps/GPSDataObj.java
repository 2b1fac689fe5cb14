/*
 * Holds one location fix as a serializable value that location code builds, copies and passes on.
 * Coordinates can be read as numbers, as a LatLng for the map or as fixed six-decimal text. Each
 * handling step can append a marker to the fix's trail, and copy lets a step work on its own
 * instance. Equality and hashing look at latitude and longitude only.
 */
package br.com.solnono.taxi.drivermachine.gps;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.Locale;

/**
 * One location fix: coordinates, accuracy (m), fix time (epoch ms) and elapsed-realtime nanos,
 * speed (m/s, null when the provider gave none), the mock flag, and "fluxo", a short trail of
 * letters recording where the fix came from and what handled it (for example "AF" or "DK").
 * Two fixes are equal when their coordinates are equal.
 */
public class GPSDataObj implements Serializable {

    /**
     * Keeping this value lets fixes serialized earlier be read back after compatible field
     * changes; a new value makes existing serialized data fail to load.
     */
    private static final long serialVersionUID = -3271580377196306613L;
    private double latitude;
    private double longitude;
    private float acuracia;
    private long quando;
    private long nanoquando;
    /**
     * Boxed so that a missing speed stays distinct from a real 0 m/s.
     */
    private Float velocidade;
    /**
     * Starts empty, so addFluxo builds the trail from the first marker on.
     */
    private String fluxo = "";
    private boolean mock;
    private boolean fromPrefs;
    private boolean kalmanFilter;

    public GPSDataObj() {
    }

    /**
     * Note the order: longitude first, then latitude.
     */
    public GPSDataObj(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Latitude as plain decimal text with a dot, e.g. "-22.906847".
     */
    public String getLatitudeString() {
        // Rounds to six places, so -22.9068474 gives -22.906847; Locale.ENGLISH keeps that format
        // whatever the device locale.
        return String.format(Locale.ENGLISH, "%.6f", latitude);
    }

    public String getLongitudeString() {
        return String.format(Locale.ENGLISH, "%.6f", longitude);
    }

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public float getAcuracia() {
        return acuracia;
    }

    public void setAcuracia(float acuracia) {
        this.acuracia = acuracia;
    }

    public long getQuando() {
        return quando;
    }

    public void setQuando(long quando) {
        this.quando = quando;
    }

    public long getNanoquando() {
        return nanoquando;
    }

    public void setNanoquando(long nanoquando) {
        this.nanoquando = nanoquando;
    }

    /**
     * Null when the fix has no speed; check hasVelocidade before unboxing.
     */
    public Float getVelocidade() {
        return velocidade;
    }

    public void setVelocidade(Float velocidade) {
        this.velocidade = velocidade;
    }

    public boolean hasVelocidade() {
        return velocidade != null;
    }

    public String getFluxo() {
        return fluxo;
    }

    /**
     * Appends to the trail; null is ignored.
     */
    public void addFluxo(String marcador) {
        if (marcador == null) {
            return;
        }
        // A null trail counts as empty: with trail "AF" and marker "K" the result is "AFK".
        fluxo = (fluxo == null ? "" : fluxo) + marcador;
    }

    public boolean isMock() {
        return mock;
    }

    public void setMock(boolean mock) {
        this.mock = mock;
    }

    public void setFromPrefs(boolean fromPrefs) {
        this.fromPrefs = fromPrefs;
    }

    public void setKalmanFilter(boolean kalmanFilter) {
        this.kalmanFilter = kalmanFilter;
    }

    /**
     * Independent copy with every field, so changing the trail of the copy leaves this fix as it
     * was.
     */
    public GPSDataObj copy() {
        // Built through the two-argument constructor, whose order is longitude then latitude.
        // String and Float are immutable, so sharing the trail and the speed still keeps the
        // copies independent.
        GPSDataObj copia = new GPSDataObj(longitude, latitude);
        copia.acuracia = acuracia;
        copia.quando = quando;
        copia.nanoquando = nanoquando;
        copia.velocidade = velocidade;
        copia.fluxo = fluxo;
        copia.mock = mock;
        copia.fromPrefs = fromPrefs;
        copia.kalmanFilter = kalmanFilter;
        return copia;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GPSDataObj)) {
            return false;
        }
        GPSDataObj outro = (GPSDataObj) o;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, matching
        // the doubleToLongBits values that hashCode uses, so equal fixes always share a hash.
        // Accuracy, time and trail are ignored.
        return Double.compare(latitude, outro.latitude) == 0 && Double.compare(longitude, outro.longitude) == 0;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(latitude) * 31 + Double.doubleToLongBits(longitude);
        // Folds the 64-bit mix into 32 bits by XOR-ing the high half onto the low half.
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        // A missing speed prints as "null"; the mock and kalman markers appear only when set.
        return getLatitudeString() + "," + getLongitudeString() + " acc=" + acuracia + " t=" + quando
                + " vel=" + velocidade + " fluxo=" + fluxo + (mock ? " mock" : "") + (kalmanFilter ? " kalman" : "");
    }
}
