/*
 * Message receiver type for status change; declares no extra methods.
 */
package br.com.solnono.taxi.drivermachine.obj.GCM;

public interface IStatusChangeReceiver extends IMessageReceiver {

}
