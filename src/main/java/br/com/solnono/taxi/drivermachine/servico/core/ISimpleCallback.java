/*
 * Generic BaseCallback that delivers a single value of type T.
 */
package br.com.solnono.taxi.drivermachine.servico.core;

public interface ISimpleCallback<T> extends BaseCallback {
	void callback(T value);
}
