/*
 * Gson model of the provider's profile. It covers identity and contact fields, business details,
 * opening hours, ratings, KYC documents, categories, location ids and a version code, nearly all
 * as strings. Each field is bound to its JSON key by SerializedName, so changing a key changes
 * what is read both from the server and from any JSON copy of this object. Only the message and
 * the WhatsApp code have setters; every other field stays as parsed. Fields whose keys are missing
 * remain null.
 */
package com.dalredex.service_provider.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the service provider's profile, returned by OTP verification and the profile call. It is kept in the preferences as JSON under "LoginResponse".
 */
public class LoginResponse implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The provider's id, kept as a string like every other id here.
     */
    @SerializedName("service_provider_users_id")
    @Expose
    private String serviceProviderUsersId;
    @SerializedName("service_provider_name")
    @Expose
    private String serviceProviderName;
    @SerializedName("service_provider_phone")
    @Expose
    private String serviceProviderPhone;
    /**
     * Separate from the two WhatsApp code fields below; each is read from its own key.
     */
    @SerializedName("country_code")
    @Expose
    private String country_code;
    @SerializedName("service_provider_email")
    @Expose
    private String serviceProviderEmail;
    @SerializedName("service_provider_address")
    @Expose
    private String serviceProviderAddress;
    @SerializedName("service_provider_zipcode")
    @Expose
    private String serviceProviderZipcode;
    /**
     * Latitude and longitude arrive as text; parse them before use, and expect parsing to fail on
     * null or non-numeric values.
     */
    @SerializedName("service_provider_latitude")
    @Expose
    private String serviceProviderLatitude;
    @SerializedName("service_provider_longitude")
    @Expose
    private String serviceProviderLongitude;
    @SerializedName("service_provider_whatsapp")
    @Expose
    private String serviceProviderWhatsapp;
    @SerializedName("service_provider_whatsapp_country_code")
    @Expose
    private String serviceProviderWhatsappCountryCode;
    /**
     * The only profile field besides message that has a setter.
     */
    @SerializedName("service_provider_whatsapp_code")
    @Expose
    private String serviceProviderWhatsappCode;
    /**
     * The profile photo.
     */
    @SerializedName("service_provider_user_image")
    @Expose
    private String serviceProviderUserImage;
    /**
     * The company logo, a different image from serviceProviderUserImage.
     */
    @SerializedName("company_logo")
    @Expose
    private String service_provider_user_image;
    @SerializedName("contact_person_name")
    @Expose
    private String contact_person_name;
    /**
     * The key is matched exactly as written, so it cannot be respelled here unless the server
     * changes too.
     */
    @SerializedName("sp_webiste")
    @Expose
    private String sp_webiste;
    @SerializedName("work_description")
    @Expose
    private String work_description;
    @SerializedName("gst_no")
    @Expose
    private String gst_no;
    /**
     * The raw open and close times. opening_time_view comes from its own key, and nothing here
     * derives one from the other.
     */
    @SerializedName("open_time")
    @Expose
    private String openTime;
    @SerializedName("close_time")
    @Expose
    private String closeTime;
    @SerializedName("opening_time_view")
    @Expose
    private String openingTimeView;
    /**
     * Rating figures are strings; convert them before any arithmetic and expect null when no key
     * is sent.
     */
    @SerializedName("average_rating")
    @Expose
    private String averageRating;
    @SerializedName("total_ratings")
    @Expose
    private String totalRatings;
    @SerializedName("unread_notification")
    @Expose
    private String unreadNotification;
    @SerializedName("visiting_card")
    @Expose
    private String visiting_card;
    @SerializedName("brochure_profile")
    @Expose
    private String brochure_profile;
    /**
     * References to the KYC documents; approval is held in isKyc, not in these fields.
     */
    @SerializedName("id_proof")
    @Expose
    private String idProof;
    @SerializedName("location_proof")
    @Expose
    private String locationProof;
    /**
     * "1" once the KYC documents are approved.
     */
    @SerializedName("is_kyc")
    @Expose
    private String isKyc;
    /**
     * Categories as a plain string list, null when the key is missing.
     */
    @SerializedName("sp_category")
    @Expose
    private List<String> spCategory = null;
    /**
     * Location ids as strings; none of them is checked against another here.
     */
    @SerializedName("city_id")
    @Expose
    private String cityId;
    @SerializedName("state_id")
    @Expose
    private String stateId;
    @SerializedName("country_id")
    @Expose
    private String countryId;
    /**
     * The version code as text; compare it only after parsing, because as strings "10" sorts
     * before "9".
     */
    @SerializedName("version_code")
    @Expose
    private String version_code;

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

    public String getServiceProviderUsersId() {
        return serviceProviderUsersId;
    }

    public String getServiceProviderName() {
        return serviceProviderName;
    }

    public String getServiceProviderPhone() {
        return serviceProviderPhone;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getServiceProviderEmail() {
        return serviceProviderEmail;
    }

    public String getServiceProviderAddress() {
        return serviceProviderAddress;
    }

    public String getServiceProviderZipcode() {
        return serviceProviderZipcode;
    }

    public String getServiceProviderLatitude() {
        return serviceProviderLatitude;
    }

    public String getServiceProviderLongitude() {
        return serviceProviderLongitude;
    }

    public String getServiceProviderWhatsapp() {
        return serviceProviderWhatsapp;
    }

    public String getServiceProviderWhatsappCountryCode() {
        return serviceProviderWhatsappCountryCode;
    }

    public String getServiceProviderWhatsappCode() {
        return serviceProviderWhatsappCode;
    }

    /**
     * Overwrites the parsed WhatsApp code. The WhatsApp number and country code are left
     * unchanged.
     */
    public void setServiceProviderWhatsappCode(String serviceProviderWhatsappCode) {
        this.serviceProviderWhatsappCode = serviceProviderWhatsappCode;
    }

    public String getServiceProviderUserImage() {
        return serviceProviderUserImage;
    }

    /**
     * Despite its name, this getter returns the "company_logo" value; the
     * "service_provider_user_image" key feeds getServiceProviderUserImage. Gson rejects a class in
     * which two fields declare the same JSON name, so this field cannot simply take that key as
     * well.
     */
    public String getService_provider_user_image() {
        return service_provider_user_image;
    }

    public String getContact_person_name() {
        return contact_person_name;
    }

    public String getSp_webiste() {
        return sp_webiste;
    }

    public String getWork_description() {
        return work_description;
    }

    public String getGst_no() {
        return gst_no;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getOpeningTimeView() {
        return openingTimeView;
    }

    public String getAverageRating() {
        return averageRating;
    }

    public String getTotalRatings() {
        return totalRatings;
    }

    public String getUnreadNotification() {
        return unreadNotification;
    }

    public String getVisiting_card() {
        return visiting_card;
    }

    public String getBrochure_profile() {
        return brochure_profile;
    }

    public String getIdProof() {
        return idProof;
    }

    public String getLocationProof() {
        return locationProof;
    }

    public String getIsKyc() {
        return isKyc;
    }

    public List<String> getSpCategory() {
        return spCategory;
    }

    public String getCityId() {
        return cityId;
    }

    public String getStateId() {
        return stateId;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getVersion_code() {
        return version_code;
    }
}
