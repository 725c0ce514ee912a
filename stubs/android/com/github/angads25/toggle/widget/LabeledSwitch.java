// Stand-in for the toggle library's labelled switch (com.github.angads25:toggle, not served by
// Maven Central): a switch that shows ON or OFF on its thumb.
package com.github.angads25.toggle.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.angads25.toggle.model.ToggleableView;

public class LabeledSwitch extends ToggleableView {
    public LabeledSwitch(Context context) {
        this(context, null);
    }

    public LabeledSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextOn("ON");
        setTextOff("OFF");
        setShowText(true);
    }
}
