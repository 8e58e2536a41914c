package com.ixronix.missghana.models;

/**
 * One row of the drawer menu.
 */
public class DrawerItems {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
