/*
 * Each validator checks length and digits-only with a regex and rejects single-repeated-digit
 * numbers. It then recomputes both check digits from the base with calcularDigito and compares the
 * rebuilt string with the input. Dots, dashes or slashes have to be stripped by the caller.
 */
package br.com.solnono.taxi.drivermachine.util;

/**
 * Check-digit validation of the Brazilian CPF (person) and CNPJ (company) numbers. Both methods
 * take digits only; any other character makes the number invalid.
 */
public class IdentifierUtil {

    private static final int[] PESOS_CPF = {11, 10, 9, 8, 7, 6, 5, 4, 3, 2};
    private static final int[] PESOS_CNPJ = {6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};

    /**
     * True for 11 digits whose two check digits match. Numbers made of a single repeated digit
     * (e.g. "11111111111") pass the arithmetic but are not issued, so they are rejected.
     */
    public static boolean validaCPF(String cpf) {
        if (cpf == null || !cpf.matches("\\d{11}") || digitosRepetidos(cpf)) {
            return false;
        }
        int digito1 = calcularDigito(cpf.substring(0, 9), PESOS_CPF);
        int digito2 = calcularDigito(cpf.substring(0, 9) + digito1, PESOS_CPF);
        // E.g. base "123456789" gives a sum of 210 and remainder 1, so digit 0. "1234567890" gives
        // 255 and remainder 2, so digit 9, and "12345678909" is accepted.
        return cpf.equals(cpf.substring(0, 9) + digito1 + digito2);
    }

    /**
     * True for 14 digits whose two check digits match; repeated-digit numbers are rejected.
     */
    public static boolean validaCNPJ(String cnpj) {
        if (cnpj == null || !cnpj.matches("\\d{14}") || digitosRepetidos(cnpj)) {
            return false;
        }
        int digito1 = calcularDigito(cnpj.substring(0, 12), PESOS_CNPJ);
        int digito2 = calcularDigito(cnpj.substring(0, 12) + digito1, PESOS_CNPJ);
        return cnpj.equals(cnpj.substring(0, 12) + digito1 + digito2);
    }

    /**
     * Modulo-11 digit: the weights are aligned to the end of the array, so the same table serves
     * both the first digit (one number shorter) and the second.
     */
    private static int calcularDigito(String base, int[] pesos) {
        int soma = 0;
        // The offset skips leading weights: 9 CPF digits use weights 10 to 2 (offset 1) and 10
        // digits use 11 to 2 (offset 0); 12 CNPJ digits start at the first 5.
        int deslocamento = pesos.length - base.length();
        for (int i = 0; i < base.length(); i++) {
            soma += (base.charAt(i) - '0') * pesos[i + deslocamento];
        }
        int resto = soma % 11;
        // Remainders 0 and 1 would give 11 or 10, which are not single digits, so both map to 0.
        return resto < 2 ? 0 : 11 - resto;
    }

    private static boolean digitosRepetidos(String numero) {
        // Compares every digit with the first, and returns at the first mismatch.
        for (int i = 1; i < numero.length(); i++) {
            if (numero.charAt(i) != numero.charAt(0)) {
                return false;
            }
        }
        return true;
    }
}
