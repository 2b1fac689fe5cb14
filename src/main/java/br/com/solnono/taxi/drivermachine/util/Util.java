/*
 * Static helpers called from across the app, grouped by theme. The text, mask, money and date
 * helpers are pure and rely on ehVazio and extractOnlyNumbers for empty input. Brand-dependent
 * helpers reload the driver configuration through ConfiguracaoTaxistaSetupObj.carregar on every
 * call, and dialog helpers route any context through getContextoDialogo to reach an activity
 * window. The GPX helpers must run in order: iniciarArquivoGPX, then addPosicaoNoArquivoGPX for
 * segment 1 and then segment 2, then encerrarArquivoGPX. The class keeps no state of its own; it
 * writes to app files and the local log database.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.solnono.taxi.drivermachine.CustomApplication;
import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.SplashActivity;
import br.com.solnono.taxi.drivermachine.gps.GPSDataObj;
import br.com.solnono.taxi.drivermachine.obj.GCM.ControlPollingService;
import br.com.solnono.taxi.drivermachine.obj.enumerator.ResponsavelCancelamentoEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.TipoBandeiraEnum;
import br.com.solnono.taxi.drivermachine.obj.enumerator.TipoPagamentoEnum;
import br.com.solnono.taxi.drivermachine.obj.json.DetalhesCorridaJson;
import br.com.solnono.taxi.drivermachine.obj.json.MotivoCancelamentoObj;
import br.com.solnono.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.solnono.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.textwatchers.BrPhoneNumberFormatterTextWatcher;
import br.com.solnono.taxi.drivermachine.util.location.TrajetoCorrida;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Static helpers shared by the whole app: dialogs, brand-dependent texts, formatting of money,
 * dates and distances, environment (URL and app key), local logs, GPX files of the ride route and
 * small device checks.
 */
public class Util {

    public static final String NOTIFICATION_CHANNEL_ID = "txm_notificacoes_gerais";
    public static final String STATUS_CHANNEL_ID = "txm_status_atual";
    public static final String LOGOUT_POR_INATIVIDADE = "LOGOUT_POR_INATIVIDADE";

    private static final String TAG = "TXM";
    private static final String FORCE_LOGOUT_BROADCAST_ACTION = "br.com.solnono.taxi.drivermachine.FORCE_LOGOUT_BROADCAST_ACTION";
    private static final String TAXISTAS_ATIVOS_BROADCAST_ACTION = "br.com.solnono.taxi.drivermachine.TAXISTAS_ATIVOS_BROADCAST_ACTION";
    /**
     * Placed between the parts that juntar joins, e.g. "R$ 12,00 • 3,5 km".
     */
    private static final String SEPARADOR = " • ";
    /**
     * Mean Earth radius used by the haversine formula in calcularDistanciaMetrosByLongLat.
     */
    private static final double RAIO_TERRA_METROS = 6371000d;
    /**
     * A fixed Brazilian locale makes money and distance use "." for thousands and "," for decimals
     * whatever the device language. It also makes formatted dates use Portuguese month and weekday
     * names.
     */
    private static final Locale LOCALE_BRASIL = new Locale("pt", "BR");

    // ---------------------------------------------------------------------------------------
    // Texto
    // ---------------------------------------------------------------------------------------

    /**
     * Null, empty or only blanks.
     */
    public static boolean ehVazio(String texto) {
        // The value is trimmed only for the test, so "  " counts as empty while callers that go on
        // to use the value still hold the untrimmed text.
        return texto == null || texto.trim().isEmpty();
    }

