/*
 * Every field is transient and filled one by one through setters before the call. The class does
 * no arithmetic and no checks, so the caller must supply distance, duration and stopped time
 * already in the stated units.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

/**
 * Sends the measured trip of a ride when it ends (solicitacao/finalizarTrajeto): distance in km,
 * duration and stopped time in seconds, taximeter value, the recorded path and the final position.
 * The reply carries only success and errors.
 */
public class FinalizarTrajetoObj extends DefaultObj {
    private static final long serialVersionUID = 3388209150046871920L;

    private transient String user_id;
    private transient String taxista_id;
    private transient String id;
    /**
     * All the fields are boxed types, so any value that is not set stays null rather than 0. Code
     * that reads them must check for null before unboxing.
     */
    private transient Double distancia;
    /**
     * Durations are Long seconds. For example, a 12-minute ride with 3 minutes stopped gives
     * duracao 720 and tempo_parado 180.
     */
    private transient Long duracao;
    private transient Long tempo_parado;
    private transient Double valor;
    /**
     * The recorded path as a single string. Whoever calls setTrajeto_corrida decides its encoding.
     */
    private transient String trajeto_corrida;
    /**
     * The final position of the driver, kept separate from the path above.
     */
    private transient Double lat;
    private transient Double lng;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTaxista_id() {
        return taxista_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Double getDistancia() {
        return distancia;
    }

    public void setDistancia(Double distancia) {
        this.distancia = distancia;
    }

    public Long getDuracao() {
        return duracao;
    }

    public void setDuracao(Long duracao) {
        this.duracao = duracao;
    }

    public Long getTempo_parado() {
        return tempo_parado;
    }

    public void setTempo_parado(Long tempo_parado) {
        this.tempo_parado = tempo_parado;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public String getTrajeto_corrida() {
        return trajeto_corrida;
    }

    public void setTrajeto_corrida(String trajeto_corrida) {
        this.trajeto_corrida = trajeto_corrida;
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
}
