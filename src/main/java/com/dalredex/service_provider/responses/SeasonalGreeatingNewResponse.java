package com.dalredex.service_provider.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the seasonal greeting templates, grouped by occasion.
 */
public class SeasonalGreeatingNewResponse implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("seasonal_greetings")
    @Expose
    private List<SeasonalGreeting> seasonalGreetings = null;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<SeasonalGreeting> getSeasonalGreetings() {
        return seasonalGreetings;
    }

    /**
     * One occasion and its templates.
     */
    public static class SeasonalGreeting implements Serializable {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("image_array")
        @Expose
        private List<ImageArray> imageArray = null;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ImageArray> getImageArray() {
            return imageArray;
        }
    }

    /**
     * One template: imageAlignment is the side the text goes (e.g. "left"), fromNameFontColor is "#RRGGBB".
     */
    public static class ImageArray implements Serializable {

        @SerializedName("background_image")
        @Expose
        private String backgroundImage;
        @SerializedName("main_title")
        @Expose
        private String main_title;
        @SerializedName("image_alignment")
        @Expose
        private String imageAlignment;
        @SerializedName("from_name_font_color")
        @Expose
        private String fromNameFontColor;

        public String getBackgroundImage() {
            return backgroundImage;
        }

        public String getMain_title() {
            return main_title;
        }

        public String getImageAlignment() {
            return imageAlignment;
        }

        public String getFromNameFontColor() {
            return fromNameFontColor;
        }
    }
}
