/*
 * Shows one "what's new" or onboarding notice on a full screen and, when its button is tapped,
 * records it in the SHARED_PREFS_TELA_NOVIDADE preferences as already seen. The notice arrives as
 * a Serializable FindNovidade extra under INTENT_TELA_NOVIDADES. FindNovidade maps a numeric id to
 * title, description and image resource ids. obterNovidades builds the ordered list of notices
 * whose driver configuration flag is on and that are not yet marked seen. getKey ties each notice
 * to its preference entry, and onboarding entries are kept per driver id.
 */
package br.com.solnono.taxi.drivermachine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;

public class TelaNovidadeActivity extends BaseActivity {
    /**
     * Intent extra key; its value must be a FindNovidade, since onCreate casts it directly.
     */
    public static final String INTENT_TELA_NOVIDADES = "INTENT_NOVIDADE";

    private TextView txtVocativo, txtTituloMudanca, txtDescricaoMudanca;
    private Button btnFechar;
    private ImageView imgNovidade;
    private FindNovidade novidade;

    /**
     * Only created when the notice has a sound; it keeps the delayed playback posts so onStop can
     * cancel them.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tela_novidade);

        txtVocativo         = (TextView) findViewById(R.id.txtVocativo);
        txtTituloMudanca    = (TextView) findViewById(R.id.txtTituloMudanca);
        txtDescricaoMudanca = (TextView) findViewById(R.id.txtDescricaoMudanca);
        imgNovidade         = (ImageView) findViewById(R.id.imgNovidade);
        btnFechar           = (Button) findViewById(R.id.btnFechar);

        // A value of another Serializable type would throw ClassCastException here; only a missing
        // extra is handled below.
        novidade = (FindNovidade) getIntent().getSerializableExtra(INTENT_TELA_NOVIDADES);

        // With nothing to show, the screen closes at once. Android skips onStart after finish() in
        // onCreate, so onStart's use of novidade depends on this early return.
        if (novidade == null) {
            finish();
            return;
        }

        // The first matching app variant picks the greeting, and taxi is the fallback; the Kovi
        // block below replaces this text again.
        if (Util.isTaxiExecutivo(this)) {
            txtVocativo.setText(R.string.ei_motorista);
        } else if (Util.isEntrega(this)) {
            txtVocativo.setText(R.string.ei_entregador);
        } else if (Util.isMotoTaxi(this)) {
            txtVocativo.setText(R.string.ei_mototaxista);
        } else {
            txtVocativo.setText(R.string.ei_taxista);
        }

        // titulo and descricao hold string resource ids, not text, so both go through
        // Util.getDynamicString.
        txtTituloMudanca.setText(Util.getDynamicString(this, novidade.getTitulo()));
        txtDescricaoMudanca.setText(Util.getDynamicString(this, novidade.getDescricao()));
        // imagem is a drawable resource id, which Glide loads like any other model.
        Glide.with(this).load(novidade.getImagem()).into(imgNovidade);
        // Only the notice flagged ultimo, the last of its sequence, shows the close label; earlier
        // ones show the acknowledge label.
        btnFechar.setText(novidade.isUltimo() ? R.string.fechar : R.string.ok_entendi);

        // Only this button marks the notice as seen. Leaving by other means records nothing, so
        // obterNovidades will return the notice again.
        btnFechar.setOnClickListener(v -> {
            FindNovidade.registrarVisualizacao(this, novidade);
            finish();
        });

        // Runs after the generic setup on purpose, so the Kovi colours, background and texts
        // override what was set above.
        if (Util.isAppKeyKovi(this)) {
            ManagerUtil.setStatusBarBranca(this);
            ((ConstraintLayout) findViewById(R.id.clRoot)).setBackgroundColor(ContextCompat.getColor(
                this, R.color.solid_white));
            txtVocativo.setTextColor(ContextCompat.getColor(this, R.color.chumbo));
            txtVocativo.setText(R.string.titulo_onboarding_kovi_principal);

            TextView txtNovidade = findViewById(R.id.txtNovidade);
            txtNovidade.setTextColor(ContextCompat.getColor(this, R.color.chumbo));
            txtNovidade.setText(R.string.subtitulo_onboarding_kovi_principal);
            txtNovidade.setAllCaps(false);

            txtTituloMudanca.setTextColor(ContextCompat.getColor(this, R.color.chumbo));
            txtDescricaoMudanca.setTextColor(ContextCompat.getColor(this, R.color.chumbo));
            btnFechar.setTextColor(ContextCompat.getColor(this, R.color.chumbo));
            btnFechar.setBackground(ContextCompat.getDrawable(this, R.drawable.white_stroke_rounded_button));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Plays the raw sound twice, at 1 s and at 6 s after the screen becomes visible.
        if (novidade.som != null) {
            handler = new Handler();
            handler.postDelayed(() -> SoundManager.playRawSound(TelaNovidadeActivity.this, novidade.som), 1000);
            handler.postDelayed(() -> SoundManager.playRawSound(TelaNovidadeActivity.this, novidade.som), 6000);
        }
    }

    @Override
    protected void onStop() {
        // Drops any playback still pending so no sound plays after the screen is hidden. Passing
        // null clears every callback on this handler. Each onStart creates a fresh one.
        if (handler != null) handler.removeCallbacksAndMessages(null);

        super.onStop();
    }

    /**
     * Serializable so it can travel as an intent extra; it holds only ints, an Integer, a boolean
     * and a String.
     */
    public static class FindNovidade implements Serializable {
        /**
         * The stored value that means "seen". getPrecisaExibir treats anything else, including the
         * default 0 for a missing key, as unseen.
         */
        public static final int JA_EXIBIU_NOVIDADE  = 1;
        private static final int ID_PAGAMENTO_VIA_PIX_PARTE_1   = 7;
        private static final int ID_PAGAMENTO_VIA_PIX_PARTE_2   = 8;
        private static final int ID_PAGAMENTO_VIA_PIX_PARTE_3   = 9;
        private static final int ID_PAGAMENTO_VIA_PIX_PARTE_4   = 10;

