// Stand-in for EmojiCompat (androidx.emoji:emoji, not served by Maven Central). Emoji are drawn by
// the platform's own emoji font, so there is no font to download and nothing to set up.
package androidx.emoji.text;

import androidx.annotation.NonNull;

public class EmojiCompat {
    private EmojiCompat() {
    }

    public abstract static class Config {
    }

    @NonNull
    public static EmojiCompat init(@NonNull Config config) {
        return new EmojiCompat();
    }
}
