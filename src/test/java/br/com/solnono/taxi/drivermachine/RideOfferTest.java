package br.com.solnono.taxi.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;
import br.com.solnono.taxi.drivermachine.taxista.CorridasDetalheActivity;
import br.com.solnono.taxi.drivermachine.taxista.DetalhesCorridaActivity;
import br.com.solnono.taxi.drivermachine.taxista.LoginTaxistaActivity;
import br.com.solnono.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.solnono.taxi.drivermachine.taxista.PreferenciasCorridaActivity;
import host.AppHost;

/** The ride offer: accepted, rejected or let run out, lost to another driver; the lists of rides and their detail. */
@RunWith(RobolectricTestRunner.class)
public class RideOfferTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        BackendStandIn.start();
    }

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void ofertaAceitaAbreACorrida() {
        entrarLivre();
        // announced by push as she goes free beside it: fare, distance to the pickup, route
        assertTrue(tela().toString(), tela().containsAll(List.of("R$ 18,50", "0,1 km", "Avenida Paulista, 1578 - Bela Vista", "Rua Augusta, 1500 - Consolação")));
        assertTrue(BackendStandIn.requisicoes().contains("POST /api/solicitacao20/vista"));

        clicarNaTela("btnAceitar");
        esperarAte(() -> host.atual() instanceof DetalhesCorridaActivity);
        assertEquals("101", BackendStandIn.taxistaDaCorrida("9001"));
        assertEquals("A", BackendStandIn.statusCorrida("9001"));
    }

    @Test
    public void corridaRecusadaOuIgnoradaNaoEOferecidaDeNovo() {
        BackendStandIn.alterarConfiguracao("tempoEspera", "3");
        entrarLivre();
        clicarNaTela("btnRejeitar");
        esperarAte(() -> BackendStandIn.corridasRejeitadas("101").contains("9001"));
        assertFalse(tela().contains("OS 9001"));

        // a passenger asks for a ride nearby: offered at once; let run out, it counts as rejected
        host.passo("ride:-23.5600,-46.6570,-23.5441,-46.6428");
        esperarAte(() -> tela().contains("OS 9005"));
        esperarAte(() -> BackendStandIn.corridasRejeitadas("101").equals(Set.of("9001", "9005")));
        assertFalse(tela().contains("OS 9005"));
        // the next rounds offer neither again
        host.esperar(1500);
        assertFalse(tela().toString(), tela().contains("OS 9001") || tela().contains("OS 9005"));
        assertEquals("G", BackendStandIn.statusCorrida("9005"));
    }

    @Test
    public void corridaPerdidaParaOutroTaxista() {
        entrarLivre();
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
        clicarNaTela("btnCorridas");
        clicarNaTela("btnCorridasProgramadas");
        esperarAte(() -> tela().contains("OS 9004"));
        host.clicarLinha("OS 9004");
        esperarAte(() -> host.atual() instanceof CorridasDetalheActivity);
        // scheduled: when, how long before, no sliders to accept it
        assertTrue(tela().toString(), tela().containsAll(List.of("R$ 21,00", "Agendada para", "Categoria: Executivo"))
                && (tela().contains("90 minutos") || tela().contains("89 minutos")));
        assertEquals(View.GONE, host.view("laySlideAceitar").getVisibility());
        host.passo("back");

        clicarNaTela("btnCorridasPendentes");
        esperarAte(() -> tela().contains("OS 9002"));
        host.clicarLinha("OS 9002");
        esperarAte(() -> host.atual() instanceof CorridasDetalheActivity);
        host.passo("slide:seekAceitar");
        esperarAte(() -> host.atual() instanceof DetalhesCorridaActivity);
        assertEquals("101", BackendStandIn.taxistaDaCorrida("9002"));
    }

    @Test
    public void comOAppAoFundoAOfertaFlutuanteSeAceitaArrastando() {
        ShadowSettings.setCanDrawOverlays(true);
        entrarLivre();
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

    // ---- helpers ----------------------------------------------------------------------------

    /** Ana logs in beside ride 9001 (Avenida Paulista), goes through the first-access screens and goes free; 9001 is offered. */
    private void entrarLivre() {
        host.iniciar();
        esperarAte(() -> host.atual() instanceof LoginTaxistaActivity);
        host.passo("type:edtTelefone=ana.motorista@example.com");
        host.passo("type:edtSenha=senha123");
        host.passo("click:btnLogin");
        esperarAte(() -> host.atual() instanceof PreferenciasCorridaActivity);
        host.passo("click:btnConfirmarDados");
        host.passo("click:button1");
        host.passo("click:btnPermitir");
        host.passo("location:-23.5610,-46.6550");
        host.passo("click:checkConcordarTermos");
        host.passo("click:checkConcordarCompartilhamento");
        host.passo("click:btnAceitar");
        esperarAte(() -> host.atual() instanceof MainTaxistaActivity);
        // after the status round the main screen starts with (it would send the busy status again)
        host.esperar(1500);
        clicarNaTela("btnStatusFooter");
        esperarAte(() -> tela().contains("OS 9001"));
    }

    /** Clicks a view of the current screen itself, under any dialog it shows. */
    private void clicarNaTela(String id) {
        host.atual().findViewById(host.app().getResources().getIdentifier(id, "id", host.app().getPackageName())).performClick();
        host.esperar(300);
    }

    /** Texts of the current screen itself, under any dialog it shows. */
    private List<String> tela() {
        List<String> textos = new ArrayList<>();
        ArrayDeque<View> views = new ArrayDeque<>(List.of(host.atual().getWindow().getDecorView()));
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
                textos.add(String.valueOf(((TextView) v).getText()));
            }
            for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                views.add(((ViewGroup) v).getChildAt(i));
            }
        }
        return textos;
    }

    private void esperarAte(BooleanSupplier condicao) {
        for (int t = 0; t < 8000 && !condicao.getAsBoolean(); t += 250) {
            host.esperar(250);
        }
        assertTrue(host.estado() + "\n" + BackendStandIn.requisicoes(), condicao.getAsBoolean());
    }
}
