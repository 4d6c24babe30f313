/*
 * Runs two ad surfaces over the game screen: a top banner for one entry of host.houseApps, and a
 * rotating icon slot that shows one host.titleAds view picked by weight. load() reuses a cached
 * Drawable or requests one, and applyIcon then builds the banner views. Each show() builds SDK
 * icon views, rotates the slot and counts calls up to countMax before sliding the banner in. The
 * listener classes read and write this object's counters and flags, so slide-ins and closes feed
 * into the next load() and show().
 */
package jp.obdeTia;

import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.directtap.DirectTap;

import java.util.ArrayList;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.maru.mrd.IconLoader;
import jp.tjkapp.adfurikunsdk.AdfurikunLayout;

class TitleUpperAd {
	/**
	 * Counts completed banner slide-ins since the last applyIcon; reloading after a close needs at
	 * least one.
	 */
	public int adCycles = 0;
	public FrameLayout topLayout = null;
	public AnimatedIconView iconView = null;
	private TextView titleView = null;
	private TextView descView = null;
	private TextView closeView = null;
	/**
	 * Blocks repeated close touches while a close is running; show() clears it after each
	 * slide-in.
	 */
	boolean busy = false;
	private boolean isLoading = false;
	/**
	 * Set by a failed load or a missing "SELVEVIK" entry; show() then retries load() while no
	 * banner icon exists.
	 */
	private boolean needsLoad = false;	
	/**
	 * Persisted as "adSycleCount" and passed to AdLoader.pickWeightedAd; it grows by one for each
	 * applied icon.
	 */
	private int adCycleCount = 0;
	private String url = "";
	private String lastUrl = "";
	/**
	 * Holds the show() calls since the banner last slid in, the number of calls needed before it
	 * slides in again, and the cap on countMax.
	 */
	int count,  countMax,  countCeiling;
	boolean layoutChanged;
	private FrameLayout adLayout = null;
	private float[] offsets = new float[4];
	IconLoader iconLoader = null;
	boolean directTapReady = false,imobileReady = false,adfuriReady = false; 
	GameController host;
	public TitleUpperAd(GameController h){
		adCycleCount = (host = h).storageHelper.getPrefInt("TitleUpperView", "adSycleCount", 0);
		// When randomInt(3) returns 0, the saved cycle value is ignored and 0 is used instead.
		if(host.storageHelper.randomInt(3) == 0) adCycleCount = 0;		
	}	
	/*広告アイコンを読み込む*/
	public void load(){
		Logger.logLabeled("TitleUpperView load",isLoading);
		// isLoading stays true until applyIcon or onLoadFailed clears it, so a second request
		// cannot start in the meantime.
		if(!isLoading){
			needsLoad = false; 
			HouseApp ad = AdLoader.pickWeightedAd(host.houseApps,adCycleCount,  1, "icon");
			if(ad!=null){
				// applyIcon caches each Drawable here under name + "Icon", so an app that was
				// shown before is applied without a new request.
				if(host.adsManager.pendingAds.containsKey(ad.name + "Icon"))
					applyIcon((Drawable) host.adsManager.pendingAds.get(ad.name + "Icon"),ad);
				else{
					new AdLoader(host).requestTitleIcon(ad.name);
					 isLoading = true;
				}
			}
		}
	}

