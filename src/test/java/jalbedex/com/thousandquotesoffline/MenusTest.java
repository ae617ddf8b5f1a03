/*
 * Walks the home, Love category and quote screens. On each one it checks the navigation drawer's
 * four items, closing the drawer with back, the more-apps options item with and without a store
 * app, and the banner ad container. The app's ShadowApplication records the activities each action
 * starts, and select clears it first so that each check sees only its own start.
 */
package jalbedex.com.thousandquotesoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Menu;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    /**
     * Shadow of the test application; it queues the intents that activities start and, after
     * checkActivities(true), throws when nothing resolves them.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    /** The home, category and quote screens, each reached from the one before. */
    private static List<Activity> screens() throws Exception {
        // Each screen is started from the intent the previous one sent, so a broken card link
        // fails here before any menu check runs.
        ThirdActivity home = Screens.home();
        Activity love = Screens.tap(home, R.id.cLove);
        return List.of(home, love, Screens.tap(love, R.id.c3));
    }

    /** Opens the drawer, selects its item at that position, lets the drawer settle and answers what it started. */
    private Intent select(Activity screen, int position) {
        // Without this, an intent queued by an earlier step would be taken as the result of this
        // selection.
        app.clearNextStartedActivities();
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        Menu menu = ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu();
        // This runs the item's selection listener as a tap would, without needing the item to be
        // laid out.
        menu.performIdentifierAction(menu.getItem(position).getItemId(), 0);
        // The drawer closes with an animation, so until it is settled isDrawerOpen would still
        // report true.
        Screens.settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Returns null when the item started nothing, as the Home item is expected to do.
        return app.getNextStartedActivity();
    }

    @Test
    public void drawerItemsActOnEveryScreenAndCloseTheDrawer() throws Exception {
        for (Activity screen : screens()) {
            Menu menu = ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu();
            assertEquals("Home", menu.getItem(0).getTitle());
            assertNull(select(screen, 0));

            assertEquals("Share", menu.getItem(1).getTitle());
            Intent chooser = select(screen, 1);
            assertEquals("Share app using", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("https://play.google.com/store/apps/details?id=com.example.quotes",
                    send.getStringExtra(Intent.EXTRA_TEXT));

            assertEquals("Privacy Policy", menu.getItem(2).getTitle());
            Intent policy = select(screen, 2);
            assertEquals(Intent.ACTION_VIEW, policy.getAction());
            assertEquals("https://quotes.example/privacy-policy", policy.getDataString());
            assertFalse(screen.isFinishing());

            assertEquals("Exit", menu.getItem(3).getTitle());
            // The started intent is ignored here: only the screen finishing matters for Exit.
            select(screen, 3);
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void backClosesTheDrawerBeforeLeavingTheScreen() throws Exception {
        for (Activity screen : screens()) {
            DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
            drawer.openDrawer(GravityCompat.START, false);
            // The first back press is expected only to close the open drawer, leaving the screen
            // running; the second press then finishes it.
            screen.onBackPressed();
            Screens.settle(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            assertFalse(screen.isFinishing());

            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void optionsItemOpensThePublisherInTheStoreElseOnTheWeb() throws Exception {
        for (Activity screen : screens()) {
            shadowOf(screen).clickMenuItem(R.id.action_more_apps);
            // With checkActivities off, Robolectric accepts any intent, so the store's market link
            // is the one recorded.
            assertTrue(app.getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
        }

        // No store app: only a browser handles the page.
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        // From here an intent that nothing resolves throws ActivityNotFoundException. The market
        // link then fails, and only the registered browser handles the https page the test expects
        // next.
        app.checkActivities(true);
        for (Activity screen : screens()) {
            shadowOf(screen).clickMenuItem(R.id.action_more_apps);
            assertTrue(app.getNextStartedActivity().getDataString()
                    .startsWith("https://play.google.com/store/apps/developer?id="));
        }
    }

    @Test
    public void everyScreenHoldsABannerAd() throws Exception {
        // The ids are listed in the same order as screens(): home, category, quotes; each screen
        // names its container differently.
        int[] containers = {R.id.banner_containert, R.id.banner_containers, R.id.banner_container};
        List<Activity> screens = screens();
        for (int i = 0; i < 3; i++) {
            ViewGroup container = screens.get(i).findViewById(containers[i]);
            // The first child is the AdView stub, an empty view; that is enough to show the screen
            // created and attached its banner.
            assertTrue(container.getChildAt(0) instanceof AdView);
        }
    }
}
