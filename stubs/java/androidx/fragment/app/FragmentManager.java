// Stand-in for AndroidX's FragmentManager (AndroidX is not served as jars by Maven Central):
// wraps the activity's framework FragmentManager, which FragmentPagerAdapter uses.
package androidx.fragment.app;

public class FragmentManager {
    final android.app.FragmentManager framework;

    public FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }
}
