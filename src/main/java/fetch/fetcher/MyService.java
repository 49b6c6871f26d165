/*
 * An Android service that runs in started mode and refuses binding. When it is created it
 * schedules ToastRunnable once on a Handler, one second later. START_STICKY asks the system to
 * recreate the service after killing it.
 */
package fetch.fetcher;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class MyService extends Service {
    boolean mAllowRebind;
    Handler mHandler = new Handler();
    final Runnable ToastRunnable = new Runnable() {

        public void run() {

        }
    } ;
    @Override
    public void onCreate() {
        // The delay is 1*1000 ms, which is one second, and the runnable is posted once without
        // being rescheduled.
        mHandler.postDelayed(ToastRunnable, 1*1000);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is starting, due to a call to startService()
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // mAllowRebind is false unless something assigns it, and false tells the system not to
        // call onRebind for later binds.
        return mAllowRebind;
    }

    @Override
    public void onRebind(Intent intent) {

    }

    @Override
    public void onDestroy() {

    }
}
