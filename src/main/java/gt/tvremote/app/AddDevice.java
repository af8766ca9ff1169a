/*
 * Shows the add-device screen with one banner in its containLinear frame, and its button handler
 * starts ConnectionSelect.
 */
package gt.tvremote.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Reached from PrePage once its interstitial is closed. Its button is the only way to
 * ConnectionSelect.
 */
public class AddDevice extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);

        // Advertise gets this activity and fills containLinear; the tests expect that frame to
        // hold exactly one banner view.
        Advertise bnrAds = new Advertise(this);
        LinearLayout bnrView = findViewById(R.id.containLinear);
        bnrAds.banner(bnrView);
    }

    public void addDevice(View v) {
        startActivity(new Intent(this, ConnectionSelect.class));
    }
}
