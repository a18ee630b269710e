/*
 * Passes a click on to one of two static AddAntecendentFragment methods, chosen by the mode fixed
 * at construction, together with the fragment and the clicked view.
 */
package com.ixsalin.clinisys.medecin.fragment;

import android.view.View;

public final class AddAntecendentClickListener implements View.OnClickListener {
    public final int mode;
    public final AddAntecendentFragment target;

    public AddAntecendentClickListener(AddAntecendentFragment addAntecendentFragment, int mode) {
        this.mode = mode;
        this.target = addAntecendentFragment;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 calls showAntecedentFragment; any other value, such as 1 or -1, goes to
        // saveAntecedents.
        switch (this.mode) {
            case 0:
                AddAntecendentFragment.showAntecedentFragment(this.target, view);
                return;
            default:
                AddAntecendentFragment.saveAntecedents(this.target, view);
                return;
        }
    }
}
