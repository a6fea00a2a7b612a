/*
 * Speaks text aloud with the Chinese locale through Android TextToSpeech, and can raise and later
 * restore the notification volume. speak builds a fresh engine per request. The inner listener
 * speaks once that engine reports initialization, then shuts the engine down when the utterance is
 * done. The volume fields are static, so one saved level is shared by all callers.
 */
package com.rs.dhb.push;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;

import java.util.Locale;

import prefs.ToastUtils;

public class SpeechHelper {
    private static SpeechHelper instance;
    private TextToSpeech tts;
    private static int savedVolume = -1;
    private static AudioManager audioManager;
    private static int maxVolume;

    public static synchronized SpeechHelper getInstance() {
        if (instance == null) {
            instance = new SpeechHelper();
        }
        return instance;
    }

    public void speak(Context context, String text) {
        // While the current engine is speaking, the new text is dropped. Otherwise the old engine
        // is shut down and replaced, since each engine speaks only the text its own listener
        // holds.
        if (tts == null || !tts.isSpeaking()) {
            if (tts != null) {
                tts.shutdown();
            }
            SpeakInitListener listener = new SpeakInitListener(text);
            tts = new TextToSpeech(context, listener);
            // The listener receives its engine only after construction, because the constructor
            // needs the listener first.
            listener.engine = tts;
            tts.setPitch(1);
            tts.setSpeechRate(1);
        }

    }

    public AudioManager getAudioManager(Context context) {
        // Only the first call saves the notification volume and raises it to the maximum. Later
        // calls return the cached manager and change nothing.
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
                    maxVolume, AudioManager.FLAG_PLAY_SOUND);
        }
        return audioManager;
    }

    public void restoreVolume(Context context) {
        // If getAudioManager was never called, this call first saves the level and raises it to
        // maximum, then immediately sets the saved level back. So savedVolume is never -1 here.
        getAudioManager(context).setStreamVolume(AudioManager.STREAM_NOTIFICATION,
                savedVolume, AudioManager.FLAG_PLAY_SOUND);
    }

    private class SpeakInitListener implements TextToSpeech.OnInitListener {
        private String text;
        private TextToSpeech engine;

        public SpeakInitListener(String text) {
            this.text = text;
        }

        @Override
        public void onInit(int status) {
            if (status == TextToSpeech.SUCCESS) {
                // This uses the engine this listener was created for, not the current tts field.
                int reslt = engine.setLanguage(Locale.CHINA);
                // Missing or unsupported voice data shows a toast instead of speaking. A failed
                // init status does nothing.
                if (reslt == TextToSpeech.LANG_MISSING_DATA
                        || reslt == TextToSpeech.LANG_NOT_SUPPORTED) {
                    ToastUtils.show(AppUtils.appContext, AppUtils.appContext.getString(R.string.shujudiu_io3));
                } else {
                    engine.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                        @Override
                        public void onStart(String utteranceId) {

                        }

                        @Override
                        public void onDone(String utteranceId) {
                            engine.shutdown();
                        }

                        @Override
                        public void onError(String utteranceId) {

                        }
                    });
                    // QUEUE_FLUSH drops anything already queued on this engine, and onDone
                    // receives the fixed id ttsId.
                    engine.speak(text,
                            TextToSpeech.QUEUE_FLUSH, null, "ttsId");
                }
            }
        }
    }
}
