/*
 * Pages through the driver's referrals and rewards from ProgressoIndicacoesService and shows them
 * in a RecyclerView inside a NestedScrollView, along with the total earnings and the date counting
 * starts from. A single service instance is created on the first load and reused, and its callback
 * appends each page to the shared listIndicados and listRecompensas that back the adapter. The
 * next request starts only when the scroll view reaches its exact bottom, after the first response
 * has arrived, while the last page was not empty and no request is still running. The full-screen
 * progress view shows until the first response, and then the content or the error panel shows.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.BaseFragmentActivity;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.json.IndicacoesObj;
import br.com.solnono.taxi.drivermachine.servico.ProgressoIndicacoesService;
import br.com.solnono.taxi.drivermachine.taxista.adapters.IndicacoesAdapter;
import br.com.solnono.taxi.drivermachine.util.DateUtil;
import br.com.solnono.taxi.drivermachine.util.Dialog;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.util.ArrayList;

public class MinhasIndicacoesActivity extends BaseFragmentActivity {

    private TextView txtValorTotal, txtAviso;
    private View txtSemIndicados;
    private View pbLoading;
    private NestedScrollView nestedScrollView;
    private View clMsgErro;

    private RecyclerView rvIndicacoes;
    private IndicacoesAdapter adapter;
    private ProgressoIndicacoesService progressoIndicacoesService;
    /**
     * Starts false and is set true by each non-empty page, so a page with no referrals is what
     * ends scroll loading.
     */
    private boolean haMaisItensParaCarregar;

    private ArrayList<IndicacoesObj.Indicado> listIndicados = new ArrayList<>();
    private ArrayList<IndicacoesObj.Recompensa> listRecompensas = new ArrayList<>();

    /**
     * Stays true until the first response arrives, whether it succeeds or fails, so scrolling
     * cannot start a second request before the first one answers.
     */
    private boolean primeiraVezCarregando = true;

    /**
     * Page number sent with each request; it starts at 1 and only the scroll listener increments
     * it.
     */
    private int pagina = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progresso_indicacoes);

        clMsgErro = findViewById(R.id.clMsgErro);
        txtSemIndicados = findViewById(R.id.txtSemIndicados);
        pbLoading = findViewById(R.id.pbLoading);
        txtValorTotal = findViewById(R.id.txtValorTotal);
        txtAviso = findViewById(R.id.txtAviso);
        ((TextView) findViewById(R.id.txtHeader)).setText(R.string.minhas_indicacoes);
        findViewById(R.id.btnBackHeader).setOnClickListener(v -> finish());
        nestedScrollView = findViewById(R.id.nestedScrollView);
        // Must come after nestedScrollView is bound, because exibirLoading toggles its visibility.
        exibirLoading(true);

        // Has to run before carregarListaIndicados, which calls adapter.exibirLoading on the
        // adapter created here.
        instanciarRecyclerSolicitacoes();

        carregarListaIndicados();
    }

    /**
     * Switches between the full-screen progress bar and the scroll content. It is shown in
     * onCreate and hidden by the first response.
     */
    private void exibirLoading(boolean exibirLoading) {
        if (exibirLoading) {
            nestedScrollView.setVisibility(View.GONE);
            pbLoading.setVisibility(View.VISIBLE);
        } else {
            nestedScrollView.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.GONE);
        }
    }

    private void instanciarRecyclerSolicitacoes() {
        rvIndicacoes = findViewById(R.id.rvIndicacoes);
        rvIndicacoes.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IndicacoesAdapter(this);
        adapter.setDados(listIndicados, listRecompensas);
        rvIndicacoes.setAdapter(adapter);
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // True only at the exact bottom. For example, with a child 2400 px tall in a 1800 px
            // viewport, the load starts at scrollY 600.
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                if (!primeiraVezCarregando && haMaisItensParaCarregar
                        && (progressoIndicacoesService == null || !progressoIndicacoesService.isRunning())) {
                    // The page advances before the request is sent, and only while no earlier
                    // request is still running.
                    pagina++;
                    carregarListaIndicados();
                }
            }
        });
    }

    private void carregarListaIndicados() {
        // A second call during a request returns early, so at most one page is ever in flight.
        if (progressoIndicacoesService != null && progressoIndicacoesService.isRunning()) return;

        adapter.exibirLoading(true);
        if (progressoIndicacoesService == null) {
            // The callback is created once and serves every page. Each request reads pagina only
            // when it is sent.
            progressoIndicacoesService = new ProgressoIndicacoesService(this, (msg, response) -> {
                // Responses that arrive after the activity has stopped running are dropped before
                // any view is touched.
                if (!isActivityRunning()) return;

                primeiraVezCarregando = false;

                exibirLoading(false);

                if (response != null && ((IndicacoesObj) response).isSuccess()) {
                    esconderAvisoErro();
                    // Taken before the lists grow, so it is one less than the current item count.
                    // For example, 11 items gives an insert position of 10.
                    int inicioNovaLista = adapter.getItemCount() - 1;
                    IndicacoesObj.Indicacoes respIndicacoes = ((IndicacoesObj) response).getResponse();

                    // Every successful page rewrites the total, so the last response decides what
                    // is shown. The currency code comes from configTaxistaObj.
                    String valorFormatado = Util.formatarMoeda(Double.valueOf(respIndicacoes.getGanhoTotal()), configTaxistaObj.getSiglaMoeda());
                    txtValorTotal.setText(valorFormatado);

                    String dataInicioContabilizado = DateUtil.getDataFormatadaLocalizada(this, respIndicacoes.getContabilizadoAPartir());
                    txtAviso.setText(Util.getDynamicString(this, R.string.contabilizamos_ganhos_partir, dataInicioContabilizado));

                    // An empty page stops further loading. The "no referrals" text appears only if
                    // no earlier page added referrals or rewards.
                    if (Util.ehVazio(respIndicacoes.getIndicados())) {
                        haMaisItensParaCarregar = false;
                        adapter.setHaMaisIndicacoes(false);
                        adapter.exibirLoading(false);
                        if (Util.ehVazio(listIndicados) && Util.ehVazio(listRecompensas))
                            txtSemIndicados.setVisibility(View.VISIBLE);
                        return;
                    }

                    haMaisItensParaCarregar = true;
                    txtSemIndicados.setVisibility(View.GONE);

                    ArrayList<IndicacoesObj.Indicado> novaListaIndicados = new ArrayList<>(respIndicacoes.getIndicados());
                    listIndicados.addAll(novaListaIndicados);

                    ArrayList<IndicacoesObj.Recompensa> novaListaRecompensas = new ArrayList<>(respIndicacoes.getRecompensas());
                    if (!Util.ehVazio(respIndicacoes.getRecompensas())) {
                        listRecompensas.addAll(novaListaRecompensas);
                    }

                    adapter.exibirLoading(false);

                    // A non-empty adapter gets an insertion notice at inicioNovaLista and then the
                    // new items. An empty adapter is rebound to the full accumulated lists and
                    // fully refreshed.
                    if (adapter.getItemCount() > 0) {
                        adapter.notifyItemRangeInserted(inicioNovaLista, novaListaIndicados.size());
                        adapter.addListItem(novaListaIndicados, novaListaRecompensas, adapter.getItemCount());
                    } else {
                        adapter.setDados(listIndicados, listRecompensas);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A null or failed response hides the scroll content and shows the error
                    // panel. A dialog appears only when the service returned a message.
                    exibirAvisoErro();

                    if (!Util.ehVazio(msg)) Dialog.message(this, msg);
                }
                // Clears the list's loading row on both the success and failure paths. The
                // empty-page branch does this itself before returning early.
                adapter.exibirLoading(false);
            });
        }

        IndicacoesObj dados = new IndicacoesObj();
        dados.setPagina(pagina);

        // No service progress dialog is used, because this screen shows its own full-screen and
        // in-list loading indicators.
        progressoIndicacoesService.setShowProgress(false);
        progressoIndicacoesService.enviar(dados);
    }

    private void exibirAvisoErro() {
        nestedScrollView.setVisibility(View.GONE);
        clMsgErro.setVisibility(View.VISIBLE);
    }

    private void esconderAvisoErro() {
        nestedScrollView.setVisibility(View.VISIBLE);
        clMsgErro.setVisibility(View.GONE);
    }
}
