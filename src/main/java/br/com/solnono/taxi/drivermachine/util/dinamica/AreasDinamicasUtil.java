/*
 * Helpers for the dynamic-area map: colouring by price factor, polygon and marker options whose
 * icons are drawn on a Canvas, plane geometry on latitude/longitude, and a SharedPreferences cache
 * of area outlines. The geometry helpers treat longitude as x and latitude as y.
 * getCentroVisualPoligono builds cells whose signed distance comes from pontoDentroPoligono and
 * the segment distance. The cache stores each tag as JSON with a last-use time. Reading renews
 * that time, and apagarAreasInativas deletes entries whose time is older than a week.
 */
package br.com.solnono.taxi.drivermachine.util.dinamica;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * Drawing helpers for the dynamic-pricing areas (polygons, factor labels, the driver marker) and
 * the local cache of area vertices, kept by tag in "SHARED_PREFS_AREAS_DINAMICAS".
 */
public class AreasDinamicasUtil {

    private static final String SHARED_PREFS_AREAS = "SHARED_PREFS_AREAS_DINAMICAS";
    /**
     * Cache keys are this prefix plus the tag; apagarAreasInativas touches only keys with it.
     */
    private static final String PREFIXO_AREA = "AREA_";
    /**
     * Cached vertices unused for a week are dropped.
     */
    private static final long TEMPO_AREA_INATIVA_MS = 7L * 24 * 60 * 60 * 1000;

    private static final int COR_FATOR_BAIXO = 0xFFF9A825;
    private static final int COR_FATOR_MEDIO = 0xFFEF6C00;
    private static final int COR_FATOR_ALTO = 0xFFD84315;
    private static final int COR_FATOR_MUITO_ALTO = 0xFFB71C1C;

    private AreasDinamicasUtil() {
    }

    /**
     * Vertices come as [latitude, longitude] pairs; malformed pairs are skipped.
     */
    public static List<LatLng> converterArrayVertices(double[][] vertices) {
        List<LatLng> lista = new ArrayList<>();
        if (vertices == null) {
            return lista;
        }
        for (double[] vertice : vertices) {
            if (vertice != null && vertice.length >= 2) {
                lista.add(new LatLng(vertice[0], vertice[1]));
            }
        }
        return lista;
    }

    /**
     * Colour of an area by its price factor: yellow for a small raise up to red for double or
     * more.
     */
    public static int getCorPadrao(Context ctx, double fatorDinamica) {
        // Thresholds are half-open. For example, 1.0 and 1.29 give the lowest colour, 1.3 the
        // medium one, 1.6 the high one, and 2.0 or more the highest.
        if (fatorDinamica < 1.3) {
            return COR_FATOR_BAIXO;
        } else if (fatorDinamica < 1.6) {
            return COR_FATOR_MEDIO;
        } else if (fatorDinamica < 2.0) {
            return COR_FATOR_ALTO;
        }
        return COR_FATOR_MUITO_ALTO;
    }

    /**
     * Outline and translucent fill in the factor's colour.
     */
    public static PolygonOptions getConfiguracoesPoligono(Context ctx, List<LatLng> vertices, double fatorDinamica) {
        // The colour's own alpha is masked off, then replaced: the stroke gets alpha 0xCF and the
        // fill the lower 0x70, so the outline is more opaque than the fill.
        int cor = getCorPadrao(ctx, fatorDinamica) & 0x00FFFFFF;
        return new PolygonOptions()
                .addAll(vertices)
                .strokeColor(0xCF << 24 | cor)
                .fillColor(0x70 << 24 | cor)
                .strokeWidth(Util.convertDpToPx(ctx, 2));
    }

