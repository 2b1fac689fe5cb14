/*
 * Fetches the driver configuration through ConfiguracaoTaxistaService and keeps it, with its
 * waiting-time value, in static fields any caller can read. setTempoEspera starts the request, and
 * only its callback writes those fields, so getData and getTempos return null until a successful
 * response arrives.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.content.Context;
import android.util.Log;

import br.com.solnono.taxi.drivermachine.obj.json.ConfiguracaoObj;
import br.com.solnono.taxi.drivermachine.servico.ConfiguracaoTaxistaService;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import java.io.Serializable;

public class TempoEsperaUtil {


    private static TempoEsperaUtil instance;
    /**
     * Static, so the value written through the singleton's setData is the one every getData call
     * sees.
     */
    private static ConfiguracaoObj configObj;
    private static String tempoEspera;

    public void setData(ConfiguracaoObj obj) { this.configObj = obj;}

    public static ConfiguracaoObj getData(){ return configObj;}

    public static synchronized TempoEsperaUtil getInstance() {
        if (instance == null) {
            instance = new TempoEsperaUtil();
        }
        return instance;
    }

    public static void setTempoEspera(Context ctx){
        ConfiguracaoTaxistaService service = new ConfiguracaoTaxistaService(ctx, new ICallback() {
            @Override
            public void callback(String msgErro, Serializable serializable) {
                if (serializable != null) {
                    ConfiguracaoObj response = (ConfiguracaoObj) serializable;
                    if (response.isSuccess()) {
                        getInstance().setData(response);
                        setTempo(response.getTempoEspera());
                    }
                } else {
                    Log.e("ERRO - CONFIGURACAO", msgErro + " ");
                }
            }
        });
        // Progress display is off and an empty ConfiguracaoObj is sent; a non-null but
        // unsuccessful response leaves stored values unchanged, and a null one only logs the error
        // message.
        service.setShowProgress(false);
        service.enviar(new ConfiguracaoObj());
    }

    public static String getTempos() {
        return tempoEspera;
    }

    public static void setTempo(String tempoEspera) {
        TempoEsperaUtil.tempoEspera = tempoEspera;
    }

}
