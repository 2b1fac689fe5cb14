/*
 * Estimates a route between two GPS points without any network call and passes a RotasObj to the
 * callback. run first validates both points. It then computes the haversine distance as the
 * minimum, scales it by the detour factor for the maximum, and converts both to seconds at a fixed
 * speed. Any exception thrown by the callback is logged rather than propagated.
 */
package br.com.solnono.taxi.drivermachine.servico.rota;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;

/**
 * Estimates the route between two points on the calling thread: the great-circle distance is the
 * shortest route, a typical urban detour gives the longest, and the durations come from an
 * average urban speed. The result goes to the callback as a RotasObj.
 */
public class BuscarRotaRunnable implements Runnable {

    /**
     * Codes written into RotasObj.codErro: 0 for a computed estimate, 1 when either point is
     * invalid.
     */
    private static final int COD_ERRO_OK = 0;
    private static final int COD_ERRO_POSICAO_INVALIDA = 1;

    /**
     * Mean Earth radius in metres, so calcularDistanciaMetros returns metres.
     */
    private static final double RAIO_TERRA_METROS = 6371008.8;
    /**
     * Streets are longer than the straight line; 1.4 is a usual city grid factor.
     */
    private static final double FATOR_DESVIO_URBANO = 1.4;
    /**
     * Average urban speed, 25 km/h, in metres per second.
     */
    private static final double VELOCIDADE_MEDIA_URBANA = 25000.0 / 3600.0;

    private final GPSDataObj origem;
    private final GPSDataObj destino;
    private final Context ctx;
    private final ICallback callback;

    public BuscarRotaRunnable(GPSDataObj origem, GPSDataObj destino, Context ctx, ICallback callback) {
        this.origem = origem;
        this.destino = destino;
        this.ctx = ctx;
        this.callback = callback;
    }

    @Override
    public void run() {
        RotasObj rotas = new RotasObj();
        String msgErro = null;

        // On an invalid point, only the error code and message are set. Distances and durations
        // stay at 0.
        if (!isPosicaoValida(origem) || !isPosicaoValida(destino)) {
            rotas.setCodErro(COD_ERRO_POSICAO_INVALIDA);
            msgErro = "Posição de origem ou destino inválida";
        } else {
            double distancia = calcularDistanciaMetros(origem.getLatitude(), origem.getLongitude(),
                    destino.getLatitude(), destino.getLongitude());
            // For example, a straight line of 1000 m gives a maximum of 1400 m.
            double distanciaMaxima = distancia * FATOR_DESVIO_URBANO;

            rotas.setCodErro(COD_ERRO_OK);
            rotas.setDistanciaMinima(distancia);
            rotas.setDistanciaMaxima(distanciaMaxima);
            // At 25 km/h (about 6.944 m/s), 1000 m takes 144 s and 1400 m takes 201.6 s.
            rotas.setDuracaoMinima(distancia / VELOCIDADE_MEDIA_URBANA);
            rotas.setDuracaoMaxima(distanciaMaxima / VELOCIDADE_MEDIA_URBANA);
        }

        // A null callback is accepted and the result is discarded. Exceptions from the callback
        // are logged so they do not escape run.
        if (callback != null) {
            try {
                callback.callback(msgErro, rotas);
            } catch (Exception e) {
                CrashUtil.logException(e);
            }
        }
    }

    private static boolean isPosicaoValida(GPSDataObj posicao) {
        if (posicao == null) {
            return false;
        }
        double lat = posicao.getLatitude();
        double lng = posicao.getLongitude();
        // The point (0, 0) counts as a missing fix. Values outside ±90 latitude or ±180 longitude
        // are rejected.
        return !(lat == 0 && lng == 0) && lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180;
    }

    /**
     * Haversine distance on a spherical Earth, in metres.
     */
    private static double calcularDistanciaMetros(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // The atan2 form keeps the result stable for points that are very close together or nearly
        // opposite.
        return 2 * RAIO_TERRA_METROS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
