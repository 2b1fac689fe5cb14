/*
 * Drives the app under Robolectric as a driver who reaches each screen from the settings menu. The
 * tests cover opening a street ride by phone lookup, the chat list and threads fed by push
 * messages, a support-point queue, and two refusals by the server. Every test first reaches the
 * main screen, then issues textual steps to host and polls with esperarAte until the current
 * activity, the visible texts or BackendStandIn's records match. The helpers read the flat list of
 * visible texts: aoLado takes the number printed right after a row's label, and texto reads a view
 * of the current activity itself.
 */
package br.com.solnono.taxi.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Collections;
import java.util.List;

import backend.BackendStandIn;
import br.com.solnono.taxi.drivermachine.taxista.AbrirCorridaActivity;
import br.com.solnono.taxi.drivermachine.taxista.ConfiguracaoTaxistaActivity;
import br.com.solnono.taxi.drivermachine.taxista.DetalhesCorridaActivity;
import br.com.solnono.taxi.drivermachine.taxista.msgs.ConversasActivity;
import br.com.solnono.taxi.drivermachine.taxista.msgs.MensagensActivity;
import br.com.solnono.taxi.drivermachine.taxista.pa.DetalheFilaActivity;
import br.com.solnono.taxi.drivermachine.taxista.pa.ListaPAActivity;

/** Street-hail ride, chat with the central, queues and support points, from the settings menu. */
@RunWith(RobolectricTestRunner.class)
public class ChatQueuesTest extends AppTestBase {
    @Test
    public void corridaDeMacanetaAbertaEhAceitaEOPassageiroEscreve() {
        primeiroAcessoAteTelaPrincipal();
        abrirDoMenu("clAberturaDeCorrida", AbrirCorridaActivity.class);

        // the passenger is found by phone; the category is chosen; the destination comes from the
        // address suggestions
        host.passo("type:edtTelefone=11987654321");
        // The name is filled only after the phone lookup answers, so the test polls for it instead
        // of asserting right after typing.
        esperarAte(() -> "Helena Prado".equals(texto(R.id.edtNome)));
        host.passo("click:edtCategoria");
        host.passo("row:Executivo");
        assertEquals("Executivo", texto(R.id.edtCategoria));
        host.passo("type:edtDestino=Rua Augusta");
        // The suggestion row exists only once the address search has answered; a row step sent
        // earlier would find nothing to tap.
        esperarAte(() -> host.textos().contains("Rua Augusta, 1500 - Consolação, São Paulo - SP"));
        host.passo("row:Rua Augusta, 1500 - Consolação, São Paulo - SP");
        // The open button enables only when phone, name, category and destination are all set, so
        // the test waits for that before clicking.
        esperarAte(() -> host.atual().findViewById(R.id.btnAbrirCorrida).isEnabled());
        host.passo("click:btnAbrirCorrida");

        // the new ride is offered to this driver alone, by push, and the app accepts it
        esperarAte(() -> host.atual() instanceof DetalhesCorridaActivity && host.textos().contains("A caminho do embarque"));
        // The test takes the first ride that driver "101" opened on the backend. "A" is the status
        // it holds once the app has accepted the push offer.
        String id = BackendStandIn.corridasAbertasPor("101").get(0);
        assertEquals("A", BackendStandIn.statusCorrida(id));
        assertEquals("101", BackendStandIn.taxistaDaCorrida(id));

        // the ride's conversation with the passenger
        host.passo("click:btnMensagemCorrida");
        esperarAte(() -> host.atual() instanceof MensagensActivity && host.textos().contains("Helena Prado"));
        // A step of the form message:<ride id>:<text> delivers a passenger message into that
        // ride's conversation, and the open thread must show it without a reload.
        host.passo("message:" + id + ":Estou na portaria, de casaco azul.");
        esperarAte(() -> host.textos().contains("Estou na portaria, de casaco azul."));
    }

