/*
 * The reply pairs status and message text with two lists, colour pairs and card images, that Gson
 * fills from the key in each @SerializedName. Either list stays null when its key is absent or
 * null.
 */
package com.dalredex.service_provider.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the colours and images an offer card can use.
 */
public class OffersBgColorResponse implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null unless the reply carries "colours_list"; check for null before reading it.
     */
    @SerializedName("colours_list")
    @Expose
    private List<Colours> coloursList = null;
    /**
     * Null unless the reply carries "vectors"; it is read apart from the colour list, so one list
     * can be empty while the other is full.
     */
    @SerializedName("vectors")
    @Expose
    private List<Vectors> vectors = null;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Colours> getColoursList() {
        return coloursList;
    }

    public List<Vectors> getVectors() {
        return vectors;
    }

    /**
     * A background and text colour pair, each "#RRGGBB".
     */
    public static class Colours implements Serializable {

        @SerializedName("background_color")
        @Expose
        private String backgroundColor;
        @SerializedName("text_color")
        @Expose
        private String textColor;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        /**
         * The setters let a colour pair be built or changed in code after parsing; nothing checks
         * the format, so a value that is not a colour string is stored as given.
         */
        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }
    }

    /**
     * A card image: vector_image is its URL, vector_image_name is sent back with the post.
     */
    public static class Vectors implements Serializable {

        /**
         * These fields keep the JSON's snake_case names, so the getters are named getVector_id and
         * the like.
         */
        @SerializedName("vector_id")
        @Expose
        private String vector_id;
        @SerializedName("vector_image")
        @Expose
        private String vector_image;
        @SerializedName("vector_image_name")
        @Expose
        private String vector_image_name;

        /**
         * With a no-argument constructor present, Gson can use it to create each entry before
         * filling the fields.
         */
        public Vectors() {
        }

        /**
         * Builds an entry in code with the same three values a parsed entry holds.
         */
        public Vectors(String vector_id, String vector_image, String vector_image_name) {
            this.vector_id = vector_id;
            this.vector_image = vector_image;
            this.vector_image_name = vector_image_name;
        }

        public String getVector_id() {
            return vector_id;
        }

        public String getVector_image() {
            return vector_image;
        }

        public String getVector_image_name() {
            return vector_image_name;
        }
    }
}
