/*
 * Starts the app the way the launcher does and prints the text of the first screen it reaches.
 * start asks the package manager for the launch intent of gt.tvremote.app, loads the activity
 * class it names and runs it through setup; JobsTest uses it as the entry to every path. launch
 * idles the main looper for a second first, so work posted with a delay, such as the 500 ms failed
 * ad load, has run before the views are printed.
 */
package gt.tvremote.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * The start: Robolectric is the host that starts the app as Android does, from the launcher intent
 * of its manifest. Run it with `mvn -B test -Dtest=Launch`; it prints the screen reached and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    static Activity start() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("gt.tvremote.app");
        // Class.forName throws if the manifest names a class that is not on the classpath, and
        // asSubclass throws ClassCastException if it is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void launch() throws Exception {
        Activity activity = start();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View v) {
        // A hidden view ends its branch, so only text a user could see is printed, in depth-first
        // order.
        if (!v.isShown()) return;
        if (v instanceof TextView) System.out.println("  " + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
