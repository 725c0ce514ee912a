/*
 * Gson model of the minimal status-and-message reply. Fields whose keys are missing stay null, so
 * serviceProviderUserImage is null in any reply without that key.
 */
package com.dalredex.service_provider.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the plain status reply. serviceProviderUserImage is filled only by the profile picture upload.
 */
public class CommonResponse implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("service_provider_user_image")
    @Expose
    private String serviceProviderUserImage;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Lets a caller replace the server message after parsing.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public String getServiceProviderUserImage() {
        return serviceProviderUserImage;
    }
}
