/*
 * Shows text of up to 150 characters as it is. Longer text shows its first 150 characters, trimmed
 * and ended with an ellipsis, then a tappable " See more" that swaps in the whole text and drops
 * the link handling.
 */
package com.dalredex.service_provider.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows a long text cut short with a "See more" link that opens it in full.
 */
public class SeeMoreTextView extends AppCompatTextView {

    private static final int COLLAPSED_LENGTH = 150;
    private static final String SEE_MORE = " See more";

    public SeeMoreTextView(Context context) {
        super(context);
    }

    public SeeMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeeMoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContent(String content) {
        final String full = content == null ? "" : content;
        if (full.length() <= COLLAPSED_LENGTH) {
            // Clearing the movement method drops the link handling that a previous long text may
            // have installed.
            setMovementMethod(null);
            setText(full);
            return;
        }
        SpannableStringBuilder collapsed = new SpannableStringBuilder(full.substring(0, COLLAPSED_LENGTH).trim() + "…");
        // The span starts after the ellipsis, so only the appended words react to taps. A text
        // whose 150th character is a space shows 149 characters, the ellipsis, then the link.
        int start = collapsed.length();
        collapsed.append(SEE_MORE);
        collapsed.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                setMovementMethod(null);
                setText(full);
            }
        }, start, collapsed.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(collapsed);
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
