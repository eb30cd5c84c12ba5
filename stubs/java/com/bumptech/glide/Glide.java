// Stand-in for Glide (its jar needs androidx.fragment, which Maven Central does not serve):
// with(context).load(url or drawable id).placeholder(id).into(imageView).
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
