// Stand-in for AndroidX AppCompat's Toolbar (AndroidX is not served as jars by Maven Central):
// the framework Toolbar under the AndroidX name.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
