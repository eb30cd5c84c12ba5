// Stand-in for AndroidX AppCompat's AppCompatCallback (AndroidX is not served as jars by Maven Central):
// the action-mode callbacks an AppCompatDelegate host implements.
package androidx.appcompat.app;

import androidx.appcompat.view.ActionMode;

public interface AppCompatCallback {
    void onSupportActionModeStarted(ActionMode mode);

    void onSupportActionModeFinished(ActionMode mode);

    ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback);
}
