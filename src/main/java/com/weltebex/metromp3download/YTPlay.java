/*
 * Plays one YouTube video whose id arrives as the "url" intent extra, and shows its title,
 * description, view count and like count. An AppCompatDelegate supplies the toolbar, since the
 * activity derives from the YouTube player's base activity. onCreate starts a background fetch of
 * the video's metadata and initializes the player at the same time. The task writes the title,
 * description and counts, then fills the views and closes the progress dialog on the UI thread.
 * Tapping the info area shares a watch link for the same id.
 */
package com.weltebex.metromp3download;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.property.auto.insurance.ytmp3download.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YTPlay extends BaseYouTubeActivity implements AppCompatCallback {
    YouTubePlayerView playerView;
    YouTubePlayer player;
    AppCompatDelegate mDelegate;
    String videoId, videoTitle, videoDescription, apiBaseUrl;
    TextView titleView, descView, viewCountView, likeCountView;
    LinearLayout infoLayout;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and the support action bar go through the delegate, so it is created before
        // any view is looked up.
        mDelegate = AppCompatDelegate.create(this, this);
        mDelegate.setContentView(R.layout.video_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        mDelegate.setSupportActionBar(toolbar);
        mDelegate.setTitle("Music Video");
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/cuprum.ttf");
        apiBaseUrl = this.getResources().getString(R.string.burik);

        titleView = findViewById(R.id.vid_title);
        descView = findViewById(R.id.vid_desc);
        viewCountView = findViewById(R.id.tv_view);
        likeCountView = findViewById(R.id.tv_like);
        infoLayout = findViewById(R.id.info_right);

        titleView.setTypeface(myTypeface);
        descView.setTypeface(myTypeface);

        playerView = findViewById(R.id.playtube);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Without extras, videoId stays null, and that null is passed on to the request URL,
            // the share link and loadVideo.
            videoId = bundle.getString("url");
        }

        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                share.putExtra(Intent.EXTRA_SUBJECT, "Enjoy this good Video Music");
                share.putExtra(Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v=" + videoId);
                startActivity(Intent.createChooser(share, "Share this Video to your friends!!"));
            }

        });

        // The info request and player initialization run side by side, and neither waits for the
        // other.
        new FetchVideoInfoTask().execute();
        playerView.initialize(SplashActivity.ytKey, this);

    }

    @Override
    protected YouTubePlayer.Provider getPlayerProvider() {
        return playerView;

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // When the player was restored from saved state it is left as is; only a fresh player
        // loads and starts the video.
        if (!wasRestored) {
            player = youTubePlayer;
            player.loadVideo(videoId);
            player.play();
        }
    }

    /**
     * Overrides the base handler with an empty body, so a failed initialization shows neither a
     * dialog nor a toast here.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
    }

    @Override
    public void onSupportActionModeStarted(androidx.appcompat.view.ActionMode mode) {

    }

    @Override
    public void onSupportActionModeFinished(androidx.appcompat.view.ActionMode mode) {

    }

    @Override
    public androidx.appcompat.view.ActionMode onWindowStartingSupportActionMode(androidx.appcompat.view.ActionMode.Callback callback) {
        return null;

    }

    /**
     * Makes the request on a background thread, and runs onPreExecute and onPostExecute on the UI
     * thread. Results reach the views through the activity fields and this task's counts.
     */
    private class FetchVideoInfoTask extends AsyncTask<Void, Void, Void> {
        String response = "";
        long likeCount, viewCount;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(YTPlay.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setMessage("Loading info\nPlease Wait ...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            try {
                // Asks for the statistics and snippet parts of the one id, using the same key the
                // player uses.
                URL url = new URL(apiBaseUrl + "videos?part=statistics,snippet&id=" + videoId + "&key=" + SplashActivity.ytKey);
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = urlConnection.getInputStream();
                BufferedReader r = new BufferedReader(new InputStreamReader(in));

                String line = "";
                while (line != null) {
                    line = r.readLine();
                    response += line;
                }

                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray jsonArray = obj.getJSONArray("items");

                    // Each item overwrites the fields, so the last one wins. An empty items array
                    // leaves the title and description null and both counts 0.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject statsObject = jsonArray.getJSONObject(i).getJSONObject("statistics");
                        // statistics is read before snippet, so a missing view count throws here
                        // and leaves the title and description unset. A hidden like count stays 0.
                        viewCount = statsObject.getLong("viewCount");
                        likeCount = statsObject.optLong("likeCount");

                        JSONObject snippetObj = jsonArray.getJSONObject(i).getJSONObject("snippet");
                        videoDescription = snippetObj.getString("description");
                        videoTitle = snippetObj.getString("title");

                    }

                } catch (JSONException e) {
                    // Failures are only logged. The task still returns, and onPostExecute shows
                    // whatever was set before the failure.
                    e.printStackTrace();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A null title or description shows as empty text.
            titleView.setText(videoTitle);
            descView.setText(videoDescription);
            // A count of 0 gives log10 of minus infinity, which becomes a very negative int, so
            // formatCount takes the plain branch and prints "0".
            viewCountView.setText(YTPlay.formatCount(viewCount));
            likeCountView.setText(YTPlay.formatCount(likeCount));
            progressDialog.dismiss();
        }

    }

    /**
     * Picks a suffix from the digit count. For 1234567, floor(log10) is 6 and base is 2, so
     * 1.234567 is printed with one decimal as "1.2M". 1500 gives "1.5k", while 999 has value 2 and
     * prints "999" with grouping.
     */
    public static String formatCount(Number number) {
        char[] s = new char[]{' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long numValue = number.longValue();
        int value = (int) Math.floor(Math.log10(numValue));
        int base = value / 3;
        if (value >= 3 && base < s.length) {
            return new DecimalFormat("#0.#").format(numValue / Math.pow(10.0d, base * 3)) + s[base];
        } else {
            return new DecimalFormat("#,##0").format(numValue);
        }
    }
}
