/*
 * Maps 42 property names to int identifiers. The numbers are given in alphabetical order of the
 * name, starting at 0 and rising by one, so every constant has a distinct value. The class holds
 * only these constants and no behaviour, and a name can be referred to by its number.
 */
package br.com.solnono.taxi.drivermachine;

public class BR {
    /**
     * `_all` takes 0. It is the only name starting with an underscore, and that sorts ahead of
     * every letter.
     */
    public static final int _all = 0;

    public static final int ano = 1;

    public static final int bairro = 2;

    public static final int cep = 3;

    public static final int cidade = 4;

    public static final int cidadeEmplacamento = 5;

    public static final int cnh = 6;

    public static final int cnpj = 7;

    public static final int codigoIndicacao = 8;

    public static final int confirmacaoSenha = 9;

    public static final int cor = 10;

    public static final int cpf = 11;

    public static final int dvAgencia = 12;

    public static final int dvConta = 13;

    public static final int email = 14;

    public static final int endereco = 15;

    public static final int estado = 16;

    public static final int genero = 17;

    public static final int inputFilters = 18;

    public static final int model = 19;

    /**
     * `model` and `modelo` are separate names with separate values, 19 and 20. The shorter one
     * sorts first.
     */
    public static final int modelo = 20;

    public static final int nome = 21;

    public static final int nomeCompleto = 22;

    public static final int numero = 23;

    public static final int numeroAgencia = 24;

    public static final int numeroBanco = 25;

    public static final int numeroConta = 26;

    public static final int ocupacaoProfissional = 27;

    public static final int pix = 28;

    public static final int placa = 29;

    public static final int placaTextWatcher = 30;

    public static final int rendaMensal = 31;

    public static final int semNumero = 32;

    public static final int senha = 33;

    public static final int telefoneContato = 34;

    public static final int textWatcherCodIndicacao = 35;

    public static final int textWatcherConfirmacaoSenha = 36;

    public static final int textWatcherPix = 37;

    public static final int textWatcherSenha = 38;

    public static final int ufEmplacamento = 39;

    public static final int veiculoProprio = 40;

    /**
     * `viewmodel` sorts last and takes the highest value, 41, which is one less than the number of
     * constants.
     */
    public static final int viewmodel = 41;
}
