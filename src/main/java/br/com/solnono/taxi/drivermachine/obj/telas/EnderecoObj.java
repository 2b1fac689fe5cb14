/*
 * Turns a geocode result, either a JSON reply or a platform Address, into one address split into
 * parts, and formats it for display. Both loaders save the coordinates, call apagar, fill the
 * parts and then resolve the state with siglaUf, which needs cep already filled. With the location
 * flag they put the saved coordinates back, so a reverse lookup of a known position keeps that
 * exact point. getLogradouroNumero and getDisplayNameComNumero build the shown text and fall back
 * to the full line when there is no street. The search instance and the finishing flag are static
 * and shared across the process.
 */
package br.com.solnono.taxi.drivermachine.obj.telas;

import android.location.Address;

import br.com.solnono.taxi.drivermachine.util.EnderecoUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An address split into its parts (street, number, district, city, state, postal code) with its
 * coordinates. It is filled either from a geocode reply in the Google format
 * ({"status": "OK", "results": [{"address_components", "formatted_address", "geometry"}]}) or
 * from the platform Geocoder's Address. provider tells which of the two produced it.
 */
public class EnderecoObj {

    public static final String PROVIDER_GOOGLE = "google";
    public static final String PROVIDER_NATIVO = "nativo";
    /**
     * Value given to tipo by setTipoEnderecoDestino; apagar and copyDataFrom never touch tipo.
     */
    private static final String TIPO_DESTINO = "D";

    /**
     * Created lazily by getInstanceSearch and then reused for every lookup.
     */
    private static EnderecoObj instanceSearch;
    /**
     * Process-wide: set while a ride is being finished, so a failed reverse geocode is reported
     * with the coordinates instead of being cleared.
     */
    private static boolean finishing;

    private String tipo;
    private String endereco;
    private String logradouro;
    private String numero;
    private String bairro;
    private String cidade;
    private String uf;
    private String cep;
    private String apelido;
    private String provider;
    /**
     * Boxed so that null means the coordinate is unknown, which getLatLng relies on.
     */
    private Double lat;
    private Double lng;

    public EnderecoObj() {
    }

    /**
     * Parses a whole geocode reply; see carregarJsonFromGeocode.
     */
    public EnderecoObj(JSONObject jsonGeocode) {
        // false: the coordinates are taken from the reply's geometry.
        carregarJsonFromGeocode(jsonGeocode, false);
    }

    public EnderecoObj(Address address) {
        carregarFromGeocodeAddress(address, false);
    }

    /**
     * Shared instance reused by the autocomplete lookups; each lookup reloads it, so keep a copy
     * (copyDataFrom) of a result that must outlive the next lookup.
     */
    public static synchronized EnderecoObj getInstanceSearch() {
        if (instanceSearch == null) {
            instanceSearch = new EnderecoObj();
        }
        return instanceSearch;
    }

