/*
 * Covers the login flow: form checks, permission checks, the minimum-version gate, the POST to
 * taxista/login followed by the self-service session, and whether an expired session is renewed or
 * sends the driver back to login. Each test opens the login screen, submits credentials through
 * entrar, and then checks the stored TaxiSetupObj and FcmConfigObj. It also checks the order of
 * entries in BackendStandIn's request log, because renewal is proved by which requests come before
 * or after the call that failed.
 */
package br.com.solnono.taxi.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendStandIn;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.taxista.LoginTaxistaActivity;
import br.com.solnono.taxi.drivermachine.taxista.PreferenciasCorridaActivity;

/** Login and session: the login screen, taxista/login, the self-service session and where the app goes next. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    /**
     * Reloads the stored setup on every call, so it reflects saves the app made after an earlier
     * read.
     */
    private TaxiSetupObj taxi() {
        return TaxiSetupObj.carregar(host.app());
    }

    @Test
    public void loginOpensSessionStoresProfileAndGoesToRidePreferences() {
        abrirLogin();
        entrar("ana.motorista@example.com", "senha123");

        Activity atual = host.atual();
        assertTrue(host.estado(), atual instanceof PreferenciasCorridaActivity);
        // first access after login: no way back from the preferences
        assertEquals(View.GONE, host.view("btnBackHeader").getVisibility());
        TaxiSetupObj t = taxi();
        assertTrue(t.getLogado());
        assertEquals("101", t.getTaxistaID());
        assertEquals("ABC1D23", t.getPlaca());
        assertEquals("Ana Souza", t.getNome());
        assertEquals("ana.motorista@example.com", t.getIdentityLogin());
        assertTrue(t.getEnableSessionToken());
        // Exactly one session is valid on the backend, and it is the one stored locally.
        assertEquals(List.of(t.getSessionToken()), BackendStandIn.sessoesValidas());
        assertNotNull(t.getSessionTokenExpiresAt());
        // The push token registered for driver "101" must equal the device's stored token.
        assertEquals(FcmConfigObj.carregar(host.app()).getToken(), BackendStandIn.pushToken("101"));
        List<String> r = BackendStandIn.requisicoes();
        int login = r.indexOf("POST /api/taxista/login");
        assertTrue(r.toString(), login >= 0);
        // The three requests right after the login must be the self-service flow fetch, the
        // self-service login and then the configuration; any other order fails the test.
        assertEquals(r.toString(), List.of("GET /self-service/login/api", "POST /self-service/login", "GET /api/configuracao"),
                r.subList(login + 1, login + 4));
    }

    @Test
    public void loginWaitsForAPushTokenWhenTheDeviceHasNone() {
        abrirLogin();
        FcmConfigObj fcm = FcmConfigObj.carregar(host.app());
        String antigo = fcm.getToken();
        // An empty stored token forces the app to obtain a new one during login. The test then
        // checks that the new token is non-empty, differs from the old one and is registered.
        fcm.setToken("");
        fcm.salvar(host.app());

        entrar("ana.motorista@example.com", "senha123");

        assertTrue(host.estado(), host.atual() instanceof PreferenciasCorridaActivity);
        String novo = FcmConfigObj.carregar(host.app()).getToken();
        assertFalse(novo.isEmpty());
        assertFalse(novo.equals(antigo));
        assertEquals(novo, BackendStandIn.pushToken("101"));
    }

    @Test
    public void emptyPasswordAndWrongPasswordShowTheMessagesAndStayOnLogin() {
        abrirLogin();
        host.passo("type:edtTelefone=ana.motorista@example.com");
        host.passo("click:btnLogin");
        assertTrue(host.textos().contains(host.app().getString(R.string.camposObrigatorios)));
        // An empty password is caught locally, so no login request is sent.
        assertFalse(BackendStandIn.requisicoes().contains("POST /api/taxista/login"));
        host.passo("click:button1");

        entrar("ana.motorista@example.com", "errada");

        assertTrue(host.estado(), host.textos().contains("Login ou senha inválidos."));
        assertTrue(host.atual() instanceof LoginTaxistaActivity);
        assertFalse(taxi().getLogado());
        assertTrue(BackendStandIn.sessoesValidas().isEmpty());
        // With a wrong password the flow stops at taxista/login and never opens a self-service
        // session.
        assertFalse(BackendStandIn.requisicoes().contains("POST /self-service/login"));
    }

    @Test
    public void refusedPermissionsStopTheLogin() {
        abrirLogin();
        host.passo("permissions:deny");
        entrar("ana.motorista@example.com", "senha123");

        assertTrue(host.estado(), host.textos().contains(host.app().getString(R.string.aviso_permissao_gps)));
        assertFalse(BackendStandIn.requisicoes().contains("POST /api/taxista/login"));
        host.passo("click:button1");
        // Once permissions are allowed, tapping login again is enough to finish the flow.
        host.passo("permissions:allow");
        host.passo("click:btnLogin");
        host.esperar(3000);
        assertTrue(host.estado(), host.atual() instanceof PreferenciasCorridaActivity);
    }

    @Test
    public void outdatedAppGetsTheUpdateDialog() {
        // A minimum version of 99.0 is above the app's own, so login is refused with the update
        // dialog and nothing is stored.
        BackendStandIn.alterarVersaoMinima("99.0");
        abrirLogin();
        entrar("ana.motorista@example.com", "senha123");

        assertTrue(host.estado(), host.textos().contains(host.app().getString(R.string.nova_atualizacao)));
        assertTrue(host.textos().contains("Há uma nova versão do aplicativo. Atualize para continuar."));
        assertFalse(taxi().getLogado());
        Activity login = host.atual();
        host.passo("click:button1");
        // Accepting the dialog must finish the login activity.
        assertTrue("the login closes for the store", login.isFinishing() || login.isDestroyed());
    }

    @Test
    public void expiredSessionIsRenewedOnA401AndTheCallRepeated() {
        abrirLogin();
        entrar("ana.motorista@example.com", "senha123");
        String antigo = taxi().getSessionToken();
        // Sessions are invalidated only on the backend, so the locally stored token still looks
        // valid to the app.
        BackendStandIn.expirarSessoes();
        int depoisDoLogin = BackendStandIn.requisicoes().size();

        confirmarPreferencias();
        host.esperar(3000);

        List<String> r = BackendStandIn.requisicoes();
        r = r.subList(depoisDoLogin, r.size());
        assertEquals(r.toString(), List.of("POST /api/taxista/salvarFiltros", "GET /self-service/login/api",
                "POST /self-service/login", "POST /api/taxista/salvarFiltros"), r.subList(0, 4));
        assertFalse(taxi().getSessionToken().equals(antigo));
        assertEquals(List.of(taxi().getSessionToken()), BackendStandIn.sessoesValidas());
        assertTrue(taxi().getLogado());
    }

    @Test
    public void sessionEndingTodayIsRenewedBeforeTheCall() {
        // Renewal after a refusal is turned off here, so the only renewal possible is the one made
        // before the call.
        BackendStandIn.alterarConfiguracao("renovarTokenAposDesautorizado", false);
        abrirLogin();
        entrar("ana.motorista@example.com", "senha123");
        TaxiSetupObj t = taxi();
        // Setting the expiry to now makes the app treat the session as ending and renew it before
        // sending the save, giving three requests with the save last.
        t.setSessionTokenExpiresAt(java.time.Instant.now().toString());
        t.salvar(host.app());
        BackendStandIn.expirarSessoes();
        int depoisDoLogin = BackendStandIn.requisicoes().size();

        confirmarPreferencias();
        host.esperar(3000);

        List<String> r = BackendStandIn.requisicoes();
        r = r.subList(depoisDoLogin, r.size());
        assertEquals(r.toString(), List.of("GET /self-service/login/api", "POST /self-service/login",
                "POST /api/taxista/salvarFiltros"), r.subList(0, 3));
        assertEquals(List.of(taxi().getSessionToken()), BackendStandIn.sessoesValidas());
    }

    @Test
    public void unauthorizedWithoutRenewalLeadsToLoginWithTheSavedLogin() {
        BackendStandIn.alterarConfiguracao("renovarTokenAposDesautorizado", false);
        abrirLogin();
        // Ticking save-password before logging in is what lets the login screen later refill both
        // fields.
        host.passo("click:checkSalvarSenha");
        entrar("ana.motorista@example.com", "senha123");
        BackendStandIn.expirarSessoes();

        confirmarPreferencias();
        host.esperar(3000);

        assertTrue(host.estado(), host.atual() instanceof LoginTaxistaActivity);
        // the preferences screen reported its failed save over the login screen
        host.passo("click:button1");
        assertFalse(taxi().getLogado());
        assertEquals("ana.motorista@example.com", ((TextView) host.view("edtTelefone")).getText().toString());
        assertEquals("senha123", ((TextView) host.view("edtSenha")).getText().toString());
        assertTrue(((CheckBox) host.view("checkSalvarSenha")).isChecked());
        // the saved logins are offered as the driver types
        ListAdapter logins = ((AutoCompleteTextView) host.view("edtTelefone")).getAdapter();
        // The autocomplete adapter must offer exactly the one saved login.
        assertEquals(1, logins.getCount());
        assertEquals("ana.motorista@example.com", logins.getItem(0));
    }
}
