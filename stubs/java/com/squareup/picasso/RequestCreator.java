// Stand-in for Picasso's RequestCreator (Picasso is served only as an AAR): fetches the URL on a background
// thread, applies the transformations and shows the bitmap on the main thread; a failure leaves the view as is.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class RequestCreator {
    private final String url;
    private final List<Transformation> transformations = new ArrayList<>();

    RequestCreator(String url) {
        this.url = url;
    }

    public RequestCreator transform(Transformation transformation) {
        transformations.add(transformation);
        return this;
    }

    public void into(final ImageView view) {
        if (url == null) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            Bitmap bitmap = fetch(url);
            if (bitmap == null) {
                return;
            }
            for (Transformation t : transformations) {
                bitmap = t.transform(bitmap);
            }
            final Bitmap result = bitmap;
            main.post(() -> view.setImageBitmap(result));
        });
        thread.setDaemon(true);
        thread.start();
    }

    private static Bitmap fetch(String url) {
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
