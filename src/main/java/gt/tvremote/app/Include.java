/*
 * Holds app-wide static state and small UI helpers shared by the activities. Screens write the ad
 * unit ids, brand name and device type here and read them back elsewhere. The helpers fade views
 * and build simple alert dialogs.
 */
package gt.tvremote.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class Include {
    static final String TAG = "Magic";
    /**
     * These stay empty until set; PrePage fills the two ad ids from resources.
     */
    static String ST_ID = "", pub_banner = "", pub_interstitial = "";
    public static String SSID = "Unknown",
            IP = "0.0.0.0",
            BrandName = "Unknown";
    /**
     * Defaults to 0; ConnectWIFI uses it as an index into deviceArray.
     */
    public static int DeviceType;
    /**
     * Only animates alpha from 0 to 1 after startOffset ms; it does not change visibility, so the
     * caller makes the view visible.
     */
    static void fadeIn(final View v, final long startOffset, final long duration) {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(duration);
        anim.setStartOffset(startOffset);

        v.startAnimation(anim);
    }

    static void fadeOut(final View v, final long startOffset, final long duration, final Intent intent, final Context context) {
        Animation anim = new AlphaAnimation(1.0f, 0.0f);

        anim.setDuration(duration);
        anim.setStartOffset(startOffset);

        anim.setAnimationListener(new Animation.AnimationListener() {
            // Sets GONE at the end because the alpha animation does not keep its final state; with
            // a null intent the view is only hidden.
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
                if (intent != null)
                    context.startActivity(intent);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });

        v.startAnimation(anim);
    }

    /**
     * Builds the dialog but does not show it. Back and outside touches cannot cancel it, and the
     * OK listener adds nothing beyond the default dismiss. Returns null if building throws.
     */
    static AlertDialog alert(String title, String msg, Context context) {
        AlertDialog alertDialog = null;
        try {
            AlertDialog.Builder adb = new AlertDialog.Builder(context);
            adb.setTitle(title);
            adb.setMessage(msg);
            adb.setCancelable(false);
            adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog = adb.create();
        } catch (Exception e) {
            Log.e(Include.TAG, "alert: ", e);
        }
        return alertDialog;
    }
}
