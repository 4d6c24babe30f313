/*
 * Writes debug messages to Logcat under TAG only while the debug flag is set and, when a context
 * is held, also broadcasts each message as the "Log" extra of an intent with action "Log".
 */
package jp.co.cyberagent.adtechstudio.common.debug;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DebugLog {
    static boolean   debug         = false;

    static String TAG = "Util";

    private static Context _context;

    public static void log(String message) {
        if (debug) {
            // A null message is logged as an empty string but broadcast as null.
            Log.d(TAG, message != null ? message : "");

            if (_context != null) {
                Intent intent = new Intent("Log");
                intent.putExtra("Log", message);
                _context.sendBroadcast(intent);
            }
        }
    }
}
