/*
 * Drives the music player screen end to end under Robolectric. Each test reaches a track by
 * searching and tapping the first result, then opens the player with the intent that tap started
 * and exercises playback controls, error display or downloading. The helpers share one pattern:
 * act on a view, advance the main looper so posted UI updates run, then read back a label, a
 * background resource or a file. Tests change the static downloadEnabled flag and the stub.data
 * system property, and the @After method puts both back so each test starts from the same state.
 */
package com.weltebex.metromp3download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.property.auto.insurance.ytmp3download.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends AppTest {
    private static final String ERROR = "Sorry. We can't play this song. Please select another song to play.";
    private static final String REFUSED = "Sorry. You can't download this file due to Copyright policy.";
    /**
     * Read when JUnit creates the test instance, before the test body changes the static flag, so
     * restore can put the earlier value back.
     */
    private final String download = SplashActivity.downloadEnabled;

    @After
    public void restore() {
        // Two tests point stub.data at an empty temporary directory; clearing it keeps that
        // setting from reaching the next test.
        System.clearProperty("stub.data");
        SplashActivity.downloadEnabled = download;
    }

    /**
     * Opens the search screen through the inherited menu helper, submits the query, clicks the
     * first result row and returns the activity intent that click started, which carries extras
     * such as songlink.
     */
    private static Intent tap(String words) {
        SearchActivity search = menu("Search Music");
        ((SearchView) search.findViewById(R.id.searchtext)).setQuery(words, true);
        idle();
        ((RecyclerView) search.findViewById(R.id.recView)).getChildAt(0).performClick();
        return shadowOf(search).getNextStartedActivity();
    }

    private static MusicPlay play(Intent intent) throws InterruptedException {
        // setup() runs the activity through create, start and resume, so loading begins before the
        // poll below.
        MusicPlay player = Robolectric.buildActivity(MusicPlay.class, intent).setup().get();
        View loading = player.findViewById(R.id.loadingmp3), play = player.findViewById(R.id.btn_play);
        // Polls at most 50 times at 100 ms, about five seconds of real time, and stops once either
        // the loading view or the play button is no longer visible. Idling the main looper on each
        // pass lets work posted from other threads reach the UI.
        for (int i = 0; i < 50 && loading.getVisibility() == View.VISIBLE && play.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return player;
    }

    /**
     * Returns the position label as it reads after the click, so a step button's effect can be
     * checked in one assertion.
     */
    private static String click(MusicPlay player, int id) {
        player.findViewById(id).performClick();
        return at(player);
    }

    private static String at(MusicPlay player) {
        // Advancing the main looper by 200 ms lets scheduled progress updates refresh the label
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return ((TextView) player.findViewById(R.id.songCurrentDurationLabel)).getText().toString();
    }

    private static int background(MusicPlay player, int id) {
        // Gives the drawable resource the background was inflated from, which tells the play icon
        // from the pause icon and the repeat states apart.
        return shadowOf(player.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * x and y are fractions of the arc's size. Touching down then up at (1, 0.5), the right edge
     * at mid-height, is expected to seek to 0:15 of a 1:00 track.
     */
    private static String seek(MusicPlay player, float x, float y) {
        View arc = player.findViewById(R.id.seekArc);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * arc.getWidth(), y * arc.getHeight(), 0));
        }
        return at(player);
    }

    private static File saved() {
        // Path under external storage where a downloaded track is expected to land.
        return new File(Environment.getExternalStorageDirectory(), "YTMp3/Velvet Thunder Parade.mp3");
    }

    @Test
    public void playerPlaysPausesStepsSeeksRepeatsMutesAndSetsVolume() throws Exception {
        MusicPlay player = play(tap("velvet"));
        assertEquals(View.GONE, player.findViewById(R.id.loadingmp3).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.btn_download).getVisibility());
        // The pause icon shows while the track plays.
        assertEquals(R.drawable.player_pause, background(player, R.id.btn_play));
        String playing = at(player);
        // One second of looper time must move the position label, so playback really advances.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(playing, at(player));
        assertEquals("1:00", ((TextView) player.findViewById(R.id.songTotalDurationLabel)).getText().toString());

        click(player, R.id.btn_play);
        assertEquals(R.drawable.player_play, background(player, R.id.btn_play));
        // Pausing first means the later second of idle time cannot move the position. That is why
        // forward reads exactly 0:20, five seconds past the seek, and backward returns to 0:15.
        assertEquals("0:15", seek(player, 1, 0.5f));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0:20", click(player, R.id.btn_forward));
        assertEquals("0:15", click(player, R.id.btn_backward));

        click(player, R.id.btn_repeat);
        assertEquals(R.drawable.player_repeat_hover, background(player, R.id.btn_repeat));
        click(player, R.id.btn_repeat);
        assertEquals(R.drawable.player_repeat, background(player, R.id.btn_repeat));
        View muted = player.findViewById(R.id.mute_icon);
        // Mute only shows the mute icon. Opening the volume dialog hides it again.
        click(player, R.id.mute);
        assertEquals(View.VISIBLE, muted.getVisibility());

        click(player, R.id.volume_set);
        assertEquals(View.GONE, muted.getVisibility());
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.vol_seekbar)).setProgress(3);
        // Setting the dialog's seek bar to 3 must reach the music stream volume through
        // AudioManager.
        assertEquals(3, ((AudioManager) player.getSystemService(AudioManager.class)).getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse("left to the system's volume handling",
                player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        // Keeps the static player so the test can check that opening a second track after leaving
        // with Back moves the old instance to the END state, meaning it was released.
        MediaPlayer paused = ReflectionHelpers.getStaticField(MusicPlay.class, "mediaPlayer");
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        play(tap("comet"));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
    }

    @Test
    public void anUnplayableLinkShowsTheErrorText() throws Exception {
        Intent intent = tap("velvet");
        // Swapping progressive for hls in the link is enough for the player to show the error text
        // and hide the play button. No polling is needed because the failure shows right after
        // setup.
        intent.putExtra("songlink", intent.getStringExtra("songlink").replace("progressive", "hls"));
        MusicPlay player = Robolectric.buildActivity(MusicPlay.class, intent).setup().get();
        assertEquals(ERROR, ((TextView) player.findViewById(R.id.middle_text)).getText().toString());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.btn_play).getVisibility());

        // With the link restored, the only change is stub.data pointing at an empty directory, and
        // the same error must appear.
        System.setProperty("stub.data", Files.createTempDirectory("empty").toString());
        player = play(intent.putExtra("songlink", intent.getStringExtra("songlink").replace("hls", "progressive")));
        assertEquals(ERROR, ((TextView) player.findViewById(R.id.middle_text)).getText().toString());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.btn_play).getVisibility());
    }

    @Test
    public void downloadSavesTheTrackIntoYTMp3() throws Exception {
        MusicPlay player = play(tap("velvet"));
        player.findViewById(R.id.btn_download).performClick();
        idle();
        // The saved file must match the stub media file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/media/1003.mp3")), Files.readAllBytes(saved().toPath()));
        assertEquals("Download music succsesfully", ShadowToast.getTextOfLatestToast());

        // A no-op executor means the download task never runs, so the progress dialog stays open
        // and can be cancelled.
        ShadowPausedAsyncTask.overrideExecutor(transfer -> { });
        player.findViewById(R.id.btn_download).performClick();
        ShadowDialog.getLatestDialog().cancel();
        idle();
        // Cancelling must release the wake lock taken for the download.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void downloadRefusedWhenDisabledAndHttpErrorReported() throws Exception {
        MusicPlay player = play(tap("velvet"));
        // With the flag set to n, the click must only show the refusal toast and write no file.
        SplashActivity.downloadEnabled = "n";
        player.findViewById(R.id.btn_download).performClick();
        idle();
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertFalse(saved().exists());

        SplashActivity.downloadEnabled = "y";
        // Downloads are enabled again but stub.data is empty. Resetting toasts first lets the test
        // check that the failure produces exactly one toast, with the refusal text, and no file.
        System.setProperty("stub.data", Files.createTempDirectory("empty").toString());
        ShadowToast.reset();
        player.findViewById(R.id.btn_download).performClick();
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertFalse(saved().exists());
    }
}
