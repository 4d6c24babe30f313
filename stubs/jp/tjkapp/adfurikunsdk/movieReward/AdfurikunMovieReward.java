/*
 * Stand-in for the Adfurikun ad SDK's movie reward (jp.tjkapp.adfurikunsdk.movieReward), which no
 * registry serves. No network: a movie is prepared on the main looper unless fail is set; play()
 * reports the start, and finish() (a run or test ending the movie) reports it finished.
 */
package jp.tjkapp.adfurikunsdk.movieReward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdfurikunMovieReward {
    public static boolean fail;
    /** The movie on screen, or null. */
    public static AdfurikunMovieReward playing;
    private boolean prepared;
    private Inf_ActionListener listener;

    public interface Inf_ActionListener {
        void onStartPlaying(MovieRewardData data);

        void onFinishedPlaying(MovieRewardData data);

        void onFailedPlaying(MovieRewardData data);
    }

    public AdfurikunMovieReward(String appId, Activity activity) {
        reload();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void reload() {
        new Handler(Looper.getMainLooper()).post(() -> prepared = !fail);
    }

    public void play(Inf_ActionListener l) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!prepared) {
            main.post(() -> l.onFailedPlaying(new MovieRewardData()));
            return;
        }
        prepared = false;
        listener = l;
        playing = this;
        main.post(() -> l.onStartPlaying(new MovieRewardData()));
    }

    /** Ends the movie on screen, which earns its reward. */
    public static void finish() {
        AdfurikunMovieReward m = playing;
        playing = null;
        if (m != null) {
            m.listener.onFinishedPlaying(new MovieRewardData());
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        if (playing == this) {
            playing = null;
        }
    }
}
