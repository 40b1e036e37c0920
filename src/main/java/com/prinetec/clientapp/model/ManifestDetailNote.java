/*
 * Pairs a note ID with a numeric value. Both are boxed and may be null, and each has a plain
 * getter and setter.
 */
package com.prinetec.clientapp.model;

public class ManifestDetailNote {

    private Integer ManifestDetailsNotesID;
    private Double nValue;

    public Integer getManifestDetailsNotesID() {
        return ManifestDetailsNotesID;
    }

    public Double getnValue() {
        return nValue;
    }

    public void setManifestDetailsNotesID(Integer ManifestDetailsNotesID) {
        this.ManifestDetailsNotesID = ManifestDetailsNotesID;
    }

    public void setnValue(Double nValue) {
        this.nValue = nValue;
    }
}
