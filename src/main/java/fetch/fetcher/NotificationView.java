/*
 * Turns a push-message Bundle into a system notification. The digits after "AP" in the order id
 * become the notification id, which also serves as the PendingIntent request code and as the id
 * that cancelNotification removes. That makes cancelNotification depend on an earlier
 * sendNotification call on the same instance. The "checkBg" flag in the "booking" preferences
 * decides whether a tap opens SplashActivity or New_Main_Activity, and the message, order id and
 * notify type are passed along as extras.
 */
package fetch.fetcher;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class NotificationView {

    String checkBG,checkpushFromWhen;
    SharedPreferences sharedpreferences;

    String message,orderId,notifyType;
    private long order = 0;
    int NOTIFICATION_ID;
    Context context;
    Intent intent;

    public NotificationView(Context context) {
        this.context = context;
    }

    @SuppressLint("WrongConstant")
    public void  sendNotification(Bundle bun) {

        // The flag defaults to "0" when the key is missing, which sends the tap to
        // New_Main_Activity.
        checkpushFromWhen = context.getSharedPreferences("booking", Context.MODE_PRIVATE).getString("checkBg", "0");


        message = bun.getString("message");
        orderId = bun.getString("orderId");
        notifyType = bun.getString("notifyType");

        // For example, "XAP123" splits into ["X", "123"], giving order 123. If the order id is
        // missing, has no "AP" or the part after it is not numeric, NOTIFICATION_ID keeps its
        // previous value, which is 0 on a new instance.
        try {
            // The numeric part after "AP" in the order id serves as the notification id
            order = Long.parseLong(orderId.split("AP")[1]);
            // Taking intValue keeps only the low 32 bits, so an order number of 4294967297 becomes
            // id 1.
            NOTIFICATION_ID = Long.valueOf(order).intValue();
            Log.i("Spliiitt", String.valueOf(NOTIFICATION_ID));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
            long when = System.currentTimeMillis(); // notification time
            long interval = System.currentTimeMillis();
            Context context = this.context;
            String appName = context.getString(R.string.app_name);    //Get Application Name
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);


            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationHelper.PRIMARY_CHANNEL)
                    .setAutoCancel(true)
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentTitle(appName)
                    .setSmallIcon(R.drawable.icon_launcher);

            Intent intent;
            if (checkpushFromWhen.equals("1")) {
                intent = new Intent(context, SplashActivity.class);

            } else {
                intent = new Intent(context, New_Main_Activity.class);
            }
            intent.putExtra("message", message);
            intent.putExtra("orderId", orderId);
            intent.putExtra("notifyType", notifyType);
            // Because the request code is per order and FLAG_CANCEL_CURRENT is set, a repeat for
            // the same order replaces the earlier PendingIntent and its extras, while different
            // orders keep separate ones.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(resultPendingIntent);


            builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);
            // Show the notification
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This cancels whichever id the last sendNotification set on this instance, or 0 if none was
     * sent.
     */
    public void cancelNotification() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(NOTIFICATION_ID);
    }

}
