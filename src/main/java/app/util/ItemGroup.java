package app.util;

import java.util.ArrayList;

import app.model.Module;

/**
 * A titled group of modules, e.g. the entries of one month.
 */
public class ItemGroup {
    public ArrayList<Module> items;
    public String title;

    public ItemGroup(ArrayList<Module> items, String title) {
        this.items = items;
        this.title = title;
    }
}
