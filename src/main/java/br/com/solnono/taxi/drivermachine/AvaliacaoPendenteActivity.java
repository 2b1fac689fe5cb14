/*
 * verificarPendentes is a static entry point. It sends the driver id to
 * ObterAvaliacoesPendentesService and, on a successful reply while the calling activity is not
 * finishing, starts this screen. A boolean extra tells the screen to show the NPS form instead of
 * the store review. onCreate inflates the question into the modal body and sets up the modal
 * buttons for that mode. Each button sends one request, and the screen closes only from the
 * service callback. The NPS submission closes on success and shows the error otherwise; every
 * store-review action closes after its registration reply, whatever that reply says.
 */
package br.com.solnono.taxi.drivermachine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.solnono.taxi.drivermachine.obj.json.EnviarAvaliacaoNPSObj;
import br.com.solnono.taxi.drivermachine.obj.json.ObterPendentesObj;
import br.com.solnono.taxi.drivermachine.obj.json.RegistrarAcaoAppReviewObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.EnviarAvaliacaoNPSService;
import br.com.solnono.taxi.drivermachine.servico.ObterAvaliacoesPendentesService;
import br.com.solnono.taxi.drivermachine.servico.RegistrarAcaoAppReviewService;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

/**
 * The review the server still has to ask of the driver, in the full-screen review modal: the NPS
 * question (a 0-10 score and a comment, or declined) or the store review (rate now or close).
 * verificarPendentes asks avaliacao/obterPendentes and opens the modal for the first one pending.
 */
public class AvaliacaoPendenteActivity extends ReviewModalFullScreenActivity implements ReviewModalFullScreenAcoes {

    private static final String INTENT_NPS = "AVALIACAO_PENDENTE_NPS";

    /**
     * Fixed for the activity's lifetime by the intent extra; false, the default when the extra is
     * absent, means the store review.
     */
    private boolean nps;
    private String taxistaId;
    private EditText edtNotaNps;
    private EditText edtJustificativaNps;

    public static void verificarPendentes(Activity activity) {
        ObterPendentesObj obj = new ObterPendentesObj();
        obj.setTaxista_id(TaxiSetupObj.carregar(activity).getTaxistaID());
        new ObterAvaliacoesPendentesService(activity, (msgErro, resposta) -> {
            // A failed request, an empty response or a caller that is already finishing means
            // nothing is shown; errors are not reported to the driver.
            if (!(resposta instanceof ObterPendentesObj) || !((ObterPendentesObj) resposta).isSuccess()
                    || ((ObterPendentesObj) resposta).getResponse() == null || activity.isFinishing()) {
                return;
            }
            ObterPendentesObj.DadosObterPendentes pendentes = ((ObterPendentesObj) resposta).getResponse();
            boolean appReview = pendentes.getAppReview() != null && pendentes.getAppReview().isMostrar();
            // When both are pending, NPS wins: the extra is the NPS flag, so the store review is
            // shown only when NPS is not pending.
            if (pendentes.isNps_mostrar() || appReview) {
                Intent it = new Intent(activity, AvaliacaoPendenteActivity.class);
                it.putExtra(INTENT_NPS, pendentes.isNps_mostrar());
                activity.startActivity(it);
            }
        }).enviar(obj);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nps = getIntent().getBooleanExtra(INTENT_NPS, false);
        // Read once here and reused by every request this screen sends.
        taxistaId = TaxiSetupObj.carregar(this).getTaxistaID();

        View conteudo = LayoutInflater.from(this).inflate(R.layout.conteudo_avaliacao_pendente, layReviewModalMiddleContent, true);
        ((TextView) conteudo.findViewById(R.id.txtPerguntaAvaliacao)).setText(nps ? R.string.nps_pergunta : R.string.app_review_pergunta);
        edtNotaNps = conteudo.findViewById(R.id.edtNotaNps);
        edtJustificativaNps = conteudo.findViewById(R.id.edtJustificativaNps);
        edtNotaNps.setVisibility(nps ? View.VISIBLE : View.GONE);
        edtJustificativaNps.setVisibility(nps ? View.VISIBLE : View.GONE);

        setBotaosAcoes(this);
        setModalTitulo(getString(nps ? R.string.nps_titulo : R.string.app_review_titulo));
        setBotaoColoridoTitulo(getString(nps ? R.string.enviar : R.string.app_review_avaliar));
        setBotaoColoridoVisivel(true);
        setBotaoTransparenteTitulo(getString(R.string.agora_nao));
        // NPS mode has no "not now" button. Declining uses the underlined button, which still
        // sends a reply marked as declined.
        setBotaoAcaoTransparenteVisivel(!nps);
        setBotaoAcaoSublinhadoTitulo(getString(R.string.nps_nao_responder));
        setBotaoAcaoSublinhadoVisivel(nps);
        if (!nps) {
            // Registers that the store-review question was asked, with no follow-up action.
            // Because this is in onCreate, it is sent again if the activity is recreated.
            registrarAcao(RegistrarAcaoAppReviewService.ACOES.PERGUNTAR, null);
        }
    }

    @Override
    public void pressionouBotaoAcaoColorido() {
        if (nps) {
            // The score is sent as the raw typed text, empty field included, with no check made
            // here; enviarNps shows any error the server returns.
            enviarNps(edtNotaNps.getText().toString(), false, edtJustificativaNps.getText().toString());
            return;
        }
        // The store opens only after the AVALIAR action has been registered, and the screen closes
        // even if opening the store fails.
        registrarAcao(RegistrarAcaoAppReviewService.ACOES.AVALIAR, () -> {
            try {
                Intent loja = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(loja);
            } catch (Exception e) {
                CrashUtil.logException(e);
            }
            voltar(true);
        });
    }

    @Override
    public void pressionouBotaoAcaoTransparente() {
        registrarAcao(RegistrarAcaoAppReviewService.ACOES.FECHAR, () -> voltar(true));
    }

    @Override
    public void pressionouBotaoAcaoSublinhado() {
        // Declined: score and comment are null and negado is true.
        enviarNps(null, true, null);
    }

    private void enviarNps(String nota, boolean negado, String justificativa) {
        EnviarAvaliacaoNPSObj obj = new EnviarAvaliacaoNPSObj();
        obj.setTaxistaId(taxistaId);
        obj.setNota(nota);
        obj.setNegado(negado);
        obj.setJustificativa(justificativa);
        new EnviarAvaliacaoNPSService(this, (msgErro, resposta) -> {
            if (resposta instanceof EnviarAvaliacaoNPSObj && ((EnviarAvaliacaoNPSObj) resposta).isSuccess()) {
                voltar(true);
            } else {
                // Uses the server's errorMessage first, then the transport error, then the generic
                // unexpected-error text when both are empty.
                String erro = resposta instanceof EnviarAvaliacaoNPSObj ? ((EnviarAvaliacaoNPSObj) resposta).getErrorMessage() : msgErro;
                Util.showMessageAviso(this, Util.ehVazio(erro) ? getString(R.string.erroinesperado) : erro);
            }
        }).enviar(obj);
    }

    /**
     * depois runs whenever the service calls back, whether or not the registration succeeded.
     */
    private void registrarAcao(RegistrarAcaoAppReviewService.ACOES acao, Runnable depois) {
        RegistrarAcaoAppReviewObj obj = new RegistrarAcaoAppReviewObj();
        obj.setTaxista_id(taxistaId);
        obj.setAcao(acao.name());
        new RegistrarAcaoAppReviewService(this, (msgErro, resposta) -> {
            if (depois != null) {
                depois.run();
            }
        }).enviar(obj);
    }
}
