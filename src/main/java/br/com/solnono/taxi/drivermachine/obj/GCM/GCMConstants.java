/*
 * Names the keys of the push data map and the fixed codes that go with them, so PushObjFactory and
 * the rest of the app read payloads through one set of names. The field keys are short strings
 * exactly as they arrive in the message data. The event type codes are text, not numbers. The
 * request status values are taken from StatusSolicitacaoEnum when the class loads.
 */
package br.com.solnono.taxi.drivermachine.obj.GCM;

import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;

public class GCMConstants {
    /**
     * These string literals are compile-time constants and are copied into every class that uses
     * them, so changing one means rebuilding those classes as well.
     */
    public static final String GCM_FIELD_ID = "id";
    public static final String GCM_FIELD_SOLICITACAO_ID = "sid";
    public static final String GCM_FIELD_DATETIME = "dt";
    public static final String GCM_FIELD_TIPO_EVENTO = "tp";
    public static final String GCM_FIELD_STATUS_SOLICITACAO = "st";
    public static final String GCM_FIELD_REGISTRO_CORRIDA = "re";
    public static final String GCM_FIELD_LATITUDE = "lat";
    public static final String GCM_FIELD_LONGITUDE = "lng";
    public static final String GCM_FIELD_TICKET_STATUS = "stk";
    public static final String GCM_FIELD_TIPO_FINALIZACAO = "tf";
    public static final String GCM_FIELD_TIPO_PUSH = "pid";
    public static final String GCM_FIELD_TAXISTA_ID = "tid";
    public static final String GCM_FIELD_PONTO_APOIO = "pa";
    public static final String GCM_FIELD_POSICAO_FILA = "pf";
    public static final String GCM_FIELD_MESSAGE = "message";
    public static final String GCM_FIELD_DISTANCE_KM = "dkm";
    public static final String GCM_FIELD_EXPIRATION_DATE = "expiration";
    public static final String GCM_FIELD_DATA_HORA_INICIO = "ini";
    public static final String GCM_FIELD_DATA_HORA_FIM = "fim";
    public static final String GCM_FIELD_VALOR = "vl";
    public static final String GCM_FIELD_HASH_APP = "hash_app";

    public static final String GCM_FIELD_MSG_AUTOR = "au";
    public static final String GCM_FIELD_MSG_CONVERSA = "cid";
    /**
     * This is the same key as GCM_FIELD_DATETIME, so for a chat push the message date and the
     * payload date are read from one entry.
     */
    public static final String GCM_FIELD_MSG_DATETIME = "dt";
    public static final String GCM_FIELD_MSG_SEQUENCIAL = "sq";
    public static final String GCM_FIELD_MSG_TIPO_USUARIO = "tu";
    public static final String GCM_FIELD_MSG_TEXTO = "tx";

    public static final String GCM_TIPO_EVENTO_SOLICITACAO_MUDANCA_STATUS = "1";
    public static final String GCM_TIPO_EVENTO_SOLICITACAO_REGISTRO_CORRIDA = "2";
    public static final String GCM_TIPO_EVENTO_SOLICITACAO_POSICAO_TAXI = "3";

    /**
     * These are set by calling getData during class initialisation. Unlike the literals above,
     * they are not constant expressions and cannot be used as switch case labels.
     */
    public static final String GCM_STATUS_SOLICITACAO_PENDENTE = StatusSolicitacaoEnum.PENDENTE.getData();
    public static final String GCM_STATUS_SOLICITACAO_AGUARDANDO_ACEITE = StatusSolicitacaoEnum.AGUARDANDO_ACEITE.getData();
    public static final String GCM_STATUS_SOLICITACAO_ACEITO = StatusSolicitacaoEnum.ACEITO.getData();
    public static final String GCM_STATUS_SOLICITACAO_EM_ANDAMENTO = StatusSolicitacaoEnum.EM_ANDAMENTO.getData();
    public static final String GCM_STATUS_SOLICITACAO_FINALIZADO = StatusSolicitacaoEnum.FINALIZADO.getData();
    public static final String GCM_STATUS_SOLICITACAO_NAO_ATENDIDO = StatusSolicitacaoEnum.NAO_ATENDIDO.getData();
    public static final String GCM_STATUS_SOLICITACAO_CANCELADO = StatusSolicitacaoEnum.CANCELADO.getData();

}
