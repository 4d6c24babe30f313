/*
 * Plain mutable holder of motion counters, velocities, vertical acceleration and friction.
 */
package jp.obdeTia;

class MotionState {
	int state = 0, phase = 0, 
			direction = 0;
	float velocityX, velocityY;
	float accelerationY;
	float friction;
}
