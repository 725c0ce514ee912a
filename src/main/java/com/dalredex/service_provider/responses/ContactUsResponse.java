/*
 * Gson model of the support-contact reply: a phone number, an email and an availability text, each
 * null when its key is absent.
 */
package com.dalredex.service_provider.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the support contact details.
 */
public class ContactUsResponse implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("dalredex_mobile")
    @Expose
    private String dalredexMobile;
    @SerializedName("dalredex_email")
    @Expose
    private String dalredexEmail;
    /**
     * The annotation's key is matched character for character against the JSON, so change it only
     * together with the server.
     */
    @SerializedName("availble_time")
    @Expose
    private String availbleTime;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDalredexMobile() {
        return dalredexMobile;
    }

    public String getDalredexEmail() {
        return dalredexEmail;
    }

    public String getAvailbleTime() {
        return availbleTime;
    }
}
