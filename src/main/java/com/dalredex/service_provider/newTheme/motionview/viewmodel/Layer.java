package com.dalredex.service_provider.newTheme.motionview.viewmodel;

/**
 * Where an entity sits on the canvas: x and y place its top-left corner as fractions of the
 * canvas width and height; scale multiplies its natural size.
 */
public class Layer {

    private static final float MIN_SCALE = 0.1f;
    private static final float MAX_SCALE = 10f;

    private float x;
    private float y;
    private float scale = 1f;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
    }

    public void postScale(float factor) {
        setScale(scale * factor);
    }

    public void postTranslate(float dx, float dy) {
        x += dx;
        y += dy;
    }
}
