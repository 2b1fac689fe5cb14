/*
 * Builds the driver's settings menu: a column of clickable rows, each opening another screen or
 * action. Row visibility depends on two objects loaded in inicializarView: the driver
 * configuration (configTaxistaObj) and the stored taxi/driver profile (taxiObj). onResume reads
 * configTaxistaObj and imgDadosPendentes, so it relies on inicializarView having set both. The
 * terms-of-use and privacy rows call ObterTermoAtualService, whose callback picks the screen to
 * open. Drivers whose registration is pending get most rows hidden at the end of view setup,
 * overriding the visibility chosen earlier.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.solnono.taxi.drivermachine.FooterControllerActivity;
import br.com.solnono.taxi.drivermachine.MensagemErroModalActivity;
import br.com.solnono.taxi.drivermachine.PoliticaPrivacidadeActivity;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.TermosDeUsoActivity;
import br.com.solnono.taxi.drivermachine.cadastro.CadastroBaseActivity;
import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxistaEnum;
import br.com.solnono.taxi.drivermachine.obj.json.ConfiguracaoObj;
import br.com.solnono.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.solnono.taxi.drivermachine.obj.json.ObterTermoAtualObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.ObterTermoAtualService;
import br.com.solnono.taxi.drivermachine.taxista.adapters.MenuAdapter;
import br.com.solnono.taxi.drivermachine.taxista.msgs.ConversasActivity;
import br.com.solnono.taxi.drivermachine.taxista.pa.ListaPAActivity;
import br.com.solnono.taxi.drivermachine.util.EnvironmentUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.PeriodoView;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.widget.NonScrollListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Screen that shows the settings rows; the footer behaviour comes from FooterControllerActivity,
 * whose hooks doMainButtonPressed and doConfigPressed are overridden below.
 */
