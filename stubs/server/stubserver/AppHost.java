// The test host's part, shared by RunApp and the tests: the stub server and its URL factory, media info for any
// source from Robolectric's MediaPlayer (the device's decoder), AsyncTask work run at once, and the storage access
// that the device's user has granted.
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class AppHost {
    // Call at the start of each test: Robolectric resets the two shadows after every test.
    public static void setUp() throws IOException {
        StubUrlFactory.install();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