	public void applyIcon(Drawable drawable, HouseApp appInfo) {
		isLoading = false;
		ImageInfo i = ImageInfo.findById(host.titleAds,"SELVEVIK");				
		Logger.log("TitleUpperView set", appInfo,i);
		// Without the "SELVEVIK" entry nothing is built, and show() retries load() later.
		if(i == null) needsLoad = true;

		if(appInfo!= null && i!=null){			
			// The mutated copy used for the icon slot keeps its own drawable state, apart from the
			// banner's iconView built below.
			AnimatedIconView view = new AnimatedIconView(host.activity, drawable.mutate(),host.marketUrlPrefix+appInfo.packageName);
			view.host = host;
			view.appName = appInfo.name;
			view.trackingSource = "icon";
			i.view = view;
			/*読み込みに成功したので、繰り返し回数を増やす*/
			host.storageHelper.setPrefInt("TitleUpperView", "adSycleCount", ++adCycleCount);
			countMax = host.storageHelper.getPrefInt("TitleUpperView", "countMax", appInfo.iconInterval);
			// countMax resumes from its saved value, defaulting to iconInterval, and falls back to
			// iconInterval when randomInt(3) returns 0.
			if(host.storageHelper.randomInt(3)==0) countMax = appInfo.iconInterval;
			adCycles = 0;
			count = 0;
			countCeiling = appInfo.iconInterval + 2;
			host.adsManager.pendingAds.put(appInfo.name + "Icon", drawable);
			url = host.marketUrlPrefix + appInfo.packageName;
			iconView = new AnimatedIconView(host.activity,drawable,url);
			iconView.setVisibility(View.INVISIBLE);
			// ln picks row 0 of iconTexts when isJapanese is set and row 1 otherwise; column 0 is
			// the title, and columns 1 and 2 are the description lines.
			int ln = GameController.isJapanese?0:1;

			Typeface GauntBlack = host. screenLayout.defaultTypeface;

			titleView = new TextView(host.activity);
			titleView.setText("["+appInfo.iconTexts[ln][0]+"]");
			System.out.println("タイトルテキスト  " + titleView.getText());
			titleView.setTextColor(Color.rgb(255, 255, 0));
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(host.isLandscape? 24: 16) * host. screenLayout.screenScale);
			titleView.setTypeface(GauntBlack);

			descView = new TextView(host.activity);
			descView.setText(appInfo.iconTexts[ln][1] +"\n" + appInfo.iconTexts[ln][2]);
			descView.setTextColor(Color.rgb(255, 255, 255));
			descView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(host.isLandscape?  14: 12) * host. screenLayout.screenScale);
			descView.setTypeface(GauntBlack);

