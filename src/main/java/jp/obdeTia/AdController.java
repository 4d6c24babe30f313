/*
 * Coordinates the game's ad formats (banners, walls, cut-in interstitials, the end-of-app ad, icon
 * ads and a movie reward) from one table of integer values keyed by ad name. initialize fills that
 * table with defaults chosen by store build and device language, and sets up the ad SDKs.
 * loadAdSettings later overwrites the table from a server string, re-sorts the banner network
 * order and re-runs normalizeAdStatus, which zeroes entries the SDK level or missing IDs cannot
 * serve. Display requests pick a name by weighted random choice in pickAdName and post a task to
 * the UI thread. The removed, stopped and paused flags gate most display paths, and the lifecycle
 * methods forward to the banners, icons and SDKs.
 */
package jp.obdeTia;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.widget.FrameLayout;

import com.amoad.amoadsdk.AMoAdSdk;
import com.directtap.DirectTap;
import com.directtap.DirectTapIcon;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import jp.obdeTia.util.DelimitedTextReader;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.maru.mrd.IconLoader;
import jp.tjkapp.adfurikunsdk.AdfurikunIntersAd;
import jp.tjkapp.adfurikunsdk.AdfurikunLayout;
import jp.tjkapp.adfurikunsdk.AdfurikunWallAd;
import jp.tjkapp.adfurikunsdk.movieReward.AdfurikunMovieReward;

public class AdController {
	/**
	 * Banner network names. networkOrder is a final reference but its contents are reordered in
	 * place by loadAdSettings, so the order is shared across the whole process.
	 */
	static final String NETWORK_ADMOB		= "adMob";
	static final String NETWORK_NEND 		= "nend";
	static final String NETWORK_IMOBILE 	= "iMobile";
	static final String NETWORK_ADFURI 		= "adfuri";
	static final String [] networkOrder = {NETWORK_ADMOB, NETWORK_NEND, NETWORK_IMOBILE, NETWORK_ADFURI};
	
	/**
	 * Candidate names for each ad format. Each name is also a key in adValues, and its value is
	 * the weight pickAdName uses; a weight of 0 or less keeps the name out of the draw.
	 */
	static final String [] wallNames = {
		"wallAMOAD", 
		"wallADFURI",
		"wallIMOBILE",
		"PRadmob"
	};
	static final String [] cutinNames = {
		"cutADFURI",
		"cutADMOB",
		"cutIMOBILE",
		"cutDTAP"
	};
	static final String []endNames = {
		"endADFURI"
	};
	static final String [] iconNames = {
		"iconAST",
		"iconIMOBILE",
		"iconDTAP",
		"iconADFURI"
	};
	static final String [] bannerNames = {
		"nend250",
		"adGene250"
	};

	GameController context; 
	GameState settings;
	/**
	 * Maps ad names and control keys (used, jishaAd, review, CUTinGAME, CUTinRANK, CUTinWALL,
	 * CUTinBACK) to Integer values. It is read through getAdValue, which returns 0 for an absent
	 * key.
	 */
	HashMap adValues = null;
	HashMap adFlags = null; 
	InterstitialAd admobInterstitial = null;

	/**
	 * Banner controllers keyed by Integer slot. Slot 0 is the main banner created in initialize,
	 * and hasMainBanner expects it to be present.
	 */
	public HashMap banners = new HashMap();
	private boolean 

	iconsSuppressed = false;

	IconLoader iconLoader = null;
	/**
	 * Icon ids encode two numbers: id / 100 picks the icon network (3 is handled as a DirectTap
	 * icon and 4 as an adfuri layout) and id % 100 is the icon's position index.
	 */
	HashMap<Integer, FrameLayout> iconLayouts = new HashMap<Integer, FrameLayout>();
	HashMap<Integer, ObjectAnimator> iconAnimators = new HashMap<Integer, ObjectAnimator>();
	
	public boolean endAdSkipped = false;

	boolean 
	resumePending = false,
	wallShowing = false;

	boolean adsUsable = true;
	
	public boolean
	adsPaused = false, 
	adsStopped = false;

	boolean
	adsRemoved = false,
	_pauseLocked = false,
	wallRequested = false;

	public HashMap
	pendingAds = new HashMap(),
	adRequests = new HashMap();

	/**
	 * jishaAdLevel starts at 2 and is replaced by the server's "jishaAd" value in loadAdSettings.
	 */
	public int 
	jishaAdLevel = 2,
	adLevel = 0;

	/**
	 * Counters of wall closes and game ends, compared against CUTinWALL and CUTinGAME and reset to
	 * 0 whenever they reach the threshold.
	 */
	private int
	_wallCutinCount, 
	_gameCutinCount;

	int _showMode = 1;
	
	public int _rankCount = 0;
	
	
	private int _rankCutinCount;
	/**
	 * Time in milliseconds of the last background cut-in, or of initialization; showBackCutin
	 * measures its interval from here.
	 */
	private long _backCutinTime;
	/**
	 * _needsFetch becomes true in startSession, and only then does unpausing show icons or restart
	 * banners. _reviewAllowed is cleared when the server sends review = -1.
	 */
	private boolean
	_needsFetch = false,
	_reviewAllowed = true;
	
