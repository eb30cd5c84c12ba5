/*
 * Drives the saved-music screen of MainActivity under Robolectric. It fills and empties the
 * download directory on disk, refreshes the list, then checks the empty view, the rows, playback,
 * the play/pause icon and seeking against ShadowMediaPlayer. AsyncTask work is either run inline
 * or held in a list, and the main looper is idled by hand, so the test chooses when a refresh's
 * result reaches the screen. Static fields on SplashActivity and SavedFragment carry state between
 * the steps.
 */
package com.weltebex.metromp3download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.property.auto.insurance.ytmp3download.R;
import com.weltebex.metromp3download.fragment.SavedFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavedMusicTest {

    /**
     * Runs after every test so the static offline flag set below does not leak into other tests in
     * the same JVM.
     */
    @After
    public void online() {
        SplashActivity.noAvailability = false;
    }

    /**
     * Returns the resource id the button's current drawable was created from, which tells the
     * pause icon from the play icon.
     */
    private static int icon(View button) {
        return shadowOf(((android.widget.ImageButton) button).getDrawable()).getCreatedFromResId();
    }

    /**
     * Sends one touch event at horizontal position x and half the view's height, with equal down
     * and event times and no meta keys; a DOWN followed by an UP makes a tap at that spot.
     */
    private static void touch(View v, int action, float x) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, v.getHeight() / 2f, 0));
    }

    @Test
    public void savedMusicListsPlaysSeeksAndRefreshes() throws IOException {
        // Each AsyncTask's background step runs on the calling thread at once, but its result step
        // is still posted to the main looper, which is why each refresh below is followed by
        // idling the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every data source the player opens reports 60000 ms of duration and no preparation
        // delay, which fixes the seek arithmetic below.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        SplashActivity.noAvailability = true;
        // Granted before the activity starts so the app's storage permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Deletes whatever earlier runs left in the download directory so the counts below start
        // from zero files.
        File dir = new File(SavedFragment.downloadDir);
        dir.mkdirs();
        for (File f : dir.listFiles()) f.delete();

        // The extras "menulist" 7 and "cat" "saved" bring MainActivity up on the saved-music list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("menulist", 7).putExtra("cat", "saved");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View empty = activity.findViewById(R.id.nofiles);
        RecyclerView list = activity.findViewById(R.id.recView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, list.getChildCount());

        // Only song.mp3 becomes a row, so the listing keeps the .mp3 file and leaves out the text
        // file.
        new File(dir, "song.mp3").createNewFile();
        new File(dir, "notes.txt").createNewFile();
        activity.findViewById(R.id.refreshsavedlist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once a row exists the empty view is hidden with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, empty.getVisibility());
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("song.mp3", ((TextView) row.findViewById(R.id.saved_track_title)).getText().toString());

        // Tapping the row starts playback at once, without idling the looper.
        row.performClick();
        View play = activity.findViewById(R.id.player_state);
        assertTrue(SavedFragment.player.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(R.drawable.ic_pause_circle_outline, icon(play));
        assertEquals("song.mp3", ((TextView) activity.findViewById(R.id.player_title)).getText().toString());

        play.performClick();
        assertFalse(SavedFragment.player.isPlaying());
        assertEquals(R.drawable.ic_play_circle_outline, icon(play));

        SeekBar seek = activity.findViewById(R.id.seekbar_player);
        // A press and release at half the bar's width. The assertion below ties progress to
        // position at 600 ms per unit, so with 60000 ms of media a progress of 50 means 30000 ms;
        // a range is checked because the exact middle of the bar need not land on 50.
        touch(seek, MotionEvent.ACTION_DOWN, seek.getWidth() / 2f);
        touch(seek, MotionEvent.ACTION_UP, seek.getWidth() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
        int progress = seek.getProgress();
        assertTrue("progress " + progress, progress > 40 && progress < 60);
        assertEquals(progress * 600, SavedFragment.player.getCurrentPosition());

        new File(dir, "song.mp3").delete();
        new File(dir, "other.mp3").createNewFile();
        // Holds refresh tasks instead of running them, so the test runs the background step itself
        // and can act before the result reaches the list.
        List<Runnable> pending = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        activity.findViewById(R.id.refreshsavedlist).performClick();
        pending.forEach(Runnable::run);
        // Tapped after the background step but before idling: the row is still song.mp3 and the
        // player title says so, so the list's data changes only when the result step runs on the
        // main looper.
        list.getChildAt(0).performClick();
        assertEquals("song.mp3", ((TextView) activity.findViewById(R.id.player_title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("other.mp3", ((TextView) list.getChildAt(0).findViewById(R.id.saved_track_title)).getText().toString());

        new File(dir, "other.mp3").delete();
        // Back to inline execution; refreshing an empty directory must bring the empty view back
        // and clear every row.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.findViewById(R.id.refreshsavedlist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, list.getChildCount());
    }
}
