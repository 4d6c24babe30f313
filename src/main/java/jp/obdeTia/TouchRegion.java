/*
 * Rectangle tested by dispatchTouchRegions, linked into the controller's circular touchRegionList.
 */
package jp.obdeTia;

public class TouchRegion extends ListNode {
    public int y, x;
    public int h, w; // 領域の大きさ

    public boolean enabled; // 判定が有効かどうか
    public boolean triggered; // 発動したかどうか
    public int pointerIndex;
    public int triggerEvent; // 発動するイベント種別

    public int eventType; // 最後に受けたイベント種別

    /**
     * Reset to 0 by each hit.
     */
    public int holdFrames;
    public TouchRegion() { };
}
