/*
 * Uploads one local JPEG file to a given URL with an HTTP PUT and reports the outcome through a
 * boolean callback. enviar builds a fresh OkHttp client and request on each call and enqueues the
 * request asynchronously. The isRunning flag, shared with the two callbacks, stops a second upload
 * from starting while one is pending.
 */
package br.com.solnono.taxi.drivermachine.servico;

import br.com.solnono.taxi.drivermachine.servico.core.ISimpleCallback;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EnviarImagemS3Service {

    private boolean isRunning;
    private String url;
    private File photoFile;

    private ISimpleCallback<Boolean> finishedCallback;

    public EnviarImagemS3Service(final String aUrl, final File aPhotoFile, final ISimpleCallback<Boolean> callback) {
        url = aUrl;
        photoFile = aPhotoFile;

        finishedCallback = callback;
    }

    public void enviar() {

        // A call made while an upload is pending returns at once and never invokes the callback.
        if (isRunning)
            return;

        isRunning = true;

        OkHttpClient client = new OkHttpClient().newBuilder()
                .build();

        MediaType mediaType = MediaType.parse("image/jpeg");
        // The body reads photoFile when the request is actually sent, so the file must still exist
        // after enviar returns.
        RequestBody body = RequestBody.create(mediaType, photoFile);

        Request request = new Request.Builder()
                .url(url)
                .method("PUT", body)
                .addHeader("Content-Type", "image/jpeg")
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network or I/O failures report false. The flag is cleared only after the
                // callback returns, so a call to enviar made from inside this callback is ignored.
                finishedCallback.callback(false);
                isRunning = false;
                CrashUtil.logException(new Exception("EnviarImagemS3Service:: Exceção lançada - " + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                isRunning = false;
                // Any HTTP response reaches here: the callback gets true only for a 2xx status and
                // false otherwise. Both callbacks run on an OkHttp worker thread, not the Android
                // main thread.
                finishedCallback.callback(response.isSuccessful());
            }
        });
    }
}
