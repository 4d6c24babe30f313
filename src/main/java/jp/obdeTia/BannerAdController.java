/*
 * Runs one banner ad slot that rotates between ad networks and house-app banners. startAdsense
 * builds a weighted pool from the AdController values, reStartAdsense draws the next network (or a
 * house banner) from it, and startFakeAd then creates fakeTimer. checkAds does the deferred work:
 * it removes old views, builds the chosen network's view and slides it in once a listener sets
 * adShown. Views go into adLayout, which is added once to the host's rootLayout and placed by its
 * padding, or are centred in fixedLayout after createLayouts. Flags such as deleteAdsRequested,
 * needsNewAd and animationRequested are set on one path and take effect only on a later checkAds
 * call.
 */
package jp.obdeTia;

import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.socdm.d.adgeneration.ADG;

import java.util.Timer;
import java.util.TimerTask;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.tjkapp.adfurikunsdk.AdfurikunLayout;

import net.nend.android.NendAdView;

class BannerAdController {
    AdController adSelector;
    View adView;
    float adWidth;
    /**
     * When true, canStartAds refuses to start or restart any ad.
     */
    boolean adsDisabled;
    AdView adMobView = null;
    NendAdView nendView = null;
    FrameLayout imobileView = null;
    AdfurikunLayout adfuriView = null;
    ADG adGeneView = null;
    AnimatedIconView adLoader = null;
    RelativeLayout fixedLayout = null;
    FrameLayout fixedFrame = null;
    AdListenerBridge listenerFactory = null;
    /**
     * Set wherever the current view must go; checkAds calls deleteAds on its next run and then
     * clears it.
     */
    boolean deleteAdsRequested = false;
    /**
     * Tells checkAds to build the view for nextAdNetwork; it is cleared after that attempt.
     */
    boolean needsNewAd = false;
    boolean smartMode = true;
    /**
     * Set by startOpAnimation2; a later checkAds call runs runOpAnimation and clears it.
     */
    boolean animationRequested = false;
    boolean needsPadding = false;
    /**
     * Set by network listeners when an ad appears; checkAds turns it into an animation request.
     */
    boolean adShown = false;
    /**
     * Offsets in dp, used as the left and top padding of adLayout; they stay -1 until a position
     * is computed or set.
     */
    float x = -1.0f;
    float y = -1.0f;
    float adHeight = 0.0f;
    /**
     * 0 is left, 1 is centred and 2 is the right edge; -1 means getAdX returns x unchanged.
     */
    int horizontalAlign = -1;
    /**
     * 0 is top and 1 is bottom; -1 means getAdY returns y unchanged and runOpAnimation skips the
     * slide.
     */
    int verticalAlign = -1;
    /**
     * Sign of the slide-in start offset: -1 for top, 1 for bottom, 0 otherwise.
     */
    int animDirection = 0;
    /**
     * Slot height in dp, 50 or 250; getAdWidth maps it to a width of 320 or 300 dp.
     */
    int adSize = 50;
    /**
     * Counts failed loads and empty picks; above 10, reStartAdsense resets it and tries again
     * after 30 seconds.
     */
    int retryCount = 0;
    /**
     * Network picked by reStartAdsense and read by checkAds; an empty string means nothing was
     * picked.
     */
    String nextAdNetwork = "";
    /**
     * While non-null, checkAds skips loading, building and animation; onStop cancels and clears
     * it.
     */
    Timer fakeTimer = null;
    boolean destroyed = false;
    /**
     * House app name chosen by prepareBannerName; loadBanner clears it, so each name is loaded
     * once.
     */
    String bannerName = null;
    LinearLayout adLayout = null;
    /**
     * With a live view, startAdsense only shows it again, and runOpAnimation leaves its visibility
     * alone.
     */
    boolean reloading = false;
    boolean layoutPending = false;
    /**
     * setPadding pads differently when this is not 1.
     */
    float scale = 1.0f;
    GameController host = null;
    GameState config = null;