    /**
     * Label with the factor ("1.5x") placed at the area's visual centre.
     */
    public static MarkerOptions getConfiguracoesMarcadorDinamica(Context ctx, LatLng posicao, double fatorDinamica) {
        // Formatted with the default locale, so 1.5 may read "1,5x" where a comma is the decimal
        // separator.
        String texto = String.format(Locale.getDefault(), "%.1fx", fatorDinamica);

        Paint paintTexto = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintTexto.setColor(0xFFFFFFFF);
        paintTexto.setFakeBoldText(true);
        paintTexto.setTextSize(Util.convertDpToPx(ctx, 13));

        float margem = Util.convertDpToPx(ctx, 6);
        float largura = paintTexto.measureText(texto) + 2 * margem;
        Paint.FontMetrics metricas = paintTexto.getFontMetrics();
        // Height is the font's ascent-to-descent span plus one margin, split half above and half
        // below the text.
        float altura = (metricas.descent - metricas.ascent) + margem;

        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(largura), (int) Math.ceil(altura), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paintFundo = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFundo.setColor(getCorPadrao(ctx, fatorDinamica));
        // A radius of half the height rounds the short ends into a pill.
        float raio = altura / 2;
        canvas.drawRoundRect(new RectF(0, 0, largura, altura), raio, raio, paintFundo);
        // The ascent is negative, so margem / 2 - ascent puts the baseline where the top of the
        // text sits half a margin below the edge.
        canvas.drawText(texto, margem, margem / 2 - metricas.ascent, paintTexto);

        return new MarkerOptions()
                .position(posicao)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .anchor(0.5f, 0.5f)
                .zIndex(3);
    }

