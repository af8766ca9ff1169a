// Stand-in for the ads SDK's AdSize (no ad network here): only the size Advertise asks for.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Carries no width or height, unlike the SDK's full-width, auto-height smart banner.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
