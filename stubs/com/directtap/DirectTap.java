/*
 * Stand-in for the DirectTap ad SDK (com.directtap), which no registry serves. No network:
 * Icon.load fills the built icons with solid placeholders naming the network, on the main
 * looper; FullScreen.show marks a full-screen ad as shown once the Starter ran, until close().
 * fail makes loads and shows fail.
 */
package com.directtap;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class DirectTap {
    public static boolean fail;
    static String appId;
    /** Icons built and not yet released. */
    static final List<DirectTapIcon> icons = new ArrayList<>();

    private DirectTap() {
    }

    public static class Starter {
        private final String id;

        public Starter(Activity activity, String appId) {
            id = appId;
        }

        public Starter setFullScreenOrientation(int orientation) {
            return this;
        }

        public Starter setTestMode(boolean test) {
            return this;
        }

        public void start() {
            appId = id;
        }
    }

    public static class Icon {
        private final Activity activity;
        private int size = 57;
        private boolean loadOnCreate = true;

        public Icon(Activity activity) {
            this.activity = activity;
        }

        public Icon setIconSize(int size) {
            this.size = size;
            return this;
        }

        public Icon setLoadOnCreate(boolean load) {
            loadOnCreate = load;
            return this;
        }

        public Icon setReleaseOnDetached(boolean release) {
            return this;
        }

        /** Placeholders are not refreshed. */
        public Icon setRefreshTimeInterval(long ms) {
            return this;
        }

        public DirectTapIcon build() {
            DirectTapIcon icon = new DirectTapIcon(activity, size);
            icons.add(icon);
            if (loadOnCreate) {
                load(activity);
            }
            return icon;
        }

        public static void load(Activity activity) {
            final List<DirectTapIcon> now = new ArrayList<>(icons);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!fail && appId != null) {
                    for (DirectTapIcon icon : now) {
                        icon.fill();
                    }
                }
            });
        }
    }

    public static class FullScreen {
        /** True while a full-screen ad is on screen. */
        public static boolean showing;

        public FullScreen(Activity activity) {
        }

        public void show() {
            showing = !fail && appId != null;
        }

        public static void close() {
            showing = false;
        }
    }
}
