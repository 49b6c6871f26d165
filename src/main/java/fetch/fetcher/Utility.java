/*
 * Small helpers the screens share: the app's font, the network check, the progress dialog, the
 * e-mail check and debug logging.
 */
package fetch.fetcher;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.Patterns;

public class Utility {

    /**
     * Builds a new Typeface from the bundled asset on each call; the screens call it once per
     * view.
     */
    public static Typeface normalText(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/contm.ttf");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Returns false both when there is no active network, because getActiveNetworkInfo gives
        // null, and when one exists but is not yet connected.
        return info != null && info.isConnected();
    }

    /**
     * Only builds the dialog with its message; callers must show and cancel it themselves.
     */
    public static ProgressDialog GetProcessDialogNew(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        return dialog;
    }

    public static boolean validateEmail(String text) {
        // Matches the platform address pattern against the whole string, so callers trim the text
        // first.
        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static void printLog(String text) {
        Log.d("Fetcher", text);
    }
}
