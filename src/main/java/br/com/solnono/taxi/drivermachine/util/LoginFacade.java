/*
 * Coordinates driver login and session-token renewal through one process-wide instance. A login
 * first sends the credentials to AutenticarTaxistaService. When a static identity login is set,
 * success continues through a shadow-login flow request and then a shadow login that yields the
 * session token. That token is saved in TaxiSetupObj before every queued ILoginCallback is
 * answered. Renewal either repeats the full login when no identity is stored, or runs the flow and
 * shadow login again with the stored password. Callers that arrive while a chain is running are
 * only queued, and each service field is reset to null in its own callback so the next call builds
 * a fresh service.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.json.AutenticarTaxistaObj;
import br.com.solnono.taxi.drivermachine.obj.json.ShadowLoginFlowObj;
import br.com.solnono.taxi.drivermachine.obj.json.ShadowLoginObj;
import br.com.solnono.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.AutenticarTaxistaService;
import br.com.solnono.taxi.drivermachine.servico.ShadowLoginFlowService;
import br.com.solnono.taxi.drivermachine.servico.ShadowLoginService;
import br.com.solnono.taxi.drivermachine.servico.ShadowLogoutService;
import br.com.solnono.taxi.drivermachine.servico.core.BaseCallback;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import java.io.Serializable;
import java.util.ArrayList;

public class LoginFacade {
    public static final String MCH_IDENTITY_LOGIN = "Mch-Identity-Login";
    public static final int ERROR_CODE_UNAUTHORIZED = 401;
    private static LoginFacade instance;
    private AutenticarTaxistaService serviceLogin;
    /**
     * Set from the first service's enviar result and cleared only in finalizarLoginFacade.
     * servicesRunning falls back to it once no service reports itself running.
     */
    private boolean isRunning;
    //renovação sessão
    private ShadowLoginFlowService shadowLoginFlowService;
    /**
     * Renewal uses its own flow and shadow-login services, kept apart from the slFlowLoginService
     * and slLoginService pair used by the login chain, so a renewal and a login can each hold a
     * service at the same time.
     */
    private ShadowLoginService shadowLoginService;
    private ShadowLoginFlowService slFlowLoginService;
    private ShadowLoginService slLoginService;
    /**
     * True from the moment a renewal flow request is sent until finalizarRenovacao has answered
     * every waiter. While it is true, no second renewal request is sent.
     */
    private boolean isRunningRenovacao;
    /**
     * Waiters for renewal go in callbackList and waiters for login go in callbackLoginList. Each
     * list is answered in insertion order and then cleared.
     */
    private ArrayList<ICallback> callbackList;
    private ArrayList<ILoginCallback> callbackLoginList;
    //cache do último login
    private AutenticarTaxistaObj credenciaisLogin;
    /**
     * Static and changed only through setIdentityLogin. It is checked when the first login
     * response arrives to decide whether the shadow-login steps run, so it must be set before
     * then.
     */
    private static String identityLogin;

    private LoginFacade() {

    }

    /**
     * Builds both callback lists once, on first use.
     */
    public static LoginFacade getInstance() {
        if (instance == null) {
            instance = new LoginFacade();
            instance.callbackList = new ArrayList<>();
            instance.callbackLoginList = new ArrayList<>();
        }

        return instance;
    }

    /**
     * The callback is queued, and the credentials and last password are stored, before the running
     * check. A call made while a chain is running therefore only joins that chain and gets its
     * result. Its credentials still replace the cached ones that a pending shadow login will read.
     */
    public void doLogin(Context context, AutenticarTaxistaObj credenciais, boolean procedeuRenovacao, final ILoginCallback callback) {
        this.callbackLoginList.add(callback);
        credenciais.setProcedeuRenovacao(procedeuRenovacao);
        credenciaisLogin = credenciais;
        TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(context);
        taxiSetupObj.salvarLastAuthPassword(context, credenciais.getSenha());

        if (servicesRunning()) {
            return;
        }

        // An existing service is reused. Its callback nulls the field first, so a later login
        // creates a new service.
        if (serviceLogin == null) {
            serviceLogin = new AutenticarTaxistaService(context, new ICallback() {
                @Override
                public void callback(String msgErro, Serializable resposta) {
                    serviceLogin = null;
                    callbackAutenticarTaxistaService(context, msgErro, resposta);
                }
            });
        }
        isRunning = serviceLogin.enviar(credenciais);
    }

    /**
     * Reports a login chain in progress if any of its three services says it is running, and
     * otherwise falls back to isRunning. isRunning stays true from the send until
     * finalizarLoginFacade, which covers the gaps between one service finishing and the next one
     * starting.
     */
    private boolean servicesRunning() {
        if (serviceLogin != null && serviceLogin.isRunning()) {
            return true;
        }

        if (slFlowLoginService != null && slFlowLoginService.isRunning()) {
            return true;
        }

        if (slLoginService != null && slLoginService.isRunning()) {
            return true;
        } else
            return isRunning;

    }

    /**
     * Branches on the first response. A null or unsuccessful response ends the chain with the
     * error. A successful one either ends the chain at once, when there is no identity login, or
     * starts the shadow-login flow.
     */
    private void callbackAutenticarTaxistaService(Context context, String msgErro, Serializable resposta) {
        //registro sessão
        if (resposta != null) {
            AutenticarTaxistaObj autUser = (AutenticarTaxistaObj) resposta;
            AutenticarTaxistaObj respostaMachine = autUser;
            if (autUser.isSuccess()) {
                final TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(context);
                // Without an identity login, session tokens are turned off and callers get the
                // successful response immediately.
                if (Util.ehVazio(identityLogin)) {
                    taxiSetupObj.setEnableSessionToken(false);
                    taxiSetupObj.salvar(context);
                    finalizarLoginFacade(null, respostaMachine);
                } else {
                    //salva identity do usuário
                    taxiSetupObj.setEnableSessionToken(true);
                    taxiSetupObj.setIdentityLogin(identityLogin);
                    taxiSetupObj.salvar(context);

                    // The identity and the enabled flag are saved before the flow request, so they
                    // stay saved even if the later shadow steps fail.
                    if (slFlowLoginService == null) {
                        slFlowLoginService = new ShadowLoginFlowService(context, new ICallback() {
                            @Override
                            public void callback(String msgErro, Serializable resposta) {
                                slFlowLoginService = null;
                                callbackShadowLoginFlow(context, msgErro, resposta, respostaMachine);
                            }
                        });
                    }
                    slFlowLoginService.enviar(new DefaultObj());
                }
            } else {
                String logMsgErro = "Erro no login machine - msgErro: " + msgErro + " resposta: " + resposta;
                CrashUtil.log(logMsgErro);

                TaxiSetupObj setupObj = TaxiSetupObj.carregar(context);
                // Only a driver already marked as logged in is logged out and sent out of the app.
                // In both cases the callers still get the error and the failed response.
                if (setupObj.getLogado()) {
                    CrashUtil.logException(new Exception("SegurancaLogin: Usuário deslogado por não se autenticar no machine"));
                    setupObj.doLogout(context);
                    MessageController.getInstance(context).sairApp(false);
                }
                finalizarLoginFacade(msgErro, respostaMachine);
            }
        } else {
            String logMsgErro = "Erro no login machine - msgErro: " + msgErro + " resposta: " + resposta;
            CrashUtil.log(logMsgErro);
            CrashUtil.logException(new Exception("SegurancaLogin: Resposta nula do login machine"));
            finalizarLoginFacade(msgErro, null);
        }
    }

    /**
     * Answers every queued login caller in insertion order with the same result. It then clears
     * the list and the running flag, so the next doLogin starts a new chain.
     */
    private void finalizarLoginFacade(String msgErro, AutenticarTaxistaObj resposta) {
        for (int i = 0; i < callbackLoginList.size(); i++) {
            callbackLoginList.get(i).callback(msgErro, resposta);
        }

        callbackLoginList.clear();
        isRunning = false;
    }

    /**
     * The flow response supplies the flow id. The shadow login pairs that id with the static
     * identity and with the password cached from the last doLogin call.
     */
    private void callbackShadowLoginFlow(Context context, String msgErro, Serializable resposta, final AutenticarTaxistaObj respostaMachine) {
        if (msgErro == null && resposta != null) {
            final String id = ((ShadowLoginFlowObj) resposta).getId();

            if (slLoginService == null) {
                slLoginService = new ShadowLoginService(context, new ICallback() {
                    @Override
                    public void callback(String msgErro, Serializable resposta) {
                        slLoginService = null;
                        callbackShadowLogin(context, msgErro, resposta, respostaMachine);
                    }
                });
            }

            ShadowLoginObj sl = new ShadowLoginObj();
            sl.setIdentifier(identityLogin);
            sl.setFlowId(id);
            sl.setPassword(credenciaisLogin.getSenha());

            slLoginService.enviar(sl);
        } else {
            // Callers get a null response here even though the first login succeeded.
            CrashUtil.logException(new Exception("SegurancaLogin: Erro na request de shadowLoginFlow - msgErro: " + msgErro + " resposta: " + resposta));
            finalizarLoginFacade(msgErro, null);
        }
    }

    /**
     * The shadow response is attached to the first login's response, and renewal callers later
     * read it from there through getSlResponse.
     */
    private void callbackShadowLogin(Context context, String msgErro, Serializable resposta, AutenticarTaxistaObj respostaMachine) {
        if (msgErro == null && resposta != null) {
            ShadowLoginObj respLogin = (ShadowLoginObj) resposta;
            respostaMachine.setSlResponse(respLogin);

            TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(context);

            // msgErro is already null at this point. A response without a token therefore reaches
            // callers as a null error with a null response, and nothing is saved.
            if (Util.ehVazio(respLogin.getSessionToken())) {
                finalizarLoginFacade(msgErro, null);
                CrashUtil.log("Resposta do shadowLogin sem sessionToken: " + resposta);
                CrashUtil.logException(new Exception("SegurancaLogin: Resposta do shadowLogin sem sessionToken"));
                return;
            }

            taxiSetupObj.setSessionToken(respLogin.getSessionToken());
            // The expiry is stored even when it is empty. A missing session or an empty expiry is
            // only reported to CrashUtil, and the login still succeeds.
            if (respLogin.getSession() != null) {
                taxiSetupObj.setSessionTokenExpiresAt(respLogin.getSession().getExpiresAt());

                if (Util.ehVazio(respLogin.getSession().getExpiresAt())) {
                    CrashUtil.logException(new Exception("SegurancaLogin: Data de expiração vazia"));
                }

            } else {
                CrashUtil.logException(new Exception("SegurancaLogin: Session nula"));
            }
            taxiSetupObj.salvar(context);
            finalizarLoginFacade(null, respostaMachine);
        } else {
            CrashUtil.logException(new Exception("SegurancaLogin: Erro na request de shadowLogin - msgErro: " + msgErro + " resposta: " + resposta));
            finalizarLoginFacade(msgErro, null);
        }
    }

    /**
     * Handles four cases based on stored state. If the driver is not logged in, or is logged in
     * with no stored password, the method returns without ever calling callbackRenovacaoToken, and
     * the second case also logs the driver out. With no identity login it repeats the full login.
     * Otherwise a new shadow-login flow renews the token.
     */
    public synchronized void renovarSessionToken(final Context context, final ICallback callbackRenovacaoToken) {
        final TaxiSetupObj taxiObj = TaxiSetupObj.carregar(context);

        if (!taxiObj.getLogado()) {
            CrashUtil.logException(new Exception("SegurancaLogin: Usuário não logado ao tentar renovar o token. Service não executado: " + callbackRenovacaoToken.getClass().getName()));
            return;
        } else if (Util.ehVazio(taxiObj.getSenha()) && Util.ehVazio(taxiObj.getLastAuthPassword())) {
            CrashUtil.logException(new Exception("SegurancaLogin: Usuário deslogado. Não possui senha checkbox nem lastPasswordAuth para renovar o token."));
            taxiObj.doLogout(context);
            MessageController.getInstance(context).sairApp(false);
        } else if (Util.ehVazio(taxiObj.getIdentityLogin())) {
            // With no cached credentials, they are rebuilt from stored values, preferring
            // lastAuthPassword over the saved senha.
            if (credenciaisLogin == null) {
                //reconstruir obj de login
                FcmConfigObj fcmObj = FcmConfigObj.carregar(context);
                AutenticarTaxistaObj obj = new AutenticarTaxistaObj();
                obj.setUser_id(fcmObj.getToken());
                obj.setLogin(taxiObj.getLogin());
                obj.setImei(ManagerUtil.getIMEI(context));
                obj.setVersao(ManagerUtil.getAppVersion(context));

                if (!Util.ehVazio(taxiObj.getLastAuthPassword())) {
                    obj.setSenha(taxiObj.getLastAuthPassword());
                } else {
                    obj.setSenha(taxiObj.getSenha());
                }

                credenciaisLogin = obj;
            }

            // The renewal callback always receives a null error. Its response is whatever shadow
            // response is attached to the login result, or null when the login failed.
            doLogin(context, credenciaisLogin, true, new ILoginCallback() {
                @Override
                public void callback(String msgErro, AutenticarTaxistaObj resposta) {
                    callbackRenovacaoToken.callback(null, (resposta != null ? resposta.getSlResponse() : null));
                }
            });
        } else {
            if (shadowLoginFlowService == null) {
                shadowLoginFlowService = new ShadowLoginFlowService(context, new ICallback() {
                    @Override
                    public void callback(String msgErro, Serializable resposta) {
                        shadowLoginFlowService = null;
                        if (resposta != null) {
                            final ShadowLoginFlowObj obj = (ShadowLoginFlowObj) resposta;
                            final String id = obj.getId();

                            // Only a non-empty flow id continues, and then finalizarRenovacao runs
                            // later from the shadow-login callback. An empty id turns session
                            // tokens off and ends the renewal with the flow response, and a null
                            // response ends it with the error.
                            if (!Util.ehVazio(id)) {
                                efetuarShadowLogin(context, id);
                                return;
                            } else {
                                taxiObj.setEnableSessionToken(false);
                                taxiObj.salvar(context);
                                CrashUtil.logException(new Exception("SegurancaLogin: Seguranca desligada - Renovacao shadowloginflow - msgErro: " + msgErro + " - resposta: " + resposta));
                            }

                        } else {
                            CrashUtil.logException(new Exception("SegurancaLogin: Usuário não conseguiu renovar session token - msgErro: " + msgErro));
                        }

                        finalizarRenovacao(msgErro, resposta);
                    }
                });
            }

            // renovação session
            callbackList.add(callbackRenovacaoToken);

            // Every caller is queued, but a request is sent only when no renewal is in progress.
            // Concurrent renewals therefore share one flow and one shadow login, and
            // finalizarRenovacao answers all of them.
            if (!isRunningRenovacao && !shadowLoginFlowService.isRunning() && (shadowLoginService == null || !shadowLoginService.isRunning())) {
                isRunningRenovacao = true;
                shadowLoginFlowService.enviar(new DefaultObj());
            }
        }
    }

    /**
     * Sends the renewal shadow login with the stored identity login, using lastAuthPassword when
     * present and senha otherwise.
     */
    private void efetuarShadowLogin(final Context context, final String id) {
        final TaxiSetupObj taxiObj = TaxiSetupObj.carregar(context);

        if (shadowLoginService == null) {
            shadowLoginService = new ShadowLoginService(context, new ICallback() {
                @Override
                public void callback(String msgErro, Serializable resposta) {
                    shadowLoginService = null;
                    if (resposta != null) {
                        final ShadowLoginObj obj = (ShadowLoginObj) resposta;

                        // A response counts as renewed when it reports success or carries any
                        // non-empty token. Otherwise session tokens are turned off. Either way,
                        // all renewal waiters get the raw response and the error.
                        if (obj.isSuccess() || !Util.ehVazio(obj.getSessionToken())) {
                            taxiObj.setSessionToken(obj.getSessionToken());
                            if (obj.getSession() != null) {
                                taxiObj.setSessionTokenExpiresAt(obj.getSession().getExpiresAt());

                                if (Util.ehVazio(obj.getSession().getExpiresAt())) {
                                    CrashUtil.logException(new Exception("SegurancaLogin: Data de expiração vazia"));
                                }
                            } else {
                                CrashUtil.logException(new Exception("SegurancaLogin: Session nula"));
                            }

                            taxiObj.salvar(context);
                        } else {
                            taxiObj.setEnableSessionToken(false);
                            taxiObj.salvar(context);
                            CrashUtil.logException(new Exception("SegurancaLogin: Seguranca desligada - Renovacao shadowlogin - msgErro: " + msgErro + " - resposta: " + resposta));
                        }

                    } else {
                        CrashUtil.logException(new Exception("SegurancaLogin: Usuário não conseguiu renovar session token - msgErro: " + msgErro));
                    }

                    finalizarRenovacao(msgErro, resposta);
                }
            });
        }

        ShadowLoginObj sl = new ShadowLoginObj();
        sl.setIdentifier(taxiObj.getIdentityLogin());
        sl.setFlowId(id);

        if (!Util.ehVazio(taxiObj.getLastAuthPassword())) {
            sl.setPassword(taxiObj.getLastAuthPassword());
        } else {
            sl.setPassword(taxiObj.getSenha());
        }

        shadowLoginService.enviar(sl);
    }

    /**
     * isRunningRenovacao is cleared only after every waiter has been answered.
     */
    private synchronized void finalizarRenovacao(String msgErro, Serializable resposta) {
        executeCallbacks(msgErro, resposta);//retorno renovação session

        isRunningRenovacao = false;
    }

    private synchronized void executeCallbacks(String msgErro, Serializable resposta) {
        for (int i = 0; i < callbackList.size(); i++) {
            callbackList.get(i).callback(msgErro, resposta);
        }

        callbackList.clear();
    }

    /**
     * The value is static, so it persists across logins until set again. A null or empty value
     * skips the shadow steps on the next login.
     */
    public static void setIdentityLogin(String identityLoginParam) {
        identityLogin = identityLoginParam;
    }

    /**
     * msgErro is null on success. resposta is null when the first response was null or a shadow
     * step failed.
     */
    public interface ILoginCallback extends BaseCallback {
        void callback(final String msgErro, AutenticarTaxistaObj resposta);
    }

    /**
     * Works apart from the instance's state: it creates a new ShadowLogoutService for the given
     * token and sends it at once. Its result goes only to the given callback.
     */
    public static void expirarSessionToken(Context context, String sessionToken, BaseCallback callback) {
        new ShadowLogoutService(context, sessionToken, callback).enviar(new DefaultObj());
    }
}
