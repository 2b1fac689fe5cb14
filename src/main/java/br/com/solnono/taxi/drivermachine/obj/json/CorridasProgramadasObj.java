/*
 * Models a list of scheduled rides together with the driver identifiers that go with it. The
 * payload is a CorridasProgramadas, which holds an array of CorridaProgramadaJson rides, and each
 * ride may point to an Empresa. All three nested types are inner classes, not static ones, so
 * every instance carries a hidden reference to an enclosing CorridasProgramadasObj. The outer
 * clone calls CorridasProgramadas.clone, which copies the ride array but not the rides themselves;
 * CorridaProgramadaJson.clone, when called directly, copies its Empresa. A ride's payment flags
 * are computed from its tipo_pagamento letter, not read from its stored boolean fields.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

public class CorridasProgramadasObj extends DefaultObj implements Cloneable {
    private static final long serialVersionUID = 6783672263650798795L;
    /**
     * Marked transient, so default Java serialization drops user_id and taxista_id and a
     * deserialized object has them null; clone still keeps them, through super.clone.
     */
    private transient String user_id;
    private transient String taxista_id;
    /**
     * May be null; clone checks for that before copying.
     */
    private CorridasProgramadas response;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTaxista_id() {
        return taxista_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }

    @Override
    public CorridasProgramadasObj clone() throws CloneNotSupportedException {
        CorridasProgramadasObj result = (CorridasProgramadasObj) super.clone();

        result.setErros(getErros() != null ? getErros().clone() : null);

        result.setSuccess(this.isSuccess());

        result.setValidationErrors(getValidationErrors() != null ? getValidationErrors().clone() : null);

        // Delegates to CorridasProgramadas.clone, which leaves the two id arrays shared; see
        // there.
        result.setResponse(getResponse() != null ? getResponse().clone() : null);

        return result;
    }

    public CorridasProgramadas getResponse() {
        return response;
    }

    public void setResponse(CorridasProgramadas response) {
        this.response = response;
    }

    /**
     * Being an inner class, it can only be created through an enclosing CorridasProgramadasObj
     * (outer.new CorridasProgramadas()). The copy made by super.clone points at the same enclosing
     * object as the original.
     */
    public class CorridasProgramadas implements Serializable, Cloneable {

        private static final long serialVersionUID = 8267807457672447995L;
        /**
         * List-level payment letter, separate from each ride's own tipo_pagamento. The ride
         * payment flags read only the ride's field.
         */
        private String tipo_pagamento;
        private CorridaProgramadaJson[] programadas;
        private int[] disponiveis_ids;
        private int[] pendentes_ids;
        /**
         * Nullable Float: unboxing it into a float while it is null throws NullPointerException.
         */
        private Float perc_desconto;

        @Override
        public CorridasProgramadas clone() throws CloneNotSupportedException {
            // Cloning the array makes a new array holding the same ride references. Replacing an
            // entry in the copy leaves the original alone, but editing a ride object shows in
            // both.
            CorridasProgramadas result = (CorridasProgramadas) super.clone();
            result.setProgramadas(this.programadas != null ? this.programadas.clone() : null);
            // The id arrays are handed over as they are, so copy and original share them: writing
            // disponiveis_ids[0] = 7 in one is seen through the other.
            result.setDisponiveisIds(this.disponiveis_ids);
            result.setPendentesIds(this.pendentes_ids);
            return result;
        }

        public CorridaProgramadaJson[] getProgramadas() {
            return programadas;
        }

        public void setProgramadas(CorridaProgramadaJson[] programadas) {
            this.programadas = programadas;
        }

        public int[] getDisponiveisIds() {
            return disponiveis_ids;
        }

        public void setDisponiveisIds(int[] disponiveis_ids) {
            this.disponiveis_ids = disponiveis_ids;
        }

        public int[] getPendentesIds() {
            return pendentes_ids;
        }

        public void setPendentesIds(int[] pendentes_ids) {
            this.pendentes_ids = pendentes_ids;
        }

        public String getTipo_pagamento() {
            return tipo_pagamento;
        }

        public void setTipo_pagamento(String tipo_pagamento) {
            this.tipo_pagamento = tipo_pagamento;
        }

        public Float getPerc_desconto() {
            return perc_desconto;
        }

        public void setPerc_desconto(Float perc_desconto) {
            this.perc_desconto = perc_desconto;
        }


    }

    /**
     * One scheduled ride. It is also an inner class, so each instance holds a reference to an
     * enclosing CorridasProgramadasObj.
     */
    public class CorridaProgramadaJson implements Serializable, Cloneable {

        private static final long serialVersionUID = 2455830792047540252L;

        /**
         * Nullable Boolean returned as stored, so callers can get null, unlike
         * getSolicitacao_via_app, which maps null to false.
         */
        private Boolean cliente_especificou_taxista;

        private boolean aceita_cartao_credito;

        private boolean aceita_cartao_debito;

        private String nome_cidade_partida;

        private String id;

        private String observacao;

        private String endereco_partida;

        private String complemento_partida;

        private String bairro_partida;

        private boolean pedido_via_voucher;

        private boolean pedido_via_ticket;

        private String referencia_partida;

        private String lat_partida;

        private String lng_partida;

        private String aviso_taxista;

        private String data;

        private String hora;

        private String antecedencia;

        private Boolean solicitacao_via_app;

        private String tipo_operacao;

        private String nome_categoria;

        private String apelido_endereco_partida;

        /**
         * super.clone copies only the list reference and clone does not replace it, so a cloned
         * ride shares this list with the original.
         */
        private ArrayList<ParadaObj> paradas;

        /**
         * Two separate stop counts with no setter here, one an int and one a String. Neither is
         * derived from paradas.size().
         */
        private int qtd_paradas_rota;

        private String qtd_paradas;

        private String tipo_pagamento;

        private Float perc_desconto;

        private String endereco_desejado;
        private String bairro_desejado;
        private boolean retorno;
        private boolean retorno_rota;

        /**
         * Primitive numeric and boolean fields default to 0, 0.0 or false when never set, so a
         * zero here cannot be told apart from a missing value.
         */
        private double valor_ganho;
        private double valor_km;
        private boolean exibir_valor_km_aceite_app;
        private double estimativa_km;

        private int estimativa_tempo_minutos;

        private double taxa_deslocamento;

        private float avaliacao_media;

        private String fator;

        private Empresa empresa;

        private String[] tags;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Boolean getCliente_especificou_taxista() {
            return cliente_especificou_taxista;
        }

        public void setCliente_especificou_taxista(Boolean cliente_especificou_taxista) {
            this.cliente_especificou_taxista = cliente_especificou_taxista;
        }

        public String getEndereco_partida() {
            return endereco_partida;
        }

        public void setEndereco_partida(String endereco_partida) {
            this.endereco_partida = endereco_partida;
        }

        public String getComplemento_partida() {
            return complemento_partida;
        }

        public void setComplemento_partida(String complemento_partida) {
            this.complemento_partida = complemento_partida;
        }

        public String getBairro_partida() {
            return bairro_partida;
        }

        public void setBairro_partida(String bairro_partida) {
            this.bairro_partida = bairro_partida;
        }

        /**
         * Blanks only the three street-address parts. Coordinates, reference point, city, nickname
         * and every other field keep their values.
         */
        public void clear() {
            this.setBairro_partida(null);
            this.setEndereco_partida(null);
            this.setComplemento_partida(null);
        }

        /**
         * The four payment flags are derived from tipo_pagamento, not from the stored booleans:
         * "C" means credit, "B" debit, "T" ticket and "V" voucher. Each is an exact,
         * case-sensitive match, so at most one flag is true. With tipo_pagamento null or "c", all
         * four are false.
         */
        public boolean isAceita_cartao_credito() {
            return "C".equals(getTipo_pagamento());
        }

        /**
         * Only stores the field. isAceita_cartao_credito never reads it back, and the same holds
         * for the debit, ticket and voucher setters, so changing a flag's result means changing
         * tipo_pagamento.
         */
        public void setAceita_cartao_credito(boolean aceita_cartao_credito) {
            this.aceita_cartao_credito = aceita_cartao_credito;
        }

        public boolean isPedido_via_ticket() {
            return "T".equals(getTipo_pagamento());
        }

        public void setPedido_via_ticket(boolean pedido_via_ticket) {
            this.pedido_via_ticket = pedido_via_ticket;
        }

        public boolean isPedido_via_voucher() {
            return "V".equals(getTipo_pagamento());
        }

        public void setPedido_via_voucher(boolean pedido_via_voucher) {
            this.pedido_via_voucher = pedido_via_voucher;
        }

        public boolean isAceita_cartao_debito() {
            return "B".equals(getTipo_pagamento());
        }

        public void setAceita_cartao_debito(boolean aceita_cartao_debito) {
            this.aceita_cartao_debito = aceita_cartao_debito;
        }

        public String getObservacao() {
            return observacao;
        }

        public void setObservacao(String observacao) {
            this.observacao = observacao;
        }

        public String getNomeEmpresa() {
            // Returns null when empresa is null. getAviso_taxista calls this every time.
            return this.empresa != null ? this.empresa.getNome() : null;
        }

        public Empresa getEmpresa() {
            return this.empresa;
        }

        public void setEmpresa(Empresa empresa) {
            this.empresa = empresa;
        }

        public String[] getTags() {
            return tags;
        }

        public void setTags(String[] tags) {
            this.tags = tags;
        }

        public String getFator() {
            return fator;
        }

        public void setFator(String fator) {
            this.fator = fator;
        }

        public float getAvaliacaoMedia() {
            return avaliacao_media;
        }

        public void setAvaliacaoMedia(float avaliacaoMedia) {
            this.avaliacao_media = avaliacaoMedia;
        }


        @Override
        public CorridaProgramadaJson clone() throws CloneNotSupportedException {
            CorridaProgramadaJson corrida = (CorridaProgramadaJson) super.clone();

            corrida.setAceita_cartao_credito(this.aceita_cartao_credito);
            corrida.setAceita_cartao_debito(this.aceita_cartao_debito);
            corrida.setBairro_partida(this.bairro_partida);
            corrida.setCliente_especificou_taxista(this.cliente_especificou_taxista);
            corrida.setComplemento_partida(this.complemento_partida);
            // The one deep copy: a null empresa stays null; otherwise Empresa.clone gives the copy
            // its own company object.
            corrida.setEmpresa(this.empresa != null ? this.empresa.clone() : null);
            corrida.setEndereco_partida(this.endereco_partida);
            corrida.setId(this.id);
            corrida.setObservacao(this.observacao);
            corrida.setPedido_via_ticket(this.pedido_via_ticket);
            corrida.setPedido_via_voucher(this.pedido_via_voucher);
            corrida.setReferencia_partida(this.referencia_partida);
            corrida.setAviso_taxista(this.aviso_taxista);
            corrida.setData(this.data);
            corrida.setHora(this.hora);
            corrida.setAntecedencia(this.antecedencia);
            // Same array reference as the original, so the two share their tags.
            corrida.setTags(this.tags);
            return corrida;
        }

        public String getReferencia_partida() {
            return referencia_partida;
        }

        public void setReferencia_partida(String referencia_partida) {
            this.referencia_partida = referencia_partida;
        }

        /**
         * Builds the returned text in two steps. First, the stored aviso_taxista goes through
         * Util.removerPagamentoDeAlerta with this ride's payment letter and company name. Then
         * that result goes through Util.removerCategoriaDeAlerta, which takes the category name
         * first and the text second. The field itself is never rewritten, so every call starts
         * from the stored text, and clone copies the unfiltered value.
         */
        public String getAviso_taxista() {
            String aviso = aviso_taxista;
            aviso = Util.removerPagamentoDeAlerta(aviso, getTipo_pagamento(), getNomeEmpresa());
            return Util.removerCategoriaDeAlerta(this.nome_categoria, aviso);
        }

        public void setAviso_taxista(String aviso_taxista) {
            this.aviso_taxista = aviso_taxista;
        }

        public String getLat_partida() {
            return lat_partida;
        }

        public void setLat_partida(String lat_partida) {
            this.lat_partida = lat_partida;
        }

        public String getLng_partida() {
            return lng_partida;
        }

        public void setLng_partida(String lng_partida) {
            this.lng_partida = lng_partida;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getHora() {
            return hora;
        }

        public void setHora(String hora) {
            this.hora = hora;
        }

        public String getAntecedencia() {
            return antecedencia;
        }

        public void setAntecedencia(String antecedencia) {
            this.antecedencia = antecedencia;
        }

        /**
         * Never returns null: a missing value reads as false, and a stored TRUE or FALSE comes
         * back unchanged.
         */
        public Boolean getSolicitacao_via_app() {
            if (this.solicitacao_via_app != null)
                return this.solicitacao_via_app;
            return false;
        }

        public void setSolicitacao_via_app(Boolean solicitacao_via_app) {
            this.solicitacao_via_app = solicitacao_via_app;
        }

        public String getTipo_pagamento() {
            return tipo_pagamento;
        }

        public void setTipo_pagamento(String tipo_pagamento) {
            this.tipo_pagamento = tipo_pagamento;
        }

        /**
         * Independent of the list-level perc_desconto in CorridasProgramadas; neither is filled
         * from the other.
         */
        public Float getPerc_desconto() {
            return perc_desconto;
        }

        public void setPerc_desconto(Float perc_desconto) {
            this.perc_desconto = perc_desconto;
        }

        public String getNome_cidade_partida() {
            return nome_cidade_partida;
        }

        public void setNome_cidade_partida(String nome_cidade_partida) {
            this.nome_cidade_partida = nome_cidade_partida;
        }

        public String getApelido_endereco_partida() {
            return apelido_endereco_partida;
        }

        public void setApelido_endereco_partida(String apelido_endereco_partida) {
            this.apelido_endereco_partida = apelido_endereco_partida;
        }

        public String getTipo_operacao() {
            return tipo_operacao;
        }

        public void setTipo_operacao(String tipo_operacao) {
            this.tipo_operacao = tipo_operacao;
        }

        public String getNome_categoria() {
            return nome_categoria;
        }

        public void setNome_categoria(String nome_categoria) {
            this.nome_categoria = nome_categoria;
        }

        /**
         * Returns the live list, not a copy, so callers that modify it change this ride and any
         * clone sharing it.
         */
        public ArrayList<ParadaObj> getParadas() {
            return paradas;
        }

        public void setParadas(ArrayList<ParadaObj> paradas) {
            this.paradas = paradas;
        }

        public int getQtd_paradas_rota() {
            return qtd_paradas_rota;
        }

        public String getQtd_paradas() {
            return qtd_paradas;
        }

        public String getEndereco_desejado() {
            return endereco_desejado;
        }

        public String getBairro_desejado() {
            return bairro_desejado;
        }

        public boolean isRetorno() {
            return retorno;
        }

        public boolean isRetorno_rota() {
            return retorno_rota;
        }

        public double getValor_ganho() {
            return valor_ganho;
        }

        public double getValorKm() {
            return valor_km;
        }

        public boolean isExibirValorKmAceiteApp() {
            return exibir_valor_km_aceite_app;
        }

        public double getEstimativa_km()
        {
            return estimativa_km;
        }
        public int getEstimativaTempoMinutos() {
            return estimativa_tempo_minutos;
        }

        public void setEstimativaTempoMinutos(int estimativaTempoMinutos) {
            this.estimativa_tempo_minutos = estimativaTempoMinutos;
        }
        public double getTaxaDeslocamento() {
            return taxa_deslocamento;
        }

        public void setTaxaDeslocamento(double taxaDeslocamento) {
            this.taxa_deslocamento = taxaDeslocamento;
        }
    }

    public class Empresa implements Serializable, Cloneable {

        private static final long serialVersionUID = -5284093866910919208L;

        private String id;
        private String nome;

        /**
         * Boolean objects, so null is possible, and unboxing them into a boolean while null throws
         * NullPointerException.
         */
        private Boolean aceita_ticket;

        private Boolean aceita_voucher;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public Boolean getAceita_ticket() {
            return aceita_ticket;
        }

        public void setAceita_ticket(Boolean aceita_ticket) {
            this.aceita_ticket = aceita_ticket;
        }

        public Boolean getAceita_voucher() {
            return aceita_voucher;
        }

        public void setAceita_voucher(Boolean aceita_voucher) {
            this.aceita_voucher = aceita_voucher;
        }

        @Override
        public Empresa clone() throws CloneNotSupportedException {
            Empresa empresa = (Empresa) super.clone();

            empresa.setAceita_ticket(this.aceita_ticket);
            empresa.setAceita_voucher(this.aceita_voucher);

            empresa.setId(this.id);
            empresa.setNome(this.nome);
            return empresa;
        }
    }
}
