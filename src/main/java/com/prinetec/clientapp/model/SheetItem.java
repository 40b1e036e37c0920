/*
 * Bundles the values for one sheet entry: barcode, four invoice number and amount slots, pieces,
 * customer and client details, mobile, location and address text, status and sheet numbers, dates,
 * a ClosedImage string and a list of notes. The single constructor takes all twenty-four values at
 * once, and getters expose every field. Setters exist only for ID, barcode, invoice numbers and
 * amounts, pieces, customer name, cheque date, status ID and notes. Fields without a setter, such
 * as Address, SheetNo or ClosedImage, stay as constructed.
 */
package com.prinetec.clientapp.model;

import java.util.ArrayList;

public class SheetItem {
    /**
     * LastPackageStatusID and SheetNo are boxed and may be null; unboxing either into an int
     * throws NullPointerException.
     */
    private Integer ID, InvoiceNo, InvoiceNo2, InvoiceNo3, InvoiceNo4, Pieces, LastPackageStatusID,SheetNo;
    /**
     * Latitude and Longitude are strings, not numbers, and CustomerID is a string while ID is an
     * Integer. Callers that need numeric coordinates must parse them and handle bad or empty text
     * themselves.
     */
    private String Barcode, CustomerName, ChequeDate, ClientName, Mobile, Latitude, Longitude, Address, ClosedImage, CustomerID, PostpondDate;
    private Double InvoiceAmount, InvoiceAmount2, InvoiceAmount3, InvoiceAmount4;


    /**
     * The empty default is replaced in the constructor by the argument, so a null argument leaves
     * this field null.
     */
    private ArrayList<ManifestDetailNote> ManifestNotes = new ArrayList<>();

    //To get all the sheetItem fields with notes
    public SheetItem(Integer ID, String Barcode, Integer InvoiceNo, Integer InvoiceNo2, Integer InvoiceNo3, Integer InvoiceNo4, Double InvoiceAmount, Double InvoiceAmount2, Double InvoiceAmount3, Double InvoiceAmount4, Integer Pieces, String CustomerName, ArrayList<ManifestDetailNote> ManifestNotes, String ChequeDate, Integer LastPackageStatusID, String ClientName, Integer SheetNo, String Mobile, String Latitude, String Longitude, String Address, String CustomerID, String PostpondDate, String ClosedImage) {
        // The assignments run in a different order from the parameters; ClosedImage is the last
        // parameter but is stored first. Match arguments to the signature, not to this body.
        this.ClosedImage = ClosedImage;
        this.ID = ID;
        this.CustomerID = CustomerID;
        this.Mobile = Mobile;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.Address = Address;
        this.Barcode = Barcode;
        this.InvoiceNo = InvoiceNo;
        this.InvoiceNo2 = InvoiceNo2;
        this.InvoiceNo3 = InvoiceNo3;
        this.InvoiceNo4 = InvoiceNo4;
        this.InvoiceAmount = InvoiceAmount;
        this.InvoiceAmount2 = InvoiceAmount2;
        this.InvoiceAmount3 = InvoiceAmount3;
        this.InvoiceAmount4 = InvoiceAmount4;
        this.Pieces = Pieces;
        this.CustomerName = CustomerName;
        // Stores the caller's list reference, not a copy.
        this.ManifestNotes = ManifestNotes;
        this.ChequeDate = ChequeDate;
        this.LastPackageStatusID = LastPackageStatusID;
        this.ClientName = ClientName;
        this.SheetNo = SheetNo;
        this.PostpondDate = PostpondDate;
    }

    public String getClosedImage() {
        return ClosedImage;
    }

    public String getPostpondDate() {
        return PostpondDate;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getAddress() {
        return Address;
    }

    public Integer getSheetNo() {
        return SheetNo;
    }

    public Integer getLastPackageStatusID() {
        return LastPackageStatusID;
    }

    public String getChequeDate() {
        return ChequeDate;
    }

    public String getClientName() {
        return ClientName;
    }

    public Integer getID() {
        return ID;
    }

    public String getBarcode() {
        return Barcode;
    }

    public Integer getInvoiceNo() {
        return InvoiceNo;
    }

    public Integer getInvoiceNo2() {
        return InvoiceNo2;
    }

    public Integer getInvoiceNo3() {
        return InvoiceNo3;
    }

    public Integer getInvoiceNo4() {
        return InvoiceNo4;
    }

    public Double getInvoiceAmount() {
        return InvoiceAmount;
    }

    public Double getInvoiceAmount2() {
        return InvoiceAmount2;
    }

    public Double getInvoiceAmount3() {
        return InvoiceAmount3;
    }

    public Double getInvoiceAmount4() {
        return InvoiceAmount4;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public Integer getPieces() {
        return Pieces;
    }

    public void setChequeDate(String chequeDate) {
        ChequeDate = chequeDate;
    }

    public void setLastPackageStatusID(Integer lastPackageStatusID) {
        LastPackageStatusID = lastPackageStatusID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public void setBarcode(String barcode) {
        Barcode = barcode;
    }

    public void setInvoiceNo(Integer invoiceNo) {
        InvoiceNo = invoiceNo;
    }

    public void setInvoiceNo2(Integer invoiceNo2) {
        InvoiceNo2 = invoiceNo2;
    }

    public void setInvoiceNo3(Integer invoiceNo3) {
        InvoiceNo3 = invoiceNo3;
    }

    public void setInvoiceNo4(Integer invoiceNo4) {
        InvoiceNo4 = invoiceNo4;
    }

    public void setInvoiceAmount(Double invoiceAmount) {
        InvoiceAmount = invoiceAmount;
    }

    public void setInvoiceAmount2(Double invoiceAmount2) {
        InvoiceAmount2 = invoiceAmount2;
    }

    public void setInvoiceAmount3(Double invoiceAmount3) {
        InvoiceAmount3 = invoiceAmount3;
    }

    public void setInvoiceAmount4(Double invoiceAmount4) {
        InvoiceAmount4 = invoiceAmount4;
    }

    public void setPieces(Integer pieces) {
        Pieces = pieces;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public void setManifestNotes(ArrayList<ManifestDetailNote> ManifestNotes) {
        this.ManifestNotes = ManifestNotes;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this object.
     */
    public ArrayList<ManifestDetailNote> getManifestNotes() {
        return ManifestNotes;
    }
}
