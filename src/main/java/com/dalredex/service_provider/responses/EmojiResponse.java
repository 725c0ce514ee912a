package com.dalredex.service_provider.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the emoji list. Callers group the emoji by EmojiCategory.group, one tab a group.
 */
public class EmojiResponse implements Serializable {

    @SerializedName("emoji_category")
    @Expose
    private List<EmojiCategory> emojiCategory = null;

    public List<EmojiCategory> getEmojiCategory() {
        return emojiCategory;
    }

    /**
     * One emoji. group is a public field because Kotlin groups by the reference
     * EmojiCategory::group, which cannot point at a Java getter.
     */
    public static class EmojiCategory implements Serializable {

        @SerializedName("group")
        @Expose
        public String group;
        @SerializedName("character")
        @Expose
        private String character;

        public String getGroup() {
            return group;
        }

        public String getCharacter() {
            return character;
        }
    }
}
