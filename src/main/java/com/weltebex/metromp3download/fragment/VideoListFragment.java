/*
 * Shows a two-column grid of popular videos fetched from the YouTube Data API and opens the tapped
 * one in YTPlay. FetchVideosTask starts in onCreateView and downloads and parses the JSON on a
 * worker thread. In onPostExecute it replaces the contents of videos, the list the VideoAdapter
 * holds, and refreshes the adapter. Taps go through RecyclerTouchListener, which gives a position
 * in videos, and openPlayer sends that item's id to the player activity. GridSpacingDecoration
 * sets the gaps between the grid cells.
 */
package com.weltebex.metromp3download.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltebex.metromp3download.MainActivity;
import com.weltebex.metromp3download.RecyclerTouchListener;
import com.weltebex.metromp3download.SplashActivity;
import com.weltebex.metromp3download.YTPlay;
import com.weltebex.metromp3download.adapter.VideoAdapter;
import com.weltebex.metromp3download.model.VideoItem;
import com.property.auto.insurance.ytmp3download.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListFragment extends Fragment {

    RecyclerView recyclerView;

    RecyclerView.Adapter adapter;
    List<Object> videos = new ArrayList<>();

    ProgressDialog progressDialog;
    String selectedVideoId;

    /**
     * Converts dp to px with the display metrics and rounds the result; 10 dp on a screen with
     * density 2.0 gives 20 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);


        // The task starts before the adapter exists. This still works because onPostExecute is
        // posted to the main thread, so it can run only after onCreateView has returned and
        // adapter is set.
        new FetchVideosTask().execute();

        recyclerView = rootView.findViewById(R.id.recView);

        // Tells RecyclerView that changes to the adapter's contents do not change the
        // RecyclerView's own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new VideoAdapter(getActivity(), videos);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The cast holds because FetchVideosTask is the only code that fills videos, and
                // it adds only VideoItem objects.
                VideoItem v = (VideoItem) videos.get(position);
                selectedVideoId = v.getVideoId();

                openPlayer(selectedVideoId);

            }

            @Override
            public void onItemLongClick(View view, int position) {


            }
        }));


        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Counts each open. When the count reaches adShow, the intent goes to showInterstitial and
     * the count resets to 0; otherwise the activity starts directly.
     */
    public void openPlayer(String v) {

        Intent i = new Intent(getActivity(), YTPlay.class);
        // The extra named "url" carries the video id read from the JSON, not a full address.
        i.putExtra("url", v);

        MainActivity.adCounter++;

        if (MainActivity.adCounter >= MainActivity.adShow) {

            MainActivity.showInterstitial(SplashActivity.mainAds, SplashActivity.interstitialAd, i, getActivity());
            MainActivity.adCounter = 0;

        } else {
            startActivity(i);
        }

    }

    /**
     * With includeEdge, every column gets the same total horizontal inset. With spanCount 2 and
     * spacing 20, column 0 gets left 20 and right 10, and column 1 gets left 10 and right 20. The
     * outer edges are then 20 and the inner gap is 10 + 10 = 20.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing, while every row gets bottom spacing, so
                // rows end up exactly one spacing apart.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the same example gives column 0 left 0 and right 10, and column 1
                // left 10 and right 0. That leaves only a 20 gap between columns, and top spacing
                // only after the first row.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Holds the parse state for each item in fields. found collects the results until
     * onPostExecute copies them to the main thread's list.
     */
    private class FetchVideosTask extends AsyncTask<Void, Void, Void> {

        String thumbnailUrl, videoId, title;
        String description;
        String response = "";
        VideoItem video;
        List<Object> found = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(false);
            progressDialog.setMessage("Loading video ...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Requests up to 50 items from the mostPopular chart with category id 10, for
                // MainActivity.countryCode.
                URL url = new URL("https://www.googleapis.com/youtube/v3/videos?part=snippet&chart=mostPopular&regionCode=" + MainActivity.countryCode + "&videoCategoryId=10&key=" + SplashActivity.ytKey + "&maxResults=50");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line = "";
                // The lines are joined without their line breaks.
                while (line != null) {
                    line = reader.readLine();
                    response += line;
                }

                // A JSON error ends the loop, and videos already added stay in found. On a
                // network error found stays empty, but onPostExecute still dismisses the
                // dialog.
                try {
                    JSONObject json = new JSONObject(response);
                    JSONArray array = json.getJSONArray("items");


                    for (int i = 0; i < array.length(); i++) {


                        videoId = array.getJSONObject(i).getString("id");

                        JSONObject snippet = array.getJSONObject(i).getJSONObject("snippet");
                        title = snippet.getString("title");
                        description = snippet.getString("description");


                        // A missing key throws JSONException. For example, if item 3 has no medium
                        // thumbnail, items 0 to 2 stay in found and the rest are lost.
                        JSONObject thumbnails = snippet.getJSONObject("thumbnails");
                        thumbnailUrl = thumbnails.getJSONObject("medium").getString("url");


                        video = new VideoItem(title, videoId, thumbnailUrl);
                        found.add(video);


                        Log.d("Video Title", title);


                    }

                } catch (JSONException e) {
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

            // Runs on the main thread: the fetched videos replace the list.
            videos.clear();
            videos.addAll(found);
            // Runs after a failed fetch too, which empties the grid, because found is then empty.
            adapter.notifyDataSetChanged();

            progressDialog.dismiss();

        }
    }
}
