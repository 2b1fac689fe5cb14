/*
 * Tracks one leg of a ride by smoothing each GPS fix through SimpleKalmanFilter and keeping a
 * route of smoothed anchor points. addPosition is the single entry for fixes: it updates the
 * reboot flag and the stillness counter, decides whether the fix extends the route and distance,
 * appends a debug line, and saves at most every ten seconds. The state round-trips through the
 * nested Estado as JSON in SharedPreferences: the constructor reloads it, and salvar, parar and
 * setRebootDetectado write it. The public methods share the object's lock, so readers never see a
 * half-applied fix. clear wipes both legs of the ride and resets every field.
 */
package br.com.solnono.taxi.drivermachine.util.location;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Route of one leg of a ride (ACEITO: driving to the pickup; EM_ANDAMENTO: the trip). Each fix is
 * smoothed by a Kalman filter; the smoothed points make the route, and the distance between them
 * (only for fixes of good accuracy) is the distance travelled. It also counts how long the driver
 * has been standing still and notices a device reboot in the middle of the leg (the fixes'
 * elapsed-realtime clock going backwards). The state is kept per ride and leg in its own
 * preferences file, so it survives a restart of the app; a text log of the fixes goes to
 * TXM_FILE_LOG_DEBUG_PREFIX + id + ".txt".
 */
public class TrajetoCorrida {

    /**
     * Prefix of the GPX files of a ride (Util writes "<prefix><id>_1.txt" and "_2.txt").
     */
    public static final String TXM_FILE_LOG_PREFIX = "txm_trajeto_";
    /**
     * Name of the per-ride debug log. registrarLog appends one line per fix to it in the app's
     * private files.
     */
    public static final String TXM_FILE_LOG_DEBUG_PREFIX = "txm_log_corrida_";

    /**
     * Single preferences file for every ride; legs are told apart only by the key built in
     * getChave.
     */
    private static final String PREFS = "TRAJETO_CORRIDA";
    /**
     * Fixes less accurate than this (metres) move the route but add no distance.
     */
    private static final float ACURACIA_MAXIMA_DISTANCIA = 50f;
    /**
     * Smoothed movement below this (metres) is treated as noise and not added.
     */
    private static final double DISTANCIA_MINIMA_METROS = 5;
    /**
     * Below this speed (m/s, about 3.6 km/h) the driver counts as standing still.
     */
    private static final float VELOCIDADE_PARADO = 1f;
    /**
     * A crash or kill loses at most about ten seconds of fixes; parar and setRebootDetectado save
     * at once instead.
     */
    private static final long INTERVALO_SALVAR_MS = 10000;

    private final String id_corrida;
    private final StatusSolicitacaoEnum statusSolicitacao;
    private final Context ctx;

    /**
     * Once true, addPosition returns at once. Only clear sets it back to false.
     */
    boolean finalizado;
    private double distanciaPercorrida;
    /**
     * Seconds, reset to 0 by any fix that shows movement.
     */
    private int tempoSeguidoParado;
    /**
     * addPosition only ever sets this; clearing it needs clear or setRebootDetectado(false).
     */
    private boolean rebootDetectado;
    private final ArrayList<LatLng> trajetoKalman = new ArrayList<>();
    /**
     * Anchor of the route. Displacement is measured from here, not from the previous fix, so slow
     * drift below 5 m builds up until it passes the threshold.
     */
    private GPSDataObj lastKalmanPosition;
    /**
     * Wall-clock time (ms) and elapsed-realtime (ns) of the last fix; both are needed to tell a
     * reboot from an ordinary late fix.
     */
    private long ultimoQuando;
    private long ultimoNanoquando;
    private SimpleKalmanFilter filtro = new SimpleKalmanFilter();
    /**
     * Starts at 0, so the first fix after construction is saved immediately.
     */
    private long ultimoSalvamento;

    public TrajetoCorrida(String id_corrida, StatusSolicitacaoEnum statusSolicitacao, Context ctx) {
        this.id_corrida = id_corrida;
        this.statusSolicitacao = statusSolicitacao;
        // The application context is kept so the object can outlive the screen that created it.
        this.ctx = ctx.getApplicationContext();
        // Reloads a stored leg so a restarted app resumes the same distance and route.
        carregar();
    }

