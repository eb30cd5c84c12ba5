// Stand-in for SpinKit's SpinKitView (not served by Maven Central): an indeterminate ProgressBar that
// shows whichever spinkit style drawable is set with setIndeterminateDrawable.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
