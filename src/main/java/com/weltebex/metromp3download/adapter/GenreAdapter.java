package com.weltebex.metromp3download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltebex.metromp3download.model.GenreItem;
import com.property.auto.insurance.ytmp3download.R;

import java.util.List;

/**
 * Rows show only a genre name. Clicks go through an AdapterView-style listener set with
 * setOnItemClickListener.
 */
public class GenreAdapter extends RecyclerView.Adapter {

    private AdapterView.OnItemClickListener listener;
    private Context context;
    private List<GenreItem> items;

    public GenreAdapter(Context context, List<GenreItem> items) {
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
        // The cast holds because createHolder only creates GenreViewHolder.
        bindViewHolder((GenreAdapter.GenreViewHolder) holder, position);
    }

    // binds the item at the given position to the holder
    public void bindViewHolder(GenreViewHolder holder, int position) {
        // get the element position through its index
        GenreItem currentItem = items.get(position);

        // Only the name is bound, so nothing else in the row changes on reuse.
        holder.titleView.setText(currentItem.getName());
    }

    public GenreViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_genre, parent, false);
        return new GenreViewHolder(view);
    }

    public class GenreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        // get the textView from our xml file
        private final TextView titleView;

        GenreViewHolder(View itemView) {
            super(itemView);
            // initialize the textView
            titleView = itemView.findViewById(R.id.textGenre);

            // set a on click event
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are dropped until a listener is set. The parent passed is null and the id is
            // 0, so callers must rely on the view and position.
            if (GenreAdapter.this.listener != null)
                GenreAdapter.this.listener.onItemClick(null, view, getAdapterPosition(), 0);
        }

    }
}
