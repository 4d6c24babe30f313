/*
 * Lays out one row of icon ads for a single chosen network: it builds or reuses a frame per slot,
 * sizes and positions it, optionally slides it in, and registers it in the controller's icon map
 * and root layout. The network is picked by name, fixed to Adfurikun when GameState.isReady, and
 * mapped to an id 0, 1, 3 or 4 with its native icon size. Frames are keyed by slot plus id times
 * 100. Each frame holds the ad view, scaled from its native size to the slot, with an AdTouchView
 * on top; afterwards icons are shown and DirectTap icons loaded.
 */
package jp.obdeTia;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.directtap.DirectTap;

import java.util.ArrayList;

import jp.co.imobile.sdkads.android.ImobileIconParams;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;
import jp.tjkapp.adfurikunsdk.AdfurikunLayout;

class IconLayoutTask implements Runnable {
	final AdController adController;
	/**
	 * Per-slot rectangles as {x, y, width, height} in layout units, multiplied by screenScale for
	 * pixels; row 0's width is the default native icon size.
	 */
	private final float[][] img;
	/**
	 * Number of slots to lay out; the loop also stops after 100.
	 */
	private final int count;
	/**
	 * Slot number of row 0; row ii becomes slot firstSlot + ii.
	 */
	private final int firstSlot;
	/**
	 * Per-slot slide offsets in layout units; {0, 0} places the frame directly with no animation.
	 */
	private final float[][] lostPos;
	IconLayoutTask(AdController adController, float[][] img, int count, int firstSlot, float[][] lostPos) {
		this.adController = adController;
		this.img = img;
		this.count = count;
		this.firstSlot = firstSlot;
		this.lostPos = lostPos;
	}
	@SuppressLint("NewApi")
	@Override
	public void run() {
		String adIconName = null;
		if (GameState.isReady) {
			adIconName = "iconADFURI";
		}
		else {
			ArrayList<String> excluded = new ArrayList<String>();
			adIconName = adController.pickAdName(adController.iconNames, excluded);
		}
		Logger.logLabeled("adIconName", adIconName);
		if (adIconName == null) {
			return;
		}
		// Native icon size defaults to the first slot's width, which DirectTap keeps; the other
		// networks replace it.
		float wh = img[0][2];
		float dh;
		int adIconId;
		// Each branch also needs that network's key or id to be non-empty; an unknown name or
		// empty setting returns with nothing laid out.
		if (adIconName.equals("iconAST") && adController.settings.mrdMediaCode.length() > 0) {
			wh = 70;
			dh = 2;
			adIconId = 0;
			// One IconLoader is created lazily and shared by all AST cells; StartIconsTask and
			// StopIconsTask start and stop it.
			if (adController.iconLoader == null) {
				adController.iconLoader = new IconLoader(adController.settings.mrdMediaCode, adController.context.activity);
				adController.iconLoader.setRefreshInterval(20);
			}

		}
		else if (adIconName.equals("iconIMOBILE") && adController.settings.imobileIconSpotId.length() > 0) {
			wh = 70;
			dh = 2;
			adIconId = 1;
		}
		else if (adIconName.equals("iconDTAP") && adController.settings.directTapAppId.length() > 0) {
			dh = 0;
			adIconId = 3;
		}
		else if (adIconName.equals("iconADFURI") && adController.settings.adfuriIconKey.length() > 0) {
			wh = 75;
			dh = 2;
			adIconId = 4;
		}
		else {
			return;
		}

		Logger.log("global.g.i_to_a_scale", adController.context.screenLayout.screenScale, adController.context.density);
		// Divides the native size by screenScale/density, e.g. 70 with screenScale 3 and density 2
		// gives 70 / 1.5 ≈ 46.7.
		wh /= (adController.context.screenLayout.screenScale / adController.context.density);
		for (int ii=0; ii<count && ii<100; ++ii) {
			int adIconIndex = ii + firstSlot;
			// Key is slot plus network id times 100; e.g. slot 2 of Adfurikun (id 4) with firstSlot 0
			// gives 402.
			adIconIndex += (adIconId*100);
			FrameLayout fl = adController.iconLayouts.get(adIconIndex);
			View adObj = null;// FrameLayout or iconView
			// A stored frame that still has a child is reused: its ad view is detached and kept
			// for reattaching, so the ad is not built again.
			if (fl == null || fl.getChildCount() == 0) {
			}
			else {
				adObj = fl.getChildAt(0);
				fl.removeAllViews();
			}
			// i-mobile containers are not reused: emptied and dropped so a new container gets its
			// own showAd call.
			if (adIconId == 1 && adObj != null) {
				((FrameLayout)adObj).removeAllViews();
				adObj = null;
			}
			Logger.log("fl", fl, adObj);
			// A missing frame is created black-backed, and a missing ad view is created for the
			// network id.
			if (fl == null || adObj == null) {
				if (fl == null) {
					fl = new FrameLayout(adController.context.activity);
					fl.setBackgroundColor(Color.BLACK);
				}
				if (adIconId == 0) {
					IconCell ib = new IconCell(adController.context.activity, null);
					adObj = ib;
					ib.addToIconLoader(adController.iconLoader);
					ib.setTitleColor(Color.argb(255, 255, 185, 0));
					ib.setTitleShadowColor(Color.argb(255, 0, 0, 0));
				}
				else if (adIconId == 1) {
					Logger.trace("iconIMOBILE");
					adObj = new FrameLayout(adController.context.activity);
					ImobileIconParams iip = new ImobileIconParams();
					iip.setIconNumber(1);
					iip.setIconSize((int)(wh*0.9f));
					iip.setIconTitleFontColor("#FFAA00");
					iip.setIconTitleShadowEnable(true);
					ImobileSdkAd.showAd(adController.context.activity, adController.settings.imobileIconSpotId, (FrameLayout)adObj, iip);
					// setLayerType exists only from API 11, hence the version check before
					// switching the frame to software drawing.
					if (adController.context.sdkVersion >= 11) {
						fl.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					}
				}
				else if (adIconId == 3) {
					// Icon size comes from this slot's width; loading is deferred to
					// DirectTap.Icon.load after the loop, and release happens in
					// IconAnimationEndListener.
					adObj = new DirectTap.Icon(adController.context.activity)
					.setIconSize((int)img[ii][2])
					.setLoadOnCreate(false)
					.setRefreshTimeInterval(20*1000)
					.setReleaseOnDetached(false)
					.build();
				}
				else if (adIconId == 4) {
					AdfurikunLayout adILay = new AdfurikunLayout(adController.context.activity);
					adObj = adILay;
					adILay.setAdfurikunAppKey(adController.settings.adfuriIconKey);
					adILay.setTransitionType(-2);
					adILay.startRotateAd();
					adILay.onResume();
				}
			}
			// Frame size is the slot size times screenScale plus 1, truncated, e.g. width 60 at
			// scale 2 gives 121 pixels.
			fl.setLayoutParams(new FrameLayout.LayoutParams(
				(int)(1+img[ii][2]*adController.context.screenLayout.screenScale), (int)(1+img[ii][3]*adController.context.screenLayout.screenScale)));
			fl.removeAllViews();
			int adjustment = 0;
			// Cancels and drops any animator stored for this key; adjustment records that for the
			// slide start chosen below.
			if (adController.iconAnimators.containsKey(adIconIndex)) {
				adController.iconAnimators.get(adIconIndex).cancel();
				adController.iconAnimators.remove(adIconIndex);
				adjustment = 1;
			}

			// Target position adds the global margins before scaling, e.g. x 10, marginX 5, scale
			// 2 gives 30 pixels.
			float dx = (img[ii][0] + GameController.marginX) * adController.context.screenLayout.screenScale;
			float dy = (img[ii][1] + GameController.marginY) * adController.context.screenLayout.screenScale;
			if (lostPos[ii][0] == 0 && lostPos[ii][1] == 0) {
				fl.setX(dx);
				fl.setY(dy);
			}
			else {
				// slide in from the offset position, or from the current one if a previous animation was cancelled
				float mx = dx + lostPos[ii][0] * adController.context.screenLayout.screenScale;
				float my = dy + lostPos[ii][1] * adController.context.screenLayout.screenScale;
				if (adjustment == 1) {
					mx = fl.getX();
					my = fl.getY();
				}

				// Animates translation over 600 ms from start to target; this animator is not put
				// into iconAnimators.
				ObjectAnimator ae = ObjectAnimator.ofPropertyValuesHolder(fl,
					PropertyValuesHolder.ofFloat("translationX", mx, dx),
					PropertyValuesHolder.ofFloat("translationY", my, dy)
				);
				ae.setDuration(600);
				ae.start();
			}
			if (adObj != null) {
				// The ad view keeps its native size and is scaled to the slot, then shifted by
				// half the size difference so that, with the default center pivot, its center
				// lands on the slot center; dh moves it down. E.g. wh 70, slot 35: scale 0.5, x
				// offset -(35 - 17.5) = -17.5 units.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					(int)(wh*adController.context.screenLayout.screenScale), (int)(wh*adController.context.screenLayout.screenScale));
				fl.addView(adObj, lp);
				adObj.setScaleX(img[ii][2] / wh);
				adObj.setScaleY(img[ii][3] / wh);
				adObj.setX((-(wh/2 - img[ii][2] / 2)) * adController.context.screenLayout.screenScale);
				adObj.setY((-(wh/2 - img[ii][3] / 2) + dh) * adController.context.screenLayout.screenScale);
				// Touch label is the network name plus slot, e.g. iconADFURI_2 for key 402; id 1
				// keeps the iconIMOBILE default.
				String coName = "iconIMOBILE";
				if (adIconId == 0) {
					coName = "iconAST";
				}
				else if (adIconId == 3) {
					coName = "iconDTAP";
				}
				else if (adIconId == 4) {
					coName = "iconADFURI";
				}
				AdTouchView iv = new AdTouchView(adController.context, "ad", "[a]"+adController.settings.screenName, coName+"_"+(adIconIndex%100));
				// The touch view covers exactly the slot and is added after the ad view, so it
				// lies on top.
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					(int)(img[ii][2]*adController.context.screenLayout.screenScale), (int)(img[ii][3]*adController.context.screenLayout.screenScale));
				fl.addView(iv, lp2);
			}
			adController.iconLayouts.put(adIconIndex, fl);
			adController.context.rootLayout.addView(fl);
		}
		// adIconId is the same for every slot in one run, so DirectTap icons load once, after all
		// of them are built.
		adController.showAdIcons();
		if (adIconId == 3) {
			DirectTap.Icon.load(adController.context.activity);
		}
	}
}