    public static boolean ehVazio(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean ehVazio(Collection<?> lista) {
        return lista == null || lista.isEmpty();
    }

    public static boolean ehVazio(Map<?, ?> mapa) {
        return mapa == null || mapa.isEmpty();
    }

    /**
     * Any other object counts as empty only when null or when its text form is empty.
     */
    public static boolean ehVazio(Object objeto) {
        // Java chooses this overload only when the static type is Object. A String passed as
        // Object still reaches the trimming check through toString.
        return objeto == null || ehVazio(objeto.toString());
    }

    /**
     * Non-empty and made of digits only.
     */
    public static boolean ehNumeroValido(String numero) {
        // Matched on the raw text, so leading blanks, a sign or a decimal point all fail: "-1", "
        // 7" and "1.5" are rejected.
        return !ehVazio(numero) && numero.matches("\\d+");
    }

    public static String extractOnlyNumbers(String texto) {
        if (texto == null) {
            return "";
        }
        return texto.replaceAll("[^0-9]", "");
    }

    public static String apenasAlfanumericos(String texto) {
        if (texto == null) {
            return "";
        }
        return texto.replaceAll("[^A-Za-z0-9]", "");
    }

    /**
     * Null becomes the empty string; anything else its text form.
     */
    public static String getSafeString(Object valor) {
        return valor == null ? "" : valor.toString();
    }

    /**
     * Null for an empty or non-numeric value.
     */
    public static Integer getSafeInteger(String valor) {
        if (ehVazio(valor)) {
            return null;
        }
        try {
            // Trimming makes " 42 " give 42. A value beyond int range throws NumberFormatException
            // and gives null as well.
            return Integer.valueOf(valor.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Null for a null, empty or non-numeric value.
     */
    public static Double getSafeDouble(Object valor) {
        if (valor == null) {
            return null;
        }
        if (valor instanceof Number) {
            // Number instances skip text parsing, so an Integer 3 gives 3.0 directly.
            return ((Number) valor).doubleValue();
        }
        String texto = valor.toString();
        if (ehVazio(texto)) {
            return null;
        }
        try {
            // A comma is read as the decimal point, so "3,5" gives 3.5. Text with both separators,
            // such as "1.234,5", becomes "1.234.5" and gives null.
            return Double.valueOf(texto.trim().replace(",", "."));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String padLeft(String texto, int tamanho, char caractere) {
        StringBuilder sb = new StringBuilder();
        String valor = texto == null ? "" : texto;
        // Padding starts at the current length, so text already as long as tamanho or longer is
        // neither padded nor cut: padLeft("7", 3, '0') gives "007".
        for (int i = valor.length(); i < tamanho; i++) {
            sb.append(caractere);
        }
        return sb.append(valor).toString();
    }

    /**
     * Returns a new array with the item added at the end.
     */
    public static String[] addend(String[] array, String item) {
        String[] base = array == null ? new String[0] : array;
        // Always returns a copy, so the caller's array is untouched, and a null array gives a
        // one-element array.
        String[] resultado = Arrays.copyOf(base, base.length + 1);
        resultado[base.length] = item;
        return resultado;
    }

    public static String sha256(String texto) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Null text throws inside the try and ends in the empty string after logging.
            byte[] hash = digest.digest(texto.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // The two-digit format keeps each byte's leading zero, so the result is always 64
                // lowercase hex characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            CrashUtil.logException(e);
            return "";
        }
    }

    /**
     * Removes a top-level member from a JSON object text; the text is returned unchanged when it
     * is not an object.
     */
    public static String removeObjectFromJson(String json, String chave) {
        try {
            // Malformed JSON is logged and the original text returned unchanged.
            JsonElement elemento = JsonParser.parseString(json);
            if (elemento.isJsonObject()) {
                elemento.getAsJsonObject().remove(chave);
                // Gson writes the object back out compactly, so the input's spacing and line
                // breaks are not kept.
                return elemento.toString();
            }
        } catch (Exception e) {
            CrashUtil.logException(e);
        }
        return json;
    }

    /**
     * Picks the English or Spanish text by device language when it is filled; Portuguese otherwise.
     */
    public static String getMessageFromIdioma(String pt, String en, String es) {
        // Only the language code counts, so en_US and en_GB both pick the English text. A blank
        // translation falls back to Portuguese instead of showing nothing.
        String idioma = Locale.getDefault().getLanguage();
        if ("en".equals(idioma) && !ehVazio(en)) {
            return en;
        }
        if ("es".equals(idioma) && !ehVazio(es)) {
            return es;
        }
        return pt;
    }

    public static Spanned getSpannedStringFromHtml(String html) {
        // Null html gives an empty Spanned instead of reaching HtmlCompat.
        return HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    public static Locale getBrasilLocale() {
        return LOCALE_BRASIL;
    }

    public static void dlog(String mensagem) {
        Log.d(TAG, String.valueOf(mensagem));
    }

    // ---------------------------------------------------------------------------------------
    // Máscaras
    // ---------------------------------------------------------------------------------------

    /**
     * '#' in the mask takes the next digit of the value; other characters are copied while digits
     * remain. Example: "12345678901" with "###.###.###-##" gives "123.456.789-01".
     */
    public static String applyMask(String valor, String mascara) {
        // The value is reduced to digits first, so already-masked input is masked again from
        // scratch. With a null mask the bare digits come back.
        String digitos = extractOnlyNumbers(valor);
        if (ehVazio(digitos) || mascara == null) {
            return digitos;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (char m : mascara.toCharArray()) {
            // Stopping when digits run out means separators only appear between typed digits:
            // "1234" with "###.###.###-##" gives "123.4".
            if (i >= digitos.length()) {
                break;
            }
            if (m == '#') {
                sb.append(digitos.charAt(i++));
            } else {
                sb.append(m);
            }
        }
        return sb.toString();
    }

    /**
     * Counts how many leading characters of the text fit the letter and digit positions of the
     * mask: a letter in the mask asks for a letter, a digit asks for a digit. Example: "ABC1D23"
     * against "AAA-9999" gives 4.
     */
    public static int alfanumericStringMatchesMask(String texto, String mascara) {
        if (texto == null || mascara == null) {
            return 0;
        }
        // Only letters and digits of the mask are positions, so "AAA-9999" becomes "AAA9999". The
        // text is not filtered, so "ABC-1234" stops at the hyphen and gives 3.
        String posicoes = mascara.toUpperCase().replaceAll("[^A-Z0-9]", "");
        int count = 0;
        while (count < texto.length() && count < posicoes.length()) {
            char c = texto.charAt(count);
            char m = posicoes.charAt(count);
            // The test is only letter against digit. The case of a letter in the text does not
            // matter, and any letter in the mask asks for a letter.
            boolean ok = Character.isLetter(m) ? Character.isLetter(c) : Character.isDigit(c);
            if (!ok) {
                break;
            }
            count++;
        }
        return count;
    }

    /**
     * Puts the characters of the text in the letter and digit positions of the mask, copying the
     * other mask characters only while text remains. Example: "ABC12" with "AAA-9999" gives
     * "ABC-12".
     */
    public static String maskFormat(String texto, String mascara) {
        if (texto == null || mascara == null) {
            return texto == null ? "" : texto;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (char m : mascara.toCharArray()) {
            if (i >= texto.length()) {
                break;
            }
            // A letter or digit in the mask is a slot that takes the next text character as it is,
            // without checking its kind. Other mask characters are copied as separators.
            if (Character.isLetterOrDigit(m)) {
                sb.append(texto.charAt(i++));
            } else {
                sb.append(m);
            }
        }
        return sb.toString();
    }

    public static void aplicaMascaraTelefone(EditText editText) {
        // Each call adds one more listener to the field. The watcher gets only a weak reference,
        // so it does not keep the field alive.
        editText.addTextChangedListener(new BrPhoneNumberFormatterTextWatcher(new WeakReference<>(editText)));
    }

    // ---------------------------------------------------------------------------------------
    // Dinheiro e distância
    // ---------------------------------------------------------------------------------------

    private static DecimalFormat getFormatoDecimal(String padrao) {
        // A new formatter per call means no DecimalFormat instance is shared between threads. With
        // the Brazilian symbols the pattern's "," prints as "." and its "." prints as ",".
        return new DecimalFormat(padrao, DecimalFormatSymbols.getInstance(LOCALE_BRASIL));
    }

    /**
     * Currency symbol from the configuration plus the amount, e.g. "R$ 1.234,50".
     */
    public static String formatarMoeda(double valor, String siglaMoeda) {
        // A blank symbol from the configuration falls back to "R$".
        String sigla = ehVazio(siglaMoeda) ? "R$" : siglaMoeda;
        return sigla + " " + formatarValorMoeda(valor);
    }

    /**
     * Amount without symbol, e.g. 1234.5 gives "1.234,50".
     */
    public static String formatarValorMoeda(double valor) {
        // Always two decimals and at least one integer digit: 0.5 gives "0,50" and -1234.5 gives
        // "-1.234,50".
        return getFormatoDecimal("#,##0.00").format(valor);
    }

    /**
     * Reads money text such as "R$ 1.234,50" or "1234,5"; null when empty or not a number.
     */
    public static BigDecimal moneyToBigDecimal(String valor) {
        if (ehVazio(valor)) {
            return null;
        }
        // Keeps digits, both separators and the minus sign, so "R$ 1.234,50" becomes "1.234,50".
        String limpo = valor.replaceAll("[^0-9,.-]", "");
        // When a comma is present, dots are thousands marks and the comma is the decimal point, so
        // "1.234,50" becomes "1234.50". Without a comma the dot stays a decimal point, so "1.234"
        // is read as 1.234.
        if (limpo.contains(",")) {
            limpo = limpo.replace(".", "").replace(",", ".");
        }
        try {
            // Leftovers such as "1.2.3" or a misplaced minus make BigDecimal throw, and null is
            // returned.
            return new BigDecimal(limpo);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Empty for zero or negative distances, so callers can hide the field.
     */
    public static String formatarDistanciaKm(double km) {
        // One decimal place, so 3.46 gives "3,5 km".
        if (km <= 0) {
            return "";
        }
        return getFormatoDecimal("#,##0.0").format(km) + " km";
    }

    /**
     * Below 1 km the value comes back in whole metres, otherwise in km with one decimal; the
     * caller appends the unit.
     */
    public static String formatarKilometragem(double km) {
        if (km < 1) {
            // 0.4567 km gives "457". Exactly 1 takes the other branch and gives "1,0".
            return String.valueOf(Math.round(km * 1000));
        }
        return getFormatoDecimal("#,##0.0").format(km);
    }

    /**
     * Seconds as "40 s", "12 min" or "1 h 05 min".
     */
    public static String formataTempo(Context ctx, int segundos) {
        if (segundos < 60) {
            return ctx.getString(R.string.tempo_segundos, segundos);
        }
        // Integer division drops the leftover seconds: 125 s gives 2 min.
        int minutos = segundos / 60;
        if (minutos < 60) {
            return ctx.getString(R.string.tempo_minutos, minutos);
        }
        // 3900 s is 65 minutes, passed to the resource as 1 hour and 5 minutes.
        return ctx.getString(R.string.tempo_horas_minutos, minutos / 60, minutos % 60);
    }

    // ---------------------------------------------------------------------------------------
    // Datas
    // ---------------------------------------------------------------------------------------

    /**
     * Null when the text is empty or does not fit the pattern.
     */
    public static Date getDateFromString(String data, String formato) {
        if (ehVazio(data)) {
            return null;
        }
        try {
            // Unlike lerDataHora this parser is left lenient, so out-of-range fields roll over
            // instead of failing. Text after a full match is ignored.
            return new SimpleDateFormat(formato, Locale.getDefault()).parse(data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Date to "yyyy-MM-dd"; null for a null date.
     */
    public static String getSQLDate(Date data) {
        if (data == null) {
            return null;
        }
        return new SimpleDateFormat(DateUtil.FORMATO_DATA_SQL, Locale.getDefault()).format(data);
    }

    /**
     * "yyyy-MM-dd" text to a date; null when empty or invalid.
     */
    public static Date getSQLDate(String data) {
        return getDateFromString(data, DateUtil.FORMATO_DATA_SQL);
    }

    /**
     * Tries the date and time layouts the server sends, most complete first.
     */
    private static Date lerDataHora(String dataHora) {
        if (ehVazio(dataHora)) {
            return null;
        }
        // A longer layout must come before a shorter one that matches the start of the same text.
        // Otherwise the pos check below would accept the shorter layout and the time part would be
        // lost.
        String[] formatos = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", DateUtil.FORMATO_DATA_HORA_SQL,
                DateUtil.FORMATO_DATA_SQL, "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm", DateUtil.FORMATO_DATA_BR,
                "HH:mm:ss", "HH:mm"};
        for (String formato : formatos) {
            SimpleDateFormat sdf = new SimpleDateFormat(formato, Locale.getDefault());
            // Strict parsing rejects values such as month 13 instead of rolling them into the next
            // year.
            sdf.setLenient(false);
            java.text.ParsePosition pos = new java.text.ParsePosition(0);
            Date data = sdf.parse(dataHora.trim(), pos);
            // The parse must consume at least as many characters as the shorter of the text and
            // the layout without quotes. "2024-03-12T18:30:00.000Z" against the first layout stops
            // at 19, which equals the 19 characters of that layout, so it is accepted and the
            // suffix is ignored.
            if (data != null && pos.getIndex() >= Math.min(dataHora.trim().length(), formato.replace("'", "").length())) {
                return data;
            }
        }
        return null;
    }

    private static String formatar(String dataHora, String formato) {
        Date data = lerDataHora(dataHora);
        if (data == null) {
            // Text that fits no layout is shown as received instead of blank; null becomes the
            // empty string.
            return dataHora == null ? "" : dataHora;
        }
        // Output always uses LOCALE_BRASIL, so month and weekday names are Portuguese on any
        // device.
        return new SimpleDateFormat(formato, LOCALE_BRASIL).format(data);
    }

    /**
     * Time part "HH:mm" of a server date and time.
     */
    public static String getHoraFormatada(String dataHora) {
        return formatar(dataHora, "HH:mm");
    }

    public static String formataHora(String dataHora) {
        return formatar(dataHora, "HH:mm");
    }

    /**
     * "yyyy-MM-dd" to "dd/MM/yyyy".
     */
    public static String getDataFormatada(String data) {
        return formatar(data, DateUtil.FORMATO_DATA_BR);
    }

    /**
     * Day header such as "segunda-feira, 12 de março".
     */
    public static String formataData(Context ctx, String dataHora) {
        return formatar(dataHora, "EEEE, dd 'de' MMMM");
    }

    /**
     * Long form such as "12 de março de 2024".
     */
    public static String getDataExtenso(String dataHora) {
        return formatar(dataHora, "dd 'de' MMMM 'de' yyyy");
    }

    public static String formataDataHoraExtrato(String dataHora) {
        return formatar(dataHora, "dd/MM/yyyy HH:mm");
    }

    /**
     * Current local date and time as "yyyy-MM-dd HH:mm:ss", the layout of message dates.
     */
    public static String formataDataHoraCorrentes() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * Milliseconds since the epoch as "yyyy-MM-dd HH:mm:ss".
     */
    public static String formataDataHoraTimestamp(long milisegundos) {
        // Uses the device time zone, unlike the UTC of getCurrentTimeISO, so the same instant
        // gives different text in different zones.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(milisegundos));
    }

    /**
     * Current UTC time in ISO 8601, e.g. "2024-03-12T18:30:00Z".
     */
    public static String getCurrentTimeISO() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        // Pinned to UTC so the literal 'Z' suffix holds. Locale.US keeps ASCII digits on every
        // device.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date());
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    /**
     * Latest birth date allowed for the given minimum age: today minus that many years.
     */
    public static Date getDataMinimaPossivel(int idadeMinima) {
        Calendar calendar = Calendar.getInstance();
        // The current time of day is kept. If today is 29 February and the target year is not a
        // leap year, Calendar gives 28 February.
        calendar.add(Calendar.YEAR, -idadeMinima);
        return calendar.getTime();
    }

    // ---------------------------------------------------------------------------------------
    // Textos dependentes da bandeira
    // ---------------------------------------------------------------------------------------

    public static boolean isMotoTaxi(Context ctx) {
        // The configuration is reloaded on each call. Comparing from the enum side means a null
        // brand type simply gives false.
        return TipoBandeiraEnum.MOTOTAXI.getData().equals(ConfiguracaoTaxistaSetupObj.carregar(ctx).getTipoBandeira());
    }

    public static boolean isTaxiExecutivo(Context ctx) {
        return TipoBandeiraEnum.EXECUTIVO.getData().equals(ConfiguracaoTaxistaSetupObj.carregar(ctx).getTipoBandeira());
    }

    /**
     * Brands that only make deliveries.
     */
    public static boolean isEntrega(Context ctx) {
        return ConfiguracaoTaxistaSetupObj.carregar(ctx).isFaz_somente_entregas();
    }

    public static boolean isAppKeyKovi(Context ctx) {
        return getAppKey(ctx).toLowerCase(Locale.ROOT).contains("kovi");
    }

    /**
     * String resource naming the driver for the brand type, checked in the same order as the
     * greetings of TelaNovidadeActivity.
     */
    public static int getDynamicConductor(Context ctx) {
        // When several flags are set, the order decides: a brand marked both executive and
        // delivery-only is named with the executive driver word.
        if (isTaxiExecutivo(ctx)) {
            return R.string.condutor_motorista;
        } else if (isEntrega(ctx)) {
            return R.string.condutor_entregador;
        } else if (isMotoTaxi(ctx)) {
            return R.string.condutor_mototaxista;
        }
        return R.string.taxista;
    }

    /**
     * The string resource formatted with the arguments, then adapted to the brand: the generic
     * word "motorista" becomes the brand's name for the driver (taxista, mototaxista, entregador)
     * and, for delivery brands, "corrida" becomes "entrega".
     */
    public static String getDynamicString(Context ctx, int resId, Object... args) {
        // Words are replaced after formatting, so an inserted argument that contains "motorista"
        // or "corrida" is rewritten too.
        return adaptarTexto(ctx, formatarRecurso(ctx, resId, args), isEntrega(ctx));
    }

    /**
     * Same as above, but "corrida" becomes "entrega" when the ride's operation type is delivery.
     */
    public static String getDynamicString(Context ctx, String tipoOperacao, int resId, Object... args) {
        // A null operation type just fails the equals test, leaving the brand flag to decide.
        boolean entrega = DetalhesCorridaJson.TIPO_OPERACAO_ENTREGA.equals(tipoOperacao) || isEntrega(ctx);
        return adaptarTexto(ctx, formatarRecurso(ctx, resId, args), entrega);
    }

    private static String formatarRecurso(Context ctx, int resId, Object... args) {
        // Without arguments the resource is read unformatted, so a literal "%" in it is not taken
        // as a format specifier.
        if (args == null || args.length == 0) {
            return ctx.getString(resId);
        }
        return ctx.getString(resId, args);
    }

    private static String adaptarTexto(Context ctx, String texto, boolean entrega) {
        // The driver word is lower-cased so substituirPalavra can derive its capitalised and
        // upper-case forms from it. The default brand uses the taxista resource.
        String condutor = ctx.getString(getDynamicConductor(ctx)).toLowerCase(LOCALE_BRASIL);
        String resultado = substituirPalavra(texto, "motorista", condutor);
        if (entrega) {
            resultado = substituirPalavra(resultado, "corrida", "entrega");
        }
        return resultado;
    }

    /**
     * Replaces the word in lower case, capitalised and upper case forms, keeping the form found.
     */
    private static String substituirPalavra(String texto, String palavra, String novaPalavra) {
        // Nothing is done when the replacement is blank or equal to the word, as when the brand's
        // driver word is "motorista" itself.
        if (texto == null || ehVazio(novaPalavra) || palavra.equals(novaPalavra)) {
            return texto;
        }
        // Plain substring replacement, so plurals follow: "motoristas" becomes "taxistas" for a
        // taxi brand. Mixed-case spellings other than the three forms are left unchanged.
        return texto.replace(palavra, novaPalavra)
                .replace(capitalizar(palavra), capitalizar(novaPalavra))
                .replace(palavra.toUpperCase(LOCALE_BRASIL), novaPalavra.toUpperCase(LOCALE_BRASIL));
    }

    private static String capitalizar(String texto) {
        // Needs a non-empty word. Callers pass fixed words or a replacement already checked as not
        // blank.
        return texto.substring(0, 1).toUpperCase(LOCALE_BRASIL) + texto.substring(1);
    }

    /**
     * "Passageiro novo"-like text for zero rides, otherwise the ride count.
     */
    public static String definirTextoQtdCorridas(Context ctx, int quantidade, int textoNovo) {
        // Zero or a negative count shows the caller's "new" text instead of a number.
        if (quantidade <= 0) {
            return ctx.getString(textoNovo);
        }
        // Passes through getDynamicString, so any "corrida" in the count resource reads as
        // "entrega" for delivery brands.
        return getDynamicString(ctx, quantidade == 1 ? R.string.qtd_corrida : R.string.qtd_corridas, quantidade);
    }

    // ---------------------------------------------------------------------------------------
    // Pagamento e observações da solicitação
    // ---------------------------------------------------------------------------------------

    private static TipoPagamentoEnum getTipoPagamentoPelaSigla(String sigla) {
        if (ehVazio(sigla)) {
            return null;
        }
        for (TipoPagamentoEnum tipo : TipoPagamentoEnum.values()) {
            // Compared case-insensitively with the trimmed code, so " x" and "X" find the same
            // type.
            if (tipo.getSigla().equalsIgnoreCase(sigla.trim())) {
                return tipo;
            }
        }
        return null;
    }

    /**
     * Display name of a one-letter payment code; empty when the code is unknown.
     */
    public static String formatarTipoPagamento(String sigla, Context ctx) {
        TipoPagamentoEnum tipo = getTipoPagamentoPelaSigla(sigla);
        return tipo == null ? "" : tipo.getData();
    }

    public static int getIconeTipoPagamento(String sigla) {
        TipoPagamentoEnum tipo = getTipoPagamentoPelaSigla(sigla);
        // PIX and PIX_APP share one icon. Every other code, including an unknown or null one, gets
        // the card icon.
        if (tipo == TipoPagamentoEnum.PIX || tipo == TipoPagamentoEnum.PIX_APP) {
            return R.drawable.ic_recarga_pix;
        }
        if (tipo == TipoPagamentoEnum.DINHEIRO) {
            return R.drawable.ic_pagamento_dinheiro;
        }
        return R.drawable.ic_pagamento_cartao;
    }

    /**
     * Payment text with the company and the discount, e.g. "Faturado - Empresa X (10% de
     * desconto)". A one-letter code is turned into its name first.
     */
    public static String formatTipoPagamento(String tipoPagamento, String nomeEmpresa, Float percDesconto, Context ctx) {
        if (ehVazio(tipoPagamento)) {
            return "";
        }
        TipoPagamentoEnum tipo = getTipoPagamentoPelaSigla(tipoPagamento);
        // Text that is not a known code is shown as given, only trimmed.
        StringBuilder sb = new StringBuilder(tipo != null ? tipo.getData() : tipoPagamento.trim());
        if (!ehVazio(nomeEmpresa)) {
            sb.append(" - ").append(nomeEmpresa.trim());
        }
        if (percDesconto != null && percDesconto > 0) {
            // The pattern "#,##0.#" drops a zero decimal: 10.0 gives "10" and 12.5 gives "12,5".
            sb.append(" (").append(ctx.getString(R.string.desconto_tipo_pagamento,
                    getFormatoDecimal("#,##0.#").format(percDesconto))).append(")");
        }
        return sb.toString();
    }

    /**
     * Takes the payment type and the company name out of the driver's warning, since both are
     * shown in their own fields.
     */
    public static String removerPagamentoDeAlerta(String aviso, String tipoPagamento, String nomeEmpresa) {
        // The payment type is removed first, then the company name from what is left.
        return removerTrecho(removerTrecho(aviso, tipoPagamento), nomeEmpresa);
    }

    /**
     * Takes the category name out of the driver's warning.
     */
    public static String removerCategoriaDeAlerta(String categoria, String aviso) {
        return removerTrecho(aviso, categoria);
    }

    private static String removerTrecho(String texto, String trecho) {
        if (ehVazio(texto) || ehVazio(trecho)) {
            return texto;
        }
        // A case-insensitive literal match of the trimmed fragment removes every occurrence.
        // Pattern.quote stops characters such as "." or "(" in a name from being read as regex
        // syntax.
        String resultado = texto.replaceAll("(?i)" + java.util.regex.Pattern.quote(trecho.trim()), "");
        // Separadores que sobraram nas pontas ou repetidos
        resultado = resultado.replaceAll("\\s*([-|,;/])\\s*(?=[-|,;/])", "")
                .replaceAll("^[\\s\\-|,;/]+", "")
                .replaceAll("[\\s\\-|,;/]+$", "")
                .replaceAll("\\s{2,}", " ");
        // Trace: removing "Dinheiro" from "Dinheiro - Empresa" leaves " - Empresa". The
        // leading-separator rule then strips " - " and the result is "Empresa".
        return resultado.trim();
    }

    /**
     * "1 parada", "3 paradas" and the return leg, joined; empty when there is neither.
     */
    public static String formatarParadasRetorno(Context ctx, int quantidadeParadas, boolean retorno) {
        List<String> partes = new ArrayList<>();
        // Singular and plural resources are chosen by count; zero or a negative count adds no stop
        // text.
        if (quantidadeParadas == 1) {
            partes.add(ctx.getString(R.string.qtd_parada, quantidadeParadas));
        } else if (quantidadeParadas > 1) {
            partes.add(ctx.getString(R.string.qtd_paradas, quantidadeParadas));
        }
        if (retorno) {
            partes.add(ctx.getString(R.string.retorno));
        }
        return juntar(partes);
    }

    /**
     * Summary of a delivery request: earnings, distance, stops and return leg, leaving out what
     * is zero or missing.
     */
    public static String gerarObservacaoSolicitacao(Context ctx, double valorGanho, double estimativaKm, String qtdParadas, boolean retorno) {
        List<String> partes = new ArrayList<>();
        if (valorGanho > 0) {
            // The currency symbol is read from the configuration on each call, with "R$" as
            // fallback inside formatarMoeda.
            partes.add(formatarMoeda(valorGanho, ConfiguracaoTaxistaSetupObj.carregar(ctx).getSiglaMoeda()));
        }
        if (estimativaKm > 0) {
            partes.add(formatarDistanciaKm(estimativaKm));
        }
        // A blank or non-numeric stop count is treated as zero instead of failing.
        Integer paradas = getSafeInteger(qtdParadas);
        String paradasRetorno = formatarParadasRetorno(ctx, paradas == null ? 0 : paradas, retorno);
        if (!ehVazio(paradasRetorno)) {
            partes.add(paradasRetorno);
        }
        return juntar(partes);
    }

    /**
     * The observation with the surge factor (passenger rides only, above 1x) and the estimated
     * distance when given, one per line.
     */
    public static String getInfoExtraObservacao(Context ctx, String observacao, String fator, double estimativaKm, String tipoOperacao) {
        List<String> linhas = new ArrayList<>();
        Double valorFator = getSafeDouble(fator);
        if (!DetalhesCorridaJson.TIPO_OPERACAO_ENTREGA.equals(tipoOperacao) && valorFator != null && valorFator > 1) {
            // Only passenger rides show the surge line, and a factor of exactly 1, below 1, or
            // unreadable adds none. Locale.ENGLISH keeps a dot, so 1.25 gives "1.3".
            linhas.add(ctx.getString(R.string.tarifa_dinamica_x, String.format(Locale.ENGLISH, "%.1f", valorFator)));
        }
        if (estimativaKm > 0) {
            linhas.add(formatarDistanciaKm(estimativaKm));
        }
        if (!ehVazio(observacao)) {
            linhas.add(observacao.trim());
        }
        StringBuilder sb = new StringBuilder();
        for (String linha : linhas) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(linha);
        }
        return sb.toString();
    }

    private static String juntar(List<String> partes) {
        StringBuilder sb = new StringBuilder();
        for (String parte : partes) {
            // The separator goes only between parts: a single part has none, and an empty list
            // gives "".
            if (sb.length() > 0) {
                sb.append(SEPARADOR);
            }
            sb.append(parte);
        }
        return sb.toString();
    }

    /**
     * Colour name for the hex code, from the colours loaded with the registration data; empty
     * when unknown.
     */
    public static String obterNomeCor(Context ctx, String hexadecimal) {
        if (ehVazio(hexadecimal)) {
            return "";
        }
        // The map's keys keep whatever case the registration data used, so every entry is compared
        // with equalsIgnoreCase instead of a direct lookup.
        HashMap<String, String> cores = ObterDadosCadastroObj.ObterDadosCadastroJson.carregar(ctx).getVeiculos_coresHexaToNomeMap();
        if (cores == null) {
            return "";
        }
        for (Map.Entry<String, String> cor : cores.entrySet()) {
            if (hexadecimal.equalsIgnoreCase(cor.getKey())) {
                return getSafeString(cor.getValue());
            }
        }
        return "";
    }

    // ---------------------------------------------------------------------------------------
    // Ambiente
    // ---------------------------------------------------------------------------------------

    /**
     * Environment saved on the login screen when switching is allowed; otherwise the built-in
     * server URL.
     */
    public static String getURL(Context ctx) {
        // The saved URL wins only while switching is allowed and the saved value is filled;
        // otherwise the URL built into the resources is used.
        if (EnvironmentUtil.permiteAlterarAmbiente(ctx)) {
            String url = EnvironmentUtil.getEnvironmentUrl(ctx);
            if (!ehVazio(url)) {
                return url;
            }
        }
        return ctx.getString(R.string.url_servidor);
    }

    public static String getAppKey(Context ctx) {
        // Falls back on its own, separately from getURL: a saved URL with a blank saved key gives
        // the saved URL together with the built-in key.
        if (EnvironmentUtil.permiteAlterarAmbiente(ctx)) {
            String appKey = EnvironmentUtil.getEnvironmentAppKey(ctx);
            if (!ehVazio(appKey)) {
                return appKey;
            }
        }
        return ctx.getString(R.string.app_key);
    }

    public static int getMaxCommRetries(Context ctx) {
        return ctx.getResources().getInteger(R.integer.max_comm_retries);
    }

    public static boolean getLoginCPF(Context ctx) {
        return ctx.getResources().getBoolean(R.bool.login_cpf);
    }

    public static boolean getPermiteFakeGPS(Context ctx) {
        return ctx.getResources().getBoolean(R.bool.permite_fake_gps);
    }

    public static boolean getLocationDebug(Context ctx) {
        return ctx.getResources().getBoolean(R.bool.location_debug);
    }

    public static boolean getCalcularVelocidadeGPS(Context ctx) {
        return ctx.getResources().getBoolean(R.bool.calcular_velocidade_gps);
    }

    // ---------------------------------------------------------------------------------------
    // Diálogos
    // ---------------------------------------------------------------------------------------

    /**
     * A dialog needs an activity window; for any other context the activity on screen is used.
     */
    private static Context getContextoDialogo(Context ctx) {
        if (ctx instanceof Activity) {
            return ctx;
        }
        Context app = ctx.getApplicationContext();
        if (app instanceof CustomApplication) {
            // Relies on CustomApplication knowing the activity on screen. With none, the given
            // context is returned unchanged.
            Activity ativa = ((CustomApplication) app).getActiveActivity();
            if (ativa != null) {
                return ativa;
            }
        }
        return ctx;
    }

    public static void showMessageAviso(Context ctx, String mensagem) {
        showMessageAviso(ctx, mensagem, null);
    }

    public static void showMessageAviso(Context ctx, int mensagem) {
        showMessageAviso(ctx, ctx.getString(mensagem), null);
    }

    public static void showMessageAviso(Context ctx, int mensagem, ICallback callback) {
        showMessageAviso(ctx, ctx.getString(mensagem), callback);
    }

    /**
     * Warning with a single OK button; the callback runs when it is pressed.
     */
    public static void showMessageAviso(Context ctx, String mensagem, ICallback callback) {
        // The dialog is shown here and not returned, so callers cannot dismiss it themselves.
        Dialog.message(getContextoDialogo(ctx), mensagem, callback).show();
    }

    public static void showMessage(Context ctx, int titulo, int icone, int mensagem) {
        showMessage(ctx, ctx.getString(titulo), icone, ctx.getString(mensagem), null);
    }

    public static void showMessage(Context ctx, int titulo, int icone, String mensagem) {
        showMessage(ctx, ctx.getString(titulo), icone, mensagem, null);
    }

    public static void showMessage(Context ctx, String titulo, int icone, String mensagem) {
        showMessage(ctx, titulo, icone, mensagem, null);
    }

    public static void showMessage(Context ctx, int titulo, int icone, int mensagem, ICallback callback) {
        showMessage(ctx, ctx.getString(titulo), icone, ctx.getString(mensagem), callback);
    }

    public static void showMessage(Context ctx, String titulo, int icone, String mensagem, ICallback callback) {
        // Every shorter showMessage overload ends here, with fechaSistema false, an OK button and
        // no negative button.
        showMessage(ctx, titulo, icone, mensagem, false, ctx.getString(R.string.ok), callback, null, null);
    }

    /**
     * Titled message with an optional icon (0 for none) and up to two buttons; see
     * Dialog.message for fechaSistema and the negative button.
     */
    public static void showMessage(Context ctx, String titulo, int icone, String mensagem, boolean fechaSistema,
                                   String textoPositivo, ICallback callbackPositivo,
                                   String textoNegativo, ICallback callbackNegativo) {
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = Dialog.message(getContextoDialogo(ctx),
                titulo, mensagem, fechaSistema, textoPositivo, callbackPositivo, textoNegativo, callbackNegativo);
        // 0 means no icon, since 0 is never a valid resource id.
        if (icone != 0) {
            builder.setIcon(icone);
        }
        builder.show();
    }

    public static void showAbortMessage(Context ctx, String mensagem) {
        showAbortMessage(ctx, mensagem, null);
    }

    /**
     * Message after which the screen cannot go on: OK runs the callback, or with no callback
     * closes the activity that showed it.
     */
    public static void showAbortMessage(final Context ctx, String mensagem, final ICallback callback) {
        // The lambda uses the caller's ctx, not the dialog context. finish therefore runs only
        // when the caller passed an activity; with any other context and no callback, OK just
        // closes the dialog.
        Dialog.message(getContextoDialogo(ctx), mensagem, (erro, resposta) -> {
            if (callback != null) {
                callback.callback(erro, resposta);
            } else if (ctx instanceof Activity) {
                ((Activity) ctx).finish();
            }
        }).show();
    }

    /**
     * Warning in the app's own dialog layout (txm_dialog): icon over a coloured circle, title,
     * message with optional details below it and one button.
     */
    public static AlertDialog showMessageAvisoNovo(Context ctx, String titulo, int icone, int fundoIcone, String mensagem,
                                                   String detalhes, String textoBotao, ICallback callback) {
        return mostrarDialogoTxm(ctx, titulo, icone, fundoIcone, mensagem, detalhes, null, null, textoBotao, callback);
    }

    /**
     * Same dialog with an action button above the close button.
     */
    public static AlertDialog showMessageAvisoVertical(Context ctx, String titulo, int icone, int fundoIcone, String mensagem,
                                                       String textoAcao, ICallback callbackAcao, String detalhes,
                                                       String textoFechar, ICallback callbackFechar) {
        return mostrarDialogoTxm(ctx, titulo, icone, fundoIcone, mensagem, detalhes, textoAcao, callbackAcao, textoFechar, callbackFechar);
    }

    private static AlertDialog mostrarDialogoTxm(Context ctx, String titulo, int icone, int fundoIcone, String mensagem,
                                                 String detalhes, String textoAcao, final ICallback callbackAcao,
                                                 String textoFechar, final ICallback callbackFechar) {
        Context contexto = getContextoDialogo(ctx);
        // Built with a custom view, so the layout's own buttons replace the builder's buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(contexto, R.style.CustomDialogNovo);
        View view = LayoutInflater.from(contexto).inflate(R.layout.txm_dialog, null);
        builder.setView(view);
        // Back presses and taps outside do nothing, so the driver must press one of the buttons,
        // and each button dismisses before its callback.
        builder.setCancelable(false);
        // Created before the views are wired so the click listeners below can capture the dialog
        // and dismiss it.
        final AlertDialog dialog = builder.create();

        ((TextView) view.findViewById(R.id.title)).setText(titulo);
        // Details follow after one blank line: message "Erro" with details "Código 12" shows as
        // "Erro\n\nCódigo 12".
        String texto = ehVazio(detalhes) ? mensagem : mensagem + "\n\n" + detalhes;
        ((TextView) view.findViewById(R.id.message)).setText(texto);

        ImageView imgIcone = view.findViewById(R.id.icon);
        ImageView imgFundo = view.findViewById(R.id.iconBg);
        if (icone != 0) {
            imgIcone.setImageDrawable(ContextCompat.getDrawable(contexto, icone));
            imgIcone.setVisibility(View.VISIBLE);
        } else {
            imgIcone.setVisibility(View.GONE);
        }
        // The coloured circle only appears behind an icon; a background without an icon stays
        // hidden.
        if (icone != 0 && fundoIcone != 0) {
            imgFundo.setImageDrawable(ContextCompat.getDrawable(contexto, fundoIcone));
            imgFundo.setVisibility(View.VISIBLE);
        } else {
            imgFundo.setVisibility(View.GONE);
        }

        // The shared layout has a text field that these warnings never show.
        view.findViewById(R.id.editText).setVisibility(View.GONE);

        Button btnAcao = view.findViewById(R.id.btnAcao);
        // A blank action label hides the action button, which is how showMessageAvisoNovo ends up
        // with a single button.
        if (!ehVazio(textoAcao)) {
            btnAcao.setText(textoAcao);
            btnAcao.setVisibility(View.VISIBLE);
            btnAcao.setOnClickListener(v -> {
                dialog.dismiss();
                if (callbackAcao != null) {
                    callbackAcao.callback(null, null);
                }
            });
        } else {
            btnAcao.setVisibility(View.GONE);
        }

        Button btnOK = view.findViewById(R.id.btnOK);
        // The close button is always shown; a blank label falls back to OK.
        btnOK.setText(ehVazio(textoFechar) ? contexto.getString(R.string.ok) : textoFechar);
        btnOK.setOnClickListener(v -> {
            dialog.dismiss();
            if (callbackFechar != null) {
                callbackFechar.callback(null, null);
            }
        });

        dialog.show();
        // Returned already shown, so callers can dismiss it themselves.
        return dialog;
    }

    public static void showItemsDialog(Context ctx, String titulo, String[] itens, DialogInterface.OnClickListener listener) {
        // The listener receives the index of the tapped item in itens.
        new com.google.android.material.dialog.MaterialAlertDialogBuilder(getContextoDialogo(ctx), R.style.AlertDialogCustom)
                .setTitle(titulo)
                .setItems(itens, listener)
                .show();
    }

    /**
     * Forced update: the only button opens the app's page in the store, then runs the callback.
     */
    public static void atualizacaoDialog(final Context ctx, String mensagem, final ICallback callback) {
        // No negative button is passed, so updating is the only choice the dialog offers.
        Dialog.message(getContextoDialogo(ctx), ctx.getString(R.string.nova_atualizacao), mensagem, false,
                ctx.getString(R.string.atualizar), (erro, resposta) -> {
                    abrirLoja(ctx);
                    if (callback != null) {
                        callback.callback(erro, resposta);
                    }
                }, null, null).show();
    }

    private static void abrirLoja(Context ctx) {
        String pacote = ctx.getPackageName();
        // The store app's market scheme is tried first. The new-task flag lets this start from a
        // context that is not an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pacote));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without a store app the same page opens through any app that handles https. If
            // neither works, the error is only logged.
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pacote));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                ctx.startActivity(web);
            } catch (ActivityNotFoundException ex) {
                CrashUtil.logException(ex);
            }
        }
    }

    /**
     * The central changed the pending registration: after the notice the app restarts from the
     * splash, which reloads the driver data and clears the RECONTEXTUALIZAR_ATIVACAO flag.
     */
    public static void exibirAlertDadosPendentesAlterados(final Activity activity) {
        Dialog.message(activity, R.string.dados_cadastro_alterados, (erro, resposta) -> {
            Intent intent = new Intent(activity, SplashActivity.class);
            intent.putExtra(SplashActivity.INTENT_FORCAR_RECARREGAR_DADOS, true);
            // NEW_TASK with CLEAR_TASK removes every activity of the task, so the splash starts a
            // fresh stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }).show();
    }

    /**
     * Tells the driver who cancelled the ride and why.
     */
    public static void mostrarMensagemCancelamento(Context ctx, String responsavelID,
                                                   MotivoCancelamentoObj.MotivoCancelamentoJson motivo, ICallback callback) {
        // getDescricao gives a string resource id for the responsible party's code, which is
        // resolved to text here.
        String responsavel = ctx.getString(ResponsavelCancelamentoEnum.getDescricao(ctx, responsavelID));
        StringBuilder mensagem = new StringBuilder(ctx.getString(R.string.cancelada_por, responsavel));
        // The reason line is added only when the reason object exists and its text is filled.
        if (motivo != null && !ehVazio(motivo.getMotivoCorreto())) {
            mensagem.append("\n").append(ctx.getString(R.string.motivo_cancelamento, motivo.getMotivoCorreto()));
        }
        // The title passes through getDynamicString, so "corrida" in it becomes "entrega" for
        // delivery brands.
        Dialog.message(getContextoDialogo(ctx), getDynamicString(ctx, R.string.corrida_cancelada), mensagem.toString(),
                false, callback).show();
    }

    /**
     * Spinner dialog, not cancelable; the caller shows it.
     */
    public static ProgressDialog createProgressDialog(Context ctx) {
        return createProgressDialog(ctx, null, ctx.getString(R.string.mensagemAguarde));
    }

    public static ProgressDialog createProgressDialog(Context ctx, int titulo, int mensagem) {
        return createProgressDialog(ctx, ctx.getString(titulo), ctx.getString(mensagem));
    }

    public static ProgressDialog createProgressDialog(Context ctx, String titulo, String mensagem) {
        ProgressDialog pd = new ProgressDialog(ctx, R.style.CustomDialog);
        // A null or blank title leaves the dialog without a title line.
        if (!ehVazio(titulo)) {
            pd.setTitle(titulo);
        }
        pd.setMessage(mensagem);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        return pd;
    }

    // ---------------------------------------------------------------------------------------
    // Tela e teclado
    // ---------------------------------------------------------------------------------------

    /**
     * False for a null context and for an activity that is finishing or destroyed; any other
     * context counts as running.
     */
    public static boolean isRunning(Context ctx) {
        if (ctx == null) {
            return false;
        }
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            // A finishing activity already counts as not running, before it is destroyed.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view the decor view's window token is used, which still names the
            // window whose keyboard is hidden.
            view = activity.getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void removeAllFocusFromView(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
        hideKeyboard(activity);
    }

    public static float convertDpToPx(Context ctx, float dp) {
        // Not rounded: 2 dp at density 2.75 gives 5.5 px.
        return dp * ctx.getResources().getDisplayMetrics().density;
    }

    /**
     * True when the last shown line of the text view was cut with an ellipsis.
     */
    public static boolean hasEllipsis(TextView textView) {
        Layout layout = textView.getLayout();
        // The layout stays null until the view has been laid out, so a call made too early gives
        // false.
        if (layout == null) {
            return false;
        }
        int linhas = layout.getLineCount();
        // Only the last shown line is checked for ellipsized characters.
        return linhas > 0 && layout.getEllipsisCount(linhas - 1) > 0;
    }

    public static boolean isTemaEscuro(Context ctx) {
        // Masks uiMode down to its night bits, so an undefined night mode counts as light.
        int modo = ctx.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return modo == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Thumb of the accept slider with the icon of the brand type.
     */
    public static Drawable getBotaoAceiteOperacao(Context ctx) {
        int icone = R.drawable.ic_corridas;
        if (isEntrega(ctx)) {
            icone = R.drawable.ic_categoria_entrega;
        } else if (isMotoTaxi(ctx)) {
            icone = R.drawable.ic_corridas_mototaxi;
        } else if (isTaxiExecutivo(ctx)) {
            icone = R.drawable.ic_corridas_taxi_executivo;
        }
        return ContextCompat.getDrawable(ctx, icone);
    }

    // ---------------------------------------------------------------------------------------
    // Notificações e broadcasts
    // ---------------------------------------------------------------------------------------

    /**
     * Shows the driver status in the ongoing notification of the polling service, when it runs.
     */
    public static void showIconStatusBar(Context ctx, String status) {
        // When getPollingService returns null the status text is dropped without error.
        ControlPollingService service = ControlPollingService.getPollingService();
        if (service != null) {
            service.updateNotification(status);
        }
    }

    public static void hideNotification(Context ctx, int id) {
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }

    /**
     * Asks the open screens to log out; false when no screen received it.
     */
    public static boolean sendBroadcastForceLogout(Context ctx, String mensagem) {
        Intent intent = new Intent(FORCE_LOGOUT_BROADCAST_ACTION);
        intent.putExtra("message", mensagem);
        // LocalBroadcastManager reaches only receivers registered in this process. It returns
        // false when no receiver matched the action.
        return LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    public static void sendBroadcastTaxistasAtivos(Context ctx) {
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent(TAXISTAS_ATIVOS_BROADCAST_ACTION));
    }

    // ---------------------------------------------------------------------------------------
    // Aplicativos e dispositivo
    // ---------------------------------------------------------------------------------------

    public static boolean isAppInstalled(Context ctx, String pacote) {
        try {
            // Flag 0 asks for no extra package data; only whether the lookup succeeds matters.
            ctx.getPackageManager().getPackageInfo(pacote, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWazeInstalled(Context ctx) {
        return isAppInstalled(ctx, "com.waze");
    }

    public static boolean isMapsInstalled(Context ctx) {
        return isAppInstalled(ctx, "com.google.android.apps.maps");
    }

    /**
     * False when the system WebView is missing or disabled.
     */
    public static boolean isWebViewEnabled(Context ctx) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PackageInfo info = WebView.getCurrentWebViewPackage();
                // From API 26 the current WebView package is checked, and missing application info
                // counts as enabled. Older versions only check the system feature.
                return info != null && (info.applicationInfo == null || info.applicationInfo.enabled);
            }
            return ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WEBVIEW);
        } catch (Exception e) {
            CrashUtil.logException(e);
            return false;
        }
    }

    /**
     * Root signs: a test-keys build or an su binary in the usual folders or on the PATH.
     */
    public static boolean verificarRoot(Context ctx) {
        String tags = Build.TAGS;
        // "test-keys" in the build tags marks a system image not signed with release keys.
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        List<String> pastas = new ArrayList<>(Arrays.asList("/system/bin/", "/system/xbin/", "/sbin/",
                "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/"));
        // Each PATH folder is added with a trailing "/" so "su" can be appended directly. A folder
        // already in the fixed list only gets a second existence check.
        String path = System.getenv("PATH");
        if (path != null) {
            for (String pasta : path.split(":")) {
                pastas.add(pasta.endsWith("/") ? pasta : pasta + "/");
            }
        }
        for (String pasta : pastas) {
            if (new File(pasta + "su").exists()) {
                return true;
            }
        }
        // The last check looks for a superuser app package file in the system apps folder.
        return new File("/system/app/Superuser.apk").exists();
    }

    /**
     * Size of the app's data folder in MB.
     */
    public static long getManualAppDataSize(Context ctx) {
        // The parent of the files folder is the app's data root, so databases, shared preferences
        // and caches stored under it are counted as well.
        File pasta = ctx.getFilesDir().getParentFile();
        // Integer division truncates: 1,992,294 bytes report 1 MB.
        return tamanhoPasta(pasta) / (1024L * 1024L);
    }

    private static long tamanhoPasta(File arquivo) {
        if (arquivo == null || !arquivo.exists()) {
            return 0;
        }
        if (arquivo.isFile()) {
            return arquivo.length();
        }
        long total = 0;
        File[] filhos = arquivo.listFiles();
        // listFiles returns null for a folder that cannot be read, and such a folder adds nothing.
        if (filhos != null) {
            for (File filho : filhos) {
                total += tamanhoPasta(filho);
            }
        }
        return total;
    }

    public static byte[] getJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 gives the largest JPEG, and JPEG keeps no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    public static String readRawData(Context ctx, int rawId) {
        try (InputStream is = ctx.getResources().openRawResource(rawId)) {
            // A missing resource or a read error is logged and gives the empty string.
            return lerTudo(is);
        } catch (Exception e) {
            CrashUtil.logException(e);
            return "";
        }
    }

    private static String lerTudo(InputStream is) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
        // Decoded as UTF-8 whatever the platform default, in chunks of 4096 characters. The reader
        // is not closed here; the caller's try-with-resources closes the underlying stream.
        char[] buffer = new char[4096];
        int lidos;
        while ((lidos = reader.read(buffer)) != -1) {
            sb.append(buffer, 0, lidos);
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------------------------------
    // Localização
    // ---------------------------------------------------------------------------------------

    /**
     * Zero, out of range or NaN coordinates.
     */
    public static boolean invalidPosition(double longitude, double latitude) {
        // NaN is tested first because every comparison with NaN is false, so it would pass the
        // range check below.
        if (Double.isNaN(longitude) || Double.isNaN(latitude)) {
            return true;
        }
        // Only exactly 0,0 is rejected as an empty position. A single zero coordinate, such as a
        // point on the equator, is allowed.
        if (longitude == 0 && latitude == 0) {
            return true;
        }
        return Math.abs(latitude) > 90 || Math.abs(longitude) > 180;
    }

    public static boolean invalidPosition(GPSDataObj gpsDataObj) {
        return gpsDataObj == null || invalidPosition(gpsDataObj.getLongitude(), gpsDataObj.getLatitude());
    }

    /**
     * Great-circle (haversine) distance in metres; note the argument order: both longitudes,
     * then both latitudes.
     */
    public static double calcularDistanciaMetrosByLongLat(double longitude1, double longitude2, double latitude1, double latitude2) {
        // Example: two points 0.01° of latitude apart on the same longitude give dLat of about
        // 0.0001745 rad and a distance of about 1112 m.
        double dLat = Math.toRadians(latitude2 - latitude1);
        double dLng = Math.toRadians(longitude2 - longitude1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(latitude1)) * Math.cos(Math.toRadians(latitude2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Taking atan2 of sqrt(a) and sqrt(1 - a) keeps the angle well defined for points very
        // close together and for points nearly opposite on the globe.
        return RAIO_TERRA_METROS * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Ray casting: whether the point {lat, lng} lies inside the polygon of {lat, lng} vertices.
     */
    public static boolean taxistaNaArea(double[][] vertices, double[] ponto) {
        // Fewer than three vertices cannot enclose an area, so the answer is false, as it is for
        // null input.
        if (vertices == null || vertices.length < 3 || ponto == null || ponto.length < 2) {
            return false;
        }
        double lat = ponto[0];
        double lng = ponto[1];
        boolean dentro = false;
        // j trails i by one, starting at the last vertex, so every edge from vertex j to vertex i
        // is tested once, including the edge that closes the polygon.
        for (int i = 0, j = vertices.length - 1; i < vertices.length; j = i++) {
            double latI = vertices[i][0], lngI = vertices[i][1];
            double latJ = vertices[j][0], lngJ = vertices[j][1];
            // An edge counts when it straddles the point's longitude and the point's latitude is
            // below the crossing latitude; an odd number of crossings means inside. The straddle
            // test also guarantees that lngJ - lngI is not zero in the division.
            boolean cruza = (lngI > lng) != (lngJ > lng)
                    && lat < (latJ - latI) * (lng - lngI) / (lngJ - lngI) + latI;
            if (cruza) {
                dentro = !dentro;
            }
        }
        return dentro;
    }

    // ---------------------------------------------------------------------------------------
    // Arquivos GPX do trajeto (segmento 1: aceito, segmento 2: em andamento)
    // ---------------------------------------------------------------------------------------

    private static String getNomeArquivoGPX(String idCorrida, int segmento) {
        // Both segment files of one ride share the prefix and the ride id and differ only in the
        // final "_1" or "_2".
        return TrajetoCorrida.TXM_FILE_LOG_PREFIX + idCorrida + "_" + segmento + ".txt";
    }

    /**
     * Opens the GPX document in segment file 1; an existing file of the same ride is kept.
     */
    public static void iniciarArquivoGPX(Context ctx, String idCorrida) {
        if (ehVazio(idCorrida)) {
            return;
        }
        String nome = getNomeArquivoGPX(idCorrida, 1);
        // The existence check keeps a second call for the same ride from truncating points already
        // written.
        if (ctx.getFileStreamPath(nome).exists()) {
            return;
        }
        String nl = System.lineSeparator();
        // Opens gpx, trk and the first trkseg but closes none of them. encerrarArquivoGPX appends
        // the closing tags to file 2, so the document is complete only when file 1 and file 2 are
        // read in that order.
        escreverArquivo(ctx, nome, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + nl
                + "<gpx version=\"1.1\" creator=\"" + ctx.getPackageName() + "\">" + nl
                + "<metadata><name>" + idCorrida + "</name><time>" + getCurrentTimeISO() + "</time></metadata>" + nl
                + "<trk>" + nl + "<trkseg>" + nl, false);
    }

    /**
     * Appends a track point; the first point of segment 2 also closes segment 1's track segment.
     */
    public static void addPosicaoNoArquivoGPX(Context ctx, String idCorrida, int segmento, GPSDataObj posicao) {
        if (ehVazio(idCorrida) || posicao == null) {
            return;
        }
        String nl = System.lineSeparator();
        String nome = getNomeArquivoGPX(idCorrida, segmento);
        StringBuilder sb = new StringBuilder();
        // Checked before the write, so only the first point of segment 2 adds the tags that close
        // segment 1's trkseg and open a new one. File 1 followed by file 2 then forms one track
        // with two segments.
        if (segmento == 2 && !ctx.getFileStreamPath(nome).exists()) {
            sb.append("</trkseg>").append(nl).append("<trkseg>").append(nl);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Locale.US keeps a dot in the coordinates; seven decimals resolve about one centimetre.
        // getQuando is read as milliseconds since the epoch and written in UTC.
        sb.append(String.format(Locale.US, "<trkpt lat=\"%.7f\" lon=\"%.7f\"><time>%s</time></trkpt>",
                posicao.getLatitude(), posicao.getLongitude(), sdf.format(new Date(posicao.getQuando())))).append(nl);
        escreverArquivo(ctx, nome, sb.toString(), true);
    }

    /**
     * Closes the GPX document at the end of segment file 2, once.
     */
    public static void encerrarArquivoGPX(Context ctx, String idCorrida) {
        if (ehVazio(idCorrida)) {
            return;
        }
        String nome = getNomeArquivoGPX(idCorrida, 2);
        // The whole file is read. If the closing tag is already there, a repeated call writes
        // nothing.
        if (fileContains(nome, "</gpx>", ctx)) {
            return;
        }
        String nl = System.lineSeparator();
        // When segment 2 never received a point, the segment switch is written here first. The
        // closing tags then follow an empty second trkseg and the document still nests correctly.
        String inicio = ctx.getFileStreamPath(nome).exists() ? "" : "</trkseg>" + nl + "<trkseg>" + nl;
        escreverArquivo(ctx, nome, inicio + "</trkseg>" + nl + "</trk>" + nl
                + "<extensions><corrida fim=\"" + getCurrentTimeISO() + "\"/></extensions></gpx>", true);
    }

    private static void escreverArquivo(Context ctx, String nome, String conteudo, boolean anexar) {
        // MODE_PRIVATE truncates an existing file and MODE_APPEND adds to its end. Write failures
        // are logged and not reported to the caller.
        try (FileOutputStream fos = ctx.openFileOutput(nome, anexar ? Context.MODE_APPEND : Context.MODE_PRIVATE)) {
            fos.write(conteudo.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            CrashUtil.logException(e);
        }
    }

    /**
     * Whole content of a file in the app's files folder; empty when it does not exist.
     */
    public static String readFromFile(String nome, Context ctx) {
        // A missing file gives "" without an exception, which fileContains turns into false.
        if (!ctx.getFileStreamPath(nome).exists()) {
            return "";
        }
        try (InputStream is = ctx.openFileInput(nome)) {
            return lerTudo(is);
        } catch (Exception e) {
            CrashUtil.logException(e);
            return "";
        }
    }

    public static boolean fileContains(String nome, String trecho, Context ctx) {
        return readFromFile(nome, ctx).contains(trecho);
    }

    // ---------------------------------------------------------------------------------------
    // Logs locais (tabela log_geral)
    // ---------------------------------------------------------------------------------------

    /**
     * General log, kept only when the configuration turns on the SQLite logs.
     */
    public static void addDataLogGeral(String mensagem) {
        Context ctx = CustomApplication.getAppContext();
        // Both the app context and the database must exist. A log call made before the application
        // has set them is dropped.
        if (ctx == null || CustomApplication.appDatabase == null) {
            return;
        }
        // The configuration is reloaded on every log call.
        if (ConfiguracaoTaxistaSetupObj.carregar(ctx).isGravarLogsSqlite()) {
            LogRegister.getInstance().insertLogGeral(mensagem);
        }
    }

    /**
     * Log of the ride in progress, kept when there is a ride and the configuration asks for ride
     * logs.
     */
    public static void addDataLogCorridaAndamento(String mensagem) {
        Context ctx = CustomApplication.getAppContext();
        if (ctx == null || CustomApplication.appDatabase == null) {
            return;
        }
        if (!ConfiguracaoTaxistaSetupObj.carregar(ctx).isEnviarLogsCorrida()) {
            return;
        }
        // Ride logs are stored under the current request id; with no request in progress nothing
        // is stored.
        String solicitacaoId = SolicitacaoSetupObj.carregar(ctx).getSolicitacaoID();
        if (!ehVazio(solicitacaoId)) {
            LogRegister.getInstance().insertLogCorrida(solicitacaoId, mensagem);
        }
    }

    /**
     * Log of the registration, kept while the driver's registration is pending.
     */
    public static void addDataLogCadastroAndamento(Context ctx, String mensagem) {
        if (ctx == null || CustomApplication.appDatabase == null) {
            return;
        }
        // Unlike the other two log methods, this one uses the caller's context and checks the
        // registration status instead of a configuration flag.
        if (TaxiSetupObj.carregar(ctx).isStatusCadastroPendente()) {
            LogRegister.getInstance().insertLogCadastro(mensagem);
        }
    }
}
