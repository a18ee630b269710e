/*
 * Click listener that dispatches on an int mode fixed at construction. The target is kept as a
 * plain Object and is cast only when the mode uses it.
 */
package com.ixsalin.clinisys.medecin.fragment;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Mode 0 needs an AddAntecendentFragment as target; any other mode does nothing.
 */
public final class FieldActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public FieldActionClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // A mode 0 target of another type throws ClassCastException when clicked, not when the
        // listener is built.
        switch (this.mode) {
            case 0:
                AddAntecendentFragment.launchAntecedentSearch((AddAntecendentFragment) this.target, view);
                return;
            default:
                return;
        }
    }
}
