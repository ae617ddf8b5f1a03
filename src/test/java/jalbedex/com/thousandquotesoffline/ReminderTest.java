/*
 * Checks the daily quote reminder: the alarm scheduled on start and after boot, the broadcast it
 * fires into NotificationService1, and the notification that service posts. Notification checks
 * run the service directly and read notification 1 from the shadow NotificationManager. Its tap
 * intent carries type, min, max, current and imgposition; the tests redraw the expected quote from
 * those extras and page through the range it opens.
 */
package jalbedex.com.thousandquotesoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.ActionMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReminderTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The shadow records the alarms the app sets, replacing one set again with the same
     * PendingIntent.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    private void assertReminderFor(ScheduledAlarm alarm) {
        // The saved intent inside the alarm's PendingIntent must name AlarmReceiver1 as its
        // component.
        assertEquals(AlarmReceiver1.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(alarm.operation).isBroadcast());
    }

    /** Runs the notification service as the system would and answers notification 1. */
    private Notification notifyQuote() {
        // handleIntent runs the service's work on this thread, so the notification exists when
        // this returns.
        Robolectric.buildIntentService(NotificationService1.class, new Intent(app, NotificationService1.class))
                .create().handleIntent();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    private static int extra(Intent intent, String name) {
        // The extras are stored as strings, so a missing extra makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(intent.getStringExtra(name));
    }

    @Test
    public void startSchedulesOneDailyReminderAtTheNextEight() throws Exception {
        long now = System.currentTimeMillis();
        Screens.home();
        // Starting home twice must still leave exactly one alarm, so repeated launches do not
        // stack reminders.
        Screens.home();

        assertEquals(1, alarms.getScheduledAlarms().size());
        ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertReminderFor(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(8, first.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, first.get(Calendar.MINUTE));
        assertEquals(0, first.get(Calendar.SECOND));
        assertTrue(alarm.triggerAtTime > now);
        // The first trigger is the next 08:00:00 local time. At 09:30 now, for example, that is
        // tomorrow, 22.5 hours away, and still no more than a day ahead.
        assertTrue(alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY);
    }

    @Test
    public void reminderStartsTheNotificationService() throws Exception {
        Screens.home();

        // Sending the PendingIntent stands for the alarm going off; idling the main looper then
        // delivers the broadcast to AlarmReceiver1.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService1.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void notificationShowsAQuoteThatOpensOnTap() throws Exception {
        Notification notification = notifyQuote();

        assertEquals("Quote Of the Day", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tap to View", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("quotes_channel", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        String type = tap.getStringExtra("type");
        int min = extra(tap, "min"), max = extra(tap, "max"), current = extra(tap, "current");
        Bitmap quote = Screens.drawn(type, current, extra(tap, "imgposition"));
        // The notification keeps the picture reduced to its own size.
        Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
        // The notification holds a reduced copy, so the full-size redraw is scaled to the
        // picture's size before comparing.
        assertTrue(Bitmap.createScaledBitmap(quote, picture.getWidth(), picture.getHeight(), true).sameAs(picture));

        MainActivity quotes = (MainActivity) Screens.start(tap);
        assertTrue(Screens.shown(quotes).sameAs(quote));
        Menu bottom = ((ActionMenuView) quotes.findViewById(R.id.toolbar_bottom)).getMenu();
        // This taps forward max − min + 1 times, one more than the range allows, so the offset
        // must stop at max − min. For range 5–6 that is two taps and offset 1.
        for (int step = 0; step <= max - min; step++) {
            bottom.performIdentifierAction(R.id.menu_forward, 0);
        }
        assertEquals("" + (max - min), Screens.text(quotes, R.id.hfval));
        for (int step = 0; step <= max - min; step++) {
            bottom.performIdentifierAction(R.id.menu_back, 0);
        }
        assertEquals("0", Screens.text(quotes, R.id.hfval));
    }

    @Test
    public void notifiedQuoteLiesInOneFifthOfItsCategory() {
        List<String> categories = List.of("Motivational", "Inspirational", "Personality", "Wisdom",
                "Kindness", "Love", "Spiritual", "Relationship", "Amazing", "Hope", "Success");
        // The category and range are picked at random, so 30 runs sample many outcomes.
        for (int run = 0; run < 30; run++) {
            Intent tap = shadowOf(notifyQuote().contentIntent).getSavedIntent();
            assertTrue(categories.contains(tap.getStringExtra("type")));
            // 11 quotes in each category give five parts of 2: 1 - 2, 3 - 4, ... 9 - 10.
            int min = extra(tap, "min"), max = extra(tap, "max"), current = extra(tap, "current");
            assertEquals(1, min % 2);
            assertEquals(min + 1, max);
            assertTrue(min >= 1 && max <= 10);
            assertTrue(min <= current && current <= max);
        }
    }

    @Test
    public void bootCompletedSchedulesTheReminderAgain() {
        // Sends the boot broadcast, and idling the main looper then delivers it to the app's boot
        // receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, alarms.getScheduledAlarms().size());
        assertReminderFor(alarms.getNextScheduledAlarm());
    }
}
