/*
 * Carries a request for a stop receipt link, keyed by solicitacaoParadaId, and a response with the
 * link, its file name and an expiry value.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class ObterUrlComprovanteObj extends DefaultObj {

    private ObterUrlComprovanteJson response;
    private String solicitacaoParadaId;

    public ObterUrlComprovanteObj() { }

    public ObterUrlComprovanteJson getResponse() { return this.response; }

    public String getSolicitacaoParadaId() {
        return solicitacaoParadaId;
    }

    public void setSolicitacaoParadaId(String solicitacaoParadaId) {
        this.solicitacaoParadaId = solicitacaoParadaId;
    }

    /**
     * Non-static inner class, so Java code needs an existing ObterUrlComprovanteObj to construct
     * it; url has a getter but no setter.
     */
    public class ObterUrlComprovanteJson {
        private String url;
        private String file_name;
        /**
         * Primitive long, so when it is never set it reads as 0 rather than null.
         */
        private long expires_in;

        public ObterUrlComprovanteJson() { }

        public String getUrl() { return this.url; }

        public String getFileName() { return this.file_name; }

        public long getExpiresIn() { return this.expires_in; }

        public void setFile_name(String file_name) { this.file_name = file_name; }

        public void setExpires_in(long expires_in) { this.expires_in = expires_in; }
    }
}
