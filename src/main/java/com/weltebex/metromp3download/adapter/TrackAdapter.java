/*
 * Shows Song entries in a RecyclerView with the item_track layout, filling in title, artwork,
 * duration and a shortened like count for each position. inflateViewHolder looks up the row
 * widgets once per holder, and bindView refills them every time a holder is reused; the adapter
 * callbacks just forward to these two. Taps reach the listener set through setOnItemClickListener
 * and are dropped while none is set.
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
import com.weltebex.metromp3download.model.Song;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.property.auto.insurance.ytmp3download.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.TrackViewHolder> {

    private Context context;
    /**
     * Stored as given. bindView and getItemCount read it live, so any change needs a notify call.
     */
    private List<Song> tracks;


    public TrackAdapter(Context context, List<Song> tracks){
        this.context = context;
        this.tracks = tracks;
    }

    // Shortens a count to one decimal with a magnitude suffix (k, M, B, ...)
    public static String formatCount(Number n) {
        char[] c = new char[]{' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long l = n.longValue();
        double dec = l;
        // The floor of log10 counts digits minus one: 45,000 gives 4 and pow 1, printed as "45k".
        // Zero yields negative infinity, which is cast to Integer.MIN_VALUE and falls to the
        // grouped branch.
        int decimalPlaces = (int) Math.floor(Math.log10(dec));
        int pow = decimalPlaces / 3;

        if(decimalPlaces >= 3 && pow < c.length) {
            DecimalFormat decimalFormat = new DecimalFormat("#0.#");
            return decimalFormat.format(dec / Math.pow(10, pow * 3)) + c[pow];

        }else {
            // Values under 1000, zero and negatives print whole with grouping separators, so 999
            // prints as "999".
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
    public TrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(TrackViewHolder holder, int position) {
        bindView(holder,position);
    }
    public void bindView(TrackViewHolder holder, int position){
        Song track = tracks.get(position);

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


        // The duration counts milliseconds. Formatting in UTC keeps the minutes and seconds free
        // of the local offset, so 65000 becomes "01:05".
        long time = Long.parseLong(track.getDuration());
        SimpleDateFormat mFormat = new SimpleDateFormat("mm:ss");
        mFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String result = mFormat.format(new Date(time));
        holder.duration.setText(result);
        // A likes value that does not parse as an int throws NumberFormatException here.
        holder.likeInfo.setText(formatCount(Integer.parseInt(track.getLikes())));
        // Both colors are set because recycled rows would otherwise keep the stripe of their
        // earlier position.
        if (position % 2 == 0)
            holder.itemView.setBackgroundColor(Color.parseColor("#eeddff"));
        else holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));

    }

    public TrackViewHolder inflateViewHolder(ViewGroup parent, int viewType){

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_track,parent,false);
        return new TrackViewHolder(view);
    }

    public class TrackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView title;
        private CircularImageView icon;
        private TextView duration, likeInfo;

        TrackViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.track_title);
            icon = v.findViewById(R.id.track_icon);
            duration = v.findViewById(R.id.track_duration);
            likeInfo = v.findViewById(R.id.tracklike_info);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            if (itemClickListener != null) {
                // Only the view and adapter position carry data: parent is null and id is 0. The
                // position may be NO_POSITION for a row whose item has been removed.
                itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
            }
        }
    }
}
