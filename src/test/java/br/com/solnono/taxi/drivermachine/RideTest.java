/*
 * Logs a driver with an active ride in through the app and takes the ride screen through arrival,
 * boarding, stops, cancellation and the finish, checking what each step writes to the server
 * through BackendStandIn. Positions are fed by naPosicaoAte, which moves the Robolectric clock 3 s
 * forward before each fix so the app's location requests take them. The trip is read from the
 * TrajetoManager singleton so the test can compare its distance and path with what the server
 * stored. Server-side changes, such as a dispatch, a payment change, a cancellation or a dropped
 * answer, are made before login or during the ride. A push with pid=112 makes the app fetch the
 * changed ride.
 */
package br.com.solnono.taxi.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.taxista.DetalhesCorridaActivity;
import br.com.solnono.taxi.drivermachine.taxista.FichaTecnicaActivity;
import br.com.solnono.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.solnono.taxi.drivermachine.taxista.PreferenciasCorridaActivity;
import br.com.solnono.taxi.drivermachine.util.location.LocationGooglePlayRetriever;
import br.com.solnono.taxi.drivermachine.util.location.TrajetoCorrida;
import br.com.solnono.taxi.drivermachine.util.location.TrajetoManager;

/**
 * The ride in progress: from the login the server's active ride opens the ride screen, which
 * takes it through its steps to the finish, its technical sheet and the location reports; plus
 * the rules they rest on (pickup code, cancellation, finishing in the background).
 */
@RunWith(RobolectricTestRunner.class)
public class RideTest extends AppTestBase {
    @Before
    public void setUp() {
        // Runs before every test, since each one logs in through the app.
        dispositivoLiberado();
    }

    @Test
    public void corridaDoBrunoVaiAteFinalizada() {
        entrarNaCorrida("bruno.motorista@example.com", "senha456");
        // the trip on board: from the pickup to the destination, 1.6 km on
        TrajetoCorrida trajeto = TrajetoManager.getInstance(host.app()).getTrajetoEmAndamento();
        // The first fix, at the pickup, gives the filtered path one point; the second, at the
        // destination, gives a distance above zero.
        naPosicaoAte(-23.5640, -46.6838, () -> trajeto.obterTrajetoKalman().size() == 1);
        naPosicaoAte(-23.5781, -46.6875, () -> trajeto.getDistanciaPercorrida() > 0);
        esperarAte(() -> host.textos().contains("Finalizar corrida"), 3000);
        assertTrue(host.textos().contains("Lúcia Prado"));
        assertTrue(host.textos().contains("Avenida Brigadeiro Faria Lima, 2232"));
        // the route sheet: pickup and destination
        host.passo("click:txtEnderecoCorrida");
        assertTrue(host.textos().contains("Rua Teodoro Sampaio, 1020 - Pinheiros"));
        host.passo("back");

        // The action button now reads "Finalizar corrida", so this click finishes the ride.
        host.passo("click:btnAcaoCorrida");
        esperarAte(() -> host.atual() instanceof MainTaxistaActivity, 5000);
        assertEquals("F", BackendStandIn.statusCorrida("9003"));
        assertEquals("S", BackendStandIn.registroCorrida("9003"));
        assertNotNull(BackendStandIn.dataHoraFinalizacao("9003"));
        // the device's measure of the trip: its distance and path
        assertEquals(trajeto.getDistanciaPercorrida() / 1000, BackendStandIn.distanciaPercorrida("9003"), 0.001);
        assertEquals(trajeto.getEncodedPolyline(), BackendStandIn.trajetoCorrida("9003"));
        // The path has exactly two points, one for each of the two fixes fed above.
        assertEquals(2, trajeto.obterTrajetoKalman().size());
        // and where it ended: the device's geocoder finds no address (3 tries, 2 s apart), so its coordinates
        esperarAte(() -> BackendStandIn.enderecoDestino("9003") != null, 6000);
        assertEquals("Endereço não identificado (-23.578100, -46.687500)", BackendStandIn.enderecoDestino("9003"));
        // After the finish, the saved ride setup no longer holds a ride id.
        assertNull(SolicitacaoSetupObj.carregar(host.app()).getSolicitacaoID());
    }

    @Test
    public void pagamentoPixPresencialAvisadoAoFinalizar() {
        // the passenger changes to Pix, paid to the driver at the destination
        BackendStandIn.pagamentoCorrida("9003", "X");
        entrarNaCorrida("bruno.motorista@example.com", "senha456");
        // One fix at the destination is enough here, because no distance is checked.
        host.definirLocalizacao(-23.5781, -46.6875);
        esperarAte(() -> host.textos().contains("Finalizar corrida"), 3000);
        host.passo("click:btnAcaoCorrida");
        esperarAte(() -> host.atual() instanceof MainTaxistaActivity, 5000);
        assertEquals("F", BackendStandIn.statusCorrida("9003"));
        assertTrue(BackendStandIn.pixPresencialNotificado("9003"));
        // The indexOf comparison requires the notification request to come after the finish
        // request in the log; if the notification is missing, its index of -1 fails the check.
        assertTrue(BackendStandIn.requisicoes().indexOf("GET /api/solicitacao/NotificarPagamentoPixPresencial")
                > BackendStandIn.requisicoes().indexOf("POST /api/solicitacao/finalizar"));
        // the destination follows the geocoder's tries (see corridaDoBrunoVaiAteFinalizada)
        esperarAte(() -> BackendStandIn.enderecoDestino("9003") != null, 6000);
    }

