/*
 * Stand-in for a Unity Ads event type (com.unity3d.ads.android.b.d), which no registry serves.
 * It is only a parameter type of com.unity3d.ads.android.a.a.
 */
package com.unity3d.ads.android.b;

public class d {
}
