/*
 * Message receiver type for ponto apoio; declares no extra methods.
 */
package br.com.solnono.taxi.drivermachine.obj.GCM;

public interface IPontoApoioReceiver extends IMessageReceiver {

}
