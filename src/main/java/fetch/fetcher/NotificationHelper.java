/*
 * Registers the app's notification channels when it is constructed. On Android 8.0 and later it
 * creates three channels with the ids "high", "default" and "low", giving them high, default and
 * low importance, red, green and blue lights, and public lock-screen visibility. Code that posts
 * to one of these ids, such as NotificationView with "high", depends on a NotificationHelper
 * having been built first on those versions.
 */
package fetch.fetcher;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;

public class NotificationHelper extends ContextWrapper {

    public static final String PRIMARY_CHANNEL = "high";
    public static final String SECONDARY_CHANNEL = "low";
    public static final String DEFAULT_CHANNEL = "default";
    public String PRIMARY_TEXT="Primary Notification";
    public String DEFAULT_TEXT="Default Notification";
    public String SECONDARY_TEXT="Secondary Notification";
    private NotificationManager manager;

    public NotificationHelper(Context base) {
        super(base);

        // Channels exist only from API 26 on. Older versions skip this block and ignore channel
        // ids.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            NotificationChannel high=new NotificationChannel(PRIMARY_CHANNEL,PRIMARY_TEXT,NotificationManager.IMPORTANCE_HIGH);
            high.setLightColor(Color.RED);
            high.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getManager().createNotificationChannel(high);

            NotificationChannel defaults=new NotificationChannel(DEFAULT_CHANNEL,DEFAULT_TEXT,NotificationManager.IMPORTANCE_DEFAULT);
            defaults.setLightColor(Color.GREEN);
            defaults.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getManager().createNotificationChannel(defaults);

            NotificationChannel low=new NotificationChannel(SECONDARY_CHANNEL,SECONDARY_TEXT,NotificationManager.IMPORTANCE_LOW);
            low.setLightColor(Color.BLUE);
            low.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getManager().createNotificationChannel(low);

        }
    }

    /**
     * Looks up the system NotificationManager on first use and caches it, so the three channel
     * registrations share one instance.
     */
    private NotificationManager getManager() {
        if (manager==null){
            manager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }
}
