/*
 * Displays quotes of one category over a background image and lets the user step through a
 * numbered range of them, save the drawn picture or share it. onCreate reads the category, the
 * range bounds min and max and, when present, a starting quote and image index from the launching
 * intent. It loads the category's quotes from QuoteDatabase and draws the first one with
 * createQuoteBitmap. The bottom toolbar handler keeps its position in two TextViews, the offset
 * from min and the image index, and every step, save or share redraws from those two values.
 * saveImage and shareImage both write the drawn bitmap into the MediaStore, and shareImage then
 * hands the stored image's URI to a chooser.
 */
package jalbedex.com.thousandquotesoffline;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Created and loaded in onCreate and destroyed in onDestroy together with the interstitial.
     */
    private AdView bannerAd;
    /**
     * Returns the mean of the red, green and blue values of every skipPixel-th pixel, counting
     * from pixel 0 in row-major order, so the result lies from 0 to 255. For a 1000 by 1000 bitmap
     * and skipPixel 5000, 200 pixels are read: indexes 0, 5000 and so on up to 995000. skipPixel
     * must be at least 1 for the loop to advance.
     */
    public static int averageBrightness(Bitmap bitmap, int skipPixel)
    {
        int size = 0;
        int height = bitmap.getHeight();
        int width =bitmap.getWidth();
        int rSum = 0, g = 0, b = 0;
        // All pixels are copied at once as packed ARGB ints, one per pixel, row after row, since
        // the stride passed equals the width.
        int[] pixels = new int[height * width];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i += skipPixel)
        {
            int color = pixels[i];
            size++;
            rSum += Color.red(color);
            g += Color.green(color);
            b += Color.blue(color);

        }

        // Integer division over all sampled channels: channel sums of 300, 600 and 900 over 10
        // samples give 1800 / 30 = 60.
        return (rSum + b + g) / (size * 3);
    }
    /**
     * Draws text centred on a mutable copy of the drawable resId and returns that copy, or null
     * when the resource does not decode to a bitmap. The text colours follow the background's
     * brightness, and the text size is the largest 5 dp step, up to 80 dp, whose wrapped layout
     * still fits the image height. Both MainActivity and the notification service call it.
     */
    public static Bitmap createQuoteBitmap(Context context, int resId,
                                    String text) {

        Resources resources = context.getResources();
        // Text sizes and the margin are given in dp and turned into pixels with the screen
        // density.
        float scale = resources.getDisplayMetrics().density;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);

        if (bitmap == null)
            return null;

        Bitmap.Config bitmapConfig = bitmap.getConfig();

        // set default bitmap config if none
        if (bitmapConfig == null)
            bitmapConfig = Bitmap.Config.ARGB_8888;

        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);



        Canvas canvas = new Canvas(bitmap);

        // new antialised Paint
        TextPaint paint=new TextPaint(Paint.ANTI_ALIAS_FLAG);

        // Samples every 5000th pixel. A mean under 100 counts as a dark background, which gets
        // white text with a black shadow, and a lighter one gets the reverse so the text stands
        // out either way.
        int bright = averageBrightness(bitmap,5000);
        if(bright<100)
        {
            // text color
            paint.setColor(Color.WHITE);
            paint.setShadowLayer(6f, 2, 6, Color.BLACK);

        }
        else
        {

            paint.setShadowLayer(6f, 2, 6, Color.WHITE);
            paint.setColor(Color.BLACK);

        }

        // The layout is 16 dp narrower than the image, and centring it below leaves 8 dp on each
        // side.
        int margin = (int)(16*scale);
        int width = canvas.getWidth() - margin;
        // This first layout uses the paint's default size; its height is kept only if the loop
        // below ends without a break.
        StaticLayout staticLayout=new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER,
                1.0F,0, false);
        int height = staticLayout.getHeight();
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC));
        // grow the text size until the text no longer fits the image height
        for(int start=5;start<=80;start+=5) {
            // Each step builds a new layout, because a StaticLayout fixes its line breaks and
            // height at the text size it was built with.
            paint.setTextSize((int)(start * scale));
            staticLayout=new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER,
                    1.0F, 0, false);
            // The first size that overflows is taken back by one step. For example, at density 2
            // and an image 600 px tall, if the 45 dp step (90 px) lays out 620 px tall, the text
            // is set back to 40 dp (80 px) and laid out again.
            if (bitmap.getHeight() < staticLayout.getHeight())
            {

                paint.setTextSize((int)((start-5) * scale));


                staticLayout=new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER,
                        1.0F, 0, false);
                height = staticLayout.getHeight();

                break;

            }
            else if(bitmap.getHeight()>staticLayout.getHeight())
            {

                // When even 80 dp still fits, that size is kept as the final one.
                if(start==80)
                {
                    paint.setTextSize((int)((start) * scale));
                    staticLayout=new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER,
                            1.0F, 0, false);
                    height = staticLayout.getHeight();

                    break;



                }
                else
                    continue;
            }
        }
        // draw text to the Canvas center

        float xText =(float) (bitmap.getWidth()-width)/2;
         // The height difference is halved in integer arithmetic before the float cast, so an odd
         // difference loses half a pixel.
         float yText=(float) ((bitmap.getHeight()-height)/2);
        // save and restore keep the translation from lasting beyond this one draw.
        canvas.save();
        canvas.translate((int)xText, yText);
        staticLayout.draw(canvas);
        canvas.restore();



    return bitmap;


    }

    /**
     * Loaded in onCreate and shown from its own onAdLoaded callback as soon as it arrives.
     */
    private InterstitialAd interstitialAd;

    /**
     * Renders the quote on the image at imagePosition and inserts it into the device's image
     * store. The title is the current date-time string.
     */
    private void saveImage(TypedArray images,int imagePosition,String quote)
    {
        int imageId=images.getResourceId(imagePosition,-1);
        // The picture is drawn again from the resource rather than taken from the view, so any
        // zoom on the PhotoView does not carry over.
        Bitmap bitmap=createQuoteBitmap(this,imageId,quote);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, new Date().toString(), null);

        // insertImage answers null when nothing was stored.
        Toast.makeText(this, path != null ? "Image is saved successfully." : "Image could not be saved.", Toast.LENGTH_LONG).show();
    }
    /**
     * Stores the drawn quote in the MediaStore as saveImage does, then offers the returned content
     * URI to any app that accepts an image through ACTION_SEND. Each share adds another copy to
     * the device's images, titled with the current date and time.
     */
    private void shareImage(TypedArray images,int imagePosition,String quote)
    {
        int imageId=images.getResourceId(imagePosition,-1);
        Bitmap bitmap=createQuoteBitmap(this,imageId,quote);
        String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, new Date().toString(), null);
        Uri imageUri =  Uri.parse(bitmapPath);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Put image to share



        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);


        // Launch sharing dialog for image
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));



    }
    /**
     * Creates DCIM and then DCIM/Camera under the external storage root when they are absent. The
     * parent goes first because mkdir creates one level only, and any exception is swallowed so
     * the caller carries on.
     */
    private void createCameraDirectories()
    {
        try
        {
            String root = android.os.Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"DCIM";
            File myDir = new File(root);
            if(!myDir.exists())
                myDir.mkdir();
            root = android.os.Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"DCIM"+File.separator+"Camera";

            myDir = new File(root);
            if(!myDir.exists())
                myDir.mkdir();


        }
        catch(Exception x)
        {

        }
    }
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // The item's title text, not its id, is what gets passed to AppActions as the command.
        String cmd = menuItem.getTitle().toString();



        AppActions.handleMenuAction(this, cmd, this);

        // The drawer is closed once the action has been handed off, whatever the command was.
        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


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
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Of the listener's callbacks only onAdLoaded acts, showing the ad at once; the others are
        // left empty.
        interstitialAd = new InterstitialAd(this, "INTERSTITIAL_PLACEMENT_ID");
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // For an INTERSTITIAL ad:
        interstitialAd.loadAd();
        // Create an instance of the AdView
        bannerAd = new AdView(this, "BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);


        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(bannerAd);
        // For an AdView ad:
        bannerAd.loadAd();
        // The toggle ties the toolbar's navigation button to the drawer, and syncState makes its
        // icon match the drawer's current state.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        final ActionMenuView toolbarBottom = (ActionMenuView)findViewById(R.id.toolbar_bottom);

        final PhotoView imageView = (PhotoView) findViewById(R.id.imgview1);




        // The bottom bar's actions come from the photo_edit menu, inflated into the
        // ActionMenuView's own menu.
        final Menu menu = toolbarBottom.getMenu();
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.photo_edit, menu);

        final String category = getIntent().getStringExtra("type");
        final TypedArray imgs;
        // The backgrounds are the drawables listed in the flowers array. The array is not recycled
        // because the menu handlers read resource ids from it for as long as the activity lives.
        imgs = getResources().obtainTypedArray(R.array.flowers);

        // offsetText holds the shown quote's offset from min, and imagePositionText holds the
        // background image index. The menu handlers read both back as their state.
        final TextView offsetText=(TextView)findViewById(R.id.hfval),imagePositionText=(TextView)findViewById(R.id.hfimgposition);
        // A fresh start shows the quote at min, which is offset 0.
        offsetText.setText("0");
        QuoteDatabase db;
        db=QuoteDatabase.getInstance(this);
        db.open();
        // Single quotes in the category are doubled to keep the SQL string literal intact.
        // String.valueOf turns a missing type extra into the text null, and that becomes the value
        // matched.
        final List<String> quotes= db.getQuotes(" where type='"+String.valueOf(category).replace("'","''")+"'");
        db.close();
        // min, max and "current" are positions in `quotes` counted from 1, as the range cards show
        // them, so each is read at index position - 1. parseInt throws if min or max is missing.
        int min=Integer.parseInt(getIntent().getStringExtra("min"));
        int max=Integer.parseInt(getIntent().getStringExtra("max"));
        String shownQuote=quotes.get(min-1);
        Random random=new Random();
        // A fresh start gets a random background index from 0 to the array length minus one.
        int imgposition=random.nextInt(imgs.length());
        // Both current and imgposition must be present to restore a position, as the notification
        // service sends them; with only one, the fresh start stands. For example, min 41 and
        // current 57 show quote 57 at offset 16.
        if(getIntent().getStringExtra("current")!=null && getIntent().getStringExtra("imgposition")!=null)
        {
            shownQuote=quotes.get(Integer.parseInt(getIntent().getStringExtra("current"))-1);
            offsetText.setText(""+(Integer.parseInt(getIntent().getStringExtra("current"))-min));
            imgposition=Integer.parseInt(getIntent().getStringExtra("imgposition"));
        }
        imagePositionText.setText(""+imgposition);
        imageView.setImageBitmap(createQuoteBitmap(this,imgs.getResourceId(imgposition,-1),shownQuote));
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);




        // Any exception in a handler, such as a share whose image could not be stored, ends the
        // tap with a toast.
        toolbarBottom.setOnMenuItemClickListener(new ActionMenuView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                try {


                    int val= 0;
                    // The offset is read back from the screen on each tap, so the TextView is the
                    // only record of the current position; any Image# prefix is removed before
                    // parsing.
                    val=Integer.parseInt(offsetText.getText().toString().replace("Image#",""));
                String quote="";

                if (menuItem.getItemId() == R.id.menu_back) {
                    int lastImage = imgs.length()-1;
                    // Offset 0 is min, so going back stops there. From offset 5 the new offset 4
                    // shows quote number min + 4, read at index min + 3.
                    if (val != 0)
                    {
                        Random r = new Random();
                        // Each step picks a new background with index from 0 to lastImage.
                        int imagePosition = r.nextInt(lastImage + 1);
                        imagePositionText.setText(""+imagePosition);
                        offsetText.setText(Integer.toString(val - 1));
                        String pageQuote=quotes.get(val-1+min-1);
                        int imageId=imgs.getResourceId(imagePosition,-1);
                        imageView.setImageBitmap(createQuoteBitmap(getApplicationContext(),imageId,pageQuote));

                    }


                } else if (menuItem.getItemId() == R.id.menu_forward) {
                    int lastImage = imgs.length()-1;
                    // Going forward stops at max. For example, with min 41 and max 80, offset 39
                    // shows quote 80 and goes no further.
                    if(val+1+min<=max)
                    {


                        Random r = new Random();
                        int imagePosition = r.nextInt(lastImage + 1);
                        imagePositionText.setText(""+imagePosition);
                        offsetText.setText(Integer.toString(val + 1));

                        String pageQuote=quotes.get(val+1+min-1);
                        imageView.setImageBitmap(createQuoteBitmap(getApplicationContext(),imgs.getResourceId(imagePosition,-1),pageQuote));



                    }
                }
                else if (menuItem.getItemId() == R.id.menu_share) {
                    // The folders are created before the image is inserted. The background index
                    // comes from imagePositionText, so the output uses the image on screen.
                    createCameraDirectories();
                   // quoteIndex is the zero-based list index of the quote on screen, whose number
                   // is val + min.
                   int quoteIndex=val+min-1;

                    // Below API 23 storage permission is granted at install, so the image is
                    // written at once; from 23 on it is checked at run time.
                    if(Build.VERSION.SDK_INT<23)
                    {
                        shareImage(imgs,Integer.parseInt(imagePositionText.getText().toString()),quotes.get(quoteIndex));
                    }
                    else
                    {
                        quote=quotes.get(quoteIndex);


                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            shareImage(imgs,Integer.parseInt(imagePositionText.getText().toString()),quote);

                        }
                        else
                        {
                            // Without the permission this tap only asks for it, with request code
                            // 1, and nothing is shared.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                        }
                    }
                }
                else if (menuItem.getItemId() == R.id.menu_save) {
                    // Save runs the same steps as share but ends with saveImage's toast instead of
                    // a chooser.
                    createCameraDirectories();
                    int quoteIndex=val+min-1;

                    if(Build.VERSION.SDK_INT<23)
                    {

                        saveImage(imgs,Integer.parseInt(imagePositionText.getText().toString()),quotes.get(quoteIndex));

                    }
                    else
                    {
                        quote=quotes.get(quoteIndex);


                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            saveImage(imgs,Integer.parseInt(imagePositionText.getText().toString()),quote);
                        }
                        else
                        {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                        }
                    }
                }
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "This could not be done.", Toast.LENGTH_LONG).show();
                }

                // Every tap is reported as handled, including taps on items that none of the
                // branches match.
                return true;
            }
        });

        }

    /**
     * Destroys both ads, so neither they nor their listeners keep this activity alive.
     */
    @Override
    protected void onDestroy() {
        interstitialAd.destroy();
        bannerAd.destroy();
        super.onDestroy();
    }


    /**
     * Inflates the main menu into the action bar; onOptionsItemSelected handles all of its items
     * the same way.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * Any options item, whatever its id, opens the publisher's listing in the store app, and a web
     * page instead when no app handles the market scheme.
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
