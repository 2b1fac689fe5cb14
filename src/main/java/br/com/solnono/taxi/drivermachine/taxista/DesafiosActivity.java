/*
 * Lists the driver's challenges and lets an available one be joined. onResume registers for
 * challenge pushes and reloads the list. Each push triggers another reload on the handler while
 * the screen is running, and onPause unregisters and hides any join progress. Both services are
 * built once and reused. Their callbacks post to the handler and drop the reply once the activity
 * is no longer running. A successful join that comes back active stores its id and progress in
 * TaxiSetupObj before the list is fetched again.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.BaseFragmentActivity;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.GCM.IDesafioStatusReceiver;
import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.json.ObterDesafiosObj;
import br.com.solnono.taxi.drivermachine.obj.json.ParticiparDesafioObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.obj.telas.DesafioObj;
import br.com.solnono.taxi.drivermachine.servico.ObterDesafiosService;
import br.com.solnono.taxi.drivermachine.servico.ParticiparDesafioService;
import br.com.solnono.taxi.drivermachine.taxista.adapters.DesafioAdapter;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The driver's challenges (desafioTaxista/). Tapping an available challenge asks to join it
 * (desafioTaxista/participar); a joined challenge becomes the active one whose progress the home
 * screen shows. The challenge pushes (available, cancelled) reload the list while it is open.
 */
public class DesafiosActivity extends BaseFragmentActivity implements IDesafioStatusReceiver {

    private RecyclerView rvDesafios;
    private TextView txtSemDesafios;
    private View pbCarregando;

    private ObterDesafiosService obterDesafiosService;
    private ParticiparDesafioService participarDesafioService;
    /**
     * Replaced as a whole on every reply rather than changed in place; whether it is empty decides
     * if the spinner shows on the next load.
     */
    private ArrayList<DesafioObj> desafios = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desafios);

        ((TextView) findViewById(R.id.txtHeader)).setText(R.string.desafios);
        findViewById(R.id.btnBackHeader).setOnClickListener(v -> finish());

        rvDesafios = findViewById(R.id.rvDesafios);
        txtSemDesafios = findViewById(R.id.txtSemDesafios);
        pbCarregando = findViewById(R.id.pbCarregando);
        rvDesafios.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added here and removed in onPause, so pushes reload the list only while this screen is
        // in front.
        MessageController.getInstance(this).addClientReceiver(this);
        carregarDesafios();
    }

    @Override
    public boolean notificationCallback(Object notificacao) {
        // Posting to the handler moves the reload onto the handler's thread, and the running check
        // skips it once the screen has closed.
        handler.post(() -> {
            if (isActivityRunning()) {
                carregarDesafios();
            }
        });
        // The notification is still shown.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        MessageController.getInstance(this).removeClientReceiver(this);
        if (participarDesafioService != null) {
            participarDesafioService.hideProgress();
        }
    }

    private void carregarDesafios() {
        // Built on the first load only; later loads reuse the same service and callback.
        if (obterDesafiosService == null) {
            obterDesafiosService = new ObterDesafiosService(this, (msgErro, resposta) -> handler.post(() -> {
                if (!isActivityRunning()) {
                    return;
                }
                pbCarregando.setVisibility(View.GONE);
                ObterDesafiosObj retorno = (ObterDesafiosObj) resposta;
                // A null reply, a failure or a missing response all clear the list and show the
                // empty text; a warning appears only when the service supplied a message.
                if (retorno == null || !retorno.isSuccess() || retorno.getResponse() == null) {
                    if (!Util.ehVazio(msgErro)) {
                        Util.showMessageAviso(DesafiosActivity.this, msgErro);
                    }
                    exibirDesafios(null);
                    return;
                }
                exibirDesafios(retorno.getResponse().getDesafios());
            }));
        }
        // The spinner shows only while the list is still empty, so a refresh keeps the old rows
        // visible until the reply replaces them.
        pbCarregando.setVisibility(desafios.isEmpty() ? View.VISIBLE : View.GONE);
        obterDesafiosService.enviar(new ObterDesafiosObj());
    }

    private void exibirDesafios(DesafioObj[] lista) {
        // A null array becomes an empty list, and a new adapter is set on every reply instead of
        // updating the old one.
        desafios = lista == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(lista));
        rvDesafios.setAdapter(new DesafioAdapter(this, desafios, this::desafioSelecionado));
        txtSemDesafios.setVisibility(desafios.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Only an available challenge can be joined; taps on the others do nothing.
     */
    private void desafioSelecionado(Integer desafioId) {
        DesafioObj desafio = null;
        for (DesafioObj d : desafios) {
            // The loop does not stop at the first match, so if ids repeat, the last matching
            // challenge is the one used.
            if (d.getId() == desafioId) {
                desafio = d;
            }
        }
        if (desafio == null || !desafio.isDisponivel()) {
            return;
        }
        // Confirming sends the join request for this id; Cancel closes the dialog and does nothing
        // else.
        Util.showMessage(this, desafio.getNome(), 0, getString(R.string.desafios_participar_pergunta), false,
                getString(R.string.desafios_participar), (msg, obj) -> participar(desafioId),
                getString(R.string.cancelar), (msg, obj) -> { });
    }

    private void participar(Integer desafioId) {
        if (participarDesafioService == null) {
            participarDesafioService = new ParticiparDesafioService(this, (msgErro, resposta) -> handler.post(() -> {
                if (!isActivityRunning()) {
                    return;
                }
                ParticiparDesafioObj retorno = (ParticiparDesafioObj) resposta;
                if (retorno == null || !retorno.isSuccess()) {
                    // The error text prefers the server's errorMessage, then the service's
                    // msgErro, and falls back to the generic join error when both are empty.
                    String erro = retorno != null && !Util.ehVazio(retorno.getErrorMessage()) ? retorno.getErrorMessage() : msgErro;
                    Util.showMessageAviso(DesafiosActivity.this, Util.ehVazio(erro) ? getString(R.string.desafios_erro_participar) : erro);
                    return;
                }
                DesafioObj desafio = retorno.getResponse() != null ? retorno.getResponse().getDesafio() : null;
                // Only an active challenge is stored. A successful join that returns no challenge,
                // or one that is not yet active, only reloads the list.
                if (desafio != null && desafio.isAtivo()) {
                    // The home screen polls the progress of the active challenge from these fields.
                    TaxiSetupObj taxi = TaxiSetupObj.carregar(DesafiosActivity.this);
                    taxi.setDesafioAtivoId(desafio.getId());
                    taxi.setProgressoDesafioAtivo(desafio.getProgresso(DesafiosActivity.this));
                    taxi.salvar(DesafiosActivity.this);
                }
                // The list is fetched again after every successful join, so the joined challenge
                // shows its new state.
                carregarDesafios();
            }));
        }
        participarDesafioService.enviar(new ParticiparDesafioObj(desafioId));
    }
}
