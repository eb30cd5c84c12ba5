/*
 * Pins down small rules shared across the app: progress arithmetic and duration text, count
 * shortening, which must agree across four classes, grid item spacing, and which files the saved
 * list and the library scan keep. The main helper launches MainActivity with a menu index and
 * category, running AsyncTasks inline and idling the looper so lists are filled before assertions.
 * The spacing and library checks use the RecyclerViews that activity creates.
 */
package com.weltebex.metromp3download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.property.auto.insurance.ytmp3download.R;
import com.weltebex.metromp3download.adapter.ChartTrackAdapter;
import com.weltebex.metromp3download.adapter.TrackAdapter;
import com.weltebex.metromp3download.fragment.SavedFragment;
import com.weltebex.metromp3download.fragment.VideoListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @After
    public void online() {
        SplashActivity.noAvailability = false;
    }

    private static MainActivity main(int menulist, String cat) {
        // Inline execution plus the idle call below means any list loading has finished when the
        // activity is returned.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SplashActivity.noAvailability = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("menulist", menulist).putExtra("cat", cat);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Formats the offsets for the child at that position as left/right top/bottom, for example
     * 0/10 0/0.
     */
    private static String offsets(RecyclerView.ItemDecoration d, RecyclerView rv, int position) {
        Rect r = new Rect();
        d.getItemOffsets(r, rv.getChildAt(position), rv, new RecyclerView.State());
        return r.left + "/" + r.right + " " + r.top + "/" + r.bottom;
    }

    @Test
    public void progressScalesByWholeSecondsAndFormatsDurations() {
        ProgressUtils p = new ProgressUtils();
        // Half of 7500 is expected as 3000, not 3750.
        assertEquals(3000, p.scaleByPercent(50, 7500));
        // 30500 of 120000 is about 25.4 percent, and the expected result is 25.
        assertEquals(25, p.percentOf(30500, 120000));
        // 3725000 ms is 3725 s, that is 1 h 2 min 5 s, written 1:2:05. Only seconds get two
        // digits, and 65000 ms has no hour field, giving 1:05.
        assertEquals("1:2:05", p.formatDuration(3725000));
        assertEquals("1:05", p.formatDuration(65000));
    }

    @Test
    public void everyCountFormatterShortensAlike() {
        // All four formatCount methods must give the same text: values under 1000 unchanged,
        // thousands and millions with one decimal and a k or M suffix, and zero as 0.
        List<Function<Number, String>> copies = Arrays.asList(TrackAdapter::formatCount,
                ChartTrackAdapter::formatCount, YTPlay::formatCount, MusicPlay::formatCount);
        for (Function<Number, String> f : copies) {
            assertEquals("999", f.apply(999));
            assertEquals("1.2k", f.apply(1234));
            assertEquals("12.3M", f.apply(12345678));
            assertEquals("0", f.apply(0));
        }
    }

    @Test
    public void gridSpacingSplitsGapsEvenly() {
        // Borrows the drawer menu's RecyclerView so each decoration gets real child views.
        // Positions 0 to 3 are used, so the menu needs at least four children.
        RecyclerView menu = main(7, "saved").findViewById(R.id.menuRecView);
        MainActivity activity = (MainActivity) menu.getContext();
        // Inner classes need an outer instance, hence activity.new. With 3 columns and a 15 gap
        // without edges, columns get 0/10, 5/5 and 10/0, so each cell gives up 10 and the columns
        // stay equal. Only rows after the first get 15 on top.
        MainActivity.SpacingItemDecoration inner = activity.new SpacingItemDecoration(3, 15, false);
        assertEquals("0/10 0/0", offsets(inner, menu, 0));
        assertEquals("5/5 0/0", offsets(inner, menu, 1));
        assertEquals("10/0 0/0", offsets(inner, menu, 2));
        assertEquals("0/10 15/0", offsets(inner, menu, 3));
        // With edges, columns get 15/5, 10/10 and 5/15, 20 per cell. Every item has 15 below, and
        // only the first row has 15 above.
        MainActivity.SpacingItemDecoration edge = activity.new SpacingItemDecoration(3, 15, true);
        assertEquals("15/5 15/15", offsets(edge, menu, 0));
        assertEquals("10/10 15/15", offsets(edge, menu, 1));
        assertEquals("5/15 15/15", offsets(edge, menu, 2));
        assertEquals("15/5 0/15", offsets(edge, menu, 3));
        // Two columns with a 20 gap and edges give 20/10 and 10/20, 30 per cell.
        RecyclerView.ItemDecoration video = new VideoListFragment().new GridSpacingDecoration(2, 20, true);
        assertEquals("20/10 20/20", offsets(video, menu, 0));
        assertEquals("10/20 20/20", offsets(video, menu, 1));
        assertEquals("20/10 0/20", offsets(video, menu, 2));
    }

    /**
     * Creates empty files and any missing parent folders.
     */
    private static void put(File root, String... paths) throws IOException {
        for (String p : paths) {
            File f = new File(root, p);
            f.getParentFile().mkdirs();
            f.createNewFile();
        }
    }

    /**
     * Deletes everything under dir but keeps dir itself; listFiles returns null for a plain file,
     * which ends the recursion.
     */
    private static void clear(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                clear(f);
                f.delete();
            }
        }
    }

    @Test
    public void savedListKeepsMp3sAndLibraryScanSkipsHiddenAndAndroid() throws IOException {
        File folder = Files.createTempDirectory("saved").toFile();
        // lower-case mp3 and all-caps MP3 are kept, x.Mp3 and y.ogg are not, and a.b.mp3 shows
        // that extra dots do not matter. Sorting is needed because listing order is not fixed.
        put(folder, "a.mp3", "B.MP3", "a.b.mp3", "x.Mp3", "y.ogg");
        List<String> names = new ArrayList<>(new SavedFragment().listMp3Names(folder.getPath()));
        Collections.sort(names);
        assertEquals(Arrays.asList("B.MP3", "a.b.mp3", "a.mp3"), names);
        // A folder that does not exist gives an empty list.
        assertTrue(new SavedFragment().listMp3Names(new File(folder, "none").getPath()).isEmpty());

        File root = new File(SavedFragment.externalStorageRoot);
        // The storage root is emptied first so only the files made here are scanned.
        clear(root);
        put(root, "top.mp3", "Music/sub/deep.ogg", "Podcasts/talk.aac", "Music/cover.jpg",
                "Android/data/app.mp3", ".hidden/h.mp3", "Music/.secret.mp3", "LOUD.MP3");
        RecyclerView list = main(12, "library").findViewById(R.id.recView);
        TreeSet<String> shown = new TreeSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.saved_track_title)).getText().toString());
        }
        // The scan reaches nested folders and keeps ogg and aac. It leaves out cover.jpg,
        // everything under Android and hidden folders, the dot-named file and LOUD.MP3. A TreeSet
        // ignores display order, and only laid-out rows are counted.
        assertEquals(new TreeSet<>(Arrays.asList("deep.ogg", "talk.aac", "top.mp3")), shown);
    }
}
