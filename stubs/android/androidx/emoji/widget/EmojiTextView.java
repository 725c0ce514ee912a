// Stand-in for EmojiTextView (androidx.emoji:emoji, not served by Maven Central): a TextView; the
// platform's emoji font draws the emoji.
package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiTextView extends TextView {
    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