	private InterstitialCloseListener _cutListener;
	int _retryCount;
	AdfurikunMovieReward _movieReward;
	// Rotates the four adfuri banner keys (BannerAdController.startAdfuri).
	int bannerKeyIndex = 0;
	// Written when server ad settings are loaded (DataLoadedTask).
	int loadState = 0;
	boolean isLoading = false;



	/**
	 * Places count icons at pos with a zero offset each, starting at position index 0, and returns
	 * the count from placeIconsOnUiThread.
	 */
	public int placeIcons(float[][] pos, int count){
		float[][] offset = new float[count][2];
		for(int i=0; i<count; i++){
			offset[i][0] = 0.0f;
			offset[i][1] = 0.0f;
		}
		return placeIconsOnUiThread(pos, offset, count, 0);
	}

	/**
	 * Returns count, or 0 when no icon ad can show. The layout itself runs later on the UI thread,
	 * so a nonzero result means icons were requested, not that they were drawn. An
	 * IllegalArgumentException leaves count unchanged.
	 */
	public int placeIconsOnUiThread(final float[][] pos, final float[][] offset, int count, int ofs){
		try {
			if(hasIconAd()){
				context.activity.runOnUiThread(new IconLayoutTask(this, pos, count, ofs, offset));
			} else {
				count = 0;
			}
		} catch(IllegalArgumentException e){
			
		}
		
		return count;
	} 

	/**
	 * The alpha value is passed to setVerticalPosition; an unknown slot is ignored.
	 */
	public void setBannerScale(int slot, float alpha){
		BannerAdController banner = (BannerAdController) banners.get(slot);
		if(banner != null){
			banner.setVerticalPosition(alpha);
		}
	}

	public void moveBanner(int slot, float x, float y){
		setBannerPosition(slot, x, y);
	}

	/**
	 * Does nothing if the slot already exists, so a repeated call never replaces a live banner.
	 * When hidden is true, the layouts are created before startAdsense.
	 */
	public void addBanner(int slot, float dpi, int alpha, boolean hidden){
		Logger.logLabeled("addBanner",slot);
		System.out.println("addBanner"+slot);
	
		if(!banners.containsKey(slot)){
			BannerAdController ac = new BannerAdController(context, dpi, false, alpha);
			banners.put(slot, ac);
			if(hidden){
				ac.createLayouts();
			}
			ac.startAdsense();
		}
	}

