/* Plain stand-in for Facebook's ad type under its shrunken name. */
package com.facebook.ads;

public interface c {
}
