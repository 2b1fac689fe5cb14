/*
 * Receives the outcome of text-to-speech startup: a ready engine, an init failure, an unsupported
 * language, or missing language data.
 */
package br.com.solnono.taxi.drivermachine.util.tts;

import android.speech.tts.TextToSpeech;

public interface TextToSpeechStartupListener {
    void onSuccessfulInit(TextToSpeech tts);

    void onFailedToInit();

    void onLanguageNotSupported();

    void onRequireLanguageData();
}
