/*
 * Click listener that forwards a tap to an action picked by the selector, casting the target to
 * the type that the action needs. 0 calls AddLaboFragment.cancelClick, 1
 * AddRadioFragment.enregistrer, 2 PlanificationFragment.setupDate and 3
 * AddAntecendentFragment.addAllergieFromText. A target of another type throws ClassCastException.
 */
package com.ixsalin.clinisys.fragment;

import android.view.View;

import com.ixsalin.clinisys.medecin.fragment.AddAntecendentFragment;

public final class SwitchClickListener implements View.OnClickListener {
    public final int selector;
    public final Object target;

    public SwitchClickListener(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0: {
                AddLaboFragment.cancelClick(((AddLaboFragment) this.target), view);
                break;
            }
            case 1: {
                ((AddRadioFragment) this.target).enregistrer(view);
                break;
            }
            case 2: {
                ((PlanificationFragment) this.target).setupDate();
                break;
            }
            case 3: {
                AddAntecendentFragment.addAllergieFromText(((AddAntecendentFragment) this.target), view);
                break;
            }
            // Any other selector does nothing.
            default: {
                break;
            }
        }
    }
}
