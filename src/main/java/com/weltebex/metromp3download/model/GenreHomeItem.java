package com.weltebex.metromp3download.model;

/**
 * A genre picture; image is a drawable resource id.
 */
public class GenreHomeItem {
    private int image;

    public GenreHomeItem(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