	public void initialize(GameController parent){
		context = parent;
		settings = parent.config;
		// The main banner uses the grid-size constructor with columns and rows from config, unlike
		// addBanner.
		BannerAdController ac = new BannerAdController(context, settings.columns, settings.rows, true);
		banners.put(0, ac);

		_cutListener = new InterstitialCloseListener(context);

		Logger.trace("AdController");
		adValues = new HashMap();
		adFlags = new HashMap();
		// A stored "Ads" value of 1 records that ad removal was bought; null or any other value
		// keeps ads on.
		Number userBuy = context.storageHelper.readNumberFile("Ads");
		if(userBuy != null){
			if(userBuy.intValue() == 1){
				adsRemoved = true;
			}
		}
		// Starting the timer here makes the first background cut-in wait a full CUTinBACK interval
		// after launch.
		_backCutinTime = System.currentTimeMillis();
		// "used" starts at 1; loadAdSettings treats only 1, 2 or 3 as usable.
		adValues.put("used", 1);
		adValues.put("jishaAd", 2);
		// Every known name is first set to 0, so only the defaults written below are active.
		for(int i=0; i<networkOrder.length; i++){
			adValues.put(networkOrder[i], 0);
		}
		for(int i=0; i<wallNames.length; i++){
			adValues.put(wallNames[i], 0);
		}
		for(int i=0; i<cutinNames.length; i++){
			adValues.put(cutinNames[i], 0);
		}
		for(int i=0; i<iconNames.length; i++){
			adValues.put(iconNames[i], 0);
		}
		for(int i=0; i<bannerNames.length; i++){
			adValues.put(bannerNames[i], 0);
		}
		// carrierStoreBuild removes all ads. amazonStoreBuild keeps only the adfuri weight. Otherwise the
		// defaults depend on the device language.
		if(settings.carrierStoreBuild){
			setAdsRemoved(true);
		} else
		if(settings.amazonStoreBuild){
			adValues.put("adfuri", 50);
		} else 
		{
		
			// 広告ON
			if(GameController.isJapanese){
				adValues.put("adfuri", 50);
				adValues.put("cutADFURI", 1);
				adValues.put("endADFURI", 1);
				adValues.put("wallADFURI", 10);
				adValues.put("iconAST", 1);
				adValues.put("PRadmob", 0);
			} else{
				adValues.put("adMob", 50);
				adValues.put("cutADMOB", 1);
				adValues.put("endADFURI", 1); // DTAPでなくADFURIのEndAdを表示させるようにします。
				adValues.put("iconDTAP",  1);
				adValues.put("PRadmob", 1);
			}
			// Cut-in frequency defaults: one cut-in per 5 game ends, per 3 ranking views and per 3
			// wall closes.
			adValues.put("CUTinGAME", 5);
			adValues.put("CUTinRANK", 3);
			adValues.put("CUTinWALL", 3);

		}
		// 広告SDK初期化
		if(!settings.amazonStoreBuild && !settings.carrierStoreBuild){
			// AMoAD
			if(context.sdkVersion >= 9){
				// UUIDの送信処理
				AMoAdSdk.sendUUID(context.activity);
			}
			// The adfuri and i-mobile setup needs SDK level 10 or higher, which matches
			// normalizeAdStatus zeroing those weights below 10.
			if(context.sdkVersion >= 10){
				if(settings.adfuriInterstitialKey.length() > 0){
					// Registers two settings with the same key: the first has no exit-button label
					// and the second has an app-exit label. showEndAd asks for index 1.
					AdfurikunIntersAd.addIntersAdSetting(
						context.activity,
						settings.adfuriInterstitialKey,
						GameController.isJapanese ? "オススメアプリ" : "HOT APP",
						1, 0,
						GameController.isJapanese ? "チェックする" : "Check it",
						"");
					AdfurikunIntersAd.addIntersAdSetting(
						context.activity,
						settings.adfuriInterstitialKey,
						GameController.isJapanese ? "オススメアプリ" : "HOT APP",
						1, 0,
						GameController.isJapanese ? "チェックする" : "Check it",
						GameController.isJapanese ? "アプリ終了" : "END the App"
						);
				}
				if(settings.adfuriWallKey.length() > 0){
					AdfurikunWallAd.initializeWallAdSetting(context.activity, settings.adfuriWallKey);
				}
				if(settings.adfuriMovieRewardId.length() > 0){
					_movieReward = new AdfurikunMovieReward(settings.adfuriMovieRewardId, context.activity);
				}
				// imobileのバナーを登録
				if(settings.imobileBannerSpotId.length() > 0){ 
					ImobileSdkAd.registerSpotInline(context.activity, settings.imobilePublisherId, settings.imobileMediaId, settings.imobileBannerSpotId);
				}
				if(settings.imobileIconSpotId.length() > 0){
					ImobileSdkAd.registerSpotInline(context.activity, settings.imobilePublisherId, settings.imobileMediaId, settings.imobileIconSpotId);
				}
				if(settings.imobileWallSpotId.length() > 0){	
					// Full-screen spots are started right after registration, unlike the inline
					// spots above.
					ImobileSdkAd.registerSpotFullScreen(context.activity, settings.imobilePublisherId, settings.imobileMediaId, settings.imobileWallSpotId);
					ImobileSdkAd.start(settings.imobileWallSpotId);
				}
				if(settings.imobileCutinSpotId.length() > 0){
					ImobileSdkAd.registerSpotFullScreen(context.activity, settings.imobilePublisherId, settings.imobileMediaId, settings.imobileCutinSpotId);
					ImobileSdkAd.start(settings.imobileCutinSpotId);
				}
			}
			// DTAP
			if(settings.directTapAppId.length() > 0){
				// The orientation argument is 2 for portrait and 3 otherwise; test mode follows
				// GameState.isReady.
				new DirectTap.Starter(context.activity, settings.directTapAppId)
				.setFullScreenOrientation(context.isPortrait ? 2 : 3)
				.setTestMode(GameState.isReady)
				.start();
			}
		}
		// The AdMob interstitial loads for every build except the carrier build, including the
		// Amazon build, when the SDK level is at least 9.
		if(!settings.carrierStoreBuild){
			if(context.sdkVersion >= 9){
				loadAdmobInterstitial();
			}
		}
		// Runs last so that defaults set above are zeroed where the SDK level or a required ID
		// cannot support them.
		normalizeAdStatus();
	}

	/**
	 * Only ever sets values to 0, apart from copying the legacy "_wallADFURI" key first, so the
	 * checks after the copy still apply to wallADFURI.
	 */
	private void normalizeAdStatus() {
		// 互換のため
		if(adValues.containsKey("_wallADFURI")){
			adValues.put("wallADFURI",(Integer)adValues.get("_wallADFURI"));
		}
		
		// SDKバージョンごとのチェック
		if(context.sdkVersion < 9){
			adValues.put("adMob", 0);
			adValues.put("cutADMOB", 0);
			adValues.put("wallAMOAD", 0);
		}
		if(context.sdkVersion < 10){
			adValues.put("cutADFURI", 0);
			adValues.put("endADFURI", 0);
			adValues.put("wallADFURI", 0);
			adValues.put("adfuri", 0);
			adValues.put("iMobile", 0);
			adValues.put("wallIMOBILE", 0);
		}

		// ID文字列のチェック
		if(settings.nendApiKey.length() == 0){
			adValues.put("nend", 0);
		}
		if(settings.nendRectApiKey.length() == 0){
			adValues.put("nend250", 0);
		}
		if(settings.imobileBannerSpotId.length() == 0){	
			adValues.put("iMobile", 0);
		}
		if(settings.imobileWallSpotId.length() == 0){
			adValues.put("wallIMOBILE", 0);
		}
		if(settings.imobileCutinSpotId.length() == 0){
			adValues.put("cutIMOBILE", 0);
		}
		if(settings.mrdMediaCode.length() == 0){
			adValues.put("iconAST", 0);
		}
		if(settings.amazonStoreBuild){
			if(settings.adfuriAmazonBannerKey.length() == 0){
				adValues.put("adfuri", 0);
			}
		} else {
			// Outside the Amazon build only the first adfuri banner key is checked for being
			// empty.
			if(settings.adfuriBannerKeys[0].length() == 0){
				adValues.put("adfuri", 0);
			}
			if(settings.adfuriInterstitialKey.length() == 0){
				adValues.put("cutADFURI", 0);
				adValues.put("endADFURI", 0);
			}
			if(settings.adfuriWallKey.length() == 0){
				adValues.put("wallADFURI", 0);
			}
		}
			
		if(settings.directTapAppId.length() == 0){
			adValues.put("cutDTAP", 0);
			adValues.put("iconDTAP", 0);
		}
	}

