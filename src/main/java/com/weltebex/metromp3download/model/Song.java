package com.weltebex.metromp3download.model;

/**
 * A track of a search result; url is its progressive stream link, duration is in milliseconds.
 */
public class Song {
    private String url, title, image, likes, size, duration;

    public Song(String url, String title, String image, String likes, String size, String duration) {
        this.url = url;
        this.title = title;
        this.image = image;
        this.likes = likes;
        this.size = size;
        this.duration = duration;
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

    public String getLikes() {
        return likes;
    }

    public String getDuration() {
        return duration;
    }
}
