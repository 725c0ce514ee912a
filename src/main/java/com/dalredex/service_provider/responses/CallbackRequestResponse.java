/*
 * Gson model of the callback-request reply. Each Request carries the resident, the society's name,
 * address and coordinates, the request date, the current action status and an ActionOptions pair
 * of lists. All three levels implement Serializable, so a Request can be passed on whole. Every
 * field is read from the JSON key in its SerializedName and keeps its initial value when that key
 * is absent.
 */
package com.dalredex.service_provider.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of residents' callback requests.
 */
public class CallbackRequestResponse implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null, not an empty list, when "requests" is missing.
     */
    @SerializedName("requests")
    @Expose
    private List<Request> requests = null;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Request> getRequests() {
        return requests;
    }

    /**
     * One callback request. actionOptions lists the actions the provider may take next.
     */
    public static class Request implements Serializable {

        @SerializedName("call_request_id")
        @Expose
        private String callRequestId;
        @SerializedName("user_name")
        @Expose
        private String userName;
        @SerializedName("user_mobile")
        @Expose
        private String userMobile;
        @SerializedName("society_name")
        @Expose
        private String societyName;
        /**
         * The field and its getter keep the key's snake_case spelling. Gson matches on the
         * annotation, not the field name, so renaming them changes no JSON.
         */
        @SerializedName("society_address")
        @Expose
        private String society_address;
        /**
         * Coordinates arrive as text and must be parsed before use; parsing fails on null or
         * non-numeric values.
         */
        @SerializedName("society_latitude")
        @Expose
        private String societyLatitude;
        @SerializedName("society_longitude")
        @Expose
        private String societyLongitude;
        @SerializedName("request_date")
        @Expose
        private String requestDate;
        /**
         * The current state, as text; the options below are read separately and are not derived
         * from it.
         */
        @SerializedName("action_status")
        @Expose
        private String actionStatus;
        @SerializedName("action_options")
        @Expose
        private ActionOptions actionOptions;

        public String getCallRequestId() {
            return callRequestId;
        }

        public String getUserName() {
            return userName;
        }

        /**
         * Only the name and mobile have setters, so a caller can rewrite those two after parsing
         * while the rest stay as read.
         */
        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserMobile() {
            return userMobile;
        }

        public void setUserMobile(String userMobile) {
            this.userMobile = userMobile;
        }

        public String getSocietyName() {
            return societyName;
        }

        public String getSociety_address() {
            return society_address;
        }

        public String getSocietyLatitude() {
            return societyLatitude;
        }

        public String getSocietyLongitude() {
            return societyLongitude;
        }

        public String getRequestDate() {
            return requestDate;
        }

        public String getActionStatus() {
            return actionStatus;
        }

        public ActionOptions getActionOptions() {
            return actionOptions;
        }
    }

    /**
     * Parallel lists: name[i] is shown, value[i] (numeric text) is sent back.
     */
    public static class ActionOptions implements Serializable {

        /**
         * The two lists are read independently and nothing here checks that their lengths match,
         * so a caller indexing both must bound i by the shorter one.
         */
        @SerializedName("name")
        @Expose
        private List<String> name = null;
        @SerializedName("value")
        @Expose
        private List<String> value = null;

        public List<String> getName() {
            return name;
        }

        public List<String> getValue() {
            return value;
        }

        /**
         * A replacement list must keep the order and length of name, since index i pairs the two
         * lists.
         */
        public void setValue(List<String> value) {
            this.value = value;
        }
    }
}
