/*
 * Turns sign-up photos into bitmaps of bounded size. File and content-Uri pictures share one
 * sequence: a bounds-only decode feeds calcularInSampleSize, the pixel decode uses that sample
 * size, and rotacionarPelaOrientacao then applies the EXIF orientation. PDFs take a separate path
 * that renders every page into one tall bitmap, returned inside a ResultadoPdfObj. The remaining
 * methods take an already decoded bitmap and crop, shrink or re-encode it. No state is kept
 * between calls.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import br.com.solnono.taxi.drivermachine.obj.ResultadoPdfObj;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding, scaling, cropping and compression of the sign-up photos (camera file, gallery picture
 * or PDF document).
 */
public class ImageUtil {

    /** Width at which PDF pages are rendered. */
    private static final int LARGURA_PAGINA_PDF = 1080;
    /** Pixel limit of the image made from a PDF (about 32 MB in ARGB_8888). */
    private static final int MAXIMO_PIXELS_PDF = 8 * 1024 * 1024;
    /**
     * JPEG quality from 0 to 100, used only by comprimirImagem.
     */
    private static final int QUALIDADE_JPEG = 80;

    /**
     * Decodes the file scaled down by a power of two to about the requested size and turned
     * upright as its EXIF orientation says. A width or height of 0 means no limit on that side.
     * Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmapFromFilePath(File arquivo, int larguraDesejada, int alturaDesejada) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated. If the file is not an image they stay negative, and calcularInSampleSize then
        // returns 1 whenever a side is requested.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(arquivo.getAbsolutePath(), options);

        options.inSampleSize = calcularInSampleSize(options, larguraDesejada, alturaDesejada);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(arquivo.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        try {
            // BitmapFactory ignores EXIF, so without this step a portrait camera photo would come
            // out lying on its side. If the tag cannot be read, the unrotated bitmap is kept.
            ExifInterface exif = new ExifInterface(arquivo.getAbsolutePath());
            return rotacionarPelaOrientacao(bitmap, exif);
        } catch (IOException e) {
            CrashUtil.logException(e);
            return bitmap;
        }
    }

    /**
     * Same as decodeSampledBitmapFromFilePath for a content Uri (gallery picker): the stream is
     * read once for the size, once for the pixels and once for the orientation, so a large
     * picture is never held in full in memory.
     */
    public static Bitmap decodeSampledBitmapFromResourceMemOpt(Context ctx, Uri uri, int larguraDesejada, int alturaDesejada) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Each pass opens a fresh stream because decoding consumes it. Try-with-resources
            // closes the stream even when decoding throws.
            try (InputStream is = ctx.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(is, null, options);
            }

