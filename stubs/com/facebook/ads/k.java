/* Plain stand-in for Facebook's interstitial under its shrunken name: no ad ever loads, so none shows. */
package com.facebook.ads;

import android.content.Context;

public class k implements c {

    public k(Context context, String placementId) {
    }

    public void a(m listener) {
    }

    /** Load. */
    public void a() {
    }

    /** Is loaded. */
    public boolean b() {
        return false;
    }

    /** Show. */
    public boolean c() {
        return false;
    }
}
