/*
 * Message receiver type for solicitacao; declares no extra methods.
 */
package br.com.solnono.taxi.drivermachine.obj.GCM;

public interface ISolicitacaoReceiver extends IMessageReceiver {
}
