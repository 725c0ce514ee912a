/*
 * Places one bitmap on a canvas through its Layer, whose x and y hold the bitmap's top-left corner
 * as fractions of the canvas width and height, and whose scale multiplies the bitmap's pixel size.
 * Subclasses supply the bitmap, and every size, hit test and draw reads it through getBitmap, so
 * it must be non-null before any of them is called. absoluteCenter and moveCenterTo convert
 * between the fractional position and a centre point in canvas pixels. draw turns the same numbers
 * into a matrix.
 */
package com.dalredex.service_provider.newTheme.motionview.widget.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import com.dalredex.service_provider.newTheme.motionview.viewmodel.Layer;

/**
 * A picture placed on a MotionView's canvas by its Layer; the selected one is drawn with a frame.
 */
public abstract class MotionEntity {

    /**
     * Handed out by getLayer, so changes made here to x, y or scale are seen wherever the same
     * layer is held.
     */
    protected final Layer layer;
    protected final int canvasWidth;
    protected final int canvasHeight;
    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint();
    private boolean isSelected;

    protected MotionEntity(Layer layer, int canvasWidth, int canvasHeight) {
        this.layer = layer;
        // Clamped to at least 1 so that moveCenterTo never divides by zero.
        this.canvasWidth = Math.max(1, canvasWidth);
        this.canvasHeight = Math.max(1, canvasHeight);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
        framePaint.setColor(Color.WHITE);
    }

    public Layer getLayer() {
        return layer;
    }

    /**
     * The picture at scale 1.
     */
    protected abstract Bitmap getBitmap();

    public float getWidth() {
        return getBitmap().getWidth() * layer.getScale();
    }

    public float getHeight() {
        return getBitmap().getHeight() * layer.getScale();
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public PointF absoluteCenter() {
        // Example: a 1000x800 canvas and a 200x100 bitmap at scale 0.5 give a 100x50 box; layer x
        // 0.1 and y 0.2 put its top-left at (100, 160) and its centre at (150, 185).
        return new PointF(layer.getX() * canvasWidth + getWidth() / 2, layer.getY() * canvasHeight + getHeight() / 2);
    }

    public void moveCenterTo(PointF center) {
        // This is the inverse of absoluteCenter. With the same 100x50 box, a centre of (500, 400)
        // gives x = (500-50)/1000 = 0.45 and y = (400-25)/800 = 0.46875.
        layer.setX((center.x - getWidth() / 2) / canvasWidth);
        layer.setY((center.y - getHeight() / 2) / canvasHeight);
    }

    public void moveToCanvasCenter() {
        moveCenterTo(new PointF(canvasWidth / 2f, canvasHeight / 2f));
    }

    /**
     * Tests the unrotated, scaled box, with all four edges counted as inside.
     */
    public boolean contains(float x, float y) {
        float left = layer.getX() * canvasWidth;
        float top = layer.getY() * canvasHeight;
        return x >= left && x <= left + getWidth() && y >= top && y <= top + getHeight();
    }

    public void draw(Canvas canvas, Paint paint) {
        // setScale resets the shared matrix, so no transform from an earlier frame carries over.
        matrix.setScale(layer.getScale(), layer.getScale());
        // The translation is applied after the scale, so the offset stays in canvas pixels; a
        // pre-translate would be scaled as well.
        matrix.postTranslate(layer.getX() * canvasWidth, layer.getY() * canvasHeight);
        canvas.drawBitmap(getBitmap(), matrix, paint);
        if (isSelected) {
            float left = layer.getX() * canvasWidth;
            float top = layer.getY() * canvasHeight;
            // The frame is drawn after the bitmap so it sits on top, and it traces the same box
            // that contains tests.
            canvas.drawRect(left, top, left + getWidth(), top + getHeight(), framePaint);
        }
    }
}