	/**
	 * Weighted pick between nend250 and adGene250; returns null when neither has a positive
	 * weight.
	 */
	public String getNativeAdName() {
		ArrayList list = new ArrayList();
		return pickAdName(bannerNames, list);
	}

	public void reloadBanner(int slot) {
		BannerAdController banner = (BannerAdController) banners.get(slot);
		if(banner != null){
			banner.startAdsense();
		}
	}

	/**
	 * Destroys the controller and then removes its slot; an unknown slot is ignored.
	 */
	public void destroyBanner(int slot) {
		System.out.println("destroyBanner"+slot); 
		Logger.logLabeled("deleteBanner",slot);
	
		BannerAdController acs = (BannerAdController) banners.get(slot);
		
		if(acs != null){
			acs.destroy();
			banners.remove(slot);
		}
	}

	/**
	 * Only sets deleteAdsRequested; the banner controller acts on that flag itself.
	 */
	public void pauseBanner(int slot) {
		BannerAdController acs = (BannerAdController) banners.get(slot);
		if(acs != null){
			acs.deleteAdsRequested = true;
		}
	}

	public void setBannerPosition(int slot, float dpi, float alpha) {
		BannerAdController acs = (BannerAdController) banners.get(slot);
		if(acs != null){
			acs.setPosition(dpi, alpha);
		}
	}

	/**
	 * Expects "~"-separated name and integer pairs; for example, "used~1~adMob~40~nend~60" sets
	 * three keys. The loop stops at the first value that is not an integer, keeping earlier pairs,
	 * and parseInt(null) on a trailing name ends it the same way.
	 */
	void loadAdSettings(String adSettings) {
		DelimitedTextReader st = new DelimitedTextReader(adSettings);
		String tok;
		while((tok = st.nextToken("~")) != null){
			try {
				int value = Integer.parseInt(st.nextToken("~"));
				adValues.put(tok, value);
			} catch(NumberFormatException e){
				break;
			}
		}
		// extract ad network name
		String[] names = new String[networkOrder.length];
		for(int i=0; i<names.length; i++){
			names[i] =  networkOrder[i];
		}
		// sort names by ad ratio
		for(int seed=0; seed<names.length; seed++){
			int seedValue = getAdValue(names[seed]);
			int pos = 0;
			for(int cur=0; cur<names.length; cur++){
				int curValue = getAdValue(names[cur]);
				if(cur != seed && 
					(seedValue < curValue || 
					(seedValue == curValue && seed > cur))){
					pos ++;
				}
			}
			networkOrder[pos] = names[seed];
		}
		// 広告表示・サービス開始中でない場合は、すべての広告を無効化
		adsUsable = true;
		// Any "used" value other than 1, 2 or 3, including an absent key read as 0, disables ads.
		if(getAdValue("used") != 1 
			&& getAdValue("used") != 2
			&& getAdValue("used") != 3){
			adsUsable = false;
		}
		// Normalizing after parsing keeps the server from enabling networks that lack SDK support
		// or IDs.
		normalizeAdStatus();
		jishaAdLevel = getAdValue("jishaAd");
		// レビュー機能を制御
		_reviewAllowed = true;
		if(getAdValue("review") == -1){
			_reviewAllowed = false;
		}
		// isReadyの場合は、すべてADFURIに差し替え
		if(GameState.isReady){
			adValues.put("adfuri", 999999);
			adValues.put("iconADFURI", 999999);
		}
	}

	int getAdValue(String key){
		if(adValues.containsKey(key)){
			return ((Integer)adValues.get(key)).intValue();
		} else {
			return 0;
		}
	}

	public void addBannerDefault(int slot, float dpi, int alpha) {
		addBanner(slot, dpi, alpha, false);
	}

	/**
	 * Posts the layout to the UI thread; resetBannerPosition calls this with null positions and a
	 * count of 0.
	 */
	public void positionIcons(final float[][] pos, final int count, final int offset){
		
		context.activity.runOnUiThread(new LayoutIconsTask(this, pos, count, offset));
	}

	/**
	 * The hidden state is stored in the banner's reloading flag, and VisibilityToggleTask applies
	 * it on the UI thread.
	 */
	public void setBannerHidden(int slot, boolean hidden) {
		BannerAdController acs = (BannerAdController) banners.get(slot);
		if(acs != null){
			Logger.logLabeled("setBannerHidden",hidden);
			acs.reloading = hidden;
			context.activity.runOnUiThread(new VisibilityToggleTask(this, acs));
		}
	}

