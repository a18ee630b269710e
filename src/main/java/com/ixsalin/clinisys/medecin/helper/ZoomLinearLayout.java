/*
 * Pinch gestures go to a ScaleGestureDetector whose listener multiplies the shared scale and
 * re-applies it. One-finger moves become pans, measured from lastX and lastY, the previous pointer
 * position. apply writes the scale and a clamped translation to every child, not to the layout
 * itself. Before init, touches fall through to LinearLayout's own handling.
 */
package com.ixsalin.clinisys.medecin.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A layout whose content can be zoomed with two fingers (1x to 4x) and moved with one while
 * zoomed. init must be called before the gestures are followed; calling it again changes nothing.
 */
public class ZoomLinearLayout extends LinearLayout {

    private static final float MAX_SCALE = 4f;

    private ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX, lastY;

    public ZoomLinearLayout(Context context) {
        super(context);
    }

    public ZoomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context) {
        if (scaleDetector != null)
            return;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to the range 1 to MAX_SCALE. At 3.5, a factor of 1.5 would give 5.25 and
                // stops at 4; shrinking below 1 stops at 1.
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // A zero move still re-clamps the translation to the new, smaller bounds, so
                // zooming out pulls the content back into view.
                apply(0, 0);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleDetector == null)
            return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning needs one finger, no pinch in progress and a zoom above 1, where the
                // bounds in apply are non-zero.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && scale > 1f)
                    apply(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the last position follows a finger still down, so the next
                // move does not jump.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
        }
        // Returning true keeps the later events of the gesture coming to this view.
        return true;
    }

    /**
     * Scales the children and moves them by (dx, dy), keeping them over the layout.
     */
    private void apply(float dx, float dy) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setScaleX(scale);
            child.setScaleY(scale);
            // With the default centre pivot, a 200-pixel-wide child at scale 2 overhangs each side
            // by 200 × 1 / 2 = 100, so it may move at most 100 pixels either way.
            float maxX = child.getWidth() * (scale - 1) / 2;
            float maxY = child.getHeight() * (scale - 1) / 2;
            child.setTranslationX(Math.max(-maxX, Math.min(maxX, child.getTranslationX() + dx)));
            child.setTranslationY(Math.max(-maxY, Math.min(maxY, child.getTranslationY() + dy)));
        }
    }
}
