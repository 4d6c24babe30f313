/*
 * Reads device facts: carrier name, active network, locale country and language, and an
 * advertising ID with its limit-tracking flag. getAdvertisingInfo prefers the Google Play services
 * advertising ID and falls back to an ID kept in a private preferences file. After a successful
 * lookup it writes that advertising ID back into the file, so a later failed lookup reuses it.
 */
package jp.co.cyberagent.adtechstudio.common.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Locale;
import java.util.UUID;

public class DeviceInfo {
    /**
     *
     * ネットワークキャリアを取得する
     *
     * @return ネットワークキャリア
     */
    public static String getOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        return manager.getNetworkOperatorName();
    }

    /**
     * Returns the connectivity service's current network info, which is null when no network is
     * active.
     */
    public static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        return manager.getActiveNetworkInfo();
    }

    /**
     * Returns two strings: the ID at index 0 and the limit-tracking flag as "true" or "false" at
     * index 1.
     */
    public static String[] getAdvertisingInfo(Context context) {
        // アプリ独自 の UUID を生成し、永続化する

        final String PREFS_FILE_NAME = "amoadsdk_temporary_ad_info";
        final String TEMPORARY_AD_ID_KEY = "temporary_ad_id";

        // 保存先ファイルの作成
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME,
                Context.MODE_PRIVATE);

        // UUIDを取得
        String temporaryAdId = prefs.getString(TEMPORARY_AD_ID_KEY, "");

        // Stays true in the fallback, so a failed lookup reports tracking as limited.
        boolean limitAdTracking = true;
        if (temporaryAdId == "") {
            // UUID生成
            temporaryAdId = UUID.randomUUID().toString();
            // ファイルへ書き込み
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(TEMPORARY_AD_ID_KEY, temporaryAdId);

            editor.commit();

        }

        String infos[] = { temporaryAdId, String.valueOf(limitAdTracking) };
        // getAdvertisingIdInfo blocks and throws on the main thread or without Play services; any
        // exception keeps the fallback values already in infos.
        try {
            // To get the advertising id
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient
                    .getAdvertisingIdInfo(context);

            String advertisingId = adInfo.getId();

            limitAdTracking = adInfo.isLimitAdTrackingEnabled();

            infos[0] = advertisingId;
            infos[1] = String.valueOf(limitAdTracking);

            // ファイルへ書き込み
            SharedPreferences.Editor editor = prefs.edit();
            // Replaces the stored fallback with the real ID, so a later failed lookup returns the
            // last known advertising ID.
            editor.putString(TEMPORARY_AD_ID_KEY, advertisingId);
            editor.commit();

        } catch (Exception e) {

        }

        return infos;

    }

    /**
     *
     * 動作対象機器 の国情報を取得する
     *
     * @return 国コード(J P等)
     */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     *
     * 動作対象機器 の言語情報を取得する
     *
     * @return 言語コード(ja等)
     */
    public static String getLang() {
        return Locale.getDefault().getLanguage();

    }

    /**
     *
     * 割り算。0の割り算回避
     */
    public static float safeRatio(int p, int q) {
        // A zero divisor yields 0 instead of infinity or NaN; otherwise, for example, p=1 and q=4
        // give 0.25.
        if (q == 0) {
            return 0f;
        }
        return (float) p / (float) q;
    }

}
