/*
 * Base screen for the driver app. It polls the last stored position, shows GPS and
 * location-permission alerts, shows a pending ride-cancellation notice and any queued push message
 * when the screen resumes, and fetches and displays the distance to the passenger. onCreate loads
 * the driver configuration and the distance views. onResume checks the cancellation notice at once
 * and posts validarGps 300 ms later; that check may lead to the CNH and terms checks or to the GPS
 * dialog. onActivityResult handles the results of the GPS resolution, terms and permission
 * screens. Several static flags are shared by every instance, so a dialog or request started by
 * one screen blocks the same one from starting on another.
 */
package br.com.solnono.taxi.drivermachine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;
import br.com.solnono.taxi.drivermachine.obj.GCM.MessageController;
import br.com.solnono.taxi.drivermachine.obj.GCM.PollingService;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.TipoCorridaEnum;
import br.com.solnono.taxi.drivermachine.obj.json.CorridasDisponiveisObj;
import br.com.solnono.taxi.drivermachine.obj.json.CorridasPendentesObj;
import br.com.solnono.taxi.drivermachine.obj.json.CorridasProgramadasObj;
import br.com.solnono.taxi.drivermachine.obj.json.MotivoCancelamentoObj;
import br.com.solnono.taxi.drivermachine.obj.json.ObterTermoAtualObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.PreferencesObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.UltimaPosicaoSetupObj;
import br.com.solnono.taxi.drivermachine.servico.ObterTermoAtualService;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.servico.rota.BuscarRotaRunnable;
import br.com.solnono.taxi.drivermachine.servico.rota.RotasObj;
import br.com.solnono.taxi.drivermachine.taxista.DetalhesCorridaActivity;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.PowerManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import java.io.Serializable;
import java.util.Locale;

/**
 * Subclasses provide the layout that holds the distance views and may override refreshLocalizacao.
 * handler, taxiObj, mc, isPaused, solicitandoPermissaoLocalizacao and mudarStatusTaxi are
 * inherited from the superclass.
 */
public abstract class ControllerActivity extends FooterControllerActivity {

    /**
     * Static, so while one instance's GPS dialog is open, showMessageGPS on any other instance
     * does nothing. It is cleared on every onCreate and when the dialog is resolved or closed.
     */
    private static boolean isShowingMensagemGPS;
    /**
     * Set together with motivoCancelamentoPendente only when the stored request has a waiting
     * request id. Both are cleared by the callback run when the cancellation notice closes.
     */
    private static String responsavelCancelamentoPendente;
    /**
     * While not null, this static reason makes validarMensagemCancelamento show the notice again
     * on each resume of any screen, whatever the stored request status.
     */
    private static MotivoCancelamentoObj.MotivoCancelamentoJson motivoCancelamentoPendente;
    ConfiguracaoTaxistaSetupObj configObj;
    /**
     * Last position read by getGeoLocalizacao. A new read counts as a change only when it differs
     * from this value.
     */
    protected GPSDataObj gpsDataObj;
    /**
     * Kept so validarGps can dismiss this dialog once GPS is enabled while the driver is not free.
     */
    protected AlertDialog dialogGps;
    /**
     * Static guard that allows one terms request at a time across all screens. It is set before
     * the status check and cleared in every outcome that the code shows.
     */
    private static boolean termosServiceSendoUsado;