            options.inSampleSize = calcularInSampleSize(options, larguraDesejada, alturaDesejada);
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream is = ctx.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(is, null, options);
            }
            if (bitmap == null) {
                return null;
            }

            // A failure here is not fatal: this catch keeps the bitmap already decoded, unlike the
            // outer catch, which gives null. A null stream skips the rotation.
            try (InputStream is = ctx.getContentResolver().openInputStream(uri)) {
                if (is != null) {
                    bitmap = rotacionarPelaOrientacao(bitmap, new ExifInterface(is));
                }
            } catch (IOException e) {
                CrashUtil.logException(e);
            }
            return bitmap;
        } catch (IOException | SecurityException e) {
            CrashUtil.logException(e);
            return null;
        }
    }

    /**
     * Renders every page of the PDF, one under the other, into a single white-backed bitmap. A
     * document with more than limitePaginas pages is refused with ERROR_TOO_MANY_PAGES; any
     * other failure gives ERROR_OTHER.
     */
    public static ResultadoPdfObj decodeSampledBitmapFromPdfUri(Context ctx, Uri uri, int limitePaginas) {
        try (ParcelFileDescriptor pfd = ctx.getContentResolver().openFileDescriptor(uri, "r")) {
            if (pfd == null) {
                return new ResultadoPdfObj(false, ResultadoPdfObj.ERROR_OTHER, "Arquivo não encontrado", null);
            }
            // PdfRenderer allows only one open page at a time. That is why both loops open and
            // close each page inside its own try block.
            try (PdfRenderer renderer = new PdfRenderer(pfd)) {
                int paginas = renderer.getPageCount();
                if (paginas > limitePaginas) {
                    return new ResultadoPdfObj(false, ResultadoPdfObj.ERROR_TOO_MANY_PAGES,
                            "PDF com " + paginas + " páginas (limite " + limitePaginas + ")", null);
                }
                if (paginas == 0) {
                    return new ResultadoPdfObj(false, ResultadoPdfObj.ERROR_OTHER, "PDF sem páginas", null);
                }

                // Heights of the pages at the render width, to size the final image.
                int[] alturas = new int[paginas];
                long alturaTotal = 0;
                for (int i = 0; i < paginas; i++) {
                    try (PdfRenderer.Page pagina = renderer.openPage(i)) {
                        // Scaling the page height to the fixed width keeps the page's proportions.
                        // An A4 page of 595 x 842 points gives round(842 * 1080 / 595) = 1528 px.
                        // Math.max keeps a degenerate page at least one row tall.
                        alturas[i] = Math.max(1, Math.round((float) pagina.getHeight() * LARGURA_PAGINA_PDF / pagina.getWidth()));
                        alturaTotal += alturas[i];
                    }
                }
                // Too many pixels for one bitmap: everything is rendered smaller.
                float escala = 1f;
                // The long product avoids int overflow on long documents. For example, 10 A4 pages
                // give 1080 x 15280 = 16,502,400 pixels, which is above 8,388,608, so escala =
                // sqrt(8388608 / 16502400) ≈ 0.713. Scaling both sides by the square root cuts the
                // area by that ratio and keeps the aspect.
                if ((long) LARGURA_PAGINA_PDF * alturaTotal > MAXIMO_PIXELS_PDF) {
                    escala = (float) Math.sqrt((double) MAXIMO_PIXELS_PDF / ((double) LARGURA_PAGINA_PDF * alturaTotal));
                }
                int largura = Math.max(1, Math.round(LARGURA_PAGINA_PDF * escala));
                int altura = 0;
                for (int i = 0; i < paginas; i++) {
                    // In the same example the width becomes round(1080 * 0.713) = 770 and each
                    // page round(1528 * 0.713) = 1089, about 8.39 million pixels in all. Rounding
                    // can land a few pixels either side of the limit.
                    alturas[i] = Math.max(1, Math.round(alturas[i] * escala));
                    altura += alturas[i];
                }

                Bitmap resultado = Bitmap.createBitmap(largura, altura, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultado);
                canvas.drawColor(Color.WHITE);
                int topo = 0;
                for (int i = 0; i < paginas; i++) {
                    try (PdfRenderer.Page pagina = renderer.openPage(i)) {
                        Bitmap bitmapPagina = Bitmap.createBitmap(largura, alturas[i], Bitmap.Config.ARGB_8888);
                        // The white fill shows through pages with transparent backgrounds. With a
                        // null transform and clip, the page is stretched over the whole bitmap.
                        bitmapPagina.eraseColor(Color.WHITE);
                        pagina.render(bitmapPagina, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        canvas.drawBitmap(bitmapPagina, 0, topo, null);
                        // Each page buffer is freed once copied, so at most one exists beside the
                        // result.
                        bitmapPagina.recycle();
                        topo += alturas[i];
                    }
                }
                return new ResultadoPdfObj(true, ResultadoPdfObj.ERROR_NONE, null, resultado);
            }
        } catch (Exception | OutOfMemoryError e) {
            CrashUtil.logException(e);
            return new ResultadoPdfObj(false, ResultadoPdfObj.ERROR_OTHER, e.getMessage(), null);
        }
    }

    /**
     * Crops the centre square of the picture and scales it to tamanho x tamanho. Null when there
     * is no picture or the size is not positive (e.g. a view not laid out yet).
     */
    public static Bitmap squareAndResize(Bitmap bitmap, int tamanho) {
        if (bitmap == null || tamanho <= 0) {
            return null;
        }
        int lado = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // A 400 x 300 picture gives lado 300, x 50 and y 0, so 50 columns are cut from each side.
        int x = (bitmap.getWidth() - lado) / 2;
        int y = (bitmap.getHeight() - lado) / 2;
        Bitmap quadrado = Bitmap.createBitmap(bitmap, x, y, lado, lado);
        return Bitmap.createScaledBitmap(quadrado, tamanho, tamanho, true);
    }

    /**
     * Scales the picture down, keeping its proportions, so that its shorter side is at most
     * tamanhoMaximoMenorLado; a smaller picture is returned as is.
     */
    public static Bitmap redimensionarImagem(Bitmap bitmap, int tamanhoMaximoMenorLado) {
        int menorLado = Math.min(bitmap.getWidth(), bitmap.getHeight());
        if (menorLado <= tamanhoMaximoMenorLado) {
            return bitmap;
        }
        // For example, 4000 x 3000 with a limit of 1000 gives escala 1/3 and a 1333 x 1000 result.
        // Math.max stops a very thin picture from rounding a side to zero.
        float escala = (float) tamanhoMaximoMenorLado / menorLado;
        int largura = Math.max(1, Math.round(bitmap.getWidth() * escala));
        int altura = Math.max(1, Math.round(bitmap.getHeight() * escala));
        return Bitmap.createScaledBitmap(bitmap, largura, altura, true);
    }

    /**
     * Re-encodes the picture as JPEG at reduced quality, returning the decoded result; the
     * original is returned when the encoding fails.
     */
    public static Bitmap comprimirImagem(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The pixel size is unchanged; detail is lost, and so is any transparency, since JPEG has
        // no alpha.
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALIDADE_JPEG, out)) {
            return bitmap;
        }
        byte[] bytes = out.toByteArray();
        Bitmap comprimido = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return comprimido != null ? comprimido : bitmap;
    }

    /**
     * Largest power of two that keeps both sides at or above the requested ones.
     */
    private static int calcularInSampleSize(BitmapFactory.Options options, int larguraDesejada, int alturaDesejada) {
        int inSampleSize = 1;
        if (larguraDesejada <= 0 && alturaDesejada <= 0) {
            return inSampleSize;
        }
        int largura = options.outWidth;
        int altura = options.outHeight;
        // The loop tests the next power before taking it. For example, 4000 x 3000 with a request
        // of 1000 x 1000 accepts 2 (2000 x 1500), rejects 4 (1000 x 750, height too small) and
        // returns 2. A requested side of 0 or less places no limit.
        while ((larguraDesejada <= 0 || largura / (inSampleSize * 2) >= larguraDesejada)
                && (alturaDesejada <= 0 || altura / (inSampleSize * 2) >= alturaDesejada)) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Normal, undefined and mirrored orientations fall to the default branch and get the same
     * bitmap back. Only the three pure rotations build a rotated copy, with width and height
     * swapped for 90 and 270 degrees. The source bitmap is not recycled.
     */
    private static Bitmap rotacionarPelaOrientacao(Bitmap bitmap, ExifInterface exif) {
        int orientacao = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int graus;
        switch (orientacao) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                graus = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                graus = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                graus = 270;
                break;
            default:
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(graus);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
