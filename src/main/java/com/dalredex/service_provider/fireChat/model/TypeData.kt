package com.dalredex.service_provider.fireChat.model

import java.io.Serializable

/**
 * Whether one member of a conversation is typing (stored as "typing").
 */
data class TypeData(
    var userChatId: String? = null,
    var isTyping: Boolean = false
) : Serializable
