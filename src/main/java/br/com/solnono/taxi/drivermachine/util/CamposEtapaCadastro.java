/*
 * Maps the names of pending registration fields to the registration steps that still need
 * completing, and keeps the result in static state shared by all callers. setEtapasPendentes
 * rebuilds the step list from a list of field names and recomputes whether any photo step is
 * pending. getEtapasPendentes and isContemEtapaFotos read that state afterwards. The string
 * constants are the field names compared against that input.
 */
package br.com.solnono.taxi.drivermachine.util;

import br.com.solnono.taxi.drivermachine.obj.enumerator.CadastroEtapaEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CamposEtapaCadastro {

    public static final String NOME = "nome";
    public static final String EMAIL = "email";
    public static final String CPF = "cpf";
    public static final String CNPJ = "cnpj";
    public static final String TELEFONE = "telefone";
    public static final String DATA_NASCIMENTO = "data_nascimento";
    public static final String SEXO = "sexo";
    public static final String CHAVE_PIX = "chave_pix";

    public static final String CEP = "cep";
    public static final String ENDERECO = "endereco";
    public static final String NUMERO_ENDERECO = "numero_endereco";
    public static final String COMPLEMENTO = "complemento";
    public static final String REFERENCIA_ENDERECO = "referencia_endereco";
    public static final String BAIRRO = "bairro";
    public static final String ESTADO = "estado";
    public static final String NOME_CIDADE = "nome_cidade";

    public static final String NUMERO_CNH = "numero_cnh";
    public static final String UF = "uf";
    public static final String DATA_VENCIMENTO_CNH = "data_vencimento_cnh";
    public static final String NUMERO_CRLV = "numero_crlv";
    public static final String PLACA = "placa";
    public static final String MODELO = "modelo";
    public static final String COR = "cor";
    public static final String ANO_MODELO = "ano_modelo";
    public static final String NOME_CIDADE_VEICULO = "cidade_emplacamento";
    public static final String VEICULO_PROPRIO = "veiculo_proprio";

    public static final String NUMERO_BANCO = "numero_banco";
    public static final String NUMERO_AGENCIA = "numero_agencia";
    public static final String DV_AGENCIA = "dv_agencia";
    public static final String NUMERO_CONTA = "numero_conta";
    public static final String DV_CONTA = "dv_conta";
    public static final String NOME_COMPLETO = "nome_completo";
    public static final String OCUPACAO_PROFISSIONAL = "ocupacao_profissional";
    public static final String RENDA_MENSAL = "renda_mensal";

    public static final String FOTO_ROSTO_ID = "foto_rosto_id";
    public static final String DOCUMENTOS = "documentos";

    /**
     * Shared, mutable and static: each call to setEtapasPendentes or limparEtapasPendentes changes
     * the same list that earlier getEtapasPendentes callers hold.
     */
    private static List<CadastroEtapaEnum> etapasPendentes = new ArrayList<>();
    /**
     * Recomputed only at the end of setEtapasPendentes or by setContemEtapaFotos;
     * limparEtapasPendentes leaves it unchanged.
     */
    private static boolean contemEtapaFotos;

    public static void setEtapasPendentes(List<String> camposPendentes) {
        // Clearing first makes each call replace the previous result instead of extending it.
        // Steps are visited in the order CadastroEtapaEnum.values() declares them, so the list
        // keeps that order whatever the order of camposPendentes.
        limparEtapasPendentes();

        for (CadastroEtapaEnum etapaCadastroEnum : CadastroEtapaEnum.values()) {
            List<String> camposEtapa = null;
            switch (etapaCadastroEnum) {
                case ETAPA_DADOS_PESSOAIS:
                    camposEtapa = Arrays.asList(NOME, EMAIL, CPF, CNPJ, TELEFONE, DATA_NASCIMENTO, SEXO, CHAVE_PIX);
                    break;
                case ETAPA_ENDERECO:
                    camposEtapa = Arrays.asList(CEP, ENDERECO, NUMERO_ENDERECO, COMPLEMENTO,
                            REFERENCIA_ENDERECO, BAIRRO, ESTADO, NOME_CIDADE);
                    break;
                case ETAPA_VEICULO:
                    camposEtapa = Arrays.asList(NUMERO_CNH, DATA_VENCIMENTO_CNH,
                            PLACA, UF, NOME_CIDADE_VEICULO, MODELO, ANO_MODELO, COR, NUMERO_CRLV, VEICULO_PROPRIO);
                    break;
                case ETAPA_DADOS_BANCARIOS:
                    camposEtapa = Arrays.asList(NOME_COMPLETO, OCUPACAO_PROFISSIONAL, RENDA_MENSAL,
                            NUMERO_BANCO, NUMERO_AGENCIA, DV_AGENCIA, NUMERO_CONTA, DV_CONTA);
                    break;
                // Photo steps have no field list. Each is pending only when its single key,
                // documentos or foto_rosto_id, is in the input, and camposEtapa stays null so the
                // generic check below skips them.
                case ETAPA_FOTO_DOCUMENTOS:
                    if (camposPendentes.contains(DOCUMENTOS) && !etapasPendentes.contains(CadastroEtapaEnum.ETAPA_FOTO_DOCUMENTOS)) {
                        etapasPendentes.add(CadastroEtapaEnum.ETAPA_FOTO_DOCUMENTOS);
                    }
                    break;
                case ETAPA_FOTO_ROSTO:
                    if (camposPendentes.contains(FOTO_ROSTO_ID) && !etapasPendentes.contains(CadastroEtapaEnum.ETAPA_FOTO_ROSTO)) {
                        etapasPendentes.add(CadastroEtapaEnum.ETAPA_FOTO_ROSTO);
                    }
                    break;
            }

            // A step is added as soon as the first of its fields appears in the input, and the
            // inner loop stops there. Example: the input cep, placa, documentos yields
            // ETAPA_ENDERECO, ETAPA_VEICULO and ETAPA_FOTO_DOCUMENTOS, with contemEtapaFotos true.
            if (!Util.ehVazio(camposEtapa)) {
                for (String campoPendente : camposPendentes) {
                    if (camposEtapa.contains(campoPendente) && !etapasPendentes.contains(etapaCadastroEnum)) {
                        etapasPendentes.add(etapaCadastroEnum);
                        break;
                    }
                }
            }
        }

        contemEtapaFotos = etapasPendentes.contains(CadastroEtapaEnum.ETAPA_FOTO_DOCUMENTOS) ||
                etapasPendentes.contains(CadastroEtapaEnum.ETAPA_FOTO_ROSTO);
    }

    public static void limparEtapasPendentes() {
        if (etapasPendentes != null) {
            etapasPendentes.clear();
        }
    }

    public static List<CadastroEtapaEnum> getEtapasPendentes() {
        // When Util.ehVazio holds, a new list is returned and changes to it are not kept;
        // otherwise callers get the shared static list itself.
        if (Util.ehVazio(etapasPendentes)) {
            return new ArrayList<>();
        }

        return etapasPendentes;
    }

    public static boolean isContemEtapaFotos() {
        return contemEtapaFotos;
    }

    /**
     * The override lasts only until the next setEtapasPendentes call recomputes the flag.
     */
    public static void setContemEtapaFotos(boolean contemEtapaFotos) {
        CamposEtapaCadastro.contemEtapaFotos = contemEtapaFotos;
    }
}
