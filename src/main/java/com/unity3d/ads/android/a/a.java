/*
 * Interface of three methods returning nothing; the first takes one argument.
 */
package com.unity3d.ads.android.a;

public interface a {

    public void a(com.unity3d.ads.android.b.d adEvent);
    public void hk();
    public void hl();
    
}
