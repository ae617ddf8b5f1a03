/*
 * Checks the category and quote screens: range cards, paging, saving and sharing images, and how
 * quote bitmaps are drawn. It uses Screens to reach them as a user would, and MediaStoreProvider
 * to catch saved images. Native graphics mode makes Robolectric really draw bitmaps, which the
 * pixel counts and sameAs comparisons depend on.
 */
package jalbedex.com.thousandquotesoffline;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.Menu;

import androidx.appcompat.widget.ActionMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuoteScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs the bottom toolbar item's action directly, as a tap on it would.
     */
    private static void tap(Activity quotes, int item) {
        Menu bottom = ((ActionMenuView) quotes.findViewById(R.id.toolbar_bottom)).getMenu();
        bottom.performIdentifierAction(item, 0);
    }

    @Test
    public void categoryCardOpensFiveRangesThatOpenTheirQuotes() throws Exception {
        Activity love = Screens.tap(Screens.home(), R.id.cLove);

        assertEquals(SecondActivity.class, love.getClass());
        int[] labels = {R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5};
        int[] cards = {R.id.c1, R.id.c2, R.id.c3, R.id.c4, R.id.c5};
        for (int part = 0; part < 5; part++) {
            // 11 Love quotes give parts of 2.
            assertEquals("Love(" + (2 * part + 1) + " - " + (2 * part + 2) + ")", Screens.text(love, labels[part]));
            // The clicked card sends min and max as strings. The third card (part 2), for example,
            // sends min "5" and max "6".
            love.findViewById(cards[part]).performClick();
            Intent range = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), range.getComponent().getClassName());
            assertEquals("Love", range.getStringExtra("type"));
            assertEquals("" + (2 * part + 1), range.getStringExtra("min"));
            assertEquals("" + (2 * part + 2), range.getStringExtra("max"));
        }
    }

    @Test
    public void rangeCardShowsTheQuoteAtMin() throws Exception {
        MainActivity quotes = Screens.loveQuotes();

        // hfval holds the offset from min; the third Love card opens range 5–6, so offset 0 is
        // quote 5.
        assertEquals("0", Screens.text(quotes, R.id.hfval));
        assertTrue(Screens.showsQuote(quotes, "Love", 5));
    }

    @Test
    public void forwardAndBackPageWithinTheRange() throws Exception {
        MainActivity quotes = Screens.loveQuotes();

        // Range 5–6 holds two quotes, so one forward tap reaches quote 6 and offset 1.
        tap(quotes, R.id.menu_forward);
        assertTrue(Screens.showsQuote(quotes, "Love", 6));
        // A second forward tap at the end of the range leaves the offset at 1.
        tap(quotes, R.id.menu_forward);
        assertEquals("1", Screens.text(quotes, R.id.hfval));
        tap(quotes, R.id.menu_back);
        assertTrue(Screens.showsQuote(quotes, "Love", 5));
        // A back tap at offset 0 stays there and still shows quote 5.
        tap(quotes, R.id.menu_back);
        assertEquals("0", Screens.text(quotes, R.id.hfval));
        assertTrue(Screens.showsQuote(quotes, "Love", 5));
    }

    /** Taps the item without the storage permission, which only asks for it, then with it. */
    private static MainActivity tapWithoutThenWithStorage(MediaStoreProvider media, int item) throws Exception {
        MainActivity quotes = Screens.loveQuotes();
        tap(quotes, item);
        // Before permission is granted, the tap only requests storage with code 1 and writes no
        // image.
        assertEquals(1, shadowOf(quotes).getLastRequestedPermission().requestCode);
        assertTrue(media.inserted.isEmpty());

        // Once the permission is granted, the same tap goes on to write the image.
        shadowOf(quotes.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        tap(quotes, item);
        return quotes;
    }

    @Test
    public void saveAsksForStorageThenStoresTheShownImage() throws Exception {
        // The authority "media" is the one MediaStore uses, so the app's MediaStore inserts reach
        // this provider.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MainActivity quotes = tapWithoutThenWithStorage(media, R.id.menu_save);

        assertEquals("Image is saved successfully.", ShadowToast.getTextOfLatestToast());
        // Decodes the file behind the first inserted row, which the app wrote through openFile.
        Bitmap saved = BitmapFactory.decodeFile(media.file(media.inserted.get(0)).getPath());
        Bitmap shown = Screens.shown(quotes);
        assertEquals(shown.getWidth(), saved.getWidth());
        // Brightness may differ by up to 2 rather than match exactly, leaving room for the image
        // encoding to change some pixel values.
        assertEquals(MainActivity.averageBrightness(shown, 1), MainActivity.averageBrightness(saved, 1), 2);
    }

    @Test
    public void shareAsksForStorageThenSendsTheStoredImage() throws Exception {
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MainActivity quotes = tapWithoutThenWithStorage(media, R.id.menu_share);

        Intent chooser = shadowOf(quotes).getNextStartedActivity();
        assertEquals("Share Image using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The shared stream must be the very row the app inserted, so sharing goes through the
        // stored image.
        assertEquals(media.inserted.get(0), send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Counts pixels exactly equal to the colour, alpha included; anti-aliased edge pixels do not
     * count.
     */
    private static int count(Bitmap bitmap, int color) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                count += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void quoteTextIsWhiteOnDarkAndBlackOnLightBackgrounds() {
        // flower1 serves as the dark background and flower3 as the light one, as the test's name
        // and assertions expect.
        Bitmap onDark = MainActivity.createQuoteBitmap(app, R.drawable.flower1, "Hope");
        Bitmap onLight = MainActivity.createQuoteBitmap(app, R.drawable.flower3, "Hope");

        assertTrue(count(onDark, Color.WHITE) > 0);
        // None of the text may be drawn in the colour meant for the other background.
        assertEquals(0, count(onDark, Color.BLACK));
        assertTrue(count(onLight, Color.BLACK) > 0);
        assertEquals(0, count(onLight, Color.WHITE));
    }

    /** First and last rows that hold the white text. */
    private static int[] textRows(Bitmap bitmap) {
        int first = -1, last = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == Color.WHITE) {
                    // first is set only by the first white row found; every later white pixel
                    // moves last down.
                    first = first < 0 ? y : first;
                    last = y;
                }
            }
        }
        return new int[] {first, last};
    }

    @Test
    public void quoteTextTakesTheLargestSizeThatFitsTheImage() {
        int[] word = textRows(MainActivity.createQuoteBitmap(app, R.drawable.flower1, "Hope"));
        String paragraph = "Every long road is walked one step at a time, and each of those steps asks for "
                + "patience, courage and a little hope that the next bend will show a kinder view than the last.";
        Bitmap paragraphImage = MainActivity.createQuoteBitmap(app, R.drawable.flower1, paragraph);
        int[] lines = textRows(paragraphImage);

        // A short quote gets the largest size, 80 dp: its letters stand about 70 px tall at density 1.
        assertTrue(word[1] - word[0] > 60);
        // The paragraph must not touch the top or bottom row of the image, which shows its size
        // was reduced until it fit.
        assertTrue(lines[0] > 0);
        assertTrue(lines[1] < paragraphImage.getHeight() - 1);
    }
}
