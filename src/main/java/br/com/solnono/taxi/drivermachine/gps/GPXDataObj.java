package br.com.solnono.taxi.drivermachine.gps;

/**
 * A point of a GPX track. LocationService only declares a buffer of these; the route file itself
 * is written by Util from GPSDataObj fixes, so no member is read here.
 */
public class GPXDataObj {
}
