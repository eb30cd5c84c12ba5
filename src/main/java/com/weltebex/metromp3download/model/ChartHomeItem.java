package com.weltebex.metromp3download.model;

/**
 * A chart track: a Song that also names its user.
 */
public class ChartHomeItem extends Song {
    private String user;

    public ChartHomeItem(String url, String title, String image, String duration, String user, String likes) {
        super(url, title, image, likes, null, duration);
        this.user = user;
    }

    public String getUser() {
        return user;
    }
}
