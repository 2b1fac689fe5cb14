/*
 * OkHttp interceptor that turns error responses into exceptions after the call proceeds. The
 * status codes 400, 401, 403, 404, 405, 408, 409, 429, 500, 502 and 503 each throw their own
 * RestNetworkExceptions type built from the response body text. Any other code of 400 or more
 * throws a generic RestNetworkException, and lower codes return the response unchanged.
 */
package br.com.solnono.taxi.drivermachine.servico.core;

import br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions.BadGateway;
import br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions.BadRequest;
import br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions.Conflict;
import br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions.Forbidden;
import br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions.InternalServerError;
import br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions.MethodNotAllowed;
import br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions.NotFound;
import br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions.RestNetworkException;
import br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions.ServiceUnavailable;
import br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions.TimeoutException;
import br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions.TooManyRequestsException;
import br.com.solnono.taxi.drivermachine.exceptions.RestNetworkExceptions.Unauthorized;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RestErrorInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        Response response = chain.proceed(request);

        switch (response.code()) {
            case 400:
                // body().string() reads and closes the body, so after this the text exists only in
                // the exception.
                throw new BadRequest(response.body().string());
            case 401:
                throw new Unauthorized(response.body().string());
            case 403:
                throw new Forbidden(response.body().string());
            case 404:
                throw new NotFound(response.body().string());
            case 405:
                throw new MethodNotAllowed(response.body().string());
            case 408:
                throw new TimeoutException(response.body().string());
            case 409:
                throw new Conflict(response.body().string());
            case 429:
                throw new TooManyRequestsException(response.body().string());
            case 500:
                throw new InternalServerError(response.body().string());
            case 502:
                throw new BadGateway(response.body().string());
            case 503:
                throw new ServiceUnavailable(response.body().string());
            default:
                // A code with no case, such as 418 or 504, ends here as RestNetworkException(code,
                // body, "Response error"), while a 302 or 204 falls through.
                if (response.code() >= 400) {
                    throw new RestNetworkException(response.code(), response.body().string(), "Response error");
                }
                break;
        }

        // Only responses with a code below 400 reach this line.
        return response;
    }
}
