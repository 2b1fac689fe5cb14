/*
 * Signals an HTTP 503 response, keeping the response body and the message "Service Unavailable".
 */
package br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions;

public class ServiceUnavailable extends RestNetworkException {
    public ServiceUnavailable(String responseBody) {
        super(503, responseBody, "Service Unavailable");
    }
}
