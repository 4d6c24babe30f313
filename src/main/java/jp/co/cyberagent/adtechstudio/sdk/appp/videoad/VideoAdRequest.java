package jp.co.cyberagent.adtechstudio.sdk.appp.videoad;

import jp.co.cyberagent.adtechstudio.common.device.DeviceInfo;

/**
 * An ad as the app sees it. adId is the key of Ad.adCache and of the delegates; replaceImageUrl is the
 * image shown when the video ends.
 */
public class VideoAdRequest {
    public String adId;
    public String replaceImageUrl;
    public String title;
    public String text;
    public String iconUrl;
    public int width;
    public int height;
    public boolean isIncludeSound;

    /**
     * width / height, or 0 when the height is unknown.
     */
    public float getAspectRatio() {
        return DeviceInfo.safeRatio(width, height);
    }
}
