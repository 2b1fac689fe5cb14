/*
 * Keeps a process-wide singleton that asks the server for the driver's active ride and, on
 * success, reopens MainTaxistaActivity with a cleared top. Each attempt and the end of a run send
 * a local INTENT_RECONTEXTUALIZACAO broadcast, so listeners can check isRunning. A failed or
 * incomplete request is retried on a main-thread Handler with a growing delay until the limit is
 * reached. The state is then reset and the failure logged. getInstance must run first, because
 * every method reads the static instance and its context.
 */
package br.com.solnono.taxi.drivermachine;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.solnono.taxi.drivermachine.obj.json.ObterCorridaAtivaTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.ObterCorridaAtivaTaxistaService;
import br.com.solnono.taxi.drivermachine.servico.core.ICallbackIncompletePost;
import br.com.solnono.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;

import java.io.Serializable;

public class RecontextualizacaoManager
{
  public static final String INTENT_RECONTEXTUALIZACAO = "INTENT_RECONTEXTUALIZACAO";
  private static final int DELAY_PADRAO = 2;
  private static final int NUM_MAX_TENTATIVAS = 8;
  private static RecontextualizacaoManager instance;
  private Context ctx;
  private int numeroTentativas;
  private boolean isRunning;
  private Handler handler;
  
  private RecontextualizacaoManager() {}
  
  /**
   * Creates the singleton once, but replaces the context on every call and rebuilds the Handler if
   * a reset cleared it.
   */
  public static synchronized RecontextualizacaoManager getInstance(Context ctx)
  {
    if (instance == null)
    {
      instance = new RecontextualizacaoManager();
      instance.numeroTentativas = 0;
      instance.isRunning = false;
    }
    
    if (instance.handler == null)
    {
      instance.handler = new Handler(Looper.getMainLooper());
    }
    
    instance.ctx = ctx;
    
    return instance;
  }
  
  public void iniciarRecontextualizacao()
  {
    // Does nothing while a run is in progress, so repeated triggers don't start parallel request
    // chains.
    if (instance.isRunning)
    {
      return;
    }
    
    recontextualizar();
  }
  
  private void sendBroadcastRecontextualizacao()
  {
    Intent intent = new Intent(INTENT_RECONTEXTUALIZACAO);
    
    LocalBroadcastManager.getInstance(instance.ctx)
        .sendBroadcast(intent);
  }
  
  private void recontextualizar()
  {
    // Each attempt, retries included, announces itself with a broadcast.
    sendBroadcastRecontextualizacao();
    
    instance.isRunning = true;
    
    final FcmConfigObj fcmConfig = FcmConfigObj.carregar(instance.ctx);
    TaxiSetupObj taxiSetup = TaxiSetupObj.carregar(instance.ctx);
    
    final ObterCorridaAtivaTaxistaService obterCorridaAtivaTaxistaService = new ObterCorridaAtivaTaxistaService(instance.ctx, true, new ICallbackIncompletePost()
    {
      
      @Override
      public void onIncompletePost(Throwable exception) {
        tentarNovamente();
      }
      
      @Override
      public void callback(String msgErro, Serializable response)
      {
        if (response == null)
        {
          tentarNovamente();
          return;
        }
        
        ObterCorridaAtivaTaxistaObj resposta = (ObterCorridaAtivaTaxistaObj) response;
        
        if (resposta.isSuccess())
        {
          instance.isRunning = false;
          
          sendBroadcastRecontextualizacao();
          
          // The activity start is posted to the main looper and skipped if a reset has already
          // cleared the context.
          instance.handler.post(() -> {
            if (instance.ctx == null) return;
            
            boolean mainTaxistaActivityIsTop = instance.ctx instanceof br.com.solnono.taxi.drivermachine.taxista.MainTaxistaActivity;
            
            CrashUtil.log("Abrindo a MainTaxistaActivity pelo RecontextualizacaoManager");
            
            Intent intent = new Intent(instance.ctx, MainTaxistaActivity.class);
            // The extra is true when the current context is not a MainTaxistaActivity.
            intent.putExtra("br.com.solnono.drivermachine.MainTaxistaActivity", !mainTaxistaActivityIsTop);
            MainTaxistaActivity.recontextualizacao = true;
            
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            instance.ctx.startActivity(intent);
            
            // Resets the counters and broadcasts once more after the launch.
            limparInstance();
          });
          
        } else
        {
          tentarNovamente();
        }
        
      }
    });
    
    // Enviar requisição
    ObterCorridaAtivaTaxistaObj dados = new ObterCorridaAtivaTaxistaObj(fcmConfig.getToken(), taxiSetup.getTaxistaID());
    obterCorridaAtivaTaxistaService.enviar(dados);
  }
  
  private void tentarNovamente()
  {
    if (podeTentarNovamente())
    {
      // The counter is raised before scheduling, so the first retry waits 2^1 s = 2 s and the
      // eighth waits 2^8 s = 256 s. A failure after that hits the limit of 8.
      instance.numeroTentativas++;
      
      instance.handler.postDelayed(
              () -> {
                if (instance.ctx == null)
                {
                  return;
                }
                
                recontextualizar();
              }
              , getDelay()
      );
    } else
    {
      limparInstance();
      
      CrashUtil.logException(new Exception("RecontextualizacaoManager exceeded maximum retries"));
      return;
    }
  }
  
  /**
   * Drops the Handler and the context so that the next getInstance call sets up fresh ones.
   */
  private void limparInstance()
  {
    instance.isRunning = false;
    instance.numeroTentativas = 0;
    instance.handler = null;
    
    sendBroadcastRecontextualizacao();
    
    instance.ctx = null;
  }
  
  private long getDelay()
  {
    // For numeroTentativas = 3: 2^3 × 1000 = 8000 ms.
    return (long) Math.pow(DELAY_PADRAO, instance.numeroTentativas) * 1000L;
  }
  
  private boolean podeTentarNovamente()
  {
    return instance.numeroTentativas < NUM_MAX_TENTATIVAS;
  }
  
  public boolean isRunning()
  {
    return instance.isRunning;
  }
}
