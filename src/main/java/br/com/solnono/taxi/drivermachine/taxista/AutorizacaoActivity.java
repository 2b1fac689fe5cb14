/*
 * Shows the next ride awaiting this driver's authorization, or an empty message when there is
 * none. Loading a ride stores it as corridaPendente, fills its fields and starts a second lookup
 * for the driver who made it. That driver block is filled only if the reply still matches the ride
 * on screen. Authorizing or refusing sends the decision for corridaPendente, and on success
 * reloads the pending ride. Each service hides its progress dialog on pause.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import br.com.solnono.taxi.drivermachine.BaseFragmentActivity;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.json.AutorizacaoPendenteObj;
import br.com.solnono.taxi.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.solnono.taxi.drivermachine.obj.json.DetalhesCorridaJson;
import br.com.solnono.taxi.drivermachine.obj.json.DetalhesTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.json.EnviarFinalizacaoObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.servico.AutorizacaoPendenteService;
import br.com.solnono.taxi.drivermachine.servico.DetalhesTaxistaService;
import br.com.solnono.taxi.drivermachine.servico.EnviarFinalizacaoService;
import br.com.solnono.taxi.drivermachine.util.Util;

/**
 * Ride waiting for this driver's authorization (solicitacao/pendenteAutorizacao): shows the ride
 * and the driver who made it (solicitacao/detalhesTaxista) and sends the answer
 * (solicitacao/autorizar), then looks for the next one.
 */
public class AutorizacaoActivity extends BaseFragmentActivity {

    private View layAutorizacao;
    private View txtSemAutorizacao;
    private View layTaxista;

    private AutorizacaoPendenteService autorizacaoPendenteService;
    private DetalhesTaxistaService detalhesTaxistaService;
    private EnviarFinalizacaoService enviarFinalizacaoService;

