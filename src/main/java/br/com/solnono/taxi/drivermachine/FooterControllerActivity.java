/*
 * inicializarView looks up the footer views, any of which may be absent, wires the status, main
 * and settings buttons, and finishes by drawing the stored status with atualizarFooter. A status
 * tap sets confirmandoMudancaStatus and calls mudarStatusTaxi; subclasses may override that
 * method, while the base version saves the status and redraws at once. onResume redraws from
 * taxiObj unless a change is still awaiting confirmation. The activity is also the global layout
 * listener that hides the bottom sheet while the keyboard is open; it is registered in
 * inicializarView and removed in onDestroy.
 */
package br.com.solnono.taxi.drivermachine;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.ToggleButton;

import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusMainButtonEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.taxista.CNHNaoPreenchidaController;
import br.com.solnono.taxi.drivermachine.taxista.ConfiguracaoTaxistaActivity;
import br.com.solnono.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.util.sound.SoundManager;

/**
 * Base for screens with the driver footer: the LIVRE/OCUPADO status control (a toggle or the
 * bottom-sheet footer) and the main and settings buttons. Layouts without these views simply
 * leave the fields null. While the soft keyboard is open the footer is hidden.
 */
public abstract class FooterControllerActivity extends BaseFragmentActivity
        implements ViewTreeObserver.OnGlobalLayoutListener {

    protected static final int TERMOS_USO_PRIVACIDADE_REQUEST_CODE = 1200;

    /**
     * Checked means OCUPADO, as ServicesControllerActivity sets it.
     */
    protected ToggleButton tbStatusTaxi;
    /**
     * Whether this view exists decides if the keyboard listener is registered and if the
     * configurarFooter methods do anything.
     */
    protected View frameBottomSheet;
    protected TextView txtStatusFooter;
    protected TextView btnStatusFooter;
    protected TextView btnMainFooter;
    protected View btnConfigFooter;

    /**
     * True from the driver's status tap until the server reply arrives, so resumes do not reset
     * the control meanwhile.
     */
    protected boolean confirmandoMudancaStatus = false;

    /**
     * Created on first need and then kept, so its isBottomSheetShowing check can stop a second
     * prompt from stacking.
     */
    private CNHNaoPreenchidaController cnhNaoPreenchidaController;

    @Override
    protected void inicializarView() {
        super.inicializarView();

        tbStatusTaxi = findViewById(R.id.tbStatusTaxi);
        frameBottomSheet = findViewById(R.id.frameBottomSheet);
        txtStatusFooter = findViewById(R.id.txtStatusFooter);
        btnStatusFooter = findViewById(R.id.btnStatusFooter);
        btnMainFooter = findViewById(R.id.btnMainFooter);
        btnConfigFooter = findViewById(R.id.btnConfigFooter);

        if (tbStatusTaxi != null) {
            tbStatusTaxi.setOnTouchListener(SoundManager.touchListenerSoundButton);
            tbStatusTaxi.setOnClickListener(v -> {
                // The toggle has already flipped itself, so isChecked is the requested status:
                // checked asks for OCUPADO.
                confirmandoMudancaStatus = true;
                mudarStatusTaxi(tbStatusTaxi.isChecked());
            });
        }

        if (btnStatusFooter != null) {
            btnStatusFooter.setOnTouchListener(SoundManager.touchListenerSoundButton);
            btnStatusFooter.setOnClickListener(v -> {
                // The footer shows the current status, so a tap asks for the opposite one.
                boolean ficarOcupado = taxiObj.getStatus() != StatusTaxiEnum.OCUPADO;
                confirmandoMudancaStatus = true;
                // The requested look is drawn before any reply. For example, a LIVRE driver
                // tapping gets the OCUPADO look, then mudarStatusTaxi(true).
                if (ficarOcupado) {
                    configurarFooterDesconectado();
                } else {
                    configurarFooterConectado();
                }
                mudarStatusTaxi(ficarOcupado);
            });
        }

        if (btnMainFooter != null) {
            btnMainFooter.setOnClickListener(v -> doMainButtonPressed());
        }

        if (frameBottomSheet != null) {
            // inicializarView runs on every start, so the listener is replaced, not stacked.
            ViewTreeObserver observer = getWindow().getDecorView().getViewTreeObserver();
            observer.removeOnGlobalLayoutListener(this);
            observer.addOnGlobalLayoutListener(this);
        }

        if (btnConfigFooter != null) {
            btnConfigFooter.setOnClickListener(v -> doConfigPressed());
        }

        // Draws the stored status as soon as the views exist.
        atualizarFooter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped after logout, and while a status change awaits confirmation, so the look set on
        // tap is not overwritten by the old stored status.
        if (!loggedOut && !confirmandoMudancaStatus) {
            atualizarFooter();
        }
    }

    /**
     * Asks for the status change. Screens that talk to the server override this; here only the
     * stored status and the footer change.
     */
    protected void mudarStatusTaxi(boolean ocupado) {
        taxiObj.setStatus(ocupado ? StatusTaxiEnum.OCUPADO : StatusTaxiEnum.LIVRE);
        taxiObj.salvar(this);
        // Nothing is awaited here, so the flag is cleared at once and onResume redraws again.
        confirmandoMudancaStatus = false;
        atualizarFooter();
    }

    /**
     * Shows the stored status in whichever control the layout has.
     */
    protected void atualizarFooter() {
        // taxiObj may not be loaded yet; the footer then stays as laid out.
        if (taxiObj == null) {
            return;
        }
        if (tbStatusTaxi != null) {
            // setChecked does not fire the click listener, so redrawing the toggle sends no status
            // change.
            tbStatusTaxi.setChecked(taxiObj.getStatus() == StatusTaxiEnum.OCUPADO);
        }
        if (taxiObj.getStatus() == StatusTaxiEnum.OCUPADO) {
            configurarFooterDesconectado();
        } else {
            configurarFooterConectado();
        }
    }

    /**
     * Footer look for a LIVRE driver (connected, receiving rides).
     */
    protected void configurarFooterConectado() {
        if (frameBottomSheet == null) {
            return;
        }
        // Activated true marks the LIVRE look; configurarFooterDesconectado sets it to false.
        frameBottomSheet.setActivated(true);
        if (txtStatusFooter != null) {
            txtStatusFooter.setText(Util.getDynamicString(this, R.string.footer_status_livre));
        }
        if (btnStatusFooter != null) {
            btnStatusFooter.setText(R.string.footer_ficar_ocupado);
            btnStatusFooter.setActivated(true);
        }
    }

    /**
     * Footer look for an OCUPADO driver (disconnected, no new rides).
     */
    protected void configurarFooterDesconectado() {
        if (frameBottomSheet == null) {
            return;
        }
        frameBottomSheet.setActivated(false);
        if (txtStatusFooter != null) {
            txtStatusFooter.setText(Util.getDynamicString(this, R.string.footer_status_ocupado));
        }
        if (btnStatusFooter != null) {
            btnStatusFooter.setText(R.string.footer_ficar_livre);
            btnStatusFooter.setActivated(false);
        }
    }

    /**
     * With licence expiry control on, a missing expiry date ("N") asks for it and an expired
     * licence ("T") keeps the driver from taking rides until it is renewed.
     */
    protected void verificarCNHVencidaImpedindoAceite() {
        // Does nothing unless licence expiry control is enabled for this driver, alerts may be
        // shown, and the screen is not paused.
        if (!taxiObj.isPermitirVencimentoCNHTaxista() || !canShowAlerts() || isPaused) {
            return;
        }
        String statusCNH = taxiObj.getStatusVencimentoCNH();
        if ("N".equals(statusCNH)) {
            if (cnhNaoPreenchidaController == null) {
                cnhNaoPreenchidaController = new CNHNaoPreenchidaController(this);
            }
            if (!cnhNaoPreenchidaController.isBottomSheetShowing()) {
                // Once the date is given, the stored setup is reloaded into taxiObj before the
                // footer is redrawn.
                cnhNaoPreenchidaController.exigirDataVencimento(() -> {
                    taxiObj = TaxiSetupObj.carregar(this);
                    atualizarFooter();
                });
            }
        } else if ("T".equals(statusCNH)) {
            // Only the footer look changes here; the stored status and the toggle are left as they
            // are.
            configurarFooterDesconectado();
            Util.showMessageAviso(this, Util.getDynamicString(this, R.string.aviso_cnh_vencida_impedindo_aceite));
        }
    }

    /**
     * Sets the label and icon of the footer's main button for what it does on this screen.
     */
    protected void setMainButton(StatusMainButtonEnum status) {
        if (btnMainFooter == null || status == null) {
            return;
        }
        btnMainFooter.setText(status.getText(this));
        // The icon goes above the label, and the other sides are cleared.
        btnMainFooter.setCompoundDrawablesWithIntrinsicBounds(0, status.getDrawable(this), 0, 0);
    }

    /**
     * Hides the footer while the soft keyboard takes the bottom of the window, so it does not
     * ride up over the content being typed.
     */
    @Override
    public void onGlobalLayout() {
        if (frameBottomSheet == null) {
            return;
        }
        View raiz = getWindow().getDecorView();
        Rect visivel = new Rect();
        raiz.getWindowVisibleDisplayFrame(visivel);
        int alturaTela = raiz.getRootView().getHeight();
        // The keyboard counts as open when more than 15% of the root height lies below the visible
        // frame. With a 2000 px root, a visible bottom of 1200 leaves 800 > 300, so the footer is
        // hidden; a visible bottom of 1900 leaves 100, so it is shown.
        boolean tecladoAberto = alturaTela > 0 && (alturaTela - visivel.bottom) > alturaTela * 0.15;

        int visibilidade = tecladoAberto ? View.GONE : View.VISIBLE;
        // Visibility is set only when it changes, since this runs on every layout pass of the
        // window.
        if (frameBottomSheet.getVisibility() != visibilidade) {
            frameBottomSheet.setVisibility(visibilidade);
        }
    }

    @Override
    protected void onDestroy() {
        if (frameBottomSheet != null) {
            // Matches the registration in inicializarView, so the finished activity stops getting
            // layout callbacks.
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        super.onDestroy();
    }

    /**
     * Main button: back to the main screen, reusing the instance already in the task.
     */
    protected void doMainButtonPressed() {
        // Already on the main screen, so there is nothing to do.
        if (this instanceof MainTaxistaActivity) {
            return;
        }
        Intent intent = new Intent(this, MainTaxistaActivity.class);
        // CLEAR_TOP finishes the screens above the existing main screen, and SINGLE_TOP delivers
        // the intent to that screen instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Settings button: opens the settings menu.
     */
    protected void doConfigPressed() {
        startActivity(new Intent(this, ConfiguracaoTaxistaActivity.class));
    }
}
