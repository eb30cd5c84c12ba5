// Stand-in for AndroidX's ViewPager (AndroidX is not served as jars by Maven Central):
// a FrameLayout that shows its adapter's first page (one page at a time, no swiping).
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (adapter.getCount() > 0) {
            adapter.instantiateItem(this, 0);
        }
    }
}
