/*
 * Builds an Android TextToSpeech engine and reports how its startup ended through a
 * TextToSpeechStartupListener. The constructor starts creation at once. The engine answers later
 * through OnInitListener. On success, setTextToSpeechSettings checks the requested locale and
 * chooses which listener method to call. After construction, callers can attach an utterance
 * listener to the same engine, or open the system screen for installing language data when
 * onRequireLanguageData was reported.
 */
package br.com.solnono.taxi.drivermachine.util.tts;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class TextToSpeechInitializer {

    private TextToSpeechStartupListener callback = null;
    private TextToSpeech tts = null;
    private Handler handler = null;
    private Context context;

    public TextToSpeechInitializer(Context context, final Locale loc, final String ttsPackageName, TextToSpeechStartupListener callback) {
        this.callback = callback;
        this.context = context;

        createTextToSpeech(loc, ttsPackageName);
    }

    /**
     * A non-null package name binds to that specific speech engine; null uses the system default
     * engine. Both branches share the same init handling, and a non-SUCCESS status goes straight
     * to onFailedToInit.
     */
    private void createTextToSpeech(final Locale locale, final String ttsPackageName) {
        if (ttsPackageName != null) {
            tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        setTextToSpeechSettings(locale);
                    } else {
                        callback.onFailedToInit();
                    }
                }
            }, ttsPackageName);

        } else {
            tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        setTextToSpeechSettings(locale);
                    } else {
                        callback.onFailedToInit();
                    }
                }
            });
        }
    }

    private void setTextToSpeechSettings(Locale locale) {
        // A null locale falls back to the device default locale.
        Locale localeToUse = locale != null ? locale : Locale.getDefault();
        final int result = tts.isLanguageAvailable(localeToUse);

        // Only the five results listed below are handled; any other result calls no listener
        // method.
        switch (result) {
            case TextToSpeech.LANG_NOT_SUPPORTED:
                callback.onLanguageNotSupported();
                break;
            case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
            case TextToSpeech.LANG_COUNTRY_AVAILABLE:
            case TextToSpeech.LANG_AVAILABLE:
                // The language is set only when it is available at some level, and only then is
                // the engine handed to the listener.
                tts.setLanguage(localeToUse);
                callback.onSuccessfulInit(tts);
                break;
            case TextToSpeech.LANG_MISSING_DATA:
                callback.onRequireLanguageData();
                break;
        }
    }

    /**
     * Sets the listener on the engine created by the constructor, so it applies to whatever that
     * engine speaks afterwards.
     */
    public void setOnUtteranceCompleted(TextToSpeech.OnUtteranceCompletedListener whenDoneSpeaking) {
        tts.setOnUtteranceCompletedListener(whenDoneSpeaking);
    }

    /**
     * Opens the system activity that installs speech data, the matching step after
     * onRequireLanguageData.
     */
    public void installLanguageData() {
        Intent intent = new Intent();
        intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        context.startActivity(intent);
    }

}
