/*
 * Checks the trending video grid that MainActivity shows for the menulist extra 6 and the YTPlay
 * screen a cell opens. trendingGrid() launches the app, drops the activities that launch started,
 * then builds MainActivity and idles so the grid is filled; tap() sends a down-up touch to a cell
 * and returns the next activity the application started. One test holds AsyncTask runs to show the
 * adapter count changes only once the result reaches the main looper, and another follows a tap
 * into YTPlay to check its texts and the share chooser.
 */
package com.weltebex.metromp3download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.property.auto.insurance.ytmp3download.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoTest extends AppTest {

    private static RecyclerView trendingGrid() {
        launch();
        // Drops whatever launch() started, so tap() sees only the activity the tap itself starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("menulist", 6);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main.findViewById(R.id.recView);
    }

    private static Intent tap(RecyclerView grid, int cell) {
        View v = grid.getChildAt(cell);
        // The cell's centre in the grid's coordinates, since a child's left and top are relative
        // to its parent; the touch goes to the grid, which finds the cell under it.
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP follows DOWN by 50 ms, so the pair reads as a tap rather than a long press.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void trendingGridShowsRegionVideosAndTapOpensPlayer() {
        RecyclerView grid = trendingGrid();
        assertEquals(2, grid.getChildCount());
        assertEquals("Velvet Thunder Parade (Live)", text(grid.getChildAt(0), R.id.video_title));
        assertEquals("Skyline Drive", text(grid.getChildAt(1), R.id.video_title));
        // Same top and different left: the two cells sit side by side in one row.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        assertNotEquals(grid.getChildAt(0).getLeft(), grid.getChildAt(1).getLeft());

        Intent started = tap(grid, 1);
        assertEquals(YTPlay.class.getName(), started.getComponent().getClassName());
        // The url extra carries the video id alone, not a full link.
        assertEquals("vUsGb5Zk9Q1", started.getStringExtra("url"));
    }

    @Test
    public void gridListChangesOnlyWhenItsCellsDo() {
        launch();
        List<Runnable> pending = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("menulist", 6);
        RecyclerView grid = Robolectric.buildActivity(MainActivity.class, intent).setup().get().findViewById(R.id.recView);
        // Read by reflection from the grid's field named adapter, so the count can be checked
        // before any result is delivered.
        RecyclerView.Adapter<?> adapter = ReflectionHelpers.getField(grid, "adapter");
        pending.forEach(Runnable::run);
        // The background step has run but the adapter is still empty; only after idle() does it
        // hold the two videos.
        assertEquals(0, adapter.getItemCount());
        idle();
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void videoScreenPlaysShowsCountsAndShares() {
        Intent intent = tap(trendingGrid(), 1);
        YTPlay play = Robolectric.buildActivity(YTPlay.class, intent).setup().get();
        idle();
        View screen = play.getWindow().getDecorView();
        ViewGroup player = play.findViewById(R.id.playtube);
        // The player's first child is a text view naming the video id and its state.
        assertEquals("Video: vUsGb5Zk9Q1 (playing)", ((TextView) player.getChildAt(0)).getText().toString());
        assertEquals("Skyline Drive", text(screen, R.id.vid_title));
        assertEquals("Driving through the skyline at dawn.", text(screen, R.id.vid_desc));
        // View and like counts are shortened with k, as 742k and 21.5k.
        assertEquals("742k", text(screen, R.id.tv_view));
        assertEquals("21.5k", text(screen, R.id.tv_like));

        // The share button wraps an ACTION_SEND carrying the video's watch link in a chooser.
        play.findViewById(R.id.info_right).performClick();
        Intent chooser = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://www.youtube.com/watch?v=vUsGb5Zk9Q1", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
