package br.com.solnono.taxi.drivermachine.obj.GCM;

/**
 * Base contract for every push receiver marker interface here.
 */
public interface IMessageReceiver {
    /**
     * Chamada ao receber uma notificacao.
     * A notificacao deve ser descartada ou consumida passando true no retorno.
     * @param o notificacao recebida
     * @return descartar - true/false
     */
    boolean notificationCallback(Object o);
}
