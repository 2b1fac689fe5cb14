/*
 * Shows the details of one ride offer and lets the driver accept or reject it by dragging one of
 * two sliders. setContentView reads the ride type and a serialized ride from the launching intent
 * and stores the ride in the one field matching that type, finishing at once when they do not fit
 * together. inicializarView then fills every view through private getters that branch on
 * tipoCorrida, and carregarRota turns the pickup, stops and destination into rows for the route
 * list. Accepting builds an AceitarCorridaObj and hands it to the inherited aceitarCorrida(obj);
 * rejecting records the id and closes the screen. onResume and onPause add and remove this
 * activity as a receiver on mc.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.ServicesControllerActivity;
import br.com.solnono.taxi.drivermachine.obj.EnderecoRota;
import br.com.solnono.taxi.drivermachine.obj.GCM.IChatReceiver;
import br.com.solnono.taxi.drivermachine.obj.GCM.ISolicitacaoReceiver;
import br.com.solnono.taxi.drivermachine.obj.GCM.IStatusChangeReceiver;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.TipoCorridaEnum;
import br.com.solnono.taxi.drivermachine.obj.json.AceitarCorridaObj;
import br.com.solnono.taxi.drivermachine.obj.json.CorridasDisponiveisObj;
import br.com.solnono.taxi.drivermachine.obj.json.CorridasPendentesObj;
import br.com.solnono.taxi.drivermachine.obj.json.CorridasProgramadasObj;
import br.com.solnono.taxi.drivermachine.obj.json.DetalhesCorridaJson;
import br.com.solnono.taxi.drivermachine.obj.json.ParadaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.RejeitarListSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.taxista.adapters.RotaAdapter;
import br.com.solnono.taxi.drivermachine.util.AnalyticsUtil;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;
import br.com.solnono.taxi.drivermachine.widget.FloatingAceiteManager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serves three ride types from one screen. The getters below choose which stored ride to read by
 * checking tipoCorrida, so adding a ride type means adding a branch to each of them.
 */
