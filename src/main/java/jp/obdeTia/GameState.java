/*
 * Holds configuration and session values as public fields with no methods: screen and input
 * settings, user and score data, advertising identifiers, store-build flags and page counters. The
 * class-level static fields are shared by every instance and read without an object, while all
 * other fields belong to each instance and start from the defaults written beside them. Every
 * initialised String starts as text, never null, so readers can compare it without a null check.
 */
package jp.obdeTia;

public class GameState {
	
	public static boolean isReady  = false; 
	/**
	 * These static key strings hold one value for the whole process, so a change made through any
	 * code is seen everywhere.
	 */
	public static String consumerKey = "YOUR_CONSUMER_KEY";
	public static String consumerSecret = "YOUR_CONSUMER_SECRET";
	public static String verifierKey = "oauth_verifier";
	public static String accessToken = "YOUR_ACCESS_TOKEN";
	public static String accessTokenSecret = "YOUR_ACCESS_TOKEN_SECRET";
	
	public boolean allowSideMargins = false;
	public boolean allowVerticalMargins = false;
	public int framesPerSecond      = 30;
	public int maxPointers          = 1;
	public int selectedIndex        = -1;
	public int focusedIndex         = -1;
	public String screenName        = "";
	public String userName          = "";
	public String userId            = "";
	public String avatarUrl         = "";
	public int score                = 0;
	public int highScore            = 0;
	public int boardCount           = 0;
	public String twitterCallbackUrl = "";
	public String statusText        = "";
	public int columns              = 1;
	public int rows                 = 1;
	/**
	 * Starts negative, unlike every other numeric field, which defaults to zero or more.
	 */
	public float ratio              = -1.0f;
	public String adMobBannerId = "";
	public String adMobInterstitialId = "";
	public int nendSpotId = 0;
	public String nendApiKey = "";
	public int nendRectSpotId = 0;
	public String nendRectApiKey = "";
	public String imobilePublisherId = "";
	public String imobileMediaId = "";
	public String imobileBannerSpotId = "";
	public String imobileWallSpotId = "";
	public String imobileCutinSpotId = "";
	public String imobileIconSpotId = "";
	public String mrdMediaCode = "";
	/**
	 * Four slots, each an empty string by default.
	 */
	public String[] adfuriBannerKeys = {"", "", "", ""};
	public String adfuriInterstitialKey = "";
	public String adfuriWallKey = "";
	public String adfuriIconKey = "";
	public String adfuriAmazonBannerKey = "";
	public String adfuriMovieRewardId = "";
	public String directTapAppId = "";
	public String location          = "";
	public String language          = "";
	public String region            = "";
	public String adGenerationLocationId = "";
	public boolean hasNext          = false;
	public boolean hasPrevious      = false;
	public boolean amazonStoreBuild = false;
	public boolean skipPlayerReports = false;
	public boolean carrierStoreBuild = false;
	public boolean noHouseBanners   = false;
	public String carrierAppId      = "";
	public boolean noEndAd          = false;
	public String analyticsId       = "";
	/**
	 * These fields have no initializer, so the arrays start as null and the numbers start at 0
	 * until code assigns them.
	 */
	public int[] labelIds;
	public String[] labels;
	public int totalCount;
	public int pageIndex;
	public int pageSize;
	public int gameHeight;
	public int itemCount;
	public int gameWidth;
	public boolean useAdFrame       = false;
	public String scoreUnitJa       = "";
	public String scoreUnitEn       = "";
}
