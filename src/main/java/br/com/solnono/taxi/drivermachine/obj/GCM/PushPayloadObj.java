/*
 * Holds the fields of one push message as plain values, filled by PushObjFactory.createPushObj.
 * Nearly every field is the string exactly as sent, with no parsing; only valor is a Float, and
 * the chat message is kept as a MensagemJson. Being Serializable, the whole payload can be passed
 * wherever a Serializable value is accepted.
 */
package br.com.solnono.taxi.drivermachine.obj.GCM;

import br.com.solnono.taxi.drivermachine.obj.json.MensagemJson;

import java.io.Serializable;

public class PushPayloadObj implements Serializable {

    /**
     * A fixed id keeps older serialized forms readable after compatible field changes. Changing it
     * makes previously serialized payloads fail to deserialize.
     */
    private static final long serialVersionUID = -5418400895483177023L;

    /**
     * Any of these fields may be null when its key was absent from the push.
     */
    private String id;
    private String solicitacaoId;
    private String dateTime;
    private String tipoEvento;
    private String status;
    private String registroCorrida;
    private String latitude;
    private String longitude;
    private String ticketStatus;
    private String tipoFinalizacao;
    /**
     * Compared against the PUSH_TYPE codes by every PushObjFactory predicate; null matches none of
     * them.
     */
    private String pushType;
    private String taxistaId;
    private String pontoApoio;

    private String posicaoFila;
    private String message;
    private String distanceKm;

    private String pushExpirationDate;
    /**
     * Set only for chat pushes and exposed through getMensagemWAJson and setMensagemWAJson.
     * Serializing the payload also writes this object, so it must itself be serializable when
     * present.
     */
    private MensagemJson mensagemJson;
    /**
     * Null when the value field was missing, blank or unparsable; getValor hides that by returning
     * 0.
     */
    private Float valor;

    private String dataHoraInicio;
    private String dataHoraFim;
    private String hash_app;

    /**
     * Set only for chat pushes, from the "cid" key.
     */
    private String conversaId;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDistanceKm() {
        return distanceKm;
    }

    public void setDistanceKm(String distanceKm) {
        this.distanceKm = distanceKm;
    }

    public String getPushExpirationDate() {
        return pushExpirationDate;
    }

    public void setPushExpirationDate(String pushExpirationDate) {
        this.pushExpirationDate = pushExpirationDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSolicitacaoId() {
        return solicitacaoId;
    }

    public void setSolicitacaoId(String solicitacaoId) {
        this.solicitacaoId = solicitacaoId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getTipoEvento() {
        return tipoEvento;
    }

    public void setTipoEvento(String tipoEvento) {
        this.tipoEvento = tipoEvento;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRegistroCorrida() {
        return registroCorrida;
    }

    public void setRegistroCorrida(String registroCorrida) {
        this.registroCorrida = registroCorrida;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public String getTipoFinalizacao() {
        return tipoFinalizacao;
    }

    public void setTipoFinalizacao(String tipoFinalizacao) {
        this.tipoFinalizacao = tipoFinalizacao;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getTaxistaId() {
        return taxistaId;
    }

    public void setTaxistaId(String taxistaId) {
        this.taxistaId = taxistaId;
    }

    public String getPontoApoio() {
        return pontoApoio;
    }

    public void setPontoApoio(String pontoApoio) {
        this.pontoApoio = pontoApoio;
    }

    public String getPosicaoFila() {
        return posicaoFila;
    }

    public void setPosicaoFila(String posicaoFila) {
        this.posicaoFila = posicaoFila;
    }

    /**
     * True only for a ponto apoio push whose tipoEvento is exactly "S". Any other event, including
     * null, gives false.
     */
    public boolean isPASaida() {
        return (PushObjFactory.isPontoApoioPush(this) && "S".equals(getTipoEvento()));
    }

    public MensagemJson getMensagemWAJson() {
        return mensagemJson;
    }

    public void setMensagemWAJson(MensagemJson mensagemJson) {
        this.mensagemJson = mensagemJson;
    }

    public String getConversaId() {
        return conversaId;
    }

    public void setConversaId(String conversaId) {
        this.conversaId = conversaId;
    }


    public void setValor(Float valor) {
        this.valor = valor;
    }

    public Float getValor() {
        // Never returns null: a missing value reads as 0f, so callers cannot tell an absent value
        // from a real zero.
        if(valor==null) return 0f;
        else return valor;
    }

    public String getDataHoraInicio() {
        return dataHoraInicio;
    }

    public void setDataHoraInicio(String dataHoraInicio) {
        this.dataHoraInicio = dataHoraInicio;
    }

    public String getDataHoraFim() {
        return dataHoraFim;
    }

    public void setDataHoraFim(String dataHoraFim) {
        this.dataHoraFim = dataHoraFim;
    }

    public String getHashApp() {
        return hash_app;
    }

    public void setHashApp(String hash_app) {
        this.hash_app = hash_app;
    }
}
