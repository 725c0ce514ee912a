/*
 * Holds one decoded feed reply: Gson fills a FeedResponse from a JSON object by matching each
 * @SerializedName key, and the "feed" array becomes a list of inner Feed items, one per entry.
 * Every value except the list and the is_card flag is kept as a String, so counts, image sizes and
 * totals arrive as text and any arithmetic needs parsing by the caller. The getters and setters
 * only read and write the fields. Nothing here validates, defaults or converts values, so a key
 * missing from the JSON leaves its field null.
 */
package com.dalredex.service_provider.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable so a whole reply, including its Feed list, can be placed in a Bundle or
 * Intent extra or written to a stream. Every field type here is String, Boolean, List or Feed, and
 * Gson's default ArrayList for the list is Serializable too.
 */
public class FeedResponse implements Serializable {

    /**
     * Stays null, not an empty list, when the reply has no "feed" key or holds a JSON null, so
     * callers must null-check before iterating or calling size().
     */
    @SerializedName("feed")
    @Expose
    private List<Feed> feed = null;
    /**
     * The total arrives as a string, so turning it into a number is left to callers. For example,
     * Integer.parseInt("25") gives 25, while a null or non-numeric value makes that parse throw
     * NumberFormatException.
     */
    @SerializedName("totalFeed")
    @Expose
    private String totalFeed;
    /**
     * Read from the "pos" key and returned untouched; no code here interprets or updates it.
     */
    @SerializedName("pos")
    @Expose
    private String pos;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Status and message are plain strings copied from the reply. This class draws no success or
     * failure decision from them, so callers compare the text themselves.
     */
    @SerializedName("status")
    @Expose
    private String status;

    public List<Feed> getFeed() {
        return feed;
    }

    public void setFeed(List<Feed> feed) {
        this.feed = feed;
    }

    public String getTotalFeed() {
        return totalFeed;
    }

    public void setTotalFeed(String totalFeed) {
        this.totalFeed = totalFeed;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }



    /**
     * Feed is an inner class, not a static nested one, so creating one in Java code needs an
     * enclosing instance (response.new Feed()). Serializing a Feed also serializes any enclosing
     * FeedResponse it refers to.
     */
    public class Feed implements Serializable {

        /**
         * Colour values for card_colour and text_colour are kept in whatever text form the reply
         * uses. No parsing or checking happens here, so handling a bad or null value is up to the
         * caller.
         */
        @SerializedName("card_colour")
        @Expose
        private String card_colour;

        @SerializedName("text_colour")
        @Expose
        private String text_colour;

        /**
         * Boxed Boolean, not boolean, so a missing "is_card" key leaves null instead of false.
         * Unboxing it directly, as in if (feed.getIs_card()), throws NullPointerException in that
         * case, while Boolean.TRUE.equals(...) treats null as false.
         */
        @SerializedName("is_card")

        @Expose
        private Boolean is_card ;

        /**
         * Identifiers for the item and its provider are strings, so equality checks need equals(),
         * not ==.
         */
        @SerializedName("service_provider_timeline_id")
        @Expose
        private String serviceProviderTimelineId;
        @SerializedName("local_service_provider_timeline_type")
        @Expose
        private String localServiceProviderTimelineType;
        @SerializedName("local_service_provider_id")
        @Expose
        private String localServiceProviderId;
        @SerializedName("company_name")
        @Expose
        private String companyName;
        /**
         * Height and width are strings like every other numeric field. A layout that scales the
         * image has to parse both and guard against a null or zero height before dividing; for
         * example, width "1080" and height "540" give an aspect ratio of 2.0.
         */
        @SerializedName("timeline_img_height")
        @Expose
        private String timelineImgHeight;
        @SerializedName("timeline_img_width")
        @Expose
        private String timelineImgWidth;
        /**
         * Dates are raw strings in whatever format the reply uses; nothing here parses or compares
         * them.
         */
        @SerializedName("service_provider_timeline_upload_date")
        @Expose
        private String serviceProviderTimelineUploadDate;
        @SerializedName("timeline_approval_within_days")
        @Expose
        private String timelineApprovalWithinDays;
        @SerializedName("service_provider_timeline_status")
        @Expose
        private String serviceProviderTimelineStatus;
        @SerializedName("service_provider_timeline_status_desc")
        @Expose
        private String serviceProviderTimelineStatusDesc;
        @SerializedName("service_provider_timeline_notification")
        @Expose
        private String serviceProviderTimelineNotification;
        @SerializedName("service_provider_timeline_detail")
        @Expose
        private String serviceProviderTimelineDetail;
        @SerializedName("service_provider_timeline_image")
        @Expose
        private String serviceProviderTimelineImage;
        @SerializedName("modify_date")
        @Expose
        private String modifyDate;
        /**
         * The three counters are text as well, so they must be parsed before numeric comparison.
         * Under String.compareTo, "9" sorts after "10".
         */
        @SerializedName("call_count")
        @Expose
        private String callCount;
        @SerializedName("view_count")
        @Expose
        private String viewCount;
        @SerializedName("show_count")
        @Expose
        private String showCount;


