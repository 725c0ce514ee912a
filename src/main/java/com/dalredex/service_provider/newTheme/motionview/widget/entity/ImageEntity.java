package com.dalredex.service_provider.newTheme.motionview.widget.entity;

import android.graphics.Bitmap;

import com.dalredex.service_provider.newTheme.motionview.viewmodel.Layer;

/**
 * A bitmap on the canvas, first sized so that its longer side is a third of the canvas's shorter
 * side.
 */
public class ImageEntity extends MotionEntity {

    private final Bitmap bitmap;

    public ImageEntity(Layer layer, Bitmap bitmap, int canvasWidth, int canvasHeight) {
        super(layer, canvasWidth, canvasHeight);
        this.bitmap = bitmap;
        float longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        layer.setScale(Math.min(this.canvasWidth, this.canvasHeight) / 3f / Math.max(1f, longer));
    }

    @Override
    protected Bitmap getBitmap() {
        return bitmap;
    }
}
