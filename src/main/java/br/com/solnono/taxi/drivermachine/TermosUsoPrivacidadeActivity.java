/*
 * Shows the screen where the driver reads and accepts the current terms of use and privacy policy.
 * The static abrirTelaDeTermosOuPolitica stores the current terms record in a shared static
 * instance and then starts TermosDeUsoActivity or PoliticaPrivacidadeActivity. When the screen is
 * created, it reads that instance back, along with Intent extras for read-only mode, a locked back
 * button and the signup step. The accept button is enabled only while both checkboxes are ticked.
 * Pressing it either continues to signup (asking for location permission first if needed) or sends
 * the acceptance to the server; on success it clears the pending-acceptance flag and finishes with
 * RESULT_OK. Every exit goes through voltar(boolean), which sets the result and may ask for
 * confirmation first.
 */
package br.com.solnono.taxi.drivermachine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.solnono.taxi.drivermachine.cadastro.CadastroBaseActivity;
import br.com.solnono.taxi.drivermachine.obj.json.AceitarTermoObj;
import br.com.solnono.taxi.drivermachine.obj.json.ObterTermoAtualObj;
import br.com.solnono.taxi.drivermachine.obj.json.ObterTermoAtualObj.ObterTermoAtualJson;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.AceitarTermoService;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.Serializable;

public class TermosUsoPrivacidadeActivity extends SimpleBaseFragmentActivity
{    
    /**
     * Intent extra keys that irParaTelaDeTermosOuPolitica writes and inicializarView reads; both
     * sides must use these same constants or the flags silently default to false.
     */
    public static final String LOCK_BOTAO_VOLTAR = "LOCK_BOTAO_VOLTAR";
    public static final String MODO_APENAS_LEITURA = "MODO_APENAS_LEITURA";
    public static final String ETAPA_CADASTRO = "ETAPA_CADASTRO";

    private ConfiguracaoTaxistaSetupObj configObj;
    public TaxiSetupObj taxiSetupObj;
    /**
     * Taken from the static instance set by abrirTelaDeTermosOuPolitica; when the screen is
     * started without it, this stays null and so do both ids below.
     */
    public ObterTermoAtualJson obterTermoAtualJson;

    public Button btnAceitar;
    public CheckBox checkBoxTermos,
                    checkBoxCompartilhamento;
    public LinearLayout layItemList;
    public FloatingActionButton btnIrParaBottom;
    public ScrollView scrollView;
    public RelativeLayout layTermosDeUsoContainer;

    public TextView layModalTitle,
                    txtDescricao,
                    txtAceitoTermos,
                    txtAceitoCompartilhamento,
                    txtTermosDeUso,
                    txtImportanteLerPoliticaPrivacidade;

    public RelativeLayout layBoxAceiteTermos,
                          layBoxAceiteCompartilhamento;

    /**
     * lockVoltar hides the back arrow and makes the hardware back key do nothing.
     * modoApenasLeitura hides all acceptance controls. ehEtapaCadastro sends the accept button to
     * signup instead of to the server.
     */
    private boolean lockVoltar,
                    modoApenasLeitura,
                    ehEtapaCadastro;

