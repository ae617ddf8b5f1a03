/*
 * Starts the app the way the launcher does and checks its home screen: eleven visible category
 * cards, each named by its first child, a toolbar navigation icon, and a storage permission
 * request made on start.
 */
package jalbedex.com.thousandquotesoffline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Test
    public void launcherOpensHomeWithElevenNamedCards() throws Exception {
        // Screens.home resolves the launcher activity and casts it to ThirdActivity, so this call
        // also checks that ThirdActivity is the launcher screen.
        ThirdActivity home = Screens.home();

        List<String> names = new ArrayList<>();
        // The ids are listed in the same order as the expected names below, so names compares card
        // by card in layout order.
        int[] cards = {R.id.cMotivational, R.id.cInspirational, R.id.cPersonality, R.id.cWisdom,
                R.id.cKindness, R.id.cLove, R.id.cSpiritual, R.id.cRelationship, R.id.cAmazing,
                R.id.cHope, R.id.cSuccess};
        for (int card : cards) {
            CardView view = home.findViewById(card);
            assertTrue(view.isShown());
            // The cast expects each card's first child to be a TextView, and throws
            // ClassCastException if it is not.
            names.add(((TextView) view.getChildAt(0)).getText().toString());
        }
        assertEquals(List.of("Motivational", "Inspirational", "Personality", "Wisdom", "Kindness",
                "Love", "Spiritual", "Relationship", "Amazing", "Hope", "Success"), names);
        assertNotNull(((Toolbar) home.findViewById(R.id.toolbar)).getNavigationIcon());
        // getLastRequestedPermission returns the most recent request, so it would hide an earlier
        // one; the home screen is expected to ask for write storage with request code 1.
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }
}
