/*
 * Stand-in for the i-mobile ad SDK's icon settings (jp.co.imobile.sdkads.android); see ImobileSdkAd.
 */
package jp.co.imobile.sdkads.android;

public class ImobileIconParams {
    int iconNumber = 1;
    int iconSize = 57;
    String titleFontColor = "#FFFFFF";
    boolean titleShadow;

    public void setIconNumber(int number) {
        iconNumber = number;
    }

    public void setIconSize(int size) {
        iconSize = size;
    }

    public void setIconTitleFontColor(String color) {
        titleFontColor = color;
    }

    public void setIconTitleShadowEnable(boolean enable) {
        titleShadow = enable;
    }
}
