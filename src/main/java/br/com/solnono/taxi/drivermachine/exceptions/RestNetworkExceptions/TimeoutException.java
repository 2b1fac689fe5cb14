/*
 * Signals an HTTP 408 response, keeping the response body and the message "Timeout".
 */
package br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions;

public class TimeoutException extends RestNetworkException {
    public TimeoutException(String responseBody) {
        super(408, responseBody, "Timeout");
    }
}
