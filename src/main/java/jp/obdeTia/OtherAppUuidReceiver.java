/*
 * Result receiver for the ordered broadcast; it passes the ID the other app answered to
 * onOtherAppUuid, which adopts it or asks the next app.
 */
package jp.obdeTia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class OtherAppUuidReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        Bundle localBundle = getResultExtras(false);
        // With no result extras set, the request's own extras are used instead. Their ID is "-1",
        // so the chain moves on to the next package.
        if (localBundle == null) {
            localBundle = paramIntent.getExtras();
        }
        String sID = localBundle.getString("ID");
        Logger.logLabeled("asiasmlakjsasasa   ", sID);
        DataBroadcastReceiver.onOtherAppUuid(paramContext, sID);
    }
}
