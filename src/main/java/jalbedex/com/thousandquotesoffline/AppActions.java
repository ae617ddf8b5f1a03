/*
 * Two static helpers shared by activities. One arms a repeating alarm that broadcasts to
 * AlarmReceiver1 every day at 08:00. The other maps a drawer item's title to sharing the app,
 * opening the privacy page or closing the task.
 */
package jalbedex.com.thousandquotesoffline;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Calendar;

public class AppActions {
	public static void scheduleDailyReminder(Context context) {
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Intent alarmIntent = new Intent(context, AlarmReceiver1.class);
		// The same request code and receiver intent give the same PendingIntent on each call, so
		// the cancel below drops any earlier alarm before the new one is set.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarm.cancel(pendingIntent);

		Calendar calendar = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 8);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		// If 08:00 today has already passed, the first alarm moves to tomorrow; at 09:30 it first
		// fires at 08:00 the next day.
		if (now.after(calendar)) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		// RTC_WAKEUP uses wall-clock time and wakes the device. 1000*60*60*24 = 86,400,000 ms, so
		// it repeats daily.
		alarm.setRepeating(
				AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 1000 * 60 * 60 * 24, pendingIntent);
	}
	/**
	 * Matches the exact title text, so renaming a menu item changes which branch runs. Home and
	 * unknown titles do nothing, and scope is used only by Exit.
	 */
	public static void handleMenuAction(Context context, String actionTitle, Activity scope) {
		if (actionTitle.equals("Home")) {
			return;
		} else if (actionTitle.equals("Share")) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT,
					"https://play.google.com/store/apps/details?id=com.example.quotes");
			sendIntent.setType("text/plain");
			context.startActivity(Intent.createChooser(sendIntent, "Share app using"));

		} else if (actionTitle.equals("Privacy Policy")) {
			context.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://quotes.example/privacy-policy")
			));

		} else if (actionTitle.equals("Exit")) {
            scope.finishAffinity();
		}
	}
}
