/*
 * Declares an empty interface with no methods, usable only as a common type.
 */
package br.com.solnono.taxi.drivermachine.servico.core;

public interface BaseCallback {
}
