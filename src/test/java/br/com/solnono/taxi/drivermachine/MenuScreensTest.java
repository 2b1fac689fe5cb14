/*
 * Drives the driver app under Robolectric through the shared host, logging in from the launcher
 * and then walking the menu and each screen it opens. The tests check views, dialog texts,
 * cookies, saved preferences, system notifications and the requests BackendStandIn recorded. Each
 * test starts from the device state set in setUp. Most begin with entrarPeloLauncher, which also
 * gets past the first-access ride preferences so the main screen is reached. Steps are string
 * commands given to host.passo, and host.esperar lets asynchronous work settle before the next
 * assertion reads the screen.
 */
package br.com.solnono.taxi.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

import backend.BackendStandIn;
import br.com.solnono.taxi.drivermachine.obj.shared.PreferencesObj;
import br.com.solnono.taxi.drivermachine.taxista.CentralNotificacoesActivity;
import br.com.solnono.taxi.drivermachine.taxista.ConfiguracaoTaxistaActivity;
import br.com.solnono.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.solnono.taxi.drivermachine.taxista.MinhasIndicacoesActivity;
import br.com.solnono.taxi.drivermachine.taxista.PainelPersonalizadoActivity;
import br.com.solnono.taxi.drivermachine.taxista.ParametrizacaoActivity;
import br.com.solnono.taxi.drivermachine.taxista.PreferenciasCorridaActivity;
import br.com.solnono.taxi.drivermachine.taxista.TrocaSenhaActivity;
import br.com.solnono.taxi.drivermachine.util.sound.PacoteEnum;
import br.com.solnono.taxi.drivermachine.widget.FloatingWidgetService;

