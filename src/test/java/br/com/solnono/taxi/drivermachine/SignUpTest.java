/*
 * Walks a new driver through the sign-up screens with semicolon-separated step scripts fed to
 * host.passo, then checks what the server stored through BackendStandIn: the registration JSON,
 * the uploaded photos and the request log. Other tests log in existing drivers to edit their data
 * from the menu, to see the menu keep the registration closed during a ride, and to correct a
 * rejected step while activation is pending until the central activates the account. The last test
 * checks that the app validates personal data before sending it and shows the server's errors on
 * the matching fields.
 */
package br.com.solnono.taxi.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendStandIn;
import br.com.solnono.taxi.drivermachine.cadastro.CadastroEtapaMenuActivity;
import br.com.solnono.taxi.drivermachine.taxista.AtivacaoPendenteActivity;
import br.com.solnono.taxi.drivermachine.taxista.BoasVindasActivity;
import br.com.solnono.taxi.drivermachine.taxista.ConfiguracaoTaxistaActivity;
import br.com.solnono.taxi.drivermachine.taxista.DetalhesCorridaActivity;
import br.com.solnono.taxi.drivermachine.cadastro.CadastroEtapaDadosPessoaisActivity;
import br.com.solnono.taxi.drivermachine.cadastro.CadastroEtapaEnderecoActivity;
import br.com.solnono.taxi.drivermachine.taxista.LoginTaxistaActivity;

