/*
 * Checks a password against five rules and returns an error code for each rule it fails, in a
 * fixed order; isValid reduces that list to a yes-or-no answer.
 */
package br.com.solnono.taxi.drivermachine.util;

import java.util.ArrayList;
import java.util.List;

public class PasswordValidator {
    public static final String ERROR_TAMANHO_MINIMO = "TAMANHO_MINIMO";
    public static final String ERROR_MINIMO_NUMERO = "MINIMO_NUMERO";
    public static final String ERROR_CARACTERE_MAIUSCULO = "CARACTERE_MAIUSCULO";
    public static final String ERROR_CARACTERE_MINUSCULO = "CARACTERE_MINUSCULO";
    public static final String ERROR_CARACTERE_ESPECIAL = "CARACTERE_ESPECIAL";

    private static final int PASSWORD_MIN_LENGTH = 8;
    private static final String NUMBER_PATTERN = ".*[0-9].*";
    private static final String UPPERCASE_PATTERN = ".*[A-Z].*";
    private static final String LOWERCASE_PATTERN = ".*[a-z].*";
    /**
     * Only the listed ASCII punctuation counts here, so a space or an accented letter does not
     * satisfy this rule.
     */
    private static final String SPECIAL_CHARACTER_PATTERN = ".*[!@#$%^&*()\\-_=+\\[\\]{};:\"'\\\\|,.<>/?`~].*";


    /**
     * Returns null for a null password and an empty list when every rule passes. For example,
     * "abc" yields TAMANHO_MINIMO, MINIMO_NUMERO, CARACTERE_MAIUSCULO and CARACTERE_ESPECIAL,
     * because it has only lowercase letters.
     */
    public static List<String> validateErrors(String password) {
        if (password == null) return null;

        List<String> erros = new ArrayList<>();
        if (password.length() < PASSWORD_MIN_LENGTH) {
            erros.add(ERROR_TAMANHO_MINIMO);
        }
        if (!password.matches(NUMBER_PATTERN)) {
            erros.add(ERROR_MINIMO_NUMERO);
        }
        if (!password.matches(UPPERCASE_PATTERN)) {
            erros.add(ERROR_CARACTERE_MAIUSCULO);
        }
        if (!password.matches(LOWERCASE_PATTERN)) {
            erros.add(ERROR_CARACTERE_MINUSCULO);
        }
        if (!password.matches(SPECIAL_CHARACTER_PATTERN)) {
            erros.add(ERROR_CARACTERE_ESPECIAL);
        }

        return erros;
    }

    public static final boolean isValid(String password) {
        if (password == null) return false;
        // The null check comes first because validateErrors returns null, not a list, for null
        // input.
        return validateErrors(password).isEmpty();
    }
}
