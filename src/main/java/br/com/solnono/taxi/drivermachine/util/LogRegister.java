/*
 * Writes log entries to the local database through LogGeralDAO and reads them back, tagging each
 * entry with a timestamp and a kind (registration, trip request or untyped general). Every public
 * method first fetches the DAO from CustomApplication.appDatabase if it does not have it yet. It
 * then hands the database work to one single-thread executor, so inserts, searches and cleanup run
 * off the caller's thread and strictly in submission order. A search queued after an insert
 * therefore sees that insert. Search results come back as one formatted string through an
 * ISimpleCallback, which is invoked on the executor thread and not on the caller's thread.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.CustomApplication;
import br.com.solnono.taxi.drivermachine.DAO.LogGeralDAO;
import br.com.solnono.taxi.drivermachine.obj.entities.LogGeral;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.ISimpleCallback;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogRegister {
    /**
     * Default retention windows in minutes: 480 is 8 hours and 4320 is 3 days.
     */
    public static final int MINUTOS_LIMPEZA_LOG_GERAL_PADRAO = 480;
    public static final int MINUTOS_LIMPEZA_LOG_SOLICITACAO_PADRAO = 4320;
    private static LogRegister instance;
    private LogGeralDAO logGeralDAO;
    private ExecutorService executorService;

    private LogRegister() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance and one executor. The
     * executor is never shut down in this class.
     */
    public static synchronized LogRegister getInstance() {
        if (instance == null) {
            instance = new LogRegister();
            instance.executorService = Executors.newSingleThreadExecutor();
        }
        return instance;
    }

    /**
     * The DAO is fetched lazily, so appDatabase must be initialized before the first log call. The
     * timestamp is taken when the task runs, not when this method is called.
     */
    public void insertLogCorrida(String solicitacaoId, String log) {
        if (logGeralDAO == null)
            logGeralDAO = CustomApplication.appDatabase.logGeralDAO();

            executorService.execute(() -> {
                LogGeral logGeral = new LogGeral();
                logGeral.setSolicitacaoId(solicitacaoId);
                logGeral.setDataHora(System.currentTimeMillis());
                // tipo 2: log de solicitação
                logGeral.setTipo(LogGeral.TIPO_SOLICITACAO);
                logGeral.setLog(log);

                logGeralDAO.insert(logGeral);
            });
    }

    /**
     * Each entry becomes "$" + formatted hour + ": " + text. Entries are appended with no newline
     * between them, unlike the other searches. An empty result yields an empty string, not null.
     */
    public void searchByLogCorrida(String solicitacaoId, ISimpleCallback<String> searchCallback) {
        if (logGeralDAO == null)
            logGeralDAO = CustomApplication.appDatabase.logGeralDAO();

            executorService.execute(() -> {
                List<LogGeral> logGeralList = logGeralDAO.getLogsBySolicitacaoId(solicitacaoId);

                StringBuilder builder = new StringBuilder();
                for (LogGeral item : logGeralList) {
                    builder.append("$").append(DateUtil.formatarHora(item.getDataHora())).append(": ").append(item.getLog());
                }

                String output = builder.toString();
                searchCallback.callback(output);
            });
    }

    public void insertLogCadastro(String log) {
        if (logGeralDAO == null)
            logGeralDAO = CustomApplication.appDatabase.logGeralDAO();

        executorService.execute(() -> {
            LogGeral logGeral = new LogGeral();
            logGeral.setDataHora(System.currentTimeMillis());
            logGeral.setLog(log);
            // tipo 1: log de cadastro
            logGeral.setTipo(LogGeral.TIPO_CADASTRO);
            logGeralDAO.insert(logGeral);
        });
    }

    public void searchByLogCadastro(ISimpleCallback<String> searchCallback) {
        if (logGeralDAO == null)
            logGeralDAO = CustomApplication.appDatabase.logGeralDAO();

            executorService.execute(() -> {

                List<LogGeral> logGeralList = logGeralDAO.getAllLogs(1);

                StringBuilder buffer = new StringBuilder();
                for (LogGeral item : logGeralList) {
                    buffer.append("$").append(DateUtil.formatarHora(item.getDataHora())).append(": ").append(item.getLog()).append("\n");
                }

                String output = buffer.toString();
                searchCallback.callback(output);
            });
    }

    /**
     * Both texts are parsed inside the task. The callback gets null when either one parses to 0,
     * or when DateUtil.maisQueUmaHora returns true for the pair. Otherwise it gets the entries
     * between the two timestamps, one per line.
     */
    public void searchByLogPeriodo(String dataInicialText, String dataFinalText, ISimpleCallback<String> searchCallback) {
        if (logGeralDAO == null)
            logGeralDAO = CustomApplication.appDatabase.logGeralDAO();

            executorService.execute(() -> {
                long dataInicial = DateUtil.getDateTimestamp(dataInicialText);
                long dataFinal = DateUtil.getDateTimestamp(dataFinalText);

                if (dataInicial == 0 || dataFinal == 0 || DateUtil.maisQueUmaHora(dataInicial, dataFinal)) {
                    searchCallback.callback(null);
                    return;
                }

                List<LogGeral> logGeralList = logGeralDAO.getAllLogs(dataInicial, dataFinal);

                StringBuilder builder = new StringBuilder();
                for (LogGeral item : logGeralList) {
                    builder.append("$").append(DateUtil.formatarHora(item.getDataHora())).append(": ").append(item.getLog()).append("\n");
                }

                String output = builder.toString();
                searchCallback.callback(output);
          });
    }

    /**
     * No tipo is set, so the entry keeps LogGeral's default kind.
     */
    public void insertLogGeral(String log) {
        if (logGeralDAO == null)
            logGeralDAO = CustomApplication.appDatabase.logGeralDAO();

            executorService.execute(() -> {
                LogGeral logGeral = new LogGeral();
                logGeral.setDataHora(System.currentTimeMillis());
                logGeral.setLog(log);
                logGeralDAO.insert(logGeral);
            });
    }

    /**
     * The cutoffs are computed on the calling thread in epoch seconds, as now minus the configured
     * minutes times 60. For example, 480 minutes gives 28,800 seconds, so with now = 1,000,000 the
     * general cutoff is 971,200. One queued task passes the general cutoff to deleteOldDataGeral
     * and the request cutoff, with TIPO_SOLICITACAO, to deleteOldDataByTipo. The same task then
     * logs the app's data size.
     */
    public void limparDadosAntigos(Context context) {
        if (logGeralDAO == null)
            logGeralDAO = CustomApplication.appDatabase.logGeralDAO();

        ConfiguracaoTaxistaSetupObj configuracao = ConfiguracaoTaxistaSetupObj.carregar(context);

        long limpezaLogGeralSegundos = configuracao.getTempoLimpezaLogGeral() * 60L;
        long limpezaLogSolicitacaoSegundos = configuracao.getTempoLimpezaLogSolicitacao() * 60L;

        long timestampAtual = (System.currentTimeMillis() / 1000L);
        long limpezaLogGeral = timestampAtual - limpezaLogGeralSegundos;
        long limpezaLogSolicitacao = timestampAtual - limpezaLogSolicitacaoSegundos;

        executorService.execute(() -> {
            logGeralDAO.deleteOldDataGeral(limpezaLogGeral);
            logGeralDAO.deleteOldDataByTipo(LogGeral.TIPO_SOLICITACAO, limpezaLogSolicitacao);

            CrashUtil.log("Espaço consumido: " + Util.getManualAppDataSize(context) + " MB");
        });
    }
}
