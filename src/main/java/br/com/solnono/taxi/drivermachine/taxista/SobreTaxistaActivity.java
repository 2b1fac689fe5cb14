/*
 * Displays a web page whose address comes from the stored driver configuration, in a WebView with
 * JavaScript and pinch zoom turned on. onCreate reads the login-check extra first and then builds
 * the view, which sends an App-Key header with the first load and hides the progress bar once a
 * page finishes. Links are routed by scheme: mailto, tel and whatsapp links go to external apps,
 * and any other link is loaded back into the same WebView. The shared dialog field keeps at most
 * one "app not found" dialog visible at a time. If the configured address is empty, the failure is
 * logged and the activity closes.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.solnono.taxi.drivermachine.BaseFragmentActivity;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.UltimaPosicaoSetupObj;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Dialog;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.util.HashMap;
import java.util.Map;

public class SobreTaxistaActivity extends BaseFragmentActivity {

    /**
     * Extra key that carregarExtras treats as true when the intent does not carry it.
     */
    public static String INTENT_CHECK_USER_LOGIN = "INTENT_CHECK_USER_LOGIN";

    private UltimaPosicaoSetupObj objSetup;

    // Componentes
    protected TextView txtHeader, txtVersion, txtUltimaTentativa,
            txtUltimaTentativaOk;
    private ProgressBar pbLoadingUrl;
    private WebView wvSobre;
    private Button btnBackHeader;
    /**
     * Headers sent only with the initial load; links followed later through view.loadUrl are
     * requested without them.
     */
    private Map<String, String> headerMap;

    /**
     * Holds the last "app not found" dialog, which is checked before another is created so that
     * repeated taps do not stack dialogs.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sobre_taxista);
        carregarExtras();
        inicializarView();
    }

    /**
     * Runs before inicializarView. doLogout is not declared in this class and defaults to true
     * when the extra is missing.
     */
    protected void carregarExtras() {
        // Verifica se existe algum request de login
        doLogout = getIntent().getBooleanExtra(INTENT_CHECK_USER_LOGIN, true);
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void inicializarView() {
        // setup dos componentes
        this.txtHeader = findViewById(R.id.txtHeader);
        this.txtHeader.setText(R.string.faleConosco);
        this.pbLoadingUrl = findViewById(R.id.pbLoadingUrl);
        this.pbLoadingUrl.setVisibility(View.VISIBLE);
        this.wvSobre = findViewById(R.id.wvSobre);
        this.wvSobre.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                pbLoadingUrl.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Older callback for string URLs; like the request-based one below, mailto and
                // tel show a dialog when no app can handle them.
                if (url.startsWith("mailto:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        if (dialog != null && dialog.isShowing()) {
                            return true;
                        }
                        dialog = Dialog.message(SobreTaxistaActivity.this, R.string.app_email_nao_encontrado).create();
                        dialog.show();
                    }
                } else if (url.startsWith("tel:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        if (dialog != null && dialog.isShowing()) {
                            return true;
                        }
                        dialog = Dialog.message(SobreTaxistaActivity.this, R.string.app_telefone_nao_encontrado).create();
                        dialog.show();
                    }
                } else if (url.startsWith("whatsapp://")) {
                    // Unlike the mailto and tel branches in this callback, this one stops the
                    // current load before the handoff and reports a missing app with a short toast
                    // rather than a dialog.
                    view.stopLoading();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }catch (ActivityNotFoundException e){
                        Toast.makeText(SobreTaxistaActivity.this, R.string.whatsapp_nao_encontrado, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Returning true after loadUrl stops the WebView from navigating on its own,
                    // so the page is requested explicitly, without the App-Key header.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // When isActivityRunning reports false, returning false leaves the navigation to
                // the WebView, and no intent or dialog is started.
                if (!isActivityRunning()) {
                    return false;
                }

                Uri uri = request.getUrl();

                if (uri.toString().startsWith("mailto:")) {
                    // Stops any load in progress before the mail app is launched; the string-URL
                    // callback above skips this step for mailto and tel.
                    view.stopLoading();
                    Intent intent;
                    try {
                        intent = new Intent(Intent.ACTION_SENDTO, uri);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        if (dialog != null && dialog.isShowing()) {
                            return true;
                        }
                        dialog = Dialog.message(SobreTaxistaActivity.this, R.string.app_email_nao_encontrado).create();
                        dialog.show();
                    }
                } else if (uri.toString().startsWith("tel:")) {
                    view.stopLoading();
                    Intent intent;
                    try {
                        intent = new Intent(Intent.ACTION_DIAL, uri);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        if (dialog != null && dialog.isShowing()) {
                            return true;
                        }
                        dialog = Dialog.message(SobreTaxistaActivity.this, R.string.app_telefone_nao_encontrado).create();
                        dialog.show();
                    }
                } else if (uri.toString().startsWith("whatsapp://")) {
                    view.stopLoading();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }catch (ActivityNotFoundException e){
                        if (dialog != null && dialog.isShowing()) {
                            return true;
                        }
                        // A missing WhatsApp app shows a dialog here, while the string-URL
                        // callback shows a toast.
                        dialog = Dialog.message(SobreTaxistaActivity.this, R.string.whatsapp_nao_encontrado).create();
                        dialog.show();
                    }
                } else {
                    view.loadUrl(uri.toString());
                }
                // Every handled branch returns true, including the failure paths, so the WebView
                // never tries to open these schemes itself.
                return true;
            }
        });

        headerMap = new HashMap<String, String>();
        headerMap.put("App-Key", Util.getAppKey(this));
        this.wvSobre.getSettings().setJavaScriptEnabled(true);
        // Zoom gestures stay enabled while the on-screen zoom buttons are hidden.
        this.wvSobre.getSettings().setBuiltInZoomControls(true);
        this.wvSobre.getSettings().setDisplayZoomControls(false);
        // getWebViewUrl reloads the configuration on each call, so the address is read twice here.
        // finish does not return from this method, so when the address is empty the header buttons
        // below are still set up.
        if (!Util.ehVazio(getWebViewUrl())) {
            this.wvSobre.loadUrl(getWebViewUrl(), headerMap);
        } else {
            CrashUtil.logException(new Exception(getClass().getSimpleName() + ": URL vazia"));
            finish();
        }

        // The shared header's continue button is hidden; the back button is relabeled, and tapping
        // it only finishes the activity.
        findViewById(R.id.btnContinueHeader).setVisibility(View.GONE);
        btnBackHeader = findViewById(R.id.btnBackHeader);
        btnBackHeader.setText(R.string.voltar);
        btnBackHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Loads ConfiguracaoTaxistaSetupObj from storage on every call and returns its about-page
     * address.
     */
    public String getWebViewUrl() {
        ConfiguracaoTaxistaSetupObj configObj = ConfiguracaoTaxistaSetupObj.carregar(this);
        return configObj.getUrlSobre();
    }

    /**
     * Declares that this screen does not require a logged-in driver.
     */
    @Override
    public boolean requerTaxistaLogado() {
        return false;
    }

}
