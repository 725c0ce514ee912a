/*
 * Holds one home-menu reply as Gson reads it: each field is filled from the JSON key named in its
 * SerializedName. Renaming a Java field is harmless, but changing a key alters what is read from
 * the server and from the stored JSON copy. Counts and status arrive as strings that callers must
 * parse themselves. Lists stay null when their key is absent. AppMenu also implements
 * Serializable, which Java serialization of the whole reply requires.
 */
package com.dalredex.service_provider.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the home menu: menu items, badge counts and banner images. Kept in the preferences as JSON under "AppMenuResponse".
 */
public class AppMenuResponse implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("app_menu")
    @Expose
    private List<AppMenu> appMenu = null;
    @SerializedName("slider")
    @Expose
    private List<SliderResponse.Slider> slider = null;
    /**
     * The three badge counts are text; a caller must parse them and handle null or non-numeric
     * values.
     */
    @SerializedName("unread_notification")
    @Expose
    private String unreadNotification;
    @SerializedName("callback_request_notification")
    @Expose
    private String callbackRequestNotification;
    @SerializedName("report_complains_notification")
    @Expose
    private String reportComplainsNotification;
    @SerializedName("invoice_url")
    @Expose
    private String invoiceUrl;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The only setter on the outer class; it lets a caller replace the server's message after
     * parsing.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public List<AppMenu> getAppMenu() {
        return appMenu;
    }

    public List<SliderResponse.Slider> getSlider() {
        return slider;
    }

    public String getUnreadNotification() {
        return unreadNotification;
    }

    public String getCallbackRequestNotification() {
        return callbackRequestNotification;
    }

    public String getReportComplainsNotification() {
        return reportComplainsNotification;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    /**
     * One menu entry; appMenuClick names the screen it opens and menuCount is its badge.
     */
    public static class AppMenu implements Serializable {

        /**
         * Each entry field is optional in the JSON and stays null when its key is missing.
         */
        @SerializedName("app_menu_name")
        @Expose
        private String appMenuName;
        @SerializedName("app_menu_image")
        @Expose
        private String appMenuImage;
        @SerializedName("app_menu_click")
        @Expose
        private String appMenuClick;
        /**
         * The badge is kept as text, so "0" and null remain distinct to a caller.
         */
        @SerializedName("menu_count")
        @Expose
        private String menuCount;

        public String getAppMenuName() {
            return appMenuName;
        }

        public String getAppMenuImage() {
            return appMenuImage;
        }

        public String getAppMenuClick() {
            return appMenuClick;
        }

        public String getMenuCount() {
            return menuCount;
        }
    }
}
