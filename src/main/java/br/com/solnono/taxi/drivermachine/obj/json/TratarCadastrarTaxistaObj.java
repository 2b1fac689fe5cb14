/*
 * Holds a driver registration exchange. The outer object carries the user id, the driver's data as
 * a Taxista, the terms flag and ids, and the reply as TratarCadastrarTaxistaJson. Taxista nests a
 * Veiculo and refers to a Cidade and a DadosBancarios. Taxista, Veiculo, Cidade and Idioma are
 * inner classes, so creating one needs an enclosing instance, as in outer.new Taxista() or
 * taxista.new Veiculo(). DadosBancarios is static and stands alone. The reply carries an id and
 * four boolean exigir flags, and no member checks the values it stores.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;
import br.com.solnono.taxi.drivermachine.obj.enumerator.SexoEnum;

public class TratarCadastrarTaxistaObj extends DefaultObj {

    private static final long serialVersionUID = 8138450096912698018L;
    /**
     * transient keeps user_id and taxista out of default Java serialization, so after such a round
     * trip both come back null while the terms fields and the response survive.
     */
    private transient String user_id;
    private transient Taxista taxista;
    private TratarCadastrarTaxistaJson response;
    /**
     * Boxed but starts at false, so it is null only if null is set explicitly.
     */
    private Boolean termo_enviado = false;
    /**
     * The terms-of-use and privacy-policy ids are stored as given beside termo_enviado, and
     * nothing here links their values to that flag.
     */
    private String termos_uso_id;
    private String politica_privacidade_id;

    public Boolean getTermo_enviado() {
        return termo_enviado;
    }

    public void setTermo_enviado(Boolean termo_enviado) {
        this.termo_enviado = termo_enviado;
    }

    public String getTermos_uso_id() {
        return termos_uso_id;
    }

    public void setTermos_uso_id(String termos_uso_id) {
        this.termos_uso_id = termos_uso_id;
    }

    public String getPolitica_privacidade_id() {
        return politica_privacidade_id;
    }

    public void setPolitica_privacidade_id(String politica_privacidade_id) {
        this.politica_privacidade_id = politica_privacidade_id;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public Taxista getTaxista() {
        return this.taxista;
    }

    public void setTaxista(Taxista taxista) {
        this.taxista = taxista;
    }

    public TratarCadastrarTaxistaJson getResponse() {
        return this.response;
    }

    public void setResponse(TratarCadastrarTaxistaJson response) {
        this.response = response;
    }

    public class TratarCadastrarTaxistaJson {

        /**
         * Primitive flags default to false, so a flag absent from the reply reads as not required.
         */
        private boolean exigir_dados_bancarios;
        private boolean exigir_numero_crlv;
        private boolean exigir_cidade_emplacamento;
        private boolean exigir_veiculo_proprio;
        /**
         * The id returned in the reply is held apart from Taxista.id and is not copied into it.
         */
        private String id;

        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * The four flags have camel-case readers over snake_case fields, and this class gives them
         * no setters.
         */
        public boolean isExigirDadosBancarios() {
            return exigir_dados_bancarios;
        }

        public boolean isExigirNumeroCRLV() {
            return exigir_numero_crlv;
        }

        public boolean isExigirCidadeEmplacamento() {
            return exigir_cidade_emplacamento;
        }

        public boolean isExigirVeiculoProprio() {
            return exigir_veiculo_proprio;
        }

    }

    /**
     * Inner class, so an instance needs an enclosing TratarCadastrarTaxistaObj. Values are stored
     * as given, with dates, numbers and ids kept as strings.
     */
    public class Taxista {

        private String id;
        private String nome;
        private String telefone;
        /**
         * Typed as SexoEnum, so only that enum's constants or null fit here.
         */
        private SexoEnum sexo;
        private String email;
        private String senha;
        private String data_nascimento;
        /**
         * Photo ids are boxed Integers, unlike the string ids, so null can stand for a photo not
         * set.
         */
        private Integer foto_rosto_id;
        private Integer foto_autonomia_frente_id;
        private Integer foto_autonomia_verso_id;
        private String cpf;
        private String cnpj;
        private String endereco;
        private String complemento;
        private String referencia_endereco;
        private String bairro;
        private String cep;
        private Cidade cidade;
        private String vinculo;
        private String numero_cnh;
        private String data_vencimento_cnh;
        // VEICULO
        private Veiculo veiculo;
        private String bandeira_id;
        /**
         * The address number is a string kept beside the endereco_sem_numero flag, and no code
         * here makes the two agree.
         */
        private String numero_endereco;
        private String chave_pix;
        private String codigo_indicacao;
        /**
         * Primitive, so it defaults to false and cannot be absent.
         */
        private boolean endereco_sem_numero;
        private DadosBancarios dados_bancarios;

        public String getId() {
            return this.id;
        }
        public void setId(String id) {
            this.id = id;
        }

        public String getNome() {
            return this.nome;
        }
        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getTelefone() {
            return this.telefone;
        }
        public void setTelefone(String telefone) {
            this.telefone = telefone;
        }

        public SexoEnum getSexo() {
            return this.sexo;
        }
        public void setSexo(SexoEnum sexo) {
            this.sexo = sexo;
        }

        public String getEmail() {
            return this.email;
        }
        public void setEmail(String email) {
            this.email = email;
        }

        public String getSenha() {
            return this.senha;
        }
        public void setSenha(String senha) {
            this.senha = senha;
        }

        public String getData_nascimento() {
            return this.data_nascimento;
        }
        public void setData_nascimento(String data_nascimento) {
            this.data_nascimento = data_nascimento;
        }

        public Integer getFoto_rosto_id() {
            return foto_rosto_id;
        }
        public void setFoto_rosto_id(Integer foto_rosto_id) {
            this.foto_rosto_id = foto_rosto_id;
        }

        public Integer getFoto_autonomia_frente_id() {
            return foto_autonomia_frente_id;
        }
        public void setFoto_autonomia_frente_id(Integer foto_autonomia_frente_id) {
            this.foto_autonomia_frente_id = foto_autonomia_frente_id;
        }

        public Integer getFoto_autonomia_verso_id() {
            return foto_autonomia_verso_id;
        }
        public void setFoto_autonomia_verso_id(Integer foto_autonomia_verso_id) {
            this.foto_autonomia_verso_id = foto_autonomia_verso_id;
        }

        public String getCpf() {
            return this.cpf;
        }
        public void setCpf(String cpf) {
            this.cpf = cpf;
        }

        public String getCnpj() {
            return this.cnpj;
        }

        public void setCnpj(String cnpj) {
            this.cnpj = cnpj;
        }

        public String getEndereco() {
            return this.endereco;
        }
        public void setEndereco(String endereco) {
            this.endereco = endereco;
        }

        public String getComplemento() {
            return this.complemento;
        }
        public void setComplemento(String complemento) {
            this.complemento = complemento;
        }

        /**
         * These accessor names drop the snake_case of their field; the same holds for the CNH
         * date, no-number flag, pix key, referral code and bank data members.
         */
        public String getReferenciaEndereco() {
            return referencia_endereco;
        }
        public void setReferenciaEndereco(String referenciaEndereco) {
            this.referencia_endereco = referenciaEndereco;
        }

        public String getBairro() {
            return this.bairro;
        }
        public void setBairro(String bairro) {
            this.bairro = bairro;
        }

        public String getCep() {
            return this.cep;
        }
        public void setCep(String cep) {
            this.cep = cep;
        }

        public Cidade getCidade() {
            return cidade;
        }
        public void setCidade(Cidade cidade) {
            this.cidade = cidade;
        }

        public String getVinculo() {
            return vinculo;
        }
        public void setVinculo(String vinculo) {
            this.vinculo = vinculo;
        }

        public String getNumero_cnh() {
            return numero_cnh;
        }
        public void setNumero_cnh(String numero_cnh) {
            this.numero_cnh = numero_cnh;
        }

        /**
         * The CNH expiry date has a setter but no getter in this class.
         */
        public void setDataVencimentoCNH(String dataVencimentoCNH) {
            this.data_vencimento_cnh = dataVencimentoCNH;
        }

        public Veiculo getVeiculo() {
            return veiculo;
        }
        public void setVeiculo(Veiculo veiculo) {
            this.veiculo = veiculo;
        }

        public String getBandeira_id() {
            return bandeira_id;
        }
        public void setBandeira_id(String bandeira_id) {
            this.bandeira_id = bandeira_id;
        }

        public String getNumero_endereco() {
            return numero_endereco;
        }
        public void setNumero_endereco(String numero_endereco) {
            this.numero_endereco = numero_endereco;
        }

        public void setEnderecoSemNumero(boolean enderecoSemNumero) {
            this.endereco_sem_numero = enderecoSemNumero;
        }

        public String getChavePix() {
            return chave_pix;
        }
        public void setChavePix(String chave_pix) {
            this.chave_pix = chave_pix;
        }

        public void setCodigoIndicacao(String codigo_indicacao) {
            this.codigo_indicacao = codigo_indicacao;
        }

        public DadosBancarios getDadosBancarios() {
            return dados_bancarios;
        }

        public void setDadosBancarios(DadosBancarios dadosBancarios) {
            this.dados_bancarios = dadosBancarios;
        }

        /**
         * Inner class of Taxista, so creating one needs a Taxista instance. Every value is a
         * string, passengers and model year included.
         */
        public class Veiculo {

            private String id;
            private String placa;
            private String passageiros;
            private String vtr_bandeira;
            private String modelo;
            private String ano_modelo;
            private String cor;
            private String veiculo_tipo_id;
            private String numero_crlv;
            private String veiculo_proprio;
            private String cidade_emplacamento;;

            /**
             * Package-private, unlike the other accessors, so only code in this package can read
             * the id through it.
             */
            String getId() {
                return this.id;
            }

            public String getPlaca() {
                return this.placa;
            }

            public void setPlaca(String placa) {
                this.placa = placa;
            }

            public String getPassageiros() {
                return this.passageiros;
            }

            public void setPassageiros(String passageiros) {
                this.passageiros = passageiros;
            }

            public String getModelo() {
                return this.modelo;
            }

            public void setModelo(String modelo) {
                this.modelo = modelo;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAno_modelo() {
                return this.ano_modelo;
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

            public String getCor() {
                return this.cor;
            }

            public void setCor(String cor) {
                this.cor = cor;
            }

            public String getVeiculo_tipo_id() {
                return this.veiculo_tipo_id;
            }

            public void setVeiculo_tipo_id(String veiculo_tipo_id) {
                this.veiculo_tipo_id = veiculo_tipo_id;
            }

            public String getNumeroCRLV() {
                return this.numero_crlv;
            }
            public void setNumeroCRLV(String numeroCrlv) {
                this.numero_crlv = numeroCrlv;
            }

            public String getVeiculoProprio() {
                return this.veiculo_proprio;
            }
            public void setVeiculoProprio(String veiculoProprio) {
                this.veiculo_proprio = veiculoProprio;
            }

            public String getCidadeEmplacamento() {
                return this.cidade_emplacamento;
            }
            public void setCidadeEmplacamento(String cidadeEmplacamento) {
                this.cidade_emplacamento = cidadeEmplacamento;
            }
        }
    }

    /**
     * Declared on the outer class rather than inside Taxista, so it needs only a
     * TratarCadastrarTaxistaObj instance; a Taxista holds one in its cidade field.
     */
    public class Cidade {

        private String nome_cidade;
        private String id;
        private String uf_id;

        public String getUf_id() {
            return uf_id;
        }
        public void setUf_id(String uf_id) {
            this.uf_id = uf_id;
        }
        public String getNome_cidade() {
            return nome_cidade;
        }
        public void setNome_cidade(String nome_cidade) {
            this.nome_cidade = nome_cidade;
        }
        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
    }

    public class Idioma {

        private String id;

        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Static, so it can be built without an outer instance and attached through setDadosBancarios.
     * Every value is a String, income included.
     */
    public static class DadosBancarios {

        private String nome_completo;
        private String numero_banco;
        private String numero_agencia;
        private String dv_agencia;
        private String numero_conta;
        private String dv_conta;
        /**
         * Kept as text, so the number format is whatever the caller sets.
         */
        private String renda_mensal;
        private String ocupacao_profissional;

        public String getNomeCompleto() {
            return nome_completo;
        }

        public void setNomeCompleto(String nomeCompleto) {
            this.nome_completo = nomeCompleto;
        }

        public String getNumeroBanco() {
            return numero_banco;
        }

        public void setNumeroBanco(String numeroBanco) {
            this.numero_banco = numeroBanco;
        }

        public String getNumeroAgencia() {
            return numero_agencia;
        }

        public void setNumeroAgencia(String numeroAgencia) {
            this.numero_agencia = numeroAgencia;
        }

        public String getDvAgencia() {
            return dv_agencia;
        }

        public void setDvAgencia(String dvAgencia) {
            this.dv_agencia = dvAgencia;
        }

        public String getNumeroConta() {
            return numero_conta;
        }

        public void setNumeroConta(String numeroConta) {
            this.numero_conta = numeroConta;
        }

        public String getDvConta() {
            return dv_conta;
        }

        public void setDvConta(String dvConta) {
            this.dv_conta = dvConta;
        }

        public String getRendaMensal() {
            return renda_mensal;
        }

        public void setRendaMensal(String rendaMensal) {
            this.renda_mensal = rendaMensal;
        }

        public String getOcupacaoProfissional() {
            return ocupacao_profissional;
        }

        public void setOcupacaoProfissional(String ocupacaoProfissional) {
            this.ocupacao_profissional = ocupacaoProfissional;
        }
    }
}
