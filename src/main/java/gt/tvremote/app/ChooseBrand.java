/*
 * Lists the brands for the device type chosen earlier, stores the tapped brand and opens the Wi-Fi
 * connect screen, with a banner ad at the bottom.
 */
package gt.tvremote.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class ChooseBrand extends AppCompatActivity {

    private Context _this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_brand);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        TextView ipText = findViewById(R.id.ipText);
        TextView textTitle = findViewById(R.id.textTitle);
        ipText.setText(String.format("%s\n[%s]", Include.SSID, Include.IP));
        // Include.DeviceType indexes deviceArray, so it must lie within that array's bounds.
        textTitle.setText(String.format("Choose %s brand", getResources().getStringArray(R.array.deviceArray)[Include.DeviceType]));

        // Brand lists are looked up by name from the device type, e.g. type 2 reads the array
        // resource brand_2. If none exists the id is 0 and getStringArray throws
        // Resources.NotFoundException.
        final int brandArrayId = getResources().getIdentifier("brand_" + Include.DeviceType, "array", getPackageName());
        final String[] mBrand = getResources().getStringArray(brandArrayId);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(ChooseBrand.this, android.R.layout.simple_list_item_1, mBrand);
        ListView listView = findViewById(R.id.listBrandView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i indexes mBrand directly because the adapter shows that same array
                // in order.
                Include.BrandName = mBrand[i];
                startActivity(new Intent(_this, ConnectWIFI.class));
            }
        });

        Advertise bnrAds = new Advertise(ChooseBrand.this);
        LinearLayout bannerLayout = findViewById(R.id.containLinear);
        bnrAds.banner(bannerLayout);

        // The click handler reads _this only after onCreate has returned, so assigning it last
        // still leaves it set before any tap.
        _this = ChooseBrand.this;
    }
}
