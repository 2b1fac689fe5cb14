/*
 * Opens the driver's configured custom panel URL in a WebView that has JavaScript and DOM storage
 * enabled. A preference records which driver id last opened the panel. When a different driver
 * opens it, ManagerUtil.limparDadosNavegador is called before the new id is stored. The header,
 * progress bar and WebView are set up in inicializarView, which then loads the panel URL.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.solnono.taxi.drivermachine.BaseFragmentActivity;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.json.ConfiguracaoObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;

public class PainelPersonalizadoActivity extends BaseFragmentActivity {

    private ConfiguracaoObj.PainelPersonalizado painelPersonalizado;
    private ProgressBar progressBar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_painel_integracao);

        if (!configTaxistaObj.temPainelPersonalizado()) {
            finish();
        }

        SharedPreferences sharedPreferences = getSharedPreferences("SHARED_PREFS_PAINEL_PERSONALIZADO", Context.MODE_PRIVATE);
        String painelPersonalizado_sessao_taxista_id = sharedPreferences.getString("PainelPersonalizado_sessao_taxista_id", null);
        // The id is rewritten only when it is missing or differs from the current driver's.
        // Browser data is cleared only when a different id was stored before, so the very first
        // visit clears nothing.
        if (painelPersonalizado_sessao_taxista_id == null || !painelPersonalizado_sessao_taxista_id.equals(taxiObj.getTaxistaID())) {
            if (painelPersonalizado_sessao_taxista_id != null)
                ManagerUtil.limparDadosNavegador(this);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("PainelPersonalizado_sessao_taxista_id", taxiObj.getTaxistaID());
            editor.apply();
        }

        // taxiObj is reloaded from storage after the driver-id check, which compared against the
        // value held before this reload.
        taxiObj = TaxiSetupObj.carregar(this);
        painelPersonalizado = configTaxistaObj.getPainelPersonalizado();
    }

    @Override
    protected void inicializarView() {
        super.inicializarView();

        findViewById(R.id.btnBackHeader).setOnClickListener(v -> onBackPressed());

        ((TextView) findViewById(R.id.txtHeader)).setText(painelPersonalizado.getNome());

        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webview);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden once loading reaches 100 and is never shown again by this
                // client.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                return super.onConsoleMessage(cm);
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        prepararAcessoPainel();
    }

    private void prepararAcessoPainel() {
        String url = painelPersonalizado.getUrlAcesso();

        // The URL is loaded before the WebViewClient below is set.
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // carrega a url na própria web view
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

    }
}
