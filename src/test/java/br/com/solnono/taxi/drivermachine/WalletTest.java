package br.com.solnono.taxi.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import backend.BackendStandIn;
import br.com.solnono.taxi.drivermachine.taxista.ExtratoActivity;
import br.com.solnono.taxi.drivermachine.taxista.GestaoCreditosActivity;
import br.com.solnono.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.solnono.taxi.drivermachine.taxista.WebViewPixActivity;
import br.com.solnono.taxi.drivermachine.widget.FloatingWidgetService;

/** Wallet and PIX, the low-credit popup, the pending app review, the floating bubble and panic. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppTestBase {
    @Test
    public void popupDeCreditosInsuficientesFechaOuAbreACarteira() {
        acessar("ana.motorista@example.com", "senha123");
        host.passo("push:pid=111");
        esperarTela(CreditosInsuficientesPopupActivity.class);
        assertTrue(host.textos().contains("Créditos insuficientes"));
        host.passo("click:btnFechar");
        esperarTela(MainTaxistaActivity.class);

        host.passo("push:pid=111");
        esperarTela(CreditosInsuficientesPopupActivity.class);
        // the popup's own button (a notice the main screen opened may still count as showing behind it)
        host.atual().findViewById(R.id.btnMeusCreditos).performClick();
        esperarAte(() -> host.atual() instanceof ExtratoActivity && host.textos().contains("R$ 35,50"));
        // this week's entries, newest first; older ones are out of the period
        List<String> t = host.textos();
        assertTrue(t.toString(), t.contains("Recarga na central") && t.contains("OS 9001") && !t.contains("OS 8870"));
        // the balance's tooltip
        host.passo("click:imgInfo");
        assertTrue(host.textos().contains("Limite mínimo"));
    }

    @Test
    public void recargaESaquePeloPixMudamSaldoEExtrato() {
        acessar("ana.motorista@example.com", "senha123");
        abrirCarteira();
        host.passo("click:clAdicionar");
        esperarTela(GestaoCreditosActivity.class);
        host.passo("tap:Telefone");
        assertTrue(host.textos().contains("Ligar para (011) 3333-4444"));
        host.passo("tap:Pix");
        esperarTela(WebViewPixActivity.class);
        assertTrue(paginaPix().startsWith("http://127.0.0.1:18080/api/recarga/pix?hash_app="));

        // the page's script confirms through the app (which adds the wallet token), then closes
        host.passo("page:/api/pix/recarga?valor=50");
        assertEquals(85.5, BackendStandIn.creditos("101"), 0.001);
        String hashRecarga = paginaPix().split("hash_app=")[1];
        host.passo("page:machine:recarga_pix_close");
        esperarTela(MainTaxistaActivity.class);

        abrirCarteira();
        assertTrue(host.textos().toString(), host.textos().contains("R$ 85,50") && host.textos().contains("Recarga via PIX"));
        // the closed page no longer answers its push: the wallet stays
        host.passo("push:pid=110,hash_app=" + hashRecarga + ",message=Recarga concluída");
        host.esperar(1000);
        assertTrue(host.estado(), host.atual() instanceof ExtratoActivity);
        host.passo("click:clRetirar");
        host.passo("tap:Transferência Pix");
        esperarTela(WebViewPixActivity.class);
        assertTrue(paginaPix().startsWith("http://127.0.0.1:18080/api/webview/saque/pix?hash_app="));
        host.passo("page:/api/pix/saque?valor=500");
        host.passo("page:/api/pix/saque?valor=20");
        assertEquals(65.5, BackendStandIn.creditos("101"), 0.001);
        assertTrue(BackendStandIn.lancamentos("101").contains("Saque via PIX: -20.0"));

        // the credit push closes the page only when it carries the page's own hash
        String hash = paginaPix().split("hash_app=")[1];
        host.passo("push:pid=110,hash_app=outro" + hash.substring(5) + ",message=Saque de outro aparelho");
        assertTrue(host.atual() instanceof WebViewPixActivity);
        host.passo("push:pid=110,hash_app=" + hash + ",message=Saque concluído");
        esperarTela(MainTaxistaActivity.class);
    }

    @Test
    public void avaliacaoPendenteERespondidaNaoEPerguntadaDeNovo() {
        acessar("elisa.motorista@example.com", "senha321");
        esperarTela(AvaliacaoPendenteActivity.class);
        assertTrue(host.textos().contains("De 0 a 10, quanto você recomendaria o aplicativo a outro motorista?"));
        host.passo("type:edtNotaNps=11");
        host.passo("click:btnReviewModalColorido");
        assertTrue(host.textos().contains("Dê uma nota de 0 a 10."));
        host.passo("click:button1");
        host.passo("type:edtNotaNps=9");
        host.passo("type:edtJustificativaNps=Bom suporte");
        host.passo("click:btnReviewModalColorido");
        esperarTela(MainTaxistaActivity.class);
        assertEquals(List.of("9: Bom suporte"), BackendStandIn.respostasNps("107"));

        // the app starts again: the store review is the one still pending
        host.iniciar();
        esperarTela(AvaliacaoPendenteActivity.class);
        assertTrue(host.textos().contains("Avalie o aplicativo"));
        host.passo("click:btnReviewModalTransparente");
        esperarTela(MainTaxistaActivity.class);
        assertEquals(List.of("PERGUNTAR", "FECHAR"), BackendStandIn.acoesAppReview("107"));

        // and once more: nothing left to ask
        long pedidos = BackendStandIn.requisicoes().stream().filter("POST /api/avaliacao/obterPendentes"::equals).count();
        host.iniciar();
        esperarAte(() -> BackendStandIn.requisicoes().stream().filter("POST /api/avaliacao/obterPendentes"::equals).count() > pedidos);
        host.esperar(500);
        assertTrue(host.atual() instanceof MainTaxistaActivity);
        assertEquals(List.of("9: Bom suporte"), BackendStandIn.respostasNps("107"));
    }

    @Test
    public void bolhaTrazATelaEPanicoEnviaAPosicao() {
        host.passo("overlay:allow");
        acessar("ana.motorista@example.com", "senha123");
        host.esperar(1000);
        host.passo("home");
        host.esperar(1000);
        assertNotNull(FloatingWidgetService.getInstanceFromId(BaseFragmentActivity.FLOATING_ICON_WIDGET_ID));
        host.passo("bubble");
        esperarAte(() -> host.atual() instanceof MainTaxistaActivity && !((MainTaxistaActivity) host.atual()).isPaused());
        assertNull(FloatingWidgetService.getInstanceFromId(BaseFragmentActivity.FLOATING_ICON_WIDGET_ID));
        host.esperar(1000);

        // the in-app alert bubble: a long press asks to confirm, then the panic goes with the position
        host.passo("bubble:long");
        host.passo("bubble:btnOkPanico");
        esperarAte(() -> !BackendStandIn.panicos("101").isEmpty());
        assertEquals(List.of("-23.561,-46.656"), BackendStandIn.panicos("101"));
    }

    @Test
    public void semPermissaoDeSobreposicaoNaoHaBolha() {
        host.passo("overlay:deny");
        acessar("ana.motorista@example.com", "senha123");
        host.passo("home");
        host.esperar(1000);
        assertNull(FloatingWidgetService.getInstanceFromId(BaseFragmentActivity.FLOATING_ICON_WIDGET_ID));
        assertTrue(host.sobreposicoes().isEmpty());
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** A first access; the overlay permission's warning, when it shows, is refused. */
    private void acessar(String login, String senha) {
        primeiroAcesso(login, senha);
        // the overlay permission's warning, when it shows
        while (host.dialogo() != null && host.textos().contains("Agora não")) {
            host.passo("click:button2");
            host.passo("click:button1");
        }
    }

    /** The wallet, as reached from the low-credit popup's "Meus créditos". */
    private void abrirCarteira() {
        host.passo("push:pid=111");
        esperarTela(CreditosInsuficientesPopupActivity.class);
        // the popup's own button (a notice the main screen opened may still count as showing behind it)
        host.atual().findViewById(R.id.btnMeusCreditos).performClick();
        esperarAte(() -> host.atual() instanceof ExtratoActivity && host.textos().contains("Saldo atual"));
    }

    private String paginaPix() {
        View w = host.view("webview");
        return ((ShadowWebView) Shadows.shadowOf((android.webkit.WebView) w)).getLastLoadedUrl();
    }
}
