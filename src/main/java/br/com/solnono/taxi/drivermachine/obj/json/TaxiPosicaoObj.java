/*
 * Builds one position report for the driver app. The constructor joins the current GPS fix with
 * identifiers and ride progress, read from three setup objects loaded through carregar(ctx); the
 * other members are plain accessors. The ride fields depend on the stored request. With no request
 * or no status they stay null. With the accepted status they copy km and sec and, when possible,
 * the travelled distance. With any other status km and sec become "0". The inner TaxiPosicaoJson
 * holds the reply and is attached through setResponse.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.util.location.TrajetoManager;

public class TaxiPosicaoObj extends DefaultObj {

    private static final long serialVersionUID = 463263566388215856L;
    private String taxista_id;
    private String user_id;
    private String km;
    private String sec;
    /**
     * Filled only for an accepted request that has a stored accepted route and is not a macaneta
     * request; otherwise it stays null.
     */
    private Double distancia_km;
    private Double latitude;
    private Double longitude;
    /**
     * When built by the constructor this holds at most the last 10 characters of the GPS flux
     * string, but setFluxo stores any length.
     */
    private String fluxo;
    private float acuracia;
    /**
     * Boxed, so a fix without speed leaves it null, and getVelocidade turns that null into 0.
     */
    Float velocidade;
    private long tempoDecorrido;
    /**
     * The constructor never sets this, so it stays false until setWebsocket is called.
     */
    private boolean websocket;
    private String solicitacaoId;

    public String getFluxo() {
        return this.fluxo;
    }

    public void setFluxo(String fluxo) {
        this.fluxo = fluxo;
    }

    public void setDistanciaKm(Double distancia) {
        this.distancia_km = distancia;
    }
    public Double getDistanciaKm() {
        return this.distancia_km;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getTaxista_id() {
        return this.taxista_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }

    private TaxiPosicaoJson response;

    public TaxiPosicaoJson getResponse() {
        return this.response;
    }

    public void setResponse(TaxiPosicaoJson response) {
        this.response = response;
    }


    public String getKm() {
        return this.km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getSec() {
        return this.sec;
    }

    public void setSec(String sec) {
        this.sec = sec;
    }

    public float getAcuracia() {
        return this.acuracia;
    }

    public void setAcuracia(float acuracia) {
        this.acuracia = acuracia;
    }

    /**
     * A missing speed and a real speed of 0 both come back as 0 here, so callers never unbox null.
     */
    public float getVelocidade() {
        return velocidade == null ? 0.0F : this.velocidade;
    }

    public void setVelocidade(Float velocidadeMS) {
        this.velocidade = velocidadeMS;
    }

    public long getTempoDecorrido() {
        return tempoDecorrido;
    }
    public void setTempoDecorrido(long tempoDecorrido) {
        this.tempoDecorrido = tempoDecorrido;
    }

    public boolean isWebsocket() {
        return websocket;
    }
    public void setWebsocket(boolean websocket) {
        this.websocket = websocket;
    }

    /**
     * Each call reloads the token, the driver id and the request state through carregar(ctx), so
     * building one object per fix repeats those three loads.
     */
    public TaxiPosicaoObj(Context ctx, GPSDataObj gdo) {
        TaxiSetupObj tso = TaxiSetupObj.carregar(ctx);
        FcmConfigObj fco = FcmConfigObj.carregar(ctx);
        SolicitacaoSetupObj sso = SolicitacaoSetupObj.carregar(ctx);

        this.setUser_id(fco.getToken());
        this.setTaxista_id(tso.getTaxistaID());
        this.setLatitude(gdo.getLatitude());
        this.setLongitude(gdo.getLongitude());
        this.setAcuracia(gdo.getAcuracia());
        // Speed is copied only when the fix reports one; otherwise velocidade keeps its null.
        if (gdo.hasVelocidade())
            this.setVelocidade(gdo.getVelocidade());
        this.setTempoDecorrido(gdo.getQuando());

        String fluxo = gdo.getFluxo();
        // Keeps the tail of the string: a 12-character "ABCDEFGHIJKL" becomes substring(2, 12) =
        // "CDEFGHIJKL", and strings of 10 characters or fewer pass unchanged.
        if (fluxo.length() > 10)
            fluxo = fluxo.substring(fluxo.length() - 10, fluxo.length());
        this.setFluxo(fluxo);

        // Both null checks guard the chained getStatus call below; with no request, the request
        // id, km and sec all stay null.
        if (sso.getSolicitacao() != null && sso.getSolicitacao().getStatusSolicitacao() != null) {
            this.setSolicitacaoId(sso.getSolicitacaoID());

            String status = sso.getSolicitacao().getStatusSolicitacao().getStatus();
            // The status string is compared with equals against the enum's data value, so it must
            // match exactly, case included.
            if (StatusSolicitacaoEnum.ACEITO.getData().equals(status)) {
                this.setKm(sso.getKm());
                this.setSec(sso.getSec());

                TrajetoManager trajetoManager = TrajetoManager.getInstance(ctx);
                // Distance is skipped for a macaneta request or when no accepted route is held;
                // otherwise the value is divided by 1000, so 2500 becomes 2.5.
                if (trajetoManager.getTrajetoAceito() != null && !sso.isSolicitacaoMacaneta())
                    this.setDistanciaKm(trajetoManager.getTrajetoAceito().getDistanciaPercorrida() / 1000D);
            } else {
                // Any non-accepted status reports progress as the string "0" rather than leaving
                // it null.
                this.setKm("0");
                this.setSec("0");
            }
        }
    }

    /**
     * Non-static inner class, so each instance belongs to a TaxiPosicaoObj; every reply value is
     * kept as received.
     */
    public class TaxiPosicaoJson {

        private String pa;
        private String pf;
        private String tc;
        private String tn;
        private String avt;
        private Boolean travado;
        private Boolean preferencia;
        private String ac;  //aviso credito
        private String area_id;

        public String getPa() {
            return pa;
        }

        public void setPa(String pa) {
            this.pa = pa;
        }

        public String getPf() {
            return pf;
        }

        public void setPf(String pf) {
            this.pf = pf;
        }

        public String getTc() {
            return tc;
        }

        public void setTc(String tc) {
            this.tc = tc;
        }

        public String getTn() {
            return tn;
        }

        public void setTn(String tn) {
            this.tn = tn;
        }

        public String getAvt() {
            return avt;
        }

        public void setAvt(String avt) {
            this.avt = avt;
        }

        /**
         * Maps a missing value to false, so the boxed result is never null.
         */
        public Boolean getTravado() {
            return travado == null ? false : travado;
        }

        public void setTravado(Boolean travado) {
            this.travado = travado;
        }

        /**
         * Unboxes to a primitive, turning a missing value into false.
         */
        public boolean getPreferencia() {
            return preferencia == null ? false : preferencia;
        }

        public void setPreferencia(Boolean preferencia) {
            this.preferencia = preferencia;
        }

        /**
         * Exposes field ac under a longer name and has no matching setter in this class.
         */
        public String getAviso_credito() {
            return ac;
        }

        public String getArea_id() {
            return this.area_id;
        }
        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }
    }

    public void setSolicitacaoId(String solicitacaoId) {
        this.solicitacaoId = solicitacaoId;
    }
    public String getSolicitacaoId() {
        return solicitacaoId;
    }
}
