/*
 * Holds the driver's last GPS fix and the server's latest reply to position reports in one
 * process-wide object, backed by SharedPreferences. carregar fills that object from every stored
 * key on its first call, and carregarForceSharedPrefs later re-reads only the position keys.
 * salvarLocalizacao changes memory and writes at once. The server-side setters and clear only
 * change memory: those values reach the preferences only when salvarMensageriaPALogs runs
 * afterwards. aguardandoGPS is separate and is written on its own by salvarAguardandoGPS.
 */
package br.com.solnono.taxi.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;

import com.google.gson.Gson;

import java.util.Date;

/**
 * Last position of the driver and what the server answered to the last position report (support
 * point, queue position, punishment text, queue area and polling intervals), kept in the
 * "SHARED_PREFS" file. carregar returns one shared instance; salvarLocalizacao stores the
 * position part and salvarMensageriaPALogs the server part, each under its own keys.
 */
public class UltimaPosicaoSetupObj {

    private static final String PREFS = "SHARED_PREFS";
    /**
     * Every key read or written here is this prefix plus a field name, so one key per field sits
     * in the shared file.
     */
    private static final String PREFIXO = "UltimaPosicaoSetupObj_";
    /**
     * Created lazily by carregar and then kept for the life of the process; the Context passed on
     * later calls is not used to reload it.
     */
    private static UltimaPosicaoSetupObj instance;

    private double lat;
    private double lng;
    private float acuracia;
    private long momento;
    /**
     * Null means no speed came with the fix; on disk that is the key being absent.
     */
    private Float velocidade;
    /**
     * Never null after a load or a save: the default is "" and a null fluxo from the fix is stored
     * as "".
     */
    private String fluxo = "";
    private boolean aguardandoGPS;

    private String pontoApoio;
    private String posicaoFilaPA;
    private String textoPunicao;
    private boolean preferenciaPA;
    private boolean travadoPA;
    private String areaId;
    private double[][] areaAtual;
    /**
     * Null when the server never sent a value; stored by leaving the key out, so null survives a
     * reload as null rather than 0.
     */
    private Integer intervaloPollingPosicaoTaxiComCorrida;
    private Integer intervaloPollingPosicaoTaxiSemCorrida;
    /**
     * Kept as epoch milliseconds on disk; absent key means null.
     */
    private Date ultima_tentativa;
    private Date ultima_tentativa_ok;

    /**
     * A detached holder, not stored; use carregar for the shared, persisted instance.
     */
    public UltimaPosicaoSetupObj() {
    }

    /**
     * Reads the preferences only on the first call; later calls return the same instance.
     */
    public static synchronized UltimaPosicaoSetupObj carregar(Context ctx) {
        if (instance == null) {
            instance = new UltimaPosicaoSetupObj();
            SharedPreferences pref = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // The position keys are read through the same helper that carregarForceSharedPrefs
            // reuses, so both paths decode them identically.
            instance.lerLocalizacao(pref);
            instance.aguardandoGPS = pref.getBoolean(PREFIXO + "aguardandoGPS", false);
            instance.pontoApoio = pref.getString(PREFIXO + "pontoApoio", null);
            instance.posicaoFilaPA = pref.getString(PREFIXO + "posicaoFilaPA", null);
            instance.textoPunicao = pref.getString(PREFIXO + "textoPunicao", null);
            instance.preferenciaPA = pref.getBoolean(PREFIXO + "preferenciaPA", false);
            instance.travadoPA = pref.getBoolean(PREFIXO + "travadoPA", false);
            instance.areaId = pref.getString(PREFIXO + "areaId", null);
            String json = pref.getString(PREFIXO + "areaAtual", null);
            // Stored as Gson JSON of the vertex array, e.g. [[-23.5,-46.6],[-23.6,-46.7]]; an
            // absent key gives null.
            instance.areaAtual = json != null ? new Gson().fromJson(json, double[][].class) : null;
            // The contains check turns an absent key into null; the 0 default passed to getInt is
            // never the result when the key is missing.
            instance.intervaloPollingPosicaoTaxiComCorrida = pref.contains(PREFIXO + "intervaloComCorrida")
                    ? pref.getInt(PREFIXO + "intervaloComCorrida", 0) : null;
            instance.intervaloPollingPosicaoTaxiSemCorrida = pref.contains(PREFIXO + "intervaloSemCorrida")
                    ? pref.getInt(PREFIXO + "intervaloSemCorrida", 0) : null;
            instance.ultima_tentativa = lerData(pref, PREFIXO + "ultima_tentativa");
            instance.ultima_tentativa_ok = lerData(pref, PREFIXO + "ultima_tentativa_ok");
        }
        return instance;
    }

