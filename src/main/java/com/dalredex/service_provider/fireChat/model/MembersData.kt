package com.dalredex.service_provider.fireChat.model

import java.io.Serializable

/**
 * A chat member's profile, as stored in Firestore and passed between screens. The online flag is
 * one field, "online", read and written as online or isOnline.
 */
class MembersData : Serializable {
    var userChatId: String? = null
    var userId: String? = null
    var userName: String? = null
    var userType: String? = null
    var userProfile: String? = null
    var userBlockName: String? = null
    var userMobile: String? = null
    var publicMobile: String? = null
    var userToken: String? = null
    var lastSeen: String? = null
    @JvmField
    var online: Boolean = false
    var isOnline: Boolean
        get() = online
        set(value) {
            online = value
        }
}
