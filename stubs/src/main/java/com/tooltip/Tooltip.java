// Stand-in for ViHtarb's Tooltip (com.tooltip.Tooltip, JitPack only): a text bubble shown in a PopupWindow beside its anchor view.
package com.tooltip;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Builder.show builds a Tooltip, whose constructor puts the text in a rounded TextView inside a
 * PopupWindow; show then measures it and places it at screen coordinates beside the anchor,
 * centred along the other axis. Unlike the library, it draws no arrow.
 */
public final class Tooltip {

    private final View anchor;
    private final int gravity;
    private final float margin;
    private final PopupWindow popup;

    private Tooltip(Builder builder) {
        anchor = builder.anchor;
        gravity = builder.gravity;
        margin = builder.margin;

        TextView textView = new TextView(anchor.getContext());
        textView.setText(builder.text);
        textView.setTextColor(builder.textColor);
        textView.setTextSize(builder.textSize);
        int padding = Math.round(builder.padding);
        textView.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundColor);
        background.setCornerRadius(builder.cornerRadius);
        textView.setBackground(background);

        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A background is what lets the window see touches outside it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(builder.cancelable);
        popup.setElevation(builder.elevation);
        popup.setAnimationStyle(builder.animated ? android.R.style.Animation_Dialog : 0);
        if (builder.dismissOnClick) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private void show() {
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int gap = Math.round(margin);
        int x = location[0] + (anchor.getWidth() - width) / 2;
        int y = location[1] + (anchor.getHeight() - height) / 2;
        int absolute = Gravity.getAbsoluteGravity(gravity, anchor.getLayoutDirection());
        if ((absolute & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            y = location[1] - height - gap;
        } else if ((absolute & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
            x = location[0] - width - gap;
        } else if ((absolute & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            x = location[0] + anchor.getWidth() + gap;
        } else {
            y = location[1] + anchor.getHeight() + gap;
        }
        // Keeps the bubble on screen when the anchor is near a side.
        int screenWidth = anchor.getRootView().getWidth();
        if (screenWidth > width) {
            x = Math.max(0, Math.min(x, screenWidth - width));
        }
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public void dismiss() {
        popup.dismiss();
    }

    public static final class Builder {

        private final View anchor;
        private CharSequence text = "";
        private ColorStateList textColor = ColorStateList.valueOf(Color.WHITE);
        private float textSize = 14f;
        private ColorStateList backgroundColor = ColorStateList.valueOf(Color.DKGRAY);
        private float cornerRadius;
        private float padding;
        private float margin;
        private float elevation;
        private int gravity = Gravity.BOTTOM;
        private boolean cancelable;
        private boolean dismissOnClick;
        private boolean animated;

        public Builder(View anchor) {
            this.anchor = anchor;
            this.padding = 8 * anchor.getResources().getDisplayMetrics().density;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int color) {
            return setTextColor(ColorStateList.valueOf(color));
        }

        public Builder setTextColor(ColorStateList color) {
            this.textColor = color;
            return this;
        }

        /** Size in sp, as TextView.setTextSize takes it. */
        public Builder setTextSize(float size) {
            this.textSize = size;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            return setBackgroundColor(ColorStateList.valueOf(color));
        }

        public Builder setBackgroundColor(ColorStateList color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setCornerRadius(float radius) {
            this.cornerRadius = radius;
            return this;
        }

        public Builder setPadding(float padding) {
            this.padding = padding;
            return this;
        }

        /** Gap in pixels between the anchor and the bubble; a negative one makes them overlap. */
        public Builder setMargin(float margin) {
            this.margin = margin;
            return this;
        }

        public Builder setElevation(float elevation) {
            this.elevation = elevation;
            return this;
        }

        /** Side of the anchor the bubble opens on: TOP, BOTTOM, LEFT/START or RIGHT/END. */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** A touch outside the bubble closes it. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** A tap on the bubble closes it. */
        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public Builder setAnimated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Tooltip show() {
            Tooltip tooltip = new Tooltip(this);
            tooltip.show();
            return tooltip;
        }
    }
}
