package com.dalredex.service_provider.fireChat.model

import java.io.Serializable

/**
 * How many messages of a conversation one member has not read, as text.
 */
data class UnReadData(
    var userChatId: String? = null,
    var countUnread: String? = null
) : Serializable
