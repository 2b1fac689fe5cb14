/*
 * Turns a Firebase RemoteMessage into a PushPayloadObj and answers which kind of push a payload
 * is. createPushObj copies each data map entry named in GCMConstants into the payload and parses
 * the value field as a float. For a chat push it also builds a MensagemJson from the message keys.
 * Every is* predicate compares the payload's pushType, read from the "pid" key, with fixed codes
 * and returns false for a null payload, so callers can test in any order without null checks.
 */
package br.com.solnono.taxi.drivermachine.obj.GCM;

import br.com.solnono.taxi.drivermachine.obj.json.MensagemJson;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class PushObjFactory {

    /**
     * These codes are compared against the pushType read from "pid" by exact string equality, so
     * "016" would not match "16".
     */
    private static final String PUSH_TYPE_PONTO_APOIO = "16";
    /**
     * The only public code here, so other classes can compare against it directly.
     */
    public static final String PUSH_TYPE_NOVA_MENSAGEM_CONVERSA = "17";
    private static final String PUSH_TYPE_TXM_MESSAGE_ALERT = "18";
    private static final String PUSH_TYPE_CORRIDA_DISPONIVEL = "19";

    private static final String PUSH_TYPE_LOGOUT = "32";

    private static final String PUSH_TYPE_ABRIR_LOJA = "116";
    private static final String PUSH_TYPE_TXM_UPDATE_CONFIGURACAO = "115";
    private static final String PUSH_TYPE_TXM_UPDATE_DADOS_CORRIDA = "112";
    private static final String PUSH_TYPE_MCH_PAY_OPERACAO_CREDITO = "110";
    private static final String PUSH_TYPE_MCH_PAY_CREDITOS_INSUFICIENTES = "111";

    private static final String PUSH_TYPE_REINICIAR_APP = "125";
    private static final String PUSH_TYPE_ATUALIZAR_DADOS_ATIVACAO = "124";
    private static final String PUSH_TYPE_LOG_SOLICITACAO = "120";
    private static final String PUSH_TYPE_LOG_CADASTRO = "123";
    private static final String PUSH_TYPE_LOG_CONDUTOR = "127";
    private static final String PUSH_TYPE_NOTIFICACAO_CENTRAL = "126";
    /**
     * Second code accepted by isNotificacaoCentral, alongside PUSH_TYPE_NOTIFICACAO_CENTRAL.
     */
    private static final String PUSH_TYPE_NOTIFICACAO_CENTRAL_DEPRECADO = "215";
    private static final String PUSH_TYPE_FCM_PING = "31";

    private static final String PUSH_TYPE_DESAFIO_CANCELADO = "121";
    private static final String PUSH_TYPE_DESAFIO_DISPONIVEL = "122";

    /**
     * A null payload is never a ponto apoio push. PushPayloadObj.isPASaida builds on this check.
     */
    public static boolean isPontoApoioPush(PushPayloadObj gcmPayloadObj) {
        if (gcmPayloadObj == null) {
            return false;
        }
        // A payload whose pushType is null also gives false, since equals on the constant never
        // matches null.
        return (PUSH_TYPE_PONTO_APOIO.equals(gcmPayloadObj.getPushType()));
    }

    public static boolean isNovaMensagemConversaPush(PushPayloadObj gcmPayloadObj) {
        if (gcmPayloadObj == null) {
            return false;
        }
        return (PUSH_TYPE_NOVA_MENSAGEM_CONVERSA.equals(gcmPayloadObj.getPushType()));
    }

    /**
     * Needs a non-null remoteMessage, whose data map is read once. Latitude, longitude, distance,
     * status and dates are stored as the raw strings sent, without parsing or checks.
     */
    public static PushPayloadObj createPushObj(RemoteMessage remoteMessage) {

        PushPayloadObj gcmObj = new PushPayloadObj();

        // Map.get returns null for any key the push did not send, so absent fields stay null on
        // the payload.
        Map<String, String> map = remoteMessage.getData();

        gcmObj.setDateTime(map.get(GCMConstants.GCM_FIELD_DATETIME));
        gcmObj.setId(map.get(GCMConstants.GCM_FIELD_ID));
        gcmObj.setLatitude(map.get(GCMConstants.GCM_FIELD_LATITUDE));
        gcmObj.setLongitude(map.get(GCMConstants.GCM_FIELD_LONGITUDE));
        gcmObj.setRegistroCorrida(map.get(GCMConstants.GCM_FIELD_REGISTRO_CORRIDA));
        gcmObj.setSolicitacaoId(map.get(GCMConstants.GCM_FIELD_SOLICITACAO_ID));
        gcmObj.setStatus(map.get(GCMConstants.GCM_FIELD_STATUS_SOLICITACAO));
        gcmObj.setTicketStatus(map.get(GCMConstants.GCM_FIELD_TICKET_STATUS));
        gcmObj.setTipoEvento(map.get(GCMConstants.GCM_FIELD_TIPO_EVENTO));
        gcmObj.setTipoFinalizacao(map.get(GCMConstants.GCM_FIELD_TIPO_FINALIZACAO));
        gcmObj.setDistanceKm(map.get(GCMConstants.GCM_FIELD_DISTANCE_KM));
        gcmObj.setPushExpirationDate(map.get(GCMConstants.GCM_FIELD_EXPIRATION_DATE));
        gcmObj.setMessage(map.get(GCMConstants.GCM_FIELD_MESSAGE));
        // pushType must be set before the chat check below, because isNovaMensagemConversaPush
        // reads it from gcmObj.
        gcmObj.setPushType(map.get(GCMConstants.GCM_FIELD_TIPO_PUSH));
        gcmObj.setHashApp(map.get(GCMConstants.GCM_FIELD_HASH_APP));

        String s = map.get(GCMConstants.GCM_FIELD_VALOR);
        // Blank or missing values are skipped and an unparsable one is swallowed, leaving valor
        // null so that getValor reports 0. For example, "12.5" gives 12.5f while "abc" gives 0.
        if(!Util.ehVazio(s)) {
            try {
                gcmObj.setValor(Float.parseFloat(s));
            } catch (Throwable tr) {
                // valor invalido: ignora
            }
        }

        gcmObj.setPontoApoio(map.get(GCMConstants.GCM_FIELD_PONTO_APOIO));
        gcmObj.setPosicaoFila(map.get(GCMConstants.GCM_FIELD_POSICAO_FILA));
        gcmObj.setTaxistaId(map.get(GCMConstants.GCM_FIELD_TAXISTA_ID));
        gcmObj.setDataHoraInicio(map.get(GCMConstants.GCM_FIELD_DATA_HORA_INICIO));
        gcmObj.setDataHoraFim(map.get(GCMConstants.GCM_FIELD_DATA_HORA_FIM));


        // setando a msg do wa no json
        if(isNovaMensagemConversaPush(gcmObj)) {
            MensagemJson mensagemWAJson = new MensagemJson();
            mensagemWAJson.au =  map.get(GCMConstants.GCM_FIELD_MSG_AUTOR);
            mensagemWAJson.eu =  false;
            // Reads "dt", the same key already stored as the payload's dateTime above.
            mensagemWAJson.dt =  map.get(GCMConstants.GCM_FIELD_MSG_DATETIME);
            mensagemWAJson.sq =  map.get(GCMConstants.GCM_FIELD_MSG_SEQUENCIAL);
            mensagemWAJson.tu =  map.get(GCMConstants.GCM_FIELD_MSG_TIPO_USUARIO);
            mensagemWAJson.tx =  map.get(GCMConstants.GCM_FIELD_MSG_TEXTO);

            gcmObj.setConversaId(map.get(GCMConstants.GCM_FIELD_MSG_CONVERSA));
            gcmObj.setMensagemWAJson(mensagemWAJson);
        }

        return gcmObj;
    }

    public static boolean isLogSolicitacaoPush(PushPayloadObj gcmPayloadObj) {
        if (gcmPayloadObj == null) {
            return false;
        }
        return (PUSH_TYPE_LOG_SOLICITACAO.equals(gcmPayloadObj.getPushType()));
    }

    public static boolean isLogCadastroPush(PushPayloadObj gcmPayloadObj) {
        if (gcmPayloadObj == null) {
            return false;
        }
        return (PUSH_TYPE_LOG_CADASTRO.equals(gcmPayloadObj.getPushType()));
    }

    public static boolean isLogCondutorPush(PushPayloadObj gcmPayloadObj) {
        if (gcmPayloadObj == null) {
            return false;
        }
        return (PUSH_TYPE_LOG_CONDUTOR.equals(gcmPayloadObj.getPushType()));
    }

    public static boolean isAtualizarDadosAtivacao(PushPayloadObj gcmPayloadObj) {
        if (gcmPayloadObj == null) {
            return false;
        }
        return (PUSH_TYPE_ATUALIZAR_DADOS_ATIVACAO.equals(gcmPayloadObj.getPushType()));
    }

    public static boolean isUpdateConfiguracao(PushPayloadObj gcmPayloadObj) {
        if (gcmPayloadObj == null) {
            return false;
        }
        return (PUSH_TYPE_TXM_UPDATE_CONFIGURACAO.equals(gcmPayloadObj.getPushType()));
    }

    public static boolean isUpdateDadosCorrida(PushPayloadObj gcmPayloadObj) {
        if (gcmPayloadObj == null) {
            return false;
        }
        return (PUSH_TYPE_TXM_UPDATE_DADOS_CORRIDA.equals(gcmPayloadObj.getPushType()));
    }

    public static boolean isReiniciarApp(PushPayloadObj gcmPayloadObj) {
        if (gcmPayloadObj == null) {
            return false;
        }
        return (PUSH_TYPE_REINICIAR_APP.equals(gcmPayloadObj.getPushType()));
    }

    public static boolean isNotificacaoCentral(PushPayloadObj gcmPayloadObj) {
        if (gcmPayloadObj == null) {
            return false;
        }
        // Accepts either of two codes, so the current and the deprecated central notification
        // types are handled alike.
        return (PUSH_TYPE_NOTIFICACAO_CENTRAL.equals(gcmPayloadObj.getPushType()) ||
                PUSH_TYPE_NOTIFICACAO_CENTRAL_DEPRECADO.equals(gcmPayloadObj.getPushType())
        );
    }

    public static boolean isFcmPing(PushPayloadObj gcmPayloadObj) {
        if (gcmPayloadObj == null) {
            return false;
        }
        return (PUSH_TYPE_FCM_PING.equals(gcmPayloadObj.getPushType()));
    }

    public static boolean isMessageAlert(PushPayloadObj gcmPayloadObj) {
        if (gcmPayloadObj == null) {
            return false;
        }
        return (PUSH_TYPE_TXM_MESSAGE_ALERT.equals(gcmPayloadObj.getPushType()));
    }

    public static boolean isCorridaDisponivelPush(PushPayloadObj gcmPayloadObj) {
        if (gcmPayloadObj == null) {
            return false;
        }
        return (PUSH_TYPE_CORRIDA_DISPONIVEL.equals(gcmPayloadObj.getPushType()));
    }

    /**
     * The two MCH pay predicates match different codes, 110 and 111, so they are never both true
     * for one payload.
     */
    public static boolean isMchPayOperacaoCredito(PushPayloadObj gcmPayloadObj) {
        if (gcmPayloadObj == null) {
            return false;
        }
        return (PUSH_TYPE_MCH_PAY_OPERACAO_CREDITO.equals(gcmPayloadObj.getPushType()));
    }

    public static boolean isMchPayCreditosInsuficientes(PushPayloadObj gcmPayloadObj) {
        if (gcmPayloadObj == null) {
            return false;
        }
        return (PUSH_TYPE_MCH_PAY_CREDITOS_INSUFICIENTES.equals(gcmPayloadObj.getPushType()));
    }

    public static boolean isAbrirLoja(PushPayloadObj gcmPayloadObj) {
        if (gcmPayloadObj == null) {
            return false;
        }
        return (PUSH_TYPE_ABRIR_LOJA.equals(gcmPayloadObj.getPushType()));
    }

    public static boolean isLogout(PushPayloadObj gcmPayloadObj) {
        if (gcmPayloadObj == null) {
            return false;
        }
        return (PUSH_TYPE_LOGOUT.equals(gcmPayloadObj.getPushType()));
    }

    public static boolean isDesafioCancelado(PushPayloadObj gcmPayloadObj) {
        if (gcmPayloadObj == null) {
            return false;
        }
        return (PUSH_TYPE_DESAFIO_CANCELADO.equals(gcmPayloadObj.getPushType()));
    }

    public static boolean isDesafioDisponivel(PushPayloadObj gcmPayloadObj) {
        if (gcmPayloadObj == null) {
            return false;
        }
        return (PUSH_TYPE_DESAFIO_DISPONIVEL.equals(gcmPayloadObj.getPushType()));
    }

    public static boolean pushIsExpired(PushPayloadObj gcmObj) {

        if (gcmObj == null) {
            return true;
        }

        return false;
    }

}