    /**
     * Replaces this address with the first result of a geocode reply. A reply whose status is not
     * "OK", or without results, leaves the address empty. With carregarEnderecoObjLocation (a
     * lookup of the current position) the coordinates are not taken from the reply, the caller
     * sets the ones it asked for; otherwise they come from geometry.location.
     */
    public EnderecoObj carregarJsonFromGeocode(JSONObject jsonGeocode, boolean carregarEnderecoObjLocation) {
        // Saved before apagar wipes them, so the location flag can restore them below.
        Double latAnterior = lat;
        Double lngAnterior = lng;
        apagar();
        // Set before the status check, so even a failed reply records its source; it is google
        // when the reply has no provider key.
        provider = jsonGeocode.optString("provider", PROVIDER_GOOGLE);
        // Case-insensitive; a missing or failed status returns the emptied address with null
        // coordinates.
        if (!"OK".equalsIgnoreCase(jsonGeocode.optString("status"))) {
            return this;
        }
        JSONArray results = jsonGeocode.optJSONArray("results");
        // Only the first result is used; the others are ignored.
        JSONObject resultado = results != null ? results.optJSONObject(0) : null;
        if (resultado == null) {
            return this;
        }
        endereco = vazioParaNull(resultado.optString("formatted_address"));
        JSONArray componentes = resultado.optJSONArray("address_components");
        String municipio = null;
        String estadoNome = null;
        if (componentes != null) {
            for (int i = 0; i < componentes.length(); i++) {
                JSONObject componente = componentes.optJSONObject(i);
                if (componente == null) {
                    continue;
                }
                JSONArray tipos = componente.optJSONArray("types");
                // Missing or empty names become null, so an empty part never overwrites a field
                // with blank text.
                String longo = vazioParaNull(componente.optString("long_name"));
                String curto = vazioParaNull(componente.optString("short_name"));
                // Types are tested in this order, so a component carrying several types fills only
                // the first matching field; a later component of the same type overwrites an
                // earlier one.
                if (temTipo(tipos, "route")) {
                    logradouro = longo;
                } else if (temTipo(tipos, "street_number")) {
                    numero = longo;
                } else if (temTipo(tipos, "sublocality_level_1") || temTipo(tipos, "sublocality")
                        || (temTipo(tipos, "neighborhood") && bairro == null)) {
                    // A sublocality always wins, while a neighborhood fills bairro only while it
                    // is still empty; both [neighborhood X, sublocality Y] and [sublocality Y,
                    // neighborhood X] give Y.
                    bairro = longo;
                } else if (temTipo(tipos, "locality")) {
                    cidade = longo;
                } else if (temTipo(tipos, "administrative_area_level_2")) {
                    municipio = longo;
                } else if (temTipo(tipos, "administrative_area_level_1")) {
                    // short_name is the state abbreviation and long_name its full name; siglaUf
                    // prefers the first and falls back to the second.
                    uf = curto;
                    estadoNome = longo;
                } else if (temTipo(tipos, "postal_code")) {
                    cep = longo;
                }
            }
        }
        if (Util.ehVazio(cidade)) {
            // Uses the level-2 area when no locality was found.
            cidade = municipio;
        }
        // Runs after the loop, so cep is known for the postal-code fallback.
        uf = siglaUf(uf, estadoNome);
        if (carregarEnderecoObjLocation) {
            lat = latAnterior;
            lng = lngAnterior;
        } else {
            JSONObject geometry = resultado.optJSONObject("geometry");
            JSONObject location = geometry != null ? geometry.optJSONObject("location") : null;
            // Both keys must exist; otherwise the coordinates stay null from apagar.
            if (location != null && location.has("lat") && location.has("lng")) {
                lat = location.optDouble("lat");
                lng = location.optDouble("lng");
            }
        }
        return this;
    }

    /**
     * Replaces this address with a platform Geocoder result; the coordinates follow the same
     * rule as carregarJsonFromGeocode.
     */
    public EnderecoObj carregarFromGeocodeAddress(Address address, boolean carregarEnderecoObjLocation) {
        Double latAnterior = lat;
        Double lngAnterior = lng;
        apagar();
        provider = PROVIDER_NATIVO;
        logradouro = address.getThoroughfare();
        numero = address.getSubThoroughfare();
        bairro = address.getSubLocality();
        // Same fallback as the JSON path: the sub-admin area stands in for a missing locality.
        cidade = !Util.ehVazio(address.getLocality()) ? address.getLocality() : address.getSubAdminArea();
        cep = address.getPostalCode();
        // The Geocoder gives only the state's name, so no abbreviation is passed.
        uf = siglaUf(null, address.getAdminArea());
        // getMaxAddressLineIndex is -1 when there are no lines, so getAddressLine(0) is only
        // called when a line exists.
        endereco = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        if (carregarEnderecoObjLocation) {
            lat = latAnterior;
            lng = lngAnterior;
        } else if (address.hasLatitude() && address.hasLongitude()) {
            lat = address.getLatitude();
            lng = address.getLongitude();
        }
        return this;
    }

