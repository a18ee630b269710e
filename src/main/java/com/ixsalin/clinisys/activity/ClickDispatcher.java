/*
 * Routes a click to one of four handlers on different screens, picked by an integer selector fixed
 * at construction, so one listener class serves several screens. The target is cast to the type
 * that matches the selector, so each caller must pair a selector with the matching target or the
 * cast throws ClassCastException.
 */
package com.ixsalin.clinisys.activity;

import android.view.View;

import com.ixsalin.clinisys.fragment.AddExplorationFragment;
import com.ixsalin.clinisys.fragment.AddRadioFragment;
import com.ixsalin.clinisys.medecin.fragment.AddAntecendentFragment;

public final class ClickDispatcher implements View.OnClickListener {
    public final int selector;
    public final Object target;

    public ClickDispatcher(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                DossierActivity.validerAjoutIntervenant((DossierActivity) this.target, view);
                return;
            case 1:
                ((AddExplorationFragment) this.target).showDossier();
                return;
            case 2:
                AddRadioFragment.searchClick((AddRadioFragment) this.target, view);
                return;
            // Any selector other than 0, 1 or 2, including negative values, ends up here.
            default:
                AddAntecendentFragment.addAntecedentFromText((AddAntecendentFragment) this.target, view);
                return;
        }
    }
}
