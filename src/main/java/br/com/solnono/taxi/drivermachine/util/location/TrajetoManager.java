/*
 * Records GPS positions for the current ride request into two tracks: one while the request is
 * accepted and one while it is in progress. Both are keyed by the request id held in the
 * SolicitacaoSetupObj loaded at construction. addPosition picks the track from the request status
 * and writes each valid position to that track and to GPX segment 1 or 2. The getters create a
 * track for the current id on demand and discard one held for another id, while SharedPreferences
 * keeps the last started id so its stored track can be cleared when a different ride begins. The
 * remaining methods read back polylines, Kalman positions, GPX and debug logs, and reboot flags.
 */
package br.com.solnono.taxi.drivermachine.util.location;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.solnono.taxi.drivermachine.obj.json.SolicitarTaxiObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class TrajetoManager {

    /**
     * Holds the id of the last ride whose track novoTrajetoCorrida started; limparTrajeto removes
     * it.
     */
    public static String TRAJETO_HISTORICO = "TrajetoCorrida_historico";
    public static String TRAJETO_MANAGER_PREF = "TRAJETO_MANAGER";
    private static TrajetoManager instance;
    private Context ctx;

    private TrajetoCorrida trajetoAceito;
    private TrajetoCorrida trajetoEmAndamento;

    private SolicitacaoSetupObj solObj;

    /**
     * Lazy singleton that keeps only the application context, so no Activity is retained; the ctx
     * passed on later calls is ignored.
     */
    public static synchronized TrajetoManager getInstance(Context ctx){
        if (instance == null){
            instance = new TrajetoManager(ctx.getApplicationContext());
        }
        return instance;
    }

    public TrajetoManager(Context ctx){
        // Loaded once here; every method reads the request id and status from this same object.
        solObj = SolicitacaoSetupObj.carregar(ctx);
        this.ctx = ctx;
    }

    public void addPosition(GPSDataObj position){
        // Without a request id nothing is recorded, neither in a track nor in a GPX file.
        if (Util.ehVazio(solObj.getSolicitacaoID())){
            return; //não temos solicitação registrada!
        }

        if (null != solObj.getSolicitacao().getStatusSolicitacao()){
            String id_corrida = solObj.getSolicitacaoID();
            SolicitarTaxiObj.StatusSolicitacaoObj s = solObj.getSolicitacao().getStatusSolicitacao();

            // Positions rejected by Util.invalidPosition are left out of both the track and the
            // GPX file; in-progress positions go to GPX segment 2.
            if (StatusSolicitacaoEnum.EM_ANDAMENTO.getData().equals(s.getStatus())) { //está em andamento
                trajetoEmAndamento = getTrajetoEmAndamento();
                if (!trajetoEmAndamento.finalizado && !Util.invalidPosition(position)) {
                    trajetoEmAndamento.addPosition(position);
                    Util.addPosicaoNoArquivoGPX(ctx, id_corrida, 2, position);
                }
                // Once the trip is in progress, an accepted track that is not yet finalizado is
                // stopped, so the pickup leg ends when the trip starts.
                if (trajetoAceito != null && !trajetoAceito.finalizado){
                    trajetoAceito.parar();
                }
            }else if (null != s && StatusSolicitacaoEnum.ACEITO.getData().equals(s.getStatus())){
                trajetoAceito = getTrajetoAceito();
                if (!trajetoAceito.finalizado && !Util.invalidPosition(position)){
                    trajetoAceito.addPosition(position);
                    Util.addPosicaoNoArquivoGPX(ctx, id_corrida, 1, position);
                }
            }

        }

    }

    /**
     * Returns a path only from an in-progress track that matches the current id, and never creates
     * one; during the accepted phase the result is null.
     */
    public ArrayList<LatLng> obterTrajetoKalman(){

        if (Util.ehVazio(solObj.getSolicitacaoID())) return null;

        String id_corrida = solObj.getSolicitacaoID();
        if (trajetoEmAndamento != null && trajetoEmAndamento.getId_corrida().equals(id_corrida)){
            return trajetoEmAndamento.obterTrajetoKalman();
        }
        return null;
    }

    public synchronized TrajetoCorrida getTrajetoAceito(){
        String id_corrida = solObj.getSolicitacaoID();
        if (Util.ehVazio(id_corrida)){
            CrashUtil.log("Trajeto aceito - id da solicitação vazio - retornando nulo");
            return null;
        }
        // On an id mismatch, limparTrajeto also clears any in-progress track for the old id,
        // closes its GPX file and removes the stored id before the new track is made.
        if (trajetoAceito == null || !trajetoAceito.getId_corrida().equals(id_corrida)){
            if (trajetoAceito != null){
                //o trajeto armazenado não corresponde ao trajeto da solicitação corrente
                limparTrajeto(trajetoAceito.getId_corrida());
            }
            trajetoAceito = novoTrajetoCorrida(id_corrida, StatusSolicitacaoEnum.ACEITO);

        }
        return trajetoAceito;
    }

    public synchronized TrajetoCorrida getTrajetoEmAndamento(){
        String id_corrida = solObj.getSolicitacaoID();
        if (Util.ehVazio(id_corrida)){
            CrashUtil.log("Trajeto em andamento - id da solicitação vazio - retornando nulo");
            return null;
        }

        // Unlike the accepted case, a mismatched in-progress track is only cleared; its GPX file
        // and the stored id are left alone.
        if (trajetoEmAndamento == null || !trajetoEmAndamento.getId_corrida().equals(id_corrida)){
            if (trajetoEmAndamento != null){
                //o trajeto armazenado não corresponde ao trajeto da solicitação corrente
                trajetoEmAndamento.clear();
            }
            trajetoEmAndamento = novoTrajetoCorrida(id_corrida, StatusSolicitacaoEnum.EM_ANDAMENTO);

        }
        return trajetoEmAndamento;
    }

    public String getTrajetoCodificado(StatusSolicitacaoEnum statusSolicitacao){
        TrajetoCorrida tc;
        // Statuses are compared by getData; any status other than ACEITO or EM_ANDAMENTO returns
        // "" without logging.
        if (StatusSolicitacaoEnum.ACEITO.getData().equals(statusSolicitacao.getData())){
            tc = getTrajetoAceito();
        } else if (StatusSolicitacaoEnum.EM_ANDAMENTO.getData().equals(statusSolicitacao.getData())){
            tc = getTrajetoEmAndamento();
        } else {
            return "";
        }
        // A null track, which happens when the request id is empty, is logged as an exception and
        // yields "".
        if (tc != null){
            return tc.getEncodedPolyline();
        }
        CrashUtil.logException(new Exception("Não foi possível retornar encoded polyline, trajeto nulo"));
        return "";
    }

    public TrajetoCorrida novoTrajetoCorrida(String id_corrida, StatusSolicitacaoEnum statusSolicitacao){
        CrashUtil.log("novoTrajetoCorrida("+id_corrida+", "+ statusSolicitacao.getData()+")");
        // The GPX file is started for the id in solObj, not for the id_corrida parameter.
        Util.iniciarArquivoGPX(ctx, solObj.getSolicitacaoID());

        SharedPreferences prefs = ctx.getSharedPreferences(TRAJETO_MANAGER_PREF, Context.MODE_PRIVATE);
        String trajeto_atual = prefs.getString(TRAJETO_HISTORICO, "");
        SharedPreferences.Editor editor = prefs.edit();

        // Example: prefs hold "A" and a track for "B" starts, so a TrajetoCorrida for "A" is built
        // only to call clear(), then "B" is stored; if the stored id is already "B", nothing is
        // cleared.
        if (!Util.ehVazio(trajeto_atual) && !trajeto_atual.equals(id_corrida)){
            TrajetoCorrida tc = new TrajetoCorrida(trajeto_atual, statusSolicitacao, ctx);
            tc.clear();
        }
        editor.putString(TRAJETO_HISTORICO, id_corrida);
        editor.apply();

        return new TrajetoCorrida(id_corrida, statusSolicitacao, ctx);
    }

    public void limparTrajeto(String id_corrida){
        CrashUtil.log("Limpando trajeto da OS "+ id_corrida);
        // With no current request id this returns right after logging, so no track is cleared, no
        // GPX file is closed and the stored id stays.
        if (Util.ehVazio(solObj.getSolicitacaoID())) return;
        if (trajetoEmAndamento != null && trajetoEmAndamento.getId_corrida().equals(id_corrida)){
            trajetoEmAndamento.clear();
            trajetoEmAndamento = null;
        }
        if (trajetoAceito != null && trajetoAceito.getId_corrida().equals(id_corrida)){
            trajetoAceito.clear();
            trajetoAceito = null;
        }
        // The GPX file is closed and the stored id removed even when no held track matched
        // id_corrida.
        Util.encerrarArquivoGPX(ctx, id_corrida);
        SharedPreferences prefs = ctx.getSharedPreferences(TRAJETO_MANAGER_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(TRAJETO_HISTORICO);
        editor.apply();
    }

    /**
     * For solId "123", reads prefix+"123_1.txt" then prefix+"123_2.txt".
     */
    public String getCorridaGPX(String solId){
        //ler o arquivo open-ended
        StringBuilder sb = new StringBuilder();
        String gpxFile1 = Util.readFromFile(TrajetoCorrida.TXM_FILE_LOG_PREFIX+solId+"_1.txt", ctx);
        sb.append(gpxFile1);
        String gpxFile2 = Util.readFromFile(TrajetoCorrida.TXM_FILE_LOG_PREFIX+solId+"_2.txt", ctx);
        sb.append(gpxFile2);

        // montar o arquivo completado, se necessário
        if (!Util.fileContains(TrajetoCorrida.TXM_FILE_LOG_PREFIX+solId+"_2.txt", "</gpx>", ctx)){
            sb.append(System.lineSeparator());
            sb.append("</trkseg>"+System.lineSeparator()+"</trk>"+System.lineSeparator()+"<extensions><corrida fim=\""+ Util.getCurrentTimeISO()+"\"/></extensions></gpx>");
        }

        // retornar string
        return sb.toString();
    }

    public String getLogCorrida(String solId){
        return Util.readFromFile(TrajetoCorrida.TXM_FILE_LOG_DEBUG_PREFIX+solId+".txt", ctx);
    }

    /**
     * Only an in-progress track matching the current request id answers; otherwise the result is
     * null.
     */
    public GPSDataObj getCurrentKalmanLocation(){
        String id_corrida = solObj.getSolicitacaoID();
        if (trajetoEmAndamento != null &&
                !Util.ehVazio(id_corrida) &&
                trajetoEmAndamento.getId_corrida().equals(id_corrida)){
            return trajetoEmAndamento.getLastKalmanPosition();
        }
        return null;
    }

    /**
     * True if either held track reports a reboot; a missing track counts as false.
     */
    public boolean isRebootDetectado(){
        boolean rebootDetectado = false;
        if (trajetoAceito != null){
            rebootDetectado = trajetoAceito.isRebootDetectado();
        }
        if (trajetoEmAndamento != null){
            rebootDetectado = rebootDetectado || trajetoEmAndamento.isRebootDetectado();
        }
        return rebootDetectado;
    }

    public void resetRebootDetectado(){
        if (trajetoAceito != null){
            trajetoAceito.setRebootDetectado(false);
        }
        if (trajetoEmAndamento != null){
            trajetoEmAndamento.setRebootDetectado(false);
        }
    }

}
