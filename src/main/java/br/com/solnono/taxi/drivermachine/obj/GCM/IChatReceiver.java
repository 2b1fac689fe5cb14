/*
 * Message receiver type for chat; inherits notificationCallback and adds nothing.
 */
package br.com.solnono.taxi.drivermachine.obj.GCM;

public interface IChatReceiver extends IMessageReceiver {

}
