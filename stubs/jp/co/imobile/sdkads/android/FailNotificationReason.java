/*
 * Stand-in for the i-mobile ad SDK's failure reason (jp.co.imobile.sdkads.android); see ImobileSdkAd.
 */
package jp.co.imobile.sdkads.android;

public enum FailNotificationReason {
    NOT_LOADED
}
