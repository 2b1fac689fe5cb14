/*
 * BaseCallback whose single method takes no arguments.
 */
package br.com.solnono.taxi.drivermachine.servico.core;

public interface IBasicCallback extends BaseCallback {
	void callback();
}
