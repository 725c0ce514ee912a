package com.dalredex.service_provider.fireChat.model

import java.io.Serializable

/**
 * A conversation in the recent-chats list: its last message, its members and, per member, the
 * unread count and whether they are typing.
 */
data class RecentChat(
    var recentId: String? = null,
    var recentMsg: String? = null,
    var recentMsgDate: String? = null,
    var recentMsgSenderId: String? = null,
    var recentMsgSenderName: String? = null,
    var recentCreatedById: String? = null,
    var recentMsgDeletedById: String? = null,
    var recentGroupName: String? = null,
    var recentGroupProfile: String? = null,
    var isSingle: Boolean = false,
    var userChatIds: List<String>? = null,
    var withChat: String? = null,
    var sentTo: String? = null,
    var societyId: String? = null,
    var unReadData: List<UnReadData>? = null,
    var typeData: List<TypeData>? = null,
    var userDataList: List<MembersData?>? = null
) : Serializable