    /**
     * Two-letter state: the given abbreviation when it has two letters, else the state found by
     * its full name, else the state of the postal code's range.
     */
    private String siglaUf(String sigla, String nomeEstado) {
        if (sigla != null && sigla.length() == 2) {
            // Any two-letter text is accepted, upper-cased with the Brazil locale; e.g. "sp"
            // becomes "SP", while a longer name goes on to the name lookup.
            return sigla.toUpperCase(Util.getBrasilLocale());
        }
        String porNome = EnderecoUtil.getUFFromAdministrativeArea(nomeEstado);
        if (!Util.ehVazio(porNome)) {
            return porNome;
        }
        String porCep = Util.ehVazio(cep) ? "" : EnderecoUtil.getUFByCEP(cep);
        // When neither lookup finds a state, the full name is returned unchanged, or null when
        // there is none.
        return !Util.ehVazio(porCep) ? porCep : nomeEstado;
    }

    private static boolean temTipo(JSONArray tipos, String tipo) {
        if (tipos == null) {
            return false;
        }
        for (int i = 0; i < tipos.length(); i++) {
            // optString on an index returns text, so a non-string entry never matches a type name.
            if (tipo.equals(tipos.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static String vazioParaNull(String texto) {
        return Util.ehVazio(texto) ? null : texto;
    }

    /**
     * Clears the address data and coordinates; the address type is kept.
     */
    public void apagar() {
        endereco = null;
        logradouro = null;
        numero = null;
        bairro = null;
        cidade = null;
        uf = null;
        cep = null;
        // The nickname is cleared too, so a reload never keeps the nickname of a previous address.
        apelido = null;
        provider = null;
        lat = null;
        lng = null;
    }

    /**
     * Copies the address data and coordinates of another address; the address type is kept.
     */
    public void copyDataFrom(EnderecoObj outro) {
        endereco = outro.endereco;
        logradouro = outro.logradouro;
        numero = outro.numero;
        bairro = outro.bairro;
        cidade = outro.cidade;
        uf = outro.uf;
        cep = outro.cep;
        apelido = outro.apelido;
        provider = outro.provider;
        lat = outro.lat;
        lng = outro.lng;
    }

    public boolean isFinishing() {
        return finishing;
    }

    public void setFinishing(boolean finishing) {
        EnderecoObj.finishing = finishing;
    }

    /**
     * Marks this as a ride destination address.
     */
    public void setTipoEnderecoDestino() {
        tipo = TIPO_DESTINO;
    }

    /**
     * Full one-line address (formatted_address or the Geocoder's first line).
     */
    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getLogradouro() {
        return logradouro;
    }

    /**
     * "Street, number", or just the street without a number; the full address when there is no
     * street.
     */
    public String getLogradouroNumero() {
        if (Util.ehVazio(logradouro)) {
            return endereco;
        }
        // e.g. "Rua A" with number "10" gives "Rua A, 10", without a number just "Rua A"; the
        // fallback can itself be null.
        return Util.ehVazio(numero) ? logradouro : logradouro + ", " + numero;
    }

    /**
     * Same text as getLogradouroNumero.
     */
    public String recuperarLogradouroComNumero() {
        return getLogradouroNumero();
    }

    /**
     * What the address field shows: "Street, number - district", or the full address when there
     * is no street.
     */
    public String getDisplayNameComNumero() {
        String texto = getLogradouroNumero();
        // The district is appended only when there is a street, e.g. "Rua A, 10 - Centro"; the
        // full-address fallback is returned as it is.
        if (!Util.ehVazio(logradouro) && !Util.ehVazio(bairro)) {
            texto += " - " + bairro;
        }
        return texto;
    }

    public String getBairro() {
        return bairro;
    }

    public String getCidade() {
        return cidade;
    }

    public String getUf() {
        return uf;
    }

    public String getCep() {
        return cep;
    }

    public String getApelido() {
        return apelido;
    }

    public void setApelido(String apelido) {
        this.apelido = apelido;
    }

    public String getProvider() {
        return provider;
    }

    public Double getLat() {
        return lat;
    }

    /**
     * Takes a primitive, so these setters cannot reset a coordinate to null; only apagar and the
     * loaders do.
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * Null until both coordinates are known.
     */
    public LatLng getLatLng() {
        // A single missing coordinate is enough to return null, so callers must check the result
        // before using it.
        if (lat == null || lng == null) {
            return null;
        }
        return new LatLng(lat, lng);
    }
}
