/*
 * Reports to marcaAplicativo/notificarRecebimentoPush that a push message arrived, sending the
 * device and driver identity along with the caller's push ID. enviar(DefaultObj) fills a
 * RetornarPingObj with the stored FCM token, the driver ID, IMEI, app and OS versions, device
 * model and network operator name, then hands off to the base send. prepareToSend copies those
 * fields into the request map. The reply is parsed back into the same RetornarPingObj type and
 * replaces the request object held in objeto.
 */
package br.com.solnono.taxi.drivermachine.servico;

import android.content.Context;
import android.telephony.TelephonyManager;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NotificarRecebimentoPushService extends CoreCommOkHttp {

    private static final String URL = "marcaAplicativo/notificarRecebimentoPush";

    private static final String USER_ID = "user_id";
    private static final String TAXISTA_ID = "taxista_id";
    private static final String VERSAO = "versao";
    private static final String VERSAO_SO = "versao_so";
    private static final String IMEI = "imei";
    private static final String MODELO = "modelo";
    private static final String PUSH_ID = "push_id";
    private static final String OPERADORA = "operadora";

    private RetornarPingObj objeto;

    public NotificarRecebimentoPushService(Context ctx, ICallback callback) {
        super(ctx, callback, URL, false);
        setForceRetry(true);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String saida) {
        objeto = new Gson().fromJson(saida, RetornarPingObj.class);
        return objeto;
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> parametros = new HashMap<>();
        addParam(parametros, USER_ID, objeto.getUser_id());
        addParam(parametros, TAXISTA_ID, objeto.getTaxista_id());
        // push_id is the only field that enviar does not fill in, so it is sent exactly as the
        // caller set it through setPushId, or with whatever addParam does for null if it was never
        // set.
        addParam(parametros, PUSH_ID, objeto.getPushId());
        addParam(parametros, VERSAO, objeto.getVersao());
        addParam(parametros, VERSAO_SO, objeto.getVersao_so());
        addParam(parametros, IMEI, objeto.getImei());
        addParam(parametros, MODELO, objeto.getModelo());
        addParam(parametros, OPERADORA, objeto.getOperadora());

        return parametros;
    }

    @Override
    public boolean enviar(DefaultObj object) {
        // Every field except push_id is overwritten below, so values the caller placed in them are
        // discarded.
        this.objeto = (RetornarPingObj) object;
        // user_id carries the stored FCM token, not a user record ID; taxista_id comes from the
        // saved taxi setup.
        this.objeto.setUser_id(FcmConfigObj.carregar(ctx).getToken());
        this.objeto.setTaxista_id(TaxiSetupObj.carregar(ctx).getTaxistaID());
        this.objeto.setImei(ManagerUtil.getIMEI(ctx));
        this.objeto.setVersao(ManagerUtil.getAppVersion(ctx));
        this.objeto.setModelo(ManagerUtil.getDeviceName());
        this.objeto.setVersao_so(ManagerUtil.getSOVersion());

        // getSystemService can return null; in that case the operator stays as the fixed error
        // text and the notification is still sent.
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String strNetOperator = "Erro ao obter operadora";

        if (telephonyManager != null) {
            strNetOperator = telephonyManager.getNetworkOperatorName();
        }

        this.objeto.setOperadora(strNetOperator);

        return super.enviar();
    }

    /**
     * Serializable payload used both as the request built by enviar and as the Gson target for the
     * reply. Gson matches field names to JSON keys by default, so renaming a field such as push_id
     * changes both what is parsed and, through the getters, nothing else.
     */
    public static class RetornarPingObj extends DefaultObj {
        /**
         * Pinned so Java serialization of instances does not depend on the computed class hash.
         */
        private static final long serialVersionUID = 6569270775961491395L;

        private String taxista_id;
        private String user_id;
        private String push_id;
        private String versao;
        private String versao_so;
        private String imei;
        private String modelo;
        private String operadora;

        public String getTaxista_id() {
            return taxista_id;
        }

        public void setTaxista_id(String taxista_id) {
            this.taxista_id = taxista_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getVersao() {
            return versao;
        }

        public void setVersao(String versao) {
            this.versao = versao;
        }

        public String getVersao_so() {
            return versao_so;
        }

        public void setVersao_so(String versao_so) {
            this.versao_so = versao_so;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getModelo() {
            return modelo;
        }

        public void setModelo(String modelo) {
            this.modelo = modelo;
        }

        public void setPushId(String pushId) {
            this.push_id = pushId;
        }

        public String getPushId() {
            return push_id;
        }

        public String getOperadora() {
            return operadora;
        }

        public void setOperadora(String operadora) {
            this.operadora = operadora;
        }
    }
}
