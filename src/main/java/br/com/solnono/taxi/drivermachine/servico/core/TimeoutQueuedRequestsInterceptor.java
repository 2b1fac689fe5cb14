/*
 * An OkHttp interceptor that drops polling requests that waited too long before running. A request
 * is rejected only when its tag is a `Long` creation time in milliseconds, that time plus the
 * timeout is before now, and its path is one of the listed polling endpoints. A rejected request
 * throws `ConnectTimeoutException` and never reaches the network. Every other request proceeds
 * unchanged.
 */
package br.com.solnono.taxi.drivermachine.servico.core;

import br.com.solnono.taxi.drivermachine.util.CrashUtil;

import cz.msebera.android.httpclient.conn.ConnectTimeoutException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TimeoutQueuedRequestsInterceptor implements Interceptor {

    private static final int DEFAULT_QUEUE_TIMEOUT_MILLIS = 30 * 1000;

    /**
     * Defaults to 30,000 ms; it can be set per instance through the second constructor.
     */
    private long queueTimeoutMillis;

    public TimeoutQueuedRequestsInterceptor() {
        this.queueTimeoutMillis = DEFAULT_QUEUE_TIMEOUT_MILLIS;
    }

    public TimeoutQueuedRequestsInterceptor(long queueTimeoutMillis) {
        this.queueTimeoutMillis = queueTimeoutMillis;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request =  chain.request();
        final Object tag = request.tag();

        if(tag instanceof Long) {
            final long creationTime = (long) tag;
            // The comparison is strict: created at 1,000 with a 30,000 ms timeout, a request is
            // rejected at 31,001 but still allowed at 31,000.
            if (creationTime + queueTimeoutMillis < System.currentTimeMillis()
                    && isPollingRequest(request)
            ) {

                CrashUtil.log(
                        "TimeoutQueuedRequestsInterceptor: " +
                        "Request bloqueado por atraso superior ao permitido (" +
                        Math.floor( (System.currentTimeMillis() - creationTime) / 1000.0f ) +
                                ") - " + request.url()
                );

                // Thrown from `intercept`, so the caller sees the same failure path as a real
                // connect timeout.
                throw new ConnectTimeoutException();
            }
        }

        return chain.proceed(request);
    }

    private boolean isPollingRequest(Request request) {
        String path = request.url().encodedPath();

        // Matching uses substring tests on the encoded path, so any path containing one of these
        // fragments counts as polling.
        return (
               path.contains("taxi/posicao")
            || path.contains("solicitacao30/status")
            || path.contains("taxi/status")
            || path.contains("solicitacao/enviarDadosPendentes")
            || path.contains("solicitacao20/listaDisponiveis")
        );
    }
}
