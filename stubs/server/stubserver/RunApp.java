// The start (README): plays the host's part for the app, launches SplashActivity and then each activity the
// app starts, until it waits for the user; prints each screen and dialog and saves a PNG of each screen. No taps.
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    private int screens;

    @Test
    public void run() throws Exception {
        AppHost.setUp();
        System.out.println("stub server: http://127.0.0.1:" + System.getProperty("stubserver.port")
                + "/ data: " + StubServer.dataFolder());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            ComponentName component = intent.getComponent();
            if (component != null && component.getPackageName().equals(app.getPackageName())) {
                Class<? extends Activity> screen = Class.forName(component.getClassName()).asSubclass(Activity.class);
                // setup() takes the activity only as far as resumed, and the next one is built
                // beside it. An earlier screen is therefore never paused or stopped, as it would
                // be on a device when another activity starts over it.
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                // Lets animations end and the app's timed work run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                show(activity);
            } else {
                // An intent for another app is only printed here; on a device the system would
                // open that app.
                System.out.println("asks for: " + intent.getAction() + " (not a screen of the app)");
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    // Prints the screen and its dialogs and draws them into target/screen-N-<Activity>.png.
    private void show(Activity activity) throws IOException {
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View view = dialog.getWindow().getDecorView();
                System.out.println("dialog: " + String.join(" | ", texts(view, new ArrayList<>())));
                canvas.drawColor(0x99000000);
                canvas.save();
                canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, (bitmap.getHeight() - view.getHeight()) / 2f);
                view.draw(canvas);
                canvas.restore();
            }
        }
        File png = new File("target", "screen-" + (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png);
    }

    private static List<String> texts(View view, List<String> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString().replace('\n', ' ');
            found.add(text.length() > 100 ? text.substring(0, 100) + "..." : text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
