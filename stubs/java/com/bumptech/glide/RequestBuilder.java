// Stand-in for Glide's RequestBuilder (Glide's jar needs androidx.fragment, not served): sets a drawable id
// at once, or fetches a URL on a background thread and shows the bitmap on the main thread.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;

public class RequestBuilder {
    // The latest request of each view, so a late image never lands on a recycled view.
    private static final Map<ImageView, RequestBuilder> LATEST = new WeakHashMap<>();

    private final Object model;
    private int placeholder;

    RequestBuilder(Object model) {
        this.model = model;
    }

    public RequestBuilder placeholder(int resourceId) {
        placeholder = resourceId;
        return this;
    }

    public void into(final ImageView view) {
        LATEST.put(view, this);
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
            return;
        }
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        if (model == null) {
            return;
        }
        final String url = (String) model;
        final Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            Bitmap bitmap = fetch(url);
            if (bitmap != null) {
                main.post(() -> {
                    if (LATEST.get(view) == this) {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    static Bitmap fetch(String url) {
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
