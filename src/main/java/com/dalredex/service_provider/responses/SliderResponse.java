package com.dalredex.service_provider.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds the banner image type shown by the looping pager.
 */
public class SliderResponse implements Serializable {

    /**
     * One banner image, by URL.
     */
    public static class Slider implements Serializable {

        @SerializedName("slider_image_name")
        @Expose
        private String sliderImageName;

        public Slider() {
        }

        public Slider(String sliderImageName) {
            this.sliderImageName = sliderImageName;
        }

        public String getSliderImageName() {
            return sliderImageName;
        }
    }
}