    /**
     * Places the banner at a fixed y in dp, centred horizontally, with no slide animation because
     * vertical alignment ends up -1.
     */
    BannerAdController(GameController gameController, float y, boolean smartMode, int adSize) {
        // init fills host, config, adSelector and adLayout, which every later method dereferences,
        // so it must run first.
        init(gameController);
        setHorizontalAlign(1);
        setVerticalPosition(y);
        this.smartMode = smartMode;
        this.adSize = adSize;
    }

    /**
     * Aligns the banner by edge codes, so getAdX and getAdY compute the offsets from the surface
     * size.
     */
    BannerAdController(GameController gameController, int horizontalAlign, int verticalAlign, boolean smartMode) {
        init(gameController);
        setHorizontalAlign(horizontalAlign);
        setVerticalAlign(verticalAlign);
        this.smartMode = smartMode;
    }

    /**
     * A live view moves at once; without one the values wait for runOpAnimation or showAdView.
     */
    public void setHorizontalAlign(int horizontalAlign) {
        this.horizontalAlign = horizontalAlign;
        updateAdPosition();
    }

    public void setVerticalAlign(int verticalAlign) {
        this.verticalAlign = verticalAlign;
        // Top (0) gives -1 and bottom (1) gives 1, so the view slides in from beyond the nearest
        // edge.
        this.animDirection = this.verticalAlign == 0 ? -1 : this.verticalAlign == 1 ? 1 : 0;
        updateAdPosition();
    }

    /**
     * Sets raw dp offsets; both alignments become -1, so getAdX and getAdY return these values
     * unchanged.
     */
    public void setPosition(float x, float y) {
        this.x = x;
        this.horizontalAlign = -1;
        this.y = y;
        this.verticalAlign = -1;
        updateAdPosition();
    }

    /**
     * Marks the controller destroyed so canStartAds and checkAds stop, then hands view teardown to
     * DestroyRunnable on the UI thread.
     */
    public void destroy() {
        Logger.trace("destroydestroydestroy");
        this.destroyed = true;
        this.listenerFactory = null;
        this.host.activity.runOnUiThread(new DestroyRunnable(this));
    }

    /**
     * Offsets are in dp and converted with density. When scale is not 1, only the 250 size is
     * re-padded. For 250, the right padding keeps a width of scale*300 dp: surfaceWidth 20, x 10,
     * scale 0.5 gives 20+300-10-150 = 160 dp, leaving 150 dp.
     */
    void setPadding(float xPadding, float yPadding) {
        // Padding is applied only while adLayout is attached to rootLayout; otherwise the call
        // does nothing.
        if (this.adLayout != null && this.host.rootLayout.indexOfChild(this.adLayout) >= 0) {
            if (this.scale != 1.0f) {
                if (this.adSize == 250) {
                    this.adLayout.setPadding((int) (this.host.density * xPadding), (int) (this.host.density * yPadding), (int) (((GameController.surfaceWidth + 300) - xPadding - (this.scale * 300.0f)) * this.host.density), (int) (((GameController.surfaceHeight + 250) - yPadding - (this.scale * 250.0f)) * this.host.density));
                    return;
                }
                // When scale is not 1 and the size is not 250, the current padding is kept.
                return;
            }
            // At scale 1 only the left and top padding move the ad; density 2 with x 10 and y 20
            // gives 20 px and 40 px.
            this.adLayout.setPadding((int) (this.host.density * xPadding), (int) (this.host.density * yPadding), 0, 0);
        }
    }