	/**
	 * active is stored as adsDisabled; true pauses the slot and false reloads it.
	 */
	public void setBannerActive(int slot, boolean active) {
		BannerAdController acs = (BannerAdController) banners.get(slot);
		if(acs != null){
			acs.adsDisabled = active;
		}
		if(active){
			pauseBanner(slot);
		} else {
			reloadBanner(slot);
		}
	}

	/**
	 * setAdPaused(false) runs before _needsFetch is set, so on the first session it does not show
	 * icons or restart banners; scheduleCutin then requests the server data.
	 */
	public void startSession() {
		setAdPaused(false);
		_needsFetch = true;
		scheduleCutin(settings.statusText);
	}

	/**
	 * A count of 0 removes the icons instead. Only ids whose position index lies in [offset,
	 * offset + count) move, using target row (index - offset) scaled by screenScale over 600 ms.
	 * For example, with offset 2 and count 3, id 305 has index 5 and uses target[3]. A new
	 * animator replaces the stored one for that id.
	 */
	void animateIcons(float[][] target, int count, int offset){
		if(count == 0) {
			removeAdIcons();
			return;
		}
		Set set = iconLayouts.keySet();
		for(Iterator it = set.iterator(); it.hasNext(); ){
			Integer id = (Integer) it.next();
			Logger.log("isasasasaa",id, count, offset);
			if(id % 100 >= offset && id % 100 < offset + count){
				FrameLayout layout = (FrameLayout) iconLayouts.get(id);
				if(layout.getParent() != null){
					float dx = target[id % 100 - offset][0] * context.screenLayout.screenScale;
					float dy = target[id % 100 - offset][1] * context.screenLayout.screenScale;
					PropertyValuesHolder x = PropertyValuesHolder.ofFloat("translationX", layout.getX(), dx + layout.getX());
					PropertyValuesHolder y = PropertyValuesHolder.ofFloat("translationY", layout.getY(), dy + layout.getY());
					ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(layout, x, y)
					.setDuration(600);
	
					iconAnimators.put(id, animator);
					animator.addListener(new IconAnimationEndListener(this, layout, id));
					animator.start();
				}
			}
		}
	}

	/**
	 * Hides the icons, then for each id with a position index below 10 releases a DirectTap icon
	 * (network 3) or advances and stops an adfuri layout (network 4), and detaches the layout from
	 * its parent. The layouts stay in iconLayouts.
	 */
	private void removeAdIcons(){
		Logger.trace("_deleteAdIcon");
		hideAdIcon();
		Set set = iconLayouts.keySet();
		for(Iterator it = set.iterator(); it.hasNext(); ){
			Integer id = (Integer) it.next();
			if(id % 100 >= 10) continue;
			FrameLayout layout = (FrameLayout) iconLayouts.get(id);
			if(layout.getChildAt(0) != null){
				if(id / 100 == 3){
					((DirectTapIcon)layout.getChildAt(0)).release();
				} else if(id / 100 == 4){
					AdfurikunLayout texture = (AdfurikunLayout)layout.getChildAt(0);
					texture.nextAd();
					texture.stopRotateAd();
				}
			}
			
			FrameLayout par = (FrameLayout) layout.getParent();
			if(par != null){
				par.removeView(layout);
			}
		}		
	}

	/**
	 * Shared by showCutin and hasIconAd; adsUsable is not part of this test.
	 */
	private boolean canShowCutin() {
		return (!adsRemoved && !adsStopped 
			&& !adsPaused 
			&& getAdValue("used") != 0
			&& !settings.carrierStoreBuild);
	}

	/**
	 * Only adfuri icon layouts (id / 100 == 4) receive pause and resume calls.
	 */
	private void pauseIconAds() {
		Set set = iconLayouts.keySet();
		for(Iterator it = set.iterator(); it.hasNext(); ){
			Integer id = (Integer) it.next();
			FrameLayout layout = (FrameLayout) iconLayouts.get(id);
			if(layout.getChildAt(0) != null){
				if(id / 100 == 4){
					AdfurikunLayout texture = (AdfurikunLayout)layout.getChildAt(0);
					texture.onPause();
				}
			}
		}		
	}

	private void resumeIconAds() {
		Set set = iconLayouts.keySet();
		for(Iterator it = set.iterator(); it.hasNext(); ){
			Integer id = (Integer) it.next();
			FrameLayout layout = (FrameLayout) iconLayouts.get(id);
			if(layout.getChildAt(0) != null){
				if(id / 100 == 4){
					AdfurikunLayout texture = (AdfurikunLayout)layout.getChildAt(0);
					texture.onResume();
				}
			}
		}
	}

