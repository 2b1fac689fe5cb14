/*
 * Holds one log record: a timestamp, an id, the text, a type meant to be one of the two constants
 * declared here, and a related request id. Every field is public, so code can skip the setters.
 * Only setDataHora changes the value it stores.
 */
package br.com.solnono.taxi.drivermachine.obj.entities;

public class LogGeral {

    public static final int TIPO_CADASTRO = 1;
    public static final int TIPO_SOLICITACAO = 2;

    public long dataHora;

    public int id;

    public String log;

    public int tipo;

    public String solicitacaoId;

    public int getId() {
        return id;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public String getSolicitacaoId() {
        return solicitacaoId;
    }

    public void setSolicitacaoId(String solicitacaoId) {
        this.solicitacaoId = solicitacaoId;
    }

    public long getDataHora() {
        return dataHora;
    }

    public void setDataHora(long dataHora) {
        // Integer division truncates, so 1999 stores 1 and 2000 stores 2. Writing the public field
        // directly skips this division.
        this.dataHora = dataHora/1000;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
