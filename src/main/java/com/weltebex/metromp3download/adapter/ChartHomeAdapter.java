package com.weltebex.metromp3download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.weltebex.metromp3download.SplashActivity;
import com.weltebex.metromp3download.model.ChartHomeItem;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.property.auto.insurance.ytmp3download.R;

import java.util.List;

/**
 * Rows show a title and a round image. Clicks are forwarded through an AdapterView-style listener
 * instead of a custom interface.
 */
public class ChartHomeAdapter extends RecyclerView.Adapter {
    // declare the objects we will use in this class
    private AdapterView.OnItemClickListener listener;
    private Context context;
    private List<ChartHomeItem> items;

    public ChartHomeAdapter(Context context, List<ChartHomeItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // return the total number of items
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    // this method is required to make listeners work in the child views
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only creates ChartHomeViewHolder.
        bindViewHolder((ChartHomeViewHolder) holder, position);
    }

    // binds the item at the given position to the holder
    public void bindViewHolder(ChartHomeViewHolder holder, int position) {
        // get the element position through its index
        ChartHomeItem currentItem = items.get(position);

        // set the title text
        holder.titleView.setText(currentItem.getTitle());
        // When SplashActivity.allowed is false, the remote image is never requested and every row
        // shows the bundled cd drawable.
        if (SplashActivity.allowed) {
            Glide.with(context).load(currentItem.getImage()).placeholder(R.drawable.cd).into(holder.imageView);
        } else {
            Glide.with(context).load(R.drawable.cd).placeholder(R.drawable.cd).into(holder.imageView);
        }
    }

    // creates a new ViewHolder with the information
    // from the xml file item_chart_home.xml
    public ChartHomeViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chart_home, parent, false);
        return new ChartHomeViewHolder(view);
    }

    // a viewHolder ChildView implements the View.OnClickListener() to enable the click event
    public class ChartHomeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        // get the textView from our xml file
        private final TextView titleView;
        private CircularImageView imageView;


        ChartHomeViewHolder(View itemView) {
            super(itemView);
            // initialize the textView
            titleView = itemView.findViewById(R.id.track_home_title);
            imageView = itemView.findViewById(R.id.track_home_image);

            // set a on click event
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are dropped until a listener is set. The listener gets a null parent and id
            // 0, so only the view and position carry information.
            if (ChartHomeAdapter.this.listener != null)
                ChartHomeAdapter.this.listener.onItemClick(null, view, getAdapterPosition(), 0);
        }

    }
}
