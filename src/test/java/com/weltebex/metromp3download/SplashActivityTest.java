/*
 * Covers the SplashActivity launch path: reading app-config.json and pickup.json, either from the
 * default data or from a directory named by the stub.data property, filling SplashActivity's
 * static fields from them, and then either opening FrontActivity or showing a No Connection or
 * Apps Maintenance dialog. Because those fields are static, tests set availability, noAvailability
 * and allowed before a launch and reset them after each test. Held AsyncTask runs show that a late
 * config still leads to FrontActivity, and dialog buttons are clicked to check offline mode,
 * restart and the move link.
 */
package com.weltebex.metromp3download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTest {

    /**
     * The property and the static flag outlive the test, so both are reset for the next one.
     */
    @After
    public void reset() {
        System.clearProperty("stub.data");
        SplashActivity.noAvailability = false;
    }

    /**
     * The most recent alert dialog shown, whichever activity showed it.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String title(AlertDialog d) {
        return shadowOf(d).getTitle().toString();
    }

    /**
     * Class name of the next activity this splash started, or null when it started none; each call
     * consumes the intent it reads.
     */
    private static String started(SplashActivity s) {
        Intent i = shadowOf(s).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void launchLoadsConfigAndPickupThenOpensFrontAndBackShowsNoConnection() {
        // Cleared first so the assertion below proves the launch set it back to true.
        SplashActivity.allowed = false;
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Built from the package manager the way a home-screen launcher starts the app.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Back pressed before the looper is idled shows the No Connection dialog, yet after idle()
        // the launch still goes on to FrontActivity and the splash finishes.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("No Connection", title(dialog()));
        idle();

        assertEquals("y", SplashActivity.availability);
        assertEquals("admob", SplashActivity.mainAds);
        assertEquals("ca-app-pub-0000000000000000/1000000001", SplashActivity.interstitialAd);
        assertEquals("ca-app-pub-0000000000000000/1000000002", SplashActivity.mainBannerAd);
        assertEquals("stub-sc-key-1", SplashActivity.soundCloudKey);
        assertEquals(3, SplashActivity.adShow);
        assertTrue(SplashActivity.allowed);
        assertFalse(SplashActivity.noAvailability);
        assertEquals(FrontActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noConfigShowsNoConnectionAndOfflineModeOpensFront() {
        // With a data directory holding no config, launch shows No Connection with Quit, Restart
        // App and Offline Mode buttons and sets noAvailability.
        System.setProperty("stub.data", "target/no-stub-data");
        SplashActivity splash = launch();
        AlertDialog dialog = dialog();
        assertEquals("No Connection", title(dialog));
        assertEquals("Quit", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Restart App", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Offline Mode", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertTrue(SplashActivity.noAvailability);

        // Offline Mode opens FrontActivity with the boolean extra offline set to true.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        Intent front = shadowOf(splash).getNextStartedActivity();
        assertEquals(FrontActivity.class.getName(), front.getComponent().getClassName());
        assertTrue(front.getBooleanExtra("offline", false));
    }

    @Test
    public void aConfigSlowerThanTheWaitAndARestartAfterNoConnectionStillOpenFront() {
        // The config download is held, so the splash starts waiting before any config exists;
        // running it afterwards must still end at FrontActivity.
        List<Runnable> download = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(download::add);
        SplashActivity splash = launch();
        download.forEach(Runnable::run);
        idle();
        assertEquals(FrontActivity.class.getName(), started(splash));

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Cleared so the second launch reads config again instead of reusing the one loaded above.
        SplashActivity.availability = null;
        System.setProperty("stub.data", "target/no-stub-data");
        splash = launch();
        assertTrue(SplashActivity.noAvailability);
        // Cleared before Restart App is pressed, so the restarted splash finds config and opens
        // FrontActivity.
        System.clearProperty("stub.data");
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(FrontActivity.class.getName(), started(next(splash)));
    }

    /**
     * Writes both JSON objects to target/splash-data, points stub.data there and clears the
     * availability statics, so each launch reads exactly the given objects; the files are
     * overwritten on every call.
     */
    private static SplashActivity launchWith(JSONObject config, JSONObject pickup) throws Exception {
        Path dir = Files.createDirectories(Paths.get("target", "splash-data"));
        Files.write(dir.resolve("app-config.json"), config.toString().getBytes("UTF-8"));
        Files.write(dir.resolve("pickup.json"), pickup.toString().getBytes("UTF-8"));
        System.setProperty("stub.data", dir.toAbsolutePath().toString());
        SplashActivity.availability = null;
        SplashActivity.noAvailability = false;
        return launch();
    }

    @Test
    public void configBranches() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        JSONObject config = new JSONObject(new String(Files.readAllBytes(new File("stubs/app-config.json").toPath()), "UTF-8"));
        JSONObject pickup = new JSONObject(new String(Files.readAllBytes(new File("stubs/pickup.json").toPath()), "UTF-8"));
        // entries is the live param array inside config, so changing it below changes what the
        // next launchWith writes.
        JSONArray entries = config.getJSONArray("param");

        SplashActivity.allowed = true;
        // Copies pickup before mapping this package to "block", leaving the original for later
        // launches; a blocked package sets allowed to false but still reaches FrontActivity.
        SplashActivity splash = launchWith(config, new JSONObject(pickup.toString()).put(pkg, "block"));
        assertFalse(SplashActivity.allowed);
        assertEquals(FrontActivity.class.getName(), started(splash));

        // With availability "n" the splash shows Apps Maintenance and starts nothing until the
        // positive button opens link_move with ACTION_VIEW.
        entries.getJSONObject(0).put("availability", "n").put("link_move", "https://example.org/new-app");
        splash = launchWith(config, pickup);
        AlertDialog dialog = dialog();
        assertEquals("Apps Maintenance", title(dialog));
        assertNull(started(splash));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent move = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, move.getAction());
        assertEquals("https://example.org/new-app", move.getDataString());

        // Removing the first entry also removes the availability "n" set above; with that entry
        // gone the launch ends at No Connection and starts nothing.
        entries.remove(0);
        splash = launchWith(config, pickup);
        assertEquals("No Connection", title(dialog()));
        assertNull(started(splash));
    }
}
