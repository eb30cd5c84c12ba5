// Stand-in for AndroidX's FragmentPagerAdapter (AndroidX is not served as jars by Maven Central):
// each page is a fragment added into the pager's container through the fragment manager.
package androidx.fragment.app;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        android.app.FragmentManager fm = fragmentManager.framework;
        String tag = "android:switcher:" + container.getId() + ":" + position;
        // A fragment the manager restored (e.g. after recreation) is reused instead of added twice.
        android.app.Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(position);
            fm.beginTransaction().add(container.getId(), fragment, tag).commitNowAllowingStateLoss();
        }
        return fragment;
    }
}
