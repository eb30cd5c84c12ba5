/*
 * Shows one chart's tracks, fetched from a web charts endpoint, and sends taps to the player
 * screen. onCreate builds the adapter over the tracks field and starts ChartLoadTask. The task
 * parses the JSON off the main thread, then swaps the result into that same list and notifies the
 * adapter, so the click listener always indexes what the last load put there. openPlayer is static
 * so the Home tab can reuse it; it counts opens in a static counter on MainActivity and may route
 * through an interstitial.
 */
package com.weltebex.metromp3download;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltebex.metromp3download.adapter.ChartTrackAdapter;
import com.weltebex.metromp3download.model.ChartHomeItem;
import com.property.auto.insurance.ytmp3download.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the chart named by the "chart" extra ("top" or "trending") and opens MusicPlay on tap.
 * HomeFragment's chart row loads through the same ChartLoadTask and opens tracks through
 * openPlayer.
 */
public class ChartActivity extends AppCompatActivity {
    /**
     * The adapter and the click listener both read this list, and ChartLoadTask rewrites it in
     * place, so it must stay one object for the activity's life.
     */
    private List<ChartHomeItem> tracks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        String chart = getIntent().getStringExtra("chart");
        // Any value other than "top", such as "trending", gets the "New & Popular" title.
        setTitle(chart.equals("top") ? "Top Music Chart" : "New & Popular");

        RecyclerView recyclerView = findViewById(R.id.recView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ChartTrackAdapter adapter = new ChartTrackAdapter(this, tracks);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position indexes tracks directly, which matches the adapter's rows because both
                // hold the same list.
                openPlayer(ChartActivity.this, tracks.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
        // The task keeps references to tracks and adapter and writes into them only in
        // onPostExecute, on the main thread.
        new ChartLoadTask(chart, tracks, adapter).execute();
    }

    /**
     * Opens MusicPlay for a chart track, counting the open as SearchActivity does: once the count
     * reaches adShow an interstitial comes first.
     */
    public static void openPlayer(Activity activity, ChartHomeItem track) {
        Intent playPage = new Intent(activity.getApplicationContext(), MusicPlay.class);
        // Both dnlink and songlink carry the same stream url.
        playPage.putExtra("dnlink", track.getUrl());
        playPage.putExtra("songlink", track.getUrl());
        playPage.putExtra("player_title", track.getTitle());
        playPage.putExtra("imgurl", track.getImage());
        playPage.putExtra("like", track.getLikes());
        playPage.putExtra("duration", track.getDuration());
        MainActivity.adCounter++;
        // Example: with adShow at 3 and adCounter at 2, this tap makes it 3, so playPage goes to
        // showInterstitial instead of being started here, and the counter drops to 0; the next two
        // taps start the player directly.
        if (MainActivity.adCounter >= MainActivity.adShow) {
            MainActivity.showInterstitial(SplashActivity.musicAdsType, SplashActivity.musicInterstitialAd, playPage, activity);
            MainActivity.adCounter = 0;
        } else activity.startActivity(playPage);
    }

    /**
     * Loads a chart ("top" or "trending") in the background, then replaces the items and refreshes
     * the adapter. A network or JSON error keeps the tracks parsed before it.
     */
    public static class ChartLoadTask extends AsyncTask<Void, Void, List<ChartHomeItem>> {
        /**
         * Goes straight into the query string as the chart kind.
         */
        private String kind;
        /**
         * The caller's list; only onPostExecute changes it.
         */
        private List<ChartHomeItem> items;
        private RecyclerView.Adapter adapter;

        public ChartLoadTask(String kind, List<ChartHomeItem> items, RecyclerView.Adapter adapter) {
            this.kind = kind;
            this.items = items;
            this.adapter = adapter;
        }

        @Override
        protected List<ChartHomeItem> doInBackground(Void... voids) {
            // A separate list is filled here so the background thread never touches items; a
            // failure returns whatever was added before it.
            List<ChartHomeItem> loaded = new ArrayList<>();
            try {
                // The client key comes from MainActivity.randomSoundCloudKey, and limit asks for
                // at most 50 entries.
                URL url = new URL("https://api-v2.soundcloud.com/charts?kind=" + kind + "&client_id=" + MainActivity.randomSoundCloudKey + "&limit=50");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder json = new StringBuilder();
                String line;
                // readLine drops the line breaks, which JSON treats as whitespace, so the joined
                // text still parses.
                while ((line = reader.readLine()) != null) {
                    json.append(line);
                }
                JSONArray collection = new JSONObject(json.toString()).getJSONArray("collection");
                for (int i = 0; i < collection.length(); i++) {
                    // Each chart entry wraps its track object under the "track" key.
                    JSONObject track = collection.getJSONObject(i).getJSONObject("track");
                    String stream = "";
                    JSONArray transcodings = track.getJSONObject("media").getJSONArray("transcodings");
                    // stream keeps the last transcoding url containing "progressive": for an hls
                    // url then a progressive one it takes the second; with no match it stays "".
                    for (int a = 0; a < transcodings.length(); a++) {
                        if (transcodings.getJSONObject(a).getString("url").contains("progressive")) {
                            stream = transcodings.getJSONObject(a).getString("url");
                        }
                    }
                    // The argument order here (url, title, image, duration, user, likes) differs
                    // from Song's. A missing key makes getString throw JSONException, which ends
                    // the loop but keeps the tracks already added.
                    loaded.add(new ChartHomeItem(stream, track.getString("title"), track.getString("artwork_url"),
                            track.getString("duration"), track.getJSONObject("user").getString("username"), track.getString("likes_count")));
                }
            } catch (IOException | JSONException e) {
                // Logged and not rethrown, so onPostExecute still runs and may receive an empty or
                // partial list.
                Log.e("ChartLoadTask", "chart " + kind + " not loaded", e);
            }
            return loaded;
        }

        @Override
        protected void onPostExecute(List<ChartHomeItem> loaded) {
            // Clearing first means an empty load also empties the visible list.
            items.clear();
            items.addAll(loaded);
            // The whole content was replaced, so the adapter is told everything changed rather
            // than given item ranges.
            adapter.notifyDataSetChanged();
        }
    }
}
