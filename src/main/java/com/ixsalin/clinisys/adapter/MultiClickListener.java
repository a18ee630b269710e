/*
 * Routes a view click to one of four handlers, chosen by an integer mode fixed at construction and
 * called on the target object passed with it.
 */
package com.ixsalin.clinisys.adapter;

import android.view.View;

import com.ixsalin.clinisys.fragment.AddBlocFragment;
import com.ixsalin.clinisys.fragment.AddLaboFragment;
import com.ixsalin.clinisys.fragment.PlanificationFragment;

public final class MultiClickListener implements View.OnClickListener
{
    /**
     * The target is cast on every click to the type its mode expects, so a target of any other
     * type makes onClick throw ClassCastException.
     */
    public final Object target;
    public final int mode;
    
    public MultiClickListener(final int mode, final Object target) {
        this.mode = mode;
        this.target = target;
    }
    
    // Forwards the click to the handler selected by mode
    @Override
    public final void onClick(final View view) {
        switch (mode) {
            case 0: {
                ((PassageAdapter)target).setupDateDebutTraitement();
                return;
            }
            case 1: {
                // Modes 1 and 2 pass both the target and the clicked view to a static handler.
                // Modes 0 and 3 call an instance method and do not pass the view.
                AddBlocFragment.onDossierButtonClicked((AddBlocFragment)target, view);
                return;
            }
            case 2: {
                AddLaboFragment.searchClick((AddLaboFragment)target, view);
                return;
            }
            case 3: {
                ((PlanificationFragment)target).setupDatePousse();
                return;
            }
            // Any other mode does nothing.
            default: {
                return;
            }
        }
    }
}