        /**
         * Bound to its own key, separate from service_provider_timeline_status and its _desc
         * field. The three are independent strings, and no code here keeps them consistent with
         * each other.
         */
        @SerializedName("service_provider_timeline_status_view")
        @Expose
        private String serviceProviderTimelineStatusView;

        public String getCard_colour() {
            return card_colour;
        }

        public void setCard_colour(String card_colour) {
            this.card_colour = card_colour;
        }

        public String getText_colour() {
            return text_colour;
        }

        public void setText_colour(String text_colour) {
            this.text_colour = text_colour;
        }

        public Boolean getIs_card() {
            return is_card;
        }

        public void setIs_card(Boolean is_card) {
            this.is_card = is_card;
        }

        public String getServiceProviderTimelineId() {
            return serviceProviderTimelineId;
        }

        public String getServiceProviderTimelineStatusView() {
            return serviceProviderTimelineStatusView;
        }

        public void setServiceProviderTimelineStatusView(String serviceProviderTimelineStatusView) {
            this.serviceProviderTimelineStatusView = serviceProviderTimelineStatusView;
        }

        public void setServiceProviderTimelineId(String serviceProviderTimelineId) {
            this.serviceProviderTimelineId = serviceProviderTimelineId;
        }

        public String getLocalServiceProviderTimelineType() {
            return localServiceProviderTimelineType;
        }

        public void setLocalServiceProviderTimelineType(String localServiceProviderTimelineType) {
            this.localServiceProviderTimelineType = localServiceProviderTimelineType;
        }

        public String getServiceProviderTimelineDetail() {
            return serviceProviderTimelineDetail;
        }

        public void setServiceProviderTimelineDetail(String serviceProviderTimelineDetail) {
            this.serviceProviderTimelineDetail = serviceProviderTimelineDetail;
        }

        public String getLocalServiceProviderId() {
            return localServiceProviderId;
        }

        public void setLocalServiceProviderId(String localServiceProviderId) {
            this.localServiceProviderId = localServiceProviderId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getTimelineImgHeight() {
            return timelineImgHeight;
        }

        public void setTimelineImgHeight(String timelineImgHeight) {
            this.timelineImgHeight = timelineImgHeight;
        }

        public String getTimelineImgWidth() {
            return timelineImgWidth;
        }

        public void setTimelineImgWidth(String timelineImgWidth) {
            this.timelineImgWidth = timelineImgWidth;
        }

        public String getServiceProviderTimelineUploadDate() {
            return serviceProviderTimelineUploadDate;
        }

        public void setServiceProviderTimelineUploadDate(String serviceProviderTimelineUploadDate) {
            this.serviceProviderTimelineUploadDate = serviceProviderTimelineUploadDate;
        }

        public String getTimelineApprovalWithinDays() {
            return timelineApprovalWithinDays;
        }

        public void setTimelineApprovalWithinDays(String timelineApprovalWithinDays) {
            this.timelineApprovalWithinDays = timelineApprovalWithinDays;
        }

        public String getServiceProviderTimelineStatus() {
            return serviceProviderTimelineStatus;
        }

        public void setServiceProviderTimelineStatus(String serviceProviderTimelineStatus) {
            this.serviceProviderTimelineStatus = serviceProviderTimelineStatus;
        }

        public String getServiceProviderTimelineStatusDesc() {
            return serviceProviderTimelineStatusDesc;
        }

        public void setServiceProviderTimelineStatusDesc(String serviceProviderTimelineStatusDesc) {
            this.serviceProviderTimelineStatusDesc = serviceProviderTimelineStatusDesc;
        }

        public String getServiceProviderTimelineNotification() {
            return serviceProviderTimelineNotification;
        }

        public void setServiceProviderTimelineNotification(String serviceProviderTimelineNotification) {
            this.serviceProviderTimelineNotification = serviceProviderTimelineNotification;
        }

        public String getServiceProviderTimelineImage() {
            return serviceProviderTimelineImage;
        }

        public void setServiceProviderTimelineImage(String serviceProviderTimelineImage) {
            this.serviceProviderTimelineImage = serviceProviderTimelineImage;
        }

        public String getModifyDate() {
            return modifyDate;
        }

        public void setModifyDate(String modifyDate) {
            this.modifyDate = modifyDate;
        }

        public String getCallCount() {
            return callCount;
        }

        public void setCallCount(String callCount) {
            this.callCount = callCount;
        }

        public String getViewCount() {
            return viewCount;
        }

        public void setViewCount(String viewCount) {
            this.viewCount = viewCount;
        }

        public String getShowCount() {
            return showCount;
        }

        public void setShowCount(String showCount) {
            this.showCount = showCount;
        }
    }
}
