/*
 * Stand-in for the Ad Generation SDK's listener (com.socdm.d.adgeneration); see ADG.
 * hb: received, he/hf: other events (the stand-in calls hb and onFailedToReceiveAd only).
 */
package com.socdm.d.adgeneration;

public abstract class e {
    public e() {
    }

    public void hb() {
    }

    public void he() {
    }

    public void hf() {
    }

    public void onFailedToReceiveAd() {
    }
}
