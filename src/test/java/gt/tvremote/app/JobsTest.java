/*
 * Drives the app screen by screen under Robolectric, starting at Launch.start and moving on only
 * through taps, item clicks and system broadcasts, as a user and the device would. Each path
 * helper calls the one before it, so every test replays the whole way from the launcher and
 * rebuilds each screen from the intent the previous one started. The main looper runs posted work
 * only when idle moves its clock, so each wait is sized to the screens' delays: 500 ms for a
 * failed ad load, one second for next buttons, six to eight seconds for the Wi-Fi search, ten for
 * the IR timeout. Choices travel between screens through static fields of Include.
 */
package gt.tvremote.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Each job of the app, reached from the launcher by tapping on as a user does. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * Moves the main looper clock by ms and runs every task that falls due, in time order; idle(0)
     * runs only what is already due, such as a broadcast just sent.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Taps the shown view that bears this text. */
    private static void tap(Activity a, String text) {
        assertTrue("no \"" + text + "\" shown", tap(a.getWindow().getDecorView(), text));
    }

    /**
     * Walks the view tree depth first and clicks the first shown TextView whose text matches
     * exactly; a hidden view or ancestor ends that branch, so a GONE or INVISIBLE button makes the
     * tap fail.
     */
    private static boolean tap(View v, String text) {
        if (!v.isShown()) return false;
        // Buttons are TextViews, so they match too; performClick returns true only when a click
        // listener ran.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (tap(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private static void tapItem(Activity a, int id, int position) {
        AdapterView<?> list = a.findViewById(id);
        // Calls the list's item click listener with the laid-out child at that position and an id
        // of 0; getChildAt counts only laid-out children, so the position must be on screen.
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    /** Starts the screen that the last one asked for, as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes and returns the oldest recorded start, or null when none
        // is left, so each call consumes one start and a null fails at getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the same intent passes its extras on; setup runs create, start,
        // post-create, resume and visible in turn.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static String[] array(int id) {
        return RuntimeEnvironment.getApplication().getResources().getStringArray(id);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void assertNotice(String message) {
        // Checks the latest dialog only: it must be showing, titled Notice through the support
        // alert title view, and carry this message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Notice", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    private static AddDevice addDevice() throws Exception {
        Activity prePage = Launch.start();
        // The interstitial load fails 500 ms in through AdRequest.fail, which reveals the next
        // button, so one second is enough.
        idle(1000);
        tap(prePage, string(R.string.next));
        return next(prePage, AddDevice.class);
    }

    private static ConnectionSelect connectionSelect() throws Exception {
        AddDevice addDevice = addDevice();
        tap(addDevice, string(R.string.add_device));
        return next(addDevice, ConnectionSelect.class);
    }

    private static Activity connection(int tile) throws Exception {
        ConnectionSelect select = connectionSelect();
        tapItem(select, R.id.gridConnect, tile);
        tap(select, string(R.string.next));
        // Tile 0 leads to ConnectIRDevice and tile 1 to ChooseDevice; any other tile fails the
        // class check in next.
        return tile == 0 ? next(select, ConnectIRDevice.class) : next(select, ChooseDevice.class);
    }

    private static ChooseBrand chooseBrand(int type) throws Exception {
        ChooseDevice device = (ChooseDevice) connection(1);
        // The Wi-Fi broadcast must come first so ChooseDevice shows its grid, and the one-second
        // idle lets its next button appear.
        wifi(device, true);
        idle(1000);
        tapItem(device, R.id.gridConnect, type);
        tap(device, string(R.string.next));
        return next(device, ChooseBrand.class);
    }

    private static ConnectWIFI connectWifi(int type, int brand) throws Exception {
        ChooseBrand chooseBrand = chooseBrand(type);
        tapItem(chooseBrand, R.id.listBrandView, brand);
        // Tapping a brand row starts ConnectWIFI at once, with no next button in between.
        return next(chooseBrand, ConnectWIFI.class);
    }

    private static RemoteRokuActivity remote(int type, int brand) throws Exception {
        ConnectWIFI connectWifi = connectWifi(type, brand);
        // The search result shows after more than 5999 ms and by 7999 ms, so eight seconds makes
        // the connect button tappable.
        idle(8000);
        tap(connectWifi, string(R.string.connect));
        return next(connectWifi, RemoteRokuActivity.class);
    }

    @Test
    public void startShowsNextOnceTheAdAnswersThenOpensAddDevice() throws Exception {
        Activity prePage = Launch.start();
        assertEquals(View.VISIBLE, shown(prePage, R.id.progressBar));
        assertEquals(View.GONE, shown(prePage, R.id.nextButton));
        // Back is ignored while the ad is pending: the screen does not finish.
        prePage.onBackPressed();
        assertFalse(prePage.isFinishing());

        // The failed load at 500 ms swaps the spinner for the next button.
        idle(1000);
        assertEquals(View.VISIBLE, shown(prePage, R.id.nextButton));
        assertEquals(View.GONE, shown(prePage, R.id.progressBar));

        tap(prePage, string(R.string.next));
        // Next hides as soon as it is tapped, so tap cannot reach it a second time.
        assertEquals(View.GONE, shown(prePage, R.id.nextButton));
        next(prePage, AddDevice.class);
    }

    @Test
    public void addDeviceOpensConnectionSelect() throws Exception {
        AddDevice addDevice = addDevice();
        tap(addDevice, string(R.string.add_device));
        next(addDevice, ConnectionSelect.class);
    }

    @Test
    public void connectionSelectHighlightsOneTileAndOpensItsPath() throws Exception {
        ConnectionSelect select = connectionSelect();
        ViewGroup grid = select.findViewById(R.id.gridConnect);
        assertEquals("IR blaster", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Wi-Fi", ((TextView) grid.getChildAt(1).findViewById(R.id.title)).getText().toString());

        tap(select, string(R.string.next));
        // With no tile chosen, next shows a notice and starts nothing.
        assertNotice("Please choose how to connect");
        assertEquals(null, shadowOf(select).getNextStartedActivity());

        tapItem(select, R.id.gridConnect, 0);
        tapItem(select, R.id.gridConnect, 1);
        // Only the last tapped tile is marked: draw_1 on tile 1, draw_0 on tile 0 after it was
        // tapped first, compared by identity.
        assertSame(select.draw_0, grid.getChildAt(0).findViewById(R.id.gridContainer).getBackground());
        assertSame(select.draw_1, grid.getChildAt(1).findViewById(R.id.gridContainer).getBackground());
        tap(select, string(R.string.next));
        next(select, ChooseDevice.class);

        // The choice can still change after a start; tile 0 now leads to ConnectIRDevice.
        tapItem(select, R.id.gridConnect, 0);
        tap(select, string(R.string.next));
        next(select, ConnectIRDevice.class);

        // The up arrow finishes the screen.
        shadowOf(select).clickMenuItem(android.R.id.home);
        assertTrue(select.isFinishing());
    }

    @Test
    public void irBlasterFollowsThePlugAndOffersRetry() throws Exception {
        Activity ir = connection(0);
        assertEquals(string(R.string.title_05), text(ir, R.id.textTitle));
        assertEquals(View.VISIBLE, shown(ir, R.id.textSubTitle));
        assertEquals(View.INVISIBLE, shown(ir, R.id.retryButton));

        // A headset-plug broadcast with state 1 counts as a plugged blaster: the title changes,
        // the subtitle hides and a spinner runs.
        ir.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle(0);
        assertEquals(string(R.string.title_05_2), text(ir, R.id.textTitle));
        assertEquals(View.VISIBLE, shown(ir, R.id.progress));
        assertEquals(View.INVISIBLE, shown(ir, R.id.textSubTitle));
        idle(9999);
        // Retry shows exactly 10000 ms after the plug, not at 9999.
        assertEquals(View.INVISIBLE, shown(ir, R.id.retryButton));
        idle(1);
        assertEquals(View.VISIBLE, shown(ir, R.id.retryButton));
        assertEquals(View.VISIBLE, shown(ir, R.id.textView));
        assertEquals(View.INVISIBLE, shown(ir, R.id.progress));

        // Retry hides itself and restarts the spinner; the following 10000 ms idle lets that round
        // end before unplugging.
        tap(ir, string(R.string.retry));
        assertEquals(View.VISIBLE, shown(ir, R.id.progress));
        assertEquals(View.INVISIBLE, shown(ir, R.id.retryButton));
        idle(10000);

        // State 0 goes back to the first prompt and hides retry.
        ir.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle(0);
        assertEquals(string(R.string.title_05), text(ir, R.id.textTitle));
        assertEquals(View.INVISIBLE, shown(ir, R.id.retryButton));
        // A plug broadcast without its state counts as plugged.
        ir.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG));
        idle(0);
        assertEquals(string(R.string.title_05_2), text(ir, R.id.textTitle));
        // Unplugged within the ten seconds, the prompt stays.
        ir.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle(10000);
        assertEquals(View.VISIBLE, shown(ir, R.id.textTitle));
        assertEquals(View.INVISIBLE, shown(ir, R.id.retryButton));

        // The what-is link opens a view intent on that page rather than an in-app screen.
        tap(ir, string(R.string.what_is));
        Intent browse = shadowOf(ir).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://en.wikipedia.org/wiki/Infrared_blaster", browse.getDataString());
    }

    /**
     * Fakes the system Wi-Fi broadcast with a TYPE_WIFI NetworkInfo that is available, CONNECTED
     * or DISCONNECTED, with isConnected matching connected, then delivers it with idle(0).
     */
    private static void wifi(Activity a, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected);
        a.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        idle(0);
    }

    @Test
    public void chooseDeviceFollowsTheWifiState() throws Exception {
        ChooseDevice device = (ChooseDevice) connection(1);
        // Before any broadcast the screen shows the Wi-Fi-off panel.
        assertEquals(View.VISIBLE, shown(device, R.id.ifWifiOff));
        assertEquals(View.GONE, shown(device, R.id.ifWifiOn));
        tap(device, string(R.string.connect_wifi));
        // The connect-Wi-Fi button opens the system Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(device).getNextStartedActivity().getAction());

        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.0.17"));
        // The SSID and address are set on WifiManager's connection info before the connected
        // broadcast, so the screen can show them when it switches panels.
        shadowOf((WifiManager) device.getApplicationContext().getSystemService(Activity.WIFI_SERVICE)).setConnectionInfo(info);
        wifi(device, true);
        assertEquals(View.VISIBLE, shown(device, R.id.ifWifiOn));
        assertEquals(View.GONE, shown(device, R.id.ifWifiOff));
        // The SSID comes in quotes, then a newline, then the address in brackets.
        assertEquals("\"Home\"\n[192.168.0.17]", text(device, R.id.ipText));

        wifi(device, false);
        assertEquals(View.VISIBLE, shown(device, R.id.ifWifiOff));
        // A broadcast without a NetworkInfo extra keeps the off panel and the screen keeps
        // running.
        device.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        idle(0);
        assertEquals(View.VISIBLE, shown(device, R.id.ifWifiOff));
    }

    @Test
    public void chooseDeviceStoresTheChosenTypeAndOpensChooseBrand() throws Exception {
        ChooseDevice device = (ChooseDevice) connection(1);
        wifi(device, true);
        ViewGroup grid = device.findViewById(R.id.gridConnect);
        // Exactly four tiles, titled by deviceArray in order.
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++)
            assertEquals(array(R.array.deviceArray)[i], ((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText().toString());
        // Next stays hidden for the first second after Wi-Fi connects.
        assertEquals(View.GONE, shown(device, R.id.nextButton));
        idle(1000);
        assertEquals(View.VISIBLE, shown(device, R.id.nextButton));

        tap(device, string(R.string.next));
        assertNotice("Please choose a device type");
        assertEquals(null, shadowOf(device).getNextStartedActivity());

        tapItem(device, R.id.gridConnect, 3);
        // Tapping tile 3 marks it with draw_1 and leaves tile 0 on draw_0.
        assertSame(device.draw_1, grid.getChildAt(3).findViewById(R.id.gridContainer).getBackground());
        assertSame(device.draw_0, grid.getChildAt(0).findViewById(R.id.gridContainer).getBackground());
        tap(device, string(R.string.next));
        // The tapped index is kept in the static Include.DeviceType, which later screens read for
        // their titles.
        assertEquals(3, Include.DeviceType);
        next(device, ChooseBrand.class);
    }

    @Test
    public void chooseBrandListsTheBrandsOfTheChosenTypeAndStoresTheTappedOne() throws Exception {
        // Device type index i selects brand array brand_i.
        int[] brands = {R.array.brand_0, R.array.brand_1, R.array.brand_2, R.array.brand_3};
        // Types 0 and 2 are checked, each replaying the path from the launcher.
        for (int type = 0; type < 4; type += 2) {
            ChooseBrand chooseBrand = chooseBrand(type);
            assertEquals("Choose " + array(R.array.deviceArray)[type] + " brand", text(chooseBrand, R.id.textTitle));
            // The network line uses the SSID and IP stored in Include, the IP in brackets on a
            // second line.
            assertEquals(Include.SSID + "\n[" + Include.IP + "]", text(chooseBrand, R.id.ipText));
            AdapterView<?> list = chooseBrand.findViewById(R.id.listBrandView);
            String[] shownBrands = new String[list.getAdapter().getCount()];
            for (int i = 0; i < shownBrands.length; i++) shownBrands[i] = (String) list.getAdapter().getItem(i);
            assertEquals(Arrays.asList(array(brands[type])), Arrays.asList(shownBrands));

            tapItem(chooseBrand, R.id.listBrandView, 1);
            // Tapping row 1 stores that brand's name in Include.BrandName.
            assertEquals(array(brands[type])[1], Include.BrandName);
            next(chooseBrand, ConnectWIFI.class);
        }
    }

    @Test
    public void connectWifiShowsTheFoundDeviceAfterLoadingThenOpensTheRemote() throws Exception {
        ConnectWIFI connectWifi = connectWifi(2, 0);
        assertEquals(View.VISIBLE, shown(connectWifi, R.id.loading));
        assertEquals(View.GONE, shown(connectWifi, R.id.deviceFound));
        // At 5999 ms the found card is still hidden; 2000 ms later the loading view is gone and
        // the card shown.
        idle(5999);
        assertEquals(View.GONE, shown(connectWifi, R.id.deviceFound));
        idle(2000);
        assertEquals(View.GONE, shown(connectWifi, R.id.loading));
        assertEquals(View.VISIBLE, shown(connectWifi, R.id.deviceFound));
        assertEquals("Media player found", text(connectWifi, R.id.textFound));
        assertEquals("Roku", text(connectWifi, R.id.textBrand));
        // The serial line is Build.HARDWARE and Build.BOARD joined by a space and upper-cased.
        assertEquals((Build.HARDWARE + " " + Build.BOARD).toUpperCase(), text(connectWifi, R.id.textSerial));
        assertEquals(View.VISIBLE, shown(connectWifi, R.id.button2));

        tap(connectWifi, string(R.string.connect));
        next(connectWifi, RemoteRokuActivity.class);
    }

    @Test
    public void remoteNamesTheFoundDevice() throws Exception {
        RemoteRokuActivity remote = remote(0, 1);
        // Type 0 and brand 1 give this title through deviceArray and the stored brand name.
        assertEquals("LG TV remote", text(remote, R.id.textTitle));
        // The up arrow finishes the remote screen.
        shadowOf(remote).clickMenuItem(android.R.id.home);
        assertTrue(remote.isFinishing());
    }

    @Test
    public void everyScreenGetsItsBannerOnce() throws Exception {
        // One screen per step of both paths, each built from its own replay of the launcher.
        Activity[] screens = {addDevice(), connectionSelect(), connection(0), connection(1), chooseBrand(0), connectWifi(0, 0), remote(0, 0)};
        // One second lets each first banner load fail 500 ms in.
        idle(1000);
        for (Activity screen : screens) {
            LinearLayout frame = screen.findViewById(R.id.containLinear);
            assertEquals(screen.getClass().getSimpleName(), 1, frame.getChildCount());
            ((AdView) frame.getChildAt(0)).loadAd(new AdRequest.Builder().build());
        }
        idle(1000);
        for (Activity screen : screens)
            assertEquals(1, ((LinearLayout) screen.findViewById(R.id.containLinear)).getChildCount());
    }
}
