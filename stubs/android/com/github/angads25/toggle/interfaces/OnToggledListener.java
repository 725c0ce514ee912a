// Stand-in for the toggle library's listener (com.github.angads25:toggle, not served by Maven Central).
package com.github.angads25.toggle.interfaces;

import com.github.angads25.toggle.model.ToggleableView;

public interface OnToggledListener {
    void onSwitched(ToggleableView toggleableView, boolean isOn);
}
