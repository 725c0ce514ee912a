/*
 * Builds a bottom sheet in code from the values collected by Builder: a bold title, the message,
 * and an end-aligned row with the negative and positive buttons. Builder.show() builds the views,
 * shows the sheet and returns the wrapper, whose dismiss() closes it. The positive callback
 * receives the wrapper so it can close the sheet when its work is done.
 */
package com.dalredex.service_provider.businessCard;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A sheet from the bottom of the screen with a title, a message and two buttons. The negative
 * button closes it; the positive one runs the given callback, which closes it when it wants.
 */
public class BottomDialog {

    private final BottomSheetDialog dialog;

    private BottomDialog(Builder builder) {
        Context context = builder.context;
        // 16 dp in pixels: at a density of 2.0 this is 32 px around the sheet, with 16 px above
        // the message.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTextSize(18);
        title.setTypeface(null, Typeface.BOLD);
        root.addView(title);

        TextView content = new TextView(context);
        content.setText(builder.content);
        content.setPadding(0, padding / 2, 0, padding);
        root.addView(content);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button negative = new Button(context);
        negative.setText(builder.negativeText);
        // Zero means no colour resource was set, and the button keeps its default look; the
        // positive background and text colour follow the same rule.
        if (builder.negativeTextColor != 0) {
            negative.setTextColor(ContextCompat.getColor(context, builder.negativeTextColor));
        }
        negative.setOnClickListener(v -> dismiss());
        buttons.addView(negative);
        Button positive = new Button(context);
        positive.setText(builder.positiveText);
        if (builder.positiveBackground != 0) {
            positive.setBackgroundResource(builder.positiveBackground);
        }
        if (builder.positiveTextColor != 0) {
            positive.setTextColor(ContextCompat.getColor(context, builder.positiveTextColor));
        }
        positive.setOnClickListener(v -> {
            if (builder.onPositive != null) {
                // With a callback the sheet stays open until the callback calls dismiss(); without
                // one, the tap just closes it.
                builder.onPositive.onClick(this);
            } else {
                dismiss();
            }
        });
        buttons.addView(positive);
        root.addView(buttons);

        // The sheet is created here but not shown; Builder.show() shows it.
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(root);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface ButtonCallback {
        void onClick(@NonNull BottomDialog dialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String content;
        private String negativeText;
        private String positiveText;
        private int negativeTextColor;
        private int positiveTextColor;
        private int positiveBackground;
        private ButtonCallback onPositive;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /**
         * Takes a colour resource id, not a colour value; ContextCompat.getColor resolves it when
         * the sheet is built.
         */
        public Builder setNegativeTextColorResource(@ColorRes int color) {
            this.negativeTextColor = color;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setPositiveBackgroundDrawableResource(@DrawableRes int drawable) {
            this.positiveBackground = drawable;
            return this;
        }

        public Builder setPositiveTextColorResource(@ColorRes int color) {
            this.positiveTextColor = color;
            return this;
        }

        /**
         * Replaces any earlier callback; only one positive action is kept.
         */
        public Builder onPositive(@NonNull ButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public BottomDialog show() {
            // Each call builds a new sheet, so calling show() twice gives two sheets.
            BottomDialog bottomDialog = new BottomDialog(this);
            bottomDialog.dialog.show();
            return bottomDialog;
        }
    }
}
