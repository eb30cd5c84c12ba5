/*
 * Every field is set once in the constructor and only read by the getters, so an entry's title,
 * icon, route id and disabled flag never change after creation.
 */
package com.weltebex.metromp3download.model;

/**
 * One drawer menu entry; id is the route NavMenuAdapter.navigate takes.
 */
public class MenuItemModel {
    private String title;
    private int icon, id;
    private boolean disabled;

    public MenuItemModel(String title, int icon, int id, boolean disabled) {
        this.title = title;
        this.icon = icon;
        this.id = id;
        this.disabled = disabled;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
