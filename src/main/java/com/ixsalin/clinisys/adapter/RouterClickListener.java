/*
 * Routes a view click to a handler chosen by the mode fixed at construction, calling it on the
 * target passed with that mode.
 */
package com.ixsalin.clinisys.adapter;

import android.view.View;

import com.ixsalin.clinisys.fragment.AddRadioFragment;
import com.ixsalin.clinisys.fragment.PlanificationFragment;
import com.ixsalin.clinisys.medecin.fragment.AddAntecendentFragment;

public final class RouterClickListener implements View.OnClickListener
{
    /**
     * The target is cast on each click to the type its mode needs, so a mismatched target throws
     * ClassCastException.
     */
    public final Object target;
    public final int mode;
    
    public RouterClickListener(final int mode, final Object target) {
        this.mode = mode;
        this.target = target;
    }
    
    // Forwards the click to the handler selected by mode
    @Override
    public final void onClick(final View view) {
        switch (mode) {
            case 0: {
                ((MedecinPassageAdapter)target).setupDateDebutTraitement();
                return;
            }
            case 1: {
                AddRadioFragment.cancelClick((AddRadioFragment)target, view);
                return;
            }
            case 2: {
                ((PlanificationFragment)target).setupDateDebutTraitement();
                return;
            }
            // Mode 3, any larger value and any negative value all land here, so for those modes
            // the target must be an AddAntecendentFragment.
            default: {
                AddAntecendentFragment.launchAllergieSearch((AddAntecendentFragment)target, view);
                return;
            }
        }
    }
}
