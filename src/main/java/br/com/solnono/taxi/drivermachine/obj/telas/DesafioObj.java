/*
 * Read-only challenge record. The getters expose its fields as they were filled. getPeriodo and
 * getProgresso turn the dates and counts into display text through the app's resources and
 * DateUtil. Each is* check compares status with the code of one StatusDesafioEnum value.
 */
package br.com.solnono.taxi.drivermachine.obj.telas;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.obj.enumerator.StatusDesafioEnum;
import br.com.solnono.taxi.drivermachine.util.DateUtil;

import java.io.Serializable;

/**
 * A challenge offered to the driver: finish qtdSolicitacoesObjetivo rides between dataInicio and
 * dataFim (yyyy-MM-dd) to earn valorRecompensa in credits. status is a StatusDesafioEnum code.
 */
public class DesafioObj implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -6796342934373522390L;
    private int id;
    private String nome;
    private String descricao;
    /**
     * Each is* check calls equals on the enum's code with this field as the argument, so a null
     * status makes all of them false.
     */
    private String status;
    private double valorRecompensa;
    private int qtdSolicitacoesObjetivo;
    private int qtdSolicitacoesRealizadas;
    private String dataInicio;
    private String dataFim;

    public int getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getStatus() {
        return status;
    }

    public double getValorRecompensa() {
        return valorRecompensa;
    }

    public int getQtdSolicitacoesObjetivo() {
        return qtdSolicitacoesObjetivo;
    }

    public int getQtdSolicitacoesRealizadas() {
        return qtdSolicitacoesRealizadas;
    }

    /**
     * Period as "dd MMM - dd MMM" (see DateUtil.getPeriodoData); null when there are no dates.
     */
    public String getPeriodo(Context ctx) {
        return DateUtil.getPeriodoData(ctx, dataInicio, dataFim);
    }

    /**
     * Rides done out of the goal, e.g. "3/10 corridas".
     */
    public String getProgresso(Context ctx) {
        // The realized count fills the first placeholder of desafio_progresso and the goal fills
        // the second; nothing caps the count, so 12 rides against a goal of 10 show as 12/10.
        return ctx.getString(R.string.desafio_progresso, qtdSolicitacoesRealizadas, qtdSolicitacoesObjetivo);
    }

    /**
     * Status codes are mutually exclusive here, so at most one of the is* checks is true for a
     * given status.
     */
    public boolean isAtivo() {
        return StatusDesafioEnum.ATIVO.getStatus().equals(status);
    }

    public boolean isFinalizado() {
        return StatusDesafioEnum.FINALIZADO.getStatus().equals(status);
    }

    public boolean isCancelado() {
        return StatusDesafioEnum.CANCELADO.getStatus().equals(status);
    }

    public boolean isDisponivel() {
        return StatusDesafioEnum.DISPONIVEL.getStatus().equals(status);
    }

    public boolean isProgramado() {
        return StatusDesafioEnum.PROGRAMADO.getStatus().equals(status);
    }
}
