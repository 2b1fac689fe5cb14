/*
 * Turns typed text into address suggestions for an ArrayAdapter-backed list.
 * updateAutocompleteResults numbers each call and posts a delayed Runnable on a main-thread
 * handler. When that Runnable fires, it hands buscar to the shared single-thread executor. buscar
 * builds the request URL from the stored configuration and the centre of the bounds, fetches the
 * JSON and maps each prediction to a PlaceAutocomplete. The list comes back through the handler
 * and is applied only if its sequence number is still the latest; then the adapter is notified and
 * the callback runs. getCount and getItem both read that list, and exibirDados can hide it.
 */
package br.com.calnovan.google;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Address suggestions for a typed text, fetched from the Places autocomplete endpoint (the
 * configured autocomplete URL, or the Maps host) around the centre of the given bounds. Requests
 * are debounced by the configured autocomplete delay; only the answer to the latest text is kept.
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter<PlaceAutocompleteAdapter.PlaceAutocomplete> {

    /**
     * Nine positional arguments are filled by String.format in buscar. Util.getBrasilLocale() is
     * concatenated after the final "language=" before formatting, so that text goes through the
     * formatter along with the pattern.
     */
    private static final String AUTOCOMPLETE_URL = "/maps/api/place/autocomplete/json?input=%1$s&key=%2$s&location=%3$f,%4$f&radius=%5$d&bnid=%6$s&tid=%7$s&tipo=%8$d&so=%9$s&language=";
    /**
     * Search radius around the centre of the bounds, in metres.
     */
    private static final int RAIO_BUSCA_METROS = 50000;
    /**
     * One background thread for the lookups of every instance.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Called on the main thread after each new list of suggestions is in place.
     */
    public interface OnResultadoCallback {
        void onResultado();
    }

    /**
     * The application context is kept, so the background lookups in buscar hold no reference to
     * the calling screen.
     */
    private final Context ctx;
    /**
     * Only its centre is used, as the location parameter; the radius is the fixed
     * RAIO_BUSCA_METROS.
     */
    private final LatLngBounds bounds;
    private final String componentes;
    private final OnResultadoCallback onResultadoCallback;
    /**
     * Bound to the main looper, so both the debounce timer and the application of results run on
     * the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Replaced as a whole by each accepted lookup, never edited in place; it starts empty, so
     * getCount is 0 before the first answer.
     */
    private List<PlaceAutocomplete> resultados = new ArrayList<>();
    private boolean exibirDados = true;
    /**
     * Each call increments this, and each scheduled lookup captures the value. Example: calls for
     * "Av" (1) and then "Ave" (2); when the lookup for 1 posts back, 1 != 2, so it is dropped.
     */
    private int sequenciaBusca = 0;
    /**
     * The debounce Runnable that has not fired yet; the next call removes it, which cancels that
     * search before it reaches the executor.
     */
    private Runnable buscaPendente;

    /**
     * componentes, when not null, is sent as the "components" filter (for example "country:br").
     */
    public PlaceAutocompleteAdapter(Context context, int resource, int textViewResourceId, LatLngBounds bounds,
                                    String componentes, OnResultadoCallback onResultadoCallback) {
        super(context, resource, textViewResourceId);
        this.ctx = context.getApplicationContext();
        this.bounds = bounds;
        this.componentes = componentes;
        this.onResultadoCallback = onResultadoCallback;
    }

    /**
     * Schedules a search for texto; a newer call before the delay ends replaces it. tipo is the
     * address kind the caller is filling, passed on to the endpoint.
     */
    public void updateAutocompleteResults(CharSequence texto, int tipo) {
        // A null text searches for the empty string.
        final String busca = texto == null ? "" : texto.toString();
        final int sequencia = ++sequenciaBusca;
        // This only cancels a search still waiting out the delay. One already handed to the
        // executor runs to the end and is filtered by the sequence check.
        if (buscaPendente != null) {
            handler.removeCallbacks(buscaPendente);
        }
        // The delayed Runnable runs on the main thread and only passes the network work to the
        // executor; the result returns to the main thread through handler.post.
        buscaPendente = () -> EXECUTOR.execute(() -> {
            final List<PlaceAutocomplete> lista = buscar(busca, tipo);
            handler.post(() -> {
                // An answer to an older text is dropped.
                if (sequencia != sequenciaBusca) {
                    return;
                }
                // Because exibirDados is set back to true here, a fresh answer always shows, even
                // after showData(false).
                resultados = lista;
                exibirDados = true;
                notifyDataSetChanged();
                if (onResultadoCallback != null) {
                    onResultadoCallback.onResultado();
                }
            });
        });
        // The delay is read from the stored configuration on every call, so a changed
        // autocompleteDelay applies from the next keystroke.
        handler.postDelayed(buscaPendente, ConfiguracaoTaxistaSetupObj.carregar(ctx).getAutocompleteDelay());
    }

    /**
     * Shows or hides the current suggestions without discarding them.
     */
    public void showData(boolean exibir) {
        this.exibirDados = exibir;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return exibirDados ? resultados.size() : 0;
    }

    @Override
    public PlaceAutocomplete getItem(int position) {
        return resultados.get(position);
    }

    /**
     * Runs on the executor thread. Returns an empty list, never null, when the response is missing
     * or has no predictions, or when any exception is thrown; the exception is logged.
     */
    private List<PlaceAutocomplete> buscar(String texto, int tipo) {
        List<PlaceAutocomplete> lista = new ArrayList<>();
        try {
            ConfiguracaoTaxistaSetupObj config = ConfiguracaoTaxistaSetupObj.carregar(ctx);
            TaxiSetupObj taxiObj = TaxiSetupObj.carregar(ctx);
            // An empty configured URL falls back to the Maps host string resource.
            String baseUrl = !Util.ehVazio(config.getAutocompleteApiUrl()) ? config.getAutocompleteApiUrl() : ctx.getString(R.string.url_maps_api);
            // Plain mean of the two corners; for example, south -23.7 and north -23.5 give a
            // latitude of -23.6.
            double lat = (bounds.southwest.latitude + bounds.northeast.latitude) / 2;
            double lng = (bounds.southwest.longitude + bounds.northeast.longitude) / 2;
            // The text goes into the query unencoded, like the geocode lookups; "&" would split it.
            String url = String.format(Locale.ENGLISH, baseUrl + AUTOCOMPLETE_URL + Util.getBrasilLocale(),
                    texto.replaceAll("&", "e"), config.getProperGeocodeApiKey(ctx), lat, lng, RAIO_BUSCA_METROS,
                    taxiObj.getBandeira_id(), taxiObj.getTaxistaID(), tipo, "A");
            // Appended after formatting, so this value is not read as part of the format pattern.
            if (!Util.ehVazio(componentes)) {
                url += "&components=" + componentes;
            }

            JSONObject json = LocationGooglePlayRetriever.ParserJson.getJSONfromURL(ctx, url);
            // A null response, or one without a predictions array, yields no suggestions.
            JSONArray predictions = json == null ? null : json.optJSONArray("predictions");
            if (predictions == null) {
                return lista;
            }
            for (int i = 0; i < predictions.length(); i++) {
                JSONObject prediction = predictions.getJSONObject(i);
                // A missing place_id, main_text or apelido becomes null, while a missing
                // description becomes "". toString relies on description being non-null.
                JSONObject formatacao = prediction.optJSONObject("structured_formatting");
                lista.add(new PlaceAutocomplete(
                        prediction.optString("place_id", null),
                        prediction.optString("description", ""),
                        formatacao != null ? formatacao.optString("main_text", null) : null,
                        prediction.optString("apelido", null)));
            }
        } catch (Exception e) {
            CrashUtil.logException(e);
        }
        return lista;
    }

    /**
     * One suggestion. placeId may be null; the main text is the first part of the description
     * (street and number) when the endpoint gives it.
     */
    public static class PlaceAutocomplete {

        /**
         * Public and mutable, unlike mainText and apelido.
         */
        public CharSequence placeId;
        public CharSequence description;
        private final String mainText;
        private final String apelido;

        PlaceAutocomplete(CharSequence placeId, CharSequence description, String mainText, String apelido) {
            this.placeId = placeId;
            this.description = description;
            this.mainText = mainText;
            this.apelido = apelido;
        }

        public CharSequence getMainText() {
            // Falls back to the full description when main_text was absent or empty.
            return Util.ehVazio(mainText) ? description : mainText;
        }

        /**
         * Name of a known place (for example "Rodoviária") when the endpoint sends one; otherwise
         * null.
         */
        public String getApelido() {
            return apelido;
        }

        @Override
        public String toString() {
            // ArrayAdapter's default row view shows this text, so the list displays the full
            // description.
            return description.toString();
        }
    }
}
