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

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<AppMenu> getAppMenu() {
        return appMenu;
    }

    public void setAppMenu(List<AppMenu> appMenu) {
        this.appMenu = appMenu;
    }

    public List<SliderResponse.Slider> getSlider() {
        return slider;
    }

    public void setSlider(List<SliderResponse.Slider> slider) {
        this.slider = slider;
    }

    public String getUnreadNotification() {
        return unreadNotification;
    }

    public void setUnreadNotification(String unreadNotification) {
        this.unreadNotification = unreadNotification;
    }

    public String getCallbackRequestNotification() {
        return callbackRequestNotification;
    }

    public void setCallbackRequestNotification(String callbackRequestNotification) {
        this.callbackRequestNotification = callbackRequestNotification;
    }

    public String getReportComplainsNotification() {
        return reportComplainsNotification;
    }

    public void setReportComplainsNotification(String reportComplainsNotification) {
        this.reportComplainsNotification = reportComplainsNotification;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }

    /**
     * One menu entry; appMenuClick names the screen it opens and menuCount is its badge.
     */
    public static class AppMenu implements Serializable {

        @SerializedName("app_menu_name")
        @Expose
        private String appMenuName;
        @SerializedName("app_menu_image")
        @Expose
        private String appMenuImage;
        @SerializedName("app_menu_click")
        @Expose
        private String appMenuClick;
        @SerializedName("menu_count")
        @Expose
        private String menuCount;

        public String getAppMenuName() {
            return appMenuName;
        }

        public void setAppMenuName(String appMenuName) {
            this.appMenuName = appMenuName;
        }

        public String getAppMenuImage() {
            return appMenuImage;
        }

        public void setAppMenuImage(String appMenuImage) {
            this.appMenuImage = appMenuImage;
        }

        public String getAppMenuClick() {
            return appMenuClick;
        }

        public void setAppMenuClick(String appMenuClick) {
            this.appMenuClick = appMenuClick;
        }

        public String getMenuCount() {
            return menuCount;
        }

        public void setMenuCount(String menuCount) {
            this.menuCount = menuCount;
        }
    }
}
