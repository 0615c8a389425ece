/* Plain stand-in for Facebook's interstitial listener under its shrunken name. No ad ever calls it. */
package com.facebook.ads;

public interface m {
    void a(c ad);

    void a(c ad, e error);

    void b(c ad);

    void c(c ad);

    void d(c ad);

    void e(c ad);
}