    /**
     * Ids of the documents being shown; they go to the server in AceitarTermoObj, or on to the
     * signup screen.
     */
    private String  termos_uso_id,
                    politica_privacidade_id;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_termos_uso_privacidade);

        inicializarView();
    }

    private void inicializarView()
    {
        modoApenasLeitura = getIntent().getBooleanExtra(MODO_APENAS_LEITURA, false);
        ehEtapaCadastro = getIntent().getBooleanExtra(ETAPA_CADASTRO, false);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.setStatusBarColor(ContextCompat.getColor(this,R.color.solid_white));

        this.configObj = ConfiguracaoTaxistaSetupObj.carregar(this);
        this.taxiSetupObj = TaxiSetupObj.carregar(this);

        // Reads the record that the launching code placed in the static holder; the null check
        // keeps a screen opened without it from crashing here.
        obterTermoAtualJson = ObterTermoAtualObj.ObterTermoAtualJson.getInstance();
        if(obterTermoAtualJson != null)
        {
            termos_uso_id = obterTermoAtualJson.getTermos_uso_id();
            politica_privacidade_id = obterTermoAtualJson.getPolitica_privacidade_id();
        }

        this.txtDescricao = (TextView)this.findViewById(R.id.txtDescricao);
        this.layModalTitle = (TextView)this.findViewById(R.id.txtHeader);
        this.layBoxAceiteTermos = (RelativeLayout)this.findViewById(R.id.layBoxAceiteTermos);
        this.layBoxAceiteCompartilhamento = (RelativeLayout)this.findViewById(R.id.layBoxAceiteCompartilhamento);
        this.txtAceitoTermos = (TextView)this.findViewById(R.id.txtAceitoTermos);
        this.txtAceitoCompartilhamento = (TextView)this.findViewById(R.id.txtAceitoCompartilhamento);
        this.txtTermosDeUso = (TextView)this.findViewById(R.id.txtTermosDeUso);
        this.txtImportanteLerPoliticaPrivacidade = (TextView)this.findViewById(R.id.txtImportanteLerPoliticaPrivacidade);

        this.lockVoltar = getIntent().getBooleanExtra(LOCK_BOTAO_VOLTAR, false);
        ImageButton btn = (ImageButton)this.findViewById(R.id.btnBack);
        btn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                voltar(false);
            }
        });
        // INVISIBLE rather than GONE keeps the arrow's space, so the header layout does not shift
        // when the back button is locked.
        btn.setVisibility(this.lockVoltar?View.INVISIBLE:View.VISIBLE);


        btnAceitar = (Button)this.findViewById(R.id.btnAceitar);
        // Starts disabled; only the two checkbox listeners below ever enable it.
        btnAceitar.setEnabled(false);
        btnAceitar.setOnClickListener(v ->
          {
              if(ehEtapaCadastro)
              {
                  // Without location permission, the permission screen opens first, and
                  // onActivityResult then goes on to signup whatever that screen returns.
                  if (ManagerUtil.hasLocationPermissions(this, false)) {
                      CadastroBaseActivity.abrirTelaDeCadastro(this, termos_uso_id, politica_privacidade_id);
                  } else {
                      Intent intent = new Intent(this, SolicitarPermissaoActivity.class);
                      intent.putExtra(SolicitarPermissaoActivity.INTENT_PERMISSAO_TITULO, getString(R.string.permissaoLocalizacaoTitulo));
                      intent.putExtra(SolicitarPermissaoActivity.INTENT_PERMISSAO_DESCRICAO, getString(R.string.permissaoLocalizacaoCentraisDescricao));
                      intent.putExtra(SolicitarPermissaoActivity.INTENT_DESABILITAR_SAIBA_MAIS, true);
                      intent.putExtra(SolicitarPermissaoActivity.INTENT_TIPO_PERMISSAO, SolicitarPermissaoActivity.TIPO_PERMISSAO_LOCALIZACAO_SEM_BACKGROUND);
                      startActivityForResult(intent, ManagerUtil.ACTIVITY_RESULT_TELA_LOGIN);
                  }
              }
              else
              {
                  // A null response or one whose isSuccess is false counts as failure and opens
                  // the error modal; only success clears the pending flag and leaves with
                  // RESULT_OK.
                  AceitarTermoService service = new AceitarTermoService(this, new ICallback() {
                      @Override
                      public void callback(String msgErro, Serializable resposta) {
                          boolean sucesso = false;
                          AceitarTermoObj res = (AceitarTermoObj) resposta;
                          if (res != null){
                              sucesso = res.isSuccess();
                          }

                          if (sucesso){
                              configObj.setAceite_pendente(false);
                              configObj.salvar(TermosUsoPrivacidadeActivity.this);
                              voltar(true);
                          } else {
                              Integer titulo;
                              Integer descricao;
                              // The error text follows which document is shown. For example, a
                              // non-empty terms id gives the terms title and message; an empty one
                              // gives the privacy policy wording.
                              boolean contemTermosDeUso = !Util.ehVazio(termos_uso_id);
                              if (contemTermosDeUso){
                                  titulo = R.string.termos_de_uso_titulo;
                                  descricao = R.string.aceite_termos_indisponivel;
                              } else {
                                  titulo = R.string.termos_politica_privacidade_titulo;
                                  descricao = R.string.aceite_politica_indisponivel;
                              }

                              MensagemErroModalActivity.irParaTela(TermosUsoPrivacidadeActivity.this,titulo, Integer.valueOf(R.string.algoDeuErrado), descricao,true,false);
                          }
                      }
                  });

                  // The request uses the flag and driver ids from the saved setup plus the ids of
                  // the documents on screen.
                  AceitarTermoObj obj = new AceitarTermoObj();
                  obj.setBandeira_id(taxiSetupObj.getBandeira_id());
                  obj.setTaxista_id(taxiSetupObj.getTaxistaID());
                  obj.setTermos_uso_id(termos_uso_id);
                  obj.setPolitica_privacidade_id(politica_privacidade_id);

                  service.enviar(obj);
              }
          });

        checkBoxTermos = (CheckBox)this.findViewById(R.id.checkConcordarTermos);
        checkBoxTermos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                // Each listener checks the other box, so the button is on only when both are
                // ticked. For example, ticking terms while sharing is unticked leaves it disabled.
                btnAceitar.setEnabled(b && checkBoxCompartilhamento.isChecked());
            }
        });
        // Makes the unticked start explicit; setChecked with an unchanged value does not fire the
        // listener, and the button is already disabled above.
        checkBoxTermos.setChecked(false);
        // Tapping the label toggles the box, which fires the same listener as tapping the box
        // itself.
        this.txtAceitoTermos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBoxTermos.toggle();
            }
        });

        checkBoxCompartilhamento = (CheckBox) this.findViewById(R.id.checkConcordarCompartilhamento);
        checkBoxCompartilhamento.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                btnAceitar.setEnabled(b && checkBoxTermos.isChecked());
            }
        });
        checkBoxCompartilhamento.setChecked(false);
        this.txtAceitoCompartilhamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBoxCompartilhamento.toggle();
            }
        });


        layItemList = (LinearLayout)this.findViewById(R.id.layItemList);
        scrollView = (ScrollView)this.findViewById(R.id.layScroll);
        btnIrParaBottom = (FloatingActionButton) this.findViewById(R.id.btnIrParaBottom);
        layTermosDeUsoContainer = (RelativeLayout) findViewById(R.id.layTermosDeUsoContainer);

        btnIrParaBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });

        // Starts hidden; from then on only the scroll listener below shows or hides it.
        btnIrParaBottom.hide();

        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scrollView.getScrollY();
                // scrollFinalY is the distance from the bottom of the visible area to the bottom
                // of the terms container. For example, a container bottom of 2000, a view height
                // of 800 and scrollY of 1000 leave 200, while a negative value means the
                // container's end is already in view.
                int scrollFinalY = layTermosDeUsoContainer.getBottom() - (scrollView.getHeight() + scrollY);

                // mostrar o botao de ir para baixo, somente se o offset passar da metade
                // da visualizacao dos itens
                boolean deveMostrarBotaoIrParaBaixo = (scrollY > (layItemList.getBottom() - layItemList.getHeight() * .5));

                // The button shows only past half of the item list and while the container's end
                // is still below the screen. For example, a list bottom of 1500 and height of 1000
                // give a threshold of 1000, so scrollY 1001 with 200 left to scroll shows it.
                if(scrollFinalY >= 0 &&
                        deveMostrarBotaoIrParaBaixo)
                {
                    btnIrParaBottom.show();
                }
                else
                {
                    btnIrParaBottom.hide();
                }
            }
        });

        // Applied last, after every listener is attached, so read-only mode only hides views and
        // leaves the listeners in place.
        if(modoApenasLeitura)
        {
            usarModoLeitura();
        }
    }

    /**
     * GONE removes the acceptance boxes, the accept button and both explanatory texts from the
     * layout, leaving only the document text and navigation.
     */
    public void usarModoLeitura()
    {
        View[] vs = new View[] {this.layBoxAceiteTermos,
                                this.layBoxAceiteCompartilhamento,
                                this.btnAceitar,
                                this.txtDescricao,
                                this.txtImportanteLerPoliticaPrivacidade};

        for(View v : vs)
            v.setVisibility(View.GONE);
    }

    /**
     * overridePendingTransition must follow finish to take effect. The read-only exit slides
     * right, mirroring the slide-left entry in irParaTelaDeTermosOuPolitica; the other mode slides
     * down, matching its slide-up entry.
     */
    private void voltar()
    {
        finish();

        if(isModoApenasLeitura()) 
            overridePendingTransition(R.anim.anim_slide_right, R.anim.anim_slide_exit_right);
        else 
            overridePendingTransition(R.anim.anim_no_slide, R.anim.anim_slide_exit_down);
    }

    /**
     * true means the terms were accepted, so the screen returns RESULT_OK and closes. false sets
     * RESULT_CANCELED; read-only and signup screens close at once, while the mandatory-acceptance
     * case shows a confirmation dialog whose callback closes the screen.
     */
    private void voltar(boolean fezAceite)
    {
        if(fezAceite)
        {
            // The result is set before finishing so the caller of startActivityForResult receives
            // it.
            setResult(RESULT_OK);
            voltar();
        }
        else
        {
            setResult(RESULT_CANCELED);
            if(modoApenasLeitura || ehEtapaCadastro)
                voltar();
            else
                Util.showMessage(this,getString(R.string.confirmar),android.R.drawable.ic_dialog_alert,getString(R.string.aviso_nao_aceite),false,getString(R.string.ficar_ocupado),new ICallback() {
                    @Override
                    public void callback(String msgErro, Serializable resposta) {
                        voltar();
                    }
                },getString(R.string.aceitar_termos),null);
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        // Only the first back event is handled, so holding the key does not repeat it. The event
        // is consumed even when locked, so the system never closes the screen on its own.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            if(!lockVoltar)
                voltar(false);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reached after the location permission screen, so signup opens with the same document ids
        // whatever that screen's result was.
        if(requestCode == ManagerUtil.ACTIVITY_RESULT_TELA_LOGIN)
        {

            CadastroBaseActivity.abrirTelaDeCadastro(this, termos_uso_id, politica_privacidade_id);
        }
    }

    // FUNCOES DA CLASSE
    private static void irParaTelaDeTermosOuPolitica(Context context,
                                                     boolean ehTelaDeTermos,
                                                     boolean modoApenasLeitura,
                                                     boolean lockVoltar,
                                                     boolean etapaCadastro,
                                                     Integer requestCode)
    {
        // The boolean chosen in abrirTelaDeTermosOuPolitica picks which activity opens; both
        // receive the same three extras.
        Intent intent = new Intent(context,ehTelaDeTermos ? TermosDeUsoActivity.class : PoliticaPrivacidadeActivity.class);
        intent.putExtra(MODO_APENAS_LEITURA, modoApenasLeitura);
        intent.putExtra(LOCK_BOTAO_VOLTAR,lockVoltar);
        intent.putExtra(ETAPA_CADASTRO,etapaCadastro);

        // Only an Activity can return a result or run transitions. With any other Context, the
        // screen starts plainly and requestCode is ignored.
        if(context instanceof Activity)
        {
            Activity a = (Activity)context;
            if(requestCode != null)
                a.startActivityForResult(intent,requestCode);
            else
                a.startActivity(intent);

            // The entry animations pair with the exit ones in voltar(): slide left for read-only,
            // slide up for acceptance.
            if(modoApenasLeitura)
                a.overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
            else
                a.overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_no_slide);
        }
        else
            context.startActivity(intent);
    }

    // GETTER RAPIDO
    public boolean isModoApenasLeitura() { return this.modoApenasLeitura; }

    // FUNCOES PUBLICAS
    public static void abrirTelaDeTermosOuPolitica(Context context,
                                                   ObterTermoAtualJson obterTermoAtualJson,
                                                   boolean modoApenasLeitura,
                                                   boolean lockVoltar,
                                                   boolean etapaCadastro,
                                                   Integer requestCode)
    {
        // Stored in the static holder before the start, because the new screen reads it in
        // inicializarView. obterTermoAtualJson must be non-null, since the next line calls its
        // getters.
        ObterTermoAtualJson.setInstance(obterTermoAtualJson);

        // The terms screen is chosen only when both the terms id and the terms text are non-empty;
        // otherwise the privacy policy screen opens. For example, an id with empty text opens the
        // policy.
        boolean ehTelaDeTermos = !Util.ehVazio(obterTermoAtualJson.getTermos_uso_id()) &&
                                 !Util.ehVazio(obterTermoAtualJson.getTermos_uso());
        irParaTelaDeTermosOuPolitica(context,
                                     ehTelaDeTermos,
                                     modoApenasLeitura,
                                     lockVoltar,
                                     etapaCadastro,
                                     requestCode);
    }

    public static void abrirTelaDeTermosOuPolitica(Context context,
                                                   ObterTermoAtualJson obterTermoAtualJson,
                                                   boolean modoApenasLeitura,
                                                   boolean lockVoltar,
                                                   boolean etapaCadastro)
    {
        // Passes a null request code, so an Activity context uses startActivity and no result
        // comes back.
        abrirTelaDeTermosOuPolitica(context, obterTermoAtualJson, modoApenasLeitura, lockVoltar, etapaCadastro, null);
    }

}
