// Stand-in for the toggle library's base view (com.github.angads25:toggle, not served by Maven
// Central): a switch that tells its OnToggledListener each time it is turned on or off.
package com.github.angads25.toggle.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import com.github.angads25.toggle.interfaces.OnToggledListener;

public abstract class ToggleableView extends Switch {
    private OnToggledListener onToggledListener;

    public ToggleableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCheckedChangeListener((button, isOn) -> {
            if (onToggledListener != null) {
                onToggledListener.onSwitched(this, isOn);
            }
        });
    }

    public void setOnToggledListener(OnToggledListener onToggledListener) {
        this.onToggledListener = onToggledListener;
    }
}
