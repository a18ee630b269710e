package com.ixsalin.clinisys.fragment;

import android.view.View;

import com.ixsalin.clinisys.medecin.fragment.AddAntecendentFragment;
import com.google.android.material.datepicker.r_2;

/**
 * One listener class shared by several screens. selector picks the handler, and target must be the
 * object that handler casts to, or onClick throws ClassCastException.
 */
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
                PlanificationFragment.invokeOnCreateView3(((PlanificationFragment) this.target), view);
                break;
            }
            case 3: {
                AddAntecendentFragment.addAllergieFromText(((AddAntecendentFragment) this.target), view);
                break;
            }
            // Every selector outside 0 to 3 lands here, so target must then be an r_2. N flips: 1
            // becomes 0 and any other value becomes 1.
            default: {
                r_2 reportLevel = (r_2) this.target;
                reportLevel.a0.setEnabled(reportLevel.d().t());
                reportLevel.Y.toggle();
                int mode = reportLevel.N;
                reportLevel.N = mode == 1 ? 0 : 1;
                reportLevel.h(reportLevel.Y);
                reportLevel.g();
                break;
            }
        }
    }
}
