package jp.obdeTia;

/**
 * A point in game coordinates, after scaling and letterbox removal.
 */
public class TouchPoint2 {
    public float x;
    public float y;
    TouchPoint2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
