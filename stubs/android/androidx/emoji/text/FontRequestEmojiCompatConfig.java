// Stand-in for EmojiCompat's downloadable-font configuration (androidx.emoji:emoji, not served by
// Maven Central); the platform's emoji font is used in place of the requested one.
package androidx.emoji.text;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.provider.FontRequest;

public class FontRequestEmojiCompatConfig extends EmojiCompat.Config {
    public FontRequestEmojiCompatConfig(@NonNull Context context, @NonNull FontRequest request) {
    }
}