public class CorridasDetalheActivity extends ServicesControllerActivity implements IStatusChangeReceiver, IChatReceiver,
        ISolicitacaoReceiver {

    private TextView txtObs;
    private TextView txtObsTop;
    private TextView txtTipoOperacao;
    private TextView txtNovaSolicitacao;
    private TextView txtNota;
    private TextView txtOS;
    private TextView txtPagamento;
    private TextView txtValorKm;
    private LinearLayout layValorKm;
    private TextView txtBandeira;
    private TextView txtCategoria;
    private AppCompatImageView imgCategoria;
    private TextView txtDataHora;
    private TextView txtMinutosAntecedencia;
    /**
     * At most one of these three fields is non-null. setContentView sets only the field that
     * matches tipoCorrida, and the other two stay null.
     */
    private CorridasDisponiveisObj.CorridaJson corridaEscolhidaDisponivel = null;
    private CorridasPendentesObj.CorridaPendenteJson corridaEscolhidaPendente = null;
    private CorridasProgramadasObj.CorridaProgramadaJson corridaEscolhidaProgramada = null;
    /**
     * Chosen from the intent's integer extra. The getters read the available ride for DISPONIVEIS
     * and the pending ride for PENDENTES, and fall through to the scheduled ride for any other
     * value.
     */
    private TipoCorridaEnum tipoCorrida;
    private LinearLayout laySolicitacaoViaApp;
    private LinearLayout layAvaliacaoMedia;
    private TextView txtAvaliacaoMedia;
    private SeekBar seekAceitar;
    private SeekBar seekRejeitar;
    private View laySlideAceitar;
    private View laySlideRejeitar;
    private RecyclerView rvRota;
    private TextView txtCountdown;
    private TextView txtTaxaDeslocamento;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lets the base class run its own creation first, then stops the floating accept manager
        // for this context.
        super.onCreate(savedInstanceState);

        FloatingAceiteManager.getInstance(this).doStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles a new intent delivered to the running activity. It only compares the incoming
        // request id with the ride already shown and never replaces that ride.
        super.onNewIntent(intent);

        // The empty default means a missing extra still gives a non-null string, so the comparison
        // below can be called on it. A null extras bundle is not covered by this default.
        String solicitacaoId = intent.getExtras().getString("br.com.solnono.drivermachine.tipo.corridas.solicitacaoId", "");

        // Only a pending ride can match here, because corridaEscolhidaPendente is null for
        // available and scheduled rides. Those rides always take the logging branch.
        if (corridaEscolhidaPendente != null && solicitacaoId.equalsIgnoreCase(corridaEscolhidaPendente.getId())) {
            exibirAvisoSolicitacaoIndisponivel();
        } else {
            // Records both ids, plus an exception made for this purpose, so a mismatch shows up in
            // crash reporting without interrupting the driver.
            CrashUtil.log("Solicitacao " + solicitacaoId + " é diferente da atual, que é " +
                    (corridaEscolhidaPendente == null ? "nula" : corridaEscolhidaPendente.getId()));
            CrashUtil.logException(new Exception("Tentando atualizar solicitação diferente"));
        }
    }

    private void exibirAvisoSolicitacaoIndisponivel() {
        // Whatever answer the driver gives in the dialog, the callback finishes the activity.
        Util.showMessage(this,
                R.string.solicitacao_indisponivel_titulo,
                0,
                R.string.solicitacao_indisponivel_mensagem,
                (dialog, resposta) -> finish());
    }

    @Override
    protected void setContentView() {
        // Besides inflating the layout, decides whether the intent is usable. Every later getter
        // depends on the ride field stored here.
        setContentView(R.layout.corrida_taxista_detalhe);

        // The extra defaults to 0, which the check below treats as invalid. A missing or
        // non-positive type therefore closes the screen.
        int tipo = getIntent().getIntExtra("br.com.solnono.drivermachine.tipo.corridas", 0);
        tipoCorrida = TipoCorridaEnum.getEnumFromID(tipo);

        Serializable corrida = getIntent().getSerializableExtra(android.content.Intent.EXTRA_INTENT);
        // finish() only marks the activity as finishing, so the fields stay unset. inicializarView
        // checks isFinishing() to avoid calling getters on a null ride.
        if (corrida == null || tipo <= 0) {
            finish();
            return;
        } else {
            // The instanceof checks keep the later casts from failing. For example, a PENDENTES
            // type sent with a CorridaJson payload matches no branch and reaches finish().
            if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS && corrida instanceof CorridasDisponiveisObj.CorridaJson) {
                corridaEscolhidaDisponivel = (CorridasDisponiveisObj.CorridaJson) corrida;
            } else if (tipoCorrida == TipoCorridaEnum.PENDENTES && corrida instanceof CorridasPendentesObj.CorridaPendenteJson) {
                corridaEscolhidaPendente = (CorridasPendentesObj.CorridaPendenteJson) corrida;
            } else if (tipoCorrida == TipoCorridaEnum.PROGRAMADAS && corrida instanceof CorridasProgramadasObj.CorridaProgramadaJson) {
                corridaEscolhidaProgramada = (CorridasProgramadasObj.CorridaProgramadaJson) corrida;
            } else {
                finish();
                return;
            }
        }

    }

    @Override
    protected void inicializarView() {
        super.inicializarView();

        // Covers the case where setContentView rejected the intent. Going on would dereference a
        // null ride in the getters below.
        if (isFinishing()) {
            return;
        }

        txtCountdown = findViewById(R.id.txtCountdown);
        txtCountdown.setVisibility(View.GONE);

        laySlideRejeitar = findViewById(R.id.laySlideRejeitar);
        laySlideAceitar = findViewById(R.id.laySlideAceitar);

        laySolicitacaoViaApp = findViewById(R.id.laySolicitacaoViaApp);
        layAvaliacaoMedia = findViewById(R.id.layAvaliacaoMedia);
        txtAvaliacaoMedia = findViewById(R.id.txtAvaliacaoMedia);

        seekAceitar = findViewById(R.id.seekAceitar);
        seekRejeitar = findViewById(R.id.seekRejeitar);
        // Both sliders start at 0, which is below the 50 threshold that triggers an action.
        resetSlide(seekAceitar);
        resetSlide(seekRejeitar);

        // hasAccepted is a latch for each drag. The first change above 50 calls aceitarCorrida(0),
        // and later changes in the same drag do not. For example, dragging through 30, 60 and 90
        // sends one accept, at 60. Releasing the slider clears the latch.
        seekAceitar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            boolean hasAccepted = false;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing at 85 or below snaps the slider back to the start. Releasing above 85
                // leaves it in place until the delayed reset posted by onProgressChanged runs.
                if (seekAceitar.getProgress() <= 85) {
                    resetSlide(seekAceitar);
                }

                hasAccepted = false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starting a drag on one slider resets the other one, so only one of them is ever
                // shown as moved.
                resetSlide(seekRejeitar);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // fromUser is not checked. resetSlide sets the progress to 0, which never passes
                // this test, so a programmatic reset cannot trigger an accept.
                if (progress > 50) {
                    if (!hasAccepted) {
                        hasAccepted = true;
                        aceitarCorrida(0);

                        // Returns the slider to the start one second after the accept is sent,
                        // through the inherited handler.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resetSlide(seekAceitar);
                            }
                        }, 1000);
                    }
                }
            }
        });

        // There is no latch in this listener. Each progress change above 50 calls rejeitarCorrida,
        // which records the id and finishes the activity, and posts its own reset.
        seekRejeitar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Uses the same release rule as the accept slider: 85 or below snaps back, and
                // above that the slider waits for the delayed reset.
                if (seekRejeitar.getProgress() <= 85) {
                    resetSlide(seekRejeitar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                resetSlide(seekAceitar);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress > 50) {
                    rejeitarCorrida();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetSlide(seekRejeitar);
                        }
                    }, 1000);
                }
            }
        });

        //HEADER
        Button btnBackHeader = findViewById(R.id.btnBackHeader);
        btnBackHeader.setText(R.string.voltar);
        btnBackHeader.setVisibility(View.VISIBLE);
        // Attaches the shared touch listener from SoundManager, in addition to the click handler
        // below.
        btnBackHeader.setOnTouchListener(SoundManager.touchListenerSoundButton);
        btnBackHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View btnContinueHeader = findViewById(R.id.btnContinueHeader);
        btnContinueHeader.setVisibility(View.GONE);
        //_HEADER

        txtTipoOperacao = findViewById(R.id.txtTipoOperacao);
        txtNota = findViewById(R.id.txtNota);
        txtObs = findViewById(R.id.observacao);
        txtObsTop = findViewById(R.id.observacao_top);
        txtNovaSolicitacao = findViewById(R.id.txtNovaSolicitacao);
        txtOS = findViewById(R.id.os);
        txtDataHora = findViewById(R.id.txtDataHora);
        txtMinutosAntecedencia = findViewById(R.id.txtMinutosAntecedencia);
        txtBandeira = findViewById(R.id.txtBandeira);
        txtPagamento = findViewById(R.id.txtPagamento);
        layValorKm = findViewById(R.id.layValorKm);
        // Looked up inside layValorKm rather than the whole layout, so the text view is taken from
        // that container.
        txtValorKm = layValorKm.findViewById(R.id.txtValorKmAceitarCorrida);
        txtCategoria = findViewById(R.id.txtCategoria);
        imgCategoria = findViewById(R.id.imgCategoria);
        txtTaxaDeslocamento = findViewById(R.id.txtTaxaDeslocamento);
        rvRota = findViewById(R.id.rvRota);

        TextView txtHeader = findViewById(R.id.txtHeader);
        // The header text is chosen through Util.getDynamicString from the ride's operation type,
        // with R.string.detalhesCorrida passed as well.
        txtHeader.setText(Util.getDynamicString(this, getTipoOperacao(),
                R.string.detalhesCorrida));
        txtTipoOperacao.setVisibility(
                DetalhesCorridaJson.TIPO_OPERACAO_ENTREGA.equals(getTipoOperacao()) ? View.VISIBLE : View.GONE);

        if (DetalhesCorridaJson.TIPO_OPERACAO_ENTREGA.equals(getTipoOperacao())) {
            txtTipoOperacao.setText(R.string.entrega);
        }

        String nota = getNota();
        // A blank driver notice hides the whole notice row rather than showing an empty label.
        findViewById(R.id.layNota).setVisibility(Util.ehVazio(nota) ? View.GONE : View.VISIBLE);
        txtNota.setText(nota);

        String pagamentoJaFormatado = getPagamentoString();
        // solObj is the inherited field here, not the local one in aceitarCorrida. When credits
        // can be used, the payment text is put into the credit-wallet string in lower case.
        if (solObj.podeUsarCreditos()) {
            pagamentoJaFormatado = getString(R.string.carteira_credito_e, pagamentoJaFormatado.toLowerCase());
        }

        findViewById(R.id.layPagamento).setVisibility(Util.ehVazio(pagamentoJaFormatado) ? View.GONE : View.VISIBLE);
        txtPagamento.setText(pagamentoJaFormatado);

        // Both conditions are needed. For example, a ride with the display flag set but a value
        // per km of 0 keeps the row hidden.
        if (isExibirValorKm() && getValorKm() > 0) {
            txtValorKm.setText(getString(R.string.valor_km, Util.formatarMoeda(
                    getValorKm(), ConfiguracaoTaxistaSetupObj.carregar(this).getSiglaMoeda())));

            layValorKm.setVisibility(View.VISIBLE);
        } else {
            layValorKm.setVisibility(View.GONE);
        }

        final String categoriaString = getCategoriaString();
        final View layCategoria = findViewById(R.id.layCategoria);
        // The row is hidden for an empty category, but the formatted text is still set. It is
        // simply not visible.
        layCategoria.setVisibility(Util.ehVazio(categoriaString) ? View.GONE : View.VISIBLE);
        txtCategoria.setText(getString(R.string.categoria, categoriaString));

        if (DetalhesCorridaJson.TIPO_OPERACAO_ENTREGA.equals(getTipoOperacao())) {
            imgCategoria.setImageDrawable(ResourcesCompat.getDrawable(layCategoria.getResources(),
                    R.drawable.ic_categoria_entrega, null));
        }

        String observacao = getObservacao();
        // Combines the raw note with the ride's fator and operation type. The 0.0 is passed as a
        // fixed argument on this screen.
        String observacaoFmt = Util.getInfoExtraObservacao(getApplicationContext(),
                observacao, getFator(), 0.0, getTipoOperacao());

        findViewById(R.id.layObservacao).setVisibility(Util.ehVazio(observacaoFmt) ? View.GONE : View.VISIBLE);
        txtObs.setText(observacaoFmt);

        // Delivery rides get a generated summary built from earnings, estimated km, stop count and
        // the return flag. Other rides show only the formatted earnings, and only when those are
        // above 0. A passenger ride with earnings of 0 leaves this empty, which hides the top
        // note.
        String notaTop = "";
        if (DetalhesCorridaJson.TIPO_OPERACAO_ENTREGA.equals(getTipoOperacao())) {
            notaTop = Util.gerarObservacaoSolicitacao(this, getValorGanho(),
                    getEstimativaKm(), getQtdParadas(), isRetorno());
        } else if (getValorGanho() > 0) {
            notaTop = Util.formatarMoeda(getValorGanho(), ConfiguracaoTaxistaSetupObj
                    .carregar(getApplicationContext()).getSiglaMoeda());
        }

        if (!Util.ehVazio(notaTop)) {
            txtObsTop.setText(notaTop);
            txtObsTop.setVisibility(View.VISIBLE);
        } else {
            txtObsTop.setVisibility(View.GONE);
        }

        // The travel-fee line appears only when the fee is positive, formatted with the currency
        // symbol from the driver's configuration.
        if (getTaxaDeslocamento() > 0) {
            txtTaxaDeslocamento.setText(getString(R.string.ganho_pelo_deslocamento,
                    Util.formatarMoeda(getTaxaDeslocamento(),
                            ConfiguracaoTaxistaSetupObj.carregar(this).getSiglaMoeda())));
            txtTaxaDeslocamento.setVisibility(View.VISIBLE);
        } else {
            txtTaxaDeslocamento.setVisibility(View.GONE);
        }

        // Shows the new-request label when the pickup address is empty, or when a passenger ride
        // has an earnings note. The label is never hidden here, so otherwise its visibility from
        // the layout stands.
        if (Util.ehVazio(getEndereco()) ||
                (DetalhesCorridaJson.TIPO_OPERACAO_PASSAGEIRO.equals(getTipoOperacao()) && !Util.ehVazio(notaTop))) {
            txtNovaSolicitacao.setVisibility(View.VISIBLE);
        }

        String corridaID = getCorridaID();
        findViewById(R.id.layOS).setVisibility(Util.ehVazio(corridaID) ? View.GONE : View.VISIBLE);
        txtOS.setText(corridaID);

        boolean temBandeira = false;

        String bandeira = getBandeira();
        // Only available and pending rides can have a bandeira. getBandeira returns null for
        // scheduled rides, so they never reach this branch.
        if (bandeira != null && bandeira.length() > 0) {
            txtBandeira.setVisibility(View.VISIBLE);
            txtBandeira.setText(bandeira);
            temBandeira = true;
        } else {
            txtBandeira.setVisibility(View.GONE);
        }

        boolean temDesconto = false;
        // The discount is a boxed Float and may be null, so it is checked before it is compared
        // with 0.
        if (getDesconto() != null && getDesconto() > 0.0f) {
            temDesconto = true;
        }

        // notificação com bandeira aparece com background amarelo
        // notificação com desconto aparece com background amarelo
        int temPromocaoOuDesconto = R.drawable.green_seeker_big_btn;
        // A bandeira or a positive discount switches the accept thumb from the green drawable to
        // the yellow one.
        if (temBandeira || temDesconto) {
            temPromocaoOuDesconto = R.drawable.yellow_seeker_big_btn;
        }

        // setThumb recomputes the thumb offset from the new drawable, so the old offset is saved
        // and restored to keep the thumb where it was.
        int offsetThumb = seekAceitar.getThumbOffset();
        seekAceitar.setThumb(ResourcesCompat.getDrawable(getResources(), temPromocaoOuDesconto, null));
        seekAceitar.setThumbOffset(offsetThumb);

        // Scheduled rides swap the distance and OS row for the scheduling row, which shows the
        // date and time and the lead time in minutes.
        if (tipoCorrida == TipoCorridaEnum.PROGRAMADAS) {
            findViewById(R.id.layDistOS).setVisibility(View.GONE);
            findViewById(R.id.layAgendamento).setVisibility(View.VISIBLE);

            txtDataHora.setText(getDataHoraFormatada());
            txtMinutosAntecedencia.setText(corridaEscolhidaProgramada.getAntecedencia() + " " +
                    getResources().getString(R.string.minutos));
        }

        // Stores the request time through a static setter. For scheduled rides, and for available
        // rides without events, this value is null.
        SolicitacaoSetupObj.setHoraSolicitacao(getDataHoraSolicitacao());

        if (getSolicitacao_via_app()) {
            laySolicitacaoViaApp.setVisibility(View.VISIBLE);
        } else {
            laySolicitacaoViaApp.setVisibility(View.GONE);
        }

        // Reloads the inherited taxiObj so the status check below uses the saved state.
        taxiObj = TaxiSetupObj.carregar(this);

        // A rating of exactly 0 hides the row. Otherwise the value is shown with one decimal in
        // the default locale. For example, 4.75 becomes 4.8, or 4,8 where the locale uses a comma.
        if (getAvaliacaoMedia() != 0) {
            layAvaliacaoMedia.setVisibility(View.VISIBLE);
            final String avaliacaoUI = String.format("%.01f", getAvaliacaoMedia());
            txtAvaliacaoMedia.setText(avaliacaoUI);
        } else {
            layAvaliacaoMedia.setVisibility(View.GONE);
        }

        // Resulting sliders: when the driver is OCUPADO, both are hidden. A scheduled ride also
        // hides both. A pending ride shows only the accept slider, and an available ride shows
        // both.
        if (taxiObj.getStatus() == StatusTaxiEnum.OCUPADO) {
            laySlideAceitar.setVisibility(View.GONE);
            laySlideRejeitar.setVisibility(View.GONE);
        } else if (tipoCorrida == TipoCorridaEnum.PROGRAMADAS) {
            laySlideAceitar.setVisibility(View.GONE);
            laySlideRejeitar.setVisibility(View.GONE);
        } else if (tipoCorrida != TipoCorridaEnum.DISPONIVEIS) {
            laySlideRejeitar.setVisibility(View.GONE);
        }

        // The distance comes from the inherited calcularDistancia applied to whichever ride is
        // stored. carregarRota calls it again for the route adapter.
        double distancia = calcularDistancia(getObjeto());
        apresentarDistanciaKm(distancia);

        findViewById(R.id.layAceitarCorrida).setVisibility(View.VISIBLE);

        carregarRota();
    }

    /**
     * Same pattern as the other getters: available, then pending, with the scheduled ride for
     * anything else.
     */
    private double getTaxaDeslocamento() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getTaxaDeslocamento();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getTaxaDeslocamento();
        } else {
            return corridaEscolhidaProgramada.getTaxaDeslocamento();
        }
    }

    private double getValorKm() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getValorKm();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getValorKm();
        } else {
            return corridaEscolhidaProgramada.getValorKm();
        }
    }

    private boolean isExibirValorKm() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.isExibirValorKmAceiteApp();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.isExibirValorKmAceiteApp();
        } else {
            return corridaEscolhidaProgramada.isExibirValorKmAceiteApp();
        }
    }

    private int getEstimativaTempoMinutos() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getEstimativaTempoMinutos();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getEstimativaTempoMinutos();
        } else {
            return corridaEscolhidaProgramada.getEstimativaTempoMinutos();
        }
    }

    /**
     * Builds route rows in a fixed order: pickup, then stops, then destination. Any of these can
     * be missing. An empty list hides the RecyclerView instead of attaching an adapter.
     */
    private void carregarRota() {
        ArrayList<ParadaObj> adapter = getParadas();

        ArrayList<EnderecoRota> list = new ArrayList<>();

        ConfiguracaoTaxistaSetupObj config = ConfiguracaoTaxistaSetupObj.carregar(this);

        if (!Util.ehVazio(getEndereco())) {
            EnderecoRota enderecoRota = new EnderecoRota();

            String enderecoFull = getEndereco();

            if (!Util.ehVazio(getBairro())) {
                // The separator is added only when text is already there. For example, "Rua A"
                // with the bairro "Centro" becomes "Rua A - Centro".
                enderecoFull += Util.ehVazio(enderecoFull) ? "" : " - ";
                enderecoFull += getBairro();
            }

            // The city is added only when it differs, ignoring case, from the configured bandeira
            // city. For example, "Rua A - Centro" with a different city X becomes "Rua A - Centro,
            // X", and with the same city it stays unchanged.
            if (!Util.ehVazio(getCidade()) &&
                    !getCidade().equalsIgnoreCase(config.getNomeCidadeBandeira())) {
                enderecoFull += Util.ehVazio(enderecoFull) ? "" : ", ";
                enderecoFull += getCidade();
            }

            enderecoRota.setEndereco(enderecoFull);

            enderecoRota.setTipo(EnderecoRota.ENDERECO_PARTIDA);

            list.add(enderecoRota);
        }

        if (adapter != null && !adapter.isEmpty()) {
            for (ParadaObj item : adapter) {
                EnderecoRota enderecoRota = new EnderecoRota();
                // The stop address may be empty. In that case the bairro stands alone with no
                // leading " - ".
                String enderecoFull = item.getEndereco_parada();

                if (!Util.ehVazio(item.getBairro_parada())) {
                    enderecoFull += Util.ehVazio(enderecoFull) ? "" : " - ";
                    enderecoFull += item.getBairro_parada();
                }

                enderecoRota.setEndereco(enderecoFull);

                enderecoRota.setTipo(EnderecoRota.ENDERECO_PARADA);

                list.add(enderecoRota);
            }
        } else if (getQtdParadasRota() > 0) {
            EnderecoRota enderecoRota = new EnderecoRota();
            enderecoRota.setEndereco("");

            enderecoRota.setTipo(EnderecoRota.ENDERECO_PARADA);

            list.add(enderecoRota);
        }

        if (!Util.ehVazio(getEnderecoDesejado())) {
            EnderecoRota enderecoRota = new EnderecoRota();

            String enderecoFull = getEnderecoDesejado();

            if (!Util.ehVazio(getBairroDesejado())) {
                enderecoFull += Util.ehVazio(enderecoFull) ? "" : " - ";
                enderecoFull += getBairroDesejado();
            }

            enderecoRota.setEndereco(enderecoFull);

            enderecoRota.setTipo(EnderecoRota.ENDERECO_DESTINO);

            list.add(enderecoRota);
        }

        if (list.size() > 0) {
            // The estimated km is passed only for passenger rides, and every other operation type
            // gets 0. The stop count and return flag come from the route-specific fields.
            RotaAdapter rotaAdapter = new RotaAdapter(this, R.layout.list_rota_row,
                    true,
                    getQtdParadasRota(),
                    list, getNomeEmpresa(),
                    calcularDistancia(getObjeto()),
                    DetalhesCorridaJson.TIPO_OPERACAO_PASSAGEIRO.equals(getTipoOperacao()) ? getEstimativaKm() : 0,
                    getEstimativaTempoMinutos(),
                    getTipoOperacao(),
                    isRetornoRota());

            rvRota.setLayoutManager(new LinearLayoutManager(this));
            rvRota.setAdapter(rotaAdapter);

        } else {
            rvRota.setVisibility(View.GONE);
        }
    }

    private void resetSlide(SeekBar slide) {
        // Setting the progress to 0 also fires onProgressChanged, but 0 never passes either
        // listener's threshold of 50.
        slide.setProgress(0);
    }

    private String getDataHoraSolicitacao() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            // The request time of an available ride is the date of its first event. An empty or
            // missing event array gives null, as for scheduled rides.
            if (corridaEscolhidaDisponivel.getEventoSolicitacaos() == null || corridaEscolhidaDisponivel.getEventoSolicitacaos().length == 0) {
                return null;
            }
            return Util.getHoraFormatada(corridaEscolhidaDisponivel.getEventoSolicitacaos()[0].getData_hora());
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            // Pending rides carry their own request time, which is formatted directly without an
            // event array.
            return Util.getHoraFormatada(corridaEscolhidaPendente.getData_hora_solicitacao());
        } else {
            return null;
        }
    }

    /**
     * Expects getHora() to have at least five characters and takes characters 0–1 and 3–4. For
     * example, "14:30:00" gives "14h30" after the formatted date and " - ".
     */
    private String getDataHoraFormatada() {
        return Util.getDataFormatada(corridaEscolhidaProgramada.getData())
                + " - " + corridaEscolhidaProgramada.getHora().substring(0, 2) +
                "h" + corridaEscolhidaProgramada.getHora().substring(3, 5);
    }

    private String getObservacao() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getObservacao();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getObservacao();
        } else {
            return corridaEscolhidaProgramada.getObservacao();
        }
    }

    private String getNota() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getAviso_taxista();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getAviso_taxista();
        } else {
            return corridaEscolhidaProgramada.getAviso_taxista();
        }
    }

    private String getPagamentoString() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return Util.formatTipoPagamento(
                    corridaEscolhidaDisponivel.getTipo_pagamento(),
                    corridaEscolhidaDisponivel.getNomeEmpresa(),
                    corridaEscolhidaDisponivel.getPerc_desconto(),
                    this);
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return Util.formatTipoPagamento(
                    corridaEscolhidaPendente.getTipo_pagamento(),
                    corridaEscolhidaPendente.getNomeEmpresa(),
                    corridaEscolhidaPendente.getPerc_desconto(),
                    this);
        } else {
            return Util.formatTipoPagamento(
                    corridaEscolhidaProgramada.getTipo_pagamento(),
                    corridaEscolhidaProgramada.getNomeEmpresa(),
                    corridaEscolhidaProgramada.getPerc_desconto(),
                    this);
        }
    }

    private String getCategoriaString() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getNome_categoria();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getNome_categoria();
        } else {
            return corridaEscolhidaProgramada.getNome_categoria();
        }
    }

    private Float getDesconto() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getPerc_desconto();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getPerc_desconto();
        } else {
            return corridaEscolhidaProgramada.getPerc_desconto();
        }
    }

    private String getTipoOperacao() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getTipo_operacao();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getTipo_operacao();
        } else {
            return corridaEscolhidaProgramada.getTipo_operacao();
        }
    }

    private String getEndereco() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getEndereco_partida();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getEndereco_partida();
        } else {
            return corridaEscolhidaProgramada.getEndereco_partida();
        }
    }

    private String getBairro() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getBairro_partida();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getBairro_partida();
        } else {
            return corridaEscolhidaProgramada.getBairro_partida();
        }
    }

    private String getCidade() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getNome_cidade_partida();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getNome_cidade_partida();
        } else {
            return corridaEscolhidaProgramada.getNome_cidade_partida();
        }
    }

    private String getApelido() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getApelido_endereco_partida();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getApelido_endereco_partida();
        } else {
            return corridaEscolhidaProgramada.getApelido_endereco_partida();
        }
    }

    /**
     * Scheduled rides return null. The bandeira view is then hidden and the thumb colour depends
     * only on the discount.
     */
    private String getBandeira() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getNome_bandeira_chamada();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getNome_bandeira_chamada();
        } else {
            return null;
        }
    }

    private Boolean getSolicitacao_via_app() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getSolicitacao_via_app();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getSolicitacao_via_app();
        } else {
            return corridaEscolhidaProgramada.getSolicitacao_via_app();
        }
    }

    /**
     * May return null or an empty list. carregarRota checks both before iterating.
     */
    private ArrayList<ParadaObj> getParadas() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getParadas();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getParadas();
        } else {
            return corridaEscolhidaProgramada.getParadas();
        }
    }

    private int getQtdParadasRota() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getQtd_paradas_rota();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getQtd_paradas_rota();
        } else {
            return corridaEscolhidaProgramada.getQtd_paradas_rota();
        }
    }

    /**
     * A String count, used only in the delivery summary. It is separate from the int
     * getQtdParadasRota, which feeds the route rows and the adapter.
     */
    private String getQtdParadas() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getQtd_paradas();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getQtd_paradas();
        } else {
            return corridaEscolhidaProgramada.getQtd_paradas();
        }
    }

    private String getNomeEmpresa() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getNomeEmpresa();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getNomeEmpresa();
        } else {
            return corridaEscolhidaProgramada.getNomeEmpresa();
        }
    }

    private String getEnderecoDesejado() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getEndereco_desejado();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getEndereco_desejado();
        } else {
            return corridaEscolhidaProgramada.getEndereco_desejado();
        }
    }

    private String getBairroDesejado() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getBairro_desejado();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getBairro_desejado();
        } else {
            return corridaEscolhidaProgramada.getBairro_desejado();
        }
    }

    private float getAvaliacaoMedia() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getAvaliacaoMedia();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getAvaliacaoMedia();
        } else {
            return corridaEscolhidaProgramada.getAvaliacaoMedia();
        }
    }

    /**
     * Returns the stored ride as an Object so one inherited distance method can take any of the
     * three ride types.
     */
    private Object getObjeto() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel;
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente;
        } else {
            return corridaEscolhidaProgramada;
        }
    }

    private boolean isRetorno() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.isRetorno();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.isRetorno();
        } else {
            return corridaEscolhidaProgramada.isRetorno();
        }
    }

    private boolean isRetornoRota() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.isRetorno_rota();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.isRetorno_rota();
        } else {
            return corridaEscolhidaProgramada.isRetorno_rota();
        }
    }

    private double getValorGanho() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getValor_ganho();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getValor_ganho();
        } else {
            return corridaEscolhidaProgramada.getValor_ganho();
        }
    }

    private double getEstimativaKm() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getEstimativa_km();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getEstimativa_km();
        } else {
            return corridaEscolhidaProgramada.getEstimativa_km();
        }
    }

    private String getFator() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getFator();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getFator();
        } else {
            return corridaEscolhidaProgramada.getFator();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with the add in onResume, so the activity is registered only between resume and
        // pause.
        mc.removeClientReceiver(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // loggedOut is inherited. A logged-out driver gets no receiver registration and the screen
        // closes.
        if (loggedOut) {
            finish();
        } else {
            // Applies the inherited phone-unlock behaviour to this window each time the screen
            // resumes.
            ManagerUtil.unlockPhone(getWindow());

            mc.addClientReceiver(this);
        }
    }

    @Override
    public boolean notificationCallback(final Object payload) {

        if (payload instanceof CorridasDisponiveisObj) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Logs the decline with the ride's earnings, adds its id to the shared reject list, then
     * closes the screen.
     */
    private void rejeitarCorrida() {
        AnalyticsUtil.logRideDeclineEvent(this, getValorGanho());

        RejeitarListSetupObj.getInstance().addSolicitacaoID(this, getCorridaID());

        finish();
    }

    @Override
    protected void aceitarCorrida(int confirmationState) {

        FcmConfigObj fcmObj = FcmConfigObj.carregar(this);
        TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(this);

        // A local, freshly loaded copy that shadows the inherited solObj. Only this copy gets the
        // corporate flag and is saved.
        SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(this);

        AceitarCorridaObj obj = new AceitarCorridaObj();
        obj.setId(getCorridaID());
        obj.setUser_id(fcmObj.getToken());
        obj.setTaxista_id(taxiSetupObj.getTaxistaID());
        obj.setVersao(ManagerUtil.getAppVersion(this));
        obj.setEstadoAceite(confirmationState);

        // Reads the available ride, or else the pending one. The accept slider is hidden for
        // scheduled rides, so from this screen one of these two is set.
        Boolean is_pedido_via_ticket = (corridaEscolhidaDisponivel != null) ?
                corridaEscolhidaDisponivel.isPedido_via_ticket() :
                corridaEscolhidaPendente.isPedido_via_ticket();

        Boolean is_pedido_via_voucher = (corridaEscolhidaDisponivel != null) ?
                corridaEscolhidaDisponivel.isPedido_via_voucher() :
                corridaEscolhidaPendente.isPedido_via_voucher();

        // Marks the ride as corporate when it was ordered through either a ticket or a voucher.
        solObj.setCorridaCoorporativa(is_pedido_via_ticket || is_pedido_via_voucher);

        // Saved before the request is sent, so the flag is stored whatever the outcome of the
        // accept.
        solObj.salvar(this);
        AnalyticsUtil.logRideAcceptEvent(this, getValorGanho());

        aceitarCorrida(obj);
    }

    @Override
    protected void onPostAceitarCorrida(String msgErro, Serializable argumentoOpcional) {
        // Closes the screen whether or not an error message came back. The call is posted through
        // the inherited handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    protected void onPostDerrotaAceite() {
        // Also closes the screen when the accept was lost to another driver, posted through the
        // handler in the same way.
        handler.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    protected String getCorridaID() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            return corridaEscolhidaDisponivel.getId();
        } else if (tipoCorrida == TipoCorridaEnum.PENDENTES) {
            return corridaEscolhidaPendente.getId();
        } else {
            return corridaEscolhidaProgramada.getId();
        }
    }

    @Override
    protected String getCorridaEventoSolicitacaoID() {
        if (tipoCorrida == TipoCorridaEnum.DISPONIVEIS) {
            if (corridaEscolhidaDisponivel.getEventoSolicitacaos() != null && corridaEscolhidaDisponivel.getEventoSolicitacaos().length > 0) {
                return corridaEscolhidaDisponivel.getEventoSolicitacaos()[0].getId();
            }
        }

        return null;
    }
}
