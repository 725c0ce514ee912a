// Stand-in for the image picker's options (com.ypx.yimagepicker, not served by Maven Central):
// the wanted kinds of image and how many; pick opens ImagePickerActivity, which lists the images
// of the shared storage folders and hands the chosen ones to the listener.
package com.ypx.imagepicker;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import droidninja.filepicker.FilePickerActivity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Set;

public class CropPickerBuilder {
    private final IPickerPresenter presenter;
    private int maxCount = 9;
    private final Set<MimeType> mimeTypes = EnumSet.allOf(MimeType.class);

    CropPickerBuilder(@NonNull IPickerPresenter presenter) {
        this.presenter = presenter;
    }

    public CropPickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public CropPickerBuilder mimeTypes(@NonNull Set<MimeType> types) {
        mimeTypes.retainAll(types);
        return this;
    }

    public CropPickerBuilder filterMimeTypes(@NonNull MimeType... types) {
        for (MimeType type : types) {
            mimeTypes.remove(type);
        }
        return this;
    }

    /** The stand-in picks existing files only: it offers no camera. */
    public CropPickerBuilder showCamera(boolean showCamera) {
        return this;
    }

    /** The stand-in shows its images as one list. */
    public CropPickerBuilder setColumnCount(int columnCount) {
        return this;
    }

    /** The stand-in shows its images as one list. */
    public CropPickerBuilder assignGapState(boolean isGap) {
        return this;
    }

    /** The stand-in offers no cropping, so there is no first image to frame. */
    public CropPickerBuilder setFirstImageItem(ImageItem firstImageItem) {
        return this;
    }

    /** The stand-in offers no cropping, so there is no first image to frame. */
    public CropPickerBuilder setFirstImageItemSize(int widthRatio, int heightRatio) {
        return this;
    }

    /** The kinds offered are images only, so the video options change nothing. */
    public CropPickerBuilder setVideoSinglePick(boolean isVideoSinglePick) {
        return this;
    }

    /** The kinds offered are images only, so the video options change nothing. */
    public CropPickerBuilder setMaxVideoDuration(long duration) {
        return this;
    }

    /** The kinds offered are images only, so the video options change nothing. */
    public CropPickerBuilder setMinVideoDuration(long duration) {
        return this;
    }

    public void pick(@NonNull Activity activity, @NonNull OnImagePickCompleteListener listener) {
        ArrayList<String> extensions = new ArrayList<>();
        for (MimeType type : mimeTypes) {
            extensions.addAll(type.getExtensions());
        }
        Intent intent = new Intent(activity, ImagePickerActivity.class)
                .putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount)
                .putStringArrayListExtra(FilePickerActivity.EXTRA_EXTENSIONS, extensions);
        ImagePickerActivity.start(activity, intent, presenter, listener);
    }
}
