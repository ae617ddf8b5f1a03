/*
 * Hands each broadcast it receives to NotificationService1 and returns at once, keeping no state
 * of its own; ReminderTest checks that the daily alarm targets this receiver.
 */
package jalbedex.com.thousandquotesoffline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the daily reminder alarm and starts NotificationService1 to post the quote.
 */
public class AlarmReceiver1 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, NotificationService1.class));
    }
}
