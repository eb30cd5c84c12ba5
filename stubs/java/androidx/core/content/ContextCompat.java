// Stand-in for AndroidX Core's ContextCompat (AndroidX is not served as jars by Maven Central):
// the permission check, asked of the context for this process.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
