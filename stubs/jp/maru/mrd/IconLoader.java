/*
 * Stand-in for the jp.maru.mrd icon-ad SDK's loader, which no registry serves.
 * No network: startLoading() fills its cells with solid placeholders naming the network, on the
 * main looper, unless fail is set or loading was stopped first.
 */
package jp.maru.mrd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class IconLoader {
    public static boolean fail;
    final List<IconCell> cells = new ArrayList<>();
    private boolean loading;

    public IconLoader(String mediaCode, Context context) {
    }

    /** Placeholders are not refreshed. */
    public void setRefreshInterval(int seconds) {
    }

    public void startLoading() {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loading && !fail) {
                for (IconCell cell : cells) {
                    cell.fill();
                }
            }
        });
    }

    public void stopLoading() {
        loading = false;
    }
}
