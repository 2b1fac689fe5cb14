/*
 * Carries user, driver and flag identifiers together with an ObterDadosTaxistaJson response that
 * holds status, permission, notification and expiry fields. The constants give a month limit, a
 * year limit and five one-letter expiry status codes; nothing in this class reads them. Callers
 * reach the nested data through getResponse, which returns null until a response is set.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class DadosTaxistaObj extends DefaultObj {
    public static final int CNH_VENCIMENTO_MESES_MINIMOS = 1;
    public static final int CNH_VENCIMENTO_ANOS_MAXIMOS = 10;
    /**
     * These codes are Strings, so compare them with equals. For example,
     * DOCUMENTO_VENCIDO_COM_TOLERANCIA.equals(getStatusVencimentoCnh()) also copes with a null
     * status.
     */
    public static final String DOCUMENTO_PROXIMO_VENCIMENTO = "P";
    public static final String DOCUMENTO_VENCIDO_COM_TOLERANCIA = "V";
    public static final String DOCUMENTO_VENCIDO_APOS_TOLERANCIA = "T";
    public static final String DOCUMENTO_VALIDADE_VALIDA = "D";
    public static final String DOCUMENTO_VALIDADE_NAO_PREENCHIDA = "N";
    private String user_id;
    private String taxista_id;
    private String bandeira_id;
    private ObterDadosTaxistaJson response;

    public ObterDadosTaxistaJson getResponse() {
        return response;
    }

    public void setResponse(ObterDadosTaxistaJson response) {
        this.response = response;
    }

    public String getBandeiraId() { return bandeira_id; }

    public void setBandeiraId(String bandeiraId) { this.bandeira_id = bandeiraId; }

    public String getTaxistaId() { return taxista_id; }

    public void setTaxistaId(String taxistaId) { this.taxista_id = taxistaId; }

    public String getUserId() { return user_id; }

    public void setUserId(String userId) { this.user_id = userId; }

    public static class ObterDadosTaxistaJson {
        private AutenticarTaxistaObj.DadosMensagem dados_mensagem;
        private String status_taxista;
        /**
         * Primitive booleans: a value never set reads as false.
         */
        private boolean permitir_login_aguardando_ativacao;
        private Integer id_ultima_notificacao;
        /**
         * Kept as raw text; nothing in this class parses it.
         */
        private String data_vencimento_cnh;
        private String status_vencimento_cnh;
        private boolean permitir_vencimento_cnh_taxista;

        public String getStatusVencimentoCnh() { return status_vencimento_cnh; }

        public void setStatusVencimentoCnh(String statusVencimentoCnh) { this.status_vencimento_cnh = statusVencimentoCnh; }

        public boolean isPermitirVencimentoCnhTaxista() { return permitir_vencimento_cnh_taxista; }

        public void setPermitirVencimentoCnhTaxista(boolean permitirVencimentoCnhTaxista) { this.permitir_vencimento_cnh_taxista = permitirVencimentoCnhTaxista; }

        public String getDataVencimentoCnh() { return data_vencimento_cnh; }

        public void setDataVencimentoCnh(String dataVencimentoCnh) { this.data_vencimento_cnh = dataVencimentoCnh;  }

        public String getStatusTaxista() { return status_taxista; }

        public AutenticarTaxistaObj.DadosMensagem getDadosMensagem() { return dados_mensagem; }

        public boolean isPermitirLoginAguardandoAtivacao() { return permitir_login_aguardando_ativacao; }

        /**
         * Guards the auto-unboxing of the Integer field: null yields 0 instead of throwing
         * NullPointerException, and a stored 42 yields 42.
         */
        public int getIdUltimaNotificacao() { return id_ultima_notificacao == null ? 0 : id_ultima_notificacao; }
    }
}
