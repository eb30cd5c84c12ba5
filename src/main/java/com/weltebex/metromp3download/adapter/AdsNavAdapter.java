/*
 * Shows a list of ad entries in one fixed row layout, each as a Glide-loaded image with a
 * placeholder and a title. The list holds plain objects, and each entry is cast to AdsNavItem when
 * bound.
 */
package com.weltebex.metromp3download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weltebex.metromp3download.model.AdsNavItem;
import com.property.auto.insurance.ytmp3download.R;

import java.util.List;

public class AdsNavAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Held by reference, not copied, so changes to it show only after the adapter is notified.
     */
    List<Object> items;

    public AdsNavAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ads_nav, parent, false);
        // viewType is ignored, so every row is an AdsNavViewHolder, which makes the cast in
        // onBindViewHolder hold.
        return new AdsNavViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdsNavViewHolder adsNavViewHolder = (AdsNavViewHolder) holder;
        // Any entry that is not an AdsNavItem fails here with a ClassCastException.
        AdsNavItem item = (AdsNavItem) items.get(position);
        Glide.with(context).load(item.getImage()).placeholder(R.drawable.play_ic_2).into(adsNavViewHolder.imageView);
        adsNavViewHolder.titleView.setText(item.getTitle());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class AdsNavViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        /**
         * Found in the layout, but given no listener or content here.
         */
        Button button;
        public AdsNavViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.ads_nav_img);
            titleView = view.findViewById(R.id.ads_nav_text);
            button = view.findViewById(R.id.ads_nav_button);
        }
    }
}
