/*
 * Turns raw touches on a RecyclerView into item click and long-click callbacks without consuming
 * them. A GestureDetector sees every event passed to onInterceptTouchEvent. A completed single tap
 * makes it report true, which fires onItemClick for the child under the touch, while a long press
 * is reported from inside the detector itself. Both callbacks receive the child view and its
 * adapter position.
 */
package com.weltebex.metromp3download;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private RecyclerTouchListener.ClickListener clickListener;

    public  RecyclerTouchListener(Context context, final RecyclerView rv, final RecyclerTouchListener.ClickListener clickListener) {
        this.clickListener = clickListener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here is what makes gestureDetector.onTouchEvent return true on
                // the tap's up event.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    clickListener.onItemLongClick(child, rv.getChildAdapterPosition(child));
                }

            }
        });
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onItemClick(child, rv.getChildAdapterPosition(child));
        }

        // Always false, so the RecyclerView keeps handling events itself and scrolling still
        // works.
        return false;
    }


    public interface ClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

    }
}