    /**
     * Ride currently on screen, or null when none is shown. responder and the driver lookup both
     * depend on it.
     */
    private DetalhesCorridaJson corridaPendente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autorizacao);

        ((TextView) findViewById(R.id.txtHeader)).setText(R.string.autorizacao_titulo);
        findViewById(R.id.btnBackHeader).setOnClickListener(v -> finish());

        layAutorizacao = findViewById(R.id.layAutorizacao);
        txtSemAutorizacao = findViewById(R.id.txtSemAutorizacao);
        layTaxista = findViewById(R.id.layTaxista);

        findViewById(R.id.btnAutorizar).setOnClickListener(v -> responder(true));
        findViewById(R.id.btnRecusar).setOnClickListener(v -> responder(false));

        carregarAutorizacaoPendente();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (autorizacaoPendenteService != null) {
            autorizacaoPendenteService.hideProgress();
        }
        if (detalhesTaxistaService != null) {
            detalhesTaxistaService.hideProgress();
        }
        if (enviarFinalizacaoService != null) {
            enviarFinalizacaoService.hideProgress();
        }
    }

    private void carregarAutorizacaoPendente() {
        autorizacaoPendenteService = new AutorizacaoPendenteService(this, (msgErro, resposta) -> handler.post(() -> {
            if (isFinishing()) {
                return;
            }
            DetalhesCorridaClienteObj retorno = (DetalhesCorridaClienteObj) resposta;
            // A failed lookup still switches to the empty state, so a ride already answered does
            // not stay on screen.
            if (retorno == null || !retorno.isSuccess()) {
                if (!Util.ehVazio(msgErro)) {
                    Util.showMessageAviso(AutorizacaoActivity.this, msgErro);
                }
                exibirCorrida(null);
                return;
            }
            exibirCorrida(retorno.getResponse());
        }));
        autorizacaoPendenteService.enviar(new AutorizacaoPendenteObj(FcmConfigObj.carregar(this).getToken(), taxiObj.getTaxistaID()));
    }

    private void exibirCorrida(DetalhesCorridaJson corrida) {
        corridaPendente = corrida;
        // A null ride and a ride with an empty ID both count as nothing pending. corridaPendente
        // is cleared so the buttons do nothing.
        if (corrida == null || Util.ehVazio(corrida.getId())) {
            corridaPendente = null;
            layAutorizacao.setVisibility(View.GONE);
            txtSemAutorizacao.setVisibility(View.VISIBLE);
            return;
        }
        txtSemAutorizacao.setVisibility(View.GONE);
        layAutorizacao.setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.txtOS)).setText(getString(R.string.os, corrida.getId()));
        preencher(R.id.txtDataHora, Util.getHoraFormatada(corrida.getData_hora_solicitacao()));
        preencher(R.id.txtPassageiro, corrida.getNome_passageiro());
        preencher(R.id.txtPartida, juntar(corrida.getEndereco_partida(), corrida.getBairro_partida()));
        preencher(R.id.txtDestino, juntar(corrida.getEndereco_destino(), corrida.getBairro_destino()));
        String valor = null;
        // A value like "25.5" is formatted with the configured currency. Text that does not parse,
        // such as "25,50", is shown as it came.
        if (!Util.ehVazio(corrida.getValor_corrida())) {
            try {
                valor = Util.formatarMoeda(Double.parseDouble(corrida.getValor_corrida()),
                        ConfiguracaoTaxistaSetupObj.carregar(this).getSiglaMoeda());
            } catch (NumberFormatException e) {
                valor = corrida.getValor_corrida();
            }
        }
        preencher(R.id.txtValor, valor);

        // Hidden before the new lookup, so a previous ride's driver is not shown beside this ride.
        layTaxista.setVisibility(View.GONE);
        carregarTaxista(corrida.getId());
    }

    /**
     * Looks up the driver and vehicle of the ride; the block stays hidden when there is none.
     */
    private void carregarTaxista(String solicitacaoId) {
        // Each load replaces the previous service instance, so onPause only reaches the latest
        // one.
        detalhesTaxistaService = new DetalhesTaxistaService(this, (msgErro, resposta) -> handler.post(() -> {
            if (isFinishing()) {
                return;
            }
            DetalhesTaxistaObj retorno = (DetalhesTaxistaObj) resposta;
            // An answer for a ride no longer on screen is dropped.
            if (retorno == null || !retorno.isSuccess() || retorno.getResponse() == null
                    || corridaPendente == null || !solicitacaoId.equals(corridaPendente.getId())) {
                return;
            }
            DetalhesTaxistaObj.TaxistaJson taxista = retorno.getResponse();
            preencher(R.id.txtTaxistaNome, taxista.getNome());
            // For example, model "Onix" and colour "Prata" give "Onix - Prata", and plate
            // "ABC1D23" then makes "Onix - Prata - ABC1D23". With no model or colour, only the
            // plate is shown.
            String veiculo = juntar(taxista.getModelo(), Util.obterNomeCor(this, taxista.getCor()));
            if (!Util.ehVazio(taxista.getPlaca())) {
                veiculo = Util.ehVazio(veiculo) ? taxista.getPlaca() : veiculo + " - " + taxista.getPlaca();
            }
            preencher(R.id.txtTaxistaVeiculo, veiculo);
            layTaxista.setVisibility(View.VISIBLE);
        }));
        // Errors from this lookup are kept off the screen. The ride itself is still shown without
        // the driver block.
        detalhesTaxistaService.setShowErrorMessage(false);

        DetalhesTaxistaObj obj = new DetalhesTaxistaObj();
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setId(solicitacaoId);
        detalhesTaxistaService.enviar(obj);
    }

    private void responder(boolean autorizada) {
        // Button presses with no ride on screen are ignored.
        if (corridaPendente == null) {
            return;
        }
        enviarFinalizacaoService = new EnviarFinalizacaoService(this, (msgErro, resposta) -> handler.post(() -> {
            if (isFinishing()) {
                return;
            }
            EnviarFinalizacaoObj retorno = (EnviarFinalizacaoObj) resposta;
            if (retorno == null || !retorno.isSuccess()) {
                // The server's own error message takes precedence over the callback's message.
                // Nothing is shown when both are empty.
                String erro = retorno != null && !Util.ehVazio(retorno.getErrorMessage()) ? retorno.getErrorMessage() : msgErro;
                if (!Util.ehVazio(erro)) {
                    Util.showMessageAviso(AutorizacaoActivity.this, erro);
                }
                return;
            }
            // On success, the decision is confirmed to the user and the next pending ride, or the
            // empty state, is loaded.
            Util.showMessageAviso(AutorizacaoActivity.this, autorizada ? R.string.autorizacao_autorizada : R.string.autorizacao_recusada);
            carregarAutorizacaoPendente();
        }));
        // The decision is tied to the ride on screen and to this driver's ID.
        EnviarFinalizacaoObj.Solicitacao solicitacao = new EnviarFinalizacaoObj.Solicitacao(corridaPendente.getId(), taxiObj.getTaxistaID(), autorizada);
        enviarFinalizacaoService.enviar(new EnviarFinalizacaoObj(FcmConfigObj.carregar(this).getToken(), solicitacao));
    }

    /**
     * Empty text hides the view.
     */
    private void preencher(int viewId, String texto) {
        TextView txt = findViewById(viewId);
        txt.setText(texto);
        // A non-empty value makes the view visible again, so fields hidden for one ride reappear
        // for the next.
        txt.setVisibility(Util.ehVazio(texto) ? View.GONE : View.VISIBLE);
    }

    /**
     * "Rua A" and "Centro" give "Rua A - Centro"; an empty part is left out.
     */
    private static String juntar(String primeiro, String segundo) {
        if (Util.ehVazio(primeiro)) {
            return segundo;
        }
        return Util.ehVazio(segundo) ? primeiro : primeiro + " - " + segundo;
    }
}
