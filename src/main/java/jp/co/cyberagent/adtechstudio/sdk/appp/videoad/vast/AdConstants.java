/*
 * Shared tracking-URL placeholder, plus the key and IV that turn on encryption when both are
 * non-empty.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.vast;

/**
 * 広告関連の定数を格納します。
 */
public class AdConstants {
	public static final String[] durationPlaceholders = { "${duration}" };
	public static String cryptoKey = "";
	public static String cryptoIv = "";
}
