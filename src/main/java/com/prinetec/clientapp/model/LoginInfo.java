/*
 * Holds two integer IDs and five text fields (name, message, client name, position and
 * permissions), each with a plain getter and setter that neither checks nor derives anything.
 */
package com.prinetec.clientapp.model;

public class LoginInfo {

    /**
     * Both are boxed Integers, so either may be null; unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer ID, ClientID;
    /**
     * Permissions is kept as a single String; the class never parses or splits it.
     */
    private String Name, Msg, ClientName, Position, Permissions;

    public String getClientName() {
        return ClientName;
    }

    public String getPermissions() {
        return Permissions;
    }

    public String getPosition() {
        return Position;
    }

    public Integer getID() {
        return ID;
    }

    public Integer getClientID() {
        return ClientID;
    }

    public String getName() {
        return Name;
    }

    public String getMsg() {
        return Msg;
    }

    public void setClientID(Integer clientID) {
        ClientID = clientID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setMsg(String msg) {
        this.Msg = msg;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public void setPermissions(String permissions) {
        Permissions = permissions;
    }
}
