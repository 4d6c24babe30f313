/*
 * Fetches ads by building the parameter map and POSTing it to the given URL with a 5000 timeout.
 * ParamsWriter writes the body and AdResponseCallback handles the reply.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.cyberagent.adtechstudio.common.callback.BlockCallback;
import jp.co.cyberagent.adtechstudio.common.net.HttpClient;
import jp.co.cyberagent.adtechstudio.common.net.HttpRequestHelper;

/**
 * 広告を要求するためのクラスです。
 */
public class AdRequester extends AdRequestBuilder {
	/**
	 * 実広告を取得します。
	 * @param count 広告の数を指定できます。
	 * @param excludeAds 取得を除外する広告をVideoAdRequestの配列で指定します。nullでも構いません。
	 * @param callback 取得完了もしくはエラー発生時に呼び出されるコールバックです。
	 * @param context Android SDKのコンテキストです。
	 */
	public static void requestAds(int count, String adSpotId, String appId, ArrayList excludeAds, String url, BlockCallback callback, HashMap params, Context context) {
		HashMap adParams = AdRequestBuilder.buildRequestParams(count, adSpotId, appId, excludeAds, params, context);
		HttpClient.request("POST", url, new ParamsWriter(adParams), HttpRequestHelper.buildHeaders("POST", null), 5000, new AdResponseCallback(context, callback));
	}

    static boolean hasCredentials() {
        // Both key and IV must be non-empty. If either is empty, requests go out as plain JSON and
        // responses are read as plain text.
        return !TextUtils.isEmpty(AdConstants.cryptoKey) && !TextUtils.isEmpty(AdConstants.cryptoIv);
    }
}
