/*
 * Tests the two push paths: the Firebase messaging service, which starts a job for data messages,
 * and the OneSignal open handler, which shows a dialog chosen by the payload's notifkey. The
 * dialog test sets SplashActivity statics first, because the info dialog and its button read
 * infoTitle, infoMessage and infoLink, and it starts FrontActivity to host the dialogs. After that
 * activity finishes, no new dialog appears. noAvailability is reset after each test because it is
 * shared static state.
 */
package com.weltebex.metromp3download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import com.property.auto.insurance.ytmp3download.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @After
    public void online() {
        SplashActivity.noAvailability = false;
    }

    @Test
    public void dataMessageSchedulesJobAndTokenRefreshRuns() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A message with a non-empty data map must start MyJobService with the my-job-tag extra.
        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("k", "v"),
                new RemoteMessage.Notification("body")));
        Intent job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyJobService.class.getName(), job.getComponent().getClassName());
        assertEquals("my-job-tag", job.getStringExtra("tag"));

        // Empty data and no notification must start no service.
        service.onMessageReceived(new RemoteMessage("sender", Collections.emptyMap(), null));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // No assertion follows; the token callback only has to complete without throwing.
        service.onNewToken("token");
    }

    /**
     * Builds an open result whose payload additionalData is the given JSON and passes it straight
     * to the static handler. It returns the latest alert dialog, which is still the previous one
     * if the handler showed nothing.
     */
    private static AlertDialog open(String json) throws JSONException {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = new JSONObject(json);
        OneSignal.notificationOpenedHandler.notificationOpened(result);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void openedNotificationShowsDialogPerType() throws JSONException {
        SplashActivity.mainAds = "admob";
        SplashActivity.noAvailability = true;
        SplashActivity.infoTitle = "News";
        SplashActivity.infoMessage = "Read more";
        SplashActivity.infoLink = "https://example.org/news";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        // The activity is created before any notification is opened so the handler has a live
        // screen to show dialogs on.
        FrontActivity front = Robolectric.buildActivity(FrontActivity.class).setup().get();

        assertTrue(text(open("{\"notifkey\":\"welcome\"}"), R.id.notif_text1).startsWith("Thanks for downloading"));
        assertEquals("New Weekly Music Chart is Updated.", text(open("{\"notifkey\":\"weeklychart\"}"), R.id.notif_text1));
        AlertDialog back = open("{\"notifkey\":\"welcomeback\"}");
        assertEquals("Hi.. It's nice to see you again.", text(back, R.id.notif_text1));
        assertEquals("Fill the color of your life with your favorite music. Don't miss the updated music video. It's life. Enjoy it.",
                text(back, R.id.notif_text2));
        // A payload without notifkey shows no dialog, so the latest dialog is still the
        // welcome-back one.
        assertSame(back, open("{\"other\":\"x\"}"));

        AlertDialog info = open("{\"notifkey\":\"info\"}");
        assertEquals("News", text(info, R.id.notif_text1));
        assertEquals("Read more", text(info, R.id.notif_text2));
        // The positive button on the info dialog must start a VIEW intent for infoLink from the
        // front activity.
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(front).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/news", link.getDataString());

        front.finish();
        // Once the front activity has finished, a welcome payload shows nothing and the info
        // dialog stays the latest.
        assertSame(info, open("{\"notifkey\":\"welcome\"}"));
    }
}
