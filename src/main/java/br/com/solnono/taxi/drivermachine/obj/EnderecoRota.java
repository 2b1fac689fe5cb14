/*
 * Plain holder for one route entry: its address text, its kind as one of the three int constants
 * and an optional external id, all set by the caller with no checks.
 */
package br.com.solnono.taxi.drivermachine.obj;

/**
 * One row of a ride's route list (pickup, stop or destination) as shown by RotaAdapter.
 */
public class EnderecoRota {
    /**
     * Values for tipo; setTipo accepts any int, and only these three carry a meaning in this
     * class.
     */
    public static final int ENDERECO_PARTIDA = 1;
    public static final int ENDERECO_PARADA = 2;
    public static final int ENDERECO_DESTINO = 3;

    private String endereco;
    private int tipo;
    private boolean destaque;
    /**
     * Order number of a stop in the partner's system; null for pickup and destination.
     */
    private String idExterno;

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public void setDestaque(boolean destaque) {
        this.destaque = destaque;
    }

    public String getIdExterno() {
        return idExterno;
    }

    public void setIdExterno(String idExterno) {
        this.idExterno = idExterno;
    }
}
