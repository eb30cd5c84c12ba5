/*
 * Holds one genre's display name, which the Home tab also uses as a search query.
 */
package com.weltebex.metromp3download.model;

public class GenreItem {
    private String name;

    public GenreItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
