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

    public void setStatus(String status) {
        this.status = status;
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

    public void setSeasonalGreetings(List<SeasonalGreeting> seasonalGreetings) {
        this.seasonalGreetings = seasonalGreetings;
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

        public void setImageArray(List<ImageArray> imageArray) {
            this.imageArray = imageArray;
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

        public void setBackgroundImage(String backgroundImage) {
            this.backgroundImage = backgroundImage;
        }

        public String getMain_title() {
            return main_title;
        }

        public void setMain_title(String main_title) {
            this.main_title = main_title;
        }

        public String getImageAlignment() {
            return imageAlignment;
        }

        public void setImageAlignment(String imageAlignment) {
            this.imageAlignment = imageAlignment;
        }

        public String getFromNameFontColor() {
            return fromNameFontColor;
        }

        public void setFromNameFontColor(String fromNameFontColor) {
            this.fromNameFontColor = fromNameFontColor;
        }
    }
}
