/*
 * Holds a group name together with that group's emoji categories, which may be null.
 */
package com.dalredex.service_provider.utils

import com.dalredex.service_provider.responses.EmojiResponse

class EmojiHelper(
    var group: String,
    var emojiCategory: List<EmojiResponse.EmojiCategory>?
)
