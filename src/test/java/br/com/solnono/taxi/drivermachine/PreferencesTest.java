/*
 * Reaches the ride preferences screen through a first login, clicks rows in its payment and
 * request lists and picks a largest discount. It then checks what BackendStandIn stored for driver
 * ANA and what TaxiSetupObj keeps on the device. One test saves the first access and then changes
 * filters from the main screen. The other checks that the first access cannot be left and that
 * saving first asks for the discount.
 */
package br.com.solnono.taxi.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.BackendStandIn;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.solnono.taxi.drivermachine.taxista.PreferenciasCorridaActivity;

/** Ride preferences: payment and request filters and the largest discount accepted. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest extends AppTestBase {
    /**
     * Driver id under which BackendStandIn keeps this login's filters and discount.
     */
    private static final String ANA = "101";

    @Before
    public void setUp() {
        dispositivoLiberado();
    }

    private void entrarAtePreferencias() {
        abrirLogin();
        entrar("ana.motorista@example.com", "senha123");
        esperarTela(PreferenciasCorridaActivity.class);
    }

    /**
     * Searches only the list's child views that are currently laid out, comparing the exact text;
     * a missing row fails the test with the row and list names.
     */
    private CheckedTextView linha(String lista, String texto) {
        ListView lv = (ListView) host.view(lista);
        for (int i = 0; i < lv.getChildCount(); i++) {
            CheckedTextView v = (CheckedTextView) lv.getChildAt(i);
            if (texto.equals(v.getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no row " + texto + " in " + lista);
    }

    @Test
    public void changedFiltersAndDiscountAreSavedFromTheMainScreen() {
        entrarAtePreferencias();
        // On first access saving asks for the discount; button1 accepts it so the main screen
        // opens.
        host.passo("click:btnConfirmarDados");
        host.passo("click:button1");
        host.esperar(1000);
        assertTrue(host.estado(), host.atual() instanceof MainTaxistaActivity);

        host.passo("click:layPreferenciasCorrida");
        host.esperar(1000);
        assertTrue(BackendStandIn.requisicoes().contains("GET /api/taxista/preferenciasSolicitacao"));
        // Opened from the main screen, the preferences show a back button, unlike the first
        // access.
        assertEquals(View.VISIBLE, host.view("btnBackHeader").getVisibility());
        linha("lvFormasPagamentos", "Pix").performClick();
        linha("lvExigencias", "Entregas").performClick();
        host.passo("click:clDescontoMaximo");
        host.clicarItem("15%");
        host.passo("click:button1");
        assertEquals("15%", ((android.widget.TextView) host.view("txtDescontoMaximo")).getText().toString());
        host.passo("click:btnConfirmarDados");
        host.esperar(1000);

        assertTrue(host.estado(), host.atual() instanceof MainTaxistaActivity);
        // containsAll checks only that these ids are marked, so other filters may also be marked.
        assertTrue(BackendStandIn.filtrosMarcados(ANA).toString(), BackendStandIn.filtrosMarcados(ANA).containsAll(Arrays.asList("1", "2", "3", "10", "11")));
        assertEquals(Integer.valueOf(15), BackendStandIn.descontoMaximo(ANA));
        // The discount is also kept locally in TaxiSetupObj, not only on the server.
        assertEquals(Integer.valueOf(15), TaxiSetupObj.carregar(host.app()).getDesconto_maximo());
    }

    @Test
    public void firstAccessCannotBeLeftAndAsksTheDiscountBeforeSaving() {
        entrarAtePreferencias();
        assertEquals(View.GONE, host.view("btnBackHeader").getVisibility());
        host.passo("back");
        // Back is ignored on first access, so the preferences screen stays open.
        assertTrue(host.atual() instanceof PreferenciasCorridaActivity);

        // a payment still under analysis cannot be chosen
        CheckedTextView eticket = linha("lvFormasPagamentos", "E-ticket (análise pendente)");
        assertFalse(eticket.isEnabled());
        eticket.performClick();
        // A disabled row ignores the click and stays unchecked.
        assertFalse(eticket.isChecked());

        // saving first asks for the discount; choosing it saves right away
        host.passo("click:btnConfirmarDados");
        assertNotNull(host.dialogo());
        // Nothing is posted while the discount dialog is still open.
        assertFalse(BackendStandIn.requisicoes().contains("POST /api/taxista/salvarFiltros"));
        host.clicarItem("Não aceito corridas com desconto");
        host.passo("click:button1");
        host.esperar(1000);
        assertTrue(host.estado(), host.atual() instanceof MainTaxistaActivity);
        // Refusing discounted rides is stored as a largest discount of 0.
        assertEquals(Integer.valueOf(0), BackendStandIn.descontoMaximo(ANA));
        assertFalse(BackendStandIn.filtrosMarcados(ANA).contains("4"));
        // Saving the first access also marks the vehicle as confirmed in the local setup.
        assertTrue(TaxiSetupObj.carregar(host.app()).getVeiculoConfirmado());
    }
}
