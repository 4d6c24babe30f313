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
	
	public AdExtension extension;
	
	public LinearCreative linearCreative;
	
	public ArrayList impressions;
	
	public Ad destinationAd;
	
	public VideoAdRequest videoInfo;

	public Drawable image;
	public Drawable moreButtonImage;
	public Drawable closeButtonImage;
	
	public String replaceImagePath;

	public String adType;
	
	public String replaceImageUrl;
	
	public MediaFile mediaFile;
	
	public String videoUrl;
	
	public String customClickUrl;
	
	public String moreButtonImageUrl;
	
	public String adId;
	
	public String xmlId;
	
	public String cachedVideoPath;
	
	public String text;
	
	public boolean isIncludeSound;
	
	public String iconUrl;
	
	public float volumeRatio;
	
	public String orientation;

	public String soundMode;
	
	public boolean showCloseButton;
	
	public boolean showMoreButton;
	
	public boolean autoRepeat;
	public float closeButtonDelaySeconds;
	
	public String moreButtonText;

	public double conversionPointMillis;
	
	public String closeButtonImageUrl;
	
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
		// NullPointerException if mediaFile or extension is null. Inside the constructor, either
		// one sets hasError.
		VideoAdRequest adVideoInfo = new VideoAdRequest();
		adVideoInfo.adId = ad.adId;
		adVideoInfo.replaceImageUrl = ad.replaceImageUrl;
		adVideoInfo.width = Integer.parseInt(ad.mediaFile.width);
		adVideoInfo.height = Integer.parseInt(ad.mediaFile.height);
		adVideoInfo.title = ad.extension.title;
		adVideoInfo.text = ad.text;
		adVideoInfo.iconUrl = ad.extension.iconUrl;
		adVideoInfo.isIncludeSound = ad.isIncludeSound;
		return adVideoInfo;
	}
	// ---------------------------------------------------------------------------------------------
	/**
	 * 広告キャッシュから、VideoAdRequestのadIdをキーにして広告を取得します。
	 */
	public static Ad findAd(VideoAdRequest videoInfo) {
		HashMap adCache = getAdCache();
		return (Ad) adCache.get(videoInfo.adId);
	}
	// ---------------------------------------------------------------------------------------------
	public Ad(Node node, Context context) {
		// Order matters. linearCreative must be set before resolveCvPoint and mediaFile, which read
		// it without null checks. A node with no linear creative throws there, so later fields
		// stay at their defaults.
		try {
			// ssp XMLノードを保存
			this.node = node;
			
			// ノードのハッシュコードを取得して、adIdに保存する。
			adId = StringUtils.MD5Hash(String.valueOf(node.hashCode()));
			
			// ssp idを取得、保存
			xmlId = XmlHelper.attributesToMap(node).get("id");
			
			// ssp impressionsを取得、保存
			impressions = parseImpressions(node);
			
			// ssp linear creativeを取得、保存
			ArrayList linearCreatives = parseLinearCreatives(node);
			// Only the first linear creative is used.
			linearCreative = linearCreatives.size() == 0 ? null : (LinearCreative) linearCreatives.get(0);
			
			// extensionを取得、保存
			extension = parseExtension(node);
			// Takes the media duration in milliseconds, so the extension must be parsed first. A
			// null extension or a missing duration throws here.
			extension.resolveCvPoint(this.linearCreative.duration.durationMillis);

			// ssp mediaFileを取得、保存
			mediaFile = linearCreative.mediaFiles.size() == 0 ? null : linearCreative.mediaFiles.get(0);
			
			// mediaFileからurlを取得、保存
			videoUrl = mediaFile == null ? null : mediaFile.url;
			
			// extensionから、ランディングURLを取得、保存
			replaceImageUrl = extension == null ? null : extension.replaceImageUrl;
			
			// ssp linearCreativeから、clickThroughを取得、保存
			transitionUrlTemplate = linearCreative.clickThrough == null ? null : linearCreative.clickThrough.url;
			
			// ssp linearCreativeから、customClickを取得、保存
			customClickUrl = linearCreative.customClicks.size() == 0 ? null : ((KeyedTrackingEvent) linearCreative.customClicks.get(0)).url;
			
			adType = extension == null ? null : extension.playType;
			
			autoRepeat = extension == null ? true : extension.isAutoRepeat;
			
			text = extension == null ? null : extension.text;
			
			isIncludeSound = extension.isIncludeSound;
			
			iconUrl = extension == null ? null : extension.iconUrl;
			
			volumeRatio = extension == null ? 0 : extension.volumeRatio;

			orientation = extension == null ? "auto" : extension.orientation;

			soundMode = extension == null ? "default" : extension.soundSetting;
			
			showCloseButton = extension == null ? true : extension.enableBatsuButton;

			showMoreButton = extension == null ? true : extension.enableLPButton;

			closeButtonDelaySeconds = extension == null ? 5 : extension.batsuButtonSec;

			moreButtonText = extension == null ? "もっと見る" : extension.lpButtonText;

			conversionPointMillis = extension == null ? 0 : extension.cvPointMillis;
			
			closeButtonImageUrl = extension == null ? null : extension.batsuButtonResource;
			
			moreButtonImageUrl = extension == null ? null : extension.lpButtonBgUrl;

			// Must stay after the field assignments. toVideoInfo reads adId, replaceImageUrl,
			// mediaFile, extension, text and isIncludeSound.
			videoInfo = Ad.toVideoInfo(this);
			
			// 参照先の広告を読み込む。
			if (extension != null && extension.destinationUrl != null) {
				// The referenced ad loads asynchronously. destinationAd stays null until AdLoadCallback
				// sets it.
				HttpClient.request("GET", extension.destinationUrl, null, 5000, new AdLoadCallback(this,context));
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
		if ((linearCreative != null && linearCreative.duration != null && linearCreative.mediaFiles.size() > 0)) {
			hasMediaFile = true;

			for (Iterator i = linearCreative.mediaFiles.iterator(); i.hasNext();) {
				MediaFile mediaFile = (MediaFile) i.next();
				if (!(mediaFile.width != null && mediaFile.height != null)) {
					hasMediaFile = false;
					break;
				}
			}
		}
		// extension is not null here, because isValid checks it before calling.
		boolean hasClickableImage = extension.replaceImageWidth != null && extension.replaceImageHeight != null;
		return !hasError && hasBeacon && hasMediaFile && hasClickableImage;
	}
	// ---------------------------------------------------------------------------------------------
	private boolean isFullValid() {
		boolean hasBeacon = xmlId != null;
		boolean hasMediaFile = false;
		if ((linearCreative != null && linearCreative.duration != null && linearCreative.mediaFiles.size() > 0)) {
			hasMediaFile = true;

			for (Iterator i = linearCreative.mediaFiles.iterator(); i.hasNext();) {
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
			// Only playType "banner" or "full" can be valid. A null extension, any other type, or
			// an exception in the checks gives false.
			if (extension == null || extension.playType == null) {
				return false;
			}
			if (extension.playType.equals("banner")) {
				return isBannerValid();
			}
			if (extension.playType.equals("full")) {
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
		return StringUtils.replace(url, "${transitionType}", transitionType);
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