        private static final int ID_FOTO_PASSAGEIRO             = 11;

        private static final int ID_ONBOARDING_KOVI_1           = 12;
        private static final int ID_ONBOARDING_KOVI_2           = 13;
        private static final int ID_ONBOARDING_KOVI_3           = 14;

        private static final int ID_INDICACAO_MOTORISTAS        = 15;

        private static final int ID_SAQUE_AUTOMATICO            = 16;

        /**
         * tipo_aviso picks the key scope: onboarding notices are tracked per driver and news
         * notices per device preferences.
         */
        private static final int TIPO_AVISO_NOVIDADE = 0;
        private static final int TIPO_AVISO_ONBOARDING = 1;

        /**
         * KEY_PREFIX starts every preference key. The FIELD_NAME values are the names checked with
         * ConfiguracaoTaxistaSetupObj.contemNovidade.
         */
        private static final String KEY_PREFIX = "NOVIDADE_", FIELD_NAME_PIX = "pagamento_pix",
            FIELD_NAME_FOTO_PASSAGEIRO = "foto_passageiro",
            FIELD_NAME_INDICACAO = "indique_ganhe_motorista",
            FIELD_NAME_SAQUE_AUTOMATICO = "saque_automatico";

        private int id, titulo, descricao, imagem, tipo_aviso;
        /**
         * Boxed so null can mean "no sound", which is what onStart checks.
         */
        private Integer som;
        private boolean ultimo;

        /**
         * Captured once at construction from TaxiSetupObj and used only in onboarding keys.
         */
        private final String taxistaId;

