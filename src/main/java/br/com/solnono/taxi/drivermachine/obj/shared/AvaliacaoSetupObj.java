/*
 * Keeps one shared in-memory copy of nota, checked and anotacao, backed by the "SHARED_PREFS_AVAL"
 * preferences file. carregar builds the copy from stored values on the first call and returns that
 * same object afterwards. The setters change memory only. salvar writes all three fields, and
 * apagar resets them and wipes the file.
 */
package br.com.solnono.taxi.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

public class AvaliacaoSetupObj {

    private static AvaliacaoSetupObj instance = null;
    private Integer nota;
    private Boolean checked;
    private String anotacao;

    private AvaliacaoSetupObj() {
    }

    /**
     * Synchronized so that racing first calls still create one instance. Later calls skip the
     * preferences entirely, so values written to the file after the first load are not seen.
     */
    public static synchronized AvaliacaoSetupObj carregar(Context context) {
        if (instance == null) {
            instance = new AvaliacaoSetupObj();
            SharedPreferences pref = context.getSharedPreferences("SHARED_PREFS_AVAL", Context.MODE_PRIVATE);
            instance.nota = pref.getInt("AvaliacaoSetupObj_nota", 0);
            instance.checked = pref.getBoolean("AvaliacaoSetupObj_checked", false);
            instance.anotacao = pref.getString("AvaliacaoSetupObj_anotacao", "");
        }
        return instance;
    }

    public void salvar(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("SHARED_PREFS_AVAL", Context.MODE_PRIVATE).edit();
        // putInt and putBoolean unbox nota and checked, so saving after setNota(null) or
        // setChecked(null) throws a NullPointerException.
        editor.putInt("AvaliacaoSetupObj_nota", nota);
        editor.putBoolean("AvaliacaoSetupObj_checked", checked);
        editor.putString("AvaliacaoSetupObj_anotacao", anotacao);
        // apply returns at once and writes in the background, while memory already holds the
        // values.
        editor.apply();
    }

    public Integer getNota() {
        return nota;
    }

    public void setNota(Integer nota) {
        this.nota = nota;
    }

    public void apagar(Context context) {
        nota = 0;
        checked = false;
        anotacao = "";
        SharedPreferences.Editor editor = context.getSharedPreferences("SHARED_PREFS_AVAL", Context.MODE_PRIVATE).edit();
        // clear removes every key in this preferences file, not only the three that salvar writes.
        editor.clear();
        editor.apply();
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public String getAnotacao() {
        return anotacao;
    }

    public void setAnotacao(String anotacao) {
        this.anotacao = anotacao;
    }
}
