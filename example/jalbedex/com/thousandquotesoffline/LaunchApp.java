/*
 * Finds the activity that answers a launcher intent for this app's package and starts it on
 * Robolectric. It then prints the text of every visible text view on the first screen. launch
 * resolves the activity and starts it, and print walks the view tree from the window's decor view,
 * depth first.
 */
package jalbedex.com.thousandquotesoffline;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android's launcher would, on Robolectric, and prints what its first screen
 * shows. Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first launcher activity the package manager resolves, and it throws
        // IndexOutOfBoundsException when the manifest declares none.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo;
        // Naming the resolved class makes the intent explicit, so the started activity receives
        // the same intent a launcher would deliver.
        launch.setClassName(info.packageName, info.name);
        // setup() takes the activity through create, start and resume until it is visible, so the
        // views are laid out before they are printed.
        Activity screen = Robolectric.buildActivity(
                Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Started " + info.name);
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown is false when this view or any of its ancestors is not visible, so hidden labels
        // are skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
