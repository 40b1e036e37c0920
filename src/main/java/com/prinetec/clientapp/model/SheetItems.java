/*
 * Holds an ID, a message and a SheetItem list. The list accessors use the name SheetItemList, and
 * setSheetItemList replaces the whole list reference, null included.
 */
package com.prinetec.clientapp.model;

import java.util.ArrayList;

public class SheetItems {
    private Integer ID;
    private String Msg;
    private ArrayList<SheetItem> SheetItems = new ArrayList<>();

    public String getMsg() {
        return Msg;
    }

    public Integer getID() {
        return ID;
    }

    public ArrayList<SheetItem> getSheetItemList() {
        return SheetItems;
    }

    public void setSheetItemList(ArrayList<SheetItem> sheetItemList) {
        this.SheetItems = sheetItemList;
    }

}
