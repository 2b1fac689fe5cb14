/*
 * Robolectric tests of what runs while the driver is not on a screen: boot, the polling service,
 * the WebSocket and the recovery of a lost ride. A test either writes a logged-in driver straight
 * into the app's saved setup (motoristaLogado) or goes through the full first access. It then
 * steers BackendStandIn through configuration flags, driver status and socket outages, and waits
 * in device time for requests or texts to appear. Request counts are taken before an action and
 * compared after it, so traffic from earlier steps is never counted.
 */
package br.com.solnono.taxi.drivermachine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendStandIn;
import br.com.solnono.taxi.drivermachine.obj.GCM.ControlPollingService;
import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxistaEnum;
import br.com.solnono.taxi.drivermachine.obj.json.FinalizarCorridaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.DadosPendentesOSSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.taxista.DetalhesCorridaActivity;
import br.com.solnono.taxi.drivermachine.taxista.LoginTaxistaActivity;
import br.com.solnono.taxi.drivermachine.taxista.MainTaxistaActivity;

/** The background side: boot, the polling service, the WebSocket and the resync after a lost accept. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest extends AppTestBase {
    /**
     * Compared with a 1e-6 tolerance against the last position the backend received.
     */
    private static final double LAT = -23.5610, LNG = -46.6560; // Avenida Paulista, area "Paulista"

    @Test
    public void bootIniciaOsServicosSoComMotoristaLogado() {
        // With no saved driver, the boot must leave the polling service unset.
        host.passo("boot");
        host.esperar(1000);
        assertNull("no driver: nothing starts", ControlPollingService.getPollingService());

        motoristaLogado("101");
        // The location is set before the second boot, so the first position sent is this one.
        host.definirLocalizacao(LAT, LNG);
        host.passo("boot");
        host.esperar(3000);
        assertNotNull(ControlPollingService.getPollingService());
        assertArrayEquals(new double[]{LAT, LNG}, BackendStandIn.ultimaPosicao("101"), 1e-6);
        // the service's ongoing notification opens the main screen
        host.passo("notification:" + host.app().getString(R.string.app_name));
        esperarTela(MainTaxistaActivity.class);
    }

    @Test
    public void pollingEnviaPosicaoEOfereceCorridasAoMotoristaLivre() {
        primeiroAcessoAteTelaPrincipal();
        assertArrayEquals(new double[]{LAT, LNG}, BackendStandIn.ultimaPosicao("101"), 1e-6);
        assertEquals("21", BackendStandIn.areaAtual("101"));
        // The pending-rides listing already ran during the first access.
        assertTrue(BackendStandIn.requisicoes().contains("GET /api/solicitacao20/listaPendentes"));

        // once free, the next round of the available rides offers ride 9001, 50 m away, on the main screen
        clicarNaTela("btnStatusFooter");
        // Going free reaches the server as status L, the letter the saved setup's LIVRE
        // corresponds to.
        assertEquals("L", BackendStandIn.statusTaxi("101"));
        // 25 s covers one 20 s round of available rides plus some slack.
        esperarAte(() -> textosDaTela().contains("OS 9001"), 25000);
        assertTrue(host.atual() instanceof MainTaxistaActivity);
    }

    @Test
    public void dadosPendentesDaCorridaVaoAoServidorESaemDaFila() {
        motoristaLogado("102");
        DadosPendentesOSSetupObj pendentes = DadosPendentesOSSetupObj.carregar(host.app());
        // A ride finish queued locally, as one the app could not send earlier; starting the
        // services has to deliver it.
        pendentes.addDadosPendentesOS(new FinalizarCorridaObj.Solicitacao("9003", "102", "-23.5781", "-46.6875"));
        pendentes.salvarDadosPendentesOS(host.app());

        MessageController.getInstance(host.app()).iniciarServicos();
        host.esperar(3000);
        // The server now has ride 9003 as F, and the saved queue no longer holds the entry.
        assertEquals("F", BackendStandIn.statusCorrida("9003"));
        assertTrue(DadosPendentesOSSetupObj.carregar(host.app()).getListDadosPendentesOS().isEmpty());
    }

    @Test
    public void websocketLevaPosicoesPingsECorridasDisponiveis() {
        primeiroAcessoAteTelaPrincipal();
        // the central turns the socket on and tells the app to reload its configuration
        BackendStandIn.alterarConfiguracao("usarWebsocket", true);
        host.passo("push:pid=115");
        // Up to 5 s for the socket to open after the configuration reload.
        esperarAte(() -> BackendStandIn.isCanalWsAberto("101"), 5000);

        // going free sends the position at once, over the socket only
        int posicoesHttp = Collections.frequency(BackendStandIn.requisicoes(), "GET /api/taxi/posicao");
        host.definirLocalizacao(-23.5600, -46.6570);
        clicarNaTela("btnStatusFooter");
        esperarAte(() -> BackendStandIn.ultimaPosicao("101")[0] == -23.5600, 5000);
        // An unchanged HTTP count proves the new position went over the socket.
        assertEquals(posicoesHttp, Collections.frequency(BackendStandIn.requisicoes(), "GET /api/taxi/posicao"));

        // The id returned for the ping must show up among the app's acknowledgements within 3 s.
        String ping = BackendStandIn.enviarPingWs("101");
        esperarAte(() -> BackendStandIn.acksWs("101").contains(ping), 3000);

        // right after a regular round of the available rides (every 20 s), the socket's notice
        // makes the app ask again at once
        int rodadas = Collections.frequency(BackendStandIn.requisicoes(), "GET /api/solicitacao20/listaDisponiveis");
        // Waiting for a regular round first means the next one is not due for about 20 s, so any
        // listing within the 3 s below must come from the socket's notice.
        esperarAte(() -> Collections.frequency(BackendStandIn.requisicoes(), "GET /api/solicitacao20/listaDisponiveis") > rodadas, 25000);
        int listas = Collections.frequency(BackendStandIn.requisicoes(), "GET /api/solicitacao20/listaDisponiveis");
        String aviso = BackendStandIn.enviarCorridaDisponivelWs("101");
        esperarAte(() -> BackendStandIn.acksWs("101").contains(aviso)
                && Collections.frequency(BackendStandIn.requisicoes(), "GET /api/solicitacao20/listaDisponiveis") > listas, 3000);
    }

    @Test
    public void statusPeloWebsocketDesligaOMotoristaDesativado() {
        primeiroAcessoAteTelaPrincipal();
        clicarNaTela("btnStatusFooter");
        // the central deactivates Ana and moves the status rounds to the socket
        BackendStandIn.alterarStatusTaxista("101", "I");
        BackendStandIn.alterarConfiguracao("usarWebsocket", true);
        BackendStandIn.alterarConfiguracao("usarWebsocketStatus", true);
        // HTTP status posts counted now; the same count after the logout proves the round went
        // over the socket.
        int statusHttp = Collections.frequency(BackendStandIn.requisicoes(), "POST /api/taxi/status");
        host.passo("push:pid=115");
        esperarAte(() -> BackendStandIn.isCanalWsAberto("101"), 5000);

        // the next status round (20 s apart for a free driver) goes over the socket; the answer logs her out
        esperarAte(() -> host.textos().contains("Seu cadastro não está ativo. Entre em contato com a central."), 25000);
        assertEquals(statusHttp, Collections.frequency(BackendStandIn.requisicoes(), "POST /api/taxi/status"));
        ((AlertDialog) host.dialogo()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperarAte(() -> host.atual() instanceof LoginTaxistaActivity, 5000);
        // The backend no longer has driver 101 logged in, so the logout reached the server as
        // well.
        assertFalse(BackendStandIn.isLogado("101"));
    }

    @Test
    public void cadaRodadaDeStatusPeloWebsocketSeEnvia() {
        primeiroAcessoAteTelaPrincipal();
        clicarNaTela("btnStatusFooter");
        BackendStandIn.alterarConfiguracao("usarWebsocket", true);
        BackendStandIn.alterarConfiguracao("usarWebsocketStatus", true);
        host.passo("push:pid=115");
        esperarAte(() -> BackendStandIn.isCanalWsAberto("101"), 5000);
        // a first status round over the socket, then the central deactivates Ana: the next round (20 s later) tells her
        host.esperar(21000);
        // The first socket round has passed with the driver still active, so the refusal proves
        // that a later round was sent as well.
        BackendStandIn.alterarStatusTaxista("101", "I");
        esperarAte(() -> host.textos().contains("Seu cadastro não está ativo. Entre em contato com a central."), 21000);
    }

    @Test
    public void semWebsocketAsPosicoesVaoPorHttpAteOCanalVoltar() {
        primeiroAcessoAteTelaPrincipal();
        // With the socket endpoint down, the app's attempt shows up as a GET /ws request but no
        // channel opens.
        BackendStandIn.canalWsForaDoAr(true);
        BackendStandIn.alterarConfiguracao("usarWebsocket", true);
        host.passo("push:pid=115");
        esperarAte(() -> BackendStandIn.requisicoes().contains("GET /ws"), 5000);
        assertFalse(BackendStandIn.isCanalWsAberto("101"));

        // going free sends the position at once: over HTTP
        int posicoesHttp = Collections.frequency(BackendStandIn.requisicoes(), "GET /api/taxi/posicao");
        host.definirLocalizacao(-23.5600, -46.6570);
        clicarNaTela("btnStatusFooter");
        esperarAte(() -> BackendStandIn.ultimaPosicao("101")[0] == -23.5600, 5000);
        // Exactly one extra HTTP position request, the one for going free.
        assertEquals(posicoesHttp + 1, Collections.frequency(BackendStandIn.requisicoes(), "GET /api/taxi/posicao"));

        // back in service: the app's retries (2 s, 4 s, ... apart) reconnect
        BackendStandIn.canalWsForaDoAr(false);
        // If the gaps keep doubling from 2 s, five retries add up to 2+4+8+16+32 = 62 s, inside
        // the 70 s limit.
        esperarAte(() -> BackendStandIn.isCanalWsAberto("101"), 70000);
    }

    @Test
    public void recontextualizacaoTrazACorridaAtivaEOPollingAcompanhaSeuStatus() {
        // Bruno has ride 9003 in progress on the server; the device lost it
        motoristaLogado("102");
        MessageController.getInstance(host.app()).iniciarServicos();
        host.esperar(1000);

        // as the floating offer does when the accept's answer was lost
        RecontextualizacaoManager manager = RecontextualizacaoManager.getInstance(ControlPollingService.getPollingService());
        manager.iniciarRecontextualizacao();
        assertTrue(manager.isRunning());
        // the main screen comes back, fetches the active ride again and hands it to the ride screen
        esperarAte(() -> host.atual() instanceof DetalhesCorridaActivity, 10000);
        // The recovery counts as finished once the ride screen shows, and the saved request id is
        // the recovered ride.
        assertFalse(manager.isRunning());
        assertEquals("9003", SolicitacaoSetupObj.carregar(host.app()).getSolicitacaoID());

        // the central cancels it: the ride status round tells the ride screen, which closes the ride
        BackendStandIn.cancelarCorridaPelaCentral("9003");
        // 35 s for the ride status round to come around and report the cancellation.
        esperarAte(() -> host.textos().contains("Cancelada por: Central"), 35000);
        ((AlertDialog) host.dialogo()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperarAte(() -> host.atual() instanceof MainTaxistaActivity, 5000);
        // Closing the ride clears the saved request id.
        assertNull(SolicitacaoSetupObj.carregar(host.app()).getSolicitacaoID());
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** A logged-in driver as the app keeps one (after an earlier login), with location allowed. */
    private void motoristaLogado(String taxistaId) {
        // Instead of logging in, sets the driver id, active driver status, free taxi status and
        // the logged flag, then saves them; an FCM token built from the id is saved as well.
        Context ctx = host.app();
        TaxiSetupObj taxi = TaxiSetupObj.carregar(ctx);
        taxi.setTaxistaID(taxistaId);
        taxi.setStatusTaxista(StatusTaxistaEnum.ATIVO);
        taxi.setStatus(StatusTaxiEnum.LIVRE);
        taxi.setLogado(true);
        taxi.salvar(ctx);
        FcmConfigObj fcm = FcmConfigObj.carregar(ctx);
        fcm.setToken("token-" + taxistaId);
        fcm.salvar(ctx);
        // All three location permissions, background included, so the services can start without a
        // permission screen.
        Shadows.shadowOf((Application) ctx).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /** Clicks a view of the current screen itself, under any dialog it shows. */
    private void clicarNaTela(String id) {
        // The id is resolved by name at run time and clicked in the activity's own view tree, so a
        // dialog on top is passed over.
        host.atual().findViewById(host.app().getResources().getIdentifier(id, "id", host.app().getPackageName())).performClick();
        // 300 ms lets the click's work start before the caller checks anything.
        host.esperar(300);
    }

    /** Texts of the current screen itself, under any dialog it shows. */
    private List<String> textosDaTela() {
        List<String> textos = new ArrayList<>();
        ArrayDeque<View> views = new ArrayDeque<>();
        // Breadth-first walk from the decor view of the activity's window; dialogs have windows of
        // their own, so their texts are left out.
        views.add(host.atual().getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.poll();
            // A hidden view is skipped together with its whole subtree, because its children are
            // never queued.
            if (v.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (v instanceof TextView) {
                // getText returns a CharSequence that may be styled; String.valueOf flattens it so
                // the list can be searched with contains.
                textos.add(String.valueOf(((TextView) v).getText()));
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return textos;
    }
}
