/*
 * Shows the driver's earnings and finished rides for a chosen period. Each choice of period
 * requests the summary and the balance together, and each reply is dropped unless it matches the
 * period now selected. A summary sets the interval, which starts as the whole period, and starts a
 * paged ride list. The list shares historico with the adapter and asks for pages of QTD_POR_PAGINA
 * as the list reaches its end. totalSolicitacoes marks where paging stops: the summary's ride
 * count for the whole period, or Integer.MAX_VALUE for a single day until a short page reveals the
 * real count.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.BaseFragmentActivity;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.enumerator.FiltroPeriodoEnum;
import br.com.solnono.taxi.drivermachine.obj.json.ResumoGanhosObj;
import br.com.solnono.taxi.drivermachine.obj.json.SaldoObj;
import br.com.solnono.taxi.drivermachine.obj.json.SolicitacaoHistoricoTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.servico.ObterSaldoGanhosService;
import br.com.solnono.taxi.drivermachine.servico.ResumoGanhosService;
import br.com.solnono.taxi.drivermachine.servico.SolicitacaoHistoricoTaxistaService;
import br.com.solnono.taxi.drivermachine.taxista.adapters.HistoricoSolicitacaoGanhosAdapter;
import br.com.solnono.taxi.drivermachine.taxista.adapters.IntervaloDataAdapter;
import br.com.solnono.taxi.drivermachine.taxista.adapters.SelecaoAdapter;
import br.com.solnono.taxi.drivermachine.util.PeriodoView;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Earnings and finished rides of a period. The period (today, this week, ...) is chosen in a
 * bottom sheet and summarised by taxista/resumoGanhos, its earnings balance by
 * taxista/obterSaldoGanhos; the rides of the whole period, or of one of
 * its days, are listed page by page from solicitacao/historicoTaxista, and a tapped ride opens
 * MinhasCorridasDetalhesFragment over the screen.
 */
public class MeusGanhosActivity extends BaseFragmentActivity {

    /**
     * Sigla of the PeriodoView.FiltroPeriodo to open with; this month when absent.
     */
    private static final String EXTRA_PERIODO = "MEUS_GANHOS_PERIODO";
    /**
     * Sent as the page size, and also the threshold that marks a returned page as the last one.
     */
    private static final int QTD_POR_PAGINA = 20;

    private TextView txtPeriodo;
    private TextView txtIntervalo;
    private TextView txtValorPeriodo;
    private TextView txtQtdCorridas;
    private TextView txtSaldoGanhos;
    private TextView txtSemCorridas;
    private View pbResumo;
    private RecyclerView rvHistorico;
    private View frameDetalhes;

    private ResumoGanhosService resumoGanhosService;
    private SolicitacaoHistoricoTaxistaService historicoService;

    private PeriodoView.FiltroPeriodo periodo;
    private ResumoGanhosObj.ResumoGanhosJson resumo;
    /**
     * The interval now listed. It is null when there is no summary. Page requests capture it and
     * drop replies once it has changed.
     */
    private IntervaloDataAdapter.IntervaloDataSelecao intervalo;

