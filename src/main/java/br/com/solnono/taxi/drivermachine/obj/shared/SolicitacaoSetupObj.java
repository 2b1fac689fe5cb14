/*
 * Works as a process-wide cache over one preferences file. carregar builds the singleton and fills
 * it from disk once, setters change memory, and salvar writes everything back with apply;
 * salvarDistancias and addErroConexaoSolicitacao write single entries. Server data enters through
 * updateFromDetalhesCorrida, which decides whether details update the current ride, fill the queue
 * slot or replace the ride. apagar and limparEstadoLocalCorrida reset state, and every status test
 * derives from the current ride's status code through getStatusAtual. The methods that load, save,
 * clear or take in details are synchronized on the instance; plain getters and setters are not.
 */
package br.com.solnono.taxi.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.solnono.taxi.drivermachine.obj.enumerator.RegistroCorridaEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.solnono.taxi.drivermachine.obj.json.DetalhesCorridaJson;
import br.com.solnono.taxi.drivermachine.obj.json.MotivoCancelamentoObj;
import br.com.solnono.taxi.drivermachine.obj.json.RegistroCorridaObj;
import br.com.solnono.taxi.drivermachine.obj.json.SolicitarTaxiObj;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

/**
 * The driver's current ride, kept in the "SHARED_PREFS" file: its details as last received, the
 * ride queued behind it (accepted while finishing the current one), the last ride event and the
 * cancellation data from the status polling, and the local state the app keeps for the ride
 * (estimated km and seconds, stops still to visit, boarding countdown, warnings already shown,
 * nearest distance to the passenger). The pickup and destination address lives in
 * EnderecoSolicitacaoSetupObj, stored with it. carregar returns one shared instance; setters only
 * change memory and salvar writes everything.
 */
public class SolicitacaoSetupObj {

    /**
     * Every key written by this class starts with PREFIXO, which keeps these entries apart from
     * others in the same file. Changing either string orphans what is already stored.
     */
    private static final String PREFS = "SHARED_PREFS";
    private static final String PREFIXO = "SolicitacaoSetupObj_";
    /**
     * Boarding wait after arriving at the pickup; at half of it the passenger is notified.
     */
    private static final long TEMPO_ESPERA_EMBARQUE_MS = 5 * 60 * 1000;
    /**
     * The passenger photo stays blurred until the driver has come this close to the pickup.
     */
    private static final int DISTANCIA_FOTO_NITIDA_METROS = 300;
    /**
     * Within this distance of the destination the driver may take a ride queued behind the current
     * one.
     */
    private static final double DISTANCIA_SOLICITACAO_EM_ESPERA_METROS = 1000;

    /**
     * Set once by carregar and never reset to null, so apagar clears the fields of this same
     * object instead of replacing it.
     */
    private static SolicitacaoSetupObj instance;
    /**
     * Formatted request time of the offer on screen; it becomes the ride's timestamp when the
     * offer is won.
     */
    private static String horaSolicitacao;

    /**
     * One Gson per instance, shared by lerJson and paraJson.
     */
    private final Gson gson = new Gson();

