// Stand-in for AndroidX DefaultItemAnimator (not served as a jar by Maven Central): the stand-in
// RecyclerView does not animate item changes, so this does nothing.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
    public DefaultItemAnimator() {
    }
}
