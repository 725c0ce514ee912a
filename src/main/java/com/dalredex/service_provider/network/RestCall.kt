/*
 * Declares the Retrofit service for the service-provider backend. Each method maps to a POST on a
 * relative path, resolved against the base URL of the Retrofit instance that builds it, and
 * returns an RxJava 1 Single that emits the parsed response or an error. Most calls are
 * form-encoded, and many share one controller path, so the set of keys, chiefly the first key
 * named after the action, is what separates them. Calls that carry files are multipart: each text
 * value goes as its own RequestBody part and each file as a MultipartBody.Part that names itself.
 * No request is sent until the returned Single is subscribed.
 */
package com.dalredex.service_provider.network

import com.dalredex.service_provider.responses.AppMenuResponse
import com.dalredex.service_provider.responses.BankAccResponse
import com.dalredex.service_provider.responses.CallbackRequestResponse
import com.dalredex.service_provider.responses.CardResponse
import com.dalredex.service_provider.responses.CommonResponse
import com.dalredex.service_provider.responses.ComplainResponse
import com.dalredex.service_provider.responses.ContactUsResponse
import com.dalredex.service_provider.responses.EmojiResponse
import com.dalredex.service_provider.responses.FeedResponse
import com.dalredex.service_provider.responses.LoginResponse
import com.dalredex.service_provider.responses.NotificationResponse
import com.dalredex.service_provider.responses.OffersBgColorResponse
import com.dalredex.service_provider.responses.RatingResponse
import com.dalredex.service_provider.responses.SeasonalGreeatingNewResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

import rx.Single

/**
 * Any String?, Int? or Boolean? field passed as null is dropped from the form body by Retrofit, so
 * that key is absent rather than sent empty.
 */
interface RestCall {

    /**
     * isFirebase is a Boolean, so Retrofit sends it as the text true or false, while is_six_digit
     * goes as whatever string the caller passes. This call returns a CommonResponse, unlike the
     * verify calls, which return a LoginResponse.
     */
    @FormUrlEncoded
    @POST("serviceProviderLoginController.php")
    fun doLogin(
        @Field("loginSp") loginSp: String,
        @Field("mobile") mobile: String,
        @Field("country_code") country_code: String,
        @Field("is_firebase") isFirebase: Boolean,
        @Field("is_six_digit") is_six_digit: String,
    ): Single<CommonResponse>

    /**
     * Posts the otp together with mobile, country_code and fcm_token to the same controller as
     * doLogin, with change_mobile sent as a plain string, and yields a LoginResponse.
     */
    @FormUrlEncoded
    @POST("serviceProviderLoginController.php")
    fun doSPVerify(
        @Field("sp_verify") spVerify: String,
        @Field("country_code") country_code: String,
        @Field("otp") otp: String,
        @Field("mobile") mobile: String,
        @Field("fcm_token") fcmToken: String,
        @Field("is_firebase") isFirebase: Boolean,
        @Field("change_mobile") changeMobile: String

    ):Single<LoginResponse>

    /**
     * Keyed by sp_verify_change_mobile instead of sp_verify and identified by
     * service_provider_users_id; a null id drops that key from the form.
     */
    @FormUrlEncoded
    @POST("serviceProviderLoginController.php")
    fun doSPVerifyChangeMobile(
        @Field("sp_verify_change_mobile") sp_verify_change_mobile: String,
        @Field("service_provider_users_id") service_provider_users_id: String?,
        @Field("mobile") mobile: String,
        @Field("country_code") country_code: String,
        @Field("otp") otp: String,
        @Field("fcm_token") fcmToken: String
    ):Single<LoginResponse>




    /**
     * Sends the same country_code, mobile and is_six_digit keys as doLogin, under the resendOtp
     * key.
     */
    @FormUrlEncoded
    @POST("serviceProviderLoginController.php")
    fun resendOtp(
        @Field("resendOtp") resendOtp: String,
        @Field("country_code") country_code: String,
        @Field("mobile") mobile: String,
        @Field("is_six_digit") is_six_digit: String
    ):Single<CommonResponse>

    /**
     * Counterpart of resendOtp that adds service_provider_users_id and carries no is_six_digit
     * key.
     */
    @FormUrlEncoded
    @POST("serviceProviderLoginController.php")
    fun resendOtpChangeMobile(
        @Field("resendOtpChangeMobile") resendOtpChangeMobile: String,
        @Field("service_provider_users_id") service_provider_users_id: String?,
        @Field("country_code") country_code: String,
        @Field("mobile") mobile: String,
    ):Single<CommonResponse>

