package br.com.solnono.taxi.drivermachine;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import backend.BackendStandIn;
import br.com.solnono.taxi.drivermachine.taxista.LoginTaxistaActivity;
import br.com.solnono.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.solnono.taxi.drivermachine.taxista.PreferenciasCorridaActivity;
import host.AppHost;

/** The ride offer (in the app and floating), accepting, rejecting, losing it, and the lists of rides. */
@RunWith(RobolectricTestRunner.class)
public class RideOfferTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        BackendStandIn.start();
    }

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void debug() {
        entrar();
        host.passo("click:btnStatusFooter");
        System.out.println("DBG0 " + host.estado());
        if (host.dialogo() != null) host.passo("back");
        long t0 = System.currentTimeMillis();
        for (int i = 0; i < 10 && !tela().contains("OS 9001"); i++) host.esperar(500);
        System.out.println("DBG2 " + tela());
        System.out.println("DBG " + (System.currentTimeMillis() - t0) + " " + BackendStandIn.requisicoes());
        System.out.println("DBG " + BackendStandIn.pushToken("101") + " " + host.app().getSharedPreferences("com.google.firebase.messaging", 0).getString("token", null));
        System.out.println(host.estado());
    }

    /** Ana logs in and goes through the first-access screens to the main one, beside ride 9001. */
    private void entrar() {
        host.iniciar();
        esperarAte(() -> host.atual() instanceof LoginTaxistaActivity);
        host.passo("type:edtTelefone=ana.motorista@example.com");
        host.passo("type:edtSenha=senha123");
        host.passo("click:btnLogin");
        esperarAte(() -> host.atual() instanceof PreferenciasCorridaActivity);
        host.passo("click:btnConfirmarDados");
        host.passo("click:button1");
        host.passo("click:btnPermitir");
        host.passo("location:-23.5610,-46.6550");
        host.passo("click:checkConcordarTermos");
        host.passo("click:checkConcordarCompartilhamento");
        host.passo("click:btnAceitar");
        esperarAte(() -> host.atual() instanceof MainTaxistaActivity);
        // the overlay permission warning is put aside
        for (int i = 0; i < 3 && host.dialogo() != null; i++) {
            host.passo("back");
        }
    }

    /** Texts of the current screen itself, under any dialog. */
    private java.util.List<String> tela() {
        java.util.List<String> l = new java.util.ArrayList<>();
        java.util.ArrayDeque<android.view.View> vs = new java.util.ArrayDeque<>();
        vs.add(host.atual().getWindow().getDecorView());
        while (!vs.isEmpty()) {
            android.view.View v = vs.poll();
            if (v.getVisibility() != android.view.View.VISIBLE) continue;
            if (v instanceof android.widget.TextView) l.add(String.valueOf(((android.widget.TextView) v).getText()));
            if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) vs.add(((android.view.ViewGroup) v).getChildAt(i));
        }
        return l;
    }

    private void esperarAte(BooleanSupplier condicao) {
        for (int t = 0; t < 10000 && !condicao.getAsBoolean(); t += 250) {
            host.esperar(250);
        }
        assertTrue(host.estado() + "\n" + BackendStandIn.requisicoes(), condicao.getAsBoolean());
    }
}
