// Stand-in for AndroidX Core's GravityCompat (AndroidX is not served as jars by Maven Central):
// the relative gravity constant, as the framework defines it.
package androidx.core.view;

import android.view.Gravity;

public class GravityCompat {
    public static final int START = Gravity.START;
}