    /**
     * Multipart because of the image. The caller must wrap both text values as RequestBody, and
     * the image part carries its own form name, so a null part leaves only the two text parts.
     */
    @Multipart
    @POST("serviceProviderLoginController.php")
    fun updateProfilePicture(
        @Part("updateProfilePicture") editProfile: RequestBody,
        @Part("service_provider_users_id") serviceProviderUserId: RequestBody,
        @Part contact_person_profile: MultipartBody.Part?
    ):Single<CommonResponse>

    /**
     * Besides the user id, every profile fetch sends device, the app version code and name, and
     * the phone model and brand.
     */
    @FormUrlEncoded
    @POST("serviceProviderLoginController.php")
    fun getProfileDetails(
        @Field("getProfileDetails") getProfileDetails: String,
        @Field("service_provider_users_id") serviceProviderUsersId: String?,
        @Field("device") device: String,
        @Field("app_version_code") app_version_code: String,
        @Field("app_version_name") app_version_name: String,
        @Field("phone_model") phone_model: String,
        @Field("phone_brand") phone_brand: String,
    ):Single<LoginResponse>

    /**
     * Unlike most calls here, service_provider_users_id is a non-null String, so the caller must
     * always supply it.
     */
    @FormUrlEncoded
    @POST("serviceProviderLoginController.php")
    fun getRating(
        @Field("getRating") tag: String,
        @Field("service_provider_users_id") service_provider_users_id: String
    ):Single<RatingResponse>

    /**
     * The id is nullable; with a null id the form holds only the logout key.
     */
    @FormUrlEncoded
    @POST("serviceProviderLoginController.php")
    fun logout(
        @Field("logout") tag: String,
        @Field("service_provider_users_id") service_provider_users_id: String?
    ):Single<CommonResponse>

    /**
     * Posted to the timeline controller rather than the login controller, with a required user id;
     * returns an OffersBgColorResponse.
     */
    @FormUrlEncoded
    @POST("serviceProviderTimelineController.php")
    fun getColourPlate(
        @Field("getColourPlate") tag: String,
        @Field("service_provider_users_id") service_provider_users_id: String
    ):Single<OffersBgColorResponse>

    /**
     * Carries the token in the newToken key; a null user id leaves only tokenUpdate and newToken
     * in the form.
     */
    @FormUrlEncoded
    @POST("serviceProviderLoginController.php")
    fun tokenUpdate(
        @Field("tokenUpdate") tokenUpdate: String,
        @Field("newToken") newToken: String,
        @Field("service_provider_users_id") service_provider_users_id: String?
    ):Single<CommonResponse>

    /**
     * Uses the same mobile, country_code and is_six_digit keys as doLogin, minus is_firebase, plus
     * the user id.
     */
    @FormUrlEncoded
    @POST("serviceProviderLoginController.php")
    fun changeMobile(
        @Field("changeMobile") changeMobile: String,
        @Field("service_provider_users_id") service_provider_users_id: String?,
        @Field("country_code") country_code: String,
        @Field("is_six_digit") is_six_digit: String,
        @Field("mobile") mobile: String,
    ):Single<CommonResponse>

    /**
     * The action key is getAppMenu, not the method name, and app_version_code goes as a string.
     */
    @FormUrlEncoded
    @POST("serviceProviderAppMenuController.php")
    fun getHomeMenu(
        @Field("getAppMenu") tag: String,
        @Field("device") device: String,
        @Field("service_provider_users_id") service_provider_users_id: String?,
        @Field("app_version_code") app_version_code: String,
    ):Single<AppMenuResponse>

    /**
     * Identifies the user with user_id rather than service_provider_users_id, under the action key
     * contacts_us.
     */
    @FormUrlEncoded
    @POST("serviceProviderContactUsController.php")
    fun getContactUs(
        @Field("contacts_us") zoobiz_contacts: String,
        @Field("user_id") user_id: String?
    ):Single<ContactUsResponse>





    /**
     * limit_feed is an Int? sent as its decimal text, so 20 is posted as 20; when it is null the
     * key is dropped.
     */
    @FormUrlEncoded
    @POST("serviceProviderTimelineController.php")
    fun getFeed(
        @Field("GetTimeline") tag: String,
        @Field("device") device: String,
        @Field("service_provider_users_id") service_provider_users_id: String?,
        @Field("limit_feed") limit_feed: Int?
    ):Single<FeedResponse>

    /**
     * feed_pic and the last four parts may be null; Retrofit then leaves them out. Every text value
     * goes as its own named RequestBody part.
     */
    @Multipart
    @POST("serviceProviderTimelineController.php")
    fun addFeedPost(
        @Part("AddTimelineNew") zoobizAddPost: RequestBody,
        @Part("service_provider_users_id") user_id: RequestBody,
        @Part("local_service_provider_timeline_type") feed_type: RequestBody,
        @Part feed_pic: MultipartBody.Part?,
        @Part("service_provider_timeline_detail") feed_msg: RequestBody,
        @Part("service_provider_timeline_upload_date") service_provider_timeline_upload_date: RequestBody,
        @Part("timeline_approval_within_days") timeline_approval_within_days: RequestBody,
        @Part("oldPic") oldPic: RequestBody?,
        @Part("card_colour") card_colour: RequestBody?,
        @Part("text_colour") text_colour: RequestBody?,
        @Part("feed_id") feed_id: RequestBody?,
    ):Single<CommonResponse>

