/*
 * Binds two photo-type constants to the string codes "1" and "2", returned by getData.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

public enum FotoTypeEnum {
    FOTO_ROSTO("1"),
    FOTO_AUTONOMIA("2");

    private String fotoType;
    private FotoTypeEnum(final String text) {
        this.fotoType = text;
    }

    public String getData() {
        return fotoType;
    }
}
