/*
 * Lists the driver's vehicles and lets the driver switch the one in use. onCreate sets up the
 * header and the RecyclerView, then carregarVeiculos fetches the list. Its callback builds a
 * VeiculoAdapter whose row taps go to confirmarTroca, which asks for confirmation and then calls
 * alterarVeiculo. Both service callbacks are posted through handler and stop early when the
 * activity is finishing. A successful switch marks the row in the adapter and copies the plate and
 * model into the stored TaxiSetupObj. onPause hides any progress indicator either service still
 * shows.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.BaseFragmentActivity;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.json.MeusVeiculosObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.AlterarVeiculoAtualService;
import br.com.solnono.taxi.drivermachine.servico.ConsultarVeiculosService;
import br.com.solnono.taxi.drivermachine.taxista.adapters.VeiculoAdapter;
import br.com.solnono.taxi.drivermachine.util.Util;

/**
 * The driver's vehicles (taxista/consultarVeiculos). Tapping a vehicle that is not in use, after
 * confirming, makes it the current one (taxista/alterarVeiculoAtual).
 */
public class MeusVeiculosActivity extends BaseFragmentActivity {

    private RecyclerView rvVeiculos;
    private TextView txtSemVeiculos;
    private VeiculoAdapter adapter;

    /**
     * These are kept as fields so onPause can reach them. Each stays null until its first request
     * is made.
     */
    private ConsultarVeiculosService consultarVeiculosService;
    private AlterarVeiculoAtualService alterarVeiculoAtualService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meus_veiculos);

        ((TextView) findViewById(R.id.txtHeader)).setText(R.string.meus_veiculos_titulo);
        // The back button in the header only closes the screen.
        findViewById(R.id.btnBackHeader).setOnClickListener(v -> finish());

        rvVeiculos = findViewById(R.id.rvVeiculos);
        txtSemVeiculos = findViewById(R.id.txtSemVeiculos);
        rvVeiculos.setLayoutManager(new LinearLayoutManager(this));

        // The list is fetched on every onCreate, so a recreated activity asks the server again.
        carregarVeiculos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // These null checks are needed because alterarVeiculoAtualService exists only after a
        // switch has been confirmed at least once.
        if (consultarVeiculosService != null) {
            consultarVeiculosService.hideProgress();
        }
        if (alterarVeiculoAtualService != null) {
            alterarVeiculoAtualService.hideProgress();
        }
    }

    private void carregarVeiculos() {
        // The callback body is posted through handler, so it runs later from that handler's queue.
        // That is why it first checks isFinishing before touching any views.
        consultarVeiculosService = new ConsultarVeiculosService(this, (msgErro, resposta) -> handler.post(() -> {
            if (isFinishing()) {
                return;
            }
            MeusVeiculosObj retorno = (MeusVeiculosObj) resposta;
            // A null response, an unsuccessful one and one without a body all end the same way,
            // with the empty-list text shown. A warning appears only when the service gave a
            // non-empty msgErro.
            if (retorno == null || !retorno.isSuccess() || retorno.getResponse() == null) {
                if (!Util.ehVazio(msgErro)) {
                    Util.showMessageAviso(MeusVeiculosActivity.this, msgErro);
                }
                txtSemVeiculos.setVisibility(View.VISIBLE);
                return;
            }
            // A new adapter replaces the old one on every successful load. confirmarTroca is its
            // tap callback, and alterarVeiculo later marks the selected row through this field.
            adapter = new VeiculoAdapter(MeusVeiculosActivity.this, retorno.getResponse().getVeiculos(), this::confirmarTroca);
            rvVeiculos.setAdapter(adapter);
            // A response with zero vehicles still shows the empty-list text.
            txtSemVeiculos.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }));
        // The vehicle query sends no payload.
        consultarVeiculosService.enviar(null);
    }

    private void confirmarTroca(MeusVeiculosObj.VeiculoObj veiculo) {
        // Shows a non-cancelable dialog with a title, a question filled in with the vehicle's
        // model and plate, a confirm button that starts the switch, and a cancel button that does
        // nothing.
        Util.showMessage(this, getString(R.string.meus_veiculos_trocar_titulo), 0,
                getString(R.string.meus_veiculos_trocar_pergunta, veiculo.getModelo(), veiculo.getPlaca()), false,
                getString(R.string.meus_veiculos_trocar), (msg, obj) -> alterarVeiculo(veiculo),
                getString(R.string.cancelar), (msg, obj) -> { });
    }

    private void alterarVeiculo(MeusVeiculosObj.VeiculoObj veiculo) {
        alterarVeiculoAtualService = new AlterarVeiculoAtualService(this, (msgErro, resposta) -> handler.post(() -> {
            if (isFinishing()) {
                return;
            }
            MeusVeiculosObj retorno = (MeusVeiculosObj) resposta;
            // For the error text, the server's own error message wins when present; otherwise the
            // service's msgErro is used. With neither, nothing is shown.
            if (retorno == null || !retorno.isSuccess()) {
                String erro = retorno != null && !Util.ehVazio(retorno.getErrorMessage()) ? retorno.getErrorMessage() : msgErro;
                if (!Util.ehVazio(erro)) {
                    Util.showMessageAviso(MeusVeiculosActivity.this, erro);
                }
                return;
            }
            // The row is marked only after the server confirms the switch, using the adapter built
            // by the latest load.
            adapter.selecionarVeiculo(veiculo.getId());

            // The stored plate and model follow the vehicle now in use.
            TaxiSetupObj taxi = TaxiSetupObj.carregar(MeusVeiculosActivity.this);
            taxi.setPlaca(veiculo.getPlaca());
            taxi.setModelo(veiculo.getModelo());
            taxi.salvar(MeusVeiculosActivity.this);
        }));
        // The request body is a fresh MeusVeiculosObj that carries only the vehicle id.
        MeusVeiculosObj obj = new MeusVeiculosObj();
        obj.setId(veiculo.getId());
        alterarVeiculoAtualService.enviar(obj);
    }
}
