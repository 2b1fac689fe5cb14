/*
 * Works out a card's brand from its leading digits, then checks that the number's length suits
 * that brand. identificarCartao picks an enum constant by prefix. The constant's int code drives
 * both the length check in ehValido and the display name in getBandeira. The outer getBandeira
 * joins the two steps and returns an empty string when either one fails.
 */
package br.com.solnono.taxi.drivermachine.util;

public class CreditCardUtil {

    /**
     * Example: a 16-digit number starting with "4" gives VISA, length 16 passes, so the result is
     * "Visa"; the same prefix with 15 digits gives "".
     */
    public static String getBandeira(String numeroCartao) {
        CartaoCreditoEnum cartaoCredito = identificarCartao(numeroCartao);
        if (cartaoCredito != null && cartaoCredito.ehValido(numeroCartao)) {
            return cartaoCredito.getBandeira();
        }
        return "";
    }

    public static CartaoCreditoEnum identificarCartao(String numeroCartao) {
        // Rejecting numbers shorter than 13 characters also keeps the substring(0, 4) call below
        // within range.
        if (Util.ehVazio(numeroCartao) || numeroCartao.length() < 13 || !Util.ehNumeroValido(numeroCartao)) {
            return null;
        }

        // Visa is matched on the first digit alone, before the two-digit code is parsed.
        if ("4".equals(numeroCartao.substring(0, 1))) {
            return CartaoCreditoEnum.VISA;
        } else {
            // The first two digits become an int, e.g. "5412..." gives 54, which falls in 51..55
            // and maps to MASTERCARD.
            int codigo = Integer.parseInt(numeroCartao.substring(0, 2));
            if (codigo >= 51 && codigo <= 55) {
                return CartaoCreditoEnum.MASTERCARD;
            } else if (codigo == 36 || codigo == 38) {
                return CartaoCreditoEnum.DINERSCLUB;
            } else if (codigo == 34 || codigo == 37) {
                return CartaoCreditoEnum.AMEX;
            } else if (codigo == 35) {
                return CartaoCreditoEnum.JCB;
            } else if (codigo == 65 || "6011".equals(numeroCartao.substring(0, 4))) {
                return CartaoCreditoEnum.DISCOVER;
            } else if ("6".equals(numeroCartao.substring(0, 1)) || "1".equals(numeroCartao.substring(0, 1))) {
                return CartaoCreditoEnum.HIPERCARD;
            }
        }

        return null;
    }


    /**
     * The constructor values are brand codes, not ordinals; both switches below match on them.
     */
    public enum CartaoCreditoEnum {
        VISA(4),
        MASTERCARD(5),
        HIPERCARD(1),
        AMEX(3),
        DINERSCLUB(2),
        JCB(6),
        DISCOVER(7);

        private int cartao;

        CartaoCreditoEnum(int cartao) {
            this.cartao = cartao;
        }

        /**
         * Required lengths per code: Visa 13 or 16, Mastercard 16, Amex 15, Diners 14 or 16, JCB
         * 16, Discover 16.
         */
        public boolean ehValido(String numeroCartao) {
            switch (cartao) {
                case 4: // visa
                    if (numeroCartao.length() == 13 || numeroCartao.length() == 16) {
                        return true;
                    }
                    break;
                case 5: // mastercard
                    if (numeroCartao.length() == 16) {
                        return true;
                    }
                    break;
                case 3: // amex
                    if (numeroCartao.length() == 15) {
                        return true;
                    }
                    break;
                case 2: // diners
                    if (numeroCartao.length() == 14 || numeroCartao.length() == 16) {
                        return true;
                    }
                    break;
                case 6: // jcb
                    if (numeroCartao.length() == 16) {
                        return true;
                    }
                    break;
                case 7: // discover
                    if (numeroCartao.length() == 16) {
                        return true;
                    }
                    break;
                // Hipercard accepts any length; through identificarCartao the number already has
                // at least 13 digits.
                case 1: // hipercard
                    return true;
            }
            return false;
        }

        public String getBandeira() {
            String bandeira;
            switch (cartao) {
                case 4:
                    bandeira = "Visa";
                    break;
                case 5:
                    bandeira = "MasterCard";
                    break;
                case 3:
                    bandeira = "Amex";
                    break;
                case 2:
                    bandeira = "Diners Club";
                    break;
                case 1:
                    bandeira = "Hipercard";
                    break;
                case 6:
                    bandeira = "JCB";
                    break;
                case 7:
                    bandeira = "Discover";
                    break;
                default:
                    bandeira = "";
            }

            return bandeira;
        }
    }
}
