/*
 * Holds one static, mutable string that is shared across the whole process and starts empty.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

public class AdValueHolder {

    public static String pendingMessage = "";

}
