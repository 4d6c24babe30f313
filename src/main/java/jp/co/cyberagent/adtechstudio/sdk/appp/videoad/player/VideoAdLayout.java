/*
 * A RelativeLayout on a black background that builds the ad player's children in code. These are
 * an image view, a VideoClickView, a countdown label, and sound, close and more buttons. Children
 * added later draw above earlier ones, so the call order in initViews sets the initial stacking.
 * Every tap target forwards to the shared listener field through a small listener class. initViews
 * must run before showImage or resetImageView, since both use imageView.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.cyberagent.adtechstudio.util.image.AssetImageLoader;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.a.ImageLoader;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.view.VideoClickView;

public class VideoAdLayout extends RelativeLayout {
    public VideoAdLayout(Context context) {
        super(context);
    }

    /**
     * Created at 1x1 pixels. showImage enlarges it to fill the layout, and resetImageView shrinks
     * it back.
     */
    protected ImageView imageView;

    protected VideoClickView videoView;

    protected TextView countdownText;

    protected Button soundButton;

    protected Button closeButton;

    protected Button moreButton;

    /**
     * Read by every click listener when a tap arrives. It stays null until a subclass assigns it;
     * VideoAdView sets it to its FullScreenVideoAd.
     */
    protected AdViewListener listener;

    protected FullScreenVideoAd videoAd;

    protected void showImage(Drawable d) {
        imageView.setImageDrawable(null);

        // Replaces the 1x1 centred params with full-size ones, so the image covers the whole
        // layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setImageDrawable(d);
        imageView.setVisibility(VISIBLE);
        // The image view was added first and so sits lowest. bringToFront lifts it above the video
        // view and every button.
        imageView.bringToFront();
        invalidate();
    }

    protected void initViews() {
        setBackgroundColor(Color.BLACK);
        // Added first, so the video view and all controls draw over it until showImage runs.
        imageView = createImageView();
        videoView = createVideoView();
        countdownText = createTextView();
        soundButton = createSoundButton();
        closeButton = createCloseButton();
        moreButton = createMoreButton();
    }

    protected ImageView createImageView() {
        ImageView view = new ImageView(getContext());
        LayoutParams params;
        // At 1x1 the view is attached and visible yet occupies almost no space until showImage
        // resizes it.
        params = new LayoutParams(1, 1);
        params.addRule(CENTER_IN_PARENT, TRUE);
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.BLACK);
        view.setOnClickListener(new ReplaceImageClickListener(this));

        addView(view);
        return view;
    }

    protected VideoClickView createVideoView() {
        // Completion of the video click view reports an ad tap to listener, the same route as
        // tapping the image view.
        VideoClickView view = new VideoClickView(getContext(),new ReplaceImageCompletionCallback(this));
        LayoutParams params;
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT, TRUE);
        view.setLayoutParams(params);
        addView(view);
        return view;
    }

    protected Button createSoundButton() {
        Button btn = new Button(getContext());

        LayoutParams params;
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_LEFT, TRUE);
        params.addRule(ALIGN_PARENT_BOTTOM, TRUE);

        // Margins are raw pixels, unlike the close button's size, which is converted from dp.
        params.setMargins(10, 10, 10, 10);
        btn.setText("サウンド ON/OFF");
        btn.setLayoutParams(params);
        btn.setOnClickListener(new SoundToggleClickListener(this));
        // The sound, close and more buttons and the countdown text all start INVISIBLE, and
        // nothing in this class reveals them.
        btn.setVisibility(INVISIBLE);
        addView(btn);
        return btn;
    }

    protected Button createCloseButton() {
        Button btn = new Button(getContext());

        LayoutParams params;
        // 35 dp converted to pixels through dip2Px gives the square close button the same physical
        // size on every screen density.
        int width = AssetImageLoader.dip2Px(35, getContext());
        params = new LayoutParams(width, width);
        params.addRule(ALIGN_PARENT_RIGHT, TRUE);
        params.addRule(ALIGN_PARENT_TOP, TRUE);
        params.setMargins(10, 10, 10, 10);
        // close.png is applied as the button background, so this button carries no text, unlike
        // the sound and more buttons.
        Drawable d = ImageLoader.loadDrawable("close.png",getContext());
        AssetImageLoader.setBackgroundCompat(btn,d);
        btn.setLayoutParams(params);
        btn.setOnClickListener(new CloseClickListener(this));
        btn.setVisibility(INVISIBLE);
        addView(btn);
        return btn;
    }

    protected Button createMoreButton() {
        Button btn = new Button(getContext());

        LayoutParams params;
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT, TRUE);
        params.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        params.setMargins(10, 10, 10, 10);
        btn.setText("もっと見る");
        btn.setLayoutParams(params);
        btn.setOnClickListener(new MoreClickListener(this));
        btn.setVisibility(INVISIBLE);
        addView(btn);
        return btn;
    }

    protected TextView createTextView() {
        TextView view = new TextView(getContext());

        LayoutParams params;
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_LEFT, TRUE);
        params.addRule(ALIGN_PARENT_TOP, TRUE);
        params.setMargins(10, 10, 10, 10);
        view.setLayoutParams(params);
        view.setVisibility(INVISIBLE);
        addView(view);
        return view;
    }

    protected void resetImageView(){
        // Fresh 1x1 params without CENTER_IN_PARENT, so the shrunk view sits at the top-left
        // rather than the centre where it was created.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1,1);
        imageView.setLayoutParams(params);
        imageView.setImageDrawable(null);
    }
}
