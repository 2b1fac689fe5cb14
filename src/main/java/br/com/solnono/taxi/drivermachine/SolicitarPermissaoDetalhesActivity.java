/*
 * Detail screen, opened from SolicitarPermissaoActivity, that lists numbered reasons for location
 * access and lets the driver grant it from here. The permission type arrives as an extra; 0
 * cancels immediately, and only the full location type fills the list. The allow button asks for
 * the full location set under request code 15, and full success finishes with RESULT_OK, which the
 * calling screen turns into its own RESULT_OK. A denial, or a return from the settings page
 * without the permissions, shows a dialog that can open that page again.
 */
package br.com.solnono.taxi.drivermachine;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

public class SolicitarPermissaoDetalhesActivity extends BaseFragmentActivity {

    public int tipoPermissao = 0;

    TextView txtHeader, txtMessage, txtSaibaMais, txtTitle;
    ImageButton btnBack;
    Button btnPermitir;
    ImageView imgMessage;
    LinearLayout layItemList;
    long permission_request_time = 0;
    /**
     * Rows of {title, description} pairs; they are built in onCreate because getString needs the
     * activity's resources, which are not available during field initialisation.
     */
    private String[][] DESCRICAO_LOCALIZACAO;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_solicitar_permissao_detalhes);
        DESCRICAO_LOCALIZACAO = new String[][]{
                { getString(R.string.localizacao_segundo_plano), getString(R.string.localizacao_segundo_plano_descricao) },{ getString(R.string.localizacao_monitoramento),
                Util.getDynamicString(this, R.string.localizacao_monitoramento_descricao) },
                { getString(R.string.localizacao_logado), getString(R.string.localizacao_logado_descricao) }};
        if(getIntent().getExtras() != null) {
            tipoPermissao = getIntent().getExtras().getInt(SolicitarPermissaoActivity.INTENT_TIPO_PERMISSAO, 0);
        }
        // With no type there is nothing to explain or request, so the caller gets RESULT_CANCELED
        // and view setup is skipped.
        if(tipoPermissao == 0){
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        txtHeader = findViewById(R.id.txtHeader);
        txtHeader.setText(R.string.detalhes);
        txtMessage = findViewById(R.id.txtMessage);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        btnPermitir = findViewById(R.id.btnPermitir);
        btnPermitir.setOnClickListener(v -> requestLocationPermission());
        layItemList = findViewById(R.id.layItemList);
        preencherItemList();
    }

    private void preencherItemList() {
        // Clearing first means a repeat call replaces the rows instead of adding duplicates.
        layItemList.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = null;
        // Only the full location type has rows; for any other type the list stays empty.
        if(tipoPermissao == SolicitarPermissaoActivity.TIPO_PERMISSAO_LOCALIZACAO){
            for(int i = 0; i < DESCRICAO_LOCALIZACAO.length; i++){
                // Each pair gets its own inflated row; the number is 1-based, so the third pair
                // shows "3".
                view = inflater.inflate(R.layout.detalhe_permissao_row, null);
                ((TextView) view.findViewById(R.id.txtItemTitulo)).setText(DESCRICAO_LOCALIZACAO[i][0]);
                ((TextView) view.findViewById(R.id.txtItemDescricao)).setText(DESCRICAO_LOCALIZACAO[i][1]);
                ((TextView) view.findViewById(R.id.txtItemNumero)).setText(String.format("%d",(i + 1)));
                layItemList.addView(view);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    public void requestLocationPermission(){
        // Unlike the calling screen, this always requests the full set including background,
        // whatever the type; code 15 matches the check in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, ManagerUtil.getLocationPermissions(),
                15);
        permission_request_time = SystemClock.elapsedRealtime();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings page's result code is ignored and the permissions are checked again; if
        // they are still missing, the dialog reappears so the user can return to settings.
        if (requestCode == ManagerUtil.ACTIVITY_RESULT_APPLICATION_DETAILS) {
            // The user may have granted location permissions in the settings screen
            if (ManagerUtil.hasLocationPermissions(this)) {
                setResult(RESULT_OK);
                finish();
            }else{
                usuarioAindaNaoPermitiu();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        if (requestCode == 15) {
            boolean allAccessGranted = true;

            if (grantResults.length > 0) {
                // Any entry other than PERMISSION_GRANTED fails the whole request; for example,
                // {GRANTED, DENIED} leads to the dialog.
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
                // Every denial leads to the settings dialog here; this screen has no
                // background-free cancel path like the calling screen.
                usuarioAindaNaoPermitiu();
            }
        }
    }

    private void usuarioAindaNaoPermitiu() {
        // The first button opens the settings page; the second does nothing, so the screen stays
        // open.
        Util.showMessage(this, getString(R.string.solicitar_permissao_titulo), 0,
                getString(R.string.solicitar_permissao_descricao),
                false,getString(R.string.abrir_permissoes), (dialog, which) -> {
                    abrirDetalhesDoApp();
                },
                getString(R.string.agoraNao), (dialog, which) -> {

        });
    }

    private void abrirDetalhesDoApp() {
        // Targets this app's own system details page; the return arrives in onActivityResult under
        // ACTIVITY_RESULT_APPLICATION_DETAILS.
        Intent myIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        myIntent.setData(uri);
        startActivityForResult(myIntent, ManagerUtil.ACTIVITY_RESULT_APPLICATION_DETAILS);
    }

}
