package com.ixsalin.clinisys.medecin.helper;

import android.content.Context;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers of the doctors' portal screens.
 */
public class OtherFunction {

    public static Spanned fromHtml(String html) {
        return com.ixsalin.clinisys.utils.OtherFunction.fromHtml(html);
    }

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Collapses the view to no width (a navigation button with nothing to go to).
     */
    public static void hideWidth(View view) {
        com.ixsalin.clinisys.utils.OtherFunction.hideWidth(view);
    }

    /**
     * Gives a view collapsed by hideWidth its natural width back.
     */
    public static void showWidth(View view, Context context) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null)
            return;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
    }

    /**
     * Sets the view's width in dp.
     */
    public static void showWidthExtrait(View view, int widthDp) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null)
            return;
        params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, view.getResources().getDisplayMetrics());
        view.setLayoutParams(params);
    }
}
