/*
 * OkHttp interceptor that repeats a failed call up to maxRetries times. Only GET is retried, plus
 * POST when retryOnPostRequest is set, and only for socket timeouts, unknown hosts and socket
 * exceptions. Each retry sleeps 2 s on the calling thread and rewrites any rc query parameter with
 * the number of the failed attempt. Other methods, other exceptions, a call reporting Canceled and
 * a failure on the last attempt are rethrown.
 */
package br.com.solnono.taxi.drivermachine.servico.core;

import android.os.SystemClock;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryOnFailureInterceptor implements Interceptor {
    private static final int RETRY_SLEEP_TIME_MILLIS = 2000;
    private boolean retryOnPostRequest;
    /**
     * This default of 3 stays when the two-argument constructor is given a negative value.
     */
    private int maxRetries = 3;
    public RetryOnFailureInterceptor(boolean retryOnPostRequest) {
        this.retryOnPostRequest = retryOnPostRequest;
    }

    public RetryOnFailureInterceptor(boolean retryOnPostRequest, int maxRetries) {
        this(retryOnPostRequest);

        // A value of 0 is kept and turns retrying off.
        if (maxRetries >= 0)
            this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        String method = request.method();
        if (this.maxRetries > 0){
            // maxRetries + 1 attempts in all, e.g. 3 retries give attempts 1 to 4, and a failure
            // on attempt 4 is rethrown.
            for (int i = 1; i <= this.maxRetries + 1; i++) {

                try {
                    return chain.proceed(request);
                } catch (Exception e) {
                    if ("GET".equalsIgnoreCase(method) || "POST".equalsIgnoreCase(method)){

                        if ("POST".equalsIgnoreCase(method) && !this.retryOnPostRequest){
                            throw e;
                        }

                        // A cancelled call reports the message Canceled and is never retried.
                        if ("Canceled".equalsIgnoreCase(e.getMessage())){
                            throw e;
                        }

                        if (i<(this.maxRetries + 1)){
                            if ((e instanceof SocketTimeoutException) || (e instanceof UnknownHostException) || (e instanceof SocketException)){
                                SystemClock.sleep(RETRY_SLEEP_TIME_MILLIS);

                                // Built from the original request each time, so only the URL
                                // differs between attempts.
                                Request.Builder newRequestBuilder = chain.request().newBuilder();
                                String url = chain.request().url().toString();

                                HttpUrl httpUrl = chain.request().url();

                                if (httpUrl != null){
                                    // Atualiza o contador de tentativas ("rc") na query string
                                    HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                                    // Every parameter is removed and added back so rc can be
                                    // rewritten, and a name with several values keeps only its
                                    // first. rc is set only if the URL already has it, e.g. ?rc=0
                                    // becomes ?rc=1 after the first failure.
                                    for (String param : httpUrl.queryParameterNames()){
                                        urlBuilder.removeAllQueryParameters(param);
                                        if ("rc".equalsIgnoreCase(param)){
                                            urlBuilder.addQueryParameter(param, String.valueOf(i));
                                        } else {
                                            urlBuilder.addQueryParameter(param, httpUrl.queryParameter(param));
                                        }
                                    }

                                    HttpUrl newUrl = urlBuilder.build();
                                    newRequestBuilder.url(newUrl);
                                    request = newRequestBuilder.build();
                                } else {
                                    throw e;
                                }
                            } else {
                                throw e;
                            }
                        } else {
                            throw e;
                        }
                    } else {
                        throw e;
                    }
                }
            }

            return null;
        } else {
            // With maxRetries 0 the request proceeds once and any exception passes straight up.
            return chain.proceed(request);
        }
    }
}