	/**
	 * Finalizes the adfuri and i-mobile SDKs at level 10 and above, releases the movie reward, and
	 * destroys and clears all banners, including slot 0.
	 */
	void onDestroy() {
		if(context.sdkVersion >= 10){
			AdfurikunWallAd.adfurikunWallAdFinalizeAll();
			AdfurikunIntersAd.adfurikunIntersAdFinalizeAll();
		}
		
		if(context.sdkVersion >= 10){	
			ImobileSdkAd.activityDestory();
		}
		if(_movieReward != null){
			_movieReward.onDestroy();
			_movieReward = null;
		}
		for(Iterator it = banners.values().iterator(); it.hasNext(); ){
			BannerAdController acs = (BannerAdController) it.next();
			acs.destroy();
		}
		banners.clear();
	}
	
	/**
	 * Stops the icon loader's event loop, the i-mobile spots and the movie reward, then pauses the
	 * adfuri icons.
	 */
	void onPause() {
		// iconローダーのイベントループを止める
		if(iconLoader != null){
			iconLoader.stopLoading();		
		}
		if(context.sdkVersion >= 10){	
			ImobileSdkAd.stopAll();
		}
		if(_movieReward != null){
			_movieReward.onPause();
		}
		pauseIconAds();		
	}
	

	void onResume() {
		Logger.trace("onResume");
		if(iconLoader != null){
			iconLoader.startLoading();		
		}
		if(context.sdkVersion >= 10){
			ImobileSdkAd.startAll();
		}
		if(_movieReward != null){
			_movieReward.onResume();
			// The movie reward is reloaded after resuming so that a new video can be prepared.
			_movieReward.reload();
		}
		
		// When resumePending is set and no wall is on screen, the flag is cleared and one wall
		// close is counted toward CUTinWALL.
		if(resumePending && !wallShowing){
			resumePending = false;
			countWallCutin();
		}
		resumeIconAds();
	}

	void onStart() {
		Logger.log("onStart setAdPause", adsPaused, hasMainBanner());
		// Unpauses if ads were paused or the main banner has no view yet, then checks for a
		// background cut-in.
		if(adsPaused || !hasMainBanner()){
			setAdPaused(false);
		}
		showBackCutin();
	}
	
	void onStop() {
		// Sets adsPaused directly, skipping setAdPaused and its _pauseLocked check, and stops each
		// banner.
		adsPaused = true;
		for(Iterator it = banners.values().iterator(); it.hasNext(); ){
			BannerAdController acs = (BannerAdController) it.next();
			acs.onStop();
		}
	}

	public void setBannerMode(int slot, int alignV) {
		BannerAdController acs = (BannerAdController) banners.get(slot);
		if(acs != null){
			acs.setVerticalAlign(alignV);
		}
	}

	public void showAd() {
		showWallAd();
	}

	/**
	 * A fresh list means every wall name with a positive weight competes in the draw.
	 */
	public void showWallAd(){
		if(context.config.amazonStoreBuild || settings.carrierStoreBuild) {
			return;
		}
		ArrayList tmp = new ArrayList();
		String ad = pickAdName(wallNames, tmp);
		Logger.logLabeled("showWallAd", ad);
		if(ad != null){
			context.activity.runOnUiThread(new ShowWallAdTask(this, ad));
		}
	}

	public void setIconSuppressed(boolean suppressed) {
		iconsSuppressed = suppressed;	
	}

	/**
	 * Cascades down the flags: removed sets stopped, and stopped sets paused. Passing false clears
	 * all three unless _pauseLocked holds.
	 */
	public void setAdsRemoved(boolean removed) {
		Logger.logLabeled("isUserBuyAdsDelete ", removed);
		adsRemoved = removed;
		setAdsStopped(removed);
	}

	public void setAdsStopped(boolean stopped) {
		Logger.logLabeled("stopAdsense", stopped);
		
		adsStopped = stopped;
		setAdPaused(stopped);
	}

	/**
	 * Does nothing while _pauseLocked is set. Pausing hides every banner and the icons. Unpausing
	 * acts only after _needsFetch is set: it shows the icons, then restarts the banners unless
	 * randomInt(10) returns 0, in which case it requests server data instead.
	 */
	public void setAdPaused(boolean pause) {
		Logger.log("setAdPause", pause, _needsFetch, _pauseLocked);
		if(_pauseLocked){
			return;
		}
		adsPaused = pause;
		if(adsPaused){ // 広告 pause
			for(Iterator it = banners.keySet().iterator(); it.hasNext(); ){
				Integer id = (Integer) it.next();
				setBannerHidden(id, true);
			}
			hideAdIcon();
		} else {
			if(_needsFetch){
				showAdIcons();
				if(context.storageHelper.randomInt(10) != 0){
					for(Iterator it = banners.values().iterator(); it.hasNext(); ){
						BannerAdController acs = (BannerAdController) it.next();
						acs.scheduleRestart(1);
					}
				} else {
					scheduleCutin(settings.statusText);
				}
			}
		}
	}

	public void stopAds(boolean hidden) {
		setAdsStopped(hidden);
	}

	/**
	 * When GameState.isReady is set, the request is rebuilt with the emulator and two listed test
	 * devices.
	 */
	final void loadAdmobInterstitial(){
		Logger.trace("loadAdmobInterstitialAd");
		admobInterstitial = new InterstitialAd(context.activity);
		admobInterstitial.setAdUnitId(settings.adMobInterstitialId );
		AdRequest req = new AdRequest.Builder().build();
		if(GameState.isReady){ // developer mode
			req = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice("56A992FA5D12D8989DD10DED65EF9014")
			.addTestDevice("9AC9E6924AF601F31C81D9B5C4361469")
			.build();
		}
		admobInterstitial.loadAd(req);
	}

