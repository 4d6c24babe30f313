/*
 * Broadcast receiver that hands each received intent to a BlockCallback, but only when the
 * intent's action equals the configured name; other actions are ignored.
 */
package jp.co.cyberagent.adtechstudio.common.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.cyberagent.adtechstudio.common.callback.BlockCallback;

public class ActionReceiver extends BroadcastReceiver {
    private Context       _context;
    private String        actionName;
    private BlockCallback callback;

    public ActionReceiver(Context context, String actionName,
            BlockCallback completionBlock) {

        // Only the application context is kept, not the context passed in.
        _context = context.getApplicationContext();

        this.actionName = actionName;

        this.callback = completionBlock;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        boolean canCallBack = intent.getAction().equals(actionName);
        if (!canCallBack) {
            return;
        }

        // The whole intent is the completion argument, so the callback reads any extras itself.
        callback.completionBlock(intent);
    }

}
