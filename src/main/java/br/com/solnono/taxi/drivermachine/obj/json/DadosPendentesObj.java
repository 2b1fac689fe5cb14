/*
 * Wraps a response that holds a single string array, read through getDadosPendentes. response is a
 * public field with no setter and may be null.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class DadosPendentesObj extends DefaultObj {
    public DadosPendentesJson response;

    public DadosPendentesJson getResponse() { return response; }

    public static class DadosPendentesJson {
        private String[] dados_pendentes;

        public String[] getDadosPendentes() { return dados_pendentes; }
    }
}
