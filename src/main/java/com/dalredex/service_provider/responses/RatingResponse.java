/*
 * The reply holds a status, a message and a list of ratings; Gson fills each private field from
 * its JSON key, and the getters return the values unchanged.
 */
package com.dalredex.service_provider.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the ratings list. status is a number here, unlike the other replies.
 */
public class RatingResponse implements Serializable {

    /**
     * Boxed Integer, so a reply without "status" leaves it null, and unboxing it to an int then
     * throws NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null unless the reply carries "ratings"; check before looping.
     */
    @SerializedName("ratings")
    @Expose
    private List<Rating> ratings = null;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Rating> getRatings() {
        return ratings;
    }

    /**
     * One resident's rating; ratingPoint is numeric text.
     */
    public static class Rating implements Serializable {

        @SerializedName("user_name")
        @Expose
        private String userName;
        /**
         * Stored as text, so it must be parsed before doing arithmetic or comparing; text that is
         * not a number makes the parse throw NumberFormatException.
         */
        @SerializedName("rating_point")
        @Expose
        private String ratingPoint;
        @SerializedName("rating_comment")
        @Expose
        private String ratingComment;
        @SerializedName("rating_date")
        @Expose
        private String ratingDate;

        public String getUserName() {
            return userName;
        }

        /**
         * The only setter on a rating; it replaces the parsed name in place.
         */
        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getRatingPoint() {
            return ratingPoint;
        }

        public String getRatingComment() {
            return ratingComment;
        }

        public String getRatingDate() {
            return ratingDate;
        }
    }
}
