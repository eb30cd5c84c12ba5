/*
 * Builds the navigation menu from MenuItemModel entries, one nav_menu card each, and turns taps
 * into screen changes. bindView sets the icon, title and opacity, then attaches a click listener
 * that captures that row's item. The listener first stops the shared SavedFragment.player, then
 * either shows the offline notice or passes the item id to navigate. navigate maps the id to an
 * Intent: some targets open on top of the current screen, while the MainActivity targets replace
 * it by finishing the current activity.
 */
package com.weltebex.metromp3download.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.weltebex.metromp3download.ChartActivity;
import com.weltebex.metromp3download.MainActivity;
import com.weltebex.metromp3download.Policy;
import com.weltebex.metromp3download.SearchActivity;
import com.weltebex.metromp3download.fragment.SavedFragment;
import com.weltebex.metromp3download.model.MenuItemModel;
import com.property.auto.insurance.ytmp3download.R;

import java.util.List;

public class NavMenuAdapter extends RecyclerView.Adapter<NavMenuAdapter.NavMenuViewHolder> {

    private Context context;

    /**
     * Read by reference on every bind. The ids in these items are what navigate switches on.
     */
    private List<MenuItemModel> items;

    public NavMenuAdapter(Context context, List<MenuItemModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindView(final NavMenuAdapter.NavMenuViewHolder holder, int position) {
        final MenuItemModel item = items.get(position);
        // The holder keeps the id of the item it currently shows. The click listener below uses
        // the captured item instead.
        holder.menuId = item.getId();
        com.bumptech.glide.Glide.with(context)
                .load(item.getIcon())
                .into(holder.icon);
        holder.title.setText(item.getTitle());

        // Online-only entries are dimmed and only show a notice when tapped
        final boolean disabled=item.isDisabled();
        // Both branches set alpha because a recycled card would otherwise keep the dimming of the
        // item it showed before.
        if (disabled){
            holder.card.setAlpha(0.4f);
        }else {
            holder.card.setAlpha(1.0f);
        }

            // Set again on every bind so a recycled card never acts on a previous item's id or
            // disabled state.
            holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped and reset on any tap, disabled entries included, before the
                // notice or the navigation.
                if (SavedFragment.player != null && (SavedFragment.player.isPlaying() || SavedFragment.player.isLooping())) {
                    SavedFragment.player.stop();
                    SavedFragment.player.reset();
                }
                if (disabled) {
                    Toast.makeText(context, "Sorry. This is for Online Mode only.", Toast.LENGTH_SHORT).show();
                }else {
                    navigate(item.getId());
                }

            }

        });
    }

    @Override
    public NavMenuAdapter.NavMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(NavMenuAdapter.NavMenuViewHolder holder, int position) {
        bindView(holder, position);
    }

    public NavMenuAdapter.NavMenuViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nav_menu, parent, false);

        return new NavMenuViewHolder(view);
    }

    public class NavMenuViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public int menuId;
        public CardView card;

        public NavMenuViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.nav_menu_image);
            title = v.findViewById(R.id.nav_menu_text);
            card = v.findViewById(R.id.nav_menu_card);

        }

    }

    public void navigate(int id) {
        Intent intent;
        // Ids 1, 6, 7, 8 and 12 build a MainActivity intent and fall through to the shared
        // start-and-finish at the end. The other ids start their own intent and return, so the
        // current screen stays on the back stack.
        if (id == 1) {
            intent = new Intent(context, MainActivity.class);
        } else if (id == 2) {
            intent = new Intent(context, SearchActivity.class);
            intent.putExtra("type", "Music");
            context.startActivity(intent);
            return;
        } else if (id == 3) {
            intent = new Intent(context, SearchActivity.class);
            intent.putExtra("type", "Video");
            context.startActivity(intent);
            return;
        } else if (id == 4) {
            intent = new Intent(context, ChartActivity.class);
            intent.putExtra("chart", "top");
            context.startActivity(intent);
            return;
        } else if (id == 5) {
            intent = new Intent(context, ChartActivity.class);
            intent.putExtra("chart", "trending");
            context.startActivity(intent);
            return;
        } else if (id == 6) {
            intent = new Intent(context, MainActivity.class);
            // The menu id travels as the "menulist" extra; ids 7 and 12 also pass a "cat" extra.
            intent.putExtra("menulist", 6);
        } else if (id == 7) {
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("menulist", 7);
            intent.putExtra("cat", "saved");
        } else if (id == 8) {
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("menulist", 8);
        } else if (id == 9) {
            intent = new Intent(context, Policy.class);
            context.startActivity(intent);
            return;
        } else if (id == 10) {
            // Offers the store page link for this app's own package through the system share
            // chooser.
            Intent i = new Intent(Intent.ACTION_SEND);
            final String appPackageName = context.getPackageName();
            i.setType("text/plain");
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            // Add data to the intent, the receiving app will decide what to do with it.
            i.putExtra(Intent.EXTRA_SUBJECT, "Download and enjoy this good application");
            i.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + appPackageName);
            context.startActivity(Intent.createChooser(i, "Share and invite your friends to View this Apps !!"));
            return;
        } else if (id == 11) {
            final String appPackageName = context.getPackageName();
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // If no app handles the market scheme, ActivityNotFoundException is caught and a toast
            // is shown instead.
            try {
                context.startActivity(goToMarket);
                return;
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "Error reaching market. Please check your internet connection", Toast.LENGTH_LONG).show();
                return;

            }
        } else if (id == 12) {
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("menulist", 12);
            intent.putExtra("cat", "library");
        }else {
            // Ids outside 1 to 12 do nothing: no intent is started and the screen is not finished.
            return;
        }

        // The context must be an Activity, since the next line casts it to finish the current
        // screen; any other context throws ClassCastException there.
        context.startActivity(intent);
        ((Activity) context).finish();

    }
}
