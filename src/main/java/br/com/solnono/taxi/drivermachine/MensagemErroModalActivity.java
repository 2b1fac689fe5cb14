/*
 * Shows an error screen whose texts and buttons are chosen entirely by the caller. irParaTela
 * packs three string resource ids and two visibility switches into the Intent, and onCreate reads
 * them back under the same keys to fill and show the views. A missing or zero id hides its text
 * view instead of showing it empty. The back arrow, the close button and the confirm button all
 * end the screen with finish, so it never hands a result back to the caller.
 */
package br.com.solnono.taxi.drivermachine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Full-screen error message: a screen title, a heading and a description, all string resources,
 * with an optional back arrow and an optional close button. Every way out just closes it.
 */
public class MensagemErroModalActivity extends SimpleBaseFragmentActivity {

    /**
     * Extra keys shared by irParaTela and onCreate; both sides must use the same constant, or
     * onCreate silently falls back to its defaults (id 0 and hidden buttons).
     */
    private static final String EXTRA_TITULO = "MensagemErroModalActivity.titulo";
    private static final String EXTRA_CABECALHO = "MensagemErroModalActivity.cabecalho";
    private static final String EXTRA_DESCRICAO = "MensagemErroModalActivity.descricao";
    private static final String EXTRA_EXIBIR_VOLTAR = "MensagemErroModalActivity.exibirVoltar";
    private static final String EXTRA_EXIBIR_FECHAR = "MensagemErroModalActivity.exibirFechar";

    /**
     * Opens the screen. tituloRes names the screen in the header, cabecalhoRes is the large
     * heading and descricaoRes the text below it; exibirVoltar shows the header back arrow and
     * exibirFechar the close button.
     */
    public static void irParaTela(Context ctx, int tituloRes, int cabecalhoRes, int descricaoRes,
                                  boolean exibirVoltar, boolean exibirFechar) {
        Intent intent = new Intent(ctx, MensagemErroModalActivity.class);
        intent.putExtra(EXTRA_TITULO, tituloRes);
        intent.putExtra(EXTRA_CABECALHO, cabecalhoRes);
        intent.putExtra(EXTRA_DESCRICAO, descricaoRes);
        intent.putExtra(EXTRA_EXIBIR_VOLTAR, exibirVoltar);
        intent.putExtra(EXTRA_EXIBIR_FECHAR, exibirFechar);
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, needs FLAG_ACTIVITY_NEW_TASK or startActivity throws; from an Activity the
        // screen joins the caller's task.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mensagem_erro_modal);

        Intent intent = getIntent();
        // A missing extra yields 0, which preencherTexto turns into a hidden view rather than a
        // setText call with an invalid resource id.
        preencherTexto(R.id.txtHeader, intent.getIntExtra(EXTRA_TITULO, 0));
        preencherTexto(R.id.txtTitulo, intent.getIntExtra(EXTRA_CABECALHO, 0));
        preencherTexto(R.id.txtDescricao, intent.getIntExtra(EXTRA_DESCRICAO, 0));

        View btnVoltar = findViewById(R.id.btnBackHeader);
        // INVISIBLE rather than GONE keeps the arrow's space, so the header title does not shift
        // when the arrow is hidden; the listener is set either way but cannot fire while the view
        // is invisible.
        btnVoltar.setVisibility(intent.getBooleanExtra(EXTRA_EXIBIR_VOLTAR, false) ? View.VISIBLE : View.INVISIBLE);
        btnVoltar.setOnClickListener(v -> finish());

        View btnFechar = findViewById(R.id.btnFechar);
        btnFechar.setVisibility(intent.getBooleanExtra(EXTRA_EXIBIR_FECHAR, false) ? View.VISIBLE : View.INVISIBLE);
        btnFechar.setOnClickListener(v -> finish());

        // The confirm button has no visibility switch and is never hidden here, so there is always
        // a way to close the screen even when both optional buttons are off.
        findViewById(R.id.btnEntendi).setOnClickListener(v -> finish());
    }

    /**
     * A resource id of 0 hides the view.
     */
    private void preencherTexto(int viewId, int textoRes) {
        TextView txt = findViewById(viewId);
        if (textoRes != 0) {
            txt.setText(textoRes);
        } else {
            // GONE also removes the view from layout, so an absent heading or description leaves
            // no blank gap between the remaining texts.
            txt.setVisibility(View.GONE);
        }
    }
}
