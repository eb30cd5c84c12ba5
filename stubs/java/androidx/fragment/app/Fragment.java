// Stand-in for AndroidX's Fragment (AndroidX is not served as jars by Maven Central):
// the framework Fragment, which runs the whole lifecycle, under the AndroidX name.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {

    public Fragment() {
    }
}
