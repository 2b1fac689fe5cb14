/*
 * Parsed list of states: response holds the array read from the bundled resource. Each UFJson
 * entry is read-only and is filled only by deserialization, since it has no setters.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * List of the states (UF), read from the bundled raw resource "uf" in the same shape as a server
 * reply: {"success": true, "response": [{"id", "sigla", "nome"}]}.
 */
public class UFObj extends DefaultObj {

    private static final long serialVersionUID = 3466815366018221040L;
    /**
     * Null if the parsed JSON has no response array.
     */
    private UFJson[] response;

    public UFJson[] getResponse() {
        return response;
    }

    /**
     * One state: its id (sent as uf_id when listing cities), abbreviation and full name.
     */
    public static class UFJson implements Serializable {

        private static final long serialVersionUID = -3081513394102262066L;
        /**
         * Kept as text even though it serves as an id.
         */
        private String id;
        private String sigla;
        private String nome;

        public String getId() {
            return id;
        }

        public String getSigla() {
            return sigla;
        }

        public String getNome() {
            return nome;
        }
    }
}
