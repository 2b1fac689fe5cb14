/*
 * Fetches the driver's status and message counters from the server and copies them into locally
 * saved settings, no more often than a throttle allows. podeConsultarNovamente reads the time of
 * the last successful fetch from SharedPreferences. While registration is pending it allows a
 * fetch every 10 minutes; otherwise it allows one per calendar day. carregarDados writes the
 * response into TaxiSetupObj and the registration data, then records the new time.
 * limparDiaUltimaConsulta removes that time, so the next check always passes.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxistaEnum;
import br.com.solnono.taxi.drivermachine.obj.json.DadosTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.ObterDadosTaxistaService;
import br.com.solnono.taxi.drivermachine.servico.core.IBasicCallback;

public class DadosCondutorUtil {

    /**
     * Holds the date-time string of the last successful fetch, as produced by
     * DateUtil.getCurrentDateTimeSQLFormat.
     */
    private static final String SHARED_PREFS_DIA_ULTIMA_CONSULTA = "SHARED_PREFS_DIA_ULTIMA_CONSULTA";

    /**
     * Applies only while the registration is pending.
     */
    private static final int DELAY_MINUTOS_CONSULTAR_NOVAMENTE = 10;

    public static void carregarDados(final Context context, boolean ignorarTrava, final boolean showProgress, final IBasicCallback onResponseCallback) {
        // ignorarTrava skips the throttle. A throttled call still runs the callback, so callers
        // can go on without a fetch.
        if (!ignorarTrava && !podeConsultarNovamente(context)) {
            if (onResponseCallback != null) {
                onResponseCallback.callback();
            }
            return;
        }

        // Loaded once before the request; the response handler writes into this same instance and
        // saves it.
        final TaxiSetupObj taxiSetup = TaxiSetupObj.carregar(context);
        final FcmConfigObj fcmConfig = FcmConfigObj.carregar(context);

        ObterDadosTaxistaService obterDadosTaxistaService = new ObterDadosTaxistaService(context, (message, json) -> {
            // ignora a resposta se a Activity que pediu os dados já não está ativa
            if (context instanceof Activity && !Util.isRunning(context)) {
                return;
            }

            if (json != null) {
                DadosTaxistaObj response = (DadosTaxistaObj) json;
                if (response.isSuccess()) {
                    taxiSetup.setPermitirVencimentoCNHTaxista(response.getResponse().isPermitirVencimentoCnhTaxista());
                    taxiSetup.setStatusVencimentoCNH(response.getResponse().getStatusVencimentoCnh());
                    taxiSetup.setDataVencimentoCNH(response.getResponse().getDataVencimentoCnh());

                    StatusTaxistaEnum statusTaxista = StatusTaxistaEnum.getEnumData(response.getResponse().getStatusTaxista());
                    // The welcome flag is set only when the stored setup is pending and the server
                    // now reports ATIVO; this check runs before the new status is stored below.
                    if (statusTaxista != null && taxiSetup.isStatusCadastroPendente() && StatusTaxistaEnum.ATIVO.getData().equals(statusTaxista.getData())) {
                        taxiSetup.setExibirBoasVindas(true);
                    }

                    // An unrecognised status is not stored, so the previous status stays.
                    if (!Util.ehVazio(statusTaxista)) {
                        taxiSetup.setStatusTaxista(statusTaxista);
                    }

                    taxiSetup.setIdUltimaNotificacao(response.getResponse().getIdUltimaNotificacao());

                    if (response.getResponse().getDadosMensagem() != null) {
                        taxiSetup.setMensagem_nao_lida_id(response.getResponse().getDadosMensagem().getMensagem_nao_lida_id());
                        taxiSetup.setConversa_nao_lida_id(response.getResponse().getDadosMensagem().getConversa_nao_lida_id());
                        taxiSetup.setUltimo_sequencial(response.getResponse().getDadosMensagem().getUltimo_sequencial());
                        taxiSetup.setUltimo_sequencial_lido(response.getResponse().getDadosMensagem().getUltimo_sequencial_lido());
                    }

                    taxiSetup.salvar(context);
                    // The time is recorded only after a successful response. A null or failed
                    // response leaves the old value, so the next call may try again.
                    atualizarDiaUltimaConsulta(context);

                    ObterDadosCadastroObj.ObterDadosCadastroJson obterDadosCadastroJson = ObterDadosCadastroObj.ObterDadosCadastroJson.carregar(context);
                    obterDadosCadastroJson.setPermitirLoginAguardandoAtivacao(response.getResponse().isPermitirLoginAguardandoAtivacao());
                    obterDadosCadastroJson.salvar(context);
                }
            }

            // Runs for null and unsuccessful responses too, but not when the requesting Activity
            // has stopped, because of the early return above.
            if (onResponseCallback != null) {
                onResponseCallback.callback();
            }
        });

        DadosTaxistaObj dadosTaxista = new DadosTaxistaObj();
        dadosTaxista.setUserId(fcmConfig.getToken());
        dadosTaxista.setTaxistaId(taxiSetup.getTaxistaID());
        dadosTaxista.setBandeiraId(taxiSetup.getBandeira_id());

        obterDadosTaxistaService.setShowProgress(showProgress);
        // Failures stay silent; callers find out only through the callback.
        obterDadosTaxistaService.setShowErrorMessage(false);
        obterDadosTaxistaService.enviar(dadosTaxista);
    }

    private static void atualizarDiaUltimaConsulta(Context context) {
        String dateSQL = DateUtil.getCurrentDateTimeSQLFormat();
        SharedPreferences sharedPrefs = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        sharedPrefs.edit().putString(SHARED_PREFS_DIA_ULTIMA_CONSULTA, dateSQL).apply();
    }

    public static boolean podeConsultarNovamente(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        String diaUltimaConsulta = sharedPreferences.getString(SHARED_PREFS_DIA_ULTIMA_CONSULTA, null);
        // With no stored time, a first fetch is always allowed.
        if (diaUltimaConsulta == null) {
            return true;
        }

        TaxiSetupObj taxiSetup = TaxiSetupObj.carregar(context);
        if (taxiSetup.isStatusCadastroPendente()) {
            // Example: last fetch 10:00, now 10:09 gives 9, so false; at 10:10 it gives 10 and
            // returns true.
            long minutesDiff = DateUtil.getDiffMinutes(diaUltimaConsulta, DateUtil.getCurrentDateTimeSQLFormat());
            return minutesDiff >= DELAY_MINUTOS_CONSULTAR_NOVAMENTE;
        }

        String currentDate = DateUtil.getCurrentDateSQLFormat();
        // Only the date part before the space is compared, so a fetch at 23:50 allows another just
        // after midnight.
        String dateUltimaConsulta = diaUltimaConsulta.split(" ")[0];
        return !dateUltimaConsulta.equals(currentDate);
    }

    public static void limparDiaUltimaConsulta(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        sharedPreferences.edit().remove(SHARED_PREFS_DIA_ULTIMA_CONSULTA).apply();
    }
}
