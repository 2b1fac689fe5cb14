/*
 * Validates PIX keys by type and rewrites them into one canonical form. Each isValid method trims
 * the input and checks its layout with a regular expression. For CPF and CNPJ it then hands the
 * bare digits to IdentifierUtil for the check digits. The one-argument formatarCampo tries the
 * checks in a fixed order: ambiguous 11-digit keys, e-mail, CPF, CNPJ, then phone. It delegates
 * the output to the typed overload or to aplicarMascara.
 */
package br.com.solnono.taxi.drivermachine.util;

import java.util.Locale;

/**
 * Checks and normalises PIX keys of the types the sign-up accepts: CPF, CNPJ, e-mail and mobile
 * phone. CPF and CNPJ keys are kept with their usual mask, phone keys as "+55" followed by area
 * code and number (the form the PIX directory uses) and e-mail keys in lower case.
 */
public class PixKeyValidator {

    private static final String TIPO_CPF = "cpf";
    private static final String TIPO_CELULAR = "celular";

    /** E-mail keys are limited to 77 characters in the PIX directory. */
    private static final int TAMANHO_MAXIMO_EMAIL = 77;

    /**
     * Accepts 11 plain digits or the masked form "000.000.000-00", with valid check digits.
     */
    public static boolean isValidCPF(String chave) {
        if (chave == null) return false;
        String valor = chave.trim();
        // A partly masked value such as "123.456.78901" matches neither pattern and is rejected
        // before the check digits are computed.
        if (!valor.matches("\\d{11}") && !valor.matches("\\d{3}\\.\\d{3}\\.\\d{3}-\\d{2}")) {
            return false;
        }
        return IdentifierUtil.validaCPF(somenteNumeros(valor));
    }

    /**
     * Accepts 14 plain digits or the masked form "00.000.000/0000-00", with valid check digits.
     */
    public static boolean isValidCNPJ(String chave) {
        if (chave == null) return false;
        String valor = chave.trim();
        if (!valor.matches("\\d{14}") && !valor.matches("\\d{2}\\.\\d{3}\\.\\d{3}/\\d{4}-\\d{2}")) {
            return false;
        }
        return IdentifierUtil.validaCNPJ(somenteNumeros(valor));
    }

    /**
     * A Brazilian mobile number: area code (two digits 1-9) plus nine digits starting with 9,
     * optionally preceded by the country code 55 (with or without "+"). Spaces, parentheses and
     * hyphens are ignored, so "(11) 91234-5678" and "+5511912345678" both pass.
     */
    public static boolean isValidPhone(String chave) {
        if (chave == null) return false;
        // Only blanks, parentheses and hyphens are removed, so a "+" is allowed solely at the very
        // start as part of the optional "+55" prefix, and dots make the match fail.
        String valor = chave.trim().replaceAll("[\\s()\\-]", "");
        return valor.matches("(\\+?55)?[1-9]{2}9\\d{8}");
    }

    public static boolean isValidEmail(String chave) {
        if (chave == null) return false;
        String valor = chave.trim();
        return valor.length() <= TAMANHO_MAXIMO_EMAIL
                && valor.matches("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");
    }

    /**
     * True when the key is 11 plain digits that read both as a valid CPF and as a valid mobile
     * number, so its type cannot be told from the key alone.
     */
    public static boolean isValidCPFAndPhone(String chave) {
        if (chave == null) return false;
        String valor = chave.trim();
        // Only the plain 11-digit form can be ambiguous. A masked CPF fails the first test, and so
        // does a phone written with "+55" or with 13 digits.
        return valor.matches("\\d{11}") && isValidCPF(valor) && isValidPhone(valor);
    }

    /**
     * Normalises a key whose type follows from the key itself. An ambiguous key (see
     * isValidCPFAndPhone) and a key of no known type come back unchanged.
     */
    public static String formatarCampo(String chave) {
        if (Util.ehVazio(chave)) {
            return chave;
        }
        String valor = chave.trim();
        // The key is returned exactly as given, untrimmed, because neither the CPF mask nor the
        // "+55" form can be chosen from these digits alone.
        if (isValidCPFAndPhone(valor)) {
            return chave;
        }
        if (isValidEmail(valor)) {
            return valor.toLowerCase(Locale.ROOT);
        }
        // Ambiguous keys have already returned, so an 11-digit key reaching this point is valid as
        // a CPF or as a phone but not both, and the CPF test goes first.
        if (isValidCPF(valor)) {
            return formatarCampo(valor, TIPO_CPF);
        }
        if (isValidCNPJ(valor)) {
            // Masked and plain CNPJ input give the same output, since the digits are extracted
            // before the mask is applied.
            return aplicarMascara(somenteNumeros(valor), "##.###.###/####-##");
        }
        if (isValidPhone(valor)) {
            return formatarCampo(valor, TIPO_CELULAR);
        }
        // A key of no known type comes back untrimmed, the same as the blank case.
        return chave;
    }

    /**
     * Formats the key as the given type: "cpf" gives "000.000.000-00", "celular" gives
     * "+55" + area code + number. Any other type returns the key unchanged.
     */
    public static String formatarCampo(String chave, String tipo) {
        if (Util.ehVazio(chave)) {
            return chave;
        }
        String numeros = somenteNumeros(chave);
        if (TIPO_CPF.equals(tipo)) {
            // The digits come from somenteNumeros, so "12345678901" and "123.456.789-01" give the
            // same result. With fewer than 11 digits the mask is cut short.
            return aplicarMascara(numeros, "###.###.###-##");
        } else if (TIPO_CELULAR.equals(tipo)) {
            // A number typed with the country code keeps a single "55".
            if (numeros.length() > 11 && numeros.startsWith("55")) {
                numeros = numeros.substring(2);
            }
            return "+55" + numeros;
        }
        return chave;
    }

    private static String somenteNumeros(String valor) {
        return valor.replaceAll("\\D", "");
    }

    /**
     * '#' takes the next digit; the mask stops where the digits end.
     */
    private static String aplicarMascara(String numeros, String mascara) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (char m : mascara.toCharArray()) {
            // Testing before each mask character means no trailing separator is added: "12345"
            // with "###.###.###-##" gives "123.45".
            if (i >= numeros.length()) break;
            if (m == '#') {
                sb.append(numeros.charAt(i++));
            } else {
                sb.append(m);
            }
        }
        return sb.toString();
    }
}
