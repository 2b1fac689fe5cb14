/*
 * Loads the driver's statistics once on creation and fills one labelled row per figure. The stats
 * block is revealed only after a successful reply. A check box stores whether earnings are visible
 * in the shared preference file "SHARED_PREFS", and the change takes effect as soon as it is
 * toggled. Pausing the screen hides the service's progress dialog.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.solnono.taxi.drivermachine.BaseFragmentActivity;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.json.EstatisticasObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.servico.EstatisticasService;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.util.Locale;

/**
 * The driver's activity statistics (taxista/estatisticas): rating, acceptance and cancellation
 * rates and ride counts, one row each. Its check box shows or hides the day's earnings on the main
 * screen (DinamicaAreaFragment reads the same preference).
 */
public class AtividadesActivity extends BaseFragmentActivity {

    /**
     * Key read elsewhere under the same name. Renaming it would lose the saved choice and break
     * the other reader.
     */
    private static final String PREF_VISIBILIDADE_VALORES = "EstatisticasActivity_visibilidadeValores";

    private EstatisticasService estatisticasService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atividades);

        ((TextView) findViewById(R.id.txtHeader)).setText(R.string.atividades_titulo);
        findViewById(R.id.btnBackHeader).setOnClickListener(v -> finish());

        // The file name and key must match what the other screen reads, or the toggle has no
        // effect there.
        SharedPreferences prefs = getSharedPreferences("SHARED_PREFS", MODE_PRIVATE);
        CheckBox checkExibirValores = findViewById(R.id.checkExibirValores);
        // Defaults to false, so earnings stay hidden until the driver checks the box.
        checkExibirValores.setChecked(prefs.getBoolean(PREF_VISIBILIDADE_VALORES, false));
        // Saved on every change with apply, which writes in the background without waiting.
        checkExibirValores.setOnCheckedChangeListener((botao, exibir) ->
                prefs.edit().putBoolean(PREF_VISIBILIDADE_VALORES, exibir).apply());

        carregarEstatisticas();
    }

    @Override
    public void onPause() {
        // Hides the dialog so it does not outlive the visible screen. The service may not exist
        // yet if onCreate failed early.
        super.onPause();
        if (estatisticasService != null) {
            estatisticasService.hideProgress();
        }
    }

    private void carregarEstatisticas() {
        // The reply is re-posted through the activity's handler before it touches any view.
        estatisticasService = new EstatisticasService(this, (msgErro, resposta) -> handler.post(() -> {
            // A reply arriving after the screen has started closing is ignored.
            if (isFinishing()) {
                return;
            }
            EstatisticasObj retorno = (EstatisticasObj) resposta;
            // A null reply, a failure flag or a missing payload all leave the stats block hidden.
            // A message is shown only when one came back.
            if (retorno == null || !retorno.isSuccess() || retorno.getResponse() == null) {
                if (!Util.ehVazio(msgErro)) {
                    Util.showMessageAviso(AtividadesActivity.this, msgErro);
                }
                return;
            }
            exibirEstatisticas(retorno.getResponse());
        }));
        // Identifies the driver by the stored FCM token and the inherited taxiObj's driver ID.
        estatisticasService.enviar(new EstatisticasObj(FcmConfigObj.carregar(this).getToken(), taxiObj.getTaxistaID()));
    }

    private void exibirEstatisticas(EstatisticasObj.EstatisticasJson estatisticas) {
        preencherLinha(R.id.itemAvaliacaoMedia, R.string.atividades_avaliacao_media,
                String.format(Locale.getDefault(), "%.1f", estatisticas.getAvaliacao_media()));
        preencherLinha(R.id.itemTaxaAceitacao, R.string.atividades_taxa_aceitacao,
                getString(R.string.atividades_percentual, estatisticas.getTaxa_aceitacao()));
        preencherLinha(R.id.itemTaxaCancelamento, R.string.atividades_taxa_cancelamento,
                getString(R.string.atividades_percentual, estatisticas.getTaxa_cancelamento()));
        preencherLinha(R.id.itemCorridasFinalizadas, R.string.atividades_corridas_finalizadas,
                String.valueOf(estatisticas.getCorridas_finalizadas()));
        preencherLinha(R.id.itemCorridasCanceladas, R.string.atividades_corridas_canceladas,
                String.valueOf(estatisticas.getCorridas_canceladas()));
        preencherLinha(R.id.itemCorridasRejeitadas, R.string.atividades_corridas_rejeitadas,
                String.valueOf(estatisticas.getCorridas_rejeitadas()));
        // Revealed only after every row is filled, so partial data is never shown.
        findViewById(R.id.layEstatisticas).setVisibility(View.VISIBLE);
    }

    /**
     * Each row is an included layout holding its own txtRotulo and txtValor, so the IDs are looked
     * up inside the row.
     */
    private void preencherLinha(int linhaId, int rotulo, String valor) {
        View linha = findViewById(linhaId);
        ((TextView) linha.findViewById(R.id.txtRotulo)).setText(rotulo);
        ((TextView) linha.findViewById(R.id.txtValor)).setText(valor);
    }
}