    @Test
    public void fichaTecnicaAbreAPaginaDaCorrida() {
        entrarNaCorrida("bruno.motorista@example.com", "senha456");
        host.passo("click:btnOpcoesCorrida");
        // The pause lets the options menu open before its item is clicked.
        host.esperar(300);
        host.passo("click:clFichaTecnica");
        esperarAte(() -> host.atual() instanceof FichaTecnicaActivity, 3000);
        WebView pagina = (WebView) host.view("wvSobre");
        // The page address is built from the loopback address, BackendStandIn.PORTA and the ride
        // id as solicitacao_id.
        assertEquals("http://127.0.0.1:" + BackendStandIn.PORTA + "/api/solicitacao/fichaTecnica?solicitacao_id=9003",
                Shadows.shadowOf(pagina).getLastLoadedUrl());
    }

    @Test
    public void posicaoPertoDoDestinoInformadaELembreteLongeDaFinalizacao() {
        entrarNaCorrida("bruno.motorista@example.com", "senha456");
        // at the pickup, 1.6 km from the destination: nothing to report
        naPosicaoAte(-23.5640, -46.6838, () -> LocationGooglePlayRetriever.getInstance(host.app()).getCurrentGPSData().getLatitude() == -23.5640);
        // While the driver is at the pickup, nothing about being near the destination has been
        // reported.
        assertNull(BackendStandIn.proximoDestino("9003"));

        // 100 m from Avenida Brigadeiro Faria Lima, 2232
        naPosicaoAte(-23.5772, -46.6873, () -> Boolean.TRUE.equals(BackendStandIn.proximoDestino("9003")));
        // Once the driver is near the destination, isDisponivelSolicitacaoEmEspera is true for the
        // saved setup.
        assertTrue(SolicitacaoSetupObj.carregar(host.app()).isDisponivelSolicitacaoEmEspera(host.app()));

        // the passenger signals the end here; 400 m on, the ride screen reminds the driver to finish
        BackendStandIn.sinalizarFinalizacao("9003");
        host.passo("push:pid=112");
        // Waiting for the signalled latitude to be saved makes sure the app knows the point before
        // the driver moves 400 m away from it.
        esperarAte(() -> SolicitacaoSetupObj.carregar(host.app()).getLatSinalizadoFinalizacao() != null, 3000);
        naPosicaoAte(-23.5690, -46.6850, () -> dialogoComMensagem(
                "Você está longe do local onde sinalizou a finalização. Deseja finalizar a corrida agora?"));
        // The reminder is a dialog only: the ride screen stays open under it.
        assertTrue(host.atual() instanceof DetalhesCorridaActivity);
    }

    @Test
    public void codigoRecusadoPeloServidorECancelamentoComMotivo() {
        // the central hands ride 9002 to Ana; its passenger gives a code on boarding
        BackendStandIn.despacharCorrida("9002", "101", "4321");
        entrarNaCorrida("ana.motorista@example.com", "senha123");
        esperarAte(() -> host.textos().contains("Cheguei ao local"), 3000);
        host.passo("click:btnAcaoCorrida");
        esperarAte(() -> host.textos().contains("Passageiro embarcou"), 3000);
        // The arrival click moves the ride's record to C on the server.
        assertEquals("C", BackendStandIn.registroCorrida("9002"));

        host.passo("click:btnAcaoCorrida");
        // The code 1111 is typed into the dialog, and button1 is the platform's id for a dialog's
        // positive button.
        host.passo("type:edtCodigoInicioSolicitacao=1111");
        host.passo("click:button1");
        esperarAte(() -> host.textos().contains("Código inválido. Confira com o passageiro."), 3000);
        // A refused code changes neither the status nor the record.
        assertEquals("A", BackendStandIn.statusCorrida("9002"));
        assertEquals("C", BackendStandIn.registroCorrida("9002"));
        // This closes the error dialog before the options menu is used.
        host.passo("click:button1");

        // the driver gives up the ride with one of the server's reasons
        host.passo("click:btnOpcoesCorrida");
        host.esperar(300);
        host.passo("click:clCancelarSolicitacao");
        esperarAte(() -> host.textos().contains("Problema com o veículo"), 3000);
        host.passo("item:Problema com o veículo");
        host.passo("click:button1");
        esperarAte(() -> host.atual() instanceof MainTaxistaActivity, 3000);
        assertEquals("C", BackendStandIn.statusCorrida("9002"));
        // The reason is chosen by its label, and the server stores that reason's id, 2.
        assertEquals("2", BackendStandIn.motivoCancelamento("9002"));
    }