    /**
     * The only call here whose path names a JSON file; it still posts a form with the single
     * getEmoji key.
     */
    @FormUrlEncoded
    @POST("emoji_response.json")
    fun getEmoji(
        @Field("getEmoji") tag: String
    ):Single<EmojiResponse>


    /**
     * Feedback goes as multipart because of the attachment. A null attachment is left out.
     */
    @Multipart
    @POST("contact_fincasysteam_controller.php")
    fun send_feedback(
        @Part("send_feedback_sp") send_feedback_bm: RequestBody,
        @Part("country_code") country_code: RequestBody,
        @Part("name") name: RequestBody,
        @Part("email") email: RequestBody,
        @Part("mobile") mobile: RequestBody,
        @Part("subject") subject: RequestBody,
        @Part("feedback_msg") feed_msg: RequestBody,
        @Part("device") device: RequestBody,
        @Part("app_version_code") app_version_code: RequestBody,
        @Part attachment: MultipartBody.Part?
    ):Single<CommonResponse>

    /**
     * Keyed by user_id on seasonal_greeting_controller.php; a null user_id posts only the
     * getSeasonalGreetings key.
     */
    @FormUrlEncoded
    @POST("seasonal_greeting_controller.php")
    fun GetNewGreetings(
        @Field("getSeasonalGreetings") getSeasonalGreetings: String,
        @Field("user_id") user_id: String?
    ): Single<SeasonalGreeatingNewResponse>

    @FormUrlEncoded
    @POST("visiting_card_controller.php")
    fun getCardsResponse(
        @Field("getCard") getCard: String,
        @Field("society_id") socifety_id: String
    ):Single<CardResponse>

    /**
     * The bank calls on bank_controller.php identify the owner with a non-null user_id.
     */
    @FormUrlEncoded
    @POST("bank_controller.php")
    fun getBankList(
        @Field("getBankList") getBankList: String,
        @Field("user_id") user_id: String,
    ):Single<BankAccResponse>

    /**
     * All eight account fields are non-null Strings, so optional details such as swift_code or
     * other_remark must still be passed as some string, and each value is form-encoded.
     */
    @FormUrlEncoded
    @POST("bank_controller.php")
    fun addBank(
        @Field("addBank") addBank: String,
        @Field("user_id") user_id: String,
        @Field("account_holder") account_holder: String,
        @Field("account_number") account_number: String,
        @Field("account_type") account_type: String,
        @Field("ifsc_code") ifsc_code: String,
        @Field("bank_name") bank_name: String,
        @Field("bank_branch") bank_branch: String,
        @Field("swift_code") swift_code: String,
        @Field("other_remark") other_remark: String
    ):Single<CommonResponse>

    /**
     * Takes the same eight account fields as addBank, plus bank_id naming the record, which comes
     * after user_id in the argument list.
     */
    @FormUrlEncoded
    @POST("bank_controller.php")
    fun updateBank(
        @Field("updateBank") updateBank: String,
        @Field("user_id") user_id: String,
        @Field("bank_id") bank_id: String,
        @Field("account_holder") account_holder: String,
        @Field("account_number") account_number: String,
        @Field("account_type") account_type: String,
        @Field("ifsc_code") ifsc_code: String,
        @Field("bank_name") bank_name: String,
        @Field("bank_branch") bank_branch: String,
        @Field("swift_code") swift_code: String,
        @Field("other_remark") other_remark: String
    ):Single<CommonResponse>

    /**
     * Argument order here is bank_id then user_id, the reverse of updateBank, so callers passing
     * arguments by position must follow it.
     */
    @FormUrlEncoded
    @POST("bank_controller.php")
    fun deleteBank(
        @Field("deleteBank") deleteBank: String,
        @Field("bank_id") bank_id: String,
        @Field("user_id") user_id: String
    ):Single<CommonResponse>

    /**
     * The feed id travels under the key service_provider_timeline_id on the timeline controller,
     * and a null user id is dropped.
     */
    @FormUrlEncoded
    @POST("serviceProviderTimelineController.php")
    fun deleteFeed(
        @Field("deleteFeed") deleteFeed: String,
        @Field("service_provider_timeline_id") feed_id: String,
        @Field("service_provider_users_id") user_id: String?
    ):Single<CommonResponse>

