/*
 * Shows a simulated search for a Wi-Fi device: a loading layout for a random 6 to 8 seconds, then
 * a found-device card. The card's text comes from shared Include state, the device-type string
 * array and the build's hardware names. A button on the card calls deviceWiFiConnect, which hands
 * off to the Advertise instance set up with an intent to RemoteRokuActivity.
 */
package gt.tvremote.app;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

public class ConnectWIFI extends AppCompatActivity {

    private ConstraintLayout loadView, deviceView;
    private Advertise advertise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_wifi);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // For example, HARDWARE "qcom" and BOARD "msm8996" give "QCOM MSM8996" after upper-casing.
        String hardware = Build.HARDWARE + " " + Build.BOARD;
        hardware = hardware.toUpperCase();

        TextView title = findViewById(R.id.textFound);
        TextView textBrand = findViewById(R.id.textBrand);
        TextView textSerial = findViewById(R.id.textSerial);

        String[] txtArr = getResources().getStringArray(R.array.deviceArray);

        textBrand.setText(Include.BrandName);
        // Include.DeviceType indexes deviceArray; it is 0 if never assigned, and a value outside
        // the array throws here.
        title.setText(getResources().getString(R.string.title_12, txtArr[Include.DeviceType]));
        textSerial.setText(hardware);

        loadView = findViewById(R.id.loading);
        deviceView = findViewById(R.id.deviceFound);

        loadView.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the hidden layout takes no space.
        deviceView.setVisibility(View.GONE);
        Random rand = new Random();
        int delay = rand.nextInt(2000) + 6000; // 6000~7999 ms

        final Handler layoutHandler = new Handler();
        // Swaps the two layouts once, after the random delay; nothing else changes their
        // visibility.
        layoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadView.setVisibility(View.GONE);
                deviceView.setVisibility(View.VISIBLE);
            }
        }, delay);

        advertise = new Advertise(this);
        // intent and button are assigned on this instance before initial() is called.
        advertise.intent = new Intent(this, RemoteRokuActivity.class);
        advertise.button = findViewById(R.id.button2);
        advertise.initial();

        LinearLayout bnrView = findViewById(R.id.containLinear);
        advertise.banner(bnrView);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
        } else return super.onOptionsItemSelected(item);
        return false;
    }

    public void deviceWiFiConnect(View v) {
        advertise.show();
    }

}
