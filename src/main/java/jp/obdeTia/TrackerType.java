/*
 * Analytics tracker kinds; only APP_TRACKER gets a real tracker.
 */
package jp.obdeTia;

enum TrackerType
{
	APP_TRACKER,
}
