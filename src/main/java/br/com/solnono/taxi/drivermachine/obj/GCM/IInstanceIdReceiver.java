/*
 * Message receiver type for instance id; declares no extra methods.
 */
package br.com.solnono.taxi.drivermachine.obj.GCM;

public interface IInstanceIdReceiver extends IMessageReceiver {

}
