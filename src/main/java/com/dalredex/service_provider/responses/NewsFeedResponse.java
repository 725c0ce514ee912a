package com.dalredex.service_provider.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the post type that the post dialogs edit.
 */
public class NewsFeedResponse implements Serializable {

    /**
     * A post: its id, text and images.
     */
    public static class Newsfeed implements Serializable {

        @SerializedName("feed_id")
        @Expose
        private String feedId;
        @SerializedName("feed_msg")
        @Expose
        private String feedMsg;
        @SerializedName("feed_img")
        @Expose
        private List<FeedImg> feedImg = null;

        public String getFeedId() {
            return feedId;
        }

        public String getFeedMsg() {
            return feedMsg;
        }

        public List<FeedImg> getFeedImg() {
            return feedImg;
        }
    }

    /**
     * One image of a post, by URL.
     */
    public static class FeedImg implements Serializable {

        @SerializedName("feed_img")
        @Expose
        private String feedImg;

        public String getFeedImg() {
            return feedImg;
        }
    }
}