/** Sign-up of a new driver, editing the registration, the photo upload and the pending activation. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends AppTestBase {
    private void passos(String passos) {
        // Steps run in the order written, so no single step may contain a semicolon.
        for (String p : passos.split(";")) {
            host.passo(p);
        }
    }

    /** From the login screen through the terms and the location permission to the personal data. */
    private void abrirCadastro() {
        abrirLogin();
        passos("click:btnCadastrar;wait:1000;click:checkConcordarTermos;click:txtAceitoCompartilhamento;click:btnAceitar;click:btnPermitir;wait:1000");
        // The city list must offer both cities before one is tapped; the assertion message is the
        // app's state.
        assertTrue(host.estado(), host.textos().containsAll(List.of("São Paulo - SP", "Rio de Janeiro - RJ")));
        passos("tap:São Paulo - SP;click:btnContinuar;wait:1000");
        assertTrue(host.estado(), host.atual() instanceof CadastroEtapaDadosPessoaisActivity);
    }

    private void dadosPessoais(String cpf, String email) {
        // The e-mail is also typed as the PIX key; the CPF and e-mail are parameters so one test
        // can sign up a new driver and another can hit the server's duplicate errors.
        passos("type:nomeCompleto=Elisa Martins;click:dataNascimento;date:1990-05-20;type:cpf=" + cpf + ";type:telefone=11987654321;type:email=" + email
                + ";type:senha=Senha@123;type:confirmacaoSenha=Senha@123;click:genero;tap:Feminino;tap:Confirmar;type:pix=" + email + ";click:btnContinuar;wait:1000");
    }

    @Test
    public void novoTaxistaCadastradoComFotosEnviadasMesmoAposUmaFalha() {
        abrirCadastro();
        dadosPessoais("39053344705", "elisa@example.com");
        passos("camera:#C08040;click:btnContinuar;click:layCapturarFotoLabel;tap:Câmera;wait:300;click:btnContinuar;wait:300");
        // Reaching the address step shows that the personal data and the photo step were both
        // accepted.
        assertTrue(host.estado(), host.atual() instanceof CadastroEtapaEnderecoActivity);
        // The field is focused before typing, and the 800 ms wait lets the postcode lookup fill
        // street, district, state and city.
        passos("focus:cep;type:cep=01310-200;wait:800");
        assertTrue(host.estado(), host.textos().containsAll(List.of("Avenida Paulista", "Bela Vista", "SP", "São Paulo")));
        passos("type:numero=1000;click:btnContinuar;wait:300");
        passos("type:ocupacao=Motorista;type:rendaMensal=4000;type:numeroBanco=001;type:agencia=1234;type:dvAgencia=5;type:numeroConta=12345;type:dvConta=6;click:btnContinuar;wait:300");
        passos("tap:Carro;click:btnContinuar;wait:300");
        passos("type:cnh=12345678900;click:validade;date:2030-01-31;type:placa=EMT1A23;type:modelo=Onix;type:ano=2022;click:cor;tap:Prata;tap:Confirmar;click:btnContinuar;wait:300");
        passos("click:btnContinuar;click:layCapturarFotoLabel;tap:Câmera;wait:300;click:btnContinuar;click:layCapturarFotoLabel;tap:Câmera;wait:300;click:btnContinuar;wait:300");
        assertTrue(host.estado(), host.atual() instanceof CadastroEtapaMenuActivity);
        // One photo upload is set to fail; the rest of the test checks that all three photos are
        // still stored.
        BackendStandIn.falharFotos(1);
        passos("click:btnContinuar;wait:1500");
        // The last text on screen is the upload progress, which shows the upload is still running.
        assertTrue(host.estado(), host.textos().get(host.textos().size() - 1).startsWith("Incluindo foto"));
        // The loop polls for up to 30 × 500 ms = 15 s for the pending-activation screen.
        for (int i = 0; i < 30 && !host.textos().contains("Aguardando ativação"); i++) {
            host.esperar(500);
        }
        assertTrue(host.estado(), host.textos().containsAll(List.of("Aguardando ativação", "Cadastro em ativação")));
        String id = BackendStandIn.idTaxista("elisa@example.com");
        JsonObject cadastro = BackendStandIn.cadastro(id);
        assertEquals("EMT1A23", cadastro.get("placa").getAsString());
        assertEquals("Avenida Paulista", cadastro.get("endereco").getAsString());
        assertEquals("São Paulo", cadastro.getAsJsonObject("cidade").get("nome_cidade").getAsString());
        assertEquals("7", cadastro.get("bandeira_id").getAsString());
        // Each of these three photo types must have a stored photo.
        for (String tipo : List.of("1", "3", "4")) {
            byte[] foto = BackendStandIn.fotoCadastro(id, tipo);
            assertNotNull(tipo, foto);
            // Byte 1 must be 0xD8, the second byte of the JPEG start marker FF D8.
            assertEquals("a JPEG", (byte) 0xD8, foto[1]);
        }
    }

    @Test
    public void cadastroEditadoPeloMenuESalvo() {
        dispositivoLiberado();
        abrirLogin();
        entrar("ana.motorista@example.com", "senha123");
        // The dialog that follows confirming the data is closed with its positive button before
        // the registration is opened from the menu.
        passos("click:btnConfirmarDados;click:button1;wait:2000;click:layMenu;click:clCadastro;wait:1000");
        assertTrue(host.estado(), host.atual() instanceof CadastroEtapaMenuActivity);
        passos("tap:Dados pessoais;wait:300");
        assertTrue("filled from the server", host.textos().containsAll(List.of("Ana Souza", "123.456.789-09", "(11) 97777-1234")));
        // Only the phone changes; the server stores it formatted, and the plate stays as it was,
        // so the edit touches only this step.
        passos("type:telefone=11912345678;click:btnContinuar;wait:1500");
        assertTrue(host.estado(), host.atual() instanceof CadastroEtapaMenuActivity);
        assertEquals("Cadastro atualizado com sucesso!", ShadowToast.getTextOfLatestToast());
        JsonObject cadastro = BackendStandIn.cadastro("101");
        assertEquals("(11) 91234-5678", cadastro.get("telefone").getAsString());
        assertEquals("the rest is kept", "ABC1D23", cadastro.get("placa").getAsString());
    }

    @Test
    public void cadastroNaoSeAbreDuranteUmaCorrida() {
        dispositivoLiberado();
        abrirLogin();
        entrar("bruno.motorista@example.com", "senha456");
        confirmarPreferencias();
        esperarTela(DetalhesCorridaActivity.class);
        // Back from the ride screen, the menu's registration item leaves the driver on
        // ConfiguracaoTaxistaActivity, and the registration data is never requested.
        passos("back;wait:1000;click:layMenu;click:clCadastro;wait:1000");
        assertTrue(host.estado(), host.atual() instanceof ConfiguracaoTaxistaActivity);
        assertFalse(BackendStandIn.requisicoes().contains("GET /api/configuracao/obterDadosCadastro"));
    }

    @Test
    public void pendenteCorrigeEtapaRejeitadaEAtivadoPelaCentral() {
        dispositivoLiberado();
        abrirLogin();
        entrar("carla.pendente@example.com", "senha789");
        assertTrue(host.estado(), host.atual() instanceof AtivacaoPendenteActivity);
        // Each step row shows its own status: the vehicle is marked for review and the address is
        // marked sent.
        assertEquals("Revisão necessária", ((TextView) host.view("clVeiculo").findViewById(R.id.txtStatusEtapa)).getText().toString());
        assertEquals("Enviado", ((TextView) host.view("clEndereco").findViewById(R.id.txtStatusEtapa)).getText().toString());
        passos("click:clVeiculo;wait:500");
        assertTrue(host.estado(), host.textos().containsAll(List.of("QWE4R56", "HB20", "Branco")));
        passos("type:placa=CDA2B34;click:btnContinuar;wait:1500");
        assertTrue(host.estado(), host.atual() instanceof AtivacaoPendenteActivity);
        assertTrue(host.estado(), host.textos().contains("Aguardando ativação"));
        JsonObject cadastro = BackendStandIn.cadastro("103");
        assertEquals("CDA2B34", cadastro.get("placa").getAsString());
        // The corrected plate is stored, and the list of pending steps is emptied.
        assertEquals("back to review", 0, cadastro.getAsJsonArray("pendentes").size());

        // Activation by the central makes the app show its reload message, and confirming it leads
        // back to the login screen.
        passos("central:103=ativar;wait:500");
        assertTrue(host.estado(), host.textos().contains("Os dados do seu cadastro foram alterados pela central. O aplicativo será recarregado."));
        passos("click:button1;wait:3000");
        assertTrue(host.estado(), host.atual() instanceof LoginTaxistaActivity);
        passos("type:edtSenha=senha789;click:btnLogin;wait:2500");
        // After logging in again, the activated driver reaches the welcome screen.
        assertTrue(host.estado(), host.atual() instanceof BoasVindasActivity);
        assertTrue(host.textos().contains("Seja bem-vindo, Carla Dias!"));
    }

    @Test
    public void dadosPessoaisConferidosPeloAppEPeloServidor() {
        abrirCadastro();
        // the server's field errors, each on its own field
        dadosPessoais("12345678909", "ana.motorista@example.com");
        assertTrue(host.estado(), host.atual() instanceof CadastroEtapaDadosPessoaisActivity);
        assertEquals("CPF já cadastrado.", String.valueOf(((TextInputLayout) host.view("txtFieldCPF")).getError()));
        assertEquals("E-mail já cadastrado.", String.valueOf(((TextInputLayout) host.view("txtFieldEmail")).getError()));
        // the app's own checks: CPF and CNPJ check digits, password rules, PIX key
        int pedidos = BackendStandIn.requisicoes().size();
        passos("type:cpf=11111111111;type:mei=11222333000100;type:senha=abc;type:pix=123;click:btnContinuar");
        assertEquals("CPF inválido", String.valueOf(((TextInputLayout) host.view("txtFieldCPF")).getError()));
        assertEquals("CNPJ inválido", String.valueOf(((TextInputLayout) host.view("txtFieldMEI")).getError()));
        assertEquals("A senha não atende aos requisitos mínimos.", String.valueOf(((TextInputLayout) host.view("txtFieldSenha")).getError()));
        assertEquals("Chave Pix inválida", String.valueOf(((TextInputLayout) host.view("txtFieldPix")).getError()));
        assertEquals("nothing sent", pedidos, BackendStandIn.requisicoes().size());
        // a valid CNPJ and a CPF-shaped PIX key: the app asks which it is
        passos("type:cpf=39053344705;type:mei=11222333000181;type:senha=Senha@123;type:pix=11987654374;type:email=elisa@example.com;click:btnContinuar;wait:800");
        assertTrue(host.estado(), host.textos().containsAll(List.of("Tipo de chave Pix", "Um CPF", "Um celular")));
    }
}
