/* Plain stand-in for Facebook's ad error under its shrunken name. */
package com.facebook.ads;

public class e {
}
