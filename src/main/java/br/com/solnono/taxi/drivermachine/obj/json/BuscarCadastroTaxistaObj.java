/*
 * Pairs the lookup request with the stored registration. setUser_id and setId fill the request.
 * After parsing, getResponse gives BuscarCadastroTaxistaJson, whose getters hand back raw values.
 * Nested Cidade and FotoAnexo hold a city with its state and a stored photo, and dados_bancarios
 * reuses the bank type of TratarCadastrarTaxistaObj. Nothing is converted or validated here: dates
 * stay text, and booleans or ints that the reply leaves out read false or 0.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.enumerator.SexoEnum;

import java.io.Serializable;
import java.util.Map;

/**
 * The driver's registration as stored on the server (taxista/pesquisa), used to fill the sign-up
 * wizard when the driver edits it. Field names follow the taxista JSON sent to taxista/cadastrar.
 */
public class BuscarCadastroTaxistaObj extends DefaultObj {
    private static final long serialVersionUID = -5046338573929126547L;

    /**
     * Transient like id below: left out of Java serialization, so a deserialized copy loses both
     * request ids.
     */
    private transient String user_id;
    /**
     * Driver id, sent as "id".
     */
    private transient String id;
    /**
     * Null until a reply is parsed into it; check it before reading any field of the registration.
     */
    private BuscarCadastroTaxistaJson response;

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

    public BuscarCadastroTaxistaJson getResponse() {
        return response;
    }

    /**
     * Personal data, address, vehicle, bank data and the photos already on the server. Dates are
     * "yyyy-MM-dd"; veiculo_proprio is the AfirmacaoEnum code ("1"/"0").
     */
    public static class BuscarCadastroTaxistaJson implements Serializable {
        private static final long serialVersionUID = 2904462781090719264L;

        /**
         * Comes from the reply; the transient id above belongs only to the request.
         */
        private String id;
        private String bandeira_id;
        private String nome;
        private String email;
        private String telefone;
        private String cpf;
        private String cnpj;
        /**
         * Typed as SexoEnum, unlike the other personal fields, so readers get a constant rather
         * than text.
         */
        private SexoEnum sexo;
        /**
         * Kept as the text the reply sent; turning it into a date is left to the reader, as for
         * data_vencimento_cnh.
         */
        private String data_nascimento;
        private String chave_pix;
        private String codigo_indicacao;

        private String cep;
        private String endereco;
        private String numero_endereco;
        /**
         * Reads false when the reply leaves it out, the same as an address that has a number.
         */
        private boolean endereco_sem_numero;
        private String complemento;
        private String referencia_endereco;
        private String bairro;
        private Cidade cidade;

        /**
         * Plain int: a missing vehicle type reads 0, which cannot be told apart from a type whose
         * id is 0.
         */
        private int veiculo_tipo_id;
        private String placa;
        private String modelo;
        private String ano_modelo;
        private String cor;
        private String numero_cnh;
        private String data_vencimento_cnh;
        private String numero_crlv;
        /**
         * Compared as text and null when absent, so write "1".equals(veiculo_proprio) rather than
         * calling a method on the field.
         */
        private String veiculo_proprio;
        /**
         * Vehicle registration city, with the same shape as the home address city.
         */
        private Cidade cidade_emplacamento;

        /**
         * Shares its type with TratarCadastrarTaxistaObj, so a change to that nested class also
         * changes the shape of this reply.
         */
        private TratarCadastrarTaxistaObj.DadosBancarios dados_bancarios;

        /**
         * Null when the reply has no face photo.
         */
        private FotoAnexo foto_rosto;
        /**
         * Document photos keyed by document type (ObterDadosCadastroJson.Documento tipo).
         */
        private Map<String, FotoAnexo> fotos_documentos;

        public String getId() {
            return id;
        }

        public String getBandeira_id() {
            return bandeira_id;
        }

        public String getNome() {
            return nome;
        }

        public String getEmail() {
            return email;
        }

        public String getTelefone() {
            return telefone;
        }

        public String getCpf() {
            return cpf;
        }

        public String getCnpj() {
            return cnpj;
        }

        public SexoEnum getSexo() {
            return sexo;
        }

        public String getData_nascimento() {
            return data_nascimento;
        }

        public String getChave_pix() {
            return chave_pix;
        }

        public String getCodigo_indicacao() {
            return codigo_indicacao;
        }

        public String getCep() {
            return cep;
        }

        public String getEndereco() {
            return endereco;
        }

        public String getNumero_endereco() {
            return numero_endereco;
        }

        public boolean isEndereco_sem_numero() {
            return endereco_sem_numero;
        }

        public String getComplemento() {
            return complemento;
        }

        public String getReferencia_endereco() {
            return referencia_endereco;
        }

        public String getBairro() {
            return bairro;
        }

        public Cidade getCidade() {
            return cidade;
        }

        public int getVeiculo_tipo_id() {
            return veiculo_tipo_id;
        }

        public String getPlaca() {
            return placa;
        }

        public String getModelo() {
            return modelo;
        }

        public String getAno_modelo() {
            return ano_modelo;
        }

        public String getCor() {
            return cor;
        }

        public String getNumero_cnh() {
            return numero_cnh;
        }

        public String getData_vencimento_cnh() {
            return data_vencimento_cnh;
        }

        public String getNumero_crlv() {
            return numero_crlv;
        }

        public String getVeiculo_proprio() {
            return veiculo_proprio;
        }

        public Cidade getCidade_emplacamento() {
            return cidade_emplacamento;
        }

        public TratarCadastrarTaxistaObj.DadosBancarios getDados_bancarios() {
            return dados_bancarios;
        }

        public FotoAnexo getFoto_rosto() {
            return foto_rosto;
        }

        /**
         * Returned as held and null when the reply has no such key; guard before calling get or
         * iterating.
         */
        public Map<String, FotoAnexo> getFotos_documentos() {
            return fotos_documentos;
        }

        /**
         * A city with its state abbreviation.
         */
        public static class Cidade implements Serializable {
            private static final long serialVersionUID = -6705093307614718306L;
            private String id;
            private String nome_cidade;
            /**
             * State abbreviation as text; nothing here checks its length or value.
             */
            private String uf;

            public String getId() {
                return id;
            }

            public String getNome_cidade() {
                return nome_cidade;
            }

            public String getUf() {
                return uf;
            }
        }

        /**
         * A photo already stored on the server. valid is false when the central rejected it.
         * Also the reply of taxista/salvarFoto, which adds whether automatic-payment documents are
         * now required.
         */
        public static class FotoAnexo implements Serializable {
            private static final long serialVersionUID = 8183902445219512407L;
            private String id;
            private String url;
            private boolean valid;
            /**
             * Set only by parsing; the constructor below leaves it false.
             */
            private boolean exigir_documentos_pagamento_automatico;

            /**
             * A photo known to be on the server, so it counts as valid.
             */
            public FotoAnexo(String id, String url) {
                this.id = id;
                this.url = url;
                this.valid = true;
            }

            public String getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public boolean isValid() {
                return valid;
            }

            /**
             * Always false for a photo built with the two-argument constructor, since only parsing
             * fills it.
             */
            public boolean isExigirDocumentosPagamentoAutomatico() {
                return exigir_documentos_pagamento_automatico;
            }
        }
    }
}
