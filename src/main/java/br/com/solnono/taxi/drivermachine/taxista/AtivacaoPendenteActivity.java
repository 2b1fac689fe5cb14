/*
 * Shows a driver whose registration is awaiting activation the state of each registration step,
 * and lets them reopen any step to correct it. On create it loads the registration data, and only
 * when that load succeeds does it build the views and request the list of pending items. The reply
 * sets the status header and marks which step rows need review. The step-to-row map filled in
 * inicializarView is shared by the click handlers and exibirEtapasPendentes, so it must be filled
 * before pending data is applied. The screen also refreshes the driver record in the background,
 * opens the private chat with the central, and shows an unread badge when a chat push arrives.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import br.com.solnono.taxi.drivermachine.BaseFragmentActivity;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.cadastro.CadastroBaseActivity;
import br.com.solnono.taxi.drivermachine.cadastro.CadastroEtapaDadosBancariosActivity;
import br.com.solnono.taxi.drivermachine.cadastro.CadastroEtapaDadosPessoaisActivity;
import br.com.solnono.taxi.drivermachine.cadastro.CadastroEtapaEnderecoActivity;
import br.com.solnono.taxi.drivermachine.cadastro.CadastroEtapaFotoDocumentosActivity;
import br.com.solnono.taxi.drivermachine.cadastro.CadastroEtapaFotoRostoActivity;
import br.com.solnono.taxi.drivermachine.cadastro.CadastroEtapaVeiculoActivity;
import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.GCM.IChatReceiver;
import br.com.solnono.taxi.drivermachine.obj.GCM.PushObjFactory;
import br.com.solnono.taxi.drivermachine.obj.GCM.PushPayloadObj;
import br.com.solnono.taxi.drivermachine.obj.enumerator.CadastroEtapaEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxistaEnum;
import br.com.solnono.taxi.drivermachine.obj.json.BuscarCadastroTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.json.Conversa;
import br.com.solnono.taxi.drivermachine.obj.json.DadosPendentesObj;
import br.com.solnono.taxi.drivermachine.obj.json.ListaConversasObj;
import br.com.solnono.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.solnono.taxi.drivermachine.servico.BuscarCadastroTaxistaService;
import br.com.solnono.taxi.drivermachine.servico.DadosPendentesAtivacaoService;
import br.com.solnono.taxi.drivermachine.servico.core.IBasicCallback;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.servico.mensageria.ListaConversasService;
import br.com.solnono.taxi.drivermachine.taxista.msgs.MensagensActivity;
import br.com.solnono.taxi.drivermachine.util.CamposEtapaCadastro;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.DadosCondutorUtil;
import br.com.solnono.taxi.drivermachine.util.Dialog;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AtivacaoPendenteActivity extends BaseFragmentActivity implements IChatReceiver
{
  /**
   * Boolean intent extra. When it is true, onCreate shows the status-changed notice before any
   * data is loaded.
   */
  public static final String INTENT_EXIBIR_AVISO_STATUS_ALTERADO = "INTENT_EXIBIR_AVISO_STATUS_ALTERADO";
  /**
   * Minimum gap between accepted clicks on one step row. Each row keeps its own timestamp, so
   * rapid taps on the same row open only one screen.
   */
  private static final long DELAY_CLICK_ITEM_MS = 2000;
  /**
   * Path appended to the web base URL, followed by the app segment, to build the account deletion
   * page address.
   */
  private static final String URL_DELECAO = "extras/delecaoCondutor/";
  /**
   * Maps each registration step to its row view. It is filled in inicializarView and read by the
   * click handlers and by exibirEtapasPendentes. A HashMap gives no fixed iteration order, which
   * is harmless because every row is handled independently.
   */
  private final Map<CadastroEtapaEnum, ConstraintLayout> layoutsPorEtapa = new HashMap<>();

  private BuscarCadastroTaxistaService cadastroTaxistaService;
  private ListaConversasService listaConversasService;
  private DadosPendentesAtivacaoService dadosPendentesService;

  private ConstraintLayout clStatus;
  private ConstraintLayout clIconeStatus;
  private LinearLayout llOpcoes;

  private View viewBadge;

  /**
   * Set when a chat push with a non-empty subject arrives, and cleared when the central chat is
   * opened. onResume ORs it with the stored unread flag to decide whether the badge shows.
   */
  private boolean showNotification;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Turns off the floating icon for this screen.
    exibirFloatingIcon = false;

    if (getIntent().getBooleanExtra(INTENT_EXIBIR_AVISO_STATUS_ALTERADO, false))
    {
      Util.showMessageAviso(this, R.string.status_alterado);
    }
    // The views are not built here; they are built only inside the success callback, after the
    // registration data has loaded.
    obterDadosCadastro();
  }

  private void obterDadosCadastro()
  {
    // The final true argument is passed through to carregarDadosCadastro. On failure the callback
    // does nothing, so the status area and step rows keep whatever visibility the layout gives
    // them.
    CadastroBaseActivity.carregarDadosCadastro(this, new CadastroBaseActivity.ObterDadosCadastroCallback()
    {
      @Override
      public void onSuccess(ObterDadosCadastroObj.ObterDadosCadastroJson response)
      {
        inicializarView();
        // A null callback means there is no extra action after the pending-data request returns.
        obterDadosPendentes(null);
      }

      @Override
      public void onFailure()
      {

      }
    }, true);
  }

  @Override
  protected void setContentView()
  {
    setContentView(R.layout.activity_ativacao_pendente);
  }

  /**
   * Applies the current pending list to every step row. A row is hidden when its step does not
   * apply: there are no documents, bank data is not to be shown, or the stored vehicle type id is
   * 4. This method only hides rows and never sets them back to VISIBLE. The warning state is then
   * set for every row, hidden or not, from CamposEtapaCadastro's pending set, which
   * atualizarViewDadosPendentes fills just before calling this.
   */
  private void exibirEtapasPendentes()
  {
    ObterDadosCadastroObj.ObterDadosCadastroJson objCadastro = ObterDadosCadastroObj.ObterDadosCadastroJson.carregar(this);

    for (Map.Entry<CadastroEtapaEnum, ConstraintLayout> layoutEtapa : layoutsPorEtapa.entrySet())
    {
      if (layoutEtapa.getKey() == CadastroEtapaEnum.ETAPA_FOTO_DOCUMENTOS && Util.ehVazio(objCadastro.getDocumentos()))
      {
        layoutEtapa.getValue().setVisibility(View.GONE);
      }

      if (layoutEtapa.getKey() == CadastroEtapaEnum.ETAPA_DADOS_BANCARIOS && !objCadastro.isExibirDadosBancarios())
      {
        layoutEtapa.getValue().setVisibility(View.GONE);
      }

      // The vehicle step row is hidden whenever the saved taxi record's vehicle type id equals 4.
      if (layoutEtapa.getKey() == CadastroEtapaEnum.ETAPA_VEICULO && CadTaxiObj.carregar(this).getVeiculo_tipo_id() == 4)
      {
        layoutEtapa.getValue().setVisibility(View.GONE);
      }

      showWarningPending(layoutEtapa.getValue(), CamposEtapaCadastro.getEtapasPendentes().contains(layoutEtapa.getKey()));
    }
  }

  @Override
  public void inicializarView()
  {
    super.inicializarView();

    View layoutInclude = findViewById(R.id.scrollViewAtivacao);
    // The options container is reached through the scroll view and then the inner layout, and all
    // step rows and the delete button are looked up inside it.
    llOpcoes = layoutInclude.findViewById(R.id.clAtivacaoPendente).findViewById(R.id.llOpcoes);

    clStatus = findViewById(R.id.clStatus);
    clIconeStatus = clStatus.findViewById(R.id.clIconeStatus);

    Button btnDeletarConta = llOpcoes.findViewById(R.id.btnDeletarConta);

    layoutsPorEtapa.put(CadastroEtapaEnum.ETAPA_DADOS_PESSOAIS, llOpcoes.findViewById(R.id.clDadosPessoais));
    layoutsPorEtapa.put(CadastroEtapaEnum.ETAPA_FOTO_ROSTO, llOpcoes.findViewById(R.id.clFotoRosto));
    layoutsPorEtapa.put(CadastroEtapaEnum.ETAPA_ENDERECO, llOpcoes.findViewById(R.id.clEndereco));
    layoutsPorEtapa.put(CadastroEtapaEnum.ETAPA_VEICULO, llOpcoes.findViewById(R.id.clVeiculo));
    layoutsPorEtapa.put(CadastroEtapaEnum.ETAPA_DADOS_BANCARIOS, llOpcoes.findViewById(R.id.clDadosBancarios));
    layoutsPorEtapa.put(CadastroEtapaEnum.ETAPA_FOTO_DOCUMENTOS, llOpcoes.findViewById(R.id.clDocumentos));

    for (Map.Entry<CadastroEtapaEnum, ConstraintLayout> etapa : layoutsPorEtapa.entrySet())
    {
      // Each row gets its own listener instance, so tempoMSClick is per row. On the first click
      // tempoMSClick is 0, so the difference is large and the click goes through. A second click
      // 1500 ms later is ignored because 1500 is not greater than 2000.
      etapa.getValue().setOnClickListener(new View.OnClickListener()
      {
        private long tempoMSClick = 0;

        @Override
        public void onClick(View v)
        {
          if (System.currentTimeMillis() - tempoMSClick > DELAY_CLICK_ITEM_MS)
          {
            tempoMSClick = System.currentTimeMillis();

            Class<?> atividade;

            switch (etapa.getKey())
            {
              case ETAPA_DADOS_PESSOAIS:
                atividade = CadastroEtapaDadosPessoaisActivity.class;
                break;
              case ETAPA_FOTO_ROSTO:
                atividade = CadastroEtapaFotoRostoActivity.class;
                break;
              case ETAPA_ENDERECO:
                atividade = CadastroEtapaEnderecoActivity.class;
                break;
              case ETAPA_VEICULO:
                atividade = CadastroEtapaVeiculoActivity.class;
                break;
              case ETAPA_DADOS_BANCARIOS:
                atividade = CadastroEtapaDadosBancariosActivity.class;
                break;
              case ETAPA_FOTO_DOCUMENTOS:
                atividade = CadastroEtapaFotoDocumentosActivity.class;
                break;
              // Unreachable while the map holds only the six keys above. If a step is ever added
              // to the map without a case here, the click shows the unexpected-error message
              // instead of opening a screen.
              default:
                atividade = null;
            }

            if (atividade != null)
            {
              Intent intent = new Intent(AtivacaoPendenteActivity.this, atividade);
              startActivity(intent);
              overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
            }
            else
            {
              Util.showMessageAviso(AtivacaoPendenteActivity.this, Util.getDynamicString(AtivacaoPendenteActivity.this, R.string.erroinesperado));
            }
          }
        }
      });
    }

    btnDeletarConta.setOnClickListener(v ->
    {
      try
      {
        // Splitting on literal dots and taking index 2 gives the third segment of the package
        // string. That segment is appended to the deletion URL.
        final String appName = "br.com.solnono.taxi.drivermachine".split("\\.")[2];

        // Turns the API base URL into the site base. A base ending in ".com.br/api/" becomes
        // ".com.br/", and any "api-" prefix in the host is dropped. Any failure while building or
        // opening the URL is only logged.
        String urlBase = Util.getURL(this).replace(".com.br/api/", ".com.br/").replace("api-", "");

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlBase + URL_DELECAO + appName));
        startActivity(intent);
      }
      catch (Exception e)
      {
        CrashUtil.log("AtivacaoPendenteActivity::btnDeletarConta - erro ao abrir a URL");
      }
    });

    ajustarHeader();

    // The service is created once and reused. Because inicializarView runs after each successful
    // data load, this check avoids stacking up new callbacks.
    if (cadastroTaxistaService == null)
    {
      cadastroTaxistaService = new BuscarCadastroTaxistaService(this, (msg, retorno) ->
      {
        // A null reply or a reply without success is ignored silently. On success the persisted
        // taxi record is updated from the response and flagged as being edited, and then model,
        // plate and model year are copied to the in-memory object.
        if (retorno != null)
        {
          BuscarCadastroTaxistaObj obj = (BuscarCadastroTaxistaObj) retorno;

          if (obj.isSuccess())
          {
            BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson response = obj.getResponse();

            try
            {
              CadTaxiObj cadTaxi = CadTaxiObj.carregar(this);
              cadTaxi.setDadosFromBuscarCadastro(this, response);

              cadTaxi.setAlterandoCadastro(this, true);

              // Atualizando dados primitivos na memória RAM
              this.taxiObj.setModelo(response.getModelo());
              this.taxiObj.setPlaca(response.getPlaca());
              this.taxiObj.setAno_modelo(response.getAno_modelo());
            }
            catch (Exception ex)
            {
              CrashUtil.logException(ex);
            }
          }
        }
      });
    }

    // The request identifies the driver by taxi id and sends the FCM token as user_id. No progress
    // dialog is shown, so this refresh runs unseen in the background.
    BuscarCadastroTaxistaObj cadTaxistaObj = new BuscarCadastroTaxistaObj();
    cadTaxistaObj.setId(taxiObj.getTaxistaID());
    cadTaxistaObj.setUser_id((FcmConfigObj.carregar(this)).getToken());

    cadastroTaxistaService.setShowProgress(false);
    cadastroTaxistaService.enviar(cadTaxistaObj);
  }

  /**
   * Asks the server for the registration items still pending. The optional callback runs as soon
   * as any reply arrives, whether or not it succeeded. Only a successful DadosPendentesObj stores
   * the list on taxiObj and updates the screen. Each call creates a new service instance.
   */
  private void obterDadosPendentes(IBasicCallback callbackDadosPendentes)
  {
    dadosPendentesService = new DadosPendentesAtivacaoService(this, (ICallback) (msg, error) ->
    {
      if (callbackDadosPendentes != null)
      {
        callbackDadosPendentes.callback();
      }

      // The second callback argument carries the reply object despite its name, and the instanceof
      // check also rejects null.
      if (error instanceof DadosPendentesObj)
      {
        DadosPendentesObj obj = (DadosPendentesObj) error;

        if (obj.isSuccess())
        {
          String[] dadosPendentes = obj.getResponse().getDadosPendentes();
          taxiObj.setDadosPendentes(Arrays.asList(dadosPendentes), this);
          atualizarViewDadosPendentes(dadosPendentes);
        }
      }
    });

    dadosPendentesService.enviar(new DefaultObj());
  }

  @Override
  public void onResume()
  {
    super.onResume();

    // Registers this screen as a chat receiver, so notificationCallback can set the badge while
    // the screen is active.
    if (mc != null)
    {
      mc.addClientReceiver(this);
    }

    viewBadge.setVisibility((taxiObj.hasMensagemNaoLida() || showNotification) ? View.VISIBLE : View.GONE);

    // A true RECONTEXTUALIZAR_ATIVACAO flag in private preferences shows the pending-data-changed
    // alert instead of reloading driver data.
    SharedPreferences sharedPreferences = getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

    if (sharedPreferences.getBoolean("RECONTEXTUALIZAR_ATIVACAO", false))
    {
      Util.exibirAlertDadosPendentesAlterados(this);
    }
    else
    {
      // After the driver data reloads, a driver who should see the welcome screen is sent there.
      // The new, cleared task plus finish() leaves no way back to this screen.
      DadosCondutorUtil.carregarDados(this, false, true, () ->
      {
        if (taxiObj.isExibirBoasVindas(this))
        {
          Intent intent = new Intent(this, BoasVindasActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          startActivity(intent);

          finish();
        }
      });
    }
  }

  /**
   * With an empty override and no call to super, Back does nothing on this screen.
   */
  @Override
  public void onBackPressed()
  {

  }

  private void atualizarViewDadosPendentes(String[] dadosPendentes)
  {
    if (dadosPendentes == null)
    {
      return;
    }

    // Runs on the UI thread because it is reached from a service callback. Three cases are chosen
    // from the pending count and the rejected status. Zero pending items with the driver not
    // rejected shows "in activation". A rejected driver shows the rejected icon, with the
    // not-approved text when nothing is pending and the review text otherwise. Any other case,
    // meaning pending items with the driver not rejected, shows the warning icon.
    runOnUiThread(() ->
    {
      TextView txtSituacao = clStatus.findViewById(R.id.txtSituacaoAtivacao);
      TextView txtAguardando = this.clStatus.findViewById(R.id.txtAguardandoAtivacao);
      AppCompatImageView alertIcon = clIconeStatus.findViewById(R.id.imgStatusAlerta);

      if (dadosPendentes.length == 0 && !StatusTaxistaEnum.REJEITADO.getData().equals(taxiObj.getStatusTaxista().getData()))
      {
        clIconeStatus.findViewById(R.id.imgStatusAnalise).setVisibility(View.VISIBLE);
        alertIcon.setVisibility(View.GONE);

        txtSituacao.setText(R.string.cadastro_em_ativacao);
        txtAguardando.setText(R.string.aguardando_ativacao);
      }
      else if (StatusTaxistaEnum.REJEITADO.getData().equals(taxiObj.getStatusTaxista().getData()))
      {
        clIconeStatus.findViewById(R.id.imgStatusAnalise).setVisibility(View.GONE);
        alertIcon.setVisibility(View.VISIBLE);
        alertIcon.setImageResource(R.drawable.ic_rejeitado);
        txtAguardando.setText(getString(R.string.rejeitado));
        txtSituacao.setText(getString(dadosPendentes.length == 0 ? R.string.cadastro_nao_aprovado : R.string.cadastro_nao_aprovado_revisao));
      }
      else
      {
        clIconeStatus.findViewById(R.id.imgStatusAnalise).setVisibility(View.GONE);
        txtAguardando.setText(getString(R.string.substitua_dados_pendentes));
        alertIcon.setImageResource(R.drawable.ic_warning);
        alertIcon.setColorFilter(ContextCompat.getColor(this, R.color.warning6));
        alertIcon.setVisibility(View.VISIBLE);
      }

      // The status block and options are made visible only here, once a pending list has arrived.
      clStatus.setVisibility(View.VISIBLE);
      llOpcoes.setVisibility(View.VISIBLE);

      // The pending list must be stored before exibirEtapasPendentes runs, because that method
      // reads it back to decide which rows get the warning.
      CamposEtapaCadastro.setEtapasPendentes(Arrays.asList(dadosPendentes));
      exibirEtapasPendentes();
    });
  }

  /**
   * A step counted as pending shows the warning icon and the review-needed text. Any other step
   * hides the icon and shows the sent text.
   */
  private void showWarningPending(ConstraintLayout layoutEtapa, boolean showWarning)
  {
    layoutEtapa.findViewById(R.id.imgWarning).setVisibility(showWarning ? View.VISIBLE : View.GONE);
    TextView txtStatus = layoutEtapa.findViewById(R.id.txtStatusEtapa);
    txtStatus.setText(showWarning ? R.string.revisao_necessaria : R.string.enviado);
  }

  private void ajustarHeader()
  {
    ConfiguracaoTaxistaSetupObj conf = ConfiguracaoTaxistaSetupObj.carregar(this);
    TextView txtHeader = findViewById(R.id.txtHeader);
    txtHeader.setText(conf.getNomeBandeira());

    findViewById(R.id.btnBackHeader).setVisibility(View.GONE);

    View btnMenu = findViewById(R.id.btnMenu);
    btnMenu.setVisibility(View.VISIBLE);
    btnMenu.setOnClickListener(v -> abrirConfiguracoesTaxista());

    findViewById(R.id.btnMessage).setOnClickListener(v -> abrirConversaCentral());
    findViewById(R.id.btnMessage).setVisibility(View.VISIBLE);
    // viewBadge is first assigned here, so onResume and notificationCallback depend on
    // inicializarView having run.
    viewBadge = findViewById(R.id.viewBadge);
  }

  private void abrirConfiguracoesTaxista()
  {
    if (getApplicationContext() != null && !isFinishing())
    {
      Intent intent = new Intent(this, ConfiguracaoTaxistaActivity.class);
      // CLEAR_TOP reuses an existing settings activity in the task and closes anything above it.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
    }
  }

  private void abrirConversaCentral()
  {
    if (getApplicationContext() == null || isFinishing())
    {
      return;
    }

    // The service and its callback are created on the first tap only, and each later tap just
    // sends a new request.
    if (listaConversasService == null)
    {
      listaConversasService = new ListaConversasService(this, (msgError, retorno) ->
      {
        if (getApplicationContext() == null || getApplicationContext() == null)
        {
          return;
        }

        Conversa conversa = null;
        if (retorno != null)
        {
          ListaConversasObj obj = (ListaConversasObj) retorno;
          if (obj.isSuccess())
          {
            Conversa[] conversas = obj.getResponse();
            // Picks the first conversation that is not a group chat, and only while the driver's
            // registration status is pending. Otherwise no conversation is chosen and the
            // not-available message is shown.
            for (Conversa conversaLoop : conversas)
            {
              if (conversaLoop.isGrupo() || !taxiObj.isStatusCadastroPendente())
              {
                continue;
              }

              conversa = conversaLoop;
              break;
            }

            if (conversa != null)
            {
              CrashUtil.log("AtivacaoPendenteActivity::abrirConversaCentral() - conversa != null");
              Intent intent = new Intent(this, MensagensActivity.class);

              // The chosen conversation is passed under this key, and the second extra marks that
              // the chat is not being opened from a push.
              intent.putExtra("br.com.solnono.drivermachine", conversa);
              intent.putExtra("br.com.solnono.drivermachine.message_chat_push", Boolean.FALSE);

              intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
              startActivity(intent);

              showNotification = false;
              return;
            }
            else
            {
              Dialog.message(this, Util.getDynamicString(this, R.string.conversaPrivativaNaoDisponivel));
              CrashUtil.log("AtivacaoPendenteActivity - conversa = null");
            }
          }
        }
        // Reached on a failed call, or after a successful list with no suitable conversation. In
        // the second case a second dialog follows the not-available message, showing the error
        // text or the generic error.
        if (!Util.ehVazio(msgError))
        {
          Dialog.message(this, msgError);
        }
        else
        {
          Dialog.message(this, Util.getDynamicString(this, R.string.erroinesperado));
        }
      });
    }

    ListaConversasObj obj = new ListaConversasObj();
    obj.setTaxista_id(taxiObj.getTaxistaID());
    listaConversasService.setShowProgress(false);
    listaConversasService.enviar(obj);
  }

  @Override
  public boolean notificationCallback(Object payload)
  {
    if (payload instanceof PushPayloadObj)
    {
      PushPayloadObj obj = (PushPayloadObj) payload;
      // Only new-conversation-message pushes count. The badge is set only when the built Conversa
      // has a non-empty subject.
      if (PushObjFactory.isNovaMensagemConversaPush(obj))
      {
        Conversa msg = new Conversa(obj);

        if (!Util.ehVazio(msg.assunto))
        {
          showNotification = true;
          viewBadge.setVisibility(View.VISIBLE);
        }
      }
    }
    return false;
  }
}
