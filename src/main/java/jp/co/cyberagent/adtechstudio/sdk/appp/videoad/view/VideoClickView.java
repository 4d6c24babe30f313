/*
 * A texture video view that treats a finger lift as a click and lets callers replace its media
 * player and error listener.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import jp.co.cyberagent.adtechstudio.common.callback.BlockCallback;

public class VideoClickView extends VideoTextureView implements View.OnTouchListener {
    private BlockCallback clickCallback;

    public VideoClickView(Context context, BlockCallback callback) {
        super(context);
        clickCallback = callback;
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The down event must be consumed to receive the up event, and the click fires only on up.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                isFocused();
                view.performClick();
                clickCallback.completionBlock();
                break;
        }
        // Returning true for every action consumes the event, so the view's own onTouchEvent never
        // runs, which is why performClick is called by hand on ACTION_UP.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * The old player is reset and released before replacement; the new one gets the current
     * surface, which is null until the texture is available, and onSurfaceTextureAvailable then
     * attaches it.
     */
    public void setMediaPlayer(MediaPlayerWrapper mediaPlayer) {
        if (player != null) {
            player.reset();
            player.release();
        }
        player = mediaPlayer;
        player.setSurface(surface);
    }

    /**
     * Needs a player set first through setMediaPlayer.
     */
    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        player.setOnErrorListener(onErrorListener);
    }
}
