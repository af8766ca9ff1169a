/*
 * Lets the user pick IR or Wi-Fi as the connection type from a two-cell grid, then opens the
 * matching screen. The adapter builds both cells from parallel arrays with the plain background. A
 * tap resets every attached cell to that background, highlights the tapped one and stores its
 * position in current. chooseConnect, wired to a button, reads current: -1 raises a notice dialog,
 * 0 opens ConnectIRDevice and 1 opens ChooseDevice. Positions equal the TYPE_ constants because
 * the arrays list IR first and Wi-Fi second.
 */
package gt.tvremote.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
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

public class ConnectionSelect extends AppCompatActivity {
    private Context _this;
    private Advertise advertise;
    private GridView gridConnect;
    private LinearLayout linearLayout;
    /**
     * draw_0 is the unselected cell background and draw_1 the selected one.
     */
    public Drawable draw_0, draw_1;
    /**
     * Stays -1 until a cell is tapped; afterwards it holds the last tapped position, 0 or 1.
     */
    private int current = -1;
    /**
     * These values match the order of thumb and title in the adapter.
     */
    private static final int TYPE_IR = 0,
            TYPE_WIFI = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_connection);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        draw_0 = getResources().getDrawable(R.drawable.bg_icon_0);
        draw_1 = getResources().getDrawable(R.drawable.bg_icon_1);

        gridConnect = findViewById(R.id.gridConnect);
        gridConnect.setAdapter(new conList(this));

        gridConnect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Any other position falls through the switch and leaves current and the
                // backgrounds unchanged.
                switch (position) {
                    case TYPE_IR:
                        // Resetting before highlighting keeps draw_1 on one cell only; for
                        // example, tapping Wi-Fi after IR clears the IR cell and sets current to
                        // 1.
                        setDefaultBG();
                        linearLayout = v.findViewById(R.id.gridContainer);
                        linearLayout.setBackground(draw_1);
                        current = position;
                        break;
                    case TYPE_WIFI:
                        setDefaultBG();
                        linearLayout = v.findViewById(R.id.gridContainer);
                        linearLayout.setBackground(draw_1);
                        current = position;
                        break;
                }
            }
        });

        // Used as the dialog context in chooseConnect.
        _this = this;

        advertise = new Advertise(this);
        LinearLayout bnrView = findViewById(R.id.containLinear);
        advertise.banner(bnrView);
    }

    private void setDefaultBG() {
        // Walks only the child views the grid currently has attached.
        for (int i = 0; i < gridConnect.getChildCount(); i++) {
            linearLayout = gridConnect.getChildAt(i).findViewById(R.id.gridContainer);
            linearLayout.setBackground(draw_0);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
        } else return super.onOptionsItemSelected(item);
        return false;
    }

    /**
     * Supplies the grid cells; getItem and getItemId return placeholders, so clicks are resolved
     * by position alone.
     */
    private class conList extends BaseAdapter {
        private final Context con;
        private LayoutInflater inflater = null;
        private Integer[] thumb = {
                R.drawable.ic_ir,
                R.drawable.ic_wifi,
        };
        /**
         * Built with the outer activity's resources when the adapter is created in onCreate.
         */
        private String[] title =
                {getResources().getString(R.string.ir_connect),
                        getResources().getString(R.string.wifi_connect),
                };

        conList(Context context) {
            con = context;
            inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            // Two entries, so the grid shows two cells; title must have at least as many.
            return thumb.length;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("ViewHolder")
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and ignores convertView; the Holder is only a local
            // bundle of lookups and is never stored on the view.
            Holder holder = new Holder();
            @SuppressLint("InflateParams")
            View rowView = inflater.inflate(R.layout.choose_type, null);

            holder.thumbnail = rowView.findViewById(R.id.img_thumb);
            holder.title = rowView.findViewById(R.id.title);
            // An index beyond the array is caught and logged, leaving that cell's image or text
            // unset.
            try {
                holder.thumbnail.setImageResource(thumb[position]);
            } catch (Exception e) {
                Log.e(Include.TAG, "getView: " + e);
            }

            try {
                holder.title.setText(title[position]);
            } catch (Exception e) {
                Log.e(Include.TAG, "getView: " + e + ":" + position);
            }
            holder.linearLayout = rowView.findViewById(R.id.gridContainer);
            // Every freshly built cell starts with the unselected background.
            holder.linearLayout.setBackground(draw_0);

            return rowView;
        }

        private class Holder {
            ImageView thumbnail;
            public TextView title;
            View linearLayout;
        }
    }

    public void chooseConnect(View v) {
        // Any value not listed here does nothing.
        switch (current) {
            case -1:
                // The message joins "Please " with the title_04 string.
                Include.alert("Notice", "Please " + getString(R.string.title_04), _this).show();
                break;
            case TYPE_IR:
                startActivity(new Intent(this, ConnectIRDevice.class));
                break;
            case TYPE_WIFI:
                startActivity(new Intent(this, ChooseDevice.class));
                break;
        }
    }
}
