/*
 * Binds VideoItem objects, held as plain Objects, to grid cells. Each bind sets the title and asks
 * Glide to load the thumbnail url, showing a placeholder drawable until the image arrives. The
 * holder looks up its views once, so rebinding only sets values.
 */
package com.weltebex.metromp3download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weltebex.metromp3download.model.VideoItem;
import com.property.auto.insurance.ytmp3download.R;

import java.util.List;

/**
 * Grid cells of VideoItem: thumbnail and title. Taps are handled by the RecyclerView's touch
 * listener.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private Context context;
    /**
     * Every element must be a VideoItem, since onBindViewHolder casts without checking.
     */
    private List<Object> items;

    public VideoAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        VideoItem video = (VideoItem) items.get(position);
        holder.title.setText(video.getTitle());
        // Glide ties the load to this context's lifecycle, and a new request into a recycled view
        // replaces any earlier one for that view.
        Glide.with(context).load(video.getThumbnail()).placeholder(R.drawable.play_ic_2).into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;

        /**
         * No click listener is set here.
         */
        public VideoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.video_thumb);
            title = view.findViewById(R.id.video_title);
        }
    }
}
