/*
 * Signals an HTTP 404 response, keeping the body and the message "Not found".
 */
package br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions;

public class NotFound extends RestNetworkException {
    public NotFound(String responseBody) {
        super(404, responseBody, "Not found");
    }
}
