/*
 * Shows a bottom sheet that cannot be dismissed and asks for a CNH date, but only when the stored
 * setup status is "N" and the setting lets the driver enter it; in every other case the caller's
 * callback runs at once. A bounded date picker fills the field, and the update button sends the
 * date through RegistrarVencimentoCNHService. Replies are handled on the main thread. On success
 * the values are saved to TaxiSetupObj, the stored callback runs and the sheet closes.
 */
package br.com.solnono.taxi.drivermachine.taxista;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.json.VencimentoCNHObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.RegistrarVencimentoCNHService;
import br.com.solnono.taxi.drivermachine.servico.core.IBasicCallback;
import br.com.solnono.taxi.drivermachine.util.DateUtil;
import br.com.solnono.taxi.drivermachine.util.Dialog;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Date;

public class CNHNaoPreenchidaController {

    private Button btnAtualizar;
    /**
     * Bound to the main looper so the service reply can touch views and show toasts and dialogs.
     */
    private Handler handler;
    private Context ctx;
    private View viewFieldCNH;
    private TextView txtCnh;
    private TaxiSetupObj taxiSetupObj;
    private ConfiguracaoTaxistaSetupObj configTaxistaObj;
    /**
     * The date in the localized display format; on submit it is parsed back with that same format.
     */
    private String dataFormatada;
    private RegistrarVencimentoCNHService registrarVencimentoCNHService;
    /**
     * Kept so the success handler saves exactly the value that was sent, not a later pick.
     */
    private String dataSQL;
    private BottomSheetDialog bottomSheetDialog;
    private IBasicCallback onFinishedCallback;

    public CNHNaoPreenchidaController(Context ctx) {
        this.ctx = ctx;
        this.handler = new Handler(Looper.getMainLooper());

        taxiSetupObj = TaxiSetupObj.carregar(ctx);
        configTaxistaObj = ConfiguracaoTaxistaSetupObj.carregar(ctx);
    }

    public void exigirDataVencimento(IBasicCallback onFinishedCallback) {
        // A null status is not equal to "N", so it also skips the sheet and calls back at once.
        if (!"N".equals(taxiSetupObj.getStatusVencimentoCNH()) || !taxiSetupObj.isPermitirVencimentoCNHTaxista()) {
            onFinishedCallback.callback();
            return;
        }

        // A second request while the sheet is open gets its callback at once. The first request's
        // callback stays stored and is the one that runs on success.
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            onFinishedCallback.callback();
            return;
        }

        setOnFinishedCallback(onFinishedCallback);
        bottomSheetDialog = new BottomSheetDialog(ctx, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.cnh_vencida_bottom_sheet);

        btnAtualizar = bottomSheetDialog.findViewById(R.id.btnAtualizar);
        viewFieldCNH = bottomSheetDialog.findViewById(R.id.viewFieldCNH);
        txtCnh = bottomSheetDialog.findViewById(R.id.txtCnh);

        String formatoData = DateUtil.getFormatoDataLocalizada(ctx);

        Date dataInicial = Util.getDateFromString(configTaxistaObj.getDataHoje(), "yyyy-MM-dd");
        Date dataMinima = DateUtil.getDataCNHVencimentoMinimoPossivel(1);
        Date dataMaxima = DateUtil.getDataCNHVencimentoMaximaPossivel(10);

        final String finalFormatoData = formatoData;
        // Null picks are ignored, so the field and button keep their previous state.
        DatePickerDialog dialog = DateUtil.selectDate(ctx, dataInicial, dataMinima, dataMaxima, 0, date -> {
            if (date != null) {
                dataFormatada = DateFormat.format(finalFormatoData, date).toString();
                txtCnh.setText(dataFormatada);
                btnAtualizar.setEnabled(!Util.ehVazio(dataFormatada));
            }
        });

        // Created before the button can be pressed, and replaced each time a new sheet is built.
        carregarServico(ctx);

        viewFieldCNH.setOnClickListener(v -> dialog.show());

        btnAtualizar.setOnClickListener(v -> {
            // Disabled until the reply arrives, so repeated taps do not send duplicate requests.
            btnAtualizar.setEnabled(false);
            VencimentoCNHObj vencimentoCNHObj = new VencimentoCNHObj();
            // Example: "31/12/2030" in a dd/MM/yyyy locale is parsed and then turned into the SQL
            // string that is sent and later saved.
            dataSQL = Util.getSQLDate(Util.getDateFromString(dataFormatada, finalFormatoData));
            vencimentoCNHObj.setDataVencimentoCnh(dataSQL);
            registrarVencimentoCNHService.enviar(vencimentoCNHObj);
        });

        // With back and outside touches blocked, only a successful save closes the sheet.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.show();
    }

    public boolean isBottomSheetShowing() {
        if (bottomSheetDialog == null)
            return false;

        bottomSheetDialog.getBehavior();
        return bottomSheetDialog.isShowing();
    }

    private void setOnFinishedCallback(IBasicCallback onFinishedCallback) {
        this.onFinishedCallback = onFinishedCallback;
    }

    private void carregarServico(Context ctx) {
        registrarVencimentoCNHService = new RegistrarVencimentoCNHService(ctx, (mensagemErro, data) -> {
            handler.post(() -> {
                // If the context is no longer running, the reply is dropped and the button stays
                // disabled.
                boolean canceled = !Util.isRunning(ctx);
                if (canceled) return;

                boolean success = false;
                if (data != null) {
                    VencimentoCNHObj obj = (VencimentoCNHObj) data;
                    success = obj.isSuccess();
                    if (success) {
                        taxiSetupObj.setDataVencimentoCNH(dataSQL);
                        taxiSetupObj.setStatusVencimentoCNH(obj.getResponse().getStatusVencimentoCnh());
                        taxiSetupObj.salvar(ctx);
                        Toast.makeText(ctx, ctx.getString(R.string.dados_atualizados), Toast.LENGTH_SHORT).show();

                        // Runs before the dismiss, while the sheet still reports itself as
                        // showing.
                        onFinishedCallback.callback();

                        if (bottomSheetDialog != null && bottomSheetDialog.isShowing())
                            bottomSheetDialog.dismiss();
                    }
                }
                // The error dialog appears only on failure with a non-empty message. The button is
                // re-enabled on every reply handled here, success included.
                if (!success && !Util.ehVazio(mensagemErro)) {
                    Dialog.message(ctx, mensagemErro).create().show();
                }
                btnAtualizar.setEnabled(true);
            });
        });
    }
}