        /**
         * Each if tests a distinct constant, so at most one branch runs. An unknown id leaves
         * every resource id at 0, som null, ultimo false and tipo_aviso as news.
         */
        public FindNovidade(Context ctx, int id) {
            this.id     = id;
            taxistaId   = TaxiSetupObj.carregar(ctx).getTaxistaID();

            if (id == ID_PAGAMENTO_VIA_PIX_PARTE_1) {
                titulo      = R.string.titulo_novidade_pagamento_via_pix_parte_1;
                descricao   = R.string.descricao_novidade_pagamento_via_pix_parte_1;
                imagem      = R.drawable.ic_pagamento_via_pix_parte_1;
                som         = null;
                tipo_aviso  = TIPO_AVISO_NOVIDADE;
            }
            if (id == ID_PAGAMENTO_VIA_PIX_PARTE_2) {
                titulo      = R.string.titulo_novidade_pagamento_via_pix_parte_2;
                descricao   = R.string.descricao_novidade_pagamento_via_pix_parte_2;
                imagem      = R.drawable.ic_pagamento_via_pix_parte_2;
                som         = null;
                tipo_aviso  = TIPO_AVISO_NOVIDADE;
            }
            if (id == ID_PAGAMENTO_VIA_PIX_PARTE_3) {
                titulo      = R.string.titulo_novidade_pagamento_via_pix_parte_3;
                descricao   = R.string.descricao_novidade_pagamento_via_pix_parte_3;
                imagem      = R.drawable.ic_pagamento_via_pix_parte_3;
                som         = null;
                tipo_aviso  = TIPO_AVISO_NOVIDADE;
            }
            if (id == ID_PAGAMENTO_VIA_PIX_PARTE_4) {
                titulo      = R.string.titulo_novidade_pagamento_via_pix_parte_4;
                descricao   = R.string.descricao_novidade_pagamento_via_pix_parte_4;
                imagem      = R.drawable.ic_pagamento_via_pix_parte_4;
                som         = null;
                ultimo      = true;
                tipo_aviso  = TIPO_AVISO_NOVIDADE;
            }
            if (id == ID_FOTO_PASSAGEIRO) {
                titulo      = R.string.titulo_novidade_foto_passageiro;
                descricao   = R.string.descricao_novidade_foto_passageiro;
                imagem      = R.drawable.img_app_foto_passageiro;
                som         = null;
                ultimo      = true;
                tipo_aviso  = TIPO_AVISO_NOVIDADE;
            }
            if (id == ID_INDICACAO_MOTORISTAS) {
                titulo      = R.string.indique_ganhe;
                descricao   = R.string.descricao_indicacao_novidade;
                imagem      = R.drawable.img_indicacao_novidade;
                som         = null;
                ultimo      = true;
                tipo_aviso  = TIPO_AVISO_NOVIDADE;
            }
            if (id == ID_ONBOARDING_KOVI_1) {
                titulo      = R.string.titulo_onboarding_kovi_part_1;
                descricao   = R.string.subtitulo_onboarding_kovi_part_1;
                imagem      = R.drawable.ic_kovi;
                som         = null;
                tipo_aviso  = TIPO_AVISO_ONBOARDING;
            }
            if (id == ID_ONBOARDING_KOVI_2) {
                titulo      = R.string.titulo_onboarding_kovi_part_2;
                descricao   = R.string.subtitulo_onboarding_kovi_part_2;
                imagem      = R.drawable.ic_kovi_2;
                som         = null;
                tipo_aviso  = TIPO_AVISO_ONBOARDING;
            }
            if (id == ID_ONBOARDING_KOVI_3) {
                titulo      = R.string.indique_ganhe;
                descricao   = R.string.subtitulo_onboarding_kovi_part_3;
                imagem      = R.drawable.ic_kovi_3;
                som         = null;
                ultimo      = true;
                tipo_aviso  = TIPO_AVISO_ONBOARDING;
            }
            if (id == ID_SAQUE_AUTOMATICO) {
                titulo      = R.string.titulo_saque_automatico;
                descricao   = R.string.subtitulo_saque_automatico;
                imagem      = R.drawable.ic_saque_automatico;
                som         = null;
                ultimo      = true;
                tipo_aviso  = TIPO_AVISO_NOVIDADE;
            }
        }