    @Test
    public void mensagemEnviadaERespostaRecebidaPorPush() {
        primeiroAcessoAteTelaPrincipal();
        abrirDoMenu("clMensagens", ConversasActivity.class);
        // Both counts are the seeded unread numbers that aoLado finds next to each conversation's
        // name.
        esperarAte(() -> aoLado("Central de atendimento").equals("3"));
        assertEquals("2", aoLado("Avisos da central"));

        // the central writes while the list is open: the count goes up
        host.passo("message:Nova escala publicada.");
        esperarAte(() -> aoLado("Central de atendimento").equals("4"));

        // the thread shows the newest page, then the older one
        host.passo("row:Central de atendimento");
        esperarAte(() -> host.atual() instanceof MensagensActivity && host.textos().contains("Nova escala publicada."));
        // The thread first loads only the newest page, so the oldest greeting stays absent until
        // the older page is requested.
        assertFalse(host.textos().contains("Olá, Ana. Seu documento do veículo foi aprovado."));
        host.passo("click:btnMensagensMaisAntigas");
        esperarAte(() -> host.textos().contains("Olá, Ana. Seu documento do veículo foi aprovado."));

        // a quick reply is sent; with voice on, the central's answer by push is read aloud
        host.passo("click:btnVolumeToggle");
        host.passo("click:clMsgPadrao");
        host.passo("row:Estou a caminho.");
        // Reads the last entry of conversation "302" on the backend, stored as "sender: text", to
        // prove that the quick reply reached the server.
        esperarAte(() -> ultima("302").equals("Ana Souza: Estou a caminho."));
        host.passo("message:Pode vir até a sede.");
        esperarAte(() -> host.textos().contains("Pode vir até a sede."));
        assertEquals("Pode vir até a sede.", Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // back on the list, everything was read
        host.passo("back");
        // aoLado returns "" when no number follows the label, so an empty result means the badge
        // is gone once everything has been read.
        esperarAte(() -> host.atual() instanceof ConversasActivity && aoLado("Central de atendimento").isEmpty());
    }

    @Test
    public void filaDaAreaMostraOLugarDoMotorista() {
        primeiroAcessoAteTelaPrincipal();
        host.passo("click:btnStatusFooter");
        // Tapping the status makes the driver free ("L") and places them in area "21" on the
        // backend; the queue lists are checked only after that.
        esperarAte(() -> "21".equals(BackendStandIn.areaAtual("101")) && "L".equals(BackendStandIn.statusTaxi("101")));
        abrirDoMenu("clListaPA", ListaPAActivity.class);
        esperarAte(() -> aoLado("Paulista").equals("3"));
        assertEquals("3", aoLado("PA MASP"));

        host.passo("row:Paulista");
        esperarAte(() -> host.atual() instanceof DetalheFilaActivity && host.textos().contains("Ana Souza"));
        List<String> textos = host.textos();
        // Positions and names alternate in the text list. Starting at "1º" and taking six entries
        // checks the order of the three queued drivers, with this driver third.
        int inicio = textos.indexOf("1º");
        assertEquals(List.of("1º", "Eduardo Martins", "2º", "Fernanda Costa", "3º", "Ana Souza"), textos.subList(inicio, inicio + 6));
    }

    @Test
    public void telefoneSemPassageiroEMensagemLongaRecusadaPeloServidor() {
        primeiroAcessoAteTelaPrincipal();
        abrirDoMenu("clAberturaDeCorrida", AbrirCorridaActivity.class);

        // no passenger with that phone: the server's answer shows, the name stays to be typed and
        // the ride cannot be opened without it
        host.passo("type:edtTelefone=11912345678");
        esperarAte(() -> host.textos().contains("Nenhum passageiro cadastrado com este telefone."));
        // "button1" is the dialog's positive button; tapping it closes the server's message and
        // leaves the form as it was.
        host.passo("click:button1");
        assertEquals("", texto(R.id.edtNome));
        assertFalse(host.atual().findViewById(R.id.btnAbrirCorrida).isEnabled());

        // a message longer than the server takes is refused, and nothing is stored
        host.passo("back");
        esperarAte(() -> host.atual() instanceof ConfiguracaoTaxistaActivity);
        host.passo("click:clMensagens");
        esperarAte(() -> host.textos().contains("Avisos da central"));
        host.passo("row:Avisos da central");
        esperarAte(() -> host.textos().contains("Show no estádio hoje à noite: muita procura na região."));
        // Twenty-one copies of the ten-character "Mensagem. " make 210 characters, which is over
        // the 200 the server accepts.
        host.passo("type:edtMensagem=" + String.join("", Collections.nCopies(21, "Mensagem. ")));
        host.passo("click:imgSend");
        esperarAte(() -> host.textos().contains("A mensagem passa de 200 caracteres. Escreva uma mais curta."));
        // Conversation "301" still holds only its two seeded messages, so the refused text was
        // never stored.
        assertEquals(2, BackendStandIn.mensagens("301").size());
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** Opens a settings-menu row; the overlay permission the first screen asks for some 2 s later is refused. */
    private void abrirDoMenu(String item, Class<?> tela) {
        // The loop polls for a dialog for up to 4000 ms in 250 ms steps. If one shows, button2
        // refuses the permission and button1 closes what follows. If none appears in that time,
        // nothing is clicked.
        ate(tela, "click:layMenu", "click:" + item);
        for (int t = 0; t < 4000 && host.dialogo() == null; t += 250) {
            host.esperar(250);
        }
        if (host.dialogo() != null) {
            host.passo("click:button2");
            host.passo("click:button1");
        }
    }

    /** Takes these steps, then waits for that screen. */
    private void ate(Class<?> tela, String... passos) {
        for (String p : passos) {
            host.passo(p);
        }
        esperarAte(() -> tela.isInstance(host.atual()));
    }

    /** The number shown right after that row's name (unread messages, drivers waiting), or "" if none. */
    private String aoLado(String linha) {
        List<String> textos = host.textos();
        int i = textos.indexOf(linha);
        // Returns "" when the label is absent, is the last text, or is followed by something other
        // than digits. For example, ["Paulista", "3"] gives "3".
        return i < 0 || i + 1 == textos.size() || !textos.get(i + 1).matches("\\d+") ? "" : textos.get(i + 1);
    }

    /** A field of the current screen itself, under any dialog it shows. */
    private String texto(int id) {
        // Reading through host.atual() reaches the activity's own field even while a dialog covers
        // it. The cast fails if the id is not a TextView.
        return ((TextView) host.atual().findViewById(id)).getText().toString();
    }

    /**
     * Throws when the conversation is empty, because the index size - 1 is then -1.
     */
    private static String ultima(String conversaId) {
        List<String> l = BackendStandIn.mensagens(conversaId);
        return l.get(l.size() - 1);
    }
}
