package com.weltebex.metromp3download.model;

/**
 * One entry of the "more apps" list: its logo url, its description and the package it links to.
 */
public class AdsNavItem {
    private String imgUrl, desc, packName;

    public AdsNavItem(String imgUrl, String desc, String packName) {
        this.imgUrl = imgUrl;
        this.desc = desc;
        this.packName = packName;
    }

    public String getImage() {
        return imgUrl;
    }

    public String getTitle() {
        return desc;
    }

    public String getPackName() {
        return packName;
    }
}
