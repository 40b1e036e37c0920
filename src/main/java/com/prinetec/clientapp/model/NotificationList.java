/*
 * Holds a list of Notification entries that starts empty and has no setter.
 */
package com.prinetec.clientapp.model;

import java.util.ArrayList;

public class NotificationList {
    private ArrayList<Notification> Notifications = new ArrayList<>();

    public ArrayList<Notification> getNotifications() {
        return Notifications;
    }

}
