/*
 * BaseCallback with separate argument-free onSuccess and onFailure notifications.
 */
package br.com.solnono.taxi.drivermachine.servico.core;

public interface ISuccessCallback extends BaseCallback {
	void onSuccess();
	void onFailure();
}
