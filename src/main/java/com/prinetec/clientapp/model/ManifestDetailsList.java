/*
 * Wraps an ID, a message and a list of ManifestDetail rows. The list starts empty and has no
 * setter, so it is filled by adding to what getManifestDetailsList returns.
 */
package com.prinetec.clientapp.model;

import java.util.ArrayList;

public class ManifestDetailsList {

    private Integer ID;
    private String Msg;
    private ArrayList<ManifestDetail> ManifestDetailsList = new ArrayList<>();

    public String getMsg() {
        return Msg;
    }

    public Integer getID() {
        return ID;
    }

    public ArrayList<ManifestDetail> getManifestDetailsList() {
        return ManifestDetailsList;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public void setMsg(String msg) {
        this.Msg = msg;
    }
}
