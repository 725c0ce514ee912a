/*
 * Renders a TextLayer's text into a bitmap, which the base class then places, sizes and draws like
 * any other. render rebuilds that bitmap from the layer's font and text. It runs once in the
 * constructor and again only through updateEntity, which must be called after the layer's text or
 * font changes. Text size follows the canvas width, so the same layer keeps its proportions on
 * canvases of different sizes.
 */
package com.dalredex.service_provider.newTheme.motionview.widget.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.dalredex.service_provider.newTheme.motionview.utils.FontProvider;
import com.dalredex.service_provider.newTheme.motionview.viewmodel.Font;
import com.dalredex.service_provider.newTheme.motionview.viewmodel.TextLayer;

/**
 * The layer's text drawn in its font, each line centred. updateEntity draws it again after the
 * text or font changed, keeping its centre where it was.
 */
public class TextEntity extends MotionEntity {

    private final FontProvider fontProvider;
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;

    public TextEntity(TextLayer layer, int canvasWidth, int canvasHeight, FontProvider fontProvider) {
        super(layer, canvasWidth, canvasHeight);
        this.fontProvider = fontProvider;
        // Must run before any size or position call, because getWidth and getHeight read the
        // bitmap it creates.
        render();
    }

    @Override
    public TextLayer getLayer() {
        // The cast always holds, since the constructor accepts only a TextLayer.
        return (TextLayer) layer;
    }

    @Override
    protected Bitmap getBitmap() {
        return bitmap;
    }

    public void updateEntity() {
        // Read before render, while the width and height still match the old bitmap. Taken
        // afterwards, the centre would mix the old position with the new size and the text would
        // drift.
        PointF center = absoluteCenter();
        render();
        moveCenterTo(center);
    }

    /**
     * Centred across the canvas, its bottom just above the canvas's bottom edge.
     */
    public void moveToCanvasBottomCenter() {
        // The centre's y is 0.95h minus half the text height, so the bottom lands at 0.95h. On an
        // 800-pixel canvas with 40-pixel text, the centre is at 740 and the bottom at 760.
        moveCenterTo(new PointF(canvasWidth / 2f, canvasHeight * 0.95f - getHeight() / 2));
    }

    @SuppressWarnings("deprecation")
    private void render() {
        Font font = getLayer().getFont();
        String text = getLayer().getText() == null ? "" : getLayer().getText();
        paint.setColor(font.getColor());
        paint.setTypeface(fontProvider.getTypeface(font.getTypeface()));
        // The size is a fraction of the canvas width: 0.05 on a 1000-pixel canvas gives 50 px. The
        // floor of 1 keeps tiny fractions drawable.
        paint.setTextSize(Math.max(1f, font.getSize() * canvasWidth));
        // Starts at 1 so that empty text still gives a positive layout and bitmap width.
        float widest = 1;
        for (String line : text.split("\n")) {
            widest = Math.max(widest, paint.measureText(line));
        }
        // The layout width is the widest line's width rounded up, so lines are not wrapped further
        // and ALIGN_CENTER centres the shorter ones within that width.
        StaticLayout layout = new StaticLayout(text, paint, (int) Math.ceil(widest), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        // The height is kept at least 1 because createBitmap rejects a zero dimension. Each render
        // replaces the previous bitmap with a fresh one.
        bitmap = Bitmap.createBitmap((int) Math.ceil(widest), Math.max(1, layout.getHeight()), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
    }
}
