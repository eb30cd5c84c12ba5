/*
 * Exercises SearchActivity's track search: it submits queries through the SearchView, reads each
 * row's title, duration and like count, and checks the extras passed to MusicPlay when a row is
 * tapped. Track data comes from stubs/tracks.json unless the system property stub.data names a
 * directory holding another tracks.json, which the tests write to narrow the results or change a
 * track. Held AsyncTask runs show that rows change only when the result reaches the main looper,
 * and static counters on MainActivity decide when a wait dialog comes before the player.
 */
package com.weltebex.metromp3download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.property.auto.insurance.ytmp3download.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {

    /**
     * Clears the data directory override after every test so the next one reads stubs/tracks.json
     * again.
     */
    @After
    public void stubData() {
        System.clearProperty("stub.data");
    }

    /**
     * The true argument submits the query, which starts the search; idle() lets it finish before
     * the list is returned.
     */
    private static RecyclerView search(SearchActivity activity, String words) {
        ((SearchView) activity.findViewById(R.id.searchtext)).setQuery(words, true);
        idle();
        return activity.findViewById(R.id.recView);
    }

    /**
     * Joins a row's title, duration and like texts with single spaces, so each row is checked with
     * one string compare.
     */
    private static String row(RecyclerView list, int i) {
        View r = list.getChildAt(i);
        return ((TextView) r.findViewById(R.id.track_title)).getText() + " "
                + ((TextView) r.findViewById(R.id.track_duration)).getText() + " "
                + ((TextView) r.findViewById(R.id.tracklike_info)).getText();
    }

    @Test
    public void searchListsTracksReloadsAndOpensPlayer() throws Exception {
        SearchActivity activity = menu("Search Music");
        shadowOf(activity).clickMenuItem(R.id.reload);
        idle();
        RecyclerView list = search(activity, "harbor");
        assertEquals(2, list.getChildCount());
        // Durations show as mm:ss and likes in thousands with one decimal: the second track's
        // extras below carry 176000 ms, which is 176 s or 02:56, and 2310 likes, shown as 2.3k.
        assertEquals("Midnight Harbor Lights 03:34 15.3k", row(list, 0));
        assertEquals("Harbor Rain Waltz 02:56 2.3k", row(list, 1));

        list.getChildAt(1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicPlay.class.getName(), play.getComponent().getClassName());
        assertEquals("https://api-v2.soundcloud.com/media/1004/stream/progressive", play.getStringExtra("songlink"));
        assertEquals("Harbor Rain Waltz", play.getStringExtra("player_title"));
        assertEquals("https://media.example/1004.png", play.getStringExtra("imgurl"));
        assertEquals("2310", play.getStringExtra("like"));
        assertEquals("176000", play.getStringExtra("duration"));

        File data = Files.createTempDirectory("data").toFile();
        // Each track sits on its own line of stubs/tracks.json, so the first line containing 1001
        // is one whole object; the regex drops its trailing comma so the bracketed array parses.
        String lights = Files.lines(Paths.get("stubs/tracks.json")).filter(l -> l.contains("1001")).findFirst().get();
        Files.write(new File(data, "tracks.json").toPath(), ("[" + lights.replaceAll(",\\s*$", "") + "]").getBytes());
        System.setProperty("stub.data", data.getPath());
        // After this reload the list holds only that one track, so reload reads tracks.json again
        // from the directory now set.
        shadowOf(activity).clickMenuItem(R.id.reload);
        idle();
        assertEquals(1, list.getChildCount());
        assertEquals("Midnight Harbor Lights 03:34 15.3k", row(list, 0));

        System.clearProperty("stub.data");
        // Holds the search task so its background step can run while the list still shows the old
        // result.
        List<Runnable> pending = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        ((SearchView) activity.findViewById(R.id.searchtext)).setQuery("comet", true);
        pending.forEach(Runnable::run);
        // Tapped before idling: the row is still Midnight Harbor Lights and the started intent
        // carries that title, so rows and tap targets change together, once the result reaches the
        // main looper.
        list.getChildAt(0).performClick();
        assertEquals("Midnight Harbor Lights", shadowOf(activity).getNextStartedActivity().getStringExtra("player_title"));
        idle();
        assertEquals("Silver Comet Lullaby 03:18 64k", row(list, 0));
    }

    @Test
    public void aTrackWithNoProgressiveStreamGetsNoOtherTrackAndAnAmpersandStaysInTheQuery() throws Exception {
        SearchActivity activity = menu("Search Music");
        File data = Files.createTempDirectory("data").toFile();
        // Renames the second track with an ampersand and gives it "stream": "hls", so that track
        // has no progressive stream.
        String tracks = new String(Files.readAllBytes(Paths.get("stubs/tracks.json")), "UTF-8")
                .replace("\"Harbor Rain Waltz\"", "\"Harbor & Rain Waltz\", \"stream\": \"hls\"");
        Files.write(new File(data, "tracks.json").toPath(), tracks.getBytes("UTF-8"));
        System.setProperty("stub.data", data.getPath());
        RecyclerView list = search(activity, "harbor");
        list.getChildAt(1).performClick();
        // The track without a progressive stream is started with an empty songlink rather than
        // another track's link.
        assertEquals("", shadowOf(activity).getNextStartedActivity().getStringExtra("songlink"));

        // Only the renamed track matches "harbor & rain", so the ampersand stays part of the
        // searched words.
        search(activity, "harbor & rain");
        assertEquals(1, list.getChildCount());
        assertEquals("Harbor & Rain Waltz 02:56 2.3k", row(list, 0));
    }

    @Test
    public void everyThirdTapShowsTheInterstitialFirst() {
        SearchActivity activity = menu("Search Music");
        RecyclerView list = search(activity, "comet");
        // adShow is 3 here; the first two taps count adCounter up to 1 and 2 and open the player
        // straight away.
        assertEquals(3, MainActivity.adShow);
        for (int tap = 1; tap <= 2; tap++) {
            list.getChildAt(0).performClick();
            assertEquals(MusicPlay.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals(tap, MainActivity.adCounter);
        }
        // The third tap reaches adShow: the counter goes back to 0 and a wait dialog shows with no
        // activity started yet; after idle() the dialog is gone and the player starts.
        list.getChildAt(0).performClick();
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please wait while data loaded.", shadowOf(wait).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, MainActivity.adCounter);
        idle();
        assertFalse(wait.isShowing());
        assertEquals(MusicPlay.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