    @Test
    public void paradaDeEntregaPedeOCodigoDoPedido() {
        // Ana is under way with a delivery whose stop hands over an integration's order
        BackendStandIn.corridaEmAndamento("9000", "101");
        entrarNaCorrida("ana.motorista@example.com", "senha123");
        esperarAte(() -> host.textos().contains("Confirmar parada"), 3000);

        // the client's code is checked before the stop is confirmed
        host.passo("click:btnAcaoCorrida");
        host.passo("type:edtCodigoInicioSolicitacao=1111");
        host.passo("click:button1");
        esperarAte(() -> host.textos().contains("Código do pedido inválido. Confira com o cliente."), 3000);
        // The wrong order code leaves the record at E; only 2580 below moves it to R and brings up
        // the finish action.
        assertEquals("E", BackendStandIn.registroCorrida("9000"));
        host.passo("click:button1");
        host.passo("click:btnAcaoCorrida");
        host.passo("type:edtCodigoInicioSolicitacao=2580");
        host.passo("click:button1");
        esperarAte(() -> host.textos().contains("Finalizar corrida"), 3000);
        assertEquals("R", BackendStandIn.registroCorrida("9000"));
    }

    @Test
    public void cancelamentoPelaCentralEncerraACorrida() {
        entrarNaCorrida("bruno.motorista@example.com", "senha456");
        // The cancellation happens on the server while the ride screen is open; the app learns of
        // it only through the push below.
        BackendStandIn.cancelarCorridaPelaCentral("9003");
        // the central's push of changed ride data makes the app ask for the ride's status at once
        host.passo("push:pid=112");
        esperarAte(() -> host.textos().contains("Cancelada por: Central"), 3000);
        // Confirming the dialog returns to the main screen and clears the saved ride id.
        host.passo("click:button1");
        esperarAte(() -> host.atual() instanceof MainTaxistaActivity, 3000);
        assertNull(SolicitacaoSetupObj.carregar(host.app()).getSolicitacaoID());
    }

    @Test
    public void finalizacaoSemRespostaERefeitaEmSegundoPlano() {
        entrarNaCorrida("bruno.motorista@example.com", "senha456");
        host.definirLocalizacao(-23.5781, -46.6875);
        esperarAte(() -> host.textos().contains("Finalizar corrida"), 3000);
        // From here the server takes finish requests but sends no answer.
        BackendStandIn.finalizacaoSemResposta("9003", true);

        // the driver is not held on the ride screen; the background service finishes the ride
        host.passo("click:btnAcaoCorrida");
        esperarAte(() -> host.atual() instanceof MainTaxistaActivity, 5000);
        // Without an answer the server's status is E, yet the driver is already back on the main
        // screen.
        assertEquals("E", BackendStandIn.statusCorrida("9003"));
        // The finish posts are counted now, so a retry can be proved by a higher count later.
        int tentativas = Collections.frequency(BackendStandIn.requisicoes(), "POST /api/solicitacao/finalizar");
        assertTrue(tentativas > 0);

        // the network is back before the service's first retry (4 s after it starts)
        BackendStandIn.finalizacaoSemResposta("9003", false);
        // The 8 s limit covers the service's first retry, 4 s after it starts.
        esperarAte(() -> "F".equals(BackendStandIn.statusCorrida("9003")), 8000);
        assertTrue(Collections.frequency(BackendStandIn.requisicoes(), "POST /api/solicitacao/finalizar") > tentativas);
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** Logs in through the app; past the ride preferences the main screen hands the server's active ride to the ride screen. */
    private void entrarNaCorrida(String login, String senha) {
        abrirLogin();
        entrar(login, senha);
        esperarTela(PreferenciasCorridaActivity.class);
        confirmarPreferencias();
        // Waiting until no dialog is open keeps the test's next clicks from landing on a loading
        // dialog over the ride screen.
        esperarAte(() -> host.atual() instanceof DetalhesCorridaActivity && host.dialogo() == null, 5000);
    }

    /** A dialog showing with this message, under any other (a progress one may open over it). */
    private static boolean dialogoComMensagem(String mensagem) {
        // getShownDialogs also lists dialogs that have since closed, so isShowing filters them
        // out; a dialog with no standard message view gives null and is skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.isShowing() ? d.findViewById(android.R.id.message) : null;
            // contentEquals compares the String with the view's CharSequence text, which may not
            // be a String.
            if (t != null && mensagem.contentEquals(t.getText())) {
                return true;
            }
        }
        return false;
    }

    /** The device reports this position, a fix every 3 s of its clock (the app's request), until the condition holds. */
    private void naPosicaoAte(double lat, double lng, BooleanSupplier condicao) {
        // Up to five fixes, each followed by up to ten waits of 100 ms; for example, if the
        // condition holds after the second fix, no third fix is sent.
        for (int i = 0; i < 5 && !condicao.getAsBoolean(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
            host.definirLocalizacao(lat, lng);
            for (int t = 0; t < 10 && !condicao.getAsBoolean(); t++) {
                host.esperar(100);
            }
        }
        // host.estado() is the failure message, so a condition that never held reports the app's
        // state.
        assertTrue(host.estado(), condicao.getAsBoolean());
    }
}
