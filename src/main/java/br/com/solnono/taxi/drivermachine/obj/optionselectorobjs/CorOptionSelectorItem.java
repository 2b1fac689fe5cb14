/*
 * A named colour option whose hex code is stored in lower case with a leading "#", so "FF0000"
 * becomes "#ff0000". Two items are equal when their stored hex strings match, whatever their
 * names.
 */
package br.com.solnono.taxi.drivermachine.obj.optionselectorobjs;

import java.util.Objects;

public class CorOptionSelectorItem extends OptionSelectorItem {
    private String hexadecimal;

    public CorOptionSelectorItem(String corNome, String hexadecimal) {
        super(corNome);
        this.hexadecimal = (hexadecimal.startsWith("#") ? "" : "#") + hexadecimal.toLowerCase();
    }

    public String getHexadecimal() {
        return hexadecimal;
    }

    /**
     * Drops the first character, the "#" the constructor adds, so "#ff0000" gives "ff0000".
     */
    public String getHexadecimalWithoutHash() {
        return hexadecimal.substring(1);
    }

    public void setHexadecimal(String hexadecimal) {
        this.hexadecimal = hexadecimal.toLowerCase();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CorOptionSelectorItem that = (CorOptionSelectorItem) o;
        return Objects.equals(hexadecimal, that.hexadecimal);
    }

    @Override
    public int hashCode() {
        return Objects.hash(hexadecimal);
    }
}
