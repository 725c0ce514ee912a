/*
 * The reply holds a status and message as text plus a list of notifications. Gson fills each
 * private field from the JSON key named in its @SerializedName, and the getters return the stored
 * values as they are.
 */
package com.dalredex.service_provider.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the notification list.
 */
public class NotificationResponse implements Serializable {

    /**
     * Kept as text, so a numeric status in the JSON is read into its string form and must be
     * compared as a string.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Left null when the reply has no "notifications" key or sends it as null, so callers must
     * check for null before looping over it.
     */
    @SerializedName("notifications")
    @Expose
    private List<Notification> notifications = null;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Replaces the parsed message in place, so any later reader of this same object sees the new
     * text rather than the server's.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

    /**
     * One notification; menuClick names the screen a tap opens (rating, call_request, complain, view_timeline).
     */
    public static class Notification implements Serializable {

        @SerializedName("notification_id")
        @Expose
        private String notificationId;
        @SerializedName("notification_title")
        @Expose
        private String notificationTitle;
        @SerializedName("notification_description")
        @Expose
        private String notificationDescription;
        @SerializedName("notification_date")
        @Expose
        private String notificationDate;
        /**
         * Filled from the "menu_click" key; its value picks the screen a tap opens.
         */
        @SerializedName("menu_click")
        @Expose
        private String menuClick;

        public String getNotificationId() {
            return notificationId;
        }

        public String getNotificationTitle() {
            return notificationTitle;
        }

        public String getNotificationDescription() {
            return notificationDescription;
        }

        public String getNotificationDate() {
            return notificationDate;
        }

        public String getMenuClick() {
            return menuClick;
        }

        /**
         * Lets the screen choice be changed after parsing, so later readers of this notification
         * see the new value instead of the server's.
         */
        public void setMenuClick(String menuClick) {
            this.menuClick = menuClick;
        }
    }
}
