/*
 * Signals an HTTP 409 response, keeping the body and the message "Conflict".
 */
package br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions;

public class Conflict extends RestNetworkException {
    public Conflict(String responseBody) {
        super(409, responseBody, "Conflict");
    }
}
