/*
 * Static input checks: vehicle plate against masks, vehicle year with an age limit, e-mail, Pix
 * key, phone number and a five-dash-three digit code. Most return a boolean; the year check
 * returns a ValidatorResult pairing the outcome with a localized error text.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.content.Context;

import br.com.solnono.taxi.drivermachine.R;

import java.util.Calendar;

public class ValidatorUtil
{
    public static class ValidatorResult {
        public String errorMessage;
        public boolean isValid;

        public ValidatorResult(boolean isValid, String errorMessage) {
            this.isValid = isValid;
            this.errorMessage = errorMessage;
        }
    }

    /**
     * An empty plate fails, and a null or empty mask list accepts any non-empty plate. Plate and
     * masks are reduced to uppercase letters and digits; a mask passes when
     * Util.alfanumericStringMatchesMask returns exactly its count of letter and digit positions.
     */
    public static boolean validarPlaca(String placa, String[] mascaras){
        if (Util.ehVazio(placa))
            return false;

        if (mascaras == null || mascaras.length == 0)
            return true;

        placa = placa.toUpperCase().replaceAll("[^A-Z0-9]", "");
        for (String mask : mascaras) {
            int numeroLetrasNumeros = mask.toUpperCase().replaceAll("[^A-Z0-9]", "").length();
            if (Util.alfanumericStringMatchesMask(placa, mask) == numeroLetrasNumeros)
                return true;
        }
        return false;
    }

    public static ValidatorResult validarAno(Context context, String ano, int limiteIdade) {
        try {
            // Only four-digit years starting with 19 or 20 get past this check, so the parse below
            // sees only digits.
            if (Util.ehVazio(ano) || !ano.matches("^(19|20)\\d{2}$")) {
                return new ValidatorResult(false, context.getString(R.string.anoInvalido));
            }

            Calendar calendar = Calendar.getInstance();
            int anoAtual = calendar.get(Calendar.YEAR);
            int anoInformado = Integer.parseInt(ano);

            String error = null;

            if (anoInformado > anoAtual) {
                error = context.getString(R.string.anoInvalido);
            }

            // A limit of zero or less skips the age check. With limit 10, a year 11 below the
            // current one gives age 11 and the plural message naming 10.
            if (limiteIdade > 0) {
                int idade = anoAtual - anoInformado;

                if (idade > limiteIdade) {
                    if (limiteIdade == 1)
                        error = context.getString(R.string.limite_idade_veiculo);
                    else error = context.getString(R.string.limite_idade_veiculo_plural, limiteIdade);
                }
                else if (idade < 0) {
                    error = context.getString(R.string.anoInvalido);
                }
            }

            if (error != null)
                return new ValidatorResult(false, error);
            else
                return new ValidatorResult(true, null);

        }
        catch (NumberFormatException ex) {
            return new ValidatorResult(false, context.getString(R.string.anoInvalido));
        }
    }

    public static boolean validarEmail(String email) {
        if (Util.ehVazio(email)) return false;
        // Accepts any text with an '@' that has at least one character on each side.
        return email.matches("^(.+)@(.+)$");
    }

    public static boolean validarPix(String pixKeyType) {
        if (Util.ehVazio(pixKeyType)) return false;

        // Passes if the text is valid as any one of the four key kinds checked by PixKeyValidator.
        return (PixKeyValidator.isValidCPF(pixKeyType) || PixKeyValidator.isValidPhone(pixKeyType)
                || PixKeyValidator.isValidEmail(pixKeyType) || PixKeyValidator.isValidCNPJ(pixKeyType));

    }

    public static boolean validaNumeroTelefone(String numeroTelefone) {
        if(Util.ehVazio(numeroTelefone)){
            return false;
        }
        // Accepts '(DD) NNNN-NNNN' or '(DD) 9NNNN-NNNN', area digits 1-9 with an optional leading
        // 0; a five-digit prefix must start with 9 then 1-9.
        return numeroTelefone.matches("^\\(0[1-9]{2}\\) (?:[1-9]|9[1-9])[0-9]{3}\\-[0-9]{4}$") ||
            numeroTelefone.matches("^\\([1-9]{2}\\) (?:[1-9]|9[1-9])[0-9]{3}\\-[0-9]{4}$");
    }

    public static boolean validaCEP(String cep){
        if(Util.ehVazio(cep)){
            return false;
        }
        // matches() needs the whole string to fit, so only exactly five digits, a dash and three
        // digits pass.
        return cep.matches("[0-9]{5}-[0-9]{3}");
    }

}
