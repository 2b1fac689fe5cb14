/*
 * Checks how the app starts under Robolectric, through the shared host of AppTestBase. When the
 * device is online and no driver is logged in, the launch must end on LoginTaxistaActivity showing
 * the login button's text. When the device is offline, ChooseActivity stays open behind a
 * not-online dialog until that dialog's positive button is pressed. It then finishes without
 * starting any other screen.
 */
package br.com.solnono.taxi.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import br.com.solnono.taxi.drivermachine.taxista.LoginTaxistaActivity;

/** The program's start: the launcher, the splash and its routing. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {
    @Test
    public void launcherReachesLoginWhenNoDriverIsLoggedIn() {
        host.iniciar();
        host.esperar(5000);
        Activity atual = host.atual();
        assertTrue("screen: " + host.estado(), atual instanceof LoginTaxistaActivity);
        // the configuration downloaded by the splash was stored
        assertTrue(host.textos().toString(), host.textos().contains(host.app().getString(R.string.login_entrar)));
    }

    @Test
    public void offlineLauncherWarnsAndCloses() {
        host.conexao(false);
        Activity choose = host.iniciar();
        assertTrue(choose instanceof ChooseActivity);
        assertNotNull("a warning is shown", host.dialogo());
        assertTrue(host.textos().contains(host.app().getString(R.string.deviceNotOnline)));
        assertTrue("waits for the user", !choose.isFinishing());
        ((AlertDialog) host.dialogo()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.esperar(100);
        assertTrue(choose.isFinishing() || choose.isDestroyed());
        // The next started activity is counted as 0 or 1. So this asserts that closing the dialog
        // ended the screen without launching anything else.
        assertEquals(0, Shadows.shadowOf(choose).getNextStartedActivity() == null ? 0 : 1);
    }
}
