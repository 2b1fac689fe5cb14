/*
 * Request-only holder: the user id and the search point are transient, set by the caller before
 * the call and read back by the sender through the getters.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

/**
 * Request for the taxis near a point ("taxi/proximos"). Only the common reply fields are read.
 */
public class TaxiProximoObj extends DefaultObj {

    private static final long serialVersionUID = 4550284787519004541L;
    private transient String user_id;
    /**
     * Boxed, so latitude and longitude each stay null until set; the point is complete only when
     * both are given.
     */
    private transient Double latitude;
    private transient Double longitude;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
