/*
 * Lists the notification history. A receiver for "NEW_MESSAGE_RECEIVED" is registered at creation
 * and recreates the activity so the list reloads; onDestroy unregisters it. View setup shows a
 * spinner and starts ObterNotificacoesService. The reply either fills the RecyclerView and records
 * the first notification's id as both last seen and last received, or shows an empty or error text
 * instead. Back returns to MainTaxistaActivity in a new task when this activity is the task root.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.taxi.drivermachine.BaseFragmentActivity;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.json.HistoricoNotificacoesObj;
import br.com.solnono.taxi.drivermachine.servico.ObterNotificacoesService;
import br.com.solnono.taxi.drivermachine.taxista.adapters.NotificacaoAdapter;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

public class CentralNotificacoesActivity extends BaseFragmentActivity {

    private RecyclerView rvNotificacoes;
    private TextView txtMsgErro;
    private ObterNotificacoesService obterNotificacoesService;
    private NotificacaoAdapter notificacaoAdapter;
    private View pbLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_central_notificacoes);

        IntentFilter filter = new IntentFilter("NEW_MESSAGE_RECEIVED");
        // The field initializer runs before onCreate, so the receiver is already set here.
        if (newMessageReceiver != null) {
            // From API 33, receivers registered at runtime must state an export flag.
            // RECEIVER_EXPORTED also accepts broadcasts sent from other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(newMessageReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(newMessageReceiver, filter);
            }
        }
    }

    @Override
    protected void inicializarView() {
        super.inicializarView();

        rvNotificacoes = findViewById(R.id.rvNotificacoes);
        txtMsgErro = findViewById(R.id.txtMsgErro);
        pbLoading = findViewById(R.id.pbLoading);

        TextView txtHeader = findViewById(R.id.txtHeader);
        txtHeader.setText(R.string.notificacoes);

        View btnBackHeader = findViewById(R.id.btnBackHeader);
        btnBackHeader.setOnClickListener(v -> voltar());

        // The spinner stays up until the reply arrives or the send fails.
        exibirViews(false);
        consultarNotificacoes();
    }

    /**
     * Toggles only the list and the spinner; the error text is left for exibirAvisoErro and
     * esconderAvisoErro.
     */
    private void exibirViews(boolean exibirListaNotificacoes) {
        if (exibirListaNotificacoes) {
            rvNotificacoes.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.GONE);
        } else {
            rvNotificacoes.setVisibility(View.GONE);
            pbLoading.setVisibility(View.VISIBLE);
        }
    }

    private void consultarNotificacoes() {
        obterNotificacoesService = new ObterNotificacoesService(this, (mensagemErro, data) -> {
            // Replies that arrive after the activity has stopped running are ignored.
            if (!isActivityRunning())
                return;

            // Resets to the list view first; each error path below hides the list again.
            esconderAvisoErro();
            exibirViews(true);

            boolean success = false;
            if (data != null) {
                HistoricoNotificacoesObj obj = (HistoricoNotificacoesObj) data;
                success = obj.isSuccess();
                if (success) {
                    HistoricoNotificacoesObj.HistoricoNotificacaoJson historicoNotificacaoJson = obj.getResponse();
                    if (historicoNotificacaoJson != null)
                        if (!Util.ehVazio(historicoNotificacaoJson.getNotificacoes())) {
                            // The adapter gets the previously saved last-seen id, read before the
                            // lines below overwrite it.
                            notificacaoAdapter = new NotificacaoAdapter(this, historicoNotificacaoJson.getNotificacoes(), taxiObj.getIdUltimaNotificacaoVisualizada());
                            rvNotificacoes.setAdapter(notificacaoAdapter);

                            // The element at index 0 is stored as both the last-seen and the last
                            // notification id; an empty array never reaches this line.
                            taxiObj.salvarIdUltimaNotificacaoVisualizada(this, historicoNotificacaoJson.getNotificacoes()[0].getId());
                            taxiObj.salvarIdUltimaNotificacao(this, historicoNotificacaoJson.getNotificacoes()[0].getId());
                        } else {
                            exibirAvisoErro(R.string.sem_notificacoes);
                        }
                    else {
                        // Here success is true, so the check below does not show the message a
                        // second time.
                        CrashUtil.logException(new Exception("Consulta de notificações nula"));
                        exibirAvisoErro(R.string.msg_erro_notificacoes);
                    }
                }
            }

            // Covers a null reply and a reply whose isSuccess is false.
            if (!success) {
                exibirAvisoErro(R.string.msg_erro_notificacoes);
            }
        });

        boolean runningService = obterNotificacoesService.enviar(null);

        // When the send does not start, no reply will come, so the spinner is replaced by the
        // error at once.
        if (!runningService) {
            exibirViews(true);
            exibirAvisoErro(R.string.msg_erro_notificacoes);
        }
    }

    private void exibirAvisoErro(int msgErro) {
        rvNotificacoes.setVisibility(View.GONE);
        txtMsgErro.setText(msgErro);
        txtMsgErro.setVisibility(View.VISIBLE);
    }

    private void esconderAvisoErro() {
        rvNotificacoes.setVisibility(View.VISIBLE);
        txtMsgErro.setVisibility(View.GONE);
    }

    private void voltar() {
        // As root there is no screen behind this one, so the main screen is started with its task
        // cleared instead of just finishing.
        if (isTaskRoot()) {
            final Intent intent = new Intent(CentralNotificacoesActivity.this, MainTaxistaActivity.class);
            intent.putExtra("br.com.solnono.drivermachine.MainTaxistaActivity", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; it is logged instead of crashing the destroy.
        try {
            if (newMessageReceiver != null)
                unregisterReceiver(newMessageReceiver);
        } catch (IllegalArgumentException e) {
            CrashUtil.logException(e);
        }
    }

    private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("NEW_MESSAGE_RECEIVED".equals(intent.getAction())) {
                // recreate runs onCreate and view setup again, which fetches the list anew.
                recreate();
            }
        }
    };
}
