package jp.co.cyberagent.adtechstudio.util.audio;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtil {

    /**
     * get the AudioManager instance
     *
     * @param context context
     * @return AudioManager
     */
    public static AudioManager getAudioManager(Context context) {
        // The application context keeps the returned manager from holding on to an activity.
        return (AudioManager)context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Return the current music volume
     */
    public static int getMusicVolume(Context ctx) {
        // The value is a volume index for the music stream, from 0 up to getStreamMaxVolume, not a
        // percentage.
        return getAudioManager(ctx).getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
