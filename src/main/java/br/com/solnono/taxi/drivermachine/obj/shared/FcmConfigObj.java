/*
 * Holds a token, a version number and a tokenAtualizado flag in one shared object backed by the
 * "SHARED_PREFS" file under "Configuracao_" keys. carregar fills it from storage on the first call
 * and returns the same object thereafter. Missing keys default to an empty token, version 0 and a
 * flag of true. The setters change memory only until salvar writes all three values with apply.
 */
package br.com.solnono.taxi.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

public class FcmConfigObj {

    private static FcmConfigObj instance = null;
    private String token;
    private int version;
    /**
     * Starts true, matching carregar's default, so with no stored flag it reads as true.
     */
    private boolean tokenAtualizado = true;

    public void salvar(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).edit();
        editor.putString("Configuracao_token", token);
        editor.putInt("Configuracao_version", getVersion());
        editor.putBoolean("Configuracao_tokenAtualizado", tokenAtualizado);
        editor.apply();
    }

    public static synchronized FcmConfigObj carregar(Context context) {
        if (instance == null) {
            instance = new FcmConfigObj();
            SharedPreferences pref = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
            instance.setToken(pref.getString("Configuracao_token", ""));
            instance.setVersion(pref.getInt("Configuracao_version", 0));
            instance.setTokenAtualizado(pref.getBoolean("Configuracao_tokenAtualizado", true));
        }
        return instance;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenAtualizado(boolean tokenAtualizado) {
        this.tokenAtualizado = tokenAtualizado;
    }

    public boolean getTokenAtualizado() {
        return tokenAtualizado;
    }
}
