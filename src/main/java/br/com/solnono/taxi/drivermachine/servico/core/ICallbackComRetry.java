/*
 * Callback that receives, besides the error message and the response, a boolean named retry.
 */
package br.com.solnono.taxi.drivermachine.servico.core;

import java.io.Serializable;

/**
 * Callback with an error, a response and a retry flag.
 */
public interface ICallbackComRetry extends BaseCallback {
	void callback(final String erro, Serializable resposta, boolean retry);
}
