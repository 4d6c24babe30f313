/*
 * Slides the banner out after a close touch. The parent of the close label's wrapper, which is the
 * banner layout, moves up by the same distance show() slides it in, over 500 ms, and is hidden.
 * ReloadAnimationListener runs when the slide ends, and the owner's busy flag makes repeated
 * touches act only once.
 */
package jp.obdeTia;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

class CloseRunnable implements Runnable {
	final CloseTouchListener click;

	CloseRunnable(CloseTouchListener listener, View v) {
		click = listener;view = v;
	}

	@Override
	public void run() {
		if(!click.owner.busy){
			click.owner.busy = true;
			TranslateAnimation anim = new TranslateAnimation(0, 0, 0, (click.owner.host.isLandscape?-100:-150) * click.owner.host. screenLayout.screenScale);
			anim.setDuration(500);
			anim.setAnimationListener(new ReloadAnimationListener(this));
			RelativeLayout p = (RelativeLayout) view.getParent();
			if(p!=null){
				FrameLayout p2 =(FrameLayout) p.getParent();
				if(p2!=null){
					p2.startAnimation(anim);
					p2.setVisibility(View.INVISIBLE);
				}
			}
		}			
	}

	private final View view;
}
