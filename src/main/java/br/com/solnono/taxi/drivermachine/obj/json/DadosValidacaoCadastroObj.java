/*
 * Carries personal sign-up data as plain fields, each written by a setter and read back by a
 * getter. No checks or conversions happen here, so format rules such as the date pattern are up to
 * the caller. The server's answer is read through what DefaultObj provides.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

/**
 * Personal data sent to taxista/validarDadosCadastro before a sign-up step is accepted. Only the
 * fields that changed are filled; empty ones are left out of the request. The reply carries only
 * success and validation errors.
 */
public class DadosValidacaoCadastroObj extends DefaultObj {
    private static final long serialVersionUID = -2488176300218459362L;

    private String nome;
    private String telefone;
    /**
     * Stored exactly as given; nothing here formats it or checks its digits.
     */
    private String cpf;
    /**
     * "yyyy-MM-dd".
     */
    private String dataNascimento;
    private String email;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public String getDataNascimento() {
        return dataNascimento;
    }

    public void setDataNascimento(String dataNascimento) {
        this.dataNascimento = dataNascimento;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
