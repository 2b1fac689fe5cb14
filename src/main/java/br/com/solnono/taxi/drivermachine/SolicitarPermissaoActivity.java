/*
 * Shows a screen asking the driver for location access and reports the outcome to its caller
 * through the activity result. The caller passes a title, a description, a permission type and a
 * flag to hide txtSaibaMais as intent extras, and a missing type cancels at once. The allow button
 * asks the system for permissions under request code 15, and the matching callback finishes with
 * RESULT_OK when every result is granted. Otherwise the screen either cancels (background-free
 * type) or offers the app's settings page. The return from that page, and the RESULT_OK of the
 * details screen, are both handled in onActivityResult.
 */
package br.com.solnono.taxi.drivermachine;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

public class SolicitarPermissaoActivity extends FragmentActivity {

    /**
     * Full location type: the allow button requests the set from
     * ManagerUtil.getLocationPermissions() rather than the background-free set.
     */
    public static int TIPO_PERMISSAO_LOCALIZACAO = 1;
    /**
     * Background-free type: the close button is shown, and a denied request cancels the screen at
     * once instead of offering the settings page.
     */
    public static int TIPO_PERMISSAO_LOCALIZACAO_SEM_BACKGROUND = 2;
    public static int TIPO_PERMISSAO_CAMERA = 3;
    public static int TIPO_PERMISSAO_TELEFONE = 4;
    public static String INTENT_PERMISSAO_TITULO = "PERMISSAO_TITULO";
    public static String INTENT_PERMISSAO_DESCRICAO = "PERMISSAO_DESCRICAO";
    public static String INTENT_TIPO_PERMISSAO = "INTENT_TIPO_PERMISSAO";
    public static String INTENT_DESABILITAR_SAIBA_MAIS = "INTENT_DESABILITAR_SAIBA_MAIS";

    /**
     * Filled from INTENT_TIPO_PERMISSAO; 0 (extra absent) makes onCreate cancel and finish before
     * any view is bound.
     */
    public int tipoPermissao = 0;

    TextView txtHeader, txtTitle, txtMessage, txtSaibaMais;
    ImageButton btnBack;
    Button btnPermitir;
    Button btnFechar;
    ImageView imgMessage;
    long permission_request_time = 0;

