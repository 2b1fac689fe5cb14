/*
 * Tracks the dynamic-pricing areas near the driver's last known position and keeps the registered
 * callbacks told what to draw, recolour or remove. buscarAreas asks the server for the active
 * areas. tratarAreas then diffs the manual areas against the tags already drawn and takes outlines
 * from the vertex cache or, failing that, from one request per tag. Automatic areas are handled
 * only after every manual request has finished, so the list of manual polygons is complete for the
 * inside check. All server responses are re-posted to the main-thread handler, where the shared
 * sets, the factor map and the polling schedule are changed.
 */
package br.com.solnono.taxi.drivermachine.util.dinamica;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;
import br.com.solnono.taxi.drivermachine.obj.json.AreaAutomaticaAtiva;
import br.com.solnono.taxi.drivermachine.obj.json.AreaDinamicaAutomaticaVerticesObj;
import br.com.solnono.taxi.drivermachine.obj.json.AreaDinamicaVerticesObj;
import br.com.solnono.taxi.drivermachine.obj.json.AreasDinamicasObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.BuscarAreaDinamicaAutomaticaVerticesService;
import br.com.solnono.taxi.drivermachine.servico.BuscarAreaDinamicaVerticesService;
import br.com.solnono.taxi.drivermachine.servico.BuscarAreasDinamicasService;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide tracker of the dynamic-pricing areas around the driver. It polls the active areas
 * for the last known position, fetches the outline of each new area (cached by tag), and tells
 * the registered callbacks what to draw, update or remove. The drawn-tag sets are filled and
 * emptied by the callbacks themselves, as they draw and remove.
 */
public class AreasDinamicasManager {

    /**
     * Used until a successful response sets tempoPollingMs from the server's interval, and again
     * whenever that interval is zero or negative.
     */
    private static final long TEMPO_POLLING_PADRAO_MS = 60000;
    private static final long TEMPO_ENTRE_TENTATIVAS_MS = 5000;

    /**
     * Lazily created by getInstance and kept for the whole process, so drawn tags and factors
     * outlive any one screen until limparDados.
     */
    private static AreasDinamicasManager instance;

    private final Context ctx;
    /**
     * Every service response is re-posted here, so retries, polling and callback notification all
     * run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Filled and emptied by the callbacks as they draw and remove; the getters below return these
     * live sets, not copies.
     */
    private final Set<String> tagsAreasDesenhadas = new HashSet<>();
    private final Set<String> tagsAreasAutomaticasDesenhadas = new HashSet<>();
    /**
     * Last factor sent to the callbacks for each drawn tag, manual or automatic; atualizarFator
     * compares against it to skip unchanged updates.
     */
    private final Map<String, Double> fatoresAreas = new HashMap<>();
    /**
     * Outlines of the drawn manual areas, used only by isAreaAutomaticaDentroManual.
     */
    private final List<List<LatLng>> areasManuais = new ArrayList<>();
    /**
     * Copy-on-write, so a callback may unregister itself while being notified without breaking the
     * loop.
     */
    private final CopyOnWriteArrayList<IAreaDinamicaCallback> callbacks = new CopyOnWriteArrayList<>();

    private GPSDataObj posicao;
    /**
     * True while an area request is in flight; it stops polls and new calls from sending a second
     * one unless forcar is set.
     */
    private boolean buscando = false;
    private long tempoPollingMs = TEMPO_POLLING_PADRAO_MS;
    /**
     * Each scheduled poll gets three tries and registers no new callback.
     */
    private final Runnable pollingRunnable = () -> buscarAreas(3, false, null);

    private AreasDinamicasManager(Context ctx) {
        // Keeps the application context, so the singleton does not hold the caller's Activity.
        this.ctx = ctx.getApplicationContext();
    }

