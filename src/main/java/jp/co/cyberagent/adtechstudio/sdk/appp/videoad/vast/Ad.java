package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Node;

import jp.co.cyberagent.adtechstudio.common.net.HttpClient;
import jp.co.cyberagent.adtechstudio.common.util.StringUtils;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.VideoAdRequest;

/**
 * A parsed ad node plus the fields the player reads. The constructor never throws: any exception
 * sets hasError, and then isValid returns false.
 */
public class Ad extends InlineParser {
	/**
	 * 実広告のキャッシュです。
	 */
	public static HashMap adCache = new HashMap();
	
	/**
	 * このオブジェクトが何かのエラーを持っているか否かです。
	 */
	private boolean hasError = false;
	
	/**
	 * トランスファーのURLです。
	 */
	private String transitionUrlTemplate;
	
	/**
	 * 遷移種別です。
	 */
	private String transitionType;
	
	/**
	 * このオブジェクトに対応するノードです。
	 */
	public Node node;
	
	public AdExtension creative;
	
	public LinearCreative mediaGroup;
	
	public ArrayList children;
	
	public Ad loadedAd;
	
	public VideoAdRequest videoInfo;

	public Drawable image;
	public Drawable closeIcon;
	public Drawable playIcon;
	
	public String imageUrl;

	public String adType;
	
	public String landingUrl;
	
	public MediaFile mediaFile;
	
	public String videoUrl;
	
	public String trackingUrl;
	
	public String clickUrl;
	
	public String adId;
	
	public String xmlId;
	
	public String cachedVideoPath;
	
	public String text;
	
	public boolean isIncludeSound;
	
	public String iconUrl;
	
	public float displayDelay;
	
	public String autoPlayMode;

	public String soundMode;
	
	public boolean showControls;
	
	public boolean showCloseButton;
	
	public boolean skippable;
	public float skipAfterSeconds;
	
	public String skipButtonText;

	public double volume;
	
	public String endCardUrl;
	
