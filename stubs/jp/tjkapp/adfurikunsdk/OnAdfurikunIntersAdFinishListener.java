/*
 * Stand-in for the Adfurikun ad SDK's interstitial listener (jp.tjkapp.adfurikunsdk); see
 * AdfurikunIntersAd.
 */
package jp.tjkapp.adfurikunsdk;

public interface OnAdfurikunIntersAdFinishListener {
    void onAdfurikunIntersAdClose(int index);

    void onAdfurikunIntersAdCustomClose(int index);

    void onAdfurikunIntersAdError(int index, int errorCode);

    void onAdfurikunIntersAdMaxEnd(int index);

    void onAdfurikunIntersAdSkip(int index);
}
