/*
 * Callbacks for a full-screen review modal's coloured, transparent and underlined action buttons.
 */
package br.com.solnono.taxi.drivermachine;

interface ReviewModalFullScreenAcoes {

    void pressionouBotaoAcaoColorido();

    void pressionouBotaoAcaoTransparente();

    void pressionouBotaoAcaoSublinhado();
}
