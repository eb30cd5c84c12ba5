/*
 * Shows SoundCloud track search results in a list and opens a player for the track the user taps.
 * A query arrives either as the "query" intent extra or from a search-view submit, and each one
 * starts a SearchTask. The task calls searchTracks on a background thread and refills songList,
 * the same list object the TrackAdapter was given. A tap reads songList at that position and
 * passes the track's fields as extras to MusicPlay, sometimes behind an interstitial. The banner
 * type, ad ids and SoundCloud key come from static fields in SplashActivity and MainActivity, so
 * those must be filled before this activity is created.
 */
package com.weltebex.metromp3download;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.weltebex.metromp3download.adapter.TrackAdapter;
import com.weltebex.metromp3download.model.Song;
import com.property.auto.insurance.ytmp3download.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    /**
     * Created once in setupRecyclerView and handed to the adapter; SearchTask refills this same
     * object in place, and the click listener indexes it by adapter position.
     */
    private List<Song> songList;
    private TrackAdapter songAdapter;
    RelativeLayout adsContainer;
    private AdView googleAdView;
    private com.facebook.ads.AdView facebookAdView;
    int songId;
    /**
     * query holds the current search text that SearchTask reads; the other strings are filled from
     * the tapped Song just before the player intent is built.
     */
    String query,songLink,imageUrl,downloadLink,playerTitle,likeCount,duration,size;
    private SearchView searchView;
    /**
     * Each SearchTask creates a new dialog here in onPreExecute and dismisses it in onPostExecute.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ActionBar actionBar = getSupportActionBar();
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_chevron_left);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Without extras, or without a "query" key, query stays null, so no search runs and the
        // title is just "Search ".
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null)
            query = bundle.getString("query");
        recyclerView = findViewById(R.id.recView);
        // This must run before setupItemClickListener and before any SearchTask finishes, because
        // both use songAdapter and songList.
        setupRecyclerView();
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = findViewById(R.id.searchtext);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // Lifts the default width cap so the expanded search field can fill the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // listening to search query text change

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // The parameter named query shadows the field, so the field is written through
            // SearchActivity.this, and SearchTask later reads that field in doInBackground.
            @Override
            public boolean onQueryTextSubmit(String query) {
                // run a new search when query submitted
                SearchActivity.this.query = query;
                setTitle("Search : "+query);
                new SearchTask().execute();
                // Returning true marks the submit as handled, so SearchView does not also launch
                // its default search intent.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Returning false leaves text changes to SearchView, so typing alone never starts
                // a search.
                return false;
            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands the field when the whole view is tapped, not only its search icon.
                searchView.setIconified(false);
            }
        });

        // An incoming query searches at once; the SearchTask posts its result after onCreate
        // returns, so the click listener set further down is in place by then.
        if(query!=null){
            setTitle("Search : " + query);
            new SearchTask().execute();
        }else setTitle("Search ");

        // Advertisement Implementation
        adsContainer = findViewById(R.id.adsBannerContainer);
        // The value "fb" selects a Facebook Audience Network banner 90 dp high; any other value
        // uses a Google Mobile Ads smart banner. Both use musicBannerAd as the placement id, and
        // onDestroy must take the same branch.
        if(SplashActivity.musicAdsType.equals("fb")) {
            facebookAdView = new com.facebook.ads.AdView(this, SplashActivity.musicBannerAd, AdSize.BANNER_HEIGHT_90);
            adsContainer.addView(facebookAdView);
            adsContainer.setVisibility(View.VISIBLE);
            facebookAdView.loadAd();
        }
        else {
            googleAdView = new AdView(this);
            googleAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            googleAdView.setAdUnitId(SplashActivity.musicBannerAd);
            adsContainer.setVisibility(View.VISIBLE);
            adsContainer.addView(googleAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            googleAdView.loadAd(adRequest);
        }

        setupItemClickListener();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys only the banner onCreate built; the other view field was never assigned, so
        // this test must match the one in onCreate.
        if(SplashActivity.musicAdsType.equals("fb")) {
            facebookAdView.destroy();
            facebookAdView = null;
        }
        else{
            googleAdView.destroy();
            googleAdView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id){
            // Reload repeats the search with the query already stored; with none it does nothing.
            case R.id.reload :
                if (query == null) break;
                SearchTask task = new SearchTask();
                task.execute();
                break;
            // Share sends a plain-text Play Store link built from this app's package name through
            // a chooser.
            case R.id.share :
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String appPackageName = this.getPackageName();
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                String shareSubject = "Download and enjoy this good application";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                String shareBody = "http://play.google.com/store/apps/details?id=" + appPackageName;
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share and invite your friends to View this Apps !!"));
        }
        // The superclass is called for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on the SearchTask background thread and returns the results, up to 100 tracks
     * (limit=100), which replace the old list in onPostExecute. Network and JSON errors are only
     * logged, so the results can be empty or hold the tracks parsed before the error.
     */
    private List<Song> searchTracks(String query) {
        List<Song> found = new ArrayList<>();
        String jsonStringTracks="";

        try {
            // The query is URL-encoded as UTF-8, so spaces and characters such as & become percent
            // escapes and cannot split the q parameter.
            URL tracksURL = new URL("https://api-v2.soundcloud.com/search/tracks?client_id="+MainActivity.randomSoundCloudKey+"&q=" + URLEncoder.encode(query, "UTF-8") + "&limit=100");
            HttpURLConnection connectionSearchTracks = (HttpURLConnection)tracksURL.openConnection();

            InputStream is = connectionSearchTracks.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = "";

            // Lines are joined with no separator, which JSON parsing does not need.
            while (line != null){
                line = reader.readLine();
                jsonStringTracks = jsonStringTracks + line;
            }

            try {
                JSONObject jObjectSearchTracks = new JSONObject(jsonStringTracks);
                // Search hits are read from the "collection" array of the response object.
                JSONArray jArrayTracks = jObjectSearchTracks.getJSONArray("collection");
                String title, trackDuration;
                String artworkUrl ,likes;
                String streamUrl="";
                for (int i = 0; i < jArrayTracks.length(); i++) {

                    title = jArrayTracks.getJSONObject(i).getString("title");
                    artworkUrl = jArrayTracks.getJSONObject(i).getString("artwork_url");
                    // Duration and likes are read with getString, so numeric values are kept as
                    // their text form in Song.
                    trackDuration= jArrayTracks.getJSONObject(i).getString("duration");
                    likes= jArrayTracks.getJSONObject(i).getString("likes_count");
                    JSONObject jsonObject = jArrayTracks.getJSONObject(i).getJSONObject("media");
                    JSONArray jArraytranscodings = jsonObject.getJSONArray("transcodings");
                    streamUrl = "";
                    // The last transcoding whose url contains "progressive" wins; with none,
                    // streamUrl stays "" for this track. For example, with a non-progressive entry
                    // followed by a progressive one, the second url is kept.
                    for(int a = 0;a <jArraytranscodings.length();a++){
                        if(jArraytranscodings.getJSONObject(a).getString("url").contains("progressive")){
                            streamUrl = jArraytranscodings.getJSONObject(a).getString("url");
                            Log.d("Song Url",streamUrl);
                        }
                    }
                    // The fifth constructor argument is always null here; only url, title,
                    // artwork, likes and duration come from the response.
                    Song song = new Song(streamUrl,title,artworkUrl,likes,null,trackDuration);
                    found.add(song);
                    Log.d("Song Title",title);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return found;
    }

    /**
     * Uses a vertical linear layout and builds the list and adapter that SearchTask and the click
     * listener both depend on.
     */
    public void setupRecyclerView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        songList = new ArrayList<>();
        songAdapter = new TrackAdapter(this, songList);
        recyclerView.setAdapter(songAdapter);
    }

    /**
     * The listener is set on the adapter, which reports taps with the tapped position.
     */
    public void setupItemClickListener(){
        songAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position is used directly as an index, so songList and the adapter's
                // contents must stay the same list.
                Song song = songList.get(position);
                songLink = song.getUrl();
                // Both the play link and the download link are the track's stream url, and size is
                // always passed as null.
                downloadLink = song.getUrl();
                imageUrl = song.getImage();
                playerTitle = song.getTitle();
                likeCount = song.getLikes();
                size = null;
                duration = song.getDuration();
                // The intent is fully built before the ad decision, so the same intent is either
                // started here or handed to showInterstitial.
                Intent playPage = new Intent(getApplicationContext(),MusicPlay.class);
                playPage.putExtra("dnlink",downloadLink);
                playPage.putExtra("songlink",songLink);
                playPage.putExtra("player_title",playerTitle);
                playPage.putExtra("imgurl",imageUrl);
                playPage.putExtra("like",likeCount);
                playPage.putExtra("size",size);
                playPage.putExtra("duration",duration);
                playPage.putExtra("songid",songId);
                // Every song tap advances the shared counter. Once it reaches adShow, an
                // interstitial is shown before the player and the counter restarts. With
                // adShow 3, taps 1 and 2 open the player directly and tap 3 shows the ad
                // first.
                MainActivity.adCounter++;
                if(MainActivity.adCounter>= MainActivity.adShow){
                    MainActivity.showInterstitial(SplashActivity.musicAdsType,SplashActivity.musicInterstitialAd,playPage,SearchActivity.this);
                    MainActivity.adCounter = 0;
                }
                else startActivity(playPage);

            }
        });
    }

    /**
     * Shows a progress dialog, runs the search off the UI thread, then replaces the list, refreshes
     * it and closes the dialog on the UI thread.
     */
    private class SearchTask extends AsyncTask<Void, Void, List<Song>> {
        @Override
        protected List<Song> doInBackground(Void... params) {
            // Reads the query field when the task runs, not when it was created, so it uses the
            // latest submitted text.
            return searchTracks(query);
        }

        @Override
        protected void onPostExecute(List<Song> result) {
            super.onPostExecute(result);
            // The list is cleared and refilled in place rather than replaced, so the adapter keeps
            // pointing at the list it was given, and an empty result simply empties the screen.
            songList.clear();
            songList.addAll(result);
            songAdapter.notifyDataSetChanged();
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SearchActivity.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setMessage("Loading search list ...");
            progressDialog.show();
        }
    }
}
