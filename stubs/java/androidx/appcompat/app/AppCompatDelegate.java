// Stand-in for AndroidX AppCompat's AppCompatDelegate (AndroidX is not served as jars by Maven Central):
// passes the layout, toolbar and title straight to the framework activity.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatDelegate {
    private final Activity activity;

    private AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    public static AppCompatDelegate create(Activity activity, AppCompatCallback callback) {
        return new AppCompatDelegate(activity);
    }

    public void setContentView(int resId) {
        activity.setContentView(resId);
    }

    public void setSupportActionBar(Toolbar toolbar) {
        activity.setActionBar(toolbar);
    }

    public void setTitle(CharSequence title) {
        activity.setTitle(title);
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setTitle(title);
        }
    }
}
