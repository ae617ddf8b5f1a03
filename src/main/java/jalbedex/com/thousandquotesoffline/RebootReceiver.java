/*
 * Schedules the daily reminder again through AppActions each time any broadcast reaches this
 * receiver.
 */
package jalbedex.com.thousandquotesoffline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RebootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        AppActions.scheduleDailyReminder(context);
    }
}
