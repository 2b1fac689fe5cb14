/*
 * Logs a driver in against the server and, on success, stores the returned profile locally and
 * opens the next screen. fazerLogin is the entry point: it makes sure a push token is stored,
 * waiting for one when none exists, and then calls callService. callService builds the request
 * from the stored token, the device IMEI and the app version. It handles the reply on the given
 * Handler in one of three ways: it saves the session and navigates, offers an app update on a
 * version error, or shows the server's error message.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.core.app.ActivityCompat;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.TxmFirebaseMessagingService;
import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxistaEnum;
import br.com.solnono.taxi.drivermachine.obj.json.AutenticarTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.EmailListSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.UltimaPosicaoSetupObj;
import br.com.solnono.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.solnono.taxi.drivermachine.taxista.AtivacaoPendenteActivity;
import br.com.solnono.taxi.drivermachine.taxista.BoasVindasActivity;
import br.com.solnono.taxi.drivermachine.taxista.PreferenciasCorridaActivity;

public class LoginManager {

    /**
     * Faz o login no servidor enviando as informacoes do aplicativo e do usuario
     * @param activity a activity de contexto
     * @param handler o handler usado para tratar a resposta
     */
    public static void callService(Activity activity, Context ctx, String usuario, String senha, boolean isUsuarioCPF, boolean gravarSenha, Handler handler) {

        LoginFacade facade = LoginFacade.getInstance();
        TaxiSetupObj taxiSetup = TaxiSetupObj.carregar(ctx);
        FcmConfigObj fcm = FcmConfigObj.carregar(ctx);
        EmailListSetupObj emailsSetup = new EmailListSetupObj(ctx.getApplicationContext());

        // Cria o objeto de login a ser enviado
        AutenticarTaxistaObj login = new AutenticarTaxistaObj();
        // The push token stored in FcmConfigObj is sent as the user id; when none exists,
        // fazerLogin saves a fresh one there before calling this method.
        login.setUser_id(fcm.getToken());
        //se for um usuario por CPF deve-se enviar apenas os numeros
        if(isUsuarioCPF) {
            login.setLogin(Util.extractOnlyNumbers(usuario));
        }
        //se for um usuario por e-mail deve-se enviar o e-mail direto
        else {
            login.setLogin(usuario);
        }
        login.setImei(ManagerUtil.getIMEI(ctx));
        login.setVersao(ManagerUtil.getAppVersion(ctx));
        login.setSenha(senha);

        // The result is posted to the handler, so the settings writes, dialogs and activity starts
        // below run on the handler's thread, not on the thread that delivered the reply.
        facade.doLogin(ctx,login,false, (mensagemErro, resposta) -> handler.post(() -> {
            // A null response skips both the success and version checks, is logged, and still
            // falls through to show mensagemErro if one was given.
            if (resposta != null) {
                if (resposta.isSuccess()) {
                    // Salva o status do taxista
                    taxiSetup.setStatusTaxista(StatusTaxistaEnum.getEnumData(resposta.getResponse().getStatus_taxista()));

                    // Se o ID do taxista mudou, deve atualizar o push token
                    if (taxiSetup.getTaxistaID() != null && !taxiSetup.getTaxistaID().equals(resposta.getResponse().getId())) {
                        // The check is skipped when no ID was stored yet, so a first login does
                        // not refresh the token; only a switch from one stored driver to another
                        // does.
                        ManagerUtil.refreshPushToken(ctx);
                    }

                    taxiSetup.setTaxistaID(resposta.getResponse().getId());
                    taxiSetup.setPlaca(resposta.getResponse().getPlaca());
                    taxiSetup.setAno_modelo(resposta.getResponse().getAno_modelo());
                    taxiSetup.setModelo(resposta.getResponse().getModelo());
                    taxiSetup.setLogin(resposta.getLogin());
                    taxiSetup.setSenha(senha);
                    taxiSetup.setLogado(true);
                    taxiSetup.setSalvarSenha(gravarSenha);
                    taxiSetup.setBandeiraId(resposta.getResponse().getBandeira_id());
                    taxiSetup.setFiltros_pagamento(resposta.getResponse().getFiltros_pagamento());
                    taxiSetup.setFiltros_solicitacao(resposta.getResponse().getFiltros_solicitacao());
                    taxiSetup.setDesconto_maximo(resposta.getResponse().getDesconto_maximo());
                    taxiSetup.setNome(resposta.getResponse().getNome());
                    taxiSetup.setCategorias(resposta.getResponse().getCategorias());
                    taxiSetup.setFotoRosto(resposta.getResponse().getFoto_rosto());
                    taxiSetup.setNomeBandeira(resposta.getResponse().getNome_bandeira());
                    taxiSetup.setDatCadastro(resposta.getResponse().getDataCadastro());
                    taxiSetup.setIdUltimaNotificacao(resposta.getResponse().getIdUltimaNotificacao());
                    // When the reply has no message data, the unread-message IDs and sequence
                    // numbers keep the values from the previous save.
                    if (resposta.getResponse().getDadosMensagem() != null) {
                        taxiSetup.setMensagem_nao_lida_id(resposta.getResponse().getDadosMensagem().getMensagem_nao_lida_id());
                        taxiSetup.setConversa_nao_lida_id(resposta.getResponse().getDadosMensagem().getConversa_nao_lida_id());
                        taxiSetup.setUltimo_sequencial(resposta.getResponse().getDadosMensagem().getUltimo_sequencial());
                        taxiSetup.setUltimo_sequencial_lido(resposta.getResponse().getDadosMensagem().getUltimo_sequencial_lido());
                    }
                    // Habilita o aviso de credito
                    taxiSetup.setExibirAvisoCredito(true);
                    // Armazena o token da API
                    taxiSetup.setApiToken(resposta.getResponse().getApiToken());

                    // Se foi realizado login, deve forcar que nao exista cadastro em andamento
                    CadTaxiObj cadTaxi = CadTaxiObj.carregar(ctx);
                    cadTaxi.setCadastroAndamento(ctx, false);

                    // Saving here, before forceUpdate, means the status and API token are already
                    // stored when the configuration download and the next screen run.
                    taxiSetup.salvar(ctx);

                    // The login echoed back by the server, not the typed text, is the one added to
                    // the e-mail list.
                    emailsSetup.addEmail(resposta.getLogin());

                    // forca atualizar as configuracoes baixadas, quando realiza o login
                    ConfiguracaoTaxistaUtil.forceUpdate(ctx, true,(callBackError, callBackResponse) -> handler.post(() -> {
                        //verifica se o cadastro esta pendente
                        if(taxiSetup.isStatusCadastroPendente()){
                            //carrega dados do cadastro pendente
                            DadosCondutorUtil.carregarDados(ctx, true, false, () -> {
                                // The activation screen opens only inside DadosCondutorUtil's
                                // callback, so the pending registration data has been loaded
                                // first.
                                Intent qrcode = new Intent(ctx, AtivacaoPendenteActivity.class);
                                // NEW_TASK plus CLEAR_TASK drops the login screen and everything
                                // under it from the back stack; NEW_TASK is also needed because
                                // ctx may not be an Activity context.
                                qrcode.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                qrcode.putExtra("chamado_pelo_login", true);
                                ctx.startActivity(qrcode);
                                // finish is called only when Util.isRunning reports the activity
                                // as running, since these nested callbacks run after the login
                                // screen could already have closed.
                                if(Util.isRunning(activity)) {
                                    activity.finish();
                                }
                            });
                        }
                        else {
                            UltimaPosicaoSetupObj.carregar(ctx).salvarAguardandoGPS(ctx, true);

                            // identificando tela para redirecionamento
                            Intent intent = new Intent(ctx, (taxiSetup.isExibirBoasVindas(ctx) ? BoasVindasActivity.class : PreferenciasCorridaActivity.class));
                            // The extra marks the destination as opened from this login flow, as
                            // the activation intent above does.
                            intent.putExtra("chamado_pelo_login", true);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ctx.startActivity(intent);
                            if(Util.isRunning(activity)) {
                                activity.finish();
                            }
                        }
                    }));
                    // Returning here skips the error-message step at the end, which would
                    // otherwise run for a successful reply that also carries a non-empty
                    // mensagemErro.
                    return;

                }
                // A failed reply is checked for a "versao" error first; when one is present, the
                // update dialog replaces the generic message, and closing it finishes the login
                // activity.
                String erroVersao = resposta.getError("versao");
                if (!Util.ehVazio(erroVersao)) {
                    // Atualiza versao do aplicativo
                    Util.atualizacaoDialog(ctx, erroVersao, (erro, dados) -> {
                        if (Util.isRunning(activity)) {
                            activity.finish();
                        }
                    });
                    return;
                }
            } else {
                CrashUtil.logException(new Exception("SegurancaLogin: Resposta veio nula"));
            }

            // Reached for a null response or for a failed reply without a version error; nothing
            // is shown when mensagemErro is empty.
            if (!Util.ehVazio(mensagemErro)) {
                Util.showMessageAviso(ctx, mensagemErro);
            }
        }));
    }

    public static void fazerLogin(Activity activity, Context ctx, String usuario, String senha, boolean isUsuarioCPF, boolean gravarSenha, Handler handler) {
        // Verifica se existe token, se nao existe aguarda o FCM ser atualizado
        String token = FcmConfigObj.carregar(activity.getApplicationContext()).getToken();
        // With no token the login is deferred; the one-time receiver is registered before the
        // refresh is requested, so a token that arrives quickly is not missed.
        if (Util.ehVazio(token)) {
            // Define o evento para quando receber o token
            MessageController.getInstance(activity.getApplicationContext()).setSingleUseNewTokenReceiver(event -> {
                // Only an FcmToken event runs the login and returns true; any other event returns
                // false without logging in.
                if (event instanceof TxmFirebaseMessagingService.FcmToken) {
                    String newToken = ((TxmFirebaseMessagingService.FcmToken)event).getToken();
                    // Salva o token recebido
                    FcmConfigObj fcm = FcmConfigObj.carregar(activity.getApplicationContext());
                    // The token must be saved first because callService reads it back from
                    // FcmConfigObj rather than taking it as a parameter.
                    fcm.setToken(newToken);
                    fcm.salvar(activity.getApplicationContext());
                    // processa o login
                    callService(activity, ctx, usuario, senha, isUsuarioCPF, gravarSenha, handler);
                    return true;
                }
                return false;
            });
            // Faz a chamada para obter o push token
            ManagerUtil.refreshPushToken(activity.getApplicationContext());
        } else {
            // processa o login
            callService(activity, ctx, usuario, senha, isUsuarioCPF, gravarSenha, handler);
        }
    }



    /**
     * Verifica se possui a permissao concedida
     * @param activity que esta sendo chamada
     * @return boolean se possui permissao
     */
    private static boolean checkPermissions(Activity activity, boolean forceAlert) {
        Context context = activity.getApplicationContext();
        if (!ManagerUtil.checkAppPermissions(context)) {
            if (forceAlert) {
                Util.showMessageAviso(context, context.getString(R.string.aviso_permissao_gps), (str, ser) -> {
                    // Solicita permissao
                    requestPermissions(activity);
                });
            }
            else {
                requestPermissions(activity);
            }
            return false;
        }
        else {
            return true;
        }
    }

    private static void requestPermissions(Activity activity) {
        String[] permissions = ManagerUtil.getRequiredBasicPermissions();
        if (permissions != null && permissions.length > 0) {
            ActivityCompat.requestPermissions(activity, permissions, 15);
        }
    }
}
