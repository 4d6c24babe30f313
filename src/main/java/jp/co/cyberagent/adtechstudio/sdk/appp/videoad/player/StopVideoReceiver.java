/*
 * Receives the stop-all-videos local broadcast on behalf of one ad.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import jp.co.cyberagent.adtechstudio.common.debug.DebugLog;

class StopVideoReceiver extends BroadcastReceiver {
	
    final MediaPlayerAd owner;
	
    StopVideoReceiver(MediaPlayerAd owner) {
    	this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
        int senderHashCode = intent.getIntExtra("SDK_LOCAL_BROADCAST_SENDER_HASH_CODE", 0);
        // The receiver unregisters itself on its first broadcast, so each registration handles a
        // single stop.
        LocalBroadcastManager.getInstance(this.owner._activity).unregisterReceiver(owner.stopReceiver);

        // The ad stops and pauses only when another ad sent the broadcast and this ad's type is
        // not "full". A missing sender extra reads as 0.
        if (senderHashCode != this.owner.hashCode()
        		&& !"full".equals(this.owner.adData.adType)) {
            DebugLog.log("ログ senderHashCode_" + senderHashCode + " this.hashCode()_"
            		+ this.owner.hashCode() + " vastAd " + this.owner.adData.text);
            this.owner.stopVideo();
            this.owner.pause();
        }

    }

}
