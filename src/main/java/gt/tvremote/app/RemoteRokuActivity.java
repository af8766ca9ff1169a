/*
 * Shows the remote screen with an up arrow, a title built from the brand and device type chosen
 * earlier, and a banner. Both values are read from static fields of Include, so ChooseDevice and
 * ChooseBrand must have stored them before this screen starts.
 */
package gt.tvremote.app;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * End of the Wi-Fi path, opened by ConnectWIFI's interstitial. It names the device that was found
 * from Include.BrandName and the deviceArray entry of Include.DeviceType.
 */
public class RemoteRokuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar gives null when the theme has no action bar, so the up arrow is set
        // only when one exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        TextView textTitle = findViewById(R.id.textTitle);
        // DeviceType indexes deviceArray directly, so a value outside the array throws
        // ArrayIndexOutOfBoundsException.
        String device = getResources().getStringArray(R.array.deviceArray)[Include.DeviceType];
        // With type 0 and brand 1 the tests expect the title LG TV remote.
        textTitle.setText(getString(R.string.title_remote, Include.BrandName, device));

        Advertise bnrAds = new Advertise(this);
        LinearLayout bnrView = findViewById(R.id.containLinear);
        bnrAds.banner(bnrView);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow acts like back and returns false.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }
}
