/*
 * Exercises the main screen after login: going busy and free through the server, a refused or
 * inactivated driver, a blocked-area banner driven by location fixes, the home map's surge areas,
 * earnings and challenge, the connectivity and battery-saver banners, the licence-date sheet, and
 * logging out. Each test changes BackendStandIn or device state, then drives taps, broadcasts and
 * location steps through host. It then checks the footer and banner views against the backend
 * status and the stored TaxiSetupObj, so that the server and the device must agree. Most waits are
 * fixed host.esperar delays; esperarAte polls only where the timing varies.
 */
package br.com.solnono.taxi.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import backend.BackendStandIn;
import br.com.solnono.taxi.drivermachine.obj.GCM.ControlPollingService;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.taxista.AtividadesActivity;
import br.com.solnono.taxi.drivermachine.taxista.CentralNotificacoesActivity;
import br.com.solnono.taxi.drivermachine.taxista.ConfiguracaoTaxistaActivity;
import br.com.solnono.taxi.drivermachine.taxista.DesafiosActivity;
import br.com.solnono.taxi.drivermachine.taxista.LoginTaxistaActivity;
import br.com.solnono.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.solnono.taxi.drivermachine.taxista.PreferenciasCorridaActivity;
import br.com.solnono.taxi.drivermachine.util.dinamica.AreasDinamicasManager;

