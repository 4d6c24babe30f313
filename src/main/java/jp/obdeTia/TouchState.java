/*
 * The single shared touch record. -99999 marks no touch, and handleTouchBatch resets the current
 * and press positions to it on release.
 */
package jp.obdeTia;

public class TouchState {
    public float x = -99999.0f;
    public float y = -99999.0f;
    public float downX = -99999.0f;
    public float downY = -99999.0f;
    public float prevX = -99999.0f;
    public float prevY = -99999.0f;
    public float anchorX = -99999.0f;
    public float anchorY = -99999.0f;
    public boolean tapped = false;
    public int activePointerId = -1;
    public float velocityX = 0.0f;
    public float velocityY = 0.0f;
    public boolean consumed = false;
}
