/*
 * Home screen with a grid of quote category cards, a navigation drawer and a banner ad. Tapping a
 * card starts SecondActivity with the category name in the "type" extra. Drawer items are passed
 * by title to AppActions.handleMenuAction. onCreate also asks for storage write permission on API
 * 23 and above and arms the daily reminder, and onDestroy releases the ad view built in onCreate.
 * Back closes an open drawer and otherwise ends the task.
 */
package jalbedex.com.thousandquotesoffline;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.material.navigation.NavigationView;

public class ThirdActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set in onCreate and released in onDestroy, so onDestroy relies on onCreate having created
     * it.
     */
    private AdView adView;
    /**
     * One listener is shared by all eleven category cards and picks the category from the clicked
     * view's id.
     */
    private View.OnClickListener categoryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String type;
            Intent intent = new Intent(getApplicationContext(), SecondActivity.class);
            // Each case maps a card id to the category string sent as the "type" extra. An id with
            // no case still starts SecondActivity, but with no extra.
            switch (v.getId()) {
                case R.id.cAmazing:
                    type = "Amazing";
                    intent.putExtra("type", type);
                    break;
                case R.id.cHope:
                    type = "Hope";
                    intent.putExtra("type", type);
                    break;
                case R.id.cInspirational:
                    type = "Inspirational";
                    intent.putExtra("type", type);
                    break;
                case R.id.cKindness:
                    type = "Kindness";
                    intent.putExtra("type", type);
                    break;
                case R.id.cLove:
                    type = "Love";
                    intent.putExtra("type", type);
                    break;
                case R.id.cMotivational:
                    type = "Motivational";
                    intent.putExtra("type", type);
                    break;
                case R.id.cPersonality:
                    type = "Personality";
                    intent.putExtra("type", type);
                    break;
                case R.id.cRelationship:
                    type = "Relationship";
                    intent.putExtra("type", type);
                    break;
                case R.id.cSpiritual:
                    type = "Spiritual";
                    intent.putExtra("type", type);
                    break;
                case R.id.cSuccess:
                    type = "Success";
                    intent.putExtra("type", type);
                    break;
                case R.id.cWisdom:
                    type = "Wisdom";
                    intent.putExtra("type", type);
                    break;
            }
            startActivity(intent);
        }
    };

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The title text, not the item id, selects the action. This activity serves both as the
        // context and as the scope that Exit finishes.
        AppActions.handleMenuAction(this, item.getTitle().toString(), this);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes after any item is chosen, and returning true marks that item as
        // selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    @Override
    public void onBackPressed() {//this is for back press to exit
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. Only when the drawer is shut does it finish this
        // activity and those below it in the task.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            this.finishAffinity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third);
        // The Audience Network SDK is initialized before the banner AdView is built and loaded
        // below.
        AudienceNetworkAds.initialize(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState sets the toolbar's drawer icon to match the drawer's current open or closed
        // state.
        toggle.syncState();

        // Builds a banner 50 dp high with a placement id; onDestroy releases it.
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_containert);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Each card gets the same listener. A card left out here won't respond, and a card added
        // here also needs a case in the listener's switch.
        CardView ch = (CardView) findViewById(R.id.cMotivational);
        ch.setOnClickListener(categoryClickListener);
        ch = (CardView) findViewById(R.id.cInspirational);
        ch.setOnClickListener(categoryClickListener);
        ch = (CardView) findViewById(R.id.cPersonality);
        ch.setOnClickListener(categoryClickListener);
        ch = (CardView) findViewById(R.id.cWisdom);
        ch.setOnClickListener(categoryClickListener);
        ch = (CardView) findViewById(R.id.cKindness);
        ch.setOnClickListener(categoryClickListener);
        ch = (CardView) findViewById(R.id.cLove);
        ch.setOnClickListener(categoryClickListener);
        ch = (CardView) findViewById(R.id.cSpiritual);
        ch.setOnClickListener(categoryClickListener);
        ch = (CardView) findViewById(R.id.cRelationship);
        ch.setOnClickListener(categoryClickListener);
        ch = (CardView) findViewById(R.id.cAmazing);
        ch.setOnClickListener(categoryClickListener);
        ch = (CardView) findViewById(R.id.cHope);
        ch.setOnClickListener(categoryClickListener);
        ch = (CardView) findViewById(R.id.cSuccess);
        ch.setOnClickListener(categoryClickListener);
        // Any exception from the permission request or the alarm setup is caught here, so onCreate
        // still finishes.
        try {

            // Runtime permission checks exist only from API 23 (M). Older versions grant the
            // permission from the manifest at install, so the check is skipped there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }

            // Runs on every creation of this activity. scheduleDailyReminder cancels the previous
            // alarm first, so only one daily alarm stays armed.
            AppActions.scheduleDailyReminder(this);

        } catch (Exception e) {

        }

    }

    @Override
    protected void onDestroy() {
        // Releases the banner created in onCreate.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item opens the publisher's page, in the store app or else in the browser.
        try {
            // startActivity throws ActivityNotFoundException when no app handles the market:
            // scheme, and that exception is what triggers the web fallback.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Demo+Studio")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Demo+Studio")));
        }
        // The selection counts as handled whichever item was picked.
        return true;
    }

}
