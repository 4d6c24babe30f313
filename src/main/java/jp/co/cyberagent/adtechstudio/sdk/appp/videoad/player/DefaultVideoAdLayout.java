/*
 * A VideoAdLayout subclass that adds nothing beyond the Context constructor; VideoAdView extends
 * it.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.content.Context;

public class DefaultVideoAdLayout extends VideoAdLayout {

    public DefaultVideoAdLayout(Context context) {
        super(context);
    }

}
