/*
 * An IOException that carries an HTTP status code and the raw response body. Both values are set
 * once in the constructor and read through getters, and each status-specific subclass fixes the
 * code and the message.
 */
package br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions;

import java.io.IOException;

public class RestNetworkException extends IOException {
    private int statusCode;
    private String responseBody;

    public RestNetworkException(int code, String responseBody, String msg) {
        super(msg);
        this.statusCode = code;
        this.responseBody = responseBody;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
