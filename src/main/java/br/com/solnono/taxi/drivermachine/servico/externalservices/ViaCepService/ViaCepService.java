/*
 * Looks up a postal code (CEP) over HTTP and delivers the parsed address to a caller's callback on
 * the main thread. obterDadosPorCep validates and strips the code, builds a ws/{cep}/json URL,
 * enqueues an OkHttp GET, and the response handler routes every outcome to onSuccess or onError.
 * The callback sits in mCallback, which each call overwrites and the response paths read later.
 */
package br.com.solnono.taxi.drivermachine.servico.externalservices.ViaCepService;

import android.os.Handler;
import android.os.Looper;

import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.CustomApplication;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.ValidatorUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ViaCepService {

    private static final String RESPONSE_FORMAT = "json";

    private ViaCepServiceCallback mCallback;
    private static final int TIMEOUT_SECONDS = 30;
    private OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build();
    /**
     * Bound to the main looper because OkHttp runs enqueue callbacks on a background thread, so
     * posting lets callers touch UI.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private void onError() {
        handler.post(() -> mCallback.onError());
    }

    public  void obterDadosPorCep (String cep, ViaCepServiceCallback callback) {
        // An invalid code is reported at once on the caller's thread, with no request and
        // mCallback unchanged.
        if (!ValidatorUtil.validaCEP(cep)) {
            callback.onError();
            return;
        }

        mCallback = callback;

        // For example, 01001-000 becomes 01001000, one clean path segment.
        cep = Util.apenasAlfanumericos(cep);
        HttpUrl baseUrl = HttpUrl.parse(CustomApplication.getAppContext().getString(R.string.url_viacep));

        // Only scheme, host and port of the resource URL survive, so any path in it is dropped;
        // the example gives .../ws/01001000/json.
        HttpUrl endpointUrl = new HttpUrl.Builder()
                .scheme(baseUrl.scheme())
                .host(baseUrl.host())
                .port(baseUrl.port())
                .addPathSegment("ws")
                .addPathSegment(cep)
                .addPathSegment(RESPONSE_FORMAT)
                .build();


        Request request = new Request.Builder()
                .url(endpointUrl)
                .get()
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        String corpo = response.body().string();
                        Gson gson = new Gson();
                        ViaCepObj obj = gson.fromJson(corpo, ViaCepObj.class);

                        // A 2xx body can still flag an unknown code through erro, treated as
                        // failure.
                        if (obj.isErro()) {
                            onError();
                        } else {
                            handler.post(() -> mCallback.onSuccess(obj));
                        }

                    } catch (JsonSyntaxException e) {
                        // Logged so malformed JSON stays traceable, though the caller only sees
                        // onError.
                        CrashUtil.logException(e);
                        onError();
                    }
                } else {
                    onError();
                }
            }
        });


    }

    /**
     * After a request is sent both methods run on the main thread.
     */
    public interface ViaCepServiceCallback {
        void onSuccess(ViaCepObj obj);
        void onError();
    }
}
