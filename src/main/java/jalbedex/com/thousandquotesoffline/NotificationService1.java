/*
 * Builds one notification that shows a random quote drawn on a random background, and a tap on it
 * opens MainActivity at that quote. onHandleIntent picks a category, splits its quotes into five
 * equal parts as the range cards do, then picks a part and a position within it. It passes the
 * category, bounds, position and image index to MainActivity as string extras. The same quote and
 * image are drawn here with MainActivity.createQuoteBitmap for the big-picture style.
 */
package jalbedex.com.thousandquotesoffline;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import java.util.List;
import java.util.Random;

public class NotificationService1 extends IntentService
{
    Notification.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * A fixed id, so each new notification replaces the one still shown.
     */
    private static int notificationId= 1;
    private PendingIntent pendingIntent;

    public NotificationService1()
    {
        super("NotificationService1");

    }

    /**
     * IntentService runs this on a worker thread, so the database read and the bitmap drawing stay
     * off the main thread.
     */
    @Override
    protected void onHandleIntent(Intent intent)
    {
        Context context = getApplicationContext();
        notificationManager =(NotificationManager)context.getSystemService(NOTIFICATION_SERVICE);
        Intent i=new Intent(this, MainActivity.class);
        String categories[]={"Motivational","Inspirational","Personality","Wisdom","Kindness","Love","Spiritual","Relationship","Amazing","Hope","Success"};
        Random random=new Random();
        int categoryIndex=random.nextInt(categories.length);
        String category=categories[categoryIndex];
        i.putExtra("type",category);
        QuoteDatabase db;
        db=QuoteDatabase.getInstance(this);
        db.open();
        List<String> quotes=db.getQuotes(" where type='"+category+"'");
        db.close();
        // The category needs at least five quotes. Below that, quotepart is 0, so imax becomes 0
        // and imin 1, and nextInt throws on a bound of 0.
        int quotepart=quotes.size()/5;
        Random randompart=new Random();
        int partn=randompart.nextInt(5);
        Random imgrandom=new Random();
        String imid="";
        String quoteid="";
        int img=0;
        TypedArray imgs;
        imgs = getResources().obtainTypedArray(R.array.flowers);
        img=imgrandom.nextInt(imgs.length());
        imid=""+img;
        i.putExtra("imgposition",imid);
        int imin=0,imax=0;
        // With 200 quotes quotepart is 40; part 2 gives imin 81 and imax 120, and the position is
        // 81 plus a value from 0 to 39. Quotes beyond five whole parts are never picked.
        imax=quotepart*(1+partn);
        imin=quotepart*partn+1;
        int quotePosition=randompart.nextInt(imax-imin+1)+imin;
        quoteid=""+quotePosition;
        i.putExtra("current",quoteid);
        i.putExtra("min",""+imin);
        i.putExtra("max",""+imax);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with this run's values.
        pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        // quotePosition counts from 1, as the range cards and MainActivity do.
        Bitmap b=MainActivity.createQuoteBitmap(getApplicationContext(),imgs.getResourceId(img,-1),quotes.get(quotePosition-1));
        imgs.recycle();
        Resources r=getResources();
        Uri ur= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        notificationBuilder=new Notification.Builder(this)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(
                        BitmapFactory.decodeResource(r,R.mipmap.ic_launcher))
                .setAutoCancel(true).setStyle(new Notification.BigPictureStyle().bigPicture(b)).setPriority(Notification.PRIORITY_MAX).setSound(ur)
                .setContentTitle("Quote Of the Day")

                .setContentText("Tap to View");



        //FLAG_AUTO_CANCEL will make the notification automatically
        //goes away after user clicked it
        // From API 26 a notification needs a channel. Creating an existing id again does not reset
        // the user's settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId("quotes_channel");
            NotificationChannel notificationChannel = new NotificationChannel("quotes_channel", "Quotes", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Notification n=notificationBuilder.build();
        // Flags and defaults set after build still apply, because this same object is what is
        // passed to notify.
        n.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
        n.defaults|=Notification.DEFAULT_SOUND;
        n.defaults|=Notification.DEFAULT_VIBRATE;
        n.ledARGB=0xFFFFA500;
        n.ledOnMS=800;
        n.ledOffMS=1000;
        notificationManager.notify(notificationId,n);

    }

}
