/*
 * Runs the logged-in driver's home screen and decides when a ride offer may appear and what
 * happens after it. Polling replies reach notificationCallback, which picks the first ride that is
 * neither rejected nor marked for auto-accept and posts it to the handler so that mostrarAceite
 * can show the accept panel. The panel's accept, reject and timeout callbacks share two fields:
 * corridaEmExibicao and interagiuComAceite. Accepting hands the ride to the inherited accept flow,
 * which reads it back through getCorridaID and getCorridaEventoSolicitacaoID. Each resume checks,
 * in order, inactivity logout, the recontextualizacao flag, the open-from-elsewhere extra, the
 * credits popup, pending reviews and the driver data. buscarCorridaAtiva makes the stored ride
 * match the server's.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.com.solnono.taxi.drivermachine.AvaliacaoPendenteActivity;
import br.com.solnono.taxi.drivermachine.CreditosInsuficientesPopupActivity;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.ServicesControllerActivity;
import br.com.solnono.taxi.drivermachine.TelaNovidadeActivity;
import br.com.solnono.taxi.drivermachine.obj.GCM.PushObjFactory;
import br.com.solnono.taxi.drivermachine.obj.GCM.PushPayloadObj;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.TipoCorridaEnum;
import br.com.solnono.taxi.drivermachine.obj.json.AceitarCorridaObj;
import br.com.solnono.taxi.drivermachine.obj.json.CorridasDisponiveisObj;
import br.com.solnono.taxi.drivermachine.obj.json.CorridasPendentesObj;
import br.com.solnono.taxi.drivermachine.obj.json.CorridasProgramadasObj;
import br.com.solnono.taxi.drivermachine.obj.json.DetalhesCorridaJson;
import br.com.solnono.taxi.drivermachine.obj.json.ObterCorridaAtivaTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.RejeitarListSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.CorridasDisponiveisService;
import br.com.solnono.taxi.drivermachine.servico.CorridasPendentesService;
import br.com.solnono.taxi.drivermachine.servico.CorridasProgramadasService;
import br.com.solnono.taxi.drivermachine.servico.ObterCorridaAtivaTaxistaService;
import br.com.solnono.taxi.drivermachine.taxista.corridasadapter.CorridasAdapter;
import br.com.solnono.taxi.drivermachine.taxista.ui.aceite.AceiteFragment;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.DadosCondutorUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.ApiCompatUtil;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Main screen of a logged-in driver: the home map (DinamicaAreaFragment), the LIVRE/OCUPADO
 * footer and the offer of available rides (AceiteFragment). It also resyncs with the server's
 * active ride after a lost accept and hands an active ride over to DetalhesCorridaActivity.
 */
