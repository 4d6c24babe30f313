/*
 * Builds two maps of device and ad-request values that are sent with ad requests. buildAdParams
 * supplies the top-level request fields, and the request builder nests the buildDeviceParams map
 * under one key. Both methods read from the context on each call and keep no state.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.util;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.HashMap;

import jp.co.cyberagent.adtechstudio.core.common.AppInfo;
import jp.co.cyberagent.adtechstudio.common.device.DeviceInfo;

public class DeviceParams {
    /**
     * 端末情報を取得します。
     */
    public static HashMap buildDeviceParams(Context context) {
        HashMap deviceParams = new HashMap();
        // 国
        deviceParams.put("country", DeviceInfo.getCountry());
        // 端末で設定された言語
        deviceParams.put("lang", DeviceInfo.getLang());
        // キャリア
        deviceParams.put("carrier", DeviceInfo.getOperatorName(context));
        // アクティブなネットワーク
        NetworkInfo activeNetwork = DeviceInfo.getActiveNetwork(context);
        // The empty-string prefix turns the int network type into text. With no active network the
        // value is "", and otherwise a type of 1, for example, becomes "1".
        deviceParams.put("activeNetworkType", ""
                + (activeNetwork == null ? "" : activeNetwork.getType()));
        deviceParams.put("activeNetworkSubType", ""
                + (activeNetwork == null ? "" : activeNetwork.getSubtype()));
        return deviceParams;
    }
    // ---------------------------------------------------------------------------------------------
    /**
     * 広告関連の情報を取得します。
     */
    public static HashMap buildAdParams(Context context) {
        HashMap adParams = new HashMap();
        // 広告識別子とオプトアウト
        String[] advertisingInfo = DeviceInfo.getAdvertisingInfo(context);
        // The advertising info array is read by position: element 0 is sent as idfa and element 1
        // as optout.
        adParams.put("idfa", advertisingInfo[0]);
        adParams.put("optout", advertisingInfo[1]);
        // ハードウェアバージョン
        adParams.put("hardVer", Build.MODEL);
        // OSタイプ
        adParams.put("osType", "android");
        // OSバージョン
        adParams.put("osVer", Build.VERSION.RELEASE);
        // SDK バージョン
        adParams.put("sdkVer", "1.1.0");
        // アプリのバージョン
        adParams.put("appVer", String.valueOf(AppInfo.getAppVersionCode(context)));
        // バンドルID
        adParams.put("bId", context.getPackageName());
        return adParams;
    }
}
