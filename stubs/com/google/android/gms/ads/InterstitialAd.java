// Stand-in for the ads SDK's interstitial (no ad network here): every load fails, so none is ever shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored here, while the SDK keeps the ID for its loads.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdRequest.fail(listener);
    }

    /** No load ever succeeds. */
    public boolean isLoaded() {
        return false;
    }

    /** An ad that never loaded shows nothing. */
    public void show() {
    }
}
