package com.galrolor.quantum.entities;

import java.util.ArrayList;

/**
 * A named group of an expandable list whose items are expenses.
 */
public class GroupExpenseItemInfo{
    private String name;
    /**
     * Null until setItems is called, so callers must set it before reading items.
     */
    private ArrayList<Expense> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Expense> getItems() {
        return items;
    }

    public void setItems(ArrayList<Expense> items) {
        this.items = items;
    }
}
