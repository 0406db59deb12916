/*
 * Wraps an array of Menu entries with a boolean status flag.
 */
package models;

public class Menus {
    Menu[] menus;
    boolean status;

    public Menu[] getMenus() {
        return menus;
    }

    public boolean getStatus() {
        return status;
    }
}
