/*
 * Defines the ordered steps of a signup flow and the navigation between them. Each step has an
 * order number from -1 to 7, a title resource and an optional error resource. The config loaded by
 * ObterDadosCadastroJson.carregar decides whether the bank step and the documents step are
 * skipped. That config changes getNumeroEtapa, the registration total, and both getAnterior and
 * getProximo. getEtapasIncompletas reads the saved CadTaxiObj data and reports each registration
 * step that has an empty required value.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.json.ObterDadosCadastroObj.ObterDadosCadastroJson;
import br.com.solnono.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.solnono.taxi.drivermachine.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum CadastroEtapaEnum {

    /**
     * Order -1 places this step before personal data. getEtapasRegistro leaves it out, and
     * getAnterior from it returns null.
     */
    ETAPA_LISTA_CENTRAIS(-1, R.string.cidades),
    ETAPA_DADOS_PESSOAIS(0, R.string.dadospessoais),
    ETAPA_FOTO_ROSTO(1, R.string.fotoRosto, R.string.descricaoErrorFotoRosto),
    ETAPA_ENDERECO(2, R.string.endereco),
    ETAPA_DADOS_BANCARIOS(3, R.string.dadosBancarios, R.string.descricaoErroDadosBancarios),
    ETAPA_VEICULO(4, R.string.veiculo, R.string.descricaoErroVeiculo),
    ETAPA_FOTO_DOCUMENTOS(5, R.string.documentos, R.string.descricaoErrorDocumentosPendentes),
    ETAPA_CONFIRMACAO(6, R.string.cadastro),
    ETAPA_AGRADECIMENTO(7, R.string.enviado),

    ;

    private int order;
    private int titulo; //id do resource string
    /**
     * -1 means no error text, and getDescricaoError then returns null. Only the steps built with
     * the three-argument constructor set it.
     */
    private int descricaoError = -1; //id do resource string

    private CadastroEtapaEnum(int order, int tituloResId) {
        this.order = order;
        titulo = tituloResId;
    }

    private CadastroEtapaEnum(int order, int tituloResId, int descricaoErrorResId) {
        this.order = order;
        titulo = tituloResId;
        descricaoError = descricaoErrorResId;
    }

    //region Props

    public int getOrdem() {
        return order;
    }

    public String getTitulo(Context c) {
        return titulo != -1 ? c.getString(titulo) : null;
    }

    public String getDescricaoError(Context context) {
        return descricaoError != -1 ? context.getString(descricaoError) : null;
    }

    /**
     * Pega o número da etapa de acordo com as configurações de DadosBancarios em ObterDadosCadastro.
     */
    public int getNumeroEtapa(Context c) {
        // Gives a 1-based number and subtracts one after the bank step when that step is hidden.
        // ETAPA_VEICULO (order 4) shows 5 when bank data is displayed and 4 when it is not.
        // ETAPA_DADOS_PESSOAIS always shows 1.
        int extra = (this.order > ETAPA_DADOS_BANCARIOS.order && !ObterDadosCadastroJson.carregar(c).isExibirDadosBancarios()) ? 1 : 0;
        return (this.order + 1) - extra;
    }

    /**
     * Retorna o número total de etapas independente das configurações de DadosBancarios em ObterDadosCadastro.
     */
    public static int getTotalDeEtapas() {
        // Counts all 9 constants, including the city list, confirmation and thanks steps.
        return CadastroEtapaEnum.values().length;
    }

    /**
     * Retorna o número total de etapas de registro de acordo com as configurações de DadosBancarios em ObterDadosCadastro.
     */
    public static int getTotalDeEtapasDeRegistro(Context c) {
        int retorno = CadastroEtapaEnum.values().length;
        // With 9 constants this gives 6, or 5 when bank data is hidden. That matches the six steps
        // from getEtapasRegistro, less the bank step.
        retorno = (!ObterDadosCadastroJson.carregar(c).isExibirDadosBancarios()) ? retorno - 4 : retorno - 3;
        return retorno;
    }

    /**
     * Recupera as etapas para preenchimento das informações de cadastro
     */
    public static CadastroEtapaEnum[] getEtapasRegistro() {
        // In the sorted array, index 0 is the city list and the last two are confirmation and
        // thanks. Copying the range [1, 7) keeps the six steps from personal data to documents.
        return Arrays.copyOfRange(CadastroEtapaEnum.getEtapasOrdenado(), 1, CadastroEtapaEnum.values().length - 2);
    }

    public static List<CadastroEtapaEnum> getEtapasIncompletas(Context c, ObterDadosCadastroJson json) {

        CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(c);
        List<CadastroEtapaEnum> incompletas = new ArrayList<>();
        // objs is reassigned in every case reached for the registration steps, so no value from a
        // previous step is carried over.
        Object[] objs = null;

        for (CadastroEtapaEnum etapa : getEtapasRegistro()) {

            switch (etapa) {
                case ETAPA_DADOS_PESSOAIS:
                    objs = new Object[]{
                            cadTaxiObj.getNomeCompleto(),
                            cadTaxiObj.getEmail(),
                            cadTaxiObj.getCpf(),
                            cadTaxiObj.getTelefone(),
                            cadTaxiObj.getDataNascimento(),
                            cadTaxiObj.getSexo()
                            };
                    break;
                case ETAPA_FOTO_ROSTO:
                    // While an existing registration is being edited, the attached face photo is
                    // checked; otherwise the local photo path is checked.
                    objs = new Object[]{cadTaxiObj.isAlterandoCadastro() ?
                            cadTaxiObj.getFotoRostoAnexo() : cadTaxiObj.getPathFotoRosto()
                            };
                    break;
                case ETAPA_ENDERECO:
                    objs = new Object[]{
                            cadTaxiObj.getCep(),
                            cadTaxiObj.getEndereco(),
                            cadTaxiObj.getBairro(),
                            cadTaxiObj.getUf(),
                            cadTaxiObj.getCidade()
                            };
                    break;
                case ETAPA_DADOS_BANCARIOS:
                    // Reads the config again through carregar, not from the json argument. When
                    // the step is hidden, objs stays null and the step is never reported.
                    if (ObterDadosCadastroJson.carregar(c).isExibirDadosBancarios()) {
                        objs = new Object[]{
                                cadTaxiObj.getDadosBancarios().getNomeCompleto(),
                                cadTaxiObj.getDadosBancarios().getNumeroBanco(),
                                cadTaxiObj.getDadosBancarios().getNumeroAgencia(),
                                cadTaxiObj.getDadosBancarios().getNumeroConta(),
                                cadTaxiObj.getDadosBancarios().getDvConta(),
                                cadTaxiObj.getDadosBancarios().getRendaMensal(),
                                cadTaxiObj.getDadosBancarios().getOcupacaoProfissional()
                        };
                    } else {
                        // etapa oculta: nada a verificar
                        objs = null;
                    }
                    break;
                case ETAPA_VEICULO:
                    boolean exigirCor = false;
                    // Finds the saved vehicle type among the config's vehicles. If none matches,
                    // the color is not required.
                    for (ObterDadosCadastroJson.Veiculo veiculo : json.getVeiculos()) {
                        if (veiculo.getId() == cadTaxiObj.getVeiculo_tipo_id()) {
                            exigirCor = veiculo.isExigir_cor();
                            break;
                        }
                    }
                    if (cadTaxiObj.isExibirFormulario()) {
                        if (exigirCor) {
                            objs = new Object[]{
                                    cadTaxiObj.getNumero_cnh(),
                                    cadTaxiObj.getPlaca(),
                                    cadTaxiObj.getModelo(),
                                    cadTaxiObj.getAnoModelo(),
                                    cadTaxiObj.getCorVeiculo()
                            };
                        } else {
                            objs = new Object[]{
                                    cadTaxiObj.getNumero_cnh(),
                                    cadTaxiObj.getPlaca(),
                                    cadTaxiObj.getModelo(),
                                    cadTaxiObj.getAnoModelo()
                            };
                        }
                    } else if (cadTaxiObj.isExibirDocumentoVeiculo()) {
                        objs = new Object[]{
                                cadTaxiObj.getPlaca(),
                                cadTaxiObj.getModelo(),
                                cadTaxiObj.getAnoModelo()
                        };
                    } else {
                        // An empty array has nothing to test, so this step is never reported as
                        // incomplete.
                        objs = new Object[]{};
                    }
                    break;

                case ETAPA_FOTO_DOCUMENTOS:
                    List<Object> listaDocumentos = new ArrayList<>();
                    // Adds one value per document the config requires for the vehicle. With no
                    // documents the array is empty and the step counts as complete.
                    for (ObterDadosCadastroJson.Documento documento : json.getDocumentosPorVeiculo(c)) {
                        if (cadTaxiObj.isAlterandoCadastro())
                            listaDocumentos.add(cadTaxiObj.getFotoAnexoDocumento(documento.getTipo()));
                        else
                            listaDocumentos.add(cadTaxiObj.getPathFoto(documento.getTipo()));
                    }
                    objs = listaDocumentos.toArray(new Object[listaDocumentos.size()]);
                    break;
                default:
                    break;
            }

            if (objs != null) {

                for (int i = 0, len = objs.length; i < len; i++) {

                    // The first empty value marks the step, and the break keeps it from being
                    // added more than once.
                    if (Util.ehVazio(objs[i])) {
                        incompletas.add(etapa);
                        break;
                    }

                }
            }
        }

        return incompletas;
    }


    //endregion

    public static CadastroEtapaEnum[] getEtapasOrdenado() {
        // values() returns a fresh array, so sorting it in place does not affect other callers.
        // The constants are already declared in ascending order.
        CadastroEtapaEnum[] etapasOrdenado = CadastroEtapaEnum.values();
        Arrays.sort(etapasOrdenado, (etapa1, etapa2) -> {
            if (etapa1.getOrdem() < etapa2.getOrdem()) {
                return -1;
            } else if (etapa1.getOrdem() > etapa2.getOrdem()) {
                return 1;
            }
            return 0;
        });
        return etapasOrdenado;
    }

    public CadastroEtapaEnum getAnterior(Context c) {
        // Returns null before the first order, -1. Skips the same hidden steps as getProximo.
        int ordemAnterior = getOrdem() - 1;
        CadastroEtapaEnum etapa = getEtapaAtOrder(ordemAnterior);
        ObterDadosCadastroJson json = ObterDadosCadastroJson.carregar(c);
        // Skips only one hidden step. From ETAPA_CONFIRMACAO (order 6) with no documents, order 5
        // is skipped and order 4, the vehicle step, is returned. From the vehicle step with bank
        // data hidden, it returns the address step (order 2).
        if ((etapa == CadastroEtapaEnum.ETAPA_FOTO_DOCUMENTOS && !json.temDocumento())
                || (etapa == CadastroEtapaEnum.ETAPA_DADOS_BANCARIOS && !json.isExibirDadosBancarios())) {
            return getEtapaAtOrder(ordemAnterior - 1);
        }
        return etapa;
    }

    public CadastroEtapaEnum getProximo(Context c) {
        int ordemProximo = getOrdem() + 1;
        CadastroEtapaEnum etapa = getEtapaAtOrder(ordemProximo);
        ObterDadosCadastroJson json = ObterDadosCadastroJson.carregar(c);
        // From the vehicle step (order 4) with no documents, it jumps to order 6, the confirmation
        // step. From the address step (order 2) with bank data hidden, it jumps to order 4. From
        // the thanks step, order 8 does not exist, so it returns null.
        if (etapa == CadastroEtapaEnum.ETAPA_FOTO_DOCUMENTOS && !json.temDocumento()) {
            return getEtapaAtOrder(getOrdem() + 2);
        } else
        if (etapa == CadastroEtapaEnum.ETAPA_DADOS_BANCARIOS && !json.isExibirDadosBancarios()) {
            return getEtapaAtOrder(getOrdem() + 2);
        } else {
            return etapa;
        }
    }

    /**
     * Linear search over the order numbers. An order with no step, such as 8 or -2, returns null.
     */
    public static CadastroEtapaEnum getEtapaAtOrder(int order) {
        for (CadastroEtapaEnum etapa : CadastroEtapaEnum.values()) {
            if (etapa.order == order) return etapa;
        }
        return null;
    }
}
