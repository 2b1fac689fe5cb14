/*
 * Signals an HTTP 502 response, keeping the response body and the message "Bad Gateway".
 */
package br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions;

public class BadGateway extends RestNetworkException {
    public BadGateway(String responseBody) {
        super(502, responseBody, "Bad Gateway");
    }
}
