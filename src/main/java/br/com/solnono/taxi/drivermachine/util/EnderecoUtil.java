/*
 * Keeps app-wide caches of Brazilian states (UFs) and their cities, filled through UFService and
 * CidadeService, and answers lookups against them. setListaUFs must run first: while the state map
 * is empty, fetching cities, finding a city id and mapping an abbreviation to an id or list entry
 * all return null or empty. getUFByCEP also needs the CEP ranges that setListaUFs loads from
 * resources. Cities are fetched per state on demand and kept for the life of the process.
 * Address-to-coordinate lookups are passed to LocationGooglePlayRetriever.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;
import br.com.solnono.taxi.drivermachine.obj.json.CidadeObj;
import br.com.solnono.taxi.drivermachine.obj.json.UFObj;
import br.com.solnono.taxi.drivermachine.servico.CidadeService;
import br.com.solnono.taxi.drivermachine.servico.UFService;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class EnderecoUtil {

    /**
     * Keyed by state abbreviation (sigla).
     */
    private static HashMap<String, UFObj.UFJson> listaUFs = new HashMap<>();
    /**
     * A state is added here only after a successful city response, so after a failed fetch it
     * stays absent and a later call can try again.
     */
    private static HashMap<String, CidadeObj.CidadeJson[]> listaCidadesPorUF = new HashMap<>();
    /**
     * Each entry has the form "start/end/UF", with numeric CEP bounds, and is read by getUFByCEP.
     */
    private static String[] ufs_ceps = new String[0];

    /**
     * A successful response replaces the whole state map. The callback fires for any non-null
     * response, successful or not, but not for a null one. Returns null without sending a request
     * when pContext is null.
     */
    public static UFService setListaUFs(Context pContext, boolean showProgress, final ICallback pCallback) {
        if (pContext == null) {
            return null;
        }

        ufs_ceps = pContext.getResources().getStringArray(R.array.ufs_cep);
        UFService ufService = new UFService(pContext, (erro, resposta) -> {
            if (resposta != null) {
                UFObj uFObj = (UFObj) resposta;
                if (uFObj.isSuccess()) {
                    listaUFs.clear();
                    for (UFObj.UFJson ufJson : uFObj.getResponse()){
                        listaUFs.put(ufJson.getSigla(), ufJson);
                    }
                }
                if (pCallback != null) {
                    pCallback.callback(null, null);
                }
            }
        });
        UFObj pedido = new UFObj();
        ufService.setShowProgress(showProgress);
        ufService.enviar(pedido);
        return ufService;
    }

    public static void setListaUFs(Context pContext) {
        EnderecoUtil.setListaUFs(pContext, false, null);
    }

    public static CidadeObj.CidadeJson[] getCidadesFromUF(String pIdUf) {
        return listaCidadesPorUF.get(pIdUf);
    }

    /**
     * Returns null without a request when the context or state is missing, the state map is empty,
     * the state is unknown, or its cities are already cached. Otherwise it requests cities by the
     * state's id, and pCallback runs after every response.
     */
    public static CidadeService setCidadesFromUF(Context pContext, final String pUf, final ICallback pCallback) {
        if (pContext == null || Util.ehVazio(pUf)) {
            return null;
        }

        if (listaUFs.size() == 0) {
            return null;
        }

        if (!listaUFs.containsKey(pUf)) {
            return null;
        }

        if (listaCidadesPorUF.containsKey(pUf)) {
            return null;
        }

        CidadeService cidadeService = new CidadeService(pContext, (erro, resposta) -> {
            if (resposta != null) {
                CidadeObj cidadeObj = (CidadeObj) resposta;
                if (cidadeObj.isSuccess()) {
                    listaCidadesPorUF.put(pUf, cidadeObj.getResponse());
                }
            }
            if (pCallback != null) {
                pCallback.callback(null, null);
            }
        });
        cidadeService.setShowProgress(false);
        CidadeObj pedido = new CidadeObj();
        pedido.setUf_id(listaUFs.get(pUf).getId());

        cidadeService.enviar(pedido);
        return cidadeService;
    }

    public static String getCidadeIDFromTextos(Context pContext, String pCidade, String pUF) {
        if (listaUFs.size() == 0) {
            return null;
        }

        if (Util.ehVazio(pCidade) || Util.ehVazio(pUF)) {
            return null;
        }

        // Starts the fetch, then polls the cache once a second for up to 20 tries, blocking the
        // calling thread for about 20 seconds at most. An interrupted sleep ends the loop at once.
        if (!listaCidadesPorUF.containsKey(pUF)) {
            setCidadesFromUF(pContext, pUF, null);
            boolean estaBuscando = true;
            int tentativas = 20; // 20 segundos.
            while (estaBuscando && tentativas > 0) {
                estaBuscando = listaCidadesPorUF.get(pUF) == null;
                if (estaBuscando) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        tentativas = 0;
                    }
                }
                tentativas--;
            }
            if (estaBuscando) {
                return null;
            }
        }

        CidadeObj.CidadeJson[] listaCidades = listaCidadesPorUF.get(pUF);
        if (listaCidades == null || listaCidades.length == 0) {
            return null;
        }

        // Matches the full city name without regard to case, and the first match wins.
        final String cidadeBusca = pCidade.toUpperCase();
        for (CidadeObj.CidadeJson cidade : listaCidades) {
            if (cidadeBusca.equals(cidade.getNome_cidade().toUpperCase())) {
                return cidade.getId();
            }
        }
        return null;
    }

    public static  String getIdFromUF(String pUf) {
        if (listaUFs.size() == 0) {
            return null;
        }

        if (listaUFs.get(pUf) != null) {
            return listaUFs.get(pUf).getId();
        }

        return null;
    }

    /**
     * Each entry looks like "<sigla> - <nome>", and sorting the strings orders the list by
     * abbreviation.
     */
    public static String[] getStringArrayUFs() {
        if (listaUFs.size() == 0) {
            return new String[0];
        }

        int i = 0;
        String[] listaArrayUFs = new String[listaUFs.size()];
        for (Map.Entry<String, UFObj.UFJson> uf : listaUFs.entrySet()) {
            listaArrayUFs[i] = uf.getKey() + " - " + uf.getValue().getNome();
            i++;
        }
        Arrays.sort(listaArrayUFs);
        return listaArrayUFs;
    }


    /**
     * Joins the street with each non-empty part, separated by ", ". The callback gets a GPSDataObj
     * built from longitude and then latitude, or null when no address is found.
     */
    public static void buscarCoordenadasFromEndereco(final Context ctx, String pEndereco, String pBairro, String pCidade, String pUF, final ICallback pCallback) {
        String parameters = pEndereco +
                (!Util.ehVazio(pBairro) ? ", " + pBairro : "") +
                (!Util.ehVazio(pCidade) ? ", " + pCidade : "") +
                (!Util.ehVazio(pUF) ? ", " + pUF : "");

        LocationGooglePlayRetriever.getInstance(ctx).getEndereco(ctx, parameters, endr -> {
            if (endr != null) {
                GPSDataObj gps = new GPSDataObj(endr.getLng(), endr.getLat());
                pCallback.callback(null, gps);
            } else {
                pCallback.callback(null, null);
            }
        });
    }

    /**
     * Non-alphanumerics are stripped and the rest is parsed as an int, so "01234-567" becomes
     * 1234567. That number is checked against inclusive ranges in order. A parse error, in the CEP
     * or in any range, ends the search with "".
     */
    public static String getUFByCEP(String pCEP) {
        String cepLimpo = Util.apenasAlfanumericos(pCEP);
        try {
            int cep = Integer.parseInt(cepLimpo);
            for (String str_uf : ufs_ceps) {
                String[] arr_cep_uf = str_uf.split("/");
                int ini = Integer.parseInt(arr_cep_uf[0]);
                int fim = Integer.parseInt(arr_cep_uf[1]);
                if (cep >= ini && cep <= fim) {
                    return arr_cep_uf[2];
                }
            }
        } catch (Exception e) {
            // CEP ou faixa inválida: retorna vazio.
        }
        return "";
    }

    /**
     * Maps a full state name to its abbreviation by comparing both in upper case under the
     * Brazilian locale. Returns "" when the name is empty or has no match.
     */
    public static String getUFFromAdministrativeArea(String pEstado) {
        if (Util.ehVazio(pEstado)) {
            return "";
        }
        String ufBusca = "";
        final String estadoBusca = pEstado.toUpperCase(Util.getBrasilLocale());
        for (String uf : listaUFs.keySet()) {
            if (estadoBusca.equals(listaUFs.get(uf).getNome().toUpperCase(Util.getBrasilLocale()))) {
                ufBusca = uf;
                break;
            }
        }
        return ufBusca;
    }
}
