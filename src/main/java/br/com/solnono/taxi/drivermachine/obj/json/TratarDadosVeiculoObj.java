/*
 * Bundles a vehicle save. The user id, the driver id and a Veiculo are set through the
 * three-argument constructor or the setters, then read by the sender, which builds the request
 * from them. All three are transient, so none is part of this object's serialized form. Veiculo is
 * a plain mutable carrier with one getter and setter per field. Unlike the nested reply types in
 * this package's other files, it does not implement Serializable and is held only in a transient
 * field.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

/**
 * Saves the vehicle the driver is using (taxista/veiculo). The vehicle goes out as one JSON string
 * under "veiculo"; the reply carries only success and errors.
 */
public class TratarDadosVeiculoObj extends DefaultObj {
    private static final long serialVersionUID = -2904813358203655130L;

    private transient String user_id;
    /**
     * Driver id, sent as "id".
     */
    private transient String id;
    /**
     * Null until it is set through the constructor or setVeiculo.
     */
    private transient Veiculo veiculo;

    /**
     * Empty form: every field is null, for filling through the setters.
     */
    public TratarDadosVeiculoObj() {
    }

    public TratarDadosVeiculoObj(String user_id, String id, Veiculo veiculo) {
        this.user_id = user_id;
        this.id = id;
        this.veiculo = veiculo;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Veiculo getVeiculo() {
        return veiculo;
    }

    public void setVeiculo(Veiculo veiculo) {
        this.veiculo = veiculo;
    }

    /**
     * Vehicle data in the fields of veiculo/pesquisa (DadosVeiculoObj).
     */
    public static class Veiculo {
        /**
         * Filled and read only through the accessors below; no constructor takes values.
         */
        private String id;
        private String placa;
        private String modelo;
        /**
         * The model year is kept as text, not as a number.
         */
        private String ano_modelo;
        private String vtr_bandeira;
        /**
         * Boxed, so the seat count can stay null instead of defaulting to zero.
         */
        private Integer passageiros;
        /**
         * Boxed flags with three states: true, false, and null when never set.
         */
        private Boolean adaptado_cadeirante;
        private Boolean porta_malas_grande;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPlaca() {
            return placa;
        }

        public void setPlaca(String placa) {
            this.placa = placa;
        }

        public String getModelo() {
            return modelo;
        }

        public void setModelo(String modelo) {
            this.modelo = modelo;
        }

        public String getAno_modelo() {
            return ano_modelo;
        }

        public void setAno_modelo(String ano_modelo) {
            this.ano_modelo = ano_modelo;
        }

        public String getVtr_bandeira() {
            return vtr_bandeira;
        }

        public void setVtr_bandeira(String vtr_bandeira) {
            this.vtr_bandeira = vtr_bandeira;
        }

        public Integer getPassageiros() {
            return passageiros;
        }

        public void setPassageiros(Integer passageiros) {
            this.passageiros = passageiros;
        }

        public Boolean getAdaptado_cadeirante() {
            return adaptado_cadeirante;
        }

        public void setAdaptado_cadeirante(Boolean adaptado_cadeirante) {
            this.adaptado_cadeirante = adaptado_cadeirante;
        }

        public Boolean getPorta_malas_grande() {
            return porta_malas_grande;
        }

        public void setPorta_malas_grande(Boolean porta_malas_grande) {
            this.porta_malas_grande = porta_malas_grande;
        }
    }
}
