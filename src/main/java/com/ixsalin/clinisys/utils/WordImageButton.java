package com.ixsalin.clinisys.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.graphics.ColorUtils;

/**
 * Placeholder art for an image button that has no word of its own: it writes its description (its
 * word), in white (dark on a light shape), over its plain shape, in a size that fits the button's width.
 */
public class WordImageButton extends AppCompatImageButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // an ImageButton makes itself focusable: a layout's focusable="false" (a row's button, that leaves the row its click) stays
        setFocusable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "focusable", true));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() == null) {
            return;
        }
        String word = getContentDescription().toString();
        Drawable shape = getDrawable() != null ? getDrawable() : getBackground();
        int fill = getBackgroundTintList() != null ? getBackgroundTintList().getDefaultColor()
                : shape instanceof ColorDrawable ? ((ColorDrawable) shape).getColor()
                : shape instanceof GradientDrawable && ((GradientDrawable) shape).getColor() != null
                ? ((GradientDrawable) shape).getColor().getDefaultColor() : Color.BLACK;
        paint.setColor(ColorUtils.calculateLuminance(fill) > 0.5 ? Color.parseColor("#212121") : Color.WHITE);
        float size = 12 * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(size);
        float room = getWidth() - getPaddingLeft() - getPaddingRight();
        if (paint.measureText(word) > room) {
            paint.setTextSize(size * room / paint.measureText(word));
        }
        canvas.drawText(word, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
