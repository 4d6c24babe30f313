/*
 * Holds the game's shared state and connects the Android activity to the engine. initGame builds
 * the helpers, views and analytics, and the lifecycle and back-key callbacks switch _isActive and
 * sound on and off. queueMotionEvent turns raw MotionEvents into TouchBatch objects in game
 * coordinates and appends them to the static pendingTouches list. handleTouchBatch routes a batch
 * to dialogScene, scoreList, touchState, the circular list of TouchRegion objects and
 * engineBridge. config and engineBridge must be assigned before initGame, which reads both but
 * creates neither.
 */
package jp.obdeTia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.microedition.khronos.opengles.GL11;

import play_billing.purchase.Purchase;

/**
 * 汎用ユーティリティクラス
 *
 */
public class GameController {
	// 各種コンフィグ情報
	public GameState config;
	public android.support.v4.app.FragmentActivity activity;

        // 各種ビュー要素
        public GLSurfaceView glView;
        public GameRenderer renderer;
        public TitleUpperAd hudOverlay;

        // 各種画面設定
        public static int marginX = 0;
        public static int marginY = 0;
        public static int viewportWidth = 0;
        public static int viewportHeight = 0;

        // 各種ツールクラス
        public TextRenderer screenLayout;
        public Geometry geometry;
        public CommonHelper storageHelper;
        public ScoreListScene scoreList;
        public AdController adsManager;
        public SoundManager soundManager;
        public DialogScene dialogScene;
        public AppInfo engineBridge;

	public static int gameWidth = 0;
	public static int gameHeight = 0;
	public static boolean isJapanese = false; // 日本語の場合はtrue
	public static boolean isKorean = false; // 韓国語の場合はtrue
	public static int surfaceWidth = 0;
	public static int surfaceHeight = 0;

	/* ゲーム用情報 */
	public static TouchState touchState = new TouchState();
	public ArrayList inputEvents = new ArrayList();

	public String appNotePath = "";
	public Purchase purchase;

	public float density;
	public static int glPosition = 0;

	public static GL11 glInterface = null;

	public static float visibleLeft, visibleRight;
	public static float visibleTop, visibleBottom;

	public int sdkVersion;

