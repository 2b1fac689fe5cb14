/*
 * Wraps a response array of FilaFilaArea entries and a fila_fila_taxista_id that is transient, so
 * Java serialization skips it. Each entry has public nome and pos strings plus two optional flags,
 * and their getters turn a missing value into false.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

public class ListaFilaFilaAreaObj extends DefaultObj {

    private static final long serialVersionUID = -5935759169646256397L;
    private FilaFilaArea[] response;
    private transient String fila_fila_taxista_id;

    public FilaFilaArea[] getResponse() {
        return response;
    }

    public void setResponse(FilaFilaArea[] response) {
        this.response = response;
    }

    public String getFila_fila_taxista_id() {
        return fila_fila_taxista_id;
    }

    public void setFila_fila_taxista_id(String fila_fila_taxista_id) {
        this.fila_fila_taxista_id = fila_fila_taxista_id;
    }

    public class FilaFilaArea implements Serializable {
        private static final long serialVersionUID = 2956726687745395167L;
        public String nome;
        public String pos;
        /**
         * These flags are boxed, so an absent value stays null instead of defaulting, and callers
         * reach them only through the null-safe getters.
         */
        private Boolean preferencia;
        private Boolean travado;

        /**
         * Returns false when travado is null, because returning the null Boolean directly would
         * unbox it and throw NullPointerException. For example, null gives false and Boolean.TRUE
         * gives true.
         */
        public boolean getTravado() {
            if (travado == null)
                return false;
            return travado;
        }

        public void setTravado(Boolean travado) {
            this.travado = travado;
        }

        /**
         * Applies the same null-to-false rule as getTravado, here to preferencia.
         */
        public boolean getPreferencia() {
            if (preferencia == null)
                return false;
            return preferencia;
        }

        public void setPreferencia(Boolean preferencia) {
            this.preferencia = preferencia;
        }
    }
}
