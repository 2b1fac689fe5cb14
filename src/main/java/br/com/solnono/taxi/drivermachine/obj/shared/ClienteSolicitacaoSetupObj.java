/*
 * Holds one shared in-memory copy of nine string fields describing a client for a request, backed
 * by the "SHARED_PREFS_CLIENTE" preferences file. carregar reads every field once, using an empty
 * string for any missing key, and then keeps returning that same object. The setters alter memory
 * only until salvar writes all nine fields back. apagar blanks them in memory and clears the file.
 * Every caller holds the same object, so a change made through one reference is seen through all
 * of them.
 */
package br.com.solnono.taxi.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

public class ClienteSolicitacaoSetupObj {
    /**
     * Null until the first carregar call, which creates it.
     */
    private static ClienteSolicitacaoSetupObj instance = null;
    private String id;
    private String tipo_cliente;
    private String nome_razao;
    private String sobrenome;
    private String telefone;
    private String nome_contato;
    private String email;
    private String endereco;
    private String bairro;

    private ClienteSolicitacaoSetupObj() {
    }

    /**
     * Synchronized so two threads racing on the first call still create one instance. Only that
     * first call reads the preferences; the Context passed on later calls is not used.
     */
    public static synchronized ClienteSolicitacaoSetupObj carregar(Context context) {
        if (instance == null) {
            instance = new ClienteSolicitacaoSetupObj();
            SharedPreferences pref = context.getSharedPreferences("SHARED_PREFS_CLIENTE", Context.MODE_PRIVATE);
            // A key that was never written yields an empty string rather than null, so a freshly
            // loaded field is never null.
            instance.id = pref.getString("ClienteSolicitacaoSetupObj_id", "");
            instance.tipo_cliente = pref.getString("ClienteSolicitacaoSetupObj_tipo_cliente", "");
            instance.nome_razao = pref.getString("ClienteSolicitacaoSetupObj_nome_razao", "");
            instance.sobrenome = pref.getString("ClienteSolicitacaoSetupObj_sobrenome", "");
            instance.telefone = pref.getString("ClienteSolicitacaoSetupObj_telefone", "");
            instance.nome_contato = pref.getString("ClienteSolicitacaoSetupObj_nome_contato", "");
            instance.email = pref.getString("ClienteSolicitacaoSetupObj_email", "");
            instance.endereco = pref.getString("ClienteSolicitacaoSetupObj_endereco", "");
            instance.bairro = pref.getString("ClienteSolicitacaoSetupObj_bairro", "");
        }
        return instance;
    }

    public void salvar(Context context) {
        // Uses the same file name and keys as carregar. A key renamed here must be renamed there
        // too, or saved values would not load back.
        SharedPreferences.Editor editor = context.getSharedPreferences("SHARED_PREFS_CLIENTE", Context.MODE_PRIVATE).edit();
        // Writing a null value removes that key in SharedPreferences, so a field set to null
        // reloads as an empty string next time.
        editor.putString("ClienteSolicitacaoSetupObj_id", id);
        editor.putString("ClienteSolicitacaoSetupObj_tipo_cliente", tipo_cliente);
        editor.putString("ClienteSolicitacaoSetupObj_nome_razao", nome_razao);
        editor.putString("ClienteSolicitacaoSetupObj_sobrenome", sobrenome);
        editor.putString("ClienteSolicitacaoSetupObj_telefone", telefone);
        editor.putString("ClienteSolicitacaoSetupObj_nome_contato", nome_contato);
        editor.putString("ClienteSolicitacaoSetupObj_email", email);
        editor.putString("ClienteSolicitacaoSetupObj_endereco", endereco);
        editor.putString("ClienteSolicitacaoSetupObj_bairro", bairro);
        // apply queues the disk write and returns immediately; the shared object already reflects
        // the values.
        editor.apply();
    }

    /**
     * Fields are blanked first, so the shared object reads as empty even before the background
     * clear finishes.
     */
    public void apagar(Context context) {
        id = "";
        tipo_cliente = "";
        nome_razao = "";
        sobrenome = "";
        telefone = "";
        nome_contato = "";
        email = "";
        endereco = "";
        bairro = "";
        SharedPreferences.Editor editor = context.getSharedPreferences("SHARED_PREFS_CLIENTE", Context.MODE_PRIVATE).edit();
        // clear drops all keys of this preferences file, not only the nine written by salvar.
        editor.clear();
        editor.apply();
    }

    public String getId() {
        return id;
    }

    /**
     * Like every setter here, this changes memory only; call salvar to persist.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTipo_cliente() {
        return tipo_cliente;
    }

    public void setTipo_cliente(String tipo_cliente) {
        this.tipo_cliente = tipo_cliente;
    }

    public String getNome_razao() {
        return nome_razao;
    }

    public void setNome_razao(String nome_razao) {
        this.nome_razao = nome_razao;
    }

    public String getSobrenome() {
        return sobrenome;
    }

    public void setSobrenome(String sobrenome) {
        this.sobrenome = sobrenome;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getNome_contato() {
        return nome_contato;
    }

    public void setNome_contato(String nome_contato) {
        this.nome_contato = nome_contato;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }
}