    public static synchronized AreasDinamicasManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new AreasDinamicasManager(ctx);
        }
        return instance;
    }

    public Set<String> getTagsAreasDesenhadas() {
        return tagsAreasDesenhadas;
    }

    public Set<String> getTagsAreasAutomaticasDesenhadas() {
        return tagsAreasAutomaticasDesenhadas;
    }

    /**
     * Only stored; the next buscarAreas call reads it.
     */
    public void setPosition(GPSDataObj posicao) {
        this.posicao = posicao;
    }

    /**
     * Registers a drawn manual area, so automatic areas inside it are not drawn over it.
     */
    public void verificarAreaAutomaticaDentroManual(double[][] vertices) {
        // Outlines with fewer than three valid points are ignored. Adding the same outline twice
        // keeps both copies, which does not change the inside check.
        List<LatLng> poligono = AreasDinamicasUtil.converterArrayVertices(vertices);
        if (poligono.size() >= 3) {
            areasManuais.add(poligono);
        }
    }

    /**
     * True when the centre of the automatic area lies inside a registered manual area.
     */
    public boolean isAreaAutomaticaDentroManual(List<LatLng> vertices) {
        if (vertices == null || vertices.isEmpty() || areasManuais.isEmpty()) {
            return false;
        }
        // The centre is the plain average of the vertices. For example, the square (0,0), (0,2),
        // (2,2), (2,0) gives (1,1), so a cell that only partly overlaps a manual area counts as
        // inside if its average point does.
        double lat = 0, lng = 0;
        for (LatLng v : vertices) {
            lat += v.latitude;
            lng += v.longitude;
        }
        lat /= vertices.size();
        lng /= vertices.size();

        for (List<LatLng> manual : areasManuais) {
            if (AreasDinamicasUtil.pontoDentroPoligono(lat, lng, manual)) {
                return true;
            }
        }
        return false;
    }

    public void removeAreaCallback(IAreaDinamicaCallback callback) {
        callbacks.remove(callback);
        // With no one left to notify, the next poll is cancelled. A request already in flight
        // still completes, but agendarProximaBusca will not reschedule.
        if (callbacks.isEmpty()) {
            handler.removeCallbacks(pollingRunnable);
        }
    }

    /**
     * Forgets every area and stops polling; used when the map goes away and on logout. The
     * vertex cache is kept.
     */
    public void limparDados() {
        // Removing the poll before clearing keeps a pending run from refilling the state. Setting
        // buscando to false lets the next buscarAreas call send at once.
        handler.removeCallbacks(pollingRunnable);
        tagsAreasDesenhadas.clear();
        tagsAreasAutomaticasDesenhadas.clear();
        fatoresAreas.clear();
        areasManuais.clear();
        buscando = false;
    }

    /**
     * Asks for the active areas at the last position set. A failed request is retried up to
     * tentativas times in all before the callbacks get an error; forcar sends even while another
     * request is running. Polling then continues at the server's interval while callbacks are
     * registered.
     */
    public void buscarAreas(final int tentativas, final boolean forcar, IAreaDinamicaCallback callback) {
        // The callback is registered even if one of the guards below then returns without a
        // request.
        if (callback != null) {
            callbacks.addIfAbsent(callback);
        }
        if (callbacks.isEmpty()) {
            return;
        }
        if (buscando && !forcar) {
            return;
        }
        // Without a valid position nothing is sent and no poll is scheduled, so polling stays
        // stopped until buscarAreas is called again.
        if (posicao == null || Util.invalidPosition(posicao.getLongitude(), posicao.getLatitude())) {
            return;
        }

        // Drops any queued poll so a forced or manual call does not leave a second one pending.
        handler.removeCallbacks(pollingRunnable);
        buscando = true;

        // Retry count example: with tentativas 3, a failure retries with 2 after 5 s and then with
        // 1. If that last try also fails, every callback gets onError and the normal polling
        // interval resumes.
        BuscarAreasDinamicasService service = new BuscarAreasDinamicasService(ctx, (msgErro, resposta) -> handler.post(() -> {
            buscando = false;
            if (resposta instanceof AreasDinamicasObj && ((AreasDinamicasObj) resposta).isSuccess()
                    && ((AreasDinamicasObj) resposta).getResponse() != null) {
                tratarAreas(((AreasDinamicasObj) resposta).getResponse());
                agendarProximaBusca();
            } else if (tentativas > 1) {
                // The retry passes forcar false. That still goes through, because buscando was
                // reset just above.
                handler.postDelayed(() -> buscarAreas(tentativas - 1, false, null), TEMPO_ENTRE_TENTATIVAS_MS);
            } else {
                CrashUtil.log("AreasDinamicasManager: áreas dinâmicas não obtidas. " + msgErro);
                for (IAreaDinamicaCallback cb : callbacks) {
                    cb.onError(R.string.erro_buscar_areas_dinamicas);
                }
                agendarProximaBusca();
            }
        }));
        service.setShowProgress(false);
        // Retries are left to the tentativas countdown here, spaced by TEMPO_ENTRE_TENTATIVAS_MS.
        service.setNoRetries();

        AreasDinamicasObj request = new AreasDinamicasObj();
        request.setUser_id(FcmConfigObj.carregar(ctx).getToken());
        request.setTaxista_id(TaxiSetupObj.carregar(ctx).getTaxistaID());
        request.setLatitude(posicao.getLatitude());
        request.setLongitude(posicao.getLongitude());

        // A request that could not be sent is treated as a finished poll, with no retry: the next
        // one is scheduled at the current interval.
        if (!service.enviar(request)) {
            buscando = false;
            agendarProximaBusca();
        }
    }

    private void agendarProximaBusca() {
        // Removing first keeps exactly one poll queued, however many paths reach here.
        handler.removeCallbacks(pollingRunnable);
        if (!callbacks.isEmpty()) {
            handler.postDelayed(pollingRunnable, tempoPollingMs);
        }
    }

    private void tratarAreas(AreasDinamicasObj.AreasDinamicasJson resposta) {
        // The server interval is in seconds. For example, 30 gives 30000 ms, and 0 or a negative
        // value falls back to 60000 ms.
        tempoPollingMs = resposta.getTempoPolling() > 0 ? resposta.getTempoPolling() * 1000L : TEMPO_POLLING_PADRAO_MS;

        // Manual areas.
        Set<String> ativas = new HashSet<>();
        // Tags that are new and not cached; their factors are kept in fatoresNovos until the
        // outlines arrive.
        final List<String> semVertices = new ArrayList<>();
        final Map<String, Double> fatoresNovos = new HashMap<>();
        if (resposta.getAreasAtivas() != null) {
            for (AreasDinamicasObj.AreasDinamicasJson.AreaAtiva area : resposta.getAreasAtivas()) {
                // Entries without a tag are skipped and so never count as active; a missing factor
                // draws as 1.0.
                if (area == null || Util.ehVazio(area.getTag())) {
                    continue;
                }
                double fator = area.getFatorDinamica() != null ? area.getFatorDinamica() : 1.0;
                ativas.add(area.getTag());
                // Tags already drawn only get a factor update, and only when the factor changed.
                if (tagsAreasDesenhadas.contains(area.getTag())) {
                    atualizarFator(area.getTag(), fator, false);
                } else {
                    fatoresNovos.put(area.getTag(), fator);
                    double[][] vertices = AreasDinamicasUtil.obterVerticesCache(ctx, area.getTag());
                    if (vertices != null) {
                        desenhar(area.getTag(), vertices, fator, false);
                    } else {
                        semVertices.add(area.getTag());
                    }
                }
            }
        }
        boolean removeuArea = false;
        // Iterates over a copy because onRemoverArea is where callbacks take the tag out of
        // tagsAreasDesenhadas.
        for (String tag : new ArrayList<>(tagsAreasDesenhadas)) {
            if (!ativas.contains(tag)) {
                removeuArea = true;
                fatoresAreas.remove(tag);
                for (IAreaDinamicaCallback cb : callbacks) {
                    cb.onRemoverArea(tag);
                }
            }
        }
        // The manual areas kept for the inside check are rebuilt from those still drawn.
        if (removeuArea) {
            areasManuais.clear();
            for (String tag : tagsAreasDesenhadas) {
                double[][] vertices = AreasDinamicasUtil.obterVerticesCache(ctx, tag);
                if (vertices != null) {
                    verificarAreaAutomaticaDentroManual(vertices);
                }
            }
        }

        final AreaAutomaticaAtiva[] automaticas = resposta.getAreasAutomaticasAtivas();

        // Automatic areas are handled once every manual outline is known, so those inside a
        // manual area can be skipped.
        if (semVertices.isEmpty()) {
            tratarAreasAutomaticas(automaticas);
        } else {
            // The automatic areas captured here are from this response, even though they are
            // handled later, when the last outline request finishes.
            buscarVerticesManuais(semVertices, fatoresNovos, () -> tratarAreasAutomaticas(automaticas));
        }
    }

    private void buscarVerticesManuais(final List<String> tags, final Map<String, Double> fatores, final Runnable aoTerminar) {
        // One-element array so the response lambdas can count down. All decrements run on the main
        // thread. For example, with three tags and one failed send, the count goes 3, 2, then 1
        // and 0 as the two responses arrive, and aoTerminar runs once. The caller never passes an
        // empty list, which would leave aoTerminar unrun.
        final int[] pendentes = {tags.size()};
        for (final String tag : tags) {
            BuscarAreaDinamicaVerticesService service = new BuscarAreaDinamicaVerticesService(ctx, (msgErro, resposta) -> handler.post(() -> {
                if (resposta instanceof AreaDinamicaVerticesObj && ((AreaDinamicaVerticesObj) resposta).isSuccess()
                        && ((AreaDinamicaVerticesObj) resposta).getResponse() != null) {
                    double[][] vertices = ((AreaDinamicaVerticesObj) resposta).getResponse().getVertices();
                    if (vertices != null && vertices.length > 0) {
                        // Cached before drawing, so later polls and the manual-area rebuild find
                        // the outline without another request.
                        AreasDinamicasUtil.salvarVerticesCache(ctx, tag, vertices);
                        desenhar(tag, vertices, fatores.get(tag), false);
                    }
                } else {
                    // A failed tag stays undrawn and uncached; the next poll asks for its outline
                    // again, since it is still missing from tagsAreasDesenhadas.
                    CrashUtil.log("AreasDinamicasManager: vértices da área " + tag + " não obtidos. " + msgErro);
                }
                pendentes[0]--;
                if (pendentes[0] == 0) {
                    aoTerminar.run();
                }
            }));
            service.setShowProgress(false);
            service.setNoRetries();

            AreaDinamicaVerticesObj request = new AreaDinamicaVerticesObj();
            request.setUser_id(FcmConfigObj.carregar(ctx).getToken());
            request.setTaxista_id(TaxiSetupObj.carregar(ctx).getTaxistaID());
            request.setTag(tag);
            if (!service.enviar(request)) {
                // A request that cannot be sent still counts as finished, so the automatic areas
                // are not held up.
                pendentes[0]--;
                if (pendentes[0] == 0) {
                    aoTerminar.run();
                }
            }
        }
    }

    private void tratarAreasAutomaticas(AreaAutomaticaAtiva[] automaticas) {
        Set<String> ativas = new HashSet<>();
        // Uncached new cells with their factors; they are fetched together in one request.
        final Map<String, Double> semVertices = new HashMap<>();
        if (automaticas != null) {
            for (AreaAutomaticaAtiva area : automaticas) {
                if (area == null || Util.ehVazio(area.getTag())) {
                    continue;
                }
                double fator = area.getFatorDinamica() != null ? area.getFatorDinamica() : 1.0;
                ativas.add(area.getTag());
                if (tagsAreasAutomaticasDesenhadas.contains(area.getTag())) {
                    atualizarFator(area.getTag(), fator, true);
                } else {
                    double[][] vertices = AreasDinamicasUtil.obterVerticesCache(ctx, area.getTag());
                    if (vertices != null) {
                        desenhar(area.getTag(), vertices, fator, true);
                    } else {
                        semVertices.put(area.getTag(), fator);
                    }
                }
            }
        }
        // Copy for the same reason as the manual loop: onRemoverAreaAutomatica changes
        // tagsAreasAutomaticasDesenhadas.
        for (String tag : new ArrayList<>(tagsAreasAutomaticasDesenhadas)) {
            if (!ativas.contains(tag)) {
                fatoresAreas.remove(tag);
                for (IAreaDinamicaCallback cb : callbacks) {
                    cb.onRemoverAreaAutomatica(tag);
                }
            }
        }

        if (!semVertices.isEmpty()) {
            buscarVerticesAutomaticas(semVertices);
        }
    }

    /**
     * One request for every uncached cell; each cell's vertices come as "lat,lng" strings.
     */
    private void buscarVerticesAutomaticas(final Map<String, Double> fatores) {
        BuscarAreaDinamicaAutomaticaVerticesService service = new BuscarAreaDinamicaAutomaticaVerticesService(ctx, (msgErro, resposta) -> handler.post(() -> {
            if (!(resposta instanceof AreaDinamicaAutomaticaVerticesObj) || !((AreaDinamicaAutomaticaVerticesObj) resposta).isSuccess()
                    || ((AreaDinamicaAutomaticaVerticesObj) resposta).getResponse() == null
                    || ((AreaDinamicaAutomaticaVerticesObj) resposta).getResponse().getVertexes() == null) {
                CrashUtil.log("AreasDinamicasManager: vértices das áreas automáticas não obtidos. " + msgErro);
                return;
            }
            for (Map.Entry<String, List<String>> celula : ((AreaDinamicaAutomaticaVerticesObj) resposta).getResponse().getVertexes().entrySet()) {
                double[][] vertices = converterVerticesTexto(celula.getValue());
                Double fator = fatores.get(celula.getKey());
                // Only cells that were asked for in this request are drawn. Cells whose text gives
                // fewer than three vertices are skipped and asked for again on a later poll.
                if (vertices == null || fator == null) {
                    continue;
                }
                AreasDinamicasUtil.salvarVerticesCache(ctx, celula.getKey(), vertices);
                desenhar(celula.getKey(), vertices, fator, true);
            }
        }));
        service.setShowProgress(false);
        service.setNoRetries();

        AreaDinamicaAutomaticaVerticesObj request = new AreaDinamicaAutomaticaVerticesObj();
        // Cell tags joined with commas: for example, tags a and b are sent as "a,b".
        request.setCelulas(TextUtils.join(",", fatores.keySet()));
        service.enviar(request);
    }

    private static double[][] converterVerticesTexto(List<String> textos) {
        if (textos == null || textos.isEmpty()) {
            return null;
        }
        List<double[]> vertices = new ArrayList<>();
        for (String texto : textos) {
            if (texto == null) {
                continue;
            }
            // Splits on commas, semicolons or whitespace. For example, " -23.5, -46.6 " becomes
            // ["-23.5", "-46.6"] and then the vertex {-23.5, -46.6}, read as latitude then
            // longitude. Extra parts are ignored.
            String[] partes = texto.trim().split("[,;\\s]+");
            if (partes.length < 2) {
                continue;
            }
            try {
                vertices.add(new double[]{Double.parseDouble(partes[0]), Double.parseDouble(partes[1])});
            } catch (NumberFormatException e) {
                // vértice inválido: ignora
            }
        }
        // Fewer than three usable vertices cannot form a polygon, so the whole cell is dropped.
        return vertices.size() >= 3 ? vertices.toArray(new double[0][]) : null;
    }

    private void desenhar(String tag, double[][] vertices, Double fator, boolean automatica) {
        // Recording the factor here gives atualizarFator a baseline, so the next poll with the
        // same factor notifies no one.
        double fatorDinamica = fator != null ? fator : 1.0;
        fatoresAreas.put(tag, fatorDinamica);
        for (IAreaDinamicaCallback cb : callbacks) {
            if (automatica) {
                cb.onDesenharAreaAutomatica(tag, vertices, fatorDinamica);
            } else {
                cb.onDesenharArea(tag, vertices, fatorDinamica);
            }
        }
    }

    private void atualizarFator(String tag, double fator, boolean automatica) {
        Double anterior = fatoresAreas.get(tag);
        // The Double is unboxed, so this compares values. For example, a stored 1.5 followed by
        // 1.5 sends nothing, while 1.5 followed by 1.8 updates the map and every callback.
        if (anterior != null && anterior == fator) {
            return;
        }
        fatoresAreas.put(tag, fator);
        for (IAreaDinamicaCallback cb : callbacks) {
            if (automatica) {
                cb.onAtualizarAreaAutomatica(tag, fator);
            } else {
                cb.onAtualizarArea(tag, fator);
            }
        }
    }
}
