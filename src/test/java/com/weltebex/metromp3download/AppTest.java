package com.weltebex.metromp3download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.property.auto.insurance.ytmp3download.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.AppHost;

/**
 * Runs the app as a user starts it: from the launcher, against the stub server, following the
 * screens it opens.
 */
public abstract class AppTest {

    @Before
    public void host() throws Exception {
        AppHost.setUp();
        System.clearProperty("stub.data");
        SplashActivity.availability = null;
        SplashActivity.noAvailability = false;
        MainActivity.adCounter = 0;
    }

    /** launch() leaves the loaded config in SplashActivity's statics: clear what tests outside this base read. */
    @After
    public void forgetConfig() {
        SplashActivity.availability = null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Starts SplashActivity from the launcher intent and lets its config load. */
    protected static SplashActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        idle();
        return splash;
    }

    /** Launches the app, opens the main screen as the front screen does and taps this drawer entry. */
    protected static <T extends Activity> T menu(String title) {
        shadowOf(launch()).getNextStartedActivity(); // FrontActivity, whose play button opens the main screen
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        idle();
        RecyclerView entries = main.findViewById(R.id.menuRecView);
        for (int i = 0; i < entries.getChildCount(); i++) {
            View entry = entries.getChildAt(i);
            if (((TextView) entry.findViewById(R.id.nav_menu_text)).getText().toString().equals(title)) {
                entry.performClick();
            }
        }
        return next(main);
    }

    /** Starts the activity that the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        T activity = Robolectric.buildActivity((Class<T>) classOf(intent), intent).setup().get();
        idle();
        return activity;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
