package com.ixsalin.clinisys.fragment;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;
import java.util.Timer;

/**
 * Debounces typing in spnDesignationTrait. Each change restarts a 700 ms timer, so the lookup runs
 * once, 700 ms after the last keystroke.
 */
class PlanificationFragment$60 implements TextWatcher {
    final PlanificationFragment fragment;
    private final long DELAY = 700L;
    private Timer timer = new Timer();
    private Handler mTimerHandler = new Handler();

    public static Handler getTimerHandler(PlanificationFragment$60 watcher) {
        return watcher.mTimerHandler;
    }

    public PlanificationFragment$60(PlanificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.fragment.prescriptionSelectionFromPopUp = false;
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // The text is captured and lowercased now, so the scheduled task uses this keystroke's
        // value.
        String text = PlanificationFragment.spnDesignationTrait.getText().toString().toLowerCase(Locale.getDefault());

        try {
            // A cancelled Timer cannot schedule again, so the pending task is dropped and a fresh
            // Timer is made.
            this.timer.cancel();
            this.timer = new Timer();
            this.timer.schedule(new PlanificationFragment$60$1(this, text), 700L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
