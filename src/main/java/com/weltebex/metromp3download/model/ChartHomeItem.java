package com.weltebex.metromp3download.model;

/**
 * A chart track; url is its progressive stream link, duration is in milliseconds.
 */
public class ChartHomeItem {
    private String url, title, image, duration, user, likes;

    public ChartHomeItem(String url, String title, String image, String duration, String user, String likes) {
        this.url = url;
        this.title = title;
        this.image = image;
        this.duration = duration;
        this.user = user;
        this.likes = likes;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDuration() {
        return duration;
    }

    public String getUser() {
        return user;
    }

    public String getLikes() {
        return likes;
    }
}
