package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import android.content.Context;

import java.io.BufferedInputStream;
import java.util.ArrayList;
import java.util.Map;

import jp.co.cyberagent.adtechstudio.util.image.StreamUtil;
import jp.co.cyberagent.adtechstudio.common.net.ResponseCallback;
import jp.co.cyberagent.adtechstudio.common.util.ByteConverter;

/**
 * Parses the referenced ad's response. The first result goes into owner.destinationAd and the ad cache.
 */
class AdLoadCallback extends ResponseCallback {
	final Ad owner;
	private final Context context;
	AdLoadCallback(Ad owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
	@Override
	public void onSuccess(String url, BufferedInputStream stream, Map headers) {
		super.onSuccess(url, stream, headers);
		byte[] respData = StreamUtil.readAllBytes(stream);
		String respStr = ByteConverter.toStringFromBytes(respData);
		ArrayList ads = Ad.parseAds(respStr, context);
		// An empty result sets destinationAd to null and caches nothing. Ads after the first are
		// ignored.
		Ad firstAd = ads.size() == 0 ? null : (Ad) ads.get(0);
		owner.destinationAd = firstAd;
		if (owner.destinationAd != null) {
			Ad.getAdCache().put(owner.destinationAd.adId, owner.destinationAd);
		}
	}
	@Override
	public void onFailure(String url) {
		// On failure, destinationAd is left as it was.
		super.onFailure(url);
	}
}
