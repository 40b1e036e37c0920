/*
 * Holds one notification: IDs for itself, a manifest detail and a user, plus a title, details
 * text, a seen flag and a time string.
 */
package com.prinetec.clientapp.model;

public class Notification {

    private Integer ID, ManifestDetailsID, UserID;
    /**
     * NotificationTime is stored as given, as text; nothing here parses it.
     */
    private String Title, Details, NotificationTime;
    private Boolean Seen;

    /**
     * All seven fields are set here. Afterwards only Seen can change, through setSeen, because no
     * other field has a setter.
     */
    public Notification(Integer id, Integer ManifestDetailsID, Integer UserID, String Title, String Details,
                        Boolean Seen, String NotificationTime) {
        this.ID = id;
        this.ManifestDetailsID = ManifestDetailsID;
        this.UserID = UserID;
        this.Title = Title;
        this.Details = Details;
        this.Seen = Seen;
        this.NotificationTime = NotificationTime;
    }

    public Integer getUserID() {
        return UserID;
    }

    public Integer getManifestDetailsID() {
        return ManifestDetailsID;
    }

    public String getNotificationTime() {
        return NotificationTime;
    }

    public Boolean getSeen() {
        return Seen;
    }

    public void setSeen(Boolean Seen) {
        this.Seen = Seen;
    }

    public Integer getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public String getDetails() {
        return Details;
    }
}