	/**
	 * 実広告のキャッシュを取得します。
	 */
	public static HashMap getAdCache() {
		synchronized (Ad.class) {
			return adCache;
		}
	}
	// ---------------------------------------------------------------------------------------------
	public static VideoAdRequest toVideoInfo(Ad ad) {
		// Throws NumberFormatException if the width or height is not an integer string, and
		// NullPointerException if mediaFile or creative is null. Inside the constructor, either
		// one sets hasError.
		VideoAdRequest adVideoInfo = new VideoAdRequest();
		adVideoInfo.adId = ad.adId;
		adVideoInfo.landingUrl = ad.landingUrl;
		adVideoInfo.adId = ad.adId;
		adVideoInfo.width = Integer.parseInt(ad.mediaFile.width);
		adVideoInfo.height = Integer.parseInt(ad.mediaFile.height);
		adVideoInfo.title = ad.creative.title;
		adVideoInfo.text = ad.text;
		adVideoInfo.iconUrl = ad.creative.iconUrl;
		adVideoInfo.isIncludeSound = ad.isIncludeSound;
		return adVideoInfo;
	}
	// ---------------------------------------------------------------------------------------------
	/**
	 * 広告キャッシュから、VideoAdRequestのadIdをキーにして広告を取得します。
	 */
	public static Ad findAd(VideoAdRequest videoInfo) {
		HashMap adCache = getAdCache();
		Ad ad = (Ad) adCache.get(videoInfo.adId);
		return ad;
	}
	// ---------------------------------------------------------------------------------------------
	public Ad(Node node, Context context) {
		// Order matters. mediaGroup must be set before resolveDuration and mediaFile, which read
		// it without null checks. A node with no linear creative throws there, so later fields
		// stay at their defaults.
		try {
			// ssp XMLノードを保存
			this.node = node;
			
			// ノードのハッシュコードを取得して、adIdに保存する。
			adId = StringUtils.MD5Hash(String.valueOf(node.hashCode()));
			
			// ssp idを取得、保存
			xmlId = (String) XmlHelper.attributesToMap(node).get("id");
			
			// ssp impressionsを取得、保存
			children = parseImpressions(node);
			
			// ssp linear creativeを取得、保存
			ArrayList linearCreatives = parseLinearCreatives(node);
			// Only the first linear creative is used.
			mediaGroup = linearCreatives.size() == 0 ? null : (LinearCreative) linearCreatives.get(0);
			
			// extensionを取得、保存
			creative = parseExtension(node);
			// Takes the media duration in milliseconds, so the extension must be parsed first. A
			// null creative or a missing duration throws here.
			creative.resolveDuration(this.mediaGroup.duration.durationMillis);

			// ssp mediaFileを取得、保存
			mediaFile = mediaGroup.mediaFiles.size() == 0 ? null : (MediaFile) mediaGroup.mediaFiles.get(0);
			
			// mediaFileからurlを取得、保存
			videoUrl = mediaFile == null ? null : mediaFile.url;
			
			// extensionから、ランディングURLを取得、保存
			landingUrl = creative == null ? null : creative.replaceImageText;
			
			// ssp mediaGroupから、clickThroughを取得、保存
			transitionUrlTemplate = mediaGroup.clickThrough == null ? null : mediaGroup.clickThrough.url;
			
			// ssp mediaGroupから、customClickを取得、保存
			trackingUrl = mediaGroup.customClicks.size() == 0 ? null : ((KeyedTrackingEvent) mediaGroup.customClicks.get(0)).url;
			
			adType = creative == null ? null : creative.playType;
			
			skippable = creative == null ? true : creative.isAutoRepeat;
			
			text = creative == null ? null : creative.text;
			
			isIncludeSound = creative.isIncludeSound;
			
			iconUrl = creative == null ? null : creative.iconUrl;
			
			displayDelay = creative == null ? 0 : creative.volumeRatio;

			autoPlayMode = creative == null ? "auto" : creative.orientation;

			soundMode = creative == null ? "default" : creative.soundSetting;
			
			showControls = creative == null ? true : creative.enableBatsuButton;

			showCloseButton = creative == null ? true : creative.enableLPButton;

			skipAfterSeconds = creative == null ? 5 : creative.batsuButtonSec;

			skipButtonText = creative == null ? "もっと見る" : creative.lpButtonText;

			volume = creative == null ? 0 : creative.durationSeconds;
			
			endCardUrl = creative == null ? null : creative.batsuButtonResource;
			
			clickUrl = creative == null ? null : creative.lpButtonBgUrl;

			// Must stay after the field assignments. toVideoInfo reads adId, landingUrl,
			// mediaFile, creative, text and isIncludeSound.
			videoInfo = Ad.toVideoInfo(this);
			
			// 参照先の広告を読み込む。
			if (creative != null && creative.destinationUrl != null) {
				// The referenced ad loads asynchronously. loadedAd stays null until AdLoadCallback
				// sets it.
				HttpClient.request("GET", creative.destinationUrl, null, 5000, new AdLoadCallback(this,context));
			}
			
		} catch (Exception e) {
			// Fields assigned before the failure keep their values. Only validity is affected.
			hasError = true;
		}
	}
	// ---------------------------------------------------------------------------------------------
	private boolean isBannerValid() {
		// A banner needs everything a full ad needs, plus replaceImageWidth and replaceImageHeight
		// on the extension.
		boolean hasBeacon = xmlId != null;
		boolean hasMediaFile = false;
		// Every media file must have a width and a height, not just the first. An empty list or a
		// missing duration leaves hasMediaFile false.
		if ((mediaGroup != null && mediaGroup.duration != null && mediaGroup.mediaFiles.size() > 0)) {
			hasMediaFile = true;

			for (Iterator i = mediaGroup.mediaFiles.iterator(); i.hasNext();) {
				MediaFile mediaFile = (MediaFile) i.next();
				if (!(mediaFile.width != null && mediaFile.height != null)) {
					hasMediaFile = false;
					break;
				}
			}
		}
		// creative is not null here, because isValid checks it before calling.
		boolean hasClickableImage = creative.replaceImageWidth != null && creative.replaceImageHeight != null;
		return !hasError && hasBeacon && hasMediaFile && hasClickableImage;
	}
	// ---------------------------------------------------------------------------------------------
	private boolean isFullValid() {
		boolean hasBeacon = xmlId != null;
		boolean hasMediaFile = false;
		if ((mediaGroup != null && mediaGroup.duration != null && mediaGroup.mediaFiles.size() > 0)) {
			hasMediaFile = true;

			for (Iterator i = mediaGroup.mediaFiles.iterator(); i.hasNext();) {
				MediaFile mediaFile = (MediaFile) i.next();
				if (!(mediaFile.width != null && mediaFile.height != null)) {
					hasMediaFile = false;
					break;
				}
			}
		}
		return !hasError && hasBeacon && hasMediaFile;
	}
	// ---------------------------------------------------------------------------------------------
	/**
	 * 遷移種別を設定します。
	 * @param transitionType 遷移種別です。
	 */
	public void setTransitionType(String transitionType) {
		this.transitionType = transitionType;
	}
	// ---------------------------------------------------------------------------------------------
	/**
	 * 広告が有効であるか否かを返します。
	 */
	public boolean isValid() {
		try {
			// Only playType "banner" or "full" can be valid. A null creative, any other type, or
			// an exception in the checks gives false.
			if (creative == null || creative.playType == null) {
				return false;
			}
			if (creative.playType.equals("banner")) {
				return isBannerValid();
			}
			if (creative.playType.equals("full")) {
				return isFullValid();
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}
	// ---------------------------------------------------------------------------------------------
	/**
	 * 遷移URLを取得します。
	 */
	public String getTransitionUrl() {
		String url = this.transitionUrlTemplate;
		
		// With no transition type, the template is returned with "${transitionType}" left in
		// place. It is null when no clickThrough was parsed.
		if (transitionType == null) {
			return url;
		}
		String replacedUrl = StringUtils.replace(url, "${transitionType}", transitionType);
		return replacedUrl;
	}
	// ---------------------------------------------------------------------------------------------
	/**
	 * 映像のパスを取得します。
	 */
	public String getVideoPath() {
		// Uses the local file only while it still exists. Otherwise it falls back to the remote
		// URL, which may be null.
		if (isCached()) {
			return cachedVideoPath;
		} else {
			return videoUrl;
		}
	}
	// ---------------------------------------------------------------------------------------------
	public boolean isCached() {
		if (cachedVideoPath == null) {
			return false;
		}
		// Checked on each call, because files in the app cache dir can be removed while the ad is
		// still alive.
		return new File(cachedVideoPath).exists();
	}
	public Drawable getImage() {
		return image;
	}

}
