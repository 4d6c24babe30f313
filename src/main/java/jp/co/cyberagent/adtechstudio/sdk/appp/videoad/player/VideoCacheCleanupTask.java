/*
 * Deletes the mp4 files that VideoCacheManager.listOldFiles selects from the "vcache" cache
 * directory, then passes itself to ThreadUtil.cancelTask. The Context is used only to resolve that
 * directory's path.
 */
package jp.co.cyberagent.adtechstudio.sdk.appp.videoad.player;

import android.content.Context;

import jp.co.cyberagent.adtechstudio.common.util.FileUtils;
import jp.co.cyberagent.adtechstudio.common.thread.ThreadUtil;

/**
 * 動画キャッシュのクリーニング用タスク。
 */
class VideoCacheCleanupTask implements Runnable {
    private final Context context;

    VideoCacheCleanupTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        VideoCacheManager.deleteFiles(
                VideoCacheManager
                        .listOldFiles(FileUtils.getCacheFilePath("vcache", context), "mp4")
        );
        ThreadUtil.cancelTask(this);
    }
}