/**
 * The menu and the screens it opens: configured rows and extra items, change of password, app
 * preferences, custom panel, notification centre, referrals, and the what's-new cards.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest extends AppTestBase {
    private static final String ANA = "101";

    /**
     * Calls dispositivoLiberado from the base class before every test, so each test starts from
     * the same device state.
     */
    @Before
    public void setUp() {
        dispositivoLiberado();
    }

    /** From the launcher through the login; on first access it passes the ride preferences (discount asked). */
    private void entrarPeloLauncher(String login, String senha) {
        abrirLogin();
        entrar(login, senha);
        // Only a first access lands on the ride preferences; on later logins this check is false
        // and the method returns on whatever screen the login led to, which the caller then
        // asserts.
        if (host.atual() instanceof PreferenciasCorridaActivity) {
            confirmarPreferencias();
            // The wait lets the work after confirming finish and the next screen open before the
            // caller reads host.atual().
            host.esperar(1500);
        }
    }

    /** The app opened again from the launcher, with the driver still logged in. */
    private void reabrir() {
        host.iniciar();
        // Polls at most 20 times at 500 ms, about 10 seconds, and stops as soon as either the main
        // screen or the what's-new screen is current; it never fails by itself on timeout, so the
        // caller's assertion reports it.
        for (int i = 0; i < 20 && !(host.atual() instanceof MainTaxistaActivity || host.atual() instanceof TelaNovidadeActivity); i++) {
            host.esperar(500);
        }
    }

    private void abrirMenu() {
        // The host state is the failure message, so a wrong screen shows what the host actually
        // saw; checking both before and after the click pins the failure to this step.
        assertTrue(host.estado(), host.atual() instanceof MainTaxistaActivity);
        host.passo("click:layMenu");
        assertTrue(host.estado(), host.atual() instanceof ConfiguracaoTaxistaActivity);
    }

    /**
     * Only VISIBLE counts, so both INVISIBLE and GONE give false.
     */
    private boolean visivel(String id) {
        return host.view(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the text from the app's own string resources, so assertions follow the app's wording
     * instead of copying it.
     */
    private String texto(int id) {
        return host.app().getString(id);
    }

    @Test
    public void menuShowsTheConfiguredRowsAndOpensThem() {
        entrarPeloLauncher("ana.motorista@example.com", "senha123");
        abrirMenu();
        // The expected rows include the panel title and an extra item by their shown text, and a
        // version row that carries the same local server address the later assertions use.
        assertTrue(host.textos().toString(), host.textos().containsAll(List.of("Painel do condutor", "Central de ajuda", "Versão 21.18 - 127.0.0.1:18080")));
        assertTrue(visivel("clAberturaDeCorrida"));
        assertTrue("vehicle choice configured", visivel("clMeusVeiculos"));
        assertFalse("no referral programme", visivel("clIndicacoes"));

        // an extra item opens its address outside the app
        host.passo("row:Central de ajuda");
        // The last intent sent outside the app is the one this row click produced; any earlier
        // entries are ignored.
        Intent aberto = host.foraDoApp.get(host.foraDoApp.size() - 1);
        assertEquals(Intent.ACTION_VIEW, aberto.getAction());
        assertEquals("http://127.0.0.1:18080/ajuda", aberto.getDataString());

        // The panel shows up in host.estado() as a [web] entry with the configured address, and
        // its header takes the same title as the menu row.
        host.passo("click:clPainelPersonalizado");
        assertTrue(host.estado(), host.atual() instanceof PainelPersonalizadoActivity);
        assertTrue(host.estado(), host.estado().contains("[web] http://127.0.0.1:18080/painel"));
        assertEquals("Painel do condutor", ((TextView) host.view("txtHeader")).getText().toString());
    }

    @Test
    public void pendingDriverSeesFewerRowsAndThePanelForgetsThePreviousDriver() {
        entrarPeloLauncher("ana.motorista@example.com", "senha123");
        abrirMenu();
        host.passo("click:clPainelPersonalizado");
        // A cookie stored for the panel address while the first driver is logged in, to check
        // later that the next driver's panel does not inherit it.
        CookieManager.getInstance().setCookie("http://127.0.0.1:18080/painel", "sessao=ana");
        host.passo("back");
        host.passo("click:clConfSair");
        host.esperar(2000);

        // the same device, now with a driver awaiting activation
        entrarPeloLauncher("carla.pendente@example.com", "senha789");
        // A dialog may or may not appear for the pending driver, so it is dismissed only when
        // present and the test holds either way.
        if (host.dialogo() != null) {
            host.passo("click:button1");
        }
        // Opened through btnMenu rather than abrirMenu, which requires the main screen and clicks
        // layMenu.
        host.passo("click:btnMenu");
        assertTrue(host.estado(), host.atual() instanceof ConfiguracaoTaxistaActivity);
        // For the pending driver these rows are hidden, while the password row below stays
        // visible.
        for (String id : new String[]{"clCadastro", "clHistorico", "clListaPA", "clAutorizacao", "clAberturaDeCorrida", "clParametrizacoes"}) {
            assertFalse(id, visivel(id));
        }
        assertTrue(visivel("clSenha"));
        // The cookie survives the logout and the new login; it is gone only after the panel opens,
        // as the assertion after the click shows.
        assertNotNull(CookieManager.getInstance().getCookie("http://127.0.0.1:18080/painel"));
        host.passo("click:clPainelPersonalizado");
        assertTrue(host.estado(), host.atual() instanceof PainelPersonalizadoActivity);
        assertEquals(null, CookieManager.getInstance().getCookie("http://127.0.0.1:18080/painel"));
    }

    @Test
    public void passwordChangeIsCheckedOnBothSidesAndTheNextLoginNeedsTheNewOne() {
        entrarPeloLauncher("ana.motorista@example.com", "senha123");
        abrirMenu();
        host.passo("click:clSenha");
        assertTrue(host.estado(), host.atual() instanceof TrocaSenhaActivity);

        // the rule checklist follows the typing
        host.passo("type:edtNovaSenha=abc");
        // With abc typed, the minimum-length rule still shows the plain circle while the lowercase
        // rule already shows success, so each rule's drawable, read from its background resource
        // id, follows the text as typed.
        assertEquals(R.drawable.ic_circle, Shadows.shadowOf(host.view("viewStatusTamanhoMinimo").getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_success_alert, Shadows.shadowOf(host.view("viewStatusMinusculo").getBackground()).getCreatedFromResId());
        host.passo("type:edtSenhaAtual=senha123");
        host.passo("type:edtRepetirSenha=abc");
        host.passo("click:btnSalvarSenha");
        // The local rule check refuses the save with the app's own message; button1, the dialog's
        // positive button, closes it and returns to the form.
        assertTrue(host.textos().toString(), host.textos().contains(texto(R.string.senha_nao_atende_requisitos)));
        host.passo("click:button1");

        // Each row is current password, new password, repeated password and the expected message;
        // the first case differs only in the current password, the second only in the repetition.
        String[][] casos = {
                {"errada", "Nova@2024", "Nova@2024", "Senha atual incorreta."},
                {"senha123", "Nova@2024", "Nova@2025", texto(R.string.senhasNaoBatem)},
        };
        // All fields are typed again on every pass, since the same form stays open between cases.
        for (String[] c : casos) {
            host.passo("type:edtSenhaAtual=" + c[0]);
            host.passo("type:edtNovaSenha=" + c[1]);
            host.passo("type:edtRepetirSenha=" + c[2]);
            host.passo("click:btnSalvarSenha");
            host.esperar(500);
            assertTrue(host.textos().toString(), host.textos().contains(c[3]));
            host.passo("click:button1");
        }
        // Only the repeat field is retyped: after the last case the current field holds senha123
        // and the new field Nova@2024, so with Nova@2024 repeated all three now agree.
        host.passo("type:edtRepetirSenha=Nova@2024");
        host.passo("click:btnSalvarSenha");
        host.esperar(500);
        assertTrue(host.textos().toString(), host.textos().contains(texto(R.string.senhaAlterada)));
        host.passo("click:button1");
        // A successful change closes the form and goes back to the menu.
        assertTrue(host.estado(), host.atual() instanceof ConfiguracaoTaxistaActivity);

        // the server refuses the same password again, a rule the app does not check
        host.passo("click:clSenha");
        host.passo("type:edtSenhaAtual=Nova@2024");
        host.passo("type:edtNovaSenha=Nova@2024");
        host.passo("type:edtRepetirSenha=Nova@2024");
        host.passo("click:btnSalvarSenha");
        host.esperar(500);
        assertTrue(host.textos().toString(), host.textos().contains("A nova senha deve ser diferente da atual."));
        host.passo("click:button1");
        host.passo("click:btnBackHeader");
        // Logging out here makes the next two logins show whether the server now holds the new
        // password.
        host.passo("click:clConfSair");
        host.esperar(2000);

        entrarPeloLauncher("ana.motorista@example.com", "senha123");
        // The old password is refused after the change.
        assertTrue(host.textos().toString(), host.textos().contains("Login ou senha inválidos."));
        host.passo("click:button1");
        entrarPeloLauncher("ana.motorista@example.com", "Nova@2024");
        assertTrue(host.estado(), host.atual() instanceof MainTaxistaActivity);
    }

    @Test
    public void notificationCentreListsTheDriversAndACentralPushRefreshesListAndBadge() {
        entrarPeloLauncher("ana.motorista@example.com", "senha123");
        assertTrue(host.estado(), host.atual() instanceof MainTaxistaActivity);
        host.passo("click:layNotificacoes");
        assertTrue(host.estado(), host.atual() instanceof CentralNotificacoesActivity);
        host.esperar(500);
        // Only this driver's notifications are listed, with their dates written out in words.
        assertTrue(host.textos().toString(), host.textos().containsAll(List.of("Manutenção", "Bem-vinda", "01 de junho de 2024")));
        assertFalse("another driver's", host.textos().contains("Documentos"));

        // a notification arrives while the list is open: it is fetched again, newest first
        host.notificacaoCentral("Feriado", "Tarifa 2 liberada amanhã.");
        host.esperar(1000);
        assertTrue(host.estado(), host.atual() instanceof CentralNotificacoesActivity);
        List<String> textos = host.textos();
        // indexOf gives -1 for a missing text, so contains is checked first to keep the order
        // comparison meaningful.
        assertTrue(textos.toString(), textos.contains("Feriado") && textos.indexOf("Feriado") < textos.indexOf("Manutenção"));
        host.passo("click:btnBackHeader");
        // The push that arrived while the list was open leaves the badge hidden on the way back.
        assertEquals(View.GONE, host.view("viewBadgeNotificacoes").getVisibility());

        // one arriving on the main screen lights the badge; its system notification opens the list
        host.notificacaoCentral("Aviso", "Atualize seus documentos.");
        host.esperar(500);
        assertEquals(View.VISIBLE, host.view("viewBadgeNotificacoes").getVisibility());
        NotificationManager nm = (NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The system notification is looked up by id 126 in the shadow notification manager, and
        // its content text must be the pushed message.
        Notification n = Shadows.shadowOf(nm).getNotification(126);
        assertEquals("Atualize seus documentos.", Shadows.shadowOf(n).getContentText().toString());
        try {
            // Sending the content intent does what tapping the notification would; a cancelled
            // intent becomes a test failure.
            n.contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        host.esperar(1000);
        assertTrue(host.estado(), host.atual() instanceof CentralNotificacoesActivity);
        textos = host.textos();
        // The refetched list puts the newest notification above the one from the earlier push.
        assertTrue(textos.toString(), textos.contains("Aviso") && textos.indexOf("Aviso") < textos.indexOf("Feriado"));
        host.passo("click:btnBackHeader");
        assertTrue("the list was the task's root", host.atual() instanceof MainTaxistaActivity);
    }

    @Test
    public void referralsArePagedFromTheServerWhenTheProgrammeIsOn() {
        // This configuration is the only setup that differs from the first test, where the
        // referral row was hidden; it also brings a what's-new card after login, which btnFechar
        // closes.
        BackendStandIn.alterarConfiguracao("novidades", JsonParser.parseString("[\"indique_ganhe_motorista\"]"));
        entrarPeloLauncher("ana.motorista@example.com", "senha123");
        host.passo("click:btnFechar");
        abrirMenu();
        host.passo("click:clIndicacoes");
        host.esperar(1000);
        assertTrue(host.estado(), host.atual() instanceof MinhasIndicacoesActivity);
        List<String> textos = host.textos();
        // The first page carries the total, each referral's progress and status, and the
        // programme's period and rule, but not the driver on the next page.
        assertTrue(textos.toString(), textos.containsAll(List.of("R$ 380,00", "Rita Gomes", "20 de 20 corridas - R$ 50,00", "Otto Ramos",
                "Finalizado", "Ativo", "01 de Jan - 31 de Mar", "R$ 80 por condutor indicado que fizer 30 corridas")));
        assertFalse(textos.contains("Bia Fontes"));

        // the bottom of the list brings the next page, then the end
        host.passo("scroll:nestedScrollView");
        host.esperar(500);
        assertTrue(host.textos().toString(), host.textos().contains("Bia Fontes"));
        host.passo("scroll:nestedScrollView");
        host.esperar(500);
        // the third page came back empty: no further requests
        host.view("nestedScrollView").scrollBy(0, -100);
        host.passo("scroll:nestedScrollView");
        host.esperar(500);
        // The first load and the two scrolls give three progress requests; the last scroll adds
        // none because the third page came back empty.
        assertEquals(3, BackendStandIn.requisicoes().stream().filter("GET /api/indicacao/progresso"::equals).count());
    }

    @Test
    public void whatsNewCardsShowWhenTheMainScreenOpensUntilClosed() {
        // Two entries give two cards, shown one after another in this order.
        BackendStandIn.alterarConfiguracao("novidades", JsonParser.parseString("[\"foto_passageiro\", \"indique_ganhe_motorista\"]"));
        entrarPeloLauncher("ana.motorista@example.com", "senha123");
        assertTrue(host.estado(), host.atual() instanceof TelaNovidadeActivity);
        assertTrue(host.textos().toString(), host.textos().contains(texto(R.string.titulo_novidade_foto_passageiro)));
        // left with Back: not marked seen
        host.passo("back");
        // Leaving the first card with Back moves on to the second card.
        assertTrue(host.textos().toString(), host.textos().contains(texto(R.string.indique_ganhe)));
        // Closing with btnFechar ends the cards and opens the main screen.
        host.passo("click:btnFechar");
        assertTrue(host.estado(), host.atual() instanceof MainTaxistaActivity);

        // the app opened again from the launcher: only the card left with Back
        reabrir();
        assertTrue(host.estado(), host.atual() instanceof TelaNovidadeActivity);
        assertTrue(host.textos().toString(), host.textos().contains(texto(R.string.titulo_novidade_foto_passageiro)));
        host.passo("click:btnFechar");
        assertTrue(host.estado(), host.atual() instanceof MainTaxistaActivity);
        // Once both cards have been closed with btnFechar, reopening goes straight to the main
        // screen.
        reabrir();
        assertTrue(host.estado(), host.atual() instanceof MainTaxistaActivity);
    }
    @Test
    public void appPreferencesAreSavedAndChangeWhatReadsThem() {
        // the device is at ride 9001's pickup
        host.definirLocalizacao(-23.5614, -46.6559);
        entrarPeloLauncher("ana.motorista@example.com", "senha123");
        abrirMenu();
        host.esperar(500);
        // The panic widget is checked before its option is turned off, so its removal on the way
        // back can be seen.
        assertNotNull("the panic button floats over the menu", FloatingWidgetService.getInstanceFromId(BaseFragmentActivity.FLOATING_ALERT_WIDGET_ID));
        host.passo("click:clParametrizacoes");
        assertTrue(host.estado(), host.atual() instanceof ParametrizacaoActivity);
        // The same preferences object is read after each row tap, so the assertions see the values
        // the screen just stored.
        PreferencesObj prefs = PreferencesObj.getInstance(host.app());

        // One tap per row; the four assertions give each option's state after that single tap.
        host.passo("row:Botão de pânico flutuante");
        host.passo("row:Volume automático");
        host.passo("row:Repetir som");
        host.passo("row:Alerta de pendências");
        assertFalse(prefs.isExibirFloatingAlert());
        assertTrue(prefs.isAutomaticVolume());
        assertTrue(prefs.isRepeatedSound());
        assertFalse(prefs.isAlertaPendentes());
        host.passo("row:Pacote de som");
        host.passo("item:Digital Chimes");
        // Choosing Digital Chimes stores the key of PACOTE_LEGACY_ALTERNATIVO, and the row then
        // shows the chosen name.
        assertEquals(PacoteEnum.PACOTE_LEGACY_ALTERNATIVO.getChave(), prefs.getPacoteSom());
        assertTrue(host.textos().contains("Digital Chimes"));
        // no route app on the device: the app says so
        host.passo("row:Aplicativo de rota");
        assertTrue(host.textos().toString(), host.textos().contains(texto(R.string.nenhumAppMapaInstalado)));
        host.passo("click:button1");

        // the floating icon needs the overlay permission: refused, the option goes back off
        ShadowSettings.setCanDrawOverlays(false);
        host.passo("row:Ícone flutuante");
        // With the permission refused, the first tap leaves the option off.
        assertFalse(prefs.isExibirFloatingWidget());
        host.passo("row:Ícone flutuante");
        // A second tap asks for the overlay permission; button2, the negative button, refuses, and
        // the option stays off.
        assertTrue(host.textos().toString(), host.textos().contains(texto(R.string.habilite_sobreposicao_icone_flutuante)));
        host.passo("click:button2");
        assertFalse(prefs.isExibirFloatingWidget());
        // The permission is restored so the later steps run with overlays allowed.
        ShadowSettings.setCanDrawOverlays(true);

        // back on the menu the panic button is gone
        host.passo("click:btnBackHeader");
        assertTrue(host.estado(), host.atual() instanceof ConfiguracaoTaxistaActivity);
        // With the panic option now off, the menu no longer shows the floating widget.
        assertEquals(null, FloatingWidgetService.getInstanceFromId(BaseFragmentActivity.FLOATING_ALERT_WIDGET_ID));

        // free on the main screen, a ride offer raises the alert volume to the top
        AudioManager audio = (AudioManager) host.app().getSystemService(Context.AUDIO_SERVICE);
        // The volume is set to 1 so the rise to the maximum can be seen after the offer.
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 1, 0);
        host.passo("click:btnBackHeader");
        host.passo("push:pid=19");
        host.esperar(2000);
        assertTrue(host.textos().toString(), host.textos().contains("OS 9001"));
        // The offer shows ride 9001 and the notification stream is at its maximum, the automatic
        // volume turned on above.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION), audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));

        // a dark theme restarts the main screen alone, in the dark
        host.passo("click:layMenu");
        host.passo("click:clParametrizacoes");
        host.passo("row:Tema");
        host.passo("item:" + texto(R.string.escuro));
        host.esperar(500);
        assertTrue(host.estado(), host.atual() instanceof MainTaxistaActivity);
        // The restarted main screen's configuration carries the night flag, read through
        // UI_MODE_NIGHT_MASK.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, host.atual().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        host.passo("back");
        // Back from the restarted main screen leaves nothing current, so neither the menu nor the
        // settings screen was kept behind it.
        assertEquals(null, host.atual());
    }
}
