/*
 * Wraps one interstitial ad and one banner ad for an activity. initial() must run before show() or
 * request(), since it creates the interstitial, hides the optional button and starts the first
 * load. The button reappears once that load either succeeds or fails. show() displays the ad when
 * ready, and either its close or its absence leads to onClose(), which starts the stored intent
 * and tells the listener set through setInterEvent. banner() builds a separate banner into a given
 * layout.
 */
package gt.tvremote.app;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

class Advertise {

    /**
     * Optional destination, started after the interstitial closes or when none is ready to show.
     */
    Intent intent;
    View button = null;
    private Context context;
    private AdView bannerView;
    private InterstitialAd adMOB;
    private AdRequest adRequest;
    private LinearLayout adFrame;

    private onInterReady ads_interface;

    Advertise(Context c) {
        this.context = c;
    }

    void initial() {
        if (button != null)
            button.setVisibility(View.GONE);

        adMOB = new InterstitialAd(context);
        adMOB.setAdUnitId(Include.pub_interstitial);
        adMOB.setAdListener(new interList());
        adRequest = new AdRequest.Builder().build();
        adMOB.loadAd(adRequest);
    }

    /**
     * Runs both when the ad is closed and from show() when nothing is loaded, so the caller moves
     * on either way.
     */
    private void onClose() {
        if (intent != null) context.startActivity(intent);
        if (ads_interface != null) ads_interface.onClosed();
    }

    /**
     * Called on load success and on load failure alike, so the button never stays hidden because
     * an ad failed.
     */
    private void onLoad() {
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            Include.fadeIn(button, 0, 300);
        }
    }

    void show() {
        if (adMOB.isLoaded()) adMOB.show();
        else onClose();
    }

    /**
     * Reuses the request built in initial(); calling it after show() loads the next ad for a later
     * show.
     */
    void request() {
        adMOB.loadAd(adRequest);
    }

    void banner(LinearLayout l) {
        adFrame = l;
        bannerView = new AdView(context);
        bannerView.setAdUnitId(Include.pub_banner);
        bannerView.setAdSize(AdSize.SMART_BANNER);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(Include.TAG, "-> B_A (Loaded)");
                // The frame is filled only while it is empty, so repeated load events don't add
                // the same view twice. The banner is added on failure as well.
                if (adFrame.getChildCount() == 0) adFrame.addView(bannerView);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(Include.TAG, "-> B_A (Failed) " + errorCode);
                if (adFrame.getChildCount() == 0) adFrame.addView(bannerView);
                super.onAdFailedToLoad(errorCode);
            }
        });
        bannerView.loadAd(new AdRequest.Builder().build());
    }

    public void setInterEvent(onInterReady inter) {
        this.ads_interface = inter;
    }

    public interface onInterReady {
        void onClosed();

        void onLoaded();

        void onFailed();
    }

    public class interList extends AdListener {
        @Override
        public void onAdClosed() {
            onClose();
        }

        @Override
        public void onAdLoaded() {
            if (ads_interface != null) ads_interface.onLoaded();
            onLoad();
            Log.d(Include.TAG, "-> I_A (Loaded)");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (ads_interface != null) ads_interface.onFailed();
            onLoad();
            Log.e(Include.TAG, "-> I_A (Failed) " + errorCode);
        }
    }
}
