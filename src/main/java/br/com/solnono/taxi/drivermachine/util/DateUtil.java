/*
 * Converts between the app's fixed date patterns (day-first display, SQL-style dates and
 * date-times) and Date objects or epoch values, and builds a date-picker dialog. Each method
 * creates its own Calendar or SimpleDateFormat, works in the device's default time zone, and
 * shares no state with the others. Parse failures are logged through CrashUtil and become a
 * fallback value such as null or 0 instead of being thrown.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;

import androidx.core.os.ConfigurationCompat;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.servico.core.ISimpleCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static final String FORMATO_DATA_BR = "dd/MM/yyyy";
    public static final String FORMATO_DATA_SQL = "yyyy-MM-dd";
    public static final String FORMATO_DATA_HORA_SQL = "yyyy-MM-dd HH:mm";
    private static final String FORMATO_HORA_SQL = "HH:mm:ss";

    /**
     * The picker opens on pDataFonte, or on today when it is null, and min/max bounds are set only
     * when given. A chosen date reaches pCallback with the current time of day, which
     * Calendar.getInstance supplies. Any dismissal sends null through the same callback. The
     * dialog is returned without being shown.
     */
    public static DatePickerDialog selectDate(Context pContext, final Date pDataFonte, final Date pDataMinima, final Date pDataMaxima, int pThemeId, final ISimpleCallback<Date> pCallback){
        Calendar calendar = Calendar.getInstance();
        if (pDataFonte != null) {
            calendar.setTime(pDataFonte);
        }

        // A theme id of zero or less falls back to the Holo light theme.
        DatePickerDialog datePickerDialog = new DatePickerDialog(pContext, pThemeId > 0 ? pThemeId : AlertDialog.THEME_HOLO_LIGHT, (view, selectedyear, selectedmonth, selectedday) -> {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.set(Calendar.YEAR, selectedyear);
            calendar1.set(Calendar.MONTH, selectedmonth);
            calendar1.set(Calendar.DAY_OF_MONTH, selectedday);
            pCallback.callback(calendar1.getTime());
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setOnDismissListener(dialog -> pCallback.callback(null));
        if (pDataMinima != null)
            datePickerDialog.getDatePicker().setMinDate(pDataMinima.getTime());
        if (pDataMaxima != null)
            datePickerDialog.getDatePicker().setMaxDate(pDataMaxima.getTime());
        return datePickerDialog;
    }

    /**
     * Adds pMaximoAnos years to now, so 5 gives the same instant five years ahead.
     */
    public static Date getDataCNHVencimentoMaximaPossivel(int pMaximoAnos) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, pMaximoAnos);

        return calendar.getTime();
    }

    /**
     * Subtracts the months from now, so 3 gives the instant three months back.
     */
    public static Date getDataCNHVencimentoMinimoPossivel(int pMesesMinimos)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -pMesesMinimos);

        return calendar.getTime();
    }

    /**
     * Returns the pattern behind the locale's SHORT date style.
     */
    private static String getDateFormatForLocale(Locale locale)
    {
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateInstance(
                SimpleDateFormat.SHORT,
                locale);
        return sdf.toPattern();
    }

    /**
     * Only a first configured locale equal to en_US switches to the US short pattern. Any other
     * locale, or none, keeps dd/MM/yyyy.
     */
    public static String getFormatoDataLocalizada(Context ctx) {
        Locale localePT_BR = new Locale("pt","BR"); // Brasil
        Locale localeEN = Locale.US;        // EUA

        String formato = FORMATO_DATA_BR;              // padrão Brasil.
        Locale locale = ConfigurationCompat.getLocales(ctx.getResources().getConfiguration()).get(0);
        if (locale != null) {
            // Define o padrão:
            if (locale.equals(localeEN)) { // terá problemas com ENGLISH CANADA.
                formato = getDateFormatForLocale(localeEN);
            }
        }
        return formato;
    }

    public static String getCurrentDateSQLFormat() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat(FORMATO_DATA_SQL);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Inputs are yyyy-MM-dd strings. They are shown with a day-month pattern made by putting "dd"
     * and "MMM" into the dia_mes resource. Returns null when both inputs are null or a parse
     * fails, only the start when pDataFim is null, and "start - end" otherwise.
     */
    public static String getPeriodoData(Context pContext, String pDataInicio, String pDataFim) {
        // formata o período como "início - fim"
        String formatoDiaMes = String.format(pContext.getString(R.string.dia_mes), "dd", "MMM");
        SimpleDateFormat  formatador = new SimpleDateFormat(formatoDiaMes);

        String dataInicioFormatada = null;
        String dataFimFormatada = null;

        try {
            if (pDataInicio != null) {
                dataInicioFormatada = formatador.format(Util.getDateFromString(pDataInicio, FORMATO_DATA_SQL));
            }
            if (pDataFim != null) {
                dataFimFormatada = formatador.format(Util.getDateFromString(pDataFim, FORMATO_DATA_SQL));
            }
        } catch (Exception e) {
            CrashUtil.logException(e);
            return null;
        }

        if (dataInicioFormatada == null && dataFimFormatada == null) {
            return null;
        }

        if (pDataFim == null) {
            return dataInicioFormatada;
        }

        return String.format("%s - %s", dataInicioFormatada, dataFimFormatada);
    }

    /**
     * Parses a yyyy-MM-dd string and formats it again with the pattern from
     * getFormatoDataLocalizada.
     */
    public static String getDataFormatadaLocalizada(Context pContext, String pDataStr) {
        String formatoData = DateUtil.getFormatoDataLocalizada(pContext);
        SimpleDateFormat sdfdata = new SimpleDateFormat(formatoData);

        Date data = Util.getDateFromString(pDataStr, DateUtil.FORMATO_DATA_SQL);
        return sdfdata.format(data);
    }

    public static String getCurrentDateTimeSQLFormat() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat(FORMATO_DATA_HORA_SQL);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Both strings use yyyy-MM-dd HH:mm. The millisecond gap is divided by 60000 and truncated, so
     * 10:00 to 11:30 on the same day gives 90. A reversed pair gives a negative count, and a parse
     * failure gives 0.
     */
    public static int getDiffMinutes(String pDataHoraAnterior, String pDataHoraAtual) {
        int diffMinutes = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(DateUtil.FORMATO_DATA_HORA_SQL);
        Date oldDate;
        Date newDate;
        try {
            oldDate = sdf.parse(pDataHoraAnterior);
            newDate = sdf.parse(pDataHoraAtual);

            long diff = newDate.getTime() - oldDate.getTime();
            diffMinutes = (int) (diff / (60 * 1000));
        } catch (Exception e) {
            CrashUtil.logException(e);
        }
        return diffMinutes;
    }

    /**
     * Returns epoch seconds, not milliseconds, for a yyyy-MM-dd HH:mm string, or 0 when it cannot
     * be parsed.
     */
    public static long getDateTimestamp(String dateString) {
        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat(DateUtil.FORMATO_DATA_HORA_SQL, Locale.getDefault());
        try {
            date = formatter.parse(dateString);
        } catch (Exception e) {
            CrashUtil.logException(e);
            return 0;
        }
        return date.getTime()/1000;
    }

    /**
     * Takes epoch seconds, as getDateTimestamp returns, and formats them as HH:mm:ss in the
     * default time zone.
     */
    public static String formatarHora(long pData) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMATO_HORA_SQL, Locale.getDefault());
        return sdf.format(new Date(pData * 1000));
    }

    /**
     * The values are compared as milliseconds, and the gap must exceed 3,600,000, so exactly one
     * hour returns false.
     */
    public static boolean maisQueUmaHora(long dataIni, long dataFin) {
        long result = dataFin - dataIni;

        return result > (60 * 60 * 1000);
    }
}
