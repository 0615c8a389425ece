/* Plain stand-in for AdMob's ad listener base. No ad ever calls it. */
package com.google.android.gms.ads;

public abstract class AdListener {
}
