package jp.co.cyberagent.adtechstudio.core.common;

import android.content.Context;

public class AppInfo {

    /**
     * versionCode of the running app, or 0 when it cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
