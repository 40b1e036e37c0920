/*
 * Read-only pair of an integer ID and a text value, with a getter for each; nothing in the class
 * assigns either field.
 */
package com.prinetec.clientapp.model;

public class Category {
    private Integer ID;
    private String Details;

    public String getDetails() {
        return Details;
    }

    public Integer getID() {
        return ID;
    }
}
