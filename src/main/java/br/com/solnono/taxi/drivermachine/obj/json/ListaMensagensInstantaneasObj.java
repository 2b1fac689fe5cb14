/*
 * Pairs a tipo string with a ListaMensagensInstantaneasJson response holding two string arrays,
 * mensagens_central and mensagens_passageiro. The nested class is static, so it can be created
 * without an enclosing instance, and its accessor names drop the field underscores.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

public class ListaMensagensInstantaneasObj extends DefaultObj {
    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    /**
     * Either array is null until it is filled. The getters return the stored array itself, so a
     * caller's changes to its elements show up here.
     */
    public static class ListaMensagensInstantaneasJson {
        private String[] mensagens_central;
        private String[] mensagens_passageiro;

        public String[] getMensagensPassageiro() {
            return mensagens_passageiro;
        }

        public void setMensagensPassageiro(String[] mensagens) {
            this.mensagens_passageiro = mensagens;
        }

        public String[] getMensagensCentral() {
            return mensagens_central;
        }

        public void setMensagensCentral(String[] mensagens) {
            this.mensagens_central = mensagens;
        }
    }

    private String tipo;


    public ListaMensagensInstantaneasJson getResponse() {
        return response;
    }

    public void setResponse(ListaMensagensInstantaneasJson response) {
        this.response = response;
    }

    private ListaMensagensInstantaneasJson response;
}
