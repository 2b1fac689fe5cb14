/*
 * Declares how dynamic-pricing area changes reach the map: each operation has a manual and an
 * automatic variant, both keyed by tag, plus an error callback.
 */
package br.com.solnono.taxi.drivermachine.util.dinamica;

/**
 * Receives the changes of the dynamic-pricing areas around the driver so they can be drawn on the
 * map. Manual areas and automatic (cell based) areas are reported separately; each area is known
 * by its tag. Vertices are [latitude, longitude] pairs.
 */
public interface IAreaDinamicaCallback {

    /**
     * Carries only the new factor for a tag; no vertices are resent.
     */
    void onAtualizarArea(String tag, double fatorDinamica);

    void onAtualizarAreaAutomatica(String tag, double fatorDinamica);

    void onDesenharArea(String tag, double[][] vertices, double fatorDinamica);

    void onDesenharAreaAutomatica(String tag, double[][] vertices, double fatorDinamica);

    void onRemoverArea(String tag);

    void onRemoverAreaAutomatica(String tag);

    /**
     * @param msgErro string resource id of the message to show
     */
    void onError(int msgErro);
}
