// Stand-in for Picasso (served only as an AAR, which Maven puts on no class path):
// Picasso.get().load(url).transform(t).into(imageView).
package com.squareup.picasso;

public class Picasso {
    private static final Picasso INSTANCE = new Picasso();

    public static Picasso get() {
        return INSTANCE;
    }

    public RequestCreator load(String path) {
        return new RequestCreator(path);
    }
}
