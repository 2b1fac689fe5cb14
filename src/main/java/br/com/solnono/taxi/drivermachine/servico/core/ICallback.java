/*
 * BaseCallback receiving an error message and a serializable response.
 */
package br.com.solnono.taxi.drivermachine.servico.core;

import java.io.Serializable;

public interface ICallback extends BaseCallback {
	void callback(final String error, Serializable resposta);
}
