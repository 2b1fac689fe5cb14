/*
 * Message receiver type for desafio status; declares no extra methods.
 */
package br.com.solnono.taxi.drivermachine.obj.GCM;

public interface IDesafioStatusReceiver extends IMessageReceiver {
}
