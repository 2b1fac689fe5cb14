/*
 * Plain address holder with its own persistence. carregar reads the single JSON entry with Gson,
 * salvar writes the whole object back, and apagar nulls fields in memory and removes the entry.
 * Each call opens the private preferences file afresh and writes with apply, so the disk write
 * happens in the background. Setters only change memory; a change reaches storage only through a
 * later salvar.
 */
package br.com.solnono.taxi.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Pickup and destination address of a ride. Built from the ride details for SolicitacaoUtil's route
 * list, and kept for the active ride as one Gson JSON entry in "SHARED_PREFS_ENDERECO_SOLICITACAO".
 */
public class EnderecoSolicitacaoSetupObj {
    /**
     * File and key names must stay as they are. A stored address under the old names would no
     * longer be found, and carregar would return an empty object.
     */
    private static final String PREFS = "SHARED_PREFS_ENDERECO_SOLICITACAO";
    private static final String CHAVE = "EnderecoSolicitacaoSetupObj_json";

    /**
     * With Gson the field names are the JSON keys, so renaming a field drops its value from
     * addresses already stored.
     */
    private String apelido_partida;
    private String endereco;
    private String complemento;
    private String bairro;
    private String cidade;
    private String observacao;
    /**
     * Boxed, so an unset coordinate is null rather than 0.0. Gson leaves null fields out of the
     * JSON, and they read back as null.
     */
    private Double lat;
    private Double lng;
    private String apelido_desejado;
    private String enderecoDesejado;
    private String bairroDesejado;
    private Double latDesejado;
    private Double lngDesejado;

    /**
     * Reads the stored address; a new empty one when nothing is stored.
     */
    public static EnderecoSolicitacaoSetupObj carregar(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = pref.getString(CHAVE, null);
        // Parsing is tried only when a value is stored; an absent key goes straight to the
        // fallback below.
        EnderecoSolicitacaoSetupObj endereco = json != null ? new Gson().fromJson(json, EnderecoSolicitacaoSetupObj.class) : null;
        // Never returns null, so callers can use the result without a check.
        return endereco != null ? endereco : new EnderecoSolicitacaoSetupObj();
    }

    public void salvar(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // Writes the object as it is in memory, so setter changes not yet saved are included.
        editor.putString(CHAVE, new Gson().toJson(this));
        editor.apply();
    }

    /**
     * Clears every field in memory and removes the stored address.
     */
    public void apagar(Context context) {
        apelido_partida = null;
        endereco = null;
        complemento = null;
        bairro = null;
        cidade = null;
        observacao = null;
        lat = null;
        lng = null;
        apelido_desejado = null;
        enderecoDesejado = null;
        bairroDesejado = null;
        // The entry is removed rather than overwritten, so the next carregar finds no key and
        // builds a new empty object.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.remove(CHAVE);
        editor.apply();
    }

    public String getApelido_partida() {
        return apelido_partida;
    }

    public void setApelido_partida(String apelido_partida) {
        this.apelido_partida = apelido_partida;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    /**
     * No setter exists for apelido_desejado; only a stored JSON entry read by carregar fills it.
     */
    public String getApelido_desejado() {
        return apelido_desejado;
    }

    public String getEnderecoDesejado() {
        return enderecoDesejado;
    }

    public void setEnderecoDesejado(String enderecoDesejado) {
        this.enderecoDesejado = enderecoDesejado;
    }

    public String getBairroDesejado() {
        return bairroDesejado;
    }

    public Double getLatDesejado() {
        return latDesejado;
    }

    public void setLatDesejado(Double latDesejado) {
        this.latDesejado = latDesejado;
    }

    public Double getLngDesejado() {
        return lngDesejado;
    }

    public void setLngDesejado(Double lngDesejado) {
        this.lngDesejado = lngDesejado;
    }

    public void setBairroDesejado(String bairroDesejado) {
        this.bairroDesejado = bairroDesejado;
    }
}
