// Stand-in for the image picker's entry point (com.ypx.yimagepicker, not served by Maven Central).
package com.ypx.imagepicker;

import androidx.annotation.NonNull;

import com.ypx.imagepicker.presenter.IPickerPresenter;

public final class ImagePicker {
    private ImagePicker() {
    }

    /** A picker of one or more images, shown through the app's presenter. */
    @NonNull
    public static CropPickerBuilder withCrop(@NonNull IPickerPresenter presenter) {
        return new CropPickerBuilder(presenter);
    }
}
