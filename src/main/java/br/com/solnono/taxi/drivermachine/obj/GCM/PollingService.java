/*
 * Keeps a background Android service running one worker thread and a table of six polling
 * executors built by FactoryPollingService. onCreate and onStartCommand both call startService,
 * which starts a thread only when none is alive, and onDestroy sets stop and interrupts that
 * thread. The callService*Now methods mark a single executor through setHitted and need
 * popularServicos to have filled serviceArray first. onCreate also installs a default crash
 * handler. That handler records crashes that happen during an accepted or running request, then
 * passes every crash on to the handler that was there before.
 */
package br.com.solnono.taxi.drivermachine.obj.GCM;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import br.com.solnono.taxi.drivermachine.obj.GCM.Polling.FactoryPollingService;
import br.com.solnono.taxi.drivermachine.obj.GCM.Polling.SE_TaxiPosicao;
import br.com.solnono.taxi.drivermachine.obj.GCM.Polling.ServiceExecutor;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.servico.RegistrarErroService;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.Util;

public abstract class PollingService extends Service implements Runnable {

    public static final int TIME_SLICE = 1000;
    /**
     * Set to true by onDestroy just before the worker thread is interrupted.
     */
    protected boolean stop = false;
    /**
     * Worker thread running this object's run method; it is replaced whenever startService finds
     * it null or dead.
     */
    protected Thread t = null;

    /**
     * Filled by popularServicos. The slot order is fixed, and the callService*Now methods and
     * getTaxiPosicaoService index into it directly.
     */
    protected ServiceExecutor[] serviceArray = null;

    @Override
    public void onCreate() {
        super.onCreate();

        startService();

        Thread.UncaughtExceptionHandler eh = Thread.getDefaultUncaughtExceptionHandler();

        // This replaces the process-wide default handler, so it sees crashes on any thread, not
        // only this service's worker.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {

            Context context = getApplicationContext();

            SolicitacaoSetupObj so = SolicitacaoSetupObj.carregar(context);

            long currentTime = SystemClock.elapsedRealtime();
            SharedPreferences sp = getSharedPreferences("SHARED_REGISTRO_CRASHES", MODE_PRIVATE);
            // The last recorded time is kept in preferences and is 0 when never stored. Compared
            // against elapsedRealtime, a crash less than one second after the last recorded one is
            // skipped: for example, stored 50000 and now 50700 gives 700, which is not recorded.
            long lastRegisteredTime = sp.getLong("tempo_ultimo_registro_crash", 0);

            // A crash is recorded only while a request is loaded and its status is accepted or in
            // progress.
            if (so.getSolicitacao() != null && (so.isStatusAceito() || so.isStatusEmAndamento())) {
                //se existe tempo maior entre os crashes
                if ((currentTime - lastRegisteredTime) > 1000) {

                    final String STRING_PACOTE_BASE = "br.com.";
                    // encontra call stack de crash no app
                    StackTraceElement crashLine = null;
                    //varre em busca da pilha informada no "StackTraceElement[] stack" buscando o
                    // primeiro pertencente ao app "STRING_PACOTE_BASE"
                    for (StackTraceElement it : e.getStackTrace()) {
                        // Takes the first frame whose class name starts with the app's base
                        // package, so the report points at app code rather than at a library
                        // frame.
                        if (it.getClassName().startsWith(STRING_PACOTE_BASE)) {
                            crashLine = it;
                            break;
                        }
                    }

                    //caso nao encontrar, pegar do primeiro
                    if (crashLine == null) {
                        crashLine = e.getStackTrace()[0];
                    }

                    String className = crashLine.getClassName();

                    // remove o pacote
                    if (className.contains("machine.")) {
                        // Drops everything up to and including the first "machine.", which is 8
                        // characters long. For example,
                        // br.com.solnono.taxi.drivermachine.obj.GCM.PollingService becomes
                        // obj.GCM.PollingService.
                        className = className.substring(className.indexOf("machine.") + 8);
                    }

                    ConfiguracaoTaxistaSetupObj cts = ConfiguracaoTaxistaSetupObj.carregar(context);
                    cts.setGravarLogErroApp(true);

                    SharedPreferences.Editor editor = sp.edit();
                    // The time is saved before registering, so the one-second window is measured
                    // from this crash.
                    editor.putLong("tempo_ultimo_registro_crash", currentTime);
                    editor.apply();

                    RegistrarErroService.registrar(
                            context
                            , "PollingService - Crash OS "
                                    + (so.isStatusAceito() ? "aceita" : "em andamento")
                            , e + " - " + className + " - " + crashLine.getMethodName() + " - " + crashLine.getLineNumber()
                    );

                }
            }


            // Always hands the crash to the previously installed handler, so the normal crash
            // behaviour still happens after logging.
            eh.uncaughtException(thread, e);


        });

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        startService();

        // START_STICKY para o servico ser recriado pelo sistema
        return Service.START_STICKY;
    }

    protected ServiceExecutor[] popularServicos() {

        // Slots are 0 corridas disponiveis, 1 posicao, 2 status corrida, 3 status, 4 dados
        // pendentes OS and 5 configuracao. Reordering them breaks the index-based callers below.
        serviceArray = new ServiceExecutor[6];

        FactoryPollingService factoryPollingService = FactoryPollingService.getInstance();

        serviceArray[0] = factoryPollingService.getServiceCorridasDisponiveis(this);
        serviceArray[1] = factoryPollingService.getServicePosicao(this);
        serviceArray[2] = factoryPollingService.getServiceStatusCorrida(this);
        serviceArray[3] = factoryPollingService.getServiceStatus(this);
        serviceArray[4] = factoryPollingService.getServiceDadosPendentesOS(this);
        serviceArray[5] = factoryPollingService.getServiceConfiguracao(this);

        return serviceArray;

    }

    public void callServiceStatusCorridaNow() {
        CrashUtil.log( "Forçando chamada ao Status Corrida" );
        serviceArray[2].setHitted();
    }

    public void callServiceStatusNow() {
        CrashUtil.log( "Forçando chamada ao Status do taxi" );
        serviceArray[3].setHitted();
    }

    public void callServiceSolicitacaoNow() {
        CrashUtil.log( "Forçando chamada ao Solicitação (Disponiveis|DetalhesCorrida)" );
        serviceArray[0].setHitted();
        // Hits both the available-rides executor and the ride status executor.
        serviceArray[2].setHitted();
    }

    public void callServicePosicaoNow() {
        CrashUtil.log( "Forçando chamada ao Posição" );
        serviceArray[1].setHitted();
    }

    public void callServiceDadosPendentesNow() {
        serviceArray[4].setHitted();
    }

    public void callServiceConfiguracaoNow() {
        serviceArray[5].setHitted();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stop = true;

        if (t != null) {
            if (t.isAlive()) {
                t.interrupt();
            }
        }

        Util.dlog("---- SERVICO " + this.getClass().getName() + "  DESTRUIDO-----");
    }

    public void startService() {

        // This guard stops the onCreate-then-onStartCommand sequence from starting a second thread
        // while the first is still alive.
        if (t == null || !t.isAlive()) {
            t = new Thread(this);
            t.start();

            Util.dlog("---- SERVICO " + this.getClass().getName() + "  INICIADO #######");
        }
    }

    public SE_TaxiPosicao getTaxiPosicaoService() {

        if (serviceArray != null) {
            // Returns null when popularServicos has not run or when slot 1 holds some other
            // executor type.
            if (serviceArray[1] instanceof SE_TaxiPosicao) {
                return (SE_TaxiPosicao)  serviceArray[1];
            }
        }

        return null;

    }

}
