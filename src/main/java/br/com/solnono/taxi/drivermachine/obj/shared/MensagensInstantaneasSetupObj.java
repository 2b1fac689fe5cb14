/*
 * Keeps two lists of instant-message texts, one for the passenger and one for the central, and
 * stores them in the private "SHARED_PREFS" file as JSON arrays under one key each. carregar
 * builds a single cached instance from those keys the first time it is called. salvar writes the
 * current arrays back. Callers change the arrays through the setters and then call salvar on the
 * same object so the next process start sees the change.
 */
package br.com.solnono.taxi.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

public class MensagensInstantaneasSetupObj implements Serializable {

    /**
     * Process-wide cache filled by carregar; the public constructor can still create separate,
     * uncached objects.
     */
    private static MensagensInstantaneasSetupObj instance;
    //--------------------------------------------------------------------------------------------------------------
    private String[] mensagensPassageiro;
    private String[] mensagensCentral;

    //--------------------------------------------------------------------------------------------------------------
    public MensagensInstantaneasSetupObj() {

    }

    public synchronized void salvar(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).edit();

        Gson gson = new Gson();
        // Gson turns a null array into the text "null", which carregar later reads back as a null
        // array, so an unset list stays unset.
        String jsonStringA = gson.toJson(this.mensagensPassageiro, String[].class);
        String jsonStringB = gson.toJson(this.mensagensCentral, String[].class);

        editor.putString("MensagensInstantaneasSetupObj_mensagensPassageiro_json", jsonStringA);
        editor.putString("MensagensInstantaneasSetupObj_mensagensCentral_json", jsonStringB);
        // apply queues the write and returns at once; the values are already in memory for readers
        // of this process.
        editor.apply();
    }


    public static synchronized MensagensInstantaneasSetupObj carregar(Context context) {
        // Preferences are read only on the first call; later calls return the cached object even
        // if the stored JSON has changed since.
        if (null == instance) {
            //Estancia a classe
            Gson gson = new Gson();
            instance = new MensagensInstantaneasSetupObj();

            //Carrega os atributos salvos nas preferencias
            SharedPreferences shared = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
            String json = shared.getString("MensagensInstantaneasSetupObj_mensagensPassageiro_json", null);
            // A missing key leaves the matching array null rather than empty.
            if (json != null) {
                String[] campo = gson.fromJson(json, String[].class);
                instance.setMensagensPassageiro(campo);
            }
            String json2 = shared.getString("MensagensInstantaneasSetupObj_mensagensCentral_json", null);
            if (json2 != null) {
                String[] campo2 = gson.fromJson(json2, String[].class);
                instance.setMensagensCentral(campo2);
            }
        }
        return instance;
    }

    public void setMensagensPassageiro(String[] mensagensPassageiro) {
        this.mensagensPassageiro = mensagensPassageiro;
    }

    public String[] getMensagensPassageiro() {
        return mensagensPassageiro;
    }

    public void setMensagensCentral(String[] mensagensCentral) {
        this.mensagensCentral = mensagensCentral;
    }

    public String[] getMensagensCentral() {
        return mensagensCentral;
    }
}
