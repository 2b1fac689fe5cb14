/*
 * Pairs three actions with the ints 1 to 3 and converts an int back to its action.
 */
package br.com.solnono.taxi.drivermachine.obj.enumerator;

public enum FloatingWidgetActionEnum {

    BRING_APP_TO_FOREGROUND(1),
    PANICO(2),
    TOAST_PANICO(3);

    private int id;

    FloatingWidgetActionEnum(int id) {
        this.id = id;
    }

    /**
     * The switch uses literal numbers, not the id field, so it must be kept in step with the
     * constructor arguments. Any other value returns null.
     */
    public static FloatingWidgetActionEnum get(int value) {

        switch (value) {
            case 1:
                return BRING_APP_TO_FOREGROUND;
            case 2:
                return PANICO;
            case 3:
                return TOAST_PANICO;
        }

        return null;
    }

    public int getData() {
        return id;
    }
}
