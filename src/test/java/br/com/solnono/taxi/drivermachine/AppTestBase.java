/*
 * Base class for the Robolectric tests: one AppHost per test instance, plus helpers that drive the
 * app to a known screen by letting device time pass until a condition holds. JUnit runs
 * iniciarBackend before each test and pararBackend after it. The flow helpers build on one
 * another: abrirLogin, then entrar, then confirmarPreferencias, each ending on the screen the next
 * one expects. A helper that waits with esperarAte fails the test with the host state and the
 * request log when its screen never comes.
 */
package br.com.solnono.taxi.drivermachine;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSettings;

import java.util.function.BooleanSupplier;

import backend.BackendStandIn;
import br.com.solnono.taxi.drivermachine.taxista.LoginTaxistaActivity;
import br.com.solnono.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.solnono.taxi.drivermachine.taxista.PreferenciasCorridaActivity;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import host.AppHost;

/** What the tests share: the backend stand-in for each test, the host, waiting on the device, logging in through the app. */
public abstract class AppTestBase {
    /**
     * JUnit creates a new instance for every test method, so each test gets its own host.
     */
    protected final AppHost host = new AppHost();

    @Before
    public void iniciarBackend() {
        BackendStandIn.start();
    }

    /** The test's process ends with it, its work done or cut while the backend still answers. */
    @After
    public void pararBackend() {
        AppHost.encerrarProcesso();
        BackendStandIn.stop();
    }

    /** A central without terms of use to accept, and a device that already allowed location and drawing over other apps. */
    protected void dispositivoLiberado() {
        BackendStandIn.alterarConfiguracao("termos_uso_habilitado", false);
        // Grants exactly the set ManagerUtil reports, so the test follows the app's own list of
        // location permissions.
        Shadows.shadowOf((Application) host.app()).grantPermissions(ManagerUtil.getLocationPermissions());
        ShadowSettings.setCanDrawOverlays(true);
    }

    protected void esperarAte(BooleanSupplier condicao) {
        // 15 s of device time by default, passed in 100 ms steps.
        esperarAte(condicao, 15000);
    }

    /** Lets the device run until the condition holds, for that long at the most, then asserts it. */
    protected void esperarAte(BooleanSupplier condicao, long ms) {
        // The condition is tested before each step and t grows afterwards: with ms 250 the host
        // waits at t=0, 100 and 200, so up to 300 ms pass.
        for (long t = 0; t < ms && !condicao.getAsBoolean(); t += 100) {
            host.esperar(100);
        }
        // Checked once more after the loop, so a condition met on the final step still passes; the
        // message adds the request log to the host state.
        assertTrue(host.estado() + "\n" + BackendStandIn.requisicoes(), condicao.getAsBoolean());
    }

    protected void esperarTela(Class<?> tela) {
        // isInstance also accepts subclasses of the wanted screen, and it gives false while no
        // activity is current.
        esperarAte(() -> tela.isInstance(host.atual()));
    }

    /** From the launcher to the login screen. */
    protected void abrirLogin() {
        host.iniciar();
        esperarTela(LoginTaxistaActivity.class);
    }

    /** This login and password sent from the login screen, and the app's answer given time. */
    protected void entrar(String login, String senha) {
        host.passo("type:edtTelefone=" + login);
        host.passo("type:edtSenha=" + senha);
        host.passo("click:btnLogin");
        // A fixed 3 s rather than a condition, so callers check for themselves which screen
        // resulted.
        host.esperar(3000);
    }

    /** Login, then the ride preferences of the first access confirmed: the main screen, given a second for its first calls. */
    protected MainTaxistaActivity entrarAteTelaPrincipal(String login, String senha) {
        abrirLogin();
        entrar(login, senha);
        // Assumes a first access: if the preferences screen never shows, this fails after 15 s.
        esperarTela(PreferenciasCorridaActivity.class);
        confirmarPreferencias();
        esperarTela(MainTaxistaActivity.class);
        host.esperar(1000);
        // The cast holds because esperarTela just checked this type.
        return (MainTaxistaActivity) host.atual();
    }

    /** A first access through the app: login, ride preferences, location allowed (on Avenida Paulista), terms accepted. */
    protected void primeiroAcesso(String login, String senha) {
        abrirLogin();
        entrar(login, senha);
        esperarTela(PreferenciasCorridaActivity.class);
        confirmarPreferencias();
        esperarTela(SolicitarPermissaoActivity.class);
        // read first: a tap within 0.3 s of the main screen's showing may open the terms twice (README)
        host.esperar(1000);
        host.passo("click:btnPermitir");
        // The location is set after the permission is granted and before the terms appear.
        host.definirLocalizacao(-23.5610, -46.6560);
        esperarTela(TermosDeUsoActivity.class);
        host.passo("click:checkConcordarTermos");
        host.passo("click:checkConcordarCompartilhamento");
        host.passo("click:btnAceitar");
        // Waits only for the terms screen to go away; which screen follows is left to the caller.
        esperarAte(() -> !(host.atual() instanceof TermosDeUsoActivity));
    }

    /** Ana's first access, to the main screen with the warnings it shows first (overlay permission, ...) put aside. */
    protected void primeiroAcessoAteTelaPrincipal() {
        primeiroAcesso("ana.motorista@example.com", "senha123");
        esperarTela(MainTaxistaActivity.class);
        // Dismisses at most three dialogs with back, stopping early once none is on top.
        for (int i = 0; i < 3 && host.dialogo() != null; i++) {
            host.passo("back");
        }
    }

    /** Confirms the ride preferences shown after login (the discount asked first): taxista/salvarFiltros. */
    protected void confirmarPreferencias() {
        // The order matters: the confirm opens the question whose positive button then saves.
        host.passo("click:btnConfirmarDados");
        host.passo("click:button1");
    }
}
