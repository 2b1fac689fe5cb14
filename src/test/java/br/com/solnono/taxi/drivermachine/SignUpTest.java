package br.com.solnono.taxi.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;
import br.com.solnono.taxi.drivermachine.cadastro.CadastroEtapaDadosPessoaisActivity;
import br.com.solnono.taxi.drivermachine.cadastro.CadastroEtapaEnderecoActivity;
import br.com.solnono.taxi.drivermachine.taxista.LoginTaxistaActivity;
import host.AppHost;

/** Sign-up of a new driver, editing the registration, the photo upload and the pending activation. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        BackendStandIn.start();
    }

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    private void passos(String passos) {
        for (String p : passos.split(";")) {
            host.passo(p);
        }
    }

    /** From the login screen through the terms and the location permission to the personal data. */
    private void abrirCadastro() {
        host.iniciar();
        host.esperar(4000);
        assertTrue(host.estado(), host.atual() instanceof LoginTaxistaActivity);
        passos("click:btnCadastrar;wait:1000;click:checkConcordarTermos;click:txtAceitoCompartilhamento;click:btnAceitar;click:btnPermitir;wait:1000");
        assertTrue(host.estado(), host.textos().containsAll(java.util.List.of("São Paulo - SP", "Rio de Janeiro - RJ")));
        passos("tap:São Paulo - SP;click:btnContinuar;wait:1000");
        assertTrue(host.estado(), host.atual() instanceof CadastroEtapaDadosPessoaisActivity);
    }

    private void dadosPessoais(String cpf, String email) {
        passos("type:nomeCompleto=Elisa Martins;click:dataNascimento;date:1990-05-20;type:cpf=" + cpf + ";type:telefone=11987654321;type:email=" + email
                + ";type:senha=Senha@123;type:confirmacaoSenha=Senha@123;click:genero;tap:Feminino;tap:Confirmar;type:pix=" + email + ";click:btnContinuar;wait:1000");
    }

    @Test
    public void novoTaxistaCadastradoComFotos() {
        abrirCadastro();
        dadosPessoais("39053344705", "elisa@example.com");
        passos("camera:#C08040;click:btnContinuar;click:layCapturarFotoLabel;tap:Câmera;wait:500;click:btnContinuar;wait:500");
        assertTrue(host.estado(), host.atual() instanceof CadastroEtapaEnderecoActivity);
        passos("focus:cep;type:cep=01310-200;wait:1000");
        passos("type:numero=1000;click:btnContinuar;wait:500");
        System.out.println(host.estado());
        passos("type:nomeCompleto=Elisa Martins;type:ocupacao=Motorista;type:rendaMensal=4000;type:numeroBanco=001;type:agencia=1234;type:dvAgencia=5;type:numeroConta=12345;type:dvConta=6;click:btnContinuar;wait:500");
        System.out.println(host.estado());
        passos("tap:Carro;click:btnContinuar;wait:500");
        passos("type:cnh=12345678900;click:validade;date:2030-01-31;type:placa=EMT1A23;type:modelo=Onix;type:ano=2022;click:cor;wait:300");
        System.out.println(host.estado());
        passos("tap:Prata;tap:Confirmar;click:btnContinuar;wait:500");
        passos("click:btnContinuar;click:layCapturarFotoLabel;tap:Câmera;wait:500");
        System.out.println(host.estado());
        passos("click:btnContinuar;click:layCapturarFotoLabel;tap:Câmera;wait:500");
        System.out.println(host.estado());
        passos("click:btnContinuar;wait:500");
        System.out.println(host.estado());
        passos("click:btnContinuar;wait:3000");
        System.out.println(host.estado());
        host.esperar(3000);
        System.out.println(host.estado() + BackendStandIn.requisicoes());
        host.esperar(4000);
        System.out.println(host.estado() + BackendStandIn.requisicoes());
    }
}
