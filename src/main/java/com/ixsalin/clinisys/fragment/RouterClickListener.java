/*
 * Click listener that routes a tap to one of several fragment actions, chosen by the selector and
 * applied to the target given at construction. The target must have the type that the selector
 * expects, or the cast throws ClassCastException: 0 expects a Chip, 1 an AddBlocFragment, 2 an
 * AddLaboFragment, 3 a LaboFragment, and any other value a PlanificationFragment.
 */
package com.ixsalin.clinisys.fragment;

import android.view.View;

import com.google.android.material.chip.Chip;

public final class RouterClickListener implements View.OnClickListener {
    public final int selector;
    public final Object target;

    public RouterClickListener(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0: {
                PlanificationFragment.removeRepasChip((Chip) this.target, view);
                break;
            }
            case 1: {
                AddBlocFragment.onAlertButtonClicked((AddBlocFragment) this.target, view);
                break;
            }
            case 2: {
                AddLaboFragment.saveClick(((AddLaboFragment) this.target), view);
                break;
            }
            case 3: {
                ((LaboFragment) this.target).startActivitycomparatif();
                break;
            }
            default: {
                ((PlanificationFragment) this.target).setupDateDebutTraitement();
            }
        }
    }
}
