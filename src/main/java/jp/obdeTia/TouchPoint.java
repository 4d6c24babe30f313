package jp.obdeTia;

class TouchPoint {
	float x, y, radius;					//XY座標及び半径
	/**
	 * Stays -1 until a pointer id is assigned.
	 */
	int touchId = -1;
	int pointerIndex;					//マルチタッチ時の番号
}