    private Handler handler;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        handler = new Handler(Looper.getMainLooper());
        setContentView(R.layout.activity_solicitar_permissao);
        String mensagemTitulo = null;
        String mensagemDescricao = null;
        boolean desabilitarSaibaMais = false;
        if(getIntent().getExtras() != null) {
            Bundle params = getIntent().getExtras();
            mensagemTitulo = params.getString(INTENT_PERMISSAO_TITULO);
            mensagemDescricao = params.getString(INTENT_PERMISSAO_DESCRICAO);
            tipoPermissao = params.getInt(INTENT_TIPO_PERMISSAO, 0);
            desabilitarSaibaMais = getIntent().getExtras().getBoolean(INTENT_DESABILITAR_SAIBA_MAIS, false);
        }
        // With no type there is nothing to request, so the caller gets RESULT_CANCELED; the return
        // keeps the view setup from running on a finishing activity.
        if(tipoPermissao == 0){
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        txtHeader = findViewById(R.id.txtHeader);
        txtHeader.setText(Util.getDynamicString(this, R.string.ei_motorista));
        txtTitle = findViewById(R.id.txtTitle);
        if(mensagemTitulo != null){
            txtTitle.setText(mensagemTitulo);
        }
        txtMessage = findViewById(R.id.txtMessage);
        if(mensagemDescricao != null){
            txtMessage.setText(mensagemDescricao);
        }
        txtSaibaMais = findViewById(R.id.txtSaibaMais);
        if(desabilitarSaibaMais){
            txtSaibaMais.setVisibility(View.GONE);
        }
        // Opens the details screen with the same type; its RESULT_OK comes back under
        // ACTIVITY_RESULT_TELA_PERMISSAO_LOCALIZACAO and closes this screen with OK too.
        txtSaibaMais.setOnClickListener(v -> {
            Intent intent = new Intent(this, SolicitarPermissaoDetalhesActivity.class);
            intent.putExtra(INTENT_TIPO_PERMISSAO, tipoPermissao);
            startActivityForResult(intent, ManagerUtil.ACTIVITY_RESULT_TELA_PERMISSAO_LOCALIZACAO);
        });
        imgMessage = findViewById(R.id.imgMessage);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        btnPermitir = findViewById(R.id.btnPermitir);
        txtMessage.setText(Util.getDynamicString(this, R.string.acesso_distribuir_corridas_proxima));
        btnPermitir.setOnClickListener(v -> requestLocationPermission());

        btnFechar = findViewById(R.id.btnFechar);
        // The close button is shown only for the background-free type; for every other type it is
        // GONE.
        btnFechar.setVisibility((tipoPermissao == TIPO_PERMISSAO_LOCALIZACAO_SEM_BACKGROUND) ? View.VISIBLE: View.GONE);
        btnFechar.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    public void requestLocationPermission(){
        // Code 15 must match the check in onRequestPermissionsResult; the full location type asks
        // for the complete set, and every other type gets the set without background.
        ActivityCompat.requestPermissions(this,  (tipoPermissao == SolicitarPermissaoActivity.TIPO_PERMISSAO_LOCALIZACAO)? ManagerUtil.getLocationPermissions() : ManagerUtil.getLocationPermissionsWithoutBackground(),
                15);
        permission_request_time = SystemClock.elapsedRealtime();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings page's result code is not used, so the permissions are checked again
        // directly; if they are still missing, the screen simply stays open.
        if (requestCode == ManagerUtil.ACTIVITY_RESULT_APPLICATION_DETAILS) {
            // The user may have granted location permissions in the settings screen
            if (ManagerUtil.hasLocationPermissions(this)) {
                setResult(RESULT_OK);
                finish();
            }
        }else if(requestCode == ManagerUtil.ACTIVITY_RESULT_TELA_PERMISSAO_LOCALIZACAO){
            if(resultCode == RESULT_OK){
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        if (requestCode == 15) {
            boolean allAccessGranted = true;

            if (grantResults.length > 0) {
                // One denied entry is enough to fail: for example, results {GRANTED, DENIED} leave
                // allAccessGranted false.
                for (int i = 0; i < grantResults.length; i++) {
                    if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        allAccessGranted = false;
                    }
                }
            }
            if(allAccessGranted){
                setResult(RESULT_OK);
                finish();
            }else{
                // The background-free type gives up without the settings dialog and hands
                // RESULT_CANCELED back to the caller.
                if (tipoPermissao == SolicitarPermissaoActivity.TIPO_PERMISSAO_LOCALIZACAO_SEM_BACKGROUND) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                usuarioAindaNaoPermitiu();
            }
        }
    }

    private void usuarioAindaNaoPermitiu() {
        // The first button opens the app settings page; the second button's handler does nothing,
        // which leaves this screen open for another try.
        Util.showMessage(this, getString(R.string.solicitar_permissao_titulo), 0,
                getString(R.string.solicitar_permissao_descricao),
                false,getString(R.string.abrir_permissoes), (dialog, which) -> {
                    abrirDetalhesDoApp();
                },
                getString(R.string.agoraNao), (dialog, which) -> {

        });
    }

    private void abrirDetalhesDoApp() {
        // Targets this app's own system details page through a package URI; the return arrives in
        // onActivityResult under ACTIVITY_RESULT_APPLICATION_DETAILS.
        Intent myIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        myIntent.setData(uri);
        startActivityForResult(myIntent, ManagerUtil.ACTIVITY_RESULT_APPLICATION_DETAILS);
    }

}
