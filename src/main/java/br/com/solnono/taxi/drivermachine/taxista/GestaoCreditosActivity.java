/*
 * Shows the driver the ways to add or withdraw credit, picked by an int extra. Pix entries open
 * WebViewPixActivity; in-person, phone and WhatsApp entries fill a sliding bottom panel instead.
 * inicializarView reads the intent extras and builds a list of MetodoGestaoCredito entries. Each
 * non-Pix entry's listener fills the panel texts and sets tipoMetodo, and a tap on the panel's
 * action area then dispatches on tipoMetodo to the map, the dialer or WhatsApp. Panel state lives
 * in viewAberta, and the panel can only move once alturaView has been measured after the first
 * layout pass.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.FooterControllerActivity;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.json.SaldoObj;
import br.com.solnono.taxi.drivermachine.taxista.adapters.GestaoCreditoAdapter;
import br.com.solnono.taxi.drivermachine.taxista.adapters.GestaoCreditoAdapter.MetodoGestaoCredito;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public class GestaoCreditosActivity extends FooterControllerActivity {

    /**
     * Extra keys read from the starting intent; INTENT_JWT and INTENT_URL are also the keys used
     * when forwarding to WebViewPixActivity.
     */
    public static final String INTENT_URL = "GESTAO_CREDITOS_ACTIVITY_URL";
    public static final String INTENT_JWT = "GESTAO_CREDITOS_ACTIVITY_JWT";
    public static final String INTENT_METODOS_RECARGA_SAQUE = "GESTAO_CREDITOS_ACTIVITY_METODOS";
    public static final String INTENT_METODOS_RECARGA = "GESTAO_CREDITOS_ACTIVITY_METODOS_RECARGA";
    public static final String INTENT_METODOS_SAQUE = "GESTAO_CREDITOS_ACTIVITY_METODOS_SAQUE";
    public static final String INTENT_TIPO_OPERACAO = "GESTAO_CREDITOS_ACTIVITY_TIPO_OPERACAO";

    /**
     * Values of INTENT_TIPO_OPERACAO. Any other value makes both isAdicionar and isRetirar false,
     * so no Pix entry is built and the header falls back to the withdraw text.
     */
    public static final int TIPO_OPERACAO_ADICIONAR = 1;
    public static final int TIPO_OPERACAO_RETIRAR = 2;

    /**
     * Stored in tipoMetodo by the panel-opening listeners. The initial 0 matches none of them, so
     * tapping layAbrirMetodo before any method is chosen does nothing.
     */
    public static final int TIPO_METODO_PRESENCIAL = 1;
    public static final int TIPO_METODO_TELEFONE = 2;
    public static final int TIPO_METODO_WHATSAPP = 3;
    private TextView txtAbrirMetodoTitulo;
    private TextView txtAbrirMetodoDescricao;
    private TextView txtAbrirMetodoAcao;
    private TextView txtAdicionarRemoverTitle;
    private TextView txtAdicionarRemoverDesc;
    private RelativeLayout layMetodoRecargaSaque;
    private View layEmptyView;
    /**
     * True while the panel is shown; lets mostrarViewMetodo and ocultarViewMetodo ignore repeated
     * calls.
     */
    private boolean viewAberta = false;
    private Button btnFaleConosco;
    private Button btnFecharModal;
    private RelativeLayout layAbrirMetodo;
    /**
     * Stays null until the first global layout measures the panel; while null, both show and hide
     * return immediately, so taps before layout open nothing.
     */
    private Integer alturaView;
    /**
     * Localized add or withdraw verb, passed as a format argument to the titles; the lower-case
     * copy goes into the descriptions.
     */
    private String adicionarRetirar;
    private String adicionarRetirarLowerCase;
    private int tipoMetodo = 0;
    private int tipo_operacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentView() {
        super.setContentView();
        setContentView(R.layout.activity_gestao_creditos);
    }

    @Override
    protected void inicializarView() {
        super.inicializarView();
        layEmptyView = findViewById(R.id.layEmptyView);
        layMetodoRecargaSaque = findViewById(R.id.layMetodoRecargaSaque);
        layAbrirMetodo = findViewById(R.id.layAbrirMetodo);
        btnFaleConosco = findViewById(R.id.btnFaleConosco);
        btnFecharModal = findViewById(R.id.btnFechar);
        txtAbrirMetodoTitulo = findViewById(R.id.txtAbrirMetodoTitulo);
        txtAbrirMetodoDescricao = findViewById(R.id.txtAbrirMetodoDescricao);
        txtAbrirMetodoAcao = findViewById(R.id.txtAbrirMetodoAcao);
        txtAdicionarRemoverTitle = findViewById(R.id.txtAdicionarRemoverTitle);
        txtAdicionarRemoverDesc = findViewById(R.id.txtAdicionarRemoverDesc);


        // Height is only known after layout, so the listener waits for it and removes itself to
        // run once. It then makes the panel visible but shifts it down by its own height, e.g. 600
        // px tall gives translationY 600, placing it just off screen.
        layMetodoRecargaSaque.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layMetodoRecargaSaque.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                alturaView = layMetodoRecargaSaque.getHeight();
                layMetodoRecargaSaque.setVisibility(View.VISIBLE);
                layMetodoRecargaSaque.setTranslationY(alturaView);
            }
        });

        // Assumes the intent carries extras; a missing key defaults to the add operation.
        tipo_operacao = getIntent().getExtras().getInt(INTENT_TIPO_OPERACAO, TIPO_OPERACAO_ADICIONAR);
        adicionarRetirar = isAdicionar() ? getString(R.string.adicionar) : getString(R.string.retirar);
        // Locale.ROOT keeps the lowercasing independent of the device language.
        adicionarRetirarLowerCase = adicionarRetirar.toLowerCase(Locale.ROOT);

        ((TextView) findViewById(R.id.txtHeader)).setText(isAdicionar() ? getString(R.string.adicionar) : getString(R.string.retirar));
        txtAdicionarRemoverTitle.setText(getString(isAdicionar() ? R.string.adicionar_creditos : R.string.retirar_creditos));
        txtAdicionarRemoverTitle.setVisibility(View.VISIBLE);
        txtAdicionarRemoverDesc.setText(getString(isAdicionar() ? R.string.adicionar_creditos_descricao : R.string.retirar_creditos_descricao));
        txtAdicionarRemoverDesc.setVisibility(View.VISIBLE);
        findViewById(R.id.btnBackHeader).setOnClickListener(view -> finish());

        btnFaleConosco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(GestaoCreditosActivity.this, SobreTaxistaActivity.class);
                GestaoCreditosActivity.this.startActivity(it);
            }
        });

        btnFecharModal.setOnClickListener(view -> ocultarViewMetodo());
        // The extras are read once and captured by the lambdas below. metodos feeds the in-person
        // and phone entries, while metodosRecarga and metodosSaque are only read for the Pix
        // entries. Thanks to && short-circuiting, metodosRecarga is only dereferenced in add mode
        // and metodosSaque only in withdraw mode.
        String jwt = (String) getIntent().getSerializableExtra(INTENT_JWT);
        SaldoObj.MetodosRecargaSaqueObj metodos = (SaldoObj.MetodosRecargaSaqueObj) getIntent().getSerializableExtra(INTENT_METODOS_RECARGA_SAQUE);
        SaldoObj.MetodosRecargaSaqueObj metodosRecarga = (SaldoObj.MetodosRecargaSaqueObj) getIntent().getSerializableExtra(INTENT_METODOS_RECARGA);
        SaldoObj.MetodosRecargaSaqueObj metodosSaque = (SaldoObj.MetodosRecargaSaqueObj) getIntent().getSerializableExtra(INTENT_METODOS_SAQUE);

        // Acts on whichever method the panel was last opened for; the phone and WhatsApp cases
        // both use the same telephone field of metodos.
        layAbrirMetodo.setOnClickListener(view -> {
            if (tipoMetodo == TIPO_METODO_PRESENCIAL) {
                abrirMapa(metodos.getEndereco());
            } else if (tipoMetodo == TIPO_METODO_TELEFONE) {
                abrirLigacao(metodos.getTelefone());
            } else if (tipoMetodo == TIPO_METODO_WHATSAPP) {
                abrirWhatsapp(metodos.getTelefone());
            }
        });

        // Tapping the dimmed backdrop closes the panel.
        layEmptyView.setOnClickListener(view -> ocultarViewMetodo());


        // Entries are added in a fixed order: Pix, then in-person, then phone or WhatsApp. The
        // adapter lists them in that order.
        ArrayList<MetodoGestaoCredito> resource = new ArrayList<>();

        // Pix recharge appears only in add mode with the flag set, and hands the relative path
        // "recarga/pix" plus the JWT to the web view.
        if (isAdicionar() && metodosRecarga.isExibirPix()) {
            MetodoGestaoCredito opcao = new GestaoCreditoAdapter.MetodoGestaoCredito();
            opcao.setTitulo(getString(R.string.pix));
            opcao.setIcon_resource_id(R.drawable.ic_recarga_pix);
            opcao.setDescricao(getString(R.string.recarga_automatica));
            opcao.setOnClickListener(view -> {
                levarParaWebViewPix("recarga/pix", jwt);
            });
            resource.add(opcao);
        }

        // The withdraw counterpart, which uses the path "webview/saque/pix".
        if (isRetirar() && metodosSaque.isExibirPix()) {
            MetodoGestaoCredito opcao = new GestaoCreditoAdapter.MetodoGestaoCredito();
            opcao.setTitulo(getString(R.string.transferencia_pix));
            opcao.setIcon_resource_id(R.drawable.ic_recarga_pix);
            opcao.setDescricao(getString(R.string.envio_automatico_conta_bancaria));
            opcao.setOnClickListener(view -> {
                levarParaWebViewPix("webview/saque/pix", jwt);
            });
            resource.add(opcao);
        }

        if (metodos.getExibirPresencial()) {
            MetodoGestaoCredito opcao = new GestaoCreditoAdapter.MetodoGestaoCredito();
            opcao.setTitulo(getString(R.string.metodo_presencial));
            opcao.setIcon_resource_id(R.drawable.ic_recarga_central);
            opcao.setDescricao(getString(R.string.metodo_presencial_titulo, adicionarRetirar));
            opcao.setOnClickListener(view -> {
                mostrarViewMetodo();
                txtAbrirMetodoTitulo.setText(getString(R.string.metodo_presencial_titulo, adicionarRetirar));
                // With an address, the panel offers the map action and a close button. Without
                // one, both are hidden and the contact button, which opens SobreTaxistaActivity,
                // is shown instead.
                if (!Util.ehVazio(metodos.getEndereco())) {
                    layAbrirMetodo.setVisibility(View.VISIBLE);
                    btnFecharModal.setVisibility(View.VISIBLE);
                    btnFaleConosco.setVisibility(View.GONE);
                    txtAbrirMetodoAcao.setText(R.string.ver_endereco_mapa);
                } else {
                    layAbrirMetodo.setVisibility(View.GONE);
                    btnFecharModal.setVisibility(View.GONE);
                    btnFaleConosco.setVisibility(View.VISIBLE);
                }
                txtAbrirMetodoDescricao.setText(getString(R.string.metodo_presencial_descricao, adicionarRetirarLowerCase));
                txtAbrirMetodoAcao.setText(R.string.ver_endereco_mapa);
                tipoMetodo = TIPO_METODO_PRESENCIAL;
            });
            resource.add(opcao);
        }
        // At most one phone-based entry is added, and only when a telephone is present;
        // getIsWhatsapp decides whether it is the WhatsApp variant or the plain call variant.
        if (!Util.ehVazio(metodos.getTelefone())) {
            MetodoGestaoCredito opcao = new GestaoCreditoAdapter.MetodoGestaoCredito();
            if (metodos.getIsWhatsapp()) {
                opcao.setTitulo(getString(R.string.whatsapp));
                opcao.setIcon_resource_id(R.drawable.ic_recarga_whatsapp);
                opcao.setDescricao(getString(R.string.metodo_whatsapp_titulo, adicionarRetirar));
                opcao.setOnClickListener(view -> {
                    mostrarViewMetodo();
                    txtAbrirMetodoTitulo.setText(getString(R.string.metodo_whatsapp_titulo, adicionarRetirar));
                    txtAbrirMetodoDescricao.setText(getString(R.string.metodo_whatsapp_descricao, adicionarRetirarLowerCase));
                    layAbrirMetodo.setVisibility(View.VISIBLE);
                    btnFecharModal.setVisibility(View.VISIBLE);
                    btnFaleConosco.setVisibility(View.GONE);
                    txtAbrirMetodoAcao.setText(getString(R.string.whatsapp_pre_texto, metodos.getTelefone()));
                    txtAbrirMetodoAcao.setVisibility(View.VISIBLE);
                    tipoMetodo = TIPO_METODO_WHATSAPP;
                });
            } else {
                opcao.setTitulo(getString(R.string.metodo_telefone));
                opcao.setIcon_resource_id(R.drawable.ic_recarga_telefone);
                opcao.setDescricao(getString(R.string.metodo_telefone_titulo, adicionarRetirar));
                opcao.setOnClickListener(view -> {
                    mostrarViewMetodo();
                    txtAbrirMetodoTitulo.setText(getString(R.string.metodo_telefone_titulo, adicionarRetirar));
                    txtAbrirMetodoDescricao.setText(getString(R.string.metodo_telefone_descricao, adicionarRetirarLowerCase));
                    layAbrirMetodo.setVisibility(View.VISIBLE);
                    btnFecharModal.setVisibility(View.VISIBLE);
                    btnFaleConosco.setVisibility(View.GONE);
                    txtAbrirMetodoAcao.setText(getString(R.string.ligar_para_numero, metodos.getTelefone()));
                    tipoMetodo = TIPO_METODO_TELEFONE;
                });
            }
            resource.add(opcao);
        }

        ocultarViewMetodo();
        // The assembled entries are shown in a vertical list.
        RecyclerView rvMetodos = findViewById(R.id.recyclerMetodos);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        rvMetodos.setLayoutManager(lm);
        rvMetodos.setAdapter(new GestaoCreditoAdapter(this, resource));
    }

    /**
     * Checks first that web views can run here; if not, it shows a warning and starts nothing.
     * Otherwise it forwards the relative path and the JWT.
     */
    private void levarParaWebViewPix(String url, String jwt) {
        if (!Util.isWebViewEnabled(this)) {
            Util.showMessageAviso(this, R.string.pagina_indisponivel_sem_tentativas);
            return;
        }

        Intent it = new Intent(this, WebViewPixActivity.class);
        it.putExtra(INTENT_JWT, jwt);
        it.putExtra(INTENT_URL, url);
        startActivity(it);
    }

    /**
     * Shows the backdrop in black and fades it to 65% opacity, then slides the panel back to
     * translationY 0, its laid-out position.
     */
    private void mostrarViewMetodo() {
        if (viewAberta || alturaView == null) return;
        viewAberta = true;
        layEmptyView.setVisibility(View.VISIBLE);
        layEmptyView.setBackgroundColor(ContextCompat.getColor(this, R.color.solid_black));
        layEmptyView.animate().alpha(0.65F);
        layMetodoRecargaSaque.animate().translationY(0);
    }

    /**
     * Slides the panel down by its current height rather than alturaView. The backdrop is hidden
     * at once (alpha 0, GONE) without waiting for the slide animation.
     */
    private void ocultarViewMetodo() {
        if (!viewAberta || alturaView == null) return;
        viewAberta = false;

        layEmptyView.setBackgroundColor(ContextCompat.getColor(this, R.color.solid_black));
        int height = layMetodoRecargaSaque.getHeight();
        layMetodoRecargaSaque.animate().translationY(height);
        layEmptyView.setAlpha(0);
        layEmptyView.setVisibility(View.GONE);
    }

    private boolean isAdicionar() {
        return tipo_operacao == TIPO_OPERACAO_ADICIONAR;
    }

    private boolean isRetirar() {
        return tipo_operacao == TIPO_OPERACAO_RETIRAR;
    }

    /**
     * Runs only if the WhatsApp package is installed. It keeps digits only, drops one leading zero
     * and prefixes +55, e.g. "0 12 3456-7890" becomes "01234567890", then "1234567890", then
     * "+551234567890".
     */
    private void abrirWhatsapp(String telefone) {
        if (Util.isAppInstalled(GestaoCreditosActivity.this, "com.whatsapp")) {
            String numero = telefone.replaceAll("[^\\d]", "");
            numero = numero.startsWith("0") ? numero.substring(1) : numero;
            numero = "+55" + numero;
            // Crio a new intent
            Intent intencaoWhats = new Intent(Intent.ACTION_VIEW);
            intencaoWhats.setData(Uri.parse(String.format("https://api.whatsapp.com/send?phone=%s", numero)));
            // Pinning the package keeps the link out of the browser. A launch failure shows the
            // same message as the app not being installed.
            intencaoWhats.setPackage("com.whatsapp");
            //envia os dados pelo réquest WhatsApp
            try {
                startActivity(intencaoWhats);
            } catch (Exception e) {
                Util.showMessageAviso(GestaoCreditosActivity.this, R.string.whatsappNaoInstalado);
            }
        } else {
            Util.showMessageAviso(GestaoCreditosActivity.this, R.string.whatsappNaoInstalado);
        }
    }

    /**
     * Uses the same digit cleanup, but adds no country code, e.g. "0 11 3333-4444" becomes
     * "tel:1133334444". ACTION_DIAL only pre-fills the dialer and places no call.
     */
    private void abrirLigacao(String telefone) {
        telefone = telefone.replaceAll("[^\\d]", "");
        telefone = telefone.startsWith("0") ? telefone.substring(1) : telefone;
        final Intent call = new Intent(Intent.ACTION_DIAL);
        call.setData(Uri.parse(String.format("tel:%s", telefone)));
        try {
            startActivity(call);
        } catch (Exception e) {
            Util.showMessageAviso(this, R.string.app_telefone_nao_encontrado);
        }
    }

    /**
     * The map app comes from the "pref_default_map_route" preference, which defaults to "2". "2"
     * picks Google Maps and "1" picks Waze, each only if that app is installed. Any other
     * combination leaves navegadorFinal at 0.
     */
    private void abrirMapa(String endereco) {
        int navegadorFinal = 0;

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final String choice = prefs.getString("pref_default_map_route", "2");
        String enderecoFormatado;
        try {
            // The address is URL-encoded as UTF-8 before being placed in the query; an encoding
            // failure is logged and reported, and no app is opened.
            enderecoFormatado = URLEncoder.encode(endereco, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            CrashUtil.logException(e);
            Util.showMessageAviso(this, R.string.erroinesperado);
            return;
        }

        Intent intent = null;

        if (Util.isMapsInstalled(getBaseContext()) && "2".equals(choice)) {
            // geo:0,0?q= makes Maps search for the address text instead of a fixed coordinate.
            intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(String.format("geo:0,0?q=%s", enderecoFormatado)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.google.android.apps.maps");
            navegadorFinal = 1;
        } else if (Util.isWazeInstalled(getBaseContext()) && "1".equals(choice)) {
            intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(String.format("https://waze.com/ul?q=%s", enderecoFormatado)));
            intent.setPackage("com.waze");
            navegadorFinal = 1;
        }

        // navegadorFinal is 1 only when one of the branches above built an intent, so
        // startActivity never receives null here.
        if (navegadorFinal == 0) {
            Util.showMessageAviso(this, R.string.nenhumAppMapaSelecionado);
        } else {
            try {
                startActivity(intent);
            } catch (Exception e) {
                Util.showMessageAviso(this, R.string.nenhumAppMapaInstalado);
            }
        }
    }
}
