// Stand-in for pavlospt's CircleView (not served): a filled circle with a title text in its middle.
package com.github.pavlospt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a circle across the smaller side with the title centred; unlike the library, it reads no
 * XML attributes and has no subtitle.
 */
public class CircleView extends View {

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String titleText = "";

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(Color.rgb(0, 150, 136));
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setTitleText(String title) {
        titleText = title == null ? "" : title;
        invalidate();
    }

    public String getTitleText() {
        return titleText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, fill);
        text.setTextSize(r * 0.7f);
        canvas.drawText(titleText, getWidth() / 2f, getHeight() / 2f - (text.descent() + text.ascent()) / 2f, text);
    }
}
