/*
 * Robolectric tests that drive the app step by step through host and then check the screen on top,
 * the texts and dialogs shown, and the requests and state that BackendStandIn recorded. Each test
 * starts either from the launcher or from entrarAtePermissao, which brings a fresh login to the
 * location request. AppTestBase starts the backend before every test and stops it after, so no
 * server state carries from one test to the next. The last test calls IdentifierUtil directly with
 * check-digit examples.
 */
package br.com.solnono.taxi.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendStandIn;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.taxista.AtivacaoPendenteActivity;
import br.com.solnono.taxi.drivermachine.taxista.BoasVindasActivity;
import br.com.solnono.taxi.drivermachine.taxista.EsqueceuSenhaActivity;
import br.com.solnono.taxi.drivermachine.taxista.LoginTaxistaActivity;
import br.com.solnono.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.solnono.taxi.drivermachine.taxista.PreferenciasCorridaActivity;
import br.com.solnono.taxi.drivermachine.taxista.SobreTaxistaActivity;
import br.com.solnono.taxi.drivermachine.util.EnvironmentUtil;
import br.com.solnono.taxi.drivermachine.util.IdentifierUtil;

/**
 * The account screens around the login: forgotten password, server choice, terms and privacy,
 * location permission, welcome, about and the error screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends AppTestBase {
    /** Login, then the ride preferences confirmed: the main screen asks for location with background. */
    private void entrarAtePermissao() {
        // A login that fails shows up here as esperarTela giving up after its 15 s default on the
        // location request screen.
        abrirLogin();
        entrar("ana.motorista@example.com", "senha123");
        confirmarPreferencias();
        esperarTela(SolicitarPermissaoActivity.class);
        // the driver reads it: the main screen's own check 0.3 s after it showed passes meanwhile
        host.esperar(1000);
    }

    private String texto(int id) {
        // Resolves the resource through the application context, so assertions compare against the
        // app's own text for the current locale rather than a copied literal.
        return host.app().getString(id);
    }

    private boolean visivel(String id) {
        // Reads the view's own flag only: INVISIBLE and GONE both give false, and a VISIBLE view
        // inside a hidden parent still gives true.
        return host.view(id).getVisibility() == View.VISIBLE;
    }

    private long dialogosAbertos() {
        // ShadowDialog keeps every dialog shown during the test, dismissed ones included, so the
        // filter counts only those still showing; the same refusal opened twice would count 2.
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
    }

    @Test
    public void forgottenPasswordShowsTheServersAnswer() {
        abrirLogin();
        // Every host.estado() passed as the assertion message makes a failure print the host's
        // current state.
        host.passo("click:txtEsqueceuSenha");
        assertTrue(host.estado(), host.atual() instanceof EsqueceuSenhaActivity);

        // An unknown login, so the server's refusal text is expected verbatim in a dialog.
        host.passo("type:edtLogin=ninguem@example.com");
        host.passo("click:btnEnviar");
        host.esperar(1500);
        assertTrue(host.estado(), host.textos().contains("Não encontramos um cadastro com esse login."));
        assertEquals("the refusal is shown once", 1, dialogosAbertos());
        // button1 is the positive button of the dialog on top; the refusal is dismissed so that
        // the success text is checked in a dialog of its own.
        host.passo("click:button1");

        host.passo("type:edtLogin=bruno.motorista@example.com");
        host.passo("click:btnEnviar");
        host.esperar(1500);
        assertTrue(host.estado(), host.textos().contains(texto(R.string.esqueceu_senha_enviado)));
        // The backend counts password-reset requests per driver id, so a request sent twice for
        // driver 102 would fail this check.
        assertEquals(1, BackendStandIn.pedidosNovaSenha("102"));
        host.passo("click:button1");
        // Confirming the success dialog closes the forgotten-password screen and leaves the login
        // on top.
        assertTrue(host.estado(), host.atual() instanceof LoginTaxistaActivity);
    }

    @Test
    public void environmentFromTheListIsAppliedAndTheConfigurationReloaded() {
        abrirLogin();
        // Before the switch the label shows the default host and port, a space, a newline and then
        // the name of the entry.
        assertEquals("127.0.0.1:18080 \nTáxi Exemplo", ((TextView) host.view("txtNomeAmbiente")).getText().toString());
        // Kept so the test can prove later that the login screen was recreated, not just
        // refreshed.
        Activity antes = host.atual();

        host.passo("click:clBtnAlterarAmbiente");
        assertTrue(host.textos().containsAll(List.of("Inserir manualmente", "Escanear QR Code", "Local", "Local (localhost)")));
        // An environment is picked first and then an entry within it, in two separate list steps.
        host.passo("item:Local (localhost)");
        host.passo("item:Táxi Exemplo");
        host.esperar(2000);

        // The chosen host is stored as a full URL, with the http scheme and the /api/ path added.
        assertEquals("http://localhost:18080/api/", EnvironmentUtil.getEnvironmentUrl(host.app()));
        assertEquals("Táxi Exemplo", EnvironmentUtil.getEnvironmentBandeira(host.app()));
        List<String> r = BackendStandIn.requisicoes();
        // The entry just before the last environment listing must be the configuration fetch, so
        // the configuration was reloaded after the switch. For a log ending [..., GET
        // /api/configuracao, GET /api/ambientes], lastIndexOf gives n-1 and get(n-2) is the fetch.
        // r.toString() prints the whole log on failure.
        assertEquals(r.toString(), "GET /api/configuracao", r.get(r.lastIndexOf("GET /api/ambientes") - 1));
        assertTrue("the login screen was rebuilt", host.atual() != antes && host.atual() instanceof LoginTaxistaActivity);
        // The label now begins with the new host, written as the list showed it.
        assertTrue(((TextView) host.view("txtNomeAmbiente")).getText().toString().startsWith("Localhost:18080"));
    }

    @Test
    public void typedAddressThatDoesNotAnswerIsRolledBack() {
        abrirLogin();
        // Captured before the change; the last two assertions require it unchanged and equal to
        // the default server.
        String anterior = EnvironmentUtil.getEnvironmentUrl(host.app());

        host.passo("click:clBtnAlterarAmbiente");
        host.passo("item:Inserir manualmente");
        assertEquals(View.VISIBLE, host.view("editText").getVisibility());
        // The same field is prompted twice: first for the address, then for the app key.
        host.passo("type:editText=127.0.0.1:18099");
        host.passo("click:btnAcao");
        host.passo("type:editText=drivermachine");
        host.passo("click:btnAcao");
        // the configuration call gives up after its retries
        for (int i = 0; i < 60 && !host.textos().contains("A alteração de ambiente foi desfeita"); i++) {
            host.esperar(500);
        }

        assertTrue(host.estado(), host.textos().contains("A alteração de ambiente foi desfeita"));
        assertEquals(anterior, EnvironmentUtil.getEnvironmentUrl(host.app()));
        // Pins the starting value, because an unchanged URL proves nothing if the default were
        // already unreachable.
        assertEquals("http://127.0.0.1:18080/api/", anterior);
    }

    @Test
    public void qrCodeReadByTheCameraSwitchesTheServer() {
        abrirLogin();
        // What the camera step will read: an app key and a host:port joined by a pipe, which the
        // next assertions expect to find split into the URL and the key.
        host.qrNaCamera = "drivermachine|localhost:18080";

        host.passo("click:clBtnAlterarAmbiente");
        host.passo("item:Escanear QR Code");
        host.esperar(2000);

        assertEquals("http://localhost:18080/api/", EnvironmentUtil.getEnvironmentUrl(host.app()));
        assertEquals("drivermachine", EnvironmentUtil.getEnvironmentAppKey(host.app()));
        assertTrue(host.estado(), host.atual() instanceof LoginTaxistaActivity);
    }

    @Test
    public void privacyPolicyFromTheLoginIsReadOnly() {
        abrirLogin();
        host.passo("click:txtPoliticaPrivacidade");
        host.esperar(1000);

        assertTrue(host.estado(), host.atual() instanceof PoliticaPrivacidadeActivity);
        // The policy text is shown in the same view that the terms screen uses.
        assertTrue(((TextView) host.view("txtTermosDeUso")).getText().toString().contains("Seus dados não são vendidos a terceiros."));
        // When opened from the login, the accept button and both agreement boxes stay hidden.
        assertFalse(visivel("btnAceitar"));
        assertFalse(visivel("layBoxAceiteTermos"));
        assertFalse(visivel("layBoxAceiteCompartilhamento"));
        host.passo("click:btnBack");
        assertTrue(host.estado(), host.atual() instanceof LoginTaxistaActivity);
    }

    @Test
    public void signUpShowsTheTermsThenAsksForLocationWithoutBackground() {
        abrirLogin();
        host.passo("click:btnCadastrar");
        host.esperar(1500);

        assertTrue(host.estado(), host.atual() instanceof TermosDeUsoActivity);
        // The backend's terms have three items, and each one becomes a row of layItemList.
        assertEquals(3, ((ViewGroup) host.view("layItemList")).getChildCount());
        assertTrue(host.textos().containsAll(List.of("Localização", "Conduta", "Pagamentos")));
        assertFalse(host.view("btnAceitar").isEnabled());
        host.passo("click:checkConcordarTermos");
        assertFalse("both agreements are needed", host.view("btnAceitar").isEnabled());
        // The accept button turns on only once both agreements are ticked; here the sharing
        // agreement is ticked through its label, not its checkbox.
        host.passo("click:txtAceitoCompartilhamento");
        assertTrue(host.view("btnAceitar").isEnabled());
        host.passo("click:btnAceitar");

        Activity permissao = host.atual();
        assertTrue(host.estado(), permissao instanceof SolicitarPermissaoActivity);
        // During sign-up the permission screen offers a close button and no explanation link, the
        // reverse of the login flow further down.
        assertTrue(visivel("btnFechar"));
        assertFalse(visivel("txtSaibaMais"));
        // Sets the answer the next permission request will get, so the request that btnPermitir
        // makes is refused.
        host.passo("permissions:deny");
        host.passo("click:btnPermitir");
        // After a refusal during sign-up the screen closes with RESULT_CANCELED, and no terms
        // acceptance reaches the server.
        assertTrue(permissao.isFinishing() || permissao.isDestroyed());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(permissao).getResultCode());
        assertFalse("nothing is accepted on the server during sign-up", BackendStandIn.requisicoes().contains("POST /api/termos/aceitarTermos"));
    }

    @Test
    public void locationWithBackgroundIsExplainedAndGranted() {
        // no terms to accept: the main screen stays on top once the permission is granted
        BackendStandIn.alterarConfiguracao("termos_uso_habilitado", false);
        entrarAtePermissao();
        Activity permissao = host.atual();
        // After a login the screen shows the explanation link instead of the close button.
        assertTrue(visivel("txtSaibaMais"));
        assertFalse(visivel("btnFechar"));

        host.passo("click:txtSaibaMais");
        Activity detalhes = host.atual();
        assertTrue(host.estado(), detalhes instanceof SolicitarPermissaoDetalhesActivity);
        ViewGroup linhas = (ViewGroup) host.view("layItemList");
        assertEquals(3, linhas.getChildCount());
        // Rows are numbered from 1, so the second child shows "2".
        assertEquals("2", ((TextView) linhas.getChildAt(1).findViewById(R.id.txtItemNumero)).getText().toString());
        host.passo("click:btnPermitir");

        // Granting on the details screen returns RESULT_OK both to that screen and to the
        // permission screen under it, so both close and the main screen stays.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(detalhes).getResultCode());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(permissao).getResultCode());
        assertTrue(permissao.isFinishing() || permissao.isDestroyed());
        assertTrue(host.estado(), host.atual() instanceof MainTaxistaActivity);
    }

    @Test
    public void deniedLocationWithBackgroundOffersTheSettings() {
        entrarAtePermissao();
        // With the permission refused, the screen shows a dialog with its own title and a button
        // that leads to the system settings.
        host.passo("permissions:deny");
        host.passo("click:btnPermitir");

        assertTrue(host.estado(), host.textos().contains(texto(R.string.solicitar_permissao_titulo)));
        assertTrue(host.textos().contains(texto(R.string.abrir_permissoes)));
        // button2 is the negative button, so declining the settings leaves the permission screen
        // open.
        host.passo("click:button2");
        assertTrue("the screen waits", host.atual() instanceof SolicitarPermissaoActivity);
    }

    @Test
    public void pendingTermsAreAcceptedOnTheServer() {
        entrarAtePermissao();
        // No deny step here, so the permission is granted, after which the terms screen comes up;
        // 3 s lets that happen.
        host.passo("click:btnPermitir");
        host.esperar(3000);
        Activity termos = host.atual();
        assertTrue(host.estado(), termos instanceof TermosDeUsoActivity);

        host.passo("click:checkConcordarTermos");
        host.passo("click:checkConcordarCompartilhamento");
        host.passo("click:btnAceitar");
        host.esperar(1000);

        // The server records terms version "3" as accepted for driver 101, and the local setup no
        // longer flags a pending acceptance.
        assertEquals("3", BackendStandIn.termosAceitos("101"));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(termos).getResultCode());
        assertFalse(ConfiguracaoTaxistaSetupObj.carregar(host.app()).getAceite_pendente());
        assertTrue(host.estado(), host.atual() instanceof MainTaxistaActivity);
    }

    @Test
    public void acceptingTermsThatChangedMeanwhileShowsTheErrorScreen() {
        entrarAtePermissao();
        host.passo("click:btnPermitir");
        host.esperar(3000);
        assertTrue(host.estado(), host.atual() instanceof TermosDeUsoActivity);
        // New terms are published after the screen loaded, so the acceptance posted next refers to
        // the terms that screen showed.
        BackendStandIn.publicarNovosTermos();

        host.passo("click:checkConcordarTermos");
        host.passo("click:checkConcordarCompartilhamento");
        host.passo("click:btnAceitar");
        host.esperar(1000);

        assertTrue(host.estado(), host.atual() instanceof MensagemErroModalActivity);
        // the server's reason, over the error screen
        assertTrue(host.estado(), host.textos().contains("Os termos foram atualizados. Leia a versão atual."));
        // Dismissing the server's reason leaves the error screen with the terms title, a generic
        // error and the text saying acceptance is unavailable.
        host.passo("click:button1");
        assertTrue(host.estado(), host.textos().containsAll(List.of(texto(R.string.termos_de_uso_titulo), texto(R.string.algoDeuErrado),
                texto(R.string.aceite_termos_indisponivel))));
        // The failed acceptance leaves the pending flag set, so the terms are still owed.
        assertTrue(ConfiguracaoTaxistaSetupObj.carregar(host.app()).getAceite_pendente());
        host.passo("click:btnEntendi");
        assertTrue("back to the terms", host.atual() instanceof TermosDeUsoActivity);
    }

    @Test
    public void approvedDriverIsWelcomedThenGoesToRidePreferences() {
        abrirLogin();
        entrar("carla.pendente@example.com", "senha789");
        assertTrue(host.estado(), host.atual() instanceof AtivacaoPendenteActivity);
        // The server approves driver 103 with status A while the app sits on the
        // pending-activation screen.
        BackendStandIn.alterarStatusTaxista("103", "A");

        // the app opened again: the start sees the approval, and the next login welcomes her
        host.iniciar();
        host.esperar(4000);
        assertTrue(host.estado(), host.atual() instanceof LoginTaxistaActivity);
        // Loops until host.dialogo() returns null, however many leftover messages there are.
        while (host.dialogo() != null) {
            host.passo("click:button1"); // messages the pending-activation screen left behind
        }
        entrar("carla.pendente@example.com", "senha789");
        assertTrue(host.estado(), host.atual() instanceof BoasVindasActivity);
        assertTrue(host.textos().contains("Seja bem-vindo, Carla Dias!"));
        host.passo("click:btnComecar");

        assertTrue(host.estado(), host.atual() instanceof PreferenciasCorridaActivity);
        // Reached from the welcome screen, the preferences screen hides its header back button.
        assertEquals(View.GONE, host.view("btnBackHeader").getVisibility());
    }

    @Test
    public void contactLoadsTheConfiguredPageWithTheAppKey() {
        abrirLogin();
        host.passo("click:layFaleConosco");

        assertTrue(host.estado(), host.atual() instanceof SobreTaxistaActivity);
        assertTrue(host.textos().contains(texto(R.string.faleConosco)));
        WebView pagina = (WebView) host.view("wvSobre");
        // The page URL comes from the configured server without the /api/ path, and the app key
        // travels as an App-Key header.
        assertEquals("http://127.0.0.1:18080/sobre", Shadows.shadowOf(pagina).getLastLoadedUrl());
        assertEquals("drivermachine", Shadows.shadowOf(pagina).getLastAdditionalHttpHeaders().get("App-Key"));
        host.passo("click:btnBackHeader");
        assertTrue(host.estado(), host.atual() instanceof LoginTaxistaActivity);
    }

    @Test
    public void alertPushWhileLoggedOutOpensTheErrorScreenFromTheNotification() {
        abrirLogin();
        // A push with pid 18 and a message, while no one is logged in, must produce exactly one
        // notification.
        host.passo("push:pid=18,message=Central fechada para manutenção");
        NotificationManager nm = (NotificationManager) host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> avisos = Shadows.shadowOf(nm).getAllNotifications();
        assertEquals(1, avisos.size());

        try {
            // Firing the notification's content intent plays the user's tap; a canceled intent
            // fails the test.
            avisos.get(0).contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        host.esperar(500);

        Activity erro = host.atual();
        assertTrue(host.estado(), erro instanceof ErrorGCMActivity);
        assertTrue(host.textos().contains("Central fechada para manutenção"));
        // The positive button closes the error screen.
        host.passo("click:button1");
        assertTrue(erro.isFinishing() || erro.isDestroyed());
    }

    @Test
    public void cpfAndCnpjCheckDigits() {
        // By the standard CPF rule, 123456789 weighted 10 down to 2 sums to 210, remainder 1
        // modulo 11, so the first check digit is 0. With that 0, the digits weighted 11 down to 2
        // sum to 255, remainder 2, so the second digit is 11-2=9. That makes 09 pass and 00 fail.
        // The repeated-digit and punctuated inputs must fail too.
        assertTrue(IdentifierUtil.validaCPF("12345678909"));
        assertTrue(IdentifierUtil.validaCPF("52998224725"));
        assertFalse(IdentifierUtil.validaCPF("12345678900"));
        assertFalse(IdentifierUtil.validaCPF("11111111111"));
        assertFalse(IdentifierUtil.validaCPF("123.456.789-09"));
        assertTrue(IdentifierUtil.validaCNPJ("11222333000181"));
        assertFalse(IdentifierUtil.validaCNPJ("11222333000180"));
        assertFalse(IdentifierUtil.validaCNPJ("00000000000000"));
    }
}
