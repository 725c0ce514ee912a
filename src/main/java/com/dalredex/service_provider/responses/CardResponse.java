/*
 * Gson model of the visiting-card template list: each VisitCard gives two image references and an
 * is_logo flag. The template list stays null when "visit_card" is absent, and both classes
 * implement Serializable.
 */
package com.dalredex.service_provider.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the visiting card templates.
 */
public class CardResponse implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("visit_card")
    @Expose
    private List<VisitCard> visitCard = null;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<VisitCard> getVisitCard() {
        return visitCard;
    }

    /**
     * One template: cardBg is its thumbnail, cardEmpty the blank background it is drawn on.
     */
    public static class VisitCard implements Serializable {

        @SerializedName("card_bg")
        @Expose
        private String cardBg;
        @SerializedName("card_empty")
        @Expose
        private String cardEmpty;
        /**
         * A primitive, so a missing key leaves false rather than null.
         */
        @SerializedName("is_logo")
        @Expose
        private boolean logo;

        public String getCardBg() {
            return cardBg;
        }

        public String getCardEmpty() {
            return cardEmpty;
        }

        public boolean isLogo() {
            return logo;
        }

        /**
         * The only mutable template field, so a caller can change the flag after parsing without
         * touching either image.
         */
        public void setLogo(boolean logo) {
            this.logo = logo;
        }
    }
}
