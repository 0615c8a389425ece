/* Plain stand-in for AdMob's interstitial under its shrunken name: no ad ever loads, so none shows. */
package com.google.android.gms.ads;

import android.content.Context;

public class g {

    public g(Context context) {
    }

    /** Ad unit id. */
    public void a(String adUnitId) {
    }

    public void a(a listener) {
    }

    /** Load. */
    public void a(AdRequest request) {
    }

    /** Is loaded. */
    public boolean a() {
        return false;
    }

    /** Show. */
    public void b() {
    }
}
