package link.elink.shoptag.database;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class SpeechHelper {
    private static TextToSpeech tts = null;
    // What to say once the engine is ready; null when it is ready.
    private static String pending;

    public static void speak(Context context, String text){
        if (tts == null) {
            pending = text;
            tts = new TextToSpeech(context.getApplicationContext(), status -> {
                //speak only if the TextToSpeech init is success
                if (status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(Locale.US);
                    tts.speak(pending, TextToSpeech.QUEUE_FLUSH, null, "mpesa_utterance");
                    pending = null;
                } else {
                    tts = null;
                }
            });
        } else if (pending != null) {
            pending = text;
        } else {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "mpesa_utterance");
        }
    }
}
