/*
 * Signals an HTTP 401 response, keeping the response body and the message "Unauthorized".
 */
package br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions;

public class Unauthorized extends RestNetworkException {
    public Unauthorized(String responseBody) {
        super(401, responseBody, "Unauthorized");
    }
}
