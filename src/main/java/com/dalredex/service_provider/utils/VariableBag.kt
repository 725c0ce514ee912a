/*
 * Singleton holding app-wide preference key names, base URLs, response codes, chat and feed type
 * codes, and a few nullable shared slots. Almost every member is a var, so any code can reassign
 * it process-wide and every later reader sees the new value.
 */
package com.dalredex.service_provider.utils

import okhttp3.MultipartBody
import org.json.JSONObject

object VariableBag {
    var PREF_NAME: String = "ServiceProvider"
    var LOGIN: String = "login"
    var LocaleLang: String = "localelang"
    @JvmField
    var SUCSESS_CODE: String = "200"
    var MAIN_KEY: String = "bmsapikey"
    var SUB_URL: String = "residentApi/"
    var MAIN_URL: String = "https://www.society-portal.example/mainApi/"
    var COMMON_URL: String = "https://master.society-portal.example/commonApi/"
    var OFFER_URL: String = "https://merchant-hub.example/api/merchant/"
    var FCM_URL: String = "https://fcm.googleapis.com/fcm/send"
    var FCM_TOKEN: String = "fcm_token"
    var USER_ID: String = "user_id"
    /**
     * Int counterparts of the String "200" above; comparing the String to these Ints never
     * matches.
     */
    var SUCCESS: Int = 200
    var ERROR: Int = 201
    var IS_LOGGED_IN: String = "is_login"
    var USER_CHAT_ID: String = "user_chat_id"
    var PREF_LANG: String = ""

    /**
     * Nullable slots: a multipart part set by one caller stays visible to any other until
     * reassigned.
     */
    var partsFilePick: MultipartBody.Part? = null
    var partsFilePickfileBrochure: MultipartBody.Part? = null
    /**
     * Codes are strings; "0" also means sent, resident chat and text feed.
     */
    var MSG_TYPE_TEXT: String = "0"
    var MSG_TYPE_IMAGE: String = "1"
    var MSG_TYPE_FILE: String = "2"
    var MSG_TYPE_AUDIO: String = "3"
    var MSG_TYPE_LOCATION: String = "4"
    var MSG_TYPE_CONTACT: String = "5"
    var MSG_TYPE_VIDEO: String = "6"
    var MSG_SENDED: String = "0"
    var MSG_READED: String = "1"
    var mainObjectJSON: JSONObject? = null
    var City_Id: String = "City_Id"
    var State_Id: String = "State_Id"
    var Country_id: String = "Country_id"

    //chatting channels
    var CHAT_WITH_RESIDENT: String = "0"

    var RESIDENT: String = "Resident"
    var FIRE_CHAT: String = "FireChat"
    var SUBSCRIBE: String = "subscribe"
    var FIRE_CHAT_GROUP: String = "FireChatGroup"
    /**
     * Unlike the other members, the FEED codes are val and cannot be reassigned.
     */
    val FEED_TEXT: String = "0"
    val FEED_IMAGE: String = "1"
    val FEED_VIDEO: String = "2"

    var MAP_KEY: String = "QUl6YVN5QVYyUnNQd2NWWk5OMTNDbEVraVdEYjNCbER2SXUyd3k0"
    var DEVELOPER_KEY: String = "QUl6YVN5REVYb1JvWVZzLWxrNy1kN3ZZbmdDT0p0VjhvamR0aW9r"
    var SERVER_KEY: String =
        "QUFBQXdULTNtVmc6QVBBOTFiRTlMNmRnc2s2WGRNNE9lUEMxdUNhSF9OVlkwNjV1MExPRzdOZ3hqeWRGbEk1NU1CaWZZSUNDNXlnZ0cxZUNnS1BuZ1Z3SFpMR18tUDdxMmNxbGlTMmhhTkRjTUlWd0QxTDRzTG14aDI1MWgtOVM2U1hkRDV1MTYzYW9aUWQ1ZElOdElIdjE="
}
