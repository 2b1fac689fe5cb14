/*
 * Carries one route estimate as two distances and two durations plus an error code. It is
 * serializable so it can be passed on as a callback response.
 */
package br.com.solnono.taxi.drivermachine.servico.rota;

import java.io.Serializable;

/**
 * Result of a route lookup between two points: the shortest and longest of the routes found, in
 * metres and seconds. codErro is 0 when the lookup succeeded.
 */
public class RotasObj implements Serializable {

    private static final long serialVersionUID = 7409237419637120493L;
    /**
     * BuscarRotaRunnable sets 0 on success and 1 for an invalid origin or destination. All other
     * fields stay 0 when it is nonzero.
     */
    private int codErro;
    /**
     * In metres. Durations below are in seconds.
     */
    private double distanciaMinima;
    private double distanciaMaxima;
    private double duracaoMinima;
    private double duracaoMaxima;

    public int getCodErro() {
        return codErro;
    }

    public void setCodErro(int codErro) {
        this.codErro = codErro;
    }

    public double getDistanciaMinima() {
        return distanciaMinima;
    }

    public void setDistanciaMinima(double distanciaMinima) {
        this.distanciaMinima = distanciaMinima;
    }

    public double getDistanciaMaxima() {
        return distanciaMaxima;
    }

    public void setDistanciaMaxima(double distanciaMaxima) {
        this.distanciaMaxima = distanciaMaxima;
    }

    public double getDuracaoMinima() {
        return duracaoMinima;
    }

    public void setDuracaoMinima(double duracaoMinima) {
        this.duracaoMinima = duracaoMinima;
    }

    public double getDuracaoMaxima() {
        return duracaoMaxima;
    }

    public void setDuracaoMaxima(double duracaoMaxima) {
        this.duracaoMaxima = duracaoMaxima;
    }
}
