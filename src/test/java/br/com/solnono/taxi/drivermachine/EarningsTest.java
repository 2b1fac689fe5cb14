package br.com.solnono.taxi.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendStandIn;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.taxista.AtividadesActivity;
import br.com.solnono.taxi.drivermachine.taxista.AutorizacaoActivity;
import br.com.solnono.taxi.drivermachine.taxista.DesafiosActivity;
import br.com.solnono.taxi.drivermachine.taxista.MeusGanhosActivity;
import br.com.solnono.taxi.drivermachine.taxista.MeusVeiculosActivity;

/**
 * Earnings and ride history, activity statistics, challenges, my vehicles and authorisations, each
 * reached from the main screen or its menu as Ana, computed by the stand-in from its ride list.
 */
@RunWith(RobolectricTestRunner.class)
public class EarningsTest extends AppTestBase {
    private static final String ANA = "101";

    @Before
    public void setUp() {
        dispositivoLiberado();
    }

    private void menu(String item, Class<?> tela) {
        host.passo("click:layMenu");
        host.passo("click:" + item);
        host.esperar(800);
        assertTrue(host.estado(), tela.isInstance(host.atual()));
    }

    private boolean mostra(String... textos) {
        return host.textos().containsAll(List.of(textos));
    }

    private int pedidos(String requisicao) {
        return (int) BackendStandIn.requisicoes().stream().filter(requisicao::equals).count();
    }

    @Test
    public void historyShowsTheRidesOfThePeriodAndARideFinishedInTheAppWithItsFare() {
        BackendStandIn.finalizarCorrida("9001", ANA, 25.0);
        entrarAteTelaPrincipal("ana.motorista@example.com", "senha123");
        menu("clHistorico", MeusGanhosActivity.class);
        host.passo("click:txtPeriodo");
        host.passo("tap:Hoje");
        host.esperar(800);
        // today's two seeded rides (42.50 and 18.90) and, latest, the one just finished; the
        // balance adds the earlier ones (73.00, and 32.00 less 5% by card)
        assertTrue(host.textos().toString(), mostra("Hoje", "R$ 86,40", "3 corridas", "R$ 25,00", "R. Augusta, 1500 - Consolação",
                "Saldo de ganhos: R$ 189,80"));
        // rebound after a change of the data (as when a page comes in), the first row still heads the day
        RecyclerView historico = (RecyclerView) host.view("rvHistorico");
        historico.getAdapter().notifyDataSetChanged();
        host.esperar(100);
        assertEquals(View.VISIBLE, historico.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtDia).getVisibility());

        host.passo("tap:R$ 25,00");
        host.esperar(800);
        assertTrue(host.textos().toString(), mostra("Marina Alves", "9001", "Aplicativo", "Dinheiro", "Finalizada",
                "Avenida Paulista, 1578 - Bela Vista"));
        assertEquals("R$ 25,00", ((android.widget.TextView) host.view("txtCorridaDetalheValorGanho")).getText().toString());
        host.passo("back");