	/**
	 * True when any wall weight is nonzero; pickAdName still needs a positive weight to choose
	 * one.
	 */
	public boolean hasWallAd(){
		if(context.config.amazonStoreBuild || settings.carrierStoreBuild){
			return false;
		}
		boolean avail = false;
	
		for(int i=0; i<wallNames.length; i++){
			if(getAdValue(wallNames[i]) != 0){
				avail = true;
				break;
			}
		}
		return avail;
	}

	/**
	 * With CUTinWALL at 3, the third call shows a cut-in. The counter resets whether or not the
	 * cut-in is shown.
	 */
	final void countWallCutin(){
		if(!settings.carrierStoreBuild){
			int heights = getAdValue("CUTinWALL");
			if(heights != 0){
				_wallCutinCount ++;
				if(_wallCutinCount >= heights){
					showCutin();
					_wallCutinCount = 0;
				}
			}
		}
	}

	/**
	 * CUTinBACK is in hours; for example, 2 requires 2 * 3600 * 1000 = 7,200,000 ms. The timer
	 * resets only when the interval has passed, and no cut-in is tried while a dialog is open.
	 */
	public boolean showBackCutin() {
		boolean rst = false;
		if(!settings.carrierStoreBuild && !context.storageHelper.hasDialog()){
			int term = getAdValue("CUTinBACK");
			if(term != 0){
				long interval = System.currentTimeMillis() - _backCutinTime;
				int hours = 60 * 60;
				
				if(interval >= term * hours * 1000L){
					Logger.trace("showCutinAdinBack");
	
					_backCutinTime = System.currentTimeMillis();
					rst = showCutin();
				}
			}
		}
		return rst;
	}

	/**
	 * Hides the icons and stops the banners before showing the wall. wallShowing makes onResume
	 * defer the wall-close count, and WallAdListener handles the close.
	 */
	void showImobileWall() {
		Logger.trace("showImobileWall");
		hideAdIcon();
		for(Iterator it = banners.values().iterator(); it.hasNext(); ){
			BannerAdController acs = (BannerAdController) it.next();
			acs.onStop();
		}
		wallShowing = true;
		ImobileSdkAd.setImobileSdkAdListener(settings.imobileWallSpotId, new WallAdListener(this));
		ImobileSdkAd.showAd(context.activity, settings.imobileWallSpotId);
	}

	public boolean showGameCutin() {
		boolean rst = false;
		if(!settings.carrierStoreBuild){
			int heights = getAdValue("CUTinGAME");
			if(heights != 0){
				_gameCutinCount ++;
				// The counter resets before showCutin, so a failed show still uses up this turn;
				// the result reports whether a cut-in was posted.
				if(_gameCutinCount >= heights){
					_gameCutinCount = 0;
					rst = showCutin();
				}
			}
		}
		return rst;
	}

	public void countRankCutin(){
		if(!settings.carrierStoreBuild){
			
			int heights = getAdValue("CUTinRANK");
			if(heights != 0){
				_rankCutinCount ++;
				if(_rankCutinCount >= heights){
					showCutin();
					_rankCutinCount = 0;
				}
			}
		}
	}

	/**
	 * Returns true once a task is posted, not when the ad appears. When cutIMOBILE is chosen, the
	 * i-mobile spots are restarted first.
	 */
	public boolean showCutin() {
		boolean rst = false;
		
		if(context.config.amazonStoreBuild || settings.carrierStoreBuild) {
			return rst;
		}
		// check ad condition
		if(canShowCutin()){
			ArrayList tmp = new ArrayList();
			String ad = pickAdName(cutinNames, tmp);
			Logger.trace("showCutinAd  " + ad);
			if(ad != null){
				if(ad.equals("cutIMOBILE") && context.sdkVersion >= 10){
					ImobileSdkAd.startAll();
				}
				context.activity.runOnUiThread( new ShowInterstitialTask(this, ad));
				rst = true;
			}
		}
		return rst;
	}



	public void resetBannerPosition() {
		positionIcons(null, 0, 0);
	}


	/**
	 * False for Amazon builds, when canShowCutin fails, or when icons are suppressed; otherwise
	 * true if any icon weight is nonzero.
	 */
	public boolean hasIconAd(){
		if(context.config.amazonStoreBuild || !canShowCutin() || iconsSuppressed){
			return false;
		}
		boolean avail = false;
		for(int i=0; i<iconNames.length; i++){
			if(getAdValue(iconNames[i]) != 0){
				avail = true;
				break;
			}
		}
		return avail;
	}
	

	public void showAdIcons() {
		if(hasIconAd() == false){
			return;
		}
		Logger.trace("showAdIcon");
		context.activity.runOnUiThread(new StartIconsTask(this));
	}

	public void hideAdIcon() {
		Logger.trace("hideAdIcon");
		context.activity.runOnUiThread(new StopIconsTask(this));
	}
	
	public boolean isMovieRewardReady(){
		return _movieReward != null && _movieReward.isPrepared();
	}
	
