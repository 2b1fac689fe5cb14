/*
 * Drives the driver app under Robolectric through ride offers, steering it with host steps from
 * AppTestBase and reading or changing the server side through BackendStandIn's static calls. Every
 * test starts with entrarLivre, which logs the driver in beside ride 9001 and switches to free, so
 * 9001 is on offer. Each test then accepts, rejects, lets the offer run out or loses it to driver
 * 102, and checks both the screen and what the server recorded. The two helpers act only on the
 * current activity's own view tree, so an open dialog neither hides a view from them nor adds its
 * texts. The floating-offer tests first grant the overlay permission and send the app home, so the
 * offer is drawn outside it.
 */
package br.com.solnono.taxi.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import backend.BackendStandIn;
import br.com.solnono.taxi.drivermachine.taxista.CorridasDetalheActivity;
import br.com.solnono.taxi.drivermachine.taxista.DetalhesCorridaActivity;
import br.com.solnono.taxi.drivermachine.taxista.MainTaxistaActivity;

/** The ride offer: accepted, rejected or let run out, lost to another driver; the lists of rides and their detail. */
@RunWith(RobolectricTestRunner.class)
public class RideOfferTest extends AppTestBase {
    @Test
    public void ofertaAceitaAbreACorrida() {
        entrarLivre();
        // announced by push as she goes free beside it: fare, distance to the pickup, route
        assertTrue(tela().toString(), tela().containsAll(List.of("R$ 18,50", "0,1 km", "Avenida Paulista, 1578 - Bela Vista", "Rua Augusta, 1500 - Consolação")));
        // The request log holds this call as soon as entrarLivre returns, so the app reports the
        // offer as seen as part of showing it.
        assertTrue(BackendStandIn.requisicoes().contains("POST /api/solicitacao20/vista"));

        clicarNaTela("btnAceitar");
        // Waiting for the ride screen comes before the server checks, because that screen opens
        // only after the acceptance has been answered; 101 is the id of the driver entrarLivre
        // logs in.
        esperarAte(() -> host.atual() instanceof DetalhesCorridaActivity);
        assertEquals("101", BackendStandIn.taxistaDaCorrida("9001"));
        assertEquals("A", BackendStandIn.statusCorrida("9001"));
    }

    @Test
    public void corridaRecusadaOuIgnoradaNaoEOferecidaDeNovo() {
        // Changed before the login so that the unanswered offer of 9005 runs out within this
        // test's waits and is then reported as rejected.
        BackendStandIn.alterarConfiguracao("tempoEspera", "3");
        entrarLivre();
        clicarNaTela("btnRejeitar");
        // The rejection is posted to the server, so the test waits for 9001 to appear in the
        // driver's rejected set before it checks the screen.
        esperarAte(() -> BackendStandIn.corridasRejeitadas("101").contains("9001"));
        assertFalse(tela().contains("OS 9001"));

        // a passenger asks for a ride nearby: offered at once; let run out, it counts as rejected
        host.passo("ride:-23.5600,-46.6570,-23.5441,-46.6428");
        esperarAte(() -> tela().contains("OS 9005"));
        // The check uses equals against Set.of, so exactly these two rides, and no other, must be
        // in the rejected set.
        esperarAte(() -> BackendStandIn.corridasRejeitadas("101").equals(Set.of("9001", "9005")));
        assertFalse(tela().contains("OS 9005"));
        // the next rounds offer neither again
        host.esperar(1500);
        assertFalse(tela().toString(), tela().contains("OS 9001") || tela().contains("OS 9005"));
        // The server also records the expired ride with status G.
        assertEquals("G", BackendStandIn.statusCorrida("9005"));
    }

