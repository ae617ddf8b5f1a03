/*
 * Reaches the app's screens as Android would. It starts the launcher activity, then runs each
 * intent a tap records in the shadow application. It also redraws the quote expected at a
 * position, so tests can compare it with the ImageView's bitmap, and steps the drawer animation
 * frame by frame.
 */
package jalbedex.com.thousandquotesoffline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Starts the app's screens as Android would: the launcher activity, then the intents they send. */
final class Screens {
    static ThirdActivity home() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo;
        // The cast fails if the launcher activity is not ThirdActivity.
        return (ThirdActivity) start(launch.setClassName(info.packageName, info.name));
    }

    static Activity start(Intent intent) throws Exception {
        // The intent must name its component; an implicit intent leaves getComponent null and
        // throws here.
        Class<?> screen = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
    }

    /** Taps the view and starts the screen that the tap asked for. */
    static Activity tap(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        // getNextStartedActivity removes the intent from the queue; if the tap started nothing it
        // returns null and start throws.
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Home, the Love card, then its third range card. */
    static MainActivity loveQuotes() throws Exception {
        // c3 is the third range card; for the 11 Love quotes it opens range 5–6, so the screen
        // starts at quote 5.
        return (MainActivity) tap(tap(home(), R.id.cLove), R.id.c3);
    }

    static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    static Bitmap shown(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgview1)).getDrawable()).getBitmap();
    }

    /** Whether the quote screen shows the quote at that position on its current background. */
    static boolean showsQuote(Activity activity, String type, int quote) {
        // hfimgposition shows the index of the background now in use, so the redraw uses the same
        // flower.
        int background = Integer.parseInt(text(activity, R.id.hfimgposition));
        return shown(activity).sameAs(drawn(type, quote, background));
    }

    /**
     * The quote at that position, counted from 1 as the range cards count, drawn on the background
     * at that index of R.array.flowers.
     */
    static Bitmap drawn(String type, int quote, int background) {
        // Each call opens its own database and closes it before drawing, so no connection outlives
        // the call.
        QuoteDatabase db = QuoteDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.open();
        List<String> quotes = db.getQuotes(" where type='" + type + "'");
        db.close();
        int image = RuntimeEnvironment.getApplication().getResources()
                .obtainTypedArray(R.array.flowers).getResourceId(background, -1);
        // Positions count from 1, so quote 5 is list index 4.
        return MainActivity.createQuoteBitmap(RuntimeEnvironment.getApplication(), image, quotes.get(quote - 1));
    }

    /** Runs the drawer's slide to its end, as a device's display frames would. */
    static void settle(DrawerLayout drawer) {
        // Sixty frames of 16 ms cover about 0.96 s. After each frame, computeScroll lets the
        // drawer advance its slide, as a display frame would.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }
}
