/*
 * Stand-in for the DirectTap ad SDK's full-screen listener (com.directtap); see DirectTap.
 */
package com.directtap;

import android.app.Activity;

public interface DirectTapListener {
    void onShow(Activity activity);

    void onDismiss(Activity activity, int code);

    boolean onShowNotPossible(Activity activity, int code);

    void onStartWaiting(Activity activity);
}
