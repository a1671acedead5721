/*
 * Holds a navigation entry's title with permanent and selected flags, both false unless the
 * two-argument constructor sets permanence.
 */
package com.tortevik.redditvideo.model;

public class NavItemModel {

    /** ATTRIBUTES **/

    public String title;
    public boolean isPermanent;
    public boolean isSelected;

    /** CONSTRUCTORS **/

    public NavItemModel(String title) {
        this.title = title;
    }

    public NavItemModel(String title, boolean isPermanent) {
        this.title = title;
        this.isPermanent = isPermanent;
    }
}