    private HistoricoSolicitacaoGanhosAdapter adapter;
    /**
     * This list is shared with the adapter through setDados and is changed in place, so the
     * adapter must be notified or rebuilt after each change.
     */
    private final ArrayList<SolicitacaoHistoricoTaxistaObj.SolicitacaoHistoricoTaxistaJson> historico = new ArrayList<>();
    /**
     * The expected ride count. carregarProximaPagina stops once historico reaches it.
     */
    private int totalSolicitacoes;
    /**
     * Allows at most one page request in flight, because scrolling fires many times near the end
     * of the list.
     */
    private boolean carregandoPagina;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meus_ganhos);

        ((TextView) findViewById(R.id.txtHeader)).setText(Util.getDynamicString(this, R.string.historico));
        findViewById(R.id.btnBackHeader).setOnClickListener(v -> onBackPressed());

        txtPeriodo = findViewById(R.id.txtPeriodo);
        txtIntervalo = findViewById(R.id.txtIntervalo);
        txtValorPeriodo = findViewById(R.id.txtValorPeriodo);
        txtQtdCorridas = findViewById(R.id.txtQtdCorridas);
        txtSaldoGanhos = findViewById(R.id.txtSaldoGanhos);
        txtSemCorridas = findViewById(R.id.txtSemCorridas);
        pbResumo = findViewById(R.id.pbResumo);
        rvHistorico = findViewById(R.id.rvHistorico);
        frameDetalhes = findViewById(R.id.frameDetalhes);

        // The ride details cover the screen while they are on the back stack.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> frameDetalhes.setVisibility(
                getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE));

        rvHistorico.setLayoutManager(new LinearLayoutManager(this));
        rvHistorico.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked for when the last row comes into view.
                if (!recyclerView.canScrollVertically(1)) {
                    carregarProximaPagina();
                }
            }
        });

        txtPeriodo.setOnClickListener(v -> escolherPeriodo());
        txtIntervalo.setOnClickListener(v -> escolherIntervalo());

        // A missing or unknown sigla gives null, which falls back to this month.
        periodo = PeriodoView.FiltroPeriodo.getFiltroPeriodoFromSigla(getIntent().getStringExtra(EXTRA_PERIODO));
        if (periodo == null) {
            periodo = PeriodoView.FiltroPeriodo.ESTE_MES;
        }
        carregarResumo();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (historicoService != null) {
            // Leaving the screen hides the progress shown by the latest page request.
            historicoService.hideProgress();
        }
    }

    private static String getNomePeriodo(Context ctx, PeriodoView.FiltroPeriodo filtro) {
        // The name comes from FiltroPeriodoEnum, found through the same sigla.
        return FiltroPeriodoEnum.getFiltroPeriodoFromSigla(filtro.getSigla()).getNome(ctx);
    }

    private void escolherPeriodo() {
        ArrayList<SelecaoAdapter.Opcao> opcoes = new ArrayList<>();
        for (PeriodoView.FiltroPeriodo filtro : PeriodoView.FiltroPeriodo.values()) {
            SelecaoAdapter.Opcao opcao = new SelecaoAdapter.Opcao();
            opcao.setId(filtro.getSigla());
            opcao.setTexto(getNomePeriodo(this, filtro));
            opcao.setChecked(filtro == periodo);
            opcoes.add(opcao);
        }
        SelecaoAdapter selecaoAdapter = new SelecaoAdapter(this, opcoes);
        BottomSheetDialog dialog = PeriodoBottomSheet.create(this, selecaoAdapter);
        selecaoAdapter.setOnItemClickListener(opcao -> {
            dialog.dismiss();
            PeriodoView.FiltroPeriodo escolhido = PeriodoView.FiltroPeriodo.getFiltroPeriodoFromSigla(opcao.getId());
            // Choosing the period already shown does nothing, and no request is sent.
            if (escolhido != null && escolhido != periodo) {
                periodo = escolhido;
                carregarResumo();
            }
        });
        dialog.show();
    }

    /**
     * Offers the whole period and each of its days that has a summary entry.
     */
    private void escolherIntervalo() {
        // With no summary there are no days to choose from, so nothing opens.
        if (resumo == null || !resumo.hasResumo()) {
            return;
        }
        String sigla = configTaxistaObj.getSiglaMoeda();
        ArrayList<IntervaloDataAdapter.IntervaloDataSelecao> intervalos = new ArrayList<>();
        IntervaloDataAdapter.IntervaloDataSelecao todos = criarIntervaloPeriodo();
        // The whole-period row is checked when the current interval has the same start and end
        // dates.
        todos.setChecked(intervalo.getDataInicial().equals(todos.getDataInicial()) && intervalo.getDataFinal().equals(todos.getDataFinal()));
        intervalos.add(todos);
        for (ResumoGanhosObj.ResumoGanhos dia : resumo.getResumo()) {
            String texto = Util.getDataFormatada(dia.getData());
            if (dia.hasValor()) {
                texto = texto + " - " + Util.formatarMoeda(dia.getValor(), sigla);
            }
            // A day is checked only when the whole period is not and the day equals the current
            // interval's start date.
            boolean marcado = !todos.isChecked() && dia.getData().equals(intervalo.getDataInicial());
            intervalos.add(new IntervaloDataAdapter.IntervaloDataSelecao(texto, dia.getData(), dia.getData(), marcado));
        }
        IntervaloDataAdapter intervaloAdapter = new IntervaloDataAdapter(this, intervalos);
        BottomSheetDialog dialog = IntervaloDataBottomSheet.create(this, intervaloAdapter);
        intervaloAdapter.setOnItemClickListener(item -> {
            dialog.dismiss();
            intervalo = item;
            txtIntervalo.setText(item.getTexto());
            // The whole period pages up to the summary's ride count. A single day's count is
            // unknown, so it uses Integer.MAX_VALUE and paging continues until a short page
            // arrives.
            recarregarHistorico(item == todos ? getQuantidadeCorridas() : Integer.MAX_VALUE);
        });
        dialog.show();
    }

    private int getQuantidadeCorridas() {
        // A missing summary or a null count counts as zero rides.
        return resumo == null || resumo.getQuantidade_corridas() == null ? 0 : resumo.getQuantidade_corridas();
    }

    private IntervaloDataAdapter.IntervaloDataSelecao criarIntervaloPeriodo() {
        return new IntervaloDataAdapter.IntervaloDataSelecao(
                getString(R.string.meus_ganhos_periodo_inteiro, Util.getDataFormatada(resumo.getPeriodoInicio()), Util.getDataFormatada(resumo.getPeriodoFim())),
                resumo.getPeriodoInicio(), resumo.getPeriodoFim(), true);
    }

    private void carregarResumo() {
        txtPeriodo.setText(getNomePeriodo(this, periodo));
        pbResumo.setVisibility(View.VISIBLE);

        // A new service is made for each period. Replies to an earlier period's request are told
        // apart by their period, not by the service.
        resumoGanhosService = new ResumoGanhosService(this, (msgErro, resposta) -> handler.post(() -> {
            if (isFinishing()) {
                return;
            }
            // The progress bar is hidden even for a reply that is then dropped as stale.
            pbResumo.setVisibility(View.GONE);
            ResumoGanhosObj retorno = (ResumoGanhosObj) resposta;
            // An answer for a period no longer selected is dropped.
            if (retorno != null && !periodo.getSigla().equals(retorno.getPeriodo())) {
                return;
            }
            // A failed reply shows its message only when there is one, and then shows the empty
            // state.
            if (retorno == null || !retorno.isSuccess() || retorno.getResponse() == null) {
                if (!Util.ehVazio(msgErro)) {
                    Util.showMessageAviso(MeusGanhosActivity.this, msgErro);
                }
                exibirResumo(null);
                return;
            }
            exibirResumo(retorno.getResponse());
        }));

        ResumoGanhosObj obj = new ResumoGanhosObj();
        obj.setTaxista_id(taxiObj.getTaxistaID());
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setPeriodo(periodo);
        resumoGanhosService.enviar(obj);
        // The balance is requested alongside the summary and shown on its own when its reply
        // arrives.
        carregarSaldo();
    }

    private void carregarSaldo() {
        txtSaldoGanhos.setVisibility(View.GONE);
        ObterSaldoGanhosService saldoService = new ObterSaldoGanhosService(this, (msgErro, resposta) -> handler.post(() -> {
            SaldoObj retorno = (SaldoObj) resposta;
            // An answer for a period no longer selected, or with no balance, shows nothing.
            if (isFinishing() || retorno == null || !retorno.isSuccess() || retorno.getResponse() == null || retorno.getPeriodo() != periodo) {
                return;
            }
            txtSaldoGanhos.setText(getString(R.string.meus_ganhos_saldo, Util.formatarMoeda(retorno.getResponse().getSaldo(), configTaxistaObj.getSiglaMoeda())));
            txtSaldoGanhos.setVisibility(View.VISIBLE);
        }));
        SaldoObj obj = new SaldoObj();
        obj.setTaxista_id(taxiObj.getTaxistaID());
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setPeriodo(periodo);
        saldoService.enviar(obj);
    }

    private void exibirResumo(ResumoGanhosObj.ResumoGanhosJson resumoRecebido) {
        resumo = resumoRecebido;
        // With no summary the value shows as zero.
        float valor = resumo == null ? 0 : resumo.getSaldoGanhosPeriodo();
        int quantidade = getQuantidadeCorridas();
        txtValorPeriodo.setText(Util.formatarMoeda(valor, configTaxistaObj.getSiglaMoeda()));
        txtQtdCorridas.setText(getResources().getQuantityString(R.plurals.meus_ganhos_qtd_corridas, quantidade, quantidade));

        // With no summary or no days, the interval, the list and the adapter are cleared. The
        // empty message is shown and paging cannot start because the adapter is null.
        if (resumo == null || !resumo.hasResumo()) {
            intervalo = null;
            txtIntervalo.setVisibility(View.GONE);
            historico.clear();
            adapter = null;
            rvHistorico.setAdapter(null);
            txtSemCorridas.setVisibility(View.VISIBLE);
            return;
        }
        // A new summary always starts at the whole period.
        intervalo = criarIntervaloPeriodo();
        txtIntervalo.setText(intervalo.getTexto());
        txtIntervalo.setVisibility(View.VISIBLE);
        recarregarHistorico(quantidade);
    }

    /**
     * Starts the ride list over for the chosen interval. total is the number of rides expected;
     * for a single day it is unknown and learnt when a page comes back short.
     */
    private void recarregarHistorico(int total) {
        historico.clear();
        // The in-flight flag is reset so the new interval can request at once. A reply for the old
        // interval is dropped by the identity check in its callback.
        carregandoPagina = false;
        criarAdapter(total);
        txtSemCorridas.setVisibility(total == 0 ? View.VISIBLE : View.GONE);
        if (total > 0) {
            carregarProximaPagina();
        }
    }

    private void criarAdapter(int total) {
        totalSolicitacoes = total;
        // The adapter is given the expected total and shares historico by reference.
        adapter = new HistoricoSolicitacaoGanhosAdapter(this, total);
        adapter.setDados(historico);
        adapter.setOnItemClickListener((view, solicitacao) -> abrirDetalhes(solicitacao.getId()));
        rvHistorico.setAdapter(adapter);
    }

    private void carregarProximaPagina() {
        // For example, with a total of 45, pages are requested from start positions 0, 20 and 40,
        // and after 45 rides no more requests go out.
        if (adapter == null || intervalo == null || carregandoPagina || historico.size() >= totalSolicitacoes) {
            return;
        }
        carregandoPagina = true;
        // Captured so that a reply arriving after the interval changed can be recognised and
        // dropped.
        final IntervaloDataAdapter.IntervaloDataSelecao intervaloPedido = intervalo;

        historicoService = new SolicitacaoHistoricoTaxistaService(this, (msgErro, resposta) -> handler.post(() -> {
            if (isFinishing() || intervaloPedido != intervalo) {
                return;
            }
            carregandoPagina = false;
            SolicitacaoHistoricoTaxistaObj retorno = (SolicitacaoHistoricoTaxistaObj) resposta;
            // The flag is reset before a failure is handled, so the next scroll to the end tries
            // the page again.
            if (retorno == null || !retorno.isSuccess()) {
                if (!Util.ehVazio(msgErro)) {
                    Util.showMessageAviso(MeusGanhosActivity.this, msgErro);
                }
                return;
            }
            SolicitacaoHistoricoTaxistaObj.SolicitacaoHistoricoTaxistaJson[] pagina =
                    retorno.getResponse() == null ? new SolicitacaoHistoricoTaxistaObj.SolicitacaoHistoricoTaxistaJson[0] : retorno.getResponse();
            historico.addAll(Arrays.asList(pagina));
            // For a day with total Integer.MAX_VALUE, pages of 20, 20 and 7 give 47 rides, and the
            // third page ends paging at 47. A short page that exactly reaches the expected total
            // only needs a notify.
            if (pagina.length < QTD_POR_PAGINA && historico.size() != totalSolicitacoes) {
                // A short page is the last one, so the list now holds every ride of the interval;
                // the adapter is rebuilt with that total, keeping the scroll position.
                Parcelable posicaoLista = rvHistorico.getLayoutManager().onSaveInstanceState();
                criarAdapter(historico.size());
                rvHistorico.getLayoutManager().onRestoreInstanceState(posicaoLista);
            } else {
                adapter.notifyDataSetChanged();
            }
            txtSemCorridas.setVisibility(historico.isEmpty() ? View.VISIBLE : View.GONE);
        }));

        SolicitacaoHistoricoTaxistaObj obj = new SolicitacaoHistoricoTaxistaObj();
        obj.setTaxistaId(taxiObj.getTaxistaID());
        obj.setUserId(FcmConfigObj.carregar(this).getToken());
        obj.setDataInicial(intervaloPedido.getDataInicial());
        obj.setDataFinal(intervaloPedido.getDataFinal());
        // The start position comes from the adapter, so the page follows the rows already loaded.
        obj.setPosicaoPartida(adapter.getPosicaoPartida());
        obj.setQtd(QTD_POR_PAGINA);
        historicoService.enviar(obj);
    }

    private void abrirDetalhes(String solicitacaoId) {
        // The frame is shown at once. The back stack listener hides it after the detail is popped.
        frameDetalhes.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frameDetalhes, MinhasCorridasDetalhesFragment.newInstance(solicitacaoId))
                .addToBackStack(null)
                .commit();
    }
}
