package com.ixsalin.clinisys.fragment;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.material.chip.Chip;

class PlanificationFragment$1 implements AdapterView.OnItemSelectedListener {
    final Context context;

    /**
     * Removes only the first repasList entry whose text matches the chip label, ignoring case,
     * then removes the chip from chipsRepas. With no match the list is unchanged, but the chip is
     * still removed.
     */
    public static void removeRepasChip(Chip chip, View view) {
        for(int i = 0; i < PlanificationFragment.repasList.size(); ++i) {
            if (PlanificationFragment.repasList.get(i).equalsIgnoreCase(chip.getText().toString())) {
                PlanificationFragment.repasList.remove(i);
                break;
            }
        }

        Log.d("TAG3655", "onItemSelected: removerepasList: " + PlanificationFragment.repasList.toString());
        PlanificationFragment.chipsRepas.removeView(chip);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String repas = PlanificationFragment.spnRepas.getSelectedItem().toString();
        Log.d("TAG", "onItemSelected: " + repas);
        if (repas != null && !repas.equalsIgnoreCase("")) {
            // A meal that already has a chip is not added again. This match is exact, case
            // included, and on a hit the spinner is reset.
            for(int i = 0; i < PlanificationFragment.chipsRepas.getChildCount(); ++i) {
                if (((Chip)PlanificationFragment.chipsRepas.getChildAt(i)).getText().toString().equals(repas)) {
                    PlanificationFragment.spnRepas.setSelection(0);
                    return;
                }
            }

            Chip chip = new Chip(this.context, null);
            chip.setText(repas);
            chip.setCloseIconVisible(true);
            chip.setOnCloseIconClickListener(new RouterClickListener(0, chip));
            PlanificationFragment.chipsRepas.addView(chip);
            // Each chip added here gets exactly one matching repasList entry, so the chip group
            // and the list stay in step.
            PlanificationFragment.repasList.add(repas);
            Log.d("TAG3655", "onItemSelected: add List: " + PlanificationFragment.repasList.toString());
            // Resetting to position 0 calls this listener again. When that item is empty, the
            // empty-string check above stops it from adding a chip.
            PlanificationFragment.spnRepas.setSelection(0);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public PlanificationFragment$1(Context context) {
        this.context = context;
    }
}
