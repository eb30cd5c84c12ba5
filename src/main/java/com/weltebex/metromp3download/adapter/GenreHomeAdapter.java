/*
 * Fills a RecyclerView with genre images only. Each row inflates item_genre_home, and Glide loads
 * the item's image into its one ImageView, with no placeholder and no click handling.
 */
package com.weltebex.metromp3download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weltebex.metromp3download.model.GenreHomeItem;
import com.property.auto.insurance.ytmp3download.R;

import java.util.List;

public class GenreHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GenreHomeItem> items;

    public GenreHomeAdapter(Context context, List<GenreHomeItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context rather than the parent's, and the
        // RecyclerView attaches the row later.
        View view = LayoutInflater.from(context).inflate(R.layout.item_genre_home, parent, false);
        return new GenreHomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GenreHomeItem item = items.get(position);
        GenreHomeViewHolder h = (GenreHomeViewHolder) holder;
        // Glide ties the load to the context's lifecycle and cancels an earlier request on a
        // recycled view before starting this one.
        Glide.with(context).load(item.getImage()).into(h.imageView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class GenreHomeViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public GenreHomeViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.home_genre_img);
        }
    }
}
