/*
 * Stand-in for the nend ad SDK's listener (net.nend.android); see NendAdView. a: received,
 * b: failed, c: clicked, d: dismissed (the stand-in calls a and b only).
 */
package net.nend.android;

public interface NendAdListener {
    void a(NendAdView view);

    void b(NendAdView view);

    void c(NendAdView view);

    void d(NendAdView view);
}