    private String getChave() {
        return getChave(statusSolicitacao);
    }

    private String getChave(StatusSolicitacaoEnum status) {
        // For ride "123" the key is "trajeto_123_" followed by the status' getData value, so each
        // leg of a ride has its own entry.
        return "trajeto_" + id_corrida + "_" + status.getData();
    }

    private void carregar() {
        // No stored entry leaves every field at its default: an empty leg.
        String json = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(getChave(), null);
        if (json == null) {
            return;
        }
        try {
            // Any failure while reading is logged; fields not yet assigned keep their defaults.
            Estado estado = new Gson().fromJson(json, Estado.class);
            finalizado = estado.finalizado;
            distanciaPercorrida = estado.distancia;
            tempoSeguidoParado = estado.tempoParado;
            rebootDetectado = estado.reboot;
            ultimoQuando = estado.ultimoQuando;
            ultimoNanoquando = estado.ultimoNanoquando;
            if (estado.pontos != null) {
                for (double[] p : estado.pontos) {
                    trajetoKalman.add(new LatLng(p[0], p[1]));
                }
            }
            if (estado.kalman != null) {
                // Index 1 (longitude) is passed first and index 0 (latitude) second, matching the
                // [lat, lng, accuracy] order salvar writes.
                lastKalmanPosition = new GPSDataObj(estado.kalman[1], estado.kalman[0]);
                lastKalmanPosition.setAcuracia((float) estado.kalman[2]);
                lastKalmanPosition.setQuando(ultimoQuando);
                lastKalmanPosition.setKalmanFilter(true);
                // The filter is reseeded from the last anchor and its accuracy, so the first fix
                // after a restart is smoothed against it rather than starting cold.
                filtro.setState(estado.kalman[0], estado.kalman[1], (float) estado.kalman[2], ultimoQuando);
            }
        } catch (Exception e) {
            CrashUtil.logException(e);
        }
    }

    private void salvar() {
        Estado estado = new Estado();
        estado.finalizado = finalizado;
        estado.distancia = distanciaPercorrida;
        estado.tempoParado = tempoSeguidoParado;
        estado.reboot = rebootDetectado;
        estado.ultimoQuando = ultimoQuando;
        estado.ultimoNanoquando = ultimoNanoquando;
        // Points are stored as [lat, lng] arrays, the shape carregar reads back.
        estado.pontos = new ArrayList<>(trajetoKalman.size());
        for (LatLng p : trajetoKalman) {
            estado.pontos.add(new double[]{p.latitude, p.longitude});
        }
        if (lastKalmanPosition != null) {
            estado.kalman = new double[]{lastKalmanPosition.getLatitude(), lastKalmanPosition.getLongitude(),
                    lastKalmanPosition.getAcuracia()};
        }
        // apply writes asynchronously, so the caller holding the lock does not wait for the disk.
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(getChave(), new Gson().toJson(estado)).apply();
        ultimoSalvamento = System.currentTimeMillis();
    }