    @Test
    public void corridaPerdidaParaOutroTaxista() {
        entrarLivre();
        // Driver 102 takes 9001 on the server after it is offered but before this driver's tap, so
        // the app's accept call loses the race.
        assertTrue(BackendStandIn.aceitarCorrida("9001", "102"));
        clicarNaTela("btnAceitar");
        esperarAte(() -> host.textos().contains("Esta corrida já foi aceita por outro taxista."));
        ((AlertDialog) host.dialogo()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.esperar(500);
        assertTrue(host.atual() instanceof MainTaxistaActivity);
        assertEquals("102", BackendStandIn.taxistaDaCorrida("9001"));
    }

    @Test
    public void listaDeCorridasAbreODetalheDeOndeSeAceita() {
        entrarLivre();
        // Both tabs are opened from the main screen's ride list: the scheduled tab lists 9004 and
        // the pending tab lists 9002.
        clicarNaTela("btnCorridas");
        clicarNaTela("btnCorridasProgramadas");
        esperarAte(() -> tela().contains("OS 9004"));
        host.clicarLinha("OS 9004");
        esperarAte(() -> host.atual() instanceof CorridasDetalheActivity);
        // scheduled: when, how long before, no sliders to accept it
        assertTrue(tela().toString(), tela().containsAll(List.of("R$ 21,00", "Agendada para", "Categoria: Executivo"))
                && (tela().contains("90 minutos") || tela().contains("89 minutos")));
        // A scheduled ride can't be accepted from its detail: the slider layout is GONE rather
        // than only hidden.
        assertEquals(View.GONE, host.view("laySlideAceitar").getVisibility());
        host.passo("back");

        clicarNaTela("btnCorridasPendentes");
        esperarAte(() -> tela().contains("OS 9002"));
        host.clicarLinha("OS 9002");
        esperarAte(() -> host.atual() instanceof CorridasDetalheActivity);
        // Accepting from the detail is a slide on seekAceitar, not a click, and it gives the
        // pending ride to driver 101.
        host.passo("slide:seekAceitar");
        esperarAte(() -> host.atual() instanceof DetalhesCorridaActivity);
        assertEquals("101", BackendStandIn.taxistaDaCorrida("9002"));
    }

    @Test
    public void comOAppAoFundoAOfertaFlutuanteSeAceitaArrastando() {
        ShadowSettings.setCanDrawOverlays(true);
        entrarLivre();
        // The app goes to the background before the ride request arrives, so the offer is shown as
        // an overlay and not on the main screen.
        host.passo("home");
        host.passo("ride:-23.5600,-46.6570,-23.5441,-46.6428");
        // drawn over the other apps: the ride, its fare and surge, the distance to the pickup
        esperarAte(() -> host.textos().containsAll(List.of("#9001", "R$ 18,50", "1.3x", "0,1 km")));
        // the display is registered (for the ride last reported seen, as the code has it)
        esperarAte(() -> !BackendStandIn.corridasExibidas("101").isEmpty());
        host.passo("slide:seekAceite");
        esperarAte(() -> host.atual() instanceof DetalhesCorridaActivity);
        assertEquals("101", BackendStandIn.taxistaDaCorrida("9001"));
    }

    @Test
    public void ofertaFlutuantePerdidaParaOutroTaxistaSaiDaTela() {
        ShadowSettings.setCanDrawOverlays(true);
        entrarLivre();
        host.passo("home");
        host.passo("ride:-23.5600,-46.6570,-23.5441,-46.6428");
        esperarAte(() -> host.textos().contains("#9001"));
        // The ride goes to driver 102 after the overlay shows it, so the slide that follows is
        // refused.
        assertTrue(BackendStandIn.aceitarCorrida("9001", "102"));
        host.passo("slide:seekAceite");
        // the loss is told and the offer closes at once, well before its 10 s run out
        esperarAte(() -> ShadowToast.showedToast("Esta corrida já foi aceita por outro taxista."), 2000);
        esperarAte(() -> !host.textos().contains("#9001"), 1000);
    }

    @Test
    public void aceiteSemRespostaRecontextualizaEAbreACorridaGanha() {
        ShadowSettings.setCanDrawOverlays(true);
        entrarLivre();
        host.passo("home");
        host.passo("ride:-23.5600,-46.6570,-23.5441,-46.6428");
        esperarAte(() -> host.textos().contains("#9001"));
        // the server gives Ana the ride, but its answer is lost on the way
        host.passo("noanswer:/api/solicitacao/aceitar");
        host.passo("slide:seekAceite");
        // the failure is told (the connection's own message), then the app rebuilds its state
        esperarAte(() -> ShadowToast.shownToastCount() == 1);
        // from the server's (solicitacao30/ativa): the ride is Ana's
        esperarAte(() -> host.atual() instanceof DetalhesCorridaActivity);
        assertEquals("101", BackendStandIn.taxistaDaCorrida("9001"));
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** Ana logs in beside ride 9001 (Avenida Paulista), goes through the first-access screens and goes free; 9001 is offered. */
    private void entrarLivre() {
        primeiroAcesso("ana.motorista@example.com", "senha123");
        // This fix places the driver right beside 9001's pickup, which is where the 0,1 km in the
        // offer comes from.
        host.passo("location:-23.5610,-46.6550");
        esperarTela(MainTaxistaActivity.class);
        // after the status round the main screen starts with (it would send the busy status again)
        host.esperar(1500);
        // This switches the driver to free; the helper returns only once 9001 is on screen, so
        // every test starts with the offer showing.
        clicarNaTela("btnStatusFooter");
        esperarAte(() -> tela().contains("OS 9001"));
    }

    /** Clicks a view of the current screen itself, under any dialog it shows. */
    private void clicarNaTela(String id) {
        // The view id is looked up by name at run time, so tests can pass plain strings; an
        // unknown name finds no view, and performClick then throws and fails the test.
        host.atual().findViewById(host.app().getResources().getIdentifier(id, "id", host.app().getPackageName())).performClick();
        // Every click is followed by a fixed 300 ms wait before the next step.
        host.esperar(300);
    }

    /** Texts of the current screen itself, under any dialog it shows. */
    private List<String> tela() {
        List<String> textos = new ArrayList<>();
        // The tree is walked breadth first from the activity's decor view, so the list is in depth
        // order and not in the order seen on screen.
        ArrayDeque<View> views = new ArrayDeque<>(List.of(host.atual().getWindow().getDecorView()));
        while (!views.isEmpty()) {
            View v = views.poll();
            // Both INVISIBLE and GONE views are skipped; String.valueOf turns a null text into the
            // string "null", not an exception.
            if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
                textos.add(String.valueOf(((TextView) v).getText()));
            }
            // Children are queued only from visible groups, so a hidden layout drops its whole
            // subtree even where its children are marked visible.
            for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                views.add(((ViewGroup) v).getChildAt(i));
            }
        }
        return textos;
    }
}
