package com.dalredex.service_provider.fireChat.network

import com.google.gson.annotations.SerializedName

/**
 * The body of a push message: the device token it goes to and the data the receiving app reads.
 */
class Sender {
    var to: String? = null
    var data: Data? = null

    /**
     * The receiver reads the message text under "body".
     */
    class Data {
        var title: String? = null
        @SerializedName("body")
        var message: String? = null
        var image: String? = null
        var jsonDataRecent: String? = null
        var jsonDataMyUser: String? = null
        var msgType: String? = null
        var by: String? = null
        var click_action: String? = null
        var menuClick: String? = null
    }
}
