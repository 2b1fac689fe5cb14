/*
 * Sends an app error report to marcaAplicativo/registrarErro. The static registrar methods are the
 * entry point. They return at once unless the stored driver configuration enables error logging.
 * Otherwise they gather ids, driver status, GPS position and time, GPS status, device and app
 * details and the network operator into a private RegistroErroObj, and post it through a new
 * instance of this service. enviar stores that object so prepareToSend can map its fields to
 * parameters, and prepareToReceive parses the reply into the same type. A missing or unsuccessful
 * reply is logged through CrashUtil together with the report as JSON.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;
import android.telephony.TelephonyManager;

import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RegistrarErroService  extends CoreCommOkHttp {

    private static final String URL = "marcaAplicativo/registrarErro";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String STATUS_TAXI = "status";
    private static final String USER_ID = "user_id";
    private static final String DATA_HORA_POSICAO = "data_hora_posicao";
    private static final String ERROR_MSG = "error_msg";
    private static final String SOLICITACAO_ID = "solicitacao_id";
    private static final String STATUS_GPS = "status_gps";
    private static final String LONGITUDE = "longitude";
    private static final String LATITUDE = "latitude";
    private static final String IMEI = "imei";
    private static final String VERSAO = "versao";
    private static final String MODELO = "modelo";
    private static final String VERSAO_SO = "versao_so";
    private static final String OPERADORA = "operadora";
    private static final String SERVICO = "servico";

    /**
     * Set by enviar(DefaultObj) before the request, and replaced by the parsed reply in
     * prepareToReceive.
     */
    private RegistroErroObj objeto;

    public RegistrarErroService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        // Error message and progress display are both switched off. Failures of the report itself
        // are handled by the callback built in registrar.
        super.setShowErrorMessage(false);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String json) {
        Gson gson = new Gson();
        objeto=gson.fromJson(json, RegistroErroObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> params = new HashMap<String, Object>();

        addParam(params, USER_ID, objeto.getUser_id());
        addParam(params, TAXISTA_ID, objeto.getTaxista_id());
        addParam(params, SERVICO, objeto.getServico());
        addParam(params, STATUS_TAXI, objeto.getStatus_taxi());
        addParam(params, LATITUDE, objeto.getLatitude());
        addParam(params, LONGITUDE, objeto.getLongitude());
        addParam(params, SOLICITACAO_ID, objeto.getSolicitacao_id());
        // ERROR_MSG is read through getErrorMessage, which RegistroErroObj overrides to return its
        // error_message field.
        addParam(params, ERROR_MSG, objeto.getErrorMessage());
        addParam(params, STATUS_GPS, objeto.getStatus_gps());
        addParam(params, DATA_HORA_POSICAO, objeto.getData_hora_posicao());
        addParam(params, VERSAO, objeto.getVersao());
        addParam(params, VERSAO_SO, objeto.getVersao_so());
        addParam(params, IMEI, objeto.getImei());
        addParam(params, MODELO, objeto.getModelo());
        addParam(params, OPERADORA, objeto.getOperadora());
        return params;
    }

    @Override
    public boolean enviar(DefaultObj parm) {
        // The cast requires a RegistroErroObj, and registrar always passes one.
        this.objeto = (RegistroErroObj) parm;
        return super.enviar();
    }

    public static void registrar(Context ctx, String servico, String errorMsg) {
        // Convenience overload that uses the current fix from LocationGooglePlayRetriever. The fix
        // may be null, and the four-argument overload handles that case.
        GPSDataObj gpsData = LocationGooglePlayRetriever.getInstance(ctx).getCurrentGPSData();
        registrar(ctx, servico, errorMsg, gpsData);
    }

    public static void registrar(Context ctx, String servico, String errorMsg, GPSDataObj gpsData) {
        // Reporting is opt-in through the stored driver configuration. When getGravarLogErroApp is
        // false, nothing is built or sent.
        if (!ConfiguracaoTaxistaSetupObj.carregar(ctx).getGravarLogErroApp()) {
            return;
        }
        TaxiSetupObj setupObj = TaxiSetupObj.carregar(ctx);
        FcmConfigObj fcmConfig = FcmConfigObj.carregar(ctx);
        SolicitacaoSetupObj solicitacaoSetupObj = SolicitacaoSetupObj.carregar(ctx);
        // Declared final so the anonymous callback below can log it if the report fails.
        final RegistroErroObj erroObj = new RegistroErroObj();
        erroObj.setUser_id(fcmConfig.getToken());
        erroObj.setTaxista_id(setupObj.getTaxistaID());
        erroObj.setServico(servico);
        // The driver status is sent as its data value, not as the enum itself.
        erroObj.setStatus_taxi(setupObj.getStatus().getData());
        // Without a fix, latitude, longitude and the position time all stay null.
        if (gpsData != null) {
            erroObj.setLatitude(gpsData.getLatitude());
            erroObj.setLongitude(gpsData.getLongitude());
            // The fix timestamp from getQuando is formatted by Util.formataDataHoraTimestamp
            // before it is stored as text.
            erroObj.setData_hora_posicao(Util.formataDataHoraTimestamp(gpsData.getQuando()));
        }
        erroObj.setSolicitacao_id(solicitacaoSetupObj.getSolicitacaoID());
        erroObj.setError_message(errorMsg);
        int status_gps = LocationGooglePlayRetriever.getInstance(ctx).getGpsStatus();
        // The numeric GPS status is sent as text; for example, 2 becomes "2".
        erroObj.setStatus_gps(status_gps + "");
        String imei = ManagerUtil.getIMEI(ctx);
        erroObj.setImei(imei);
        String versao = ManagerUtil.getAppVersion(ctx);
        erroObj.setVersao(versao);

        String modelo = ManagerUtil.getDeviceName();
        erroObj.setModelo(modelo);

        String sversion = ManagerUtil.getSOVersion();
        erroObj.setVersao_so(sversion);

        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Default text sent when no TelephonyManager is available; otherwise the network operator
        // name replaces it.
        String operadora = "Erro ao obter operadora";
        if(telephonyManager!=null){
            operadora = telephonyManager.getNetworkOperatorName();
        }
        erroObj.setOperadora(operadora);

        // Each report gets a fresh service instance, so concurrent reports never share an objeto
        // field.
        new RegistrarErroService(ctx, new ICallback() {
            @Override
            public void callback(String msgErro, Serializable resposta) {
                // A null reply, or one whose isSuccess is false, counts as failure. In that case
                // the report is logged as JSON through toString, and an exception is recorded with
                // CrashUtil.
                if (resposta == null || !((RegistroErroObj) resposta).isSuccess()) {
                    Exception ex = new Exception("Erro ao registrar error_message no servidor");
                    CrashUtil.log("ErroObj: " + erroObj.toString());
                    CrashUtil.logException(ex);
                }
            }
        }).enviar(erroObj);

    }

    /**
     * Carries one error report out and the server's reply back. The Double coordinates stay null
     * when no fix exists.
     */
    private static class RegistroErroObj extends DefaultObj {
        private String taxista_id;
        private String user_id;
        private String servico;
        private String status_taxi;
        private String solicitacao_id;
        private String error_message;
        private String status_gps;
        private Double latitude;
        private Double longitude;
        private String data_hora_posicao;
        private String imei;
        private String versao;
        private String modelo;
        private String versao_so;
        private String operadora;

        public String getTaxista_id() {
            return taxista_id;
        }

        public void setTaxista_id(String taxista_id) {
            this.taxista_id = taxista_id;
        }

        public String getServico() {
            return servico;
        }

        public void setServico(String servico) {
            this.servico = servico;
        }

        public String getStatus_taxi() {
            return status_taxi;
        }

        public void setStatus_taxi(String status_taxi) {
            this.status_taxi = status_taxi;
        }

        public Double getLatitude() {
            return latitude;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }

        public String getSolicitacao_id() {
            return solicitacao_id;
        }

        public void setSolicitacao_id(String solicitacao_id) {
            this.solicitacao_id = solicitacao_id;
        }

        public String getStatus_gps() {
            return status_gps;
        }

        public void setStatus_gps(String status_gps) {
            this.status_gps = status_gps;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        /**
         * Overrides the DefaultObj accessor so the error text lives in error_message, the field
         * Gson writes and reads under that name.
         */
        @Override
        public String getErrorMessage() {
            return error_message;
        }

        public void setError_message(String error_message) {
            this.error_message = error_message;
        }

        /**
         * Serializes every field to JSON with Gson. The failure callback in registrar uses it to
         * put the whole report in the crash log.
         */
        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }

        public String getData_hora_posicao() {
            return data_hora_posicao;
        }

        public void setData_hora_posicao(String data_hora_posicao) {
            this.data_hora_posicao = data_hora_posicao;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getImei() {
            return this.imei;
        }

        public void setVersao(String versao) {
            this.versao = versao;
        }

        public String getVersao() {
            return this.versao;
        }

        public void setModelo(String modelo) {
            this.modelo = modelo;
        }

        public String getModelo() {
            return this.modelo;
        }

        public void setVersao_so(String versao_so) {
            this.versao_so = versao_so;
        }

        public String getVersao_so() {
            return this.versao_so;
        }

        public void setOperadora(String operadora) {
            this.operadora = operadora;
        }

        public String getOperadora() {
            return this.operadora;
        }
    }


}
