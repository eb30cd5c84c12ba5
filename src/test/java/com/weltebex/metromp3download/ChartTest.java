/*
 * Opens both chart screens from the drawer against the stub server's data. It checks the rows
 * listed, the first row's formatted duration and like count, and the intent a tapped row sends to
 * the player. Each chart is expected to return the same four tracks in a fixed order.
 */
package com.weltebex.metromp3download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.property.auto.insurance.ytmp3download.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartTest extends AppTest {

    /**
     * Builds "title / user" for each row that is laid out, so all rows must fit on screen to be
     * counted.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            rows.add(((TextView) r.findViewById(R.id.track_title)).getText() + " / "
                    + ((TextView) r.findViewById(R.id.track_user)).getText());
        }
        return rows;
    }

    @Test
    public void topAndTrendingChartsListTracksAndOpenThePlayer() {
        ChartActivity top = menu("Top Music Chart");
        assertEquals(Arrays.asList("Midnight Harbor Lights / Lena Marsh", "Copper Desert Sunrise / The Dry Creeks",
                "Harbor Rain Waltz / Lena Marsh", "Silver Comet Lullaby / Mira Quell"), rows(top.findViewById(R.id.recView)));
        View first = ((RecyclerView) top.findViewById(R.id.recView)).getChildAt(0);
        // The row shows the duration as mm:ss and the like count shortened with a k.
        assertEquals("03:34", ((TextView) first.findViewById(R.id.track_duration)).getText().toString());
        assertEquals("15.3k", ((TextView) first.findViewById(R.id.tracklike_info)).getText().toString());

        ChartActivity trending = menu("New & Popular");
        RecyclerView list = trending.findViewById(R.id.recView);
        assertEquals(Arrays.asList("Copper Desert Sunrise / The Dry Creeks", "Velvet Thunder Parade / Oskar Vale",
                "Neon Orchard Groove / Pixel Farmers", "Silver Comet Lullaby / Mira Quell"), rows(list));
        // adCounter is reset to 0 in the base setup, and this single tap is expected to start
        // MusicPlay directly with the second trending track.
        list.getChildAt(1).performClick();
        Intent play = shadowOf(trending).getNextStartedActivity();
        assertEquals(MusicPlay.class.getName(), play.getComponent().getClassName());
        // The songlink is the progressive transcoding url that ChartLoadTask picked for this
        // track.
        assertEquals("https://api-v2.soundcloud.com/media/1003/stream/progressive", play.getStringExtra("songlink"));
        assertEquals("Velvet Thunder Parade", play.getStringExtra("player_title"));
    }
}