    /**
     * Adds a fix to the leg; ignored once the leg is finished.
     */
    public synchronized void addPosition(GPSDataObj posicao) {
        if (finalizado || posicao == null) {
            return;
        }
        // A reboot shows as the elapsed-realtime clock going backwards while wall time did not.
        // For example, the last fix had 5e12 ns and the new one has 2e9 ns with a later quando.
        // Fixes without that clock (0) are never compared.
        if (ultimoNanoquando > 0 && posicao.getNanoquando() > 0 && posicao.getNanoquando() < ultimoNanoquando
                && posicao.getQuando() >= ultimoQuando) {
            rebootDetectado = true;
        }

        // The filter unboxes the speed, so a fix without speed goes in as standing still.
        GPSDataObj entrada = posicao;
        if (!posicao.hasVelocidade()) {
            entrada = posicao.copy();
            entrada.setVelocidade(0f);
        }
        // The smoothed fix, not the raw one, drives the route, the distance and the stillness
        // test.
        GPSDataObj suavizada = filtro.process(entrada);

        double deslocamento = 0;
        if (lastKalmanPosition != null) {
            // The helper takes both longitudes first, then both latitudes.
            deslocamento = Util.calcularDistanciaMetrosByLongLat(lastKalmanPosition.getLongitude(), suavizada.getLongitude(),
                    lastKalmanPosition.getLatitude(), suavizada.getLatitude());
            // Whole seconds between fixes, clamped at 0 so a clock step back never subtracts. A
            // 1900 ms gap counts as 1 s.
            long segundos = ultimoQuando > 0 ? Math.max(0, (posicao.getQuando() - ultimoQuando) / 1000) : 0;
            // Stillness uses 10 m, twice the noise threshold, and the speed of entrada, so a fix
            // without speed counts as slow. For example, speed 0.5 m/s and 8 m both adds 8 m below
            // and counts the seconds as standing still.
            if (entrada.getVelocidade() < VELOCIDADE_PARADO && deslocamento < DISTANCIA_MINIMA_METROS * 2) {
                tempoSeguidoParado += (int) segundos;
            } else {
                tempoSeguidoParado = 0;
            }
        }

        String decisao;
        // The first fix of a leg, or the first after clear, only starts the route and adds no
        // distance.
        if (lastKalmanPosition == null) {
            lastKalmanPosition = suavizada;
            trajetoKalman.add(suavizada.getLatLng());
            decisao = "inicio";
        } else if (deslocamento >= DISTANCIA_MINIMA_METROS) {
            if (posicao.getAcuracia() <= ACURACIA_MAXIMA_DISTANCIA) {
                distanciaPercorrida += deslocamento;
                decisao = "soma";
            } else {
                decisao = "imprecisa";
            }
            lastKalmanPosition = suavizada;
            trajetoKalman.add(suavizada.getLatLng());
        } else {
            // Under 5 m the anchor does not move, so the next fix is measured from the older
            // anchor.
            decisao = "ruido";
        }
        // Updated for every fix, noise included, so the stillness time counts each interval once.
        ultimoQuando = posicao.getQuando();
        // Only positive values are kept, so a fix without elapsed-realtime does not erase the
        // reboot reference.
        if (posicao.getNanoquando() > 0) {
            ultimoNanoquando = posicao.getNanoquando();
        }

        registrarLog(posicao, suavizada, deslocamento, decisao);
        if (System.currentTimeMillis() - ultimoSalvamento >= INTERVALO_SALVAR_MS) {
            salvar();
        }
    }

