/*
 * Holds just an integer ID and a message string, each with a plain getter and setter.
 */
package com.prinetec.clientapp.model;

public class Msg {

    private Integer ID;
    private String Msg;

    public String getMsg() {
        return Msg;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public void setMsg(String msg) {
        this.Msg = msg;
    }
}