        /**
         * Returns the notices still to show in display order, or an empty list. For Kovi the three
         * onboarding screens are all added or none, decided only by part 3's seen flag. For
         * example, if parts 1 and 2 were dismissed but not part 3, all three come back. In other
         * apps each notice is gated by its own config flag and seen flag, and the passenger photo
         * notice is also skipped for delivery apps.
         */
        public static ArrayList<FindNovidade> obterNovidades(Context ctx) {
            ConfiguracaoTaxistaSetupObj configTaxista   = ConfiguracaoTaxistaSetupObj.carregar(ctx);
            boolean contemPix                           = configTaxista.contemNovidade(FIELD_NAME_PIX);
            boolean exibirFotoPassageiro                = configTaxista.contemNovidade(
                FIELD_NAME_FOTO_PASSAGEIRO);

            ArrayList<FindNovidade> lista = new ArrayList<>();

            if (Util.isAppKeyKovi(ctx)) {
                FindNovidade onboardingKovi = new FindNovidade(ctx, ID_ONBOARDING_KOVI_3);

                if (onboardingKovi.getPrecisaExibir(ctx)) {
                    lista.add(new FindNovidade(ctx, ID_ONBOARDING_KOVI_1));
                    lista.add(new FindNovidade(ctx, ID_ONBOARDING_KOVI_2));
                    lista.add(onboardingKovi);
                }
            } else {
                FindNovidade pix_1 = new FindNovidade(ctx, ID_PAGAMENTO_VIA_PIX_PARTE_1);
                if (contemPix && pix_1.getPrecisaExibir(ctx)) lista.add(pix_1);

                FindNovidade pix_2 = new FindNovidade(ctx, ID_PAGAMENTO_VIA_PIX_PARTE_2);
                if (contemPix && pix_2.getPrecisaExibir(ctx)) lista.add(pix_2);

                FindNovidade pix_3 = new FindNovidade(ctx, ID_PAGAMENTO_VIA_PIX_PARTE_3);
                if (contemPix && pix_3.getPrecisaExibir(ctx)) lista.add(pix_3);

                FindNovidade pix_4 = new FindNovidade(ctx, ID_PAGAMENTO_VIA_PIX_PARTE_4);
                if (contemPix && pix_4.getPrecisaExibir(ctx)) lista.add(pix_4);

                FindNovidade fotoPassageiro = new FindNovidade(ctx, ID_FOTO_PASSAGEIRO);
                if (!Util.isEntrega(ctx) && exibirFotoPassageiro && fotoPassageiro.getPrecisaExibir(ctx))
                    lista.add(fotoPassageiro);

                FindNovidade indique_ganhe_motorista = new FindNovidade(ctx, ID_INDICACAO_MOTORISTAS);

                if (configTaxista.contemNovidade(FIELD_NAME_INDICACAO) && indique_ganhe_motorista.getPrecisaExibir(ctx))
                    lista.add(indique_ganhe_motorista);

                FindNovidade novidadeSaqueAutomatico = new FindNovidade(ctx, ID_SAQUE_AUTOMATICO);

                if (configTaxista.contemNovidade(FIELD_NAME_SAQUE_AUTOMATICO) && novidadeSaqueAutomatico.getPrecisaExibir(ctx))
                    lista.add(novidadeSaqueAutomatico);
            }

            return lista;
        }

        /**
         * True unless the stored int under getKey() equals JA_EXIBIU_NOVIDADE.
         */
        private boolean getPrecisaExibir(Context ctx) {
            return ctx.getSharedPreferences("SHARED_PREFS_TELA_NOVIDADE", MODE_PRIVATE).getInt(
                getKey(), 0) != JA_EXIBIU_NOVIDADE;
        }

        /**
         * apply() writes asynchronously, but later reads in the same process already see the new
         * value.
         */
        private static void registrarVisualizacao(Context ctx, FindNovidade novidade) {
            ctx.getSharedPreferences("SHARED_PREFS_TELA_NOVIDADE", MODE_PRIVATE)
                .edit()
                .putInt(novidade.getKey(), JA_EXIBIU_NOVIDADE)
                .apply();
        }

        /**
         * For example, id 7 gives "NOVIDADE_7", and onboarding id 12 for driver id X gives
         * "NOVIDADE_12_X". Java string concatenation turns a null taxistaId into the text "null".
         * Changing id through setId changes the key.
         */
        public String getKey() {
            return KEY_PREFIX + id + (this.isOnboarding() ? "_" + taxistaId : "");
        }

        public int getId() { return id; }

        public void setId(int id) { this.id = id; }

        public int getTitulo() { return titulo; }

        public void setTitulo(int titulo) { this.titulo = titulo; }

        public int getDescricao() { return descricao; }

        public void setDescricao(int descricao) { this.descricao = descricao; }

        public int getImagem() { return imagem; }

        public void setImagem(int imagem) { this.imagem = imagem; }

        public boolean isUltimo() { return ultimo; }

        /**
         * True only for the three Kovi ids, the only branches that set TIPO_AVISO_ONBOARDING.
         */
        public boolean isOnboarding() { return tipo_aviso == TIPO_AVISO_ONBOARDING; }
    }
}
