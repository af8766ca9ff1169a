// Stand-in for the ads SDK's AdRequest (no ad network here): a request carries nothing.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
    /** The code an offline load fails with. */
    static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** There is no ad network to ask, so every load fails on the main looper after a short wait, as offline. */
    static void fail(final AdListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
            }
        }, 500);
    }
}