    /**
     * Id of the current ride; null or empty means there is none, which isOrderAccepted and
     * isDisponivelSolicitacaoEmEspera test with Util.ehVazio.
     */
    private String solicitacaoID;
    private String taxistaId;
    /**
     * Null when there is no current ride; getSolicitacao hides that behind an empty placeholder.
     */
    private DetalhesCorridaJson solicitacao;
    private EnderecoSolicitacaoSetupObj endereco = new EnderecoSolicitacaoSetupObj();
    /**
     * Stops still to visit, next one first. Copied from the details when a new ride is taken, then
     * replaced as a whole through setParadasRestantes.
     */
    private DetalhesCorridaJson.SolicitacaoParada[] paradasRestantes;
    /**
     * The queued ride and its id are set and cleared together in updateFromDetalhesCorrida and
     * apagar; both are null when nothing is queued.
     */
    private String solicitacaoEsperaID;
    private DetalhesCorridaJson solicitacaoEspera;
    /**
     * Never null: ler and limparEstadoLocalCorrida put a new empty object in place whenever none
     * exists.
     */
    private RegistroCorridaObj registroCorrida = new RegistroCorridaObj();
    /**
     * Never null either; semMotivo supplies the empty reason used when there is none.
     */
    private MotivoCancelamentoObj.MotivoCancelamentoJson motivoCancelamento = semMotivo();
    private String responsavelCancelamento;
    private boolean canceladaPeloTaxista;
    /**
     * Estimated km and seconds, kept as text; salvarDistancias writes just these two.
     */
    private String km;
    private String sec;
    private String timestampSolicitacao;
    private boolean corridaCoorporativa;
    private boolean passou_arredores_local;
    /**
     * Boxed Doubles stored as JSON text, since preferences have no double type and a primitive
     * entry cannot hold null. Null here means the end has not been signalled.
     */
    private Double latSinalizadoFinalizacao;
    private Double lngSinalizadoFinalizacao;
    private long ultimoAvisoLembreteFinalizacao;
    private String ultimoIdAvisoParado;
    /**
     * Starts at Integer.MAX_VALUE so any real distance is smaller; from this start the photo stays
     * blurred until a distance of 300 m or less is recorded.
     */
    private int menorDistanciaRegistradaAtePassageiro = Integer.MAX_VALUE;
    /**
     * Epoch ms when the boarding countdown started; 0 means it has not started.
     */
    private long inicioCountdownEmbarque;
    private boolean enviarMsgEmbarquePassageiro;
    private boolean disponivelSolicitacaoEmEspera;
    /**
     * Server time of the availability reply; boxed and stored as JSON text so that null survives
     * the round trip.
     */
    private Integer tempoDisponivelSolicitacaoEmEspera;
    private String fotoClienteUrl;
    private boolean exibirFotoCliente;
    private boolean exibirDescontoTaxistaSolEspera;
    /**
     * Written on its own by addErroConexaoSolicitacao after each failure, and reset when a new
     * ride replaces the current one.
     */
    private int errosConexaoSolicitacao;
    /**
     * Set when the app itself changed the ride (event sent, cancelled), so a status reply already
     * in flight is discarded; cleared before the ride is fetched again. Memory only.
     */
    private boolean houveModificacao;
    private boolean showAppReview;

    /**
     * Private, so carregar is the only way to obtain an instance.
     */
    private SolicitacaoSetupObj() {
    }

    /**
     * Reads the preferences only on the first call; later calls return the same instance.
     */
    public static synchronized SolicitacaoSetupObj carregar(Context ctx) {
        // synchronized makes the check and the creation one step, so two threads cannot each build
        // and load their own instance.
        if (instance == null) {
            instance = new SolicitacaoSetupObj();
            // Other callers wait on the lock, so none of them receives the instance before ler has
            // filled it.
            instance.ler(ctx);
        }
        return instance;
    }

    /**
     * Reads each field from PREFIXO plus the field's name, with defaults equal to a fresh
     * object's: null, false, 0, and Integer.MAX_VALUE for the nearest distance. Objects and boxed
     * numbers go through lerJson; strings, booleans and primitives use the typed getters.
     */
    private void ler(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        solicitacaoID = pref.getString(PREFIXO + "solicitacaoID", null);
        taxistaId = pref.getString(PREFIXO + "taxistaId", null);
        solicitacao = lerJson(pref, "solicitacao", DetalhesCorridaJson.class);
        paradasRestantes = lerJson(pref, "paradasRestantes", DetalhesCorridaJson.SolicitacaoParada[].class);
        solicitacaoEsperaID = pref.getString(PREFIXO + "solicitacaoEsperaID", null);
        solicitacaoEspera = lerJson(pref, "solicitacaoEspera", DetalhesCorridaJson.class);
        registroCorrida = lerJson(pref, "registroCorrida", RegistroCorridaObj.class);
        // A missing or unreadable entry leaves null here; a new empty object restores the
        // never-null rule that getRegistroCorrida promises.
        if (registroCorrida == null) {
            registroCorrida = new RegistroCorridaObj();
        }
        motivoCancelamento = lerJson(pref, "motivoCancelamento", MotivoCancelamentoObj.MotivoCancelamentoJson.class);
        if (motivoCancelamento == null) {
            motivoCancelamento = semMotivo();
        }
        responsavelCancelamento = pref.getString(PREFIXO + "responsavelCancelamento", null);
        canceladaPeloTaxista = pref.getBoolean(PREFIXO + "canceladaPeloTaxista", false);
        km = pref.getString(PREFIXO + "km", null);
        sec = pref.getString(PREFIXO + "sec", null);
        timestampSolicitacao = pref.getString(PREFIXO + "timestampSolicitacao", null);
        corridaCoorporativa = pref.getBoolean(PREFIXO + "corridaCoorporativa", false);
        passou_arredores_local = pref.getBoolean(PREFIXO + "passou_arredores_local", false);
        latSinalizadoFinalizacao = lerJson(pref, "latSinalizadoFinalizacao", Double.class);
        lngSinalizadoFinalizacao = lerJson(pref, "lngSinalizadoFinalizacao", Double.class);
        ultimoAvisoLembreteFinalizacao = pref.getLong(PREFIXO + "ultimoAvisoLembreteFinalizacao", 0L);
        ultimoIdAvisoParado = pref.getString(PREFIXO + "ultimoIdAvisoParado", null);
        // The default is MAX_VALUE, not 0, because 0 would read as already at the pickup and show
        // the photo sharp from the start.
        menorDistanciaRegistradaAtePassageiro = pref.getInt(PREFIXO + "menorDistanciaRegistradaAtePassageiro", Integer.MAX_VALUE);
        inicioCountdownEmbarque = pref.getLong(PREFIXO + "inicioCountdownEmbarque", 0L);
        enviarMsgEmbarquePassageiro = pref.getBoolean(PREFIXO + "enviarMsgEmbarquePassageiro", false);
        disponivelSolicitacaoEmEspera = pref.getBoolean(PREFIXO + "disponivelSolicitacaoEmEspera", false);
        tempoDisponivelSolicitacaoEmEspera = lerJson(pref, "tempoDisponivelSolicitacaoEmEspera", Integer.class);
        fotoClienteUrl = pref.getString(PREFIXO + "fotoClienteUrl", null);
        exibirFotoCliente = pref.getBoolean(PREFIXO + "exibirFotoCliente", false);
        exibirDescontoTaxistaSolEspera = pref.getBoolean(PREFIXO + "exibirDescontoTaxistaSolEspera", false);
        errosConexaoSolicitacao = pref.getInt(PREFIXO + "errosConexaoSolicitacao", 0);
        showAppReview = pref.getBoolean(PREFIXO + "showAppReview", false);
        // The address comes from its own file through its own carregar, which never returns null.
        endereco = EnderecoSolicitacaoSetupObj.carregar(ctx);
    }

