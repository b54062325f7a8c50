package link.elink.shoptag.database;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class SpeechHelper {
    private static TextToSpeech tts = null;

    public static void speak(Context context, String text){
        if (tts == null) {
            tts = new TextToSpeech(context.getApplicationContext(), status -> {
                //speak only if the TextToSpeech init is success
                if (status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(Locale.US);
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "mpesa_utterance");
                }
            });
        } else {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "mpesa_utterance");
        }
    }
}
