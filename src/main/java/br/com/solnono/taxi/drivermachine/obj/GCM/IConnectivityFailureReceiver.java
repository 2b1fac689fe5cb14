/*
 * Single callback that reports a connectivity check result as a boolean.
 */
package br.com.solnono.taxi.drivermachine.obj.GCM;

public interface IConnectivityFailureReceiver {

    void connectivityFailureCallback(boolean ok);

}
