/*
 * Declares the single method through which an address lookup reports its outcome.
 */
package br.com.solnono.taxi.drivermachine.mapa;

import br.com.solnono.taxi.drivermachine.obj.telas.EnderecoObj;

/**
 * Receives the result of an address lookup (geocode or reverse geocode) on the main thread; the
 * address is null when the lookup failed.
 */
public interface ICallbackAddress {
    void callback(EnderecoObj endereco);
}
