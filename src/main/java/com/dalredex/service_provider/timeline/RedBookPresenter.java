package com.dalredex.service_provider.timeline;

import android.view.View;
import android.widget.ImageView;

import com.dalredex.service_provider.utils.Tools;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.presenter.IPickerPresenter;

/**
 * Shows the picker's images with the app's own image loader.
 */
public class RedBookPresenter implements IPickerPresenter {

    @Override
    public void displayImage(View view, ImageItem item, int size, boolean fullScreen) {
        if (view instanceof ImageView) {
            Tools.displayImage(view.getContext(), (ImageView) view, item.path);
        }
    }
}
