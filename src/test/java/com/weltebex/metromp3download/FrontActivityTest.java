/*
 * Tests the front screen that the splash opens. On first run the front screen creates a "YTMp3"
 * folder on external storage and asks for the policy; after acceptance its play button opens
 * MainActivity and it finishes. The second test walks several branches in turn, each starting
 * again from the launcher. It covers backing out of the policy dialog, an offline launch that
 * opens the saved tab, a null interstitial unit that shows an error dialog, and denied storage and
 * settings permissions. SplashActivity statics and the stub.data property carry state across those
 * steps, so reset restores them.
 */
package com.weltebex.metromp3download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.property.auto.insurance.ytmp3download.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FrontActivityTest extends AppTest {

    /**
     * Captured when the test instance is built, before any step sets it to null, so reset can
     * restore it.
     */
    private final String interstitialAd = SplashActivity.interstitialAd;

    @After
    public void reset() {
        System.clearProperty("stub.data");
        SplashActivity.noAvailability = false;
        SplashActivity.interstitialAd = interstitialAd;
    }

    /**
     * Returns the latest dialog shown in the process, whichever screen opened it.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String title(AlertDialog d) {
        return shadowOf(d).getTitle().toString();
    }

    /**
     * Clears the cached availability so launch loads the config again instead of reusing the
     * previous step's result.
     */
    private static SplashActivity relaunch() {
        SplashActivity.availability = null;
        SplashActivity.noAvailability = false;
        return launch();
    }

    /**
     * Accepts the policy, checks that the loading spinner has gone, taps play and returns the
     * intent the front screen started.
     */
    private static Intent acceptAndPlay(FrontActivity front) {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.GONE, front.findViewById(R.id.spin_kit).getVisibility());
        assertTrue(front.findViewById(R.id.play).performClick());
        idle();
        return shadowOf(front).getNextStartedActivity();
    }

    @Test
    public void firstRunMakesFolderAsksPolicyAndPlayOpensMain() {
        FrontActivity front = next(launch());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "YTMp3").isDirectory());
        assertEquals("Please read and accept our Policy First",
                ((TextView) dialog().findViewById(R.id.title)).getText().toString());

        Intent main = acceptAndPlay(front);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // -1 is the default given here, so the online path sends no menulist extra.
        assertEquals(-1, main.getIntExtra("menulist", -1));
        assertTrue(front.isFinishing());
    }

    @Test
    public void policyWarningOfflinePlayLoadFailureAndPermissionRequest() {
        next(launch());
        AlertDialog privacy = dialog();
        // Both down and up are sent because a dialog acts on Back when the key is released.
        privacy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        privacy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals("Policy Warning !", title(dialog()));

        // Points the stub server at a directory with no data, so the config load fails and the app
        // takes its offline path.
        System.setProperty("stub.data", "target/no-stub-data");
        SplashActivity splash = relaunch();
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        Intent main = acceptAndPlay(next(splash));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Offline, play opens the main screen on menu entry 7 with cat set to "saved".
        assertEquals(7, main.getIntExtra("menulist", -1));
        assertEquals("saved", main.getStringExtra("cat"));

        System.clearProperty("stub.data");
        splash = relaunch();
        // Set after the splash has loaded its config but before the front screen starts, so only
        // the front screen sees the null unit.
        SplashActivity.interstitialAd = null;
        next(splash);
        assertEquals("Oopss...!", title(dialog()));

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage writes denied, the front screen requests permissions with code 1045.
        assertEquals(1045, shadowOf(AppTest.<FrontActivity>next(relaunch())).getLastRequestedPermission().requestCode);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_SETTINGS);
        // Writing system settings is granted through app-ops, so denying the permission and
        // setting the mode to default makes the app lack that right too.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        FrontActivity front = next(relaunch());
        ShadowActivity.PermissionsRequest request = shadowOf(front).getLastRequestedPermission();
        assertEquals(1045, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // The front screen both requests storage access and sends the user to the write-settings
        // screen, then shows its "Apps Permissions" dialog.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(front).getNextStartedActivity().getAction());
        assertEquals("Apps Permissions", title(dialog()));
    }
}
