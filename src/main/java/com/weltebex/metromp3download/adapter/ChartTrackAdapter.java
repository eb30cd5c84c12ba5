/*
 * Shows ChartHomeItem entries in a RecyclerView, one item_track_chart row each, with title,
 * artwork, duration, user and a shortened like count. onCreateViewHolder and onBindViewHolder only
 * forward to inflateViewHolder and bindView. inflateViewHolder finds the row widgets once per
 * holder, and bindView refills them each time a holder is reused. Row taps go from each holder to
 * the listener given to setOnItemClickListener, and are dropped while none is set.
 */
package com.weltebex.metromp3download.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltebex.metromp3download.SplashActivity;
import com.weltebex.metromp3download.model.ChartHomeItem;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.property.auto.insurance.ytmp3download.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ChartTrackAdapter extends RecyclerView.Adapter<ChartTrackAdapter.ChartTrackViewHolder> {

    private Context context;
    /**
     * Kept by reference, not copied. getItemCount and bindView read it directly, so after changing
     * it the caller must notify the adapter.
     */
    private List<ChartHomeItem> tracks;


    public ChartTrackAdapter(Context context, List<ChartHomeItem> tracks){
        this.context = context;
        this.tracks = tracks;
    }

    // Shortens a count to one decimal with a magnitude suffix (k, M, B, ...)
    public static String formatCount(Number n) {
        char[] c = new char[]{' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long l = n.longValue();
        double dec = l;
        // This is the number of digits minus one: 1500 gives log10 3.18, so 3, and pow 1. Zero
        // gives negative infinity, which the cast turns into Integer.MIN_VALUE, so zero ends in
        // the plain branch as "0".
        int decimalPlaces = (int) Math.floor(Math.log10(dec));
        int pow = decimalPlaces / 3;

        // Only values with four or more digits get a suffix, so pow is at least 1 and c[0] is
        // never appended. For example, 1,234,567 has pow 2 and prints "1.2M".
        if(decimalPlaces >= 3 && pow < c.length) {
            DecimalFormat decimalFormat = new DecimalFormat("#0.#");
            return decimalFormat.format(dec / Math.pow(10, pow * 3)) + c[pow];

        }else {
            return new DecimalFormat("#,##0").format(l);
        }

    }

    @Override
    public int getItemCount() {

        return tracks.size();
    }

    private AdapterView.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public ChartTrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(ChartTrackViewHolder holder, int position) {
        bindView(holder,position);
    }
    public void bindView(ChartTrackViewHolder holder, int position){
        ChartHomeItem track = tracks.get(position);

        holder.title.setText(track.getTitle());
        // Remote artwork only when allowed, otherwise the bundled image
        if (SplashActivity.allowed) {
            com.bumptech.glide.Glide.with(context)
                    .load(track.getImage())
                    .placeholder(R.drawable.cd)
                    .into(holder.icon);
        }else {
            com.bumptech.glide.Glide.with(context)
                    .load(R.drawable.cd)
                    .placeholder(R.drawable.cd)
                    .into(holder.icon);
        }

        // The value is read as milliseconds and formatted in UTC so the device time zone adds no
        // offset: 185000 shows "03:05". A non-numeric value throws NumberFormatException while
        // binding.
        long time = Long.parseLong(track.getDuration());
        SimpleDateFormat mFormat = new SimpleDateFormat("mm:ss");
        mFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String result = mFormat.format(new Date(time));
        holder.duration.setText(result);
        holder.user.setText(track.getUser());
        holder.likeInfo.setText(formatCount(Integer.parseInt(track.getLikes())));
        // Both branches set a color because a recycled row keeps its previous background. Even
        // positions are tinted and odd ones are white.
        if (position % 2 == 0)
            holder.itemView.setBackgroundColor(Color.parseColor("#eeddff"));
        else holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));

    }

    public ChartTrackViewHolder inflateViewHolder(ViewGroup parent, int viewType){

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_track_chart,parent,false);
        return new ChartTrackViewHolder(view);
    }

    public class ChartTrackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView title;
        private CircularImageView icon;
        private TextView duration, likeInfo,user;

        ChartTrackViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.track_title);
            icon = v.findViewById(R.id.track_icon);
            duration = v.findViewById(R.id.track_duration);
            likeInfo = v.findViewById(R.id.tracklike_info);
            user = v.findViewById(R.id.track_user);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            if (itemClickListener != null) {
                // Parent and id are sent as null and 0. The position can be
                // RecyclerView.NO_POSITION if the row's item has left the adapter.
                itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
            }
        }
    }
}
