/*
 * Builds log lines prefixed with the caller's simple class name, method and line number, read from
 * the current stack, and writes them under one tag. isLoggable drops every level below INFO, so
 * logDebug prints nothing.
 */
package com.socdm.adgeneration.utils;

import android.util.Log;

public class LogUtils {

    /**
     * Index 4 counts the stack-reading frames, getCallerTag and the log method before the caller,
     * so each log method must call getCallerTag directly.
     */
    private static final int THIS_CALL_IDX = 4;
    private static final String TAG = "ADGSDK";

    /**
     * 呼び出し元のクラス情報、メソッド情報を取得しログの接頭辞を作成
     */
    private static String getCallerTag() {
        StackTraceElement st = Thread.currentThread().getStackTrace()[THIS_CALL_IDX];
        return formatElement(st);
    }

    /**
     * Log出力のフォーマットをつくる
     *
     * @param st
     */
    public static String formatElement(StackTraceElement st) {
        String[] classParts = st.getClassName().split("\\.");
        String className = classParts[classParts.length - 1];
        return "[" + className + "#" + st.getMethodName() + ":" + st.getLineNumber() + "] ";
    }

    /**
     * messageがnullの場合、テキストに変換する
     *
     * @param message
     */
    private static String nullToText(String message) {
        return (message == null) ? "(null)" : message;
    }

    /**
     * ログレベルチェック
     *
     * @param logLevel
     */
    private static boolean isLoggable(int logLevel) {
        // DEBUG is below INFO, so only info and warning messages are written.
        return logLevel >= Log.INFO;
    }

    /**
     * ログの出力
     *
     * @param message
     */
    public static void logDebug( String message ) {
        if ( isLoggable(Log.DEBUG) ) {
            Log.d( TAG, getCallerTag() + nullToText(message) );
        }
    }
    public static void logInfo( String message ) {
        if ( isLoggable(Log.INFO) ) {
            Log.i( TAG, getCallerTag() + nullToText(message) );
        }
    }
    public static void logWarning( String message ) {
        if ( isLoggable(Log.WARN) ) {
            Log.w( TAG, getCallerTag() + nullToText(message) );
        }
    }

}
