package fetch.fetcher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.CourierServer;

/** What a device gives the app (permissions, a position), and waiting for Volley's answers. */
public class TestSupport {

    public static final double LATITUDE = 52.5200, LONGITUDE = 13.4050;

    public static void device() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(manager).setProviderEnabled(provider, true);
            Location location = new Location(provider);
            location.setLatitude(LATITUDE);
            location.setLongitude(LONGITUDE);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setLastKnownLocation(provider, location);
        }
    }

    /**
     * Starts the server stand-in on a free port and the app as its launcher does (the settings go
     * into WebApiConstant), then points the app at that port.
     */
    public static CourierServer startServer() throws Exception {
        CourierServer server = CourierServer.start(0);
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        WebApiConstant.baseUrlNormal = "http://127.0.0.1:" + server.port() + "/api";
        WebApiConstant.directionsUrl = "http://127.0.0.1:" + server.port() + "/directions";
        return server;
    }

    /** Signs in on LoginActivity as the courier would, and returns the screen it opens. */
    public static Activity signIn(String email, String password) throws Exception {
        device();
        return signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), email, password);
    }

    public static Activity signIn(LoginActivity login, String email, String password) throws Exception {
        ((TextView) login.findViewById(R.id.login_email_id)).setText(email);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.btnLoginClick).performClick();
        if (!waitFor(() -> shadowOf(login).peekNextStartedActivity() != null)) {
            return login;
        }
        return launch(shadowOf(login).getNextStartedActivity());
    }

    /** Idles the main looper until the condition holds (Volley answers on other threads). */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of every visible TextView (buttons and fields too), one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                out.append(shown).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }
}
