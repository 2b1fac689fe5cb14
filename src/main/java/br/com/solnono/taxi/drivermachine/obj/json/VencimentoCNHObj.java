/*
 * Holds the request and reply for a driver's CNH expiry. The outer object carries the expiry date
 * string and the user, driver and bandeira ids. The static VencimentoCNHJson, attached through
 * setResponse, carries the returned status as a string.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class VencimentoCNHObj extends DefaultObj {

    private VencimentoCNHJson response;
    /**
     * The date is kept as text in whatever format the caller sets.
     */
    private String data_vencimento_cnh;
    private String user_id;
    private String taxista_id;
    private String bandeira_id;

    public VencimentoCNHJson getResponse() {
        return this.response;
    }

    public void setResponse(VencimentoCNHJson response) {
        this.response = response;
    }

    public String getDataVencimentoCnh() {
        return this.data_vencimento_cnh;
    }

    public String getUserId() {
        return this.user_id;
    }

    public void setUserId(String userId) {
        this.user_id = userId;
    }

    public void setDataVencimentoCnh(String dataVencimentoCnh) {
        this.data_vencimento_cnh = dataVencimentoCnh;
    }

    public String getTaxistaId() {
        return this.taxista_id;
    }

    public void setTaxistaId(String taxistaId) {
        this.taxista_id = taxistaId;
    }

    public String getBandeiraId() {
        return this.bandeira_id;
    }

    public void setBandeiraId(String bandeiraId) {
        this.bandeira_id = bandeiraId;
    }

    /**
     * Static, so it can be built on its own without a VencimentoCNHObj; the status is kept as
     * received with no check.
     */
    public static class VencimentoCNHJson {

        private String status_vencimento_cnh;

        public String getStatusVencimentoCnh() {
            return this.status_vencimento_cnh;
        }

        public void setStatusVencimentoCnh(String statusVencimentoCnh) {
            this.status_vencimento_cnh = statusVencimentoCnh;
        }
    }
}
