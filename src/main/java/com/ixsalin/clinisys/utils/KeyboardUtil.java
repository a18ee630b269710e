/*
 * Wraps InputMethodManager calls that show the soft keyboard for a view or a context. It checks
 * whether the keyboard is already shown by passing an IMMResult to showSoftInput and waiting for
 * its reply.
 */
package com.ixsalin.clinisys.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    public static void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        // toggleSoftInput switches the current state, so if the keyboard is already shown, this
        // call hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

    }

    public boolean isSoftKeyboardShown(InputMethodManager imm, View v) {
        IMMResult result = new IMMResult();
        // The check itself asks the input method to show the keyboard for v.
        imm.showSoftInput(v, 0, result);
        int res = result.getResult();
        // Blocks up to 500 ms. Returns true only for the "unchanged shown" reply. Any other reply,
        // or no reply (-1), gives false.
        if (res == InputMethodManager.RESULT_UNCHANGED_SHOWN) {
            return true;
        }
        return false;
    }


    public static void showKeybord(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    public static void hideSoftKeyboard(Activity activity) {
    }


}
