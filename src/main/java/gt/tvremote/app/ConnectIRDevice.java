/*
 * Shows whether an infrared accessory is plugged into the headset jack, driven by headset-plug
 * broadcasts. onCreate binds the views, starts in the disconnected layout and creates the
 * receiver. onResume registers the receiver and onPause unregisters it, so it only reacts while
 * the screen is in the foreground. Each broadcast switches between disconnected() and connected(),
 * and the retry button re-runs connected(). connected() arms a timer on the shared handler that
 * swaps to the retry layout, and disconnected() clears that timer.
 */
package gt.tvremote.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ConnectIRDevice extends AppCompatActivity {
    private ProgressBar progress;
    private Button retryButton;
    private TextView retryText, textTitle, textSubTitle;
    /**
     * Built during activity construction on the main thread, so its posted runnables run on the UI
     * thread and may touch views.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_irdevice);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        progress = findViewById(R.id.progress);
        retryButton = findViewById(R.id.retryButton);
        retryText = findViewById(R.id.textView);
        textTitle = findViewById(R.id.textTitle);
        textSubTitle = findViewById(R.id.textSubTitle);

        // Runs only after every view is found, because it touches each of them.
        disconnected();

        // Must exist before onResume registers it.
        myReceiver = new HeadsetPlugReceiver();

        Advertise bnrAds = new Advertise(this);
        LinearLayout bnrView = findViewById(R.id.containLinear);
        bnrAds.banner(bnrView);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
            // Returns false after going back instead of reporting the home press as handled.
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    public void retry(View v) {
        // Only redraws the waiting layout and restarts the 10000 ms timer; it does not read the
        // plug state.
        connected();
    }


    public void whatIs(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://en.wikipedia.org/wiki/Infrared_blaster")));
    }


    /// RECEIVER
    private HeadsetPlugReceiver myReceiver;

    @Override
    protected void onResume() {
        IntentFilter receiverFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        // ACTION_HEADSET_PLUG is a sticky broadcast, so registering delivers the last known plug
        // state right away and the layout catches up on each resume.
        registerReceiver(myReceiver, receiverFilter);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Paired with onResume; unregistering a receiver that is not registered throws.
        unregisterReceiver(myReceiver);
        super.onPause();
    }

    private class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // A missing extra yields -1, which falls into the connected branch; only 0 selects
                // disconnected, so state 1 or -1 both show the waiting layout.
                int state = intent.getIntExtra("state", -1);
                if (state == 0)
                    disconnected();
                else
                    connected();
                Log.d(Include.TAG, "RECEIVE : " + state);
            }
        }
    }

    private void disconnected() {
        // Drops any pending timeout from connected(), so the retry layout cannot appear over this
        // one.
        handler.removeCallbacksAndMessages(null);
        retryButton.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.INVISIBLE);
        retryText.setVisibility(View.INVISIBLE);

        textTitle.setText(getString(R.string.title_05));
        textSubTitle.setVisibility(View.VISIBLE);
        textTitle.setVisibility(View.VISIBLE);
    }

    private void connected() {
        textSubTitle.setVisibility(View.INVISIBLE);
        textTitle.setVisibility(View.VISIBLE);
        textTitle.setText(getString(R.string.title_05_2));
        progress.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
        retryText.setVisibility(View.INVISIBLE);
        // Each call queues its own callback; disconnected() removes any still pending. After
        // 10000 ms it hides the progress and shows the retry button and text.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                textSubTitle.setVisibility(View.INVISIBLE);
                textTitle.setVisibility(View.INVISIBLE);
                progress.setVisibility(View.INVISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                retryText.setVisibility(View.VISIBLE);
            }
        }, 10000);
    }
}