    private void registrarLog(GPSDataObj posicao, GPSDataObj suavizada, double deslocamento, String decisao) {
        // Times are written in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Fields in order: time, status, raw lat/lng/accuracy/speed, smoothed lat/lng,
        // displacement, decision, total metres, still seconds, then ";reboot" once a reboot has
        // been seen.
        String linha = String.format(Locale.US, "%s;%s;%.7f;%.7f;%.1f;%s;%.7f;%.7f;%.1f;%s;%.1f;%d%s%n",
                sdf.format(new Date(posicao.getQuando())), statusSolicitacao.getData(),
                posicao.getLatitude(), posicao.getLongitude(), posicao.getAcuracia(), posicao.getVelocidade(),
                suavizada.getLatitude(), suavizada.getLongitude(), deslocamento, decisao,
                distanciaPercorrida, tempoSeguidoParado, rebootDetectado ? ";reboot" : "");
        // Append mode keeps the lines of every leg of the ride in one file; a write failure is
        // only logged and never stops the tracking.
        try (FileOutputStream fos = ctx.openFileOutput(TXM_FILE_LOG_DEBUG_PREFIX + id_corrida + ".txt", Context.MODE_APPEND)) {
            fos.write(linha.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            CrashUtil.logException(e);
        }
    }

    /**
     * Ends the leg: later fixes are ignored.
     */
    public synchronized void parar() {
        finalizado = true;
        // Saved at once so a restart still sees the leg as finished.
        salvar();
    }

    public boolean isFinalizado() {
        return finalizado;
    }

    /**
     * Forgets the leg and starts it over. The stored state of both legs of this ride goes, so a
     * ride left behind leaves nothing in the preferences; the GPX and log files are kept.
     */
    public synchronized void clear() {
        SharedPreferences.Editor ed = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        ed.remove(getChave(StatusSolicitacaoEnum.ACEITO));
        ed.remove(getChave(StatusSolicitacaoEnum.EM_ANDAMENTO));
        ed.apply();
        // Nothing is stored here; the key stays absent until a later save.
        finalizado = false;
        distanciaPercorrida = 0;
        tempoSeguidoParado = 0;
        rebootDetectado = false;
        trajetoKalman.clear();
        lastKalmanPosition = null;
        ultimoQuando = 0;
        ultimoNanoquando = 0;
        // A fresh filter, so no smoothing state carries over into the new start.
        filtro = new SimpleKalmanFilter();
    }

    public String getId_corrida() {
        return id_corrida;
    }

    /**
     * Metres travelled in this leg.
     */
    public synchronized double getDistanciaPercorrida() {
        return distanciaPercorrida;
    }

    /**
     * Seconds the driver has been standing still without interruption.
     */
    public synchronized int getTempoSeguidoParado() {
        return tempoSeguidoParado;
    }

    public synchronized ArrayList<LatLng> obterTrajetoKalman() {
        // A copy, so the caller can iterate while new fixes arrive.
        return new ArrayList<>(trajetoKalman);
    }

    /**
     * Last smoothed position, or null before the first fix.
     */
    public synchronized GPSDataObj getLastKalmanPosition() {
        return lastKalmanPosition != null ? lastKalmanPosition.copy() : null;
    }

    public synchronized boolean isRebootDetectado() {
        return rebootDetectado;
    }

    public synchronized void setRebootDetectado(boolean rebootDetectado) {
        this.rebootDetectado = rebootDetectado;
        // Saved at once, outside the ten-second throttle.
        salvar();
    }

    /**
     * The smoothed route in the Encoded Polyline Algorithm Format (5 decimal places); empty when
     * there is no point.
     */
    public synchronized String getEncodedPolyline() {
        // Each coordinate is rounded to 1e-5 degrees and sent as the change from the previous
        // point, latitude before longitude. The first point is encoded against 0, e.g. latitude
        // -12.34567 becomes -1234567.
        StringBuilder sb = new StringBuilder();
        long latAnterior = 0;
        long lngAnterior = 0;
        for (LatLng ponto : trajetoKalman) {
            long lat = Math.round(ponto.latitude * 1e5);
            long lng = Math.round(ponto.longitude * 1e5);
            codificar(lat - latAnterior, sb);
            codificar(lng - lngAnterior, sb);
            latAnterior = lat;
            lngAnterior = lng;
        }
        return sb.toString();
    }

    private static void codificar(long valor, StringBuilder sb) {
        // Zigzag step: shift left, and invert when negative, so the sign ends up in bit 0. 3
        // becomes 6 and -1 becomes 1.
        valor = valor < 0 ? ~(valor << 1) : (valor << 1);
        // Emits 5-bit groups, lowest first, with 0x20 marking that more follow, plus 63 to stay
        // printable. 6 gives the single character 'E'; 40 gives "g@".
        while (valor >= 0x20) {
            sb.append((char) ((0x20 | (valor & 0x1f)) + 63));
            valor >>= 5;
        }
        sb.append((char) (valor + 63));
    }

    /**
     * Stored form of the leg.
     */
    private static class Estado {
        /**
         * Field names are the JSON keys; renaming one stops stored legs from loading that value.
         */
        boolean finalizado;
        double distancia;
        int tempoParado;
        boolean reboot;
        long ultimoQuando;
        long ultimoNanoquando;
        List<double[]> pontos;
        /**
         * [lat, lng, accuracy] of the anchor; null when no fix had yet been accepted.
         */
        double[] kalman;
    }
}
