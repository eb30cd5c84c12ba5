/*
 * Binds AudioFile objects, held as plain Objects, to title rows, and on a tap drives the media
 * player and controls that SavedFragment keeps in static fields. The click path resets, loads,
 * prepares and starts SavedFragment.player synchronously. Only then does it record the name in
 * selectedTitle and update the fragment's play button and title. Those static fields must already
 * be set before any row is tapped.
 */
package com.weltebex.metromp3download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltebex.metromp3download.fragment.SavedFragment;
import com.weltebex.metromp3download.model.AudioFile;
import com.property.auto.insurance.ytmp3download.R;

import java.io.IOException;
import java.util.List;

/**
 * Lists AudioFile names. A tap plays that file in SavedFragment's player and shows its name there.
 */
public class SavedTrackAdapter extends RecyclerView.Adapter<SavedTrackAdapter.SavedTrackViewHolder> {

    /**
     * Static, so it outlives this adapter; it changes only after playback has started.
     */
    public static String selectedTitle;

    private Context context;
    /**
     * Every element must be an AudioFile, since binding and clicking cast without checking.
     */
    private List<Object> items;

    public SavedTrackAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public SavedTrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_saved_track, parent, false);
        return new SavedTrackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SavedTrackViewHolder holder, int position) {
        holder.title.setText(((AudioFile) items.get(position)).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SavedTrackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;

        public SavedTrackViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.saved_track_title);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            AudioFile file = (AudioFile) items.get(getAdapterPosition());
            try {
                // reset comes first so setDataSource is allowed whatever state the player was left
                // in; prepare blocks until the file is ready.
                SavedFragment.player.reset();
                SavedFragment.player.setDataSource(file.getPath());
                SavedFragment.player.prepare();
                SavedFragment.player.start();
            } catch (IOException e) {
                e.printStackTrace();
                // On failure the title, button and selectedTitle keep their previous values.
                return;
            }
            selectedTitle = file.getName();
            SavedFragment.playButton.setImageResource(R.drawable.ic_pause_circle_outline);
            SavedFragment.playButton.setVisibility(View.VISIBLE);
            SavedFragment.playerTitle.setText(selectedTitle);
        }
    }
}
