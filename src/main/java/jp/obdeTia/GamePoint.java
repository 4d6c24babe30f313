/*
 * Mutable point holding one pointer's position in game coordinates.
 */
package jp.obdeTia;

public class GamePoint {
    public float x;
    public float y;
    GamePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
