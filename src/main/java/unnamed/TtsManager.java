package unnamed;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * State of the text-to-speech plugin: the engine, its init status, the actions queued until
 * init ends, the result waiting for init, and the channel its events go to.
 */
public final class TtsManager {
    public int status;
    public final ArrayList<Runnable> pendingActions = new ArrayList<>();
    public TextToSpeech tts;
    public UtteranceProgressListener listener;
    public MethodChannel.Result pendingResult;
    public MethodChannel channel;

    public final boolean supportsLocale(Locale locale) {
        return this.tts.isLanguageAvailable(locale) >= TextToSpeech.LANG_AVAILABLE;
    }
}
