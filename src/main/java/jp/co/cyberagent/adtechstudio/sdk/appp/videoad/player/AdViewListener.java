/*
 * Receives the taps that VideoAdLayout's click listeners forward: the image view and the sound,
 * close and more buttons.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

public interface AdViewListener {
    public void onAdTapped();

    public void onSoundToggled();

    public void onCloseClicked();

    public void onMoreClicked();
}
