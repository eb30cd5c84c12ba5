/*
 * Builds the Home tab's three lists each time its view is created and wires their taps. The chart
 * row shares chartItems with ChartActivity.ChartLoadTask, which fills it with the "top" chart in
 * the background and refreshes the adapter; taps read back from the same list and go through
 * ChartActivity.openPlayer. Genre names come from a fixed array and pictures from three drawables.
 * A submitted query and a tapped genre both go through openSearch, which passes the text as the
 * "query" extra. searchView is static and is overwritten each time the view is built.
 */
package com.weltebex.metromp3download.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltebex.metromp3download.ChartActivity;
import com.weltebex.metromp3download.SearchActivity;
import com.weltebex.metromp3download.adapter.ChartHomeAdapter;
import com.weltebex.metromp3download.adapter.GenreAdapter;
import com.weltebex.metromp3download.adapter.GenreHomeAdapter;
import com.weltebex.metromp3download.model.ChartHomeItem;
import com.weltebex.metromp3download.model.GenreHomeItem;
import com.weltebex.metromp3download.model.GenreItem;
import com.property.auto.insurance.ytmp3download.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Home tab: a search field, a row of top-chart tracks, genre names and genre pictures. A
 * submitted query or a tapped genre opens SearchActivity; a tapped track opens MusicPlay.
 */
public class HomeFragment extends Fragment {

    /**
     * Static so MainActivity's Back key can close an open search.
     */
    public static SearchView searchView;

    /**
     * Array order is grid order with three cells per row, so "Jazz" is the first cell of the
     * second row.
     */
    private static final String[] GENRES = {"Pop", "Rock", "Hip Hop", "Electronic", "Jazz", "Classical"};

    /**
     * The load task clears and refills this list in place, so it must stay one object per fragment
     * instance.
     */
    private List<ChartHomeItem> chartItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        searchView = rootView.findViewById(R.id.home_search);
        // The search field starts collapsed to its icon.
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                openSearch(query);
                // Returning true marks the submit as handled, so the SearchView does nothing
                // further with it.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Returning false leaves typing to the default behaviour; nothing opens until a
                // submit.
                return false;
            }
        });

        RecyclerView chartView = rootView.findViewById(R.id.recView_chart);
        chartView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        ChartHomeAdapter chartAdapter = new ChartHomeAdapter(getActivity(), chartItems);
        chartAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The hosting activity starts the player and shows any interstitial.
                ChartActivity.openPlayer(getActivity(), chartItems.get(position));
            }
        });
        chartView.setAdapter(chartAdapter);
        // Every onCreateView starts a new load, whose result replaces chartItems' contents when it
        // finishes.
        new ChartActivity.ChartLoadTask("top", chartItems, chartAdapter).execute();

        // Final so the anonymous listener below can capture it.
        final List<GenreItem> genres = new ArrayList<>();
        for (String name : GENRES) {
            genres.add(new GenreItem(name));
        }
        RecyclerView genreView = rootView.findViewById(R.id.recView_genre);
        genreView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        GenreAdapter genreAdapter = new GenreAdapter(getActivity(), genres);
        genreAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The genre's display name becomes the search text, e.g. "Hip Hop".
                openSearch(genres.get(position).getName());
            }
        });
        genreView.setAdapter(genreAdapter);

        List<GenreHomeItem> pictures = new ArrayList<>();
        // The picture row gets no click listener.
        pictures.add(new GenreHomeItem(R.drawable.band));
        pictures.add(new GenreHomeItem(R.drawable.cd));
        pictures.add(new GenreHomeItem(R.drawable.chart));
        RecyclerView pictureView = rootView.findViewById(R.id.recView_genre_home);
        pictureView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        pictureView.setAdapter(new GenreHomeAdapter(getActivity(), pictures));

        return rootView;
    }

    /**
     * Unlike openPlayer, this path does not touch the ad counter.
     */
    private void openSearch(String query) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("query", query);
        startActivity(intent);
    }
}
