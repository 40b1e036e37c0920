/*
 * Holds three text values (a status, a date and a not-delivered reason), set together in the
 * constructor and each changeable through its own setter.
 */
package com.prinetec.clientapp.model;

public class Transaction {

    private String Status;
    /**
     * The constructor parameter TDate and the setter argument are stored here; the accessors are
     * named gettDate and settDate.
     */
    private String tDate;
    private String NotDeliveredReason;

    public Transaction(String Status, String TDate, String NotDeliveredReason) {
        this.Status = Status;
        this.tDate = TDate;
        this.NotDeliveredReason = NotDeliveredReason;
    }

    public String getStatus() {
        return Status;
    }

    public String gettDate() {
        return tDate;
    }

    public String getNotDeliveredReason() {
        return NotDeliveredReason;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public void settDate(String TDate) {
        this.tDate = TDate;
    }

    public void setNotDeliveredReason(String notDeliveredReason) {
        this.NotDeliveredReason = notDeliveredReason;
    }
}