    /**
     * Returns null for a missing key and also for JSON that fails to parse, after reporting the
     * exception. A corrupt entry thus acts like an absent one, and the rest of the load goes on.
     */
    private <T> T lerJson(SharedPreferences pref, String chave, Class<T> classe) {
        String json = pref.getString(PREFIXO + chave, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, classe);
        } catch (Exception e) {
            CrashUtil.logException(e);
            return null;
        }
    }

    /**
     * Writes every field, and the address, in the background (apply).
     */
    public synchronized void salvar(Context ctx) {
        // Every key is put, nulls included; on Android a null string removes the key, and ler then
        // reads back its default. The address is written last, through its own editor and file.
        SharedPreferences.Editor ed = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        ed.putString(PREFIXO + "solicitacaoID", solicitacaoID);
        ed.putString(PREFIXO + "taxistaId", taxistaId);
        ed.putString(PREFIXO + "solicitacao", paraJson(solicitacao));
        ed.putString(PREFIXO + "paradasRestantes", paraJson(paradasRestantes));
        ed.putString(PREFIXO + "solicitacaoEsperaID", solicitacaoEsperaID);
        ed.putString(PREFIXO + "solicitacaoEspera", paraJson(solicitacaoEspera));
        ed.putString(PREFIXO + "registroCorrida", paraJson(registroCorrida));
        ed.putString(PREFIXO + "motivoCancelamento", paraJson(motivoCancelamento));
        ed.putString(PREFIXO + "responsavelCancelamento", responsavelCancelamento);
        ed.putBoolean(PREFIXO + "canceladaPeloTaxista", canceladaPeloTaxista);
        ed.putString(PREFIXO + "km", km);
        ed.putString(PREFIXO + "sec", sec);
        ed.putString(PREFIXO + "timestampSolicitacao", timestampSolicitacao);
        ed.putBoolean(PREFIXO + "corridaCoorporativa", corridaCoorporativa);
        ed.putBoolean(PREFIXO + "passou_arredores_local", passou_arredores_local);
        ed.putString(PREFIXO + "latSinalizadoFinalizacao", paraJson(latSinalizadoFinalizacao));
        ed.putString(PREFIXO + "lngSinalizadoFinalizacao", paraJson(lngSinalizadoFinalizacao));
        ed.putLong(PREFIXO + "ultimoAvisoLembreteFinalizacao", ultimoAvisoLembreteFinalizacao);
        ed.putString(PREFIXO + "ultimoIdAvisoParado", ultimoIdAvisoParado);
        ed.putInt(PREFIXO + "menorDistanciaRegistradaAtePassageiro", menorDistanciaRegistradaAtePassageiro);
        ed.putLong(PREFIXO + "inicioCountdownEmbarque", inicioCountdownEmbarque);
        ed.putBoolean(PREFIXO + "enviarMsgEmbarquePassageiro", enviarMsgEmbarquePassageiro);
        ed.putBoolean(PREFIXO + "disponivelSolicitacaoEmEspera", disponivelSolicitacaoEmEspera);
        ed.putString(PREFIXO + "tempoDisponivelSolicitacaoEmEspera", paraJson(tempoDisponivelSolicitacaoEmEspera));
        ed.putString(PREFIXO + "fotoClienteUrl", fotoClienteUrl);
        ed.putBoolean(PREFIXO + "exibirFotoCliente", exibirFotoCliente);
        ed.putBoolean(PREFIXO + "exibirDescontoTaxistaSolEspera", exibirDescontoTaxistaSolEspera);
        ed.putInt(PREFIXO + "errosConexaoSolicitacao", errosConexaoSolicitacao);
        ed.putBoolean(PREFIXO + "showAppReview", showAppReview);
        ed.apply();
        endereco.salvar(ctx);
    }

    /**
     * null stays null, so the key reads back as absent.
     */
    private String paraJson(Object valor) {
        return valor == null ? null : gson.toJson(valor);
    }

    /**
     * MotivoCancelamentoJson is an inner class, so each empty reason needs a throwaway
     * MotivoCancelamentoObj as its enclosing instance.
     */
    private static MotivoCancelamentoObj.MotivoCancelamentoJson semMotivo() {
        return new MotivoCancelamentoObj().new MotivoCancelamentoJson();
    }

    /**
     * Writes only the estimated km and seconds.
     */
    public synchronized void salvarDistancias(Context ctx) {
        // Other fields changed in memory stay unsaved until the next salvar.
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(PREFIXO + "km", km)
                .putString(PREFIXO + "sec", sec)
                .apply();
    }

    /**
     * Forgets the current ride, the queued one and all their local state, in memory and on disk.
     */
    public synchronized void apagar(Context ctx) {
        // Resets the ride fields, then the per-ride local state, then the address, and finally
        // writes all of it with salvar. exibirFotoCliente, exibirDescontoTaxistaSolEspera,
        // ultimoIdAvisoParado and showAppReview are left as they are.
        solicitacaoID = null;
        taxistaId = null;
        solicitacao = null;
        solicitacaoEsperaID = null;
        solicitacaoEspera = null;
        motivoCancelamento = semMotivo();
        responsavelCancelamento = null;
        canceladaPeloTaxista = false;
        km = null;
        sec = null;
        timestampSolicitacao = null;
        corridaCoorporativa = false;
        errosConexaoSolicitacao = 0;
        limparEstadoLocalCorrida();
        endereco.apagar(ctx);
        salvar(ctx);
    }

    /**
     * Resets what the app tracks locally for one ride, before a different ride takes its place.
     */
    private void limparEstadoLocalCorrida() {
        // Does not save; both callers, apagar and updateFromDetalhesCorrida, save afterwards.
        paradasRestantes = null;
        // A fresh object rather than null keeps getRegistroCorrida never null.
        registroCorrida = new RegistroCorridaObj();
        passou_arredores_local = false;
        latSinalizadoFinalizacao = null;
        lngSinalizadoFinalizacao = null;
        ultimoAvisoLembreteFinalizacao = 0L;
        // Back to the starting value, so the next ride's photo starts blurred.
        menorDistanciaRegistradaAtePassageiro = Integer.MAX_VALUE;
        inicioCountdownEmbarque = 0L;
        enviarMsgEmbarquePassageiro = false;
        disponivelSolicitacaoEmEspera = false;
        tempoDisponivelSolicitacaoEmEspera = null;
        fotoClienteUrl = null;
    }

    /**
     * Takes in ride details received from the server (accept reply, details or active-ride
     * lookup) and saves. Details of the current ride update it; details of the queued ride, or of
     * a ride waiting behind an active one (status EM_ESPERA), become the queued ride; any other
     * ride replaces the current one and starts its local state over. When the queued ride comes
     * back no longer waiting it is promoted to current.
     */
    public synchronized void updateFromDetalhesCorrida(Context ctx, DetalhesCorridaJson detalhes) {
        // Without an id the details cannot be matched to any ride, so they are ignored and nothing
        // is saved.
        if (detalhes == null || Util.ehVazio(detalhes.getId())) {
            return;
        }
        // Null when the details carry no status object, which makes emEspera false below.
        String status = detalhes.getStatusSolicitacao() != null ? detalhes.getStatusSolicitacao().getStatus() : null;
        boolean emEspera = StatusSolicitacaoEnum.EM_ESPERA.getData().equals(status);
        ConfiguracaoTaxistaSetupObj config = ConfiguracaoTaxistaSetupObj.carregar(ctx);

        // Same ride as the current one: only the details are replaced, and the stops, event,
        // counters and cancellation data stay.
        if (detalhes.getId().equals(solicitacaoID)) {
            solicitacao = detalhes;
        } else if (emEspera && isOrderAccepted()) {
            solicitacaoEsperaID = detalhes.getId();
            solicitacaoEspera = detalhes;
            // Read from the configuration at the moment the ride is queued.
            exibirDescontoTaxistaSolEspera = config.isPermiteSelecionarDescontos();
        } else {
            // Example: current A, queued B, and details of B arrive with status ACEITO. B is
            // neither A nor waiting, so this branch runs: the queue slot is emptied, and B
            // replaces A as current with fresh local state.
            if (detalhes.getId().equals(solicitacaoEsperaID)) {
                solicitacaoEsperaID = null;
                solicitacaoEspera = null;
            }
            solicitacaoID = detalhes.getId();
            solicitacao = detalhes;
            motivoCancelamento = semMotivo();
            responsavelCancelamento = null;
            canceladaPeloTaxista = false;
            errosConexaoSolicitacao = 0;
            limparEstadoLocalCorrida();
            // Set after the reset above, which had emptied the stops.
            paradasRestantes = detalhes.getSolicitacao_paradas();
        }

        // True only after the first or last branch. A queued ride skips this, so the driver id,
        // photo setting and address stay those of the current ride.
        if (detalhes.getId().equals(solicitacaoID)) {
            // The driver id comes from TaxiSetupObj at this moment, not from the details.
            taxistaId = TaxiSetupObj.carregar(ctx).getTaxistaID();
            exibirFotoCliente = config.isPermitirFotoPassageiro();
            // Overwrites the address in memory; the salvar below persists it through
            // endereco.salvar.
            preencherEndereco(detalhes);
        }
        // Runs in every branch, including a plain update of the queued ride.
        salvar(ctx);
    }

    private void preencherEndereco(DetalhesCorridaJson detalhes) {
        endereco.setApelido_partida(detalhes.getApelido_endereco_partida());
        endereco.setEndereco(detalhes.getEndereco_partida());
        endereco.setComplemento(detalhes.getComplemento_partida());
        endereco.setBairro(detalhes.getBairro_partida());
        // Prefers the name from the city object and falls back to the flat name field when that
        // object is absent.
        endereco.setCidade(detalhes.getCidadePartida() != null ? detalhes.getCidadePartida().getNome_cidade()
                : detalhes.getNome_cidade_partida());
        endereco.setObservacao(detalhes.getObservacao());
        endereco.setLat(detalhes.getLat_partida());
        endereco.setLng(detalhes.getLng_partida());
        endereco.setEnderecoDesejado(detalhes.getEnderecoDesejado());
        endereco.setBairroDesejado(detalhes.getBairroDesejado());
        endereco.setLatDesejado(detalhes.getLat_desejado());
        endereco.setLngDesejado(detalhes.getLng_desejado());
    }

    public static String getHoraSolicitacao() {
        return horaSolicitacao;
    }

    public static void setHoraSolicitacao(String hora) {
        horaSolicitacao = hora;
    }

    public String getSolicitacaoID() {
        return solicitacaoID;
    }

    /**
     * Driver who took the current ride.
     */
    public String getTaxistaId() {
        return taxistaId;
    }

    /**
     * Details of the current ride. With none, a new empty one with an empty status, since callers
     * (ControllerActivity on every resume) read its status without checking.
     */
    public DetalhesCorridaJson getSolicitacao() {
        // The placeholder is built anew on each call and never stored, so changes made to it are
        // lost and solicitacao stays null.
        if (solicitacao == null) {
            DetalhesCorridaJson vazia = new DetalhesCorridaJson();
            // Inner-class syntax: StatusSolicitacaoObj needs an enclosing SolicitarTaxiObj
            // instance.
            vazia.setStatusSolicitacao(new SolicitarTaxiObj().new StatusSolicitacaoObj());
            return vazia;
        }
        return solicitacao;
    }

    public String getSolicitacaoEsperaID() {
        return solicitacaoEsperaID;
    }

    public DetalhesCorridaJson getSolicitacaoEspera() {
        return solicitacaoEspera;
    }

    /**
     * Pickup and destination of the current ride; never null (empty when there is no ride).
     */
    public EnderecoSolicitacaoSetupObj getEndereco() {
        return endereco;
    }

    public int countEnderecosParadasRestantes() {
        // Returns 0 both for a null array and for an empty one.
        return paradasRestantes == null ? 0 : paradasRestantes.length;
    }

    public void setParadasRestantes(DetalhesCorridaJson.SolicitacaoParada[] paradasRestantes) {
        this.paradasRestantes = paradasRestantes;
    }

    /**
     * Next stop to visit, or null.
     */
    public DetalhesCorridaJson.SolicitacaoParada getProximoEndereco() {
        // The count is checked first, so a null array is never indexed.
        return countEnderecosParadasRestantes() > 0 ? paradasRestantes[0] : null;
    }

    public DetalhesCorridaJson.BandeiraChamada getBandeira_chamada() {
        // Reads the field directly, so no placeholder is built when there is no ride.
        return solicitacao != null ? solicitacao.getBandeira_chamada() : null;
    }

    private String getStatusAtual() {
        // Single source of the status code for every status test below; null when there is no ride
        // or no status object.
        return solicitacao != null && solicitacao.getStatusSolicitacao() != null
                ? solicitacao.getStatusSolicitacao().getStatus() : null;
    }

    /**
     * Status of the current ride, or null when unknown.
     */
    public StatusSolicitacaoEnum getStatusSolicitacaoEnum() {
        return StatusSolicitacaoEnum.getFromString(getStatusAtual());
    }

    public boolean isStatusAceito() {
        // The constant comes first, so a null status compares false instead of throwing.
        return StatusSolicitacaoEnum.ACEITO.getData().equals(getStatusAtual());
    }

    public boolean isStatusEmAndamento() {
        return StatusSolicitacaoEnum.EM_ANDAMENTO.getData().equals(getStatusAtual());
    }

    public boolean isStatusCancelado() {
        return StatusSolicitacaoEnum.CANCELADO.getData().equals(getStatusAtual());
    }

    /**
     * True when there is a current ride and it is accepted or in progress, i.e. the driver is busy
     * with it.
     */
    public boolean isOrderAccepted() {
        return isOrderAccepted(getStatusAtual());
    }

    /**
     * Same test for a given status code of the current ride.
     */
    public boolean isOrderAccepted(String statusSolicitacao) {
        // Example: an id set with status ACEITO gives true. The same status with a null or empty
        // id gives false, as does any status other than ACEITO and EM_ANDAMENTO.
        return !Util.ehVazio(solicitacaoID)
                && (StatusSolicitacaoEnum.ACEITO.getData().equals(statusSolicitacao)
                || StatusSolicitacaoEnum.EM_ANDAMENTO.getData().equals(statusSolicitacao));
    }

    public boolean isEntrega() {
        // False with no ride; reads the stored details, not the placeholder.
        return solicitacao != null && solicitacao.isEntrega();
    }

    public boolean isSolicitacaoMacaneta() {
        return solicitacao != null && solicitacao.isSolicitacaoMacaneta();
    }

    public String getValor_corrida() {
        return solicitacao != null ? solicitacao.getValor_corrida() : null;
    }

    /**
     * Last ride event recorded (arrival, boarding, stop, finish signalled...); never null, its
     * registro is null before the first event. Updated in place.
     */
    public RegistroCorridaObj getRegistroCorrida() {
        // Changes made through the returned object reach storage only at the next salvar.
        return registroCorrida;
    }

    /**
     * Cancellation reason from the status polling; never null, empty when there is none.
     */
    public MotivoCancelamentoObj.MotivoCancelamentoJson getMotivoCancelamento() {
        return motivoCancelamento;
    }

    /**
     * null clears the reason.
     */
    public void setMotivoCancelamento(MotivoCancelamentoObj.MotivoCancelamentoJson motivoCancelamento) {
        this.motivoCancelamento = motivoCancelamento != null ? motivoCancelamento : semMotivo();
    }

    public String getResponsavelCancelamento() {
        return responsavelCancelamento;
    }

    public void setResponsavelCancelamento(String responsavelCancelamento) {
        this.responsavelCancelamento = responsavelCancelamento;
    }

    public boolean getCanceladaPeloTaxista() {
        return canceladaPeloTaxista;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        // Memory only; salvarDistancias or salvar writes it.
        this.km = km;
    }

    public String getSec() {
        return sec;
    }

    public void setSec(String sec) {
        this.sec = sec;
    }

    public void setTimestampSolicitacao(String timestampSolicitacao) {
        this.timestampSolicitacao = timestampSolicitacao;
    }

    /**
     * Ride ordered by a company (ticket or voucher), billed to it.
     */
    public void setCorridaCoorporativa(boolean corridaCoorporativa) {
        this.corridaCoorporativa = corridaCoorporativa;
    }

    /**
     * The driver's credit wallet can take part in the payment only of rides that are not billed
     * to a company.
     */
    public boolean podeUsarCreditos() {
        // True by default, since corridaCoorporativa starts false and apagar resets it to false.
        return !corridaCoorporativa;
    }

    public boolean getPassou_arredores_local() {
        return passou_arredores_local;
    }

    public void setPassou_arredores_local(boolean passou_arredores_local) {
        this.passou_arredores_local = passou_arredores_local;
    }

    /**
     * Where the driver was when signalling the end of the ride; null until then.
     */
    public Double getLatSinalizadoFinalizacao() {
        return latSinalizadoFinalizacao;
    }

    public Double getLngSinalizadoFinalizacao() {
        return lngSinalizadoFinalizacao;
    }

    /**
     * Sets both coordinates together, so one is never updated without the other; passing two nulls
     * clears the position.
     */
    public void setPosicaoSinalizadoFinalizacao(Double lat, Double lng) {
        latSinalizadoFinalizacao = lat;
        lngSinalizadoFinalizacao = lng;
    }

    /**
     * Epoch ms of the last "far from the finish point" reminder; 0 before the first.
     */
    public long getUltimoAvisoLembreteFinalizacao() {
        return ultimoAvisoLembreteFinalizacao;
    }

    public void setUltimoAvisoLembreteFinalizacao(long ultimoAvisoLembreteFinalizacao) {
        this.ultimoAvisoLembreteFinalizacao = ultimoAvisoLembreteFinalizacao;
    }

    /**
     * Ride for which the "standing still" warning was last shown.
     */
    public String getUltimoIdAvisoParado() {
        return ultimoIdAvisoParado;
    }

    public void setUltimoIdAvisoParado(String ultimoIdAvisoParado) {
        this.ultimoIdAvisoParado = ultimoIdAvisoParado;
    }

    /**
     * Nearest the driver has been to the pickup, whole metres; Integer.MAX_VALUE before any fix.
     */
    public int getMenorDistanciaRegistradaAtePassageiro() {
        return menorDistanciaRegistradaAtePassageiro;
    }

    public void setMenorDistanciaRegistradaAtePassageiro(int menorDistancia) {
        // Stores the value as given, with no comparison to the current one; whether it only ever
        // decreases is up to the caller.
        this.menorDistanciaRegistradaAtePassageiro = menorDistancia;
    }

    public String getFotoClienteUrl() {
        return fotoClienteUrl;
    }

    /**
     * Whether the flag lets the driver see the passenger's photo (taken from the configuration
     * when the ride came in).
     */
    public boolean isExibirFotoCliente() {
        return exibirFotoCliente;
    }

    /**
     * The photo stays blurred while the ride is accepted and the driver has not yet come within
     * DISTANCIA_FOTO_NITIDA_METROS of the pickup.
     */
    public boolean isDesfocarFoto(Context ctx) {
        // Example: an accepted ride with nearest 450 m gives true, and at 300 m it gives false.
        // Once the ride is in progress, the status test alone makes it false.
        return isStatusAceito() && menorDistanciaRegistradaAtePassageiro > DISTANCIA_FOTO_NITIDA_METROS;
    }

    /**
     * The boarding countdown can start once the driver has recorded the arrival at the pickup of
     * an accepted passenger ride.
     */
    public boolean podeIniciarCountdownEmbarque(Context ctx) {
        // Requires the last event to be exactly the arrival; once a later event replaces it, the
        // countdown can no longer start.
        return isStatusAceito() && !isEntrega() && registroCorrida != null
                && RegistroCorridaEnum.CHEGADA_AO_LOCAL.getData().equals(registroCorrida.getRegistro());
    }

    public boolean isCountdownIniciado(Context ctx) {
        // Any positive start time counts; limparEstadoLocalCorrida sets it back to 0.
        return inicioCountdownEmbarque > 0;
    }

    /**
     * Starts the boarding countdown now and arms the passenger notice; saves.
     */
    public void iniciarCountdownEmbarque(Context ctx) {
        // Wall-clock time, so moving the device clock also moves the elapsed time measured from
        // it.
        inicioCountdownEmbarque = System.currentTimeMillis();
        enviarMsgEmbarquePassageiro = true;
        salvar(ctx);
    }

    public boolean isMetadeDoTempoEmbarque(Context ctx) {
        // Example: started at t, this is false until t + 150000 ms and true from then on, until a
        // reset sets the start back to 0.
        return isCountdownIniciado(ctx)
                && System.currentTimeMillis() - inicioCountdownEmbarque >= TEMPO_ESPERA_EMBARQUE_MS / 2;
    }

    /**
     * The passenger notice is still due: armed by the countdown, not sent yet, passenger not on
     * board.
     */
    public boolean isEnviarMsgEmbarquePassageiro(Context ctx) {
        // Turns false by itself once the status leaves ACEITO, even while the flag is still set.
        return enviarMsgEmbarquePassageiro && isStatusAceito();
    }

    public void setEnviarMsgEmbarquePassageiro(boolean enviarMsgEmbarquePassageiro) {
        this.enviarMsgEmbarquePassageiro = enviarMsgEmbarquePassageiro;
    }

    /**
     * Whether, at this position, the driver is close enough to the destination of the ride in
     * progress to take a ride queued behind it: no ride queued yet and within
     * DISTANCIA_SOLICITACAO_EM_ESPERA_METROS of the destination (or, without destination
     * coordinates, of the next stop).
     */
    public boolean podeReceberSolicitacaoEmEspera(Context ctx, double lat, double lng) {
        // Only during a ride in progress, and only while nothing is queued yet.
        if (!isStatusEmAndamento() || solicitacaoEspera != null) {
            return false;
        }
        Double latDestino = endereco.getLatDesejado();
        Double lngDestino = endereco.getLngDesejado();
        // The argument order here is longitude, then latitude. A missing or invalid destination
        // falls back to the next remaining stop.
        if (latDestino == null || lngDestino == null || Util.invalidPosition(lngDestino, latDestino)) {
            DetalhesCorridaJson.SolicitacaoParada parada = getProximoEndereco();
            latDestino = parada != null ? parada.getLat() : null;
            lngDestino = parada != null ? parada.getLng() : null;
        }
        // Neither the destination nor a stop is usable, so there is no point to measure against
        // and no queued ride.
        if (latDestino == null || lngDestino == null || Util.invalidPosition(lngDestino, latDestino)) {
            return false;
        }
        // Example: 800 m from the point gives true, and 1200 m gives false; the arguments go lng,
        // lngDestino, lat, latDestino.
        return Util.calcularDistanciaMetrosByLongLat(lng, lngDestino, lat, latDestino) <= DISTANCIA_SOLICITACAO_EM_ESPERA_METROS;
    }

    /**
     * Availability for a queued ride as last confirmed by the server.
     */
    public boolean isDisponivelSolicitacaoEmEspera(Context ctx) {
        // Needs a current ride too, so the stored flag alone is not enough.
        return disponivelSolicitacaoEmEspera && !Util.ehVazio(solicitacaoID);
    }

    /**
     * Records the availability the server confirmed, with the server time of the reply; saves.
     */
    public void setDisponivelSolicitacaoEmEspera(Context ctx, boolean disponivel, Integer tempo) {
        this.disponivelSolicitacaoEmEspera = disponivel;
        // tempo is kept as given, null allowed, and saved with every other field.
        this.tempoDisponivelSolicitacaoEmEspera = tempo;
        salvar(ctx);
    }

    /**
     * Whether the queued ride shows its discount (the driver chooses discounts in this flag).
     */
    public boolean isExibirDescontoTaxistaSolEspera() {
        return exibirDescontoTaxistaSolEspera;
    }

    public void setHouveModificacao() {
        houveModificacao = true;
    }

    public void clearHouveModificacao() {
        houveModificacao = false;
    }

    public boolean getHouveModificacao() {
        return houveModificacao;
    }

    /**
     * Counts a connection failure during the current ride (kept for the crash reports); saves the
     * counter.
     */
    public void addErroConexaoSolicitacao(Context ctx) {
        // Writes only this counter, so other unsaved changes in memory are not flushed by it. The
        // crash report gets the running total, for example 3 after the third failure.
        errosConexaoSolicitacao++;
        CrashUtil.setInt("erros_conexao_solicitacao", errosConexaoSolicitacao);
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(PREFIXO + "errosConexaoSolicitacao", errosConexaoSolicitacao).apply();
    }

    /**
     * Asks the main screen to offer the app review after the ride ends.
     */
    public void setShowAppReview(boolean showAppReview) {
        // Memory only until the next salvar.
        this.showAppReview = showAppReview;
    }
}
