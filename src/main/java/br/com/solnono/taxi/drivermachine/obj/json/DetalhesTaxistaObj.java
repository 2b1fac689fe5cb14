/*
 * Holds three transient request ids (user_id, cliente_id, id) that callers set one by one, and a
 * response that this class only reads back through getResponse. The driver data sits in the inner
 * TaxistaJson, whose fields cannot be changed from outside because it has only getters.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Driver shown to the client of a ride (solicitacao/detalhesTaxista). The request ids are
 * transient; the service puts them back on the reply.
 */
public class DetalhesTaxistaObj extends DefaultObj {
    private static final long serialVersionUID = -8061423719354026640L;

    private transient String user_id;
    private transient String cliente_id;
    private transient String id;
    /**
     * It has no setter, so it stays null until something outside this class fills the object.
     */
    private TaxistaJson response;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCliente_id() {
        return cliente_id;
    }

    public void setCliente_id(String cliente_id) {
        this.cliente_id = cliente_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TaxistaJson getResponse() {
        return response;
    }

    /**
     * The driver and vehicle of the ride.
     */
    public class TaxistaJson implements Serializable {
        /**
         * TaxistaJson is not static, so every instance belongs to an enclosing DetalhesTaxistaObj.
         */
        private static final long serialVersionUID = 1936045729151870285L;
        private String id;
        private String nome;
        private String modelo;
        private String placa;
        private String cor;
        /**
         * This is a boxed Float, unlike the float fields of EstatisticasJson, so a missing rating
         * stays null. Check for null before unboxing.
         */
        private Float avaliacao_media;

        public String getId() {
            return id;
        }

        public String getNome() {
            return nome;
        }

        public String getModelo() {
            return modelo;
        }

        public String getPlaca() {
            return placa;
        }

        public String getCor() {
            return cor;
        }

        public Float getAvaliacao_media() {
            return avaliacao_media;
        }
    }
}
