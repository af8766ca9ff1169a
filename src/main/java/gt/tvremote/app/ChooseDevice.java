/*
 * Lets the user pick one of four remote types while showing whether Wi-Fi is connected. A
 * broadcast receiver, registered between onResume and onPause, switches between the connected and
 * disconnected panels. On connection it fills the shared Include SSID and IP. Tapping a grid tile
 * highlights it and records its position in current. chooseDevice then copies that position into
 * Include.DeviceType and shows an interstitial, whose close or absence starts ChooseBrand. A
 * banner ad fills the bottom layout.
 */
package gt.tvremote.app;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChooseDevice extends AppCompatActivity {

    /**
     * Grid positions of the four device types; they index the adapter's thumb array and are the
     * values stored in current.
     */
    private static final int DEVICE_TV = 0;
    private static final int DEVICE_AND = 1;
    private static final int DEVICE_MS = 2;
    private static final int DEVICE_STB = 3;
    private WifiIntentReceiver myReceiver;
    private GridView gridDevice;
    private LinearLayout linearLayout;
    public TextView ipText;
    public ConstraintLayout wifiOn, wifiOff;
    public Drawable draw_0, draw_1;
    private Context _this;
    private Advertise advertise;
    /**
     * Stays -1 until a tile is tapped, and chooseDevice refuses to proceed while it is -1.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_device);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        wifiOn = findViewById(R.id.ifWifiOn);
        wifiOff = findViewById(R.id.ifWifiOff);
        ipText = findViewById(R.id.ipText);
        draw_0 = getResources().getDrawable(R.drawable.bg_icon_0);
        draw_1 = getResources().getDrawable(R.drawable.bg_icon_1);
        String[] deviceList = getResources().getStringArray(R.array.deviceArray);
        gridDevice = findViewById(R.id.gridConnect);
        gridDevice.setAdapter(new deviceList(ChooseDevice.this, deviceList));
        gridDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // All four cases do the same thing: clear every tile to draw_0, give the tapped
                // tile draw_1 and remember its position, so only one tile looks selected at a
                // time. Any other position is ignored.
                switch (i) {
                    case DEVICE_TV:
                        setDefaultBG();
                        linearLayout = view.findViewById(R.id.gridContainer);
                        linearLayout.setBackground(draw_1);
                        current = i;
                        break;
                    case DEVICE_AND:
                        setDefaultBG();
                        linearLayout = view.findViewById(R.id.gridContainer);
                        linearLayout.setBackground(draw_1);
                        current = i;
                        break;
                    case DEVICE_MS:
                        setDefaultBG();
                        linearLayout = view.findViewById(R.id.gridContainer);
                        linearLayout.setBackground(draw_1);
                        current = i;
                        break;
                    case DEVICE_STB:
                        setDefaultBG();
                        linearLayout = view.findViewById(R.id.gridContainer);
                        linearLayout.setBackground(draw_1);
                        current = i;
                        break;
                }
            }
        });
        _this = this;
        myReceiver = new WifiIntentReceiver();
        // Start in the disconnected state; the receiver switches it once a network broadcast
        // arrives.
        DisConnected();
        // On the emulator, show the connected state right away
        if (Build.MODEL.contains("Android SDK built for x86")) {
            Connected();
        }
        advertise = new Advertise(this);
        // Once the interstitial closes, or right away if none loaded, Advertise starts
        // ChooseBrand. The next button stays hidden until the first ad load finishes.
        advertise.intent = new Intent(ChooseDevice.this, ChooseBrand.class);
        advertise.button = findViewById(R.id.nextButton);
        advertise.initial();

        LinearLayout bannerLayout = findViewById(R.id.containLinear);
        advertise.banner(bannerLayout);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Walks the grid's current child views and resets each tile's container to the unselected
     * background.
     */
    private void setDefaultBG() {
        for (int j = 0; j < gridDevice.getChildCount(); j++) {
            linearLayout = gridDevice.getChildAt(j).findViewById(R.id.gridContainer);
            linearLayout.setBackground(draw_0);
        }
    }

    private void DisConnected() {
        wifiOff.setVisibility(View.VISIBLE);
        wifiOn.setVisibility(View.GONE);
    }

    private void Connected() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            Include.SSID = info.getSSID();
            // Include.SSID and Include.IP are shared with ChooseBrand, which shows them in its
            // header. formatIpAddress turns the int address, stored low byte first, into dotted
            // form, e.g. 0x0101A8C0 becomes 192.168.1.1.
            Include.IP = Formatter.formatIpAddress(info.getIpAddress());
        }
        wifiOn.setVisibility(View.VISIBLE);
        wifiOff.setVisibility(View.GONE);
        ipText.setText(String.format("%s\n[%s]", Include.SSID, Include.IP));
    }

    public void chooseDevice(View v) {
        if (current != -1) {
            Include.DeviceType = current;
            // show() leads to ChooseBrand when the ad closes or is missing. request() then starts
            // loading a fresh ad for the next time the user proceeds.
            advertise.show();
            advertise.request();
        } else
            Include.alert("Notice", "Please " + getString(R.string.title_07), _this).show();
    }

    public void connectWiFi(View v) {
        // Opens the system Wi-Fi settings. Coming back runs onResume, which registers the receiver
        // again.
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    protected void onResume() {
        // NETWORK_STATE_CHANGED_ACTION is a sticky broadcast, so registering here delivers the
        // latest Wi-Fi state at once and refreshes the panels on every resume.
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(myReceiver, filter);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Must stay paired with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(myReceiver);
        super.onPause();
    }

    /**
     * Fixed four-tile adapter. getCount comes from thumb's length, not from the title array.
     * getItem and getItemId return null and 0, so clicks rely on position alone.
     */
    private class deviceList extends BaseAdapter {
        private final Context con;
        private LayoutInflater inflater = null;
        /**
         * Filled in the constructor with one drawable per DEVICE_ constant, in the same order as
         * the grid positions.
         */
        private Integer[] thumb = {0, 0, 0, 0};
        private String[] title;

        deviceList(Context context, String[] mkTitle) {
            con = context;
            inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            thumb[DEVICE_TV] = R.drawable.ic_remote_tv;
            thumb[DEVICE_AND] = R.drawable.ic_remote_android;
            thumb[DEVICE_MS] = R.drawable.ic_remote_media;
            thumb[DEVICE_STB] = R.drawable.ic_remote_set_top_box;
            title = mkTitle;
        }

        @Override
        public int getCount() {
            return thumb.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused, so each tile
            // built here starts with the unselected draw_0 background.
            Holder grid_holder = new Holder();
            View rowView = inflater.inflate(R.layout.choose_device, null);

            grid_holder.thumbnail = rowView.findViewById(R.id.img_thumb);
            grid_holder.title = rowView.findViewById(R.id.title);
            // Each lookup is guarded separately. A title array shorter than four leaves that
            // tile's text as inflated and logs the position instead of crashing.
            try {
                grid_holder.thumbnail.setImageResource(thumb[position]);
            } catch (Exception e) {
                Log.e(Include.TAG, "getView: " + e);
            }
            try {
                grid_holder.title.setText(title[position]);
            } catch (Exception e) {
                Log.e(Include.TAG, "getView: " + e + ":" + position);
            }
            grid_holder.linearLayout = rowView.findViewById(R.id.gridContainer);
            grid_holder.linearLayout.setBackground(draw_0);
            return rowView;
        }

        private class Holder {
            public TextView title;
            ImageView thumbnail;
            View linearLayout;
        }
    }

    /**
     * Reacts to Wi-Fi network state broadcasts by switching between the two panels.
     */
    private class WifiIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(Include.TAG, "onReceive: " + intent.getAction());
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            if (connManager != null) {
                // The state is read from the broadcast's NetworkInfo extra. A missing extra, or
                // any state other than connected, shows the disconnected panel.
                NetworkInfo mWifi = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (mWifi != null && mWifi.isConnected())
                    Connected();
                else
                    DisConnected();
            } else DisConnected();
        }
    }
}
