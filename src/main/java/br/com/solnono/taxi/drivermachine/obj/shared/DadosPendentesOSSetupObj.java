/*
 * Keeps two lists in one shared object backed by the "SHARED_PREFS_DADOS_PENDENTES" file. One is
 * pending Solicitacao records, unique by id; the other is a queue of log ids. carregar restores
 * both from Gson JSON on the first call only. The pending list changes in memory only until
 * salvarDadosPendentesOS runs. addLogCorridaId and getProximoLogCorridaId save the log queue on
 * every change. Either list is null until it is loaded from a stored key or first added to.
 */
package br.com.solnono.taxi.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.solnono.taxi.drivermachine.obj.json.FinalizarCorridaObj.Solicitacao;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

public class DadosPendentesOSSetupObj {

    private static DadosPendentesOSSetupObj instance = null;
    /**
     * Null when nothing is stored. The save methods remove the key instead of storing a list that
     * Util.ehVazio reports as empty, so such a list reloads as null.
     */
    private ArrayList<Solicitacao> listDadosPendentesOS = null;
    private ArrayList<String> listaLogCorrida = null;

    private DadosPendentesOSSetupObj() {
    }

    public static synchronized DadosPendentesOSSetupObj carregar(Context context) {
        if (instance == null) {
            instance = new DadosPendentesOSSetupObj();
            Gson gson = new Gson();
            SharedPreferences pref = context.getSharedPreferences("SHARED_PREFS_DADOS_PENDENTES", Context.MODE_PRIVATE);
            // Checking contains first means a missing key leaves the list null instead of being
            // parsed.
            if (pref.contains("DadosPendentesOSSetupObj_solicitacoes_json")) {
                String solicitacoesJson = pref.getString("DadosPendentesOSSetupObj_solicitacoes_json", "");
                // The anonymous TypeToken subclass keeps the generic element type, which Gson
                // needs to rebuild Solicitacao objects rather than generic maps.
                Type collectionType = new TypeToken<ArrayList<Solicitacao>>() {}.getType();
                instance.listDadosPendentesOS = gson.fromJson(solicitacoesJson, collectionType);
            }
            if (pref.contains("DadosPendentesOSSetupObj_log_corrida")) {
                String logCorridaJson = pref.getString("DadosPendentesOSSetupObj_log_corrida", "");
                Type collectionType = new TypeToken<ArrayList<String>>() {}.getType();
                instance.listaLogCorrida = gson.fromJson(logCorridaJson, collectionType);
            }
        }
        return instance;
    }

    public void salvarDadosPendentesOS(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("SHARED_PREFS_DADOS_PENDENTES", Context.MODE_PRIVATE).edit();

        // If Util.ehVazio reports the list empty, the key is removed, so a later carregar leaves
        // the list null.
        if (!Util.ehVazio(this.listDadosPendentesOS)) {
            Gson gson = new Gson();
            Type collectionType = new TypeToken<ArrayList<Solicitacao>>() {}.getType();
            String solicitacoesJson = gson.toJson(this.listDadosPendentesOS, collectionType);
            editor.putString("DadosPendentesOSSetupObj_solicitacoes_json", solicitacoesJson);
        } else {
            editor.remove("DadosPendentesOSSetupObj_solicitacoes_json");
        }

        editor.apply();
    }

    public void salvarListaLogCorrida(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("SHARED_PREFS_DADOS_PENDENTES", Context.MODE_PRIVATE).edit();

        if (!Util.ehVazio(this.listaLogCorrida)) {
            Gson gson = new Gson();
            Type collectionType = new TypeToken<ArrayList<String>>() {}.getType();
            String logCorridaJson = gson.toJson(this.listaLogCorrida, collectionType);
            editor.putString("DadosPendentesOSSetupObj_log_corrida", logCorridaJson);
        } else {
            editor.remove("DadosPendentesOSSetupObj_log_corrida");
        }

        editor.apply();
    }

    public ArrayList<Solicitacao> getListDadosPendentesOS() {
        return listDadosPendentesOS;
    }

    /**
     * Adds a record unless one with the same id is already queued. In that case the new record is
     * dropped and the older one kept, so adding id "7" twice keeps only the first. Nothing is
     * saved here.
     */
    public void addDadosPendentesOS(Solicitacao dadosPendenteOS) {

        // ignora se ja existe pendencia para a mesma OS, evitando duplicacoes
        if (!Util.ehVazio(this.listDadosPendentesOS)) {
            for (Solicitacao sol : listDadosPendentesOS) {
                if (sol.getId().equals(dadosPendenteOS.getId())) {
                    return;
                }
            }
            this.listDadosPendentesOS.add(dadosPendenteOS);
        } else {
            // Copies Arrays.asList into an ArrayList because the fixed-size list from asList would
            // throw on later add or remove calls.
            this.listDadosPendentesOS = new ArrayList<>(Arrays.asList(dadosPendenteOS));
        }
    }

    public void removerDadosPendentesOS(String idOS) {

        if (Util.ehVazio(this.listDadosPendentesOS))
            return;

        // Removes only the first record whose id matches; the change stays in memory until
        // salvarDadosPendentesOS.
        for (int i = 0; i < this.listDadosPendentesOS.size(); i++) {
            if (this.listDadosPendentesOS.get(i).getId().equals(idOS)) {
                this.listDadosPendentesOS.remove(i);
                return;
            }
        }
    }

    public boolean temLogCorrida() {
        return !Util.ehVazio(listaLogCorrida);
    }

    /**
     * Appends to the end, so ids come back out in insertion order, and the queue is saved
     * immediately.
     */
    public void addLogCorridaId(Context context, String id)
    {
        if(this.listaLogCorrida == null)
            this.listaLogCorrida = new ArrayList<>();
        this.listaLogCorrida.add(id);
        salvarListaLogCorrida(context);
    }

    public String getProximoLogCorridaId(Context context)
    {
        // Takes the oldest id. The list must hold at least one id, so callers check temLogCorrida
        // first: remove(0) throws on an empty list, and a null list throws NullPointerException.
        // Taking the last id makes the save remove the key.
        String id = listaLogCorrida.remove(0);
        salvarListaLogCorrida(context);
        return id;
    }
}
