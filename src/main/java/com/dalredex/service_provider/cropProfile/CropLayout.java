/*
 * Shows a full-size ImageView under an overlay that shades everything outside a centred square
 * frame, and places the picture with one shared Matrix. Setting a drawable or changing size refits
 * the picture to cover the frame. One-finger drags add translation, and pinches add scale around
 * the fingers. crop() inverts the matrix to find which part of the bitmap lies under the frame,
 * then sends the result, or an error, to every listener.
 */
package com.dalredex.service_provider.cropProfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows cropImageView's picture under a square frame. The user moves the picture with a finger
 * and zooms it with two; crop() cuts out what lies inside the frame.
 */
public class CropLayout extends FrameLayout {

    /**
     * Callers set the picture on this view directly; with the MATRIX scale type, the shared matrix
     * decides where the picture sits.
     */
    public final ImageView cropImageView;

    private final List<OnCropListener> listeners = new ArrayList<>();
    /**
     * The only record of pan and zoom: every gesture changes it and applies it again, and crop()
     * inverts it.
     */
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint shade = new Paint();
    private final Paint border = new Paint();
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;

    public CropLayout(Context context) {
        this(context, null);
    }

    public CropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropImageView = new ImageView(context) {
            @Override
            public void setImageDrawable(Drawable drawable) {
                super.setImageDrawable(drawable);
                fitToFrame();
            }
        };
        cropImageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(cropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shade.setColor(Color.argb(150, 0, 0, 0));
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the focus point keeps the spot between the fingers fixed on
                // screen.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                cropImageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void addOnCropListener(OnCropListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame's side is 80% of the shorter side. For a 1000 x 1500 view it is 800, running
        // from 100 to 900 across and from 350 to 1150 down.
        float side = Math.min(w, h) * 0.8f;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        fitToFrame();
    }

    /**
     * Scales the picture just enough to fill the frame and centres it there.
     */
    private void fitToFrame() {
        Drawable drawable = cropImageView == null ? null : cropImageView.getDrawable();
        if (drawable == null || frame.isEmpty() || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // The larger ratio makes the picture cover the frame on both axes: a 400 x 200 picture in
        // an 800 frame scales by max(2, 4) = 4 to 1600 x 800, then shifts so its centre meets the
        // frame's.
        float scale = Math.max(frame.width() / drawable.getIntrinsicWidth(), frame.height() / drawable.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - drawable.getIntrinsicWidth() * scale / 2,
                frame.centerY() - drawable.getIntrinsicHeight() * scale / 2);
        cropImageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            cropImageView.setImageMatrix(matrix);
        }
        // The last point is updated on every event, not only on moves, so a new drag starts from
        // where the finger lands rather than from where the last one ended.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Four rectangles shade above, below, left and right of the frame without overlapping, so
        // the shade is evenly dark.
        canvas.drawRect(0, 0, getWidth(), frame.top, shade);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shade);
        canvas.drawRect(frame, border);
    }

    /**
     * Hands the part of the picture inside the frame, at the picture's own resolution, to the
     * listeners; or the reason it can't.
     */
    public void crop() {
        Drawable drawable = cropImageView.getDrawable();
        Matrix inverse = new Matrix();
        // A matrix that can't be inverted also counts as having no picture.
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null || !matrix.invert(inverse)) {
            fail(new IllegalStateException("No picture to crop"));
            return;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        RectF area = new RectF(frame);
        // Mapping the frame through the inverse gives its area in drawable units. toPixels then
        // scales that to bitmap pixels when the bitmap's width differs from the drawable's
        // intrinsic width.
        inverse.mapRect(area);
        float toPixels = (float) source.getWidth() / drawable.getIntrinsicWidth();
        Rect pixels = new Rect(Math.round(area.left * toPixels), Math.round(area.top * toPixels),
                Math.round(area.right * toPixels), Math.round(area.bottom * toPixels));
        // intersect clips the rectangle to the bitmap, so a frame partly off the picture keeps
        // only the covered part; a left edge of -20 becomes 0.
        if (!pixels.intersect(0, 0, source.getWidth(), source.getHeight())) {
            fail(new IllegalStateException("The frame holds no part of the picture"));
            return;
        }
        Bitmap cropped = Bitmap.createBitmap(source, pixels.left, pixels.top, pixels.width(), pixels.height());
        for (OnCropListener listener : listeners) {
            listener.onSuccess(cropped);
        }
    }

    private void fail(Exception e) {
        for (OnCropListener listener : listeners) {
            listener.onFailure(e);
        }
    }
}
