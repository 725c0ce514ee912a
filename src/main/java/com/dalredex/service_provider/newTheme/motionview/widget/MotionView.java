/*
 * The list order is the drawing order, so later entities paint over earlier ones and entityAt
 * searches from the end to find the topmost hit. Selection lives both in selectedEntity and in
 * each entity's selected flag, which selectEntity keeps in step. Every touch first feeds a
 * ScaleGestureDetector, which decides whether a move drags or is left to the pinch.
 */
package com.dalredex.service_provider.newTheme.motionview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.dalredex.service_provider.newTheme.motionview.widget.entity.MotionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A canvas of movable entities (pictures and texts). A touch selects the topmost entity under the
 * finger; dragging moves it and pinching resizes it.
 */
public class MotionView extends FrameLayout {

    private final List<MotionEntity> entities = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private MotionEntity selectedEntity;
    private ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;

    public MotionView(Context context) {
        super(context);
        init(context);
    }

    public MotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A FrameLayout skips onDraw by default; clearing this flag makes onDraw run so the
        // entities are painted.
        setWillNotDraw(false);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (selectedEntity != null) {
                    // Takes the centre before scaling and moves back to it, so the entity grows or
                    // shrinks about its centre rather than its top-left corner; Layer clamps the
                    // scale to between 0.1 and 10.
                    PointF center = selectedEntity.absoluteCenter();
                    selectedEntity.getLayer().postScale(detector.getScaleFactor());
                    selectedEntity.moveCenterTo(center);
                    invalidate();
                }
                // Returning true lets the detector measure each factor from the previous event, so
                // the factors compound: 1.1 then 1.1 gives 1.21.
                return true;
            }
        });
    }

    /**
     * Adds the entity at the centre of the canvas and selects it.
     */
    public void addEntityAndPosition(MotionEntity entity) {
        entity.moveToCanvasCenter();
        entities.add(entity);
        selectEntity(entity, true);
    }

    public MotionEntity getSelectedEntity() {
        return selectedEntity;
    }

    /**
     * Selects the entity (null for none). No one listens for selections, so updateCallback
     * changes nothing.
     */
    public void selectEntity(MotionEntity entity, boolean updateCallback) {
        if (selectedEntity != null) {
            selectedEntity.setIsSelected(false);
        }
        if (entity != null) {
            entity.setIsSelected(true);
        }
        selectedEntity = entity;
        invalidate();
    }

    public void unselectEntity() {
        selectEntity(null, false);
    }

    public void deletedSelectedEntity() {
        if (selectedEntity == null) {
            return;
        }
        entities.remove(selectedEntity);
        selectedEntity = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (MotionEntity entity : entities) {
            entity.draw(canvas, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fed every event first, so isInProgress is up to date when ACTION_MOVE checks it.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selectEntity(entityAt(event.getX(), event.getY()), true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move is ignored while a pinch runs or a second finger is down, so dragging and
                // scaling never act on the same event.
                if (selectedEntity != null && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    PointF center = selectedEntity.absoluteCenter();
                    // The offset is the finger's travel since the previous event: going from
                    // (100,50) to (104,47) shifts the centre by (4,-3).
                    center.offset(event.getX() - lastX, event.getY() - lastY);
                    selectedEntity.moveCenterTo(center);
                    invalidate();
                }
                break;
            default:
                break;
        }
        // Updated after every event, ACTION_DOWN included, so the first move measures from where
        // the finger landed.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    private MotionEntity entityAt(float x, float y) {
        for (int i = entities.size() - 1; i >= 0; i--) {
            if (entities.get(i).contains(x, y)) {
                return entities.get(i);
            }
        }
        return null;
    }
}
