/*
 * Shows a category's quotes as five numbered ranges on cards and opens MainActivity on the range a
 * card stands for. onCreate counts the category's quotes, sets the part size to a fifth of the
 * count rounded down and writes each card's label. The shared click listener later recovers that
 * part size by parsing the first label and turns it into min and max extras. The label format and
 * the listener's parsing and arithmetic must therefore stay in step.
 */
package jalbedex.com.thousandquotesoffline;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

import java.util.List;

public class SecondActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Created and loaded in onCreate and destroyed in onDestroy.
     */
    private AdView bannerAd;
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

        // As in MainActivity, the item's title text is the command handed to AppActions.
        String cmd = menuItem.getTitle().toString();

        AppActions.handleMenuAction(this, cmd, this);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * One listener serves all five cards and tells them apart by view id. The category is passed
     * on from this activity's own intent.
     */
    private View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            i.putExtra("type", getIntent().getStringExtra("type"));
            TextView text1 = (TextView) findViewById(R.id.text1);
            // For a label such as Love(1 - 40), splitting on the dash gives "Love(1 " and " 40)",
            // and stripping the bracket and spaces leaves 40. The category name must contain no
            // dash, or index 1 would pick part of the name instead.
            String label = text1.getText().toString();
            // the first card's range end equals the size of one part
            String partText = label.split("-")[1].replace(")", "").replace(" ", "");
            int val = Integer.parseInt(partText);
            switch (v.getId()) {
                case R.id.c1: {
                    i.putExtra("min", "1");
                    i.putExtra("max", (val * 1) + "");
                    break;
                }
                case R.id.c2: {
                    i.putExtra("min", ((val * 1) + 1) + "");
                    i.putExtra("max", (val * 2) + "");
                    break;
                }
                case R.id.c3: {
                    // For cards 3 to 5, val * k - val + 1 is the start of part k; with val 40,
                    // card 3 runs from 81 to 120.
                    i.putExtra("min", ((val * 3) - val + 1) + "");
                    i.putExtra("max", (val * 3) + "");
                    break;
                }

                case R.id.c4: {
                    i.putExtra("min", ((val * 4) - val + 1) + "");
                    i.putExtra("max", (val * 4) + "");
                    break;
                }

                case R.id.c5: {
                    i.putExtra("min", ((val * 5) - val + 1) + "");
                    i.putExtra("max", (val * 5) + "");
                    break;
                }
            }
            startActivity(i);


        }
    };

    /**
     * A back press first closes an open drawer and leaves the activity only when the drawer is
     * already closed.
     */
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        // The Audience Network SDK is initialised before this activity's ad view is created and
        // loaded.
        AudienceNetworkAds.initialize(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // Create an instance of the AdView
        bannerAd = new AdView(this, "SECOND_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);


        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_containers);

        // Add the ad view to your activity layout
        adContainer.addView(bannerAd);
        // For an AdView ad:
        bannerAd.loadAd();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Any failure while reading the quotes or wiring the cards shows the exception's message
        // in a toast, and cards not yet reached get no listener.
        try {

            String category = getIntent().getStringExtra("type");
            TextView rangeText1 = (TextView) findViewById(R.id.text1);
            TextView rangeText2 = (TextView) findViewById(R.id.text2);
            TextView rangeText3 = (TextView) findViewById(R.id.text3);
            TextView rangeText4 = (TextView) findViewById(R.id.text4);
            TextView rangeText5 = (TextView) findViewById(R.id.text5);

            QuoteDatabase db;
            db = QuoteDatabase.getInstance(this);
            db.open();
            // This is the same escaped query MainActivity runs, so both screens share one list and
            // one numbering.
            List<String> quotes = db.getQuotes(" where type='" + String.valueOf(category).replace("'", "''") + "'");
            db.close();
            // With 203 quotes, part is 40 and the cards cover 1 to 200, so the last 3 quotes fall
            // in no range. With fewer than five quotes, part is 0 and every range ends at 0.
            int part = quotes.size() / 5;
            rangeText1.setText(category + "(1 - " + (part * 1) + ")");
            rangeText2.setText(category + "(" + ((part * 1) + 1) + " - " + (part * 2) + ")");
            // part * k - part + 1 is the start of part k, the same as (k - 1) * part + 1.
            rangeText3.setText(category + "(" + ((part * 3) - part + 1) + " - " + (part * 3) + ")");


            rangeText4.setText(category + "(" + ((part * 4) - part + 1) + " - " + (part * 4) + ")");
            rangeText5.setText(category + "(" + ((part * 5) - part + 1) + " - " + (part * 5) + ")");

            final CardView card1, card2, card3, card4, card5;
            card3 = (CardView) findViewById(R.id.c3);
            card2 = (CardView) findViewById(R.id.c2);
            card1 = (CardView) findViewById(R.id.c1);
            card4 = (CardView) findViewById(R.id.c4);
            card5 = (CardView) findViewById(R.id.c5);
            card1.setOnClickListener(cardClickListener);
            card2.setOnClickListener(cardClickListener);
            card3.setOnClickListener(cardClickListener);
            card4.setOnClickListener(cardClickListener);

            card5.setOnClickListener(cardClickListener);
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        bannerAd.destroy();
        super.onDestroy();
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * Every options item opens the publisher's store listing, falling back to a web page when no
     * app handles the market scheme.
     */
    public boolean onOptionsItemSelected(MenuItem item) {


        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Studio")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
        }
        return true;
    }


}
