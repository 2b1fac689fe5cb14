/*
 * Records driver ride and sign-up events in Firebase Analytics. Each ride method picks an event
 * name and a fare, then goes through logRideEvent, which either attaches the fare in a parameter
 * bundle priced in BRL or logs the event with no parameters. The start and cancel events read the
 * fare from the saved ride request instead of taking it as an argument.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.content.Context;
import android.os.Bundle;

import br.com.solnono.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsUtil {
    private static final String EVENT_RIDE_ACCEPT = "ride_accept";
    private static final String EVENT_RIDE_DECLINE = "ride_decline";
    private static final String EVENT_RIDE_IGNORED = "ride_ignored";
    private static final String EVENT_RIDE_START = "ride_start";
    private static final String EVENT_RIDE_CANCEL = "ride_cancel";
    private static final String EVENT_RIDE_COMPLETE = "ride_complete";
    private static final String EVENT_FIRST_TRIP = "first_trip";
    private static final String EVENT_SIGN_UP = "sign_up";
    private static final String PARAM_FARE_AMOUNT = "fare_amount";
    private static final boolean ALLOW_MACHINE_ANALYTICS = false;

    public static void logRideAcceptEvent(Context context, double valorCorrida) {
        // Non-positive fares become null, so 0.0 or -5.0 is logged without a bundle; decline and
        // ignored use the same mapping.
        logRideEvent(context, EVENT_RIDE_ACCEPT, valorCorrida > 0 ? valorCorrida : null);
    }

    public static void logRideDeclineEvent(Context context, double valorCorrida) {
        logRideEvent(context, EVENT_RIDE_DECLINE, valorCorrida > 0 ? valorCorrida : null);
    }

    public static void logRideIgnoredEvent(Context context, double valorCorrida) {
        logRideEvent(context, EVENT_RIDE_IGNORED, valorCorrida > 0 ? valorCorrida : null);
    }

    public static void logRideStartEvent(Context context) {
        // The fare comes from the ride request loaded by SolicitacaoSetupObj and passes through
        // Util.getSafeDouble before being boxed into the Double parameter.
        logRideEvent(context, EVENT_RIDE_START, Util.getSafeDouble(SolicitacaoSetupObj.carregar(context).getValor_corrida()));
    }

    public static void logRideCompleteEvent(Context context, double valorCorrida) {
        // Unlike accept, the value is passed as is, so a 0.0 fare reaches Util.ehVazio instead of
        // being replaced by null.
        logRideEvent(context, EVENT_RIDE_COMPLETE, valorCorrida);
    }

    public static void logRideCancelEvent(Context context) {
        logRideEvent(context, EVENT_RIDE_CANCEL, Util.getSafeDouble(SolicitacaoSetupObj.carregar(context).getValor_corrida()));
    }

    public static void logFirstTripEvent(Context context, double valorCorrida) {
        logRideEvent(context, EVENT_FIRST_TRIP, valorCorrida);
    }

    private static void logRideEvent(Context context, String eventType, Double valorCorrida) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = null;
        // When Util.ehVazio holds, params stays null and logEvent records only the event name.
        // Otherwise the fare is written twice, under the custom fare_amount key and under
        // Firebase's standard value key, alongside the standard currency key set to the fixed code
        // BRL.
        if (!Util.ehVazio(valorCorrida)) {
            params = new Bundle();
            params.putDouble(PARAM_FARE_AMOUNT, valorCorrida);
            params.putDouble(FirebaseAnalytics.Param.VALUE, valorCorrida);
            params.putString(FirebaseAnalytics.Param.CURRENCY, "BRL");
        }
        firebaseAnalytics.logEvent(eventType, params);
    }

    public static void logSignUpEvent(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent(EVENT_SIGN_UP, null);
    }

    public static void logFAEvent(FirebaseAnalytics firebaseAnalytics, String categoria, String acao, String label, Integer valor) { }
}
