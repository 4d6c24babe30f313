/*
 * Draws one ad icon that opens a store link when touched. It is either an animated Movie drawn
 * frame by frame in onDraw, or a Drawable stretched over the view. Both constructors attach a
 * ClickLinkListener, and setSize gives the size the Movie is scaled to.
 */
package jp.obdeTia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

class AnimatedIconView extends ImageView {

	private Movie movie;
	private long startTime;
	boolean busy = false;
	public GameController host = null;
	public String appName = "",trackingSource = ""; 
	private int width = -1,height = -1;
	public AnimatedIconView(Context context,	Movie movie, String marketUrl) {
		super(context);
		this.movie = movie;
		initTouch(context, marketUrl);	
		if(Build.VERSION.SDK_INT >= 11)setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	public AnimatedIconView(Context context, Drawable drawable, String marketUrl) {
		super(context);
		setImageDrawable(drawable);
		/*アイコンを枠いっぱいに伸ばす*/
		setScaleType(ScaleType.FIT_XY);
		initTouch(context, marketUrl);
	}
	private void initTouch(Context context, String marketUrl){
		/*クリックイベントの登録*/
		setClickable(true);
		setOnTouchListener(new ClickLinkListener(this, context, marketUrl));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (movie != null) {
			long now = SystemClock.uptimeMillis();
			if (startTime == 0) startTime = now;
			int duration = movie.duration();
			int relTime = 0;
			// The Movie loops by elapsed time modulo its duration: a 1200 ms duration with 2500 ms
			// elapsed gives frame time 100, and a duration of 0 stays on frame 0.
			if (duration != 0) relTime = (int)((now - startTime) % duration);
			movie.setTime(relTime);
			// A width of -1 means setSize was never called, so the Movie draws at its own size; a
			// 48x48 Movie with setSize(96,72) is scaled by 2 and 1.5.
			if(width != -1 && movie.width()!=0 && movie.height()!=0){				
				canvas.scale((float)width/(float)movie.width(), (float)height/(float)movie.height());
			}
			movie.draw(canvas, 0, 0);
			// Asking for another draw on every frame keeps the animation running.
			if(Build.VERSION.SDK_INT >=16)
				postInvalidateOnAnimation();
			else invalidate();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}

		}
	}
	public void setSize(int w,int h){
		width = w;height = h;
	}
}
