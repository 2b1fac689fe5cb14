/*
 * Hosts a PIX web page and decides when to send the driver back to MainTaxistaActivity. onCreate
 * builds a per-visit hash and loads the site root, taken from the API URL, plus the path passed in
 * the intent. It also registers for push payloads until onDestroy. Requests the page makes to the
 * API scheme and host are fetched again with OkHttp, carrying the JWT from the intent and, when
 * present, the session token. The driver returns to the main screen, with the stack cleared above
 * it, when the page navigates to a close URL or when a push arrives whose hash matches the one
 * sent with the page.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import br.com.solnono.taxi.drivermachine.BaseFragmentActivity;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.GCM.ISolicitacaoReceiver;
import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.GCM.PushPayloadObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebViewPixActivity extends BaseFragmentActivity implements ISolicitacaoReceiver {
    /**
     * Close markers are matched with contains, so they take effect anywhere inside a navigated
     * URL.
     */
    private static final String URL_FECHAR_WEBVIEW_RECARGA = "machine:recarga_pix_close";
    private static final String URL_FECHAR_WEBVIEW_SAQUE = "machine:saque_pix_close";
    public static final String URL_RECARGA_PIX = "recarga/pix";
    public static final String URL_SAQUE_PIX = "webview/saque/pix";

    private ProgressBar progressBar;
    /**
     * URL-encoded hash sent as hash_app. If building it fails, it stays null: no page is loaded,
     * and every push is treated as a mismatch.
     */
    private String hashEncoded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes before any layout is set or any receiver is registered when WebView is
        // unavailable.
        if (!Util.isWebViewEnabled(this)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_web_view_pix);
        this.progressBar = findViewById(R.id.progressBar);

        MessageController messageController = MessageController.getInstance(this);
        TaxiSetupObj taxiObj = TaxiSetupObj.carregar(this);

        String jwt = (String) getIntent().getSerializableExtra("GESTAO_CREDITOS_ACTIVITY_JWT");
        String caminhoUrl = (String) getIntent().getSerializableExtra("GESTAO_CREDITOS_ACTIVITY_URL");
        // This activity is registered, until it is destroyed, to receive push payloads, which
        // notificationCallback compares against hashEncoded.
        messageController.addClientReceiver(this);

        WebView myWebView = findViewById(R.id.webview);
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        myWebView.getSettings().setJavaScriptEnabled(true);

        try {
            // Hashes the app key, the driver ID and the string form of the current time, so each
            // opening gets a different value. A NullPointerException here is caught and logged,
            // and hashEncoded stays null.
            hashEncoded = URLEncoder.encode(Util.sha256(Util.getAppKey(this)
                    + taxiObj.getTaxistaID()
                    + Calendar.getInstance().getTime()), "UTF-8");
        } catch (UnsupportedEncodingException | NullPointerException e) {
            CrashUtil.logException(e);
        }

        if (!Util.ehVazio(hashEncoded)) {
            myWebView.loadUrl(Util.getURL(this).replace(".com.br/api/",".com.br/") + caminhoUrl + "?hash_app=" + hashEncoded);
        }

        final Uri uriApi = Uri.parse(Util.getURL(this));

        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // WebView calls this off the UI thread, which is why the blocking OkHttp call
                // below is allowed. Returning null lets the WebView fetch non-API URLs itself.
                if (!isUrlDaApi(request.getUrl())) {
                    return null;
                }
                return getNewResponse(request.getUrl().toString());
            }

            // Only scheme and host are compared, case-insensitively; port and path are ignored.
            // For example, an http request to the API host is not intercepted when the API URL
            // uses https.
            private boolean isUrlDaApi(Uri uri) {
                return uri != null && uriApi.getHost() != null
                        && uriApi.getHost().equalsIgnoreCase(uri.getHost())
                        && uriApi.getScheme() != null
                        && uriApi.getScheme().equalsIgnoreCase(uri.getScheme());
            }

            private WebResourceResponse getNewResponse(String url) {
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request.Builder request = new Request.Builder();

                    request.url(url.trim());
                    if (Util.ehVazio(taxiObj.getSessionToken())) {
                        request.addHeader("Authorization", "Bearer " + jwt);
                    } else {
                        request.addHeader("Authorization", "Bearer " + jwt);
                        request.addHeader("X-Session-Token", taxiObj.getSessionToken());
                    }

                    Response response = client.newCall(request.build()).execute();

                    // The response is passed with no MIME type and with the content-encoding
                    // header, or utf-8 when that header is absent, as the encoding; status and
                    // other headers are not passed on.
                    return new WebResourceResponse(null,
                            response.header("content-encoding", "utf-8"),
                            response.body().byteStream());
                } catch (Exception e) {
                    // Returning null on any failure makes the WebView fall back to its own
                    // request.
                    CrashUtil.logException(e);
                    return null;
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if(request.getUrl().toString().contains(URL_FECHAR_WEBVIEW_RECARGA) ||
                        request.getUrl().toString().contains(URL_FECHAR_WEBVIEW_SAQUE)) {
                    CrashUtil.log("Abrindo a MainTaxistaActivity pela classe WebViewPixActivity::shouldOverrideUrlLoading()");
                    Intent intent = new Intent(WebViewPixActivity.this, MainTaxistaActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                // Even after the main screen is started, the default result is returned, so the
                // WebView still handles the close URL itself.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageController.getInstance(this).removeClientReceiver(this);
    }

    /**
     * Ignores payloads of other types and always returns false. A PushPayloadObj whose hash
     * differs, or one that arrives while the hash is empty, is logged as an exception.
     */
    @Override
    public boolean notificationCallback(Object payload) {
        if (payload instanceof PushPayloadObj) {
            PushPayloadObj objPayload = (PushPayloadObj) payload;
            if(!Util.ehVazio(hashEncoded) && hashEncoded.equals(objPayload.getHashApp())) {
                CrashUtil.log("Abrindo a MainTaxistaActivity pela classe WebViewPixActivity::notificationCallback()");
                Intent intent = new Intent(WebViewPixActivity.this, MainTaxistaActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }else{
                if(Util.ehVazio(hashEncoded)) {
                    CrashUtil.log("hash pix vazio ou nulo");
                } else {
                    CrashUtil.log("hash pix: " + hashEncoded);
                }
                CrashUtil.logException(new Exception("PIX: hash é diferente"));
            }
        }
        return false;
    }
}
