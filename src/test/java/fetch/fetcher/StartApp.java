package fetch.fetcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app for a person (README: mvn -q test -Dtest=StartApp): SplashActivity launched as
 * the launcher launches it, against the server its settings name, printing the screen it reaches
 * and the texts on it; with -Demail and -Dpassword it signs in on that screen too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.device();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Activity screen = TestSupport.launch(shadowOf(splash).getNextStartedActivity());
        String email = System.getProperty("email");
        if (email != null && screen instanceof LoginActivity) {
            show(screen);
            screen = TestSupport.signIn((LoginActivity) screen, email, System.getProperty("password", ""));
            Thread.sleep(1000);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        show(screen);
    }

    private static void show(Activity screen) {
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.print(TestSupport.texts(screen.getWindow().getDecorView()));
        CharSequence toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("Toast: " + toast);
        }
    }
}
