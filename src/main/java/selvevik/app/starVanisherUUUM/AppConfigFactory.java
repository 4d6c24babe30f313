/*
 * Returns a new GameState filled with this app's fixed engine settings: game size and frame rate,
 * input and layout options, save keys, identity strings, sharing and analytics values, and the
 * keys of every ad network. Each call builds a fresh object, so a caller may change its copy
 * without affecting later calls. AdBannerRotationTest reads these values through the running host,
 * for example the banner layout and the iMobile spot id.
 */
package selvevik.app.starVanisherUUUM;

import jp.obdeTia.GameState;

/**
 * This app's settings for the engine. The ad and analytics keys are placeholders for the
 * stand-ins in stubs/.
 */
public class AppConfigFactory {
	public static GameState createConfig() {
		GameState config = new GameState();
		// logical game space 480 x 320, landscape
		config.gameWidth = 480;
		config.gameHeight = 320;
		// Target frames per second for the engine loop.
		config.framesPerSecond = 30;
		// Up to two simultaneous touch pointers are tracked.
		config.maxPointers = 2;
		config.boardCount = 1;
		config.allowSideMargins = true;
		config.allowVerticalMargins = true;
		// save-file number keys
		config.selectedIndex = 7;
		config.focusedIndex = 1234;
		// the package name, as buildPackageName reads it
		config.location = "046107105118101118108101115";
		config.language = "046112112097";
		config.region = "077085085085114101104115105110097086114097116115";
		config.analyticsId = "UA-00000001-1";
		config.screenName = "starVanisher";
		config.statusText = "starVanisherUUUM";
		config.twitterCallbackUrl = "starvanisher://twitter";
		// One column and one row put the main banner centred at the bottom of the surface, as
		// AdBannerRotationTest checks.
		config.columns = 1;
		config.rows = 1;
		config.useAdFrame = false;
		config.scoreUnitJa = "点";
		config.scoreUnitEn = "pts";
		// ad network keys
		config.adMobBannerId = "admob-banner-placeholder";
		config.adMobInterstitialId = "admob-interstitial-placeholder";
		// The nend spot ids are integers, unlike the string keys of the other networks.
		config.nendSpotId = 1;
		config.nendApiKey = "nend-banner-placeholder";
		config.nendRectSpotId = 2;
		config.nendRectApiKey = "nend-rect-placeholder";
		config.imobilePublisherId = "imobile-publisher-placeholder";
		config.imobileMediaId = "imobile-media-placeholder";
		// An empty value here zeroes iMobile's settings weight: AdBannerRotationTest clears it and
		// "iMobile~40~" then reads as 0.
		config.imobileBannerSpotId = "imobile-banner-placeholder";
		config.imobileIconSpotId = "imobile-icon-placeholder";
		config.imobileWallSpotId = "imobile-wall-placeholder";
		config.imobileCutinSpotId = "imobile-cutin-placeholder";
		config.mrdMediaCode = "mrd-placeholder";
		// Four adfuri banner keys, one per array slot.
		config.adfuriBannerKeys = new String[] {"adfuri-banner-placeholder-0", "adfuri-banner-placeholder-1", "adfuri-banner-placeholder-2", "adfuri-banner-placeholder-3"};
		config.adfuriIconKey = "adfuri-icon-placeholder";
		config.adfuriInterstitialKey = "adfuri-interstitial-placeholder";
		config.adfuriWallKey = "adfuri-wall-placeholder";
		config.adfuriMovieRewardId = "adfuri-movie-placeholder";
		config.directTapAppId = "directtap-placeholder";
		config.adGenerationLocationId = "adgeneration-placeholder";
		return config;
	}
}
