/*
 * Lists the ride events a request can record, each with a one-letter code. From the request's last
 * recorded event, it works out the next event the driver should record.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

import br.com.solnono.taxi.drivermachine.obj.json.RegistroCorridaObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.util.Util;

public enum RegistroCorridaEnum {

    ARREDORES_DO_LOCAL("A"),
    CHEGADA_AO_LOCAL("C"),
    TAXI_MARCA_PASSAGEIRO_ENTROU("E"),
    PASSAGEIRO_MARCA_QUE_ENTROU("P"),
    CONFIRMAR_PARADA("R"),
    FINALIZACAO_SINALIZADA("F"),
    SAIDA_PASSAGEIRO("S"),
    PARTIDA_PROLONGADA  ("O"),
    ;

    private String registro;

		private RegistroCorridaEnum(final String text) {
        this.registro = text;
    }

    public String getData() {
        return registro;
    }
    /**
     * With nothing recorded, it returns C. After C comes E. After E or R it returns R while stops
     * remain, otherwise S; after F it returns S. Any other last code, such as A, P, S or O, gives
     * null. For example, after E with 2 stops left the result is R, and after R with 0 stops left
     * it is S.
     */
    public static String getProximoRegistroTaxista(SolicitacaoSetupObj solObj){
		RegistroCorridaObj registroCorridaObj = solObj.getRegistroCorrida();
        if (registroCorridaObj == null || Util.ehVazio(registroCorridaObj.getRegistro())) {
            return CHEGADA_AO_LOCAL.getData();
        }
        if (CHEGADA_AO_LOCAL.getData().equals(registroCorridaObj.getRegistro())) {
            return TAXI_MARCA_PASSAGEIRO_ENTROU.getData();
        }
        if (TAXI_MARCA_PASSAGEIRO_ENTROU.getData().equals(registroCorridaObj.getRegistro()) ||
                CONFIRMAR_PARADA.getData().equals(registroCorridaObj.getRegistro())) {
            if(solObj.countEnderecosParadasRestantes() > 0) return CONFIRMAR_PARADA.getData();
            return SAIDA_PASSAGEIRO.getData();
        }
        if (FINALIZACAO_SINALIZADA.getData().equals(registroCorridaObj.getRegistro())) {
            return SAIDA_PASSAGEIRO.getData();
        }
        return null;
	}

}
