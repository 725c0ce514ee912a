package com.dalredex.service_provider.fireChat.model

import java.io.Serializable
import java.util.Date

/**
 * One chat message as stored in Firestore. msgType and msgStatus hold VariableBag's string codes;
 * msgDelete holds the chat id of whoever deleted it. timeStamp, which the chat is ordered by, is
 * the moment the message was made.
 */
data class ChatData(
    var chatId: String? = null,
    var societyId: String? = null,
    var msgBy: String? = null,
    var msgFor: String? = null,
    var msgType: String? = null,
    var msgImg: String? = null,
    var msgData: String? = null,
    var msgStatus: String? = null,
    var msgDelete: String? = null,
    var msgDate: String? = null,
    var senderId: String? = null,
    var isUploading: Boolean = false,
    var timeStamp: Date? = Date()
) : Serializable
