// The test host's part, shared by RunApp and the tests: the stub server and its URL factory, media info for any
// source from Robolectric's MediaPlayer (the device's decoder), and AsyncTask work run at once.
package stubserver;

import java.io.IOException;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class AppHost {
    // Call at the start of each test: Robolectric resets the two shadows after every test.
    public static void setUp() throws IOException {
        StubUrlFactory.install();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }
}
