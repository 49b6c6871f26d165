/*
 * Receives Firebase Cloud Messaging messages and turns their data payload into stored booking
 * state plus a local notification. Each message copies four data keys into a Bundle and checks
 * whether the app's process is in the foreground. If the user is logged in, it writes the values
 * with routing flags to the "booking" preferences and hands the Bundle to NotificationView. The
 * background path needs a non-empty stored appid, while the foreground path needs it to equal
 * WebApiConstant.AppID. Token refreshes are logged and passed to an empty hook.
 */
package fetch.fetcher;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    boolean foreground;
    private Context context;
    Map<String, String> notificationData;
    boolean booNotify;
    NotificationView notificationView;
    String restaurantOrderStatus, internalUrl, acceptStatus;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        notificationView = new NotificationView(getApplicationContext());
        // Decided again for every message; a null process list counts as background.
        foreground = isAppOnForeground(getApplicationContext());

        Bundle data = new Bundle();
        // Without a data payload the Bundle stays empty.
        if (remoteMessage.getData().size() > 0) {
            notificationData = remoteMessage.getData();
            Log.i(TAG, "Remote Message : " + remoteMessage.getData());
            data.putString("message", remoteMessage.getData().get("message"));
            data.putString("orderId", remoteMessage.getData().get("orderId"));
            data.putString("customerId", remoteMessage.getData().get("customerId"));
            data.putString("notifyType", remoteMessage.getData().get("notifyType"));
        }


        if (!foreground) {
            System.out.println("==== app is in background : ");
            SharedPreferences.Editor sharedOfferData;
            // Runs only when there is a data payload; an empty one skips storing and notifying.
            if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
                try {
                    sharedOfferData = getApplicationContext().getSharedPreferences("booking", Context.MODE_PRIVATE).edit();
                    String islogin = new PrefsHelper(getApplicationContext()).getPref("islogin", "No");
                    String appId = new PrefsHelper(getApplicationContext()).getPref("appid", "");
                    // only continue when the user is logged in
                    if (islogin.equalsIgnoreCase("yes")) {
                        // With an empty appid the message is dropped before anything is stored or
                        // shown.
                        if (appId.equalsIgnoreCase("")) {
                            return;
                        }
                        sharedOfferData.putString("message", data.getString("message"));
                        sharedOfferData.putString("order_id", data.getString("orderId"));
                        sharedOfferData.putString("customerId", data.getString("customerId"));
                        sharedOfferData.putString("notifyType", data.getString("notifyType"));
                        // checkBg is "1" here and "0" on the foreground path. CheckFromWhereNoti
                        // is written only on this path, so a foreground message leaves its earlier
                        // value in place.
                        sharedOfferData.putString("FROMPUSHNOTIFORACCEPT", "true");
                        sharedOfferData.putString("profileimagewithnotify", "fromNotification");
                        sharedOfferData.putString("CheckFromWhereNoti", "closeAppFromPush");
                        sharedOfferData.putString("checkBg", "1");
                        // commit completes the write synchronously before the notification is
                        // posted.
                        sharedOfferData.commit();
                        notificationView.sendNotification(data);
                        if (booNotify) {
                            // Sent only when booNotify is true; receivers registered for the
                            // action "sumit" get it.
                            Intent intent = new Intent("sumit");
                            intent.putExtra("message", "hello");
                            intent.putExtra("CheckFromWhereNoti", "closeAppFromPush");
                            //send broadcast
                            getApplicationContext().sendBroadcast(intent);
                        }
                    } else {
                        return;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }


        } else {

            System.out.println("==== app is in foreground : ");
            // app is in foreground, broadcast the push message

            try {
                // A Bundle's text always starts with "Bundle[", so this test always passes; with
                // no data payload the stored values are null.
                if (data.toString().length() > 0) {
                    SharedPreferences.Editor sharedOfferData = getApplicationContext().getSharedPreferences("booking", Context.MODE_PRIVATE).edit();
                    String islogin = new PrefsHelper(getApplicationContext()).getPref("islogin", "No");
                    String appId = new PrefsHelper(getApplicationContext()).getPref("appid", "");

                    if (islogin.equalsIgnoreCase("yes")) {
                        String appId2 = WebApiConstant.AppID;
                        // Unlike the background path, the stored appid must match
                        // WebApiConstant.AppID, compared without case.
                        if (appId.equalsIgnoreCase(appId2)) {
                            sharedOfferData.putString("message", data.getString("message"));
                            sharedOfferData.putString("order_id", data.getString("orderId"));
                            sharedOfferData.putString("customerId", data.getString("customerId"));
                            sharedOfferData.putString("notifyType", data.getString("notifyType"));
                            sharedOfferData.putString("FROMPUSHNOTIFORACCEPT", "true");
                            sharedOfferData.putString("profileimagewithnotify", "fromNotification");
                            sharedOfferData.putString("checkBg", "0");
                            sharedOfferData.commit();
                            if (booNotify) {
                                Intent intent = new Intent("sumit");
                                intent.putExtra("message", "hello");

                                getApplicationContext().sendBroadcast(intent);
                            }
                            // Here the broadcast, if any, goes out before the notification, the
                            // reverse of the order on the background path.
                            notificationView.sendNotification(data);
                        }
                    } else {
                        return;
                    }

                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // The notification payload is only logged; the notification shown comes from the data
            // payload above.
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

        }

    }

    /**
     * Called when a new FCM token is issued.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    /**
     * Hook for sending the token to the app server; currently does nothing.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }

    /**
     * check app is in  background or foreground
     */

    private boolean isAppOnForeground(final Context context) {
        // Returns true only when a running process has this package's name and
        // IMPORTANCE_FOREGROUND; a visible process with any lower importance counts as background.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
