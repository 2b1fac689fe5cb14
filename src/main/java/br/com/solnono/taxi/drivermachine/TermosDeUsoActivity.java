/*
 * Terms-of-use screen built on the parent activity's views and its obterTermoAtualJson. It sets
 * the heading and turns the privacy policy title inside a sentence into an underlined blue link to
 * PoliticaPrivacidadeActivity. It then fills the terms HTML and adds one row per topic with an SVG
 * icon downloaded in the background. After reading the JSON it clears the shared
 * ObterTermoAtualJson instance.
 */
package br.com.solnono.taxi.drivermachine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solnono.taxi.drivermachine.obj.json.ObterTermoAtualObj;
import br.com.solnono.taxi.drivermachine.taxista.tasks.DownloadImageTask.DownloadSVGImageTask;
import br.com.solnono.taxi.drivermachine.taxista.tasks.DownloadImageTask.DownloadSVGImageTaskParams;
import br.com.solnono.taxi.drivermachine.util.Util;

public class TermosDeUsoActivity extends TermosUsoPrivacidadeActivity {
    /**
     * Boolean extra; when true, the privacy policy link is hidden.
     */
    public static final String INTENT_OCULTAR_POLITICA = "INTENT_OCULTAR_POLITICA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.inicializarView();
    }

    private void inicializarView() {
        layModalTitle.setText(R.string.termos_de_uso_titulo);
        layItemList.removeAllViews();

        //Configura link para Política de Privacidade
        final String txt = getResources().getString(R.string.termos_ler_politica_privacidade);
        final String substring = getResources().getString(R.string.termos_politica_privacidade_titulo);
        // The policy title must occur inside the sentence. Otherwise indexOf returns -1 and
        // setSpan rejects the negative start.
        final int indexStart = txt.indexOf(substring);
        final int indexEnd = indexStart + substring.length();

        // Both spans cover the half-open range [indexStart, indexEnd), that is, only the policy
        // title.
        Spannable spannable = new SpannableString(txt);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannable.setSpan(underlineSpan, indexStart, indexEnd, 0);
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtImportanteLerPoliticaPrivacidade.setText(spannable, TextView.BufferType.SPANNABLE);

        //Recupera o objeto json original
        String politicaPrivacidade = null;
        ObterTermoAtualObj.ObterTermoAtualJson.TopicosTermoDeUso[] topicos = null;

        // When no term is loaded, the terms text stays as laid out, the link opens the policy
        // without a text extra, and the topic list is hidden.
        if (obterTermoAtualJson != null) {
            politicaPrivacidade = obterTermoAtualJson.getPolitica_privacidade();
            topicos = obterTermoAtualJson.getTopicos();

            txtTermosDeUso.setText("");

            // Preenche o texto dos termos de uso na thread principal, em uma próxima iteração
            Handler handler = new Handler(Looper.getMainLooper());
            // Posting to the main looper defers the HTML parsing until after onCreate returns. A
            // null HTML leaves the text cleared.
            handler.post(() -> {
                String html = obterTermoAtualJson.getTermos_uso();

                if (html != null) {
                    txtTermosDeUso.setText(Util.getSpannedStringFromHtml(html));
                }
            });
            // Clears the shared instance only after the policy text and topics have been copied
            // into locals.
            ObterTermoAtualObj.ObterTermoAtualJson.setInstance(null);
        }

        // Define click para link para Política de Privacidade
        final String finalPoliticaPrivacidade = politicaPrivacidade;
        txtImportanteLerPoliticaPrivacidade.setOnClickListener(v -> {
            final Intent intent = new Intent(TermosDeUsoActivity.this, PoliticaPrivacidadeActivity.class);

            if (finalPoliticaPrivacidade != null) {
                intent.putExtra("POLITICA_PRIVACIDADE_TEXTO", finalPoliticaPrivacidade);
            }

            // The policy is always opened read-only from here.
            intent.putExtra("MODO_APENAS_LEITURA", true);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
        });

        // Oculta link de Política de Privacidade, se configurado assim.
        final boolean ocultarPolitica = getIntent().getBooleanExtra(INTENT_OCULTAR_POLITICA, false);
        if (ocultarPolitica) txtImportanteLerPoliticaPrivacidade.setVisibility(View.GONE);

        preencherItemList(topicos);
    }

    private void preencherItemList(ObterTermoAtualObj.ObterTermoAtualJson.TopicosTermoDeUso[] topicos) {
        // Hides the list container for both null and empty topic arrays.
        if (topicos == null || topicos.length < 1) {
            layItemList.setVisibility(View.GONE);
            return;
        }

        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 24 dp rounded up to whole pixels: at density 2.625 this gives 63 px, used as both icon
        // width and height.
        final int dimens = (int) Math.ceil(Util.convertDpToPx(TermosDeUsoActivity.this, 24));

        for (int i = 0; i < topicos.length; i++) {
            // Inflating with a null parent means the row root's layout params from the XML are not
            // applied.
            final View item = inflater.inflate( R.layout.descricao_termo_de_uso_row, null);

            final ImageView imgItem         = (ImageView) item.findViewById(R.id.imgItem);
            final TextView txtItemTitulo    = (TextView) item.findViewById(R.id.txtItemTitulo);
            final TextView txtItemDescricao = (TextView) item.findViewById(R.id.txtItemDescricao);

            txtItemTitulo.setText(topicos[i].getTitulo());
            txtItemDescricao.setText(topicos[i].getResumo());

            layItemList.addView(item);

            // One download task per row. The row is added first, so its text shows before the
            // grey-tinted icon arrives.
            new DownloadSVGImageTask(TermosDeUsoActivity.this, imgItem).execute(
                new DownloadSVGImageTaskParams(topicos[i].getIconeUrl(), dimens, dimens, Color.parseColor("#8D9295"))
            );
        }
    }
}
