/*
 * Interface of two methods, each taking one string and returning nothing.
 */
package com.unity3d.ads.android.a;

public interface b {
    void aK(String payload);
    void aL(String message);
}
