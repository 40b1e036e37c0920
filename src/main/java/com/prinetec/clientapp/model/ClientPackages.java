/*
 * Carries an ID, a message string and a list of SheetItem rows. The ID and message have setters,
 * while the list starts empty, has no setter, and is changed by editing what getSheetItems
 * returns.
 */
package com.prinetec.clientapp.model;

import java.util.ArrayList;

public class ClientPackages {

    private Integer ID;
    private String Msg;
    private ArrayList<SheetItem> SheetItems = new ArrayList<>();

    public String getMsg() {
        return Msg;
    }

    public Integer getID() {
        return ID;
    }

    public ArrayList<SheetItem> getSheetItems() {
        return SheetItems;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public void setMsg(String msg) {
        this.Msg = msg;
    }
}
