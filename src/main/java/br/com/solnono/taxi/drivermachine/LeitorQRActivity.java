/*
 * onCreate opens the camera at once on a fresh start, or restores the pending picture path after
 * recreation. abrirCamera asks for the camera permission if needed, creates a temporary file in
 * the app's pictures folder and hands it to the capture intent through the FileProvider. The
 * capture result comes back to cameraLauncher. lerFoto takes the full picture from that file, or
 * the thumbnail in the result, and deletes the file. It then decodes a QR code with ZXing and
 * finishes with the text, or shows a not-found message so the driver can try again.
 */
package br.com.solnono.taxi.drivermachine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads an environment QR code ("appKey|url") from a camera picture and returns its text to the
 * caller with result code 101 and the extra "QRResult". Backing out returns RESULT_CANCELED.
 */
public class LeitorQRActivity extends SimpleBaseFragmentActivity {

    /**
     * Callers check for this code, not RESULT_OK.
     */
    private static final int RESULT_QR_LIDO = 101;
    private static final String EXTRA_QR_RESULT = "QRResult";
    private static final String ESTADO_ARQUIVO_FOTO = "arquivoFoto";

    private static final int REQUEST_PERMISSAO_CAMERA = 15;
    /**
     * Must match a FileProvider authority declared for the app; otherwise getUriForFile throws
     * IllegalArgumentException, which abrirCamera catches.
     */
    private static final String AUTHORITY_FILE_PROVIDER = "br.com.solnono.taxi.drivermachine.provider";
    /**
     * Pictures are scaled down to about this many pixels on the longer side before decoding.
     */
    private static final int TAMANHO_MAXIMO_DECODIFICACAO = 1600;

    /**
     * The path the camera writes to. It is saved in onSaveInstanceState because the activity may
     * be recreated while the camera app is in front.
     */
    private File arquivoFoto;
    private TextView txtStatus;

    /**
     * Registered as a field initialiser, because registerForActivityResult must be called before
     * the activity is started.
     */
    private final ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    lerFoto(result.getData());
                } else {
                    // Cancelled or failed capture: the instructions are shown again.
                    txtStatus.setText(R.string.leitor_qr_instrucao);
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leitor_qr);

        txtStatus = findViewById(R.id.txtStatus);
        findViewById(R.id.btnBackHeader).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.btnEscanear).setOnClickListener(v -> abrirCamera());

        // After recreation the camera is not relaunched; the pending capture result is delivered
        // to cameraLauncher.
        if (savedInstanceState == null) {
            abrirCamera();
        } else if (savedInstanceState.getString(ESTADO_ARQUIVO_FOTO) != null) {
            arquivoFoto = new File(savedInstanceState.getString(ESTADO_ARQUIVO_FOTO));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (arquivoFoto != null) {
            outState.putString(ESTADO_ARQUIVO_FOTO, arquivoFoto.getAbsolutePath());
        }
    }

    private void abrirCamera() {
        // The app declares CAMERA, so the capture intent needs it granted.
        if (!ManagerUtil.hasCameraPermissions(this)) {
            // When the permission is granted, onRequestPermissionsResult calls abrirCamera again.
            ActivityCompat.requestPermissions(this, ManagerUtil.REQUIRED_CAMERA_PERMISSIONS, REQUEST_PERMISSAO_CAMERA);
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File pasta = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // A fresh file for each attempt; lerFoto deletes it after reading.
            arquivoFoto = File.createTempFile("QR_", ".jpg", pasta);
            Uri uri = FileProvider.getUriForFile(this, AUTHORITY_FILE_PROVIDER, arquivoFoto);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Lets the camera app write to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (IOException | IllegalArgumentException e) {
            // Without a file the camera still returns a small bitmap in the "data" extra.
            CrashUtil.logException(e);
            arquivoFoto = null;
        }

        try {
            // Throws when no app handles the capture intent; this is logged and reported with a
            // toast.
            cameraLauncher.launch(intent);
        } catch (Exception e) {
            CrashUtil.logException(e);
            Toast.makeText(this, R.string.leitor_qr_sem_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSAO_CAMERA) {
            return;
        }
        // Every requested permission must be granted. An empty result array skips the loop and
        // calls abrirCamera, which checks the permission again.
        for (int resultado : grantResults) {
            if (resultado != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.leitor_qr_sem_permissao, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        abrirCamera();
    }

    private void lerFoto(Intent data) {
        Bitmap foto = null;
        // A zero-length file means the full picture was not written, so the thumbnail from the
        // result is tried instead.
        if (arquivoFoto != null && arquivoFoto.length() > 0) {
            foto = carregarBitmap(arquivoFoto);
        } else if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            foto = (Bitmap) data.getExtras().get("data");
        }
        // Deleted whether or not decoding succeeds, so each attempt leaves no picture behind.
        if (arquivoFoto != null) {
            arquivoFoto.delete();
            arquivoFoto = null;
        }

        String texto = foto == null ? null : decodificar(foto);
        if (texto == null) {
            txtStatus.setText(R.string.leitor_qr_nao_encontrado);
            return;
        }

        Intent resultado = new Intent();
        resultado.putExtra(EXTRA_QR_RESULT, texto);
        setResult(RESULT_QR_LIDO, resultado);
        finish();
    }

    private static Bitmap carregarBitmap(File arquivo) {
        BitmapFactory.Options opcoes = new BitmapFactory.Options();
        opcoes.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(arquivo.getAbsolutePath(), opcoes);
        // Doubles the sample while halving again would still leave the longer side at least 1600.
        // A 4000 px side: 4000/2 = 2000 gives 2, then 4000/4 = 1000 stops, so it decodes at 2000
        // px. A 3000 px side: 3000/2 = 1500, so it decodes at full size. Unreadable bounds give -1
        // sizes, and the sample stays 1.
        int amostra = 1;
        while (Math.max(opcoes.outWidth, opcoes.outHeight) / (amostra * 2) >= TAMANHO_MAXIMO_DECODIFICACAO) {
            amostra *= 2;
        }
        // Fresh options, so inJustDecodeBounds is off and the pixels are really decoded.
        opcoes = new BitmapFactory.Options();
        opcoes.inSampleSize = amostra;
        return BitmapFactory.decodeFile(arquivo.getAbsolutePath(), opcoes);
    }

    /**
     * Returns the text of the QR code in the picture, or null when none is found.
     */
    static String decodificar(Bitmap foto) {
        int largura = foto.getWidth();
        int altura = foto.getHeight();
        // One ARGB int per pixel, in rows of largura.
        int[] pixels = new int[largura * altura];
        foto.getPixels(pixels, 0, largura, 0, 0, largura, altura);

        Map<DecodeHintType, Object> dicas = new EnumMap<>(DecodeHintType.class);
        // Only QR codes are searched for, and TRY_HARDER spends more time looking in the
        // photographed image.
        dicas.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        dicas.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);

        BinaryBitmap imagem = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(largura, altura, pixels)));
        try {
            Result resultado = new MultiFormatReader().decode(imagem, dicas);
            return resultado.getText();
        } catch (NotFoundException e) {
            // No code found returns null, which lerFoto shows as not found.
            return null;
        }
    }
}