    /**
     * Measures the view, computes its offset, pads adLayout and slides the view in; checkAds calls
     * this once animationRequested is set.
     */
    void runOpAnimation() {
        Logger.log("startOpAnimation2", Integer.valueOf(this.adView.getWidth()), Integer.valueOf(this.adView.getHeight()));
        if (this.adView != null) {
            this.adWidth = this.adView.getWidth();
            this.adHeight = this.adView.getHeight();
            // A width of 0 means the view has not been laid out yet, so the nominal size is used:
            // adSize 250 at density 2 gives 600 by 500 px.
            if (this.adWidth == 0.0f) {
                this.adWidth = getAdWidth() * this.host.density;
                this.adHeight = this.adSize * this.host.density;
            }
            this.x = getAdX();
            this.y = getAdY();
            setPadding(this.x, this.y);
            if (this.verticalAlign != -1) {
                // The view starts adHeight*animDirection px away and ends at 0 over 1000 ms; with
                // bottom alignment and a height of 100 px it rises from 100 px below.
                TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, this.adHeight * this.animDirection, 0.0f);
                translateAnimation.setDuration(1000);
                translateAnimation.setAnimationListener(new AnimationEndListener(this));
                this.adView.startAnimation(translateAnimation);
            }
            // initLayout left the view INVISIBLE, so outside a reload this line is what reveals
            // it.
            if (!this.reloading) {
                this.adView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each call makes its own one-shot Timer, which runs UiPostTimerTask after seconds*1000 ms; 30
     * gives 30000 ms.
     */
    void scheduleRestart(int seconds) {
        Timer timer = new Timer();
        TimerTask task = new UiPostTimerTask(this);
        timer.schedule(task, seconds * 1000);
    }

    /**
     * Looks up a cached house banner by app id plus size, so "abc" and 50 give "abc50". A still
     * image from pendingAds or an animated one from adRequests is shown directly; otherwise
     * GifBannerDownloadTask fetches it.
     */
    private void loadBanner(String bannerName) {
        Logger.logLabeled("loadSelvevikBanner appId=", bannerName);
        // Cleared first so that the next checkAds call does not start the same load again.
        this.bannerName = null;
        String appId = bannerName;
        String bannerKey = String.valueOf(appId) + this.adSize;
        if (this.adSelector.pendingAds.containsKey(bannerKey)) {
            Drawable drawable = (Drawable) this.adSelector.pendingAds.get(bannerKey);
            showBanner(drawable, null, appId);
        } else if (this.adSelector.adRequests.containsKey(bannerKey)) {
            Movie movie = (Movie) this.adSelector.adRequests.get(bannerKey);
            showBanner(null, movie, appId);
        } else {
            new GifBannerDownloadTask(this, bannerKey, appId).execute(this);
        }
    }

    /**
     * Needs an app id and at least one image; AdBannerBuilder builds the view on the UI thread.
     */
    final void showBanner(Drawable drawable, Movie gif, String appId) {
        Logger.trace("setSelvevikBanner  market://details?id=selvevik.app." + appId);
        if ((drawable != null || gif != null) && appId != null) {
            this.host.activity.runOnUiThread(new AdBannerBuilder(this, appId, drawable, gif));
        }
    }

    /**
     * Shows the view at once without the slide-in, using the 320 by 50 dp size that addAdView
     * gives it.
     */
    private void showAdView() {
        if (this.adView != null) {
            this.adView.setVisibility(View.VISIBLE);
            this.adWidth = 320.0f * this.host.density;
            this.adHeight = 50.0f * this.host.density;
            this.x = getAdX();
            this.y = getAdY();
            setPadding(this.x, this.y);
        }
    }

    /**
     * Builds one 320 by 250 dp RECT ad; results come back through AdGeneListener, which either
     * sets adShown or retries.
     */
    private void startAdGene() {
        if (this.adGeneView == null) {
            Logger.trace("adGene adGene adGene");
            this.adGeneView = new ADG(this.host.activity);
            this.adGeneView.setLocationId(this.config.adGenerationLocationId);
            this.adGeneView.setAdFrameSize(ADG.AdFrameSize.RECT);
            this.adGeneView.setAdListener(new AdGeneListener(this));
            // Adding 0.5 before the int cast rounds to the nearest pixel: density 1.5 gives 480 by
            // 375 px.
            LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams((int) ((320.0f * this.host.density) + 0.5f), (int) ((250.0f * this.host.density) + 0.5f));
            initLayout(this.adGeneView, adParams);
            this.adGeneView.start();
        }
    }

    /**
     * Releases every network view, empties the container in use and resets the per-ad flags, so
     * checkAds does not animate or pad a removed view.
     */
    private void deleteAds() {
        Logger.trace("deleteAdsense");
        if (this.adMobView != null) {
            Logger.trace("deleteAdsense adMobView");
            this.adMobView.destroy();
            this.adMobView.setAdListener(null);
            this.adMobView = null;
        }
        // The nend view is only dropped; no SDK call is made for it.
        if (this.nendView != null) {
            Logger.trace("deleteAdsense nadView");
            this.nendView = null;
        }
        if (this.imobileView != null) {
            Logger.trace("deleteAdsense iMobileView");
            // i-mobile is stopped by the same spot id that started it.
            ImobileSdkAd.stop(this.config.imobileBannerSpotId);
            this.imobileView = null;
        }
        if (this.adfuriView != null) {
            Logger.trace("deleteAdsense adfuriView");
            this.adfuriView.destroy();
            this.adfuriView = null;
        }
        this.adLoader = null;
        Logger.logLabeled("adLayout = ", this.adLayout);
        if (this.adLayout != null) {
            Logger.logLabeled("adLayout getChildCount =", this.adLayout.getChildCount());
            if (this.adView != null) {
                this.adView.clearAnimation();
                this.adView.invalidate();
            }
            this.adLayout.removeAllViews();
        }
        // createLayouts creates fixedFrame and fixedLayout together, so checking one covers the
        // other.
        if (this.fixedFrame != null) {
            this.fixedLayout.removeAllViews();
        }
        this.adView = null;
        Logger.trace("deleteisStartOpAnimation");
        this.needsPadding = false;
        this.animationRequested = false;
        this.adShown = false;
        this.layoutPending = false;
    }

    /**
     * Ads start only when carrierStoreBuild is not set, no wall or dialog is showing, ads are not
     * disabled and the controller is not destroyed.
     */
    private boolean canStartAds() {
        return (this.config.carrierStoreBuild || this.adSelector.wallShowing || this.host.storageHelper.hasDialog() || this.adsDisabled || this.destroyed) ? false : true;
    }

    /**
     * When no adLoader exists, picks a weighted house app for the key "banner" plus adSize, for
     * example "banner250", and returns true only if a name was found.
     */
    private boolean prepareBannerName() {
        boolean isSet = false;
        Logger.logLabeled("getLoadSelvevikBannerName", this.adLoader);
        if (this.adLoader == null) {
            HouseApp ad = AdLoader.pickWeightedAd(this.host.houseApps, this.adSelector.adLevel, this.adSelector.jishaAdLevel, "banner" + this.adSize);
            // adLevel advances on every pick, whether or not an app came back.
            this.adSelector.adLevel++;
            if (ad != null) {
                this.bannerName = ad.name;
            } else {
                this.bannerName = null;
            }
            Logger.logLabeled("getLoadSelvevikBannerName", this.bannerName);
            if (this.bannerName == null) {
                // With no house app, a network ad is still needed.
                this.needsNewAd = true;
            } else {
                isSet = true;
            }
        }
        return isSet;
    }

    /**
     * Creates fakeTimer only once; while it exists checkAds holds off, and PrBadgeRunnable is
     * posted to the UI thread.
     */
    private void startFakeAd() {
        if (this.fakeTimer == null) {
            Logger.trace("setFakeAd");
            this.fakeTimer = new Timer();
            this.host.activity.runOnUiThread(new PrBadgeRunnable(this));
        }
    }

    /**
     * x and y are recomputed only when there is a live view; BannerPositionTask then sets the
     * padding on the UI thread.
     */
    private void updateAdPosition() {
        if (this.adView != null) {
            this.x = getAdX();
            this.y = getAdY();
            this.host.activity.runOnUiThread(new BannerPositionTask(this));
        }
    }

    /**
     * Width in dp for the slot height: 50 gives 320, 250 gives 300 and any other value gives 320.
     */
    final int getAdWidth() {
        return this.adSize == 50 ? 320 : this.adSize == 250 ? 300 : 320;
    }

    /**
     * Fixed 320 by 50 dp size rounded to pixels; density 3 gives 960 by 150 px.
     */
    void addAdView(View adView) {
        initLayout(adView, new LinearLayout.LayoutParams((int) ((320.0f * this.host.density) + 0.5f), (int) ((50.0f * this.host.density) + 0.5f)));
    }

    /**
     * Records the new view as adView and adds it to its container; every start method goes through
     * here.
     */
    void initLayout(View adView, ViewGroup.LayoutParams params) {
        Logger.logLabeled("initLayout", Boolean.valueOf(this.reloading));
        // If ads are paused, stopped, removed or unusable, or the controller is destroyed, the
        // view is still added but flagged, so the next checkAds removes it.
        if (this.adSelector.adsPaused || this.adSelector.adsStopped || this.adSelector.adsRemoved || !this.adSelector.adsUsable || this.destroyed) {
            this.deleteAdsRequested = true;
            Logger.trace("isDeleteAdsence=true in initLayout");
        }
        this.layoutPending = false;
        this.adView = adView;
        // In fixed mode the view is centred in fixedLayout, and
        // padding and animation are skipped.
        if (this.fixedFrame != null) {
            Logger.trace("ad initLayout in fixView");
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.fixedLayout.addView(this.adView, adParams);
            return;
        }
        // The view stays hidden until runOpAnimation or showAdView reveals it.
        this.adView.setVisibility(View.INVISIBLE);
        // adLayout is added to rootLayout only once. It is sized (surfaceWidth + ad width) by
        // (surfaceHeight + adSize) dp, with a near-transparent background at alpha 1 of 255.
        if (this.adLayout.getParent() == null) {
            this.adLayout.setLayoutParams(new FrameLayout.LayoutParams((int) ((GameController.surfaceWidth + getAdWidth()) * this.host.density), (int) ((GameController.surfaceHeight + this.adSize) * this.host.density)));
            this.adLayout.setBackgroundColor(Color.argb(1, 255, 255, 255));
            this.host.rootLayout.addView(this.adLayout);
        }
        this.adLayout.addView(this.adView, params);
    }

    /**
     * Links this controller to the game's shared ad state and config, and creates the LinearLayout
     * that holds ads in normal mode.
     */
    void init(GameController gameController) {
        this.adSelector = gameController.adsManager;
        this.listenerFactory = new AdListenerBridge(this);
        this.config = gameController.config;
        this.host = gameController;
        this.adLayout = new LinearLayout(this.host.activity);
    }

    /**
     * Switches to fixed mode: later views are centred in a full-width 50 dp fixedLayout inside
     * fixedFrame, and initLayout and checkAds take their fixed-mode paths. fixedFrame itself is
     * not attached to any parent here.
     */
    void createLayouts() {
        this.fixedFrame = new FrameLayout(this.host.activity);
        this.fixedLayout = new RelativeLayout(this.host.activity);
        RelativeLayout.LayoutParams fixParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((50.0f * this.host.density) + 0.5f));
        fixParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.fixedFrame.addView(this.fixedLayout, fixParams);
    }

    /**
     * Only requests the slide-in; runOpAnimation runs on a later checkAds call.
     */
    void startOpAnimation2() {
        Logger.logLabeled("startOpAnimation()", this.adView);
        if (this.adView != null) {
            this.animationRequested = true;
        }
    }

    /**
     * Stores a raw y in dp and resets vertical alignment to -1, which also sets animDirection to
     * 0.
     */
    public void setVerticalPosition(float y) {
        this.y = y;
        setVerticalAlign(-1);
    }

    /**
     * Removes the current ad and clears fakeTimer and any pending pick, so checkAds builds nothing
     * until ads are started again.
     */
    public void onStop() {
        deleteAds();
        if (this.fakeTimer != null) {
            this.fakeTimer.cancel();
            this.fakeTimer = null;
        }
        this.nextAdNetwork = "";
        this.needsNewAd = false;
        Logger.trace("onStop fakeTimer=null");
    }

    void startNend(boolean gender) {
        // The banner uses nendSpotId and nendApiKey, while the 250 size uses the nendRect pair. An empty api
        // key moves on to the next network.
        int nendSpotId = this.config.nendSpotId;
        String nendApiKey = this.config.nendApiKey;
        if (this.adSize == 250) {
            nendSpotId = this.config.nendRectSpotId;
            nendApiKey = this.config.nendRectApiKey;
        }
        if (nendApiKey.length() == 0) {
            Logger.trace("nend no key");
            reStartAdsense();
        } else if (this.nendView == null) {
            Logger.trace("nend 作成開始");
            this.nendView = new NendAdView(this.host.activity.getApplicationContext(), nendSpotId, nendApiKey);
            this.nendView.setListener(this.listenerFactory.withName("nend"));
            this.nendView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            initLayout(this.nendView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.nendView.loadAd();
        }
    }

    /**
     * Builds one AdMob banner and loads it before adding it to the layout at 320 by 50 dp.
     */
    void startAdMob() {
        if (this.adMobView == null) {
            Logger.trace("adMobMake");
            AdRequest adMobRequest = new AdRequest.Builder().build();
            // When GameState.isReady is true, the emulator and two fixed device ids are registered
            // as test devices; otherwise a plain request is used.
            AdRequest adRequest = GameState.isReady ? new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("56A992FA5D12D8989DD10DED65EF9014").addTestDevice("9AC9E6924AF601F31C81D9B5C4361469").build() : adMobRequest;
            this.adMobView = new AdView(this.host.activity);
            this.adMobView.setAdUnitId(this.config.adMobBannerId);
            this.adMobView.setAdSize(AdSize.BANNER);
            this.adMobView.setAdListener(this.listenerFactory.withName("adMob"));
            this.adMobView.loadAd(adRequest);
            addAdView(this.adMobView);
        }
    }

    /**
     * An empty spot id moves on to the next network; otherwise the ad is drawn into a new
     * FrameLayout and reports through IMobileAdListener.
     */
    void startIMobile() {
        if (this.config.imobileBannerSpotId.length() == 0) {
            reStartAdsense();
        } else if (this.imobileView == null) {
            ImobileSdkAd.start(this.config.imobileBannerSpotId);
            ImobileSdkAd.setImobileSdkAdListener(this.config.imobileBannerSpotId, new IMobileAdListener(this));
            this.imobileView = new FrameLayout(this.host.activity);
            ImobileSdkAd.showAd(this.host.activity, this.config.imobileBannerSpotId, this.imobileView);
            initLayout(this.imobileView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Builds one rotating adfuri banner, keyed by store build, and shows it at once through
     * showAdView instead of waiting for adShown.
     */
    void startAdfuri() {
        if (this.adfuriView == null) {
            this.adfuriView = new AdfurikunLayout(this.host.activity);
            if (!this.config.amazonStoreBuild) {
                if (this.config.adfuriBannerKeys[0].length() > 0) {
                    // The pre-increment makes the key rotate through four entries; bannerKeyIndex 3
                    // becomes 4 and picks index 0. adfuriBannerKeys needs at least four entries. Only
                    // entry 0 is checked for being non-empty.
                    this.adfuriView.setAdfurikunAppKey(this.config.adfuriBannerKeys[++this.adSelector.bannerKeyIndex % 4]);
                }
            } else if (this.config.adfuriAmazonBannerKey.length() > 0) {
                // When amazonStoreBuild is set a single key is used; if that key is empty, no key
                // is set.
                this.adfuriView.setAdfurikunAppKey(this.config.adfuriAmazonBannerKey);
            }
            addAdView(this.adfuriView);
            this.adfuriView.setTransitionType(-2);
            this.adfuriView.startRotateAd();
            this.adfuriView.onResume();
            showAdView();
        }
    }

    /**
     * Top gives 0 and bottom gives surfaceHeight/density minus 50; density 2 with surfaceHeight
     * 1600 gives 750.
     */
    float getAdY() {
        if (this.verticalAlign == 0) {
            return 0.0f;
        }
        if (this.verticalAlign == 1) {
            return (GameController.surfaceHeight / this.host.density) - 50.0f;
        }
        return this.y;
    }

    /**
     * adWidth is in pixels, so the gap is divided by density; centred with surfaceWidth 1080,
     * adWidth 960 and density 3 gives 20.
     */
    float getAdX() {
        if (this.horizontalAlign == 0) {
            return 0.0f;
        }
        if (this.horizontalAlign == 1) {
            return ((GameController.surfaceWidth - this.adWidth) / 2.0f) / this.host.density;
        }
        if (this.horizontalAlign == 2) {
            return (GameController.surfaceWidth - this.adWidth) / this.host.density;
        }
        return this.x;
    }

    /**
     * Entry point for a new round; it does nothing while canStartAds is false.
     */
    public void startAdsense() {
        if (canStartAds()) {
            Logger.logLabeled("startAdsense", Boolean.valueOf(this.reloading));
            // A fresh start sums every network's value into adSelector._retryCount and marks
            // networks with a positive value as eligible for this round. A reload with a live view
            // only posts BannerShowRunnable, unless ads are paused.
            if (!this.reloading || this.adView == null) {
                this.reloading = false;
                this.adSelector._retryCount = 0;
                // For example, adMob 30, nend 70 and all others 0 give a pool of 100 with only
                // those two flagged.
                for (int i = 0; i < AdController.networkOrder.length; i++) {
                    int ad_all_probability = this.adSelector.getAdValue(AdController.networkOrder[i]);
                    this.adSelector._retryCount += ad_all_probability;
                    if (ad_all_probability > 0) {
                        this.adSelector.adFlags.put(AdController.networkOrder[i], true);
                    } else {
                        this.adSelector.adFlags.put(AdController.networkOrder[i], false);
                    }
                }
                Logger.logLabeled("adAllprobability", Integer.valueOf(this.adSelector._retryCount));
                reStartAdsense();
                return;
            }
            // A reload shows the existing view again only while isAdsActive is true.
            if (this.adSelector.isAdsActive()) {
                this.host.activity.runOnUiThread(new BannerShowRunnable(this));
            }
        }
    }

    /**
     * Picks the next network from the pool that startAdsense left and sets checkAds up to build
     * it.
     */
    void reStartAdsense() {
        if (canStartAds()) {
            // The current view is removed on the next checkAds run, before any replacement is
            // built.
            if (this.adView != null) {
                this.deleteAdsRequested = true;
                Logger.trace("isDeleteAdsence=true in reStartAdsense");
            }
            // This bounds the recursion through startAdsense: more than 10 retries stop it and
            // schedule another try in 30 seconds.
            if (this.retryCount > 10) {
                Logger.trace("isDeleteAdsence=true in reStartAdsense 01");
                this.deleteAdsRequested = true;
                this.retryCount = 0;
                scheduleRestart(30);
                return;
            }
            Logger.log(Boolean.valueOf(this.adSelector.adsPaused), Boolean.valueOf(this.adSelector.adsStopped), Boolean.valueOf(this.adSelector.adsRemoved), Boolean.valueOf(!this.adSelector.adsUsable), Integer.valueOf(this.adSelector._retryCount));
            // An empty pool ends in deletion when ads are off; otherwise a fresh startAdsense
            // round refills it if any network has a non-zero value.
            if (this.adSelector._retryCount <= 0) {
                if (this.adSelector.adsPaused || this.adSelector.adsStopped || this.adSelector.adsRemoved || !this.adSelector.adsUsable) {
                    Logger.trace("isDeleteAdsence=true in reStartAdsense 02");
                    this.deleteAdsRequested = true;
                    return;
                }
                boolean adset = false;
                for (int i = 0; i < AdController.networkOrder.length; i++) {
                    if (this.adSelector.getAdValue(AdController.networkOrder[i]) != 0) {
                        adset = true;
                    }
                }
                if (adset) {
                    this.retryCount++;
                    startAdsense();
                    return;
                }
            }
            this.nextAdNetwork = "";
            // A flagged network is taken if its value exceeds a draw over the remaining pool;
            // otherwise its value leaves the pool. With a pool of 100, adMob 30 and nend 70, a
            // draw below 30 picks adMob; otherwise the pool drops to 70 and nend is compared
            // against a draw over 70. A taken network is unflagged and removed from the pool, so
            // the next pick in this round chooses among the rest. When the pool is 0 or below, the
            // first flagged network is taken without a draw.
            for (int i2 = 0; i2 < AdController.networkOrder.length; i2++) {
                int ad_probability = this.adSelector.getAdValue(AdController.networkOrder[i2]);
                boolean isLoadFlag = (Boolean) this.adSelector.adFlags.get(AdController.networkOrder[i2]);
                if (isLoadFlag && (this.adSelector._retryCount <= 0 || ad_probability > this.host.storageHelper.randomInt(this.adSelector._retryCount))) {
                    this.adSelector._retryCount -= ad_probability;
                    this.nextAdNetwork = AdController.networkOrder[i2];
                    this.adSelector.adFlags.put(AdController.networkOrder[i2], false);
                    break;
                } else if (isLoadFlag) {
                    AdController adController = this.adSelector;
                    adController._retryCount -= ad_probability;
                }
            }
            // Overrides apply in this order: SDK 7 or lower forces nend, and adMob without
            // smartMode falls back to adfuri or nend. The amazonStoreBuild setting forces adfuri. Size
            // 250 takes the native ad name minus its last 3 characters, so a 9-character name
            // keeps 6.
            if (this.host.sdkVersion <= 7) {
                this.nextAdNetwork = "nend";
            } else if (this.nextAdNetwork.equals("adMob") && !this.smartMode) {
                if (this.host.sdkVersion >= 10) {
                    this.nextAdNetwork = "adfuri";
                } else {
                    this.nextAdNetwork = "nend";
                }
            }
            if (this.host.config.amazonStoreBuild) {
                this.nextAdNetwork = "adfuri";
            }
            if (this.adSize == 250) {
                this.nextAdNetwork = this.adSelector.getNativeAdName();
                if (this.nextAdNetwork != null) {
                    this.nextAdNetwork = this.nextAdNetwork.substring(0, this.nextAdNetwork.length() - 3);
                } else {
                    this.nextAdNetwork = "";
                }
            }
            Logger.logLabeled("アド作成する？= ", this.nextAdNetwork);
            // When nothing is picked, a retry is counted and a fresh round starts.
            if (this.nextAdNetwork.equals("")) {
                this.retryCount++;
                startAdsense();
                return;
            }
            // needsNewAd makes the next checkAds call build the network view.
            this.needsNewAd = true;
            // A picked banner name, used only when noHouseBanners is false, replaces the network ad.
            if (!this.host.config.noHouseBanners && prepareBannerName()) {
                this.needsNewAd = false;
            }
            // fakeTimer now holds checkAds off until it is cleared.
            startFakeAd();
        }
    }

    /**
     * Does the deferred work in order: any pending deletion first, then, while fakeTimer is null,
     * the house banner load, building the picked network's view, and the animation and padding
     * steps.
     */
    public void checkAds() {
        if (!this.destroyed) {
            if (this.deleteAdsRequested) {
                deleteAds();
                this.deleteAdsRequested = false;
            }
            if (this.fakeTimer == null) {
                if (this.bannerName != null) {
                    loadBanner(this.bannerName);
                }
                if (this.needsNewAd) {
                    // An existing view is removed before the new network's view replaces it.
                    if (this.adView != null) {
                        deleteAds();
                    }
                    Logger.trace("アド作成=" + this.nextAdNetwork + " 残り確率=" + this.adSelector._retryCount + "  adView=" + this.adView);
                    if (this.nextAdNetwork.equals("adMob")) {
                        startAdMob();
                    } else if (this.nextAdNetwork.equals("nend")) {
                        startNend(false);
                    } else if (this.nextAdNetwork.equals("iMobile")) {
                        startIMobile();
                    } else if (this.nextAdNetwork.equals("adfuri")) {
                        startAdfuri();
                    } else if (this.nextAdNetwork.equals("adGene")) {
                        startAdGene();
                    } else {
                        startAdsense();
                    }
                    this.needsNewAd = false;
                }
                // The slide-in takes two calls: the first turns adShown into animationRequested,
                // and the next runs runOpAnimation and clears the flag. Fixed mode does neither
                // step.
                if (this.fixedFrame == null && this.adView != null) {
                    if (this.adShown) {
                        if (!this.animationRequested) {
                            startOpAnimation2();
                        }
                        this.adShown = false;
                    } else if (this.animationRequested) {
                        runOpAnimation();
                        this.animationRequested = false;
                    }
                    // Applies the stored offsets again when needsPadding is set, then clears it.
                    if (this.needsPadding) {
                        setPadding(this.x, this.y);
                        this.needsPadding = false;
                    }
                }
            }
        }
    }
}
