/*
 * Signals an HTTP 405 response, keeping the response body and the message "Method Not Allowed".
 */
package br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions;

public class MethodNotAllowed extends RestNetworkException {
    public MethodNotAllowed(String responseBody) {
        super(405, responseBody, "Method Not Allowed");
    }
}