    /**
     * Only the user id scopes this delete; a null id posts the action key alone.
     */
    @FormUrlEncoded
    @POST("serviceProviderLoginController.php")
    fun deleteAllNotification(
        @Field("deleteAllNotification") deleteAllNotification: String,
        @Field("service_provider_users_id") serviceProviderUsersId: String?
    ) : Single<CommonResponse>

    /**
     * notification_id is a required String, while the user id may be null and is then left out.
     */
    @FormUrlEncoded
    @POST("serviceProviderLoginController.php")
    fun deleteNotification(
        @Field("deleteNotification") deleteNotification: String,
        @Field("notification_id") notification_id: String,
        @Field("service_provider_users_id") serviceProviderUsersId: String?
    ) : Single<CommonResponse>

    /**
     * Unlike the two notification deletes, the user id here is a non-null String.
     */
    @FormUrlEncoded
    @POST("serviceProviderLoginController.php")
    fun getNotificationList(
        @Field("getNotificationList") getNotificationList: String,
        @Field("service_provider_users_id") serviceProviderUsersId: String,
    ):Single<NotificationResponse>


    @FormUrlEncoded
    @POST("serviceProviderLoginController.php")
    fun getComplains(
        @Field("getComplains") getComplains: String,
        @Field("service_provider_users_id") service_provider_users_id: String?
    ):Single<ComplainResponse>

    /**
     * Both call_request_id and the user id are nullable, and each one left null is dropped, so the
     * same call can be made with or without a specific request id.
     */
    @FormUrlEncoded
    @POST("serviceProviderLoginController.php")
    fun getCallRequests(
        @Field("getCallRequests") getCallRequests: String,
        @Field("call_request_id") call_request_id: String?,
        @Field("service_provider_users_id") service_provider_users_id: String?,
    ):Single<CallbackRequestResponse>

    /**
     * send_sms is a nullable Boolean: true or false is sent as text and null omits the key. otp
     * and service_provider_name are required strings.
     */
    @FormUrlEncoded
    @POST("serviceProviderLoginController.php")
    fun callRequestAction(
        @Field("callRequestAction") callRequestAction: String,
        @Field("call_request_id") call_request_id: String,
        @Field("action_options_value") action_options_value: String,
        @Field("service_provider_name") service_provider_name: String,
        @Field("otp") otp: String,
        @Field("send_sms") sendSMS: Boolean?,
        @Field("service_provider_users_id") service_provider_users_id: String?
    ):Single<CommonResponse>


    /**
     * Each of the five file parts may be null; Retrofit then leaves it out. Keys such as
     * service_provider_logitude and sp_webiste are sent exactly as spelled here.
     */
    @Multipart
    @POST("serviceProviderLoginController.php")
    fun editProfile(
        @Part("editProfile") editProfile: RequestBody,
        @Part("service_provider_users_id") serviceProviderUserId: RequestBody,
        @Part("service_provider_name") serviceProviderName: RequestBody,
        @Part("contact_person_name") contact_person_name: RequestBody,
        @Part("sp_webiste") sp_webiste: RequestBody,
        @Part("work_description") work_description: RequestBody,
        @Part("service_provider_phone") serviceProviderPhone: RequestBody,
        @Part("service_provider_whatsapp_country_code") service_provider_whatsapp_country_code: RequestBody,
        @Part("service_provider_whatsapp") service_provider_whatsapp: RequestBody,
        @Part("service_provider_email") serviceProviderEmail: RequestBody,
        @Part("service_provider_address") serviceProviderAddress: RequestBody,
        @Part("service_provider_zipcode") serviceProviderZipCode: RequestBody,
        @Part("service_provider_latitude") serviceProviderLatitude: RequestBody,
        @Part("service_provider_logitude") serviceProviderLongitude: RequestBody,
        @Part("open_time") openTime: RequestBody,
        @Part("close_time") closeTime: RequestBody,
        @Part("gst_no") gst_no: RequestBody,
        @Part idProof: MultipartBody.Part?,
        @Part brochure_profile: MultipartBody.Part?,
        @Part service_provider_user_image: MultipartBody.Part?,
        @Part visiting_card: MultipartBody.Part?,
        @Part locationProof: MultipartBody.Part?
    ):Single<CommonResponse>

    /**
     * Same shape as updateProfilePicture: two text parts plus one file part that names itself and
     * is dropped when null.
     */
    @Multipart
    @POST("serviceProviderLoginController.php")
    fun uploadVisitingcard(
        @Part("uploadVisitingcard") editProfile: RequestBody,
        @Part("service_provider_users_id") serviceProviderUserId: RequestBody,
        @Part visiting_card: MultipartBody.Part?
    ):Single<CommonResponse>

}