        // a week with no finished ride: nothing to list and nothing asked for; the balance at its end
        int paginas = pedidos("POST /api/solicitacao/historicoTaxista");
        host.passo("click:txtPeriodo");
        host.passo("tap:Semana passada");
        host.esperar(800);
        assertTrue(host.textos().toString(), mostra("R$ 0,00", "0 corridas", host.app().getString(R.string.meus_ganhos_sem_corridas),
                "Saldo de ganhos: R$ 103,40"));
        assertEquals(paginas, pedidos("POST /api/solicitacao/historicoTaxista"));
    }

    @Test
    public void statisticsCountTheDriversRides() {
        BackendStandIn.finalizarCorrida("9001", ANA, 25.0);
        entrarAteTelaPrincipal("ana.motorista@example.com", "senha123");
        host.passo("click:btnEstatisticas");
        host.esperar(800);
        assertTrue(host.estado(), host.atual() instanceof AtividadesActivity);
        // five finished (four rated: 5, 4, 5, 4), one cancelled by the passenger, all offers accepted
        assertTrue(host.textos().toString(), mostra("4.5", "100%", "17%", "5", "1", "0"));
    }

    @Test
    public void joiningAChallengeCountsTheRidesFinishedSinceAndPushesReloadTheList() {
        entrarAteTelaPrincipal("ana.motorista@example.com", "senha123");
        host.passo("click:clDesafios");
        host.esperar(800);
        assertTrue(host.estado(), host.atual() instanceof DesafiosActivity);
        // one running, one whose goal was reached, one to join
        assertTrue(host.textos().toString(), mostra("Semana produtiva", "Ativo", "Madrugada", "Concluído", "Fim de semana", "Disponível"));

        host.passo("tap:Fim de semana");
        host.passo("tap:Participar");
        host.esperar(800);
        assertFalse(host.textos().toString(), host.textos().contains("Disponível"));
        assertEquals(Integer.valueOf(503), TaxiSetupObj.carregar(host.app()).getDesafioAtivoId());

        // the central cancels the running one: its push reloads the open list
        BackendStandIn.cancelarDesafio(501);
        host.passo("push:pid=121,id=501");
        host.esperar(800);
        assertTrue(host.textos().toString(), mostra("Semana produtiva", "Cancelado"));

        // back home: the joined challenge's progress; two rides later, its goal is reached
        host.passo("back");
        host.esperar(800);
        assertTrue(host.textos().toString(), host.textos().contains("0/2 corridas"));
        BackendStandIn.finalizarCorrida("9001", ANA, 25.0);
        BackendStandIn.finalizarCorrida("9002", ANA, 14.0);
        host.passo("click:layPreferenciasCorrida");
        host.passo("back");
        host.esperar(1000);
        assertTrue(host.textos().toString(), mostra(host.app().getString(R.string.desafio_concluido),
                host.app().getString(R.string.voce_ganhou_x_em_creditos, "R$ 30,00")));
    }

    @Test
    public void chosenVehicleBecomesTheDriversAndABlockedOneIsRefused() {
        entrarAteTelaPrincipal("ana.motorista@example.com", "senha123");
        menu("clMeusVeiculos", MeusVeiculosActivity.class);
        assertTrue(host.textos().toString(), mostra("ABC1D23", "Veículo atual", "DEF4G56", "GHI7J89"));

        host.passo("tap:DEF4G56");
        host.passo("tap:Trocar");
        host.esperar(800);
        assertEquals("DEF4G56", BackendStandIn.placa(ANA));
        assertEquals("DEF4G56", TaxiSetupObj.carregar(host.app()).getPlaca());
        assertEquals("Spin", TaxiSetupObj.carregar(host.app()).getModelo());

        // papers overdue: the server refuses and the vehicle in use stays
        host.passo("tap:GHI7J89");
        host.passo("tap:Trocar");
        host.esperar(800);
        assertTrue(host.textos().toString(), host.textos().contains("Licenciamento do veículo vencido. Regularize a documentação na central."));
        host.passo("tap:OK");
        assertEquals("DEF4G56", BackendStandIn.placa(ANA));
        assertEquals("DEF4G56", TaxiSetupObj.carregar(host.app()).getPlaca());
    }

    @Test
    public void rideAwaitingAuthorisationIsShownWithItsDriverAndAuthorised() {
        entrarAteTelaPrincipal("ana.motorista@example.com", "senha123");
        menu("clAutorizacao", AutorizacaoActivity.class);
        assertTrue(host.textos().toString(), mostra("OS 8107", "Clara Vidal", "R$ 35,00", "Bruno Lima", "Corolla - XYZ9K87"));

        host.passo("click:btnAutorizar");
        host.esperar(800);
        assertEquals("A", BackendStandIn.autorizacao("8107"));
        assertTrue(host.textos().toString(), host.textos().contains(host.app().getString(R.string.autorizacao_nenhuma)));
    }
}
