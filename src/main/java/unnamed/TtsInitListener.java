package unnamed;

import android.speech.tts.TextToSpeech;

import io.flutter.Log;
import io.flutter.plugin.common.MethodChannel;

import java.util.Iterator;
import java.util.Locale;

/**
 * Handles TextToSpeech init. Mode 0 answers the waiting channel result; any other mode only logs
 * the outcome.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final int mode;
    public final TtsManager engine;
    @Override
    public final void onInit(int status) {
        switch (mode) {
            case 0:
                TtsManager engine = this.engine;
                // The status is stored before the queued actions run, so they see it. The actions
                // run while the lock is held, then are cleared, so each one runs once.
                synchronized (engine) {
                    engine.status = status;
                    Iterator it = engine.pendingActions.iterator();
                    Preconditions.checkNotNullExpressionValue(it, "iterator(...)");
                    while (it.hasNext()) {
                        Object next = it.next();
                        Preconditions.checkNotNullExpressionValue(next, "next(...)");
                        ((Runnable) next).run();
                    }
                    engine.pendingActions.clear();
                }
                // A status of 0 is TextToSpeech.SUCCESS. Any other value counts as a failed init.
                if (status == 0) {
                    TextToSpeech textToSpeech = engine.tts;
                    Preconditions.checkNotNull(textToSpeech);
                    textToSpeech.setOnUtteranceProgressListener(engine.listener);
                    try {
                        TextToSpeech textToSpeech2 = engine.tts;
                        Preconditions.checkNotNull(textToSpeech2);
                        // getDefaultVoice() may return null, which ends up in the
                        // NullPointerException handler below. The locale is applied only if the
                        // manager supports it.
                        Locale locale = textToSpeech2.getDefaultVoice().getLocale();
                        Preconditions.checkNotNullExpressionValue(locale, "getLocale(...)");
                        if (engine.supportsLocale(locale)) {
                            TextToSpeech textToSpeech3 = engine.tts;
                            Preconditions.checkNotNull(textToSpeech3);
                            textToSpeech3.setLanguage(locale);
                        }
                    } catch (NullPointerException e) {
                        Log.e("TTS", "getDefaultLocale: " + e.getMessage());
                    } catch (IllegalArgumentException e2) {
                        Log.e("TTS", "getDefaultLocale: " + e2.getMessage());
                    }
                    MethodChannel.Result result = engine.pendingResult;
                    Preconditions.checkNotNull(result);
                    // Tells the caller init succeeded with 1. pendingResult must be set before
                    // init finishes.
                    result.success(1);
                } else {
                    MethodChannel.Result result2 = engine.pendingResult;
                    Preconditions.checkNotNull(result2);
                    // A failed init is returned to the caller as "TtsError", with the raw status
                    // included.
                    result2.error("TtsError", "Failed to initialize TextToSpeech with status: " + status, null);
                }
                return;
            // Follows the same steps as mode 0, but no channel result is answered.
            default:
                TtsManager engine2 = this.engine;
                synchronized (engine2) {
                    engine2.status = status;
                    Iterator it2 = engine2.pendingActions.iterator();
                    Preconditions.checkNotNullExpressionValue(it2, "iterator(...)");
                    while (it2.hasNext()) {
                        Object next2 = it2.next();
                        Preconditions.checkNotNullExpressionValue(next2, "next(...)");
                        ((Runnable) next2).run();
                    }
                    engine2.pendingActions.clear();
                }
                if (status == 0) {
                    TextToSpeech textToSpeech4 = engine2.tts;
                    Preconditions.checkNotNull(textToSpeech4);
                    textToSpeech4.setOnUtteranceProgressListener(engine2.listener);
                    try {
                        TextToSpeech textToSpeech5 = engine2.tts;
                        Preconditions.checkNotNull(textToSpeech5);
                        Locale locale2 = textToSpeech5.getDefaultVoice().getLocale();
                        Preconditions.checkNotNullExpressionValue(locale2, "getLocale(...)");
                        if (engine2.supportsLocale(locale2)) {
                            TextToSpeech textToSpeech6 = engine2.tts;
                            Preconditions.checkNotNull(textToSpeech6);
                            textToSpeech6.setLanguage(locale2);
                        }
                    } catch (NullPointerException e3) {
                        Log.e("TTS", "getDefaultLocale: " + e3.getMessage());
                    } catch (IllegalArgumentException e4) {
                        Log.e("TTS", "getDefaultLocale: " + e4.getMessage());
                    }
                } else {
                    // Nobody is waiting on a result in this mode, so the failure is only logged.
                    Log.e("TTS", "Failed to initialize TextToSpeech with status: " + status);
                }
                return;
        }
    }
    public TtsInitListener(TtsManager ttsManager, int i) {
        this.mode = i;
        this.engine = ttsManager;
    }
}
