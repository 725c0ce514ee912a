// Stand-in for the image picker's presenter (com.ypx.yimagepicker, not served by Maven Central):
// what the app supplies to the picker screen.
package com.ypx.imagepicker.presenter;

import android.view.View;

import com.ypx.imagepicker.bean.ImageItem;

public interface IPickerPresenter {
    /** Shows the item's image in the view (an ImageView) at about size pixels, or full screen. */
    void displayImage(View view, ImageItem item, int size, boolean fullScreen);
}
