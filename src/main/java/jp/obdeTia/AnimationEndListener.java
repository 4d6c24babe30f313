/*
 * Animation listener that reacts only to an animation's end, by setting needsPadding on the
 * BannerAdController it was built with; start and repeat do nothing.
 */
package jp.obdeTia;

import android.view.animation.Animation;

class AnimationEndListener
	implements android.view.animation.Animation.AnimationListener
{
	BannerAdController banner;
	
	AnimationEndListener(BannerAdController banner)
	{
		this.banner = banner;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		banner.needsPadding = true;
	}
	
	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
	
	@Override
	public void onAnimationStart(Animation animation)
	{
	}
}
