/*
 * Signals an HTTP 403 response, keeping the body and the message "Forbidden".
 */
package br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions;

public class Forbidden extends RestNetworkException {
    public Forbidden(String responseBody) {
        super(403, responseBody, "Forbidden");
    }
}