    /**
     * Same shared instance, with the position part read again from the preferences, so a fix
     * saved elsewhere is seen; the server part in memory is left as it is.
     */
    public static synchronized UltimaPosicaoSetupObj carregarForceSharedPrefs(Context ctx) {
        // On the very first call carregar has just read everything, so the extra read only matters
        // when the instance already existed.
        UltimaPosicaoSetupObj obj = carregar(ctx);
        obj.lerLocalizacao(ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE));
        return obj;
    }

    private void lerLocalizacao(SharedPreferences pref) {
        // Coordinates are stored as strings because SharedPreferences has no double type and
        // putFloat would lose precision; with nothing stored, parsing "0" gives 0.0, so an empty
        // store yields position (0, 0), accuracy 0 and momento 0.
        lat = Double.parseDouble(pref.getString(PREFIXO + "lat", "0"));
        lng = Double.parseDouble(pref.getString(PREFIXO + "lng", "0"));
        acuracia = pref.getFloat(PREFIXO + "acuracia", 0f);
        momento = pref.getLong(PREFIXO + "momento", 0L);
        velocidade = pref.contains(PREFIXO + "velocidade") ? pref.getFloat(PREFIXO + "velocidade", 0f) : null;
        fluxo = pref.getString(PREFIXO + "fluxo", "");
    }

    private static Date lerData(SharedPreferences pref, String chave) {
        return pref.contains(chave) ? new Date(pref.getLong(chave, 0L)) : null;
    }

    /**
     * Takes the fix as the last known position and writes it at once.
     */
    public synchronized void salvarLocalizacao(Context ctx, GPSDataObj gps) {
        lat = gps.getLatitude();
        lng = gps.getLongitude();
        acuracia = gps.getAcuracia();
        momento = gps.getQuando();
        velocidade = gps.getVelocidade();
        // A null fluxo becomes "", keeping getFluxo non-null after any save.
        fluxo = gps.getFluxo() != null ? gps.getFluxo() : "";

        SharedPreferences.Editor ed = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        ed.putString(PREFIXO + "lat", String.valueOf(lat));
        ed.putString(PREFIXO + "lng", String.valueOf(lng));
        ed.putFloat(PREFIXO + "acuracia", acuracia);
        ed.putLong(PREFIXO + "momento", momento);
        // Removing the key when there is no speed stops a later load from bringing back the speed
        // of an older fix.
        if (velocidade != null) {
            ed.putFloat(PREFIXO + "velocidade", velocidade);
        } else {
            ed.remove(PREFIXO + "velocidade");
        }
        ed.putString(PREFIXO + "fluxo", fluxo);
        // apply writes asynchronously; the fields above are already set, so readers in this
        // process see the new fix before the disk write ends.
        ed.apply();
    }

    /**
     * Writes the server part: support point, queue data, area, polling intervals and the times
     * of the last report attempts.
     */
    public synchronized void salvarMensageriaPALogs(Context ctx) {
        SharedPreferences.Editor ed = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        ed.putString(PREFIXO + "pontoApoio", pontoApoio);
        ed.putString(PREFIXO + "posicaoFilaPA", posicaoFilaPA);
        ed.putString(PREFIXO + "textoPunicao", textoPunicao);
        ed.putBoolean(PREFIXO + "preferenciaPA", preferenciaPA);
        ed.putBoolean(PREFIXO + "travadoPA", travadoPA);
        ed.putString(PREFIXO + "areaId", areaId);
        // Null area removes the key so carregar reads it back as null, not as the JSON text of a
        // null.
        if (areaAtual != null) {
            ed.putString(PREFIXO + "areaAtual", new Gson().toJson(areaAtual));
        } else {
            ed.remove(PREFIXO + "areaAtual");
        }
        // Null intervals and dates remove their keys, which carregar reads back as null through
        // its contains checks.
        putIntOuRemove(ed, PREFIXO + "intervaloComCorrida", intervaloPollingPosicaoTaxiComCorrida);
        putIntOuRemove(ed, PREFIXO + "intervaloSemCorrida", intervaloPollingPosicaoTaxiSemCorrida);
        putDataOuRemove(ed, PREFIXO + "ultima_tentativa", ultima_tentativa);
        putDataOuRemove(ed, PREFIXO + "ultima_tentativa_ok", ultima_tentativa_ok);
        ed.apply();
    }

    private static void putIntOuRemove(SharedPreferences.Editor ed, String chave, Integer valor) {
        if (valor != null) {
            ed.putInt(chave, valor);
        } else {
            ed.remove(chave);
        }
    }

    private static void putDataOuRemove(SharedPreferences.Editor ed, String chave, Date valor) {
        if (valor != null) {
            // Dates are stored as epoch milliseconds, the same form lerData reads.
            ed.putLong(chave, valor.getTime());
        } else {
            ed.remove(chave);
        }
    }

    /**
     * Forgets the server part (support point, queue, area and intervals) in memory; the position
     * stays. salvarMensageriaPALogs writes the cleared state.
     */
    public synchronized void clear() {
        // Position, aguardandoGPS and both attempt dates are left untouched, and nothing is
        // written until salvarMensageriaPALogs is called.
        pontoApoio = null;
        posicaoFilaPA = null;
        textoPunicao = null;
        preferenciaPA = false;
        travadoPA = false;
        areaId = null;
        areaAtual = null;
        intervaloPollingPosicaoTaxiComCorrida = null;
        intervaloPollingPosicaoTaxiSemCorrida = null;
    }

    public boolean isAguardandoGPS() {
        return aguardandoGPS;
    }

    /**
     * Marks that the next fix should be reported at once (set at login), and writes the flag.
     */
    public void salvarAguardandoGPS(Context ctx, boolean aguardandoGPS) {
        // Unlike the server-side setters, this writes the flag to the preferences immediately.
        this.aguardandoGPS = aguardandoGPS;
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(PREFIXO + "aguardandoGPS", aguardandoGPS).apply();
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public float getAcuracia() {
        return acuracia;
    }

    /**
     * Fix time of the last position, epoch milliseconds.
     */
    public long getMomento() {
        return momento;
    }

    public boolean hasVelocidade() {
        return velocidade != null;
    }

    public Float getVelocidade() {
        return velocidade;
    }

    public String getFluxo() {
        return fluxo;
    }

    public String getPontoApoio() {
        return pontoApoio;
    }

    public void setPontoApoio(String pontoApoio) {
        this.pontoApoio = pontoApoio;
    }

    public void setPosicaoFilaPA(String posicaoFilaPA) {
        this.posicaoFilaPA = posicaoFilaPA;
    }

    public void setTextoPunicao(String textoPunicao) {
        this.textoPunicao = textoPunicao;
    }

    public void setPreferenciaPA(boolean preferenciaPA) {
        this.preferenciaPA = preferenciaPA;
    }

    public void setTravadoPA(boolean travadoPA) {
        this.travadoPA = travadoPA;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * Vertices ([latitude, longitude]) of the queue area the driver is in, or null.
     */
    public double[][] getAreaAtual() {
        return areaAtual;
    }

    public void setAreaAtual(double[][] areaAtual) {
        this.areaAtual = areaAtual;
    }

    /**
     * Seconds between position reports during a ride, as sent by the server; null when unknown.
     */
    public Integer getIntervaloPollingPosicaoTaxiComCorrida() {
        return intervaloPollingPosicaoTaxiComCorrida;
    }

    public void setIntervaloPollingPosicaoTaxiComCorrida(Integer intervalo) {
        this.intervaloPollingPosicaoTaxiComCorrida = intervalo;
    }

    public Integer getIntervaloPollingPosicaoTaxiSemCorrida() {
        return intervaloPollingPosicaoTaxiSemCorrida;
    }

    public void setIntervaloPollingPosicaoTaxiSemCorrida(Integer intervalo) {
        this.intervaloPollingPosicaoTaxiSemCorrida = intervalo;
    }

    public void setUltima_tentativa(Date ultima_tentativa) {
        this.ultima_tentativa = ultima_tentativa;
    }

    public void setUltima_tentativa_ok(Date ultima_tentativa_ok) {
        this.ultima_tentativa_ok = ultima_tentativa_ok;
    }
}