public class MainTaxistaActivity extends ServicesControllerActivity
        implements AceiteFragment.OnAceitarCallback, AceiteFragment.OnRejeitarCallback,
        AceiteFragment.OnFinishCallback {

    /**
     * Boolean extra: true when the screen is opened from elsewhere and should move on to the
     * ride tracking screen if a ride is active.
     */
    public static final String INTENT_MAIN_TAXISTA = "br.com.solnono.drivermachine.MainTaxistaActivity";

    /**
     * Set before this screen is started after a lost or unconfirmed accept; the next resume asks
     * the server for the active ride instead of trusting the local state.
     */
    public static boolean recontextualizacao = false;

    /**
     * onCreate uses these tags to find fragments the system restored after recreation. The map
     * fragment is reused and a stale offer fragment is removed.
     */
    private static final String TAG_DINAMICA = "DinamicaAreaFragment";
    private static final String TAG_ACEITE = "AceiteFragment";

    private DinamicaAreaFragment dinamicaAreaFragment;
    private AceiteFragment aceiteFragment;
    /**
     * The ride now offered in the panel. The inherited accept flow reads it through getCorridaID
     * and getCorridaEventoSolicitacaoID, so it must stay set until aceitarCorrida has built its
     * request. It is cleared on reject, timeout, withdrawal and after the accept ends.
     */
    private CorridasDisponiveisObj.CorridaJson corridaEmExibicao;
    /**
     * Becomes true once the offer was answered or withdrawn, so that a later onFinish for the same
     * panel does not count the ride as ignored.
     */
    private boolean interagiuComAceite;
    /**
     * Built on first use and reused for every later active-ride lookup.
     */
    private ObterCorridaAtivaTaxistaService obterCorridaAtivaService;
    /**
     * Kept per instance, so the pending review check runs at most once for each creation of this
     * screen, however many times it resumes.
     */
    private boolean avaliacoesVerificadas;
    private ListView lvCorridas;
    /**
     * The kind of the list now in lvCorridas. It is sent to the detail screen when a row is tapped
     * and is set by exibirCorridas before any rows exist.
     */
    private TipoCorridaEnum tipoListaCorridas;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A ride offer must be visible over the lock screen and wake the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            ApiCompatUtil.setShowWhenLocked(this, true);
            ApiCompatUtil.setTurnScreenOn(this, true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }

        // The what's-new cards not seen yet, started last first so that the first one is on top.
        ArrayList<TelaNovidadeActivity.FindNovidade> novidades = TelaNovidadeActivity.FindNovidade.obterNovidades(this);
        // Started from the end, so the first card is started last and ends on top. For example,
        // with cards [A, B, C] the order is C, B, A and A shows first.
        for (int i = novidades.size() - 1; i >= 0; i--) {
            startActivity(new Intent(this, TelaNovidadeActivity.class).putExtra(TelaNovidadeActivity.INTENT_TELA_NOVIDADES, novidades.get(i)));
        }

        // Reusing the restored fragment avoids stacking a second map fragment on top of the first
        // after a configuration change.
        Fragment existente = getSupportFragmentManager().findFragmentByTag(TAG_DINAMICA);
        if (existente instanceof DinamicaAreaFragment) {
            dinamicaAreaFragment = (DinamicaAreaFragment) existente;
        } else {
            dinamicaAreaFragment = new DinamicaAreaFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameDinamicaArea, dinamicaAreaFragment, TAG_DINAMICA)
                    .commit();
        }

        // An offer fragment restored by the system has lost its callbacks and its ride, so it
        // is dropped.
        Fragment aceiteRestaurado = getSupportFragmentManager().findFragmentByTag(TAG_ACEITE);
        if (aceiteRestaurado != null) {
            // commitAllowingStateLoss lets the removal go through even if the state was already
            // saved.
            getSupportFragmentManager().beginTransaction().remove(aceiteRestaurado).commitAllowingStateLoss();
        }
        inicializarListasCorridas();
    }

    /**
     * The lists of rides behind the footer's button: the available ones of the last polling
     * reply, the pending ones and, when the central shows them, the scheduled ones. A row opens
     * the ride's detail, where it can be accepted.
     */
    private void inicializarListasCorridas() {
        View layCorridas = findViewById(R.id.layCorridas);
        lvCorridas = findViewById(R.id.lvCorridas);
        // The button toggles the list panel between shown and gone.
        findViewById(R.id.btnCorridas).setOnClickListener(v ->
                layCorridas.setVisibility(layCorridas.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        // The scheduled-rides button is shown only when the driver configuration says to show
        // scheduled rides.
        findViewById(R.id.btnCorridasProgramadas).setVisibility(configTaxistaObj.getExibir_programadas() ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnCorridasDisponiveis).setOnClickListener(v -> {
            // Uses the last reply kept by the polling service, so no request is sent. A missing
            // reply or a null array shows an empty list.
            CorridasDisponiveisObj ultimas = CorridasDisponiveisService.getCorridaDisponivelPopupTaxista();
            exibirCorridas(TipoCorridaEnum.DISPONIVEIS, ultimas == null || ultimas.getResponse().getDisponiveis() == null
                    ? new CorridasDisponiveisObj.CorridaJson[0] : ultimas.getResponse().getDisponiveis());
        });
        findViewById(R.id.btnCorridasPendentes).setOnClickListener(v -> {
            CorridasPendentesObj obj = new CorridasPendentesObj();
            obj.setUser_id(configObj.getToken());
            obj.setTaxista_id(taxiObj.getTaxistaID());
            // The reply is handled through the handler. A failure or an unsuccessful reply leaves
            // the list as it was, with no message.
            new CorridasPendentesService(this, (msgErro, resposta) -> handler.post(() -> {
                if (resposta instanceof CorridasPendentesObj && ((CorridasPendentesObj) resposta).isSuccess()) {
                    // The array is wrapped in an ArrayList, while the other lists pass their reply
                    // as it came. Both reach the adapter factory as a Serializable.
                    exibirCorridas(TipoCorridaEnum.PENDENTES, new ArrayList<>(Arrays.asList(((CorridasPendentesObj) resposta).getResponse().getPendentes())));
                }
            })).enviar(obj);
        });
        findViewById(R.id.btnCorridasProgramadas).setOnClickListener(v -> {
            CorridasProgramadasObj obj = new CorridasProgramadasObj();
            obj.setUser_id(configObj.getToken());
            obj.setTaxista_id(taxiObj.getTaxistaID());
            new CorridasProgramadasService(this, (msgErro, resposta) -> handler.post(() -> {
                if (resposta instanceof CorridasProgramadasObj && ((CorridasProgramadasObj) resposta).isSuccess()) {
                    exibirCorridas(TipoCorridaEnum.PROGRAMADAS, ((CorridasProgramadasObj) resposta).getResponse().getProgramadas());
                }
            })).enviar(obj);
        });
        // The tapped row's item is sent as a Serializable extra together with the kind of its
        // list, so the detail screen knows how to show and accept it.
        lvCorridas.setOnItemClickListener((lista, linha, posicao, id) -> {
            Intent intent = new Intent(this, CorridasDetalheActivity.class);
            intent.putExtra(AceiteFragment.INTENT_TIPO_CORRIDA, tipoListaCorridas.getID());
            intent.putExtra(Intent.EXTRA_INTENT, (Serializable) lista.getItemAtPosition(posicao));
            startActivity(intent);
        });
    }

    /**
     * The type is recorded before the adapter is replaced, so row taps always match the list on
     * screen.
     */
    private void exibirCorridas(TipoCorridaEnum tipo, Serializable corridas) {
        tipoListaCorridas = tipo;
        lvCorridas.setAdapter(CorridasAdapter.createAdapter(this, corridas));
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.main_taxista);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResume reads its extras from getIntent, so the new intent must replace the old one.
        // Otherwise a screen that is already open would act on stale extras.
        setIntent(intent);
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a logout this screen does nothing more on resume.
        if (loggedOut) {
            return;
        }

        Intent intent = getIntent();

        // Opened by the floating offer after too many ignored rides: inactivity logout.
        if (intent.getBooleanExtra(Util.LOGOUT_POR_INATIVIDADE, false)) {
            // The extra is removed and the intent stored again, so that a later resume does not
            // log out a second time.
            intent.removeExtra(Util.LOGOUT_POR_INATIVIDADE);
            setIntent(intent);
            realizarLogoutForcado(null, true);
            return;
        }

        mc.addClientReceiver(this);

        // This check comes before the extra check and also removes that extra. After a lost accept
        // only the server's answer decides what happens, and the flag is reset so this runs once.
        if (recontextualizacao) {
            recontextualizacao = false;
            intent.removeExtra(INTENT_MAIN_TAXISTA);
            setIntent(intent);
            buscarCorridaAtiva();
            return;
        }

        if (intent.getBooleanExtra(INTENT_MAIN_TAXISTA, false)) {
            intent.removeExtra(INTENT_MAIN_TAXISTA);
            setIntent(intent);
            SolicitacaoSetupObj solicitacao = SolicitacaoSetupObj.carregar(this);
            // An active ride that is already accepted goes straight to tracking, and the rest of
            // the resume work is skipped.
            if (StatusSolicitacaoEnum.isSolicitacaoAtiva(this) && solicitacao.isOrderAccepted()) {
                acompanharSolicitacao();
                return;
            }
            // Opened after login or start with no ride on the device: the server may hold one.
            if (Util.ehVazio(solicitacao.getSolicitacaoID())) {
                buscarCorridaAtiva();
            }
        }

        SharedPreferences prefs = getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        if (prefs.getBoolean(CreditosInsuficientesPopupActivity.SHARED_PREF_EXIBICAO_PENDENTE, false)) {
            // The flag is removed before the popup opens, so it is shown once per pending flag.
            prefs.edit().remove(CreditosInsuficientesPopupActivity.SHARED_PREF_EXIBICAO_PENDENTE).apply();
            startActivity(new Intent(this, CreditosInsuficientesPopupActivity.class));
        }

        // The NPS or store review the server still has to ask, once per opening of this screen,
        // when the first-access screens (location permission, terms) are not coming over it.
        if (!avaliacoesVerificadas && ManagerUtil.hasLocationPermissions(this) && !configTaxistaObj.getAceite_pendente()) {
            avaliacoesVerificadas = true;
            AvaliacaoPendenteActivity.verificarPendentes(this);
        }

        // The driver data (licence expiry among it) is fetched at most once a day; the home map
        // shows the licence warning from data already fetched today, and from new data here, when
        // a missing expiry date is also asked for.
        if (DadosCondutorUtil.podeConsultarNovamente(this)) {
            // After the data loads, the map's licence warning and the accept block are checked
            // again against the new data.
            DadosCondutorUtil.carregarDados(this, false, false, () -> {
                if (dinamicaAreaFragment != null) {
                    dinamicaAreaFragment.validarExibicaoAvisoCNHVencida();
                }
                verificarCNHVencidaImpedindoAceite();
            });
        }
    }

    /**
     * Asks the server for the driver's active ride and makes the local state match it: a ride
     * found is stored and tracked, none found clears a stale local ride.
     */
    private void buscarCorridaAtiva() {
        // The service and its callback are made once, so repeated lookups share the same service.
        if (obterCorridaAtivaService == null) {
            obterCorridaAtivaService = new ObterCorridaAtivaTaxistaService(this, true, (msgErro, resposta) -> handler.post(() -> {
                // A failed or unexpected reply only logs, and the local ride and status stay
                // untouched.
                if (!(resposta instanceof ObterCorridaAtivaTaxistaObj) || !((ObterCorridaAtivaTaxistaObj) resposta).isSuccess()) {
                    CrashUtil.log("MainTaxistaActivity: não foi possível obter a corrida ativa. " + msgErro);
                    return;
                }
                ObterCorridaAtivaTaxistaObj obj = (ObterCorridaAtivaTaxistaObj) resposta;
                // Only the first ride of the reply is used when the server returns several.
                if (obj.getResponse() != null && obj.getResponse().getQtdSolicitacoes() > 0) {
                    DetalhesCorridaJson corrida = obj.getResponse().getSolicitacoes()[0];
                    // The stored ride is reloaded before the update, so the server data overwrites
                    // the latest saved state and not an older copy.
                    solObj = SolicitacaoSetupObj.carregar(this);
                    solObj.updateFromDetalhesCorrida(getApplicationContext(), corrida);
                    solObj.salvar(this);
                    // A ride held on the server means the driver is busy, so the status is stored
                    // as OCUPADO before tracking starts.
                    taxiObj.setStatus(StatusTaxiEnum.OCUPADO);
                    taxiObj.salvar(this);
                    acompanharSolicitacao();
                } else if (!Util.ehVazio(SolicitacaoSetupObj.carregar(this).getSolicitacaoID())) {
                    CrashUtil.log("MainTaxistaActivity: corrida local sem corrida ativa no servidor - solicitação apagada");
                    solObj = SolicitacaoSetupObj.carregar(this);
                    solObj.apagar(this);
                    solObj.salvar(this);
                    atualizarFooter();
                }
            }));
        }
        // Each call sends a new request with the current token and driver id.
        obterCorridaAtivaService.enviar(new ObterCorridaAtivaTaxistaObj(configObj.getToken(), taxiObj.getTaxistaID()));
    }

    // ------------------------------------------------------------------------
    // NOTIFICAÇÕES
    // ------------------------------------------------------------------------

    @Override
    public boolean notificationCallback(Object notificacao) {
        if (notificacao instanceof CorridasDisponiveisObj) {
            // The return value tells the caller whether a ride is on screen. false lets the
            // notifications show it instead.
            return exibirCorridaDisponivel((CorridasDisponiveisObj) notificacao);
        }
        if (notificacao instanceof PushPayloadObj) {
            PushPayloadObj push = (PushPayloadObj) notificacao;
            // A cancelled challenge is passed to the map fragment through the handler.
            if (PushObjFactory.isDesafioCancelado(push) && dinamicaAreaFragment != null) {
                handler.post(() -> dinamicaAreaFragment.notificarDesafioCancelado());
            }
        }
        // Everything else is left for the notifications.
        return false;
    }

    /**
     * Shows the first offerable ride in the accept panel. Returns true when a ride is on screen,
     * including one already being offered.
     */
    private boolean exibirCorridaDisponivel(CorridasDisponiveisObj corridas) {
        // A paused or finishing screen, or a reply without a body, never shows an offer.
        if (isPaused || isFinishing() || corridas.getResponse() == null) {
            return false;
        }
        // Only one offer is shown at a time. While the panel is up, the call reports that a ride
        // is on screen and no other ride is picked.
        if (aceiteFragment != null) {
            return true;
        }

        TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(this);
        SolicitacaoSetupObj solicitacao = SolicitacaoSetupObj.carregar(this);
        // Only a free driver without a ride, or one whose ride accepts a queued request, gets
        // offers.
        boolean disponivel = taxiSetupObj.getStatus() == StatusTaxiEnum.LIVRE
                && (Util.ehVazio(solicitacao.getSolicitacaoID()) || solicitacao.isDisponivelSolicitacaoEmEspera(this));
        if (!disponivel) {
            return false;
        }

        CorridasDisponiveisObj.CorridaJson[] disponiveis = corridas.getResponse().getDisponiveis();
        if (disponiveis == null) {
            return false;
        }

        RejeitarListSetupObj rejeitadas = RejeitarListSetupObj.getInstance();
        // Skips null entries, rejected rides, the ride set for auto-accept and rides whose first
        // event was rejected. For example, with [A rejected, B, C], B is offered and C waits for a
        // later poll.
        for (CorridasDisponiveisObj.CorridaJson corrida : disponiveis) {
            if (corrida == null || rejeitadas.isSolicitacaoIDRejected(corrida.getId())
                    || Objects.equals(taxiSetupObj.getAutoAceitarSolId(), corrida.getId())) {
                continue;
            }
            if (corrida.getEventoSolicitacaos() != null && corrida.getEventoSolicitacaos().length > 0
                    && rejeitadas.isEventoSolicitacaoIDRejected(corrida.getEventoSolicitacaos()[0].getId())) {
                continue;
            }
            // The panel is shown through the handler. mostrarAceite checks the state again because
            // the screen may have paused by the time it runs.
            handler.post(() -> mostrarAceite(corrida));
            return true;
        }
        return false;
    }

    private void mostrarAceite(CorridasDisponiveisObj.CorridaJson corrida) {
        // This repeats the caller's check, because the post runs later and another offer may
        // already be on screen.
        if (isPaused || isFinishing() || aceiteFragment != null) {
            return;
        }
        corridaEmExibicao = corrida;
        // Each new offer starts unanswered, so its timeout can count it as ignored.
        interagiuComAceite = false;

        aceiteFragment = AceiteFragment.newInstance(TipoCorridaEnum.DISPONIVEIS.getID(), corrida, true);
        aceiteFragment.setOnAceitarCallback(this);
        aceiteFragment.setOnRejeitarCallback(this);
        aceiteFragment.setOnFinishCallback(this);

        findViewById(R.id.frameAceite).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameAceite, aceiteFragment, TAG_ACEITE)
                .commitAllowingStateLoss();

        // Wakes and unlocks the screen and starts the offer sound, which esconderAceite stops.
        ManagerUtil.unlockPhone(getWindow());
        SoundManager.tocarSomDisponivel(this);
    }

    private void esconderAceite() {
        // The sound is stopped first, so it ends even when the fragment was never attached.
        SoundManager.eliminarLoopSom();
        // The fragment is removed only when it is attached. The field is cleared either way, so
        // the next offer can be shown.
        if (aceiteFragment != null && aceiteFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(aceiteFragment).commitAllowingStateLoss();
        }
        aceiteFragment = null;
        View frameAceite = findViewById(R.id.frameAceite);
        if (frameAceite != null) {
            frameAceite.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAceitar(String corridaID, boolean imprimirCorrida, boolean imprimirVale) {
        // Marked as answered before the panel is hidden, so a timeout arriving afterwards is not
        // counted as ignored.
        interagiuComAceite = true;
        esconderAceite();
        // A callback for a different ride than the one offered hides the panel but accepts
        // nothing.
        if (corridaEmExibicao == null || !Objects.equals(corridaEmExibicao.getId(), corridaID)) {
            return;
        }
        aceitarCorrida(0);
    }

    @Override
    public void onRejeitar(String corridaID) {
        interagiuComAceite = true;
        esconderAceite();
        // The rejected id is stored, so exibirCorridaDisponivel skips this ride on later polls.
        RejeitarListSetupObj.getInstance().addSolicitacaoID(this, corridaID);
        corridaEmExibicao = null;
    }

    /**
     * The offer ran out of time. While free, an unanswered ride counts as ignored, and reaching
     * the configured limit logs the driver out for inactivity.
     */
    @Override
    public void onFinish() {
        esconderAceite();
        // An offer that was answered or withdrawn ends here without being counted.
        if (corridaEmExibicao == null || interagiuComAceite) {
            return;
        }

        String corridaId = corridaEmExibicao.getId();
        corridaEmExibicao = null;

        // Only a free driver is penalised. A timed-out ride is also added to the rejected list, so
        // it is not offered again.
        if (taxiObj.getStatus() == StatusTaxiEnum.LIVRE) {
            RejeitarListSetupObj.getInstance().addSolicitacaoID(this, corridaId);
            if (configTaxistaObj.isUsarDesconectarTaxistasAutomaticamente()) {
                taxiObj.adicionaSolicitacaoIgnorada(corridaId);
                taxiObj.salvar(this);
                // The ignored count is stored in taxiObj. With a limit of 3, the third unanswered
                // offer in a row logs the driver out; an accept resets the count.
                if (taxiObj.getQuantidadeSolicitacoesIgnoradas() >= configTaxistaObj.getQuantidadeAceitesDesconectarAutomaticamente()) {
                    realizarLogoutForcado(null, true);
                }
            }
        }
    }

    // ------------------------------------------------------------------------
    // ACEITE
    // ------------------------------------------------------------------------

    @Override
    protected void aceitarCorrida(int estado) {
        // With no ride offered there is nothing to send.
        if (corridaEmExibicao == null) {
            return;
        }

        AceitarCorridaObj obj = new AceitarCorridaObj();
        obj.setId(corridaEmExibicao.getId());
        obj.setUser_id(configObj.getToken());
        obj.setTaxista_id(taxiObj.getTaxistaID());
        obj.setVersao(ManagerUtil.getAppVersion(this));
        obj.setEstadoAceite(estado);

        SolicitacaoSetupObj solicitacao = SolicitacaoSetupObj.carregar(this);
        // A ride ordered by ticket or voucher is stored as corporate before the accept request
        // goes out.
        solicitacao.setCorridaCoorporativa(corridaEmExibicao.isPedido_via_ticket() || corridaEmExibicao.isPedido_via_voucher());
        solicitacao.salvar(this);

        // Accepting clears the ignored count, since the driver is clearly active.
        taxiObj.limparSolicitacoesIgnoradas();
        taxiObj.salvar(this);

        // The inherited accept service is prepared before the request is sent.
        prepararAceitarCorridaService();
        aceitarCorrida(obj);
    }

    @Override
    protected String getCorridaID() {
        return corridaEmExibicao != null ? corridaEmExibicao.getId() : null;
    }

    @Override
    protected String getCorridaEventoSolicitacaoID() {
        if (corridaEmExibicao != null && corridaEmExibicao.getEventoSolicitacaos() != null
                && corridaEmExibicao.getEventoSolicitacaos().length > 0) {
            // Only the first event is used, the same one exibirCorridaDisponivel checks against
            // the rejected list.
            return corridaEmExibicao.getEventoSolicitacaos()[0].getId();
        }
        return null;
    }

    @Override
    protected void onPostAceitarCorrida(String mensagem, Serializable object) {
        corridaEmExibicao = null;
    }

    @Override
    protected void onPostDerrotaAceite() {
        // Another driver got the ride, so the offer is dropped and the footer shows the stored
        // status again.
        corridaEmExibicao = null;
        atualizarFooter();
    }

    /**
     * The footer shows the asked status at the tap. When nothing went to the server (refused here,
     * offline) no reply will come, so the footer shows the stored status again, and a licence that
     * blocks the change is asked for or explained.
     */
    @Override
    protected void mudarStatusTaxi(boolean ocupado) {
        super.mudarStatusTaxi(ocupado);
        // When the status service is missing or idle after the parent call, nothing went to the
        // server and no reply will come to reset the footer.
        if (alterarStatusTaxiService == null || !alterarStatusTaxiService.isRunning()) {
            confirmandoMudancaStatus = false;
            atualizarFooter();
            verificarCNHVencidaImpedindoAceite();
        }
    }

    @Override
    protected void onPostAlterarStatusTaxi(String mensagem, Serializable object) {
        atualizarFooter();
        // Going busy withdraws the offer on screen.
        if (taxiObj.getStatus() == StatusTaxiEnum.OCUPADO && aceiteFragment != null) {
            interagiuComAceite = true;
            esconderAceite();
            corridaEmExibicao = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // An offer cannot be answered in the background; the polling brings it back to the
        // floating widget or the notification.
        if (aceiteFragment != null) {
            // Marked as answered, so the ride is not counted as ignored when the panel leaves with
            // the screen.
            interagiuComAceite = true;
            esconderAceite();
            corridaEmExibicao = null;
        }
    }
}