    public String shareText = null;
	/**
	 * Maps each TrackerType to its Tracker. A type other than APP_TRACKER is stored with null, so
	 * its lookup is not repeated.
	 */
	static private HashMap trackerCache = new HashMap();
    /**
     * Synchronized, so concurrent first calls create one tracker. key is read only when the type
     * has no entry yet, and later calls with a different key get the first tracker back.
     */
    private static synchronized Tracker getTracker(Context context, String key, TrackerType trackerType) {
        if (!trackerCache.containsKey(trackerType)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);

            Tracker tracker = null;
            if (trackerType == TrackerType.APP_TRACKER) {
                tracker = analytics.newTracker(key);
            }
            trackerCache.put(trackerType, tracker);
        }
        return (Tracker)trackerCache.get(trackerType);
    };
	public static void sendEvent(Context con, String key, String category, String action, String label) {
		// An empty key turns analytics off: the event is dropped before any tracker is created.
		if(key.length()==0 || key.equals("")) return;
        Tracker tracker = GameController.initTrackerScreen(con, key);
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
        }
	}
	public static void sendEventNoLabel(Context con, String key, String category, String action) {
		if(key.length()==0 || key.equals("")) return;
        Tracker tracker = GameController.initTrackerScreen(con, key);
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .build());
        }
	}
	public static void sendEventWithValue(Context con, String key, String category, String action, String label, long value) {
		if(key.length()==0 || key.equals("")) return;
        Tracker tracker = GameController.initTrackerScreen(con, key);
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build());
        }
	}
    /**
     * Sets the screen name "MAIN" on the shared tracker before each event sent by the three send
     * methods, so those events carry it.
     */
    public static Tracker initTrackerScreen(Context con, String key) {
        Tracker tracker = getTracker(con, key, TrackerType.APP_TRACKER);
        if (tracker != null) {
			tracker.setScreenName("MAIN");
        }
		return tracker;
    }

	// API 16 以降とそれ以前で背景設定メソッドを切り替える
	@SuppressLint("NewApi")
	public static void setViewBackground(View view, Drawable drawable) {
		if(Build.VERSION.SDK_INT >= 16) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

	// API 16 以降とそれ以前で画像アルファ設定メソッドを切り替える
	@SuppressLint("NewApi")
	public static void setImageAlphaCompat(ImageView view, int alpha) {
		if(Build.VERSION.SDK_INT >= 16) {
			view.setImageAlpha(alpha);
		} else {
			view.setAlpha(alpha);
		}
	}

	public String packageName = "";

	public boolean textureLoadingEnabled = true;
	public int pauseCount = 0;
	public int resumeCount = 0;
	public boolean isLandscape = false;
	public boolean isPortrait = false;

	/**
	 * Cleared by onPause, onStop, the exit prompt and its YES button. Set again by onStart, by
	 * focus gain, and by the prompt's NO or cancel.
	 */
	public boolean _isActive = true;
	/**
	 * True once onStop finishes and reset by onStart.
	 */
	public boolean wasStopped = false;
	public int versionCode = -1;

	/* フラグ */
	public boolean exiting = false; // 終了処理中ならtrue
	public boolean paused = false;

	public boolean lineInstalled = false;

	public boolean dialogShowing = false;
	public String appKeyNote = "";
	/**
	 * The exit prompt currently added, or null. ExitDialogRunnable sets it, and the prompt's
	 * buttons, its cancel and onStop clear it.
	 */
	public android.support.v4.app.DialogFragment exitDialog = null;
	public FrameLayout rootLayout = null;

	public LinkedHashMap extraValues = new LinkedHashMap();
	public String lastResult = "-1";
	public String marketUrlPrefix = "market://details?id=";
	public String lastMessage = "";

	// タッチ判定領域の循環リスト
	public ListHead touchRegionList = new ListHead();

	/**
	 * Order matters here. activity is stored before anything uses it, each helper is built before
	 * it is bound to this controller, and storageHelper exists before the version-code and package
	 * checks use it.
	 */
	public void initGame (Class classPtr, android.support.v4.app.FragmentActivity act)
	{

            Logger.trace("aaa");

		sdkVersion = android.os.Build.VERSION.SDK_INT;

		activity = act;

		// The hardware-acceleration window flag is requested only on API 11 and above.
		if(sdkVersion >= 11) {
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		packageName = activity.getPackageName();

		isKorean = false;
		isJapanese = false;
		// config.carrierStoreBuild forces Japanese whatever the locale. Japanese wins over Korean, and
		// any other language leaves both false, which gives English text.
		if(config.carrierStoreBuild || activity.getResources().getConfiguration().locale.getLanguage().equals("ja")) { isJapanese = true; }
		else if(activity.getResources().getConfiguration().locale.getLanguage().equals("ko")) { isKorean = true; }

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// density is used below: a value at or below 1.0 sets hiResFactor to 1.
		density = dm.density;

		// Equal width and height count as portrait. Both flags are only ever set here, never
		// cleared.
		if(config.gameWidth > config.gameHeight) { isLandscape = true; } // 横画面
		else { isPortrait = true; } // 縦画面

		// config.amazonStoreBuild selects the alternate store link scheme.
		marketUrlPrefix = config.amazonStoreBuild ? "amzn://apps/android?p=" : "market://details?id="; // 特別な設定

		purchase = null;

		/* 各種初期化 */
		// 各種ツールクラス
                geometry = new Geometry();
   		storageHelper = new CommonHelper(this);
		screenLayout = new TextRenderer(this);
		scoreList = new ScoreListScene(config);
                adsManager = new AdController();
		soundManager = new SoundManager();
		dialogScene = new DialogScene();

		// engineBridge is attached here but never created in this class.
		engineBridge.attach(this);

		scoreList.bind(this);
		soundManager.init(this);

		adsManager.initialize(this);
		dialogScene.bind(this);

		launchClass = classPtr;

		// The installed version code goes to storageHelper's "versionCode" file, not to the
		// versionCode field. A missing package is silently ignored.
		try {
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
			if(packageInfo!=null) {
				storageHelper.writeIntFile("versionCode", packageInfo.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

	        // 低密度端末では解像度係数を1にする
        	if(density<=1.0f) screenLayout.hiResFactor = 1;

// When containsAppName returns -1, hiResFactor becomes 2 and overrides the low-density value of 1
// set just above.
if(storageHelper.containsAppName(packageName)==-1) {
	screenLayout.hiResFactor = 2;
}


		// A white FrameLayout becomes the content view and hosts the GL view, which fills it.
		rootLayout = new FrameLayout(activity);
		rootLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));

		activity.setContentView(rootLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		renderer = new GameRenderer();
		renderer.attach(this);
		// TouchGLSurfaceView forwards each touch to queueMotionEvent.
		glView = new TouchGLSurfaceView(this, activity);

                // screenLayout.flush runs before the renderer is set on glView.
                screenLayout.flush();

		glView.setRenderer(renderer);
		rootLayout.addView(glView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1));

		hudOverlay = new TitleUpperAd(this);

		// 画面を常時点灯にする
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// pendingTouches is static, so batches left over from an earlier controller are discarded
		// here.
		pendingTouches.clear();

		// データブロードキャスト受信登録
		DataBroadcastReceiver.start(this);
		_isActive = true;
		storageHelper.buildPackageName();

		// LINEアプリのインストール状況を調べる
		ArrayList lineList = storageHelper.findInstalledPackages("jp.naver.line.android", false);

		// lineInstalled is set on both the controller and engineBridge, and only when the package
		// query finds at least one match.
		if(lineList.size() > 0) {
			lineInstalled = true;
			engineBridge.lineInstalled = true;
		}

		new AdLoader(this).requestOtherValues();
		new AdLoader(this).requestAdCsv();


		sendEvent(activity, config.analyticsId, "system", "boot", "android");
		// Both calls share the cached APP_TRACKER. This key applies only if no tracker exists yet,
		// for example when config.analyticsId is empty.
		sendEvent(activity, "UA-00000000-0", "boot", "[a]" + config.screenName, "os_" + android.os.Build.VERSION.SDK_INT );


	}

	public Class launchClass;

    public static GamePoint newGamePoint(float _x, float _y) {
            GamePoint point = new GamePoint(_x, _y);
            return point;
    }

	public boolean analyticsReady = false;

	/**
	 * Links node just before the head, which puts it at the tail of the circular list. The head
	 * changes only when the list was empty; the node then links to itself. For example, inserting
	 * A, B and C leaves head A with forward order A, B, C.
	 */
	public static void insertNode(ListNode node, ListHead head) {
		if(head.head==null) {
			node.next = node.prev = node;
			head.head = node;
		} else {
			ListNode hnode = (ListNode)head.head;
			node.next = hnode;
			node.prev = hnode.prev;

			((ListNode)hnode.prev).next = node;
			hnode.prev = node;
		}
	};
	/**
	 * Unlinks node by joining its neighbours. The single-node test comes after relinking but reads
	 * node's own unchanged next, so a lone node empties the list. Removing the head moves the head
	 * to the next node. Nothing happens on an empty list.
	 */
	public static void removeNode(ListNode node, ListHead head) {
		if(head.head!=null) {
			((ListNode)node.prev).next = node.next;
			((ListNode)node.next).prev = node.prev;

			if(node==node.next) {
				head.head = null;
			} else if(node == (ListNode)head.head) {
				head.head = node.next;
			}
			node.next = node.prev = null;
		}
	};
	/**
	 * Walks once around from the head, nulling each node's links. It saves next first, because
	 * nulling breaks the chain.
	 */
	public static void clearNodes(ListHead head) {
		if(head.head!=null) {
			ListNode node = (ListNode)head.head, first = (ListNode)head.head;
			ListNode tmp;
			do {
				tmp = (ListNode)node.next;
				node.prev = node.next = null;
				node = tmp;
			} while(node!=first);
			head.head = null;
		}
	}
	/**
	 * Returns 0 for an empty list and stops when next comes back to the first node, so a single
	 * self-linked node counts as 1.
	 */
	public static int countNodes(ListHead head) {
		int count = 0;
		ListNode node = (ListNode)head.head, first = (ListNode)head.head;
		while(node!=null) {
			count ++;
			if(node.next == first) {
				node = null;
			} else {
				node = (ListNode)node.next;
			}
		}
		return count;
	}

	/**
	 * queueMotionEvent adds to this list while holding the list's own lock.
	 */
	public static ArrayList pendingTouches = new ArrayList();

	public void handleTouchBatch(TouchBatch batch)
	{
		// The pointer index is packed in the action bits. Pointers at or beyond config.maxPointers
		// are ignored.
		int pointerIdx = (batch.action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		// With the standard shift of 8, a second finger going down gives action 0x105 and index 1.
		// If maxPointers is 1, that batch is dropped.
		if(pointerIdx >= config.maxPointers) return;
		int pointerCount = batch.count;
		// While unlocked, dialogScene and then scoreList see the batch first. If either
		// one holds the touch, the batch is swallowed until the last finger lifts.
		if (!engineBridge.locked) {
			dialogScene.onTouch(batch);
			if (dialogScene.touchHeld) {
				// The hold ends only on an up with one pointer left. Lifting one of two fingers
				// (count 2) keeps the following batches swallowed.
				if ((batch.action == MotionEvent.ACTION_UP || batch.action == MotionEvent.ACTION_POINTER_UP) && batch.count == 1) {
					dialogScene.touchHeld = false;
				}
				return;
			}
			scoreList.onTouch(batch);
			if (scoreList.touchHeld) {
				if ((batch.action == MotionEvent.ACTION_UP || batch.action == MotionEvent.ACTION_POINTER_UP) && batch.count == 1) {
					scoreList.touchHeld = false;
				}
				return;
			}
		}
		GamePoint point = null;
		// Masking removes the pointer index, so the single-pointer and multi-pointer forms share
		// one case.
		switch(batch.action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				point = (GamePoint)batch.pointers.get(pointerIdx);
                if(point==null) break;
				// A press resets the current, press and previous positions to the point, and
				// clears velocity and the tap flag. activePointerId becomes 0 whichever pointer
				// went down.
				touchState.x = touchState.downX = touchState.prevX = point.x;
				touchState.y = touchState.downY = touchState.prevY = point.y;

				touchState.velocityX = 0.0f;
				touchState.velocityY = 0.0f;

				touchState.tapped = false;

                touchState.activePointerId = 0;

                // Regions see the press as event 0 before the engine is told.
                dispatchTouchRegions(0, (int) point.x, (int) point.y);
                engineBridge.onTouchDown(pointerIdx, (int) point.x, (int) point.y);
				break;
			case MotionEvent.ACTION_MOVE:
				// Each pointer below maxPointers updates touchState in turn, so touchState ends
				// with the last pointer's position. A null point stops the loop.
				for(int i=0 ; i<pointerCount && i < config.maxPointers ; i++ ) {
					point = (GamePoint)batch.pointers.get(i);
                    if(point==null) break;
					touchState.x = point.x;
					touchState.y = point.y;

                                dispatchTouchRegions(1, (int) point.x, (int) point.y);
				engineBridge.onTouchMove(i, (int) point.x, (int) point.y);

				}

				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				point = (GamePoint)batch.pointers.get(pointerIdx);
                if(point==null) break;
				// 押した位置からほとんど動いていなければ、その位置を記録する
				if(storageHelper.distanceBetween(touchState.x, touchState.y, touchState.prevX, touchState.prevY) < 5.0f) {
					touchState.tapped = true;
					touchState.anchorX = touchState.x;
					touchState.anchorY = touchState.y;
				}
                touchState.activePointerId = -1;

                // This is the same value TouchState starts with, marking that no touch is active.
                touchState.x = touchState.downX = -99999;
                touchState.y = touchState.downY = -99999;

                dispatchTouchRegions(2, (int) point.x, (int) point.y);
				engineBridge.onTouchUp(pointerIdx, (int) point.x, (int) point.y);
				break;
		}
	}

    // eventBits: 0=押下 1=移動 2=離す
    public void dispatchTouchRegions(int eventBits, int x, int y) {
        TouchRegion region = (TouchRegion)touchRegionList.head;
        TouchRegion oldhead = region;
        // Walks the circular list once from the head and stops when it wraps round. The bounds are
        // strict: a region at x=10 with w=20 hits only for x from 11 to 29, not 10 or 30.
        while(region != null) {
            if(region.enabled) {
                if(region.x < x && x < region.x + region.w && region.y < y && y < region.y + region.h) {
                    // Any hit records the event and resets holdFrames. triggered is set only when
                    // the event equals triggerEvent and pointerIndex is 0, and it is never cleared
                    // here.
                    region.holdFrames = 0;
                    region.eventType = eventBits;
                    if((region.triggerEvent == eventBits) && region.pointerIndex == 0) {
                        region.triggered = true;
                    }
                }
            }
            region = (TouchRegion) region.next;
            if(region== (TouchRegion) oldhead) region = null;
        }
	}

	public void queueMotionEvent(MotionEvent event)
	{
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// Presses notify the engine at once, before the batch is queued.
				engineBridge.notifyTouchDown();
				break;
			default: break;
		}

		TouchBatch batch = new TouchBatch();

		batch.count = event.getPointerCount();

		batch.action = event.getAction();

		GamePoint tpnt = null;

		for(int i = 0 ; i<batch.count && i < config.maxPointers ; i++) {
                	// Screen pixels are divided by screenScale, then the letterbox offset is
                	// subtracted and the result truncated. For example, x 300 with scale 1.5 and
                	// letterboxX 20 gives 180.
                	tpnt = newGamePoint((int) (event.getX(i)/screenLayout.screenScale - screenLayout.letterboxX), (int) (event.getY(i) / screenLayout.screenScale - screenLayout.letterboxY));
                	batch.pointers.add(i, tpnt);
		}

		// A batch with no points is never queued.
		if(batch.pointers.size()>0) {
			synchronized (pendingTouches) { pendingTouches.add(batch); }
		}

	}

	public void sendLocaleReport()
	{
		// No report is sent while exiting, while config.skipPlayerReports is set, before analytics is
		// ready, for a tester, or when the stored UUID failed its checksum.
		if(exiting || config.skipPlayerReports || !analyticsReady || isTester || uuidChecksumFailed) return;
		new AdLoader(this).postPlayerDataMake("local", activity.getResources().getConfiguration().locale.getLanguage(),"platform", "android", "os", android.os.Build.VERSION.SDK_INT + "");
	}

	public void onDestroy() {
		Logger.trace("@@@@@ onDestroy @@@@@");

		if(adsManager!=null) adsManager.onDestroy();
		if(purchase!=null) purchase.onDestroy();
		if(soundManager!=null) soundManager.release();

        // Unlike the helpers above, engineBridge is called without a null check.
        engineBridge.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the back key is handled. Each back branch returns true, and any other key returns
		// false.
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// ロック中は戻る操作をフラグで通知する
				if (engineBridge.locked) {
					engineBridge.backPressedWhileLocked = true;
					ret = true;
				} else if (engineBridge.overlayShown) {
					engineBridge.backPressedOnOverlay = true;
					ret = true;
				} else if (adsManager!=null && adsManager.showEndAd()) {
					// 終了広告処理
					ret = true;
				} else {
					{
						// Sound stops and _isActive drops before the prompt is posted to the UI
						// thread. The prompt's buttons or its cancel then either resume or finish.
						String msg = "";
						if(isJapanese) msg = "アプリを終了しますか？";
						else if(isKorean) msg = "어플을 종료합니까?";
						else msg = "Do you want to close this game?";
                        if (soundManager != null) {
                            soundManager.onStop();
                        }
                        _isActive = false;

						activity.runOnUiThread(new ExitDialogRunnable(this, msg));

						ret = true;
					}
				}
				break;
		}

		return ret;
	}

	public void onPause() {
		Logger.trace("@@@@@ onPause @@@@@");

        // Unlike onStop, this stops sound without checking _isActive.
        glView.onPause();
		_isActive = false;

        if (soundManager != null) {
            soundManager.onStop();
        }
        if(adsManager!=null) adsManager.onPause();

	}

	public void onResume() {
		Logger.trace("@@@@@ onResume @@@@@");
		glView.onResume();
		if(adsManager!=null) adsManager.onResume();
	}

	public void onStart () {
		Logger.trace("@@@@@ onStart @@@@@");
		isKorean = isJapanese = false;
		// Uses the same language rule as initGame, so a locale changed while stopped applies to
		// the next exit prompt.
		if(config.carrierStoreBuild || activity.getResources().getConfiguration().locale.getLanguage().equals("ja")) isJapanese = true;
        else if(activity.getResources().getConfiguration().locale.getLanguage().equals("ko")) isKorean = true;

		if(purchase!=null) purchase.onStart();
		if(adsManager!=null) adsManager.onStart();

		// The report is attempted before _isActive is set. onUuidReady also triggers it.
		sendLocaleReport();

		_isActive = true;
		wasStopped = false;

		engineBridge.onAppStart();
	}

	public void onStop () {
		Logger.trace("@@@@@ onStop @@@@@");
		// Sound is stopped only while still active, so a stop already done by onPause or the exit
		// prompt is not repeated.
		if(_isActive) {
			_isActive = false;
                        if(soundManager!=null) soundManager.onStop();
		}

		if(purchase!=null) purchase.onStop();
		if(adsManager!=null) adsManager.onStop();

		engineBridge.onAppStop();

		// A prompt still shown is removed with state loss allowed, because the activity is
		// stopping, and its reference is cleared.
		if(exitDialog!=null) {
                    android.support.v4.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(exitDialog);
                    fragmentTransaction.commitAllowingStateLoss();
                    exitDialog = null;
		}
		storageHelper.hideLoading();
		wasStopped = true;
	}

	public void onWindowFocusChanged (boolean hasFocus) {
		Logger.trace("@@@@@ onWindowFocusChanged @@@@@");
		if(hasFocus)
		{
                // Regaining focus while inactive reactivates the controller and restarts sound.
                if(!_isActive) {
                		_isActive = true;
                                if(soundManager != null) soundManager.onStart();
                }
		}
	}

	public ArrayList commandQueue = new ArrayList();
	public ArrayList titleAds = new ArrayList();
	public ArrayList houseApps = new ArrayList();
	public String deviceUuid = "";
	public String playerName = "";
	public String tweetImageName = "";

	/**
	 * Retries the locale report. It still sends nothing while any of sendLocaleReport's skip
	 * conditions hold.
	 */
	public void onUuidReady() {
		sendLocaleReport();
	}

	public boolean isTester = false;
	/**
	 * Set when the stored UUID fails its checksum; it blocks sendLocaleReport.
	 */
	public boolean uuidChecksumFailed = false;
}
