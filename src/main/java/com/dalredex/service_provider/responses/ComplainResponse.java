/*
 * Gson model of the complaint-list reply: a status, a message and Complain entries. Each entry
 * holds the resident's name and mobile, the society's name and address, the date and the comment,
 * all as strings. The list stays null when "complains" is missing. The nested type implements
 * Serializable like the outer one, so an entry can be passed on whole.
 */
package com.dalredex.service_provider.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the complaints made to the service provider.
 */
public class ComplainResponse implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("complains")
    @Expose
    private List<Complain> complains = null;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Complain> getComplains() {
        return complains;
    }

    /**
     * One complaint, with the resident and society it came from.
     */
    public static class Complain implements Serializable {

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
         * The field and its getter keep the key's snake_case spelling; Gson maps by the
         * annotation, so renaming them changes no JSON.
         */
        @SerializedName("society_address")
        @Expose
        private String society_address;
        /**
         * The date is text in whatever format the server sends; parse it before comparing or
         * sorting.
         */
        @SerializedName("complain_date")
        @Expose
        private String complainDate;
        @SerializedName("comment")
        @Expose
        private String comment;

        public String getUserName() {
            return userName;
        }

        /**
         * Only the name and mobile have setters, letting a caller rewrite those two after parsing.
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

        public String getComplainDate() {
            return complainDate;
        }

        public String getComment() {
            return comment;
        }
    }
}