public class ConfiguracaoTaxistaActivity
        extends FooterControllerActivity {
    /**
     * Loaded once in inicializarView and not reloaded in onResume, so the pending-data badge
     * reflects the values read when the view was built.
     */
    private ConfiguracaoTaxistaSetupObj configTaxistaObj;

    /**
     * Created in setContentView; the no-argument Handler binds to the looper of the thread that
     * creates it, which is where the logout check is posted.
     */
    private Handler handler;

    private View clListaPA;
    private View clSair;
    private View clSobre;
    private View clSenha;
    private View clMeusVeiculos;
    private View clCadastro;
    private ImageView imgDadosPendentes;
    private View clMensagens;
    private View clAutorizacao;
    private View clHistorico;
    private View clAberturaDeCorrida;
    private View clTermosDeUso;
    private View clPoliticaPrivacidade;
    private View clParametrizacao;
    private View clPainelPersonalizado;

    protected MessageController mc;
    private View btnBackHeader;
    /**
     * Source of the driver ID sent with the terms request and of the registration status checked
     * by prepararCadastro and inicializarView.
     */
    private TaxiSetupObj taxiObj;

    @Override
    // Chamada na criação da activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        // The handler is created before the layout is inflated, so it already exists when any row
        // listener can fire.
        this.handler = new Handler();
        setContentView(R.layout.configuracao_taxista);
    }

    @Override
    protected void doMainButtonPressed() {
        // The main footer button simply closes this screen, the same as the header back button.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just on creation, so the window is unlocked each time the
        // screen returns to the foreground.
        ManagerUtil.unlockPhone(getWindow());
        // The badge is shown when the configuration says the registration is incomplete and hidden
        // otherwise.
        imgDadosPendentes.setVisibility(
            configTaxistaObj.isPossuiCadastroCompleto() ? View.GONE : View.VISIBLE);

        ObterDadosCadastroObj.ObterDadosCadastroJson cadastroCompletoBackup =
                ObterDadosCadastroObj.ObterDadosCadastroJson.carregar(this);
        // RECONTEXTUALIZAR_ATIVACAO defaults to false, so a missing key never triggers the alert.
        SharedPreferences sharedPreferences = getSharedPreferences("SHARED_PREFS", MODE_PRIVATE);

        // Both conditions must hold: the backup allows login while awaiting activation and the
        // flag is set. Nothing here clears the flag, so while both hold the alert is shown again
        // on each resume.
        if (cadastroCompletoBackup.isPermitirLoginAguardandoAtivacao() && sharedPreferences
                .getBoolean("RECONTEXTUALIZAR_ATIVACAO", false)) {
            Util.exibirAlertDadosPendentesAlterados(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void inicializarView() {
        // The parent setup runs first; then both setup objects are loaded, because every row
        // configured below reads one of them.
        super.inicializarView();
        this.configTaxistaObj = ConfiguracaoTaxistaSetupObj.carregar(getApplicationContext());
        taxiObj = TaxiSetupObj.carregar(this);

        TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText(R.string.configuracoes);

        TextView txtVersao = (TextView) findViewById(R.id.txtVersao);
        txtVersao.setText(EnvironmentUtil.getAppVersionFormated(this));

        btnBackHeader = findViewById(R.id.btnBackHeader);
        btnBackHeader.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        clSair = findViewById(R.id.clConfSair);
        // The logout row is always made visible, even for drivers with pending registration, since
        // ocultarCamposAtivacaoPendente leaves it alone.
        clSair.setVisibility(View.VISIBLE);
        clSair.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Posting defers the area check to a later turn of the message loop instead of
                // running it inside the click callback.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Logout with argument false is passed as the callback, so whether and
                        // when it runs is decided by the area validation, which also receives the
                        // sair_mesmo_assim text.
                        ManagerUtil.validarCondutorDentroAreaDinamica(ConfiguracaoTaxistaActivity.this,
                                                                      R.string.sair_mesmo_assim,
                                                                      null,
                                                                      () -> logoutTaxista(false));
                    }
                });
            }
        });

        clListaPA = findViewById(R.id.clListaPA);
        // Shown only when the configuration enables the vehicles/PA/areas button.
        clListaPA.setVisibility(configTaxistaObj.isExibirBotaoViaturasPaAreas() ? View.VISIBLE : View.GONE);
        clListaPA.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent confIntent = new Intent(ConfiguracaoTaxistaActivity.this,
                                               ListaPAActivity.class);
                startActivity(confIntent);
            }
        });

        clSobre = findViewById(R.id.clConfSobre);
        clSobre.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent confIntent = new Intent(ConfiguracaoTaxistaActivity.this,
                                               SobreTaxistaActivity.class);
                startActivity(confIntent);
            }
        });

        clSenha = findViewById(R.id.clSenha);
        clSenha.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent trocaSenhaIntent = new Intent(ConfiguracaoTaxistaActivity.this,
                                                     TrocaSenhaActivity.class);
                startActivity(trocaSenhaIntent);
            }
        });

        // The referral programme's progress, while the configuration holds the programme.
        View clIndicacoes = findViewById(R.id.clIndicacoes);
        clIndicacoes.setVisibility(configTaxistaObj.contemNovidade("indique_ganhe_motorista") ? View.VISIBLE : View.GONE);
        clIndicacoes.setOnClickListener(v -> startActivity(new Intent(this, MinhasIndicacoesActivity.class)));

        clMeusVeiculos = findViewById(R.id.clMeusVeiculos);
        // Vehicle list appears only when the configuration permits choosing a vehicle.
        clMeusVeiculos.setVisibility(configTaxistaObj.isPermitirSelecaoVeiculo() ? View.VISIBLE : View.GONE);
        clMeusVeiculos.setOnClickListener(v ->
                                                  startActivity(new Intent(ConfiguracaoTaxistaActivity.this, MeusVeiculosActivity.class))
        );

        clCadastro = findViewById(R.id.clCadastro);
        clCadastro.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // While a request is active the tap does nothing and gives no feedback; otherwise
                // prepararCadastro applies its own status checks.
                if (!StatusSolicitacaoEnum
                        .isSolicitacaoAtiva(ConfiguracaoTaxistaActivity.this)) {
                    prepararCadastro();
                }
            }
        });

        // Assigned here and read in onResume to toggle the pending-data badge.
        imgDadosPendentes = findViewById(R.id.imgDadosPendentes);

        clMensagens = findViewById(R.id.clMensagens);
        clMensagens.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent conversasIntent = new Intent(ConfiguracaoTaxistaActivity.this,
                                                    ConversasActivity.class);
                startActivity(conversasIntent);
            }
        });

        clParametrizacao = findViewById(R.id.clParametrizacoes);
        clParametrizacao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intentParam = new Intent(ConfiguracaoTaxistaActivity.this,
                                                ParametrizacaoActivity.class);
                startActivity(intentParam);
            }
        });

        clAutorizacao = findViewById(R.id.clAutorizacao);
        // The authorisation row depends on the configuration accepting e-tickets.
        clAutorizacao.setVisibility(configTaxistaObj.isAceitaEticket() ? View.VISIBLE : View.GONE);
        clAutorizacao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent solCortesiaIntent = new Intent(ConfiguracaoTaxistaActivity.this,
                                                      AutorizacaoActivity.class);
                startActivity(solCortesiaIntent);
            }
        });

        TextView txtHistorico = (TextView) findViewById(R.id.txtHistorico);
        // The label text comes from Util.getDynamicString rather than the plain resource, so it
        // may differ from R.string.historico.
        txtHistorico.setText(Util.getDynamicString(this, R.string.historico));

        clHistorico = findViewById(R.id.clHistorico);
        clHistorico.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent confIntent = new Intent(ConfiguracaoTaxistaActivity.this,
                                               MeusGanhosActivity.class);
                // The earnings screen opens pre-filtered to the current month, passed as that
                // filter's sigla.
                confIntent.putExtra("MEUS_GANHOS_PERIODO",
                                    PeriodoView.FiltroPeriodo.ESTE_MES.getSigla());
                startActivity(confIntent);
            }
        });

        TextView txtAberturaCorrida = (TextView) findViewById(R.id.txtAberturaCorrida);
        txtAberturaCorrida.setText(Util.getDynamicString(this, R.string.aberturaDeCorrida));

        clAberturaDeCorrida = findViewById(R.id.clAberturaDeCorrida);
        clAberturaDeCorrida.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent confIntent = new Intent(ConfiguracaoTaxistaActivity.this,
                                               AbrirCorridaActivity.class);
                startActivity(confIntent);
            }
        });

        clTermosDeUso = findViewById(R.id.clTermosDeUso);

        // Both flags must be true; otherwise the row is hidden and no click listener is attached.
        if (configTaxistaObj.permiteExibirTermosUso() && configTaxistaObj.getTermos_uso_habilitado()) {
            clTermosDeUso.setVisibility(View.VISIBLE);
            clTermosDeUso.setOnClickListener(v -> obterTermoAtual(false));
        } else {
            clTermosDeUso.setVisibility(View.GONE);
        }

        clPoliticaPrivacidade = findViewById(R.id.clPoliticaPrivacidade);
        clPoliticaPrivacidade.setVisibility(View.VISIBLE);
        // The privacy row is always visible and passes true, so it always lands on the privacy
        // screen when the request succeeds.
        clPoliticaPrivacidade.setOnClickListener(v -> obterTermoAtual(true));

        configurarMenusPersonalizaveis();

        // This visibility can still be overridden to GONE at the end of this method for drivers
        // with pending registration.
        if (configTaxistaObj.getHabilitaMacaneta()) {
            clAberturaDeCorrida.setVisibility(View.VISIBLE);
        } else {
            clAberturaDeCorrida.setVisibility(View.GONE);
        }

        clPainelPersonalizado = findViewById(R.id.clPainelPersonalizado);

        if (configTaxistaObj.temPainelPersonalizado()) {
            ConfiguracaoObj.PainelPersonalizado painelPersonalizado = configTaxistaObj.getPainelPersonalizado();
            clPainelPersonalizado.setVisibility(View.VISIBLE);
            clPainelPersonalizado.setOnClickListener(v -> startActivity(new Intent(this, PainelPersonalizadoActivity.class)));
            TextView txtPainel = findViewById(R.id.txtPainelPersonalizado);

            // Falls back to the generic panel label when the configured name is empty.
            if (!Util.ehVazio(painelPersonalizado.getNome())) {
                txtPainel.setText(painelPersonalizado.getNome());
            } else {
                txtPainel.setText(R.string.painel);
            }

            ImageView imgPainel = findViewById(R.id.imgPainelPersonalizado);
            ProgressBar pbPainelPersonalizado = findViewById(R.id.pbPainelPersonalizado);
            // The spinner stays indeterminate until one of the Glide listener methods below hides
            // it; each of them does so on either outcome.
            pbPainelPersonalizado.setVisibility(View.VISIBLE);
            pbPainelPersonalizado.setIndeterminate(true);

            RequestListener listener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e,
                                            Object model,
                                            Target<Drawable> target,
                                            boolean isFirstResource) {
                    pbPainelPersonalizado.setVisibility(View.GONE);
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    pbPainelPersonalizado.setVisibility(View.GONE);
                    // Returning false lets Glide continue and place the loaded drawable into
                    // imgPainel.
                    return false;
                }
            };

            // Loads the configured icon URL when it is non-empty, otherwise the launcher drawable.
            // Both branches are cast to Object so the conditional has one type for load.
            Glide.with(this)
                 .load(!Util.ehVazio(painelPersonalizado.getUrlIcone())
                               ? (Object) painelPersonalizado.getUrlIcone()
                               : (Object) R.drawable.ic_launcher)
                 .error(R.drawable.ic_launcher)
                 .listener(listener)
                 .into(imgPainel);
        } else {
            clPainelPersonalizado.setVisibility(View.GONE);
        }

        // Runs last so its hiding wins over every visibility set above; the floating icon is also
        // turned off for these drivers.
        if (taxiObj.isStatusCadastroPendente()) {
            ocultarCamposAtivacaoPendente();
            exibirFloatingIcon = false;
        }
    }

    /**
     * Fetches the current legal texts and opens either the terms or the privacy screen. For
     * example, abrirPolitica false with an empty termos_uso_id goes to the privacy screen;
     * abrirPolitica false with both terms fields filled goes to the terms screen.
     */
    private void obterTermoAtual(boolean abrirPolitica) {
        // Cria serviço de obtenção do Termo Atual
        ObterTermoAtualService service = new ObterTermoAtualService(this, (aBoolean, serializable) -> {
            // Any callback payload that is not an ObterTermoAtualObj, including null, is treated
            // as a failure.
            ObterTermoAtualObj resposta = serializable instanceof ObterTermoAtualObj
                    ? (ObterTermoAtualObj) serializable : null;
            // Success requires both a parsed response and its success flag; otherwise the error
            // modal below is shown.
            boolean success = resposta != null && resposta.isSuccess();

            if (success) {
                ObterTermoAtualObj.ObterTermoAtualJson response = resposta.getResponse();
                boolean termosIncompletos = Util.ehVazio(response.getTermos_uso_id())
                        || Util.ehVazio(response.getTermos_uso());

                // Vai para a tela de Política de Privacidade se pedido explicitamente,
                // ou se os dados do Termo de Uso vierem vazios
                if (abrirPolitica || termosIncompletos) {
                    levarParaPoliticaPrivacidade(response.getPolitica_privacidade());
                } else {
                    levarParaTermosUso(response);
                }
            } else {
                // The error modal uses the terms-of-use title even when the privacy row was
                // tapped.
                MensagemErroModalActivity.irParaTela(this,
                                                     Integer.valueOf(R.string.termos_de_uso),
                                                     Integer.valueOf(R.string.algoDeuErrado),
                                                     Integer.valueOf(R.string.legal_indisponivel),
                                                     false,
                                                     true);
            }
        });

        // Cria objecto de requisição de obtenção do Termo Atual
        ObterTermoAtualObj request = new ObterTermoAtualObj();
        // The request carries only the driver ID taken from taxiObj.
        request.setTaxista_id(taxiObj.getTaxistaID());

        // Envia requisição de obtenção do Termo Atual
        service.enviar(request);
    }

    /**
     * Opens the terms screen in read-only mode, with the back button unlocked, outside the
     * registration flow and with the privacy link hidden.
     */
    private void levarParaTermosUso(ObterTermoAtualObj.ObterTermoAtualJson obterTermoAtualJson) {
        // Salva na memória do APP o resultado do serviço de obtenção do Termo Atual
        ObterTermoAtualObj.ObterTermoAtualJson.setInstance(obterTermoAtualJson);

        // Vai para a tela de Termo de Uso
        Intent termoUsoIntent = new Intent(this, TermosDeUsoActivity.class);
        // These four extras are the only parameters passed; the terms content itself travels
        // through setInstance above, not through the Intent.
        termoUsoIntent.putExtra("MODO_APENAS_LEITURA", true);
        termoUsoIntent.putExtra("LOCK_BOTAO_VOLTAR", false);
        termoUsoIntent.putExtra("ETAPA_CADASTRO", false);
        termoUsoIntent.putExtra("INTENT_OCULTAR_POLITICA", true);

        startActivity(termoUsoIntent);
        // The slide animation applies to the transition just started, so it must follow
        // startActivity.
        overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
    }

    /**
     * Opens the privacy screen in read-only mode, passing the text from the terms response.
     */
    private void levarParaPoliticaPrivacidade(String politicaPrivacidade) {
        // Vai para a tela da Política de Privacidade
        Intent politicaPrivacidadeIntent = new Intent(this, PoliticaPrivacidadeActivity.class);

        // A null text adds no extra at all, leaving the privacy screen to handle the missing key
        // itself.
        if (politicaPrivacidade != null) {
            politicaPrivacidadeIntent.putExtra("POLITICA_PRIVACIDADE_TEXTO",
                                               politicaPrivacidade);
        }

        politicaPrivacidadeIntent.putExtra("MODO_APENAS_LEITURA", true);
        startActivity(politicaPrivacidadeIntent);
        overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
    }

    /**
     * Hides seven rows plus the second separator. Logout, about, password, messages, terms,
     * privacy, referral, panel and the custom menu keep whatever visibility they were given.
     */
    private void ocultarCamposAtivacaoPendente() {
        clCadastro.setVisibility(View.GONE);
        clMeusVeiculos.setVisibility(View.GONE);
        clHistorico.setVisibility(View.GONE);
        clListaPA.setVisibility(View.GONE);
        clAutorizacao.setVisibility(View.GONE);
        clAberturaDeCorrida.setVisibility(View.GONE);
        clParametrizacao.setVisibility(View.GONE);

        findViewById(R.id.viewSeparador2).setVisibility(View.GONE);
    }

    private void configurarMenusPersonalizaveis() {
        ConfiguracaoObj.ItensMenuPersonalizavel[] itensMenuPersonalizavel = configTaxistaObj.getItensMenuPersonalizavel();
        NonScrollListView listMenu = findViewById(R.id.listMenuPersonalizado);

        // Caso não tenha menu personalizado oculta a lista e retorna
        if (Util.ehVazio(itensMenuPersonalizavel) || itensMenuPersonalizavel.length == 0) {
            listMenu.setVisibility(View.GONE);
            return;
        }

        // Each configured menu item is rendered by MenuAdapter, which reports the item's URL on
        // click.
        MenuAdapter adapter = new MenuAdapter(this, itensMenuPersonalizavel);
        // The URL opens through ACTION_VIEW. Any exception, such as no app able to handle it,
        // shows the page-unavailable warning instead of crashing the screen.
        adapter.setOnItemClickListener(url -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                Util.showMessageAviso(this, R.string.pagina_indisponivel);
            }
        });

        listMenu.setAdapter(adapter);
        // The list is made visible only once it has an adapter with at least one item.
        listMenu.setVisibility(View.VISIBLE);
    }

    /**
     * An empty status falls through and opens the edit screen. Only INATIVO or REJEITADO return
     * silently, without feedback.
     */
    protected void prepararCadastro() {
        if (!Util.ehVazio(taxiObj.getStatusTaxista())) {
            if (StatusTaxistaEnum.INATIVO == taxiObj.getStatusTaxista()
                    || StatusTaxistaEnum.REJEITADO == taxiObj.getStatusTaxista()) {
                return;
            }
        }
        // Reached for every other status, including pending ones, though for pending registration
        // the row calling this is hidden.
        CadastroBaseActivity.abrirTelaDeEdicao(ConfiguracaoTaxistaActivity.this);
    }

    /**
     * Overridden with an empty body, so this hook does nothing on this screen.
     */
    @Override
    protected void doConfigPressed() {
    }
}
