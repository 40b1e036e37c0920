/*
 * Groups an ID, four decimal readings (Lat, Lon, Speed, Temp), a barcode, a customer name, a piece
 * count and a list of Transaction entries. With only the default constructor, every scalar field
 * stays null until its setter is called, while the list starts empty.
 */
package com.prinetec.clientapp.model;

import java.util.ArrayList;

public class mTransactions {

    private Integer ID;
    /**
     * Unlike in SheetItem, coordinates here are boxed Doubles, so a null Lat or Lon throws
     * NullPointerException when unboxed to double.
     */
    private Double Lat, Lon, Speed, Temp;
    private String Barcode, CustomerName;
    private Integer Pieces;

    private ArrayList<Transaction> Transactions = new ArrayList<>();

    public Integer getID() {
        return ID;
    }

    public Double getLat() {
        return Lat;
    }

    public Double getLon() {
        return Lon;
    }

    public void setLat(Double lat) {
        Lat = lat;
    }

    public void setLon(Double lon) {
        Lon = lon;
    }

    public Double getSpeed() {
        return Speed;
    }

    public Double getTemp() {
        return Temp;
    }

    public String getBarcode() {
        return Barcode;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public Integer getPieces() {
        return Pieces;
    }

    public void setSpeed(Double speed) {
        Speed = speed;
    }

    public void setTemp(Double temp) {
        Temp = temp;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public void setBarcode(String barcode) {
        Barcode = barcode;
    }

    public void setPieces(Integer pieces) {
        Pieces = pieces;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public ArrayList<Transaction> getTransactions() {
        return Transactions;
    }

    /**
     * Replaces the list reference; passing null makes getTransactions return null instead of an
     * empty list.
     */
    public void setTransactions(ArrayList<Transaction> Transactions) {
        this.Transactions = Transactions;
    }
}