/**
 * The main screen after login: free/busy through the server, the home map with surge areas,
 * earnings and challenge, the licence prompt, the banners, and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {
    private static final String ANA = "101";

    @Before
    public void setUp() {
        dispositivoLiberado();
    }

    /**
     * Looks the view up by its id name through host.view and reads its text; this fails if the
     * view is not a TextView.
     */
    private String texto(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    @Test
    public void driverGoesBusyAndFreeThroughTheServer() {
        MainTaxistaActivity main = entrarAteTelaPrincipal("ana.motorista@example.com", "senha123");
        // The activity must be set to show over the lock screen and to turn the screen on.
        assertTrue(Shadows.shadowOf(main).getShowWhenLocked());
        assertTrue(Shadows.shadowOf(main).getTurnScreenOn());
        assertEquals(main.getString(R.string.footer_status_livre), texto("txtStatusFooter"));

        host.passo("click:btnStatusFooter");
        host.esperar(1000);
        // "O" on the backend matches the busy footer and the "become free" button label. The
        // second tap brings back "L", and the stored flag then reads free too.
        assertEquals("O", BackendStandIn.statusTaxi(ANA));
        assertEquals(main.getString(R.string.footer_status_ocupado), texto("txtStatusFooter"));
        assertEquals(main.getString(R.string.footer_ficar_livre), texto("btnStatusFooter"));

        host.passo("click:btnStatusFooter");
        host.esperar(1000);
        assertEquals("L", BackendStandIn.statusTaxi(ANA));
        assertEquals(main.getString(R.string.footer_status_livre), texto("txtStatusFooter"));
        assertTrue(TaxiSetupObj.carregar(main).isLivre());
    }

    @Test
    public void serverRefusingFreeKeepsTheDriverBusyAndSaysWhy() {
        MainTaxistaActivity main = entrarAteTelaPrincipal("ana.motorista@example.com", "senha123");
        host.passo("click:btnStatusFooter");
        host.esperar(1000);
        assertEquals("O", BackendStandIn.statusTaxi(ANA));

        // the central puts the registration back under review
        BackendStandIn.alterarStatusTaxista(ANA, "G");
        host.passo("click:btnStatusFooter");
        host.esperar(1000);
        assertNotNull(host.dialogo());
        assertTrue(host.textos().toString(), host.textos().toString().contains("aguarda aprovação"));
        host.passo("click:button1");
        // The refusal leaves the driver busy on both sides, and the stored flag is not set to
        // free.
        assertEquals("O", BackendStandIn.statusTaxi(ANA));
        assertEquals(main.getString(R.string.footer_status_ocupado), texto("txtStatusFooter"));
        assertFalse(TaxiSetupObj.carregar(main).isLivre());
    }

    @Test
    public void inactivatedDriverIsLoggedOutOnTheNextStatusChange() {
        entrarAteTelaPrincipal("ana.motorista@example.com", "senha123");
        BackendStandIn.alterarStatusTaxista(ANA, "I");
        host.passo("click:btnStatusFooter");
        host.esperar(1000);
        assertTrue(host.textos().toString(), host.textos().toString().contains("não está ativo"));
        // The local session has already ended while the message is still showing.
        assertFalse("local session ended before the message", TaxiSetupObj.carregar(host.app()).getLogado());

        host.passo("click:button1");
        host.esperar(3000);
        assertTrue(host.estado(), host.atual() instanceof LoginTaxistaActivity);
        assertFalse(BackendStandIn.isLogado(ANA));
    }

    @Test
    public void blockedAreaShowsItsBannerWhileTheDriverIsInside() {
        // the central blocks offers around Praça da Sé
        BackendStandIn.alterarConfiguracao("areas_bloqueio", List.of(Map.of("area_id", "7", "nome", "Praça da Sé",
                "vertices", new double[][]{{-23.548, -46.636}, {-23.548, -46.632}, {-23.552, -46.632}, {-23.552, -46.636}})));
        entrarAteTelaPrincipal("ana.motorista@example.com", "senha123");
        assertEquals(View.GONE, host.view("incHeaderAreaBloqueio").getVisibility());

        // This fix lies inside both ranges, so the banner and the entry toast appear.
        host.passo("location:-23.5500,-46.6340");
        esperarAte(() -> host.view("incHeaderAreaBloqueio").getVisibility() == View.VISIBLE);
        assertEquals("Você entrou na área de bloqueio Praça da Sé e não receberá corridas enquanto estiver nela.", ShadowToast.getTextOfLatestToast());
        // a minute later, just outside (the app drops fixes faster than 33 m/s)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        host.passo("location:-23.5530,-46.6340");
        esperarAte(() -> host.view("incHeaderAreaBloqueio").getVisibility() == View.GONE);
        assertEquals("Você saiu da área de bloqueio e voltou a receber corridas.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeMapShowsSurgeAreasEarningsAndChallenge() {
        // the device is on Avenida Paulista
        host.definirLocalizacao(-23.5614, -46.6559);
        MainTaxistaActivity main = entrarAteTelaPrincipal("ana.motorista@example.com", "senha123");
        host.esperar(3000);

        AreasDinamicasManager areas = AreasDinamicasManager.getInstance(main);
        // The manager is a singleton that keeps the tags of the areas it has drawn: two fetched
        // areas and one automatic one, whose vertices come from getVertexes.
        assertTrue(areas.getTagsAreasDesenhadas().toString(), areas.getTagsAreasDesenhadas().contains("paulista-pico"));
        assertTrue(areas.getTagsAreasDesenhadas().contains("centro-eventos"));
        assertTrue(areas.getTagsAreasAutomaticasDesenhadas().toString(), areas.getTagsAreasAutomaticasDesenhadas().contains("auto-faria-lima"));
        assertTrue(BackendStandIn.requisicoes().contains("GET /api/mchfare/getVertexes"));

        // the day's earnings show once the driver turns them on in the statistics screen:
        // today's two finished rides, 42.50 + 18.90
        assertFalse(host.textos().contains("61,40"));
        host.passo("click:btnEstatisticas");
        esperarTela(AtividadesActivity.class);
        host.passo("click:checkExibirValores");
        host.passo("back");
        esperarAte(() -> host.textos().contains("61,40"));
        assertEquals(View.GONE, host.view("viewBadgeNotificacoes").getVisibility());

        // to the ride preferences and back: the challenge the driver takes part in (3 of 10 rides)
        host.passo("click:layPreferenciasCorrida");
        assertTrue(host.estado(), host.atual() instanceof PreferenciasCorridaActivity);
        host.passo("back");
        host.esperar(1000);
        // The text is built from the resource with 3 and 10, so it only matches if the home screen
        // reloaded the challenge on return.
        assertTrue(host.textos().toString(), host.textos().contains(main.getString(R.string.desafio_progresso, 3, 10)));

        Object[][] botoes = {{"layMenu", ConfiguracaoTaxistaActivity.class}, {"btnEstatisticas", AtividadesActivity.class},
                {"clDesafios", DesafiosActivity.class}, {"layNotificacoes", CentralNotificacoesActivity.class}};
        for (Object[] b : botoes) {
            // Each click is checked through the intent it started; the assertion message names the
            // button id, so a failure shows which button opened the wrong screen.
            host.view((String) b[0]).performClick();
            Intent aberta = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals((String) b[0], ((Class<?>) b[1]).getName(), aberta.getComponent().getClassName());
        }
    }

    @Test
    public void bannersFollowNetworkAndBatterySaverAndOfflineTapChangesNothing() {
        MainTaxistaActivity main = entrarAteTelaPrincipal("ana.motorista@example.com", "senha123");
        assertEquals(View.GONE, host.view("incHeaderNoNet").getVisibility());

        host.conexao(false);
        // The broadcast makes the screen re-read connectivity; changing the shadow state alone
        // would not update the banner.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.esperar(300);
        assertEquals(View.VISIBLE, host.view("incHeaderNoNet").getVisibility());
        // offline, a status tap sends nothing and the footer keeps the status the driver has
        host.passo("click:btnStatusFooter");
        // Offline, the tap sends nothing, so both the footer and the stored flag stay free.
        assertEquals(main.getString(R.string.footer_status_livre), texto("txtStatusFooter"));
        assertTrue(TaxiSetupObj.carregar(main).isLivre());
        host.conexao(true);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.esperar(300);
        assertEquals(View.GONE, host.view("incHeaderNoNet").getVisibility());

        // Power-save mode is switched on through the shadow PowerManager, and the broadcast below
        // tells the screen to re-check it.
        Shadows.shadowOf((PowerManager) main.getSystemService(Context.POWER_SERVICE)).setIsPowerSaveMode(true);
        main.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        host.esperar(300);
        // the notice shows once; behind it, the banner stays while the saver is on
        assertTrue(host.textos().toString(), host.textos().contains(main.getString(R.string.economiaAtivaAviso)));
        // btnOK closes the one-time notice, and the banner stays behind it while the saver is on.
        host.passo("click:btnOK");
        assertEquals(View.VISIBLE, host.view("incHeaderPowerSave").getVisibility());
    }

    @Test
    public void missingLicenceDateIsAskedAndSent() {
        // Bruno's licence has no expiry date: the main screen asks for it before he can work
        // (his ride is closed first, or the login would take him to it)
        BackendStandIn.cancelarCorridaPelaCentral("9003");
        MainTaxistaActivity main = entrarAteTelaPrincipal("bruno.motorista@example.com", "senha456");
        host.esperar(1000);
        Dialog folha = host.dialogo();
        assertNotNull(host.estado(), folha);
        // The sheet's update button stays disabled until a date is chosen.
        assertFalse(folha.findViewById(R.id.btnAtualizar).isEnabled());

        folha.findViewById(R.id.viewFieldCNH).performClick();
        host.esperar(300);
        // Tapping the field opens a date picker, and button1 accepts its starting value, which is
        // today.
        host.passo("click:button1");
        TextView txtCnh = folha.findViewById(R.id.txtCnh);
        assertFalse(txtCnh.getText().toString().isEmpty());
        folha.findViewById(R.id.btnAtualizar).performClick();
        host.esperar(1500);

        // the picker starts on today: a licence that expires within the warning days
        assertFalse(folha.isShowing());
        // The date is sent as today's ISO date, and the stored licence status becomes "P".
        assertEquals(java.time.LocalDate.now().toString(), BackendStandIn.dataVencimentoCnh("102"));
        assertEquals("P", TaxiSetupObj.carregar(main).getStatusVencimentoCNH());

        // back on the home map, the warning of a licence about to expire, until closed
        host.passo("click:layPreferenciasCorrida");
        host.passo("back");
        assertEquals(View.VISIBLE, host.view("viewAvisoCNHPrestesVencer").getVisibility());
        host.passo("click:btnAvisoCNHPrestesVencerFechar");
        assertEquals(View.GONE, host.view("viewAvisoCNHPrestesVencer").getVisibility());
    }

    @Test
    public void menuLogoutEndsTheSessionOnBothSides() {
        entrarAteTelaPrincipal("ana.motorista@example.com", "senha123");
        // The polling service runs after login; after logout it must be gone.
        assertNotNull(ControlPollingService.getPollingService());
        host.passo("click:layMenu");
        host.esperar(1000);
        assertTrue(host.estado(), host.atual() instanceof ConfiguracaoTaxistaActivity);
        host.passo("click:clConfSair");
        host.esperar(3000);

        Activity atual = host.atual();
        assertTrue(host.estado(), atual instanceof LoginTaxistaActivity);
        assertFalse(BackendStandIn.isLogado(ANA));
        // After logout the backend shows the driver as logged out and busy ("O"), and the local
        // session has ended too.
        assertEquals("O", BackendStandIn.statusTaxi(ANA));
        assertFalse(TaxiSetupObj.carregar(atual).getLogado());
        assertNull("background services stopped", ControlPollingService.getPollingService());
    }
}
