/*
 * Checks that the drawer's Privacy Policy entry opens the policy screen and that this screen loads
 * a bundled HTML page that exists and is not empty. MainActivity starts the way RulesTest does,
 * with synchronous AsyncTasks, the noAvailability flag set and storage permission granted, and the
 * @After method clears the flag again.
 */
package com.weltebex.metromp3download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.property.auto.insurance.ytmp3download.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PolicyTest {

    @After
    public void online() {
        SplashActivity.noAvailability = false;
    }

    @Test
    public void drawerEntryOpensPolicyPage() throws IOException {
        // Running AsyncTasks inline on the calling thread makes their results ready as soon as
        // setup() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SplashActivity.noAvailability = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent saved = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("menulist", 7).putExtra("cat", "saved");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, saved).setup().get();
        RecyclerView menu = main.findViewById(R.id.menuRecView);
        // Only rows the RecyclerView has laid out are searched, so the Privacy Policy entry must
        // be among the visible children.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            if (((TextView) item.findViewById(R.id.nav_menu_text)).getText().toString().equals("Privacy Policy")) {
                item.performClick();
            }
        }
        Intent started = shadowOf(main).getNextStartedActivity();
        // The click must start the Policy activity; the started intent is then used to build it.
        assertEquals(Policy.class.getName(), started.getComponent().getClassName());

        Policy policy = Robolectric.buildActivity(Policy.class, started).setup().get();
        WebView web = policy.findViewById(R.id.policy_web);
        // The WebView must load the bundled privacy2.html asset.
        assertEquals("file:///android_asset/privacy2.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream page = policy.getAssets().open("privacy2.html")) {
            // Reading one byte proves the asset ships and is not empty.
            assertTrue(page.read() != -1);
        }
    }
}
