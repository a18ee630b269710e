package com.ixsalin.clinisys.medecin.fragment;

import Y2.u_2;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The mode fixes the target's required type. Mode 0 needs an AddAntecendentFragment, mode 2 a
 * Y2.f_2, and every other mode a u_2; a mismatch throws ClassCastException.
 */
public final class FieldActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public FieldActionClickListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AddAntecendentFragment.launchAntecedentSearch((AddAntecendentFragment) this.target, view);
                return;
            // The text is cleared in place and q() is then called. If the delegate has no
            // EditText, nothing happens.
            case 2:
                Y2.f_2 clearTextDelegate = (Y2.f_2) this.target;
                EditText editText = clearTextDelegate.i;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearTextDelegate.q();
                    return;
                }
                return;
            default:
                // toggles password visibility while keeping the cursor position
                u_2 passwordToggle = (u_2) this.target;
                TextView textView = passwordToggle.f;
                if (textView != null) {
                    // Changing the transformation method moves the cursor, so its end is saved
                    // first and restored below.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordToggle.f;
                    // This flips the state. A password mask is removed (set to null); anything
                    // else, including no method at all, gets masked.
                    textView2.setTransformationMethod((textView2 == null || !(textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) ? PasswordTransformationMethod.getInstance() : null);
                    // -1 means there is no selection, so nothing is restored.
                    if (selectionEnd >= 0) {
                        passwordToggle.f.setSelection(selectionEnd);
                    }
                    passwordToggle.q();
                }
                return;
        }
    }
}
