/*
 * Signals an HTTP 500 response, keeping the response body and the message "Internal Server Error".
 */
package br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions;

public class InternalServerError extends RestNetworkException {
    public InternalServerError(String responseBody) {
        super(500, responseBody, "Internal Server Error");
    }
}
