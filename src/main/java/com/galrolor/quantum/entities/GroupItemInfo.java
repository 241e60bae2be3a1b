package com.galrolor.quantum.entities;

import java.util.ArrayList;

/**
 * A named group of an expandable list; each item is a row of strings.
 */
public class GroupItemInfo{
    private String name;
    /**
     * Null until setItems; XMLCategoriesHandler gives each category an empty list as soon as it
     * opens.
     */
    private ArrayList<String[]> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String[]> getItems() {
        return items;
    }

    public void setItems(ArrayList<String[]> items) {
        this.items = items;
    }
}
