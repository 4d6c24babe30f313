/*
 * Assembles the parameter map posted when requesting ads. It holds ad and device fields from
 * DeviceParams, the spot and app ids, the count, whether music is playing, and the ids of ads to
 * exclude, with the caller's parameters merged last.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import android.content.Context;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import jp.co.cyberagent.adtechstudio.util.audio.AudioUtil;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.VideoAdRequest;
import jp.co.cyberagent.adtechstudio.sdk.appp.videoad.util.DeviceParams;

/**
 * 広告を要求するためのクラスです。
 */
public class AdRequestBuilder {
	protected static HashMap buildRequestParams(int count, String adSpotId, String appId, ArrayList excludeAds, HashMap givenParams, Context context) {
		// パラメータを作成する。
		HashMap params = DeviceParams.buildAdParams(context);

		// アプリケーションIDを指定する。
		params.put("appId", appId);

		// 広告スポットIDを指定する。
		params.put("adSpotId", adSpotId);

		// 広告の数を指定する。
		params.put("count", String.valueOf(count));
		
		// OSの音声が再生中かを指定する。
		AudioManager am = AudioUtil.getAudioManager(context);
		boolean isMusicActive = am.isMusicActive();
		params.put("isMusicActive", isMusicActive ? "true" : "false");
		
		// 端末情報を指定する。
		params.put("os_params", DeviceParams.buildDeviceParams(context));

		// 除外する広告を指定する。
		params.put("excludeKeys", buildExcludeKeys(excludeAds));

		// 渡されたパラメータはここでマージする。
		if (givenParams != null) {
			// putAll runs last, so a given key such as "count" or "appId" overrides the value
			// built above.
			params.putAll(givenParams);
		}
		
		return params;
	}

	/**
	 * 除外する広告のIDの一覧を作成します。
	 */
	private static ArrayList buildExcludeKeys(ArrayList excludeAds) {
		ArrayList keys = new ArrayList();
		if (excludeAds != null) {
			for (Iterator i = excludeAds.iterator(); i.hasNext();) {
				VideoAdRequest info = (VideoAdRequest) i.next();
				// Each excluded request is looked up in adCache by its adId, and the server
				// receives that ad's xmlId, taken from its node's id attribute.
				keys.add(((Ad) Ad.adCache.get(info.adId)).xmlId);
			}
		}
		return keys;
	}
}
