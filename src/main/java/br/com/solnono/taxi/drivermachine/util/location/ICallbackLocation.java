/*
 * Serializable callback that receives each Location measurement through measurementTaken.
 */
package br.com.solnono.taxi.drivermachine.util.location;

import android.location.Location;

import java.io.Serializable;

public interface ICallbackLocation extends Serializable {
    void measurementTaken(Location location);
}