			/*closeボタンを作成*/
			closeView = new TextView(host.activity);
			closeView.setText(GameController.isJapanese?"とじる":"CLOSE");
			closeView.setTextColor(Color.rgb(150,150,150));
			closeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,20 * host. screenLayout.screenScale);
			closeView.setTypeface(GauntBlack);
			
			float outerRadius = 3;
			float[] radii = {outerRadius, outerRadius, outerRadius, outerRadius, outerRadius, outerRadius, outerRadius, outerRadius};
			RectF inset = new RectF(2, 2, 2, 2);
			// An inset of 2 with inner radii makes the shape a 2px grey rounded ring around the
			// close label rather than a filled box.
			ShapeDrawable s = new ShapeDrawable(new RoundRectShape(radii, inset, radii));
			s.getPaint().setColor(Color.rgb(150,150,150));
			s.setPadding(7,5,7,5);
			GameController.setViewBackground(closeView, s);
			closeView.setClickable(true);
			closeView.setOnTouchListener(new CloseTouchListener(this));

		}
	}

	public void setOffsets(float first, float second, float third, float forth) {
		offsets[0] = first;
		offsets[1] = second;
		offsets[2] = third;
		offsets[3] = forth;
	}

	public void hide() {
		if(topLayout!=null){
			topLayout.setVisibility(View.INVISIBLE);
			 // layoutChanged keeps CountAnimationListener from counting this banner's slide-in.
			 layoutChanged = true;
			topLayout.clearAnimation();		
		}
		removeAdLayout();
	}

	public boolean isShow() {
		if (topLayout != null)
			if (topLayout.getVisibility() == View.VISIBLE){
				return true;
			}
		return false;
	}

	public void onLoadFailed() {
		isLoading = false;
		// needsLoad lets the next show() retry load() if no banner icon exists yet.
		needsLoad = true;
	}

	public boolean hasAdLayout() {
		return adLayout != null;
	}
	private void removeAdLayout() {
		if(adLayout!=null){
			FrameLayout parent = (FrameLayout)adLayout.getParent();
			if(parent!=null)parent.removeView(adLayout);
			// Emptying the inner frame frees the ad view, since an Android view can have only one
			// parent and showNextAd re-adds the same view to a new frame.
			FrameLayout child = (FrameLayout)adLayout.getChildAt(0);
			if(child!=null)child.removeAllViews();
			adLayout.removeAllViews();
			adLayout = null;
			// Ad views stay in titleAds after removal, so the ADFURI view is paused rather
			// than dropped.
			for (ImageInfo i : (ArrayList<ImageInfo>) host.titleAds)				
				if(i.ID.equals("ADFURI"))
					if(i.view!=null)((AdfurikunLayout)i.view).onPause();				
		}
	}
	private String showNextAd() {
		// r sums the weights of entries that have a built view, skipping entries whose URL is "ad"
		// once ads are removed.
		int r = 0;
		for (ImageInfo i : (ArrayList<ImageInfo>) host.titleAds)				
			if(i.view!=null)
				if(!i.URL.equals("ad") || !host.adsManager.adsRemoved)
					r+=i.number;
		for (ImageInfo i : (ArrayList<ImageInfo>) host.titleAds) {				
			if(i.view!=null){
				if(!i.URL.equals("ad") || !host.adsManager.adsRemoved){
					if(r>0){
						// Example: weights 3 and 1 give r = 4. The first entry wins if
						// randomInt(4) is below 3; otherwise r drops to 1 and the second wins if
						// randomInt(1) is below 1.
						if(host.storageHelper.randomInt(r) >= i.number){
							r-=i.number;
						}else{
							View v = i.view;
							if(v instanceof AnimatedIconView)((AnimatedIconView)v).busy = false;
							removeAdLayout();
							adLayout = new FrameLayout(host.activity);
							adLayout.setLayoutParams(
						    new FrameLayout.LayoutParams(
						            FrameLayout.LayoutParams.FILL_PARENT,
						            FrameLayout.LayoutParams.FILL_PARENT
						    ));
							adLayout.setPadding((int)(offsets[2] * host.screenLayout.screenScale), (int)(offsets[3] * host.screenLayout.screenScale), 0, 0);
							FrameLayout f = new FrameLayout(host.activity);

							f.setLayoutParams(
							    new FrameLayout.LayoutParams(
							            (int)(70 *  host. screenLayout.screenScale),
							            (int)(70 *  host. screenLayout.screenScale)

							    ));
							f.setBackgroundColor(Color.BLACK);
							int pd =(int) (5 *  host. screenLayout.screenScale);
							int pd2 =(int) (5 *  host. screenLayout.screenScale);
							f.setPadding(i.ID.equals("AST")?(int) (0.20000076F *  host. screenLayout.screenScale):pd, pd2, (int)(5 * host. screenLayout.screenScale), (int)(5 * host. screenLayout.screenScale)); 							
							if(i.ID.equals("IMOBILE")) f.setPadding(0, pd2, (int)(5 * host. screenLayout.screenScale), 0);
							// removeAdLayout paused this layout, so it is resumed and advanced
							// each time it is shown.
							if(i.ID.equals("ADFURI")){
								f.setPadding(0, (int)(2 * host. screenLayout.screenScale), 0, 0);
								((AdfurikunLayout)v).startRotateAd();
								((AdfurikunLayout)v).onResume();	
								((AdfurikunLayout)v).nextAd();
							}
							f.addView(v);
							adLayout.addView(f);
							adLayout.addView(new AdTouchView(host, "ad", "[a]"+host.config.screenName, "icon"+i.ID+"_99"));
							host.rootLayout.addView(adLayout);							
							return i.ID;
						}
					}
				}
			}
		}
		return null;
	}

	public void playAdAnimation() {		
		String ad = showNextAd();
		if(ad!=null){
			if(ad.equals("AST")){
				if(iconLoader!=null)iconLoader.startLoading();
			}else if(ad.equals("DTAP")){
				if(directTapReady){
					DirectTap.Icon.load(host.activity);
				}
			}else if(ad.equals("IMOBILE")){
				if(imobileReady){
					ImobileSdkAd.start(host.config.imobileIconSpotId); 
				}
			}
			// Example: offsets 10,20,100,50 at scale 2 pad the slot to 200,100 and start it
			// shifted by -180,-60, so it moves from 20,40 to 200,100 in one second.
			TranslateAnimation translateAnim = new TranslateAnimation((offsets[0]-offsets[2]) *  host. screenLayout.screenScale, 0, (offsets[1]-offsets[3]) *  host. screenLayout.screenScale, 0);
			translateAnim.setDuration(1000);
			adLayout.startAnimation(translateAnim);
		}
	}

	/*広告を表示する*/
	public void show() {
		Logger.trace("TitleUpperView show");
		// runOnUiThread runs CreateIconsRunnable at once when called on the UI thread. From
		// another thread it is posted, so its views may not exist yet when the slot is picked.
		createIconViews();
		playAdAnimation();
		// Setting count to 100 makes ++count 101, which passes the countMax check whenever
		// countMax is 101 or less.
		if(GameState.isReady)count = 100;
		Logger.log("TitleUpperView iconView",needsLoad,iconView,count,countMax);
		
		if(needsLoad && iconView == null){
			load();
		}
		if(iconView!=null){
			// Example: with countMax 3 and count reset to 0, the first two calls return here and
			// the third slides the banner in.
			if(++count < countMax)return;			
			// A changed URL means the old layout still holds the previous app's views, so it is
			// detached and rebuilt; otherwise an existing layout is just made visible again.
			if(topLayout != null && !url.equals(lastUrl)){
				FrameLayout p = (FrameLayout)topLayout.getParent();
				if(p!=null)p.removeView(topLayout);				
				topLayout.removeAllViews();
				layoutChanged = true;
				topLayout.clearAnimation();
				topLayout = null;				
			}
			lastUrl = url;
			Logger.logLabeled("TitleUpperView topLayout?", topLayout);
			if(topLayout != null){
				topLayout.setVisibility(View.VISIBLE);
			}else{
				topLayout = new FrameLayout(host.activity);
				topLayout.setPadding(0, 0, 0, 0);
				topLayout.setLayoutParams(
				    new FrameLayout.LayoutParams(
				            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				            Gravity.TOP | Gravity.LEFT
				    ));
				RelativeLayout bt = new RelativeLayout(host.activity);
				bt.setPadding(0, 0, 0, 0);
				bt.setLayoutParams(
				    new LinearLayout.LayoutParams(
				            (int)((GameController.gameWidth + GameController.marginX * 2) *  host. screenLayout.screenScale),
				            (int)((( host.isLandscape?25:45) + 60) *  host. screenLayout.screenScale)
				    ));
				bt.setBackgroundColor(Color.argb(230, 0, 0, 0));
				bt.setClickable(true);
				topLayout.addView(bt);
							
				// Gives the left and top padding of the caption, title and description; portrait
				// puts the description under the 70-unit icon.
				float[][] pos = host.isLandscape? new float[][] { { 10+60,2 },{ 20+60, 14 },{ 35+60, 44 } }:new float[][] { { 12+60,10 },{ 20 + 60, 38 },{ 10, 10+60+2 } };
							
				iconView.setVisibility(View.VISIBLE);
				iconView.setPadding((int) (10 *  host. screenLayout.screenScale), (int) (10 *  host. screenLayout.screenScale), 0, 0);
				iconView.setLayoutParams(new LinearLayout.LayoutParams((int) ((10 + 60) *  host. screenLayout.screenScale), (int) ((60 + 10) *  host. screenLayout.screenScale)));
				topLayout.addView(iconView);
	
				TextView au = new TextView(host.activity);
				au.setPadding((int) (pos[0][0] *  host. screenLayout.screenScale), (int) (pos[0][1] *  host. screenLayout.screenScale), 0, 0);
				au.setText(GameController.isJapanese ? "←ほしぞらスタジオ無料ゲーム♪" : "←ほしぞらスタジオ Free Game!");
				au.setTextSize(TypedValue.COMPLEX_UNIT_PX, 11 *  host. screenLayout.screenScale);
				topLayout.addView(au);
				titleView.setPadding((int) (pos[1][0] *  host. screenLayout.screenScale), (int) (pos[1][1] *  host. screenLayout.screenScale), 0, 0);
				topLayout.addView(titleView);	
				descView.setPadding((int) (pos[2][0] *  host. screenLayout.screenScale), (int) (pos[2][1] *  host. screenLayout.screenScale), 0, 0);
				topLayout.addView(descView);
				
				RelativeLayout parent = (RelativeLayout) closeView.getParent();
				if(parent!=null)parent.removeAllViews();
				bt = new RelativeLayout(host.activity);
				// Left padding puts the close label at the bar's right end with four text sizes of
				// room: a 640px bar and 40px text give 480px.
				bt.setPadding((int)((GameController.gameWidth + GameController.marginX * 2) * host. screenLayout.screenScale - closeView.getTextSize()*4 ), (int)(8 * host. screenLayout.screenScale), 0, 0);
				bt.addView(closeView);
				topLayout.addView(bt);
								
				host.rootLayout.addView(topLayout);
				Logger.logLabeled("TitleUpperView topLayout",topLayout);
			}
			// Cleared so that the end of the slide-in advances the counters, unless hide() or a
			// rebuild sets it again first.
			layoutChanged = false;
			TranslateAnimation anim = new TranslateAnimation(0, 0, (host.isLandscape?-100:-150) * host. screenLayout.screenScale, 0);
			anim.setDuration(1000);
			anim.setAnimationListener(new CountAnimationListener(this));
			topLayout.startAnimation(anim);
			busy = false;
		}
	}
	private void createIconViews() {
		// No SDK icon views are built when either store-build flag in config is set.
		if(!(host.config.amazonStoreBuild || host.config.carrierStoreBuild))host.activity.runOnUiThread(new CreateIconsRunnable(this));
	}
}
