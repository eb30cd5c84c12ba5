// Stand-in for AndroidX AppCompat's ActionMode (AndroidX is not served as jars by Maven Central):
// only the types AppCompatCallback names; no action mode is ever started.
package androidx.appcompat.view;

public abstract class ActionMode {

    public interface Callback {
    }
}