    /**
     * The driver: a round badge with an arrow pointing to the heading, rotated by the compass.
     */
    public static MarkerOptions getConfiguracoesMarcadorTaxista(Context ctx, LatLng posicao) {
        int tamanho = (int) Math.ceil(Util.convertDpToPx(ctx, 36));
        Bitmap bitmap = Bitmap.createBitmap(tamanho, tamanho, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float centro = tamanho / 2f;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(centro, centro, centro, paint);
        paint.setColor(0xFF1565C0);
        // The inner circle at 82% of the radius leaves a white ring around it.
        canvas.drawCircle(centro, centro, centro * 0.82f, paint);

        Path seta = new Path();
        // The arrow points toward the top of the bitmap: tip at 20% of the height, back corners at
        // 74%, and a notch at 60%.
        seta.moveTo(centro, tamanho * 0.2f);
        seta.lineTo(tamanho * 0.72f, tamanho * 0.74f);
        seta.lineTo(centro, tamanho * 0.6f);
        seta.lineTo(tamanho * 0.28f, tamanho * 0.74f);
        seta.close();
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(seta, paint);

        return new MarkerOptions()
                .position(posicao)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .anchor(0.5f, 0.5f)
                .flat(true)
                .zIndex(4);
    }

    /**
     * Point inside the polygon farthest from its edges (its "pole of inaccessibility"), where a
     * label reads best even for concave shapes. Found by subdividing square cells until no cell
     * can beat the best point by more than precisao (in degrees).
     */
    public static LatLng getCentroVisualPoligono(List<LatLng> vertices, double precisao) {
        if (vertices == null || vertices.isEmpty()) {
            return null;
        }

        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (LatLng v : vertices) {
            minX = Math.min(minX, v.longitude);
            minY = Math.min(minY, v.latitude);
            maxX = Math.max(maxX, v.longitude);
            maxY = Math.max(maxY, v.latitude);
        }

        double largura = maxX - minX;
        double altura = maxY - minY;
        // The first grid uses square cells with the shorter side of the bounding box. For example,
        // a box 4 wide and 2 tall gives two cells of side 2 with h = 1.
        double tamanhoCelula = Math.min(largura, altura);
        // A zero width or height means a degenerate outline, so the box centre is returned as is.
        if (tamanhoCelula == 0) {
            return new LatLng((minY + maxY) / 2, (minX + maxX) / 2);
        }
        double h = tamanhoCelula / 2;

        // Ordered by max, so the cell that could hold the farthest point is examined first.
        PriorityQueue<Celula> fila = new PriorityQueue<>((a, b) -> Double.compare(b.max, a.max));
        for (double x = minX; x < maxX; x += tamanhoCelula) {
            for (double y = minY; y < maxY; y += tamanhoCelula) {
                fila.add(new Celula(x + h, y + h, h, vertices));
            }
        }

        // Seeding with the centroid and the box centre gives a good first best, so more cells are
        // pruned early.
        Celula melhor = celulaCentroide(vertices);
        Celula centroCaixa = new Celula(minX + largura / 2, minY + altura / 2, 0, vertices);
        if (centroCaixa.d > melhor.d) {
            melhor = centroCaixa;
        }

        while (!fila.isEmpty()) {
            Celula celula = fila.poll();
            if (celula.d > melhor.d) {
                melhor = celula;
            }
            // This cell cannot improve on the best by more than precisao, so it is not split.
            if (celula.max - melhor.d <= precisao) {
                continue;
            }
            // Splits into four children of half the size, centred on the cell's quadrants.
            h = celula.h / 2;
            fila.add(new Celula(celula.x - h, celula.y - h, h, vertices));
            fila.add(new Celula(celula.x + h, celula.y - h, h, vertices));
            fila.add(new Celula(celula.x - h, celula.y + h, h, vertices));
            fila.add(new Celula(celula.x + h, celula.y + h, h, vertices));
        }

        // The cells hold (longitude, latitude), so the LatLng is built with y first.
        return new LatLng(melhor.y, melhor.x);
    }

    /**
     * Removes from the cache the areas not drawn for a week.
     */
    public static void apagarAreasInativas(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(SHARED_PREFS_AREAS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        long limite = System.currentTimeMillis() - TEMPO_AREA_INATIVA_MS;
        Gson gson = new Gson();

        for (Map.Entry<String, ?> entrada : prefs.getAll().entrySet()) {
            // Only cache entries are examined; other keys in the same file are left alone.
            if (!entrada.getKey().startsWith(PREFIXO_AREA)) {
                continue;
            }
            try {
                // A value that is not a String fails the cast and, like malformed JSON, falls to
                // the catch below and is removed.
                AreaCache area = gson.fromJson((String) entrada.getValue(), AreaCache.class);
                if (area == null || area.ultimoUso < limite) {
                    editor.remove(entrada.getKey());
                }
            } catch (Exception e) {
                editor.remove(entrada.getKey());
            }
        }
        // All removals are committed together, asynchronously.
        editor.apply();
    }

    /**
     * Cached vertices of the tag, or null; a hit renews the entry's last use.
     */
    static double[][] obterVerticesCache(Context ctx, String tag) {
        SharedPreferences prefs = ctx.getSharedPreferences(SHARED_PREFS_AREAS, Context.MODE_PRIVATE);
        String json = prefs.getString(PREFIXO_AREA + tag, null);
        if (json == null) {
            return null;
        }
        try {
            AreaCache area = new Gson().fromJson(json, AreaCache.class);
            if (area == null || area.vertices == null || area.vertices.length == 0) {
                return null;
            }
            // Rewriting the entry renews its last use, so an area that is read keeps being cached.
            salvarVerticesCache(ctx, tag, area.vertices);
            return area.vertices;
        } catch (Exception e) {
            return null;
        }
    }

    static void salvarVerticesCache(Context ctx, String tag, double[][] vertices) {
        AreaCache area = new AreaCache();
        area.vertices = vertices;
        area.ultimoUso = System.currentTimeMillis();
        ctx.getSharedPreferences(SHARED_PREFS_AREAS, Context.MODE_PRIVATE).edit()
                .putString(PREFIXO_AREA + tag, new Gson().toJson(area)).apply();
    }

    /**
     * Ray casting test; the polygon is closed implicitly.
     */
    static boolean pontoDentroPoligono(double lat, double lng, List<LatLng> poligono) {
        boolean dentro = false;
        // j trails i, starting at the last vertex, so the closing edge is tested too. An empty
        // list returns false.
        for (int i = 0, j = poligono.size() - 1; i < poligono.size(); j = i++) {
            LatLng a = poligono.get(i);
            LatLng b = poligono.get(j);
            // Counts edges that straddle the point's latitude and cross to its east. Straddling
            // excludes horizontal edges, so the division never has a zero divisor. Example: the
            // square (0,0) to (2,2) with point (1,1) is crossed only by the edge at longitude 2,
            // so the count is odd and the point is inside.
            if ((a.latitude > lat) != (b.latitude > lat)
                    && lng < (b.longitude - a.longitude) * (lat - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                dentro = !dentro;
            }
        }
        return dentro;
    }

    private static Celula celulaCentroide(List<LatLng> vertices) {
        double area = 0, x = 0, y = 0;
        for (int i = 0, j = vertices.size() - 1; i < vertices.size(); j = i++) {
            LatLng a = vertices.get(i);
            LatLng b = vertices.get(j);
            // Shoelace cross product of the edge. area accumulates 3 × f, which is six times the
            // signed area, so x / area and y / area are the centroid whichever way the outline
            // winds.
            double f = a.longitude * b.latitude - b.longitude * a.latitude;
            x += (a.longitude + b.longitude) * f;
            y += (a.latitude + b.latitude) * f;
            area += f * 3;
        }
        // Zero area (collinear or repeated points) leaves no centroid, so the first vertex stands
        // in.
        if (area == 0) {
            LatLng v = vertices.get(0);
            return new Celula(v.longitude, v.latitude, 0, vertices);
        }
        return new Celula(x / area, y / area, 0, vertices);
    }

    /**
     * Signed distance from a point to the polygon outline: positive inside, negative outside.
     */
    private static double distanciaPoligono(double x, double y, List<LatLng> vertices) {
        boolean dentro = pontoDentroPoligono(y, x, vertices);
        double menorDist = Double.MAX_VALUE;

        for (int i = 0, j = vertices.size() - 1; i < vertices.size(); j = i++) {
            LatLng a = vertices.get(i);
            LatLng b = vertices.get(j);
            // Distances are taken in raw degrees, with no scaling of longitude by latitude.
            menorDist = Math.min(menorDist, distanciaSegmentoQuadrada(x, y, a.longitude, a.latitude, b.longitude, b.latitude));
        }
        // The square root is taken once, after the minimum of the squared distances is found.
        return (dentro ? 1 : -1) * Math.sqrt(menorDist);
    }

    private static double distanciaSegmentoQuadrada(double px, double py, double ax, double ay, double bx, double by) {
        double x = ax, y = ay;
        double dx = bx - x, dy = by - y;
        if (dx != 0 || dy != 0) {
            // t is the projection of the point onto the segment: t ≤ 0 keeps the nearest point at
            // a, t > 1 moves it to b, and anything between lands on the segment. A zero-length
            // segment measures to a.
            double t = ((px - x) * dx + (py - y) * dy) / (dx * dx + dy * dy);
            if (t > 1) {
                x = bx;
                y = by;
            } else if (t > 0) {
                x += dx * t;
                y += dy * t;
            }
        }
        dx = px - x;
        dy = py - y;
        return dx * dx + dy * dy;
    }

    private static class Celula {
        final double x;
        final double y;
        final double h;
        final double d;
        final double max;

        Celula(double x, double y, double h, List<LatLng> vertices) {
            this.x = x;
            this.y = y;
            this.h = h;
            this.d = distanciaPoligono(x, y, vertices);
            // No point in the cell is farther than the half-diagonal h√2 from the centre, so this
            // bounds the best distance inside it. For example, h = 1 and d = 0.5 give about 1.914.
            this.max = this.d + h * Math.sqrt(2);
        }
    }

    private static class AreaCache {
        /**
         * Serialised by Gson as {"vertices": [[lat, lng], ...], "ultimoUso": milliseconds}.
         */
        double[][] vertices;
        long ultimoUso;
    }
}
