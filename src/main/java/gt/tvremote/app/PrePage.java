/*
 * Acts as a gate screen shown before AddDevice. It copies the banner and interstitial ids from
 * resources into Include, then sets up an Advertise with callbacks. On load or failure the spinner
 * fades out and the next button fades in, and on close AddDevice starts. Pressing the button calls
 * showAds, and back is ignored.
 */
package gt.tvremote.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

public class PrePage extends AppCompatActivity {

    private Context context;
    private ProgressBar progressLoad;
    private Button nextButton;
    private Advertise FullAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_page);

        // Written before this screen creates its Advertise.
        Include.pub_banner = getResources().getString(R.string.pub_banner);
        Include.pub_interstitial = getResources().getString(R.string.pub_interstitial);

        progressLoad = findViewById(R.id.progressBar);
        nextButton = findViewById(R.id.nextButton);
        // Stays hidden until onLoaded or onFailed reveals it.
        nextButton.setVisibility(View.GONE);

        context = this;

        FullAds = new Advertise(this);
        FullAds.initial();
        FullAds.setInterEvent(new Advertise.onInterReady() {
            @Override
            public void onClosed() {
                startActivity(new Intent(context, AddDevice.class));
            }

            @Override
            public void onLoaded() {
                nextButton.setVisibility(View.VISIBLE);
                // A 200 ms fade to GONE with no intent, so no screen is opened here.
                Include.fadeOut(progressLoad, 0, 200, null, context);
                Include.fadeIn(nextButton, 0, 300);
            }

            @Override
            public void onFailed() {
                nextButton.setVisibility(View.VISIBLE);
                Include.fadeOut(progressLoad, 0, 200, null, context);
                Include.fadeIn(nextButton, 0, 300);
            }
        });
    }

    public void showAds(View v) {
        // Hidden first, so the button can be pressed only once per reveal.
        nextButton.setVisibility(View.GONE);
        FullAds.show();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }
}
