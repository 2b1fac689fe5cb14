/*
 * Shows the driver's credit wallet as a balance header followed by a paged list of statement
 * entries for one period. inicializarView reads the period from the intent and requests the
 * balance. When the balance arrives, atualizarView builds the adapter, wires the buttons that open
 * GestaoCreditosActivity, attaches a scroll listener and asks for the first page of 25 entries.
 * Each page reply goes through updateLista, which adds the entries to the accumulated array and to
 * the adapter, putting a blank header item at position 0 the first time. The carregandoPagina flag
 * is shared between the paged request and the scroll listener, so scrolling does not ask for
 * another page while one is pending.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.BaseFragmentActivity;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.json.ObterExtratoObj;
import br.com.solnono.taxi.drivermachine.obj.json.SaldoObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.ObterExtratoCreditosQuantidadeService;
import br.com.solnono.taxi.drivermachine.servico.ObterExtratoCreditosService;
import br.com.solnono.taxi.drivermachine.servico.ObterSaldoCreditosService;
import br.com.solnono.taxi.drivermachine.taxista.adapters.ExtratoAdapter;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.PeriodoView;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.widget.BottomSheetFragment;

import com.google.android.gms.common.util.ArrayUtils;

import java.util.Map;

public class ExtratoActivity extends BaseFragmentActivity {

    /**
     * Intent extra key whose value is a period sigla, which inicializarView turns into a
     * FiltroPeriodo with getFiltroPeriodoFromSigla.
     */
    public static final String INTENT_PERIODO = "EXTRATO_ACTIVITY_PERIODO";

    ObterExtratoCreditosService service;
    ObterExtratoCreditosQuantidadeService serviceQuantidade;
    /**
     * Entries gathered from every page received so far; null until the first reply, and may become
     * null again if a reply carries a null array while nothing is stored.
     */
    private ObterExtratoObj.ExtratoItem[] extrato;
    private String creditos;
    private PeriodoView.FiltroPeriodo periodo;

    RecyclerView recyclerExtrato;
    ExtratoAdapter adapter;

    private View btnBack;

    private BottomSheetFragment tooltipBottomSheet;

    private Map<PeriodoView.FiltroPeriodo, SaldoObj.SaldoResponse> cache;
    /**
     * Payment method lists and the token from the last successful balance reply; the adapter's
     * click listener forwards them as extras to GestaoCreditosActivity.
     */
    private SaldoObj.MetodosRecargaSaqueObj metodosRecargaSaque;
    private SaldoObj.MetodosRecargaSaqueObj metodosRecarga;
    private SaldoObj.MetodosRecargaSaqueObj metodosSaque;
    private String jwt;
    /**
     * True while a paged request is pending. It is set from the result of enviar and cleared at
     * the start of the callback, even on failure, so a failed page lets the next scroll try again.
     */
    private boolean carregandoPagina;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_extrato);
    }

    @Override
    protected void inicializarView() {
        super.inicializarView();

        TextView txtHeader = findViewById(R.id.txtHeader);
        txtHeader.setText(getString(R.string.carteira));

        recyclerExtrato = findViewById(R.id.recyclerExtrato);
        recyclerExtrato.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

        // Without extras (the low-credit popup, the credit notification) the week is shown, as
        // with extras lacking the period.
        periodo = PeriodoView.FiltroPeriodo.ESTA_SEMANA;
        if(getIntent().getExtras() != null){
            // The week's sigla is the fallback when extras exist but lack this key.
            String filtro = getIntent().getExtras().getString(INTENT_PERIODO, PeriodoView.FiltroPeriodo.ESTA_SEMANA.getSigla());
            periodo = PeriodoView.FiltroPeriodo.getFiltroPeriodoFromSigla(filtro);
        }

        btnBack = findViewById(R.id.btnBackHeader);
        btnBack.setOnClickListener(view -> onBackPressed());
        // The balance must load before any entries, because the adapter and the first page request
        // are only created in atualizarView; updateLista uses adapter without a null check.
        carregarSaldo();

        findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    /**
     * Requests the statement for the whole period, with no start position or count. The service is
     * built once and reused on later calls. A successful reply goes to updateLista; otherwise any
     * non-empty message is shown as a warning.
     */
    private void carregarExtrato(){
        if(service == null) {
            service = new ObterExtratoCreditosService(this, (mensagem, resposta) -> {
                if (resposta != null){
                    ObterExtratoObj sr = (ObterExtratoObj) resposta;
                    if(sr.isSuccess()){
                        updateLista(sr.getResponse().getExtrato());
                        return;
                    }
                }
                if(!Util.ehVazio(mensagem)) {
                    Util.showMessageAviso(ExtratoActivity.this, mensagem);
                }
            });
        }
        ObterExtratoObj obterExtratoObj = new ObterExtratoObj();
        obterExtratoObj.setTaxista_id(TaxiSetupObj.carregar(this).getTaxistaID());
        obterExtratoObj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obterExtratoObj.setPeriodo(periodo);
        service.enviar(obterExtratoObj);
    }

    /**
     * Requests qtd entries starting at pos within the period. Besides passing the entries to
     * updateLista, a successful reply also pushes the returned credit balance into the adapter.
     */
    private void carregarExtrato(int pos, int qtd){
        if(serviceQuantidade == null) {
            serviceQuantidade = new ObterExtratoCreditosQuantidadeService(this, (mensagem, resposta) -> {
                carregandoPagina = false;
                if (resposta != null){
                    ObterExtratoObj sr = (ObterExtratoObj) resposta;
                    if(sr.isSuccess()){
                        adapter.setCreditos(sr.getResponse().getSaldoCreditos());
                        updateLista(sr.getResponse().getExtrato());
                        return;
                    }
                }
                if(!Util.ehVazio(mensagem)) {
                    Util.showMessageAviso(ExtratoActivity.this, mensagem);
                }
            });
        }
        ObterExtratoObj obterExtratoObj = new ObterExtratoObj();
        obterExtratoObj.setTaxista_id(TaxiSetupObj.carregar(this).getTaxistaID());
        obterExtratoObj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obterExtratoObj.setPeriodo(periodo);
        obterExtratoObj.setPosicao_partida(pos);
        obterExtratoObj.setQtd(qtd);
        // The value returned by enviar decides whether a page counts as pending; if it returns
        // false, the scroll listener may request again right away.
        carregandoPagina = serviceQuantidade.enviar(obterExtratoObj);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Example: with 25 stored entries and a new page of 25, this.extrato grows to 50, and the
     * adapter, holding 26 rows with the header, gets the 25 new items added at position 26.
     */
    private void updateLista(ObterExtratoObj.ExtratoItem[] extrato) {
        // Concatenation happens only onto a non-empty array; otherwise the new page, possibly null
        // or empty, replaces the stored one.
        if(this.extrato != null && this.extrato.length > 0){
             this.extrato = ArrayUtils.concat(this.extrato, extrato);
        }else{
            this.extrato = extrato;
        }
        if(this.extrato == null || this.extrato.length == 0){
            // Shows the empty-statement view below the first item (header)
            recyclerExtrato.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                try {
                    int topPadding = recyclerExtrato.getChildAt(0).getHeight();
                    View v1 = findViewById(R.id.layExtratoVazio);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) v1.getLayoutParams();
                    layoutParams.setMargins(0, topPadding, 0, 0);
                    v1.setLayoutParams(layoutParams);
                    v1.requestLayout();
                    v1.setVisibility(View.VISIBLE);
                }catch(Exception e){
                    CrashUtil.logException(e);
                }
            });
        }

        // Once the adapter holds rows, the header is already in place, so new entries are only
        // added at the end.
        if(adapter.getItemCount() > 0){
            adapter.addListItem(extrato, adapter.getItemCount());
        }else {
            // First fill: a blank item is put in front so that position 0 becomes the header row
            // and real entries start at 1; a page of 25 entries gives 26 adapter items.
            ObterExtratoObj.ExtratoItem[] aux = new ObterExtratoObj.ExtratoItem[1];
            aux[0] = new ObterExtratoObj.ExtratoItem();
            ObterExtratoObj.ExtratoItem[] a = ArrayUtils.concat(aux, extrato);
            adapter.setDados(a);
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Builds a new balance service on every call and sends the driver id and the current period. A
     * successful reply goes to atualizarView; otherwise any non-empty message is shown.
     */
    public void carregarSaldo() {

        ObterSaldoCreditosService service;

        service = new ObterSaldoCreditosService(this, (mensagem, resposta) -> {
            if (resposta != null) {
                SaldoObj sr = (SaldoObj) resposta;
                if (sr.isSuccess()) {
                    atualizarView(sr.getResponse());
                    return;
                }
            }
            if (!Util.ehVazio(mensagem)) {
                Util.showMessageAviso(ExtratoActivity.this, mensagem);
            }
        });

        SaldoObj saldoObj = new SaldoObj();
        saldoObj.setTaxista_id(TaxiSetupObj.carregar(this).getTaxistaID());
        saldoObj.setPeriodo(periodo);
        service.enviar(saldoObj);

    }

    private void showTooltipBottomSheet() {
        // Returning while the sheet is visible keeps a second copy from being shown; the same
        // fragment instance is built once and reused.
        if (tooltipBottomSheet != null && tooltipBottomSheet.isVisible())
            return;

        if (tooltipBottomSheet == null) {
            tooltipBottomSheet = new BottomSheetFragment();
            tooltipBottomSheet.setTitulo(getString(R.string.limite_minimo));
            tooltipBottomSheet.setMensagem(Util.getDynamicString(this, R.string.rubrica_saldo_abaixo_descricao));
            tooltipBottomSheet.setTxtMensagemLista(null);
        }
        tooltipBottomSheet.show(getSupportFragmentManager(), "BOTTOM_SHEET_FRAGMENT");
    }

    private void atualizarView(SaldoObj.SaldoResponse obj) {
        // With a null reply the adapter is still rebuilt, using whatever method lists and token
        // were stored before.
        if (obj != null) {
            this.metodosRecargaSaque = obj.getMetodoRecargaSaque();
            this.metodosRecarga = obj.getMetodoRecarga();
            this.metodosSaque = obj.getMetodoSaque();
            this.jwt = obj.getJwt();
        }
        adapter = new ExtratoAdapter(this, creditos, metodosRecargaSaque, this::showTooltipBottomSheet);
        adapter.setOnClickListener(v -> {
            Intent intent = new Intent(ExtratoActivity.this, GestaoCreditosActivity.class);
            // Other views open the screen without an operation type.
            if (v.getId() == R.id.clAdicionar) {
                intent.putExtra(GestaoCreditosActivity.INTENT_TIPO_OPERACAO, GestaoCreditosActivity.TIPO_OPERACAO_ADICIONAR);
            } else if (v.getId() == R.id.clRetirar) {
                intent.putExtra(GestaoCreditosActivity.INTENT_TIPO_OPERACAO, GestaoCreditosActivity.TIPO_OPERACAO_RETIRAR);
            }
            intent.putExtra(GestaoCreditosActivity.INTENT_METODOS_RECARGA_SAQUE, metodosRecargaSaque);
            intent.putExtra(GestaoCreditosActivity.INTENT_METODOS_RECARGA, metodosRecarga);
            intent.putExtra(GestaoCreditosActivity.INTENT_METODOS_SAQUE, metodosSaque);
            intent.putExtra(GestaoCreditosActivity.INTENT_JWT, jwt);
            startActivity(intent);

        });
        recyclerExtrato.setAdapter(adapter);
        recyclerExtrato.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page when the last item becomes fully visible
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerExtrato.getLayoutManager();
                // Adding 1 turns the position into a row count, so the test holds when the last
                // row is fully visible. Example: 26 items with position 25 fully visible gives 26,
                // which calls carregarExtrato(25, 25).
                int lastVisible = linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1;
                if(!carregandoPagina && adapter.getItemCount() == lastVisible){
                    // The next page starts at the current row count, excluding the header
                    // row.
                    carregarExtrato(adapter.getItemCount() - 1, 25);
                }
            }
        });
        // The first page starts at position 0 and holds 25 entries; later pages are requested by
        // the scroll listener above.
        carregarExtrato(0, 25);
    }
}
