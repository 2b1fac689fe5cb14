/*
 * Signals an HTTP 400 response, keeping the response body and the message "Bad Request".
 */
package br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions;

public class BadRequest extends RestNetworkException {
    public BadRequest(String responseBody) {
        super(400, responseBody, "Bad Request");
    }
}
