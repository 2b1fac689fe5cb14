/*
 * The reply holds one HistoricoNotificacaoJson wrapper, which in turn holds the NotificacaoObj
 * array. Callers read response and then getNotificacoes, checking each step for null. None of
 * these classes has setters, so every value comes from filling the object from outside.
 */
package br.com.solnono.taxi.drivermachine.obj.json;

import br.com.solnono.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Notifications sent by the central to the driver (notificacaoCondutor/obterNotificacoes), newest
 * first.
 */
public class HistoricoNotificacoesObj extends DefaultObj {
    private static final long serialVersionUID = -1406651420993702514L;

    private HistoricoNotificacaoJson response;

    public HistoricoNotificacaoJson getResponse() {
        return response;
    }

    /**
     * This class is not static, so every instance belongs to an enclosing
     * HistoricoNotificacoesObj.
     */
    public class HistoricoNotificacaoJson implements Serializable {
        private static final long serialVersionUID = 7245860145522190934L;
        private NotificacaoObj[] notificacoes;

        /**
         * Null when the reply has no list.
         */
        public NotificacaoObj[] getNotificacoes() {
            return notificacoes;
        }
    }

    /**
     * One notification; dataMensagem is the server's "yyyy-MM-dd HH:mm:ss" date-time.
     */
    public static class NotificacaoObj implements Serializable {
        private static final long serialVersionUID = -5013968337462791025L;
        /**
         * This is a primitive int, so a notification without an id reads 0.
         */
        private int id;
        private String titulo;
        private String mensagem;
        /**
         * The date-time is kept as text, so parse it before comparing or sorting by time.
         */
        private String dataMensagem;

        public int getId() {
            return id;
        }

        public String getTitulo() {
            return titulo;
        }

        public String getMensagem() {
            return mensagem;
        }

        public String getDataMensagem() {
            return dataMensagem;
        }
    }
}