    protected View layDistanciaPassageiro;
    protected TextView txtPrevisaoDistancia;
    protected ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded once here. verificarAtualizacaoPendenteDeTermos reads aceite_pendente from this
        // object.
        configObj = ConfiguracaoTaxistaSetupObj.carregar(this);
        // Clears a GPS-dialog flag that a previous screen may have left true, so this screen can
        // show its own alert.
        resetShowMessage();
        // findViewById returns null when the layout lacks these ids, so later methods null-check
        // these fields before using them.
        layDistanciaPassageiro = findViewById(R.id.layDistanciaPassageiro);
        txtPrevisaoDistancia = findViewById(R.id.txtPrevisaoDistancia);
    }

    /**
     * Each run of this runnable calls getGeoLocalizacao, which posts this runnable again. That
     * forms a polling loop, stopped by onPause or by a pending registration.
     */
    private Runnable geoLocRunnable = new Runnable() {
        @Override
        public void run() {
            getGeoLocalizacao();
        }
    };


    protected void getGeoLocalizacao() {
        // Returns without posting the runnable again, so polling stops for drivers whose
        // registration is pending.
        if(taxiObj.isStatusCadastroPendente()){
            return;
        }

        // Reads the position saved in shared preferences instead of asking the location provider,
        // so polling only reflects what another component has stored.
        UltimaPosicaoSetupObj ultimaPosicaoSetupObj = UltimaPosicaoSetupObj.carregarForceSharedPrefs(this);
        GPSDataObj data = new GPSDataObj(ultimaPosicaoSetupObj.getLng(), ultimaPosicaoSetupObj.getLat());

        // Trace of the cases: a changed, invalid position retries in 2 s. A changed, valid one
        // calls refreshLocalizacao and waits 10 s. An unchanged one, even if invalid, waits 10 s,
        // because gravar is false on the second identical read.
        boolean gravar = !data.equals(gpsDataObj);
        if (gravar) {
            gpsDataObj = data;
            boolean validPosition = isGeoLocValid(gpsDataObj);
            if (!validPosition) {
                // Feedback para usuário ao invés de mostrar a tela padrão
                try {
                    // Any exception from showing the toast is swallowed, so the 2-second retry
                    // below is still scheduled.
                    Toast.makeText(this, R.string.localizando, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }

                // Removing before posting keeps at most one pending run of geoLocRunnable.
                handler.removeCallbacks(geoLocRunnable);
                handler.postDelayed(geoLocRunnable, 2000);
                return;
            }else {
                refreshLocalizacao(); //callback para atualizar a itemLocation caso bata em algum servico //
            }
        }

        handler.removeCallbacks(geoLocRunnable);
        handler.postDelayed(geoLocRunnable, 10000);
    }

    protected void refreshLocalizacao(){

        //dar override
    }

    protected boolean isGeoLocValid(GPSDataObj gpsDataObj) {
        if (gpsDataObj == null){
            return false;
        }

        boolean invalidPosition = Util.invalidPosition(gpsDataObj.getLongitude(), gpsDataObj.getLatitude());
        return !invalidPosition;
    }

    protected void createGpsDisabledAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.gps_desligado).setTitle(R.string.aviso).setCancelable(true).setIcon(android.R.drawable.ic_dialog_alert);
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                ControllerActivity.this.finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the loggedOut check, so it is true even when the rest of onResume is skipped.
        isControllerActivity = true;
        if (loggedOut){
            return;
        }

        if(taxiObj.isStatusCadastroPendente()){
            // Stops a poll that is already queued, matching the early return in getGeoLocalizacao.
            handler.removeCallbacks(geoLocRunnable);
            return;
        }
        ManagerUtil.unlockPhone(getWindow());

        // The cancellation notice is checked right away. The GPS check is delayed 300 ms and runs
        // on the handler.
        validarMensagemCancelamento();
        handler.postDelayed(this::validarGps, 300);


        Intent intent = getIntent();
        // A message in the intent extra wins. Only when it is empty is the message read from
        // shared preferences instead.
        String message = intent.getStringExtra("br.com.solnono.drivermachine.message_chat_push");
        if (Util.ehVazio(message)) {
            SharedPreferences sharedPreferences = getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
            message = sharedPreferences.getString("PUSH_MESSAGE_KEY", "");
            if (!Util.ehVazio(message)) {
                // The key is removed after it is read, so a stored push message is shown only
                // once.
                sharedPreferences.edit().remove("PUSH_MESSAGE_KEY").apply();
            }
        } else {
            // Blanking the extra and calling setIntent stops a later onResume of this same screen
            // from showing the message again.
            intent.putExtra("br.com.solnono.drivermachine.message_chat_push", ""); //nao existe controle de pendencias, se recebe uma, apenas limpa o intent para evitar que demais telas nao mostrem a menasgem igual
            setIntent(intent);
        }
        // Notification 18 is cleared on every resume, whether or not a message was found.
        Util.hideNotification(this, 18);


        if (!Util.ehVazio(message)) {
            Util.showMessageAviso(this, message);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the pending poll is removed. Polling resumes only when getGeoLocalizacao is called
        // again.
        handler.removeCallbacks(geoLocRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mc = null;
    }

    private void validarMensagemCancelamento() {
        // The notice is skipped when there is no static pending reason and any one of these holds:
        // the status is not CANCELADO, the correct reason is empty, or the driver cancelled.
        // Example: a CANCELADO request with a non-empty reason that the passenger cancelled is
        // shown.
        final SolicitacaoSetupObj solicitacaoObj = SolicitacaoSetupObj.carregar(this);
        if (motivoCancelamentoPendente == null
                && (!StatusSolicitacaoEnum.CANCELADO.getData().equals(solicitacaoObj.getSolicitacao().getStatusSolicitacao().getStatus())
                || Util.ehVazio(solicitacaoObj.getMotivoCancelamento().getMotivoCorreto()) || solicitacaoObj.getCanceladaPeloTaxista())) {
            return;
        }

        // This callback clears the stored reason and the static pending fields. It runs when the
        // cancellation notice shown at the end of this method is closed.
        ICallback callback = (msgErro, resposta) -> {
            // Replaces the stored reason with an empty one and saves it, so the guard above fails
            // on the next resume and the notice is not repeated.
            solicitacaoObj.setMotivoCancelamento(new MotivoCancelamentoObj().new MotivoCancelamentoJson());
            solicitacaoObj.salvar(this);
            motivoCancelamentoPendente = null;
            responsavelCancelamentoPendente = null;
        };

        // With a waiting request id, the reason and responsible party are copied to the static
        // fields. This keeps them until the notice is closed, even if the stored request changes.
        if (solicitacaoObj.getSolicitacaoEsperaID() != null) {
            motivoCancelamentoPendente = solicitacaoObj.getMotivoCancelamento();
            responsavelCancelamentoPendente = solicitacaoObj.getResponsavelCancelamento();
        }

        // The static copy, when present, takes priority over the currently stored request for both
        // the reason and the responsible party.
        MotivoCancelamentoObj.MotivoCancelamentoJson motivo = motivoCancelamentoPendente != null ? motivoCancelamentoPendente : solicitacaoObj.getMotivoCancelamento();
        String responsavel = motivoCancelamentoPendente != null ? responsavelCancelamentoPendente : solicitacaoObj.getResponsavelCancelamento();
        Util.mostrarMensagemCancelamento(this, responsavel, motivo, callback);
    }

    @Override
    protected void validarGps() {

        // Starts location retrieval when permission is granted and Util.invalidPosition reports a
        // default-constructed GPSDataObj as invalid.
        if (ManagerUtil.hasLocationPermissions(this) && Util.invalidPosition(new GPSDataObj())) {
            LocationGooglePlayRetriever.getInstance(this).startRetrieval();
        }

        // A free driver with no active request gets an async GPS check. If GPS is enabled, the CNH
        // and terms checks run; if not, the GPS dialog is shown.
        if (!isPaused && taxiObj.getStatus() == StatusTaxiEnum.LIVRE && !StatusSolicitacaoEnum.isSolicitacaoAtiva(this)) { /* apenas mostra o alert se o driver estiver livre e sem corrida ativa */
            LocationGooglePlayRetriever.getInstance(this).isGPSEnabledAsync(this, new ICallback() {
                @Override
                public void callback(String msgErro, Serializable obj) {
                    verificarCNHVencidaImpedindoAceite();
                    verificarAtualizacaoPendenteDeTermos();
                }
            }, (msgErro, obj) -> {
                showMessageGPS();
            });
        } else if (!isPaused && !StatusSolicitacaoEnum.isSolicitacaoAtiva(this)) {
            // A driver who is not free acts only while this screen's GPS dialog is showing. Once
            // GPS is enabled, the driver goes to mudarStatusTaxi(false), the footer is set to
            // connected and the dialog is closed.
            if (isShowingMensagemGPS && dialogGps != null && dialogGps.isShowing()) {
                LocationGooglePlayRetriever.getInstance(this).isGPSEnabledAsync(this, new ICallback() {
                    @Override
                    public void callback(String msgErro, Serializable obj) {
                        mudarStatusTaxi(false);
                        configurarFooterConectado();
                        isShowingMensagemGPS = false;
                        dialogGps.dismiss();
                    }
                }, null);
            }
        }
    }

    /**
     * Se houver aceite de termos pendente, deixa o taxista ocupado e abre a tela de termos para aceite.
     */
    private void verificarAtualizacaoPendenteDeTermos() {
        // Stops when the driver already refused the terms, when alerts cannot be shown, or when a
        // terms request is already running.
        if (taxiObj.isNegouAceiteTermos() ||
                !canShowAlerts() ||
                termosServiceSendoUsado) {
            return;
        }
        termosServiceSendoUsado = true;
        if (configObj.getAceite_pendente()){
            // On a successful response the terms screen opens with
            // TERMOS_USO_PRIVACIDADE_REQUEST_CODE. The result is stored as accepted or refused in
            // onActivityResult.
            final ObterTermoAtualService service = new ObterTermoAtualService(this, new ICallback() {
                @Override
                public void callback(String msgErro, Serializable obj) {
                    ObterTermoAtualObj response = null;
                    boolean isSuccess = false;
                    if (obj != null) {
                        response = (ObterTermoAtualObj) obj;
                        isSuccess = response.isSuccess();
                    }
                    if(isSuccess){
                        TermosUsoPrivacidadeActivity.abrirTelaDeTermosOuPolitica(ControllerActivity.this, response.getResponse(),
                                false, false, false, TERMOS_USO_PRIVACIDADE_REQUEST_CODE);
                    }
                    termosServiceSendoUsado = false;
                }
            });
            // The status changes to mudarStatusTaxi(true) before the request is sent, even if the
            // request later fails. The progress dialog is turned off for the request.
            mudarStatusTaxi(true);
            service.setShowProgress(false);
            service.enviar(new ObterTermoAtualObj());
        }else{
            termosServiceSendoUsado = false;
        }
    }


    protected void acompanharSolicitacao() {
        Intent i = new Intent(ControllerActivity.this, DetalhesCorridaActivity.class);
        // FLAG_ACTIVITY_NEW_TASK makes the details screen start as a new task instead of joining
        // the current back stack.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    protected void calcularDistancia(Double lat, Double lng) {
        // A null or exactly zero coordinate is treated as no destination, and nothing is fetched.
        if (lat == null || lng == null || lat == 0 || lng == 0) {
            return;
        }

        UltimaPosicaoSetupObj ultimaPosicao = UltimaPosicaoSetupObj.carregarForceSharedPrefs(this);
        // GPSDataObj takes longitude first, so origin and destination are both built as (lng,
        // lat).
        GPSDataObj origem = new GPSDataObj(ultimaPosicao.getLng(), ultimaPosicao.getLat());
        GPSDataObj destino = new GPSDataObj(lng, lat);

        // progressBar is looked up lazily the first time it is needed and then cached in the
        // field.
        if (progressBar == null && findViewById(R.id.progressBar) != null) {
            progressBar = findViewById(R.id.progressBar);
        }
        progressBar.setVisibility(View.VISIBLE);

        BuscarRotaRunnable runnable = new BuscarRotaRunnable(origem, destino, this, new ICallback() {
            @Override
            public void callback(final String msgErro, final Serializable obj) {
                try {
                    // The route is fetched on a plain background thread, so the result is posted
                    // to the handler to update views on the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.INVISIBLE);
                            if (obj != null && Util.ehVazio(msgErro)) {
                                RotasObj rotasObj = (RotasObj) obj;
                                // Distance is saved and displayed only when there is no error
                                // message, the result is not null and codErro is 0. Otherwise only
                                // the progress bar is hidden.
                                if (rotasObj.getCodErro() == 0) {
                                    gravarDistanciaTempo(rotasObj);
                                    apresentarDistancia(rotasObj.getDistanciaMinima(), rotasObj.getDistanciaMaxima());
                                }
                            }
                        }

                        private void gravarDistanciaTempo(RotasObj rotas) {
                            // Saves the midpoints of the route range. Example: 3000 m and 5000 m
                            // give 4000 m, saved as km "4.0". Durations of 600 s and 900 s give
                            // "750.0" seconds.
                            Double distanciaKm = (rotas.getDistanciaMinima() + rotas.getDistanciaMaxima()) / 2;
                            distanciaKm = distanciaKm / 1000;
                            Double tempoSegundos = (rotas.getDuracaoMaxima() + rotas.getDuracaoMinima()) / 2;
                            SolicitacaoSetupObj solicitacao = SolicitacaoSetupObj.carregar(ControllerActivity.this);
                            solicitacao.setKm(String.valueOf(distanciaKm));
                            solicitacao.setSec(String.valueOf(tempoSegundos));
                            solicitacao.salvarDistancias(ControllerActivity.this);
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
        new Thread(runnable).start();
    }

    /**
     * Returns the distance in km according to the ride type. A null or unrecognised object returns
     * 0. A scheduled ride hides the distance views and returns 0.
     */
    public double calcularDistancia(Object object) {
        if (object == null){
            return 0;
        }
        TipoCorridaEnum tipo;

        CorridasDisponiveisObj.CorridaJson disponivel = null;
        CorridasPendentesObj.CorridaPendenteJson pendente = null;

        if (object instanceof CorridasDisponiveisObj.CorridaJson){
            tipo = TipoCorridaEnum.DISPONIVEIS;
            disponivel = (CorridasDisponiveisObj.CorridaJson) object;
        }else if (object instanceof CorridasPendentesObj.CorridaPendenteJson){
            tipo = TipoCorridaEnum.PENDENTES;
            pendente = (CorridasPendentesObj.CorridaPendenteJson) object;
        }else if (object instanceof CorridasProgramadasObj.CorridaProgramadaJson) {
            tipo = TipoCorridaEnum.PROGRAMADAS;
        }else{
            return 0;
        }


        if (tipo == TipoCorridaEnum.PROGRAMADAS){
            if (layDistanciaPassageiro != null) {
                layDistanciaPassageiro.setVisibility(View.GONE);
            }
            if (txtPrevisaoDistancia != null) {
                txtPrevisaoDistancia.setVisibility(View.GONE);
            }
            return 0;
        }

        Double distanceKm = 0D;
        Double lat  = 0D, lng = 0D;

        if (tipo == TipoCorridaEnum.DISPONIVEIS) {
            final CorridasDisponiveisObj.EventoSolicitacao[] eventosSolicitacao = disponivel.getEventoSolicitacaos();
            // Reads the distance of the first driver entry in the first event, and only when both
            // arrays are non-empty. Otherwise 0 is returned.
            if (eventosSolicitacao.length > 0 && eventosSolicitacao[0].getTaxistaEventoSolicitacaos().length > 0) {
                try {
                    lat = Double.valueOf(disponivel.getLat_partida());
                    lng = Double.valueOf(disponivel.getLng_partida());
                } catch (Exception e) {
                    // Coordinate parse failures are logged and do not stop the distance read
                    // below.
                    CrashUtil.logException(e);
                }
                distanceKm = Double.valueOf(eventosSolicitacao[0].getTaxistaEventoSolicitacaos()[0].getDistancia_km());
            }
        } else {
            distanceKm = pendente.getDistancia_km();
        }

        return distanceKm;
    }

    //DISTANCIA RETORNA NA MEDIDA KM
    protected void apresentarDistanciaKm(Double distancia) {
        // Takes km. Null or ≤ 0.01 km hides the views. Below 1 km the value is shown in metres:
        // 0.45 becomes "450 m". Otherwise it is shown with two decimals, as in "3.27 Km".
        // String.format uses the default locale, so the decimal separator follows the device.
        txtPrevisaoDistancia = findViewById(R.id.txtPrevisaoDistancia);
        if (distancia == null || distancia <= 0.01) {
            if (layDistanciaPassageiro != null) {
                layDistanciaPassageiro.setVisibility(View.GONE);
            }
            if (txtPrevisaoDistancia != null) {
                txtPrevisaoDistancia.setVisibility(View.GONE);
            }
        } else {
            if (txtPrevisaoDistancia != null) {
                if (distancia < 1) {
                    distancia = distancia * 1000;
                    txtPrevisaoDistancia.setText(String.format("%.0f m", distancia));
                } else {
                    txtPrevisaoDistancia.setText(String.format("%.2f Km", distancia));
                }
            }
            if (layDistanciaPassageiro != null) {
                layDistanciaPassageiro.setVisibility(View.VISIBLE);
            }
            if (txtPrevisaoDistancia != null) {
                txtPrevisaoDistancia.setVisibility(View.VISIBLE);
            }

            // Shows the delivery icon or the passenger icon according to whether the stored
            // request is a delivery.
            SolicitacaoSetupObj solicitacaoSetupObj = SolicitacaoSetupObj.carregar(this);
            if (!solicitacaoSetupObj.isEntrega()) {
                findViewById(R.id.imgPrevisaoDistanciaEntrega).setVisibility(View.GONE);
                findViewById(R.id.imgPrevisaoDistanciaPassageiro).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.imgPrevisaoDistanciaEntrega).setVisibility(View.VISIBLE);
                findViewById(R.id.imgPrevisaoDistanciaPassageiro).setVisibility(View.GONE);
            }
        }
    }

    //DISTANCIA RETORNA NA MEDIDA KM
    protected void apresentarDistanciaTempo(Double distancia, Double tempo) {
        // Same thresholds as apresentarDistanciaKm. Time above 0.01 is truncated to whole seconds
        // and appended in parentheses. Example: 2.5 km and 750.9 s give "2.50 Km (" plus
        // formataTempo of 750 plus ")".
        txtPrevisaoDistancia = findViewById(R.id.txtPrevisaoDistancia);
        if (distancia == null || distancia <= 0.01) {
            if (layDistanciaPassageiro != null) {
                layDistanciaPassageiro.setVisibility(View.GONE);
            }
            if (txtPrevisaoDistancia != null) {
                txtPrevisaoDistancia.setVisibility(View.GONE);
            }
        } else {
            String texto = "";
            if (txtPrevisaoDistancia != null) {

                if (distancia < 1) {
                    double res = distancia * 1000;
                    texto += String.format("%.0f m", res);
                } else {
                    texto += String.format("%.2f Km", distancia);
                }
            }

            if (tempo != null && tempo > 0.01) {
                texto += " (" + Util.formataTempo(this, tempo.intValue()) + ")";
            }

            txtPrevisaoDistancia.setText(texto);

            if (layDistanciaPassageiro != null) {
                layDistanciaPassageiro.setVisibility(View.VISIBLE);
            }
            if (txtPrevisaoDistancia != null) {
                txtPrevisaoDistancia.setVisibility(View.VISIBLE);
            }
        }
    }


    //DISTANCIA RETORNA NA MEDIDA METROS
    protected void apresentarDistancia(double distMin, double distMax) {
        // The progress bar is hidden only when it is found here for the first time. A bar cached
        // earlier keeps its current visibility.
        if (progressBar == null && findViewById(R.id.progressBar) != null) {
            progressBar = findViewById(R.id.progressBar);
            progressBar.setVisibility(View.INVISIBLE);
        }
        txtPrevisaoDistancia = findViewById(R.id.txtPrevisaoDistancia);
        if (distMin == 0) {
            layDistanciaPassageiro.setVisibility(View.GONE);
        } else {
            // The formatter always receives km, while each bound picks its unit string by the 1000
            // m threshold. Example: 800 and 1500 give formatarKilometragem(0.8) with the metre
            // string, then " - ", then formatarKilometragem(1.5) with the km string.
            String kmMin = Util.formatarKilometragem(distMin * 0.001);
            String texto = "";
            if (distMin < 1000) {
                texto = kmMin + getResources().getString(R.string.passageiro_m);
            } else {
                texto = kmMin + getResources().getString(R.string.passageiro_km);
            }
            // A range is shown only when the maximum is greater than the minimum. Equal bounds
            // show a single value.
            if (distMin < distMax) {
                String kmMax = Util.formatarKilometragem(distMax * 0.001);
                if (distMax < 1000) {
                    texto = texto + " - " + kmMax + getResources().getString(R.string.passageiro_m);
                } else {
                    texto = texto + " - " + kmMax + getResources().getString(R.string.passageiro_km);
                }
            }
            txtPrevisaoDistancia.setText(texto);
            layDistanciaPassageiro.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if (requestCode == ManagerUtil.GPS_RESOLUTION_REQUEST_CODE) {

            // Declining the GPS resolution shows the GPS dialog again. Accepting it clears the
            // shared flag.
            if (resultCode != Activity.RESULT_OK) {
                showMessageGPS();
            } else {
                isShowingMensagemGPS = false;
            }
        }else if(requestCode == TERMOS_USO_PRIVACIDADE_REQUEST_CODE){

            // Any result other than RESULT_OK, including backing out, counts as refusing the
            // terms. That blocks later prompts through the guard in
            // verificarAtualizacaoPendenteDeTermos.
            if(resultCode == Activity.RESULT_OK) {
                taxiObj.setNegouAceiteTermos(false);
            }else{
                taxiObj.setNegouAceiteTermos(true);
            }
            taxiObj.salvar(getApplicationContext());
        }else if(requestCode == ManagerUtil.ACTIVITY_RESULT_TELA_PERMISSAO_LOCALIZACAO || requestCode == ManagerUtil.ACTIVITY_RESULT_TELA_PERMISSAO_LOCALIZACAO_LIVRE){
            // Cleared whatever the result, so carregarTelaSolicitarPermissao can open the screen
            // again.
            solicitandoPermissaoLocalizacao = false;
            //Atualiza o serviço de localização do backend
            if (resultCode == Activity.RESULT_OK) {
                isShowingMensagemGPS = false;
                // On success, a position update is sent at once. When the screen was opened from
                // podeMudarStatusTaxi, the driver is then switched with mudarStatusTaxi(false);
                // otherwise a status refresh is requested.
                PollingService poll = MessageController.getInstance(this).getPollingService();
                if (poll != null) {
                    poll.callServicePosicaoNow();
                }
                if(requestCode == ManagerUtil.ACTIVITY_RESULT_TELA_PERMISSAO_LOCALIZACAO_LIVRE) {
                    mudarStatusTaxi(false);
                }else{
                    if (mc != null && mc.getPollingService() != null) {
                        mc.getPollingService().callServiceStatusNow();
                    }
                }

                // Sent only through LocalBroadcastManager, so only receivers registered in this
                // app's process see this providers-changed action.
                Intent intentGpsStatusChanged = new Intent("android.location.PROVIDERS_CHANGED");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intentGpsStatusChanged);
            }else{
                // On refusal, the driver goes to mudarStatusTaxi(true) and the in-memory status is
                // set to OCUPADO. This branch does not save taxiObj.
                mudarStatusTaxi(true);
                taxiObj.setStatus(StatusTaxiEnum.OCUPADO);
            }
        }
    }

    /**
     * Synchronized and guarded by the static flag, so repeated calls show one dialog. Without
     * location permission, only a free driver is sent to the permission screen, and the flag stays
     * false.
     */
    public synchronized void showMessageGPS() {
        if (!canShowAlerts()){
            return;
        }
        if (!isShowingMensagemGPS) {
            final LocationGooglePlayRetriever locationGooglePlayRetriever = LocationGooglePlayRetriever.getInstance(this);
            if(locationGooglePlayRetriever.getGpsStatus() == LocationGooglePlayRetriever.GPS_STATUS_SEM_PERMISSAO){
                if (taxiObj.getStatus() == StatusTaxiEnum.LIVRE){
                    carregarTelaSolicitarPermissao(false);
                }
                return;
            }
            // Set before posting, so calls made before the posted block runs also return early.
            isShowingMensagemGPS = true;
            handler.post(() -> {
                String msgAtivar = Util.getDynamicString(this, R.string.aviso_gps_indisponivel);
                String txtBtAcao = getString(R.string.habilitar_gps);
                // If GPS is already on, another message and button label are used.
                if(locationGooglePlayRetriever.isGPSEnabled(this)){
                    txtBtAcao = getString(R.string.ativar);
                    msgAtivar = Util.getDynamicString(this, R.string.aviso_ativar_busca_por_wifi);
                }
                mudarStatusTaxi(true);
                atualizarFooter();
                dialogGps = Util.showMessageAvisoVertical(this, getString(R.string.sem_sinal_gps), R.drawable.ic_no_gps,
                        R.drawable.circle_light_red_2, msgAtivar, txtBtAcao, (msgErro, obj) -> {
                            // Both turnGPSOn callbacks do the same thing: mudarStatusTaxi(false),
                            // refresh the footer and clear the flag.
                            ManagerUtil.turnGPSOn(this, new ICallback() {
                                @Override
                                public void callback(String msgErro, Serializable obj) {
                                    mudarStatusTaxi(false);
                                    atualizarFooter();
                                    isShowingMensagemGPS = false;
                                }
                            }, new ICallback() {
                                @Override
                                public void callback(String msgErro, Serializable obj) {
                                    mudarStatusTaxi(false);
                                    atualizarFooter();
                                    isShowingMensagemGPS = false;
                                }
                            });
                        }, null,
                        getString(R.string.fechar), (msgErro, obj) -> {
                            // Closing without acting leaves the footer disconnected and calls
                            // mudarStatusTaxi(true).
                            configurarFooterDesconectado();
                            mudarStatusTaxi(true);
                            isShowingMensagemGPS = false;
                        });

            });

        }
    }

    public static void resetShowMessage() {
        isShowingMensagemGPS = false;
    }

    public void carregarTelaSolicitarPermissao(boolean ficarLivreAutomaticamente){
        // Does nothing while paused or while a permission screen is already open. The flag is
        // cleared in onActivityResult.
        if (!isPaused && !solicitandoPermissaoLocalizacao) {
            solicitandoPermissaoLocalizacao = true;
            Intent solicitarPermissao = new Intent(this, SolicitarPermissaoActivity.class);
            solicitarPermissao.putExtra(SolicitarPermissaoActivity.INTENT_TIPO_PERMISSAO, SolicitarPermissaoActivity.TIPO_PERMISSAO_LOCALIZACAO);
            // The request code records whether onActivityResult should call mudarStatusTaxi(false)
            // after permission is granted.
            startActivityForResult(solicitarPermissao, ficarLivreAutomaticamente? ManagerUtil.ACTIVITY_RESULT_TELA_PERMISSAO_LOCALIZACAO_LIVRE : ManagerUtil.ACTIVITY_RESULT_TELA_PERMISSAO_LOCALIZACAO);
        }
    }

    public boolean podeMudarStatusTaxi(boolean ocupado){
        // Becoming free is refused for a pending registration. It is also refused without location
        // permission, which opens the permission screen set to go free automatically.
        if(!ocupado && taxiObj.isStatusCadastroPendente()){
            return false;
        }
        if(!ocupado && !ManagerUtil.hasLocationPermissions(this)){
            carregarTelaSolicitarPermissao(true);
            return false;
        }
        // With CNH-expiry enforcement on, any status change is refused when the expiry status is
        // "T" or "N".
        if(taxiObj.isPermitirVencimentoCNHTaxista() && ("T".equals(taxiObj.getStatusVencimentoCNH()) || "N".equals(taxiObj.getStatusVencimentoCNH()))){
            return false;
        }
        return true;
    }

    public void showAlertDialogCancellationMessage(String responsavelID, MotivoCancelamentoObj.MotivoCancelamentoJson motivoCancelamentoUsuario) {
        // Unlike validarMensagemCancelamento, this only refreshes the footer on close and leaves
        // the stored reason untouched.
        Util.mostrarMensagemCancelamento(this, responsavelID, motivoCancelamentoUsuario, new ICallback() {
            @Override
            public void callback(String msgErro, Serializable obj) {
                atualizarFooter();
            }
        });

    }

    @Override
    protected void validarPowerSave() {
        // Loaded before the isPaused check, although it is only used when the popup conditions
        // hold.
        PreferencesObj preferencesObj = PreferencesObj.getInstance(this);
        if(isPaused){
            return;
        }
        if (!canShowAlerts()){
            return;
        }
        // The popup shows only in power-save mode, while showing is enabled and it has not been
        // shown. Closing it sets both preferences, so it does not appear again.
        if (PowerManagerUtil.isPowerSaveMode(this) && preferencesObj.isShowPowerSaveModePopupPref() && !preferencesObj.wasShowedPowerSaveModePopupPref()) {
            handler.post(() -> {
                String r =  getString(R.string.economiaAtivaMsg);
                String dynStr = getString(R.string.economiaAtivaDetalhes);
                String buttonText = getString(R.string.fechar).toUpperCase(Locale.getDefault());
                Util.showMessageAvisoNovo(this, getString(R.string.economiaAtivaAviso),0, 0,r,dynStr, buttonText, (msgErro, obj) -> {
                    preferencesObj.setPowerSaveModePopupWasShowedPref(true);
                    preferencesObj.setShowPowerSaveModePopupPref(false);
                });
            });
        }
    }

}
