// Stand-in for AndroidX RecyclerView (not served as a jar by Maven Central): creates and binds one row
// per adapter item, lays them out as a list or grid with decoration offsets, scrolls by drag, routes touches.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Every adapter item gets its own view, created and bound on each rebuild, unlike AndroidX, which
 * creates only the rows on screen and recycles them as they scroll.
 */
public class RecyclerView extends ViewGroup {
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    private final State state = new State();
    private final Rect tmp = new Rect();
    private Adapter adapter;
    private LayoutManager layoutManager;
    private OnItemTouchListener activeListener;
    private int touchSlop;
    private int contentSize;
    private float lastX, lastY;
    private boolean dragging;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.views.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.views.add(this);
        }
        rebuild();
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        scrollTo(0, 0);
        requestLayout();
    }

    /**
     * The animator is ignored, so item changes appear at once with no animation.
     */
    public void setItemAnimator(ItemAnimator animator) {
    }

    /**
     * Ignored, since all rows are measured on every pass anyway.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decor) {
        decorations.add(decor);
        requestLayout();
        invalidate();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    public View findChildViewUnder(float x, float y) {
        x += getScrollX();
        y += getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View c = getChildAt(i);
            float tx = c.getTranslationX(), ty = c.getTranslationY();
            if (x >= c.getLeft() + tx && x <= c.getRight() + tx && y >= c.getTop() + ty && y <= c.getBottom() + ty) {
                return c;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        for (ViewHolder h : holders) {
            if (h.itemView == child) {
                return h.position;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        for (ViewHolder h : holders) {
            h.position = -1;
        }
        holders.clear();
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            ViewHolder h = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            h.position = i;
            adapter.onBindViewHolder(h, i);
            holders.add(h);
            addView(h.itemView);
        }
        requestLayout();
        invalidate();
    }

    private boolean isVertical() {
        return !(layoutManager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) layoutManager).orientation == LinearLayoutManager.VERTICAL;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = isVertical();
        int span = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).spanCount : 1;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossPad = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPad = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossMode = MeasureSpec.getMode(crossSpec);
        int crossAvail = crossMode == MeasureSpec.UNSPECIFIED ? 0 : Math.max(0, MeasureSpec.getSize(crossSpec) - crossPad);
        int mainSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int main = 0, line = 0, crossMax = 0;
        for (int i = 0; i < holders.size(); i++) {
            ViewHolder h = holders.get(i);
            View v = h.itemView;
            int col = i % span;
            if (col == 0) {
                main += line;
                line = 0;
            }
            h.decor.setEmpty();
            for (ItemDecoration d : decorations) {
                tmp.setEmpty();
                d.getItemOffsets(tmp, v, this, state);
                h.decor.left += tmp.left;
                h.decor.top += tmp.top;
                h.decor.right += tmp.right;
                h.decor.bottom += tmp.bottom;
            }
            MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
            int hInset = h.decor.left + h.decor.right + lp.leftMargin + lp.rightMargin;
            int vInset = h.decor.top + h.decor.bottom + lp.topMargin + lp.bottomMargin;
            int cellStart = col * crossAvail / span;
            int cellSpec = MeasureSpec.makeMeasureSpec((col + 1) * crossAvail / span - cellStart, crossMode);
            v.measure(getChildMeasureSpec(vertical ? cellSpec : mainSpec, hInset, lp.width),
                    getChildMeasureSpec(vertical ? mainSpec : cellSpec, vInset, lp.height));
            int w = v.getMeasuredWidth() + hInset, ht = v.getMeasuredHeight() + vInset;
            line = Math.max(line, vertical ? ht : w);
            crossMax = Math.max(crossMax, cellStart + (vertical ? w : ht));
            h.mainPos = main;
            h.crossPos = cellStart;
        }
        contentSize = main + line + mainPad;
        int crossSize = crossMax + crossPad;
        setMeasuredDimension(resolveSize(vertical ? crossSize : contentSize, widthSpec),
                resolveSize(vertical ? contentSize : crossSize, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = isVertical();
        for (ViewHolder h : holders) {
            View v = h.itemView;
            MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
            int left = getPaddingLeft() + (vertical ? h.crossPos : h.mainPos) + h.decor.left + lp.leftMargin;
            int top = getPaddingTop() + (vertical ? h.mainPos : h.crossPos) + h.decor.top + lp.topMargin;
            v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
        }
        scrollTo(getScrollX(), getScrollY());
    }

    private int maxScroll() {
        return Math.max(0, contentSize - (isVertical() ? getHeight() : getWidth()));
    }

    @Override
    public void scrollTo(int x, int y) {
        int max = maxScroll();
        if (isVertical()) {
            super.scrollTo(0, Math.max(0, Math.min(y, max)));
        } else {
            super.scrollTo(Math.max(0, Math.min(x, max)), 0);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return isVertical() ? Math.max(contentSize, getHeight()) : getHeight();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return isVertical() ? getWidth() : Math.max(contentSize, getWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : decorations) {
            d.onDraw(c, this, state);
        }
    }

    private boolean offerToListeners(MotionEvent e) {
        for (OnItemTouchListener l : touchListeners) {
            if (l.onInterceptTouchEvent(this, e)) {
                activeListener = l;
                return true;
            }
        }
        return false;
    }

    private boolean trackDrag(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = e.getX();
                lastY = e.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float d = isVertical() ? lastY - e.getY() : lastX - e.getX();
                if (!dragging && maxScroll() > 0 && Math.abs(d) > touchSlop) {
                    dragging = true;
                    lastX = e.getX();
                    lastY = e.getY();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else if (dragging) {
                    int dx = Math.round(lastX - e.getX()), dy = Math.round(lastY - e.getY());
                    lastX -= dx;
                    lastY -= dy;
                    scrollBy(dx, dy);
                }
                break;
            // Lifting the finger stops the scroll at once, unlike AndroidX, which flings with the
            // release velocity.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            activeListener = null;
        }
        if (offerToListeners(e)) {
            return true;
        }
        return trackDrag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (activeListener != null) {
            activeListener.onTouchEvent(this, e);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                activeListener = null;
            }
            return true;
        }
        if (action != MotionEvent.ACTION_DOWN && offerToListeners(e)) {
            return true;
        }
        trackDrag(e);
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (OnItemTouchListener l : touchListeners) {
            l.onRequestDisallowInterceptTouchEvent(disallow);
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> views = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView rv : new ArrayList<>(views)) {
                rv.rebuild();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int mainPos, crossPos;
        final Rect decor = new Rect();

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }
    }

    /**
     * State carries nothing here, while AndroidX fills it with the item count and layout details.
     */
    public static class State {
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemAnimator {
    }
}
