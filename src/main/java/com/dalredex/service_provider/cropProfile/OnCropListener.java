package com.dalredex.service_provider.cropProfile;

import android.graphics.Bitmap;

/**
 * Receives the result of CropLayout.crop().
 */
public interface OnCropListener {
    void onSuccess(Bitmap bitmap);

    void onFailure(Exception e);
}
