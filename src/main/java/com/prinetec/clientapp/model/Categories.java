/*
 * Holds a list of Category entries that starts empty and is reached only through its getter.
 */
package com.prinetec.clientapp.model;

import java.util.ArrayList;

public class Categories {
    private ArrayList<Category> Categories = new ArrayList<>();

    public ArrayList<Category> getCategories() {
        return Categories;
    }

}
