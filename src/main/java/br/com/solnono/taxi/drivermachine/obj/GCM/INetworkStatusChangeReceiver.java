/*
 * Single callback passing connectivity as a Boolean, which may be null.
 */
package br.com.solnono.taxi.drivermachine.obj.GCM;

public interface INetworkStatusChangeReceiver {

    void networkStatusChangeCallback(Boolean connected);

}