	public void playMovieReward(){
		if(_movieReward != null && _movieReward.isPrepared()){
			_movieReward.play(new MovieRewardListener(this));
		}
	}

	public boolean isReviewEnabled() {
		return _reviewAllowed;
	}

	/**
	 * Includes adsUsable from the server settings, unlike isAdsActive.
	 */
	public boolean isAdAvailable() {
		return !adsRemoved && adsUsable && !adsPaused && !adsStopped;
	}

	/**
	 * Marks every banner as reloading before the UI-thread task hides them.
	 */
	public void hideAllBanners() {
		for(Iterator it = banners.values().iterator(); it.hasNext(); ){
			BannerAdController acs = (BannerAdController) it.next();
			acs.reloading = true;
		}
		context.activity.runOnUiThread(new HideBannersTask(this));
		
	}

	public void openAdInfo() {
		if(context.storageHelper.hasDialog() == false){
			context.activity.runOnUiThread(new ShowBannersTask(this));
		}

		
	}

	public void refreshBanners() {
		for(Iterator it = banners.values().iterator(); it.hasNext(); ){
			BannerAdController acs = (BannerAdController) it.next();
			acs.startAdsense();
		}
	}

	/**
	 * Sets the flags directly, skipping _pauseLocked, then restarts every banner and the icons.
	 * Does nothing if ads were removed or "used" is 0.
	 */
	public void resumeAds() {
		if(adsRemoved || getAdValue("used") == 0){
			return;
		}
		adsStopped = false;
		adsPaused = false;
		for(Iterator it = banners.values().iterator(); it.hasNext(); ){
			BannerAdController acs = (BannerAdController) it.next();
			acs.startAdsense();
		}
		showAdIcons();
	}

	public boolean isAdsActive() {
		return !adsStopped && !adsPaused;
	}

	/**
	 * Requires slot 0 to be present in banners.
	 */
	public boolean hasMainBanner() {
		return ((BannerAdController)banners.get(0)).adView != null;
	}

	public void showAdsView() {
		context.activity.runOnUiThread(new RefreshBannersTask(this));
	}

	void scheduleCutin(String message){
		Logger.log("サバからアドデータ取得する？", _needsFetch, adsRemoved, wallRequested);
		
		// wallRequested stops a second request while one is pending. Amazon builds only restart
		// the banners, and carrier builds do nothing.
		if(adsRemoved || wallRequested){
			return;
		}
		if(settings.amazonStoreBuild){
			for(Iterator it = banners.values().iterator(); it.hasNext(); ){
				BannerAdController acs = (BannerAdController) it.next();
				acs.startAdsense();
			}
		} else if(!settings.carrierStoreBuild){
			// Set before posting, so only one AdPoller is ever queued. A failed fetch clears it
			// (DataFetchCallback), so the retry polls again.
			wallRequested = true;
			context.activity.runOnUiThread(new AdPoller(this, message));
		}
	}

	// Picks an ad by weighted random choice and removes it from the candidate list
	String pickAdName(String[] adNames, ArrayList selectedAds) {
		// The candidate list is filled only when empty, so a caller reusing a list draws again
		// without earlier winners. With the remaining total T, each candidate wins if randomInt(T)
		// is below its weight, and T then drops by that weight. For example, with a = 1 and b = 3,
		// a wins when randomInt(4) < 1; otherwise b is tested against randomInt(3). Returning
		// right after remove keeps the iterator from advancing over the changed list.
		int totalRate = 0;
		if(selectedAds.size() == 0){
			for(int i=0; i<adNames.length; i++){
				if(getAdValue(adNames[i]) > 0){
					selectedAds.add(adNames[i]);
				}
			}
		}
		
		for(Iterator it = selectedAds.iterator(); it.hasNext(); ){
			String adName = (String) it.next();
			totalRate += getAdValue(adName);
			Logger.log("get", adName, getAdValue(adName), totalRate);
		}
		for(Iterator it = selectedAds.iterator(); it.hasNext(); ){
			String adName = (String) it.next();
			int value = getAdValue(adName);
			Logger.log("getAdName", adName, value, totalRate);
			if(totalRate > 0 && value > 0 && context.storageHelper.randomInt(totalRate) < value){
				selectedAds.remove(adName);
				return adName;
			}
			totalRate -= value;
		}
		return null;
	}

	/**
	 * Returns false when noEndAd is set. A pending endAdSkipped flag is consumed and reported as
	 * true without showing anything. Otherwise true only when the adfuri end ad has finished
	 * loading and is shown.
	 */
	public boolean showEndAd() {
		boolean rst = false;
		if(settings.noEndAd){
		} else if(endAdSkipped){
			endAdSkipped = false;
			rst = true;
		} else{
			ArrayList tmp = new ArrayList();
			String ad = pickAdName(endNames, tmp);
			if(ad != null && !settings.amazonStoreBuild
				&& !settings.carrierStoreBuild && ad.equals("endADFURI")){
				if(AdfurikunIntersAd.isLoadFinished(1)){
					AdfurikunIntersAd.showIntersAd(context.activity, 1,  _cutListener);
					rst = true;
				}
			}
		}
		return rst;
	}
	
}
